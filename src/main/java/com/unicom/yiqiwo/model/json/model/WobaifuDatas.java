/*
 * Carries one reply of upper-case RSP_ keys covering volumes, a platform count, a held amount, a
 * user status and two groups of name, rate and URL fields. Every field is a String, so amounts and
 * rates arrive as text and any numeric use needs conversion. Any missing key leaves its field
 * null. The getters and setters only copy single fields and apply no checks or formatting.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class WobaifuDatas {
    /**
     * The JSON keys do not follow the Java names; for example RSP_AMT lands in tequanCorpus, so a
     * search by key must go through these annotations.
     */
    @SerializedName(value = "RSP_MY_TOTAL_VOL")
    private String userTotalVol;
    @SerializedName(value = "RSP_TOTAL_VOL")
    private String volTotal;
    @SerializedName(value = "RSP_URM_COUNT")
    private String platformTotal;// 理财平台总数
    @SerializedName(value = "RSP_AMT")
    private String tequanCorpus;//用户持仓金额（本金）

    /**
     * Status text is stored verbatim; this class interprets none of its values.
     */
    @SerializedName(value = "RSP_USR_STS")
    private String userSts;

    @SerializedName(value = "RSP_FQB_FUND_NM")
    private String rspName;
    /**
     * Rates such as RSP_WK_RT and RSP_PRD_RAT are kept as strings, so a value like "3.5" needs
     * Float.parseFloat before arithmetic, which throws on malformed text.
     */
    @SerializedName(value = "RSP_WK_RT")
    private String rspWeekRt;
    @SerializedName(value = "RSP_TEN_IN_CM")
    private String rspTenIncomeCm;//万份收益
    @SerializedName(value = "RSP_BUYF_URL")
    private String rspLoadUrl;//申购URL


    @SerializedName(value = "RSP_PRD_NM")
    private String prdName;//理财产品名称
    @SerializedName(value = "RSP_PRD_RAT")
    private String prdRat;//理财收益率
    @SerializedName(value = "RSP_BUYJF_URL")
    private String prdLoadUrl;//理财URL

    /**
     * Read as strings and returned unchanged; nothing in this class ties them to the product
     * fields above.
     */
    @SerializedName(value = "RSP_PERD_TYP")
    private String perdTyp;
    @SerializedName(value = "RSP_PERD_DAY")
    private String perdDay;

    public String getPlatformTotal() {
        return platformTotal;
    }

    public void setPlatformTotal(String platformTotal) {
        this.platformTotal = platformTotal;
    }

    public String getVolTotal() {
        return volTotal;
    }

    public void setVolTotal(String volTotal) {
        this.volTotal = volTotal;
    }

    public String getUserTotalVol() {
        return userTotalVol;
    }

    public void setUserTotalVol(String userTotalVol) {
        this.userTotalVol = userTotalVol;
    }

    public String getTequanCorpus() {
        return tequanCorpus;
    }

    public void setTequanCorpus(String tequanCorpus) {
        this.tequanCorpus = tequanCorpus;
    }

    public String getUserSts() {
        return userSts;
    }

    public void setUserSts(String userSts) {
        this.userSts = userSts;
    }

    public String getRspName() {
        return rspName;
    }

    public void setRspName(String rspName) {
        this.rspName = rspName;
    }

    public String getRspWeekRt() {
        return rspWeekRt;
    }

    public void setRspWeekRt(String rspWeekRt) {
        this.rspWeekRt = rspWeekRt;
    }

    public String getRspTenIncomeCm() {
        return rspTenIncomeCm;
    }

    public void setRspTenIncomeCm(String rspTenIncomeCm) {
        this.rspTenIncomeCm = rspTenIncomeCm;
    }

    public String getRspLoadUrl() {
        return rspLoadUrl;
    }

    public void setRspLoadUrl(String rspLoadUrl) {
        this.rspLoadUrl = rspLoadUrl;
    }

    public String getPrdName() {
        return prdName;
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    public String getPrdRat() {
        return prdRat;
    }

    public void setPrdRat(String prdRat) {
        this.prdRat = prdRat;
    }

    public String getPerdTyp() {
        return perdTyp;
    }

    public void setPerdTyp(String perdTyp) {
        this.perdTyp = perdTyp;
    }

    public String getPerdDay() {
        return perdDay;
    }

    public void setPerdDay(String perdDay) {
        this.perdDay = perdDay;
    }

    public String getPrdLoadUrl() {
        return prdLoadUrl;
    }

    public void setPrdLoadUrl(String prdLoadUrl) {
        this.prdLoadUrl = prdLoadUrl;
    }
}
