package com.brivetor.lib_common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.ui.member.CoinMissionActivity;
import com.brivetor.lib_common.ui.member.FeedBackActivity;
import com.brivetor.lib_common.ui.member.OrderHistoryActivity;
import com.brivetor.lib_common.ui.member.adapter.FeedbackAdapter;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.CustomTVPadRecyclerView;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Part 4b: each screen opened the way the app opens it (BaseCommon.open*, a static start(), an
 * Intent), showing what the backend stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    /** A screen of the app that opens the next one (the app opens screens from screens). */
    private static Activity host() {
        return Robolectric.buildActivity(AllDescActivity.class).setup().get();
    }

    /** The screen the host asked to start, built and resumed. */
    private static <T extends Activity> T started(Activity host, Class<T> expected) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void albumDetailShowsTheAlbumFromTheServer() {
        Activity host = host();
        AlbumDetailsActivity.start(host, "al1");
        AlbumDetailsActivity a = started(host, AlbumDetailsActivity.class);
        TextView name = a.findViewById(R.id.tv_album_name);
        StartSupport.await("album name", () -> "Album 1".contentEquals(name.getText()));
        TextView info = a.findViewById(R.id.tv_album_info);
        assertTrue(info.getText().toString().contains("Album 1 is an invented sample album"));
    }

    @Test
    public void operaListShowsTheServersCategories() {
        Activity host = host();
        new BaseCommon(host).openOperaListActivity(null);
        OperaListActivity a = started(host, OperaListActivity.class);
        LinearLayout categories = a.findViewById(R.id.ll_title);
        StartSupport.await("categories", () -> categories.getChildCount() > 0);
        RecyclerView data = ((CustomTVPadRecyclerView) a.findViewById(R.id.data)).getRecyclerView();
        StartSupport.await("albums", () -> count(data) > 0);
    }

    @Test
    public void famousShowsTheServersArtists() {
        Activity host = host();
        new BaseCommon(host).openFamousActivity();
        FamousActivity a = started(host, FamousActivity.class);
        RecyclerView data = ((CustomTVPadRecyclerView) a.findViewById(R.id.data)).getRecyclerView();
        StartSupport.await("artists", () -> count(data) > 0);
    }

    @Test
    public void artistDetailShowsTheArtist() {
        Activity host = host();
        ArtistDetailActivity2.start(host, "ar1");
        ArtistDetailActivity2 a = started(host, ArtistDetailActivity2.class);
        TextView name = a.findViewById(R.id.artist_name_tv);
        StartSupport.await("artist name", () -> "Artist 1".contentEquals(name.getText()));
    }

    @Test
    public void historyWithoutPlaysShowsTheEmptyState() throws Exception {
        StartSupport.post("/API_ROP/user/play/del/res", "{\"userId\":\"" + UserIdUtil.getCurrentId() + "\",\"range\":1}");
        Activity host = host();
        new BaseCommon(host).openActivity(HistoryActivity2.class);
        HistoryActivity2 a = started(host, HistoryActivity2.class);
        View noData = a.findViewById(R.id.ll_nodata);
        StartSupport.await("the empty-history state", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.his_rec_view).getVisibility());
    }

    @Test
    public void collectWithoutFavouritesShowsTheEmptyState() {
        Activity host = host();
        new BaseCommon(host).openActivity(CollectActivity.class);
        CollectActivity a = started(host, CollectActivity.class);
        View none = a.findViewById(R.id.tv_no_collect);
        StartSupport.await("the no-favourites state", () -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void historyAndCollectHasItsTwoTabs() {
        Activity host = host();
        new BaseCommon(host).openActivity(HistoryAndCollectWithVpActivity.class);
        HistoryAndCollectWithVpActivity a = started(host, HistoryAndCollectWithVpActivity.class);
        ViewPager pager = a.findViewById(R.id.vp_history_and_collect);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void allSchemeShowsThePagesElements() {
        Activity host = host();
        new BaseCommon(host).openAllSchemeActivity("lyhott_scheme");
        AllSchemeActivity a = started(host, AllSchemeActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_scheme);
        StartSupport.await("scheme elements", () -> count(list) > 0);
    }

    @Test
    public void orderHistoryOfANewUserIsEmpty() {
        Activity host = host();
        new BaseCommon(host).openOrderHistoryActivity();
        OrderHistoryActivity a = started(host, OrderHistoryActivity.class);
        View empty = a.findViewById(R.id.tv_empty_order_history);
        StartSupport.await("empty order list", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void cdkeyShowsItsNumberPad() {
        Activity host = host();
        new BaseCommon(host).openActivity(CDKEYActivity.class);
        CDKEYActivity a = started(host, CDKEYActivity.class);
        RecyclerView pad = a.findViewById(R.id.rv_number);
        assertEquals(12, count(pad));
    }

    @Test
    public void feedbackShowsTheProblemList() {
        Activity host = host();
        new BaseCommon(host).openActivity(FeedBackActivity.class);
        FeedBackActivity a = started(host, FeedBackActivity.class);
        TextView version = a.findViewById(R.id.tv_version);
        assertTrue(version.getText().length() > 0);
        RecyclerView problems = a.findViewById(R.id.dvg_list);
        StartSupport.await("the problem list", () -> count(problems) > 0);
        assertEquals("Problem 1: the picture stutters", ((FeedbackAdapter) problems.getAdapter()).getObjects().get(0).problem);
    }

    @Test
    public void coinMissionsShowTheTasks() {
        Activity host = host();
        new BaseCommon(host).openActivity(CoinMissionActivity.class);
        CoinMissionActivity a = started(host, CoinMissionActivity.class);
        assertNotNull(a.findViewById(R.id.rl_sign_item));
        assertNotNull(a.findViewById(R.id.rl_watch_play_item));
    }
}
