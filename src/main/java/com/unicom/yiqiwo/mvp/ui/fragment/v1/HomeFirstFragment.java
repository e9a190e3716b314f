/*
 * Builds the first home tab: it binds the views, gives the section titles and shortcut labels
 * sized icons, and hands loading to a HomePresenter that writes results back through the HomeView
 * methods here (number texts, banner list, refresh layout, adapter). initData creates the HTTP
 * helper before the adapter and presenter that both take it, registers with EventBus, loads cached
 * user info only when logged in, and always loads the default items. Pull-to-refresh and four
 * EventBus subscribers re-fetch data or push user data into the presenter. Taps on eight shortcut
 * labels open native or web screens through the host activity, all with one request code.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v1;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.event.InitUserInfoEvent;
import com.unicom.yiqiwo.event.LogoutEvent;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.event.WebHomePageEvent;
import com.unicom.yiqiwo.base.common.CatchErrorLinearLayoutManager;
import com.unicom.yiqiwo.base.common.WOBaseFragment;
import com.unicom.yiqiwo.bean.network.data.BannerData;
import com.unicom.yiqiwo.bean.network.data.UserData;
import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import com.unicom.yiqiwo.mvp.presenter2.HomePresenter;
import com.unicom.yiqiwo.mvp.ui.view.HomeView;
import com.unicom.yiqiwo.mvp.ui.activity.ExchangeFlowActivity;
import com.unicom.yiqiwo.mvp.ui.activity.LargessFlowActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WOWebViewActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoDouLotteryActivity;
import com.unicom.yiqiwo.mvp.ui.adapter.FisrtHomeFragmentAdapter;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.GlideImageLoader;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.view.InterceptMoveScrollview;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页的第一个fragment
 */

public class HomeFirstFragment extends WOBaseFragment<HomePresenter> implements HomeView {

    /**
     * Shared request code for every screen launched here; launches go through getActivity(), so
     * the result arrives in the host activity's onActivityResult rather than in this fragment.
     */
    private static final int REQUEST_UPDATE_USERINFO = 10002;

