/*
 * Screen for giving flow to another phone number: it shows the user's number, rank, remaining flow
 * and a count, checks an amount and a target number, then asks the presenter to donate. initData
 * creates FlowDonationPresenter and asks it for the account info; the presenter answers through
 * the LargessFlowView callbacks updateUI, setDesc, success and fail. onClick runs its checks in a
 * fixed order and stops at the first failure with a dialog, so only input that passes every check
 * reaches donate.
 */
package com.unicom.yiqiwo.mvp.ui.activity;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.app.UiUtils;
import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.common.CanBackActivity;
import com.unicom.yiqiwo.bean.network.data.LargessFlowInfoData;
import com.unicom.yiqiwo.mvp.presenter.FlowDonationPresenter;
import com.unicom.yiqiwo.mvp.ui.view.LargessFlowView;
import com.unicom.yiqiwo.utils.CompoundDrawableUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.PhoneUtils;

import me.codeboy.android.aligntextview.AlignTextView;

public class LargessFlowActivity extends CanBackActivity implements LargessFlowView {


    @BindView(R.id.tv_largess_flow_rule)
    TextView tvRuleTile;

    @BindView(R.id.tv_num_largess)
    TextView tvNumber;

    @BindView(R.id.tv_rank_largess)
    TextView tvRank;

    @BindView(R.id.tv_remain_account_largess)
    TextView tvRemain;

    @BindView(R.id.tv_largess_count_flow)
    TextView tvExchangeCountFlow;


    @BindView(R.id.tv_btn_largess_activity)
    TextView tvBtn;

    @BindView(R.id.et_num_largess_activity)
    TextView etNUM;

    @BindView(R.id.et_number_largess_activity)
    TextView etNumber;

    @BindView(R.id.tv_desc_largess_flow)
    AlignTextView tvDesc;

    private FlowDonationPresenter largessPresenter;

    @Override
    protected View onCreateContentView() {
        setTitle(getResources().getString(R.string.flow_give));
        View view = View.inflate(this, R.layout.activity_largess, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // The rule title gets its icon drawn next to its text.
        CompoundDrawableUtils.setCompoundDrawable(this,tvRuleTile, R.drawable.rule_logo,9,13,1111);
        HttpRequestHelper requestHelper = new HttpRequestHelper<>(this, "LargessFlowActivity");

        // presenter is a field inherited from CanBackActivity; the cast below keeps a typed
        // reference so getFlow and donate can be called directly.
        presenter = new FlowDonationPresenter(this,requestHelper);

        largessPresenter = (FlowDonationPresenter)presenter;

        largessPresenter.requestFlowInfo();

    }

    @Override
    public void initListener() {

    }



    @Override
    @OnClick(value = {R.id.tv_btn_largess_activity})
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tv_btn_largess_activity:
                // A user who is not logged in is sent to the login screen and nothing is
                // validated.
                if (!WOApplication.getInstance().getUserInfo().isLogined()){
                    UiUtils.startLoginActivity(this);
                    return;
                }

                // num is the amount to give and number is the target phone number, as read from
                // the two input fields.
                String num = etNUM.getText().toString();
                String number = etNumber.getText().toString();
                if (TextUtils.isEmpty(num)||TextUtils.isEmpty(number)){
                    showDialog(getResources().getString(R.string.flow_dialog_title_4), getResources().getString(R.string.flow_dialog_content_5));

                    return;
                }

                // The emptiness check above must come first, because isDigitsOnly returns true for
                // an empty string; this rejects signs, spaces and decimal points.
                if (!(TextUtils.isDigitsOnly(num)&&TextUtils.isDigitsOnly(number))){
                    showDialog(getResources().getString(R.string.flow_dialog_title_4), getResources().getString(R.string.flow_dialog_content_6));

                    return;
                }

                // Limiting the amount to at most 7 digits keeps parseInt below 9999999, so it
                // cannot overflow an int.
                if (num.length()>=8){
                    showDialog(getResources().getString(R.string.flow_dialog_title_4), getResources().getString(R.string.flow_dialog_content_11));
                    return;
                }

                int i = Integer.parseInt(num);
                // The amount is compared with the balance the presenter holds, e.g. asking for 500
                // when getFlow returns 300 shows the insufficient-flow dialog.
                if (i>largessPresenter.getFlow()){
                    showDialog(getResources().getString(R.string.flow_dialog_title_4), getResources().getString(R.string.flow_dialog_content_7));

                    return;
                }

                // The general phone-number check comes before the mobile-number check, so each
                // failure gets its own message.
                if (!PhoneUtils.isValidPhoneNumber(number)){
                    showDialog(getResources().getString(R.string.flow_dialog_title_4), getResources().getString(R.string.flow_dialog_content_8));

                    return;
                }

                if (!PhoneUtils.isMobileNumber(number)){
                    showDialog(getResources().getString(R.string.flow_dialog_title_4), getResources().getString(R.string.flow_dialog_content_9));
                    return;
                }
                // An amount of 0, such as "0" or "000", passes every check above, yet sends
                // nothing and shows no dialog.
                if (i>0){
                    largessPresenter.donate(i,number);
                }

                break;
        }
    }

    /**
     * Builds a one-button dialog from a custom layout; dialog is final so the button's listener
     * can dismiss it.
     */
    public void showDialog(String title,String content){
        AlertDialog.Builder builder = new AlertDialog.Builder(LargessFlowActivity.this);
        View view = getLayoutInflater().inflate(R.layout.view_dialog_flow,null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_dialog_flow);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content_dialog);
        tvTitle.setText(title);
        tvContent.setText(content);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.tv_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The phone number and rank come from the application's user data, not from
     * largessFlowInfoData; only flow and count are read from it, e.g. flow 300 shows "300M", rank
     * 2 shows "V2" and count 5 shows "5".
     */
    @Override
    public void updateUI(LargessFlowInfoData largessFlowInfoData) {

        String number = WOApplication.getInstance().getUserData().getUserInfo().getMobile();

        tvNumber.setText(number);
        tvRank.setText("V"+ WOApplication.getInstance().getUserData().getRank());
        int flow = largessFlowInfoData.getFlow();
        tvRemain.setText(flow+"M");
        int count = largessFlowInfoData.getCount();
        tvExchangeCountFlow.setText(""+count);

    }

    @Override
    public void success() {
        showDialog(getResources().getString(R.string.flow_dialog_title_3), getResources().getString(R.string.flow_dialog_content_2));

    }

    /**
     * The message comes from the presenter and is shown under the same title used for failed
     * checks.
     */
    @Override
    public void fail(String msg) {
        showDialog(getResources().getString(R.string.flow_dialog_title_4), msg);

    }

    @Override
    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }
}
