/*
 * Drives the first home tab: a pull-to-refresh scroll page with a header logo that follows the
 * scroll, a shadow bar that fades in, four shortcut entries and a list fed by HomeInfoPresenter.
 * Set-up is split over the initView, initData and initListener overrides. initView prepares logo
 * layout state that the scroll listener from initListener later reuses. initData builds the
 * adapter before the presenter, so the presenter can reach it through the HomeV3View getters.
 * EventBus registration in initData is undone in onDestroy, and web-home-page events trigger a
 * user-info refresh.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.event.WebHomePageEvent;
import com.unicom.yiqiwo.base.common.CatchErrorLinearLayoutManager;
import com.unicom.yiqiwo.base.common.WOBaseFragment;
import com.unicom.yiqiwo.bean.network.entity.DefaultBean;
import com.unicom.yiqiwo.listener.ScrollViewListener;
import com.unicom.yiqiwo.mvp.presenter2.HomeInfoPresenter;
import com.unicom.yiqiwo.mvp.ui.activity.LoginActivity;
import com.unicom.yiqiwo.mvp.ui.activity.MyAssetActivity;
import com.unicom.yiqiwo.mvp.ui.activity.WoMainActivityV2;
import com.unicom.yiqiwo.mvp.ui.adapter.FirstHomeFragmentV3Adapter;
import com.unicom.yiqiwo.mvp.ui.view.HomeV3View;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.LogUtils;
import com.unicom.yiqiwo.view.ObservableScrollView;
import com.unicom.yiqiwo.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFirstFragmentV2 extends WOBaseFragment<HomeInfoPresenter>
        implements HomeV3View {

    @BindView(R.id.ll_logo_home_fragment_v2)
    LinearLayout llLogo;
    @BindView(R.id.ll_logo2_home_fragment_v2)
    LinearLayout llLogo2;
    @BindView(R.id.view_shadow_bg_home_fragment_v2)
    View shadowView;
    @BindView(R.id.scrollview_home_fragment_v2)
    ObservableScrollView scollview;
    @BindView(R.id.refresh_layout_home_fragment_v2)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.tv_liuliang_item1_main_fragment_v2)
    TextView tvFunction1;
    @BindView(R.id.tv_liuliang_item2_main_fragment_v2)
    TextView tvFunction2;
    @BindView(R.id.tv_liuliang_item3_main_fragment_v2)
    TextView tvFunction3;
    @BindView(R.id.tv_liuliang_item4_main_fragment_v2)
    TextView tvFunction4;
    @BindView(R.id.tv_title_logo_home_fragment_v2)
    TextView tvTitleLogo;
    @BindView(R.id.rcv_home_fragment_v2)
    RecyclerView recyclerView;
    private FirstHomeFragmentV3Adapter adapter;
    private HttpRequestHelper httpUtils;
    /**
     * Top margin, in pixels, that the logo starts at: status bar height plus 40 dp. The scroll
     * listener subtracts the scroll offset from it.
     */
    private int logoTop;
    /**
     * The logo's own layout params, fetched once in initView and changed in place by the scroll
     * listener before each setLayoutParams call.
     */
    private RelativeLayout.LayoutParams layoutParamsLogo;
    private int statusBarHeight;
    /**
     * Tracks whether the shadow view has been made visible, so setVisibility runs only on the
     * first non-zero scroll after a return to the top.
     */
    private boolean isVisibility = false;
    /**
     * True once the logo is pinned at the minimum margin, so further scrolling past that point
     * does not reapply the same params.
     */
    private boolean isTop = false;
    @BindView(R.id.rl_head_toolbar_main_fragment_v2)
    RelativeLayout relativeLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_first_home_v2;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);

        // The application's active flag picks one of two icon sets for the four shortcuts. Only
        // the active set relabels the fourth entry, and onClick reads the same flag to decide what
        // that entry opens.
        if (WOApplication.getInstance().getActive()){
            CompoundDrawableUtils.setCompoundDrawable(
                    getActivity(), tvFunction1, R.drawable.kuang, 35, 35, 3333);

            CompoundDrawableUtils.setCompoundDrawable(
                    getActivity(), tvFunction2, R.drawable.huan, 35, 35, 3333);

            CompoundDrawableUtils.setCompoundDrawable(
                    getActivity(), tvFunction3, R.drawable.jie, 35, 35, 3333);

            CompoundDrawableUtils.setCompoundDrawable(
                    getActivity(), tvFunction4, R.drawable.wo17, 35, 35, 3333);


            tvFunction4.setText("活动");
        }else {
            CompoundDrawableUtils.setCompoundDrawable(
                    getActivity(), tvFunction1, R.drawable.ico_zichan, 35, 35, 3333);

            CompoundDrawableUtils.setCompoundDrawable(
                    getActivity(), tvFunction2, R.drawable.ico_liuliang, 35, 35, 3333);

            CompoundDrawableUtils.setCompoundDrawable(
                    getActivity(), tvFunction3, R.drawable.ico_qianbao, 35, 35, 3333);

            CompoundDrawableUtils.setCompoundDrawable(
                    getActivity(), tvFunction4, R.drawable.ico_womei, 35, 35, 3333);

        }



        shadowView.setVisibility(View.GONE);//默认隐藏
        llLogo.setVisibility(View.GONE);//默认隐藏
        // With density d, logoTop is statusBarHeight + 40·d px; for example, at density 3 with a
        // 72 px status bar it is 192 px.
        logoTop = statusBarHeight + DensityUtils.dpToPx(getActivity(), 40);
        // The margin is written into the params object the view holds, so it takes effect at the
        // view's next layout without a setLayoutParams call here.
        layoutParamsLogo = (RelativeLayout.LayoutParams) llLogo.getLayoutParams();
        layoutParamsLogo.setMargins(0, logoTop, 0, 0);


        // Making the toolbar focusable in touch mode and requesting focus gives it the initial
        // focus.
        relativeLayout.setFocusable(true);
        relativeLayout.setFocusableInTouchMode(true);
        relativeLayout.requestFocus();

    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy; onWebHomePageEvent receives events only
        // between these two calls.
        EventBus.getDefault().register(this);
        httpUtils = new HttpRequestHelper<>(getActivity(), "HomeFirstFragmentV2");
        //初始化RecyclerView
        initRecyclerView();

        // Created after initRecyclerView so that getFisrtHomeFragmentAdapter already returns the
        // adapter when the presenter is handed this view.
        presenter = new HomeInfoPresenter(this, httpUtils);
        // User info is loaded only for a logged-in user, while the next page of list data is
        // loaded either way.
        if (WOApplication.getInstance().getUserInfo().isLogined()) {
            presenter.loadUserInfo();
        }
        presenter.loadNextPage();
    }

    private void initRecyclerView() {
        // The adapter starts with an empty list; this fragment adds no rows itself, and
        // getFisrtHomeFragmentAdapter exposes the adapter through the view interface.
        List<DefaultBean> dateList = new ArrayList<>();
        adapter = new FirstHomeFragmentV3Adapter(getActivity(), R.layout.item_adapter_first_home_fragment_v3, dateList);
        CatchErrorLinearLayoutManager linearLayoutManager = new CatchErrorLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        //顶部title透明渐变
        final int headerHeight = DensityUtils.dpToPx(getActivity(), 150);
        final int logoHeight = DensityUtils.dpToPx(getActivity(), 40);
        // Scroll distance over which the shadow's alpha rises from 0 to 255: the 150 dp header
        // minus the status bar minus the 40 dp logo height.
        final int maxHeightLogo = headerHeight - statusBarHeight - logoHeight;
        // Smallest top margin the logo can reach: 8 dp below the status bar. Since logoTop is 40
        // dp plus the status bar, the logo follows the content for the first 32 dp of scroll and
        // is pinned after that.
        final int minHeightLogo = DensityUtils.dpToPx(getActivity(), 8) + statusBarHeight;
        scollview.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                LogUtils.debug("aaaaaa", "y=" + String.valueOf(y));

                int offset = logoTop - y;
                LogUtils.debug("aaaaaa", "offset=" + String.valueOf(offset));

                // At the very top llLogo2 is shown instead of llLogo; any non-zero scroll swaps
                // them.
                if (y == 0) {
                    llLogo2.setVisibility(View.VISIBLE);
                    llLogo.setVisibility(View.GONE);
                } else {
                    llLogo2.setVisibility(View.GONE);
                    llLogo.setVisibility(View.VISIBLE);
                }

                // Example at density 3 with no status bar: logoTop is 120 and minHeightLogo is 24.
                // At y = 60 the offset is 60 and the margin tracks it; at y = 100 the offset is
                // 20, so the logo is pinned at 24.
                if (offset >= minHeightLogo) {
                    layoutParamsLogo.setMargins(0, offset, 0, 0);
                    llLogo.setLayoutParams(layoutParamsLogo);
                    isTop = false;
                } else {
                    // isTop makes the pinned params apply once per crossing instead of on every
                    // scroll event; it resets when the offset climbs back to the minimum or above.
                    if (!isTop) {
                        layoutParamsLogo.setMargins(0, minHeightLogo, 0, 0);
                        llLogo.setLayoutParams(layoutParamsLogo);
                        isTop = true;
                    }
                }

                // Integer arithmetic: with maxHeightLogo at 330 px, y = 165 gives alpha 127. Once
                // y passes maxHeightLogo the alpha exceeds 255, so the branch below is skipped and
                // the shadow keeps its last alpha.
                int alpha = y * 255 / maxHeightLogo;
                if (y == 0) {
                    // Returning to the top hides the shadow and clears isVisibility, so the next
                    // scroll shows it again.
                    shadowView.setVisibility(View.GONE);
                    isVisibility = false;
                } else if (alpha <= 255) {
                    if (!isVisibility) {
                        shadowView.setVisibility(View.VISIBLE);
                        isVisibility = true;
                    }
                    shadowView.getBackground().setAlpha(alpha);
                }
            }
        });


        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-to-refresh mirrors initData: user info is requested only when logged in,
                // server info always.
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    presenter.requestUserInfo();
                }
                presenter.requestServerInfo();
            }

            // Pulling up to load more triggers no action.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    @Override
    @OnClick({R.id.tv_liuliang_item1_main_fragment_v2,
            R.id.tv_liuliang_item2_main_fragment_v2,
            R.id.tv_liuliang_item3_main_fragment_v2,
            R.id.tv_liuliang_item4_main_fragment_v2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_liuliang_item1_main_fragment_v2:
                //我的资产
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    startActivity(MyAssetActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_liuliang_item2_main_fragment_v2:
                ((WoMainActivityV2) getActivity()).getFragmentTabHost().setCurrentTab(1);
                break;
            case R.id.tv_liuliang_item3_main_fragment_v2:
                // Opens a fixed web page in the app's web view.
                UiUtils.openWebView(getActivity(), "https://8.promo-portal.example/pop-act/h5/index.html");
                break;
            case R.id.tv_liuliang_item4_main_fragment_v2:
                // Uses the same active flag as initView. When active, the fourth entry opens the
                // application's current URL and does nothing if that URL is empty; otherwise it
                // opens a fixed web page.
                if (WOApplication.getInstance().getActive()) {
                    String currentUrl = WOApplication.getInstance().getCurrentUrl();
                    if (!TextUtils.isEmpty(currentUrl)) {
                        UiUtils.openWebView(getActivity(), currentUrl);
                    }
                } else {
                    UiUtils.openWebView(getActivity(), "http://inf.carrier-service.example/serviceOnline/mobileServiceOnline/index.do");
                }

                break;
        }
    }

    /**
     * Overload taking a class: builds an explicit Intent for it and passes that Intent to the
     * Fragment's own startActivity(Intent).
     */
    private void startActivity(Class<?> name) {
        Intent intent = new Intent(getActivity(), name);
        startActivity(intent);
    }

    @Override
    public PullToRefreshLayout getPullToRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Returns the adapter built in initRecyclerView; it is null until initData has run.
     */
    @Override
    public FirstHomeFragmentV3Adapter getFisrtHomeFragmentAdapter() {
        return adapter;
    }

    /**
     * Delivered on the main thread. Unlike onRefresh, this handler requests user info without
     * checking the login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebHomePageEvent(WebHomePageEvent model) {
        presenter.requestUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event delivery set up in initData; without this, EventBus would keep a
        // reference to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
