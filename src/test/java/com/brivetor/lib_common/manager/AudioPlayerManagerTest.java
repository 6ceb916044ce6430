package com.brivetor.lib_common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dr.iptv.msg.vo.ResVo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The audio job: an audio album's songs play through AudioPlayerManager (android.media.MediaPlayer on
 * Robolectric's shadow), the address coming from play/get/playurl of the backend stand-in; a song
 * that ends is followed by the next; a paid song is refused to a listener without VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerManagerTest {
    @BeforeClass
    public static void backend() throws Exception {
        if (System.getProperty("ott.backend") == null) {
            System.setProperty("ott.backend", "http://127.0.0.1:" + BackendServer.start(0));
        }
    }

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_000, 0));
    }

    private static ResVo song(String code, int freeFlag) {
        ResVo r = new ResVo();
        r.setCode(code);
        r.setFreeFlag(freeFlag);
        return r;
    }

    private static void waitFor(java.util.function.BooleanSupplier c) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void albumSongsPlayOneAfterAnother() throws Exception {
        List<ResVo> songs = new ArrayList<>();
        songs.add(song("r1001", 1));
        songs.add(song("r1002", 1));
        AudioPlayerManager m = AudioPlayerManager.getInstance();
        m.setPlayList(songs, "");
        m.playSong(songs.get(0), 0, null);
        waitFor(m::isPlaying);
        assertTrue(m.isPlaying());
        assertEquals("r1001", m.getCurrentPlayingSong().getCode());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> m.isPlaying() && "r1002".equals(m.getCurrentPlayingSong().getCode()));
        assertEquals("r1002", m.getCurrentPlayingSong().getCode());
    }

    @Test
    public void paidSongIsRefusedWithoutVip() {
        List<ResVo> songs = new ArrayList<>();
        songs.add(song("r0901", 0));
        AudioPlayerManager m = AudioPlayerManager.getInstance();
        final boolean[] needVip = {false};
        m.addPlayStateListener(new AudioPlayerManager.PlayStateListener() {
            @Override public void onPrepared() { }
            @Override public void onStateChanged(boolean isPlaying) { }
            @Override public void onProgressUpdate(long currentPosition, long duration) { }
            @Override public void onCompletion() { }
            @Override public void onError(String error) { }
            @Override public void onBufferingUpdate(int percent) { }
            @Override public void onNeedVip() { needVip[0] = true; }
        });
        m.setPlayList(songs, "");
        m.playSong(songs.get(0), 0, null);
        assertTrue(needVip[0]);
        assertFalse(m.isPlaying());
    }
}
