/*
 * Holds a mobile, a user name, a privilege-data bean and a coupon count for one user; each is read
 * and written directly through its accessors.
 */
package com.unicom.yiqiwo.bean.network.data;

import com.unicom.yiqiwo.bean.network.entity.MyPrivilegeDataBean;

public class YHTData {

    private String mobile;
    private MyPrivilegeDataBean myPrivilegeData;
    /**
     * A plain int count, which is 0 until setUserCoupons is called.
     */
    private int userCoupons;
    private String userName;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public MyPrivilegeDataBean getMyPrivilegeData() {
        return myPrivilegeData;
    }

    public void setMyPrivilegeData(MyPrivilegeDataBean myPrivilegeData) {
        this.myPrivilegeData = myPrivilegeData;
    }

    public int getUserCoupons() {
        return userCoupons;
    }

    public void setUserCoupons(int userCoupons) {
        this.userCoupons = userCoupons;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }



}
