/*
 * Data for the lottery page: an account figure and a count as ints, a price kept as text, and a
 * list of WoDouPrizeBean records. The list is stored and returned by reference, so a change made
 * through either side shows in the other; it is null until set.
 */
package com.unicom.yiqiwo.bean.network.data;

import com.unicom.yiqiwo.bean.network.entity.WoDouPrizeBean;
import java.util.List;

/**
 * 沃豆抽奖页面数据 {integalAccount, count, price, parizeRecords}
 */
public class WoDouLotteryInfoData {
    private int integalAccount;
    private int count;
    private String price;
    private List<WoDouPrizeBean> parizeRecords;

    public int getIntegalAccount() {
        return integalAccount;
    }

    public void setIntegalAccount(int integalAccount) {
        this.integalAccount = integalAccount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<WoDouPrizeBean> getParizeRecords() {
        return parizeRecords;
    }

    public void setParizeRecords(List<WoDouPrizeBean> parizeRecords) {
        this.parizeRecords = parizeRecords;
    }
}
