/*
 * Parses an IP-info reply into NetIPData and returns its NetIPInfo payload only when the string
 * code is "0" and data is present; otherwise it returns null and, if the reply parsed, posts
 * onError with the reply's code and a fixed message.
 */
package com.unicom.yiqiwo.mvp.parser;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.yiqiwo.base.NetworkCallback;
import com.unicom.yiqiwo.bean.network.NetIPData;
import com.unicom.yiqiwo.bean.network.NetIPInfo;
import com.unicom.yiqiwo.utils.LogUtils;

import okhttp3.Response;

public abstract class NetIpInfoResponseParser extends NetworkCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseNetIpInfo(response);
    }

    public NetIPInfo parseNetIpInfo(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        // Unlike the BaseHttpCallback parsers, Gson errors are not caught here and propagate out
        // of parseNetworkResponse.
        final NetIPData netIpData = new Gson().fromJson(json, NetIPData.class);

        NetIPInfo result;
        if (netIpData != null && "0".equals(netIpData.getCode())) {
            if (netIpData.getData() == null) {
                // Posting through a Handler on the main Looper runs onError later on the main
                // thread, not inside this parse call.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onError(netIpData.getCode(), "未知错误");
                    }
                });
                result = null;
            } else {
                result = netIpData.getData();
            }
        } else {
            // A reply that Gson mapped to null returns null without any onError call.
            if (netIpData != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onError(netIpData.getCode(), "未知错误");
                    }
                });
            }
            result = null;
        }
        return result;
    }
}
