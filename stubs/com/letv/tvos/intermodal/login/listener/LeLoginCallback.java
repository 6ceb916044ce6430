package com.letv.tvos.intermodal.login.listener;

import com.letv.tvos.intermodal.login.model.UserInfo;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): login callback. */
public interface LeLoginCallback {
    void onLeLoginSuccess(UserInfo userInfo);

    void onLeLoginFailure(int code, String errMsg);
}
