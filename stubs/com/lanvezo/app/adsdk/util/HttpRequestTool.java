// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.util;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequestTool {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public static ResponseContent getResponseContent(String url, Object params, String body, Map<String, String> headers) {
        return getResponseContent(url, params, body, headers, false, null);
    }

    /** POSTs body (JSON) to url; with no connection or a bad url the status stays 0. */
    public static ResponseContent getResponseContent(String url, Object params, String body, Map<String, String> headers,
                                                     boolean readContent, Object extra) {
        ResponseContent rc = new ResponseContent();
        try {
            Request.Builder builder = new Request.Builder().url(url)
                    .post(RequestBody.create(body == null ? "" : body, MediaType.parse("application/json; charset=utf-8")));
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    builder.header(h.getKey(), h.getValue());
                }
            }
            try (Response response = CLIENT.newCall(builder.build()).execute()) {
                rc.status = response.code();
                rc.content = response.body() == null ? null : response.body().string();
            }
        } catch (Exception e) {
            rc.status = 0;
        }
        return rc;
    }
}
