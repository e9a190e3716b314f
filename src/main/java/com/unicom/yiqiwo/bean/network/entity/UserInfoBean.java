/*
 * Holder for basic user data: a numeric id plus name, mobile and logo strings. userId is a
 * primitive long, so an unset bean reports 0 rather than null, while the strings stay null until
 * set.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 * 用户基本信息
 */
public class UserInfoBean {
    private long userId;
    private String userName;
    private String mobile;
    private String userLogo;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }
}
