/*
 * Declares the INFOMATION_MESSAGE_MAIN_BEAN table as seven typed greenDAO Property columns and
 * hands them to the inherited EntityDao helpers. createTable and dropTable are static, so schema
 * setup needs only a Database and no DAO instance. The constructor passes the config and session
 * up along with the bean class, which ties row mapping to InfomationMessageMainBean. The column
 * list in ALL is the single source both for creating the table and for describing it.
 */
package com.unicom.yiqiwo.db;

import com.unicom.yiqiwo.bean.network.entity.InfomationMessageMainBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for InfomationMessageMainBean (卡片的消息主表) rows in table INFOMATION_MESSAGE_MAIN_BEAN, keyed by stickNumber.
 */
public class InfomationMessageMainBeanDao extends EntityDao<InfomationMessageMainBean> {

    public static final String TABLENAME = "INFOMATION_MESSAGE_MAIN_BEAN";

    /**
     * Each Property takes ordinal, Java type, bean field name, primary-key flag and column name;
     * only StickNumber passes true, so STICK_NUMBER is the key and the _id column is an ordinary
     * Long.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", false, "_id");
        public final static Property StickNumber = new Property(1, Long.class, "stickNumber", true, "STICK_NUMBER");
        public final static Property MessLogo = new Property(2, String.class, "messLogo", false, "MESS_LOGO");
        public final static Property MessMainId = new Property(3, int.class, "messMainId", false, "MESS_MAIN_ID");
        public final static Property MessMainName = new Property(4, String.class, "messMainName", false, "MESS_MAIN_NAME");
        public final static Property MessProfiles = new Property(5, String.class, "messProfiles", false, "MESS_PROFILES");
        public final static Property StatusX = new Property(6, int.class, "statusX", false, "STATUS_X");
    }

    /**
     * The order here matches the ordinals 0 to 6 declared above; a new column needs the next
     * ordinal and a slot at the same position in this array.
     */
    private static final Property[] ALL = {Properties.Id, Properties.StickNumber, Properties.MessLogo, Properties.MessMainId, Properties.MessMainName, Properties.MessProfiles, Properties.StatusX};

    public InfomationMessageMainBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, InfomationMessageMainBean.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, ALL);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
