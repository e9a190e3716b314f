/*
 * Handles daily sign-in and the sign-in calendar for the logged-in user. requestSignIn posts the
 * encrypted user id. On code 0 it labels the button as signed, shows a dialog with the returned
 * sentiment value, and chains to requestSignNum. requestSignNum fetches the sign-in statistics and
 * passes them to bindSignInfo. bindSignInfo splits the server date into year, month and day,
 * converts the day list into an int array, and fills the calendar and the counters. Both requests
 * send the id encrypted with the key named "DES_KEY4".
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.SignInfoData;
import com.unicom.yiqiwo.bean.network.response.SignInfoResponse;
import com.unicom.yiqiwo.bean.network.response.SignResponse;
import com.unicom.yiqiwo.mvp.parser.SignInfoResponseParser;
import com.unicom.yiqiwo.mvp.parser.SignResponseParser;
import com.unicom.yiqiwo.mvp.ui.activity.SignActivity;
import com.unicom.yiqiwo.mvp.ui.view.SignInView;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

public class SignPresenter extends BasePresenter<SignInView> {

    private HttpRequestHelper client;
    private SignInView view;

    public SignPresenter(SignActivity application, SignInView view, HttpRequestHelper client) {
        super(view);
        this.view = view;
        this.client = client;
    }

    public void requestSignIn() {
        // Progress is shown before the login check, so the not-logged-in branch below must hide it
        // itself.
        this.view.showProgress();
        try {
            String[] keys = {"useridDES"};
            if (TextUtils.isEmpty(WOApplication.getInstance().getUserInfo().getUserId())) {
                this.view.showToast("请登录");
                // Without a user id, the button is relabeled, a login prompt appears and no
                // request is sent.
                this.view.setSignBtnText("登录/签到");
                this.view.hideProgress();
            } else {
                String[] values = {URLEncoder.encode(CryptoUtils.encrypt(WOApplication.getInstance().getUserData().getUserInfo().getUserId() + "", "DES_KEY4"))};
                this.client.postFormParams("http://203.0.113.10/wowap-interface/signin/sign", keys, values, new SignResponseParser() {
                    @Override
                    public void onResponse(Object response) {
                        parseSign((SignResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SignPresenter.this.view.hideProgress();
                        SignPresenter.this.view.showToast("请稍后尝试");
                    }

                    public void parseSign(SignResponse response) {
                        // Only code 0 opens the dialog and refreshes the statistics. Code 1 gets
                        // the same button label without either, and other codes or a null response
                        // change nothing.
                        if (response != null && response.getCode() == 0) {
                            view.setSignBtnText("已签到");
                            view.showLotteryDialog("签到成功", response.getData().getSentiment());
                            // Refreshes the calendar and counters after a successful sign-in,
                            // through a separate request with its own callbacks.
                            requestSignNum();
                        } else if (response != null && response.getCode() == 1) {
                            view.setSignBtnText("已签到");
                        }
                        view.hideProgress();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.view.hideProgress();
        }
    }


    public void requestSignNum() {
        try {
            String[] keys = {"useridDES"};
            if (TextUtils.isEmpty(WOApplication.getInstance().getUserInfo().getUserId())) {
                this.view.showToast("请登录");
            } else {
                this.view.showProgress();
                String[] values = {URLEncoder.encode(CryptoUtils.encrypt(WOApplication.getInstance().getUserData().getUserInfo().getUserId() + "", "DES_KEY4"))};
                this.client.postFormParams("http://203.0.113.10/wowap-interface/signin/signNum", keys, values, new SignInfoResponseParser() {
                    @Override
                    public void onResponse(Object response) {
                        parseSignInfo((SignInfoResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        SignPresenter.this.view.hideProgress();
                        SignPresenter.this.view.showToast("请稍后尝试");
                    }

                    public void parseSignInfo(SignInfoResponse response) {
                        if (response != null && response.getCode() == 0) {
                            // The statistics are bound only on code 0; otherwise the calendar
                            // keeps its previous data.
                            bindSignInfo(response.getData());
                        }
                        SignPresenter.this.view.hideProgress();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.view.hideProgress();
        }
    }

    /**
     * Returns without touching the view for null data or an empty date. The date is split on "-"
     * and its first three parts are parsed as year, month and day. Fewer parts, or a part that is
     * not a number, throws, and nothing in this method catches it.
     */
    private void bindSignInfo(SignInfoData data) {
        if (data != null) {
            String now = data.getNow();
            if (TextUtils.isEmpty(now)) {
                return;
            }
            String[] nowArr = now.split("-");
            List<Integer> dayList = data.getDayList();
            int[] restDayArr;
            // The boxed day list is copied into a primitive array for setCalendarData, so [3, 5]
            // becomes {3, 5}. A null or empty list becomes a zero-length array.
            if (dayList != null && dayList.size() > 0) {
                restDayArr = new int[dayList.size()];
                for (int i = 0; i < dayList.size(); i++) {
                    restDayArr[i] = dayList.get(i);
                }
            } else {
                restDayArr = new int[0];
            }

            // Arguments go in the order year, month, day, then the day array.
            this.view.getCalendarView().setCalendarData(
                    Integer.parseInt(nowArr[0]),
                    Integer.parseInt(nowArr[1]),
                    Integer.parseInt(nowArr[2]),
                    restDayArr);
            this.view.setSignStatus(data.getContinuousNum());
            this.view.setFlowTvText(String.valueOf(data.getFlow()));
            this.view.setWodouTvText(String.valueOf(data.getIntegral()));
            // The same day-of-month value fills the signed-count text and sets the adapter's
            // center day.
            this.view.setHadSignedTvText(String.valueOf(data.getDayOfMonth()));
            this.view.getAdapter().setCenterDay(data.getDayOfMonth());
            this.view.setIsSigned(data.isSignined());
        }
    }
}
