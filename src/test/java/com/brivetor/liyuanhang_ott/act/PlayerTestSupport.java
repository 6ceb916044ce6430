package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.constant.SectType;
import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the player the way album detail does, on the backend stand-in that StartSupport started.
 */
final class PlayerTestSupport {
    private PlayerTestSupport() {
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
        StartSupport.showSurfaces(f.sv_video);
        StartSupport.await("playback", () -> f.playerService.isPlaying());
        return controller;
    }

    static VideoPlayFragment fragment(VideoActivity activity) {
        return (VideoPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
}
