/*
 * Shows a seven-day sign-in strip, lets the user claim a day, and sends that sign-in to a server.
 * On create it picks a layout by screen size and binds seven day buttons and seven flag images. It
 * fills them from the sign status cached on the WOApplication singleton, or fetches that status
 * first when it hasn't been loaded. Tapping a clickable day marks it on screen and posts an
 * encrypted request: days 3 and 7 go to a game endpoint and open a game screen, the rest go to a
 * flow endpoint and open a success screen. Each successful path bumps the shared sign counters
 * before starting the next screen. The lucky game's result comes back through onActivityResult and
 * a Handler that opens the success screen after a short delay.
 */
package com.unicom.yiqiwo.controller.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.model.json.model.SignFlowAction;
import com.unicom.yiqiwo.model.json.model.SignGameAction;
import com.unicom.yiqiwo.model.json.model.SignStatus;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.network.ProgressBarHttpStringResponseHandler;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;
import com.unicom.yiqiwo.utils.ScreenUtils;
import com.unicom.yiqiwo.utils.WOLog;

import org.apache.http.Header;

public class SignInActivity extends WOBaseActivity implements View.OnClickListener{
    /**
     * Tag for the log and crash entries this screen writes.
     */
    private final String TAG = SignInActivity.class.getSimpleName();

    /**
     * Day buttons for days 1 to 7 at indices 0 to 6; setSignStatus and onClick change their image
     * and clickable state.
     */
    private ImageView[] mSignImgBtns;
    /**
     * Markers under the days; setFlagVisiable keeps at most one visible, and setSignStatus shows
     * the one for the last signed day.
     */
    private ImageView[] mSignFlagImgs;
    private ImageView mSignCalendarIv;
    private TextView mContinueDayTv;
    private TextView mRuleTv;

