/*
 * Declares the five-column MESS_DEFAULT_TIME_BEAN table: one Long key followed by four int time
 * parts, month, date, hours and minutes. Its static createTable and dropTable pass the table name
 * and column list to inherited EntityDao helpers, and the constructor binds the DAO to
 * MessDefaultTimeBean.
 */
package com.unicom.yiqiwo.db;

import com.unicom.yiqiwo.bean.network.entity.MessDefaultTimeBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for MessDefaultTimeBean (卡片的消息时间) rows in table MESS_DEFAULT_TIME_BEAN, keyed by stickNumber.
 */
public class MessDefaultTimeBeanDao extends EntityDao<MessDefaultTimeBean> {

    public static final String TABLENAME = "MESS_DEFAULT_TIME_BEAN";

    /**
     * StickNumber is the only column flagged as primary key (fourth argument true); the other four
     * are primitive int columns.
     */
    public static class Properties {
        public final static Property StickNumber = new Property(0, Long.class, "stickNumber", true, "STICK_NUMBER");
        public final static Property Month = new Property(1, int.class, "month", false, "MONTH");
        public final static Property Date = new Property(2, int.class, "date", false, "DATE");
        public final static Property Hours = new Property(3, int.class, "hours", false, "HOURS");
        public final static Property Minutes = new Property(4, int.class, "minutes", false, "MINUTES");
    }

    /**
     * Array order matches ordinals 0 to 4, which is the order the columns are passed on for table
     * creation.
     */
    private static final Property[] ALL = {Properties.StickNumber, Properties.Month, Properties.Date, Properties.Hours, Properties.Minutes};

    public MessDefaultTimeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MessDefaultTimeBean.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, ALL);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
