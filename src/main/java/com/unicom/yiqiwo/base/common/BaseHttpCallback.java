package com.unicom.yiqiwo.base.common;

import com.zhy.http.okhttp.callback.Callback;

/**
 * 网络回调配置
 *
 */

public abstract class BaseHttpCallback<T> extends Callback<T> {
}
