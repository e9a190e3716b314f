/*
 * Holds one entry of a privilege purchase list: two titles, two URL strings, an ordering number
 * and a type code. Each value has a getter and setter pair that stores and returns it unchanged.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 * 会员特权功能-我的特权/<br>
 * 特权购买明细图标
 *<br>bigTitle	String	特权模块名称
 *<br>httpUrl	String	该模块H5页面地址
 *<br>logUrl	String	该模块图标地址
 *<br>sequenceNum	int	序号：列表排序
 *<br>smallTitle	String	特权模块描述
 *<br>type	int	模块类型：1流量购买，2老会员特权
 */
public class CharacterBuyListBean {
    /**
     *特权模块名称
     */
    private String bigTitle;
    private String httpUrl;
    private String logUrl;
    private int sequenceNum;
    private String smallTitle;
    private int type;

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    /**
     * The class never sorts anything itself. sequenceNum is only carried so a caller can order a
     * list, and it reads 0 when never set.
     */
    public int getSequenceNum() {
        return sequenceNum;
    }

    public void setSequenceNum(int sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public String getSmallTitle() {
        return smallTitle;
    }

    public void setSmallTitle(String smallTitle) {
        this.smallTitle = smallTitle;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is accepted here; no check limits type to the codes listed on the class.
     */
    public void setType(int type) {
        this.type = type;
    }
}
