package com.prisazo.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.prisazo.core.AppConstants;

/**
 * Network utility class for checking network connectivity status
 * and getting network information
 */
public class NetworkUtils {

    // Private constructor to prevent instantiation
    private NetworkUtils() {}

    /**
     * Check if currently connected to a mobile network
     * @return true if connected to mobile network, false otherwise
     */
    public static boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppConstants.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as not mobile rather than as an error.
        if (cm == null) {
            return false;
        }

        // API 23+ implementation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }

            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities == null) {
                return false;
            }

            // A network carrying both cellular and Wi-Fi transports counts as not mobile.
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }

        // Older API implementation
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // Before API 23 the active network must be TYPE_MOBILE and also connected, so a network
        // that is still connecting returns false.
        return activeNetworkInfo != null
                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                && activeNetworkInfo.isConnected();
    }
}
