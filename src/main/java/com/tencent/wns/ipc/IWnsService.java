/*
 * Defines a Binder contract for a remote service and both ends of it. Callers get an IWnsService
 * from asInterface, which returns the service object itself inside the same process and otherwise
 * wraps the binder in a proxy. The proxy packs each call into a Parcel and sends it under a
 * transaction code. On the service side, onTransact unpacks it and calls the stub's own
 * implementation of the same method. Both sides must write and read the interface token, the
 * arguments and the reply in the same order. Of the many declared codes, onTransact dispatches
 * only the eight that match interface methods, plus the interface query.
 */
package com.tencent.wns.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IWnsService extends IInterface {
    boolean ping() throws RemoteException;

    /**
     * Returns an int result from the service; inArgs and callback may each be null and arrive as
     * null on the service side.
     */
    int invoke(int type, Bundle inArgs, IRemoteCallback callback) throws RemoteException;

    int setClientInfo(Bundle clientInfo) throws RemoteException;

    void setExtraParams(String key, String value) throws RemoteException;

    int getServerState() throws RemoteException;

    /**
     * Returns a raw Map, which is rebuilt on the proxy side with readHashMap, so its keys and
     * values must be types a Parcel can write.
     */
    Map getConfig() throws RemoteException;

    void reportHttpDns(String host, String httpdns, boolean isV6) throws RemoteException;

    void resetSessions(boolean isForce) throws RemoteException;

    /**
     * Concrete services extend this and implement the interface methods; incoming transactions
     * reach those implementations through onTransact.
     */
    public abstract static class WnsServiceStub extends Binder implements IWnsService {
        /**
         * Written first by every proxy call and checked by enforceInterface in each handled case,
         * so both processes must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.tencent.wns.ipc.IWnsService";
        /**
         * These values are the transaction codes, but onTransact matches numeric literals, so
         * changing a constant here without changing its case there breaks dispatch for that call.
         */
        static final int TRANSACTION_ackPush = 21;
        static final int TRANSACTION_checkTimer = 16;
        static final int TRANSACTION_clearAccountList = 38;
        static final int TRANSACTION_getA2Ticket = 8;
        static final int TRANSACTION_getA2TicketList = 9;
        static final int TRANSACTION_getAccountInfo = 28;
        static final int TRANSACTION_getAccountList = 31;
        static final int TRANSACTION_getB2Ticket = 11;
        static final int TRANSACTION_getConfig = 13;
        static final int TRANSACTION_getDeviceInfoSync = 44;
        static final int TRANSACTION_getExtendWebKey = 51;
        static final int TRANSACTION_getLocalAccountList = 36;
        static final int TRANSACTION_getLocalIp = 42;
        static final int TRANSACTION_getLoginedAccounts = 10;
        static final int TRANSACTION_getOpenId = 27;
        static final int TRANSACTION_getReportSvr = 17;
        static final int TRANSACTION_getServerState = 12;
        static final int TRANSACTION_getServiceInfos = 20;
        static final int TRANSACTION_getStrictWKey = 53;
        static final int TRANSACTION_getSvrAddress = 47;
        static final int TRANSACTION_getThirdExpireIn = 33;
        static final int TRANSACTION_getUDID = 32;
        static final int TRANSACTION_getWKey = 25;
        static final int TRANSACTION_getWid = 46;
        static final int TRANSACTION_invoke = 2;
        static final int TRANSACTION_isNetV6 = 41;
        static final int TRANSACTION_ping = 1;
        static final int TRANSACTION_refreshExtendWebKey = 52;
        static final int TRANSACTION_refreshWKey = 26;
        static final int TRANSACTION_removeLocalAccountList = 37;
        static final int TRANSACTION_removeTimer = 15;
        static final int TRANSACTION_reportHttpDns = 35;
        static final int TRANSACTION_reportPush = 34;
        static final int TRANSACTION_resetSessions = 49;
        static final int TRANSACTION_setAccountInfo = 29;
        static final int TRANSACTION_setClientInfo = 3;
        static final int TRANSACTION_setCustomUid = 48;
        static final int TRANSACTION_setExtraParams = 6;
        static final int TRANSACTION_setExtraParamsMemKV = 7;
        static final int TRANSACTION_setFcmId = 23;
        static final int TRANSACTION_setGetuiId = 39;
        static final int TRANSACTION_setGexiangId = 40;
        static final int TRANSACTION_setGuestMode = 5;
        static final int TRANSACTION_setHonorToken = 50;
        static final int TRANSACTION_setHuaweiId = 19;
        static final int TRANSACTION_setJiguangId = 45;
        static final int TRANSACTION_setMeizuId = 30;
        static final int TRANSACTION_setOppoId = 22;
        static final int TRANSACTION_setPushState = 4;
        static final int TRANSACTION_setTimer = 14;
        static final int TRANSACTION_setVivoId = 24;
        static final int TRANSACTION_setXiaoMiId = 18;
        static final int TRANSACTION_setXinGeId = 43;

        private static class WnsServiceProxy implements IWnsService {
            /**
             * Remote binder that every call is sent through; it is also what asBinder hands back.
             */
            private IBinder binder;

            WnsServiceProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            // Each call writes what onTransact reads for its code, in the same order.
            public boolean ping() throws RemoteException {
                // Both Parcels come from the system pool and are returned to it in finally, even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.binder.transact(TRANSACTION_ping, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply, so a service-side
                    // failure reaches the caller before any result is read.
                    reply.readException();
                    // Booleans travel as ints, so any nonzero reply means true, matching the 1 or
                    // 0 that onTransact writes.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int invoke(int type, Bundle inArgs, IRemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    // A presence flag comes before the Bundle: 1 followed by the Bundle, or a bare
                    // 0 for null. onTransact reads the flag first to choose between these.
                    if (inArgs != null) {
                        data.writeInt(1);
                        inArgs.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, and the service side turns that
                    // back into a null callback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.binder.transact(TRANSACTION_invoke, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int setClientInfo(Bundle clientInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (clientInfo != null) {
                        data.writeInt(1);
                        clientInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.binder.transact(TRANSACTION_setClientInfo, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setExtraParams(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.binder.transact(TRANSACTION_setExtraParams, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getServerState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.binder.transact(TRANSACTION_getServerState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Map getConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.binder.transact(TRANSACTION_getConfig, data, reply, 0);
                    reply.readException();
                    // The map is read with this class's loader so that values whose classes it can
                    // load can be rebuilt.
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void reportHttpDns(String host, String httpdns, boolean isV6) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(host);
                    data.writeString(httpdns);
                    // isV6 is sent as 1 or 0; onTransact treats any nonzero value as true.
                    data.writeInt(isV6 ? 1 : 0);
                    this.binder.transact(TRANSACTION_reportHttpDns, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void resetSessions(boolean isForce) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // isForce is sent as 1 or 0 and decoded with the same nonzero test.
                    data.writeInt(isForce ? 1 : 0);
                    this.binder.transact(TRANSACTION_resetSessions, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is how
         * asInterface skips the proxy inside the same process.
         */
        public WnsServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; otherwise returns the local stub or a new proxy.
         */
        public static IWnsService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object that does not implement IWnsService is not used; a proxy is built
            // around the binder instead.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IWnsService)) ? new WnsServiceProxy(iBinder) : (IWnsService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each handled case checks the token, reads the arguments in the proxy's order, calls the
         * implementation and writes a no-exception header before any result. It returns true once
         * a case has handled the code.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by cases 35 and 49. It starts false and becomes true only when the flag read
            // from the Parcel is nonzero.
            boolean boolArg = false;
            // These locals only carry a result from the implementation into the reply; serverState
            // also holds the int results of invoke and setClientInfo.
            Map config;
            boolean ping;
            int serverState;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    ping = ping();
                    reply.writeNoException();
                    reply.writeInt(ping ? 1 : 0);
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates the arguments left to right, so the reads follow the proxy's
                    // write order: type, then the Bundle flag and any Bundle, then the callback
                    // binder.
                    serverState = invoke(data.readInt(), data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null, IRemoteCallback.RemoteCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(serverState);
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    serverState = setClientInfo(data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(serverState);
                    break;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    setExtraParams(data.readString(), data.readString());
                    reply.writeNoException();
                    break;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    serverState = getServerState();
                    reply.writeNoException();
                    reply.writeInt(serverState);
                    break;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    config = getConfig();
                    reply.writeNoException();
                    // Written with writeMap so that the proxy's readHashMap can rebuild the map.
                    reply.writeMap(config);
                    break;
                case 35:
                    data.enforceInterface(DESCRIPTOR);
                    String host = data.readString();
                    String httpdns = data.readString();
                    // The two strings must be read before the flag, matching the order in which
                    // reportHttpDns writes them.
                    if (data.readInt() != 0) {
                        boolArg = true;
                    }
                    reportHttpDns(host, httpdns, boolArg);
                    reply.writeNoException();
                    break;
                case 49:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        boolArg = true;
                    }
                    resetSessions(boolArg);
                    reply.writeNoException();
                    break;
                // This value equals IBinder.INTERFACE_TRANSACTION. It is answered with the
                // descriptor alone, without enforceInterface, because the caller is asking which
                // interface this binder implements.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    break;
                default:
                    // Unknown codes, including declared constants that have no case above, go to
                    // Binder's default handling, which decides the return value.
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }
    }
}
