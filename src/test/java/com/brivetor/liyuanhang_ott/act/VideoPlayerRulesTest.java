package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.library_player.media.MediaPlayer_ALi;
import com.brivetor.library_player.media.MediaPlayer_M;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules the video job rests on: the player chosen by player_model (1: the system player,
 * 2: the Aliyun player, here its stand-in over Android's MediaPlayer), and the move to the
 * album's next item when one finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerRulesTest {
    private ActivityController<VideoActivity> opened;

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        StartSupport.durations.clear();
        StartSupport.mediaOfTheStandIn();
    }

    /** Leaves the open player as the app does (its PlayerTimer is process-wide). */
    @After
    public void close() {
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
        }
    }

    private VideoPlayFragment play(String model, String album) {
        close();
        opened = PlayerTestSupport.play(model, album);
        return PlayerTestSupport.fragment(opened.get());
    }

    @Test
    public void playerModelChoosesThePlayer() {
        VideoPlayFragment system = play("1", "al2");
        assertTrue(system.playerService.getPlayer() instanceof MediaPlayer_M);

        VideoPlayFragment aliyun = play("2", "al3");
        assertTrue(aliyun.playerService.getPlayer() instanceof MediaPlayer_ALi);
    }

    /** r0201 (5 s, inside the 60 s trial of a guest) plays to its end; then r0202 plays. */
    @Test
    public void finishedItemGoesOnToTheAlbumsNext() throws Exception {
        StartSupport.durations.put("r0201", 5_000);
        VideoPlayFragment f = play("1", "al2");
        assertEquals("r0201", f.playResVo.getCode());
        // Moves the fake clock: the media thread's looper fires completion, the main one
        // runs onPlayCompletion and MSG_PLAY_NEXT 500 ms later.
        StartSupport.waitFor(() -> "r0202".equals(f.playResVo.getCode()) && f.playerService.isPlaying(), 20_000);
        assertEquals("r0202", f.playResVo.getCode());
        assertTrue(f.playerService.isPlaying());
    }
}
