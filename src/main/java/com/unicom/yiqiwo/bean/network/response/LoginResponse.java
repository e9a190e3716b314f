/*
 * Response wrapper that adds a LoginData payload to BaseResponse's fields; the object is kept by
 * reference and is null until set.
 */
package com.unicom.yiqiwo.bean.network.response;

import com.unicom.yiqiwo.base.BaseResponse;
import com.unicom.yiqiwo.bean.network.data.LoginData;

/**
 * 登录接口返回 {status, descri, data:{sessionId,userId}}
 */
public class LoginResponse extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
