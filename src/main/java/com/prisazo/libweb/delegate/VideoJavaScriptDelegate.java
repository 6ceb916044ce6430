/*
 * Connects JavaScript calls from a WebView page to a VideoView player and reports player events
 * back to that page. The JavaScript-exposed methods mostly post their work to mRootView, so that
 * view and player changes run on the UI thread. VideoView callbacks pass through setVideoListener
 * to the onVideo* methods. Each of these sends a call to the page through EpgLogDelegate, then
 * forwards the event to an optional listener set by the host. VolumeManager holds the MediaPlayer
 * from onVideoPrepared until onVideoCompletion. Audio focus is requested on each start and
 * abandoned on stop; subclasses supply playResCode.
 */
package com.prisazo.libweb.delegate;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.prisazo.libweb.iml.VideoJavaScriptInterface;
import com.prisazo.libweb.manage.VolumeManager;
import com.prisazo.libweb.util.DisplayUtils;
import com.prisazo.libweb.util.LogUtils;

public abstract class VideoJavaScriptDelegate implements VideoJavaScriptInterface, MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Uses the runtime class's simple name, so log lines show the concrete subclass rather than
     * this abstract class.
     */
    private String TAG = getClass().getSimpleName();
    private VideoView mVideoView;
    private final RelativeLayout mRootView;
    /**
     * Receives the MediaPlayer in onVideoPrepared and has it cleared in onVideoCompletion;
     * isBanFlag uses that to tell whether a prepared player exists.
     */
    private final VolumeManager mVolumeManager = new VolumeManager();
    /**
     * Fetched lazily by requestAudioFocus; stop only abandons focus once this is non-null, so a
     * stop before any start skips the focus step.
     */
    private AudioManager mSystemService;
    /**
     * Built only on API 26 and above, in the same call that sets mSystemService, so stop can pass
     * it to abandonAudioFocusRequest on those versions.
     */
    private AudioFocusRequest mAudioFocusRequest;
    private WebView mWebView;
    private final EpgLogDelegate mEpgLogDelegate;
    /**
     * Host-supplied listeners, called only after the page has been notified of the same event.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    /**
     * Serialises setVideoPath, stopPlayback and getCurrentPosition, because the first two run in
     * posted UI tasks while getCurrentPosition runs on the JavaScript calling thread.
     */
    private final Object mPlayerLock = new Object();

    /**
     * Listeners are wired immediately, and EpgLogDelegate gets the WebView so that later player
     * events can be delivered to the page.
     */
    public VideoJavaScriptDelegate(RelativeLayout root, VideoView videoView, WebView webView) {
        this.mRootView = root;
        this.mVideoView = videoView;
        this.mWebView = webView;
        mEpgLogDelegate = EpgLogDelegate.newInstance();
        mEpgLogDelegate.setWebView(mWebView);
        setVideoListener();
    }

    /**
     * Routes each VideoView callback to an overridable onVideo* method; with a null VideoView
     * nothing is registered, and calling this again replaces the earlier listeners.
     */
    private void setVideoListener() {
        if (mVideoView != null) {
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    onVideoPrepared(mp);
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onVideoCompletion(mp);
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return onVideoError(mp, what, extra);
                }
            });
            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return onVideoInfo(mp, what, extra);
                }
            });
        }
    }

    /**
     * Posted so the Toast is created on the UI thread; when there is no root view, the message is
     * dropped silently.
     */
    private void toast(final String message) {
        if (mRootView == null) {
            return;
        }
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mRootView.getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @JavascriptInterface
    @Override
    public void changeBanFlag(final boolean banFlag) {
        LogUtils.i(TAG, "changeBanFlag: " + banFlag);
        if (mRootView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mVolumeManager.changeBanFlag(banFlag);
                }
            });
        }
    }

    @JavascriptInterface
    public abstract void playResCode(String resCode, int type);

    @JavascriptInterface
    @Override
    public long getCurrentPosition() {
        LogUtils.i(TAG, "getCurrentPosition: ");
        if (mVideoView == null) {
            return -1;
        }
        synchronized (mPlayerLock) {
            return mVideoView.getCurrentPosition();
        }
    }

    @JavascriptInterface
    @Override
    public long getDuration() {
        LogUtils.i(TAG, "getDuration: ");
        if (mVideoView == null) {
            return -1;
        }
        return mVideoView.getDuration();
    }

    public VolumeManager getVolumeManager() {
        return mVolumeManager;
    }

    @JavascriptInterface
    @Override
    public void initParams(final int left, final int top, final int width, final int height) {
        LogUtils.i(TAG, "initParams:left= " + left + " ,top= " + top + " ,width= " + width + " ,height= " + height);
        if (mRootView == null) {
            return;
        }
        final int finalLeft = DisplayUtils.getWidth(left, mRootView.getContext());
        final int finalTop = DisplayUtils.getHight(top, mRootView.getContext());
        final int finalRight = DisplayUtils.getWidth(width, mRootView.getContext());
        final int finalBottom = DisplayUtils.getHight(height, mRootView.getContext());
        if (mVideoView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    // MATCH_PARENT plus all four parent-alignment rules makes the margins shrink
                    // the view inward from every side.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(finalLeft, finalTop, finalRight, finalBottom);
                    mVideoView.setLayoutParams(params);
                }
            });
        }
    }

    @JavascriptInterface
    @Override
    public void initVideoView() {
        if (mRootView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    initParams(0, 0, 0, 0);
                    setVideoListener();
                }
            });
        }
    }

    @JavascriptInterface
    @Override
    public int isBanFlag() {
        LogUtils.i(TAG, "isBanFlag: ");
        if (mVolumeManager.getPlayAbs() == null) {
            return -1;
        }
        if (mVolumeManager.isBanFlag()) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    @Override
    public boolean isPlaying() {
        LogUtils.i(TAG, "isPlaying: ");
        if (mVideoView == null) {
            return false;
        }
        return mVideoView.isPlaying();
    }

    @JavascriptInterface
    @Override
    public boolean isTrackAudio() {
        LogUtils.i(TAG, "isTrackAudio: ");
        return mVolumeManager.isTrackAudio();
    }

    /**
     * The page is told the raw focus code first. A gain starts playback; every other focus value
     * ends in a pause.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        mEpgLogDelegate.webLoadJavascript(String.format("onAudioFocusChange(%d)", focusChange));
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: // 获得焦点
                // start() re-requests focus before resuming, so a delayed gain granted later plays
                // the video as soon as it arrives.
                start();
                break;
            case AudioManager.AUDIOFOCUS_LOSS: // 失去焦点
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 临时失去焦点
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:  // 瞬间失去焦点
                pause();
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED: //请求音频焦点失败。
            default:
                pause();
                break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int precent) {
        // The value is quoted, so the page receives it as a string; a 42 percent buffer becomes
        // onBufferingUpdate('42').
        mEpgLogDelegate.webLoadJavascript(String.format("onBufferingUpdate('%d')", precent));
    }

    /**
     * Clears the player from VolumeManager first, so isBanFlag returns -1 by the time the page and
     * the host listener hear of completion.
     */
    public void onVideoCompletion(MediaPlayer mp) {
        setPlayAbs(null);
        mEpgLogDelegate.webLoadJavascript("onCompletion()");
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    /**
     * The host listener's result is ignored; false is always returned, telling VideoView the error
     * was not handled here.
     */
    public boolean onVideoError(MediaPlayer mp, int what, int extra) {
        mEpgLogDelegate.webLoadJavascript(String.format("onError(%d,%d)", what, extra));
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mp, what, extra);
        }
        return false;
    }

    /**
     * As with errors, the host listener's result is discarded and false is returned.
     */
    public boolean onVideoInfo(MediaPlayer mp, int what, int extra) {
        mEpgLogDelegate.webLoadJavascript(String.format("onInfo(%d,%d)", what, extra));
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(mp, what, extra);
        }
        return false;
    }

    /**
     * Attaches the buffering listener to the prepared MediaPlayer itself, then hands the player to
     * VolumeManager. Only after that are the page and the host listener notified.
     */
    public void onVideoPrepared(MediaPlayer mp) {
        mp.setOnBufferingUpdateListener(this);
        setPlayAbs(mp);
        mEpgLogDelegate.webLoadJavascript("onPrepared()");
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
    }

    @JavascriptInterface
    @Override
    public void pause() {
        LogUtils.i(TAG, "pause: ");
        if (mRootView != null && mVideoView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.pause();
                }
            });
        }
    }

    /**
     * Returns the AudioManager result, or AUDIOFOCUS_REQUEST_FAILED when root is null. On API 26
     * and above, each call builds a new request that replaces the stored one. Because delayed gain
     * is accepted, the result can be a delayed grant whose later gain arrives through
     * onAudioFocusChange. Older versions use the stream-based call with this object as listener.
     */
    public int requestAudioFocus(RelativeLayout root) {
        if (root != null) {
            Context context = root.getContext();
            if (mSystemService == null) {
                mSystemService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(VideoJavaScriptDelegate.this)
                        .build();
                return mSystemService.requestAudioFocus(mAudioFocusRequest);
            } else {
                return mSystemService.requestAudioFocus(VideoJavaScriptDelegate.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
        return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
    }

    @JavascriptInterface
    @Override
    public void resume() {
        LogUtils.i(TAG, "resume: ");
        if (mRootView != null && mVideoView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.resume();
                }
            });
        }
    }

    @JavascriptInterface
    @Override
    public void seekTo(final int msec) {
        LogUtils.i(TAG, "seekTo:msg= " + msec);
        if (mRootView != null && mVideoView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.seekTo(msec);
                }
            });
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener OnCompletionListener) {
        this.mOnCompletionListener = OnCompletionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        this.mOnInfoListener = onInfoListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener OnPreparedListener) {
        this.mOnPreparedListener = OnPreparedListener;
    }

    /**
     * Passing null detaches the player from VolumeManager, as onVideoCompletion does.
     */
    public void setPlayAbs(MediaPlayer MediaPlayer) {
        mVolumeManager.setMediaPlayer(MediaPlayer);
    }

    @JavascriptInterface
    @Override
    public void setProcessVolume(float volumeB, float volumeY) {
        LogUtils.i(TAG, "volumeB: " + volumeB + " ,volumeY=" + volumeY);
        mVolumeManager.setProcessVolume(volumeB, volumeY);
    }

    @JavascriptInterface
    @Override
    public void setVideoPath(final String path) {
        LogUtils.i(TAG, "onVideoPath: " + path);
        if (mRootView != null && mVideoView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty path only shows a toast and leaves the current video
                    // untouched.
                    if (TextUtils.isEmpty(path)) {
                        toast("播放地址为空");
                        return;
                    }
                    synchronized (mPlayerLock) {
                        mVideoView.setVideoPath(path);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    @Override
    public void setVisibility(final String visible) {
        if (mVideoView == null || mRootView == null) {
            return;
        }
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                if ("VISIBLE".equals(visible)) {
                    mVideoView.setVisibility(View.VISIBLE);
                } else if ("INVISIBLE".equals(visible)) {
                    mVideoView.setVisibility(View.INVISIBLE);
                } else {
                    mVideoView.setVisibility(View.GONE);
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void setVolume(float left, float right) {
        LogUtils.i(TAG, "left: " + left + " ,right=" + right);
        mVolumeManager.setVolume(left, right);
    }

    @JavascriptInterface
    @Override
    public void start() {
        LogUtils.i(TAG, "start: ");
        if (mRootView != null && mVideoView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    int i = requestAudioFocus(mRootView);
                    LogUtils.i(TAG, "run:requestAudioFocus= " + i);
                    mVideoView.start();
                }
            });
        }
    }

    @JavascriptInterface
    @Override
    public void stop() {
        LogUtils.i(TAG, "stop: ");
        if (mRootView != null && mVideoView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mPlayerLock) {
                        mVideoView.stopPlayback();
                    }
                    if (mSystemService != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mSystemService.abandonAudioFocusRequest(mAudioFocusRequest);
                        } else {
                            mSystemService.abandonAudioFocus(VideoJavaScriptDelegate.this);
                        }
                    }
                    // The view always ends VISIBLE after stop, whatever setVisibility last set.
                    mVideoView.setVisibility(View.INVISIBLE);
                    mVideoView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
