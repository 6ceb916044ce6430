/*
 * Gets a single latitude/longitude fix from the platform LocationManager and hands it to a
 * LocationCallback. getCurrentLocation checks permission and picks the GPS or network provider. It
 * then returns a last-known fix if that fix is under two minutes old. Otherwise it registers a
 * listener that reports the first live fix and then unregisters. The listener is kept in a field
 * so cancel can remove it, and each new live request replaces the one stored there.
 */
package com.brivetor.lib_common.utils.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * 安卓原生定位工具类
 */
public class NativeLocationHelper {
    /**
     * 定位结果回调
     */
    public interface LocationCallback {
        /**
         * provider is the name of the provider that was requested, not one read back from the
         * Location.
         */
        void onLocationReceived(double latitude, double longitude, String provider);
        void onError(String errorMsg);
    }

    /**
     * Taken from the context once in the constructor and used for every lookup and registration.
     */
    private final LocationManager locationManager;
    private final Context context;
    /**
     * Holds only the most recent live-request listener; each requestSingleUpdate overwrites it.
     */
    private LocationListener locationListener;

    public NativeLocationHelper(Context context) {
        this.context = context;
        // 获取系统定位服务
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 获取当前位置（使用网络定位或GPS定位）
     * @param useGps 是否使用GPS（false则使用网络定位）
     * @param callback 定位结果回调
     */
    public void getCurrentLocation(boolean useGps, LocationCallback callback) {
        // 1. 检查权限
        if (!checkPermission()) {
            if (callback != null) {
                callback.onError("缺少定位权限，请先动态申请 ACCESS_FINE_LOCATION 或 ACCESS_COARSE_LOCATION");
            }
            return;
        }

        // 2. 确定定位提供者
        String locationProvider = useGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;

        // 3. 使用GPS时检查GPS是否开启
        if (!locationManager.isProviderEnabled(locationProvider) && useGps) {
            if (callback != null) {
                callback.onError("GPS 未开启，请下拉状态栏打开定位开关");
            }
            return;
        }

        // 4. 尝试获取最后已知位置
        Location lastLocation = null;
        // A SecurityException here leaves lastLocation null, so the call falls through to a live
        // request.
        try {
            lastLocation = locationManager.getLastKnownLocation(locationProvider);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // 5. 若有缓存位置且不太旧（2分钟内），直接返回
        if (lastLocation != null) {
            // Age in milliseconds from the fix's own timestamp. For example, a fix taken 90 s ago
            // gives 90000, which is under the 120000 limit, so it is returned at once. One taken 3
            // minutes ago gives 180000 and triggers a live request.
            long timeDiff = System.currentTimeMillis() - lastLocation.getTime();
            if (timeDiff < 2 * 60 * 1000) { // 2分钟
                if (callback != null) {
                    callback.onLocationReceived(lastLocation.getLatitude(), lastLocation.getLongitude(), locationProvider);
                }
                return;
            }
        }

        // 6. 请求实时位置更新
        requestSingleUpdate(locationProvider, callback);
    }

    /**
     * 取消尚未收到定位结果的请求（如页面销毁时）
     */
    public void cancel() {
        // Removes only the most recent listener and does nothing when no live request was ever
        // started.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * 检查定位权限
     */
    private boolean checkPermission() {
        int fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Either fine or coarse permission is enough to proceed.
        return fineLocation == PackageManager.PERMISSION_GRANTED
                || coarseLocation == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求单次定位更新
     */
    private void requestSingleUpdate(String locationProvider, final LocationCallback callback) {
        // Captured so the callback reports the provider that was requested.
        final String finalProvider = locationProvider;
        // The listener stays registered until the first fix arrives, then unregisters itself, or
        // until cancel is called.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                // 定位成功
                if (callback != null) {
                    callback.onLocationReceived(location.getLatitude(), location.getLongitude(), finalProvider);
                }
                // 移除监听，避免重复回调
                locationManager.removeUpdates(this);
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {}
            @Override
            public void onProviderDisabled(@NonNull String provider) {}
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}
        };

        // 请求定位（最小时间间隔0ms，最小距离0m，获取一次后移除监听）
        try {
            // Zero minimum time and distance ask for updates as soon as the provider has them; the
            // listener removes itself on the first fix.
            locationManager.requestLocationUpdates(
                    locationProvider,
                    0,
                    0,
                    locationListener
            );
        } catch (SecurityException e) {
            // When registration throws, the caller gets onError instead of a fix.
            e.printStackTrace();
            if (callback != null) {
                callback.onError("安全异常：无法访问位置");
            }
        }
    }
}
