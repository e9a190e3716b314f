/*
 * Holds one DAO per entity for a database, each built from a private copy of the master's
 * DaoConfig with its own identity scope. The constructor creates the five DAOs and then registers
 * them under their entity classes, so the session's generic insert, load and delete calls reach
 * the right DAO, and the getters expose each one.
 */
package com.unicom.yiqiwo.db;

import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import com.unicom.yiqiwo.bean.network.entity.InfomationMessageMainBean;
import com.unicom.yiqiwo.bean.network.entity.MessDefaultTimeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session holding the app's DAOs.
 */
public class DaoSession extends AbstractDaoSession {
    private final DefaultBeanDao defaultBeanDao;
    private final InfomationMessageMainBeanDao infomationMessageMainBeanDao;
    private final MessDefaultTimeBeanDao messDefaultTimeBeanDao;
    private final TestUserBeanDao testUserBeanDao;
    private final TestUserBean2Dao testUserBean2Dao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Every DAO gets a freshly cloned config, so identity caches are not shared between
        // sessions opened from one DaoMaster.
        defaultBeanDao = new DefaultBeanDao(config(daoConfigMap, DefaultBeanDao.class, type), this);
        infomationMessageMainBeanDao = new InfomationMessageMainBeanDao(config(daoConfigMap, InfomationMessageMainBeanDao.class, type), this);
        messDefaultTimeBeanDao = new MessDefaultTimeBeanDao(config(daoConfigMap, MessDefaultTimeBeanDao.class, type), this);
        testUserBeanDao = new TestUserBeanDao(config(daoConfigMap, TestUserBeanDao.class, type), this);
        testUserBean2Dao = new TestUserBean2Dao(config(daoConfigMap, TestUserBean2Dao.class, type), this);
        // Registration follows construction; AbstractDaoSession routes entity-based calls by these
        // class keys, so a class left out here has no DAO for those calls.
        registerDao(DefaultBean.class, defaultBeanDao);
        registerDao(InfomationMessageMainBean.class, infomationMessageMainBeanDao);
        registerDao(MessDefaultTimeBean.class, messDefaultTimeBeanDao);
        registerDao(TestUserBean.class, testUserBeanDao);
        registerDao(TestUserBean2.class, testUserBean2Dao);
    }

    /**
     * map.get returns null for a DAO class that DaoMaster never registered, and clone then throws,
     * so the DAO lists in both classes must stay in step.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> dao, IdentityScopeType type) {
        DaoConfig config = map.get(dao).clone();
        // Each clone gets its own identity scope of the requested type.
        config.initIdentityScope(type);
        return config;
    }

    public DefaultBeanDao getDefaultBeanDao() { return defaultBeanDao; }

    public InfomationMessageMainBeanDao getInfomationMessageMainBeanDao() { return infomationMessageMainBeanDao; }

    public MessDefaultTimeBeanDao getMessDefaultTimeBeanDao() { return messDefaultTimeBeanDao; }

    public TestUserBeanDao getTestUserBeanDao() { return testUserBeanDao; }

    public TestUserBean2Dao getTestUserBean2Dao() { return testUserBean2Dao; }
}
