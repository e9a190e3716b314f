/*
 * Holds one main message record: a Long id, a Long stick count, a logo URL, a message id, a name,
 * profile text and a status code. It is filled either through the seven-argument constructor or
 * through setters after the no-argument one. The status code is kept in a field named statusX,
 * which Gson maps to and from the JSON key "status" through its SerializedName annotation.
 */
package com.unicom.yiqiwo.bean.network.entity;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 消息主表
 * <br>
 * <br>id	Long	主键ID
 * <br>messLogo	String	消息Logo图片URL
 * <br>messMainId	int	消息ID号码
 * <br>messMainName	String	消息名称
 * <br>messProfiles	String	消息简介内容
 * <br>status	int	状态：5代表正常，-5代表删除
 */
public class InfomationMessageMainBean {
    /**
     * 主键ID
     */
    private Long id;

    /**
     * 答题策略推送次数（策略）
     */
    private Long stickNumber;
    /**
     * 消息Logo图片URL
     */
    private String messLogo;
    /**
     * 消息ID号码
     */
    private int messMainId;
    /**
     * 消息名称
     */
    private String messMainName;
    /**
     * 消息简介内容
     */
    private String messProfiles;
    /**
     * 状态：5代表正常，-5代表删除
     */
    @SerializedName(value = "status")
    private int statusX;

    /**
     * The parameters follow the field order. The two Long parameters, and the three Strings
     * messLogo, messMainName and messProfiles, can be swapped without a compile error, which puts
     * values in the wrong fields.
     */
    public InfomationMessageMainBean(Long id, Long stickNumber, String messLogo, int messMainId, String messMainName, String messProfiles, int statusX) {
        this.id = id;
        this.stickNumber = stickNumber;
        this.messLogo = messLogo;
        this.messMainId = messMainId;
        this.messMainName = messMainName;
        this.messProfiles = messProfiles;
        this.statusX = statusX;
    }
    public InfomationMessageMainBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessLogo() {
        return this.messLogo;
    }

    public void setMessLogo(String messLogo) {
        this.messLogo = messLogo;
    }

    public int getMessMainId() {
        return this.messMainId;
    }

    public void setMessMainId(int messMainId) {
        this.messMainId = messMainId;
    }

    public String getMessMainName() {
        return this.messMainName;
    }

    public void setMessMainName(String messMainName) {
        this.messMainName = messMainName;
    }

    public String getMessProfiles() {
        return this.messProfiles;
    }

    public void setMessProfiles(String messProfiles) {
        this.messProfiles = messProfiles;
    }

    /**
     * Renaming the Java field or these accessors keeps the JSON key "status", because Gson uses
     * the annotation value. Changing that value instead changes which key is read and written.
     */
    public int getStatusX() {
        return this.statusX;
    }

    public void setStatusX(int statusX) {
        this.statusX = statusX;
    }

    public Long getStickNumber() {
        return this.stickNumber;
    }

    public void setStickNumber(Long stickNumber) {
        this.stickNumber = stickNumber;
    }

}
