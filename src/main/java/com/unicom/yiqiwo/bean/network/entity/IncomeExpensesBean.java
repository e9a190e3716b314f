/*
 * One income or expense record: type gives the direction, and date, channel, account and value are
 * plain strings. Every field starts null, and nothing here checks type against the two listed
 * values, so code branching on it must handle any other value.
 */
package com.unicom.yiqiwo.bean.network.entity;

/**
 * 收支明细条目 {type:"add"|"sub", statisDate, channel, account, value}
 */
public class IncomeExpensesBean {
    private String type;
    private String statisDate;
    private String channel;
    private String account;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatisDate() {
        return statisDate;
    }

    public void setStatisDate(String statisDate) {
        this.statisDate = statisDate;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
