package com.unicom.yiqiwo.bean.network.entity;

/**
 *
 * 会员日
 * <br>coin	float	沃币
 * <br>coupon	int	优惠券
 * <br>flow	数字	流量（KB）
 * <br>grow	int	成长值
 * <br>integal	int	积分
 * <br>score	数字	评分
 * <br>shorts	数字	流量币（MB）
 * <br>userId	数字	用户ID号码
 */
public class UserAccountBean {
    /**
     * 沃币
     */
    private float coin;
    /**
     * 优惠券
     */
    private int coupon;
    /**
     * 流量（KB）
     */
    private int flow;
    /**
     * 成长值
     */
    private int grow;
    /**
     * 积分
     */
    private int integal;
    /**
     * 评分
     */
    private int score;
    /**
     * 流量币（MB）
     */

    private int shorts;
    /**
     * 用户ID号码
     */
    private int userId;

    /**
     * A float keeps about seven significant digits, so a balance of 12345678.9 is stored as
     * 12345679.
     */
    public float getCoin() {
        return coin;
    }

    public void setCoin(float coin) {
        this.coin = coin;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    /**
     * flow is in KB while shorts is in MB, so convert before comparing or adding them. As an int,
     * flow tops out at 2,147,483,647 KB.
     */
    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getGrow() {
        return grow;
    }

    public void setGrow(int grow) {
        this.grow = grow;
    }

    public int getIntegal() {
        return integal;
    }

    public void setIntegal(int integal) {
        this.integal = integal;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getShorts() {
        return shorts;
    }

    public void setShorts(int shorts) {
        this.shorts = shorts;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
