/*
 * Fetches opera catalogue data as JSON POSTs to the Host_rop base URL: category lists, album pages
 * filtered by sect, sect lists, artist lists and tag album lists. Every public fetch builds its
 * request bean and turns it into a cold Observable through request(). It subscribes on the io
 * scheduler, delivers on the Android main thread, and registers the Disposable with
 * addSubscription. getConsumer maps a null or non-success response to onFailed and a success to
 * onGetDataSuccess, while getError maps transport failures to onFailed. cleanDataSource calls the
 * inherited cancelAllRequest.
 */
package com.brivetor.lib_common.datasource.remote;

import android.content.Context;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.res.search.ArtistListResponse;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.GetSectListResponse;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.SearchAlbumPageResponse;
import com.brivetor.lib_common.bean.req.GetSectListRequest;
import com.brivetor.lib_common.bean.req.OperaCategoryRequest;
import com.brivetor.lib_common.bean.req.SearchAlbumRequest;
import com.brivetor.lib_common.bean.req.SimilarRequest;
import com.brivetor.lib_common.bean.req.TagAlbumListRequest;
import com.brivetor.lib_common.bean.response.AlbumListPBResponse;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.datasource.IOperaListDataSource;
import com.brivetor.lib_common.utils.UserIdUtil;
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

import java.util.ArrayList;
import java.util.List;

