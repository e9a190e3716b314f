/*
 * Holds an HttpRequestHelper passed in at construction; the application argument is accepted but
 * not stored.
 */
package com.unicom.yiqiwo.mvp.presenter3;

import com.unicom.yiqiwo.app.WOApplication;
import com.unicom.yiqiwo.utils.HttpRequestHelper;

public class HttpHolderPresenter {

    private HttpRequestHelper httpClient;

    public HttpHolderPresenter(WOApplication app, HttpRequestHelper httpClient) {
        this.httpClient = httpClient;
    }
}