    /**
     * Signed-state icon for each day, index i for day i+1; setSignStatus applies it to every day
     * before the current one.
     */
    private int[] hasSignedRes = new int[]{R.drawable.sign_icon_day_n_1, R.drawable.sign_icon_day_n_2,
            R.drawable.sign_icon_day_n_3, R.drawable.sign_icon_day_n_4,R.drawable.sign_icon_day_n_5,
            R.drawable.sign_icon_day_n_6,R.drawable.sign_icon_day_n_7};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectView must run first because it calls setContentView, and without a content view
        // the findViewById lookups in initView return null.
        selectView();
        initView();
    }
    /**
     * The shorter screen side is taken as width and the longer as height, so a landscape 1920x1080
     * device is classified the same as a portrait 1080x1920 one.
     */
    private void selectView(){
        int screenwidth;
        int screenheight;
        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
            screenwidth = ScreenUtils.getScreenWidth(this);
        } else {
            screenwidth = ScreenUtils.getScreenHeight(this);
        }
        if (ScreenUtils.getScreenHeight(this) > ScreenUtils.getScreenWidth(this)) {
            screenheight = ScreenUtils.getScreenHeight(this);
        } else {
            screenheight = ScreenUtils.getScreenWidth(this);
        }
        int model=getScreenType(screenwidth,screenheight);

        // getScreenType returns only 1 to 4, so the default branch just repeats the 720x1280
        // layout as a fallback.
        switch (model){
            case 1:
                setContentView(R.layout.activity_sign_in_1080_1920);
                break;
            case 2:
                setContentView(R.layout.activity_sign_in_720_1280);
                break;
            case 3:
                setContentView(R.layout.activity_sign_in_480_800);
                break;
            case 4:
                setContentView(R.layout.activity_sign_in_1440_2560);
                break;
            default:
                setContentView(R.layout.activity_sign_in_720_1280);
                break;
        }
    }
    /**
     * First tries four bands of about 100 px around common sizes, with the lower height bound
     * exclusive; if none fits, it buckets by width alone. For example, 1080x1920 falls in the
     * third band and gives 1. 1440x2560 misses the fourth band because its height exceeds 2020, so
     * the width fallback gives 4. 540x960 misses the first band on height, and the fallback gives
     * 3.
     */
    private int getScreenType(int screenwidth,int screenheight){
        int type;
        if(380<=screenwidth&&580>=screenwidth&&900>=screenheight&&screenheight>700){
            type=3;
        }else if(620<=screenwidth&&820>=screenwidth&&1380>=screenheight&&screenheight>1180){
            type=2;
        }else if(980<=screenwidth&&1180>=screenwidth&&2020>=screenheight&&screenheight>1820){
            type=1;
        }else if(1340<=screenwidth&&1540>=screenwidth&&2020>=screenheight&&screenheight>1820){
            type=4;
        }else{
            // Width-only fallback: below 720 gives 3, 720 to 1079 gives 2, 1080 to 1439 gives 1,
            // and 1440 and up gives 4.
            if(screenwidth<720){
                type=3;
            }else if(screenwidth>=720&&screenwidth<1080){
                type=2;
            }else if(screenwidth>=1080&&screenwidth<1440){
                type=1;
            }else {
                type=4;
            }
        }
        return type;
    }
    private void initView() {
        // Slot i must hold the view for day i+1, because setSignStatus, onClick and hasSignedRes
        // all index by day.
        mSignImgBtns = new ImageView[7];
        mSignImgBtns[0] = (ImageView)findViewById(R.id.sign_day_1);
        mSignImgBtns[1] = (ImageView)findViewById(R.id.sign_day_2);
        mSignImgBtns[2] = (ImageView)findViewById(R.id.sign_day_3);
        mSignImgBtns[3] = (ImageView)findViewById(R.id.sign_day_4);
        mSignImgBtns[4] = (ImageView)findViewById(R.id.sign_day_5);
        mSignImgBtns[5] = (ImageView)findViewById(R.id.sign_day_6);
        mSignImgBtns[6] = (ImageView)findViewById(R.id.sign_day_7);

        mSignFlagImgs = new ImageView[7];
        mSignFlagImgs[0] = (ImageView)findViewById(R.id.sign_flag_1);
        mSignFlagImgs[1] = (ImageView)findViewById(R.id.sign_flag_2);
        mSignFlagImgs[2] = (ImageView)findViewById(R.id.sign_flag_3);
        mSignFlagImgs[3] = (ImageView)findViewById(R.id.sign_flag_4);
        mSignFlagImgs[4] = (ImageView)findViewById(R.id.sign_flag_5);
        mSignFlagImgs[5] = (ImageView)findViewById(R.id.sign_flag_6);
        mSignFlagImgs[6] = (ImageView)findViewById(R.id.sign_flag_7);

        mContinueDayTv = (TextView)findViewById(R.id.sign_continue_day_tv);
        mRuleTv = (TextView)findViewById(R.id.sign_in_rule_tv);
        mSignCalendarIv = (ImageView)findViewById(R.id.sign_title_iv);

        mRuleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this,SignRuleActivity.class);
                startActivity(intent);
            }
        });

        // The calendar image and the month-total text both open the same web page, given by the
        // wo_page_qiandao_date string.
        mSignCalendarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipWebPage(getString(R.string.wo_page_qiandao_date));
            }
        });

        mContinueDayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               skipWebPage(getString(R.string.wo_page_qiandao_date));
            }
        });

        // Starts with every flag hidden and every day disabled; setSignStatus then enables at most
        // the current day, and the activity itself receives every day tap through onClick.
        for(int i = 0; i < 7; i++) {
            mSignFlagImgs[i].setVisibility(View.INVISIBLE);
            mSignImgBtns[i].setOnClickListener(this);
            mSignImgBtns[i].setClickable(false);
        }

        // When the shared status is already marked loaded, the strip is drawn from it at once;
        // otherwise getSignStatus requests it and draws once the reply arrives. The current day is
        // clickable only when the user has not signed yet.
        if(WOApplication.getInstance().getUserSignStatus().isUpdateSignStatus()) {
            setSignStatus(WOApplication.getInstance().getUserSignStatus().getContinusDayForWeek(),
                    !WOApplication.getInstance().getUserSignStatus().isHasSigned());
        } else {
            getSignStatus();
        }

        // Reads the cached hasSigned flag as it stands now; a later getSignStatus reply can change
        // it.
        if(WOApplication.getInstance().getUserSignStatus().isHasSigned()) {
            Toast.makeText(this,getString(R.string.sign_status_has_sign),Toast.LENGTH_SHORT).show();
        }

        updateSignStatus();
    }

    /**
     * Writes the month total as "You have signed in N consecutive days this month", but only once
     * the shared status is marked loaded; before that the text view is left untouched.
     */
    private void updateSignStatus() {
        if(WOApplication.getInstance().getUserSignStatus().isUpdateSignStatus()) {
            mContinueDayTv.setText("您本月连续签到" + WOApplication.getInstance().getUserSignStatus().getSignMonthTotal() + "天");
        }
    }

    //当前签到天数以及本日是否可以点击
    private void setSignStatus(int continuous, boolean curDayClickable) {
        // A negative count only shows a toast saying the status cannot be read. With
        // curDayClickable the count is taken modulo 7 so it restarts each week: 9 becomes 2, days
        // 1 and 2 get signed icons, and the day 3 button becomes clickable. Without it, the days
        // up to the count get signed icons and the flag goes on the last one, so 3 marks days 1 to
        // 3 and flags day 3.
        if(continuous < 0) {
            Toast.makeText(this,"无法获取签到状态",Toast.LENGTH_SHORT).show();
        }else {
            if(curDayClickable) {
                continuous = continuous % 7;
            }
            for(int i = 0; i < continuous; i++){
                mSignImgBtns[i].setImageResource(hasSignedRes[i]);
            }
            if(curDayClickable) {
                mSignImgBtns[continuous].setClickable(true);
            } else {
                // The range check keeps continuous - 1 inside the seven flags, and a count of 0
                // shows no flag.
                if(continuous > 0 && continuous < 8) {
                    mSignFlagImgs[continuous - 1].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void topBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every day follows the same steps: show its signed icon, move the flag to it, and disable
        // it so it stops taking taps, then post the sign-in. Days 3 and 7 use the game request and
        // the others use the flow request, with the day number sent as a string.
        switch (v.getId()) {
            case R.id.sign_day_1:
                mSignImgBtns[0].setImageResource(R.drawable.sign_icon_day_n_1);
                setFlagVisiable(0);
                mSignImgBtns[0].setClickable(false);
                signToObtainFlow("1");
                break;
            case R.id.sign_day_2:
                mSignImgBtns[1].setImageResource(R.drawable.sign_icon_day_n_2);
                setFlagVisiable(1);
                mSignImgBtns[1].setClickable(false);
                signToObtainFlow("2");
                break;
            case R.id.sign_day_3:
                mSignImgBtns[2].setImageResource(R.drawable.sign_icon_day_n_3);
                setFlagVisiable(2);
                mSignImgBtns[2].setClickable(false);
                signToPlayGame("3");
                break;
            case R.id.sign_day_4:
                mSignImgBtns[3].setImageResource(R.drawable.sign_icon_day_n_4);
                setFlagVisiable(3);
                mSignImgBtns[3].setClickable(false);
                signToObtainFlow("4");
                break;
            case R.id.sign_day_5:
                mSignImgBtns[4].setImageResource(R.drawable.sign_icon_day_n_5);
                setFlagVisiable(4);
                mSignImgBtns[4].setClickable(false);
                signToObtainFlow("5");
                break;
            case R.id.sign_day_6:
                mSignImgBtns[5].setImageResource(R.drawable.sign_icon_day_n_6);
                setFlagVisiable(5);
                mSignImgBtns[5].setClickable(false);
                signToObtainFlow("6");
                break;
            case R.id.sign_day_7:
                mSignImgBtns[6].setImageResource(R.drawable.sign_icon_day_n_7);
                setFlagVisiable(6);
                mSignImgBtns[6].setClickable(false);
                signToPlayGame("7");
                break;
            default:
                break;
        }
    }

    /**
     * Shows only the flag at index day and hides the other six.
     */
    private void setFlagVisiable(int day) {
        for(int i = 0; i < 7; i++) {
            if(day == i) {
                mSignFlagImgs[i].setVisibility(View.VISIBLE);
            }else {
                mSignFlagImgs[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Records the sign-in in the shared status by setting signed, adding one to the month total
     * and one to the weekly streak, then refreshes the month text and opens the success screen.
     * flowValues is the awarded amount or empty. isShowBtn is false on the success path and true
     * on the already-signed path.
     */
    private void showTextTipsPage(String flowValues, boolean isShowBtn, final String day) {
        WOApplication.getInstance().getUserSignStatus().setHasSigned(true);
        WOApplication.getInstance().getUserSignStatus().setSignMonthTotal
                (WOApplication.getInstance().getUserSignStatus().getSignMonthTotal()+1);
        //连续签到次数
        WOApplication.getInstance().getUserSignStatus().setContinusDayForWeek
                (WOApplication.getInstance().getUserSignStatus().getContinusDayForWeek() + 1);
        updateSignStatus();
        Intent intent = new Intent(SignInActivity.this, SignSuccessActivity.class);
        intent.putExtra("flowValue", flowValues);
        intent.putExtra("day", day);
        intent.putExtra("isShowBtn", isShowBtn);
        startActivity(intent);
    }

    private boolean isImageClickAble(int day) {
        if(day == 0) {
            return true;
        }else {
            boolean flag = true;
            for(int i = 0; i < day; i++) {
                if(mSignImgBtns[i].isClickable()) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }
    }

    /**
     * Posts the mobile number, session id and day, each DES-encrypted with the user's key, to the
     * wo_sign_to_remote URL. Any exception while building or posting the request is only logged.
     */
    private void signToObtainFlow(final String day) {

        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("mobile", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getUserPhone(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            requestParams.put("jsessionid", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getSessionId(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            requestParams.put("dayInt", EncodeAndDecodeUtil.encryptDES(day,
                    WOApplication.getInstance().getUser_2().getUserKey()));
            ProgressBarHttpStringResponseHandler progressBarHttpStringResponseHandler = new ProgressBarHttpStringResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    super.onSuccess(statusCode, headers, s);
                    Gson gson = new Gson();
                    SignFlowAction signFlowAction = null;
                    // A malformed body is logged and leaves signFlowAction null, which leads to
                    // the generic failure toast below.
                    try {
                        signFlowAction = gson.fromJson(s, SignFlowAction.class);
                    } catch (JsonParseException e) {
                        CrashHandler.getInstance().saveCatchLog(TAG, e);
                    }
                    if (signFlowAction != null) {
                        if ("2".equals(signFlowAction.getStatus())) {
                            // Success moves on only when at least one award result is present, and
                            // the first result's value becomes the amount shown; with no award
                            // data nothing further happens.
                            if (signFlowAction.getSignReceviFlowData() != null) {
                                if (signFlowAction.getSignReceviFlowData().getApplyAwardResult() != null
                                        && signFlowAction.getSignReceviFlowData().getApplyAwardResult().length > 0) {
                                    showTextTipsPage(signFlowAction.getSignReceviFlowData().getApplyAwardResult()[0].getAwardValue(),
                                            false, day);
                                }
                            }
                        } else if ("1".equals(signFlowAction.getStatus())) {//ret，1签到失败，2签到成功，3表示已经签到过
                            Toast.makeText(SignInActivity.this, signFlowAction.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if ("3".equals(signFlowAction.getStatus())) {//已经签到过，跳转到相应界面
                            showTextTipsPage("", true, day);
                        }

                    } else {
                        showSignErrorInfo();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    super.onFailure(statusCode, headers, s, throwable);
                    showSignErrorInfo();
                }
            };
            // The handler built above receives the reply, and its branches decide between the
            // success screen and the toasts.
            HttpUtil.post(getString(R.string.wo_sign_to_remote), requestParams, progressBarHttpStringResponseHandler);
        }catch (Exception e) {
            CrashHandler.getInstance().saveCatchLog(TAG,e);
        }
    }

    /**
     * Generic failure toast, reading "Sign-in failed, try restarting the app".
     */
    private void showSignErrorInfo() {
        Toast.makeText(this, "签到失败，可重启APP尝试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the same encrypted parameters as signToObtainFlow, but to the wo_sign_play_game URL;
     * onClick calls it only for days "3" and "7".
     */
    private void signToPlayGame(final String day) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("mobile", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getUserPhone(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            requestParams.put("jsessionid", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getSessionId(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            requestParams.put("dayInt", EncodeAndDecodeUtil.encryptDES(day,
                    WOApplication.getInstance().getUser_2().getUserKey()));
            ProgressBarHttpStringResponseHandler progressBarHttpStringResponseHandler = new ProgressBarHttpStringResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    super.onSuccess(statusCode, headers, s);
                    Gson gson = new Gson();
                    SignGameAction signGameAction = null;
                    try {
                        signGameAction = gson.fromJson(s, SignGameAction.class);
                    } catch (JsonParseException e) {
                        CrashHandler.getInstance().saveCatchLog(TAG, e);
                    }
                    if (signGameAction != null) {
                        if ("2".equals(signGameAction.getStatus())) {
                            if (signGameAction.getSignDrawData() != null) {
                                // awardId stays 0 when the server sends no id or one that is not a
                                // whole number: "abc" makes new Integer throw, and the catch keeps
                                // 0.
                                int awardId = 0;
                                try {
                                    if (!TextUtils.isEmpty(signGameAction.getSignDrawData().getAwardId())) {
                                        awardId = new Integer(signGameAction.getSignDrawData().getAwardId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Day 3 opens the egg game and day 7 the lucky game; needRepeat is
                                // false here and true on the already-signed path below.
                                if ("3".equals(day)) {
                                    skipEggGamePage(awardId, false);
                                } else if ("7".equals(day)) {
                                    skipLuckyGamePage(awardId, false);
                                }
                            } else {
                                showSignErrorInfo();
                            }
                        } else if ("1".equals(signGameAction.getStatus())) {
                            Toast.makeText(SignInActivity.this, signGameAction.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if ("3".equals(signGameAction.getStatus())) {
                            // Already signed: the same game opens with awardId 0 and needRepeat
                            // true.
                            if ("3".equals(day)) {
                                skipEggGamePage(0, true);
                            } else if ("7".equals(day)) {
                                skipLuckyGamePage(0, true);
                            }
                        } else {
                            // Any status other than 1, 2 or 3 shows the generic failure toast.
                            showSignErrorInfo();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    super.onFailure(statusCode, headers, s, throwable);
                    showSignErrorInfo();
                }
            };
            HttpUtil.post(getString(R.string.wo_sign_play_game), requestParams, progressBarHttpStringResponseHandler);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCatchLog(TAG,e);
        }
    }

    /**
     * Opens CommonWebViewActivity, passing the page address in the url extra.
     */
    private void skipWebPage(String url) {
        Intent intent = new Intent(this,CommonWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void testFlow() {
        Intent intent = new Intent(SignInActivity.this, SignSuccessActivity.class);
        intent.putExtra("flowValue", "");
        intent.putExtra("day", "1");
        intent.putExtra("isShowBtn", true);
        startActivity(intent);
    }

    private void testEggGame() {
        Intent intent = new Intent(SignInActivity.this, SignEggGameActivity.class);
        intent.putExtra("awardId", 569);
        intent.putExtra("needRepeat", false);
        startActivity(intent);
    }

    private void testLuckyGame() {
        // Launches the lucky game with a fixed award id under RESULT_CODE_GAME, so its result also
        // goes through onActivityResult.
        Intent intent = new Intent(SignInActivity.this, SignLuckyGameActivity.class);
        intent.putExtra("awardId", 578);
        intent.putExtra("needRepeat", false);
        startActivityForResult(intent, RESULT_CODE_GAME);
    }

    /**
     * Updates the shared status the same way as showTextTipsPage, then opens the egg game with
     * plain startActivity, so no result comes back to onActivityResult.
     */
    private void skipEggGamePage(int awardId, boolean needRepeat) {
        WOApplication.getInstance().getUserSignStatus().setHasSigned(true);
        WOApplication.getInstance().getUserSignStatus().setSignMonthTotal
                (WOApplication.getInstance().getUserSignStatus().getSignMonthTotal()+1);
        //连续签到次数
        WOApplication.getInstance().getUserSignStatus().setContinusDayForWeek
                (WOApplication.getInstance().getUserSignStatus().getContinusDayForWeek() + 1);
        updateSignStatus();

        Intent intent = new Intent(SignInActivity.this, SignEggGameActivity.class);
        intent.putExtra("awardId", awardId);
        intent.putExtra("needRepeat", needRepeat);
        startActivity(intent);
    }

    /**
     * Makes the same status update, but starts the lucky game under RESULT_CODE_GAME so the award
     * value it returns reaches onActivityResult.
     */
    private void skipLuckyGamePage(int awardId, boolean needRepeat) {
        WOApplication.getInstance().getUserSignStatus().setHasSigned(true);
        WOApplication.getInstance().getUserSignStatus().setSignMonthTotal
                (WOApplication.getInstance().getUserSignStatus().getSignMonthTotal()+1);
        //连续签到次数
        WOApplication.getInstance().getUserSignStatus().setContinusDayForWeek
                (WOApplication.getInstance().getUserSignStatus().getContinusDayForWeek() + 1);
        updateSignStatus();

        Intent intent = new Intent(SignInActivity.this, SignLuckyGameActivity.class);
        intent.putExtra("awardId", awardId);
        intent.putExtra("needRepeat", needRepeat);
        startActivityForResult(intent, RESULT_CODE_GAME);
    }

    /**
     * Award value returned by the lucky game, held here until the SHOW_SUCCESS_PAGE message reads
     * it.
     */
    private String mAwardValue;

    /**
     * REFRESH_STATUS and SHOW_SUCCESS_PAGE are message codes for mHandler; RESULT_CODE_GAME is the
     * request code used when starting the lucky game.
     */
    private final int REFRESH_STATUS = 2;
    private final int RESULT_CODE_GAME = 100;
    private final int SHOW_SUCCESS_PAGE = 101;

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs the
     * activity, the main thread, and can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Steps through the days once per second: each message redraws with arg1 and
                // queues arg1 + 1 until 7. Starting from 0 it draws 0, 1 and so on up to 7, and
                // setSignStatus takes 7 modulo 7, so the last step redraws as 0.
                case REFRESH_STATUS:
                    setSignStatus(msg.arg1, true);
                    if(msg.arg1 < 7) {
                        Message message = mHandler.obtainMessage();
                        message.what = REFRESH_STATUS;
                        message.arg1 = msg.arg1 + 1;
                        mHandler.sendMessageDelayed(message,1000);
                    }
                    break;
                case SHOW_SUCCESS_PAGE:
                    // Sends the lucky game's value under the awardValue extra, not the flowValue,
                    // day and isShowBtn extras that showTextTipsPage uses.
                    Intent intent = new Intent(SignInActivity.this, SignSuccessActivity.class);
                    intent.putExtra("awardValue", mAwardValue);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the lucky game's request code with an OK result and a non-null intent.
        if(requestCode == RESULT_CODE_GAME && resultCode == Activity.RESULT_OK && data != null) {
            mAwardValue = data.getStringExtra("awardValue");
            if(!TextUtils.isEmpty(mAwardValue)) {
                // The value "签到失败" ("sign-in failed") is shown as a toast; any other non-empty
                // value opens the success page 300 ms later through mHandler, and an empty value
                // does nothing.
                if("签到失败".equals(mAwardValue)) {
                    Toast.makeText(this,mAwardValue,Toast.LENGTH_SHORT).show();
                }else{
                    mHandler.sendEmptyMessageDelayed(SHOW_SUCCESS_PAGE,300);
                }
            }
        }
    }

    /**
     * Fetches today's sign state with the encrypted mobile number and session id, using a plain
     * TextHttpResponseHandler, so no progress bar appears. The reply fills the shared status that
     * initView and the tap handlers read.
     */
    private void getSignStatus() {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("mobile", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getUserPhone(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            requestParams.put("jsessionid", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getSessionId(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            HttpUtil.post(getString(R.string.wo_sign_get_status), requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // On failure the shared status is not marked loaded, so the next initView
                    // requests it again.
                    WOLog.e(TAG, "result:" + throwable.getMessage());
                    Toast.makeText(SignInActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    Gson gson = new Gson();
                    SignStatus signStatus = null;
                    try {
                        signStatus = gson.fromJson(s, SignStatus.class);
                    } catch (JsonParseException e) {
                        CrashHandler.getInstance().saveCatchLog(TAG, e);
                    }
                    if (signStatus != null) {
                        // Status 0 with data is the only case that copies the server values and
                        // draws the strip; status 0 without data, an unknown status or an
                        // unparsable body changes nothing.
                        if ("0".equals(signStatus.getStatus())) {
                            if (signStatus.getDatas() != null) {

                                WOApplication.getInstance().getUserSignStatus().setIsUseNativeSign(true);
                                WOApplication.getInstance().getUserSignStatus().setHasSigned(signStatus.getDatas().isHasSigned());
                                WOApplication.getInstance().getUserSignStatus().setContinusDayForWeek(signStatus.getDatas().getContinusDay4Week());
                                WOApplication.getInstance().getUserSignStatus().setFlowrate(signStatus.getDatas().getFlowrate());
                                WOApplication.getInstance().getUserSignStatus().setSignMonthTotal(signStatus.getDatas().getSignMonthTotal());
                                // Marking the status loaded lets updateSignStatus write the month
                                // text and lets later visits draw from the cache without a
                                // request.
                                WOApplication.getInstance().getUserSignStatus().setIsUpdateSignStatus(true);
                                updateSignStatus();
                                setSignStatus(WOApplication.getInstance().getUserSignStatus().getContinusDayForWeek(),
                                        !WOApplication.getInstance().getUserSignStatus().isHasSigned());
                            }
                        } else if ("2".equals(signStatus.getStatus())) {
                            // Statuses 2 and 1 mark the status loaded but turn native sign-in off
                            // and leave every day disabled as initView set them; status 1 also
                            // shows the unsignable toast.
                            WOApplication.getInstance().getUserSignStatus().setIsUseNativeSign(false);
                            WOApplication.getInstance().getUserSignStatus().setIsUpdateSignStatus(true);
                        } else if ("1".equals(signStatus.getStatus())) {
                            WOApplication.getInstance().getUserSignStatus().setIsUseNativeSign(false);
                            WOApplication.getInstance().getUserSignStatus().setIsUpdateSignStatus(true);
                            Toast.makeText(SignInActivity.this, getString(R.string.sign_unsignable), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().saveCatchLog(TAG,e);
        }
    }
}
