package com.letv.tvos.intermodal.login.listener;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): login check callback. */
public interface LeCheckLoginCallback {
}
