package com.brivetor.lib_common.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.libsearch.act.SearchActivity;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The search tab of the home screen (SearchFragment) and the title bar's search screen, used with the remote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartSupport.TV)
public class SearchTabTest {
    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    private static boolean inRankList(View view) {
        return inList(view, R.id.rv_rank_item_last) || inList(view, R.id.rv_rank_item_play) || inList(view, R.id.rv_rank_item_score);
    }

    private static boolean inList(View view, int listId) {
        return view != null && view.getParent() instanceof View && ((View) view.getParent()).getId() == listId;
    }

    private static int tab(ViewPager pager, String title) {
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void downFromTheSearchBoxReachesTheRankAndOkOpensTheAlbum() {
        StartSupport.beTv();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main_act);
        assertTrue(StartSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3, 15_000));
        int searchTab = tab(pager, "Search");
        assertTrue("no search tab", searchTab > 0);
        // the update offer and the home popup of the stand-in come up: back closes each
        View home = activity.getWindow().getDecorView();
        StartSupport.waitFor(() -> false, 3000);
        for (int i = 0; i < 4 && StartSupport.frontWindow() != home; i++) {
            StartSupport.press(KeyEvent.KEYCODE_BACK);
            StartSupport.waitFor(() -> false, 1000);
        }
        StartSupport.waitFor(() -> activity.mTabView.hasFocus(), 5000);
        // right along the tabs to the search tab; its three rank lists load their albums
        int searchTabId = activity.mTabView.getChildId(searchTab);
        for (int i = 0; i < 15 && StartSupport.frontWindow().findFocus().getId() != searchTabId; i++) {
            StartSupport.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(StartSupport.waitFor(() -> pager.getCurrentItem() == searchTab, 5000));
        assertTrue(StartSupport.waitFor(() -> {
            ViewGroup rank = activity.findViewById(R.id.rv_rank_item_last);
            return rank != null && rank.getChildCount() > 0;
        }, 15_000));

        // down from the tabs to the search box, down again to an entry of the rank (focus on it
        // makes its title scroll)
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        StartSupport.waitFor(() -> false, 500);
        View focus = StartSupport.frontWindow().findFocus();
        assertTrue("focus: " + focus, inRankList(focus));

        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = StartSupport.waitForStarted(activity, 5000);
        assertTrue("started: " + started, started != null);
        assertEquals(AlbumDetailsActivity.class.getName(), started.getComponent().getClassName());
    }

    /** "SI", typed with the remote on the search screen's keyboard, matches six singers and no album: they show, and OK opens one. */
    @Test
    public void aQueryMatchingOnlyArtistsShowsThemAndOkOpensOne() {
        StartSupport.beTv();
        StartSupport.startupNoticesSeen();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the home's tabs", StartSupport.waitFor(() -> home.mTabView.hasFocus(), 15_000));
        // 搜索 in the title bar
        StartSupport.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        SearchActivity search = StartSupport.openedFrom(home, SearchActivity.class).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // "G" (from the clear key: down to A, down to G, OK) finds singers and no album; deleting it
        // (up to the clear key, right to delete, OK) brings the recommendations back, and they stay
        // once the empty query's artists have come
        RecyclerView artists = search.findViewById(R.id.recyclerView);
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("the singers of G", StartSupport.waitFor(() -> artists.isShown() && artists.getAdapter().getItemCount() == 6, 15_000));
        StartSupport.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        StartSupport.await("the empty query's artists", () -> artists.getAdapter().getItemCount() == 8);
        assertTrue("the recommendations", search.findViewById(R.id.recycler_view_tv_right_center).isShown() && !artists.isShown());
        // from delete: down to S, OK; up to G, right to I, OK
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("SI", ((TextView) search.findViewById(R.id.text_view_search_text)).getText().toString());
        assertTrue("the singers", StartSupport.waitFor(() -> artists.isShown() && artists.getAdapter().getItemCount() == 6, 15_000));
        for (int i = 0; i < 8 && !inList(StartSupport.frontWindow().findFocus(), R.id.recyclerView); i++) {
            StartSupport.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent opened = StartSupport.waitForStarted(search, 5000);
        assertTrue("opened: " + opened, opened != null
                && ArtistDetailActivity2.class.getName().equals(opened.getComponent().getClassName()));
    }
}
