/*
 * Holds an item, node code, project name, store and int version code in private fields that only
 * setters write; each value is stored as given, and an unset versionCode stays 0.
 */
package com.dr.iptv.msg.req.apk;

public class ApkVersionRequest {

    private String item;
    private String nodeCode;
    private String projectName;
    private String store;
    private int versionCode;

    public void setItem(String item) {
        this.item = item;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
