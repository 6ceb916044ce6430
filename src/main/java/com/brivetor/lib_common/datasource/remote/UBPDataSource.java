/*
 * Wraps a set of JSON POST endpoints on the Host_ubp server as RxJava observables and delivers
 * their results to DataCallback listeners on the main thread. Each public method fills a request
 * bean and passes it, with a relative path and a response class, to request(), which turns
 * NetEntity's callback into an Observable. The chain subscribes on the io scheduler and observes
 * on the main thread. getConsumer and getError then map the outcome to onGetDataSuccess or
 * onFailed. Every subscription is registered through addSubscription, so cleanDataSource can
 * cancel pending work. One lazily built Gson is shared for logging.
 */
package com.brivetor.lib_common.datasource.remote;

import android.text.TextUtils;

import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.req.BesTVCheckOrderRequest;
import com.brivetor.lib_common.bean.req.CancelContinueRequest;
import com.brivetor.lib_common.bean.req.OrderSynRequest;
import com.brivetor.lib_common.bean.req.ProductSalesRequest;
import com.brivetor.lib_common.bean.req.UpdateMemberPhoneRequest;
import com.brivetor.lib_common.bean.response.BesTVCheckOrderResponse;
import com.brivetor.lib_common.bean.response.CancelContinueResponse;
import com.brivetor.lib_common.bean.response.MemberOrderResponse;
import com.brivetor.lib_common.bean.response.ProductSalesInfoGetResponse;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.IUBPDataSource;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.MemberLoginInfoRequest;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.Md5Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class UBPDataSource extends BasePresenter<DataCallback<Object>, Object> implements IUBPDataSource {

    private static final String TAG = "UBPDataSource";

    private static final String Host_ubp = Okhttps_host.Host_ubp;

    private Gson gson;

    /**
     * A response counts as success only when it is non-null and its code equals
     * ConstantCode.code_success. A null response, or any other code, goes to onFailed with the
     * server's text, or with a fixed data-error message when the response is null. Unlike
     * getError, this consumer does not check callback for null.
     */
    private <X extends Response> Consumer<X> getConsumer(final DataCallback<X> callback) {
        return new Consumer<X>() {
            @Override
            public void accept(X response) throws Exception {
                if (response != null) {
                    LogUtils.i(TAG, "==>" + getGson().toJson(response));
                }
                if (response != null && response.getCode() == ConstantCode.code_success) {
                    callback.onGetDataSuccess(response);
                } else {
                    LogUtils.w("", response != null ?response.getText():"数据错误");
                    callback.onFailed(response != null ?response.getText():"数据错误");
                }
            }
        };
    }

    /**
     * Any error emitted by the chain reports a fixed service-error message to the callback; the
     * throwable itself is only logged, never passed on. A null callback is tolerated here.
     */
    private Consumer<Throwable> getError(final DataCallback callback) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.i(TAG, "==>服务错误");
                if (callback != null) {
                    callback.onFailed("服务错误");
                }
            }
        };
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Observable.create runs its body once per subscription, so each subscribe sends a fresh POST
     * to Host_ubp + uri. The response is parsed into tClass by BeanResponseCallback. Success maps
     * to onNext, a failure to onError, and onAfter to onComplete. If onAfter also runs after
     * onError, the emitter is already terminated and ignores that completion.
     */
    private <T, Y> Observable<T> request(final String uri, final Y request, final Class<T> tClass) {

        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                // A null body is still sent; only the logging is skipped.
                if (request != null) {
                    LogUtils.i(TAG, uri + getGson().toJson(request));
                }
                NetEntity.sendPostJson(Host_ubp + uri, request, new BeanResponseCallback<T>(tClass) {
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
                    public void onSuccess(T t) {
                        emitter.onNext(t);
                    }
                });
            }
        });

    }

    @Override
    protected Observable<Object> getDataObservable(RequestParams requestParams) {
        return null;
    }


    @Override
    public void getMemberOrderRecord(String userId, final DataCallback<MemberOrderResponse> callback) {

        // A null or empty userId returns after logging, so the callback is never called and the
        // caller gets no reply at all.
        if (TextUtils.isEmpty(userId)) {

            LogUtils.e("product/member/order/get", "userId 不能为空");

            return;
        }

        MemberLoginInfoRequest memberLoginInfoRequest = new MemberLoginInfoRequest();

        // The userId parameter is sent in the memberId field.
        memberLoginInfoRequest.memberId = userId;
        memberLoginInfoRequest.project = ConstantValue.project;

        Observable<MemberOrderResponse> observable = request("product/member/order/get", memberLoginInfoRequest,
                MemberOrderResponse.class);

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(callback)));
    }

    @Override
    public void getProductSalesInfo(DataCallback<ProductSalesInfoGetResponse> callback) {
        ProductSalesRequest productSalesRequest = new ProductSalesRequest();

        // Every field except project is read from the cached UserConfig user info; the city id is
        // sent as areas.
        productSalesRequest.areas = UserConfig.getUserInfo().userCityId;
        productSalesRequest.project = ConstantValue.project;
        productSalesRequest.memberId = UserConfig.getUserInfo().memberId;
        productSalesRequest.province = UserConfig.getUserInfo().userProvinceId;

        Observable<ProductSalesInfoGetResponse> observable = request("product/sales/info/get",
                productSalesRequest, ProductSalesInfoGetResponse.class);

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(callback)));
    }

    @Override
    public void cancelContinue(String memberId, final DataCallback<CancelContinueResponse> callback) {
        // As in getMemberOrderRecord, an empty memberId ends the call silently, without any
        // callback.
        if (TextUtils.isEmpty(memberId)) {

            LogUtils.e("sdk/alitv/get/cancelMonthlyOrderParams", "memberId 不能为空");

            return;
        }

        CancelContinueRequest cancelContinueRequest = new CancelContinueRequest();

        cancelContinueRequest.memberId = memberId;
        // This request names the project field projectCode rather than project.
        cancelContinueRequest.projectCode = ConstantValue.project;

        Observable<CancelContinueResponse> observable = request("sdk/alitv/get/cancelMonthlyOrderParams", cancelContinueRequest,
                CancelContinueResponse.class);

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(callback)));
    }

    @Override
    public void logout(DataCallback<Response> callback) {
        // memberId comes from UserConfig and userId from PayConfig, so logout needs no parameters.
        // The reply is parsed as MemberOrderResponse and handed to the callback as a plain
        // Response.
        MemberLoginInfoRequest memberLoginInfoRequest = new MemberLoginInfoRequest();

        memberLoginInfoRequest.memberId = UserConfig.getMemberId();
        memberLoginInfoRequest.project = ConstantValue.project;
        memberLoginInfoRequest.userId = PayConfig.getUserId();


        Observable<MemberOrderResponse> observable = request("product/member/logout", memberLoginInfoRequest,
                MemberOrderResponse.class);

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(callback)));
    }

    @Override
    public void orderStateNotify(String orderid) {
        // Fire-and-forget sync of one order: no caller callback exists, so the outcome is only
        // logged.
        OrderSynRequest orderSynRequest = new OrderSynRequest();
        orderSynRequest.orderId = orderid;
        // sign is the Md5Utils digest of the order id followed by a fixed suffix string, so it
        // changes with every order id.
        orderSynRequest.sign = Md5Utils.md5(orderid + "NOTIFY_SIGN_SECRET");
        orderSynRequest.proVersion = ConstantCommon.appVersionName;


        // This local callback stands in for a caller's and only logs success or failure.
        DataCallback<Response> callback = new DataCallback<Response>() {
            @Override
            public void onFailed(String msg) {
                LogUtils.e("syn order erorr:", new Exception("==>" + msg));
            }

            @Override
            public void onGetDataSuccess(Response data) {
                LogUtils.d("==>", "==:" + gson.toJson(data));
            }
        };

        Observable<MemberOrderResponse> observable = request("pay/apk/notify", orderSynRequest,
                MemberOrderResponse.class);

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(callback)));
    }

    @Override
    public void getBestvPayStatus(String orderId, DataCallback<BesTVCheckOrderResponse> callback) {

        // Unlike the member calls, orderId is not checked for emptiness before sending.
        BesTVCheckOrderRequest besTVCheckOrderRequest = new BesTVCheckOrderRequest();
        besTVCheckOrderRequest.setOrderId(orderId);

        addSubscription(request("product/ott/tp/getorder", besTVCheckOrderRequest, BesTVCheckOrderResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(callback)));
    }

    @Override
    public void updateMemberPhone(String phone, DataCallback<Response> callback) {
        UpdateMemberPhoneRequest request = new UpdateMemberPhoneRequest();
        // memberId is taken from UserIdUtil.getCurrentId first and falls back to
        // PayConfig.getUserId when that is null or empty. The phone number is sent as given.
        request.memberId = UserIdUtil.getCurrentId();
        if (TextUtils.isEmpty(request.memberId)) {
            request.memberId = PayConfig.getUserId();
        }
        request.phoneNumber = phone;

        addSubscription(request("ott/member/update", request, BesTVCheckOrderResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(callback)));
    }

    @Override
    public void cleanDataSource() {
        // Every request in this class goes through addSubscription, so the base class's
        // cancelAllRequest reaches them all.
        cancelAllRequest();
    }

}
