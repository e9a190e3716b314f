/*
 * Hosts four tab fragments in one content container, switches between them when a bottom tab is
 * clicked, and posts usage counts to HTTP endpoints. onCreate builds the views and tab arrays,
 * adds three of the fragments, preloads ad images, and starts the counting requests. It then
 * schedules a delayed message that hides the flow and life fragments. The fields page and
 * currentPage index the fragments, selectedView and selectedTextView arrays, which all share the
 * order index, flow, life, person. The start time returned by the start-time request feeds the
 * daily card upload and the end-time upload sent from onDestroy.
 */
package com.unicom.yiqiwo.controller.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.WOBaseFragmentActivity;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.network.WOWebViewDownLoadListener;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.ScreenUtils;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.WOLog;
import com.unicom.yiqiwo.widget.DownloadProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

public class WOMainActivity_temp extends WOBaseFragmentActivity {

    /**
     * Used as the log tag and as the key for logs saved through CrashHandler.
     */
    private final String TAG = WOMainActivity_temp.class.getSimpleName();


    /**
     * fragments
     */
    private Fragment[] fragments;
    /**
     * Created in initFragment and kept at index 0 of fragments; the flow fragment is index 1.
     */
    public FragmentTabOfIndex fragmentTabOfIndex;
    public FragmentTabOfFlow fragmentTabOfFlow;
    private FragmentTabOfLife fragmentTabOfLife;
    private FragmentTabOfPersonInfo fragmentTabOfPersonInfo;

    /**
     * 0 : 主页
     * 1 : 流量
     * 2 : 生活
     * 3 : 我
     */
    private int page = 0;
    /**
     * Index of the tab now shown, while page holds the tab just clicked; onTabClicked compares the
     * two and then copies page into currentPage.
     */
    private int currentPage = 0; // 默认选中主页  取值范围0-3
    private View[] selectedView;
    private TextView[] selectedTextView;
    private ImageView indexImageView;
    /**
     * Overlay placed below the top bar at 60% of screen height; clicking it hides itself and the
     * top manage views of the flow and life fragments.
     */
    private View topManageCancelLayout;
    private int topBarHeight;
    /**
     * Red dot on the person tab, hidden the first time that tab is clicked while it shows.
     */
    private View personUnreadRedView;

    /**
     * Set in onCreate and cleared in onDestroy only when it still points to the instance being
     * destroyed.
     */
    private static WOMainActivity_temp mInstance;

    /**
     * Time of the last back press that showed the exit toast; a second press within 1000 ms
     * finishes the activity.
     */
    private long firstTime = 0;

    /**
     * Server start time, null until woCountStartTime succeeds; the end-time upload is skipped
     * while it is null or empty.
     */
    private String startTime;

    /**
     * Set by the first back press during a download; once set, a later back press during a
     * download finishes the activity.
     */
    private boolean stopDownload = false;
    private DownloadProgressDialog downloadProgressDialog;
    public static WOWebViewDownLoadListener woWebViewDownLoadListener;

    /**
     * Message code used to post and to remove the delayed hide of the flow and life fragments.
     */
    private final int HIDE_FRAGMENT = 0x001;

    /**
     * Hides the flow and life fragments, which initFragment adds and leaves visible, unless one of
     * them is the selected tab, so only the selected tab shows. They stay added, so onTabClicked
     * only shows them and never adds them again.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_FRAGMENT:
                    FragmentTransaction hideTrx = getSupportFragmentManager().beginTransaction();
                    if (currentPage != 1) {
                        hideTrx.hide(fragmentTabOfFlow);
                    }
                    if (currentPage != 2) {
                        hideTrx.hide(fragmentTabOfLife);
                    }
                    // Runs a second after onCreate, by which time state may already be saved;
                    // commitAllowingStateLoss avoids the IllegalStateException that commit would
                    // throw then.
                    hideTrx.commitAllowingStateLoss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_main_2);
        // The static reference is set before any request starts, so getInstance can reach this
        // activity from elsewhere.
        mInstance = this;

        UmengUpdateAgent.update(this);
        UpdateConfig.setDebug(false);

        initView();
        initFragment();
        getAdCache();
        // A successful response stores startTime and may trigger woCountCardInfo.
        woCountStartTime();
        woCountLoginInfo();
        woCountUpdateInstallInfo();
        // Called for its side effect: it creates this instance's dialog and the shared listener.
        // The return value is ignored.
        getWebViewDownLoadListener();
        // The hide runs 1000 ms after the add transaction in initFragment has been committed.
        mHandler.sendEmptyMessageDelayed(HIDE_FRAGMENT,1000);
    }

    public void setMessageFragmentToChatPage() {

    }

    /**
     * Returns null before any onCreate and after the current instance is destroyed.
     */
    public static WOMainActivity_temp getInstance() {
        return mInstance;
    }


