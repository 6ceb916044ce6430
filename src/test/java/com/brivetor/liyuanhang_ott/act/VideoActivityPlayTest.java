package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.PlaySettingActivity;
import com.brivetor.lib_common.ui.fragment.NewWatchingVideoFragment;
import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.library_player.media.MediaPlayer_M;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The video job: album detail opens the player on an album, its first item plays through the
 * system player (player_model 1, MediaPlayer_M on Robolectric's shadow), and the play is written
 * to the user's history on the backend stand-in, which the album detail's small window plays; the
 * bar's episode list picks another item.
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

    /** Back from the player, the album detail's small window plays the album last played. */
    @Test
    public void afterAPlayTheAlbumDetailsSmallWindowPlaysIt() {
        PlayerTestSupport.play("1", "al3").pause().stop().destroy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailsActivity.class)
                .putExtra("key_album_code", "al3");
        AlbumDetailsActivity detail = Robolectric.buildActivity(AlbumDetailsActivity.class, intent).setup().get();
        StartSupport.await("the small window playing", () -> {
            StartSupport.showSurfaces(detail.getWindow().getDecorView());
            NewWatchingVideoFragment small = smallWindow(detail.getSupportFragmentManager());
            return small != null && small.playerService != null && small.playerService.isPlaying();
        });
        String playing = smallWindow(detail.getSupportFragmentManager()).playResVo.getCode();
        assertTrue(playing, playing.startsWith("r03"));
    }

    private static NewWatchingVideoFragment smallWindow(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            NewWatchingVideoFragment found = f instanceof NewWatchingVideoFragment
                    ? (NewWatchingVideoFragment) f : smallWindow(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 播放设置: the player chosen with the remote is still chosen when the screen opens again, and plays. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void thePlayerChosenInPlaySettingsHoldsAndPlays() {
        StartSupport.beTv();
        ActivityController<PlaySettingActivity> settings = Robolectric.buildActivity(PlaySettingActivity.class).setup();
        assertEquals(settings.get().findViewById(R.id.play_default), StartSupport.frontWindow().findFocus());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_BACK); // 系统播放器, then back
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();

        PlaySettingActivity again = Robolectric.buildActivity(PlaySettingActivity.class).setup().get();
        assertEquals(again.findViewById(R.id.play_system), StartSupport.frontWindow().findFocus());
        String chosen = SharedPreferencesUtils.getString(again, "player_model", "");
        VideoPlayFragment f = PlayerTestSupport.fragment(PlayerTestSupport.play(chosen, "al2").get());
        assertTrue(f.playerService.getPlayer() instanceof MediaPlayer_M);
    }

    /** Down shows the bar on the seek bar, up takes the episode list above it, OK plays Part 2. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void theEpisodeListTakesTheFocusAndOkPlaysTheOnePicked() {
        StartSupport.beTv();
        VideoPlayFragment f = PlayerTestSupport.fragment(PlayerTestSupport.play("1", "al2").get());
        RecyclerView episodes = f.getView().findViewById(R.id.rcv_play_list);
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN);
        StartSupport.await("the episodes", () -> episodes.getChildCount() > 1);
        StartSupport.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue("focus: " + StartSupport.frontWindow().findFocus(), episodes.hasFocus());

        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        StartSupport.await("Part 2", () -> "r0202".equals(f.playResVo.getCode()) && f.playerService.isPlaying());
    }
}
