// Stand-in for the OkHttp request-builder library com.zhy.http.okhttp (okhttputils fork, not served).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request: execute(callback) sends it on okhttp3's dispatcher and delivers onBefore,
 * inProgress, onResponse or onError, then onAfter, on the main thread.
 */
public class RequestCall {
    private final OkHttpRequestBuilder<?> builder;
    private final int id;
    private long timeoutMs;
    private Call call;

    public RequestCall(OkHttpRequestBuilder<?> builder, int id) {
        this.builder = builder;
        this.id = id;
    }

    /** Connect, read and write timeout of this request, in milliseconds. */
    public RequestCall timeout(long ms) {
        this.timeoutMs = ms;
        return this;
    }

    private Call buildCall() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (timeoutMs > 0) {
            client = client.newBuilder()
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client.newCall(builder.createRequest());
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // A request that cannot be built goes to onError and onAfter here, whereas in the real
        // library the exception is thrown out of execute.
        try {
            call = buildCall();
        } catch (final Exception e) {
            // a url that is not http(s) and the like: reported like a failed request
            if (callback != null) {
                utils.runOnMain(() -> {
                    callback.onError(null, e, id);
                    callback.onAfter(id);
                });
            }
            return;
        }
        final Request request = call.request();
        if (callback != null) {
            // onBefore is posted to the main thread here, whereas the real library calls it
            // directly on the thread that calls execute.
            utils.runOnMain(() -> callback.onBefore(request, id));
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(c, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    if (!callback.validateReponse(response, id)) {
                        fail(c, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    fail(c, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private <T> void fail(final Call c, final Exception e, final Callback<T> callback) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.getInstance().runOnMain(() -> {
            callback.onError(c, e, id);
            callback.onAfter(id);
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
