/*
 * Turns request objects into main-thread Flowables of parsed responses, and builds a few common
 * requests from ConstantValue and the current user id. getRequestFlowable wraps one JSON POST,
 * made by sendJson, in Flowable.create, then applies the null check and the io/main-thread
 * schedulers. sendJson maps the callback hooks to emitter signals and skips each signal once the
 * subscriber has cancelled.
 */
package com.brivetor.lib_common.datasource;

import com.prisazo.core.AppConstants;
import com.dr.iptv.msg.req.RecommendRequest;
import com.dr.iptv.msg.req.page.InitPageRequest;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.msg.res.page.InitPageResponse;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.NetError;
import com.brivetor.lib_common.bean.RecommendAlbumRequest;
import com.brivetor.lib_common.constant.ConstantHost;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;

//处理大部分的获取数据。参数制造.统一网络请求回调
public class GeneralDataSource {




    /**
     * Maps each response to itself, or to a NetError with code 3 when it is null, so subscribers
     * see an error rather than an empty item.
     */
    private  <T> FlowableTransformer<T, T> getApiTransformer(){

        return     flowable ->
                flowable.flatMap((Function<T, Flowable<T>>) response -> {
                    if (response == null) {
                        return Flowable.error(new NetError("返回数据为空", 3));
                    }
                    return Flowable.just(response);
                });

    }

    /**
     * The network call is started on an io thread, and all signals are observed on the Android
     * main thread.
     */
    private  <T> FlowableTransformer<T, T> getScheduler(){

        return     flowable ->   flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public  Flowable<InitPageResponse> getInitPagePop(InitPageRequest request){
        return    getRequestFlowable(request, ConstantHost.getInstant().page_init(null),InitPageResponse.class);
    }


    //构造简单的request
    public PlayHisResListRequest getPlayHisResListRequest(int cur, int pagSize) {

        // klokFlag and resType are fixed at 0 and 5. cur and pagSize pass through unchanged, and
        // the user id is read when this method is called.
        PlayHisResListRequest playHisResListRequest = new PlayHisResListRequest();
        playHisResListRequest.setProject(ConstantValue.project);
        playHisResListRequest.setKlokFlag(0);
        playHisResListRequest.setNodeCode(ConstantValue.nodeCode);
        playHisResListRequest.setPageSize(pagSize);
        playHisResListRequest.setCur(cur);
        playHisResListRequest.setResType(5);
        playHisResListRequest.setUserId(UserIdUtil.getCurrentId());

        return playHisResListRequest;
    }
    public RecommendAlbumRequest getRecommendAlbumRequest() {


        RecommendAlbumRequest request = new RecommendAlbumRequest();
        // The count is always 10; besides the count, only the project and the current user id are
        // set.
        request.setCount(10);
        request.setProject(ConstantValue.project);
        request.setUserId(UserIdUtil.getCurrentId());
        return request;
    }
    public RecommendRequest getRecommendRequest(int cur, int pageSize)
    {

        RecommendRequest request = new RecommendRequest();
        request.cur = cur;
        request.pageSize = pageSize;

        request.project = ConstantValue.project;
        request.userId = UserIdUtil.getCurrentId();
        // Fields are assigned directly rather than through setters, and the filled request is
        // logged as JSON before it is returned.
        LogUtils.i("GeneralDataSource", " RecommendRequest = " + new Gson().toJson(request));

        return request;

    }


    //返回一个网络请求的结果
    public <X, Y> Flowable<X> getRequestFlowable(Y request, String url, Class<X> response)
    {
      // With BackpressureStrategy.ERROR, items arriving faster than requested raise
      // MissingBackpressureException. The schedulers are composed last, so the null check runs
      // before delivery moves to the main thread.
      return  Flowable.<X>create(emitter -> sendJson(request,url,emitter,response), BackpressureStrategy.ERROR)
                .compose(this.<X>getApiTransformer())
                .compose(this.<X>getScheduler());

    }

    /**
     * Created on the first debug log and reused after that to serialize requests.
     */
    private Gson gson;

    //进行网络访问
    private <T, D> void sendJson(T request, String url, FlowableEmitter<D> emitter,Class<D> tClass){

        NetEntity.sendPostJson(url,request,new BeanResponseCallback<D>(tClass) {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Each hook checks isCancelled, so no signal is pushed to a subscriber that has
                // already cancelled.
                if (!emitter.isCancelled()){
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (!emitter.isCancelled()){
                    emitter.onError(e);
                }
            }

            @Override
            public void onSuccess(D response) {
                if (!emitter.isCancelled()){
                    if (AppConstants.isDebug() && response!=null) {
                        gson = gson == null ? new Gson() : gson;
                        LogUtils.d("==>", "from network:" + url + ":" + gson.toJson(request) + "\n result==>" + new Gson().toJson(response));
                    }
                    // A null body becomes a NetError with code 3 and returns early, because a
                    // Flowable cannot carry a null item.
                    if (response == null) {
                        emitter.onError(new NetError("返回数据为空", 3));
                        return;
                    }
                    emitter.onNext(response);
                }
            }
        });
    }
}
