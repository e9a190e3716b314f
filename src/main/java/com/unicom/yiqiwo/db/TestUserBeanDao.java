/*
 * Maps TestUserBean objects to rows of the TEST_USER_BEAN SQLite table through greenDAO's
 * AbstractDao, with a nullable Long id in the _id column as the key. The static DDL methods create
 * or drop the table. The bindValues overloads fill statement slots 1 to 3 from the entity, the
 * readKey and readEntity methods read those columns back from a cursor, and updateKeyAfterInsert
 * stores the new row id on the entity. The column order must match in Properties, the DDL, the
 * bind indices and the cursor offsets: 0 is _id, 1 is username, 2 is nickname.
 */
package com.unicom.yiqiwo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TestUserBeanDao extends AbstractDao<TestUserBean, Long> {

    public static final String TABLENAME = "TEST_USER_BEAN";

    /**
     * Properties of entity TestUserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * 实体类TestUserBean的属性
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and it is stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "username");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "nickname");
    }


    public TestUserBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TestUserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    //创建数据库表
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields "CREATE TABLE IF NOT EXISTS ...", so the call is harmless when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so rows
        // inserted without an id receive one.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_USER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"username\" TEXT," + // 1: username
                "\"nickname\" TEXT);"); // 2: nickname
    }

    /** Drops the underlying database table. */
    //删除数据库表
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TestUserBean entity) {
        // Resets all parameters to NULL, so a field skipped because it is null cannot inherit a
        // value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, slot 1 stays NULL and SQLite generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TestUserBean entity) {
        // Mirrors the DatabaseStatement overload for the Android SQLiteStatement type; keep both
        // in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which starts at offset in
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public TestUserBean readEntity(Cursor cursor, int offset) {
        // Each isNull test turns an SQL NULL into a Java null rather than a default number or
        // string.
        TestUserBean entity = new TestUserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // nickname
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TestUserBean entity, int offset) {
        // Overwrites the fields of an existing instance, following the same column order as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TestUserBean entity, long rowId) {
        // Writes the generated rowId into the entity, so the object now carries its database key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TestUserBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TestUserBean entity) {
        // This has no null check, unlike getKey, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities of this type as updatable for the base class.
        return true;
    }
    
}
