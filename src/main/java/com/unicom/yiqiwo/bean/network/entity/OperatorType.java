/*
 * Holds network support details for one operator: country, operator name, four network-type flags
 * and a tip text. All are kept as Strings and read or written through plain accessors.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 *
 * 网络类型
 * country	string	国家
 * operatorName	String	运营商
 * type3G	String	1：不支持 0：支持
 * typeGSM	String	1：不支持 0：支持
 * tips	String	提示语
 */
public class OperatorType {

    private String country;
    private String operatorName;
    private String typeGSM;
    private String type3G;
    private String typeGPRS;
    private String typeLTE;
    private String tips;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * The flag is returned as the raw string. This class does not turn it into a boolean, so
     * callers compare the text themselves.
     */
    public String getTypeGSM() {
        return typeGSM;
    }

    public void setTypeGSM(String typeGSM) {
        this.typeGSM = typeGSM;
    }

    public String getType3G() {
        return type3G;
    }

    public void setType3G(String type3G) {
        this.type3G = type3G;
    }

    /**
     * typeGPRS and typeLTE are held the same way as typeGSM and type3G, and are null when never
     * set.
     */
    public String getTypeGPRS() {
        return typeGPRS;
    }

    public void setTypeGPRS(String typeGPRS) {
        this.typeGPRS = typeGPRS;
    }

    public String getTypeLTE() {
        return typeLTE;
    }

    public void setTypeLTE(String typeLTE) {
        this.typeLTE = typeLTE;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }



}
