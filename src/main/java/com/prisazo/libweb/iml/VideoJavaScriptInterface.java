/*
 * Declares the video-player bridge that WebViewDelegate registers under the AndroidVideo name. It
 * lets page script create and position a video view by four edge values, set a source, control
 * playback, volume and visibility, seek, and query playing state, position and duration. Every
 * method carries the JavascriptInterface annotation, and the interface itself imposes no call
 * order.
 */
package com.prisazo.libweb.iml;

import android.webkit.JavascriptInterface;

public interface VideoJavaScriptInterface {

    @JavascriptInterface
    void initVideoView();

    @JavascriptInterface
    void initParams(int left,int top,int rigth,int bottom);

    @JavascriptInterface
    void changeBanFlag(boolean flag);

    @JavascriptInterface
    void setVideoPath(String videoUrl);

    @JavascriptInterface
    void start();

    @JavascriptInterface
    void resume();

    @JavascriptInterface
    void pause();

    @JavascriptInterface
    void setVolume(float left,float right);

    @JavascriptInterface
    void setProcessVolume(float left,float right);

    @JavascriptInterface
    void setVisibility(String visibility);

    @JavascriptInterface
    boolean isPlaying();

    @JavascriptInterface
    void seekTo(int millisecond);

    @JavascriptInterface
    int isBanFlag();

    @JavascriptInterface
    boolean isTrackAudio();

    @JavascriptInterface
    long getCurrentPosition();

    @JavascriptInterface
    long getDuration();

    @JavascriptInterface
    void stop();
}
