/*
 * Loads two kinds of artist data with JSON POSTs to endpoints under Okhttps_host.Host_rop.
 * getDataObservable supplies the album list to the presenter base class. getArtistInfo runs its
 * own request for artist info and reports the result outside that flow. Both wrap a
 * BeanResponseCallback in Observable.create: a parsed body goes to onNext, failures go to onError,
 * and the onAfter hook completes the stream.
 */
package com.brivetor.lib_common.datasource;

import com.dr.iptv.msg.req.res.ArtistInfoRequest;
import com.dr.iptv.msg.res.res.ArtistInfoResponse;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.ArtistAlbumListResponse;
import com.brivetor.process.constant.Okhttps_host;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class ArtistDetailDataSource extends BasePresenter<DataCallback<ArtistAlbumListResponse>, ArtistAlbumListResponse> {

    private final String BASE_URL = Okhttps_host.Host_rop;
    private final String INFO_URL = BASE_URL + "res/artist/info";
    private final String RES_LIST_URL = BASE_URL + "res/artist/albumlist";


    /**
     * Requests artist info on the io scheduler and delivers the result on the Android main thread
     * through the registered callback. The returned Disposable is passed to addSubscription. The
     * callback must implement ArtistDetailCallback, because success is delivered through a cast to
     * that interface.
     */
    public void getArtistInfo(ArtistInfoRequest request) {
        Observable<ArtistInfoResponse> rxObservale = Observable.create(new ObservableOnSubscribe<ArtistInfoResponse>() {
            @Override
            public void subscribe(ObservableEmitter<ArtistInfoResponse> emitter) throws Exception {
                NetEntity.sendPostJson(INFO_URL, request, new BeanResponseCallback<ArtistInfoResponse>(ArtistInfoResponse.class) {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The emitter ignores any signal that arrives after this completion,
                        // including a late onNext.
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onSuccess(ArtistInfoResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        });

        // subscribeOn moves the POST setup to an io thread, and observeOn makes both consumers
        // below run on the Android main thread.
        addSubscription(rxObservale.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArtistInfoResponse>() {
                    @Override
                    public void accept(ArtistInfoResponse artistInfoResponse) throws Exception {
                        ((ArtistDetailCallback) getCallback()).onGetInfoSuccess(artistInfoResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the throwable's localized message is passed on, and it can be null
                        // for exceptions created without a message.
                        getCallback().onFailed(throwable.getLocalizedMessage());
                    }
                })
        );
    }


    /**
     * Album list request for the presenter base class. Unlike getArtistInfo, this method applies
     * no schedulers and leaves delivery to the subscriber.
     */
    @Override
    protected Observable<ArtistAlbumListResponse> getDataObservable(RequestParams request) {
        return Observable.create(new ObservableOnSubscribe<ArtistAlbumListResponse>() {
            @Override
            public void subscribe(ObservableEmitter<ArtistAlbumListResponse> emitter) throws Exception {
                NetEntity.sendPostJson(RES_LIST_URL, request, new BeanResponseCallback<ArtistAlbumListResponse>(ArtistAlbumListResponse.class) {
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
                    public void onSuccess(ArtistAlbumListResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        });
    }
}
