/*
 * Holds ten independent red-dot flags parsed from the "red_point" object of
 * PersonPlateDataListRemote, each JSON key spelled exactly as its field. Any key missing from the
 * reply leaves its flag false, so absence and an explicit false cannot be told apart. No method
 * combines the flags; each getter and setter touches one field only.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class PersonPlateDataRedInfo {
    @SerializedName("huiyuanri")
    private boolean huiyuanri;
    /**
     * A boolean flag, unlike the String message field of PersonPlateDataListRemote that shares
     * this JSON key name.
     */
    @SerializedName("message")
    private boolean message;
    @SerializedName("task")
    private boolean task;
    @SerializedName("account")
    private boolean account;
    @SerializedName("tequan")
    private boolean tequan;
    @SerializedName("qianbao")
    private boolean qianbao;
    @SerializedName("youhui")
    private boolean youhui;
    @SerializedName("shoucang")
    private boolean shoucang;
    /**
     * Named set, so its accessors come out as isSet and setSet.
     */
    @SerializedName("set")
    private boolean set;
    /**
     * As with every flag here, changing the SerializedName value stops Gson from reading the
     * existing key.
     */
    @SerializedName("view")
    private boolean view;

    public boolean isHuiyuanri() {
        return huiyuanri;
    }

    public void setHuiyuanri(boolean huiyuanri) {
        this.huiyuanri = huiyuanri;
    }

    public boolean isMessage() {
        return message;
    }

    public void setMessage(boolean message) {
        this.message = message;
    }

    public boolean isTask() {
        return task;
    }

    public void setTask(boolean task) {
        this.task = task;
    }

    public boolean isAccount() {
        return account;
    }

    public void setAccount(boolean account) {
        this.account = account;
    }

    public boolean isTequan() {
        return tequan;
    }

    public void setTequan(boolean tequan) {
        this.tequan = tequan;
    }

    public boolean isQianbao() {
        return qianbao;
    }

    public void setQianbao(boolean qianbao) {
        this.qianbao = qianbao;
    }

    public boolean isYouhui() {
        return youhui;
    }

    public void setYouhui(boolean youhui) {
        this.youhui = youhui;
    }

    public boolean isShoucang() {
        return shoucang;
    }

    public void setShoucang(boolean shoucang) {
        this.shoucang = shoucang;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }
}
