/*
 * Describes the DEFAULT_BEAN table for DefaultBean entities and leaves all reading, writing and
 * SQL building to EntityDao. The nested Properties list 25 columns with ordinals 0 through 24,
 * each giving the entity field and the column name. ALL holds them in ordinal order for
 * createTable, and StickNumber is the only one flagged as key.
 */
package com.unicom.yiqiwo.db;

import com.unicom.yiqiwo.bean.network.entity.DefaultBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DefaultBean (首页卡片) rows in table DEFAULT_BEAN, keyed by stickNumber.
 */
public class DefaultBeanDao extends EntityDao<DefaultBean> {

    /**
     * Quoted as the table name in both the CREATE and the DROP statement, so the two always target
     * the same table.
     */
    public static final String TABLENAME = "DEFAULT_BEAN";

    /**
     * Each Property gives its ordinal, Java type, entity field name, key flag and column name.
     * EntityDao looks up the DefaultBean field by the third value and stores it at the ordinal, so
     * a misspelt name makes the DAO constructor throw IllegalStateException.
     */
    public static class Properties {
        /**
         * Id is a boxed Long named "_id" but is not the key: being neither primitive nor key,
         * createTable emits "_id" INTEGER with no NOT NULL, so it may hold NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "_id");
        /**
         * int.class is primitive, so createTable emits "BUTTON_DEFAULT_CNT" INTEGER NOT NULL, and
         * a NULL read back leaves the field at 0.
         */
        public final static Property ButtonDefaultCnt = new Property(1, int.class, "buttonDefaultCnt", false, "BUTTON_DEFAULT_CNT");
        /**
         * String columns become plain TEXT with no constraint, for example "BUTTON_DEFAULT_NAME_1"
         * TEXT.
         */
        public final static Property ButtonDefaultName1 = new Property(2, String.class, "buttonDefaultName1", false, "BUTTON_DEFAULT_NAME_1");
        public final static Property ButtonDefaultName2 = new Property(3, String.class, "buttonDefaultName2", false, "BUTTON_DEFAULT_NAME_2");
        public final static Property ButtonDefaultName3 = new Property(4, String.class, "buttonDefaultName3", false, "BUTTON_DEFAULT_NAME_3");
        public final static Property ButtonDefaultType1 = new Property(5, int.class, "buttonDefaultType1", false, "BUTTON_DEFAULT_TYPE_1");
        public final static Property ButtonDefaultType2 = new Property(6, int.class, "buttonDefaultType2", false, "BUTTON_DEFAULT_TYPE_2");
        public final static Property ButtonDefaultType3 = new Property(7, int.class, "buttonDefaultType3", false, "BUTTON_DEFAULT_TYPE_3");
        public final static Property ButtonDefaultUrl1Android = new Property(8, String.class, "buttonDefaultUrl1Android", false, "BUTTON_DEFAULT_URL_1ANDROID");
        public final static Property ButtonDefaultUrl2Android = new Property(9, String.class, "buttonDefaultUrl2Android", false, "BUTTON_DEFAULT_URL_2ANDROID");
        public final static Property ButtonDefaultUrl3Android = new Property(10, String.class, "buttonDefaultUrl3Android", false, "BUTTON_DEFAULT_URL_3ANDROID");
        public final static Property ButtonDefaultUrl1 = new Property(11, String.class, "buttonDefaultUrl1", false, "BUTTON_DEFAULT_URL_1");
        public final static Property ButtonDefaultUrl2 = new Property(12, String.class, "buttonDefaultUrl2", false, "BUTTON_DEFAULT_URL_2");
        public final static Property ButtonDefaultUrl3 = new Property(13, String.class, "buttonDefaultUrl3", false, "BUTTON_DEFAULT_URL_3");
        public final static Property Extend2 = new Property(14, String.class, "extend2", false, "EXTEND_2");
        public final static Property Extend3 = new Property(15, String.class, "extend3", false, "EXTEND_3");
        public final static Property MessDefaultDate = new Property(16, String.class, "messDefaultDate", false, "MESS_DEFAULT_DATE");
        public final static Property MessDefaultId = new Property(17, int.class, "messDefaultId", false, "MESS_DEFAULT_ID");
        public final static Property MessDefaultName = new Property(18, String.class, "messDefaultName", false, "MESS_DEFAULT_NAME");
        public final static Property MessDefaultPicUrl = new Property(19, String.class, "messDefaultPicUrl", false, "MESS_DEFAULT_PIC_URL");
        public final static Property MessDefaultText = new Property(20, String.class, "messDefaultText", false, "MESS_DEFAULT_TEXT");
        public final static Property MessDefaultTitle = new Property(21, String.class, "messDefaultTitle", false, "MESS_DEFAULT_TITLE");
        public final static Property MessDefaultType = new Property(22, int.class, "messDefaultType", false, "MESS_DEFAULT_TYPE");
        public final static Property MessMainId = new Property(23, int.class, "messMainId", false, "MESS_MAIN_ID");
        /**
         * The only key column, emitted as "STICK_NUMBER" INTEGER PRIMARY KEY; EntityDao reads and
         * writes keys through it, and in SQLite such a column is the rowid, so a null stickNumber
         * receives a new id on insert.
         */
        public final static Property StickNumber = new Property(24, Long.class, "stickNumber", true, "STICK_NUMBER");
    }

    /**
     * Listed in ordinal order, 0 to 24; createTable writes the columns in this array's order.
     */
    private static final Property[] ALL = {Properties.Id, Properties.ButtonDefaultCnt, Properties.ButtonDefaultName1, Properties.ButtonDefaultName2, Properties.ButtonDefaultName3, Properties.ButtonDefaultType1, Properties.ButtonDefaultType2, Properties.ButtonDefaultType3, Properties.ButtonDefaultUrl1Android, Properties.ButtonDefaultUrl2Android, Properties.ButtonDefaultUrl3Android, Properties.ButtonDefaultUrl1, Properties.ButtonDefaultUrl2, Properties.ButtonDefaultUrl3, Properties.Extend2, Properties.Extend3, Properties.MessDefaultDate, Properties.MessDefaultId, Properties.MessDefaultName, Properties.MessDefaultPicUrl, Properties.MessDefaultText, Properties.MessDefaultTitle, Properties.MessDefaultType, Properties.MessMainId, Properties.StickNumber};

    public DefaultBeanDao(DaoConfig config, DaoSession daoSession) {
        // Passing DefaultBean.class lets EntityDao resolve the fields and create instances through
        // the no-argument constructor.
        super(config, daoSession, DefaultBean.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Called from DaoMaster.createAllTables; ifNotExists adds IF NOT EXISTS to the statement.
        createTable(db, ifNotExists, TABLENAME, ALL);
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Called from DaoMaster.dropAllTables, which includes the drop during DevOpenHelper
        // upgrades.
        dropTable(db, ifExists, TABLENAME);
    }
}
