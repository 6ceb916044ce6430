package com.brivetor.lib_common.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.HistoryAndCollectWithVpActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.dialog.GotActCoinDialog;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The home screen's tabs as the app builds them (MainActivity reads the navigation page of the
 * backend stand-in and HomeAdapter makes each tab's fragment), and the history list in the
 * screen that hosts it; on a TV, the title bar and the exit dialog reached with the remote.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static FragmentActivity historyAndCollect(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryAndCollectWithVpActivity.class).putExtra("page_id", page);
        return Robolectric.buildActivity(HistoryAndCollectWithVpActivity.class, intent).setup().get();
    }

    private static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void theNavigationGivesTheHomeAndTwoPageTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main_act);
        // the navigation tabs in the page's order (opera category tabs follow the home tab)
        assertTrue(StartSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3, 15_000));
        int home = -1;
        int page1 = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            String title = String.valueOf(pager.getAdapter().getPageTitle(i));
            if ("Home".equals(title)) {
                home = i;
            } else if ("Page 1".equals(title)) {
                page1 = i;
            }
        }
        assertTrue(home >= 0 && page1 > home);

        // the home tab: the recommend fragment lists the floors of the home page
        assertTrue(StartSupport.waitFor(() -> find(activity, HomeRecommendFragment.class) != null
                && ((RecyclerView) find(activity, HomeRecommendFragment.class).getView()).getAdapter() != null
                && ((RecyclerView) find(activity, HomeRecommendFragment.class).getView()).getAdapter().getItemCount() > 0, 15_000));
        // scrolled down to its bottom bar, each row binds
        RecyclerView floors = (RecyclerView) find(activity, HomeRecommendFragment.class).getView();
        for (int i = 0; i < floors.getAdapter().getItemCount(); i += 3) {
            floors.scrollToPosition(i);
            StartSupport.waitFor(() -> false, 100);
        }

        // the "Page 1" tab: a custom page; custom_1 has 2 layout and 3 dynamic albums, nothing else
        pager.setCurrentItem(page1);
        assertTrue(StartSupport.waitFor(() -> find(activity, CustomPageFragment.class) != null
                && count(find(activity, CustomPageFragment.class).getView(), R.id.rv_top) == 5, 15_000));
        View page = find(activity, CustomPageFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_top).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv_middle).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv_bottom).getVisibility());
    }

    @Test
    public void theHistoryTabListsTodaysAlbumsUnderOneHeader() throws Exception {
        String user = UserIdUtil.getCurrentId();
        StartSupport.post("/API_ROP/user/play/del/res", "{\"userId\":\"" + user + "\",\"range\":1}");
        StartSupport.post("/API_ROP/user/play/add/res", "{\"userId\":\"" + user + "\",\"resCode\":\"r0101\",\"allTime\":660,\"stopTime\":30}");
        StartSupport.post("/API_ROP/user/play/add/res", "{\"userId\":\"" + user + "\",\"resCode\":\"r0201\",\"allTime\":600,\"stopTime\":30}");
        FragmentActivity activity = historyAndCollect(0);
        assertTrue(StartSupport.waitFor(() -> find(activity, HistoryFragment.class) != null, 15_000));
        Fragment history = find(activity, HistoryFragment.class);
        // one "today" header and the two albums
        assertTrue(StartSupport.waitFor(() -> count(history.getView(), R.id.his_rec_view) == 3, 15_000));
        assertEquals(View.VISIBLE, history.getView().findViewById(R.id.his_rec_view).getVisibility());
        assertEquals(View.GONE, history.getView().findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void theHistoryTabWithNoHistoryShowsTheEmptyPanel() throws Exception {
        String user = UserIdUtil.getCurrentId();
        StartSupport.post("/API_ROP/user/play/del/res", "{\"userId\":\"" + user + "\",\"range\":1}");
        FragmentActivity activity = historyAndCollect(0);
        assertTrue(StartSupport.waitFor(() -> find(activity, HistoryFragment.class) != null, 15_000));
        Fragment history = find(activity, HistoryFragment.class);
        assertTrue(StartSupport.waitFor(() -> history.getView().findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE, 15_000));
        assertEquals(View.GONE, history.getView().findViewById(R.id.his_scroll_view).getVisibility());
    }

    @Test
    public void theFavouritesTabListsEachCollectedAlbumOnce() throws Exception {
        String user = UserIdUtil.getCurrentId();
        StartSupport.post("/API_ROP/user/store/del/res", "{\"userId\":\"" + user + "\",\"range\":1}");
        StartSupport.post("/API_ROP/user/store/add/res", "{\"userId\":\"" + user + "\",\"resCode\":\"al1\"}");
        // al9 is an audio album: the video and the audio collect lists both hold it
        StartSupport.post("/API_ROP/user/store/add/res", "{\"userId\":\"" + user + "\",\"resCode\":\"al9\"}");
        FragmentActivity activity = historyAndCollect(1);
        assertTrue(StartSupport.waitFor(() -> find(activity, CollectFragment.class) != null
                && count(find(activity, CollectFragment.class).getView(), R.id.rcv_content) > 0, 15_000));
        // the answers settle; two albums stay two rows (neither merged twice nor appended by a second load)
        StartSupport.waitFor(() -> false, 2000);
        assertEquals(2, count(find(activity, CollectFragment.class).getView(), R.id.rcv_content));
    }

    private static MainActivity homeWithTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main_act);
        assertTrue(StartSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3, 15_000));
        return activity;
    }

    /** Closes with BACK what the start shows above home (offers, the update, notices), as a user does. */
    private static void closeStartPopups(MainActivity activity) {
        View home = activity.getWindow().getDecorView();
        for (int i = 0; i < 8 && StartSupport.waitFor(() -> StartSupport.frontWindow() != home, 3000); i++) {
            StartSupport.press(KeyEvent.KEYCODE_BACK);
        }
    }

    private static int focusedId() {
        View focus = StartSupport.frontWindow().findFocus();
        return focus == null ? View.NO_ID : focus.getId();
    }

    @Test
    public void everyTabOfTheNavigationOpensItsPage() {
        MainActivity activity = homeWithTabs();
        ViewPager pager = activity.findViewById(R.id.vp_main_act);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            int tab = i;
            // the page of the tab is made and shown; its content loads and lays out (a crash in
            // either fails here)
            assertTrue("tab " + pager.getAdapter().getPageTitle(i), StartSupport.waitFor(() -> {
                Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
                return page.isResumed() && page.getView() != null && page.getView().isLaidOut();
            }, 15_000));
            StartSupport.waitFor(() -> false, 1500);
        }
    }

    @Test
    @Config(qualifiers = StartSupport.TV)
    public void upFromTheTabsReachesTheTitleBarAndOkOnHistoryOpensIt() throws Exception {
        StartSupport.beTv();
        StartSupport.post("/API_ROP/user/play/del/res", "{\"userId\":\"" + UserIdUtil.getCurrentId() + "\",\"range\":1}");
        MainActivity activity = homeWithTabs();
        closeStartPopups(activity);
        assertTrue(activity.mTabView.hasFocus());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.tv_search, focusedId());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.tv_history, focusedId());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = StartSupport.waitForStarted(activity, 5000);
        assertTrue("started: " + started, started != null
                && HistoryActivity2.class.getName().equals(started.getComponent().getClassName()));

        // no history: the screen shows the recommended albums
        HistoryActivity2 history = Robolectric.buildActivity(HistoryActivity2.class, started).setup().get();
        RecyclerView recommended = history.findViewById(R.id.nodata);
        assertTrue(StartSupport.waitFor(() -> recommended.getChildCount() > 0, 15_000));
    }

    @Test
    @Config(qualifiers = StartSupport.TV)
    public void backOnHomeShowsTheExitDialogAndItsExitButtonLeaves() {
        StartSupport.beTv();
        // no process list: leaving finishes the activities but does not end the test's JVM
        // (ActivityListManager.killAppProcess stops at an empty list)
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.emptyList());
        MainActivity activity = homeWithTabs();
        closeStartPopups(activity);
        assertTrue(activity.mTabView.hasFocus());
        View window = StartSupport.frontWindow();
        StartSupport.press(KeyEvent.KEYCODE_BACK);
        assertTrue("no exit dialog", StartSupport.waitFor(() -> StartSupport.frontWindow() != window, 15_000));
        // its exit button, the left of the two under the cards, holds the focus (on a device it
        // takes it at once; here a view gets no focus before it is on a window)
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.bt_continue, focusedId());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(StartSupport.waitFor(activity::isFinishing, 15_000));
    }

    @Test
    @Config(qualifiers = StartSupport.TV)
    public void aMembersDailyCoinsShowAndTheirCoinFliesToWithdrawOnBack() throws Exception {
        StartSupport.beTv();
        StartSupport.startupNoticesSeen();
        StartSupport.signIn("Daily");
        try {
            MainActivity activity = homeWithTabs();
            StartSupport.await("the coin dialog", () -> ShadowDialog.getLatestDialog() instanceof GotActCoinDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            StartSupport.press(KeyEvent.KEYCODE_BACK);
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
            // the coin (a GIF) shows above 提现 for one loop, then goes
            ImageView coin = activity.findViewById(R.id.iv_got_coin);
            assertTrue(coin.getDrawable() != null);
            assertTrue(StartSupport.waitFor(() -> coin.getDrawable() == null, 15_000));
        } finally {
            StartSupport.signOut();
        }
    }
}
