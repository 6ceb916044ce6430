package com.lanvezo.ott.auth.callback;

import com.lanvezo.ott.beans.BesTVResult;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its auth result callback. */
public interface BesTVAuthCallBack {
    void onResult(BesTVResult result);
}
