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

import com.brivetor.lib_common.constant.SectType;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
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

    /** The album detail playAlbumOneFromTheHome opened. */
    private ActivityController<AlbumDetailsActivity> detail;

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

    /** Another album asked for in the player at its second part: that part plays, not its first. */
    @Test
    public void anotherAlbumAtItsSecondPartPlaysThatPart() {
        VideoPlayFragment f = PlayerTestSupport.fragment(PlayerTestSupport.play("1", "al2").get());
        assertEquals("r0201", f.playResVo.getCode());
        f.playMediaEntrance(SectType.type_album, "al1", 1);
        StartSupport.await("r0102 playing", () -> "r0102".equals(f.playResVo.getCode()) && f.playerService.isPlaying());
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

    /** Back from the player (BACK twice), the album detail's small window plays the part just played. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void afterAPlayTheAlbumDetailsSmallWindowPlaysIt() {
        ActivityController<VideoActivity> video = playAlbumOneFromTheHome();
        String played = PlayerTestSupport.fragment(video.get()).playResVo.getCode();
        StartSupport.press(KeyEvent.KEYCODE_BACK); // the exit hint, once the backend answered
        String hint = video.get().getString(R.string.exit_play);
        StartSupport.await(hint, () -> StartSupport.texts(video.get().getWindow().getDecorView()).contains(hint));
        StartSupport.press(KeyEvent.KEYCODE_BACK);
        assertTrue(video.get().isFinishing());
        video.pause();
        detail.restart().resume();
        video.stop().destroy();
        StartSupport.await("the small window playing", () -> {
            StartSupport.showSurfaces(detail.get().getWindow().getDecorView());
            NewWatchingVideoFragment small = smallWindow(detail.get().getSupportFragmentManager());
            return small != null && small.playerService != null && small.playerService.isPlaying();
        });
        assertEquals(played, smallWindow(detail.get().getSupportFragmentManager()).playResVo.getCode());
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

    /** 播放设置 (the home's `menu right ok`): the player chosen with the remote is still chosen when it opens again. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void thePlayerChosenInPlaySettingsHolds() {
        MainActivity home = StartSupport.homeFromTheLauncher();
        ActivityController<PlaySettingActivity> settings = playSettings(home);
        assertEquals(settings.get().findViewById(R.id.play_default), StartSupport.frontWindow().findFocus());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_BACK); // 系统播放器, then back
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();

        PlaySettingActivity again = playSettings(home).get();
        assertEquals("1", SharedPreferencesUtils.getString(again, "player_model", ""));
        assertEquals(again.findViewById(R.id.play_system), StartSupport.frontWindow().findFocus());
    }

    /** Down shows the bar, up takes the episode list above it, right and OK play the part picked there. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void theEpisodeListTakesTheFocusAndOkPlaysTheOnePicked() {
        VideoPlayFragment f = PlayerTestSupport.fragment(playAlbumOneFromTheHome().get());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.rfl_play_ui_bottom).getVisibility());
        RecyclerView episodes = f.getView().findViewById(R.id.rcv_play_list);
        StartSupport.await("the episodes", () -> episodes.getChildCount() > 1);
        StartSupport.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue("focus: " + StartSupport.frontWindow().findFocus(), episodes.hasFocus());

        StartSupport.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        String picked = "r010" + (episodes.getChildAdapterPosition(episodes.getFocusedChild()) + 1);
        assertFalse(picked.equals(f.playResVo.getCode()));
        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        StartSupport.await(picked, () -> picked.equals(f.playResVo.getCode()) && f.playerService.isPlaying());
    }

    /** The home's menu, right to 播放设置, OK: the screen it opens. */
    private static ActivityController<PlaySettingActivity> playSettings(MainActivity home) {
        StartSupport.press(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        return StartSupport.openedFrom(home, PlaySettingActivity.class);
    }

    /** From the home, `down down down ok` opens Album 1's detail on its cover, `ok` there plays it. */
    private ActivityController<VideoActivity> playAlbumOneFromTheHome() {
        MainActivity home = StartSupport.homeFromTheLauncher();
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        detail = StartSupport.openedFrom(home, AlbumDetailsActivity.class);
        StartSupport.await("the cover", () -> detail.get().findViewById(R.id.rf_image_Url).hasFocus());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = StartSupport.waitForStarted(detail.get(), 5000);
        detail.pause();
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, play).setup();
        detail.stop();
        VideoPlayFragment f = PlayerTestSupport.fragment(video.get());
        StartSupport.await("Album 1 playing", () -> {
            StartSupport.showSurfaces(video.get().getWindow().getDecorView());
            return f.playResVo != null && f.playResVo.getCode().startsWith("r01") && f.playerService.isPlaying();
        });
        return video;
    }

    /** 播放设置 left for a moment (the home key) and back in front: the player then chosen with the remote is saved. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void thePlayerChosenAfterLeavingPlaySettingsAndComingBackIsSaved() {
        MainActivity home = StartSupport.homeFromTheLauncher();
        ActivityController<PlaySettingActivity> settings = playSettings(home);
        assertEquals(settings.get().findViewById(R.id.play_default), StartSupport.frontWindow().findFocus());
        settings.pause().stop().restart().resume();
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN); // 系统播放器
        assertEquals(settings.get().findViewById(R.id.play_system), StartSupport.frontWindow().findFocus());
        assertEquals("1", SharedPreferencesUtils.getString(settings.get(), "player_model", ""));
    }
}
