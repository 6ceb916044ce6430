/*
 * Reads typed values out of Properties loaded from a file path or a stream, writes Properties back
 * to a path, and checks the app's package name against a whitelist. Loading and reading fall back
 * to defaults or null instead of throwing: getBoolean builds on getIntFromString, and the
 * path-based loader delegates to the stream-based one.
 */
package com.lanvezo.ott.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.util.Properties;

public class ConfigUtils {

    public static final String TAG = "ConfigUtils";

    public static int getIntFromString(Properties prop, String key, int defaultValue, int radix) {
        // Starting from the default means a parse failure below simply returns it.
        int retValue = defaultValue;
        if (prop == null) {
            return retValue;
        }

        Object obj = prop.get(key);
        if (obj == null) {
            return defaultValue;
        }

        try {
            // Trims, then parses in the given radix: " ff " with radix 16 gives 255, while "abc"
            // with radix 10 is logged and the default is returned.
            retValue = Integer.parseInt(obj.toString().trim(), radix);
        } catch (Exception e) {
            LogUtils.error(TAG, "param is error :" + obj.toString());
        }

        return retValue;
    }

    public static boolean getBoolean(Properties prop, String key, boolean defaultValue) {
        // The default is encoded as 1 or 0, so any nonzero integer reads as true: "2" gives true,
        // and "true" fails to parse and yields the default.
        int value = (defaultValue ? 1 : 0);
        value = getIntFromString(prop, key, value, 10);
        if (value != 0) {
            return true;
        }
        return false;
    }

    public static Properties getConfigProp(String absoluteNameFile) {
        Properties prop = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(absoluteNameFile);
            // The result is null only when opening the file fails; a load error inside the stream
            // overload still returns a Properties object.
            prop = getConfigProp(fis);
        } catch (Throwable t) {
            LogUtils.error(TAG, "fail to load config, because of " + t.toString());
        } finally {
            // The stream is closed in finally, whether or not loading succeeded.
            FileUtils.close(fis);
        }

        return prop;
    }

    public static Properties getConfigProp(FileInputStream fis){
    	// Entries read before a load failure stay in the returned object, so it may be partial or
    	// empty.
    	Properties prop = new Properties();
        try {
            prop.load(fis);
        } catch (Throwable t) {
        	LogUtils.error(TAG, "fail to load config, because of " + t.toString());
        }
    	return prop;
    }

    public static void store(Properties prop, String absFilePath) {
        BufferedOutputStream bos = null;
        try {
            bos = FileUtils.getOutputStream(absFilePath);
            // Writes with no header comment; failures are only logged, so the caller cannot tell
            // whether the file was written.
            prop.store(bos, null);
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.error("store:errr", t.getLocalizedMessage());
        } finally {
            FileUtils.close(bos);
        }
    }

    public static String getString(Properties prop, String key, String defaultValue) {
        if (prop == null) {
            return defaultValue;
        }
        Object obj = prop.get(key);
        if (obj == null) {
            return defaultValue;
        }
        return obj.toString();
    }

    public static String BDDM_TV = "com.baidu.muses.bootwizard";
    public static String HXCM_TV = "com.huanxi.tv";
    public static String HDKJ_TV = "tv.homeschool.toc";
    public static String HDKJ_TV2 = "tv.homeschool.yiqixue";
    public static String XERS_TV = "com.androidclound.PlayControlSdk";
    public static String YSM_TV = "com.utv.android";
    public static String MXT_TV = "com.moretv.kids";
    public static String KONKA = "com.konka.apkhall.edu";

    /**
     * Returns null when the package lookup throws.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 盒子白名单
     */
    public static boolean isRightApp(Context context){
        // A null context passes the check.
        if (context == null) return true;

        String name = getPackageName(context);
        // A name passes when it contains com.brivetor.liyuanhang_ott; a null name fails.
        boolean bool = name != null && (
                name.contains("com.brivetor.liyuanhang_ott") || name.contains(("com.brivetor.liyuanhang_ott"))
        );

        if (!bool){
            System.out.println("getPackageName | " + name);
            return false;
        }

        return true;
    }

}
