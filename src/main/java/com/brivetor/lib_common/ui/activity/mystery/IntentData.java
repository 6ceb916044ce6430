/*
 * Holds shared string keys naming screens and actions, plus one mutable static flag. Keys built
 * from getSimpleName always equal the referenced class's simple name, so renaming one of those
 * classes changes the key's value. The remaining keys are fixed literals.
 */
package com.brivetor.lib_common.ui.activity.mystery;

import com.brivetor.lib_common.ui.activity.AllSchemeActivity;
import com.brivetor.lib_common.ui.activity.CDKEYActivity;
import com.brivetor.lib_common.ui.activity.GetCouponActivity;
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.MyCouponActivity;
import com.brivetor.lib_common.ui.activity.TagListActivity;
import com.brivetor.lib_common.ui.activity.TagListPlayActivity;
import com.brivetor.lib_common.ui.collect.CollectActivity;

public class IntentData {

    public static final String TO_BUY = "to_buy";
    public static final String ORDER_HISTORY_ACTIVITY = "OrderHistoryActivity";
    /**
     * Computed at class initialisation, so it is not a compile-time constant and cannot serve as a
     * switch case label, unlike the literal keys below.
     */
    public static final String TAG_LIST_ACTIVITY = TagListActivity.class.getSimpleName();
    public static final String CDKEY_ACTIVITY = CDKEYActivity.class.getSimpleName();
    public static final String TAG_LIST_PLAY_ACTIVITY = TagListPlayActivity.class.getSimpleName();
    public static final String MY_COUPON_ACTIVITY = MyCouponActivity.class.getSimpleName();
    public static final String ALL_SCHEME_ACTIVITY = AllSchemeActivity.class.getSimpleName();
    public static final String GET_COUPON_ACTIVITY = GetCouponActivity.class.getSimpleName();

    /**
     * One flag shared by every caller in the process; this class only sets it to false at load and
     * never resets it.
     */
    public static boolean isBackmain = false;

    public static final String HISTORY_ACTIVITY = HistoryActivity2.class.getSimpleName();
    public static final String COLLECT_ACTIVITY = CollectActivity.class.getSimpleName();


    /**
     * Plain literal, so unlike the getSimpleName keys it is a compile-time constant.
     */
    public static final String activity_name = "Activity";

    public static final String famous_activity_name = "FamousActivity";
    public static final String albumDetail_activity_name = "AlbumDetailActivity";
    public static final String artist_activity_name = "ArtistActivity";
    public static final String search_activity_name = "SearchActivity";
    public static final String opera_activity_name = "OperaListActivity";
    public static final String theme_activity_name = "theme";
    public static final String video_activity_name = "VideoActivity";
    public static final String login_activity_name = "LoginActivity";
    public static final String buy_activity_name = "BuyActivity";
    public static final String GET_MEMBER = "getMember";
}
