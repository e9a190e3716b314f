/*
 * Carries a user's sign-in status: the consecutive-day counts, a flow-rate figure, whether the
 * user has signed, and the monthly total. Gson reads each field under the key in its
 * SerializedName, so renaming a Java field leaves the mapping intact, while changing an annotation
 * breaks it.
 */
package com.unicom.yiqiwo.bean.network;

import com.google.gson.annotations.SerializedName;

public class SignStatusDatas {

    @SerializedName("continusDay")
    private int continusDay;

    @SerializedName("continusDay4Week")
    private int continusDay4Week;

    @SerializedName("flowrate")
    private float flowrate;

    /**
     * A missing key leaves the Java defaults, so false and 0 can't be told apart from values that
     * were actually sent.
     */
    @SerializedName("hasSigned")
    private boolean hasSigned;

    @SerializedName("signMonthTotal")
    private int signMonthTotal;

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
