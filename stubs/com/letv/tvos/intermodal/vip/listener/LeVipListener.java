package com.letv.tvos.intermodal.vip.listener;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): VIP state listener. */
public interface LeVipListener {
}
