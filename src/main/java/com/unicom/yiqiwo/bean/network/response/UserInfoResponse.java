/*
 * Response wrapper that adds a UserData payload to BaseResponse; it is kept by reference and is
 * null until set.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.UserData;

/**
 * 用户信息
 */
public class UserInfoResponse extends BaseResponse {
    private UserData data;

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }
}
