/*
 * BaseWebLoader subclass whose constructor takes a VideoView but keeps no reference to it.
 */
package com.prisazo.ad.bridge;

import android.widget.VideoView;

import web.sdk.core.controller.BaseWebLoader;

/**
 * 以网页下层的 VideoView 播放页面视频的加载器
 */
public class VideoWebLoader extends BaseWebLoader {

    public VideoWebLoader(VideoView videoView) {
    }
}
