/*
 * Feeds artist search results to the presenter base class as a cold Observable that posts the
 * request parameters as JSON once per subscription. The parsed ArtistSearchResponse is emitted
 * with onNext, failures with onError, and the callback's onAfter hook completes the stream.
 */
package com.brivetor.lib_common.datasource;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.ArtistSearchResponse;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.Okhttps_host;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class ArtistSearchDataSource extends BasePresenter<DataCallback<ArtistSearchResponse>, ArtistSearchResponse> {

    private final String BASE_URL = Okhttps_host.Host_rop;

    @Override
    protected Observable<ArtistSearchResponse> getDataObservable(RequestParams request) {
        return Observable.create(new ObservableOnSubscribe<ArtistSearchResponse>() {
            @Override
            public void subscribe(ObservableEmitter<ArtistSearchResponse> emitter) throws Exception {
                // The endpoint is read from the ConstantArg singleton inside subscribe, so each
                // subscription uses whatever URL that call returns at that moment.
                NetEntity.sendPostJson(ConstantArg.getInstant().search_artist_list(""), request, new BeanResponseCallback<ArtistSearchResponse>(ArtistSearchResponse.class) {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onSuccess(ArtistSearchResponse response) {
                        // A null response makes the RxJava 2 emitter raise a NullPointerException
                        // error instead of emitting an item.
                        emitter.onNext(response);
                    }
                });
            }
        });
    }
}
