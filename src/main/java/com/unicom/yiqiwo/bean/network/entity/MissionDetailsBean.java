/*
 * Carries one mission detail record with the same eight fields and accessors as DayDetailsBean:
 * channel, a CtimeBean, a description, growValue, ruid, a date string, usage and userId. All are
 * stored as given with no checks.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 * 会员任务明细<br>
 */
public class MissionDetailsBean {
    /**
     * channelId	int	通道
     */
    private int channelId;
    private CtimeBean ctime;
    /**
     * desc	String	描述
     */
    private String desc;
    private int growValue;
    private int ruid;
    private String statisDate;
    private int usage;
    private int userId;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns the stored CtimeBean itself rather than a copy, and null if setCtime was never
     * called.
     */
    public CtimeBean getCtime() {
        return ctime;
    }

    public void setCtime(CtimeBean ctime) {
        this.ctime = ctime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGrowValue() {
        return growValue;
    }

    public void setGrowValue(int growValue) {
        this.growValue = growValue;
    }

    public int getRuid() {
        return ruid;
    }

    public void setRuid(int ruid) {
        this.ruid = ruid;
    }

    public String getStatisDate() {
        return statisDate;
    }

    public void setStatisDate(String statisDate) {
        this.statisDate = statisDate;
    }

    /**
     * usage and growValue are plain ints that default to 0 when never set, so a stored 0 cannot be
     * told apart from an unset value.
     */
    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
