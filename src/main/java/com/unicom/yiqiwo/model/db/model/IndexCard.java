/*
 * Extends LitePal's DataSupport so a card's id, type and position can be stored as a row. The
 * content object rides along on the instance and is read back through its getter and setter.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 首页卡片（类型与位置保存在数据库，indexCardItem 为卡片内容，不保存）
 */
public class IndexCard extends DataSupport {
    /**
     * A long field named id is the one LitePal treats as the row's own identifier.
     */
    private long id;
    private int type;
    private int position;
    private IndexCardItem indexCardItem;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public IndexCardItem getIndexCardItem() {
        return indexCardItem;
    }

    public void setIndexCardItem(IndexCardItem indexCardItem) {
        this.indexCardItem = indexCardItem;
    }

}
