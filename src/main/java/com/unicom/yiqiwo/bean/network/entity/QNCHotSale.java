/*
 * Describes one data package offered for sale. It holds the amount of data, hot-sale and on-sale
 * flags, two tariff levels, a network type and an order tip. It also holds a product code, id,
 * name and price id, an int real price, a sale name, three selling points and a usage time. Every
 * value except realProductPrice is kept as a String, and each accessor pair simply stores and
 * returns it.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 *
 * 热销包
 * <br>flowTotal String 流量（MB）
 * <br>isHotSale String 是否热销包
 * <br>isOnlinesale String 是否可售
 * <br>level1 String 一级资费类型
 * <br>level2 String 二级资费类型
 * <br>netType String 网络类型（全国流量/省内流量）
 * <br>orderTip String 提示语
 * <br>productCode String 套餐资费(元/月）
 * <br>productId String 产品ID号码
 * <br>productName String 产品名称
 * <br>productPrice String 资费ID号码
 * <br>realProductPrice int 实际资费
 * <br>sallName String 销售品名称
 * <br>sellingPoint1 String 销售点1
 * <br>sellingPoint2 String 销售点2
 * <br>sellingPoint3 String 销售点3
 * <br>useTime String 使用时间
 */
public class QNCHotSale {
    /**
     * 流量（MB）
     */
    private String flowTotal;
    /**
     * 是否热销包
     */
    private String isHotSale;
    /**
     * 是否可售
     */
    private String isOnlinesale;
    /**
     * 一级资费类型
     */
    private String level1;
    /**
     * 二级资费类型
     */
    private String level2;
    /**
     * 网络类型（全国流量/省内流量）
     */
    private String netType;
    /**
     * 提示语
     */
    private String orderTip;
    /**
     * 套餐资费(元/月）
     */
    private String productCode;
    /**
     * 产品ID号码
     */
    private String productId;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 资费ID号码
     */
    private String productPrice;
    /**
     * 实际资费
     */
    private int realProductPrice;
    /**
     * 销售品名称
     */
    private String sallName;
    /**
     * 销售点1
     */
    private String sellingPoint1;
    /**
     * 销售点2
     */
    private String sellingPoint2;
    /**
     * 销售点3
     */
    private String sellingPoint3;
    /**
     * 使用时间
     */
    private String useTime;

    /**
     * flowTotal is text, so a caller that needs a number must parse it and handle null or
     * non-numeric content; nothing here does that.
     */
    public String getFlowTotal() {
        return flowTotal;
    }

    public void setFlowTotal(String flowTotal) {
        this.flowTotal = flowTotal;
    }

    /**
     * isHotSale is a String rather than a boolean. Testing the flag means comparing its content,
     * which this class leaves to the caller.
     */
    public String getIsHotSale() {
        return isHotSale;
    }

    public void setIsHotSale(String isHotSale) {
        this.isHotSale = isHotSale;
    }

    /**
     * isOnlinesale works the same way and is independent of isHotSale, so a package can carry any
     * combination of the two.
     */
    public String getIsOnlinesale() {
        return isOnlinesale;
    }

    public void setIsOnlinesale(String isOnlinesale) {
        this.isOnlinesale = isOnlinesale;
    }

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getOrderTip() {
        return orderTip;
    }

    public void setOrderTip(String orderTip) {
        this.orderTip = orderTip;
    }

    /**
     * productCode, productPrice and productId are all Strings, so mixing them up in a setter call
     * compiles without complaint.
     */
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * realProductPrice is the only numeric field and defaults to 0 when unset, so a price of 0 and
     * a missing price read the same.
     */
    public int getRealProductPrice() {
        return realProductPrice;
    }

    public void setRealProductPrice(int realProductPrice) {
        this.realProductPrice = realProductPrice;
    }

    public String getSallName() {
        return sallName;
    }

    public void setSallName(String sallName) {
        this.sallName = sallName;
    }

    /**
     * The three selling points are separate fields with no list behind them; adding a fourth means
     * a new field and accessor pair.
     */
    public String getSellingPoint1() {
        return sellingPoint1;
    }

    public void setSellingPoint1(String sellingPoint1) {
        this.sellingPoint1 = sellingPoint1;
    }

    public String getSellingPoint2() {
        return sellingPoint2;
    }

    public void setSellingPoint2(String sellingPoint2) {
        this.sellingPoint2 = sellingPoint2;
    }

    public String getSellingPoint3() {
        return sellingPoint3;
    }

    public void setSellingPoint3(String sellingPoint3) {
        this.sellingPoint3 = sellingPoint3;
    }

    /**
     * useTime is free text; no date or duration parsing happens here.
     */
    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
