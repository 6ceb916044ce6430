package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.lib_common.ui.fragment.player.view.SplashView;
import com.brivetor.library_player.media.MediaPlayer_ALi;
import com.brivetor.library_player.media.MediaPlayer_M;
import com.brivetor.library_player.player.DefaultStateListener;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

/**
 * The rules the video job rests on: the player chosen by player_model (1: the system player,
 * 2: the Aliyun player, here its stand-in over Android's MediaPlayer), the move to the
 * album's next item when one finishes, the long-play warning and the first-play guide's count.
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

    /**
     * A fetch timeout of the Aliyun player reloads the source once and is not reported as an
     * error; the reload plays on.
     */
    @Test
    public void aFetchTimeoutReloadsAndPlaysOnWithoutAnError() {
        VideoPlayFragment f = play("2", "al3");
        MediaPlayer_ALi player = (MediaPlayer_ALi) f.playerService.getPlayer();
        IPlayer.OnErrorListener onError = ReflectionHelpers.getField(player.getAliPlayer(), "onErrorListener");
        onError.onError(new ErrorInfo(ErrorCode.ERROR_LOADING_TIMEOUT, "timeout", ""));
        assertNotEquals(PlayerManager.player_state_error, f.playerService.getPlayerState());
        MediaPlayer reloaded = ReflectionHelpers.getField(player.getAliPlayer(), "mediaPlayer");
        StartSupport.await("playing again", () -> reloaded.isPlaying() && f.playerService.isPlaying());
    }

    /** A source the system player cannot open (an IO error) reaches the listener as MEDIA_ERROR_IO. */
    @Test
    public void aSourceTheSystemPlayerCannotOpenIsReportedAsAnIoError() throws Exception {
        String url = StartSupport.startBackend() + "/media/none.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        PlayerManager m = new PlayerManager(RuntimeEnvironment.getApplication());
        m.playerModel = "1";
        int[] error = {0};
        m.setListener(new DefaultStateListener(null) {
            @Override
            public void onPlayError(int what, int extra, String msgInfo) {
                error[0] = what;
            }
        });
        m.setDataSource(url);
        StartSupport.await("the error", () -> error[0] != 0);
        assertEquals(MediaPlayer.MEDIA_ERROR_IO, error[0]);
        m.releasePlayer();
    }

    /**
     * releasePlayer and at once the URL again, both queued before the media thread takes the
     * release (its looper held meanwhile): the URL plays on the kept thread.
     */
    @Test
    public void aUrlSetRightAfterReleasePlays() {
        VideoPlayFragment f = play("1", "al2");
        PlayerManager m = f.playerService;
        ShadowLooper media = shadowOf(ReflectionHelpers.<HandlerThread>getField(m, "handlerThread").getLooper());
        media.pause();
        m.releasePlayer();
        m.setDataSource(f.mPlayUrl);
        media.unPause();
        StartSupport.await("playing again", () -> m.isPlaying());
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

    /**
     * PlayLongWarnManager on the player's progress tick (500 ms): an hour of ticks of a non-member
     * pauses and shows the warning, less does not. Its count is process-wide and starts again at
     * 0 when the warning shows, so the hour is counted from the first warning.
     */
    @Test
    public void anHourOfPlayOfANonMemberPausesWithTheWarning() {
        VideoPlayFragment f = play("1", "al2");
        String warning = f.getString(R.string.you_has_watch_tv_for_one_hour);
        tickUntil(f, warning, 7200).dismiss();
        StartSupport.await("play again", () -> f.playerService.isPlaying());

        for (int i = 0; i < 7100; i++) {
            f.update();
        }
        assertTrue(f.playerService.isPlaying());
        Dialog shown = tickUntil(f, warning, 100);
        assertFalse("paused with the warning", f.playerService.isPlaying());
        assertTrue(StartSupport.texts(shown.getWindow().getDecorView()).contains("开通VIP"));
    }

    /** The first-play guide (SplashView), shown 5 s after the start, counts 5 s down to 0 and hides. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void theFirstPlayGuideCountsDownToZeroAndHides() {
        StartSupport.beTv();
        VideoPlayFragment f = play("1", "al2");
        TextView count = f.getView().findViewById(R.id.tv_text_second);
        assertTrue("the guide", StartSupport.waitFor(() -> count.isShown() && SplashView.isShowSplashView, 15_000));
        assertEquals("5秒", count.getText().toString().trim());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0秒", count.getText().toString().trim());
        assertFalse(SplashView.isShowSplashView);
    }

    /** Ticks the player at most max times until the dialog with the given text shows; returns it. */
    private static Dialog tickUntil(VideoPlayFragment f, String text, int max) {
        for (int i = 0; i < max; i++) {
            f.update();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && StartSupport.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        throw new AssertionError("no warning after " + max + " ticks");
    }
}
