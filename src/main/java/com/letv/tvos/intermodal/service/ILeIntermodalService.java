/*
 * Defines the binder contract between the SDK and an intermodal service, covering setup, account
 * and login queries, paid and VIP status, and several payment and subscription calls. Proxy is the
 * client side: each method obtains two parcels, writes the interface token and then its arguments
 * in a fixed order, sends them under a fixed transaction code from 1 to 16, checks the reply for a
 * remote exception, reads any return value and recycles both parcels. The receiving side must use
 * the same descriptor, codes and argument order, so changing any of them on one side alone breaks
 * the call.
 */
package com.letv.tvos.intermodal.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.letv.tvos.intermodal.listener.ILePayCallback;
import com.letv.tvos.intermodal.listener.ResponseCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.model.CommonTransferParam;
import com.letv.tvos.intermodal.model.SubscribeTransferParam;

public interface ILeIntermodalService extends IInterface {
    /**
     * The proxy puts these eleven values on the wire by position as five strings, four ints and
     * two strings, under code 12.
     */
    void autoRenewal(String pkg, String goodsId, String goodsName, String goodsPrice, String cycleUnitNumber, int cyclePeriod, int cycleUnit, int isFirst, int quantity, String orderNumber, String extra) throws RemoteException;

    void checkLoginStatus(String pkg) throws RemoteException;

    boolean checkSystemAccountStatus() throws RemoteException;

    /**
     * Returns nothing; the proxy reads only the exception header from the reply.
     */
    void getLePaidStatus(String pkg) throws RemoteException;

    void getLeVipStatus(String pkg) throws RemoteException;

    /**
     * Returns null when the reply's presence flag is zero.
     */
    UserInfo getUserInfo(String pkg) throws RemoteException;

    void init(String appKey, String appPrivateKey, String packageName, String apiVersion) throws RemoteException;

    boolean isLogin(String client) throws RemoteException;

    void login(String pkg) throws RemoteException;

    void obtainLePaidStatus(String pkg, String cycleUnitNumber) throws RemoteException;

    void pay(String pkg, String goodsId, String goodsName, String goodsPrice, String orderNumber, int quantity, String extra) throws RemoteException;

    void payQRCode(CommonTransferParam transferParam, ResponseCallback responseCallback) throws RemoteException;

    void payV2(boolean parentalPermission, String transferParam, ILePayCallback callback) throws RemoteException;

    void setDebug(boolean isDebug) throws RemoteException;

    void subscribe(boolean parentalPermission, String transferParam, ILePayCallback callback) throws RemoteException;

    void subscribeQRCode(SubscribeTransferParam transferParam, ResponseCallback responseCallback) throws RemoteException;

    /**
     * Groups the wire constants with Proxy; extending Binder lets a concrete subclass act as the
     * receiving end.
     */
    abstract class Stub extends Binder implements ILeIntermodalService {
        /**
         * Zero serves three roles on the wire: the transact flags (a normal two-way call that
         * waits for the reply), the int for a false boolean, and the marker for an absent
         * Parcelable.
         */
        public static final int DEFAULT_FLAGS = 0;
        /**
         * Written first in every request; the receiver compares it before reading arguments, so it
         * must match exactly on both ends.
         */
        private static final String DESCRIPTOR = "com.letv.tvos.intermodal.service.ILeIntermodalService";

