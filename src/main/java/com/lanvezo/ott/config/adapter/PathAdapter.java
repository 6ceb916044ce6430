/*
 * Resolves the directories the app uses for configuration, data, upgrade, image, boot and loading
 * files, and seeds the configuration directory from bundled assets. The constructor first picks a
 * root with getDefRootPath. It prefers a bestv folder on the SD card that already holds
 * cus_config, and otherwise uses the app's private files directory. It then builds every other
 * path by appending a fixed suffix to that root, copying asset files into the config directory on
 * the way. FeatureVersionCheck decides whether those files are refreshed and when the version mark
 * is saved. getInstance hands out one lazily built shared instance whose getters return the
 * resulting paths.
 */
package com.lanvezo.ott.config.adapter;

import android.text.TextUtils;

import com.lanvezo.ott.authen.env.OttContext;
import com.lanvezo.ott.utils.FeatureVersionCheck;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.StorageUtils;
import com.lanvezo.ott.utils.uiutils;

import java.io.File;

public class PathAdapter implements IPathAdapter {


    public static final String KEY_DEF_ROOT_PATH = "BESTV_DEF_ROOT_PATH";
    public static final String BESTV_CONF_PATH = "BESTV_CONF_PATH";
    public static final String BESTV_UPGRADE_PATH = "BESTV_UPGRADE_PATH";
    public static final String BESTV_IMAGE_PATH = "BESTV_IMAGE_PATH";
    public static final String BESTV_DATA_PATH = "BESTV_DATA_PATH";
    public static final String BESTV_POWE_ON_PATH = "BESTV_POWE_ON_PATH";
    public static final String BESTV_LOADING_PATH = "BESTV_LOADING_PATH";

    /**
     * Suffixes appended to the root; with a root of /mnt/sdcard/bestv the data path becomes
     * /mnt/sdcard/bestv/rs_data/bestv.
     */
    public static final String DEF_CONFIG_PATH = "/cus_config";
    public static final String DEF_UPGRADE_PATH = "/upgrade";
    public static final String DEF_IMAGE_PATH = "/image";
    public static final String DEF_DATA_PATH = "/rs_data/bestv";
    public static final String DEF_POWERON_PATH = "/rs_data/bootanimation";
    public static final String DEF_LOADING_PATH = "/rs_data/poweron";
    /**
     * Names of the asset files the constructor copies into the config directory.
     */
    public static final String BESTVAUTH_PROPERTIES = "bestvauth.properties";
    public static final String USER_PROPERTIES = "user.properties";
    public static final String SYS_PROPERTIES = "sys.properties";
    public static final String OEM_PROPERTIES = "oem.properties";
    public static final String DEFAULT_CONFIG_PROPERTIES = "defaultConfig.properties";
    public static final String BESTV_CONFIG_PROPERTIES = "bestvConfig.properties";
    public static final String APP_FORWARD_CONFIG_JSON = "AppForwardConfig.json";
    public static final String DEF_ERROR_CODE_MAPPING_JSON = "DefErrorCodeMapping.json";
    public static final String DEFAULT_TERMINAL_DATA_JSON = "DefaultTerminalData.json";
    public static final String DEF_CITY = "DefaultCity.txt";
    public static final String TAG = "SysEnvAdapter";


    /**
     * Root chosen by getDefRootPath; if it stays empty, every derived path is just its suffix, for
     * example /cus_config.
     */
    public String mDefRootPath = "";

    public String mConfigPath = "";
    public String mUpgradePath = "";
    public String mImagePath = "";
    public String mDataPath = "";
    public String mPowerOnPath = "";
    public String mLoadingPath = "";



    public static PathAdapter mInstance;

    /**
     * Builds the instance on the first call, which runs all the path resolution and asset copying
     * in the constructor, and returns the same object afterwards.
     */
    public static PathAdapter getInstance() {
        if (mInstance == null) {
            mInstance = new PathAdapter();
        }
        return mInstance;
    }

