package com.letv.tvos.intermodal.paid.listener;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): paid state listener. */
public interface LePaidListener {
}
