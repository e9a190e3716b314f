/*
 * Plain data holder for one member card: name, value, coupon count and logo address are all
 * Strings, stored and returned exactly as set, with no parsing or checks, so a null or non-numeric
 * couponCount passes straight through to whoever reads it.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 * 会员卡
 */
public class MemberCardsBean {
    private String cardName;
    private String value;
    private String couponCount;
    private String logoUrl;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
