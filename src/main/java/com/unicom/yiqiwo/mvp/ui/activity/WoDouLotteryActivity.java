/*
 * Runs a six-sector prize wheel. A start tap checks login, balance and remaining draws, then spins
 * the wheel image in 60-degree steps while a background thread waits 1.5 s and asks the presenter
 * to draw. The presenter reports back through the view callbacks, chiefly setLotteryResult, which
 * picks the stopping sector or aborts the spin. Each step's animation-end listener chains the next
 * step and lengthens it by 50 ms once a result is known. It stops when a step ends on the prize's
 * angle, then shows a prize dialog. startDegree, endDegree, time, isGetResult, canStop, isSpinning
 * and result form the shared spin state: onClick resets it, and the listener and setLotteryResult
 * advance it.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.base.common.CatchErrorLinearLayoutManager;
import com.unicom.yiqiwo.bean.network.data.UserWoDouHistoryData;
import com.unicom.yiqiwo.bean.network.entity.WoDouPrizeBean;
import com.unicom.yiqiwo.mvp.presenter.WoDouLotteryPresenter;
import com.unicom.yiqiwo.mvp.ui.adapter.LotteryRecordAdapter;
import com.unicom.yiqiwo.mvp.ui.view.WoDouLotteryView;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.view.AutoPollRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 沃豆抽奖页面activity
 */

public class WoDouLotteryActivity extends CanBackActivity implements WoDouLotteryView {

    /**
     * Set in initData and null before that; onClick reads the balance and draw count from it.
     */
    private WoDouLotteryPresenter douLotteryActivityPresenter;
    @BindView(R.id.tv_rule_wodou_lottery_activity)
    TextView tvRule;
    @BindView(R.id.tv_have_count_wodou)
    TextView tvHave;
    @BindView(R.id.tv_title_wodou_lottery)
    TextView tvTitle;
    @BindView(R.id.rcv_wo_dou_record)
    AutoPollRecyclerView rcvWoDouRecord;
    @BindView(R.id.iv_zhuanpan)
    ImageView ivZhuanpan;
    @BindView(R.id.iv_btn_start_lottery)
    ImageView btnStartLottery;
    @BindView(R.id.tv_remain_count_wodou)
    TextView tvRemainCountWodou;
    @BindView(R.id.tv_wodouchou_lottery_bg)
    ImageView tvWodouchouLotteryBg;


    /**
     * Prize history from setUserPrizeHistory, handed to MyPrizeActivity as a Serializable extra;
     * being an ArrayList is what makes that cast valid.
     */
    private List<UserWoDouHistoryData> datas = new ArrayList<UserWoDouHistoryData>();
    private LotteryRecordAdapter lotteryRecordAdapter;

    /**
     * Set by setLotteryResult; while it is false the wheel keeps stepping at a constant speed.
     */
    private boolean isGetResult = false;
    /**
     * Start and end angle, in degrees, of the current 60-degree step; endDegree climbs to 360
     * before startDegree wraps back to 0.
     */
    private int startDegree = 0;
    private int endDegree = 60;

    /**
     * Duration in ms of the next step. It starts at 100 and grows by 50 per step once a result is
     * in, and the wheel can stop only once it reaches 500.
     */
    private int time = 100;

    /**
     * Cleared when the wheel has stopped or the draw failed, so a late animation end starts no
     * further step.
     */
    private boolean canStop = true;

    /**
     * True from a start tap until the wheel stops on the prize.
     */
    private boolean isSpinning = false;

    /**
     * Index into prizes and prizeAngle of the sector to stop on; it stays 4 until setLotteryResult
     * maps a server result.
     */
    private int result = 4;

    private String[] prizes = new String[]{"170个沃豆", "17M流量", "谢谢参与", "17个沃豆", "170M流量", "再抽一次"};

