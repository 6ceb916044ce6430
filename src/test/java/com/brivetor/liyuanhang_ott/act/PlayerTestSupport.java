package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;

import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.constant.SectType;
import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens the player the way album detail does, on the backend stand-in that StartSupport started.
 */
final class PlayerTestSupport {
    /** Media length in ms the shadow MediaPlayer reports, by resource code; others last 11 minutes. */
    static final Map<String, Integer> durations = new ConcurrentHashMap<>();

    private PlayerTestSupport() {
    }

    /** Every stand-in media address (base/media/CODE.mp4) prepares at once with the length given in durations. */
    static void mediaOfTheStandIn() throws IOException {
        String base = StartSupport.startBackend();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            for (Map.Entry<String, Integer> e : durations.entrySet()) {
                if (DataSource.toDataSource(base + "/media/" + e.getKey() + ".mp4").equals(dataSource)) {
                    return new ShadowMediaPlayer.MediaInfo(e.getValue(), 0);
                }
            }
            return new ShadowMediaPlayer.MediaInfo(660_000, 0);
        });
    }

    /**
     * BaseCommon.openVideoActivity as album detail calls it, then the started VideoActivity; its
     * SurfaceView gets its surface (Robolectric creates none by itself) and the player plays.
     */
    static ActivityController<VideoActivity> play(String playerModel, String albumCode) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveString(app, "player_model", playerModel);
        new BaseCommon(app).openVideoActivity(SectType.type_album, albumCode, 0, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !VideoActivity.class.getName().equals(intent.getComponent().getClassName())) {
            fail("openVideoActivity did not start VideoActivity: " + intent);
        }
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoPlayFragment f = fragment(controller.get());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(f.sv_video).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            cb.surfaceCreated(holder);
        }
        StartSupport.await("playback", () -> f.playerService.isPlaying());
        return controller;
    }

    static VideoPlayFragment fragment(VideoActivity activity) {
        return (VideoPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
}
