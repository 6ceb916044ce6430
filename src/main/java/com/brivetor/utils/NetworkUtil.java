/*
 * Reports whether the connectivity service has an active network marked available, returning false
 * when the service or the active network is missing.
 */
package com.brivetor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	
	/**
	 * 
	 * @Title:  isNetworkAvailable
	 * @Description:  检测网络连接是否可用
	 * @param context
	 * @return boolean
	 */
	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        }

        return false;
    }

}