    /**
     * prizeAngle[i] is the endDegree at which a step ends on prizes[i]; for example, result 0
     * stops when a step ends at 360.
     */
    private int[] prizeAngle = new int[]{360, 300, 240, 180, 120, 60}; //六种奖品对应的角度

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Fast phase: below 500 ms per step the wheel never stops. Without a result each step
            // stays at 100 ms. With one, steps lengthen to 150, 200 and so on up to 500, which is
            // eight steps before the slow phase.
            if (time < 500) {
                if (!isGetResult) {
                    startDegree = endDegree;
                    // Wrapping at a full turn keeps angles within 0..360 so they can be matched
                    // against prizeAngle.
                    if (startDegree == 360) {
                        startDegree = 0;
                    }
                    endDegree = startDegree + 60;
                    startLottery(startDegree, endDegree, time, ivZhuanpan);
                } else {
                    time += 50;
                    startDegree = endDegree;
                    if (startDegree == 360) {
                        startDegree = 0;
                    }
                    endDegree = startDegree + 60;
                    startLottery(startDegree, endDegree, time, ivZhuanpan);
                }
            } else {
                // Slow phase: endDegree still holds the angle where the step just ended, so it is
                // compared with the target before it advances. For example, with result 3 (target
                // 180), a step ending at 120 or 240 runs another step and one ending at 180 stops
                // the wheel.
                if (canStop) {
                    startDegree = endDegree;
                    if (startDegree == 360) {
                        startDegree = 0;
                    }
                    if (endDegree > prizeAngle[result]) {
                        time += 50;
                        endDegree = startDegree + 60;
                        startLottery(startDegree, endDegree, time, ivZhuanpan);
                    } else if (endDegree == prizeAngle[result]) {
                        showLotteryDialog("中奖啦");
                        canStop = false;
                        // Marks the spin finished so the start button works again.
                        isSpinning = false;
                    } else {
                        time += 50;
                        endDegree = startDegree + 60;
                        startLottery(startDegree, endDegree, time, ivZhuanpan);
                    }
                }
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * 子类去实现该方法构建自己的布局
     *
     * @return 自定义的布局
     */
    @Override
    protected View onCreateContentView() {
        setTitle(getResources().getString(R.string.wodou_lottery_title));
        View view = View.inflate(this, R.layout.activity_wodou_lottery, null);
        // Binding must come before setView, which uses the bound views.
        ButterKnife.bind(this, view);
        setView();
        return view;
    }

    private void setView() {
        ViewGroup.LayoutParams params = tvWodouchouLotteryBg.getLayoutParams();
        // The background image's height is set to the screen width in pixels.
        params.height = getResources().getDisplayMetrics().widthPixels;
        tvWodouchouLotteryBg.setLayoutParams(params);

        CompoundDrawableUtils.setCompoundDrawable(this, tvRule, R.drawable.wdcj_bg4, DensityUtils.dp2px(this, 4f), DensityUtils.dp2px(this, 7f), 1111);
        tvHave.setFocusable(true);
        tvHave.setFocusableInTouchMode(true);
        tvHave.requestFocus();

        ArrayList<WoDouPrizeBean> list = new ArrayList<>();

        // The adapter starts empty; updateListData fills it once records arrive.
        lotteryRecordAdapter = new LotteryRecordAdapter(this, R.layout.view_item_wodou_lottery_recyclerview, list);
        CatchErrorLinearLayoutManager linearLayoutManager = new CatchErrorLinearLayoutManager(this);
        rcvWoDouRecord.setLayoutManager(linearLayoutManager);
        rcvWoDouRecord.setAdapter(lotteryRecordAdapter);
    }

    @Override
    public void updateListData(List<WoDouPrizeBean> list) {
        // A null or empty list keeps the current records and does not start scrolling.
        if (list != null && list.size() > 0) {
            lotteryRecordAdapter.setData(list);
            rcvWoDouRecord.start();
        }
    }

    @Override
    public void setTvText(int haveCount, int remainCount) {
        tvHave.setText("您拥有:" + haveCount + "个沃豆");
        tvRemainCountWodou.setText("剩余抽奖次数:" + remainCount);
    }

    @Override
    public void setLotteryResult(boolean isGetResult, int result) {
        // Stored first so the animation listener sees the outcome at its next step end.
        this.isGetResult = isGetResult;
        if (!isGetResult) {
            // The draw failed: the wheel stops after the current step and can be started again.
            canStop = false;
            // A time of 500 sends the next step end into the slow phase, where a false canStop
            // ends the chain without a dialog.
            time = 500;
            isSpinning = false;
            return;
        }
        // Maps the server's 1–6 result to a sector index; for example, 2 gives index 5. Any other
        // value keeps the previous index.
        switch (result) {
            case 1:
                this.result = 0;//表示第1种情况，即170个沃豆，对应位置为第0个
                break;
            case 2:
                this.result = 5;//表示第2种情况，再抽一次，对应位置为第5个
                break;
            case 3:
                this.result = 4;//表示第3种情况，170M流量，对应位置为第4个
                break;
            case 4:
                this.result = 3;//表示第4种情况，17个沃豆，对应位置为第3个
                break;
            case 5:
                this.result = 2;//表示第5种情况，谢谢参与，对应位置为第2个
                break;
            case 6:
                this.result = 1;//表示第6种情况，17M流量，对应位置为第1个
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserPrizeHistory(List<UserWoDouHistoryData> list) {
        // Replaces the contents rather than the list object, because this same list is handed to
        // MyPrizeActivity; list must not be null, since addAll throws on null.
        datas.clear();
        datas.addAll(list);
    }

    @Override
    public void setCostWoDouCount(String count) {
        String s = "每次抽奖花费" + count + "沃豆";
        SpannableString spannableString = new SpannableString(s);
        // Both spans cover characters 6 and 7, the two positions right after the six-character
        // prefix, where count begins.
        spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(this, 20f)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannableString);
    }

    @Override
    public void startLoginActivity() {
        UiUtils.startLoginActivity(this);
    }

    /**
     * 通过此方法可以使 Fragment/Activity/View 获取初始数据
     */
    @Override
    public void initData() {
        // The presenter gets this activity as its view plus a request helper tagged with the
        // activity name, then starts both loads.
        douLotteryActivityPresenter = new WoDouLotteryPresenter(this, new HttpRequestHelper<>(this, "WoDouLotteryActivity"));
        douLotteryActivityPresenter.loadLotteryInfo();
        douLotteryActivityPresenter.loadDrawRecords();
    }

    /**
     * 通过此方法可以使 Fragment/Activity/View 获取 Listener
     */
    @Override
    public void initListener() {

    }

    @Override
    @OnClick({R.id.iv_btn_start_lottery, R.id.tv_btn_my_prize})
    public void onClick(View view) {
        // super.onClick runs for every click, before the id checks.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_btn_start_lottery:
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    startLoginActivity();
                    return;
                }
                // Starting needs a presenter balance of at least 50, checked before the draw
                // count.
                if (douLotteryActivityPresenter.getIntegralAccount() < 50) {
                    showUsedDialog("温馨提示", "您剩余的沃豆数量不足，无法抽奖");
                    return;
                }
                if (douLotteryActivityPresenter.getDrawCount() == 0) {
                    showUsedDialog("温馨提示", "您今天的抽奖次数已用完,请明天再来");
                    return;
                }
                // Ignores taps while a spin runs, so only one step chain and one draw request
                // exist at a time.
                if (isSpinning) {
                    return;
                }
                // Every spin field is reset before the first step; values left from a previous
                // spin would otherwise start it mid-turn or already in the slow phase.
                isSpinning = true;
                canStop = true;
                startDegree = 0;
                endDegree = 60;
                time = 100;
                isGetResult = false;

                startLottery(startDegree, endDegree, time, ivZhuanpan);

                // The wheel spins for about fifteen 100 ms steps before the draw request; draw is
                // then called on this background thread, not the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            douLotteryActivityPresenter.draw();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.tv_btn_my_prize://我的奖品按钮
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    startLoginActivity();
                    return;
                }
                // Without history records the button does nothing.
                if (datas == null || datas.size() <= 0) {
                } else {
                    Intent intent = new Intent(this, MyPrizeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("datas", (Serializable) datas);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    private void startLottery(float from, float to, int time, ImageView zhuanpan) {
        // Clears the previous step's animation before the next one starts.
        zhuanpan.clearAnimation();
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(time);
        animation.setAnimationListener(animationListener);
        animation.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the image at the step's end angle, so the next step, which starts from
        // that angle, shows no jump.
        animation.setFillAfter(true);
        zhuanpan.startAnimation(animation);
    }

    /**
     * 自定义弹出框
     */

    public void showLotteryDialog(String title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.view_dialog_get_award, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_dialog_get_award);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content_dialog_my_award);
        tvTitle.setText(title);
        // Reads the result field, so the dialog names the sector the wheel stopped on.
        tvContent.setText(getSpannableString(result));


        builder.setView(view);
        final AlertDialog dialog = builder.create();
        //确认按钮点击事件
        view.findViewById(R.id.tv_btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //我的奖品按钮点击事件
        view.findViewById(R.id.tv_btn_dialog_my_award).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (datas == null || datas.size() <= 0) {
                } else {
                    Intent intent = new Intent(WoDouLotteryActivity.this, MyPrizeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("datas", (Serializable) datas);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        //控制:在activityonDestroy()后，不再显示AlertDialog
        if (Build.VERSION.SDK_INT < 17) {
            dialog.show();
        } else {
            if (!isDestroyed()) {
                dialog.show();
            }
        }
    }

    /**
     * 已用完对话框
     */
    public void showUsedDialog(String title, String content) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.view_dialog_flow, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_dialog_flow);
        tvTitle.setBackgroundResource(R.drawable.wdcj_bg);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content_dialog);
        tvTitle.setText(title);
        tvContent.setText(content);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.tv_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //控制:在activityonDestroy()后，不再显示AlertDialog
        if (Build.VERSION.SDK_INT < 17) {
            dialog.show();
        } else {
            if (!isDestroyed()) {
                dialog.show();
            }
        }
    }

    /**
     * 动态设置获得奖品名称
     */
    private SpannableString getSpannableString(int result) {
        // The red 20sp spans run from the end of the prefix to the start of the closing sentence,
        // covering the prize name and its two newlines.
        String s = "在一起沃大转盘活动中获得\n" + prizes[result] + "\n奖品已放到您的沃豆账户,感谢参与!";
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), "在一起沃大转盘活动中获得".length(), s.indexOf("奖品已放"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(this, 20f)), "在一起沃大转盘活动中获得".length(), s.indexOf("奖品已放"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