import tv.prisazo.cn.libfocuslayout.mvp.BasePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class OperaListDataSource extends BasePresenter<DataCallback<Object>, Object> implements IOperaListDataSource {


    /**
     * Tag used only for this class's LogUtils output.
     */
    private static final String TAG = "OperaListDataSource";
    /**
     * Copied from Okhttps_host.Host_rop once when the class is initialised, so every request here
     * uses that snapshot. The other remote data sources read Okhttps_host.Host_rop each time a
     * request is sent.
     */
    private static final String Host_rop = Okhttps_host.Host_rop;


    /**
     * 获取剧种列表
     */
    @Override
    public void getOperaCategoryData(Context context, String type, DataCallback<OperaCategoryResponse> callback) {
        OperaCategoryRequest request = new OperaCategoryRequest();
        // Example: an app string containing "ott", or a provinceId of "100" in any letter case,
        // sends the client IP from ConstantValue.cip and does not set province. Any other
        // provinceId is sent as the province and no IP is set, so this method fills exactly one of
        // the two fields.
        if (ConstantCommon.app.contains("ott") || "100".equalsIgnoreCase(ConstantValue.provinceId)) {
            request.setIp(ConstantValue.cip);
        } else {
            request.setProvince(ConstantValue.provinceId);
        }
        request.setType(type);
        request.setProject(ConstantValue.project);
        // This uses UserIdUtil.getCurrentId(), not the getUserId() used by the other data sources.
        request.setUserId(UserIdUtil.getCurrentId());
        LogUtils.i(TAG, "recommand/local/sect: " + new Gson().toJson(request));
        io.reactivex.Observable<OperaCategoryResponse> responseObservable = request("recommand/local/sect", request, OperaCategoryResponse.class);

        addSubscription(responseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(context, callback)));
    }

    /**
     * 获取剧目列表
     */
    @Override
    public void getOperaListData(Context context, DataCallback<SearchAlbumPageResponse> callback, String sect, int cur, int pageSize) {
        SearchAlbumRequest request = new SearchAlbumRequest();
        // cur and pageSize are passed through as given; no bounds or defaults are applied here.
        request.cur = cur;
        request.pageSize = pageSize;
        // The endpoint takes an array of sects; the single sect argument is wrapped as a
        // one-element array, so a null sect is sent as [null].
        String[] sects = new String[]{sect};
        request.sect = sects;
        request.setItem(ConstantCommon.projectItem);
        LogUtils.i(TAG, "search/album/list: " + new Gson().toJson(request));
        io.reactivex.Observable<SearchAlbumPageResponse> responseObservable = request("search/album/list", request, SearchAlbumPageResponse.class);

        addSubscription(responseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(context, callback)));
    }

    @Override
    public void getSectList(Context context, DataCallback<GetSectListResponse> callback) {
        // The sect list request carries only a stream number and no project or user fields.
        GetSectListRequest request = new GetSectListRequest();
        request.setStreamNo("");
        Observable<GetSectListResponse> observable = request("sect/list/get", request, GetSectListResponse.class);
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(context, callback)));
    }

    @Override
    public void getArtistListDate(Context context, String[] sect, int cur, int pageSize, DataCallback<ArtistListResponse> callback) {
        SimilarRequest request = new SimilarRequest();
        request.cur = cur;
        request.pageSize = pageSize;
        // Only the first element of sect is sent, so the array must hold at least one entry; an
        // empty array throws ArrayIndexOutOfBoundsException before any request is made.
        request.sect = sect[0];
        request.displayType = 5;
        request.project = ConstantValue.project;
        LogUtils.i(TAG, "recommand/artist/list: " + new Gson().toJson(request));
        Observable<ArtistListResponse> responseObservable = request("recommand/artist/list", request, ArtistListResponse.class);
        addSubscription(responseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(context, callback)));
    }

    /**
     * 获取标签的专辑列表
     */
    public void getTagAlbumListData(Context context, String tagId, int cur, int pageSize, DataCallback<AlbumListPBResponse> callback) {
        // Built through the public getTagAlbumListRequest, which callers can also use to obtain
        // the same request bean.
        TagAlbumListRequest request = getTagAlbumListRequest(tagId, cur, pageSize);
        LogUtils.i(TAG, "tag/album/list: " + new Gson().toJson(request));
        Observable<AlbumListPBResponse> responseObservable = request("tag/album/list", request, AlbumListPBResponse.class);
        addSubscription(responseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(callback), getError(context, callback)));
    }

    /**
     * Builds a tag album request with px fixed at 1 and the given tag id and paging values; it
     * makes no network call.
     */
    public TagAlbumListRequest getTagAlbumListRequest(String tagId, int cur, int pageSize) {
        TagAlbumListRequest tagAlbumListRequest = new TagAlbumListRequest();
        tagAlbumListRequest.setTagId(tagId);
        tagAlbumListRequest.setPx(1);
        tagAlbumListRequest.setCur(cur);
        tagAlbumListRequest.setPageSize(pageSize);
        return tagAlbumListRequest;
    }

    /**
     * 本地构造的剧种列表测试数据
     *
     * @return OperaCategoryResponse
     */
    private OperaCategoryResponse testData() {
        // Builds a success response locally without any request. It holds four SectVo entries
        // whose code and name are paired by index from the two parallel arrays, so the names array
        // must be at least as long as codes.
        OperaCategoryResponse response = new OperaCategoryResponse();
        response.setCode(ConstantCode.code_success);
        List<SectVo> typeVos = new ArrayList<>();
        String[] codes = {"lyh_yuju", "lyh_quju", "lyh_hnzz", "lyh_else"};
        String[] names = {"豫剧", "曲剧", "河南坠子", "其他"};
        for (int i = 0; i < codes.length; i++) {
            SectVo vo = new SectVo();
            vo.setCode(codes[i]);
            vo.setName(names[i]);
            typeVos.add(vo);
        }
        response.setData(typeVos);

        return response;
    }


    @Override
    protected Observable<Object> getDataObservable(RequestParams requestParams) {
        return null;
    }

    private <X extends Response> Consumer<X> getConsumer(DataCallback<X> callback) {
        return new Consumer<X>() {
            @Override
            public void accept(X response) throws Exception {
                // Success requires a non-null response whose code equals
                // ConstantCode.code_success. Otherwise the server's text, or the fixed data-error
                // text for a null response, is logged and passed to onFailed. The callback is used
                // without a null check, so every caller must pass one.
                if (response == null || response.getCode() != ConstantCode.code_success) {
                    LogUtils.e("error ==>", response != null ? response.getText() : "数据错误");
                    callback.onFailed(response != null ? response.getText() : "数据错误");
                } else {
                    callback.onGetDataSuccess(response);
                }
            }
        };
    }

    private Consumer<Throwable> getError(Context context, DataCallback<?> callback) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("error ==>", throwable);
                // The fixed data-error text is used only when the throwable itself is null; a
                // throwable without a message yields a null failure text.
                callback.onFailed(throwable != null ? throwable.getMessage() : "数据错误");
            }
        };
    }

    /**
     * Creates a cold Observable: nothing is sent until subscription, and each subscription posts
     * again through NetEntity.sendPostJson to Host_rop plus uri. A parsed response becomes onNext
     * and a failure becomes onError.
     */
    private <T, Y> Observable<T> request(String uri, Y request, Class<T> tClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                NetEntity.sendPostJson(Host_rop + uri, request, new BeanResponseCallback<T>(tClass) {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // If onError already terminated the stream, RxJava's emitter ignores this
                        // onComplete, so an error is never followed by a completion.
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
    public void cleanDataSource() {
        // Delegates to the inherited cancelAllRequest from BasePresenter.
        this.cancelAllRequest();
    }
}
