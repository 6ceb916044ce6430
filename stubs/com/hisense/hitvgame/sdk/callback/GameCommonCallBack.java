package com.hisense.hitvgame.sdk.callback;

/* Stand-in for the Hisense HiTVGame pay/login SDK (not available): result callback. */
public interface GameCommonCallBack {
    void onSuccess(String result, int code);

    void onFailure(String result, int code);
}