    /**
     * The listener is static and created when it is null or when this activity instance has no
     * dialog yet, so each instance of this activity gets a listener bound to its own dialog.
     */
    public WOWebViewDownLoadListener getWebViewDownLoadListener() {
        if (woWebViewDownLoadListener == null || downloadProgressDialog == null) {
            downloadProgressDialog = DownloadProgressDialog.createDialog(this);
            // Built with the application context, so the static listener holds no reference to
            // this activity through its context argument.
            woWebViewDownLoadListener = new WOWebViewDownLoadListener(getApplicationContext(), 100, downloadProgressDialog);
        }
        return woWebViewDownLoadListener;
    }

    private void initFragment() {

        // All four fragments are created here, but only three are added below; the person fragment
        // is added by onTabClicked the first time it is selected.
        fragmentTabOfIndex = new FragmentTabOfIndex();
        fragmentTabOfFlow = new FragmentTabOfFlow();
        fragmentTabOfLife = new FragmentTabOfLife();
        fragmentTabOfPersonInfo = new FragmentTabOfPersonInfo();


        //将fragment加入集合
        fragments = new Fragment[]{
                fragmentTabOfIndex,
                fragmentTabOfFlow,
                fragmentTabOfLife,
                fragmentTabOfPersonInfo
        };

        // Added fragments start visible, so flow and life stay visible until the HIDE_FRAGMENT
        // message hides them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_layout, fragmentTabOfFlow)
                .add(R.id.content_layout, fragmentTabOfLife)
                .add(R.id.content_layout, fragmentTabOfIndex)
                .show(fragmentTabOfIndex)
                .commitAllowingStateLoss();
    }

