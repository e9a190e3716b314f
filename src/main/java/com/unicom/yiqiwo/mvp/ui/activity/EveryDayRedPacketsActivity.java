/*
 * Runs the daily red packet screen, acting as the RedPacketView that RedPacketPresenter is given.
 * initData sets up an auto-polling list with an empty adapter, builds the presenter and asks it to
 * load the red packet screen and the user's records. The view callbacks take results back:
 * startScroll fills and starts the list, setBgAfterOpen and startAnimation show an opened packet,
 * setResult shows the prize, and startActivity opens MyRedPacketActivity with the records. onClick
 * opens a packet through the presenter, or, for the "my red packets" button, checks login first
 * and opens the login screen when the user is not logged in.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.base.common.CatchErrorLinearLayoutManager;
import com.unicom.yiqiwo.bean.network.data.FlowRedPacketInfoData;
import com.unicom.yiqiwo.bean.network.data.GetUserRecordData;
import com.unicom.yiqiwo.mvp.presenter.RedPacketPresenter;
import com.unicom.yiqiwo.mvp.ui.adapter.RedPacketAdapter;
import com.unicom.yiqiwo.mvp.ui.view.RedPacketView;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.view.AutoPollRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EveryDayRedPacketsActivity extends CanBackActivity implements RedPacketView {

    @BindView(R.id.ll_red_packet_bg_activity)
    LinearLayout llRedPacketBg;//整个背景
    @BindView(R.id.rcv_red_packet_activity)
    AutoPollRecyclerView rcvRedPacketActivity;//放滚动View
    @BindView(R.id.btn_open_red_packet_activity)
    Button btnOpen;//打开按钮
    @BindView(R.id.tv_result_open_animation)
    LinearLayout llAnimation;//结果动画区域
    @BindView(R.id.tv_result_red_packet)
    TextView tvResult;//获奖流量
    @BindView(R.id.tv_my_red_packet_activity)
    TextView tvMyRedPacketBtn;//我的红包按钮

    /**
     * Starts with an empty list and is refilled by startScroll.
     */
    private RedPacketAdapter adapter;
    /**
     * The same object as the inherited presenter field, held here already cast so its red packet
     * methods can be called.
     */
    private RedPacketPresenter everyDayRedPacketPresenter;

    @Override
    protected View onCreateContentView() {
        setTitle(getResources().getString(R.string.every_day_red_packet));
        View view = View.inflate(this, R.layout.activity_everyday_redpacket, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // The adapter has to exist before the presenter loads anything, because startScroll writes
        // straight into it.
        initRecyclerView();
        HttpRequestHelper httpHelper = new HttpRequestHelper<>(this, "EveryDayRedPacketsActivity");
        presenter = new RedPacketPresenter(this, httpHelper);
        // The base class gets the presenter through the inherited field, and this cast copy avoids
        // casting on every call.
        everyDayRedPacketPresenter = (RedPacketPresenter) presenter;
//      加载免流界面
        everyDayRedPacketPresenter.loadFlowRedPacket();
//      加载用户的几条免流红包记录
        everyDayRedPacketPresenter.loadRedPacketRecords();
    }

    private void initRecyclerView() {
        ArrayList<FlowRedPacketInfoData> data = new ArrayList<>();
        adapter = new RedPacketAdapter(this, R.layout.view_item_red_packet_recyclerview, data);
        // Installed before the adapter so the list has a layout manager when items arrive.
        CatchErrorLinearLayoutManager layoutManager = new CatchErrorLinearLayoutManager(this);
        rcvRedPacketActivity.setLayoutManager(layoutManager);
        rcvRedPacketActivity.setAdapter(adapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void startScroll(List<FlowRedPacketInfoData> fiveRecordList) {
        adapter.setData(fiveRecordList);
        rcvRedPacketActivity.start();
    }

    @Override
    public void setBgAfterOpen() {
        llRedPacketBg.setBackgroundResource(R.drawable.after_open_red_packet);
        btnOpen.setVisibility(View.INVISIBLE);
        btnOpen.setEnabled(false);
    }

    @Override
    public void setResult(String result) {
        tvResult.setText(result);
    }

    @Override
    public void startAnimation() {
        // Moves the result area from 150 dp below its place up to where it belongs, with no
        // horizontal move; the dp value is turned into pixels for this device.
        TranslateAnimation animation = new TranslateAnimation(0,
                0, DensityUtils.dpToPx(this, 150.0F), 0);
        animation.setDuration(1000);//设置动画持续时间
        animation.setFillAfter(true);//动画结束后保持最终状态
        llAnimation.startAnimation(animation);
    }

    @Override
    public void startActivity(List<GetUserRecordData> datas) {
        Intent intent = new Intent(this, MyRedPacketActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs a Serializable list such as ArrayList; any other kind of list throws
        // ClassCastException here. MyRedPacketActivity reads it back under the key "datas".
        bundle.putSerializable("datas", (Serializable) datas);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void startLoginActivity() {
        UiUtils.startLoginActivity(this);
    }

    @OnClick({R.id.btn_open_red_packet_activity, R.id.tv_my_red_packet_activity})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_open_red_packet_activity:
                everyDayRedPacketPresenter.openRedPacket();
                break;
            case R.id.tv_my_red_packet_activity:
                // The records screen needs a logged-in user, so a logged-out user is sent to login
                // and this click does nothing else.
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    startLoginActivity();
                    return;
                }
                // Uses whatever records the presenter holds now, which come from
                // loadRedPacketRecords started in initData.
                startActivity(everyDayRedPacketPresenter.getUserRecords());
                break;
        }
    }

}
