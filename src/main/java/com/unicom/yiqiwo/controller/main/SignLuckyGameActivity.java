/*
 * Runs a six-slot lucky-wheel screen. It reads an award ID and a repeat flag from the launching
 * Intent, maps the ID to a wheel slot, and shows a start button in a PopupWindow over a
 * placeholder layout once the window first gains focus. Tapping the button plays a sound and spins
 * the LuckDicsView. One Handler, fed by the click listener, the server callback and itself, drives
 * the stop, the looping cloud drift and the delayed close. When the repeat flag is set, the award
 * is fetched from the server first and the slot may change while the wheel spins. finishPage is
 * the one place that calls finish and sets the activity result: the slot's award name, a fixed
 * failure text, or RESULT_CANCELED.
 */
package com.unicom.yiqiwo.controller.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.model.json.model.SignOnlyObtainAward;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;
import com.unicom.yiqiwo.utils.WOLog;
import com.unicom.yiqiwo.widget.LuckDicsView;

import java.io.IOException;
import java.util.Random;

import org.apache.http.Header;

/**
 * 签到抽奖游戏Activity
 */
@SuppressLint("HandlerLeak")
public class SignLuckyGameActivity extends WOBaseActivity {

    /**
     * Tag for WOLog lines and for CrashHandler catch logs.
     */
    private final String TAG = SignLuckyGameActivity.class.getSimpleName();

    private PopupWindow mPopupWindow;       //弹窗对象
    private ImageView mStartBtn;            //开始游戏按钮
    private LayoutInflater mInflater;       //View转换器对象
    private View mBtnLayout;                //弹窗layout
    private View mStartBtnLayout;           //游戏开始按钮所在位置的layout
    private String[] awardName;             //游戏奖品数组

    /**
     * Message codes handled by mHandler: stop the spin, run the next cloud drift, close the page.
     */
    private final int STOP_GAME = 10;
    private final int SHOW_ANIM = 11;
    private final int FINISH_PAGE = 12;
    private Handler mHandler;
    private LuckDicsView mLuckDicsView;     //转盘
    /**
     * Comes from the "awardId" extra or from a server response, and is turned into a slot by
     * getAwardNo.
     */
    private int mAwardId = 0;                                    //奖品ID
    /**
     * While true, STOP_GAME does nothing; a successful server reply with a positive award ID sets
     * it back to false.
     */
    private boolean mRepeatGame = false;                         //是否需要重新玩一次
    /**
     * Wheel slot 0 to 3, or -1 when the award ID has no slot; finishPage uses it as the index into
     * awardName.
     */
    private int mAwardNo = -1;                                   //奖品编号
    /**
     * Reset for every tap in playMusic and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Set once the popup is shown; it limits the popup to the first focus gain and makes onStop
     * close the page.
     */
    private boolean isShowBtn = false;                              //是否绘制好底部按钮

    private ImageView[] mClouds;                                    //云朵图片
    private Random random;                                          //随机数

    /**
     * Sign multipliers of +1 or -1 for the drift offsets, flipped in showCloudAnim and shared by
     * all six clouds.
     */
    private int mDirectionX = 1;                              //云朵X轴上的飘动方向
    private int mDirectionY = 1;                              //云朵Y轴上的飘动方向

