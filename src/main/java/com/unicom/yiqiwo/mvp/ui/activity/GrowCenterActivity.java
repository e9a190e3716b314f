/*
 * Shows the grow-center screen: the user's growth value, today's gain, member level, an animated
 * progress bar and two switchable task lists. initData builds a GrowCenterPresenter and asks it to
 * load data. Results come back through the TaskView methods setView and startProgress, and list
 * content goes into the adapters returned by the two getters. onCreateContentView binds views with
 * ButterKnife before initRecyclerView, because the RecyclerView fields are null until binding.
 * startAddProgress and the handler share myProgress and progress to step the bar toward its
 * target.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.base.common.CatchErrorLinearLayoutManager;
import com.unicom.yiqiwo.bean.network.entity.DayDetailsBean;
import com.unicom.yiqiwo.bean.network.entity.MissionDetailsBean;
import com.unicom.yiqiwo.mvp.presenter.GrowCenterPresenter;
import com.unicom.yiqiwo.mvp.ui.view.TaskView;
import com.unicom.yiqiwo.mvp.ui.adapter.GrowTaskAdapter;
import com.unicom.yiqiwo.mvp.ui.adapter.UsualTaskAdapter;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.view.MyProgress;

import java.util.ArrayList;
import java.util.List;

public class GrowCenterActivity extends CanBackActivity implements TaskView {
    @BindView(R.id.my_progress_grow_center_activity)
    MyProgress progressView;
    @BindView(R.id.tv_center_grow_activity)
    TextView tvGrowCenter;
    @BindView(R.id.tv_left_grow_activity)
    TextView tvGrowLeft;
    @BindView(R.id.tv_right_grow_activity)
    TextView tvGrowRight;
    @BindView(R.id.tv_everyday_task_tab_grow_center_activity)
    TextView tvEverydayTaskTab;
    @BindView(R.id.view_everyday_task_tab_grow_center_activity)
    View viewEverydayTaskTab;
    @BindView(R.id.tv_grow_task_tab_grow_center_activity)
    TextView tvGrowTaskTab;
    @BindView(R.id.view_grow_task_tab_grow_center_activity)
    View viewGrowTaskTab;
    @BindView(R.id.rcv_usual_task_grow_center_activity)
    RecyclerView rcvUsualTask;
    @BindView(R.id.rcv_grow_task_grow_center_activity)
    RecyclerView rcvGrowTask;
    @BindView(R.id.tv_tips_grow_center_activity)
    TextView tvTips;
    private GrowCenterPresenter growCenterPresenter;
    private UsualTaskAdapter usualTaskAdapter;
    private GrowTaskAdapter growTaskAdapter;
    /**
     * Request code that onActivityResult compares against; a result arriving with code 0 reloads
     * the grow-center data.
     */
    private final int REQUEST_UPDATE = 0x0;
    /**
     * Value the bar currently shows during the animation; the handler sets it back to 0 once it
     * reaches progress, so the next animation starts from zero.
     */
    private int myProgress = 0x0;
    /**
     * Target bar value for the running animation, set by startProgress before the animation
     * starts.
     */
    private int progress = 0x0;

    /**
     * Builds the centre label from the growth tier: below 50 the next level is LV2, below 200 LV3,
     * below 500 LV4, below 900 LV5, and the remaining amount is the tier ceiling minus growValue.
     * Example: 120 gives "成长值\n120\n升级LV3还需80". A negative value falls in the first tier, so the
     * remainder is larger than 50.
     */
    public String getGrowText(int growValue) {
        int growLevel = 0x0;
        int growValueLevel = 0x0;
        if (growValue < 50){
            growLevel = 2;
            growValueLevel = 50 - growValue;
        } else if (growValue < 200 && growValue >= 50){
            growLevel = 3;
            growValueLevel = 200 - growValue;
        } else if (growValue < 500 && growValue >= 200){
            growLevel = 4;
            growValueLevel = 500 - growValue;
        } else if (growValue < 900 && growValue >= 500) {
            growLevel = 5;
            growValueLevel = 900 - growValue;
        }
        // Built for every input, but at 900 or more both tier variables are still 0, so the next
        // statement replaces this text with the fully upgraded wording.
        String text = "成长值\n" + growValue + "\n" + "升级" + "LV" + growLevel + "还需" + growValueLevel;
        if (growValue >= 900){
            text = "成长值\n" + growValue + "\n" + "已升级到LV5";
        }
        return text;
    }

    @Override
    public void startProgress(int growValue) {
        if (growValue < 50){
            progress = (int) (growValue / 0.5f);
        } else if (growValue < 200 && growValue >= 50){
            progress = (int) (growValue / 2.0f);
        } else if (growValue < 500 && growValue >= 200){
            progress = (int) (growValue / 5.0f);
        } else if (growValue < 900 && growValue >= 500) {
            progress = (int) (growValue / 9.0f);
        } else if (growValue >= 900){
            progress = 100;
        }
        // The animation starts from the current myProgress, which is 0 unless an earlier animation
        // is still running.
        startAddProgress();
    }

    @Override
    public UsualTaskAdapter getUsualTaskAdapter() {
        return usualTaskAdapter;
    }

    @Override
    public GrowTaskAdapter getGrowTaskAdapter() {
        return growTaskAdapter;
    }


    @Override
    protected View onCreateContentView() {
        setTitle(getResources().getString(R.string.grow_center_title));
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        setTextColor(-1);
        setRightButtonDrawable(R.drawable.ico_czzx_shuoming);
        setleftButtonDrawable(R.drawable.app_top_back_white);
        setRightButtonSize(24,24);
        View view = View.inflate(this, R.layout.activity_grow_center, null);
        ButterKnife.bind(this, view);
        toolBarHelper.setToolbarColor(getResources().getColor(R.color.statusbar2));
        toolBarHelper.setStatusBarColor(this, R.color.statusbar2);
        initRecyclerView();
        return view;
    }

    @Override
    public void setView(int growId, int todyGrow, int memberType) {
        String growText = getGrowText(growId);
        SpannableString spannableString = null;
        // "已升级" is checked first because it contains "升级". Searching for "升级" in the upgraded text
        // would start the small-font span one character late and leave "已" in the large span.
        if (growText.contains("已升级")){
            spannableString = getCenterSpannableString(growText, "已升级");
        } else{
            spannableString = getCenterSpannableString(growText, "升级");
        }
        tvGrowCenter.setText(spannableString);
        SpannableString spannableStringLeft = getOtherSpannableString("今日成长" + "\n" + "+" + todyGrow);
        tvGrowLeft.setText(spannableStringLeft);
        SpannableString spannableStringRight = getOtherSpannableString("会员等级" + "\n" + "LV" + memberType);
        tvGrowRight.setText(spannableStringRight);
        // The drawables are attached every time setView runs. 16 and 16 (14 and 14 for the tips)
        // are passed straight to the utility.
        CompoundDrawableUtils.setCompoundDrawable(this, tvEverydayTaskTab, R.drawable.ico_czzx_rcrw, 16, 16, 1111);
        CompoundDrawableUtils.setCompoundDrawable(this, tvGrowTaskTab, R.drawable.ico_czzx_czrw, 16, 16, 1111);
        CompoundDrawableUtils.setCompoundDrawable(this, tvTips, R.drawable.img_czzx_tixing, 14, 14, 1111);
        viewEverydayTaskTab.setVisibility(View.VISIBLE);
        viewGrowTaskTab.setVisibility(View.INVISIBLE);
        rcvUsualTask.setVisibility(View.VISIBLE);
        tvTips.setVisibility(View.GONE);
        rcvGrowTask.setVisibility(View.GONE);
    }

    /**
     * Both adapters start with empty lists and linear layout managers; later content reaches them
     * through getUsualTaskAdapter and getGrowTaskAdapter.
     */
    private void initRecyclerView(){
        List<DayDetailsBean> usualTaskBeanList = new ArrayList<>();
        usualTaskAdapter = new UsualTaskAdapter(this, R.layout.view_item_adapter_grow_center_activity, usualTaskBeanList);
        CatchErrorLinearLayoutManager linearLayoutManager = new CatchErrorLinearLayoutManager(this);
        rcvUsualTask.setLayoutManager(linearLayoutManager);
        rcvUsualTask.setAdapter(usualTaskAdapter);
        List<MissionDetailsBean> growTaskBeanList = new ArrayList<>();
        growTaskAdapter = new GrowTaskAdapter(this, R.layout.view_item_grow_task_adapter_grow_center_activity, growTaskBeanList);
        CatchErrorLinearLayoutManager linearLayoutManager1 = new CatchErrorLinearLayoutManager(this);
        rcvGrowTask.setLayoutManager(linearLayoutManager1);
        rcvGrowTask.setAdapter(growTaskAdapter);
    }

    @Override
    public void initListener(){
    }

    @Override
    public void initData() {
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper<>(this, "GrowCenterActivity");
        growCenterPresenter = new GrowCenterPresenter(this, httpRequestHelper);
        growCenterPresenter.loadGrowCenterData();
    }

    @NonNull
    private SpannableString getCenterSpannableString(String text, String givenString){
        // 中间部分
        SpannableString spannableString;
        int length = text.length();
        spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, 3, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(33,true), 0X3,text.indexOf(givenString), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), text.indexOf(givenString), length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @NonNull
    private SpannableString getOtherSpannableString(String text){
        int length = text.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(17,true), 4, length, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    @OnClick({R.id.tv_everyday_task_tab_grow_center_activity, R.id.tv_grow_task_tab_grow_center_activity})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_everyday_task_tab_grow_center_activity:
                viewEverydayTaskTab.setVisibility(View.VISIBLE);
                // The inactive indicator is INVISIBLE, so it keeps its space and the tab row does
                // not shift. The inactive list is GONE, so it takes no space.
                viewGrowTaskTab.setVisibility(View.INVISIBLE);
                rcvUsualTask.setVisibility(View.VISIBLE);
                rcvGrowTask.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                break;
            case R.id.tv_grow_task_tab_grow_center_activity:
                viewEverydayTaskTab.setVisibility(View.INVISIBLE);
                viewGrowTaskTab.setVisibility(View.VISIBLE);
                rcvUsualTask.setVisibility(View.GONE);
                rcvGrowTask.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_right_toolbar:
                showLotteryDialog("成长中心说明", getResources().getString(R.string.grow_center_content));
                break;
            default:
                break;
        }
    }

    /**
     * Shows a custom dialog with the given title and content whose button only dismisses it.
     */
    public void showLotteryDialog(String title, String content){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = getLayoutInflater().inflate(R.layout.view_dialog_grow_tips,null);
        TextView dialogTitle = (TextView) contentView.findViewById(R.id.tv_title_dialog_flow);
        TextView dialogContent = (TextView)contentView.findViewById(R.id.tv_content_dialog);
        dialogTitle.setText(title);
        dialogContent.setText(content);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        contentView.findViewById(R.id.tv_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // isDestroyed exists only from API 17. Older versions show the dialog without the check;
        // newer ones skip it once the activity is destroyed.
        if (Build.VERSION.SDK_INT < 17){
            dialog.show();
        } else if (!isDestroyed()){
            dialog.show();
        }
    }

    /**
     * Advances the bar by one and posts message 1 after 20 ms; the handler decides whether to
     * continue. The bar always moves at least one step, even when progress is 0.
     */
    private void startAddProgress(){
        myProgress = myProgress + 0x1;
        progressView.setProgress(myProgress);
        handler.sendEmptyMessageDelayed(0x1, 20);
    }

    /**
     * Created with the no-arg constructor during activity construction, so it uses that thread's
     * looper. Trace with progress 3: the bar shows 1, then 2, then 3, then myProgress resets to 0,
     * about 60 ms in all.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0x1:
                    if (myProgress >= progress) {
                        myProgress = 0x0;
                    } else {
                        startAddProgress();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPDATE){
            growCenterPresenter.loadGrowCenterData();
        }
    }
}
