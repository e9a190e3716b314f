/*
 * View contract for the home page: a presenter reaches its adapter and SwipeRefreshLayout,
 * replaces the banner with a list of BannerData and sets four separate text slots through setText1
 * to setText4.
 */
package com.unicom.yiqiwo.mvp.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;

import com.unicom.yiqiwo.base.BaseView;
import com.unicom.yiqiwo.bean.network.data.BannerData;
import com.unicom.yiqiwo.mvp.ui.adapter.FisrtHomeFragmentAdapter;

import java.util.List;

public interface HomeView extends BaseView {

    //获得adapter 对象
    public FisrtHomeFragmentAdapter getFisrtHomeFragmentAdapter();

    //获取SwipeRefreshLayout对象，操作刷新
    public SwipeRefreshLayout getSwipeRefreshLayout();


    //更新banner
    void updateBanner(List<BannerData> bannerDataList);

    //设置文字
    void setText1(String text);

    void setText2(String text);

    void setText3(String text);

    void setText4(String text);
}
