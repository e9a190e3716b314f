/*
 * Card descriptor that other card types extend, as IndexBannerDatas and IndexCardVipDay do, so
 * they inherit its type, name, tips, icon and selection fields. Extending DataSupport makes these
 * fields columns of any saved subclass.
 */
package com.unicom.yiqiwo.model.db.model;

import org.litepal.crud.DataSupport;

/**
 * 首页卡片类型（卡片选择列表项，也是各卡片数据的父类）
 */
public class IndexCardItem extends DataSupport {
    /**
     * An int card type; this class defines no allowed values, so callers must agree on them.
     */
    private int cardType;
    private String cardName;
    private String cardTips;
    private int cardIconRes;
    /**
     * Starts false and changes only through setSelected; nothing here keeps one card selected
     * across a list.
     */
    private boolean selected;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardTips() {
        return cardTips;
    }

    public void setCardTips(String cardTips) {
        this.cardTips = cardTips;
    }

    public int getCardIconRes() {
        return cardIconRes;
    }

    public void setCardIconRes(int cardIconRes) {
        this.cardIconRes = cardIconRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
