/*
 * Drives a red packet screen: a scrolling list of recent claimers, opening a packet, and the
 * user's own claim records. loadFlowRedPacket needs no login and passes the returned entries to
 * startScroll. openRedPacket sends the encrypted user id, or starts the login screen when there is
 * none. On a code 0 reply it updates the view with the result text and an animation, then calls
 * loadRedPacketRecords. The records are cached in userRecords, which the view reads through
 * getUserRecords instead of receiving them in a callback.
 */
package com.unicom.yiqiwo.mvp.presenter;

import android.text.TextUtils;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.base.BasePresenter;
import com.unicom.yiqiwo.bean.network.data.FlowRedPacketInfoData;
import com.unicom.yiqiwo.bean.network.data.GetUserRecordData;
import com.unicom.yiqiwo.bean.network.response.FlowRedPacketResponse;
import com.unicom.yiqiwo.bean.network.response.GetUserRecordResponse;
import com.unicom.yiqiwo.bean.network.response.OpenRedPacketResponse;
import com.unicom.yiqiwo.mvp.parser.FlowRedPacketParser;
import com.unicom.yiqiwo.mvp.parser.GetUserRecordResponseParser;
import com.unicom.yiqiwo.mvp.parser.OpenRedPacketResponseParser;
import com.unicom.yiqiwo.mvp.ui.view.RedPacketView;
import com.unicom.yiqiwo.utils.CryptoUtils;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RedPacketPresenter extends BasePresenter<RedPacketView> {


    /**
     * The same object passed to the superclass, held here under the RedPacketView type.
     */
    private RedPacketView view;
    private HttpRequestHelper httpClient;
    /**
     * Filled only by loadRedPacketRecords; it starts empty and keeps its previous contents when a
     * reply is an error or empty.
     */
    private List<GetUserRecordData> userRecords = new ArrayList<>();

    public RedPacketPresenter(RedPacketView view, HttpRequestHelper httpClient) {
        super(view);
        this.view = view;
        this.httpClient = httpClient;
    }


    //获取流量红包的领取者信息，即滚动信息
    public void loadFlowRedPacket() {
        try {
            view.showProgress();
            httpClient.get("http://203.0.113.10/wowap-interface/redPacket/FlowRedPacket", new FlowRedPacketParser() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((FlowRedPacketResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.hideProgress();
                    view.showToast("请稍后尝试");
                }

                public void handleResponse(FlowRedPacketResponse response) {
                    if (null != response && response.getCode() == 0) {
                        List<FlowRedPacketInfoData> data = response.getData();
                        // A null or empty list starts no scrolling, though progress is still
                        // hidden.
                        if (null != data && data.size() > 0) {
                            view.startScroll(data);
                        }
                    }
                    view.hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }


    //开启红包
    public void openRedPacket() {
        try {
            String[] param = {"useridDES"};
            // Unlike loadRedPacketRecords, a missing login here opens the login screen instead of
            // returning silently.
            if (TextUtils.isEmpty(WOApplication.getInstance().getUserInfo().getUserId())) {
                view.startLoginActivity();
                return;
            } else {
                view.showProgress();
            }
            String[] values = {URLEncoder.encode(CryptoUtils.encrypt(
                    String.valueOf(WOApplication.getInstance().getUserData().getUserInfo().getUserId()),
                    "KEY_PLACEHOLDER_2"))};
            httpClient.postFormParams("http://203.0.113.10/wowap-interface/redPacket/openRedPacket", param, values, new OpenRedPacketResponseParser() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((OpenRedPacketResponse) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    view.hideProgress();
                    view.showToast("请稍后尝试");
                }

                public void handleResponse(OpenRedPacketResponse response) {
                    if (null != response && response.getCode() == 0) {
                        // Background, result text from getDescri, animation, then the records
                        // reload, in that order; any other code leaves the view as it was apart
                        // from hiding progress.
                        view.setBgAfterOpen();
                        view.setResult(response.getDescri());
                        view.startAnimation();
                        // Starts a second request that shows progress again and refreshes
                        // userRecords when its reply arrives.
                        loadRedPacketRecords();
                    }
                    view.hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }


    //获取个人领取记录
    public void loadRedPacketRecords() {
        try {
            String[] params = {"useridDES"};
            if (TextUtils.isEmpty(WOApplication.getInstance().getUserInfo().getUserId())) {
                return;
            } else {
                view.showProgress();
                String values[] = {URLEncoder.encode(CryptoUtils.encrypt(
                        WOApplication.getInstance().getUserData().getUserInfo().getUserId() + "",
                        "KEY_PLACEHOLDER_2"))};
                httpClient.postFormParams("http://203.0.113.10/wowap-interface/redPacket/getRedPacketRecord", params, values, new GetUserRecordResponseParser() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((GetUserRecordResponse) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        view.hideProgress();
                        view.showToast("请稍后尝试");
                    }

                    public void handleResponse(GetUserRecordResponse response) {
                        if (null != response && response.getCode() == 0) {
                            List<GetUserRecordData> data = response.getData();
                            if (null != data && data.size() > 0) {
                                // The cache is replaced in place only when records arrive, so an
                                // empty or failed reply keeps the old records.
                                userRecords.clear();
                                userRecords.addAll(data);
                            }
                        }
                        view.hideProgress();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    /**
     * Returns the cached list object itself, not a copy, so its contents change when a later
     * reload completes.
     */
    public List<GetUserRecordData> getUserRecords() {
        return null == userRecords ? new ArrayList<GetUserRecordData>() : userRecords;
    }
}
