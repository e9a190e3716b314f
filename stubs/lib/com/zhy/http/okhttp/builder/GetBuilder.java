// Stand-in for okhttputils (com.zhy:okhttputils 2.x): GET request; params go into the query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        HttpUrl.Builder u = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
        Request.Builder b = new Request.Builder().url(u.build()).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) b.header(e.getKey(), e.getValue());
        return new RequestCall(b.get().build());
    }
}
