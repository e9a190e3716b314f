/*
 * Generic greenDAO base with Long keys that works entirely by reflection. The constructor matches
 * every configured Property to a declared entity field, stores it at the Property's ordinal and
 * picks out the key property. bindValues, readEntity and the key methods then copy values by
 * ordinal between those fields and statements or cursors, handling String, numeric and boolean
 * types. The static createTable and dropTable build the schema SQL.
 */
package com.unicom.yiqiwo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;

/**
 * greenDAO DAO whose columns are the subclass's Properties (names = entity field names, key = the
 * primary-key property); values are read and written through the entity's fields.
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {
    private final Class<T> entityClass;
    /**
     * Indexed by Property.ordinal, so ordinals must run from 0 to n-1; an ordinal at or above the
     * property count throws ArrayIndexOutOfBoundsException here.
     */
    private final Field[] fields;
    /**
     * If several properties are flagged, the last one wins; every key method goes through its
     * ordinal.
     */
    private final Property pk;

    protected EntityDao(DaoConfig config, DaoSession session, Class<T> entityClass) {
        super(config, session);
        this.entityClass = entityClass;
        Property[] props = config.properties;
        fields = new Field[props.length];
        Property key = null;
        for (Property p : props) {
            try {
                fields[p.ordinal] = entityClass.getDeclaredField(p.name);
                // Lets get and set reach private entity fields.
                fields[p.ordinal].setAccessible(true);
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
            if (p.primaryKey) key = p;
        }
        pk = key;
    }

    /** CREATE TABLE from the DAO class's Properties */
    protected static void createTable(Database db, boolean ifNotExists, String table, Property[] props) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + table + "\" (");
        for (int i = 0; i < props.length; i++) {
            Property p = props[i];
            boolean text = p.type == String.class;
            // Only String maps to TEXT; every other type, including Long, int and boolean, becomes
            // INTEGER.
            sql.append(i > 0 ? "," : "").append('"').append(p.columnName).append("\" ").append(text ? "TEXT" : "INTEGER");
            // The key column gets no NOT NULL; any primitive non-key column does, and boxed ones
            // stay nullable.
            if (p.primaryKey) sql.append(" PRIMARY KEY");
            else if (p.type.isPrimitive()) sql.append(" NOT NULL");
        }
        db.execSQL(sql.append(");").toString());
    }

    protected static void dropTable(Database db, boolean ifExists, String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    private Object get(T entity, int i) {
        try {
            return fields[i].get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(T entity, int i, Object value) {
        try {
            fields[i].set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first means a null field, or a value of any other type, matches no branch below
        // and is bound as SQL NULL.
        stmt.clearBindings();
        for (int i = 0; i < fields.length; i++) {
            Object v = get(entity, i);
            // Numbers of every width bind as long, so an int 3 is stored as 3L, and a Boolean is
            // stored as 1 or 0.
            if (v instanceof String) stmt.bindString(i + 1, (String) v);
            else if (v instanceof Number) stmt.bindLong(i + 1, ((Number) v).longValue());
            else if (v instanceof Boolean) stmt.bindLong(i + 1, (Boolean) v ? 1 : 0);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset plus the key ordinal; a SQL NULL there gives null rather
        // than 0.
        return cursor.isNull(offset + pk.ordinal) ? null : cursor.getLong(offset + pk.ordinal);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        try {
            // Needs an accessible no-argument constructor; any failure to create the instance is
            // wrapped in IllegalStateException.
            T entity = entityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        for (int i = 0; i < fields.length; i++) {
            Class<?> t = fields[i].getType();
            int c = offset + i;
            // A NULL column sets boxed fields to null but leaves a primitive field at its current
            // value, which is 0 or false on a fresh instance.
            if (cursor.isNull(c)) {
                if (!t.isPrimitive()) set(entity, i, null);
            } else if (t == String.class) set(entity, i, cursor.getString(c));
            else if (t == Long.class || t == long.class) set(entity, i, cursor.getLong(c));
            else if (t == Integer.class || t == int.class) set(entity, i, cursor.getInt(c));
            else if (t == Boolean.class || t == boolean.class) set(entity, i, cursor.getInt(c) != 0);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        set(entity, pk.ordinal, rowId);
        // The rowid has already been stored in the key field by ordinal, so rowId 42 sets
        // stickNumber to 42L on a DefaultBean.
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        // A null entity gives a null key; otherwise the cast expects the key field to hold a Long.
        return entity == null ? null : (Long) get(entity, pk.ordinal);
    }

    @Override
    public boolean hasKey(T entity) {
        // True only when the key field is non-null.
        return get(entity, pk.ordinal) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that entities are mutable, so it calls updateKeyAfterInsert after
        // inserts.
        return true;
    }
}
