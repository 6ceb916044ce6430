/*
 * Defines a two-method binder callback that reports a payment outcome, success or failure, each
 * carrying one string result. Stub is the receiving side: it unpacks incoming transactions and
 * sends code 1 to callbackLeSuccess and code 2 to callbackLeFailure. Proxy is the sending side:
 * asInterface wraps a remote binder in it, and each call writes the interface token and the
 * string, then transacts with the matching code. Both sides must agree on DESCRIPTOR and on the
 * codes.
 */
package com.letv.tvos.intermodal.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILePayCallback extends IInterface {
    void callbackLeFailure(String transferResult) throws RemoteException;

    void callbackLeSuccess(String transferResult) throws RemoteException;

    abstract class Stub extends Binder implements ILePayCallback {
        private static final String DESCRIPTOR = "com.letv.tvos.intermodal.listener.ILePayCallback";

        public static final int TRANSACTION_callbackLeFailure = 2;

        public static final int TRANSACTION_callbackLeSuccess = 1;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
            // asInterface in the same process returns the object itself instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static ILePayCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local match skips parceling entirely; any other binder, such as one from another
            // process, is wrapped in a Proxy.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ILePayCallback) {
                return (ILePayCallback) iInterface;
            }
            return new Proxy(binder);
        }

        public static ILePayCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The fallback can be set only once: if one is already set this throws, and otherwise a
         * null argument returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(ILePayCallback defaultImpl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (defaultImpl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = defaultImpl;
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Both known codes check the token first with enforceInterface, which rejects a parcel
            // written for another interface, then read the single string the proxy wrote.
            if (code != 1) {
                if (code != 2) {
                    // interface descriptor query
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                callbackLeFailure(data.readString());
            } else {
                data.enforceInterface(DESCRIPTOR);
                callbackLeSuccess(data.readString());
            }
            // Writing the no-exception header lets the proxy's readException return normally after
            // either callback.
            reply.writeNoException();
            return true;
        }

        public static final class Proxy implements ILePayCallback {
            public static ILePayCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void callbackLeFailure(String transferResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(transferResult);
                    // A false result means the remote did not handle the code; only then, and only
                    // when a default was set, the call runs locally on that default instead of
                    // reading the reply.
                    boolean _status = this.mRemote.transact(2, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().callbackLeFailure(transferResult);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Both parcels go back to the pool whether the transaction succeeds or throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void callbackLeSuccess(String transferResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(transferResult);
                    boolean _status = this.mRemote.transact(1, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().callbackLeSuccess(transferResult);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
