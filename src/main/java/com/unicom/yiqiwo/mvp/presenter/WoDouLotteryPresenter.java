/*
 * Runs a points lottery screen. It loads the user's draw records, loads the lottery info (points
 * balance, remaining draws, prize records and cost per draw), and performs a draw. A successful
 * draw starts fresh loads of both the records and the info, then reports the prize id. Because
 * drawCount and integralAccount are cached from the info response, they follow the server after
 * each draw. Every request sends the user id encrypted with the key named "DES_KEY5". Errors while
 * loading records or info give the view no feedback.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.UserWoDouHistoryData;
import com.unicom.yiqiwo.bean.network.data.WoDouLotteryData;
import com.unicom.yiqiwo.bean.network.data.WoDouLotteryInfoData;
import com.unicom.yiqiwo.bean.network.response.UserWoDouHistoryResponse;
import com.unicom.yiqiwo.bean.network.response.WoDouLotteryInfoResponse;
import com.unicom.yiqiwo.bean.network.response.WoDouLotteryResponse;
import com.unicom.yiqiwo.mvp.parser.UserWoDouHistoryResponseParser;
import com.unicom.yiqiwo.mvp.parser.WoDouLotteryInfoParser;
import com.unicom.yiqiwo.mvp.parser.WoDouLotteryParser;
import com.unicom.yiqiwo.mvp.ui.view.WoDouLotteryView;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

public class WoDouLotteryPresenter extends BasePresenter {
    private HttpRequestHelper client;
    private WoDouLotteryView view;
    /**
     * Both counters start at 0 and change only when loadLotteryInfo receives code 0 with data, so
     * reads before that return 0.
     */
    private int drawCount = 0;
    private int integralAccount = 0;

    public int getDrawCount() {
        return drawCount;
    }

    public WoDouLotteryPresenter(WoDouLotteryView view, HttpRequestHelper client) {
        super(view);
        this.view = view;
        this.client = client;
    }

    public int getIntegralAccount() {
        return this.integralAccount;
    }

    public void loadDrawRecords() {
        try {
            String userId = WOApplication.getInstance().getUserInfo().getUserId();
            // With no user id, only a login prompt is shown and no request is sent.
            if (TextUtils.isEmpty(userId)) {
                this.view.showToast("请登录");
            } else {
                String[] keys = {"useridDES"};
                String[] values = {URLEncoder.encode(CryptoUtils.encrypt(userId, "DES_KEY5"))};
                this.client.postFormParams("http://203.0.113.10/wowap-interface/integalPrize/drawRecord", keys, values, new UserWoDouHistoryResponseParser() {
                    @Override
                    public void onResponse(Object response) {
                        parseUserWoDouHistory((UserWoDouHistoryResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    public void parseUserWoDouHistory(UserWoDouHistoryResponse response) {
                        if (response != null && response.getCode() == 0) {
                            List<UserWoDouHistoryData> userWoDouHistory = response.getData();
                            // A null or empty history leaves whatever the view already shows,
                            // rather than clearing it.
                            if (userWoDouHistory != null && userWoDouHistory.size() > 0) {
                                WoDouLotteryPresenter.this.view.setUserPrizeHistory(userWoDouHistory);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadLotteryInfo() {
        try {
            String userId = WOApplication.getInstance().getUserInfo().getUserId();
            String[] keys = {"useridDES"};
            // Info also loads for users who are not logged in: with no user id, an empty string is
            // sent as useridDES instead of an encrypted id.
            String[] values = {TextUtils.isEmpty(userId) ? "" : URLEncoder.encode(CryptoUtils.encrypt(userId, "DES_KEY5"))};
            this.client.postFormParams("http://203.0.113.10/wowap-interface/integalPrize/viewData", keys, values, new WoDouLotteryInfoParser() {
                @Override
                public void onResponse(Object response) {
                    parseWoDouLotteryInfo((WoDouLotteryInfoResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {

                }

                public void parseWoDouLotteryInfo(WoDouLotteryInfoResponse response) {
                    if (response != null && response.getCode() == 0) {
                        WoDouLotteryInfoData woDouLotteryInfoData = response.getData();
                        if (woDouLotteryInfoData != null) {
                            // The view receives the balance and draw count from the same data
                            // object that the cached fields are set from below.
                            WoDouLotteryPresenter.this.view.setTvText(woDouLotteryInfoData.getIntegalAccount(), woDouLotteryInfoData.getCount());
                            WoDouLotteryPresenter.this.view.updateListData(woDouLotteryInfoData.getParizeRecords());
                            drawCount = woDouLotteryInfoData.getCount();
                            integralAccount = woDouLotteryInfoData.getIntegalAccount();
                            // The cost per draw is passed to the view as text.
                            view.setCostWoDouCount(String.valueOf(woDouLotteryInfoData.getPrice()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void draw() {
        try {
            String userId = WOApplication.getInstance().getUserInfo().getUserId();
            if (TextUtils.isEmpty(userId)) {
                // Unlike the other two requests, a draw without a user id opens the login screen
                // instead of showing a toast.
                view.startLoginActivity();
            } else {
                String[] keys = {"useridDES"};
                String[] values = {URLEncoder.encode(CryptoUtils.encrypt(userId, "DES_KEY5"))};
                this.client.postFormParams("http://203.0.113.10/wowap-interface/integalPrize/draw", keys, values, new WoDouLotteryParser() {
                    @Override
                    public void onResponse(Object response) {
                        parseWoDouLottery((WoDouLotteryResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        WoDouLotteryPresenter.this.view.showToast("抽奖失败，请稍后重试");
                        WoDouLotteryPresenter.this.view.setLotteryResult(false, 0);
                    }

                    public void parseWoDouLottery(WoDouLotteryResponse response) {
                        // With code 0 but null data, the view gets neither a success nor a failure
                        // result.
                        if (response != null && response.getCode() == 0) {
                            WoDouLotteryData woDouLotteryData = response.getData();
                            if (woDouLotteryData != null) {
                                // Both reloads are sent before the result is reported, and each
                                // updates the view through its own callback.
                                WoDouLotteryPresenter.this.loadDrawRecords();
                                WoDouLotteryPresenter.this.loadLotteryInfo();
                                WoDouLotteryPresenter.this.view.setLotteryResult(true, woDouLotteryData.getPrizeId());
                            }
                        } else {
                            WoDouLotteryPresenter.this.view.showToast("抽奖失败，请稍后重试");
                            WoDouLotteryPresenter.this.view.setLotteryResult(false, 0);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
