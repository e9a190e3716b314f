package com.unicom.yiqiwo.bean.network.entity;

/**
 *
 * 会员特权功能-会员特权/<br>
 *     用户特权排名
 *<br>privilegeLevel	String	级别
<br>rpPnt	double (Optional)	Natural people ranking percentage  自然人排名百分比
<br>rpSeq	int (Optional)	排名序号
<br>rpValue	int (Optional)	排名总数
<br>serialNumber	String	手机号码
<br>statisMonth	String	统计月份，格式：YYYY-mm
 */
public class CharacterRankBean {
    /**
     * privilegeLevel //	String	级别
     */
    private String privilegeLevel;
    /**
     * The class doc marks rpPnt, rpSeq and rpValue optional, but as primitives they never hold
     * null. A missing value reads 0 (0.0 for rpPnt), the same as a real zero.
     */
    private double rpPnt;
    private int rpSeq;
    private int rpValue;
    private String serialNumber;
    /**
     * statisMonth is plain text in the documented YYYY-mm form; nothing here parses or checks it.
     */
    private String statisMonth;

    public String getPrivilegeLevel() {
        return privilegeLevel;
    }

    public void setPrivilegeLevel(String privilegeLevel) {
        this.privilegeLevel = privilegeLevel;
    }

    public double getRpPnt() {
        return rpPnt;
    }

    public void setRpPnt(double rpPnt) {
        this.rpPnt = rpPnt;
    }

    public int getRpSeq() {
        return rpSeq;
    }

    public void setRpSeq(int rpSeq) {
        this.rpSeq = rpSeq;
    }

    public int getRpValue() {
        return rpValue;
    }

    public void setRpValue(int rpValue) {
        this.rpValue = rpValue;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getStatisMonth() {
        return statisMonth;
    }

    public void setStatisMonth(String statisMonth) {
        this.statisMonth = statisMonth;
    }
}
