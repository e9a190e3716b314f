/*
 * Holds the last sign-in day and time, the consecutive-day count and a first-sign-today flag as
 * parsed from JSON; every field except the flag stays text.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

// 签到状态
public class SignDatas {
    @SerializedName(value = "lastSignDay")
    private String lastSignDay;
    @SerializedName(value = "lastSignTime")
    private String lastSignTime;
    /**
     * Kept as a String here, while SignStatusDatas reads the same "continusDay" key as an int, so
     * numeric use needs parsing and a null check.
     */
    @SerializedName(value = "continusDay")
    private String continusDay;
    @SerializedName(value = "isTodayFirstSign")
    private boolean isTodayFirstSign;

    public String getLastSignDay() {
        return lastSignDay;
    }

    public void setLastSignDay(String lastSignDay) {
        this.lastSignDay = lastSignDay;
    }

    public String getContinusDay() {
        return continusDay;
    }

    public void setContinusDay(String continusDay) {
        this.continusDay = continusDay;
    }

    public boolean isTodayFirstSign() {
        return isTodayFirstSign;
    }

    public void setIsTodayFirstSign(boolean todayFirstSign) {
        isTodayFirstSign = todayFirstSign;
    }

    public String getLastSignTime() {
        return lastSignTime;
    }

    public void setLastSignTime(String lastSignTime) {
        this.lastSignTime = lastSignTime;
    }
}
