/*
 * Combines a rank with the user's account bean and info bean, and both beans stay null until set.
 */
package com.unicom.yiqiwo.bean.network.data;

import com.unicom.yiqiwo.bean.network.entity.UserAccountBean;
import com.unicom.yiqiwo.bean.network.entity.UserInfoBean;

/**
 * [简要描述]: 用户信息
 */

public class UserData {

    private int rank;
    private UserAccountBean userAccount;
    private UserInfoBean userInfo;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public UserAccountBean getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(UserAccountBean userAccount) {
        this.userAccount = userAccount;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }


}
