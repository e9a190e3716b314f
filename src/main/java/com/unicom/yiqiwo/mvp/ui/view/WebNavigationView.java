/*
 * View contract for a navigation screen that opens the main activity, or a web activity for a
 * given path, and can finish itself.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;

public interface WebNavigationView extends BaseView {

    //跳转到主页
    public void startMainActivity();

    //跳转到WebActivity 这个activity
    public void startWebActivity(String navigationPath);

    public void finishActivity();

}
