/*
 * View contract for a flow detail screen: a presenter fills it from FlowInfoData, then reports
 * success or passes a failure message.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.data.FlowInfoData;

public interface FlowDetailView extends BaseView {

    //更新UI
    public void updateUI(FlowInfoData flowInfoData);

    //成功之后
    public void success();

    //失败
    public void fail(String failMsg);


}
