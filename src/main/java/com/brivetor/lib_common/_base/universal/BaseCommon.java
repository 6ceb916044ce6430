package com.brivetor.lib_common._base.universal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.application.IActivityClass;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.constant.IntentExtras;
import com.brivetor.lib_common.constant.SectType;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Navigation helper of a screen: every open* method opens the screen its name says. The app's own
 * screens (home, video, splash, order history, network, EPG web) come from the activity registry
 * (AppCommon.getActivityClass()); the shared screens are named by class name.
 */
public class BaseCommon {
    private static final String TAG = "BaseCommon";

    private static final String ALBUM_DETAILS_ACTIVITY = "com.brivetor.lib_common.ui.activity.AlbumDetailsActivity";
    private static final String ARTIST_DETAIL_ACTIVITY = "com.brivetor.lib_common.ui.activity.ArtistDetailActivity2";
    private static final String OPERA_LIST_ACTIVITY = "com.brivetor.lib_common.ui.activity.OperaListActivity";
    private static final String TAG_LIST_ACTIVITY = "com.brivetor.lib_common.ui.activity.TagListActivity";
    private static final String TAG_LIST_PLAY_ACTIVITY = "com.brivetor.lib_common.ui.activity.TagListPlayActivity";
    private static final String ALL_SCHEME_ACTIVITY = "com.brivetor.lib_common.ui.activity.AllSchemeActivity";
    private static final String FAMOUS_ACTIVITY = "com.brivetor.lib_common.ui.activity.FamousActivity";
    private static final String GET_COUPON_ACTIVITY = "com.brivetor.lib_common.ui.activity.GetCouponActivity";
    private static final String RADIO_PLAY_ACTIVITY = "com.brivetor.lib_common.ui.activity.RadioPlayActivity";
    private static final String SEARCH_ACTIVITY = "com.brivetor.libsearch.act.SearchActivity";
    private static final String TEST_ENTER_ACTIVITY = "com.brivetor.lib_common.ui.TestEnterActivity";
    private static final String EPG_WEBVIEW_ACTIVITY = "com.brivetor.lib_common.ui.epg.EPGWebviewActivity";

    protected final Context context;

    public BaseCommon(Context context) {
        this.context = context;
    }

    private IActivityClass activityClass() {
        return AppCommon.getInstance().getActivityClass();
    }

