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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.ui.activity.AccountManageActivity;
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.HistoryAndCollectWithVpActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.activity.TagListActivity;
import com.brivetor.lib_common.ui.activity.SelectModelActivity;
import com.brivetor.lib_common.ui.adapter.AudioTheaterAdapter;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.dialog.GotActCoinDialog;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
        HistoryActivity2 history = StartSupport.openedFrom(activity, HistoryActivity2.class).get();

        // no history: the screen shows the recommended albums
        RecyclerView recommended = history.findViewById(R.id.nodata);
        assertTrue(StartSupport.waitFor(() -> recommended.getChildCount() > 0, 15_000));
    }

    /** The position in its list of the item that holds the focus, or -1. */
    private static int focusedPosition() {
        View item = StartSupport.frontWindow().findFocus();
        while (item != null && !(item.getParent() instanceof RecyclerView)) {
            item = item.getParent() instanceof View ? (View) item.getParent() : null;
        }
        return item == null ? -1 : ((RecyclerView) item.getParent()).getChildAdapterPosition(item);
    }

    /** The first 专题 tile of the home tab (position 34, a tag of the scheme page) opens with OK the tag list on its tag. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void okOnASchemeTileOpensTheTagListWithItsAlbums() {
        StartSupport.beTv();
        MainActivity activity = homeWithTabs();
        closeStartPopups(activity);
        for (int i = 0; i < 12 && focusedPosition() != 34; i++) {
            StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(34, focusedPosition());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        TagListActivity tags = StartSupport.openedFrom(activity, TagListActivity.class).get();
        ViewPager pager = tags.findViewById(R.id.vp_main_act);
        StartSupport.await("the tag tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("Tag 1", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
        StartSupport.await("the tag's albums", () -> count(tags.getWindow().getDecorView(), R.id.rv_album) > 0);
    }

    /** A member's favourites (收藏 in the title bar) list the album without the empty-state text; 全部清空 clears them. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void aMembersFavouritesShowTheAlbumAndClearAllEmptiesThem() throws Exception {
        StartSupport.beTv();
        StartSupport.signIn("Favourites");
        try {
            StartSupport.post("/API_ROP/user/store/add/res", "{\"userId\":\"" + UserIdUtil.getCurrentId() + "\",\"resCode\":\"al1\"}");
            MainActivity home = homeWithTabs();
            closeStartPopups(home);
            StartSupport.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(R.id.tv_favourite, focusedId());
            StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
            CollectActivity favourites = StartSupport.openedFrom(home, CollectActivity.class).get();
            // the screen loads a second after it shows, then puts the focus on the first album
            assertTrue(StartSupport.waitFor(() -> count(favourites.getWindow().getDecorView(), R.id.rcv_content) == 1
                    && focusedPosition() == 0, 15_000));
            assertTrue(favourites.findViewById(R.id.bt_del_all).isShown());
            assertTrue(!favourites.findViewById(R.id.tv_no_collect).isShown());
            // up to 全部清空, OK, then 确定 in the dialog
            StartSupport.press(KeyEvent.KEYCODE_DPAD_UP);
            assertEquals(R.id.bt_del_all, focusedId());
            StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
            StartSupport.await("the clear dialog", () -> focusedId() == R.id.dialog_positive_tv);
            StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(StartSupport.waitFor(() -> favourites.findViewById(R.id.tv_no_collect).isShown(), 15_000));
        } finally {
            StartSupport.signOut();
        }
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

    /** The 我的 tab by the given keys; with no history the page puts the focus on 暂无观看历史. */
    private static void toMineTab(int... keys) throws Exception {
        StartSupport.post("/API_ROP/user/play/del/res", "{\"userId\":\"" + UserIdUtil.getCurrentId() + "\",\"range\":1}");
        StartSupport.press(keys);
        assertTrue("the Mine page", StartSupport.waitFor(() -> focusedId() == R.id.rfl_no_history, 15_000));
    }

    @Test
    @Config(qualifiers = StartSupport.TV)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn: the arrows move as on the screen
    public void onTheMineCardAGuestReachesSignInAndAMemberAccountsAndSignOut() throws Exception {
        StartSupport.beTv();
        StartSupport.startupNoticesSeen();
        MainActivity guest = homeWithTabs();
        closeStartPopups(guest);
        // the tab left of Home
        toMineTab(KeyEvent.KEYCODE_DPAD_LEFT);
        StartSupport.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.tv_login_status, focusedId());
        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent signIn = StartSupport.waitForStarted(guest, 5000);
        assertTrue("started: " + signIn, signIn != null && signIn.getComponent().getClassName().endsWith("WebviewActivity"));

        StartSupport.signIn("Card");
        try {
            MainActivity home = homeWithTabs();
            closeStartPopups(home);
            // the member's name, last in the title bar (after 搜索 历史 收藏 领现金 VIP 模式 设置)
            toMineTab(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_CENTER);
            StartSupport.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
            assertEquals(R.id.my_account_manage, focusedId());
            StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
            ActivityController<AccountManageActivity> manage = StartSupport.openedFrom(home, AccountManageActivity.class);
            assertTrue(StartSupport.texts(manage.get().getWindow().getDecorView()).containsAll(List.of("绑定手机", "绑定微信", "退出登录")));
            manage.pause().stop().destroy();

            // 退出登录 in the row under the history, then 确定 in the dialog
            StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(R.id.tv_logout, focusedId());
            StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
            StartSupport.await("the logout dialog", () -> focusedId() == R.id.dialog_negative_tv);
            StartSupport.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
            StartSupport.await("signed out", () -> !UserConfig.isMember() && home.findViewById(R.id.tv_login_status).isShown());
        } finally {
            StartSupport.signOut();
        }
    }

    @Test
    @Config(qualifiers = StartSupport.TV)
    public void switchingToOldManModeAndBackLeavesOneHomeWithItsTabs() {
        StartSupport.beTv();
        StartSupport.startupNoticesSeen();
        MainActivity home = homeWithTabs();
        closeStartPopups(home);
        StartSupport.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        View tabs = home.findViewById(R.id.tab_layout);
        // 老人模式 is the right tile, 普通模式 the left; the old-man home has no opera-category tabs
        for (boolean old : new boolean[] {true, false}) {
            assertEquals(R.id.tv_model, focusedId());
            StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
            Intent asked = StartSupport.waitForStarted(home, 5000);
            assertEquals(SelectModelActivity.class.getName(), asked.getComponent().getClassName());
            ActivityController<SelectModelActivity> select = Robolectric.buildActivity(SelectModelActivity.class, asked).setup();
            StartSupport.press(old ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(select.get().isFinishing());
            // the home it opens is the one there is: Android brings it to the front, no second one
            Intent opened = shadowOf(select.get()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            int one = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            assertEquals(one, opened.getFlags() & one);
            shadowOf(home).receiveResult(asked, shadowOf(select.get()).getResultCode(), null);
            select.pause().stop().destroy();
            StartSupport.await("the tabs of the mode", () -> StartSupport.texts(tabs).contains("Home")
                    && StartSupport.texts(tabs).contains("Section 1") != old);
            assertEquals(old ? "老人模式" : "普通模式", ((TextView) home.findViewById(R.id.tv_model)).getText().toString());
        }
    }

    @Test
    public void albumsAddedToAnEmptyFinishedAudioTheatreListAlsoReportTheirBackTopRow() {
        Context context = RuntimeEnvironment.getApplication();
        AudioTheaterAdapter adapter = new AudioTheaterAdapter(context, new View(context));
        int[] shown = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                shown[0] += itemCount;
            }
        });
        // the last page came back empty, then two albums arrive: the list is told of every row it gains
        adapter.setHasMoreData(false);
        adapter.addData(Arrays.asList(new AlbumResVo(), new AlbumResVo()));
        assertEquals(adapter.getItemCount(), shown[0]);
    }
}
