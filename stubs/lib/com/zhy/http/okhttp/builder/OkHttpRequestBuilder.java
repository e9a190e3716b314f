// Stand-in for okhttputils (com.zhy:okhttputils 2.x): common request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();

    public B url(String url) { this.url = url; return (B) this; }

    public B tag(Object tag) { this.tag = tag; return (B) this; }

    /**
     * headers(map) adds the given entries to the headers already set on this builder, whereas
     * okhttputils replaces its header map with the one passed in.
     */
    public B headers(Map<String, String> headers) { this.headers.putAll(headers); return (B) this; }

    public B addHeader(String key, String val) { headers.put(key, val); return (B) this; }

    public B addParams(String key, String val) { params.put(key, val); return (B) this; }

    public abstract RequestCall build();
}
