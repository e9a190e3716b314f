/*
 * Shows the user's flow-exchange page and collects a flow amount, an agreement to the terms and a
 * confirmation before asking the presenter to exchange. initData builds the presenter with this
 * activity as its view and asks it to load flow info. updateUI then fills the labels and enables
 * only the amount buttons that both the remaining flow and the member rank allow. Clicks update
 * the shared fields selectFlow, position, isRead and sureExchange. The last confirmation dialog
 * reads these fields when it calls exchangeFlow, and success and fail report the result in the
 * same dialog.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.bean.network.data.FlowInfoData;
import com.unicom.yiqiwo.mvp.presenter.FlowExchangePresenter;
import com.unicom.yiqiwo.mvp.ui.view.FlowDetailView;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

/**
 * Description：流量兑换页面
 */

public class ExchangeFlowActivity extends CanBackActivity implements FlowDetailView {

    @BindView(R.id.tv_ensure_flow_exchange)
    TextView tvEnsureClause;//同意兑换条款
    @BindView(R.id.tv_exchange_flow_rule)
    TextView tvRuleTile;
    @BindView(R.id.tv_num_flow_exchange)
    TextView tvNumber;//兑换页面 联通号码
    @BindView(R.id.tv_rank_flow_exchange)
    TextView tvRank;//兑换页面 会员等级
    @BindView(R.id.tv_remain_account)
    TextView tvRemain;//兑换页面 剩余可领流量
    @BindView(R.id.tv_exchange_count_flow)
    TextView tvExchangeCountFlow;//兑换页面 可兑换次数
    @BindView(R.id.tv_exchange_50m)
    TextView tvExchange50m;
    @BindView(R.id.tv_exchange_100m)
    TextView tvExchange100m;
    @BindView(R.id.tv_exchange_200m)
    TextView tvExchange200m;
    @BindView(R.id.tv_exchange_300m)
    TextView tvExchange300m;
    @BindView(R.id.tv_exchange_500m)
    TextView tvExchange500m;
    @BindView(R.id.tv_sign_activity)
        //立即兑换
    TextView tvBtn;

    private FlowExchangePresenter signActivityPresenter;
    /**
     * Whether the terms checkbox is ticked; toggled on each click of tvEnsureClause.
     */
    private boolean isRead = false;
    /**
     * Starts at -1 until updateUI stores the server's count, so the count == 0 check only blocks
     * once data has arrived.
     */
    private int count = -1;//可兑换次数
    /**
     * Selected amount in MB; 0 means nothing is chosen yet.
     */
    private int selectFlow = 0;//选中要兑换的流量数
    /**
     * True only while the final confirmation dialog is open, so the dialog button sends an
     * exchange only from that dialog and not from notice dialogs.
     */
    private boolean sureExchange = false;
    TextView[] tvFlows;
    /**
     * Index into tvFlows of the chosen amount (0 to 4), or -1; this index, not the MB value, is
     * what exchangeFlow receives.
     */
    private int position;

    @Override
    protected View onCreateContentView() {
        setTitle(getResources().getString(R.string.flow_exchange));
        View view = View.inflate(this, R.layout.activity_flow_exchange, null);
        // Binds the inflated layout's views and click handlers into this activity's fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // 设置单选框和规则标题的图标
        CompoundDrawableUtils.setCompoundDrawable(this,tvEnsureClause, R.drawable.tv_checked_selector, 10, 10, 1111);
        CompoundDrawableUtils.setCompoundDrawable(this, tvRuleTile, R.drawable.rule_logo, 9, 13, 1111);
        // Order matches the rankFlow amounts in setCanExchangeBtnStatus and the indices in
        // setSelectFlowBtn. It must be built before loadFlowInfo, because updateUI iterates it.
        tvFlows = new TextView[]{tvExchange50m,tvExchange100m,tvExchange200m,tvExchange300m,tvExchange500m};

        HttpRequestHelper helper = new HttpRequestHelper<>(this, "ExchangeFlowActivity");
        // presenter is an inherited field; the typed copy below gives access to loadFlowInfo and
        // exchangeFlow.
        presenter = new FlowExchangePresenter(this, helper);
        signActivityPresenter = (FlowExchangePresenter) presenter;
        signActivityPresenter.loadFlowInfo();
    }

