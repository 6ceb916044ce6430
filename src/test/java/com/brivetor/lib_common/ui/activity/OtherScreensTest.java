/*
 * Robolectric tests that open each screen through the entry point the app uses: a static start(),
 * a BaseCommon opener, or an Intent. They then check what the screen shows once the local backend
 * has answered. The backend is started once per class, and any member signed in by a test is
 * signed out after it. Most tests follow one path. host() builds a resumed AllDescActivity, and
 * the opener records an Intent on it. started() checks that Intent's target and builds the screen
 * from it. Expectations on server data then go through StartSupport.await with a label and a
 * condition on the screen's views. Tests marked with the TV qualifiers call beTv first and drive
 * the screen with StartSupport.press key codes instead of clicks.
 */
package com.brivetor.lib_common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.constant.SectType;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.ui.member.CoinMissionActivity;
import com.brivetor.lib_common.ui.member.FeedBackActivity;
import com.brivetor.lib_common.ui.member.OrderHistoryActivity;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.ui.member.adapter.FeedbackAdapter;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.CustomTVPadRecyclerView;
import com.brivetor.lib_common.view.DiskView;
import com.brivetor.lib_common.view.WithDrawDialog;
import com.brivetor.lib_member.act.MBaseActivity;
import com.brivetor.lib_member.act.WebviewActivity;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each screen opened the way the app opens it (BaseCommon.open*, a static start(), an
 * Intent), showing what the backend stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test of the class. The address it returns is not kept here; the
        // questions test calls it again to get that address.
        StartSupport.startBackend();
    }

    /** The members the tests sign in on the backend are signed out after each test. */
    @After
    public void forgetTheMember() {
        // Tests that never call signIn rely on this. Without it, one test's member would still be
        // signed in when the next test opens its screen.
        StartSupport.signOut();
    }

    /** A screen of the app that opens the next one (the app opens screens from screens). */
    private static Activity host() {
        // setup() takes the host through create, start and resume. shadowOf(host) then records
        // every Intent the openers start from it, which is what started() reads.
        return Robolectric.buildActivity(AllDescActivity.class).setup().get();
    }

    /** The screen the host asked to start, built and resumed. */
    private static <T extends Activity> T started(Activity host, Class<T> expected) {
        // getNextStartedActivity removes the oldest recorded Intent. Two started() calls on one
        // host therefore take the screens in the order they were opened.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Compares only the component class name. An opener that starts a different screen fails
        // here before anything is built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The screen is built from the very Intent the opener made, so the extras it set (ids,
        // tags, addresses) reach the screen's creation.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The screen BaseCommon opens from a host, as the app opens it. */
    private static <T extends Activity> T opened(Class<T> screen) {
        Activity host = host();
        new BaseCommon(host).openActivity(screen);
        return started(host, screen);
    }

    private static int count(RecyclerView rv) {
        // Returns 0 while no adapter is set. Await conditions can then be checked before the
        // screen has attached its adapter, without a null pointer.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void albumDetailShowsTheAlbumFromTheServer() {
        Activity host = host();
        // Opens the album with id "al1". The name, info and VIP texts below all come from the
        // server's answer for that id.
        AlbumDetailsActivity.start(host, "al1");
        AlbumDetailsActivity a = started(host, AlbumDetailsActivity.class);
        TextView name = a.findViewById(R.id.tv_album_name);
        StartSupport.await("album name", () -> "Album 1".contentEquals(name.getText()));
        TextView info = a.findViewById(R.id.tv_album_info);
        // Checked only after the name has appeared, so the info text is read once the album has
        // loaded.
        assertTrue(info.getText().toString().contains("Album 1 is an invented sample album"));
        // the VIP button carries the backend's top copy-writing
        TextView vip = a.findViewById(R.id.tv_vip);
        StartSupport.await("the VIP copy", () -> "Members watch every album in full (stand-in text)".contentEquals(vip.getText()));
    }

    @Test
    public void operaListShowsTheServersCategories() {
        Activity host = host();
        // The opener is passed null as its only argument.
        new BaseCommon(host).openOperaListActivity(null);
        OperaListActivity a = started(host, OperaListActivity.class);
        LinearLayout categories = a.findViewById(R.id.ll_title);
        // Categories are counted as child views added to ll_title, not as adapter items.
        StartSupport.await("categories", () -> categories.getChildCount() > 0);
        // The list lives inside a CustomTVPadRecyclerView; the RecyclerView itself comes from
        // getRecyclerView().
        RecyclerView data = ((CustomTVPadRecyclerView) a.findViewById(R.id.data)).getRecyclerView();
        StartSupport.await("albums", () -> count(data) > 0);
    }

    @Test
    public void famousShowsTheServersArtists() {
        Activity host = host();
        new BaseCommon(host).openFamousActivity();
        FamousActivity a = started(host, FamousActivity.class);
        RecyclerView data = ((CustomTVPadRecyclerView) a.findViewById(R.id.data)).getRecyclerView();
        // the first category, Section 1, lists the 4 artists of its albums
        StartSupport.await("artists", () -> count(data) == 4);
    }

    @Test
    public void tagListHasATabPerTagOpenOnTheTagAsked() {
        Activity host = host();
        // Opens on tag "102". The three tabs come from the server, and the current page must be
        // that tag's tab rather than the first one.
        new BaseCommon(host).openTagListActivity("102");
        TagListActivity a = started(host, TagListActivity.class);
        ViewPager tags = a.findViewById(R.id.vp_main_act);
        StartSupport.await("the tag tabs", () -> tags.getAdapter() != null && tags.getAdapter().getCount() == 3);
        // The title of the selected page shows the pager moved to the asked tag after its adapter
        // was set.
        assertEquals("Tag 2", String.valueOf(tags.getAdapter().getPageTitle(tags.getCurrentItem())));
    }

    /** The tag's albums list with their length (Album 1: four parts, 50 minutes in all). */
    @Test
    public void tagPlayListShowsEachAlbumsLength() {
        Activity host = host();
        new BaseCommon(host).openTagListPlayActivity("102");
        TagListPlayActivity a = started(host, TagListPlayActivity.class);
        RecyclerView albums = ((CustomTVPadRecyclerView) a.findViewById(R.id.rv_opera)).getRecyclerView();
        // Waits for laid-out children rather than adapter items, because the next line reads the
        // first child's view.
        StartSupport.await("the albums", () -> albums.getChildCount() > 0);
        // The album's parts add up to 50 minutes, shown here as 50:00.
        assertEquals("50:00", ((TextView) albums.getChildAt(0).findViewById(R.id.item_tv_time)).getText().toString());
    }

    @Test
    public void artistDetailShowsTheArtist() {
        Activity host = host();
        // The artist id "ar1" is carried by the Intent that start() builds.
        ArtistDetailActivity2.start(host, "ar1");
        ArtistDetailActivity2 a = started(host, ArtistDetailActivity2.class);
        TextView name = a.findViewById(R.id.artist_name_tv);
        StartSupport.await("artist name", () -> "Artist 1".contentEquals(name.getText()));
    }

    @Test
    public void historyWithoutPlaysShowsTheEmptyState() throws Exception {
        // Clears the current user's play records on the server before the screen opens, so the
        // empty state holds whatever earlier tests played. The body carries the user id from
        // UserIdUtil and a range of 1.
        StartSupport.post("/API_ROP/user/play/del/res", "{\"userId\":\"" + UserIdUtil.getCurrentId() + "\",\"range\":1}");
        HistoryActivity2 a = opened(HistoryActivity2.class);
        View noData = a.findViewById(R.id.ll_nodata);
        StartSupport.await("the empty-history state", () -> noData.getVisibility() == View.VISIBLE);
        // Once the empty state is visible, the history list must be hidden entirely (GONE), not
        // merely empty.
        assertEquals(View.GONE, a.findViewById(R.id.his_rec_view).getVisibility());
    }

    @Test
    public void collectWithoutFavouritesShowsTheEmptyState() {
        // No member is signed in here, so the favourites list the server returns is empty.
        CollectActivity a = opened(CollectActivity.class);
        View none = a.findViewById(R.id.tv_no_collect);
        StartSupport.await("the no-favourites state", () -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void historyAndCollectHasItsTwoTabs() {
        HistoryAndCollectWithVpActivity a = opened(HistoryAndCollectWithVpActivity.class);
        ViewPager pager = a.findViewById(R.id.vp_history_and_collect);
        // No await. The test relies on the pager getting its two-page adapter during setup(), not
        // from a server answer.
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void allSchemeShowsThePagesElements() {
        Activity host = host();
        // The scheme name passed to the opener selects which page's elements the server returns.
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
        // This test signs nobody in, so the order list is that of a user with no orders.
        StartSupport.await("empty order list", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void cdkeyShowsItsNumberPad() {
        CDKEYActivity a = opened(CDKEYActivity.class);
        RecyclerView pad = a.findViewById(R.id.rv_number);
        // No await: the twelve pad entries are in the adapter as soon as setup() returns.
        assertEquals(12, count(pad));
    }

    @Test
    public void feedbackShowsTheProblemList() {
        FeedBackActivity a = opened(FeedBackActivity.class);
        TextView version = a.findViewById(R.id.tv_version);
        // The version text is checked straight after setup(), because it does not depend on the
        // server.
        assertTrue(version.getText().length() > 0);
        RecyclerView problems = a.findViewById(R.id.dvg_list);
        StartSupport.await("the problem list", () -> count(problems) > 0);
        // Reads the first problem from the adapter's own list rather than from a view, so it does
        // not need a layout pass.
        assertEquals("Problem 1: the picture stutters", ((FeedbackAdapter) problems.getAdapter()).getObjects().get(0).problem);
    }

    /** A new member's coin missions: taking the first day's gift adds its coins to the total. */
    @Test
    public void coinMissionsTakeTheNewMembersGift() throws Exception {
        // A member name not used elsewhere, so the missions start from a new member's state.
        StartSupport.signIn("Coins");
        CoinMissionActivity a = opened(CoinMissionActivity.class);
        TextView total = a.findViewById(R.id.tv_total);
        TextView gift = a.findViewById(R.id.tv_new_person_finish_status);
        // Both texts must match together: a total of 0 and the gift still shown as not done.
        StartSupport.await("the missions", () -> "0".contentEquals(total.getText()) && "未完成".contentEquals(gift.getText()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_sign_item).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_watch_play_item).getVisibility());
        // Taking the first day's gift moves the total from 0 to 10 and flips the gift's status
        // text.
        a.findViewById(R.id.rfl_new_person_action_box).performClick();
        StartSupport.await("the gift taken", () -> "10".contentEquals(total.getText()) && "已完成".contentEquals(gift.getText()));
    }

    /** A member takes a coupon activity's coupons and finds them in my coupons. */
    @Test
    public void theCouponsACouponActivityGivesShowInMyCoupons() throws Exception {
        StartSupport.signIn("Coupons");
        Activity host = host();
        new BaseCommon(host).openGetCouponActivity("act1");
        GetCouponActivity get = started(host, GetCouponActivity.class);
        TextView button = get.findViewById(R.id.tv_get_coupon);
        // The button must be shown and carry the get_coupon text before it is clicked. A click on
        // an earlier state would not test the take.
        StartSupport.await("the get button", () -> button.isShown() && get.getString(R.string.get_coupon).contentEquals(button.getText()));
        button.performClick();
        // The button text switching to get_coupon_succeed marks the server's acceptance.
        StartSupport.await("the coupons taken", () -> get.getString(R.string.get_coupon_succeed).contentEquals(button.getText()));

        // Opens from the same host. Its Intent is the next one recorded, because the coupon
        // screen's Intent was already taken.
        new BaseCommon(host).openActivity(MyCouponActivity.class);
        MyCouponActivity mine = started(host, MyCouponActivity.class);
        RecyclerView coupons = mine.findViewById(R.id.rv_coupon);
        // At least two coupons, since the activity gives at least that many and the member may
        // also hold others.
        StartSupport.await("my coupons", () -> count(coupons) >= 2);
    }

    /** A member's account screen fetches the member's account uid. */
    @Test
    public void accountFetchesTheMembersUid() throws Exception {
        StartSupport.signIn("Account");
        Activity host = host();
        new BaseCommon(host).openActivity(AccountManageActivity.class);
        // The built screen is not kept; only its side effect on UserConfig is checked.
        started(host, AccountManageActivity.class);
        // A uid above zero shows the account screen fetched and stored the member's uid.
        StartSupport.await("the uid", () -> UserConfig.getUid() > 0);
    }

    /** The person centre tab's questions entry opens the backend's questions page. */
    @Test
    public void questionsAndHelpOpensTheBackendsPage() throws Exception {
        // Called before MainActivity is built directly, not opened from a host.
        StartSupport.startupNoticesSeen();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager tabs = home.findViewById(R.id.vp_main_act);
        StartSupport.await("the tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 0);
        // The first tab must be the person centre, so selecting item 0 below reaches it.
        assertEquals("我的", String.valueOf(tabs.getAdapter().getPageTitle(0)));
        // false selects the page without a smooth scroll.
        tabs.setCurrentItem(0, false);
        // The person centre's views appear only after its page is created, so the test waits for
        // tv_question to exist at all.
        StartSupport.await("the person centre", () -> home.findViewById(R.id.tv_question) != null);
        home.findViewById(R.id.tv_question).performClick();
        // Other screens may have been started from the home screen before the click. Intents are
        // drained until one targets WebviewActivity, and the loop leaves null when none does.
        Intent page;
        do {
            page = shadowOf(home).getNextStartedActivity();
        } while (page != null && !WebviewActivity.class.getName().equals(page.getComponent().getClassName()));
        assertNotNull("no web page opened", page);
        // The address extra must be the backend address plus /h5/questionAndHelp.
        assertEquals(StartSupport.startBackend() + "/h5/questionAndHelp", page.getStringExtra(MBaseActivity.KEY_4_URL));
    }

    /** 立即提现 on the coin missions, pressed with OK, shows a WeChat-bound member the withdraw dialog. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void withdrawNowOpensTheWithdrawDialog() throws Exception {
        // beTv comes before signing in and opening the screen, matching the TV qualifiers of this
        // test.
        StartSupport.beTv();
        StartSupport.signIn("Withdraw");
        CoinMissionActivity a = opened(CoinMissionActivity.class);
        // Focus is put on the withdraw box and OK is pressed as a key, so the remote's key path is
        // what opens the dialog, not performClick.
        a.findViewById(R.id.rfl_now_withdraw).requestFocus();
        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("no withdraw dialog", shown instanceof WithDrawDialog && shown.isShowing());
        // Dismissed so the dialog does not stay showing after the test.
        shown.dismiss();
    }

    /** A feedback problem reached with the remote is sent with OK. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void feedbackProblemIsSentWithOk() {
        StartSupport.beTv();
        FeedBackActivity a = opened(FeedBackActivity.class);
        RecyclerView problems = a.findViewById(R.id.dvg_list);
        // Waits for laid-out problem rows, because DPAD_DOWN needs a row to move focus onto.
        StartSupport.await("the problem list", () -> problems.getChildCount() > 0);
        // DOWN moves focus onto a problem row and CENTER sends it; the result is read from the
        // latest toast.
        StartSupport.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        StartSupport.await("the sent notice", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The account screen opens on its phone row, whose text stays readable on the focus highlight. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void accountScreenOpensOnAReadableRow() throws Exception {
        StartSupport.beTv();
        StartSupport.signIn("Readable");
        AccountManageActivity a = opened(AccountManageActivity.class);
        // The focus is read from the window in front, so it reflects where the screen put focus on
        // opening.
        View focused = StartSupport.frontWindow().findFocus();
        assertEquals(a.findViewById(R.id.account_bind_phone), focused);
        // no phone number: the row offers to bind one, in a colour that stands out from the highlight
        TextView offer = a.findViewById(R.id.account_unbind_phone_text);
        assertEquals(View.VISIBLE, offer.getVisibility());
        // The text colour must differ from the focus highlight colour; otherwise the row would be
        // unreadable while focused.
        assertNotEquals(a.getColor(R.color.screen_focus), offer.getCurrentTextColor());
    }

    /** An album of the artist clicked while the list refreshes, before it is laid out again, is skipped. */
    @Test
    public void artistDetailSkipsAClickWhileItsListRefreshes() {
        Activity host = host();
        ArtistDetailActivity2.start(host, "ar1");
        ArtistDetailActivity2 a = started(host, ArtistDetailActivity2.class);
        RecyclerView albums = a.findViewById(R.id.title_list_view);
        StartSupport.await("the albums", () -> albums.getChildCount() > 0);
        // notifyDataSetChanged marks the list for a new layout. The click below lands before that
        // layout pass, while the row's position is invalid.
        albums.getAdapter().notifyDataSetChanged();
        albums.getChildAt(0).performClick();
        // Nothing may be started: getNextStartedActivity returns null when no Intent was recorded.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A member with no coupons yet opens my coupons, takes an activity's coupons and comes back: three coupon types, the coupons listed. */
    @Test
    public void myCouponsShowTheirThreeTypesAgainAfterTakingCoupons() throws Exception {
        // a first member's visit takes the device's welcome coupon, so the next member has none
        StartSupport.signIn("CouponsFirst");
        Activity host = host();
        new BaseCommon(host).openActivity(MyCouponActivity.class);
        // The first member's visit only has to reach three coupon types; the screen itself is not
        // kept.
        RecyclerView firstTypes = started(host, MyCouponActivity.class).findViewById(R.id.rv_coupon_type);
        StartSupport.await("the first member's coupon types", () -> count(firstTypes) == 3);
        // The second member signs in on the same host, after the welcome coupon was taken by the
        // first.
        StartSupport.signIn("CouponsLater");
        new BaseCommon(host).openActivity(MyCouponActivity.class);
        // The Intent is taken by hand so the controller can be kept and the screen's lifecycle
        // driven later.
        Intent open = shadowOf(host).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<MyCouponActivity> mine =
                Robolectric.buildActivity(MyCouponActivity.class, open).setup();
        RecyclerView types = mine.get().findViewById(R.id.rv_coupon_type);
        StartSupport.await("the coupon types", () -> count(types) == 3);
        // pause and stop mimic leaving my coupons for the coupon activity without destroying it.
        mine.pause().stop();

        new BaseCommon(host).openGetCouponActivity("act1");
        GetCouponActivity get = started(host, GetCouponActivity.class);
        TextView button = get.findViewById(R.id.tv_get_coupon);
        StartSupport.await("the get button", () -> button.isShown() && get.getString(R.string.get_coupon).contentEquals(button.getText()));
        button.performClick();
        StartSupport.await("the coupons taken", () -> get.getString(R.string.get_coupon_succeed).contentEquals(button.getText()));

        // restart and resume mimic coming back. The same RecyclerViews are read again, so the type
        // count is checked on the instance seen before leaving.
        mine.restart().resume();
        RecyclerView coupons = mine.get().findViewById(R.id.rv_coupon);
        StartSupport.await("my coupons", () -> count(coupons) >= 2);
        // The types list must still have three entries after the coupons list refreshed on return.
        assertEquals(3, count(types));
    }

    /** BACK on the tag list while its tags are still loading closes it. */
    @Test
    public void backOnTheTagListBeforeItsTagsLoadClosesIt() {
        Activity host = host();
        new BaseCommon(host).openTagListActivity("102");
        Intent open = shadowOf(host).getNextStartedActivity();
        // Built only through create(), so the screen is not yet started or resumed when back is
        // pressed, as when its tags have not loaded.
        TagListActivity a = Robolectric.buildActivity(TagListActivity.class, open).create().get();
        a.onBackPressed();
        // isFinishing shows onBackPressed asked the screen to close.
        assertTrue(a.isFinishing());
    }

    /** The radio player on an audio album shows the playing item's own picture on its disk. */
    @Test
    public void radioPlayShowsThePlayingItemsPictureOnTheDisk() {
        Activity host = host();
        // Opens the radio player on album "al10" of section "s5", with the album section type.
        new BaseCommon(host).openRadioPlayActivity("s5", SectType.type_album, "al10", 0, 0, false);
        RadioPlayActivity a = started(host, RadioPlayActivity.class);
        DiskView disk = a.findViewById(R.id.disk_view);
        StartSupport.await("the picture on the disk", () -> disk.getImageUrl() != null);
        // The disk's picture must be the playing item's own image; the message shows the actual
        // address when this fails.
        assertTrue(disk.getImageUrl(), disk.getImageUrl().endsWith("/img/res/r1001.png"));
    }
}
