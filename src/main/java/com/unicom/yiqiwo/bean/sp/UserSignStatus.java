/*
 * Holds the user's sign-in state in memory only, with no store behind it; the getters and setters
 * just read and write the fields.
 */
package com.unicom.yiqiwo.bean.sp;

public class UserSignStatus {

    private int continusDayForWeek;
    private boolean hasSigned;
    private boolean isUpdateSignStatus;
    private float flowrate;
    private int signMonthTotal;
    private boolean isUseNativeSign;

    public UserSignStatus() {
        continusDayForWeek = 0;
        // A new instance reports the user as already signed and as using native sign-in until the
        // setters change this; the counts and the flow rate start at zero.
        hasSigned = true;
        flowrate = 0.0f;
        signMonthTotal = 0;
        isUpdateSignStatus = false;
        isUseNativeSign = true;
    }

    public float getFlowrate() {
        return flowrate;
    }

    public void setFlowrate(float flowrate) {
        this.flowrate = flowrate;
    }

    public int getContinusDayForWeek() {
        return continusDayForWeek;
    }

    public void setContinusDayForWeek(int continusDayForWeek) {
        this.continusDayForWeek = continusDayForWeek;
    }

    public boolean isHasSigned() {
        return hasSigned;
    }

    public void setHasSigned(boolean hasSigned) {
        this.hasSigned = hasSigned;
    }

    public int getSignMonthTotal() {
        return signMonthTotal;
    }

    /**
     * The argument is saved as the monthly total count.
     */
    public void setSignMonthTotal(int signDayList) {
        this.signMonthTotal = signDayList;
    }

    public boolean isUpdateSignStatus() {
        return isUpdateSignStatus;
    }

    public void setIsUpdateSignStatus(boolean isUpdateSignStatus) {
        this.isUpdateSignStatus = isUpdateSignStatus;
    }

    public boolean isUseNativeSign() {
        return isUseNativeSign;
    }

    public void setIsUseNativeSign(boolean isUseNativeSign) {
        this.isUseNativeSign = isUseNativeSign;
    }
}
