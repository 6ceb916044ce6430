package com.letv.tvos.intermodal.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): the binder callback of the QR-code pay calls. */
public interface ResponseCallback extends IInterface {

    abstract class Stub extends Binder implements ResponseCallback {
        private static final String DESCRIPTOR = "com.letv.tvos.intermodal.listener.ResponseCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
