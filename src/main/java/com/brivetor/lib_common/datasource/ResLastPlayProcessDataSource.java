/*
 * Chains two JSON POSTs under Okhttps_host.Host_rop to produce a ResLastPlayProcessResponse. The
 * first call sends the caller's request parameters to user/play/last/res. Its LastPlayResponse
 * feeds flatMap, which builds a new request for user/play/last/process from that resource code,
 * the project and the current user id. The final response carries the sort value copied from the
 * first response.
 */
package com.brivetor.lib_common.datasource;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.LastPlayResponse;
import com.brivetor.lib_common.bean.ResLastPlayProcessResponse;
import com.brivetor.lib_common.bean.req.ResLastPlayProcessRequest;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class ResLastPlayProcessDataSource extends BasePresenter<DataCallback<ResLastPlayProcessResponse>, ResLastPlayProcessResponse> {
    private final String BASE_URL = Okhttps_host.Host_rop;
    private final String REQUEST_URL = BASE_URL + "user/play/last/process";
    private final String LASTPLAY_URL = BASE_URL + "user/play/last/res";

    @Override
    protected Observable<ResLastPlayProcessResponse> getDataObservable(RequestParams request) {
        // The outer stream emits LastPlayResponse, not the declared result type. flatMap converts
        // it, so the method still returns Observable<ResLastPlayProcessResponse>.
        return Observable.create(new ObservableOnSubscribe<LastPlayResponse>() {
            @Override
            public void subscribe(ObservableEmitter<LastPlayResponse> emitter) throws Exception {
                NetEntity.sendPostJson(LASTPLAY_URL, request, new BeanResponseCallback<LastPlayResponse>(LastPlayResponse.class) {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Unlike the second step, this step runs the base callback's onError
                        // before it forwards the error.
                        super.onError(e);
                        emitter.onError(e);
                    }

                    @Override
                    public void onSuccess(LastPlayResponse response) {
                        // A missing resource code ends the chain with a NullPointerException
                        // error, so the second request is never sent. For example, a body whose
                        // resCode is null produces onError, and flatMap never runs.
                        if (response.getResCode() == null) {
                            emitter.onError(new NullPointerException("ResCode为空"));
                        } else {
                            emitter.onNext(response);
                        }
                    }
                });
            }
        }).flatMap(new Function<LastPlayResponse, ObservableSource<ResLastPlayProcessResponse>>() {
            @Override
            public ObservableSource<ResLastPlayProcessResponse> apply(@io.reactivex.annotations.NonNull LastPlayResponse lastPlayResponse) throws Exception {
                return Observable.create(new ObservableOnSubscribe<ResLastPlayProcessResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResLastPlayProcessResponse> emitter) throws Exception {
                        // The caller's request parameters are not reused here; only the resource
                        // code from the first response goes into the new request.
                        NetEntity.sendPostJson(REQUEST_URL, new ResLastPlayProcessRequest(lastPlayResponse.getResCode(), ConstantValue.project, UserIdUtil.getCurrentId()), new BeanResponseCallback<ResLastPlayProcessResponse>(ResLastPlayProcessResponse.class) {
                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                // The flattened stream completes only after both the outer
                                // Observable and this inner Observable have completed.
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(Exception e) {
                                emitter.onError(e);
                            }

                            @Override
                            public void onSuccess(ResLastPlayProcessResponse response) {
                                // Subscribers receive the first response's sort value together
                                // with this response.
                                response.setSort(lastPlayResponse.getSort());
                                emitter.onNext(response);
                            }
                        });
                    }
                });
            }
        });
    }
}
