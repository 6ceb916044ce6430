package com.brivetor.lib_member;

import android.content.Context;

import com.brivetor.lib_common.constant.ConstantCommon;

/**
 * Member and pay settings shared by the member web pages and the pay helpers. The hosts and page
 * URLs are set by the app (cons.Host, App); init is called by AppCommon once the user id is known.
 */
public class PayConfig {

    /** Permission that senders and receivers of the pay/login broadcasts hold. */
    public static String BROADCAST_PERMISSION_DISC = "com.prisazo.permissions.PAY_BROADCAST";

    public static String Host_ubp;
    public static String Host_rop;
    /** Member login page. */
    public static String Login_url;
    /** Cashier page. */
    public static String Pay_url;
    public static String salesId;
    public static String uuid;

    /** Shows the test channel picker on the member screen. */
    public static boolean CHANNEL_DEBUG = false;
    public static boolean Pay_debug = false;
    public static Long XIAOMI_APP_ID;
    /** Period of the member login check, in ms. */
    public static long checkLoginTime = 5 * 60 * 1000;

    private static String userId;
    private static String projectItem;
    private static int payType;
    private static boolean openProcess = true;

    public static void init(Context context, String userId, String projectItem) {
        PayConfig.userId = userId;
        PayConfig.projectItem = projectItem;
        PayConfig.uuid = ConstantCommon.UUID;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getProjectItem() {
        return projectItem;
    }

    public static String getSalesId() {
        return salesId;
    }

    public static int getPayType() {
        return payType;
    }

    public static void setPayType(int payType) {
        PayConfig.payType = payType;
    }

    /** Whether the member web pages run in their own process (WebviewActivity) or in the app's. */
    public static boolean getOpenProcess() {
        return openProcess;
    }

    public static void setOpenProcess(boolean openProcess) {
        PayConfig.openProcess = openProcess;
    }
}
