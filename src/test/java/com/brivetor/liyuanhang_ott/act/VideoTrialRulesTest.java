package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.ui.fragment.player.FreeVideoCountUtil;
import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.act.MBaseActivity;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.library_player.timer.PlayerTimer;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The trial of paid items for a signed-in member without VIP: one minute for a video of at most
 * ten minutes, five for a longer one; past it the player pauses and opens the cashier page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTrialRulesTest {
    private static String memberId;
    private ActivityController<VideoActivity> controller;
    private int ticks;
    private final PlayerTimer.TimerListener tickCounter = () -> ticks++;

    /** The member signs in on the stand-in's sign-in page, so the app's login check keeps them signed in. */
    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
        String page = StartSupport.post("/API_UBP/product/member/login", "name=Trial");
        Matcher signedIn = Pattern.compile("memberId=(\\w+)").matcher(page);
        signedIn.find();
        memberId = signedIn.group(1);
    }

    @Before
    public void setUp() throws Exception {
        StartSupport.durations.clear();
        StartSupport.mediaOfTheStandIn();
        PayConfig.setOpenProcess(false); // as SplashActivity sets it
        SPHelper.save(MemberDelegate.KEY_MEMBER, "{\"memberId\":\"" + memberId + "\",\"userToken\":\"T1\"}");
        UserConfig.invalidateCache();
    }

    /** Leaves the player as the app does, so its timer stops before the next test's player. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private VideoPlayFragment play(String album) {
        controller = PlayerTestSupport.play("1", album);
        VideoPlayFragment f = PlayerTestSupport.fragment(controller.get());
        PlayerTimer.getInstance().addListener(tickCounter);
        return f;
    }

    /** Moves the play position on to ms and lets the player's timer tick twice (checkAuth runs every other tick). */
    private void playTo(VideoPlayFragment f, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms - f.playerService.getCurrentPosition()));
        int seen = ticks;
        StartSupport.await("two timer ticks", () -> ticks >= seen + 2);
    }

    /** Plays to the end of the trial: keeps playing before it, opens the cashier past it. */
    private void gateAt(VideoPlayFragment f, int trialMs) {
        assertEquals(trialMs, FreeVideoCountUtil.free_time);
        playTo(f, trialMs - 5_000);
        assertTrue("still playing inside the trial", f.playerService.isPlaying());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        playTo(f, trialMs + 5_000);
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NoProcessWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(MBaseActivity.PAGE_TYPE_PAY, page.getIntExtra(MBaseActivity.KEY_4_PAGE_TYPE, 0));
        String url = page.getStringExtra(MBaseActivity.KEY_4_URL);
        assertTrue(url, url.contains("&entryType=1") && url.contains("&memberId=" + memberId));
        assertFalse("paused at the gate", f.playerService.isPlaying());
        assertEquals(11, f.user_play_state);
    }

    /** The player's 8 minutes win over the catalogue's 11: one-minute trial. */
    @Test
    public void shortVideoGatesAfterOneMinute() {
        StartSupport.durations.put("r0201", 480_000);
        VideoPlayFragment f = play("al2");
        StartSupport.await("the player's length", () -> FreeVideoCountUtil.free_time == 60_000);
        gateAt(f, 60_000);
    }

    /** An 11-minute video plays on past one minute and gates after five; the trial hint shows meanwhile. */
    @Test
    public void longVideoGatesAfterFiveMinutes() {
        VideoPlayFragment f = play("al3");
        playTo(f, 1_000);
        TextView hint = f.getView().findViewById(R.id.tv_charge_tag);
        assertTrue("trial hint shown", hint.isShown());
        assertEquals(f.getString(R.string.play_charge_tip2), hint.getText().toString());
        gateAt(f, 300_000);
    }
}
