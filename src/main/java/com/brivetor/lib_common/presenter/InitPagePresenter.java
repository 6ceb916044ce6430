/*
 * Requests the initial page data once per getInitPage call and reports it to a listener. The
 * request is filled from static configuration constants and the current user id, then logged as
 * JSON. The data source's Flowable is subscribed with success and error handlers.
 */
package com.brivetor.lib_common.presenter;

import com.dr.iptv.msg.req.page.InitPageRequest;
import com.dr.iptv.msg.res.page.InitPageResponse;
import com.google.gson.Gson;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.datasource.GeneralDataSource;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.NoSuchElementException;

import org.reactivestreams.Subscriber;

public class InitPagePresenter {


    GeneralDataSource mNetDataSource;
    /**
     * Keeps only the subscription from the most recent getInitPage call.
     */
    private Disposable mDisposable;

    public InitPagePresenter() {
        this.mNetDataSource = new GeneralDataSource();
    }

    public interface InitPageListener {
        void onPageData(InitPageResponse data);
        void onFail(String errMsg);
    }

    public void getInitPage(final InitPageListener listener) {

        InitPageRequest request = new InitPageRequest();
        request.setAccessId(ConstantValue.accessId);
        request.setNodeCode(ConstantValue.nodeCode);
        request.setProject(ConstantValue.project);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setProvince(ConstantValue.provinceId);
        request.setArea(ConstantValue.areaCode);
        request.setOrderStatus(ConstantCommon.orderStatus);

        Gson gson = new Gson();
        LogUtils.e("InitPagePresenter", " getInitPage, request = " + gson.toJson(request));

        mDisposable = mNetDataSource.getInitPagePop(request)
                .switchIfEmpty(new Flowable<InitPageResponse>() {
                    @Override
                    protected void subscribeActual(Subscriber<? super InitPageResponse> s) {
                        s.onError(new NoSuchElementException());
                    }
                })
                .subscribe(initPageResponse -> {
                    if (listener != null) {
                        // Without this catch, an exception thrown by onPageData inside the RxJava
                        // consumer would be routed to the error handler and reported as onFail.
                        try {
                            listener.onPageData(initPageResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, throwable -> {
                    // Failures, including an empty result, are logged and reported to the
                    // listener.
                    LogUtils.e("REQUEST ERROR-->", throwable.getMessage());
                    if (listener != null) {
                        // Messages can be null. For an empty result, the NoSuchElementException is
                        // created without a message, so onFail receives null.
                        listener.onFail(throwable.getMessage());
                    }
                });
    }

}
