/*
 * View contract for a screen with a SwipeRefreshLayout, five page grids and a banner, letting a
 * presenter reach the refresh control and each grid's ThirdFragmentGridAdapter and hand over a
 * fresh list of BannerData.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.data.BannerData;
import com.unicom.yiqiwo.mvp.ui.adapter.ThirdFragmentGridAdapter;

import java.util.List;

public interface BannerGridView extends BaseView {
    /**
     * 返回监听SwipeRefreshLayout
     */
    SwipeRefreshLayout getSwipeRefreshLayout();

    /**
     * 返回5个pageFragment的adapter对象
     */
    ThirdFragmentGridAdapter getAdapter1();
    ThirdFragmentGridAdapter getAdapter2();
    ThirdFragmentGridAdapter getAdapter3();
    ThirdFragmentGridAdapter getAdapter4();
    ThirdFragmentGridAdapter getAdapter5();

    // 通知界面Banner数据源更新
    void updateBanner(List<BannerData> bannerDataList);

}
