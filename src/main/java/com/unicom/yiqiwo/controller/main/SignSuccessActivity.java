/*
 * Shows the outcome of a sign-in draw as a translucent overlay. The text comes from the awardValue
 * or flowValue extras; if neither is present, the share views are hidden and the isShowBtn extra
 * either shows a retry button or sets a no-luck text. A Handler paces the look: the translucent
 * background appears 550 ms after creation, and closing clears it, then finishes 200 ms later. The
 * retry posts the day extra to the server; on success it replaces the text with the flow amount,
 * shows the share views and hides the retry button.
 */
package com.unicom.yiqiwo.controller.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.model.json.model.SignOnlyObtainFlow;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.network.ProgressBarHttpStringResponseHandler;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;

import org.apache.http.Header;

@SuppressLint("HandlerLeak")
public class SignSuccessActivity extends WOBaseActivity {

    private final String TAG = SignSuccessActivity.class.getSimpleName();
    private RelativeLayout mLayout;
    /**
     * Message codes for mHandler: apply the translucent background, and finish the activity.
     */
    private final int SETBACKGROUND = 10;
    private final int FINISH_PAGE = 11;
    private Handler mHandler;
    /**
     * The "day" extra, sent by repeatGetFlow as the dayInt parameter.
     */
    private String mDay;
    private TextView textView;
    private TextView mRepeatBtn;
    private ImageView shareBtnIv;
    private ImageView shareLineIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_success_tips);
        initView();
    }

    private void initView(){
        textView = (TextView)findViewById(R.id.sign_success_tips_tv);
        mRepeatBtn = (TextView) findViewById(R.id.sign_success_repeat_obtain_flow_tv);
        shareBtnIv = (ImageView) findViewById(R.id.sign_success_share_btn_iv);
        shareLineIv = (ImageView) findViewById(R.id.sign_success_share_line_iv);
        String flowValue = getIntent().getStringExtra("flowValue");
        String awardValue = getIntent().getStringExtra("awardValue");
        // Read from the "isShowBtn" extra; it only matters when neither award text is present.
        boolean deskRepeatValue = getIntent().getBooleanExtra("isShowBtn",false);
        mDay = getIntent().getStringExtra("day");
        // awardValue wins over flowValue; for example, with both present only the award text is
        // shown.
        if (!TextUtils.isEmpty(awardValue)) {
            textView.setText("恭喜您已获得" + awardValue);
        } else if (!TextUtils.isEmpty(flowValue)) {
            textView.setText("您已获得" + flowValue + "M流量\n改变从此开始");
        } else {
            shareLineIv.setVisibility(View.GONE);
            shareBtnIv.setVisibility(View.GONE);
            // When the retry button is shown, the text view keeps whatever the layout gives it.
            if (deskRepeatValue)
                mRepeatBtn.setVisibility(View.VISIBLE);
            else
                textView.setText("亲！运气实在太差了\n明天继续哦");
        }
        mLayout = (RelativeLayout) findViewById(R.id.sign_success_layout);
        // A tap anywhere on the root layout starts the fade-out close.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        mRepeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatGetFlow(mDay);
            }
        });
        shareBtnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ShareActivity with both share flags set to true.
                Intent intent = new Intent(SignSuccessActivity.this,ShareActivity.class);
                intent.putExtra("isSpecialShare",true);
                intent.putExtra("isSignShare",true);
                startActivity(intent);
            }
        });
        mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SETBACKGROUND:
                        mLayout.setBackgroundColor(getResources().getColor(R.color.wo_translucence));
                        break;
                    case FINISH_PAGE:
                        finish();
                        break;
                }
            };

        };
        // The background is applied 550 ms after setup, not at once.
        mHandler.sendEmptyMessageDelayed(SETBACKGROUND, 550);
    }

    private void repeatGetFlow(String day) {
        try {
            RequestParams params = new RequestParams();
            params.put("mobile", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getUserPhone(), WOApplication.getInstance().getUser_2().getUserKey()));
            params.put("jsessionid", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getSessionId(), WOApplication.getInstance().getUser_2().getUserKey()));
            // The phone number, session ID and day are each DES-encrypted with the user's key; any
            // exception while building or sending is logged through CrashHandler.
            params.put("dayInt", EncodeAndDecodeUtil.encryptDES(day, WOApplication.getInstance().getUser_2().getUserKey()));
            HttpUtil.post(getString(R.string.wo_sign_obtain_flow), params, new ProgressBarHttpStringResponseHandler(SignSuccessActivity.this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    Gson gson = new Gson();
                    SignOnlyObtainFlow signOnlyObtainFlow = gson.fromJson(responseString, SignOnlyObtainFlow.class);
                    if (signOnlyObtainFlow != null) {
                        if ("0".equals(signOnlyObtainFlow.getStatus())) {
                            if (signOnlyObtainFlow.getSignReceviFlowData() != null) {
                               // Only the first result entry is used; for example, an awardValue
                               // of 30 shows the 30M flow text.
                               if (signOnlyObtainFlow.getSignReceviFlowData().getApplyAwardResult().length > 0) {
                                    textView.setText("您已获得" + signOnlyObtainFlow.getSignReceviFlowData().getApplyAwardResult()[0].getAwardValue() + "M流量\n改变从此开始");
                                    shareLineIv.setVisibility(View.VISIBLE);
                                    shareBtnIv.setVisibility(View.VISIBLE);
                                }
                            }
                            // Status "0" hides the retry button even when no flow data came back.
                            mRepeatBtn.setVisibility(View.GONE);
                        } else {
                            // Any other status shows the server's message and leaves the retry
                            // button in place.
                            Toast.makeText(SignSuccessActivity.this, signOnlyObtainFlow.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });

        } catch (Exception ex) {
            CrashHandler.getInstance().saveCatchLog(TAG, ex);
        }
    }

    private void finishPage(){
        // Clears the background first; the activity finishes 200 ms later through FINISH_PAGE.
        mLayout.setBackgroundColor(getResources().getColor(R.color.wo_transparency_color));
        mHandler.sendEmptyMessageDelayed(FINISH_PAGE, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDeal = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key takes the same fade-out path and returns false; every other key goes to
            // the superclass.
            finishPage();
        } else {
            isDeal = super.onKeyDown(keyCode, event);
        }
        return isDeal;
    }
}
