package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;


/**
 * Starts the backend stand-in once (StartSupport), points the app at it, and opens the player the way album detail does.
 */
final class PlayerTestSupport {
    private static String base;
    /** Media length in ms the shadow MediaPlayer reports, by resource code; others last 11 minutes. */
    static final Map<String, Integer> durations = new ConcurrentHashMap<>();

    private PlayerTestSupport() {
    }

    /** Starts the stand-in once per JVM (or uses the one already set) before the app starts. */
    static void startBackend() throws IOException {
        base = StartSupport.startBackend();
    }

    /** Every stand-in media address (base/media/CODE.mp4) prepares at once with the length given in durations. */
    static void mediaOfTheStandIn() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            for (Map.Entry<String, Integer> e : durations.entrySet()) {
                if (DataSource.toDataSource(base + "/media/" + e.getKey() + ".mp4").equals(dataSource)) {
                    return new ShadowMediaPlayer.MediaInfo(e.getValue(), 0);
                }
            }
            return new ShadowMediaPlayer.MediaInfo(660_000, 0);
        });
    }

    /** BaseCommon.openVideoActivity as album detail calls it, then the started VideoActivity. */
    static ActivityController<VideoActivity> openAlbum(String playerModel, String albumCode) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveString(app, "player_model", playerModel);
        new BaseCommon(app).openVideoActivity(SectType.type_album, albumCode, 0, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !VideoActivity.class.getName().equals(intent.getComponent().getClassName())) {
            fail("openVideoActivity did not start VideoActivity: " + intent);
        }
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    static VideoPlayFragment fragment(VideoActivity activity) {
        return (VideoPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The player's SurfaceView gets its surface (Robolectric creates none by itself). */
    static void createSurface(VideoPlayFragment f) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(f.sv_video).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            cb.surfaceCreated(holder);
        }
    }

    /** Runs the main looper (and lets network and player threads work) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Posts JSON to the stand-in and returns the answer. */
    static String post(String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
