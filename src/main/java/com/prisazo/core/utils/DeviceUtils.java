package com.prisazo.core.utils;

/**
 * Device kinds the app tells apart (AppConstants holds the current one).
 */
public class DeviceUtils {

    public enum DeviceType {
        PHONE, PAD, TABLET, TV
    }
}