        /**
         * Client-side wrapper around a remote binder, with no state besides that binder.
         */
        public static final class Proxy implements ILeIntermodalService {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void setDebug(boolean isDebug) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Booleans go over as an int, 1 for true and 0 for false, so the receiver has
                    // to read an int and treat nonzero as true.
                    data.writeInt(isDebug ? 1 : Stub.DEFAULT_FLAGS);
                    // With zero flags the call blocks until the remote returns, which is what lets
                    // readException see an exception recorded over there and rethrow it here.
                    boolean _status = this.mRemote.transact(1, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when a
                    // RemoteException is thrown; every method below ends the same way.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void init(String appKey, String appPrivateKey, String packageName, String apiVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(appKey);
                    data.writeString(appPrivateKey);
                    data.writeString(packageName);
                    data.writeString(apiVersion);
                    boolean _status = this.mRemote.transact(2, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean checkSystemAccountStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean _status = this.mRemote.transact(3, _data, _reply, Stub.DEFAULT_FLAGS);
                    _reply.readException();
                    // After the exception header the remote answers with an int, and any nonzero
                    // value counts as true: a reply int of 1 yields true, 0 yields false.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void checkLoginStatus(String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pkg);
                    boolean _status = this.mRemote.transact(4, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isLogin(String client) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(client);
                    boolean _status = this.mRemote.transact(5, _data, _reply, Stub.DEFAULT_FLAGS);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final UserInfo getUserInfo(String pkg) throws RemoteException {
                UserInfo _result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pkg);
                    boolean _status = this.mRemote.transact(6, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                    // A nonzero flag means a UserInfo follows and CREATOR reads it from the
                    // current reply position; a zero flag means the remote sent no object.
                    if (reply.readInt() != 0) {
                        _result = UserInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void login(String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pkg);
                    boolean _status = this.mRemote.transact(7, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void pay(String pkg, String goodsId, String goodsName, String goodsPrice, String isSupportMonthPay, int quantity, String orderUnionNumber) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeString(goodsId);
                    data.writeString(goodsName);
                    data.writeString(goodsPrice);
                    data.writeString(isSupportMonthPay);
                    data.writeInt(quantity);
                    data.writeString(orderUnionNumber);
                    boolean _status = this.mRemote.transact(8, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void getLeVipStatus(String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pkg);
                    boolean _status = this.mRemote.transact(9, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void getLePaidStatus(String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pkg);
                    boolean _status = this.mRemote.transact(10, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void obtainLePaidStatus(String pkg, String orderUnionNumber) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeString(orderUnionNumber);
                    boolean _status = this.mRemote.transact(11, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void autoRenewal(String pkg, String goodsId, String goodsName, String goodsPrice, String amount, int quantity, int isSupportMonthPay, int cyclePeriod, int cycleUnit, String orderUnionNumber, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeString(goodsId);
                    data.writeString(goodsName);
                    data.writeString(goodsPrice);
                    data.writeString(amount);
                    data.writeInt(quantity);
                    data.writeInt(isSupportMonthPay);
                    data.writeInt(cyclePeriod);
                    data.writeInt(cycleUnit);
                    data.writeString(orderUnionNumber);
                    data.writeString(extra);
                    boolean _status = this.mRemote.transact(12, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void payQRCode(CommonTransferParam transferParam, ResponseCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading int tells the receiver whether a CommonTransferParam follows: 1
                    // and then its seven fields from writeToParcel, or 0 with nothing after it, so
                    // a null argument still gives a well-formed parcel.
                    if (transferParam != null) {
                        data.writeInt(1);
                        transferParam.writeToParcel(data, Stub.DEFAULT_FLAGS);
                    } else {
                        data.writeInt(Stub.DEFAULT_FLAGS);
                    }
                    // The callback travels as a binder reference rather than by value, letting the
                    // remote call back into this process later; a null callback goes as a null
                    // binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(13, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void subscribeQRCode(SubscribeTransferParam transferParam, ResponseCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (transferParam != null) {
                        data.writeInt(1);
                        transferParam.writeToParcel(data, Stub.DEFAULT_FLAGS);
                    } else {
                        data.writeInt(Stub.DEFAULT_FLAGS);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(14, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void payV2(boolean parentalPermission, String transferParam, ILePayCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(parentalPermission ? 1 : Stub.DEFAULT_FLAGS);
                    data.writeString(transferParam);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(15, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void subscribe(boolean parentalPermission, String transferParam, ILePayCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(parentalPermission ? 1 : Stub.DEFAULT_FLAGS);
                    data.writeString(transferParam);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = this.mRemote.transact(16, data, reply, Stub.DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
