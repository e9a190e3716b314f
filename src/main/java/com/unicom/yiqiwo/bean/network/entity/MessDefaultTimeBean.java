/*
 * Mutable holder for one message time split into month, day of month, hour and minute, linked to a
 * stickNumber; the no-argument constructor leaves every int at 0 and the key null until the
 * setters run.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 * 消息时间 (月从0起), 缓存时以 stickNumber 为主键
 */
public class MessDefaultTimeBean {
    /**
     * Boxed Long so it can stay null before it is set; DaoSession registers MessDefaultTimeBeanDao
     * for this class.
     */
    private Long stickNumber;
    /**
     * Zero-based: 0 is the first month and 11 the last.
     */
    private int month;
    private int date;
    private int hours;
    private int minutes;

    public MessDefaultTimeBean() {
    }

    public Long getStickNumber() { return stickNumber; }

    public void setStickNumber(Long stickNumber) { this.stickNumber = stickNumber; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDate() { return date; }

    public void setDate(int date) { this.date = date; }

    public int getHours() { return hours; }

    public void setHours(int hours) { this.hours = hours; }

    public int getMinutes() { return minutes; }

    public void setMinutes(int minutes) { this.minutes = minutes; }
}
