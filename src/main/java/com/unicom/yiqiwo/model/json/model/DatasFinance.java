/*
 * Holds the finance section of a response as Gson decodes it: every value, counts and rates
 * included, stays a String, and each field is matched through its annotation to an upper-case RSP_
 * key or to the lower-case licai_more_page_url key. Gson matches keys by exact spelling, so a key
 * arriving in another case is ignored and its field stays null. The accessors read or replace
 * fields without parsing or checks.
 */
package com.unicom.yiqiwo.model.json.model;

import com.google.gson.annotations.SerializedName;

public class DatasFinance {

    /**
     * Java names here do not follow the keys word for word; when tracing a key, search by the
     * annotation string, not the field name.
     */
    @SerializedName("RSP_URM_COUNT")
    private String platformTotal;

    @SerializedName("RSP_TOTAL_VOL")
    private String volTotal;

    @SerializedName("RSP_MY_TOTAL_VOL")
    private String userTotalVol;

    /**
     * Key RSP_AMT feeds tequanCorpus; no conversion happens, so callers parse the text if they
     * need a number.
     */
    @SerializedName("RSP_AMT")
    private String tequanCorpus;

    @SerializedName("RSP_USR_STS")
    private String userSts;

    @SerializedName("RSP_FQB_FUND_NM")
    private String rspName;

    @SerializedName("RSP_WK_RT")
    private String rspWeekRt;

    @SerializedName("RSP_TEN_IN_CM")
    private String rspTenIncomeCm;

    /**
     * RSP_BUYF_URL fills rspLoadUrl while the similar RSP_BUYJF_URL below fills prdLoadUrl;
     * swapping the two annotation strings would swap the links without any error.
     */
    @SerializedName("RSP_BUYF_URL")
    private String rspLoadUrl;

    @SerializedName("RSP_PRD_NM")
    private String prdName;

    @SerializedName("RSP_PRD_RAT")
    private String prdRat;

    @SerializedName("RSP_PERD_TYP")
    private String perdTyp;

    /**
     * RSP_PERD_DAY is text as well, so any day count must be parsed by the caller.
     */
    @SerializedName("RSP_PERD_DAY")
    private String perdDay;

    @SerializedName("RSP_BUYJF_URL")
    private String prdLoadUrl;

    /**
     * The only key here not in the upper-case RSP_ style, so no shared naming rule can be assumed
     * when adding keys.
     */
    @SerializedName("licai_more_page_url")
    private String financeMoreUrl;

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

    public String getFinanceMoreUrl() {
        return financeMoreUrl;
    }

    public void setFinanceMoreUrl(String financeMoreUrl) {
        this.financeMoreUrl = financeMoreUrl;
    }
}
