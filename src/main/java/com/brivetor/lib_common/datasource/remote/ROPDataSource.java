/*
 * Serves general ROP endpoints as JSON POSTs to Okhttps_host.Host_rop plus a path: search hot
 * words, page layout data, popup lists, local recommended albums and user feedback. Every public
 * method builds or completes a request bean and converts it with request() into a cold Observable.
 * It subscribes on the io scheduler, observes on the Android main thread, and hands the Disposable
 * to addSubscription. Results pass through getConsumer, which reports success only for a non-null
 * response with code ConstantCode.code_success. Errors pass through getError, which reduces every
 * transport failure to one fixed service-error text.
 */
package com.brivetor.lib_common.datasource.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.req.FeedBackAddRequest;
import com.brivetor.lib_common.bean.req.HotListRequest;
import com.brivetor.lib_common.bean.req.LocalHotAlbumRequest;
import com.brivetor.lib_common.bean.req.PopupListRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.IROPDataSource;
import com.brivetor.lib_common.utils.SystemUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.libsearch.bean.HotListResponse;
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

public class ROPDataSource extends BasePresenter<DataCallback<Object>, Object> implements IROPDataSource {
    private <X extends Response> Consumer<X> getConsumer(DataCallback<X> callback) {
        return new Consumer<X>() {
            @Override
            public void accept(X response) {
                // Example: a response with any code other than code_success is logged as a warning
                // and reaches onFailed with its own text, while a null response reports the fixed
                // data-error text. The callback is used without a null check here.
                if (response == null || response.getCode() != ConstantCode.code_success) {
                    LogUtils.w("", response != null ? response.getText() : "数据错误");
                    callback.onFailed(response != null ? response.getText() : "数据错误");
                } else {
                    callback.onGetDataSuccess(response);
                }
            }
        };
    }

    private Consumer<Throwable> getError(Context context, DataCallback callback) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // The throwable is not inspected: every failure, whatever its cause, reaches the
                // caller as the fixed service-error text, and a null callback drops it.
                if (callback != null) {
                    callback.onFailed("服务错误");
                }
            }
        };
    }


    private <T, Y> Observable<T> request(String uri, Y request, Class<T> tClass) {
        // Only the log line depends on request being non-null; the Observable is created either
        // way.
        if (null != request) {
            LogUtils.d("==>", uri + "?" + new Gson().toJson(request));
        }

        // Nothing is sent until subscription, and each subscription posts again. onSuccess maps to
        // onNext, onError to onError, and onAfter to onComplete, which RxJava ignores if onError
        // already terminated the stream.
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
     * 获取热词
     */
    @Override
    public void getHotList(String[] musicType, int pageSize, DataCallback<HotListResponse> callback) {
        HotListRequest hotListRequest = new HotListRequest();
        hotListRequest.musicType = musicType;
        hotListRequest.pageSize = pageSize;
        // The version field is a fixed string in code rather than the app's version name.
        hotListRequest.version = "3.3";
        Observable<HotListResponse> observable = request("search/hot/list", hotListRequest, HotListResponse.class);
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(null, callback)));
    }

    @Override
    public void reqPageData(String code, DataCallback<PageResponse> callback) {
        PageRequest request = new PageRequest();
        // Only code is set on the page request; no project or user fields are added.
        request.setCode(code);
        io.reactivex.Observable<PageResponse> responseObservable = request("page/ott/get", request, PageResponse.class);
        addSubscription(responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(null, callback)));
    }

    @Override
    public void getPopupList(@NonNull PopupListRequest requestData, DataCallback<PopupListResponse> callback) {
        // The caller's request object is modified in place: item, nodeCode, project and userType
        // are overwritten from global configuration, so any values the caller set for them are
        // lost.
        requestData.item = ConstantCommon.projectItem;
        requestData.nodeCode = ConstantValue.nodeCode;
        requestData.project = ConstantValue.project;
        requestData.userType = UserConfig.getUserType();
        addSubscription(request("page/popup/get", requestData, PopupListResponse.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(null, callback)));
    }

    @Override
    public void getLocalRedDrama(@NonNull LocalHotAlbumRequest localHotAlbumRequest, DataCallback<AlbumListResponse> callback) {
        // As in getPopupList, project and userId on the caller's bean are overwritten before
        // sending.
        localHotAlbumRequest.setProject(ConstantValue.project);
        localHotAlbumRequest.setUserId(UserIdUtil.getUserId());

        Observable<AlbumListResponse> responseObservable = request("recommand/local/album", localHotAlbumRequest, AlbumListResponse.class);
        addSubscription(responseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(null, callback)));
    }

    @Override
    public void addFeedback(Context context, int problemId, DataCallback<Response> callback) {
        FeedBackAddRequest request = new FeedBackAddRequest();

        /*
        用户信息
        先判断是否是会员，如果是，使用会员信息，如果不是，使用普通用户的信息
         */
        String memberId = UserConfig.getMemberId();
        // Example: a member id of null or "" gives userType 0 with the id from UserIdUtil, while a
        // member id of "m1" gives userType 1 with userId "m1".
        if (memberId == null || TextUtils.isEmpty(memberId)) {
            request.userType = 0;
            request.userId = UserIdUtil.getUserId();
        } else {
            request.userType = 1;
            request.userId = memberId;
        }

        // Prefers the version name held in ConstantCommon; only when that is empty is it read
        // through SystemUtils.getAppVersionName with the application context.
        request.proVersion = !TextUtils.isEmpty(ConstantCommon.appVersionName) ?
                ConstantCommon.appVersionName : SystemUtils.getAppVersionName(AppCommon.getInstance().getApplicationContext());
        request.project = ConstantValue.project;
        request.problemId = problemId;
        request.nodeCode = ConstantValue.nodeCode;
        // 计费项目版本代码
        request.item = PayConfig.getProjectItem();
        addSubscription(request("user/feedback/add", request, Response.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(context, callback)));
    }


    @Override
    public void cleanDataSource() {
        // Delegates to the inherited cancelAllRequest from BasePresenter.
        this.cancelAllRequest();
    }
}
