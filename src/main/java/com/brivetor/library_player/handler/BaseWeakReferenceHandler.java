/*
 * Android Handler that holds its target only through a weak reference; isActive reports whether
 * that target still exists.
 */
package com.brivetor.library_player.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * @Description: Handler弱引用
 */


public class BaseWeakReferenceHandler<T> extends Handler {

    public WeakReference<T> wr;

    public BaseWeakReferenceHandler(T t){
        wr = new WeakReference<T>(t);
    }

    public boolean isActive() {
        return wr != null && wr.get() != null;
    }

}
