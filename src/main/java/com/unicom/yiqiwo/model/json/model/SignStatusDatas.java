/*
 * Holds sign-in status figures parsed from JSON: a signed flag, three integer day counts and a
 * float read from "flowrate". Keys missing from the reply leave the numbers at 0 and the flag
 * false.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

// 签到状态
public class SignStatusDatas {
    @SerializedName(value = "hasSigned")
    private boolean hasSigned;
    /**
     * Parsed as an int here, so a value that is not a number makes Gson fail the whole parse
     * rather than keep text as SignDatas does.
     */
    @SerializedName(value = "continusDay")
    private int continusDay;
    @SerializedName(value = "signMonthTotal")
    private int signMonthTotal;
    @SerializedName(value = "continusDay4Week")
    private int continusDay4Week;
    @SerializedName(value = "flowrate")
    private float flowrate;

    public int getContinusDay4Week() {
        return continusDay4Week;
    }

    public void setContinusDay4Week(int continusDay4Week) {
        this.continusDay4Week = continusDay4Week;
    }

    public float getFlowrate() {
        return flowrate;
    }

    public void setFlowrate(float flowrate) {
        this.flowrate = flowrate;
    }

    public boolean isHasSigned() {
        return hasSigned;
    }

    public void setHasSigned(boolean hasSigned) {
        this.hasSigned = hasSigned;
    }

    public int getContinusDay() {
        return continusDay;
    }

    public void setContinusDay(int continusDay) {
        this.continusDay = continusDay;
    }

    public int getSignMonthTotal() {
        return signMonthTotal;
    }

    public void setSignMonthTotal(int signMonthTotal) {
        this.signMonthTotal = signMonthTotal;
    }
}
