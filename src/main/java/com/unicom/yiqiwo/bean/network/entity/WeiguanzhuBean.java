/*
 * Holds one enterprise activity entry: ad picture URL, selling point, activity URL, enterprise id,
 * logo address, enterprise name and home page, all Strings stored and returned unchanged.
 * MyPrivilegeDataBean uses this type for both its weiguanzhu and yiguanzhu lists.
 */
package com.unicom.yiqiwo.bean.network.entity;

public class WeiguanzhuBean {
    private String activityAdPictureUrl;
    private String activitySellingPoint;
    private String activityUrl;
    private String enterpriseId;
    private String enterpriseLogoaddress;
    private String enterpriseName;
    private String homePage;

    public String getActivityAdPictureUrl() {
        return activityAdPictureUrl;
    }

    public void setActivityAdPictureUrl(String activityAdPictureUrl) {
        this.activityAdPictureUrl = activityAdPictureUrl;
    }

    public String getActivitySellingPoint() {
        return activitySellingPoint;
    }

    public void setActivitySellingPoint(String activitySellingPoint) {
        this.activitySellingPoint = activitySellingPoint;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    /**
     * enterpriseId is kept as a String, so equals on it compares text: "07" and "7" are different
     * values.
     */
    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseLogoaddress() {
        return enterpriseLogoaddress;
    }

    public void setEnterpriseLogoaddress(String enterpriseLogoaddress) {
        this.enterpriseLogoaddress = enterpriseLogoaddress;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    /**
     * homePage is returned as stored; nothing here checks that it or the other URL fields form a
     * valid address.
     */
    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }
}
