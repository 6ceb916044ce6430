/*
 * Hosts the video screen, which shows either a live-streaming ad fragment or a video play fragment
 * in the R.id.fragment container. onCreate sets the layout and calls init. init copies the intent
 * extras into fields and then picks one of the two fragments by type. dispatchKeyEvent sends back,
 * centre/enter and up/down keys to the play fragment before the default handling. onPause keeps
 * the fragment's progress, and onDestroy clears the app cache.
 */
package com.brivetor.liyuanhang_ott.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.prisazo.core.AppConstants;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.ui.fragment.player.LiveStreamingAdFragment;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.fragment.VideoPlayFragment_ott;
import com.brivetor.utils.CacheSizeHelper;

import com.brivetor.lib_common.constant.IntentExtras;
import com.brivetor.lib_common.constant.SectType;

public class VideoActivity extends BaseActivity {

    private String type = "";
    private String value = "";
    private int position = 0;
    private int progress = 0;
    private int circulation = 0;
    private String playUrl = "";
    private String playName = "";
    private String from = "";
    private String resCode = "";

    /**
     * Null while the live-streaming ad fragment is shown, so every key path below falls through to
     * the default handling in that case.
     */
    private VideoPlayFragment_ott mVideoPlayFragment;

    private void addFragment() {
        mVideoPlayFragment = VideoPlayFragment_ott.newInstance(type, value, 1,position, progress, circulation,resCode);
        mVideoPlayFragment.from = from;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mVideoPlayFragment).commit();
    }

    private void addLiveStreamingAdFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, LiveStreamingAdFragment.newInstance(type, value, 1, playName)).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent goes first so that later getIntent calls return the new intent. Only the
        // fields are refreshed; no fragment is replaced here.
        setIntent(intent);
        getIntentData(intent);
        super.onNewIntent(intent);
    }

    private void getIntentData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            type = bundle.getString(IntentExtras.type);
            value = bundle.getString(IntentExtras.value);
            // When a play fragment already exists, position comes from that fragment's progress
            // and the position extra is ignored.
            if(mVideoPlayFragment != null) {
                position = mVideoPlayFragment.progress;
            } else {
                position = bundle.getInt(IntentExtras.position);
            }
            progress = bundle.getInt(IntentExtras.progress);
            circulation = bundle.getInt(IntentExtras.circulation);
            playName = bundle.getString(IntentExtras.LIVE_STREAMING_NAME);
            from = bundle.getString(IntentExtras.FROM);
            resCode = bundle.getString(IntentExtras.resCode);
        }
    }

    @Override
    protected void init() {
        super.init();
        ((ViewGroup) findViewById(R.id.fragment)).removeAllViews();
        getIntentData(getIntent());
        if(SectType.TYPE_LIVE_STREAGMING_AD.equals(type)) {//直播去检测AD
            addLiveStreamingAdFragment();
        } else {
            addFragment();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the playlist is hidden, every back event is consumed, including ACTION_UP and
        // repeats, so the default back handling never finishes the activity. Only the first
        // ACTION_DOWN triggers OnMyKeyBack.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mVideoPlayFragment != null) {
            if(mVideoPlayFragment.isShowPlayList()) {//当显示播放列表时，按返回，返回将播放列表消失
                return super.dispatchKeyEvent(event);
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    mVideoPlayFragment.OnMyKeyBack();
                }
                return true;
            }
        }

        if (mVideoPlayFragment != null && AppConstants.isGlobleDefaultTouch() &&
            (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                // Records whether the fragment consumed the DOWN, so the matching UP is consumed
                // as well. An unconsumed DOWN lets the UP fall through to the default handling.
                mPlayPauseKeyHandled = false;
                if(mVideoPlayFragment.fragmentDispatchKeyEvent(event)){
                    mPlayPauseKeyHandled = true;
                    return true;
                }
            } else if(event.getAction() == KeyEvent.ACTION_UP) {
                if(mPlayPauseKeyHandled) {
                    mPlayPauseKeyHandled = false;
                    return true;
                }
            }
        }

        if (mVideoPlayFragment != null && AppConstants.isGlobleDefaultTouch() &&
                (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
            // Only DOWN events are offered to the fragment; UP events always go to the default
            // handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if(mVideoPlayFragment.fragmentDispatchKeyEvent(event)){
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Set on a consumed centre/enter DOWN and cleared on the next DOWN or UP, so it pairs exactly
     * one press with its release.
     */
    private boolean mPlayPauseKeyHandled;

    @Override
    protected void onResume() {
        super.onResume();
        AppCommon.displayBriefMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fame);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the cache is cleared when the activity is torn down.
        CacheSizeHelper.clearAllCache(VideoActivity.this);
    }
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mVideoPlayFragment != null) {
            // Keeps the latest playback progress in the field. getIntentData overwrites it from
            // the extras when a new intent arrives.
            progress = mVideoPlayFragment.progress;
        }
    }
}
