/*
 * Data object describing an available app version: id, name, description, download address,
 * package size and package checksum. apkSize is a long and the rest are strings, each with a plain
 * getter and setter.
 */
package com.unicom.yiqiwo.bean.network.data;

/**
 * 版本信息 (md5: 安装包的MD5, 下载后校验)
 */
public class VersionInfoData {
    private String versionId;
    private String versionName;
    private String versionDesc;
    private String downloadUrl;
    /**
     * Reads 0 until set.
     */
    private long apkSize;
    /**
     * Stored as given; nothing in this class computes or compares a hash.
     */
    private String md5;

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
