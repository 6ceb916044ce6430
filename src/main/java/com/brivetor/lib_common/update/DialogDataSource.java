/*
 * Fetches app version info and then popup sales configuration with JSON POST requests. request
 * wraps each callback-based post in an Observable that emits the parsed bean and then completes.
 * dialogGet concatenates the version observable before the popup observable, so the popup request
 * starts only after the version stream completes. Every emitted response goes through getConsumer,
 * which sends success-coded responses to the callback and reports the rest as failures. The
 * subscription is registered with addSubscription from the base presenter.
 */
package com.brivetor.lib_common.update;

import android.content.Context;
import android.text.TextUtils;

import com.dr.iptv.msg.req.apk.ApkVersionRequest;
import com.dr.iptv.msg.res.apk.ApkVersionResponse;
import com.dr.iptv.msg.res.base.Response;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.PopupSalesInfoGetRequest;
import com.brivetor.lib_member.bean.SalesInfoResponse;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

class DialogDataSource extends BasePresenter<DataCallback<Object>, Object> {

    private static final String TAG = "DialogDataSource";

    private Observable<SalesInfoResponse> getActivityDialog(int apkCode) {
        // Builds the popup request from the global area, project and province values, and sends
        // apkCode as the popup field.
        PopupSalesInfoGetRequest param = new PopupSalesInfoGetRequest();
        param.areas = ConstantValue.cid;
        param.project = ConstantValue.project;
        param.province = ConstantValue.provinceId;
        param.popup = apkCode ;

        return request(PayConfig.Host_ubp + "product/sales/info/popup", param, SalesInfoResponse.class);
    }

    private Observable getApkVersionGet(int versionCode) {
        // Version query for the current store channel. The raw Observable type lets it be
        // concatenated ahead of the typed popup observable in dialogGet.
        ApkVersionRequest param = new ApkVersionRequest();
        param.setStore(ConstantCommon.channel);
        param.setNodeCode(ConstantValue.nodeCode);
        param.setProjectName("xsyyad");
        param.setVersionCode(versionCode);

        return request(ConstantArg.getInstant().apkversionGet(""), param, ApkVersionResponse.class);
    }

    private <X extends Response> Consumer<X> getConsumer(DataCallback<X> callback) {
        // Runs once for each emitted response, so through concat the callback can get one result
        // for the version response and another for the popup response. A null response, or any
        // code other than the success constant, counts as a failure. The failure passes on the
        // server text when it is non-empty and a fixed fallback message otherwise.
        return new Consumer<X>() {
            @Override
            public void accept(X res) {
                if(res != null && res.getCode() == ConstantCode.code_success) {
                    if(callback != null) {
                        callback.onGetDataSuccess(res);
                    }
                } else {
                    LogUtils.w("", res != null && !TextUtils.isEmpty(res.getText()) ? res.getText() : "数据错误");
                    if(callback != null) {
                        callback.onFailed(res != null && !TextUtils.isEmpty(res.getText()) ? res.getText() : "数据错误");
                    }
                }
            }
        };
    }

    private Consumer<Throwable> getError(Context context, final DataCallback callback) {
        // Terminal error handler. concat stops at the first error, so if the version request fails
        // the popup request is never sent. The callback gets the exception message, or the
        // fallback text when that message is empty.
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                if(callback != null) {
                    callback.onFailed(!TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "数据错误");
                }
            }
        };
    }

    private <T, Y> Observable<T> request(final String uri, final Y pram, final Class<T> classT) {
        // Each subscription sends a new POST. onSuccess emits the bean, onError ends the stream
        // with the exception, and onComplete in onAfter is what lets concat move on to the next
        // source.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                NetEntity.sendPostJson(uri, pram, new BeanResponseCallback<T>(classT) {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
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
    protected Observable<Object> getDataObservable(RequestParams params) {
        return null;
    }

    /**
     * 依次请求 版本更新信息和弹窗配置信息
     */
    public void dialogGet(Context context, int versionCode, int apkCode, DataCallback callback) {
        // Network work runs on the io scheduler and results are delivered on a newly created
        // thread rather than the main thread, so callbacks that touch views must switch threads
        // themselves.
        addSubscription(
                Observable
                        .concat(getApkVersionGet(versionCode), getActivityDialog(apkCode))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .subscribe(getConsumer(callback), getError(context, callback))
        );
    }

}
