/*
 * Collects device identity values (MAC, SN, GD SN, terminal type, firmware and OS versions,
 * product model) once, when the lazily created shared instance is constructed, and serves them
 * from fields through the ISysEnvAdapter getters. The constructor resolves the config directory,
 * then initSysEnv reads sys.properties and calls the init methods in dependency order. Each init
 * method prefers the BSPSystem hardware layer in full-system mode, then a JVM system property when
 * AuthSdk.useBesTVEnv is set, then configured or platform defaults. Only getBIPAddress and
 * getOSVersion_ex query their sources on every call.
 */
package com.lanvezo.ott.config.adapter;

import android.os.Build;
import android.text.TextUtils;

import com.lanvezo.ott.auth.AuthSdk;
import com.lanvezo.ott.authen.env.OttContext;
import com.lanvezo.ott.config.DefaultConfig;
import com.lanvezo.ott.hal.BSPSystem;
import com.lanvezo.ott.utils.ConfigUtils;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.NetworkUtils;
import com.lanvezo.ott.utils.StringUtils;

import java.util.Properties;

public class SysEnvAdapter implements ISysEnvAdapter {
	public static final String TAG="SysEnvAdapter";
	public static final String SYS_DEF_CONFIG_FILE = "sys.properties";
	public static final String SYS_BUILD_CONFIG_FILE = "build.properties";
	public static SysEnvAdapter mInstance = null;
	public String mConfigPath ="";

	public static final String KEY_SN = "BESTV_OEM_SN";
	public static final String KEY_SN_PREFIX = "BESTV_OEM_SN_PREFIX";

	public static final String KEY_GD_SN = "BESTV_GD_SN";
	
	public static final String KEY_TERMINAL_TYPE="BESTV_TERMINAL_TYPE";
	public static final String KEY_MAC="BESTV_MAC";
	public static final String KEY_FIRMWARE_VERSION="BESTV_FIRMWARE_VERSION";
	public static final String KEY_OEM_NAME="BESTV_OEM_NAME";
	public static final String KEY_BUILD_ID="id";

	public String mSN="";
	public String mProductModel="";
	public String mGdSN="";
	public String mTerminalType="";
	public String mMac="";
	public String mFirmwareVersion="";
	public String mOEMName="";
	public String mStbID="";
	public String mOSVersion="";
	
	/**
	 * Creates the instance on first call; later calls return the same object, so environment
	 * values are computed once unless mInstance is reassigned.
	 */
	public static SysEnvAdapter getInstance() {
		if(mInstance == null) {
			mInstance = new SysEnvAdapter();
		} 
		return mInstance;
	}
	
	/**
	 * mConfigPath must be set before initSysEnv, since the sys.properties path is built from it.
	 * Field initializers for the inside SN prefix and terminal type run before this body, so their
	 * defaults are in place even though they are declared at the end of the class.
	 */
	public SysEnvAdapter(){
		mConfigPath=PathAdapterBuilder.getPathAdapter().getConfigPath();
		
	    initSysEnv();
	}
	
