/*
 * Reports the device brand, the model, an OS label and a stable device id. Each value is computed
 * once and kept in a public static field, so later calls return that field. The cache check tests
 * for emptiness, so a field holding null or "" is computed again on the next call. The id is
 * derived from the platform ANDROID_ID read through GlobalContext.context, which must be set
 * before getDeviceId is first called.
 */
package com.lanvezo.ott.auth.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanvezo.ott.auth.global.GlobalContext;

import java.util.UUID;

public class DeviceUtil {

    
    /**
     * These caches are public and mutable; assigning null or "" to any of them forces its getter
     * to recompute the value.
     */
    public static String mDeviceBrand = null; // 厂商
    public static String mDeviceModel = null; // 设备类型
    public static String mDeviceOs = null; // 操作系统版本
    public static String mDeviceId = null;//设备id    
    
    
    
	public static String getDeviceBrand(){
		
        if(!TextUtils.isEmpty(mDeviceBrand)){
            return mDeviceBrand;
        }

        mDeviceBrand = Build.BRAND;

        return mDeviceBrand ;
    }

    public static String getDeviceId() {

        if (!TextUtils.isEmpty(mDeviceId)) {
            return mDeviceId;
        }
        
        try {
            String androidId = "";

            androidId = Settings.Secure.getString(
                    GlobalContext.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // A missing ANDROID_ID, or one equal to this listed constant, gets a random UUID
            // instead. That id lives only in memory, so it differs after each process restart.
            if (TextUtils.isEmpty(androidId)
                    || "9774d56d682e549c".equals(androidId)) {
                mDeviceId = UUID.randomUUID().toString();
            } else {
                // nameUUIDFromBytes builds an MD5-based UUID, so the same ANDROID_ID always maps
                // to the same device id.
                UUID deviceUuid = UUID
                        .nameUUIDFromBytes(androidId.getBytes("utf8"));
                mDeviceId = deviceUuid.toString();                
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mDeviceId = UUID.randomUUID().toString();
        }finally{
            // Running in finally uppercases the result of every path, including the exception
            // path, e.g. "3f2a…" becomes "3F2A…".
            mDeviceId = mDeviceId.toUpperCase();
        }
        
        return mDeviceId;
    }

    public static String getDeviceModel(){        
        if(!TextUtils.isEmpty(mDeviceModel)){
            return mDeviceModel;
        }

        mDeviceModel = Build.MODEL;

        return mDeviceModel ;
    } 
    public static String getOS(){
        if(!TextUtils.isEmpty(mDeviceOs)){
            return mDeviceOs;
        }

        // A release string of "9" yields "Android 9".
        mDeviceOs = "Android " + Build.VERSION.RELEASE ;

        return mDeviceOs;
    }
}
