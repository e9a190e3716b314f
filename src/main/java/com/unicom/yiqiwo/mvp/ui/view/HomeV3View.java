/*
 * View contract for the HomeV3 page, exposing its list adapter and its PullToRefreshLayout so a
 * presenter can fill the list and control the refresh.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.mvp.ui.adapter.FirstHomeFragmentV3Adapter;
import com.unicom.yiqiwo.view.PullToRefreshLayout;

public interface HomeV3View extends BaseView {

    //获得adapter 对象
    public FirstHomeFragmentV3Adapter getFisrtHomeFragmentAdapter();

    //pull 对象，操作刷新
    public PullToRefreshLayout getPullToRefreshLayout();

}
