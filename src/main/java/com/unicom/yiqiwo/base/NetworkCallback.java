/*
 * OkHttpUtils callback that adds an error hook taking a string code and a message.
 */
package com.unicom.yiqiwo.base;

import com.zhy.http.okhttp.callback.Callback;

/**
 * 带业务错误回调的网络回调
 */
public abstract class NetworkCallback<T> extends Callback<T> {
    public abstract void onError(String code, String msg);
}
