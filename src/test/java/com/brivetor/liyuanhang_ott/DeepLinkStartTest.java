package com.brivetor.liyuanhang_ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.brivetor.lib_common.constant.IntentExtras;
import com.brivetor.lib_common.constant.SectType;
import com.brivetor.liyuanhang_ott.act.SplashActivity;
import com.brivetor.liyuanhang_ott.act.VideoActivity;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A start by deep link ("?action=..."): the splash skips the protocol and the home screen and
 * opens the screen the action names, as its code routes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    /**
     * The query is appended after the '?' as given, so callers write it in key=value&key=value
     * form; setClassName makes the intent explicit, so the address never has to resolve to an
     * activity.
     */
    private static Intent startWith(String query) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("liyuanhang://open?" + query))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // A null result means the splash started nothing within the wait, which fails the next
        // assertion with the query in its message.
        Intent next = StartSupport.waitForStarted(splash, 10_000);
        assertNotNull("nothing opened for " + query, next);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void videoActionPlaysTheGivenAlbumAndDefaultsItsType() {
        Intent typed = startWith("action=VideoActivity&type=res&value=r1001");
        assertEquals(VideoActivity.class.getName(), typed.getComponent().getClassName());
        assertEquals("res", typed.getStringExtra(IntentExtras.type));
        assertEquals("r1001", typed.getStringExtra(IntentExtras.value));

        // Without a type parameter the started intent still carries a type, SectType.type_album,
        // while value passes through unchanged.
        Intent untyped = startWith("action=VideoActivity&value=al1");
        assertEquals(VideoActivity.class.getName(), untyped.getComponent().getClassName());
        assertEquals(SectType.type_album, untyped.getStringExtra(IntentExtras.type));
        assertEquals("al1", untyped.getStringExtra(IntentExtras.value));
    }

    @Test
    public void screenActionsOpenTheirScreens() {
        assertEquals("com.brivetor.libsearch.act.SearchActivity",
                startWith("action=SearchActivity").getComponent().getClassName());

        Intent album = startWith("action=AlbumDetailActivity&value=al2");
        assertEquals("com.brivetor.lib_common.ui.activity.AlbumDetailsActivity", album.getComponent().getClassName());
        // Screens outside this module are checked by class-name strings and their own extra keys,
        // key_album_code here, rather than IntentExtras.
        assertEquals("al2", album.getStringExtra("key_album_code"));

        Intent tags = startWith("action=TagListActivity&value=t1");
        assertEquals("com.brivetor.lib_common.ui.activity.TagListActivity", tags.getComponent().getClassName());
        assertEquals("t1", tags.getStringExtra("tag_Id"));

        // the coupon screen gets the campaign whose coupons it claims
        Intent coupon = startWith("action=GetCouponActivity&value=act1");
        assertEquals("com.brivetor.lib_common.ui.activity.GetCouponActivity", coupon.getComponent().getClassName());
        assertEquals("act1", coupon.getStringExtra("activity_code"));

        // the order history is the one the activity registry names
        assertEquals("com.brivetor.lib_common.ui.member.OrderHistoryActivity",
                startWith("action=OrderHistoryActivity").getComponent().getClassName());
    }

    @Test
    public void genericActivityActionGoesThroughTheElementTypes() {
        // action=Activity routes by element type: an album opens its detail page
        Intent album = startWith("action=Activity&type=album&value=al3");
        assertEquals("com.brivetor.lib_common.ui.activity.AlbumDetailsActivity", album.getComponent().getClassName());
        assertEquals("al3", album.getStringExtra("key_album_code"));

        // a play list plays from the start
        Intent plist = startWith("action=Activity&type=plist&value=pl1");
        // A plist type keeps its own type and value in the VideoActivity extras instead of opening
        // a detail page as album does.
        assertEquals(VideoActivity.class.getName(), plist.getComponent().getClassName());
        assertEquals("plist", plist.getStringExtra(IntentExtras.type));
        assertEquals("pl1", plist.getStringExtra(IntentExtras.value));
    }

    @Test
    public void accessIdWithoutBackmainOpensItsElementAndGoesHomeAfter() {
        // the init page names album al2; backing out of its last page then opens home
        Intent album = startWith("accessId=al2");
        assertEquals("com.brivetor.lib_common.ui.activity.AlbumDetailsActivity", album.getComponent().getClassName());
        assertEquals("al2", album.getStringExtra("key_album_code"));
        // After the album opens the backmain preference must read true; the false default means a
        // missing key fails the check.
        assertTrue(SPHelper.getBoolean("backmain", false));
    }
}