    @BindView(R.id.refreshlayout_first_fragment)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.scrollView_first_fragment)
    InterceptMoveScrollview scrollview;

    @BindView(R.id.guide_vp)
    Banner banner;

    @BindView(R.id.tv_title_myassert)
    TextView tvTitleMyassert;

    @BindView(R.id.tv_assert_item1)
    TextView tvAssertItem1;/* -我的斗币*/

    @BindView(R.id.tv_assert_item2)
    TextView tvAssertItem2;/* 兑换额度*/

    @BindView(R.id.tv_assert_item3)
    TextView tvAssertItem3;/*我的任务*/

    @BindView(R.id.tv_assert_item4)
    TextView tvAssertItem4;/*优惠券*/

    @BindView(R.id.tv_num_item1)
    TextView tvNumItem1;

    @BindView(R.id.tv_num_item2)
    TextView tvNumItem2;

    @BindView(R.id.tv_num_item3)
    TextView tvNumItem3;

    @BindView(R.id.tv_num_item4)
    TextView tvNumItem4;


    @BindView(R.id.tv_title_liuliangguanjia)
    TextView tvTitleLiuliangguanjia;

    @BindView(R.id.tv_liuliang_item1)
    TextView tvLiuliangItem1;/*流量管理*/

    @BindView(R.id.tv_liuliang_item2)
    TextView tvLiuliangItem2;/*本月用量*/

    @BindView(R.id.tv_liuliang_item3)
    TextView tvLiuliangItem3;/*兑换短信额度*/

    @BindView(R.id.tv_liuliang_item4)
    TextView tvLiuliangItem4;/*赠送流量*/

    @BindView(R.id.tv_title_fuwutai)
    TextView tvTitleFuwutai;

    @BindView(R.id.reyclerview_first_fragment)
    RecyclerView recyclerView;/*服务大厅的*/


    private FisrtHomeFragmentAdapter adapter;
    private HttpRequestHelper httpUtils;

    private String TAG = "HomeFirstFragment";

    /**
     * Entry i pairs with title label i in initTextViewLogo, so this array must keep the same order
     * and hold at least as many entries (3) or the loop throws ArrayIndexOutOfBoundsException.
     */
    private int[] titleDrawableIds = {R.drawable.icon_myassert, R.drawable.liuliang, R.drawable.icon_fuwutai};
    /**
     * Same pairing for the 8 item labels: index 0 to 3 are the asset items and 4 to 7 the
     * data-plan items, in the order of itemTextview.
     */
    private int[] itemDrawableIds = {R.drawable.icon_wodou, R.drawable.icon_liuliang,
            R.drawable.icon_xinyonggou, R.drawable.icon_youhuiquan, R.drawable.icon_chaxun, R.drawable.icon_jiayou,
            R.drawable.icon_duihuan, R.drawable.icon_zhuanzeng};

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_first_home;
    }

    @Override
    protected void initView(View fragmentRootView) {
        ButterKnife.bind(this, fragmentRootView);
    }

    /**
     * Starts the service list empty; the adapter is handed httpUtils, so this must run after
     * initData assigns it or the adapter receives null.
     */
    private void initRecyclerView() {

        List<DefaultBean> beanList = new ArrayList<>();
        adapter = new FisrtHomeFragmentAdapter(getActivity(), R.layout.item_adapter_rv_first, beanList, httpUtils);
        CatchErrorLinearLayoutManager layoutManager = new CatchErrorLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the parent of the root view not to intercept the touch events, keeping them for
        // this fragment's own views.
        getFragmentRootView().getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy; the @Subscribe methods below only receive
        // events between the two.
        EventBus.getDefault().register(this);

        // Created first because both the adapter (via initRecyclerView) and the presenter take
        // this helper.
        httpUtils = new HttpRequestHelper(getActivity(), TAG);
        initTextViewLogo();
        initRecyclerView();
        presenter = new HomePresenter(this, httpUtils);
        //加载首页用户数据
        if (WOApplication.getInstance().getUserInfo().isLogined()) {
            // Cached user info is read only for a logged-in user; the default items below load
            // either way.
            presenter.loadUserInfoFromCache();
        }

        //加载首页item项的默认数据
        presenter.loadDefaultItems();

    }

    /**
     * Gives the three section titles a 15dp icon on the left and the eight shortcut labels a 40dp
     * icon on top; it reads the bound TextViews, so initView must have bound them first.
     */
    private void initTextViewLogo() {
        /*设置标题头*/
        TextView[] titleTextview = {tvTitleMyassert,tvTitleLiuliangguanjia,tvTitleFuwutai};
        /*设置子项*/
        TextView[] itemTextview = {tvAssertItem1,tvAssertItem2,tvAssertItem3,tvAssertItem4,
         tvLiuliangItem1, tvLiuliangItem2,tvLiuliangItem3,tvLiuliangItem4};

        /*标题栏的图标*/
        for (int i = 0;i<titleTextview.length;i++){
            // setCompoundDrawables draws with the drawable's current bounds, which is why the
            // helper sets them before returning it.
            Drawable drawable = setDrawableSizeForTextView(titleDrawableIds[i], 15);
            titleTextview[i].setCompoundDrawables( drawable,null,null,null);
        }

             /*item标题的图标*/

        for(int i = 0;i<itemTextview.length;i++){
            Drawable drawable = setDrawableSizeForTextView(itemDrawableIds[i], 40);
            itemTextview[i].setCompoundDrawables( null,drawable,null,null);
        }



    }

    @Override
    protected void initListener() {
        // Each pull re-fetches banners and service info; user info is fetched only when logged in.
        // presenter is assigned in initData, so that must have run before the first pull.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /*发起网络请求*/
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    /*如果登录了-网络获取最新的用户数据*/
                    presenter.fetchBanners();
                    presenter.fetchUserInfo();
                    presenter.fetchServerInfo();
                } else {
                    presenter.fetchBanners();
                    presenter.fetchServerInfo();
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitUserInfoEvent(InitUserInfoEvent userInfoEvent) {
        // Runs on the main thread; a null payload is ignored, otherwise it is passed to
        // presenter.updateAccountStats.
        UserData userData = userInfoEvent.getUserData();
        if (userData != null) {
            presenter.updateAccountStats(userData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebHomePageEvent(WebHomePageEvent webHomePageEvent) {

        // The event carries nothing used here; it only triggers a fresh fetch of user info.
        presenter.fetchUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent userInfoEvent) {
        // Handled like the init event: non-null user data goes to updateAccountStats.
        UserData userData = userInfoEvent.getUserData();
        if (userData != null) {
            presenter.updateAccountStats(userData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        // On logout the event's user data, when present, is applied the same way, so the stats
        // show whatever that data holds.
        UserData userData = logoutEvent.getUserData();
        if (userData != null) {
            presenter.updateAccountStats(userData);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String msg) {
        UiUtils.showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the bus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param drawableResId drawable资源
     * @param size   设置图片的尺寸
     * @return 设置好尺寸的drawable
     */
    private Drawable setDrawableSizeForTextView(int drawableResId,int size){
        // size is in dp; DensityUtils.dpToPx converts it once and the result is used for both
        // width and height, so the icon is square.
        Drawable drawable= getActivity().getResources().getDrawable(drawableResId);
        int px = DensityUtils.dpToPx(getActivity(),size);
        //第一个0是距左边距离，第二个0是距上边距离，后两个分别是长宽
        drawable.setBounds(0,0,px,px);
        return drawable;
    }


    @Override
    @OnClick({R.id.tv_assert_item1, R.id.tv_assert_item2,R.id.tv_assert_item3,R.id.tv_assert_item4
    ,R.id.tv_liuliang_item1,R.id.tv_liuliang_item2,R.id.tv_liuliang_item3,R.id.tv_liuliang_item4})
    public void onClick(View view) {
        // The asset items 1 to 3 and data items 3 and 4 open their screens without checking login;
        // coupons, data management and monthly usage send a logged-out user to the login screen
        // instead.
        switch (view.getId()) {
            case R.id.tv_assert_item1:// 我的斗币
               startActivityAndResultToUpadte(WoDouLotteryActivity.class,REQUEST_UPDATE_USERINFO);
                break;
            case R.id.tv_assert_item2:// 兑换额度

                startActivityAndResultToUpadte(ExchangeFlowActivity.class,REQUEST_UPDATE_USERINFO);
                break;
            case R.id.tv_assert_item3:// 我的任务
                // Opens a web page with the shared request code, so its return reaches the host
                // activity like the native screens.
                startWebActivityForResult("http://203.0.113.10/wohut/character/characterlife",REQUEST_UPDATE_USERINFO);
                break;
            case R.id.tv_assert_item4:// 优惠券
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    startWebActivity("http://wap.portal.example/coupons/common/userCoupons?&pagetype=android");
                } else {
                    UiUtils.startLoginActivity(getActivity());
                }
                break;

            case R.id.tv_liuliang_item1://流量管理
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    String url = "http://wap.portal.example/flowManage/flowManagePage?&pagetype=android&param=";
                    // The URL opened is whatever presenter.encryptUserParam returns for this base,
                    // not the literal itself.
                    url = presenter.encryptUserParam(url);
                    startWebActivity(url);
                } else {
                    UiUtils.startLoginActivity(getActivity());
                }
                break;

            case R.id.tv_liuliang_item2://本月用量
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    String url = "http://wap.portal.example/monthlyUsed/monthlyUsedPage?&pagetype=android&param=";
                    url = presenter.encryptUserParam(url);
                    startWebActivityForResult(url, REQUEST_UPDATE_USERINFO);
                } else {
                    UiUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.tv_liuliang_item3://兑换短信额度---》兑换话费
                startActivityAndResultToUpadte(ExchangeFlowActivity.class,REQUEST_UPDATE_USERINFO);
                break;

            case R.id.tv_liuliang_item4://赠送流量
                startActivityAndResultToUpadte(LargessFlowActivity.class,REQUEST_UPDATE_USERINFO);
                break;
        }

    }

    //直接开启Acitivity--》传递数据
    private void  startActivityAndResultToUpadte(Class<?>  cls,int requestCode){

        // Launched through the host activity, so onActivityResult fires on that activity with
        // requestCode, not on this fragment.
        Intent  intent = new Intent(getActivity(),cls);
        getActivity().startActivityForResult(intent,requestCode);/*当返回的时候统一接受返回数据*/

    }


    private void startWebActivity(String url) {
        // Same as startWebActivityForResult with REQUEST_UPDATE_USERINFO fixed; WOWebViewActivity
        // gets the address in the "url" extra.
        Intent intent = new Intent(getActivity(), WOWebViewActivity.class);
        intent.putExtra("url", url);
        getActivity().startActivityForResult(intent, REQUEST_UPDATE_USERINFO);/*当返回的时候统一接受返回数据*/
    }

    private void startWebActivityForResult(String url, int requestCode) {
        Intent intent = new Intent(getActivity(), WOWebViewActivity.class);
        intent.putExtra("url", url);
        getActivity().startActivityForResult(intent, requestCode);/*当返回的时候统一接受返回数据*/
    }


    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public FisrtHomeFragmentAdapter getFisrtHomeFragmentAdapter() {
        // Returns null until initRecyclerView has run in initData.
        return adapter;
    }

    @Override
    public void setText1(String  s) {
       // A null value leaves the previous text in place; setText2 to setText4 follow the same rule
       // for their labels.
       if (s!=null){
           tvNumItem1.setText(s);
       }

    }

    @Override
    public void setText2(String  s) {
        if (s!=null){
            tvNumItem2.setText(s);
        }
    }

    @Override
    public void setText3(String  s) {
        if (s!=null){
            tvNumItem3.setText(s);
        }
    }

    @Override
    public void setText4(String  s) {
        if (s!=null){
            tvNumItem4.setText(s);
        }
    }

    @Override
    @RequiresApi(api = 17)
    public void updateBanner(final List<BannerData> banners) {
        // A null or empty list leaves the banner exactly as it was.
        if (banners != null && banners.size() > 0) {
            List<String> imgUrls = new ArrayList<String>();
            final List<BannerData> shownBanners = new ArrayList<BannerData>();
            // Keeps only banners whose image URL starts with http, or with /resources, which gets
            // the portal host prefixed; empty and other URLs are dropped. imgUrls and shownBanners
            // grow together, so index k matches in both. Example: banners A (absolute URL), B
            // (empty), C (/resources path) give two images, A's and C's, with shownBanners [A, C].
            for (int i = 0; i < banners.size(); i++) {
                String url = banners.get(i).getImgUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http")) {
                        imgUrls.add(url);
                        shownBanners.add(banners.get(i));
                    } else if (url.startsWith("/resources")) {
                        imgUrls.add("http://wap.portal.example" + url);
                        shownBanners.add(banners.get(i));
                    }
                }
            }
            // 点击事件监听
            banner.setOnBannerClickListener(new OnBannerClickListener() {

                @Override
                public void OnBannerClick(int position) {

                    // Clicks are treated as starting at 1: position 1 opens shownBanners.get(0). The
                    // index refers to the shown banners, matching imgUrls.
                    startWebActivity(shownBanners.get(position - 1).getJumpUrl());
                }
            });

            //设置banner样式(显示圆形指示器)
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片网址或地址的集合
            banner.setImages(imgUrls);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(3000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                banner.start();
            } else {
                // Activity.isDestroyed exists only from API 17, hence the version split; from
                // there on start is skipped when the fragment has no activity or it is destroyed,
                // while older versions start unconditionally.
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    banner.start();
                }
            }
        }
    }


}
