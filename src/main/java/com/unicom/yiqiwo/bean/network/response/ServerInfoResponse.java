package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.ServerInfoData;

/**
 * Adds one ServerInfoData field to BaseResponse; null until setData is called.
 */
public class ServerInfoResponse extends BaseResponse {

    public ServerInfoData getData() {
        return data;
    }

    public void setData(ServerInfoData data) {
        this.data = data;
    }

    private ServerInfoData data;
}
