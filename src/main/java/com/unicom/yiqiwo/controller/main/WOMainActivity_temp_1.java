/*
 * Hosts the app's main screen: a skin sliding menu, a list for picking the index background, and
 * four tab fragments swapped by hide and show inside one container. onCreate records the static
 * instance, builds the views, adds the Flow, Life and Index fragments in one transaction, and
 * posts a delayed message that hides the tabs not in use. onTabClicked moves between tabs using
 * the shared page and currentPage fields, adding a fragment only the first time it is shown. Usage
 * figures go to the server over HTTP: a start time is fetched on create and sent back with the
 * card info on destroy, and each tab tap is reported.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.adapter.IndexSelectBackgroundAdapter;
import com.unicom.yiqiwo.base.WOBaseFragmentActivity;
import com.unicom.yiqiwo.model.IndexBackgroundData;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.network.WOWebViewDownLoadListener;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.DensityUtils;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.ScreenUtils;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.WOLog;
import com.unicom.yiqiwo.widget.DownloadProgressDialog;
import com.unicom.yiqiwo.widget.SkinSidingMenuView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 应用主Activity
 */
public class WOMainActivity_temp_1 extends WOBaseFragmentActivity {
    /**
     * Used as the tag when woCountStartTime saves a caught exception to the crash log.
     */
    private final String TAG = "WOMainActivity";
    /**
     * Set in onCreate and cleared in onDestroy while it still points at the destroyed instance.
     */
    private static WOMainActivity_temp_1 mInstance;
    /**
     * 整体侧滑功能对象
     */
    public SkinSidingMenuView skinSidingMenuView;
    /**
     * 修改背景 主题
     */
    public int[] indexBackGroundImages;
    /**
     * Sent once from onCreate and removed in onDestroy, so no pending hide runs after the activity
     * is gone.
     */
    private final int HIDE_FRAGMENT = 0x01;

    /**
     * Handed to the sliding menu in initView.
     */
    private View grayView;

    /**
     * The index tab icon, rotated each time the index tab is tapped.
     */
    private ImageView indexImageView;

    /**
     * Filled from the server reply in woCountStartTime; stays null if that request fails or has
     * not answered, and then woCountEndTime sends nothing.
     */
    private String startTime;

    public FragmentTabOfIndex fragmentTabOfIndex;
    public FragmentTabOfFlow fragmentTabOfFlow;
    private FragmentTabOfLife fragmentTabOfLife;
    private FragmentTabOfPersonInfo fragmentTabOfPersonInfo;
    /**
     * Indexes 0 to 3 are the tab numbers used by page and currentPage, and they match selectedView
     * and selectedTextView.
     */
    private Fragment[] fragments;

    private LinearLayout[] selectedView;//点击切换图片对象数组
    private TextView[] selectedTextView;
    /**
     * Target tab of a click; for an unknown view id it keeps its last value, which already equals
     * currentPage, so no fragment is switched.
     */
    private int page = 0;
    /**
     * The tab now shown; also read by the delayed hide message.
     */
    private int currentPage = 0;
    public static WOWebViewDownLoadListener woWebViewDownLoadListener;

    private boolean isFlow = true;

    private View topManageCancelLayout;
    /**
     * 40 dp in pixels, used as part of the overlay's top margin.
     */
    private int topBarHeight;

    /**
     * Initial tab setup commits Flow, Life and Index together; Flow and Life stay visible
     * underneath Index until this message, 1000 ms after onCreate, hides those not on the current tab.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HIDE_FRAGMENT:
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    // If the user reaches Flow within the first second, currentPage is 1 and only
                    // Life is hidden. Index is never hidden here, because onTabClicked already
                    // hides it when leaving it.
                    if (currentPage != 1) {
                        trx.hide(fragmentTabOfFlow);
                    }
                    if (currentPage != 2) {
                        trx.hide(fragmentTabOfLife);
                    }
                    // The message can arrive after the state is saved, when a plain commit would
                    // throw.
                    trx.commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
        }
    };

    public void setMessageFragmentToChatPage() {
    }

    /**
     * Returns null before the first onCreate and after the latest instance is destroyed.
     */
    public static WOMainActivity_temp_1 getInstance() {
        return mInstance;
    }

    private ListView bgListView;
    private IndexSelectBackgroundAdapter indexSelectBackgroundAdapter;
    /**
     * One entry per background resource, built in initView.
     */
    private List<IndexBackgroundData> indexBackgroundDatas;
    private String[] indexBackGroundNames;
    private DownloadProgressDialog downloadProgressDialog;

