package com.letv.tvos.intermodal.network;

import com.letv.tvos.intermodal.listener.ResponseCallback;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): the empty QR-code pay callback callers extend. */
public class ResponseCallbackAdapter extends ResponseCallback.Stub {
}
