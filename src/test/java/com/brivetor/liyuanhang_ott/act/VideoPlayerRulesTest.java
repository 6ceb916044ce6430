package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.assertTrue;

import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.library_player.media.MediaPlayer_ALi;
import com.brivetor.library_player.media.MediaPlayer_M;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the video job rests on: the player chosen by player_model (1: the system player,
 * 2: the Aliyun player, here its stand-in over Android's MediaPlayer).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerRulesTest {

    @BeforeClass
    public static void backend() throws Exception {
        PlayerTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        PlayerTestSupport.durations.clear();
        PlayerTestSupport.mediaOfTheStandIn();
    }

    private static VideoPlayFragment play(String model, String album) {
        VideoActivity activity = PlayerTestSupport.openAlbum(model, album).get();
        VideoPlayFragment f = PlayerTestSupport.fragment(activity);
        PlayerTestSupport.createSurface(f);
        PlayerTestSupport.waitFor("playback", () -> f.playerService.isPlaying());
        return f;
    }

    @Test
    public void playerModelChoosesThePlayer() {
        VideoPlayFragment system = play("1", "al2");
        assertTrue(system.playerService.getPlayer() instanceof MediaPlayer_M);

        VideoPlayFragment aliyun = play("2", "al3");
        assertTrue(aliyun.playerService.getPlayer() instanceof MediaPlayer_ALi);
    }
}
