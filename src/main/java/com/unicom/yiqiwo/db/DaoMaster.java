/*
 * greenDAO entry point for the app database. It registers the five DAO classes, hands out
 * DaoSessions built from their configs, and creates or drops all five tables from one place.
 * DevOpenHelper plugs table creation into database opening, and on any version change every stored
 * row is lost.
 */
package com.unicom.yiqiwo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master of the app database (schema version 1).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this triggers DevOpenHelper.onUpgrade on existing databases, which wipes every
     * table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true each statement gets IF NOT EXISTS, so repeating the call on an
     * existing database does not fail; onCreate passes false because the tables cannot exist yet.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DefaultBeanDao.createTable(db, ifNotExists);
        InfomationMessageMainBeanDao.createTable(db, ifNotExists);
        MessDefaultTimeBeanDao.createTable(db, ifNotExists);
        TestUserBeanDao.createTable(db, ifNotExists);
        TestUserBean2Dao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DefaultBeanDao.dropTable(db, ifExists);
        InfomationMessageMainBeanDao.dropTable(db, ifExists);
        MessDefaultTimeBeanDao.dropTable(db, ifExists);
        TestUserBeanDao.dropTable(db, ifExists);
        TestUserBean2Dao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android SQLiteDatabase in greenDAO's StandardDatabase so both constructors
     * share one setup path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DefaultBeanDao.class);
        registerDaoClass(InfomationMessageMainBeanDao.class);
        registerDaoClass(MessDefaultTimeBeanDao.class);
        registerDaoClass(TestUserBeanDao.class);
        registerDaoClass(TestUserBean2Dao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses IdentityScopeType.Session, so loading the same key twice within
        // one session returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None skips that cache, so every load builds a fresh entity.
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open; drops and recreates them on upgrade. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true lets the drops tolerate tables that the old schema never had.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
