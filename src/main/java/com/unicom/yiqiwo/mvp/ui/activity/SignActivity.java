/*
 * Builds the daily sign-in screen and acts as the view side of SignPresenter. initData clears the
 * streak row and totals to zero, points the calendar at today, asks the presenter for the sign-in
 * counts and sets up the lottery grid; the presenter then pushes results back through the
 * SignInView setters. Tapping the sign button either opens login or asks the presenter to sign in.
 * The nine-cell lottery grid is animated by a runnable posted to the activity's handler:
 * startLottery begins a fast clockwise loop, stopLottery supplies the target and prize and makes
 * the loop slow down, and the loop ends by showing a prize dialog whose confirm button resets the
 * adapter and refreshes the counts.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.base.common.CatchErrorGridLayoutManager;
import com.unicom.yiqiwo.mvp.presenter.SignPresenter;
import com.unicom.yiqiwo.mvp.ui.adapter.LotteryGridAdapter;
import com.unicom.yiqiwo.mvp.ui.view.SignInView;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.ImageLoader2;
import com.unicom.yiqiwo.view.CalendarView;

import java.util.Arrays;
import java.util.Calendar;

public class SignActivity extends CanBackActivity implements SignInView {
    @BindView(R.id.calendarview_sign_activity)
    CalendarView calendarView;
    @BindView(R.id.rcv_grid_lottery)
    RecyclerView rcvLottery;
    @BindView(R.id.tv_had_signed_days)
    TextView tvHadSignedDays;
    @BindView(R.id.tv_have_flow_sign_activity)
    TextView tvHaveFlow;
    @BindView(R.id.tv_have_wodou_sign_activity)
    TextView tvHaveWodou;
    @BindView(R.id.tv_rule_activity)
    TextView tvRule;
    @BindView(R.id.tv_des_signed_activity)
    TextView tvDes;
    @BindView(R.id.tv_sign_activity)
    TextView tvSign;
    @BindView(R.id.iv_title_lottery_activity)
    ImageView ivLotteryTitle;
    @BindView(R.id.ll_tv_container_signed_activity)
    LinearLayout llTvsContainer;
    @BindView(R.id.view_divider_normal_activity)
    View viewDividerNormal;
    @BindView(R.id.view_divider_signed_activity)
    View viewDividerSigned;


    /**
     * Only carries the lottery runnables; handleMessage adds nothing, and each
     * removeCallbacksAndMessages(null) call in this class clears that loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Ring order of the outer cells in the 3-column, 9-item grid, clockwise from the top-left;
     * selectPosition and lotteryPosition index this array, not the adapter, so the centre cell 4
     * is never highlighted.
     */
    private int[] positions = new int[]{
            0, 1, 2, 5, 8, 7, 6, 3
    };
    /**
     * Current index into positions; wraps from 7 back to 0.
     */
    private int selectPosition = 0;
    /**
     * Milliseconds between highlight steps; starts at 100 and grows by 50 per step once
     * stopLottery is set.
     */
    private int delayedTime = 100;

    /**
     * Set once a result has arrived; from then on each step slows down.
     */
    private boolean stopLottery = false;
    /**
     * Becomes true once the delay passes 500 ms, after which the loop ends on the next step that
     * lands on lotteryPosition.
     */
    private boolean timeToStop = false;
    private int lotteryPosition;
    private String prize;
    private LotteryGridAdapter adapter;

    private SignPresenter signActivityPresenter;
    private HttpRequestHelper httpUtils;


    public SignActivity() {
    }

    @Override
    protected View onCreateContentView() {
        setTitle(getResources().getString(R.string.sign_title));
        View view = View.inflate(this, R.layout.activity_sign, null);
        // Binds the annotated fields to the inflated view; every method here that touches those
        // fields depends on this having run first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // Clears the streak row before the presenter's reply arrives.
        setSignStatus(0);

        initTextView();

        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added: March comes back as 2 and is passed as 3.
        calendarView.setCurrentDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));

        httpUtils = new HttpRequestHelper(this, SignActivity.class.getSimpleName());
        presenter = new SignPresenter(this, this, httpUtils);
        // Typed reference to the inherited presenter field so SignPresenter calls need no cast.
        signActivityPresenter = (SignPresenter) presenter;
        signActivityPresenter.requestSignNum();

        // Must come after httpUtils is created, because the lottery adapter receives that same
        // helper.
        setLotteryViews();
    }

    /**
     * Writes zero placeholders in the same formats the setters use later, so the layout is filled
     * before data arrives.
     */
    private void initTextView() {
        tvHadSignedDays.setText(Html.fromHtml("<font color=#ffffff>本月已累计签到"
                + "<span><font color=#2269D5>&nbsp;" + 0 + "&nbsp;<span><font color=#ffffff>天"));

        SpannableString flowSpannable = getSpannableString("累计获得\n\t" + 0 + "M流量", "M流量");
        tvHaveFlow.setText(flowSpannable);

        SpannableString wodouSpannable = getSpannableString("累计获得\n\t" + 0 + "个沃豆", "个沃豆");
        tvHaveWodou.setText(wodouSpannable);
    }


    private void setLotteryViews() {
        //设置抽奖图标
        ImageLoader2.loadImage(this, "http://wap.portal.example/resources/index/images/sign/acctle.png", ivLotteryTitle);

        CatchErrorGridLayoutManager layoutManager = new CatchErrorGridLayoutManager(this, 3);
        // Nine empty entries give the 3x3 grid its cells; what each cell shows is left to the
        // adapter.
        String[] data = new String[]{"", "", "", "", "", "", "", "", ""};
        adapter = new LotteryGridAdapter(this, R.layout.view_item_lottery_grid, Arrays.asList(data), httpUtils);

        rcvLottery.setLayoutManager(layoutManager);
        rcvLottery.setAdapter(adapter);

        // 规则文字旁的图标
        CompoundDrawableUtils.setCompoundDrawable(this, tvRule, R.drawable.qiandao_guize, 9, 13, 1111);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setSignBtnText(String text) {
        // Shows the supplied text and disables the button, unlike setIsSigned, which can enable it
        // again.
        tvSign.setText(text);
        tvSign.setEnabled(false);
    }

    @Override
    public void setHadSignedTvText(String num) {
        String text = "<font color=#ffffff>本月已累计签到"
                + "<span><font color=#2269D5>&nbsp;" + num + "&nbsp;<span><font color=#ffffff>天";
        tvHadSignedDays.setText(Html.fromHtml(text));
    }

    @Override
    public void setFlowTvText(String flow) {
        SpannableString flowSpannable = getSpannableString("累计获得\n\t" + flow + "M流量", "M流量");
        tvHaveFlow.setText(flowSpannable);
    }

    @Override
    public void setWodouTvText(String wodou) {
        SpannableString wodouSpannable = getSpannableString("累计获得\n\t" + wodou + "个沃豆", "个沃豆");
        tvHaveWodou.setText(wodouSpannable);
    }

    @Override
    public CalendarView getCalendarView() {
        return calendarView;
    }

    @Override
    public void setSignStatus(int status) {
        int childCount = llTvsContainer.getChildCount();
        View child;
        // Selects the first status children of the row: status 3 selects children 0, 1 and 2 and
        // unselects the rest.
        for (int i = 0; i < childCount; i++) {
            child = llTvsContainer.getChildAt(i);
            if (i < status) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
        //设置进度条
        int parentWidth = (DensityUtils.dp2px(this, 30) + DensityUtils.dp2px(this, 12)) * 6;
        // The grey bar spans six steps, each 30 dp plus a 12 dp gap.
        ViewGroup.LayoutParams lp = viewDividerNormal.getLayoutParams();
        lp.width = parentWidth;
        viewDividerNormal.setLayoutParams(lp);
        ViewGroup.LayoutParams lpSigned = viewDividerSigned.getLayoutParams();
        // The coloured bar covers status-1 of those six steps: with status 3 it is 2/6 of the grey
        // width, reaching the third item.
        lpSigned.width = parentWidth * (status - 1) / 6;
        viewDividerSigned.setLayoutParams(lpSigned);
        tvDes.setText("已连续签到" + status + "天");
    }

    @Override
    public LotteryGridAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void showLotteryDialog(String title, String content) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.view_dialog_flow, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_title_dialog_flow);
        tv.setBackgroundResource(R.drawable.wdcj_bg);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content_dialog);
        tv.setText(title);
        tvContent.setText(content);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        View confirm = view.findViewById(R.id.tv_btn_dialog);
        // Confirming clears the adapter's drawn state and lotterying flag, then asks the presenter
        // for fresh sign-in counts.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                adapter.isDrawed();
                adapter.isLotterying = false;
                signActivityPresenter.requestSignNum();
            }
        });
        //防止WindowLeak
        if (Build.VERSION.SDK_INT < 17) {
            // Activity.isDestroyed exists only from API 17, so older devices show the dialog
            // without the check.
            dialog.show();
        } else if (!isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public void startLoginActivity() {
        UiUtils.startLoginActivity(this);
    }

    @Override
    public void setIsSigned(boolean isSigned) {
        // Unlike setSignBtnText, the unsigned state re-enables the button so the user can sign in.
        if (isSigned) {
            tvSign.setText("已签到");
            tvSign.setEnabled(false);
        } else {
            tvSign.setText("未签到");
            tvSign.setEnabled(true);
        }

    }

    /**
     * Sizes three ranges: 12 dp for the first four characters, 25 dp from index 4 to length-3, and
     * 12 dp from the target to the end. With "累计获得\n\t0M流量" (length 10) these are 0–4, 4–7 for
     * "\n\t0", and 7–10 for "M流量"; the fixed offsets assume a four-character prefix and a
     * three-character target, as every call here passes.
     */
    @NonNull
    private SpannableString getSpannableString(String content, String target) {
        int length = content.length();
        int targetIndex = content.indexOf(target);

        SpannableString flowSpannable = new SpannableString(content);
        flowSpannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 12)), 0, 3 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        flowSpannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 25)), 3 + 1, length - 4 - 3 + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        flowSpannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 12)), targetIndex, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return flowSpannable;
    }

    @Override
    @OnClick({R.id.tv_sign_activity})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_sign_activity:
                // Users who are not logged in go to login instead of sending the sign-in request.
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    startLoginActivity();
                } else {
                    signActivityPresenter.requestSignIn();
                }

                break;
            default:
                break;
        }
    }


    public void startLottery() {
        // Drops any earlier loop so a second start does not leave two runnables stepping the grid,
        // then resets state to the fast 100 ms pace.
        handler.removeCallbacksAndMessages(null);
        stopLottery = false;
        timeToStop = false;
        delayedTime = 100;
        selectPosition = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked before advancing, so the cell left highlighted at the end is
                // positions[lotteryPosition].
                if (timeToStop && selectPosition == lotteryPosition) {
                    handler.removeCallbacks(this);
                    adapter.setSelected(positions[selectPosition]);
                    showLotteryDialog("中奖啦", "恭喜您获得" + prize);
                } else {
                    adapter.setSelected(positions[selectPosition]);
                    if (selectPosition == 7) {
                        selectPosition = 0;
                    } else {
                        selectPosition++;
                    }
                    if (stopLottery) {
                        // After stopLottery each step adds 50 ms: the ninth slowed step reaches
                        // 550 ms and sets timeToStop, and the loop keeps slowing until it reaches
                        // the target index.
                        delayedTime += 50;
                    }
                    if (delayedTime > 500) {
                        timeToStop = true;
                    }
                    handler.postDelayed(this, delayedTime);
                }

            }
        });
    }

    /**
     * Does not halt the loop; it records the target index into positions and the prize text for
     * the running loop to read. Called before startLottery it has no lasting effect on the flag,
     * since startLottery clears stopLottery.
     */
    public void stopLottery(int lotteryPosition, String prize) {
        this.lotteryPosition = lotteryPosition;
        this.prize = prize;
        this.stopLottery = true;
    }

    /**
     * Removes the pending step, freezing the highlight where it is, with no dialog and no flag
     * reset; startLottery resets the flags on the next run.
     */
    public void cancelLottery() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Clears pending steps first so the loop cannot touch the adapter or show a dialog after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
