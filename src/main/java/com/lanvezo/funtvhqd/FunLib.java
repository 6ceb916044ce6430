/*
 * Asks a content provider, addressed by a fixed content URI, for a user uid. Callers get the one
 * lazily created instance through getInstance. getUID checks its inputs and wraps the user JSON in
 * a Bundle under the user-data key. It then invokes the provider's getUid method through
 * ContentResolver.call and reads the uid back from the returned Bundle.
 */
package com.lanvezo.funtvhqd;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class FunLib {

    private static final String TAG = "FunLib";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FunLib mInstance;

    /**
     * Parsed on each getUID call as the target of ContentResolver.call; it names the same
     * authority as the constant below.
     */
    private static final String uri = "content://com.lanvezo.ott.contentprovider.HqdProvider";
    private static final String authorities = "com.lanvezo.ott.contentprovider.HqdProvider";

    private FunLib() {
    }

    public static FunLib getInstance() {
        // The outer check skips the lock once the instance exists; the inner check under the class
        // lock keeps two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (FunLib.class) {
                if (mInstance == null) {
                    mInstance = new FunLib();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取用户uid
     *
     * @param context      上下文
     * @param userJsonStr，json字符串格式，必传
     *                     {
     *                     "userID": "xxxx",
     *                     "区分字符": "xxx",
     *                     "其他description": "xxx"
     *                     }
     * @return 用户uid
     */
    public String getUID(Context context, String userJsonStr) {
        if (context == null) {
            Log.e(TAG, "getUID error : context is null");
            throw new IllegalStateException("context is null");
        }

        // TextUtils.isEmpty treats null and an empty string alike, so either one throws
        // IllegalStateException here rather than returning null.
        if (TextUtils.isEmpty(userJsonStr)) {
            Log.e(TAG, "getUID error : userJsonStr is empty");
            throw new IllegalStateException("userBean is null");
        }
        Log.d(TAG, "getUID : userJsonStr " + userJsonStr);

        Bundle userData = new Bundle();
        userData.putString(FunConstant.USER_DATA_KEY, userJsonStr);
        ContentResolver contentResolver = context.getContentResolver();
        Bundle uidBundle = contentResolver.call(Uri.parse(uri),
                FunConstant.METHOD_GET_UID, null, userData);
        // Stays null when the provider returns no Bundle or the Bundle lacks the uid key, and that
        // null is what the caller receives.
        String uid = null;
        if (uidBundle != null) {
            uid = uidBundle.getString(FunConstant.HQD_UID);
        }
        Log.d(TAG, "getUID : uid = " + uid);
        return uid;
    }

}
