/*
 * Shows a launch screen with an optional ad image, reports install or start statistics, and after
 * a delay opens the next screen. onCreate compares the stored version string with the running one
 * to tell a first run of this version from a normal start. It then starts the ad fetch and the
 * statistics posts, and schedules the runnable that sends START_APP to the handler after 4000 ms.
 * The ad list lives in the application-wide WOApplication.adsList, which the network or database
 * path fills. showAdsPage picks an entry into adsId, which the click handler reuses. skipPage
 * routes to the welcome pages, the main screen or the login screen and finishes this activity.
 */
package com.unicom.yiqiwo.controller.start;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.OnLoadingImageComplet;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.controller.main.CommonWebViewActivity;
import com.unicom.yiqiwo.controller.main.WOMainActivity;
import com.unicom.yiqiwo.model.db.model.AdsImage;
import com.unicom.yiqiwo.model.json.model.LaunchActivityPort;
import com.unicom.yiqiwo.model.sharePre.model.WOAppInfo;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.ImageUtils;
import com.unicom.yiqiwo.utils.Util;
import com.unicom.yiqiwo.utils.WOLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.litepal.crud.DataSupport;

/**
 * Listens for clicks on both the ad image and the skip text; onClick tells them apart by view id.
 */
public class StartActivity extends WOBaseActivity implements View.OnClickListener
{

    private final String TAG = StartActivity.class.getSimpleName();

    private Context mContext;
    private ImageView adIv;
    private TextView skipTv;

    // 是否安装过应用
    private boolean isInstalledInDevice;

    /**
     * Message code the handler turns into skipPage; both the timeout and the skip text send it.
     */
    private final int START_APP = 1;


    /**
     * The handler is built in a field initializer, so it runs on the thread that creates the
     * activity; every route to skipPage goes through it.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case START_APP:
                    skipPage();
                    break;
            }
        }
    };


    /**
     * Posted with a delay as the fallback timer; removing it with removeCallbacks cancels the
     * pending jump to the next screen.
     */
    Runnable run = new Runnable()
    {

        @Override
        public void run()
        {
            mHandler.sendEmptyMessage(START_APP);
        }
    };

