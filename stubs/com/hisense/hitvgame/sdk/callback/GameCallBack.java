package com.hisense.hitvgame.sdk.callback;

import android.os.Bundle;

/* Stand-in for the Hisense HiTVGame pay/login SDK (not available): login/pay callback. */
public interface GameCallBack {
    void onSuccess(Bundle bundle);

    void onFailure(String msg, int code);
}
