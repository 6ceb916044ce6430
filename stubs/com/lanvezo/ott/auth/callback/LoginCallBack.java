package com.lanvezo.ott.auth.callback;

import com.lanvezo.ott.beans.BesTVResult;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its login callback. */
public interface LoginCallBack {
    void onResult(BesTVResult result);
}
