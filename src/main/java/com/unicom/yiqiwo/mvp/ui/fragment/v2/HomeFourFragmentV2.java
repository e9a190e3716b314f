/*
 * Shows a user's rating screen: a dial made of a rotating indicator view and a CircleBar arc,
 * level, count and ranking texts, a marquee list and a second list. TrustBuyPresenter supplies the
 * data through the MarqueeView callbacks. initData sets icons, parks the indicator, builds both
 * lists empty and then asks the presenter for logged-in or logged-out data. setView turns the
 * result into a fraction that drives both dial animations. That fraction is stored so onResume can
 * snap the indicator back, and EventBus logout and user-update events reload the presenter's data.
 */
package com.unicom.yiqiwo.mvp.ui.fragment.v2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.event.LogoutEvent;
import com.unicom.yiqiwo.event.UpdateUserInfoEvent;
import com.unicom.yiqiwo.base.common.CatchErrorLinearLayoutManager;
import com.unicom.yiqiwo.base.common.WOBaseFragment;
import com.unicom.yiqiwo.bean.network.entity.CharacterBuyListBean;
import com.unicom.yiqiwo.bean.network.entity.CharacterRankBean;
import com.unicom.yiqiwo.mvp.presenter2.TrustBuyPresenter;
import com.unicom.yiqiwo.mvp.ui.adapter.FourFragmentV2Adaptrer;
import com.unicom.yiqiwo.mvp.ui.adapter.MarqueeTextAdapter;
import com.unicom.yiqiwo.mvp.ui.view.MarqueeView;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.view.AutoPollRecyclerView;
import com.unicom.yiqiwo.view.CircleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFourFragmentV2 extends WOBaseFragment<TrustBuyPresenter>
        implements MarqueeView {
    @BindView(R.id.tv_item_four_fragment_v2_1)
    TextView tvItem1;
    @BindView(R.id.tv_item_four_fragment_v2_2)
    TextView tvItem2;
    @BindView(R.id.tv_item_four_fragment_v2_3)
    TextView tvItem3;
    @BindView(R.id.tv_title_server_four_fragment_v2)
    TextView tvServer;
    @BindView(R.id.rcv_marquee_four_fragment_v2)
    AutoPollRecyclerView autoPollRecyclerView;
    @BindView(R.id.cb_four_fragment_v2)
    CircleBar circleBar;
    @BindView(R.id.view_zhizhen_four_fragment_v2)
    View viewIndicator;
    @BindView(R.id.tv_level_four_fragment_v2)
    TextView tvLevel;
    @BindView(R.id.tv_title_logo_four_fragment_v2)
    TextView tvTitle;
    @BindView(R.id.tv_count_four_fragment_v2)
    TextView tvCount;
    @BindView(R.id.tv_ranking_four_fragment_v2)
    TextView tvRanking;
    @BindView(R.id.rcv_four_fragment_v2)
    RecyclerView recyclerView;

    private MarqueeTextAdapter marqueeTextAdapter;

    private FourFragmentV2Adaptrer fragmentV2Adaptrer;

    /**
     * Last dial fraction, the count divided by 9900. It is kept so onResume can restore the
     * indicator angle without replaying the animation.
     */
    private float rate = 0;
    /**
     * Span, in degrees, of the indicator's travel. Angles are -126 plus defrees times rate, so
     * rate 0 gives -126 and rate 1 gives 126.
     */
    private float defrees = 252;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_four_v2;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy. The presenter is only assigned further
        // down, which is why the event handlers check it for null.
        EventBus.getDefault().register(this);
        CompoundDrawableUtils.setCompoundDrawable(
                getActivity(), tvTitle, R.drawable.ico_logo, 24, 24, 1111);
        CompoundDrawableUtils.setCompoundDrawable(
                getActivity(), tvServer, R.drawable.xyg_ico_jxxyfw, 14, 14, 1111);
        CompoundDrawableUtils.setCompoundDrawable(
                getActivity(), tvItem1, R.drawable.xyg_img_wjh, 30, 30, 3333);
        CompoundDrawableUtils.setCompoundDrawable(
                getActivity(), tvItem2, R.drawable.xyg_img_fdj, 30, 30, 3333);
        CompoundDrawableUtils.setCompoundDrawable(
                getActivity(), tvItem3, R.drawable.xyg_img_pz, 30, 30, 3333);

        // A zero-duration rotation with fill-after, so the indicator sits at -128 degrees before
        // any data arrives.
        startAnimation(90, -128, 0);

        LinearLayoutManager linearLayoutManager = new CatchErrorLinearLayoutManager(getActivity());
        List<CharacterBuyListBean> dataList = new ArrayList<>();
        marqueeTextAdapter = new MarqueeTextAdapter(getActivity(), R.layout.view_marquee_adapter, dataList);
        autoPollRecyclerView.setLayoutManager(linearLayoutManager);
        autoPollRecyclerView.setAdapter(marqueeTextAdapter);
        autoPollRecyclerView.setSpeed(0);//不滚动

        LinearLayoutManager manager = new CatchErrorLinearLayoutManager(getActivity());
        List<CharacterBuyListBean> list = new ArrayList<>();
        fragmentV2Adaptrer = new FourFragmentV2Adaptrer(getActivity(), R.layout.view_item_four_fragment_v2_adapter, list);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(fragmentV2Adaptrer);

        // The presenter is created after both adapters exist, so the adapter getters return them
        // when it calls back.
        HttpRequestHelper httpUtils = new HttpRequestHelper<>(getActivity(), "HomeFourFragmentV2");
        presenter = new TrustBuyPresenter(this, httpUtils);
        // Which presenter call runs depends on the login state; the update and logout event
        // handlers repeat the same two calls.
        if (WOApplication.getInstance().getUserInfo().isLogined()) {
            presenter.loadTrustBuy();
        } else {
            presenter.logoutTrustBuy();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Clearing first drops any rotation still running, so each call starts from its own
     * fromDegrees. The rotation pivots at the view's centre, fill-after keeps the final angle once
     * it ends, and a zero duration makes the change immediate.
     */
    private void startAnimation(float fromDegrees, float fronDegrees, int duration) {
        viewIndicator.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, fronDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        viewIndicator.startAnimation(rotateAnimation);
    }

    @Override
    @OnClick({R.id.tv_ranking_four_fragment_v2,
            R.id.tv_item_four_fragment_v2_1,
            R.id.tv_item_four_fragment_v2_2,
            R.id.tv_item_four_fragment_v2_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ranking_four_fragment_v2:
                // The ranking text acts only for a logged-out user, opening the login screen; a
                // logged-in tap does nothing.
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    //未登陆
                    UiUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.tv_item_four_fragment_v2_1:
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    UiUtils.openWebView(getActivity(), "http://wap.shop-portal.example/creditPurchase/view");
                } else {
                    UiUtils.startLoginActivity(getActivity());
                }

                break;
            case R.id.tv_item_four_fragment_v2_2:
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    // For a logged-in user the page opens only when the presenter's mobileAndTime
                    // value is non-empty, and that value is appended as the query parameter.
                    // Logged-out users get the same page with an empty parameter.
                    if (!TextUtils.isEmpty(presenter.getMobileAndTime())) {
                        UiUtils.openWebView(getActivity(), "http://life.shop-portal.example/loginFromPortal.html?mobileAndTime=" + presenter.getMobileAndTime());
                    }
                } else {
                    UiUtils.openWebView(getActivity(), "http://life.shop-portal.example/loginFromPortal.html?mobileAndTime=");
                }

                break;
            case R.id.tv_item_four_fragment_v2_3:
                if (WOApplication.getInstance().getUserInfo().isLogined()) {
                    // Same pattern as the second item, with the presenter's getToken value
                    // appended as the mobile parameter.
                    if (!TextUtils.isEmpty(presenter.getToken())) {
                        UiUtils.openWebView(getActivity(), "http://fq.shop-portal.example?mobile=" + presenter.getToken());
                    }
                } else {
                    UiUtils.openWebView(getActivity(), "http://fq.shop-portal.example?mobile=");
                }
                break;
        }
    }

    @Override
    public void setView(CharacterRankBean characterBean) {
        // Worked example: rpValue 4950 gives rate 0.5, so the indicator turns from -126 to 0
        // degrees over 500 ms and the arc sweeps 135 of 270 degrees. Values above 9900 are not
        // clamped, so both go past their ends.
        if (characterBean != null) {
            int count = characterBean.getRpValue();
            tvLevel.setText("V" + characterBean.getPrivilegeLevel());
            tvCount.setText(String.valueOf(count));
            // rpPnt is multiplied by 100.0 as a double, so 0.25 shows as 25.0.
            tvRanking.setText("您的品值排名" + characterBean.getRpSeq() + "位\n击败了" + characterBean.getRpPnt() * 100.0 + "%用户");

            rate = count / 9900f;
            startAnimation(-126, defrees * rate + -126, 500);//播放动画
            circleBar.setSweepAngle(270 * rate);
            circleBar.playAnimation();
        } else {
            // Without data the dial resets to rate 0: the indicator animates from -126 to -126 and
            // the arc sweeps 0. The ranking text prompts a login only when the user is logged out.
            tvLevel.setText("V0");
            tvCount.setText("");
            if (WOApplication.getInstance().getUserInfo().isLogined()) {
                tvRanking.setText("暂无数据");
            } else {
                tvRanking.setText("点击登录");
            }
            rate = 0f;
            startAnimation(-126, defrees * rate + -126, 500);//播放动画
            circleBar.setSweepAngle(270 * rate);
            circleBar.playAnimation();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Jumps to the stored angle with a zero-duration rotation; from and to are equal, so no
        // motion shows.
        startAnimation(defrees * rate + -126, defrees * rate + -126, 0);//表盘重置
    }

    @Override
    public FourFragmentV2Adaptrer getFourFragmentV2Adaptrer() {
        return fragmentV2Adaptrer;
    }

    @Override
    public MarqueeTextAdapter getMarqueeTextAdapter() {
        return marqueeTextAdapter;
    }

    /**
     * Starts the marquee list's scrolling, whose speed initData set to 0.
     */
    @Override
    public void startMarquee() {
        autoPollRecyclerView.start();
    }

    @Override
    public void setDate(List<CharacterBuyListBean> list) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both handlers run on the main thread and skip the call if initData has not yet created the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (presenter != null) {
            presenter.logoutTrustBuy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        if (presenter != null) {
            presenter.loadTrustBuy();
        }
    }
}