    private void initView() {

        personUnreadRedView = (ImageView) findViewById(R.id.person_info_unread_msg_red_view);


        // Array slots follow the page values: 0 index, 1 flow, 2 life, 3 person.
        selectedView = new View[4];
        selectedView[0] = findViewById(R.id.tab_index_layout);
        selectedView[1] = findViewById(R.id.tab_flow_layout);
        selectedView[2] = findViewById(R.id.tab_life_layout);
        selectedView[3] = findViewById(R.id.tab_person_info_layout);

        selectedTextView = new TextView[4];
        selectedTextView[0] = (TextView) findViewById(R.id.index_tv);
        selectedTextView[1] = (TextView) findViewById(R.id.flow_tv);
        selectedTextView[2] = (TextView) findViewById(R.id.life_tv);
        selectedTextView[3] = (TextView) findViewById(R.id.person_tv);

        // Marks the index tab as selected to match the starting value of currentPage, which is 0.
        selectedView[0].setSelected(true);
        indexImageView = (ImageView) findViewById(R.id.index_icon_iv);

        topManageCancelLayout = findViewById(R.id.index_top_hiden_manage_cancel_layout);
        topBarHeight = DensityUtils.dp2px(this, 40);// 上topBar高度
        // Example: on a 1920 px tall screen size is 1152; with 40 dp equal to 120 px, the top
        // margin is 1272 px.
        int size = ScreenUtils.getScreenHeight(this) * 6 / 10;
        RelativeLayout.LayoutParams cancelLayoutParams = (RelativeLayout.LayoutParams) topManageCancelLayout.getLayoutParams();
        cancelLayoutParams.setMargins(0, topBarHeight + size, 0, 0);
        topManageCancelLayout.setLayoutParams(cancelLayoutParams);
        topManageCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is hidden first, then both fragments are told to hide their top
                // manage views, whichever tab is showing.
                hideCancelLayout();
                fragmentTabOfFlow.hideTopManageView();
                fragmentTabOfLife.hideTopManageView();
            }
        });

    }

    /**
     * 底部tab点击，切换显示的fragment
     *
     * @param view 被点击的tab
     */
    public void onTabClicked(View view) {
        // Each branch sets page and reports pagetype as page + 1. An unknown id leaves page as it
        // was, which equals currentPage after the previous click, so nothing switches.
        switch (view.getId()) {
            case R.id.tab_flow_layout:
                page = 1;
                woCountSkipInfo("2");
                break;

            case R.id.tab_life_layout:
                page = 2;
                woCountSkipInfo("3");
                break;
            case R.id.tab_index_layout:
                page = 0;
                woCountSkipInfo("1");
                // The icon spins on every click of the index tab, even when that tab is already
                // shown.
                startIndexImgAnimation(indexImageView, 0f, 360f);
                break;
            case R.id.tab_person_info_layout:
                page = 3;
                if (personUnreadRedView.getVisibility() != View.GONE) {
                    personUnreadRedView.setVisibility(View.GONE);
                }
                woCountSkipInfo("4");
                break;
            default:
                break;
        }

        // The reload total is reset on every tab click, including a click on the tab already
        // shown.
        WOApplication.getInstance().getWoAppInfo().setReloadTotal(0);

        // Clicking the tab already shown skips the transaction, but the text color and selection
        // below are still applied.
        if (currentPage != page) {   // 当前fragment和点击事件不同时
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();

            //  将当前fragment设置为隐藏
            trx.hide(fragments[currentPage]);
            // Only the person fragment can still be unadded here; flow, life and index were added
            // in initFragment.
            if (!fragments[page].isAdded()) {
                // 先判断fragment是否已经添加过
                trx.add(R.id.content_layout, fragments[page]);
            }

            // 显示需要显示的fragment，并提交修改
            trx.show(fragments[page]).commitAllowingStateLoss();
        }

        // Runs before currentPage is updated because it needs the old index. It sets unselected
        // first and then selected, so when both indexes match the final color is selected.
        changeTextColor(currentPage, page);
        selectedView[currentPage].setSelected(false);
        selectedView[page].setSelected(true);
        // Updated last, because the lines above still need the old index.
        currentPage = page;
    }

    private void changeTextColor(int currentPage, int page) {
        selectedTextView[currentPage].setTextColor(getResources().getColor(R.color.fragment_tab_text_unselected));
        selectedTextView[page].setTextColor(getResources().getColor(R.color.fragment_tab_text_selected));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending hide, so it cannot run against this destroyed activity.
        mHandler.removeMessages(HIDE_FRAGMENT);
        // A newer instance may already have replaced mInstance, and this check keeps that
        // reference.
        if (mInstance == this) {
            mInstance = null;
        }
        WOApplication.getInstance().stopTimer();
        // Sends nothing if the start-time request never succeeded.
        woCountEndTime();
        // Stops the download service through the shared static listener.
        woWebViewDownLoadListener.killService();
    }


    private void getAdCache() {

        // On 3G only the first image of each ad list is preloaded, on wifi every image, and on any
        // other network none. The 3G check runs first.
        if (Util.isUsing3G(this)) {

            if (WOApplication.adsList.size() > 0) {
                ImageUtils.loadAdImage(WOApplication.adsList.get(0).get("imgUrl"));
            }


            if (WOApplication.futureAdsList.size() > 0) {
                ImageUtils.loadAdImage(WOApplication.futureAdsList.get(0).get("imgUrl"));
            }

        } else if (Util.isUsingWifi(this)) {

            for (int i = 0; i < WOApplication.adsList.size(); i++) {
                ImageUtils.loadAdImage(WOApplication.adsList.get(i).get("imgUrl"));
            }
            for (int i = 0; i < WOApplication.futureAdsList.size(); i++) {
                ImageUtils.loadAdImage(WOApplication.futureAdsList.get(i).get("imgUrl"));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a download runs, the first back press shows a warning and the second finishes
            // the activity, with no time limit between them.
            if (woWebViewDownLoadListener.getDownloadService() != null && woWebViewDownLoadListener.getDownloadService().isDownloading()) {
                if (!stopDownload) {
                    Toast.makeText(this, "正在下载app, 再按一次退出，将停止下载！", Toast.LENGTH_SHORT).show();
                    stopDownload = true;
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
            // Example: firstTime 0 and a press at 5000 ms gives 5000 > 1000, so the toast shows
            // and firstTime becomes 5000; a press at 5600 gives 600, so the activity finishes.
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 1000) {
                Toast.makeText(this, getString(
                        R.string.two_times_back_finish),
                        Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                // After finish, control falls through to return false, so the key event also
                // reaches the default handling.
                finish();
            }
        }
        // Keys other than back are not consumed.
        return false;
    }

    /**
     * 请求服务端，记录开始使用时间
     */
    private void woCountStartTime() {
        // GET request. On success it reads status and, if status is non-empty, reads starttime; a
        // missing key makes JSONObject.getString throw, which the catch below logs.
        HttpUtil.get(getString(R.string.count_play_start_time_url), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                WOLog.i("login", "count start success exit");
                try {
                    String status = response.getString("status");
                    if (status != null && !"".equals(status)) {
                        startTime = response.getString("starttime");
                        WOLog.i("login", "count start time success:" + startTime);
                        // Sends the card ids at most once per calendar day, compared with the
                        // recorded card time.
                        if (isNeedUpdateCardIdsToRemote(startTime)) {
                            woCountCardInfo();
                        }
                    }
                } catch (Exception e) {
                    CrashHandler.getInstance().saveCatchLog(TAG, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                WOLog.i("login", "count start time fail");
            }
        });
    }

    /**
     * Returns true only when card ids are recorded and either no record time exists yet (it is
     * then seeded with curTime) or the date differs from the recorded time. Year and day of year
     * are compared, so the 5th of one month and the 5th of the next count as different days.
     * If parsing fails, the record time is cleared, so the next call seeds it again and returns
     * true.
     */
    private boolean isNeedUpdateCardIdsToRemote(String curTime) {
        // An empty card-ids value means there is nothing to report, so the method returns false.
        if (!"".equals(WOApplication.getInstance().getWoAppInfo().getIndexCardIds())) {
            if ("".equals(WOApplication.getInstance().getWoAppInfo().getRecordCardTime())) {
                WOApplication.getInstance().getWoAppInfo().setRecordCardTime(curTime);
                return true;
            } else if (curTime != null && !"".equals(curTime)) {
                try {
                    // Both times must match yyyy-MM-dd HH:mm:ss after trimming; the current time
                    // is parsed first.
                    Date curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(curTime.trim());
                    Calendar curCal = Calendar.getInstance();
                    curCal.setTime(curDate);
                    Date lastDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(WOApplication.getInstance().getWoAppInfo().getRecordCardTime().trim());
                    Calendar lastCal = Calendar.getInstance();
                    lastCal.setTime(lastDate);
                    // Two times on the same day, even hours apart, match on both fields and fall
                    // through to return false.
                    if (curCal.get(Calendar.YEAR) != lastCal.get(Calendar.YEAR)
                            || curCal.get(Calendar.DAY_OF_YEAR) != lastCal.get(Calendar.DAY_OF_YEAR)) { // 日期不同
                        return true;
                    }
                } catch (Exception e) {
                    // Clearing the record makes the next call take the seeding branch above.
                    WOApplication.getInstance().getWoAppInfo().setRecordCardTime("");
                    CrashHandler.getInstance().saveCatchLog(TAG, e);
                }
            }
        }
        return false;
    }


    /**
     * 请求服务端，更新安装信息
     */
    private void woCountUpdateInstallInfo() {
        // Sent only while the install-updated flag is false and the login id passes Util.isPhone.
        if (!WOApplication.getInstance().getWoAppInfo().isUpdateInstallInfo()
                && Util.isPhone(WOApplication.getInstance().getUser_2().getLoginId())) {
            RequestParams requestParams = new RequestParams();
            requestParams.add("opertype", "update");
            requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
            requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
            requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());
            HttpUtil.post(getString(R.string.count_install_url), requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    WOLog.i("login", "count fail install update");
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    WOLog.i("login", "count success install update");
                    // The flag is set only on success, so a failed request is sent again on the
                    // next onCreate.
                    WOApplication.getInstance().getWoAppInfo().setUpdateInstallInfo(true);
                }
            });
        }
    }

    /**
     * 请求服务端，记录用户登陆信息
     */
    private void woCountLoginInfo() {
        // Skipped when the login id is empty.
        if (!"".equals(WOApplication.getInstance().getUser_2().getLoginId())) {
            RequestParams requestParams = new RequestParams();
            requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
            requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
            requestParams.add("channeltype", Util.getChannelInfo(this));
            requestParams.add("usertype", WOApplication.getInstance().getUser_2().getLoginType());
            requestParams.add("versionid", Util.getAppVersionInfo(this));
            requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());
            requestParams.add("nettype", Util.getNetworkType(this));
            HttpUtil.post(getString(R.string.count_login_url), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    WOLog.i("login", "count success login");
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    WOLog.i("login", "count fail login");
                }
            });
        }
    }

    /**
     * Rotates the view about its own center for 1000 ms, then plays the rotation back once. The
     * full animation takes 2000 ms and, with fill after, rests at fromDegree.
     */
    private void startIndexImgAnimation(View animateView, float fromDegree, float toDegree) {

        //以自身中心旋转，再反向转回
        RotateAnimation cwAnimation = new RotateAnimation(fromDegree, toDegree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        cwAnimation.setFillAfter(true);
        cwAnimation.setDuration(1000);
        cwAnimation.setRepeatMode(RotateAnimation.REVERSE);
        cwAnimation.setRepeatCount(1);
        animateView.startAnimation(cwAnimation);
    }

    private void woCountEndTime() {
        // startTime is set only by a successful woCountStartTime response, so closing before that
        // response sends no end time.
        if (startTime != null && !"".equals(startTime)) {
            WOLog.i(TAG, "woapp 强制关闭，开始上传结束时间");
            RequestParams requestParams = new RequestParams();
            requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
            requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
            requestParams.add("channeltype", Util.getChannelInfo(this));
            requestParams.add("starttime", startTime);
            requestParams.add("versionid", Util.getAppVersionInfo(this));
            requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());
            HttpUtil.post(getString(R.string.count_play_end_time_url), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    WOLog.i("login", "count success exit");
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    WOLog.i("login", "count fail exit");
                }
            });
        }
    }

    /**
     * Needs both card ids and a record time. In the startup path isNeedUpdateCardIdsToRemote has
     * just seeded the record time or found that it is from another day, and statistime sends that
     * value.
     */
    public void woCountCardInfo() {
        if (!"".equals(WOApplication.getInstance().getWoAppInfo().getIndexCardIds())
                && !"".equals(WOApplication.getInstance().getWoAppInfo().getRecordCardTime())) {
            RequestParams requestParams = new RequestParams();
            requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
            requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
            requestParams.add("cardtype", WOApplication.getInstance().getWoAppInfo().getIndexCardIds());
            requestParams.add("channeltype", Util.getChannelInfo(this));
            requestParams.add("versionid", Util.getAppVersionInfo(this));
            requestParams.add("statistime", WOApplication.getInstance().getWoAppInfo().getRecordCardTime());
            requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());
            HttpUtil.post(getString(R.string.count_index_card_url), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // On success the record time becomes this session's start time, so the next
                    // daily check compares against it.
                    if (startTime != null && !"".equals(startTime)) {
                        WOApplication.getInstance().getWoAppInfo().setRecordCardTime(startTime);
                        WOLog.i("login", "count update card success");
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    WOLog.i("login", "count update card fail");
                }
            });
        }
    }

    public void finishActivity() {
        this.finish();
    }

    /**
     * Called from onTabClicked with pagetype values "1" to "4"; each click posts one request.
     */
    public synchronized void woCountSkipInfo(String type) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
        requestParams.add("pagetype", type);
        requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
        requestParams.add("versionid", Util.getAppVersionInfo(this));
        requestParams.add("channeltype", Util.getChannelInfo(this));
        requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());
        HttpUtil.post(getString(R.string.count_skip_page_url), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                WOLog.i("login", "count success skip");
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                WOLog.i("login", "count fail skip");
            }
        });
    }

    /**
     * The overlay becomes visible and takes clicks again.
     */
    public void showCancelLayout() {
        topManageCancelLayout.setVisibility(View.VISIBLE);
        topManageCancelLayout.setClickable(true);
    }

    public void hideCancelLayout() {
        // INVISIBLE keeps the overlay's layout space, and setClickable(false) stops it from taking
        // clicks while hidden.
        topManageCancelLayout.setVisibility(View.INVISIBLE);
        topManageCancelLayout.setClickable(false);
    }
}
