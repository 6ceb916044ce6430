package com.hisense.hitvgame.sdk.callback;

import com.hisense.hitvganme.sdk.net.entrustbean.EntrustResponse;

/* Stand-in for the Hisense HiTVGame pay/login SDK (not available): auto-renewal query callback. */
public interface GameQueryEntrustCallBack {
    void onSuccess(EntrustResponse response);

    void onFailure(String msg);
}
