/*
 * View contract for a largess flow screen, filled from LargessFlowInfoData plus a description
 * text, then told of success or given a failure message.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.data.LargessFlowInfoData;

public interface LargessFlowView extends BaseView {

    //更新UI
    public void updateUI(LargessFlowInfoData largessFlowInfoData);

    //成功之后
    public void success();

    //失败
    public void fail(String failMsg);

    //设置介绍的内容
    void setDesc(String desc);
}
