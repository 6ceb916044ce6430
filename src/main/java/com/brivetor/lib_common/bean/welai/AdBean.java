/*
 * Top-level ad reply holding a status int and one AdspacesBean with the ad lists, which stay 0 and
 * null until set.
 */
package com.brivetor.lib_common.bean.welai;

public class AdBean {

    private AdspacesBean adspaces;
    private int status;

    public AdspacesBean getAdspaces() {
        return adspaces;
    }

    public int getStatus() {
        return status;
    }

    public void setAdspaces(AdspacesBean adspaces) {
        this.adspaces = adspaces;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
