/*
 * Loads the user's collected albums in two requests to the same store list endpoint and merges
 * them. It also deletes collected entries and fetches recommendation page data with an in-memory
 * cache. requestCollectData sends the first request; whatever its outcome, appendAudioCollect then
 * sends a second one with mediaType 2, and appendRadioAlbums merges the two results by album code
 * before the caller's callback runs. The second request starts only after the first finishes, so
 * the caller hears back once, after both. mPageResponse is the only state kept between calls.
 */
package com.brivetor.lib_common.ui.collect;

import android.util.Log;

import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.util.PageBean;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.req.NewStoreResListRequest;
import com.brivetor.lib_common.bean.req.StoreResListRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.ui.collect.contract.CollectContract;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataImplement implements CollectContract.IData {

    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the first successful recommendation response; once it is set, requestRecommendData
     * returns it for any code without a new request.
     */
    private PageResponse mPageResponse;

    /**
     * 收藏的有声专辑与视频一起请求并合并。
     * <p>
     * 说明：
     * 1) 复用 ConstantArg.getInstant().store_get_reslist("") 的收藏列表接口
     * 2) 有声收藏的专辑 resType=5
     * 3) 合并后的节目专辑统一 mediaType=2
     */
    private void appendAudioCollect(int cur, int pageSize, String userId,
                                    ResListResponse videoResponse,
                                    CollectContract.Callback<ResListResponse> callback) {
        NewStoreResListRequest request = new NewStoreResListRequest();
        request.setCur(cur);
        request.setUserId(userId);
        request.setPageSize(pageSize);
        request.setResType(5);
        request.setProject(ConstantValue.project);
        request.setMediaType(2);

        // Both outcomes of this second request end in exactly one callback call. Failure falls
        // back to the first response alone, success goes through appendRadioAlbums, and a null
        // result from either path is reported as onFail(null).
        NetEntity.sendPostJson(ConstantArg.getInstant().store_get_reslist(""), request, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // 有声收藏失败时，仍然返回视频收藏
                if (videoResponse != null) {
                    callback.onSuccess(videoResponse);
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onSuccess(ResListResponse audioResponse) {
                ResListResponse finalResponse = appendRadioAlbums(videoResponse, audioResponse);
                if (finalResponse != null) {
                    callback.onSuccess(finalResponse);
                } else {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * When the second response has no entries, the first is returned as it is, even when it is
     * null.
     */
    private ResListResponse appendRadioAlbums(ResListResponse videoResponse, ResListResponse audioResponse) {
        if (audioResponse == null || audioResponse.getAlbpb() == null || audioResponse.getAlbpb().getDataList() == null || audioResponse.getAlbpb().getDataList().isEmpty()) {
            return videoResponse;
        }

        // 合并：以 code 去重
        if (videoResponse == null) {
            // 仅有声时，也确保类型为 2
            for (AlbumVo vo : audioResponse.getAlbpb().getDataList()) {
                if (vo != null) vo.setMediaType(2);
            }
            return audioResponse;
        }

        // If there is no video page bean, the audio page bean becomes the result's page bean with
        // its items marked mediaType 2, so its paging fields stand in place of the video side's.
        PageBean videoPb = videoResponse.getAlbpb();
        if (videoPb == null) {
            for (AlbumVo vo : audioResponse.getAlbpb().getDataList()) {
                if (vo != null) vo.setMediaType(2);
            }
            videoResponse.setAlbpb(audioResponse.getAlbpb());
            return videoResponse;
        }

        // Video entries keep their order and come first. Audio entries are appended in their own
        // order only when their code is new, so repeats of a code, even within the audio list, are
        // dropped, and audio entries with a null code are skipped. Example: video A, B and audio
        // B, C, C give A, B, C.
        List<AlbumVo> merged = new ArrayList<>();
        if (videoPb.getDataList() != null) {
            merged.addAll(videoPb.getDataList());
        }

        Set<String> mergedCodes = new HashSet<>();
        Set<String> audioCodes = new HashSet<>();
        for (AlbumVo vo : merged) {
            if (vo != null && vo.getCode() != null) {
                mergedCodes.add(vo.getCode());
            }
        }
        for (AlbumVo vo : audioResponse.getAlbpb().getDataList()) {
            if (vo != null && vo.getCode() != null) {
                audioCodes.add(vo.getCode());
                if (!mergedCodes.contains(vo.getCode())) {
                    vo.setMediaType(2);
                    merged.add(vo);
                    mergedCodes.add(vo.getCode());
                }
            }
        }
        // Any merged entry whose code also came from the audio list is set to mediaType 2,
        // including video entries: in the example B ends as type 2 while A keeps its own type.
        for (AlbumVo vo : merged) {
            if (vo != null && vo.getCode() != null && audioCodes.contains(vo.getCode())) {
                vo.setMediaType(2);
            }
        }
        // The merged list can exceed pageSize, up to two full pages, since each request is limited
        // on its own; the other fields of the video page bean stay as they were.
        videoPb.setDataList(merged);
        return videoResponse;
    }

    /**
     * 获取收藏数据
     */
    @Override
    public void requestCollectData(final int cur, final int pageSize, final String userId, final CollectContract.Callback<ResListResponse> callback) {
        // Both requests use the same cur and pageSize, so paging through results asks for the same
        // page number from both lists.
        StoreResListRequest request = new StoreResListRequest();
        request.setCur(cur);
        request.setUserId(userId);
        request.setPageSize(pageSize);
        request.setResType(5);
        request.setProject(ConstantValue.project);
        request.setItem(ConstantCommon.projectItem);
        request.setItem(ConstantCommon.projectItem);
        Log.i(TAG, "requestCollectData: request = " + new Gson().toJson(request));

        NetEntity.sendPostJson(ConstantArg.getInstant().store_get_reslist(""), request, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // 失败也尝试返回有声，退化为仅有声
                appendAudioCollect(cur, pageSize, userId, null, callback);
            }

            @Override
            public void onSuccess(ResListResponse response) {
                appendAudioCollect(cur, pageSize, userId, response, callback);
            }
        });
    }

    /**
     * 删除收藏数据
     */
    @Override
    public void requestDelCollect(String[] codes, String userId, int range, final CollectContract.Callback<StoreDelResponse> callback) {
        StoreDelRequest delRequest = new StoreDelRequest();
        delRequest.setUserId(userId);
        delRequest.setResType(5);
        delRequest.setProject(ConstantValue.project);
        delRequest.setRange(range);
        // When range is 1 the codes array is left off the request; any other range sends it.
        if (range != 1) {
            delRequest.setCodes(codes);
        }
        Log.i(TAG, "requestDelCollect: request = " + new Gson().toJson(delRequest));

        NetEntity.sendPostJson(ConstantArg.getInstant().store_del_res(""), delRequest, new BeanResponseCallback<StoreDelResponse>(StoreDelResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.onFail(null);
            }

            @Override
            public void onSuccess(StoreDelResponse response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 获取推荐数据，结果会缓存
     */
    @Override
    public void requestRecommendData(String code, final CollectContract.Callback<PageResponse> callback) {
        // Only successes are cached, so after a failure the next call sends the request again.
        if (mPageResponse != null) {
            callback.onSuccess(mPageResponse);
            return;
        }

        PageRequest pageRequest = new PageRequest();
        pageRequest.setCode(code);

        NetEntity.sendPostJson(ConstantArg.getInstant().page_get(""), pageRequest, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.onFail(null);
            }

            @Override
            public void onSuccess(PageResponse response) {
                mPageResponse = response;
                callback.onSuccess(response);
            }
        });
    }
}