    /**
     * Index into adsList of the ad on show; -1 means none was picked. getAdsId sets it and onClick
     * reads it.
     */
    private int adsId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_activity);

        mContext = this;

        // True means the stored version differs from the running one, so a new install or an
        // upgrade counts as not installed. WelcomeActivity stores the version, so the next start
        // counts as installed.
        isInstalledInDevice = !isNeedUpdateVersionInfo(this);

        adIv = (ImageView) findViewById(R.id.wo_start_adver_iv);
        adIv.setOnClickListener(this);
        // Ad clicks stay off until the ad image has loaded and showAdsPage turns them on.
        adIv.setClickable(false);
        skipTv = (TextView) findViewById(R.id.wo_start_ad_tv);
        skipTv.setOnClickListener(this);

        if (!isInstalledInDevice)
        {
            // 新安装
            adIv.setClickable(false);
            skipTv.setClickable(false);
        }
        // Asynchronous; the ad is shown later from the response callbacks, while the 4 second
        // timer below is already running.
        getActivityPageInfo();
        // When an install report is needed, the start report is sent only after that report
        // returns a count id; otherwise it is sent at once.
        if (isNeedInstallCount())
        {
            woCountInstallInfo();
        }
        else
        {
            woCountStartInfo();
        }

        // Fallback: skipPage runs after 4 seconds even if no ad ever loads.
        mHandler.postDelayed(run, 4000);

        // An empty user key makes the application fetch one.
        if ("".equals(WOApplication.getInstance().getUser_2().getUserKey()))
        {
            WOApplication.getInstance().getUserKey();
        }
    }

    /**
     * 获取启动页活动信息
     */
    private void getActivityPageInfo()
    {
        HttpUtil.get(getString(R.string.login_activity_page_url), new TextHttpResponseHandler()
        {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable)
            {
                WOLog.e(TAG, "start throwable:" + throwable.getMessage());
                // On a failed request, the ads saved as AdsImage rows by the last successful fetch
                // are used instead. adsList is rebuilt as maps with the keys imgUrl and pageUrl,
                // which showAdsPage and onClick read.
                final List<AdsImage> adsImages = DataSupport.findAll(AdsImage.class);
                if (adsImages != null && adsImages.size() > 0)
                {
                    WOApplication.adsList.clear();
                    for (int j = 0; j < adsImages.size(); j++)
                    {
                        Map<String, String> adsMap = new HashMap<String, String>();
                        adsMap.put("imgUrl", adsImages.get(j).getImgUrl());
                        adsMap.put("pageUrl", adsImages.get(j).getPageUrl());
                        WOApplication.adsList.add(adsMap);
                    }
                    showAdsPage();
                }
                else
                {
                    // No cached ads: the bundled default image is shown and stays unclickable.
                    adIv.setClickable(false);
                    adIv.setImageResource(R.drawable.ads_moren);
                }

            }


            @Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                Gson gson = new Gson();
                // Gson returns null for an empty body. showAdsPage still runs below and uses
                // whatever adsList already holds. A body that is not JSON, such as an error
                // page, is handled as a failed request.
                LaunchActivityPort launchActivityPort;
                try
                {
                    launchActivityPort = gson.fromJson(s, LaunchActivityPort.class);
                }
                catch (JsonSyntaxException e)
                {
                    onFailure(i, headers, s, e);
                    return;
                }
                if (launchActivityPort != null)
                {
                    // A null array leaves both the table and adsList as they were. The table is
                    // cleared before the length check, so an empty array also empties it.
                    if (launchActivityPort.getLaunchActivities() != null)
                    {
                        // 删库
                        DataSupport.deleteAll(AdsImage.class);
                        if (launchActivityPort.getLaunchActivities().length > 0)
                        {
                            WOApplication.adsList.clear();
                            // Each entry goes into adsList for this launch and into the AdsImage
                            // table, which onFailure reads on a later launch.
                            for (int j = 0; j < launchActivityPort.getLaunchActivities().length; j++)
                            {
                                String imgUrl = launchActivityPort.getLaunchActivities()[j].getImgUrl();
                                String pageUrl = launchActivityPort.getLaunchActivities()[j].getPageUrl();

                                Map<String, String> adsMap = new HashMap<String, String>();
                                adsMap.put("imgUrl", imgUrl);
                                adsMap.put("pageUrl", pageUrl);
                                WOApplication.adsList.add(adsMap);


                                // 存库
                                AdsImage adsImage = new AdsImage();
                                adsImage.setImgUrl(imgUrl);
                                adsImage.setPageUrl(pageUrl);
                                adsImage.save();
                            }
                        }
                        else
                        {
                            adIv.setClickable(false);
                            adIv.setImageResource(R.drawable.ads_moren);
                        }

                    }
                    else
                    {
                        WOLog.i(TAG, "not activity");
                    }


                    // 未来预热活动
                    if (launchActivityPort.getLaunchFutureActivities() != null && launchActivityPort.getLaunchFutureActivities().length > 0)
                    {
                        WOApplication.futureAdsList.clear();
                        for (int j = 0; j < launchActivityPort.getLaunchFutureActivities().length; j++)
                        {
                            String imgUrl = launchActivityPort.getLaunchFutureActivities()[j].getFutureImgUrl();
                            String pageUrl = launchActivityPort.getLaunchFutureActivities()[j].getFuturePageUrl();

                            Map<String, String> adsMap = new HashMap<String, String>();
                            adsMap.put("imgUrl", imgUrl);
                            adsMap.put("pageUrl", pageUrl);
                            WOApplication.futureAdsList.add(adsMap);
                        }

                    }
                    else
                    {
                        WOLog.i(TAG, "not activity");
                    }
                }

                showAdsPage();
            }
        });
    }


    /**
     * 判断是否需要上报安装统计
     */
    private boolean isNeedInstallCount()
    {
        // An install report is needed when the server never returned a count id, or when the
        // version changed. For example, stored "1.0" and running "1.1" gives true.
        return "".equals(WOApplication.getInstance().getWoAppInfo().getCountId())
                || isNeedUpdateVersionInfo(this);
    }

    /**
     * 判断是否需要更新版本信息
     */
    private boolean isNeedUpdateVersionInfo(Context context)
    {
        // The stored version comes from a fresh WOAppInfo on the given context, while the running
        // version comes from this activity. An empty or null running version returns false, so
        // that case counts as an installed, unchanged app.
        WOAppInfo woAppInfo = new WOAppInfo(context);
        String curVersion = Util.getAppVersionInfo(this);

        if (curVersion != null && !"".equals(curVersion))
        {
            return !curVersion.equals(woAppInfo.getVersion())
                    || "".equals(woAppInfo.getVersion());
        }
        return false;
    }

    /**
     * 安装统计接口
     */
    private void woCountInstallInfo()
    {
        String version = WOApplication.getInstance().getWoAppInfo().getVersion();
        String installType;
        // A non-empty stored version means an earlier version ran here, reported as type "0"; no
        // stored version is a fresh install, type "1".
        if (version != null && !"".equals(version))// 覆盖安装
        {
            WOLog.i("login", "覆盖安装");
            installType = "0";
        }
        else
        // 新安装
        {
            WOLog.i("login", "新安装");
            installType = "1";
        }
        String userId;
        // Only a login id that passes Util.isPhone is sent; any other login is reported as
        // "wo_visitor".
        if (Util.isPhone(WOApplication.getInstance().getUser_2().getLoginId().trim()))
        {
            userId = WOApplication.getInstance().getUser_2().getLoginId();
        }
        else
        {
            userId = "wo_visitor";
        }

        RequestParams rp = new RequestParams();
        rp.add("opertype", "insert");
        rp.add("userid", userId);
        rp.add("phonenumber", WOApplication.getInstance().getUser_2().getUserPhone());
        rp.add("loadtype", Util.getChannelInfo(this));
        rp.add("loadversion", Util.getAppVersionInfo(this));
        rp.add("installtype", installType);
        rp.add("terminalid", Util.getIMEI(this));
        rp.add("terminaltype", Util.getMobileModel());
        rp.add("operationos", Util.getSystemInfo());


        // appkey is sent only once a count id exists, which is the upgrade case.
        if (!"".equals(WOApplication.getInstance().getWoAppInfo().getCountId()))
        {
            rp.add("appkey", WOApplication.getInstance().getWoAppInfo().getCountId());
        }

        // The stored flag is true only when both the reported user id and the device phone number
        // pass Util.isPhone.
        if (Util.isPhone(userId) && Util.isPhone(Util.getPhone(this)))
        {
            WOApplication.getInstance().getWoAppInfo().setUpdateInstallInfo(true);
        }
        else
        {
            WOApplication.getInstance().getWoAppInfo().setUpdateInstallInfo(false);
        }


        HttpUtil.post(getString(R.string.count_install_url), rp, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable)
            {
                WOLog.i("login", "count fail install");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                WOLog.i("login", "count success install");
                // The trimmed body is the count id. It is stored and the start report follows. An
                // empty body stores nothing, and no start report is sent on this launch.
                if (!"".equals(s.trim()))
                {
                    WOApplication.getInstance().getWoAppInfo().setCountId(s.trim());
                    woCountStartInfo();
                }
            }
        });
    }

    /**
     * 启动统计接口
     */
    private void woCountStartInfo()
    {
        RequestParams rp = new RequestParams();
        rp.add("userid", WOApplication.getInstance().getUser_2().getLoginId());
        rp.add("phonenum", WOApplication.getInstance().getUser_2().getUserPhone());
        rp.add("channeltype", Util.getChannelInfo(this));
        rp.add("versionid", Util.getAppVersionInfo(this));
        // Both calls to this method come after a count id is known: from onCreate only when
        // isNeedInstallCount found one, and from the install callback right after storing it.
        rp.add("key", WOApplication.getInstance().getWoAppInfo().getCountId());

        HttpUtil.post(mContext.getString(R.string.count_start_app_url), rp,
                new AsyncHttpResponseHandler()
                {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes)
                    {
                        WOLog.i("login", "count success start app");
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes,
                                          Throwable throwable)
                    {
                        WOLog.i("login", "count fail start app");
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // No key is handled here, and the superclass handler is not called.
        return false;
    }

    /**
     * 页面跳转
     */
    private void skipPage()
    {
        Intent intent = new Intent();
        // On a first run of this version the welcome pages open. Otherwise a logged-in user goes
        // to the main screen, with indexUrl carrying the session id only when one exists. Anyone
        // not logged in goes to the login screen.
        if (isInstalledInDevice)
        {
            if (WOApplication.getInstance().getUser_2().isLogined())
            {
                intent.setClass(this, WOMainActivity.class);
                if (!"".equals(WOApplication.getInstance().getSessionId()))
                {
                    String url = Util.getAPPClientUrl(getString(R.string.wo_page_url))
                            + "&jsessionid="
                            + WOApplication.getInstance().getSessionId();
                    intent.putExtra("indexUrl", url);
                }
            }
            else
            {
                intent.setClass(this, LoginActivity.class);
            }
        }
        else
        {
            intent.setClass(this, WelcomeActivity.class);
        }

        startActivity(intent);
        // The splash screen is finished, so Back does not return to it.
        finish();
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            case R.id.wo_start_adver_iv:
                // Turned off at once so a second tap cannot open a second page.
                adIv.setClickable(false);
                try
                {
                    // If no ad was picked, adsId is -1 and get throws. The catch logs it and the 4
                    // second timer still moves on.
                    if (WOApplication.adsList.size() != 0
                            && !TextUtils.isEmpty(WOApplication.adsList.get(adsId).get("pageUrl")))
                    {
                        intent = new Intent(this, CommonWebViewActivity.class);
                        intent.putExtra("url", WOApplication.adsList.get(adsId).get("pageUrl"));
                        // The pending timer is cancelled so skipPage does not open a second screen
                        // after the web page.
                        mHandler.removeCallbacks(run);
                        startActivity(intent);
                        finish();
                    }
                }
                catch (Exception e)
                {
                    CrashHandler.getInstance().saveCatchLog(TAG, e);
                }
                break;

            case R.id.wo_start_ad_tv:
                skipTv.setClickable(false);
                // The pending timer is cancelled first, then skipPage runs at once through the
                // same message the timeout uses.
                mHandler.removeCallbacks(run);
                mHandler.sendEmptyMessage(START_APP);

                break;
        }
    }

    /**
     * 显示活动页面
     */
    private void showAdsPage()
    {
        // After the image loads, the 4 second wait restarts so the ad gets its full time, and
        // click and skip are enabled. This happens only when the stored version code has reached
        // the current one, which is not the case on the first start after an install or upgrade,
        // and only while this screen is still open.
        getAdsId();
        if (adsId != -1)
        {
            try
            {
                // Failures from the list lookup or the image loader are logged; the timer started
                // in onCreate still runs.
                ImageUtils.displayAdImage(WOApplication.adsList.get(adsId).get("imgUrl"), adIv,
                        new OnLoadingImageComplet()
                        {
                            @Override
                            public void onComplet(String imageUri, View view,
                                                  Bitmap loadedImage)
                            {
                                if (!isFinishing() && WOApplication.getInstance().getWoAppInfo().getVersionCode() >= Util.getAppVersionNumber(StartActivity.this))
                                {
                                    mHandler.removeCallbacks(run);
                                    mHandler.postDelayed(run, 4000);
                                    adIv.setClickable(true);
                                    skipTv.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
            catch (Exception e)
            {
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        }

    }

    /**
     * Picks a random index only for lists of 2 or 3 entries. For example, size 3 gives 0 to 2 and
     * size 2 gives 0 or 1. A single entry, or more than 3, always gives 0, and an empty list gives
     * -1.
     */
    private void getAdsId()
    {
        if (WOApplication.adsList.size() <= 0)
        {
            adsId = -1;
        }
        else if (WOApplication.adsList.size() == 3)
        {
            Random random = new Random();
            adsId = random.nextInt(3);
        }
        else if (WOApplication.adsList.size() == 2)
        {
            Random random = new Random();
            adsId = random.nextInt(2);
        }
        else
        {
            adsId = 0;
        }
    }
}
