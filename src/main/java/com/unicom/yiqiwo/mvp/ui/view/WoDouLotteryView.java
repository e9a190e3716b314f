/*
 * View contract for a wodou lottery: a presenter starts or stops the spin with the final index,
 * updates the prize list and user prize history, sets the cost text and two ints via setTvText, or
 * sends the user to log in.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.data.UserWoDouHistoryData;
import com.unicom.yiqiwo.bean.network.entity.WoDouPrizeBean;

import java.util.List;

public interface WoDouLotteryView extends BaseView {
    /**
     * 设置抽奖结果
     * @param start 开始或停止服务
     * @param finalIndex 转到哪个位置
     */
    void setLotteryResult(boolean start, int finalIndex);

    /**
     * 通知更新奖品列表
     */
    void updateListData(List<WoDouPrizeBean> prizeList);

    /**
     * 通知更新抽奖历史
     */
    void setUserPrizeHistory(List<UserWoDouHistoryData> list);

    void startLoginActivity();

    void setCostWoDouCount(String format);

    void setTvText(int i, int j);
}
