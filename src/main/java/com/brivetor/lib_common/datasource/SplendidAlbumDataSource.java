/*
 * Feeds the RecommendAlbumListResponse from recommand/splendid/album under Okhttps_host.Host_rop
 * to the presenter base class as a cold Observable. Each subscription POSTs the given request
 * parameters as JSON once and maps the callback to emitter signals: a parsed body to onNext, a
 * failure to onError, and the onAfter hook to onComplete.
 */
package com.brivetor.lib_common.datasource;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.RecommendAlbumListResponse;
import com.brivetor.process.constant.Okhttps_host;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class SplendidAlbumDataSource extends BasePresenter<DataCallback<RecommendAlbumListResponse>, RecommendAlbumListResponse> {

    private final String BASE_URL = Okhttps_host.Host_rop;
    private final String REQUEST_URL = BASE_URL + "recommand/splendid/album";

    @Override
    protected Observable<RecommendAlbumListResponse> getDataObservable(RequestParams request) {
        return Observable.create(new ObservableOnSubscribe<RecommendAlbumListResponse>() {
            @Override
            public void subscribe(ObservableEmitter<RecommendAlbumListResponse> emitter) throws Exception {
                NetEntity.sendPostJson(REQUEST_URL, request, new BeanResponseCallback<RecommendAlbumListResponse>(RecommendAlbumListResponse.class) {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Once completed, the emitter ignores later signals, so an item or error
                        // that arrives after this hook is lost.
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onSuccess(RecommendAlbumListResponse response) {
                        // Passed on without a null check, so a null body surfaces as a
                        // NullPointerException error from the emitter.
                        emitter.onNext(response);
                    }
                });
            }
        });
    }
}
