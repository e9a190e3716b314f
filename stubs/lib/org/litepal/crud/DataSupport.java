// Stand-in for LitePal 1.x (org.litepal.crud.DataSupport), which no registry serves: a small ORM on the
// SQLite database of Connector. A model's table is named after its class and holds one column per
// non-static field of a plain type (numbers, boolean, String) of the class and its superclasses up to
// DataSupport; a field named "id" reads the row id. Tables and missing columns are made on first use.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private long baseObjId;
    private static final Set<String> READY = new HashSet<>();

    /** Inserts the object, or updates its row when it was saved or found before. */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = table(getClass());
            ContentValues values = new ContentValues();
            for (Field f : fields(getClass())) {
                if (!"id".equals(f.getName())) put(values, f.getName(), f.get(this));
            }
            if (baseObjId > 0) {
                db.update(name(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = db.insert(name(getClass()), null, values);
                if (baseObjId < 0) return false;
                for (Field f : fields(getClass())) {
                    if ("id".equals(f.getName())) {
                        if (f.getType() == int.class) f.setInt(this, (int) baseObjId); else f.setLong(this, baseObjId);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, "id", null);
    }

    public static synchronized <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** conditions: a where clause with ? placeholders followed by their values, as LitePal takes them. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        return table(modelClass).delete(name(modelClass), where, args(conditions));
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        return table(modelClass).delete(name(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        return table(modelClass).update(name(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** A query ordered by the given column(s), e.g. "position asc". */
    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    /** A query with a where clause (? placeholders followed by their values). */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    static synchronized <T> List<T> find(Class<T> modelClass, String[] conditions, String order) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return query(modelClass, where, conditions == null ? null : args(conditions), order, null);
    }

    private static String[] args(String[] conditions) {
        if (conditions.length <= 1) return null;
        String[] a = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, a, 0, a.length);
        return a;
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String[] args, String order, String limit) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        Cursor c = table(modelClass).query(name(modelClass), null, where, args, null, null, order, limit);
        try {
            while (c.moveToNext()) {
                T obj = modelClass.newInstance();
                ((DataSupport) obj).baseObjId = c.getLong(c.getColumnIndex("id"));
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) f.set(obj, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(obj, c.getLong(i));
                    else if (t == short.class || t == Short.class) f.set(obj, c.getShort(i));
                    else if (t == float.class || t == Float.class) f.set(obj, c.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(obj, c.getDouble(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(obj, c.getInt(i) != 0);
                    else f.set(obj, c.getString(i));
                }
                list.add(obj);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static void put(ContentValues v, String k, Object o) {
        if (o == null) v.putNull(k);
        else if (o instanceof Boolean) v.put(k, (Boolean) o ? 1 : 0);
        else if (o instanceof Integer || o instanceof Short) v.put(k, ((Number) o).intValue());
        else if (o instanceof Long) v.put(k, (Long) o);
        else if (o instanceof Float) v.put(k, (Float) o);
        else if (o instanceof Double) v.put(k, (Double) o);
        else v.put(k, o.toString());
    }

    private static String name(Class<?> c) {
        return c.getSimpleName();
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
                // Only plain types are mapped here. A java.util.Date field, which LitePal stores,
                // is skipped and neither saved nor read back, and so are fields holding other
                // models or lists, which LitePal maps as associations.
                if (t.isPrimitive() && t != char.class && t != byte.class || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String type(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "real";
        if (t == String.class) return "text";
        return "integer";
    }

    private static SQLiteDatabase table(Class<?> c) {
        SQLiteDatabase db = Connector.getDatabase();
        if (READY.add(System.identityHashCode(db) + "#" + name(c))) {
            db.execSQL("create table if not exists " + name(c) + " (id integer primary key autoincrement)");
            Set<String> have = new HashSet<>();
            Cursor cur = db.rawQuery("pragma table_info(" + name(c) + ")", null);
            while (cur.moveToNext()) have.add(cur.getString(1));
            cur.close();
            for (Field f : fields(c)) {
                if (!have.contains(f.getName())) {
                    // Columns are only ever added here, whereas LitePal builds its tables from
                    // litepal.xml and, on a version upgrade, also drops columns whose fields are
                    // gone.
                    db.execSQL("alter table " + name(c) + " add column " + f.getName() + " " + type(f.getType()));
                }
            }
        }
        return db;
    }
}
