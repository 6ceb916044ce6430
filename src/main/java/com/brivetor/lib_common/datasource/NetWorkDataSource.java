/*
 * Generic base for data sources that POST their request parameters as JSON to one endpoint and
 * give the parsed response to the presenter base class. A subclass supplies only two things: the
 * path, which is appended to Okhttps_host.Host_rop, and the class to parse into. Each subscription
 * sends one request and maps the callback to onNext, onError and, from onAfter, onComplete.
 */
package com.brivetor.lib_common.datasource;

import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public abstract class NetWorkDataSource<T> extends BasePresenter<DataCallback<T>, T> {

    private final String BASE_URL = Okhttps_host.Host_rop;
    /**
     * This runs during construction, before any subclass field is initialized, so getUrl must not
     * depend on subclass instance fields.
     */
    private final String REQUEST_URL = BASE_URL + getUrl();

    @Override
    protected Observable<T> getDataObservable(RequestParams request) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            private void getNetData(ObservableEmitter<T> emitter) {
                NetEntity.sendPostJson(REQUEST_URL, request, new BeanResponseCallback<T>(getResponseClass()) {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.d(getClass().getSimpleName(), "reuqest on false: ");
                        emitter.onError(e);
                    }

                    @Override
                    public void onSuccess(T response) {
                        if (null != response) {
                            LogUtils.d(getClass().getSimpleName(), "reuqest on success: " + new Gson().toJson(response));
                        }
                        // A null response reaches subscribers as a NullPointerException error,
                        // because RxJava 2 emitters reject null items.
                        emitter.onNext(response);
                    }
                });
            }

            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                getNetData(e);
            }
        });
    }

    /**
     * Package-private abstract methods can only be implemented by subclasses in this same package.
     */
    abstract String getUrl();

    abstract Class getResponseClass();
}
