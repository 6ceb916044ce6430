/*
 * Fetches activity info over HTTP and hands the result to an MvpCallback on the main thread.
 * getActInfo builds the request. request wraps a single NetEntity JSON POST in an Observable by
 * turning the OkHttpResponseCallback methods into emitter signals, and the resulting subscription
 * goes to addSubscription. getConsumer then checks the server's code, and getFailure turns any
 * stream error into a fixed failure message.
 */
package com.brivetor.lib_common.datasource.remote;

import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.OkHttpResponseCallback;
import com.brivetor.lib_common.bean.req.ActInfoRequest;
import com.brivetor.lib_common.bean.response.ActInfoResponse;
import com.brivetor.lib_common.datasource.IAOPDataSource;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import tv.prisazo.cn.libfocuslayout.mvp.BaseRequest;
import tv.prisazo.cn.libfocuslayout.mvp.MvpCallback;
import tv.prisazo.cn.libfocuslayout.mvp.MvpDataSource;

public class AOPDataSource extends MvpDataSource<MvpCallback<Object>, Object> implements IAOPDataSource {

    /**
     * The uri passed to request is appended to this base as is, with no separator added.
     */
    private static final String Host_aop = Okhttps_host.Host_act;

    private static final String TAG = "AOPDataSource";
    private Gson gson;

    @Override
    public void getActInfo(String actCode, MvpCallback<ActInfoResponse> callback) {
        ActInfoRequest request = new ActInfoRequest();
        request.actCode = actCode;
        // The request runs on the io scheduler and results arrive on the main thread. Errors are
        // logged and reported to the callback through onFailed.
        addSubscription(request(
                "act/info/get",
                request,
                ActInfoResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        getConsumer(callback),
                        getFailure(callback)
                )
        );
    }


    /**
     * Created on first use and then reused for both request and response logging.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 统一处理方式
     */
    private <T, Y> Observable<T> request(final String uri, final Y request,
                                          final Class<T> tClass) {
        // Each subscription sends a new POST; nothing goes out until subscribe is called.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                LogUtils.d(TAG, uri + getGson().toJson(request));
                // The parsed bean reaches onNext through onSuccess, and onAfter then completes the
                // stream. If onError has already ended the stream, the emitter drops the later
                // onComplete.
                NetEntity.sendPostJson(Host_aop + uri, request, new OkHttpResponseCallback<T>(tClass) {
                    @Override
                    public void onSuccess(T t) {
                        emitter.onNext(t);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.e("error==>", e);
                        emitter.onError(e);
                    }
                });
            }
        });
    }


    /**
     * Success means a non-null response whose getCode equals ConstantCode.code_success. Otherwise
     * onFailed receives the server's text, or a fixed fallback message when the response is null.
     */
    private <X extends Response> Consumer<X> getConsumer(final MvpCallback<X> callback) {
        return new Consumer<X>() {
            @Override
            public void accept(X response) {
                LogUtils.i(TAG, "==>" + getGson().toJson(response));
                if (null == response || response.getCode() != ConstantCode.code_success) {
                    LogUtils.w("", null != response ? response.getText() : "数据错误");
                    callback.onFailed(null != response ? response.getText() : "数据错误");
                    return;
                }
                callback.onGetDataSuccess(response);
            }
        };
    }

    /**
     * Every throwable, whether from the network or from parsing, maps to the same fixed message;
     * the throwable itself is not passed on.
     */
    private <X extends Response> Consumer<Throwable> getFailure(final MvpCallback<X> callback) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.i(TAG, "==>服务错误");
                callback.onFailed("服务错误");
            }
        };
    }

    @Override
    public void clear() {

    }

    @Override
    protected Observable<Object> getDataObservable(BaseRequest request) {
        return null;
    }
}
