/*
 * Collects growth-centre figures: an account value, a rank and today's growth as ints, plus
 * per-day and per-mission detail lists. The lists stay null until set, and the getters return them
 * as they are, so callers must handle null before iterating.
 */
package com.unicom.yiqiwo.bean.network.data;

import com.unicom.yiqiwo.bean.network.entity.DayDetailsBean;
import com.unicom.yiqiwo.bean.network.entity.MissionDetailsBean;

import java.util.List;

public class GrowCenterData {

    private int account;
    private int rank;
    private int todayGrow;
    private List<DayDetailsBean> dayDetails;
    /**
     * The setter keeps the caller's list by reference, so later edits to that list show up here.
     */
    private List<MissionDetailsBean> missionDetails;

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTodayGrow() {
        return todayGrow;
    }

    public void setTodayGrow(int todayGrow) {
        this.todayGrow = todayGrow;
    }

    public List<DayDetailsBean> getDayDetails() {
        return dayDetails;
    }

    public void setDayDetails(List<DayDetailsBean> dayDetails) {
        this.dayDetails = dayDetails;
    }

    public List<MissionDetailsBean> getMissionDetails() {
        return missionDetails;
    }

    public void setMissionDetails(List<MissionDetailsBean> missionDetails) {
        this.missionDetails = missionDetails;
    }


}
