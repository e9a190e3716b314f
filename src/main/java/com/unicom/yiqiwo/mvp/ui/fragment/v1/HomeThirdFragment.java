/*
 * Builds a home tab with an image carousel and five product grids, all driven by a presenter.
 * initData creates the grid adapters, then the presenter, then asks it for cached data, and
 * pulling to refresh asks it to reload the discount data and the banner. The presenter reaches the
 * grids through getAdapter1 to getAdapter5 and the refresh layout through getSwipeRefreshLayout,
 * and hands banners back through updateBanner. Every tap on a banner, a row or a more button opens
 * a URL in WOWebViewActivity, started for a result by the hosting activity.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v1;

import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.base.common.CatchErrorGridLayoutManager;
import com.unicom.yiqiwo.base.common.WOBaseFragment;
import com.unicom.yiqiwo.bean.network.data.BannerData;
import com.unicom.yiqiwo.mvp.presenter2.ThirdFragmentPresenter;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;
import com.unicom.yiqiwo.mvp.ui.adapter.ThirdFragmentGridAdapter;
import com.unicom.yiqiwo.mvp.ui.view.BannerGridView;
import com.unicom.yiqiwo.utils.GlideImageLoader;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页第三个界面：轮播图与商城入口
 */

public class HomeThirdFragment extends WOBaseFragment<ThirdFragmentPresenter> implements BannerGridView {
    @BindView(R.id.guide_vp_third)
    Banner banner;

