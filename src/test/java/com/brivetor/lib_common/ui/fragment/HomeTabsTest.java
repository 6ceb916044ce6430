package com.brivetor.lib_common.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.ui.activity.HistoryAndCollectWithVpActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's tabs as the app builds them (MainActivity reads the navigation page of the
 * backend stand-in and HomeAdapter makes each tab's fragment), and the history list in the
 * screen that hosts it.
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
        // the three navigation tabs come first (opera category tabs may follow them)
        assertTrue(StartSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3, 15_000));
        assertEquals("Home", String.valueOf(pager.getAdapter().getPageTitle(0)));
        int page1 = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("Page 1".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                page1 = i;
            }
        }
        assertTrue(page1 > 0);

        // the home tab: the recommend fragment lists the floors of the home page
        assertTrue(StartSupport.waitFor(() -> find(activity, HomeRecommendFragment.class) != null
                && ((RecyclerView) find(activity, HomeRecommendFragment.class).getView()).getAdapter() != null
                && ((RecyclerView) find(activity, HomeRecommendFragment.class).getView()).getAdapter().getItemCount() > 0, 15_000));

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
}
