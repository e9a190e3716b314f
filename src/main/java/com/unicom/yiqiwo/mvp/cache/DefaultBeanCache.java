/*
 * Stores and restores lists of DefaultBean across three greenDAO tables: one parent table and two
 * child tables for the bean's InfomationMessageMainBean and MessDefaultTimeBean parts. The
 * constructor takes all three DAOs from WOApplication's DaoSession, so that session must exist
 * before a cache is created. saveBeans writes each parent and then its two children, tagging the
 * children with the parent's stickNumber. loadBeans reads all three tables and reattaches the
 * children by list position. deleteBean removes the matching row from each table using the
 * stickNumber as the key.
 */
package com.unicom.yiqiwo.mvp.cache;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import com.unicom.yiqiwo.bean.network.entity.InfomationMessageMainBean;
import com.unicom.yiqiwo.bean.network.entity.MessDefaultTimeBean;
import com.unicom.yiqiwo.db.DefaultBeanDao;
import com.unicom.yiqiwo.db.InfomationMessageMainBeanDao;
import com.unicom.yiqiwo.db.MessDefaultTimeBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 缓存
 * 1.保存到数据库
 * 2.加载
 * 3.删除缓存
 */

public class DefaultBeanCache {
    private DefaultBeanDao defaultBeanDao;
    private InfomationMessageMainBeanDao infomationMessageMainBeanDao;
    private MessDefaultTimeBeanDao messDefaultTimeBeanDao;
    public DefaultBeanCache(){
        defaultBeanDao = WOApplication.getDaoSession().getDefaultBeanDao();
        infomationMessageMainBeanDao = WOApplication.getDaoSession().getInfomationMessageMainBeanDao();
        messDefaultTimeBeanDao = WOApplication.getDaoSession().getMessDefaultTimeBeanDao();
    }
    /**
     * 保存，子表记录以stickNumber为主键
     * @param beanList 要保存的列表
     */
    public void saveBeans(List<DefaultBean> beanList){
        for(int i=0;i<beanList.size();i++){
            DefaultBean bean = beanList.get(i);
            // This replaces any existing row with the same key. Each call runs its own
            // transaction, so a failure partway through keeps the beans already written.
            defaultBeanDao.insertOrReplaceInTx(bean);
            InfomationMessageMainBean infomationMessageMainBean = bean.getInfomationMessageMain();
            // The child takes the parent's stickNumber before it is saved; deleteBean relies on
            // this value to find the child rows by key.
            infomationMessageMainBean.setStickNumber(bean.getStickNumber());
            infomationMessageMainBeanDao.insertOrReplaceInTx(infomationMessageMainBean);
            MessDefaultTimeBean messDefaultTimeBean = bean.getMessDefaultTime();
            messDefaultTimeBean.setStickNumber(bean.getStickNumber());
            messDefaultTimeBeanDao.insertOrReplaceInTx(messDefaultTimeBean);
        }
    }

    /**
     * 加载，子表数量一致时按顺序关联到主表
     * @return 缓存的列表
     */
    public List<DefaultBean> loadBeans(int time){
        List<DefaultBean> lists = defaultBeanDao.queryBuilder().build().list();
        QueryBuilder<InfomationMessageMainBean> infomationMessageMainBeanK = infomationMessageMainBeanDao.queryBuilder();
        QueryBuilder<MessDefaultTimeBean> messDefaultTimeBeanK = messDefaultTimeBeanDao.queryBuilder();
        // A null or empty parent list is returned as is, and the child tables are not queried.
        if(null!=lists&&lists.size()>0){
            List<InfomationMessageMainBean> infomationMessageMainBeanList = infomationMessageMainBeanK.build().list();
            List<MessDefaultTimeBean> messDefaultTimeBeanList = messDefaultTimeBeanK.list();
            // Children are attached only when both child tables hold exactly as many rows as the
            // parent table. Otherwise the parents come back without children set here. Pairing is
            // by index: with 3 parents and 3 rows in each child table, parent i gets child i from
            // each list.
            if(null!=infomationMessageMainBeanList&&infomationMessageMainBeanList.size()==lists.size()&&
                    null!=messDefaultTimeBeanList&&messDefaultTimeBeanList.size()==lists.size()){
                for(int i=0;i<lists.size();i++){
                    DefaultBean bean = lists.get(i);
                    bean.setInfomationMessageMain(infomationMessageMainBeanList.get(i));
                    bean.setMessDefaultTime(messDefaultTimeBeanList.get(i));
                }
            }
        }
        return lists;
    }

    /**
     * 删除
     */
    public void deleteBean(DefaultBean bean) {
        // The same stickNumber value is used as the key in all three tables.
        Long beanId = bean.getStickNumber();
        defaultBeanDao.deleteByKey(beanId);
        infomationMessageMainBeanDao.deleteByKey(beanId);//defaultBean对应的子类
        messDefaultTimeBeanDao.deleteByKey(beanId);//defaultBean对应的子类
    }

}
