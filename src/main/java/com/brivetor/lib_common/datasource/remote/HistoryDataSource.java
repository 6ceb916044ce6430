/*
 * Sends the playback-history calls for the current user as JSON POSTs against the
 * Okhttps_host.Host_rop base: merging locally cached history into the user's account, and clearing
 * all history. Each public method fills a request bean and wraps it with request() into a cold
 * Observable that posts only when subscribed. It runs that Observable on the io scheduler,
 * observes it on the Android main thread, and passes the Disposable to the inherited
 * addSubscription. getConsumer and getError then turn the outcome into an onGetDataSuccess or
 * onFailed call on the caller's DataCallback.
 */
package com.brivetor.lib_common.datasource.remote;

import android.content.Context;

import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.req.HistoryMergeRequest;
import com.brivetor.lib_common.bean.req.HistoryPlayDelRequest;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.IHistoryDataSource;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class HistoryDataSource extends BasePresenter<DataCallback<Object>, Object> implements IHistoryDataSource {
    /**
     * One Gson instance shared by the debug logging in request() and getConsumer; it only renders
     * objects as JSON for the log.
     */
    private final Gson gson = new Gson();

    private <X extends Response> Consumer<X> getConsumer(DataCallback<X> callback) {
        return new Consumer<X>() {
            @Override
            public void accept(X response) throws Exception {
                LogUtils.d("==>", gson.toJson(response));
                // A response counts as success only when it is non-null and its code equals
                // ConstantCode.code_success. Any other code goes to onFailed with the server's
                // text, and a null response falls back to the fixed data-error text. A null
                // callback is allowed and simply drops the result.
                if (response == null || response.getCode() != ConstantCode.code_success) {
                    if (null != callback) {
                        callback.onFailed(response != null ? response.getText() : "数据错误");
                    }
                } else {
                    if (null != callback) {
                        callback.onGetDataSuccess(response);
                    }
                }
            }
        };
    }

    private Consumer<Throwable> getError(Context context, DataCallback<?> callback) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (null != callback) {
                    // Transport failures report the exception message, or the fixed network-error
                    // text when the exception carries none.
                    callback.onFailed(throwable.getMessage() != null ? throwable.getMessage() : "网络错误");
                }
            }
        };
    }


    /**
     * The log line is written when the Observable is built, but the POST itself is only sent on
     * subscription, and each subscription sends it again.
     */
    private <T, Y> Observable<T> request(String uri, Y request, Class<T> tClass) {
        LogUtils.d("==>", uri + "==>" + gson.toJson(request));
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                NetEntity.sendPostJson(Okhttps_host.Host_rop + uri, request, new BeanResponseCallback<T>(tClass) {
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

                    @Override
                    public void onSuccess(T response) {
                        emitter.onNext(response);
                    }
                });
            }
        });
    }

    @Override
    protected Observable<Object> getDataObservable(RequestParams requestParams) {
        return null;
    }

    /**
     * 合并缓存数据到用户名下
     */
    @Override
    public void merge(Context context, DataCallback<Response> callback) {
        HistoryMergeRequest request = new HistoryMergeRequest();
        request.project = ConstantValue.project;
        // The request carries both the id from UserIdUtil and the member id from UserConfig;
        // neither is checked for emptiness here.
        request.userId = UserIdUtil.getUserId();
        request.memberId = UserConfig.getMemberId();

        Observable<Response> observable = request("user/store/res/merge", request, Response.class);

        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(context, callback)));
    }

    /**
     * 删除全部播放历史
     */
    @Override
    public void deleteAllHistoryData(Context context, String userId, DataCallback<Response> callback) {
        HistoryPlayDelRequest request = new HistoryPlayDelRequest();
        request.setProject(ConstantValue.project);
        request.setResType(1);
        // Unlike merge, the target user comes from the caller rather than from UserIdUtil.
        request.setUserId(userId);
        request.setRange(1);//1:删除全部
        Observable<Response> observable = request("user/play/del/res", request, Response.class);

        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(context, callback)));
    }

}
