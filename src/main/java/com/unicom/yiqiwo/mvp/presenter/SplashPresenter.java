/*
 * On the splash screen, fetches an activity message and decides whether to show an activity image
 * before moving on. If the current time, in seconds, falls inside the response's start-to-end
 * window with both ends included, it shows the image and marks the app active. It then waits two
 * seconds on a background thread and jumps onward, unless the view has already gone to the web
 * page. Outside the window, or on a null response, an error or an exception, it jumps immediately.
 * The response URL is stored in this presenter and in the application.
 */
package com.unicom.yiqiwo.mvp.presenter;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.response.WoWebViewResponse;
import com.unicom.yiqiwo.mvp.parser.WoWebViewParser;
import com.unicom.yiqiwo.mvp.ui.view.JumpView;
import com.unicom.yiqiwo.utils.HttpRequestHelper;
import com.unicom.yiqiwo.utils.PhoneUtils;

import java.util.Date;

import okhttp3.Call;

public class SplashPresenter extends BasePresenter<JumpView> {

    private HttpRequestHelper client;

    /**
     * Set from every non-null response, whether or not the time window matches; getUrl returns
     * null until then.
     */
    private String url;

    public SplashPresenter(JumpView view, HttpRequestHelper client) {
        super(view);
        this.client = client;
    }

    public void requestActivityMsg() {
        try {
            this.client.get("http://203.0.113.10/wowap-interface/activity/msg", new WoWebViewParser() {
                @Override
                public void onResponse(Object response) {
                    parseWoWebView((WoWebViewResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.jumpToActivity();
                }

                public void parseWoWebView(WoWebViewResponse response) {
                    if (response != null) {
                        // Milliseconds divided by 1000 give seconds. For example, with a start of
                        // 100 and an end of 200, a current value of 200 still shows the image,
                        // because both ends are inclusive.
                        Long current = new Date().getTime() / 1000;
                        long startTime = PhoneUtils.parseTime(response.getStart());
                        long endTime = PhoneUtils.parseTime(response.getEnd());
                        url = response.getUrl();
                        WOApplication.getInstance().setCurrentUrl(url);
                        if (current >= startTime && current <= endTime) {
                            view.setImage(response.getImage());
                            WOApplication.getInstance().setActive(true);
                            // The two-second wait runs on a new thread, so the thread that
                            // delivers the callback is not blocked, and jumpToActivity is then
                            // called from that new thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // If the view has already jumped to the web page during the
                                    // wait, the default jump is skipped.
                                    if (!view.isJumpToWeb()) {
                                        view.jumpToActivity();
                                    }
                                }
                            }).start();
                        } else {
                            view.jumpToActivity();
                        }
                    } else {
                        view.jumpToActivity();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.view.jumpToActivity();
        }
    }


    public String getUrl() {
        return this.url;
    }
}
