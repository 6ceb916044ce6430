package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.library_player.media.MediaPlayer_M;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The video job: album detail opens the player on an album, its first item plays through the
 * system player (player_model 1, MediaPlayer_M on Robolectric's shadow), and the play is written
 * to the user's history on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityPlayTest {

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        StartSupport.mediaOfTheStandIn();
    }

    @Test
    public void albumsFirstItemPlaysAndIsWrittenToHistory() throws Exception {
        VideoPlayFragment f = PlayerTestSupport.fragment(PlayerTestSupport.play("1", "al2").get());
        assertTrue(f.playerService.getPlayer() instanceof MediaPlayer_M);
        assertEquals("r0201", f.playResVo.getCode());

        String user = UserIdUtil.getCurrentId();
        final String[] last = {""};
        StartSupport.await("the play in the history", () -> {
            try {
                last[0] = StartSupport.post("/API_ROP/user/play/last/res",
                        "{\"albumCode\":\"al2\",\"userId\":\"" + user + "\"}");
            } catch (java.io.IOException e) {
                last[0] = e.toString();
            }
            return last[0].contains("r0201");
        });
        assertTrue("history of al2: " + last[0], last[0].contains("\"resCode\":\"r0201\""));
    }

    @Test
    @Config(qualifiers = StartSupport.TV)
    public void anArrowShowsTheControlBarWithFocusAndOkThenPauses() {
        StartSupport.beTv();
        VideoPlayFragment f = PlayerTestSupport.fragment(PlayerTestSupport.play("1", "al2").get());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN);
        View bar = f.getView().findViewById(R.id.rfl_play_ui_bottom);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue("focus: " + StartSupport.frontWindow().findFocus(), bar.hasFocus());
        // the episode list of the album fills under the bar
        RecyclerView episodes = f.getView().findViewById(R.id.rcv_play_list);
        assertTrue(StartSupport.waitFor(() -> episodes.getChildCount() > 0, 15_000));

        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(f.playerService.isPlaying());
    }
}
