package com.hisense.hitvgame.sdk.callback;

/* Stand-in for the Hisense HiTVGame pay/login SDK (not available): pay state callback. */
public interface GamePayCallBack {
    void onSuccess(String result, int code);

    void onFailure(String result, int code);

    void onQRScan(String result, int code);

    void onNoResulte(String result, int code);
}
