/*
 * View contract for a red packet screen that scrolls FlowRedPacketInfoData entries, opens an
 * activity with user records, animates, sets the opened background and result text, or sends the
 * user to log in.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.data.FlowRedPacketInfoData;
import com.unicom.yiqiwo.bean.network.data.GetUserRecordData;

import java.util.List;

public interface RedPacketView extends BaseView {
     void startScroll(final List<FlowRedPacketInfoData> flowRedPacketInfoDataList);

     void startActivity(List<GetUserRecordData> getUserRecordDataList);

     void startAnimation();

     void setResult(String desc);

     void setBgAfterOpen();

     void startLoginActivity();
}
