/*
 * Mutable holder for a client version record: a status string, an int version number, a display
 * name, a description and a download URL. No constructor is declared, so every value starts null
 * or 0 until set.
 */
package com.unicom.yiqiwo.model.json.model;

/**
 * 客户端版本信息
 */
public class AppVersionInfo {
    private String status;
    /**
     * Held as an int, so two versions compare numerically (12 is greater than 9), whereas
     * versionName is only text and would sort "9" after "12".
     */
    private int versionNumber;
    private String versionName;
    private String versionDesc;
    private String versionUrl;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

}
