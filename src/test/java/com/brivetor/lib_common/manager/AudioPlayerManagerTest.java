package com.brivetor.lib_common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.ui.activity.AudioAlbumDetailActivity;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.dr.iptv.msg.vo.ResVo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio job: an audio album (al10 of the backend stand-in) opened as the audio theatre opens it
 * starts its first song through AudioPlayerManager (android.media.MediaPlayer on Robolectric's shadow),
 * the address coming from play/get/playurl of the stand-in; a song picked in the list plays and, when
 * it ends, the next follows; a paid song is refused to a listener without VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerManagerTest {
    private static String backend;
    private final List<DataSource> sources = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        backend = StartSupport.startBackend();
    }

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sources.add(ds);
            return new ShadowMediaPlayer.MediaInfo(3_000, 0);
        });
    }

    private static ResVo song(String code, int freeFlag) {
        ResVo r = new ResVo();
        r.setCode(code);
        r.setFreeFlag(freeFlag);
        return r;
    }

    private static boolean playing(AudioPlayerManager m, String code) {
        ResVo song = m.getCurrentPlayingSong();
        return m.isPlaying() && song != null && code.equals(song.getCode());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp") // a TV screen: the song list beside the album
    public void audioAlbumScreenPlaysSongsOneAfterAnother() throws Exception {
        // as the audio theatre (an activity's fragment) opens an album
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AudioAlbumDetailActivity.start(from, "al10");
        Intent intent = shadowOf(from).getNextStartedActivity();
        AudioAlbumDetailActivity screen = Robolectric.buildActivity(AudioAlbumDetailActivity.class, intent).setup().get();
        AudioPlayerManager m = AudioPlayerManager.getInstance();
        // the list loads and, nothing playing before, the first song starts
        StartSupport.await("r1001 to play", () -> playing(m, "r1001"));
        assertTrue(playing(m, "r1001"));
        assertEquals(DataSource.toDataSource(backend + "/media/r1001.mp3"), sources.get(sources.size() - 1));

        RecyclerView list = screen.findViewById(R.id.rv_song_list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartSupport.await("r1002 to play", () -> playing(m, "r1002"));
        assertTrue(playing(m, "r1002"));
        assertEquals(DataSource.toDataSource(backend + "/media/r1002.mp3"), sources.get(sources.size() - 1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        StartSupport.await("r1003 to play", () -> playing(m, "r1003"));
        assertTrue(playing(m, "r1003"));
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

    @Test
    public void songThatCannotBeOpenedIsSkippedOnce() {
        // r1002's file cannot be opened by the player: after r1001 the list goes on past it
        ShadowMediaPlayer.addException(DataSource.toDataSource(backend + "/media/r1002.mp3"), new IOException("cannot open"));
        List<ResVo> songs = new ArrayList<>();
        songs.add(song("r1001", 1));
        songs.add(song("r1002", 1));
        AudioPlayerManager m = AudioPlayerManager.getInstance();
        final int[] errors = {0};
        AudioPlayerManager.PlayStateListener listener = new AudioPlayerManager.PlayStateListener() {
            @Override public void onPrepared() { }
            @Override public void onStateChanged(boolean isPlaying) { }
            @Override public void onProgressUpdate(long currentPosition, long duration) { }
            @Override public void onCompletion() { }
            @Override public void onError(String error) { errors[0]++; }
            @Override public void onBufferingUpdate(int percent) { }
            @Override public void onNeedVip() { }
        };
        m.addPlayStateListener(listener);
        m.setPlayList(songs, "");
        m.playSong(songs.get(0), 0, null);
        StartSupport.await("r1001 to play", () -> playing(m, "r1001"));
        m.playNext();
        StartSupport.await("r1001 to play after r1002 failed", () -> errors[0] > 0 && playing(m, "r1001"));
        assertEquals(1, errors[0]);
        // the manager is shared: leave nothing playing for the other cases
        m.pause();
        m.setPlayList(new ArrayList<>(), "");
        m.removePlayStateListener(listener);
    }
}
