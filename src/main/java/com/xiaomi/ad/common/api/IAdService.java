/*
 * Defines a Binder IPC contract of six calls, each taking one string, four of which return a
 * string, with the usual Stub and Proxy split. A service subclasses Stub and implements the
 * methods. Stub.onTransact checks the interface token, reads the argument and dispatches by
 * transaction code, then writes a no-exception header and any result to the reply. A client wraps
 * a received IBinder with asInterface, which returns the local object in the same process or a
 * Proxy otherwise. Proxy writes the token and argument and calls transact synchronously, falling
 * back to a shared default implementation when the remote does not handle the code.
 */
package com.xiaomi.ad.common.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdService extends IInterface {
  String getAd(String requestBody) throws RemoteException;

  String getSplashConfig(String requestBody) throws RemoteException;

  void syncRequestAd(String requestBody) throws RemoteException;

  void trackMessage(String trackData) throws RemoteException;

  String getOfflineAd(String requestBody) throws RemoteException;

  void diagnosisTrack(String requestBody) throws RemoteException;

  abstract class Stub extends Binder implements IAdService {
    private static final String DESCRIPTOR = "com.xiaomi.ad.common.api.IAdService";
    /**
     * These codes are the wire contract between Proxy and onTransact. Both sides must agree, so
     * renumbering a method breaks callers built against the old numbers.
     */
    static final int TRANSACTION_diagnosisTrack = 6;
    static final int TRANSACTION_getAd = 1;
    static final int TRANSACTION_getOfflineAd = 5;
    static final int TRANSACTION_getSplashConfig = 2;
    static final int TRANSACTION_syncRequestAd = 3;
    static final int TRANSACTION_trackMessage = 4;

    public Stub() {
      // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds it and
      // in-process callers skip marshalling.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder. The instanceof check keeps a local interface of another type
     * registered under the same descriptor from being cast.
     */
    public static IAdService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin != null && iin instanceof IAdService) {
        return (IAdService) iin;
      }
      return new Proxy(obj);
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        // Lets the framework ask the binder for its descriptor; it is answered without
        // enforceInterface.
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_getAd:
          // enforceInterface throws SecurityException if the caller's token differs from
          // DESCRIPTOR. The reads here must follow the Proxy's write order: token first, then the
          // single string.
          data.enforceInterface(DESCRIPTOR);
          String _result = getAd(data.readString());
          // The no-exception header is written before the result because Proxy calls readException
          // before readString.
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        case TRANSACTION_getSplashConfig:
          data.enforceInterface(DESCRIPTOR);
          String _result2 = getSplashConfig(data.readString());
          reply.writeNoException();
          reply.writeString(_result2);
          return true;
        case TRANSACTION_syncRequestAd:
          data.enforceInterface(DESCRIPTOR);
          syncRequestAd(data.readString());
          reply.writeNoException();
          return true;
        case TRANSACTION_trackMessage:
          data.enforceInterface(DESCRIPTOR);
          trackMessage(data.readString());
          reply.writeNoException();
          return true;
        case TRANSACTION_getOfflineAd:
          data.enforceInterface(DESCRIPTOR);
          String _result3 = getOfflineAd(data.readString());
          reply.writeNoException();
          reply.writeString(_result3);
          return true;
        case TRANSACTION_diagnosisTrack:
          data.enforceInterface(DESCRIPTOR);
          diagnosisTrack(data.readString());
          reply.writeNoException();
          return true;
        // Unknown codes go to Binder's default handling.
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IAdService {
      /**
       * Static, so one default implementation is shared by every Proxy. It is set only through
       * Stub.setDefaultImpl.
       */
      public static IAdService sDefaultImpl;
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      public String getAd(String requestBody) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          // Write order, token then argument, must mirror the reads in onTransact.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(requestBody);
          // Flags 0 makes a blocking call that waits for the reply. The default implementation is
          // used only when transact returns false, meaning the remote did not handle the code.
          // With no default set, execution falls through and reads the reply as usual.
          if (!mRemote.transact(TRANSACTION_getAd, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().getAd(requestBody);
          }
          // Rethrows an exception the service reported, before the result is read.
          _reply.readException();
          return _reply.readString();
        } finally {
          // Both parcels came from Parcel.obtain's pool and are returned in finally, including
          // when transact or readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      public String getSplashConfig(String requestBody) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(requestBody);
          if (!mRemote.transact(TRANSACTION_getSplashConfig, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().getSplashConfig(requestBody);
          }
          _reply.readException();
          return _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * Void calls still wait for the reply so that readException can surface errors reported by
       * the service.
       */
      public void syncRequestAd(String requestBody) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(requestBody);
          if (!mRemote.transact(TRANSACTION_syncRequestAd, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().syncRequestAd(requestBody);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void trackMessage(String trackData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(trackData);
          if (!mRemote.transact(TRANSACTION_trackMessage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().trackMessage(trackData);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public String getOfflineAd(String requestBody) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(requestBody);
          if (!mRemote.transact(TRANSACTION_getOfflineAd, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().getOfflineAd(requestBody);
          }
          _reply.readException();
          return _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void diagnosisTrack(String requestBody) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(requestBody);
          if (!mRemote.transact(TRANSACTION_diagnosisTrack, _data, _reply, 0)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().diagnosisTrack(requestBody);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    public static IAdService getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    /**
     * Only the first non-null implementation is accepted. Later calls and null arguments return
     * false and leave the existing one in place.
     */
    public static boolean setDefaultImpl(IAdService impl) {
      if (Proxy.sDefaultImpl == null && impl != null) {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
  }

  /**
   * No-op implementation: every getter and asBinder return null, and the void calls do nothing.
   * Passing it to setDefaultImpl makes unhandled transactions yield null results.
   */
  class Default implements IAdService {
    public IBinder asBinder() {
      return null;
    }

    public String getAd(String requestBody) {
      return null;
    }

    public String getSplashConfig(String requestBody) {
      return null;
    }

    public void syncRequestAd(String requestBody) {}

    public void trackMessage(String trackData) {}

    public String getOfflineAd(String requestBody) {
      return null;
    }

    public void diagnosisTrack(String requestBody) {}
  }
}
