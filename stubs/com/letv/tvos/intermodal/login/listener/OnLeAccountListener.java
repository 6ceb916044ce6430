package com.letv.tvos.intermodal.login.listener;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): account change listener. */
public interface OnLeAccountListener {
}
