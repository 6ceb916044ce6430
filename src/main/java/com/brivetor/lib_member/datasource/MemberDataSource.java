/*
 * Sends the member module's two JSON POST requests, member login state to the UBP host and the
 * feedback list to the ROP host, and hands each result to a DataCallback on the main thread. Each
 * public method fills a MemberLoginInfoRequest. request wraps the POST in an Observable that emits
 * the parsed bean. subscribe runs that Observable on the io scheduler, observes it on the main
 * thread and registers the subscription with BasePresenter through addSubscription. A response
 * counts as success only when its code equals ConstantCode.code_success; any other code, a null
 * response or an error goes to onFailed.
 */
package com.brivetor.lib_member.datasource;

import android.content.Context;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.FeedBackListGetResponse;
import com.brivetor.lib_member.bean.MemberLoginInfoRequest;
import com.brivetor.lib_member.bean.MemberLoginInfoResponse;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.dr.iptv.msg.res.base.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

/**
 * Requests of the member module: the member's login state (UBP) and the feedback problems (ROP).
 */
public class MemberDataSource extends BasePresenter<DataCallback<Object>, Object> {

    /** Member login state; logoutFlag 0 means the member was logged out. */
    public void getMemberInfo(String memberId, DataCallback<MemberLoginInfoResponse> callback) {
        MemberLoginInfoRequest request = new MemberLoginInfoRequest();
        request.memberId = memberId;
        request.project = ConstantValue.project;
        request.userId = PayConfig.getUserId();
        subscribe(request(PayConfig.Host_ubp + "product/member/login/info", request, MemberLoginInfoResponse.class), callback);
    }

    /**
     * Reuses the login-info request bean without setting memberId, so only project and userId are
     * filled in; context is not used.
     */
    public void getFeedbackList(Context context, DataCallback<FeedBackListGetResponse> callback) {
        MemberLoginInfoRequest request = new MemberLoginInfoRequest();
        request.project = ConstantValue.project;
        request.userId = PayConfig.getUserId();
        subscribe(request(PayConfig.Host_rop + "user/feedback/list", request, FeedBackListGetResponse.class), callback);
    }

    /**
     * X is bounded by Response so that getCode and getText can be read, and the callback shares X,
     * so on success the parsed bean is handed over as it is.
     */
    private <X extends Response> void subscribe(Observable<X> observable, final DataCallback<X> callback) {
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<X>() {
                    @Override
                    public void accept(X response) {
                        if (response != null && response.getCode() == ConstantCode.code_success) {
                            callback.onGetDataSuccess(response);
                        } else {
                            // A null response gets a fixed local message; a response with a
                            // non-success code passes on the server's own text.
                            callback.onFailed(response != null ? response.getText() : "数据错误");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error that reaches the stream ends here as one fixed message, and
                        // the Throwable itself is not passed on.
                        callback.onFailed("服务错误");
                    }
                }));
    }

    /**
     * The Observable is cold: the POST goes out each time something subscribes, not when request
     * is called.
     */
    private <T, Y> Observable<T> request(final String url, final Y request, final Class<T> tClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                NetEntity.sendPostJson(url, request, new BeanResponseCallback<T>(tClass) {
                    @Override
                    public void onAfter(int status) {
                        super.onAfter(status);
                        // The stream completes from onAfter whatever the status; after an error
                        // has already been delivered, the emitter ignores this onComplete.
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        // tryOnError rather than onError: if the stream is already disposed or
                        // ended, the error is dropped instead of being routed to RxJava's global
                        // error handler.
                        emitter.tryOnError(e);
                    }

                    @Override
                    public void onSuccess(T t) {
                        emitter.onNext(t);
                    }
                });
            }
        });
    }

    @Override
    protected Observable<Object> getDataObservable(RequestParams params) {
        return null;
    }
}
