// Stand-in for the OkHttp request-builder library com.zhy.http.okhttp (okhttputils fork, not served).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Common part of the builders: url, tag, headers and the parameters that addParam puts on the
 * query string of the url.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParam(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (T) this;
    }

    /** The url with the parameters added to its query string; the url must be http(s). */
    protected HttpUrl buildUrl() {
        HttpUrl base = HttpUrl.get(url);
        HttpUrl.Builder b = base.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null) {
                b.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return b.build();
    }

    protected Request.Builder requestBuilder() {
        // without a tag the url is the tag, so cancelTag(url) reaches the request
        Request.Builder rb = new Request.Builder().url(buildUrl()).tag(tag != null ? tag : url);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                rb.addHeader(e.getKey(), e.getValue());
            }
        }
        return rb;
    }

    /** Builds the okhttp3 request; called when the request is executed. */
    public abstract Request createRequest();

    public RequestCall build() {
        return new RequestCall(this, id);
    }
}