    @Override
    public void updateUI(FlowInfoData data) {
        //设置页面关联信息（联通号码、等级、余量、可兑换次数）
        tvNumber.setText(data.getMobile());
        int rank = data.getRank();
        tvRank.setText("V" + rank);
        int flowtotal = data.getFlowtotal();
        tvRemain.setText(flowtotal + "M");
        // Kept for the button checks and for the remaining-count text in the confirmation dialog.
        count = data.getExchangeTime();
        tvExchangeCountFlow.setText("" + count);
        //设置兑换按钮的状态（是否可用）
        setCanExchangeBtnStatus(flowtotal, rank);
    }

    @Override
    public void success() {
        // 兑换成功并且弹窗提示流量领取成功
        showDialog(getResources().getString(R.string.flow_dialog_title_1), getResources().getString(R.string.flow_dialog_content_2));
    }

    @Override
    public void fail(String msg) {
        // 兑换失败并弹窗提示
        showDialog(getResources().getString(R.string.flow_dialog_title_2), msg);
    }

    @Override
    public void initListener() {
    }

    @Override
    @OnClick({R.id.tv_ensure_flow_exchange, R.id.tv_exchange_50m, R.id.tv_exchange_100m, R.id.tv_exchange_200m, R.id.tv_exchange_300m, R.id.tv_exchange_500m, R.id.tv_sign_activity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exchange_50m:
                selectFlow = 50;
                setSelectFlowBtn(selectFlow);
                break;
            case R.id.tv_exchange_100m:
                selectFlow = 100;
                setSelectFlowBtn(selectFlow);
                break;
            case R.id.tv_exchange_200m:
                selectFlow = 200;
                setSelectFlowBtn(selectFlow);
                break;
            case R.id.tv_exchange_300m:
                selectFlow = 300;
                setSelectFlowBtn(selectFlow);
                break;
            case R.id.tv_exchange_500m:
                selectFlow = 500;
                setSelectFlowBtn(selectFlow);
                break;
            case R.id.tv_ensure_flow_exchange:
                // Flips the checkbox; its selected state and isRead always change together.
                if (!isRead) {
                    tvEnsureClause.setSelected(true);
                    isRead = true;
                } else {
                    tvEnsureClause.setSelected(false);
                    isRead = false;
                }
                break;
            case R.id.tv_sign_activity:
                // Login is checked first, so a logged-out user is sent to log in before any other
                // check.
                if (!WOApplication.getInstance().getUserInfo().isLogined()) {
                    UiUtils.startLoginActivity(this);
                } else {
                    // Checks run in order: no exchanges left, then no amount chosen, then terms
                    // not agreed. Only the first failing check is shown.
                    if (count == 0) {
                        showDialog(getResources().getString(R.string.flow_dialog_title_2), getResources().getString(R.string.flow_dialog_content_13));
                    } else if (selectFlow == 0) {
                        // 弹框提示未选择兑换的流量
                        showDialog(getResources().getString(R.string.flow_dialog_title_2), getResources().getString(R.string.flow_dialog_content_1));
                    } else if (!isRead) {
                        // 弹框提示未同意流量兑换条款
                        showDialog(getResources().getString(R.string.flow_dialog_title_2), getResources().getString(R.string.flow_dialog_content_3));
                    } else {
                        sureExchange = true;
                        // Fills the text placeholders. For example, with 100 MB selected and count
                        // 3, it shows 100 and 2, the count left after this exchange.
                        showDialog(getResources().getString(R.string.flow_dialog_title_5), getResources().getString(R.string.flow_dialog_content_12).replace("#####", String.valueOf(selectFlow)).replace("@@@@@",String.valueOf(count - 1)) );
                    }
                }
                break;
        }
    }

