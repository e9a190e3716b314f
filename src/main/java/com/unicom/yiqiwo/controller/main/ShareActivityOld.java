/*
 * Older share screen that reads the share data in onCreate and opens the board on the first
 * window-focus change. It configures the two WeChat handlers (chat and Moments) with the title and
 * link, sets Sina SSO and removes QZone, QQ and Tencent before showing the board. isSharing, set
 * when a post starts, decides whether closing the board also ends the screen. isPopuped keeps the
 * board from opening twice and makes onResume end the screen.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.WOLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 分享界面（旧版）
 */
public class ShareActivityOld extends WOBaseActivity implements Thread.UncaughtExceptionHandler {
    /**
     * Obtained in onCreate under the same descriptor string as in ShareActivity; every later
     * method depends on that call.
     */
    private UMSocialService mController;
    private String mTitle;
    private String url = "";
    private String TAG = "ShareActivity";
    /** 分享框是否已经弹出 */
    private boolean isPopuped = false;
    private boolean isUrl = false;
    /**
     * Becomes true once a post starts; the dismiss callback checks it to tell a chosen platform
     * from a board closed without a choice.
     */
    private boolean isSharing = false;
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }else{
            // With no "url" extra the data string is kept and finish() is requested, but the
            // service below is still created.
            url = intent.getDataString();
            finish();
        }
        if (intent.hasExtra("isUrl")) {
            isUrl = intent.getBooleanExtra("isUrl", false);
        }
        if (intent.hasExtra("title")) {
            mTitle = intent.getStringExtra("title");
        }else {
            mTitle="";
        }
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        // Unlike ShareActivity, super runs first and the SSO handler is looked up in this
        // service's own config.
        super.onActivityResult(requestCode, resultCode, data);

        try{
            /** SSO授权回调 */
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if(ssoHandler != null){

                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }catch (Exception e){
            CrashHandler.getInstance().saveCatchLog(TAG,e);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPopuped) {
            finish();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The guard below runs the setup only on the first focus change; later calls only reach
        // super.
        super.onWindowFocusChanged(hasFocus);

        try {
            if (!isPopuped) {
                String title = "";
                String webUrl = "";
                String content = "";
                String pic = "";

                if (!isUrl) {
                    String[] params = url.split("&");
                    params[0] = params[0].split("//")[1];
                    for (String string : params) {
                        String[] s = string.split("=");

                        try {
                            if (s[0].equals("title") && 1 < s.length) {
                                title = URLDecoder.decode(s[1], "UTF-8");
                            }
                            if (s[0].equals("url") && 1 < s.length) {
                                webUrl = URLDecoder.decode(s[1], "UTF-8");
                            }
                            if (s[0].equals("content") && 1 < s.length) {
                                content = URLDecoder.decode(s[1], "UTF-8");
                            }
                            if (s[0].equals("pic") && 1 < s.length) {
                                pic = URLDecoder.decode(s[1], "UTF-8");
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }

                    // Parsed values are logged only on the query path, not when isUrl is set.
                    WOLog.i(TAG, "share title:" + title);
                    WOLog.i(TAG, "share url:" + webUrl);
                    WOLog.i(TAG, "share content:" + content);
                    WOLog.i(TAG, "share pic:" + pic);
                }else {
                    title = "一起沃";
                    webUrl = url;
                    content = mTitle;
                    pic = "";
                }

                mController.setShareContent(content);
                // One image goes to every platform here, and an empty pic gives an image with an
                // empty source.
                mController.setShareImage(new UMImage(this, pic));
                // Handlers are rebuilt on this first focus change instead of in onCreate, so they
                // exist only once the board is about to open.
                String appID = "YOUR_WX_APP_ID";
                String appSecret = "YOUR_WX_APP_SECRET";
                UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
                wxHandler.addToSocialSDK();

                // Title and link are set on each WeChat handler directly, since this version
                // passes no per-platform content objects.
                wxHandler.setTitle(title);
                wxHandler.setTargetUrl(webUrl);

                UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();

                wxCircleHandler.setTitle(title);
                wxCircleHandler.setTargetUrl(webUrl);

                //设置新浪SSO handler
                mController.getConfig().setSsoHandler(new SinaSsoHandler());

                // Removal runs after the WeChat handlers are added, leaving WeChat, Moments, Sina
                // and any other entries still configured on the board.
                mController.getConfig().removePlatform(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.TENCENT);

                mController.setShareBoardListener(new SocializeListeners.UMShareBoardListener() {
                    @Override
                    public void onShow() {
                        //分享框显示时
                    }

                    @Override
                    public void onDismiss() {
                        //当分享框消失时
                        //延时后再销毁，防止没有点击分享操作而消失
                        //如果是分享后销毁，此时 isSharing会置为true
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // When a platform was chosen the screen stays open, and onResume
                                // closes it once the user returns.
                                if (!isSharing) {
                                    finish();
                                }
                            }
                        }, 500);
                    }
                });


                mController.openShare(this, new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                        isSharing = true;
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

                    }
                });
                // Set after the board opens so onResume can close the screen and a later focus
                // change cannot open the board again.
                isPopuped = true;
            }



        }catch (Exception e){
            // Nested so that a failure while logging is itself passed to the logger instead of
            // leaving this method.
            try {
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }catch (Exception e1){
                CrashHandler.getInstance().saveCatchLog(TAG, e1);
            }

        }

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The throwable is logged through its string form before the failure toast is tried.
        CrashHandler.getInstance().saveCatchLog(TAG, ex+"");
        try {
            Toast.makeText(ShareActivityOld.this, "分享失败", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