    // ---------------------------------------------------------------- plain screens

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        openActivity(intent);
    }

    public void openActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "openActivity: " + e);
        }
    }

    /**
     * Opens a screen named by its class name; a class that is not in this build is logged and
     * skipped.
     */
    private void openActivity(String className, Bundle bundle) {
        try {
            openActivity(Class.forName(className), bundle);
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "no screen " + className);
        }
    }

    /**
     * Calls the static start(Context, String) of a screen named by its class name, which keeps
     * that screen's own bookkeeping (e.g. how many detail pages stay open).
     */
    private void startByName(String className, String value) {
        try {
            Class.forName(className).getMethod("start", Context.class, String.class).invoke(null, context, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "start " + className + ": " + e);
        }
    }

    public void openHomeActivity() {
        openHomeActivity(null);
    }

    /**
     * The home is one: an open home comes to the front (the screens above it close), else one
     * starts.
     */
    public void openHomeActivity(Bundle bundle) {
        Intent intent = new Intent(context, activityClass().homeActivityClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        openActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void openSearchActivity() {
        openActivity(SEARCH_ACTIVITY, null);
    }

    public void openFamousActivity() {
        openActivity(FAMOUS_ACTIVITY, null);
    }

    public void openOrderHistoryActivity() {
        openActivity(activityClass().OrderHistoryActivity(), null);
    }

    public void openNetWorkActivity(Activity activity) {
        Intent intent = new Intent(activity, activityClass().networkActivity());
        activity.startActivity(intent);
    }

    public void openTest() {
        openActivity(TEST_ENTER_ACTIVITY, null);
    }

    public void openOperaListActivity(String categoryCode) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CATEGORYCODE", categoryCode);
        openActivity(OPERA_LIST_ACTIVITY, bundle);
    }

    public void openTagListActivity(String tagId) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_Id", tagId);
        openActivity(TAG_LIST_ACTIVITY, bundle);
    }

    public void openTagListPlayActivity(String tagKey) {
        openTagListPlayActivity(tagKey, null);
    }

    public void openTagListPlayActivity(String tagKey, String artistName) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_key", tagKey);
        if (artistName != null) {
            bundle.putString("artist_name", artistName);
        }
        openActivity(TAG_LIST_PLAY_ACTIVITY, bundle);
    }

    public void openAllSchemeActivity(String pageId) {
        Bundle bundle = new Bundle();
        bundle.putString("page_id", pageId);
        openActivity(ALL_SCHEME_ACTIVITY, bundle);
    }

    public void openGetCouponActivity(String activityCode) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_code", activityCode);
        openActivity(GET_COUPON_ACTIVITY, bundle);
    }

    // ---------------------------------------------------------------- players

    public void openVideoActivity(String type, String value, int position, int progress, int circulation) {
        openVideoActivity(type, value, position, progress, circulation, null, null);
    }

    public void openVideoActivity(String type, String value, int position, int progress, int circulation, String sect) {
        openVideoActivity(type, value, position, progress, circulation, sect, null);
    }

    /**
     * @param from the report key of the place the play starts from
     */
    public void openVideoActivity(String type, String value, int position, int progress, int circulation, String sect, String from) {
        Intent intent = videoIntent(type, value, position, progress, circulation);
        if (sect != null) {
            intent.putExtra(IntentExtras.SECT, sect);
        }
        if (from != null) {
            intent.putExtra(IntentExtras.FROM, from);
        }
        openActivity(intent);
    }

    /**
     * Plays with the album list the caller shows, starting at albumPosition.
     */
    public void openVideoActivity(String type, String value, int position, int progress, int circulation,
                                  ArrayList<AlbumVo> albums, int albumPosition) {
        Intent intent = videoIntent(type, value, position, progress, circulation);
        intent.putParcelableArrayListExtra(IntentExtras.album, albums);
        intent.putExtra(IntentExtras.album_position, albumPosition);
        openActivity(intent);
    }

    public void openLiveStreamingAdActivity(String type, String value, String name) {
        Intent intent = videoIntent(type, value, 0, 0, 0);
        intent.putExtra(IntentExtras.LIVE_STREAMING_NAME, name);
        openActivity(intent);
    }

    private Intent videoIntent(String type, String value, int position, int progress, int circulation) {
        Intent intent = new Intent(context, activityClass().videoActivityClass());
        intent.putExtra(IntentExtras.type, type);
        intent.putExtra(IntentExtras.value, value);
        intent.putExtra(IntentExtras.position, position);
        intent.putExtra(IntentExtras.progress, progress);
        intent.putExtra(IntentExtras.circulation, circulation);
        return intent;
    }

    /**
     * Opens the radio player on the last played list.
     */
    public void openRadioPlayActivity() {
        openActivity(RADIO_PLAY_ACTIVITY, null);
    }

    /**
     * @param isDefaultPlay play the default list instead of the given one
     */
    public void openRadioPlayActivity(String sect, String type, String value, int position, int progress, boolean isDefaultPlay) {
        Bundle bundle = new Bundle();
        bundle.putString("sect", sect);
        bundle.putString(IntentExtras.type, type);
        bundle.putString(IntentExtras.value, value);
        bundle.putInt(IntentExtras.position, position);
        bundle.putInt(IntentExtras.progress, progress);
        bundle.putBoolean("isDefaultPlay", isDefaultPlay);
        openActivity(RADIO_PLAY_ACTIVITY, bundle);
    }

    // ---------------------------------------------------------------- buying

    /**
     * Opens the member pay page.
     *
     * @param type    the entry type of the pay page
     * @param resCode the content the purchase is for, or null
     */
    public void openBuy(int type, String resCode) {
        openBuy(type, resCode, false);
    }

    /**
     * @param needLogin log in first (the pay page follows the login); when already logged in this
     *                  is the same as openBuy(type, resCode)
     */
    public void openBuy(int type, String resCode, boolean needLogin) {
        if (needLogin) {
            MemberDelegate.open2LoginWeb(context, resCode, type);
        } else {
            MemberDelegate.open2BuyWeb(context, type, resCode);
        }
    }

    /**
     * Opens the pay page on one product.
     */
    public void openBuyVip(int type, String productCode) {
        MemberDelegate.open2BuyWeb(context, type, null, productCode);
    }

    public void openPayActivity(int type, String resCode) {
        MemberDelegate.open2BuyWeb(context, type, resCode);
    }

    /**
     * Opens the pay page on one product with a coupon.
     */
    public void openPayActivity(int type, String productCode, String couponId) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("productCode", productCode);
            if (!TextUtils.isEmpty(couponId)) {
                extra.put("couponId", couponId);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "openPayActivity: " + e);
        }
        MemberDelegate.open2BuyWeb(context, type, null, extra.toString());
    }

    // ---------------------------------------------------------------- elements

    public void openElementVo(ElementVo elementVo) {
        if (elementVo == null) {
            return;
        }
        setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
    }

    public void clickPopup(PopupVo popupVo) {
        if (popupVo == null) {
            return;
        }
        setSkip(popupVo.getEleType(), popupVo.getEleValue());
    }

    public void setSkip(String eleType, String eleValue) {
        setSkip(eleType, eleValue, 1);
    }

    public void setSkip(String eleType, String eleValue, int resType) {
        setSkip(eleType, eleValue, resType, 0);
    }

    /**
     * Opens what an element (a tile, a popup, a deep link) points at, by its type:
     * album -> album detail, res -> plays one resource, plist / vlist -> plays the list from
     * position, art -> artist detail, tag -> tag list, page -> the page's element grid,
     * link / act -> the web page (link "login" -> the login page), android -> the screen named by
     * the value ("order" -> the pay page).
     */
    public void setSkip(String eleType, String eleValue, int resType, int position) {
        LogUtils.i(TAG, "setSkip: eleType = " + eleType + ", eleValue = " + eleValue + ", resType = " + resType);
        if (TextUtils.isEmpty(eleType)) {
            return;
        }
        switch (eleType) {
            case "album":
                startByName(ALBUM_DETAILS_ACTIVITY, eleValue);
                break;
            case "res":
                openVideoActivity(SectType.type_res, eleValue, 0, 0, 0);
                break;
            case "plist":
            case "vlist":
                openVideoActivity(eleType, eleValue, position, 0, 0);
                break;
            case "art":
                startByName(ARTIST_DETAIL_ACTIVITY, eleValue);
                break;
            case "tag":
                openTagListActivity(eleValue);
                break;
            case "page":
                openAllSchemeActivity(eleValue);
                break;
            case "link":
            case "act":
                if ("login".equalsIgnoreCase(eleValue)) {
                    MemberDelegate.openLoginWeb(context, false);
                } else {
                    openWeb(eleValue);
                }
                break;
            case "android":
            case "Android":
                if ("order".equalsIgnoreCase(eleValue)) {
                    openBuy(2, null);
                } else {
                    openActivity(eleValue, null);
                }
                break;
            default:
                LogUtils.e(TAG, "setSkip: unknown eleType " + eleType);
                break;
        }
    }

    private void openWeb(String url) {
        try {
            Class.forName(EPG_WEBVIEW_ACTIVITY).getMethod("start", Context.class, String.class, boolean.class)
                    .invoke(null, context, url, true);
        } catch (Exception e) {
            LogUtils.e(TAG, "openWeb: " + e);
        }
    }

    // ---------------------------------------------------------------- other apps

    public static void openApp(Activity context, String packageName, String className, String bundleKey, String bundleValue,
                               String type, String vipType, String startApkJson, boolean code) {
        openApp(context, packageName, className, bundleKey, bundleValue, type, vipType, startApkJson, null, code);
    }

    /**
     * Opens an activity of another app by package and class name, with one extra.
     */
    public static void openApp(Activity context, String packageName, String className, String bundleKey, String bundleValue,
                               String type, String vipType, String startApkJson, String fastDoubleLock, boolean code) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent;
        if (TextUtils.isEmpty(className)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                LogUtils.e(TAG, "openApp: not installed " + packageName);
                return;
            }
        } else {
            intent = new Intent();
            intent.setClassName(packageName, className);
        }
        if (!TextUtils.isEmpty(bundleKey)) {
            intent.putExtra(bundleKey, bundleValue);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "openApp: " + e);
        }
    }
}