    public PathAdapter() {
        try {
            // Kept inside try so the finally block still builds the paths, from an empty root, if
            // resolution throws.
            mDefRootPath = getDefRootPath();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // The version mark is stored only after every copy below has succeeded, so a copy
            // that threw part way is retried on a later start.
            boolean updated = FeatureVersionCheck.getInstance().versionUpdated(OttContext.getInstance().getContext(), "LastVersion");

            // Set when any copy in the block below throws; the copies after the failing one in
            // that block are then skipped.
            boolean copyFailed = false;
            // The fields still hold their empty initial values here, so this branch and each later
            // default branch run on every construction.
            if (mConfigPath == null || mConfigPath.isEmpty()) {
                mConfigPath = mDefRootPath + DEF_CONFIG_PATH;
                try {
                    File confPath = new File(mConfigPath);
                    if (!confPath.exists()) {
                        confPath.mkdirs();
                    }

                    // The auth files are forced only after a version change, and only when the
                    // force_update_auth.tmp marker is bundled in assets.
                    boolean forceUpdateAuth = !updated ? false :
                            uiutils.isAssetsFileExist(OttContext.getInstance().getContext(), "force_update_auth.tmp");

                    uiutils.CopyAssetsToFiles(OttContext.getInstance().getContext(), mConfigPath, BESTVAUTH_PROPERTIES, forceUpdateAuth);
                    // user.properties is copied only under that forced refresh; otherwise this
                    // constructor leaves it untouched.
                    if (forceUpdateAuth) {
                        uiutils.CopyAssetsToFiles(OttContext.getInstance().getContext(), mConfigPath, USER_PROPERTIES, forceUpdateAuth);
                    }

                    // These files receive the version-change result as their last argument, unlike
                    // bestvauth.properties, which receives the marker-based flag.
                    uiutils.CopyAssetsToFiles(OttContext.getInstance().getContext(), mConfigPath, SYS_PROPERTIES, updated);
                    uiutils.CopyAssetsToFiles(OttContext.getInstance().getContext(), mConfigPath, OEM_PROPERTIES, updated);
                    uiutils.CopyAssetsToFiles(OttContext.getInstance().getContext(), mConfigPath, BESTV_CONFIG_PROPERTIES, updated);
                    uiutils.CopyAssetsToFiles(OttContext.getInstance().getContext(), mConfigPath, APP_FORWARD_CONFIG_JSON, updated);
                    uiutils.CopyAssetsToFiles(OttContext.getInstance().getContext(), mConfigPath, DEF_ERROR_CODE_MAPPING_JSON, updated);
                    uiutils.CopyAssetsToFiles(OttContext.getInstance().getContext(), mConfigPath, DEFAULT_TERMINAL_DATA_JSON, updated);
                    uiutils.CopyAssetsToFiles(OttContext.getInstance().getContext(), mConfigPath, DEF_CITY, updated);

                } catch (Throwable t) {
                    t.printStackTrace();
                    copyFailed = true;
                }
            }

            // Runs outside the try, so it is attempted even after an earlier copy failed. An
            // exception from it is not caught in this constructor and leaves it before the version
            // is recorded.
            uiutils.CopyAssetsToFiles(OttContext.getInstance().getContext(), mConfigPath, DEFAULT_CONFIG_PROPERTIES, updated);

            if (updated && !copyFailed) {
                FeatureVersionCheck.getInstance().updateVersion(OttContext.getInstance().getContext(), "LastVersion");
            }

            if (mDataPath == null || mDataPath.isEmpty()) {
                mDataPath = mDefRootPath + DEF_DATA_PATH;
            }

            if (mUpgradePath == null || mUpgradePath.isEmpty()) {
                mUpgradePath = mDefRootPath + DEF_UPGRADE_PATH;
            }

            if (mImagePath == null || mImagePath.isEmpty()) {
                mImagePath = mDefRootPath + DEF_IMAGE_PATH;
            }

            if (mPowerOnPath == null || mPowerOnPath.isEmpty()) {
                mPowerOnPath = mDefRootPath + DEF_POWERON_PATH;
            }

            if (mLoadingPath == null || mLoadingPath.isEmpty()) {
                mLoadingPath = mDefRootPath + DEF_LOADING_PATH;
            }
        }

        // Reached only if the finally block completed without throwing.
        LogUtils.debug(TAG, "config path : "+ mConfigPath + "data path : "+ mDataPath);
    }

    /**
     * Returns <sd>/bestv when <sd>/bestv/cus_config is an existing directory, e.g.
     * /mnt/sdcard/bestv for a card at /mnt/sdcard, and otherwise the app's files directory. The
     * constructor appends /cus_config to this, so an SD root points the config path at that same
     * checked folder.
     */
    public static String getDefRootPath() {
        String rootPath = "";
        String sdCardBestv = "";

        try {
            String bestvConfigPath = "";
            if (!TextUtils.isEmpty(bestvConfigPath)) {
                rootPath = bestvConfigPath;
            } else {
                String sdCardPath = StorageUtils.getSDCardDirectory();

                if (!TextUtils.isEmpty(sdCardPath)){
                    sdCardBestv = sdCardPath + "/bestv";
                    try {
                        File cus_confpath = new File(sdCardBestv + DEF_CONFIG_PATH);
                        if (cus_confpath.exists() && cus_confpath.isDirectory()) {
                            rootPath = sdCardBestv;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        // If the directory check throws, the SD folder is returned at once,
                        // unchecked and without the files-directory fallback.
                        return sdCardBestv;
                    }
                }
            }

            // Fall back to the app's private files directory
            if (TextUtils.isEmpty(rootPath)) {
                rootPath = OttContext.getInstance().getContext().getFilesDir().getAbsolutePath();
            }

        } catch (Throwable t) {
            // Any other failure, such as in the context lookup, returns rootPath as it was at that
            // point, which may be empty.
            t.printStackTrace();
        }

        return rootPath;
    }


    /**
     * Each getter returns its public field as last assigned; the constructor sets them once and
     * nothing here recomputes them.
     */
    @Override
    public String getConfigPath() {
        return mConfigPath;
    }

    @Override
    public String getDataPath() {
        return mDataPath;
    }

    @Override
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    public String getLoadingPath() {
        return mLoadingPath;
    }

    @Override
    public String getPowerOnPath() {
        return mPowerOnPath;
    }

    @Override
    public String getUpgradePath() {
        return mUpgradePath;
    }
}