    @BindView(R.id.refreshlayout_third_fragment)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.reyclerview_fragment_wojihui)
    RecyclerView reyclerviewFragmentWojihui;

    @BindView(R.id.reyclerview_fragment_pinzhigou)
    RecyclerView reyclerviewFragmentPinzhigou;

    @BindView(R.id.reyclerview_fragment_chujingtong)
    RecyclerView reyclerviewFragmentChujingtong;

    @BindView(R.id.reyclerview_fragment_touzi)
    RecyclerView reyclerviewFragmentTouzi;

    @BindView(R.id.reyclerview_fragment_xinghuiqu)
    RecyclerView reyclerviewFragmentXinghuiqu;

    /**
     * One adapter per grid, in the order the five RecyclerView fields are declared; each starts
     * with an empty list.
     */
    private ThirdFragmentGridAdapter adapter,adapter2,adapter3,adapter4,adapter5;


    /**
     * Passed to HttpRequestHelper, which is then handed to the presenter.
     */
    private String TAG = "HomeThirdFragment";
    private HttpRequestHelper httpUtils;
    /**
     * Request code for every page opened here; the activity starts the page, so the result reaches
     * the activity's onActivityResult and not this fragment's.
     */
    private final int REQUEST_DEFAULT=1050;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_third_home;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this,view);
    }

    /**
     * Each grid gets its own layout manager because a RecyclerView layout manager can be attached
     * to only one list at a time. The two-column grids pass 70 and the three-column grids pass 140
     * as the adapter's last argument.
     */
    private void initRecyclerView(){
        adapter=new ThirdFragmentGridAdapter(getActivity(), R.layout.view_item_third_fragment, new ArrayList<>(),70);
        CatchErrorGridLayoutManager gridLayoutManager=new CatchErrorGridLayoutManager(getActivity(),2);
        reyclerviewFragmentWojihui.setLayoutManager(gridLayoutManager);
        reyclerviewFragmentWojihui.setAdapter(adapter);

        adapter2=new ThirdFragmentGridAdapter(getActivity(), R.layout.view_item_third_fragment, new ArrayList<>(),140);
        CatchErrorGridLayoutManager gridLayoutManager2 = new CatchErrorGridLayoutManager(getActivity(),3);
        reyclerviewFragmentPinzhigou.setLayoutManager(gridLayoutManager2);
        reyclerviewFragmentPinzhigou.setAdapter(adapter2);

        adapter3=new ThirdFragmentGridAdapter(getActivity(), R.layout.view_item_third_fragment, new ArrayList<>(),70);
        CatchErrorGridLayoutManager gridLayoutManager3=new CatchErrorGridLayoutManager(getActivity(),2);
        reyclerviewFragmentChujingtong.setLayoutManager(gridLayoutManager3);
        reyclerviewFragmentChujingtong.setAdapter(adapter3);

        adapter4=new ThirdFragmentGridAdapter(getActivity(), R.layout.view_item_third_fragment, new ArrayList<>(),140);
        CatchErrorGridLayoutManager gridLayoutManager4=new CatchErrorGridLayoutManager(getActivity(),3);
        reyclerviewFragmentTouzi.setLayoutManager(gridLayoutManager4);
        reyclerviewFragmentTouzi.setAdapter(adapter4);

        adapter5=new ThirdFragmentGridAdapter(getActivity(), R.layout.view_item_third_fragment, new ArrayList<>(),140);
        CatchErrorGridLayoutManager gridLayoutManager5=new CatchErrorGridLayoutManager(getActivity(),3);
        reyclerviewFragmentXinghuiqu.setLayoutManager(gridLayoutManager5);
        reyclerviewFragmentXinghuiqu.setAdapter(adapter5);
    }

    @Override
    protected void initData() {
        httpUtils = new HttpRequestHelper(getActivity(),TAG);
        // Order matters: the adapters exist before the presenter is built and loads cached data,
        // so the adapter getters already return them when it starts.
        initRecyclerView();
        presenter=new ThirdFragmentPresenter(this,httpUtils) ;
        presenter.loadCachedData();
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // The guard covers a refresh before initData has set the presenter. This fragment
                // never stops the spinner itself; it hands the layout out through
                // getSwipeRefreshLayout.
                if(presenter!=null){
                    presenter.loadDiscountData();
                    presenter.loadBanner();
                }
            }
        });

        // Fixed targets for the carousel until updateBanner installs a listener over the loaded
        // banners. The click position is treated as 1-based, so position 1 opens bannerUrls[0].
        final String[] bannerUrls = new String[]{
                        "http://mall.portal.example",
                        "http://h5.deals.example/?channel=carrier#/shop/38"
        };
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                startWebActivity(bannerUrls[position-1]);
            }
        });
    }

    @Override
    public void showProgress() {
        UiUtils.showLoading(getActivity(),"数据更新中...");
    }

    @Override
    public void hideProgress() {
        UiUtils.hideLoading();
    }

    @Override
    public void showToast(String message) {
        UiUtils.showToast(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startWebActivity(final String url){
        // Passes the target address in the "url" extra.
        Intent intent = new Intent(getActivity(), WOWebViewActivity.class);
        intent.putExtra("url",url);
        getActivity().startActivityForResult(intent,REQUEST_DEFAULT);
    }

    @Override
    @OnClick({R.id.btn1_more_third,R.id.btn2_more_third,R.id.btn3_more_third,R.id.btn4_more_third,
            R.id.btn5_more_third,R.id.rl_third_home_1,R.id.rl_third_home_2,R.id.rl_third_home_3,R.id.rl_third_home_4,R.id.rl_third_home_5})
    public void onClick(View view){
        // Each row and its more button share one target, and rows 1 and 2 lead to the same
        // address; any other id does nothing.
        switch(view.getId()){
            case R.id.rl_third_home_1:
            case R.id.btn1_more_third:
                startWebActivity("http://mall.eshop.example/mobile/index.php?m=default&c=index&a=index&u=0");
                break;
            case R.id.rl_third_home_2:
            case R.id.btn2_more_third:
                startWebActivity("http://mall.eshop.example/mobile/index.php?m=default&c=index&a=index&u=0");
                break;
            case R.id.rl_third_home_3:
            case R.id.btn3_more_third:
                startWebActivity("http://h5.deals.example/?channel=carrier&from=portal&m=YOUR_CHANNEL_KEY#/");
                break;
            case R.id.rl_third_home_4:
            case R.id.btn4_more_third:
                startWebActivity("https://service.regional.example");
                break;
            case R.id.rl_third_home_5:
            case R.id.btn5_more_third:
                startWebActivity("http://www.mobile-store.example/mu/mobile");
                break;
        }
    }

    /**
     * These getters are how the presenter reaches the refresh layout and the five grid adapters.
     */
    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout(){
        return swipeRefreshLayout;
    }

    @Override
    public ThirdFragmentGridAdapter getAdapter1() {
        return adapter;
    }

    @Override
    public ThirdFragmentGridAdapter getAdapter2() {
        return adapter2;
    }

    @Override
    public ThirdFragmentGridAdapter getAdapter3() {
        return adapter3;
    }

    @Override
    public ThirdFragmentGridAdapter getAdapter4() {
        return adapter4;
    }

    @Override
    public ThirdFragmentGridAdapter getAdapter5() {
        return adapter5;
    }

    @Override
    public void updateBanner(final List<BannerData> banners) {
        // A null or empty list changes nothing, so the previous images and click listener stay in
        // place.
        if(banners!=null && banners.size()>0){
            List<String> images = new ArrayList<String>();
            final List<BannerData> shownBanners = new ArrayList<BannerData>();
            for(int i=0;i<banners.size();i++){
                String rawUrl = banners.get(i).getImgUrl();
                if(!TextUtils.isEmpty(rawUrl)){
                    if(rawUrl.startsWith("http")){//http开头的表示 整个url
                        images.add(rawUrl);
                        shownBanners.add(banners.get(i));
                    }else if(rawUrl.startsWith("/resources")){
                         images.add("http://wap.portal.example"+rawUrl);
                         shownBanners.add(banners.get(i));
                    }
                }
            }
            // Replaces the fixed listener set in initListener.
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    startWebActivity(shownBanners.get(position-1).getJumpUrl());
                }
            });

            banner.setBannerStyle(1);
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(images);
            banner.setBannerAnimation(Transformer.Default);//默认动画
            banner.isAutoPlay(true);
            // Slides advance every 3000 ms while auto play is on.
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(6);
            // Activity.isDestroyed exists only from API 17, so older devices start the carousel
            // without that check; newer ones skip the start when the fragment has no activity or
            // the activity is destroyed.
            if(Build.VERSION.SDK_INT<17){
                banner.start();
            }else if(getActivity() != null && !getActivity().isDestroyed()){//activity已销毁时不启动轮播
                banner.start();
            }
        }
    }
}
