/*
 * View contract filled from UserData that can also show an update dialog for VersionInfoData.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.data.VersionInfoData;

/**
 * 用户信息界面
 */
public interface UserInfoView extends BaseView {

    void setView(UserData data);

    void showUpdateDialog(VersionInfoData versionInfoData);

}