	/**
	 * Reloads build.properties on every call and returns its id entry; this is separate from the
	 * cached mOSVersion.
	 */
	public String getOSVersion_ex() {
		return ConfigUtils.getConfigProp(mConfigPath+ 
				"/"+SYS_BUILD_CONFIG_FILE)
				.getProperty(KEY_BUILD_ID);
	}
	
	
	/**
	 * Any failure reading sys.properties is logged and leaves the configured values null, so each
	 * init method falls back to its other sources.
	 */
	public void initSysEnv() {
		Properties properties = null;
		String defConfOEMSN=null;
		String defConfGDSN=null;
		String defConfMAC=null;
		String defConfFirmwareVersion=null;
		
		try {
			String configPath = mConfigPath+ "/" + SYS_DEF_CONFIG_FILE;
			properties = ConfigUtils.getConfigProp(configPath);
            defConfOEMSN= properties.getProperty(KEY_SN);
			defConfGDSN=properties.getProperty(KEY_GD_SN);
			defConfFirmwareVersion=properties.getProperty(KEY_FIRMWARE_VERSION);
			defConfMAC=properties.getProperty(KEY_MAC);
            // getProperty's default covers only a missing key; an empty value is replaced at the
            // check below.
            mDefInsideSNPrefix = properties.getProperty(KEY_SN_PREFIX, DEF_INSIDE_SN_PREFIX);
            // Replaces the DEF_INSIDE_TER_TYPE default with the configured value, which is null
            // when the key is absent, letting initTerminalType derive the type from the SN.
            mDefInsideTerType = properties.getProperty(KEY_TERMINAL_TYPE);
			LogUtils.debug(TAG, "defConfSN is " + defConfOEMSN+ ", defConfTerType is "
                    + mDefInsideTerType+ ", defInsideSNPrefix is "+ mDefInsideSNPrefix);
		} catch (Throwable e) {
			LogUtils.debug(TAG, "fail to read sys.properties, because of " 
					+ e.toString());
		}
		
		try {
	        if (TextUtils.isEmpty(mDefInsideSNPrefix)) {
	            mDefInsideSNPrefix = DEF_INSIDE_SN_PREFIX;
	        }
			// Order matters: the MAC is resolved first because initSN appends it to the prefix
			// when no SN is found, and the SN then feeds the terminal type and STB ID.
			mMac=initMac(defConfMAC);
			mSN = initSN(defConfOEMSN, mMac);
			mGdSN=initGdSN(defConfGDSN);
			mProductModel=initProductModel();
			mTerminalType=initTerminalType(mSN,mDefInsideTerType);
			mFirmwareVersion=initFirmwareVersion(defConfFirmwareVersion);
			mOEMName=initOEMName();
			mStbID=initStbID(mSN,mMac);
			mOSVersion=initOSVersion();
		} catch (Throwable e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Returns the first non-empty MAC from the sources below, normalised by stripping colons and
	 * upper-casing, e.g. aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF.
	 */
	public String initMac(String defConfMAC) {
        String macAdr = "";
        try {
            // The fallbacks sit in finally so they run both when the hardware call throws and when
            // it returns nothing.
            if (isFullSys()) {
                macAdr = StringUtils
                        .safeString(BSPSystem.getInstance(null, null).getMac());
            }
        } catch (Throwable e) {
            LogUtils.debug(TAG, "fail to getMac for BSPSystem, because of "
                            + e.toString());
        } finally {
            // Fallback order: system property, ethernet, wifi, configured value
            if (TextUtils.isEmpty(macAdr)&&AuthSdk.useBesTVEnv){
                macAdr = System.getProperty(KEY_MAC);
            }
            if (StringUtils.isNull(macAdr)) {
                macAdr = NetworkUtils.getEthMacAddress();
            }

            if (StringUtils.isNull(macAdr)) {
                macAdr = NetworkUtils.getWifiMacAddress(OttContext.getInstance()
                        .getContext());
            }

            if (StringUtils.isNull(macAdr)) {
                macAdr = defConfMAC;
            }

            LogUtils.debug(TAG, "before format : mac is " + macAdr);

            if (StringUtils.isNotNull(macAdr)) {
                macAdr = macAdr.replaceAll(":", "").toUpperCase();
            }
        }
		LogUtils.debug(TAG, "mac is " + macAdr);
		return macAdr;
	}

	@Override
	public String getStbID() {
		return this.mStbID;
	}
	
	/**
	 * The STB ID is the SN passed in; the MAC argument does not affect the result.
	 */
	public String initStbID(String sn,String mac) {
		return sn;
	}
	
	@Override
	public String getTerminalType() {
		return this.mTerminalType;
	}

	/**
	 * Precedence is BSPSystem, then the system property, then the configured type; only when the
	 * configured type is also empty is a type built from the SN.
	 */
	public String initTerminalType(String sn,String defConfTerType) {
        String terminalType = "";
        try {
            if (isFullSys()) {
                terminalType = StringUtils
                        .safeString(BSPSystem.getInstance(null, null)
                                .getTerminalType());
            }
        } catch (Throwable e) {
            LogUtils.debug(TAG,
                    "fail to getTerminalType from BSPSystem, because of "
                            + e.toString());
        } finally {
            if (TextUtils.isEmpty(terminalType) && AuthSdk.useBesTVEnv) {
                terminalType = System.getProperty(KEY_TERMINAL_TYPE);
            }

            if (TextUtils.isEmpty(terminalType)) {
                // Derive the type from the SN prefix when none is configured
                if (TextUtils.isEmpty(defConfTerType)) {
                    // Uses the first four SN characters, so SN ABCD1234 yields ABCD_BESTVINSIDE;
                    // an SN of four characters or fewer leaves the type empty or null.
                    if (!TextUtils.isEmpty(sn) && sn.length() > 4) {
                        defConfTerType = sn.substring(0, 4) + "_BESTVINSIDE";
                    }
                }
                terminalType = defConfTerType;
            }
        }

        LogUtils.debug(TAG, "terminal_type is " + terminalType);
        return terminalType;
	}
	
	@Override
	public String getConfigSwitch() {
		// Always reports the switch as on.
		return "1";
	}

	@Override
	public String getProductModel() {
		return mProductModel;
	}

	@Override
	public String getGdSN() {
		return mGdSN;
	}
	
	/**
	 * A hardware or system-property GD SN overrides the configured one; if none is available the
	 * result is an empty string rather than null.
	 */
	private String initGdSN(String defConfGDSN) {
        String gdSN = "";
        try {
            if (isFullSys()) {
                gdSN = StringUtils.safeString(
                        BSPSystem.getInstance(null, null)
                        .getGdSnNum());
            }
        } catch (Throwable e) {
            LogUtils.debug(TAG,
                    "fail to getSN from BSPSystem, because of "
                            + e.toString());
        } finally {
            if (TextUtils.isEmpty(gdSN) && AuthSdk.useBesTVEnv) {
                gdSN = System.getProperty(KEY_GD_SN);
            }

            if (!TextUtils.isEmpty(gdSN)) {
                defConfGDSN = gdSN;
            }

            if (TextUtils.isEmpty(defConfGDSN)) {
                defConfGDSN = "";
            }
        }
        LogUtils.debug(TAG, "gd_sn is " + defConfGDSN);
		return defConfGDSN;
	}

	@Override
	public String getMac() {
		return mMac;
	}

	@Override
	public String getFirmwareVersion() {
		return mFirmwareVersion;
	}
	
	/**
	 * A configured version wins; otherwise the host package's version name from OttContext is
	 * used.
	 */
	public String initFirmwareVersion(String defConfFirmwareVersion) {
		String firmwareVersion="";
		if(TextUtils.isEmpty(defConfFirmwareVersion)){
			firmwareVersion=OttContext.getInstance().getPackageVerName();
		}else{
			firmwareVersion=defConfFirmwareVersion;
		}
		
		LogUtils.debug(TAG, "firmware_version is " + firmwareVersion);
		return firmwareVersion;
	}

	@Override
	public String getOEMName() {
		return mOEMName;
	}
	
	/**
	 * Always empty, so mOEMName stays empty.
	 */
	public String initOEMName() {
		return "";
	}

    public boolean isFullSys() {
        return DefaultConfig.getInstance().isFullSysMode();
    }

    public boolean isInside() {
        return DefaultConfig.getInstance().isInsideLiteMode();
    }
	
	@Override
	public String getOSVersion() {
		return mOSVersion;
	}
	
	/**
	 * Falls back to Build.ID when neither the hardware layer nor the system property supplies a
	 * value.
	 */
	public String initOSVersion(){
		String os_version_str = "";
        try {
            if (isFullSys()) {
                os_version_str = StringUtils
                        .safeString(BSPSystem.getInstance(null, null)
                                .getFirmwareVersion());
            }
        } catch (Throwable e) {
            LogUtils.debug(TAG,
                    "fail to getFirmwareVersion from BSPSystem, because of "
                            + e.toString());
        } finally {
            if (TextUtils.isEmpty(os_version_str) && AuthSdk.useBesTVEnv) {
                os_version_str = System
                        .getProperty(KEY_FIRMWARE_VERSION);
            }

            if (TextUtils.isEmpty(os_version_str)) {
                os_version_str = Build.ID;
            }
        }

        LogUtils.debug(TAG, "os_version is " + os_version_str);
		return os_version_str;
	}

	@Override
	public String getSN() {
		return mSN;
	}

	/**
	 * userId receives the resolved MAC. A hardware or system-property SN overrides the configured
	 * one; if both are empty the SN is the inside prefix plus the MAC, e.g. AC01FF with
	 * AABBCCDDEEFF gives AC01FFAABBCCDDEEFF.
	 */
	public String initSN(String defConfSN, String userId) {
        String sn = "";
        try {
            if (isFullSys()) {
                sn = StringUtils.safeString(BSPSystem
                        .getInstance(null, null)
                        .getSnNum());
            }
        } catch (Throwable e) {
            LogUtils.debug(TAG,
                    "fail to getSN from BSPSystem, because of "
                            + e.toString());
        } finally {
            if (TextUtils.isEmpty(sn) && AuthSdk.useBesTVEnv) {
                sn = System.getProperty(KEY_SN);
            }

            if (!TextUtils.isEmpty(sn)) {
                defConfSN = sn;
            }

            if (TextUtils.isEmpty(defConfSN)) {
                defConfSN = getInsideSNPrefix() + userId;
            }
        }

        LogUtils.debug(TAG, "sn is " + defConfSN);
		return defConfSN;
	}

	/**
	 * Taken from the Android build model with no hardware or config override.
	 */
	public String initProductModel() {
		return Build.MODEL;
	}

	@Override
	public String getCpCode() {
		return null;
	}

	@Override
	public String getIPAddress() {
		return "";
	}

	@Override
	public String getBIPAddress() {
        // Unlike the other values this is not cached or gated on full-system mode; it queries
        // BSPSystem on each call and returns an empty string when the call throws.
        String bSysIpAddress = "";
        try {
            bSysIpAddress = StringUtils.safeString(BSPSystem.getInstance(
                    null, null).getBPlaneIpAddr(
                    OttContext.getInstance().getContext()));
        } catch (Throwable e) {
            LogUtils.debug(TAG,
                    "fail to getBIPAddress for BSPSystem, because of "
                            + e.toString());
        } 

        return bSysIpAddress;
	}
	
	/**
	 * After initSysEnv this holds the sys.properties prefix, or the default prefix when the key
	 * was missing, empty or unreadable.
	 */
	public String getInsideSNPrefix(){
	    return this.mDefInsideSNPrefix;
	}
	
	/**
	 * Instance rather than static finals; their initializers still run before the constructor
	 * body, so initSysEnv can rely on them.
	 */
	public final String DEF_INSIDE_SN_PREFIX = "AC01FF";
	public final String DEF_INSIDE_TER_TYPE = "AC01FF_BESTVINSIDE";
	public String mDefInsideSNPrefix = DEF_INSIDE_SN_PREFIX;
	public String mDefInsideTerType = DEF_INSIDE_TER_TYPE;
	
}