    //1.设置页面单选按钮的状态（一次只能选中一个）
    public void setSelectFlowBtn(int num) {
        // Unknown amounts leave position at -1, which clears every button in the loop below.
        position=-1;
        switch (num){
            case 50:
                position=0;
                break;
            case 100:
                position=1;
                break;
            case 200:
                position=2;
                break;
            case 300:
                position=3;
                break;
            case 500:
                position=4;
                break;
        }
        // Keeps a single selection: only the button at position is selected.
        for (int i = 0; i < tvFlows.length; i++) {
            if (position==i){
                tvFlows[i].setSelected(true);
            }else{
                tvFlows[i].setSelected(false);
            }
        }
    }

    //2.设置可兑换领取流量包的状态、选中/未选中的状态 （可用、不可用）
    public void setCanExchangeBtnStatus(int rankFLow, int rank) {
        // For each amount, the button is enabled only if the remaining flow covers it and the rank
        // allows it. For example, with remaining 250 and rank 2, the 50, 100 and 200 buttons are
        // enabled, 300 fails the flow check, and 500 fails both checks.
        int[] rankFlow = {50, 100, 200, 300, 500};
        for (int i = 0; i < tvFlows.length; i++) {
            if ((rankFLow >= rankFlow[i]) && isLevelAllow(rankFlow[i], rank)) {
                canSelectStatus(tvFlows[i]);
            } else {
                disableSelectStatus(tvFlows[i]);
            }
        }
    }

    private void canSelectStatus(TextView textView) {
        textView.setBackgroundResource(R.drawable.tv_btn_flow_selector);
        textView.setTextColor(getResources().getColorStateList(R.color.tv_color_selector));
        textView.setEnabled(true);
        // disableSelectStatus does not reset focusable, so only setEnabled changes in both
        // directions.
        textView.setFocusable(true);
    }

    private void disableSelectStatus(TextView textView) {
        textView.setBackgroundResource(R.drawable.tv_disable_bg_shape);
        textView.setTextColor(getResources().getColorStateList(R.color.common_white_30));
        textView.setEnabled(false);
    }

    /**
     * Shared by notices, results and the final confirmation; sureExchange decides whether its
     * button sends an exchange.
     */
    public void showDialog(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.view_dialog_flow, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title_dialog_flow);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content_dialog);
        tvTitle.setText(title);
        tvContent.setText(content);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing by back or outside touch cancels a pending confirmation, so a later
                // notice dialog cannot trigger an exchange.
                sureExchange = false;
            }
        });
        dialogView.findViewById(R.id.tv_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureExchange) {
                    signActivityPresenter.exchangeFlow(position);
                    // Reset after sending so a repeat click or a later dialog does not send again.
                    sureExchange = false;
                }
                alertDialog.dismiss();
            }
        });
        // Activity.isDestroyed exists only from API 17; below that the dialog is shown without the
        // check.
        if (Build.VERSION.SDK_INT < 17) {
            alertDialog.show();
        } else {
            if (!isDestroyed()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Returns whether a rank may take an amount: rank 1 up to 100, rank 2 up to 200, ranks 3 and 4
     * up to 300, and rank 5 any amount. Any other rank allows nothing, so every button stays
     * disabled.
     */
    public boolean isLevelAllow(int rankFlow, int rank) {
        boolean isLevel = false;
        switch (rank) {
            case 1:
                if (rankFlow <= 100) {
                    isLevel = true;
                }
                break;
            case 2:
                if (rankFlow <= 200) {
                    isLevel = true;
                }
                break;
            case 3:
                if (rankFlow <= 300) {
                    isLevel = true;
                }
                break;
            case 4:
                if (rankFlow <= 300) {
                    isLevel = true;
                }
                break;
            case 5:
                isLevel = true;
                break;
        }
        return isLevel;
    }

}
