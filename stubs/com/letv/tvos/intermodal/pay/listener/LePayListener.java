package com.letv.tvos.intermodal.pay.listener;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): pay callback. */
public interface LePayListener {
    void onLePaySuccess();

    void onLePayFailure(int code, String errMsg);
}
