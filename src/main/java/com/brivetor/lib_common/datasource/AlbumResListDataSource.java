/*
 * Supplies the album resource list to the presenter base class as a cold Observable. Each
 * subscription posts the request parameters as JSON to album/res/list under Okhttps_host.Host_rop
 * and relays the callback's outcome: a parsed body becomes onNext, a failure becomes onError, and
 * the onAfter hook completes the stream.
 */
package com.brivetor.lib_common.datasource;

import android.util.Log;

import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.AlbumResListResponse;
import com.brivetor.process.constant.Okhttps_host;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class AlbumResListDataSource extends BasePresenter<DataCallback<AlbumResListResponse>,AlbumResListResponse> {
    private final String  BASE_URL =  Okhttps_host.Host_rop;
    /**
     * Built once from the host constant when the instance is constructed, so later changes to that
     * constant do not affect this instance.
     */
    private final String REQUEST_URL = BASE_URL+"album/res/list";

    @Override
    protected Observable<AlbumResListResponse> getDataObservable(RequestParams request) {
        return Observable.create(new ObservableOnSubscribe<AlbumResListResponse>() {
            // Nothing is sent until subscribe calls this, so each new subscription issues its own
            // POST.
            private void getNetData(ObservableEmitter<AlbumResListResponse> emitter){
                NetEntity.sendPostJson(REQUEST_URL,request,new BeanResponseCallback<AlbumResListResponse>(AlbumResListResponse.class) {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The emitter ignores any signal that follows onComplete or onError, so an
                        // item or error delivered after this hook would be dropped.
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i("hmy","onSuccess: ", e);
                        emitter.onError(e);
                    }
                    @Override
                    public void onSuccess(AlbumResListResponse response) {
                        if (null != response)
                        {
                            Log.i("hmy","onSuccess: "+new Gson().toJson(response));
                        }
                        // Emitted even when null; an RxJava 2 emitter turns a null onNext into a
                        // NullPointerException error, so a null body reaches subscribers as
                        // onError.
                        emitter.onNext(response);
                    }
                });
            }
            @Override
            public void subscribe(ObservableEmitter<AlbumResListResponse> e) throws Exception {
                getNetData(e);
            }
        });
    }
}
