/*
 * A FrameLayout that shows one material of an AdResponse. bind clears earlier children, picks the
 * material at index, and adds either a VideoView that starts at once or an ImageView loaded by
 * Glide, each filling the frame. A material counts as cached only when cacheStatus is 1, savePath
 * is set and that file still exists; then the local file is used instead of the network URL. For a
 * material with a link, openDetail starts SpareActivity with that link.
 */
package com.prisazo.ad.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.prisazo.ad.config.ContentConfig;
import com.prisazo.ad.data.response.AdResponse;
import com.prisazo.ad.data.vo.MateVo;
import com.prisazo.ad.web.SpareActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/**
 * 广告视图：展示一条广告素材（图片/动图用 ImageView，视频用 VideoView），点击打开素材链接
 */
public class AdView extends FrameLayout {

    /**
     * Holds the material last bound. A later bind that exits early leaves the previous one here.
     */
    protected MateVo mate;

    public AdView(Context context) {
        super(context);
    }

    /**
     * 展示响应中第 index 条素材；本地缓存的素材优先用 savePath
     */
    public void bind(ViewGroup container, AdResponse response, int index) {
        // Children are cleared first, so an out-of-range index leaves the view empty instead of
        // still showing the old material.
        removeAllViews();
        List<MateVo> mates = response == null ? null : response.getMates();
        if (mates == null || index < 0 || index >= mates.size()) {
            return;
        }
        mate = mates.get(index);
        String local = mate.getSavePath();
        // The existence check catches a savePath whose file was removed after caching, and the
        // remote URL is used instead.
        boolean cached = mate.getCacheStatus() == 1 && !TextUtils.isEmpty(local) && new File(local).exists();
        // Any adType other than ADTYPE_VIDEO takes the image path.
        if (ContentConfig.ADTYPE_VIDEO.equals(mate.getAdType())) {
            VideoView videoView = new VideoView(getContext());
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // An empty URL adds the VideoView but never starts it.
            String url = cached ? local : mate.getPlayUrl();
            if (!TextUtils.isEmpty(url)) {
                videoView.setVideoURI(Uri.parse(url));
                videoView.start();
            }
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Glide.with(getContext()).load(cached ? new File(local) : mate.getShowUrl()).into(imageView);
        }
    }

    /**
     * 打开素材链接（SpareActivity 网页）；无链接时不做任何事
     */
    public void openDetail(MateVo mate, int index) {
        if (mate == null || TextUtils.isEmpty(mate.getLink())) {
            return;
        }
        try {
            Intent intent = new Intent(getContext(), SpareActivity.class);
            // The extra carries the URL-encoded form of the link, not the raw link.
            intent.putExtra("KEY_HOST", URLEncoder.encode(mate.getLink(), "utf-8"));
            // startActivity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK; without it
            // Android throws.
            if (!(getContext() instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        } catch (Exception e) {
            // Failures, such as an unsupported encoding or a missing activity, are printed and
            // swallowed.
            e.printStackTrace();
        }
    }
}
