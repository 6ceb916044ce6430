/*
 * One APK version entry: apkDes, apkPath, an int versionCode, versionName and the mustUpdate flag.
 * All five can be read, but mustUpdate is the only one code here can change, through
 * setMustUpdate.
 */
package com.dr.iptv.msg.vo;

public class ApkVersionVo {

    private String apkDes;
    private String apkPath;
    private int versionCode;
    private String versionName;
    private boolean mustUpdate;

    public String getApkDes() {
        return apkDes;
    }

    public String getApkPath() {
        return apkPath;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }
}