    /**
     * Lets finishPage act only once, even if the back key, onStop and FINISH_PAGE all call it.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_game);
        // initView must run first, because floatClouds posts through the mHandler that initView
        // creates.
        initView();
        floatClouds();
    }

    private void initView() {
        //得到前一个页面传过来的奖品ID
        mAwardId = getIntent().getIntExtra("awardId", 0);
        // With no extras the ID is 0 and the flag false, so getAwardNo yields slot -1.
        mRepeatGame = getIntent().getBooleanExtra("needRepeat", false);
        getAwardNo();
        if (mRepeatGame)
            playGame();
        mLuckDicsView = (LuckDicsView) findViewById(R.id.lucky_game_disc_view);
        // Created with no Looper argument, so it handles messages on the thread that runs
        // onCreate.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case STOP_GAME:
                        // Acts only when the wheel is not already ending and no server fetch is
                        // pending. A known slot restarts the wheel toward it and calls luckyEnd;
                        // the close is scheduled 3.5 s later even when the slot is -1, which gives
                        // the failure result.
                        if (!mLuckDicsView.isShouldEnd()) {
                            if (!mRepeatGame) {
                                if (mAwardNo != -1) {
                                    mLuckDicsView.luckyStart(mAwardNo);
                                    mLuckDicsView.luckyEnd();
                                }
                                mHandler.sendEmptyMessageDelayed(FINISH_PAGE, 3500);
                            }
                        }
                        break;
                    case SHOW_ANIM:
                        showCloudAnim();
                        // Re-posts itself every 3 s, so the clouds keep drifting until onDestroy
                        // clears the queue.
                        mHandler.sendEmptyMessageDelayed(SHOW_ANIM, 3000);
                        break;
                    case FINISH_PAGE:
                        //关闭页面
                        finishPage(false);
                        break;
                }
            }
        };
        mStartBtnLayout = findViewById(R.id.lucky_game_start_iv_layout);
        // Six labels in wheel order. Slots 4 and 5 repeat the labels of 0 and 1, and the order
        // must match pic and colorTextArray index by index.
        awardName = new String[]{getString(R.string.lucky_game_award_name_1), getString(R.string.lucky_game_award_name_2), getString(R.string.lucky_game_award_name_4), getString(R.string.lucky_game_award_name_3), getString(R.string.lucky_game_award_name_1), getString(R.string.lucky_game_award_name_2)};//文字数组
        // Must equal the length of each of the three arrays passed to setElement.
        int awardCount = 6;
        int[] pic = {R.drawable.luck_game_10m,R.drawable.luck_game_20m,R.drawable.luck_game_30,R.drawable.luck_game_6s,R.drawable.luck_game_10m,R.drawable.luck_game_20m};
        int[] colorTextArray = {0xFFFFC100,0xFFF95F46,0xFFFFC100,0xFFF95F46,0xFFFFC100,0xFFF95F46};
        mLuckDicsView.setElement(awardCount, awardName, pic, colorTextArray);

        // Its length of 6 is the loop bound in showCloudAnim.
        mClouds = new ImageView[6];
        mClouds[0] = (ImageView) findViewById(R.id.luck_game_cloud_iv_1);
        mClouds[1] = (ImageView) findViewById(R.id.luck_game_cloud_iv_2);
        mClouds[2] = (ImageView) findViewById(R.id.luck_game_cloud_iv_3);
        mClouds[3] = (ImageView) findViewById(R.id.luck_game_cloud_iv_4);
        mClouds[4] = (ImageView) findViewById(R.id.luck_game_cloud_iv_5);
        mClouds[5] = (ImageView) findViewById(R.id.luck_game_cloud_iv_6);
        // The popup is only built here; it is shown from onWindowFocusChanged, once
        // mStartBtnLayout has a position on screen.
        initPopupWindow();
    }

    /**
     * 根据奖品ID获得奖品编号
     */
    private void getAwardNo() {
        // Example: 575 gives slot 1 and 578 gives slot 0; any other ID, the default 0 included,
        // gives -1.
        switch (mAwardId) {
            case 575:
                mAwardNo = 1;
                break;
            case 576:
                mAwardNo = 2;
                break;
            case 577:
                mAwardNo = 3;
                break;
            case 578:
                mAwardNo = 0;
                break;
            default:
                mAwardNo = -1;
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        WOLog.e(TAG,"onStop");
        // Once the button has been shown, leaving the screen ends it with a result rather than a
        // cancel.
        if (isShowBtn) {
            finishPage(false);
        }
    }

    /**
     * 初始化弹窗
     */
    private void initPopupWindow() {
        // Inflated with the application context and no parent, then wrapped in a popup sized to
        // its content.
        mInflater = LayoutInflater.from(this.getApplicationContext());
        mBtnLayout = mInflater.inflate(R.layout.popupwindow_start_lucky_game_btn, null);
        LinearLayout popupLayout = (LinearLayout) mBtnLayout.findViewById(R.id.root_popup_layout);
        mStartBtn = (ImageView) mBtnLayout.findViewById(R.id.lucky_game_start_iv);
        mPopupWindow = new PopupWindow(popupLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A popup that is not focusable leaves key events with the activity, so onKeyDown still
        // sees the back key.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setClippingEnabled(true);
        mPopupWindow.setSplitTouchEnabled(true);
        mStartBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored while the wheel spins. With an unknown slot it spins toward
                // slot 0 and nothing here schedules a stop; the playGame callback schedules it
                // once the award is known. With a known slot it stops 2 s after the start.
                if (!mLuckDicsView.isStart()) {
                    playMusic();
                    if (mAwardNo == -1)
                        mLuckDicsView.luckyStart(0);
                    else {
                        mLuckDicsView.luckyStart(mAwardNo);
                        mHandler.sendEmptyMessageDelayed(STOP_GAME, 2000);
                    }
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can be gained many times; isShowBtn keeps the popup to the first time.
        if (hasFocus && !isShowBtn) {
            showPopUp(mStartBtnLayout);
        }
    }

    /**
     * 显示底部按钮
     */
    private void showPopUp(View v) {
        int[] location = new int[2];
        // With NO_GRAVITY the x and y are the popup's top-left on screen, so the button lands on
        // the placeholder's top-left corner.
        v.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        mPopupWindow.update();
        isShowBtn = true;
    }

    public void topBackClick(View view) {
        // The title-bar back ends the page with RESULT_CANCELED, while the hardware back key in
        // onKeyDown ends it with a result.
        finishPage(true);
    }


    /**
     * 云朵飘浮
     */
    private void floatClouds() {
        random = new Random();
        // The first drift runs 1 s after creation; after that the SHOW_ANIM handler repeats every
        // 3 s.
        mHandler.sendEmptyMessageDelayed(SHOW_ANIM, 1000);
    }

    /**
     * 显示飘浮动画
     */
    private void showCloudAnim() {
        for (int i = 0; i < mClouds.length; i++) {
            //随机动画方向
            if (System.currentTimeMillis() % 2 == 0) {
                // The clock's parity picks the flip: an even millisecond flips X, otherwise a
                // multiple of 3 flips Y. The flags carry over to later clouds and later ticks.
                mDirectionX = -mDirectionX;
            } else if (System.currentTimeMillis() % 3 == 0){
                mDirectionY = -mDirectionY;
            }
            // An offset of 0 to 29 px with the current sign; for example nextInt gives 12 and
            // mDirectionX is -1, so the cloud moves 12 px left.
            final int newX = random.nextInt(30) * mDirectionX;
            final int newY = random.nextInt(30) * mDirectionY;
            final int temp = i;
            TranslateAnimation animation = new TranslateAnimation(0,
                    newX,
                    0,
                    newY);
            // 2950 ms, just under the 3000 ms repost interval, so each drift ends before the next
            // one starts.
            animation.setDuration(1000 * 2 + 950);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // On end the view is laid out at the moved spot and the animation cleared, so
                    // the next drift starts from there. Example: left 100 with newX -12 gives 88.
                    int left = newX + mClouds[temp].getLeft();
                    int top = newY + mClouds[temp].getTop();
                    int width = mClouds[temp].getWidth();
                    int height = mClouds[temp].getHeight();
                    mClouds[temp].clearAnimation();
                    mClouds[temp].layout(left, top, left + width, top + height);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mClouds[i].startAnimation(animation);
        }
    }

    /**
     * 从服务器获取抽奖结果
     */
    private void playGame() {
        try {
            RequestParams params = new RequestParams();
            // Every parameter is DES-encrypted with the current user's key; dayInt is always "7"
            // here.
            params.put("mobile", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getUser_2().getUserPhone(), WOApplication.getInstance().getUser_2().getUserKey()));
            params.put("jsessionid", EncodeAndDecodeUtil.encryptDES(WOApplication.getInstance().getSessionId(),
                    WOApplication.getInstance().getUser_2().getUserKey()));
            params.put("dayInt", EncodeAndDecodeUtil.encryptDES("7", WOApplication.getInstance().getUser_2().getUserKey()));
            HttpUtil.post(getString(R.string.wo_sign_only_game), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Gson gson = new Gson();
                    SignOnlyObtainAward signOnlyObtainAward = null;
                    try {
                        // A parse error is logged and leaves the result null, so the rest of the
                        // callback is skipped.
                        signOnlyObtainAward = gson.fromJson(responseString, SignOnlyObtainAward.class);
                    } catch (JsonParseException e) {
                        CrashHandler.getInstance().saveCatchLog(TAG, e);
                    }
                    if (signOnlyObtainAward != null) {
                        // Status "0" means success; any other status shows the server's message.
                        if ("0".equals(signOnlyObtainAward.getStatus())) {
                            if (signOnlyObtainAward.getSignDrawData() != null) {
                                try {
                                    if (!TextUtils.isEmpty(signOnlyObtainAward.getSignDrawData().getAwardId())) {
                                        // A non-numeric awardId lands in the catch block and
                                        // becomes 0, which leads to the message toast below.
                                        mAwardId = new Integer(signOnlyObtainAward.getSignDrawData().getAwardId());
                                    }
                                } catch (Exception ex) {
                                    //发生了错误，直接把协议端返回的awardId当做是0进行处理
                                    mAwardId = 0;
                                    ex.printStackTrace();
                                }
                                //获取到奖品ID
                                if (mAwardId > 0) {
                                    mRepeatGame = false;
                                    getAwardNo();
                                    if (mLuckDicsView.isStart()) {
                                        //如果界面已经在旋转，则1秒后强制停止
                                        mHandler.sendEmptyMessageDelayed(STOP_GAME, 1000);
                                    }
                                } else {
                                    Toast.makeText(SignLuckyGameActivity.this, signOnlyObtainAward.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(SignLuckyGameActivity.this, signOnlyObtainAward.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            CrashHandler.getInstance().saveCatchLog(TAG, ex);
        }
    }


    /**
     * 关闭页面，并设置结果
     */
    private synchronized void finishPage(boolean isCancel) {
        // The synchronized method and the isFinish flag together ensure that only the first call
        // sets a result and finishes.
        if (!isFinish) {
            isFinish = true;
            if (isCancel) {
                setResult(RESULT_CANCELED);
            } else {
                // A slot picks its label; for example slot 3 returns awardName[3]. Slot -1 returns
                // the fixed failure text instead.
                if (mAwardNo != -1)
                    setResult(RESULT_OK, new Intent().putExtra("awardValue", awardName[mAwardNo]));
                else
                    setResult(RESULT_OK, new Intent().putExtra("awardValue", "签到失败"));
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishPage(false) and returns false; every other key goes to
        // the superclass.
        boolean isDeal = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage(false);
        } else {
            isDeal = super.onKeyDown(keyCode, event);
        }
        return isDeal;
    }

    /**
     * 播放游戏背景音乐
     */
    private void playMusic() {
        try {
            // Reset first so the same player can be loaded again on every tap.
            mMediaPlayer.reset();
            // The resource descriptor is closed right after setDataSource has been given its
            // descriptor, offset and length.
            AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(R.raw.luckygame);
            mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());// 指定音频文件
            assetFileDescriptor.close();
            // prepare runs synchronously. Every exception is only printed, so a sound failure
            // never stops the spin that follows the call.
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new PrepareListener(0));
            mMediaPlayer.setLooping(false);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts playback when the player is prepared and seeks to position when it is above 0; the
     * only caller passes 0.
     */
    private final class PrepareListener implements OnPreparedListener {
        private int position;

        public PrepareListener(int position) {
            this.position = position;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // 准备完成后开始播放
            mMediaPlayer.start();
            if (position > 0) { // 如果音乐不是从头播放
                mMediaPlayer.seekTo(position);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops the pending SHOW_ANIM, STOP_GAME and FINISH_PAGE messages so none runs after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // A popup still showing is dismissed, so its window does not outlive the activity's
            // window.
            mPopupWindow.dismiss();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulled after release so the player cannot be used again.
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