    /**
     * The listener is static; it is cleared in onDestroy of the latest instance, so the next
     * instance builds its own and its dialog belongs to that activity.
     */
    public WOWebViewDownLoadListener getWebViewDownLoadListener() {
        if (woWebViewDownLoadListener == null) {
            // The dialog is made with this activity, while the listener itself gets the
            // application context.
            downloadProgressDialog = DownloadProgressDialog.createDialog(this);
            woWebViewDownLoadListener = new WOWebViewDownLoadListener(getApplicationContext(), 100, downloadProgressDialog);
        }
        return woWebViewDownLoadListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_main_contain_menu_2);
        // Set before views and fragments are built, so getInstance works for anything they
        // trigger.
        mInstance = this;
        //友盟升级
        UmengUpdateAgent.update(this);

        initView();
        initFragment();
        getAdCache();

        woCountStartTime();
        // Built here so the static listener is non-null when onKeyDown and onDestroy use it
        // without a check.
        getWebViewDownLoadListener();
        // Must follow initFragment, since the handler hides the fragments added there.
        mHandler.sendEmptyMessageDelayed(HIDE_FRAGMENT, 1000);

   }

    private void initFragment() {
        // New fragment objects are made even when the activity is recreated; the restored copies
        // are removed below so the container does not hold two of each tab.
        fragmentTabOfIndex = new FragmentTabOfIndex();
        fragmentTabOfFlow = new FragmentTabOfFlow();
        fragmentTabOfLife = new FragmentTabOfLife();
        fragmentTabOfPersonInfo = new FragmentTabOfPersonInfo();
        fragments = new Fragment[4];
        fragments[0] = fragmentTabOfIndex;
        fragments[1] = fragmentTabOfFlow;
        fragments[2] = fragmentTabOfLife;
        fragments[3] = fragmentTabOfPersonInfo;
        FragmentTransaction initTrx = getSupportFragmentManager().beginTransaction();
        // The null check covers a manager that holds no fragment list.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f instanceof FragmentTabOfIndex || f instanceof FragmentTabOfFlow
                        || f instanceof FragmentTabOfLife || f instanceof FragmentTabOfPersonInfo) {
                    initTrx.remove(f);
                }
            }
        }
        // Index is added last so it sits on top of Flow and Life in the container. PersonInfo is
        // not added here; onTabClicked adds it on its first tap.
        initTrx
                .add(R.id.content_layout, fragmentTabOfFlow)
                .add(R.id.content_layout, fragmentTabOfLife)
                .add(R.id.content_layout, fragmentTabOfIndex)
                .show(fragmentTabOfIndex)
                .commitAllowingStateLoss();


    }

    private void initView() {
        skinSidingMenuView = (SkinSidingMenuView) findViewById(R.id.skin_menu_layout);
        grayView = findViewById(R.id.index_gray_View);
        skinSidingMenuView.setGrayView(grayView);
        indexBackGroundNames = getResources().getStringArray(R.array.wo_page_index_bg_names);
        // Each entry is read as a resource id, with 0 when an entry is not a resource.
        TypedArray indexTypedArray = getResources().obtainTypedArray(R.array.wo_page_index_bg_res);
        int length = indexTypedArray.length();
        indexBackGroundImages = new int[length];
        for (int i = 0; i < length; i++) {
            indexBackGroundImages[i] = indexTypedArray.getResourceId(i, 0);
        }
        // The TypedArray is recycled once all ids are copied out.
        indexTypedArray.recycle();
        bgListView = (ListView) findViewById(R.id.index_bg_listview);
        indexBackgroundDatas = new ArrayList<IndexBackgroundData>();
        // The names array must have at least as many entries as the image array, or
        // indexBackGroundNames[i] throws.
        for (int i = 0; i < indexBackGroundImages.length; i++) {
            IndexBackgroundData indexBackgroundData = new IndexBackgroundData();
            indexBackgroundData.setImgRes(indexBackGroundImages[i]);
            indexBackgroundData.setImgName(indexBackGroundNames[i]);
            // An entry is marked selected only when its resource id equals the stored background
            // id; if none match, nothing starts selected.
            if (indexBackGroundImages[i] == WOApplication.getInstance().getWoAppInfo().getIndexBgId()) {
                indexBackgroundData.setSelected(true);
            }
            indexBackgroundDatas.add(indexBackgroundData);
        }
        indexSelectBackgroundAdapter = new IndexSelectBackgroundAdapter(this, indexBackgroundDatas);
        bgListView.setAdapter(indexSelectBackgroundAdapter);

        selectedView = new LinearLayout[4];
        selectedView[0] = (LinearLayout) findViewById(R.id.tab_index_layout);
        selectedView[1] = (LinearLayout) findViewById(R.id.tab_flow_layout);
        selectedView[2] = (LinearLayout) findViewById(R.id.tab_life_layout);
        selectedView[3] = (LinearLayout) findViewById(R.id.tab_person_info_layout);
        selectedTextView = new TextView[4];
        selectedTextView[0] = (TextView) findViewById(R.id.index_tv);
        selectedTextView[1] = (TextView) findViewById(R.id.flow_tv);
        selectedTextView[2] = (TextView) findViewById(R.id.life_tv);
        selectedTextView[3] = (TextView) findViewById(R.id.person_tv);
        // Only the index tab starts selected, in step with currentPage being 0.
        selectedView[0].setSelected(true);

        indexImageView = (ImageView) findViewById(R.id.index_icon_iv);

        topManageCancelLayout = findViewById(R.id.index_top_hiden_manage_cancel_layout);
        topBarHeight = DensityUtils.dp2px(this, 40);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        // Multiplying before dividing keeps the integer result from becoming 0. Example: a 1920 px
        // screen gives 1152, and with 40 dp as 120 px the top margin is 1272.
        int cart_HeightFoot = screenHeight * 6 / 10;
        RelativeLayout.LayoutParams manageLayoutParams = (RelativeLayout.LayoutParams) topManageCancelLayout.getLayoutParams();
        manageLayoutParams.setMargins(0, topBarHeight + cart_HeightFoot, 0, 0);
        topManageCancelLayout.setLayoutParams(manageLayoutParams);
        // A tap on the overlay closes it and tells both Flow and Life to hide their top manage
        // views.
        topManageCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCancelLayout();
                fragmentTabOfFlow.hideTopManageView();
                fragmentTabOfLife.hideTopManageView();

            }
        });

    }

    /**
     * 切换侧滑菜单
     */
    public void toggleMenu() {
        skinSidingMenuView.indexToggle();
    }

    /**
     * 底部四个tab切换点击事件
     *
     * @param view
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_index_layout:
                page = 0;
                woCountSkipInfo("1");
                // Turns the icon from 0 to 360 degrees, as set up in startIndexImgAnimation.
                startIndexImgAnimation(indexImageView, 0, 360);
                break;
            case R.id.tab_flow_layout:
                page = 1;
                woCountSkipInfo("2");
                break;
            case R.id.tab_life_layout:
                page = 2;
                woCountSkipInfo("3");
                break;

            case R.id.tab_person_info_layout:
                page = 3;
                woCountSkipInfo("4");
                break;

        }
        // Sliding is turned off on every tab tap, including taps on the current tab.
        skinSidingMenuView.setMoveable(false);
        WOApplication.getInstance().getWoAppInfo().setReloadTotal(0);
        // Tapping the tab already shown starts no transaction.
        if (currentPage != page) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentPage]);
            // Adds a fragment the first time it is shown; at start that is PersonInfo, or any tab
            // removed from the manager.
            if (!fragments[page].isAdded()) {
                trx.add(R.id.content_layout, fragments[page]);
            }
            trx.show(fragments[page]).commitAllowingStateLoss();
        }

        // These steps read currentPage before it is updated on the last line. On a repeat tap both
        // indexes are equal, so the tab ends selected with the selected color.
        changeTextColor(currentPage, page);
        selectedView[currentPage].setSelected(false);
        selectedView[page].setSelected(true);
        currentPage = page;
    }

    private void changeTextColor(int oldPage, int newPage) {
        selectedTextView[oldPage].setTextColor(getResources().getColor(R.color.fragment_tab_text_unselected));
        selectedTextView[newPage].setTextColor(getResources().getColor(R.color.fragment_tab_text_selected));
    }

    @Override
    protected void onDestroy() {
        WOApplication.getInstance().stopTimer();
        woCountEndTime();
        woCountCardInfo();
        // Reports are queued before the statics are cleared below.
        woWebViewDownLoadListener.killService();
        mHandler.removeMessages(HIDE_FRAGMENT);
        // Only the latest instance clears the statics, so an older instance destroyed after a
        // newer one's onCreate leaves the newer one's references in place.
        if (mInstance == this) {
            woWebViewDownLoadListener = null;
            mInstance = null;
        }
        super.onDestroy();
    }


    private void getAdCache() {
        // On 3G only the first image of each ad list is preloaded, and on wifi all of them; with
        // neither, nothing is loaded. The 3G check wins if both report true.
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

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long firstTime = 0;
    /**
     * 标识是否停止下载
     */
    private boolean stopDownload = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (woWebViewDownLoadListener.getDownloadService() != null && woWebViewDownLoadListener.getDownloadService().isDownloading()) {
                if (!stopDownload) {
                    Toast.makeText(this, "正在下载app, 再按一次退出，将停止下载！", Toast.LENGTH_SHORT).show();
                    stopDownload = true;
                } else {
                    finish();
                }
                // Consumes the key, so the system does not also close the activity.
                return true;
            } else {
                long secondTime = System.currentTimeMillis();
                // Example: a press at 5000 ms shows the toast and sets firstTime to 5000; a press
                // at 5600 ms is only 600 ms later and finishes.
                if (secondTime - firstTime > 1000) {
                    Toast.makeText(this, getString(R.string.two_times_back_finish), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    finish();
                }
            }
        }
        // Other keys, and the finishing back press, are left to the default handling.
        return false;
    }

    private void woCountStartTime() {
        // Asynchronous, so startTime is set some time after onCreate returns.
        HttpUtil.get(getString(R.string.count_play_start_time_url), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                WOLog.i("login", "count start success exit");
                try {
                    String status = response.getString("status");
                    // Any non-empty status is accepted; getString throws if a key is missing, and
                    // that is logged to the crash log.
                    if (status != null && !"".equals(status)) {
                        startTime = response.getString("starttime");
                        WOLog.i("login", "count start success exit:" + startTime);
                    }
                } catch (Exception e) {
                    CrashHandler.getInstance().saveCatchLog(TAG, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                WOLog.i("login", "count fail exit");
            }
        });
    }

    private void startIndexImgAnimation(View animateView, float fromDegree, float toDegree) {
        RotateAnimation cwAnimation = new RotateAnimation(fromDegree, toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Keeps the end state after the run; with one repeat in reverse, the icon goes forward for
        // 1000 ms and back for 1000 ms, ending at 0 degrees.
        cwAnimation.setFillAfter(true);
        cwAnimation.setDuration(1000);
        cwAnimation.setRepeatMode(Animation.REVERSE);
        cwAnimation.setRepeatCount(1);
        animateView.startAnimation(cwAnimation);
    }

    private void woCountEndTime() {
        // Without a start time from the server, no end time is reported.
        if (startTime != null && !"".equals(startTime)) {
            RequestParams requestParams = new RequestParams();
            requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
            requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
            requestParams.add("starttime", startTime);
            requestParams.add("usertype", WOApplication.getInstance().getUser_2().getLoginType());
            requestParams.add("versionid", Util.getAppVersionInfo(this));//版本号
            requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());//版本标记
            HttpUtil.post(getString(R.string.count_play_end_time_url), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    WOLog.i("login", "count success exit");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    WOLog.i("login", "count fail exit");
                }
            });
        }
    }

    private void woCountCardInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
        requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
        // cardtype is left out only if the index fragment was never created.
        if (fragmentTabOfIndex != null) {
            requestParams.add("cardtype", fragmentTabOfIndex.getCardIds());
        }
        requestParams.add("versionid", Util.getAppVersionInfo(this));//版本号
        requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());//版本标记
        // Both outcomes are ignored.
        HttpUtil.post(getString(R.string.count_index_card_url), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 使用finish()方法关闭MainActivity
     */
    public void finishActivity() {
        finish();
    }

    /**
     * Synchronized on the activity; called on each tab tap with the page number as a string from 1
     * to 4.
     */
    public synchronized void woCountSkipInfo(String type) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
        requestParams.add("pagetype", type);
        requestParams.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
        requestParams.add("versionid", Util.getAppVersionInfo(this));//版本号
        requestParams.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());//版本标记
        HttpUtil.post(getString(R.string.count_skip_page_url), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    public void showCancelLayout() {
        topManageCancelLayout.setVisibility(View.VISIBLE);
        // Shown and made clickable together; hideCancelLayout reverses both.
        topManageCancelLayout.setClickable(true);
    }

    public void hideCancelLayout() {
        // INVISIBLE keeps the overlay's place in the layout, so its margin set in initView still
        // holds when it is shown again.
        topManageCancelLayout.setVisibility(View.INVISIBLE);
        topManageCancelLayout.setClickable(false);
    }
}
