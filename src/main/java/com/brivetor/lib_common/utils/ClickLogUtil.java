/*
 * Maps page names and small integer codes to two-digit string codes through a lazily created
 * singleton. getInstan builds the instance on first call, and its constructor fills three static
 * maps. getOne translates an activity name, while getTwo and getThree translate integers. A key
 * outside a map gives null rather than a code.
 */
package com.brivetor.lib_common.utils;

import java.util.HashMap;
import java.util.Map;

public class ClickLogUtil {
    public static String HomeActivity = "HomeActivity";
    public static String OperaListActivity = "OperaListActivity";
    public static String HistoryActivity = "HistoryActivity";
    public static String FameActivity = "FameActivity";
    public static String FamousActivity = "FamousActivity";
    public static String VideoActivity = "VideoActivity";
    public static String HelperActivity = "HelperActivity";

    public static String homeBatch = "homeBatch";

    /**
     * These int constants 0 to 4 are exactly the keys held by mThreeMap, so getThree returns "00"
     * to "04" for them.
     */
    public static final int other = 0;
    public static final int layrecs = 1;
    public static final int dayrecs = 2;
    public static final int pagerec = 3;
    public static final int smallVideo = 4;

    private static Map<String, String> mOneMap;
    private static Map<Integer, String> mTwoMap;
    private static Map<Integer, String> mThreeMap;

    private static ClickLogUtil onClickLogUtil;

    private ClickLogUtil() {
        initOneMap();
        initTwoMap();
        initThreeMap();
    }

    /**
     * The instance is created on the first call and reused afterwards; the maps are private and
     * read only by instance methods, so they are always filled before any lookup.
     */
    public static ClickLogUtil getInstan() {
        if (onClickLogUtil == null) {
            onClickLogUtil = new ClickLogUtil();
        }
        return onClickLogUtil;
    }

    private void initOneMap() {
        // The null check keeps an existing map from being rebuilt if the constructor runs again.
        if (mOneMap == null) {
            mOneMap = new HashMap<>();
            // HelperActivity and homeBatch have no entry here, so getOne returns null for them.
            mOneMap.put(HomeActivity, "01");
            mOneMap.put(OperaListActivity, "02");
            mOneMap.put(HistoryActivity, "03");
            mOneMap.put(FameActivity, "04");
            mOneMap.put(FamousActivity, "05");
            mOneMap.put(VideoActivity, "06");
        }
    }


    private void initTwoMap() {
        if (mTwoMap == null) {
            mTwoMap = new HashMap<>();
            mTwoMap.put(0, "00");
            mTwoMap.put(1, "01");
            mTwoMap.put(2, "02");
            mTwoMap.put(3, "03");
            mTwoMap.put(4, "04");
            mTwoMap.put(5, "05");
            mTwoMap.put(6, "06");
            mTwoMap.put(7, "07");
        }

    }


    private void initThreeMap() {
        if (mThreeMap == null) {
            mThreeMap = new HashMap<>();
            mThreeMap.put(0, "00");
            mThreeMap.put(1, "01");
            mThreeMap.put(2, "02");
            mThreeMap.put(3, "03");
            mThreeMap.put(4, "04");
        }
    }

    public String getOne(String key) {
        // A null key also returns null, since HashMap accepts null lookups.
        return mOneMap.get(key);
    }

    public String getTwo(Integer key) {
        // Keys 0 to 7 give "00" to "07"; 8, a negative number or a null key gives null.
        return mTwoMap.get(key);
    }

    public String getThree(int key) {
        // The int is boxed for the lookup; 5 or more, or any negative value, gives null.
        return mThreeMap.get(key);
    }
}
