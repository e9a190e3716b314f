/*
 * View contract for a sign-in page with a CalendarView and a lottery grid adapter; a presenter
 * sets the flow, wodou and signed-day texts, the sign button text, a sign status int for the
 * calendar and a signed flag, shows a lottery dialog with title and content, or sends the user to
 * log in.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.mvp.ui.adapter.LotteryGridAdapter;
import com.unicom.yiqiwo.view.CalendarView;

public interface SignInView extends BaseView {
    /**
     * @return calendar view 对象
     */
    public CalendarView getCalendarView();

    /**
     * @return adapter 对象
     */
    public LotteryGridAdapter getAdapter();

    /**
     * 设置流量算力
     */
    public void setFlowTvText(String flowTvText);

    /**
     * 设置我豆
     */
    public void setWodouTvText(String woDouTvText);

    /**
     * 设置已签到天数
     */
    public void setHadSignedTvText(String hadSignedTvText);

    /**
     * 设置签到按钮的文字
     */
    public void setSignBtnText(String signBtnText);

    /**
     * 加载日历
     */
    public void setSignStatus(int signStatus);

    /**
     * 展示对话框
     */
    public void showLotteryDialog(String txtTitle, String txtContent);





    /**
     * 设置是否签到
     */
    public void setIsSigned(boolean isSigned);

    /**
     * 跳转到登录界面
     */
    public void startLoginActivity();
}
