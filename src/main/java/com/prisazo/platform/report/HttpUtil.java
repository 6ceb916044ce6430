package com.prisazo.platform.report;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @description 基于 okhttp 的 JSON 请求工具类
 */
public class HttpUtil {

    private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient();

    /**
     * 发送 JSON 格式的 POST 请求
     *
     * @param url      请求地址
     * @param jsonBody JSON 字符串（可为 JSONObject.toString()）
     * @return 响应内容字符串
     * @throws IOException 请求异常
     */
    public static String postJson(String url, String jsonBody) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .header("Content-Type", "application/json; charset=utf-8")
                .build();

        // Blocking call, so it must not run on the Android main thread. try-with-resources closes
        // the response, and a non-success code throws IOException.
        try (Response response = OK_HTTP_CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            return response.body().string();
        }
    }

    /**
     * 异步发送 JSON 格式的 POST 请求
     *
     * @param url      请求地址
     * @param jsonBody JSON 字符串（可为 JSONObject.toString()）
     * @param callback 请求回调
     */
    public static void postJsonAsync(String url, String jsonBody, final Callback callback) {
        // A new client for each call instead of the shared one, so requests share no connection
        // pool or dispatcher.
        OkHttpClient client = new OkHttpClient();
        MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonMediaType, jsonBody);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .header("Content-Type", "application/json; charset=utf-8") // 可选
                .build();

        Call call = client.newCall(request);

        // Returns at once; the callback runs on an OkHttp background thread.
        call.enqueue(callback);
    }
}
