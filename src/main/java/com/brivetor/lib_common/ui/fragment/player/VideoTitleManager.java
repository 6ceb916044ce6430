/*
 * Supplies the title-clip URL for the current video. setVideoUrl records a video and its token in
 * a single TitleBeam. getVideoTitle checks that a video is set and that
 * BasePlayFragment.playUrlHelp exists, then getPage either reuses the cached titleUrl_all or posts
 * a PageRequest and takes the first element's value. Results reach the caller through
 * VideoTitleCallback.onGet, with null when no video or helper is set. A non-empty title URL marks
 * the beam as played and playing, and complete later clears only the playing flag.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.text.TextUtils;
import android.util.Log;

import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.res.page.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.OkHttpResponseCallback;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.IPlayUrlCallback;
import com.brivetor.library_player.PlayUrlHelper;
import com.brivetor.process.PageProcess;
import com.brivetor.process.constant.ConstantCode;

import java.util.List;

public class VideoTitleManager {
    private String TAG = getClass().getSimpleName();
    /**
     * State for the one current video; null until setVideoUrl is first called, and replaced only
     * when the token changes.
     */
    private TitleBeam titleBeam;
    /**
     * Last callback given to getVideoTitle; playUrlCallback also reports through it.
     */
    private VideoTitleCallback callback;
    //当获取到全局视频时，设置这个值
    String titleUrl_all = null;
    /**
     * Page code that getVideoTitle sends in every PageRequest.
     */
    String pageId = "lyh_pt";

    /**
     * Receives the title URL, or null when none is available.
     */
    public interface VideoTitleCallback {
        void onGet(String titleUrl);
    }

    /**
     * 获取片头地址，结果通过回调返回；未设置视频或没有播放地址帮助类时返回 null。
     * @param callback
     */
    public void getVideoTitle(VideoTitleCallback callback) {
        this.callback = callback;
        PlayUrlHelper playUrlHelp = BasePlayFragment.playUrlHelp;
        if (titleBeam == null || playUrlHelp == null) {
            this.callback.onGet(null);
            return;
        }
        // getPage reports through its parameter, which is the same callback just stored in the
        // field.
        getPage(pageId, callback);
    }

    PageProcess pageProcess;
    /**
     * 根据页面编码获取片头，
     * 请在切换全部领域时，设置titleUrl_all 全局变量，或者重启才能生效。
     * @param pageCode
     */
    private void getPage(String pageCode, final VideoTitleCallback callback){
        // getPage reads and writes titleBeam, so it repeats this guard.
        if (titleBeam ==null) return;
        // A URL cached on this instance by an earlier reply skips the network call; an empty cache
        // sends a new request.
        if (!TextUtils.isEmpty(titleUrl_all)){
            titleBeam.titleUrl = titleUrl_all;
            //无论广告是否成功，都设置成true，是为了不影响后续界面，不播放广告了
            titleBeam.hasPlay = true;
            titleBeam.isPlaying = true;
            callback.onGet(titleBeam.titleUrl);
            return;

        }
        final PageRequest request = new PageRequest();
        request.setCode(pageCode);
        NetEntity.sendPostJson(null, "http://203.0.113.10:25603/API_ROP/page/get", "", request, new OkHttpResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse pageResponse) {
                // Only a success code is read; otherwise the beam keeps its current titleUrl,
                // which is null on a fresh beam, and that value is passed to onGet.
                if (pageResponse.getCode() == ConstantCode.code_success) {
                    List<ElementVo> layrecs = pageResponse.getPage().getLayrecs();
                    // Only the first element is used; a null or empty list leaves the cache unset,
                    // so the next call asks the server again.
                    if (layrecs != null && !layrecs.isEmpty() && layrecs.get(0) != null) {
                        // The value is cached even when empty, but an empty cache fails the
                        // isEmpty check in getPage, so it is requested again.
                        titleUrl_all = layrecs.get(0).getEleValue();
                        titleBeam.titleUrl = titleUrl_all;
                        if (!TextUtils.isEmpty(titleBeam.titleUrl)) {
                            //无论广告是否成功，都设置成true，是为了不影响后续界面，不播放广告了
                            titleBeam.hasPlay = true;
                            titleBeam.isPlaying = true;
                        }
                    }
                }
                // Runs for every successful reply, whether or not a URL was found; titleBeam is
                // read at this moment, so a beam set by setVideoUrl during the request receives
                // the result.
                callback.onGet(titleBeam.titleUrl);
            }

        },false);
    }

    /**
     * 当前视频的片头是否已播放过
     */
    public boolean hasPlayTitle() {
        if (titleBeam != null)
            return titleBeam.hasPlay;
        return false;
    }

    /**
     * 是否正在播放广告
     */
    public boolean isPlayingTitle() {
        if (titleBeam != null)
            return titleBeam.isPlaying;
        return false;
    }

    /**
     *  设置当前要播放的视频地址和token，全局只有一个
     * @param videoUrl  要播放的视频地址
     * @param token  唯一标记
     */
    public void setVideoUrl(String videoUrl, int token) {
        Log.i(TAG, "setVideoUrl: token=>" + token);
        if (titleBeam != null) {
            // The same token keeps the existing beam and its flags, so repeated calls for one
            // video do not re-enable the title; any other token starts a fresh beam with both
            // flags false and no title URL.
            if (titleBeam.token == token)
                return;
        }
        titleBeam = new TitleBeam();
        titleBeam.token = token;
        titleBeam.videoUrl = videoUrl;
    }

    public String getVideoUrl(){
        if(titleBeam!=null){
            return titleBeam.videoUrl;
        }
        return null;
    }

    /**
     * Clears only isPlaying; hasPlay stays true, so hasPlayTitle still reports the title as shown.
     */
    public void complete(){
        if(titleBeam!=null){
            titleBeam.isPlaying = false;
        }
    }

    private static class TitleBeam {
        /**
         * 对应的播放地址
         */
        private String videoUrl;
        private int token;
        private boolean hasPlay;  //是否播放过
        private boolean isPlaying;//是否正在播放
        /**
         * Null until a page lookup or playUrlCallback fills it.
         */
        private String titleUrl;

    }

    /**
     * 回调，当广告拼接播放地址完成后。就是开始广告播放
     */
    private IPlayUrlCallback playUrlCallback = new IPlayUrlCallback() {
        // Fills the current beam the same way getPage's reply does, marking it played only for a
        // non-empty URL, then reports through the stored callback.
        @Override
        public void onPlayUrl(String playUrl, int token) {
            titleBeam.titleUrl = playUrl;
            if (!TextUtils.isEmpty(titleBeam.titleUrl)) {
                //无论广告是否成功，都设置成true，是为了不影响后续界面，不播放广告了
                titleBeam.hasPlay = true;
                titleBeam.isPlaying = true;
            }
            callback.onGet(titleBeam.titleUrl);
        }
    };
}
