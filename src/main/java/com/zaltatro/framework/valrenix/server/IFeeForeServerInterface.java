/*
 * Defines a binder IPC contract for fee and playback-permission calls, together with both of its
 * ends. A caller gets an implementation from Stub.asInterface. In the same process this is the
 * Stub subclass itself; otherwise it is a Proxy2 that writes the interface token and arguments
 * into a Parcel and sends them with a transaction code. On the receiving side, Stub.onTransact
 * checks the token, reads the arguments back in the same order and calls the matching abstract
 * method, writing a reply only for calls the proxy sends synchronously. Proxy and stub must agree
 * on codes, argument order and which calls are one-way, and most methods on both ends can be
 * short-circuited by a SwordProxy result.
 */
package com.zaltatro.framework.valrenix.server;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.framework.valrenix.feeq.FeeEqTipRecord;
import com.zaltatro.framework.valrenix.oblevel.entity.FeeLormeTecModeConfig;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IFeeForeServerInterface extends android.os.IInterface {

    /**
     * The proxy sends this one-way, so the caller does not wait for the service and gets back no
     * exception raised there.
     */
    void setFeeState(int feeState, long UID) throws android.os.RemoteException;

    void clearSession() throws RemoteException;

    void cancelAllTasks() throws RemoteException;

    /**
     * Both arrays travel as separate length-prefixed arrays, uid first; a null array arrives as
     * null.
     */
    void reportSongs(long[] uid, String[] hash) throws RemoteException;

    /**
     * Synchronous: the proxy blocks until the service replies, and a null wrapper is allowed and
     * arrives as null.
     */
    boolean canPlay(KGTalleRel wrapper, boolean autoDeduct) throws RemoteException;

    /**
     * One-way; a null config is sent as a presence flag of 0 and arrives as null.
     */
    void setLormeTecModeConfig(FeeLormeTecModeConfig config) throws RemoteException;

    /**
     * One-way; the event code goes first, then an optional Bundle that may be null.
     */
    void onEvent(int event, Bundle data) throws RemoteException;

    void syncFeeData() throws RemoteException;

    /**
     * 保存EQ提示记录
     *
     * @param tips EQ提示记录
     */
    void saveEqTips(FeeEqTipRecord[] tips) throws RemoteException;

    /**
     * One-way, sent under the code named TRANSACTION_refreshFeeType.
     */
    void refreshFeeState() throws RemoteException;

    /**
     * Synchronous; the boolean result crosses as an int, with nonzero meaning true.
     */
    boolean isFeeValid(String hash, int fileSize) throws RemoteException;

    /**
     * Synchronous, sent under TRANSACTION_checkFeeStatus; the int the service implementation
     * returns reaches the caller unchanged.
     */
    int getFeeStatus(String hash, int fileType) throws RemoteException;

    int queryFeeType(String hash, String evleLioId) throws RemoteException;

    /**
     * Unlike the other void methods, the proxy sends this synchronously and reads a reply. The
     * caller therefore blocks until the service finishes, and an exception written by the service
     * is rethrown to it.
     */
    void reportPlay(long feeTaskid, String hash,int mode) throws RemoteException;

    /**
     * Returns the string the service wrote into the reply, which may be null.
     */
    String queryFeeInfo(String hash) throws RemoteException;

    /**
     * Synchronous, sent under TRANSACTION_queryAuthorizeInfo; the arguments travel as string, int,
     * int, long in that order.
     */
    boolean checkSongAuth(String hash, int quality, int fileSize, long privilege) throws RemoteException;


    /**
     * Service-side base. A service subclasses it, implements the interface methods and hands the
     * instance out as its IBinder; incoming transactions then arrive at onTransact.
     */
    public static abstract class Stub extends Binder implements IFeeForeServerInterface {
        /**
         * Written at the head of every proxy call, checked by enforceInterface in each stub case,
         * and used as the key for the same-process lookup in asInterface. Both processes must
         * therefore use the identical string.
         */
        private static final java.lang.String DESCRIPTOR = "com.zaltatro.framework.valrenix.server.IFeeForeServerInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // can hand it back directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.zaltatro.framework.valrenix.server.IFeeForeServerInterface interface,
         * generating a proxy if needed.
         */
        public static com.zaltatro.framework.valrenix.server.IFeeForeServerInterface asInterface(android.os.IBinder obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult _result = SwordProxy.proxy1Arg(obj, null, 367739395722276L);
                if (_result.isSupported) return (IFeeForeServerInterface) _result.result;
            }
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // When the binder is a Stub living in this process, that object is returned and calls
            // run directly without parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.zaltatro.framework.valrenix.server.IFeeForeServerInterface))) {
                return ((com.zaltatro.framework.valrenix.server.IFeeForeServerInterface) iin);
            }
            // Otherwise each call here wraps the binder in a new Proxy2, and every method call
            // goes through transact.
            return new Proxy2(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult _result = SwordProxy.proxy0Arg(this, 367743690689573L);
                if (_result.isSupported) return (IBinder) _result.result;
            }
            // The stub is its own binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult _result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 367747985656870L);
                if (_result.isSupported) return ((Boolean) _result.result).booleanValue();
            }
            // Each case first checks the interface token, then reads arguments in exactly the
            // order the matching Proxy2 method writes them; a mismatch would misread every later
            // value.
            switch (code) {
                // Answers the standard descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // One-way call, so nothing is written to reply.
                case TRANSACTION_setFeeState: {
                    data.enforceInterface(DESCRIPTOR);
                    int audioMode = data.readInt();
                    long UID = data.readLong();
                    this.setFeeState(audioMode, UID);
                    return true;
                }
                case TRANSACTION_clearSession: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearSession();
                    return true;
                }
                case TRANSACTION_cancelTask: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelAllTasks();
                    return true;
                }
                case TRANSACTION_reportSongs: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null array written by the proxy is read back as null.
                    long[] uid = data.createLongArray();
                    String[] hash = data.createStringArray();
                    this.reportSongs(uid,hash);
                    return true;
                }
                case TRANSACTION_canPlay: {
                    data.enforceInterface(DESCRIPTOR);

                    KGTalleRel _arg0;
                    // A leading int marks presence: 0 means null, and any other value means a
                    // KGTalleRel follows.
                    if ((0 != data.readInt())) {
                        _arg0 = KGTalleRel.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _arg1;
                    // Any nonzero int becomes true, matching the 1 or 0 the proxy writes.
                    _arg1 = (0 != data.readInt());
                    boolean _result = canPlay(_arg0, _arg1);
                    // The no-exception marker must come before the result, because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setLormeTecModeConfig: {
                    data.enforceInterface(DESCRIPTOR);

                    FeeLormeTecModeConfig _arg0;
                    // Same presence-flag scheme as canPlay: 1 followed by the config's own data,
                    // or 0 alone for null.
                    if ((0 != data.readInt())) {
                        _arg0 = FeeLormeTecModeConfig.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    // One-way, so no reply is written.
                    setLormeTecModeConfig(_arg0);
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg1 = data.readInt();
                    Bundle _arg2;

                    if ((0 != data.readInt())) {
                        _arg2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.onEvent(arg1, _arg2);
                    return true;
                }

                case TRANSACTION_syncFeeData: {
                    data.enforceInterface(DESCRIPTOR);
                    this.syncFeeData();
                    return true;
                }
                case TRANSACTION_saveEqTips: {
                    data.enforceInterface(DESCRIPTOR);
                    FeeEqTipRecord[] _arg0;
                    // Reads the element count and then the elements through
                    // FeeEqTipRecord.CREATOR, mirroring writeTypedArray in the proxy; a null array
                    // comes back as null.
                    _arg0 = data.createTypedArray(FeeEqTipRecord.CREATOR);
                    this.saveEqTips(_arg0);
                    return true;
                }
                case TRANSACTION_refreshFeeType: {
                    data.enforceInterface(DESCRIPTOR);
                    this.refreshFeeState();
                    return true;
                }
                // Serves checkSongAuth, even though the code's name differs from the method's
                // name.
                case TRANSACTION_queryAuthorizeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    long _arg3;
                    _arg3 = data.readLong();
                    boolean _result = this.checkSongAuth(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isFeeValid: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _result = this.isFeeValid(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Serves getFeeStatus.
                case TRANSACTION_checkFeeStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _result = this.getFeeStatus(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_queryFeeType: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _result = this.queryFeeType(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_reportPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.reportPlay(_arg0, _arg1,_arg2);
                    // The marker is written even though nothing is returned, because the proxy
                    // sends this call synchronously and calls readException on the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryFeeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _result = this.queryFeeInfo(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

            }
            // Codes not matched above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side for a binder in another process. Each method packs its arguments into a
         * pooled Parcel and calls transact on remote with the matching code. For synchronous calls
         * it then reads the exception marker and the result from the reply.
         */
        private static class Proxy2 implements IFeeForeServerInterface {
            /**
             * The other process's binder; every call is sent through it.
             */
            private android.os.IBinder remote;

            Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy0Arg(this, 367997093764128L);
                    if (_result.isSupported) return (IBinder) _result.result;
                }
                // Returns the wrapped remote binder, not this object.
                return remote;
            }

            @Override
            public void setFeeState(int notifyMode, long timeStamp) throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy2Arg(notifyMode, timeStamp, this, 368005683698722L).isSupported) {
                        return;
                    }
                }

                // Parcels come from a pool, and the finally block returns them even if transact
                // throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(notifyMode);
                    _data.writeLong(timeStamp);

                    // A null reply together with FLAG_ONEWAY makes transact return without waiting
                    // for the service.
                    remote.transact(Stub.TRANSACTION_setFeeState, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void clearSession() throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy0Arg(this, 368009978666019L).isSupported) {
                        return;
                    }
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_clearSession, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Goes straight to the remote binder with no SwordProxy check, sending under
             * TRANSACTION_cancelTask.
             */
            @Override
            public void cancelAllTasks() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_cancelTask, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportSongs(long[] uid, String[] hash) throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy2Arg(uid, hash, this, 368018568600613L).isSupported) {
                        return;
                    }
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(uid);
                    _data.writeStringArray(hash);

                    remote.transact(Stub.TRANSACTION_reportSongs, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public boolean canPlay(KGTalleRel wrapper, boolean autoDeduct) throws
                    android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy2Arg(wrapper, autoDeduct, this, 368022863567910L);
                    if (_result.isSupported) return ((Boolean) _result.result).booleanValue();
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the wrapper's own fields, or 0 alone for null, which is
                    // what the stub's presence check reads.
                    if ((wrapper != null)) {
                        _data.writeInt(1);
                        wrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(((autoDeduct) ? (1) : (0)));
                    // Flags of 0 make this a blocking call that returns only after the service has
                    // written its reply.
                    remote.transact(Stub.TRANSACTION_canPlay, _data, _reply, 0);
                    // Rethrows an exception the service wrote in place of the no-exception marker;
                    // it has to run before readInt, since the marker comes first in the reply.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both parcels go back to the pool whether or not the call succeeded.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLormeTecModeConfig(FeeLormeTecModeConfig config) throws
                    android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(config, this, 368027158535207L).isSupported) {
                        return;
                    }
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((config != null)) {
                        _data.writeInt(1);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_setLormeTecModeConfig, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onEvent(int event, Bundle bundle) throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy2Arg(event, bundle, this, 368031453503008L);
                    if (_result.isSupported) return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(event);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onEvent, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void syncFeeData() throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy0Arg(this, 368035748470305L).isSupported) {
                        return;
                    }
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_syncFeeData, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void saveEqTips(FeeEqTipRecord[] tips) throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy1Arg(tips, this, 368040043437602L).isSupported) {
                        return;
                    }
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the element count and then each element with writeToParcel flags 0; a
                    // null array is encoded so that the stub reads null.
                    _data.writeTypedArray(tips, 0);
                    remote.transact(Stub.TRANSACTION_saveEqTips, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void refreshFeeState() throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy0Arg(this, 368044338404899L).isSupported) {
                        return;
                    }
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_refreshFeeType, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public int getFeeStatus(String hash, int quality) throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy2Arg(hash, quality, this, 368057223306790L);
                    if (_result.isSupported) return ((Integer) _result.result).intValue();
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hash);
                    _data.writeInt(quality);
                    // Blocks until the reply arrives; the int read after the marker is the
                    // service's return value.
                    remote.transact(Stub.TRANSACTION_checkFeeStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * There is no SwordProxy check here, so every call goes to the remote binder.
             */
            @Override
            public boolean checkSongAuth(String hash, int quality, int fileSize, long UID) throws
                    android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hash);
                    _data.writeInt(quality);
                    _data.writeInt(fileSize);
                    _data.writeLong(UID);
                    // The code constant is TRANSACTION_queryAuthorizeInfo, which the stub routes
                    // to checkSongAuth.
                    remote.transact(Stub.TRANSACTION_queryAuthorizeInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isFeeValid(String hash, int fileSize) throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy2Arg(hash, fileSize, this, 368052928339493L);
                    if (_result.isSupported) return ((Boolean) _result.result).booleanValue();
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hash);
                    _data.writeInt(fileSize);
                    remote.transact(Stub.TRANSACTION_isFeeValid, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int queryFeeType(String hash, String progId) throws
                    android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy2Arg(hash, progId, this, 368061518274087L);
                    if (_result.isSupported) return ((Integer) _result.result).intValue();
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hash);
                    _data.writeString(progId);
                    // The strings go in the order hash then progId, and the stub reads them back
                    // in the same order.
                    remote.transact(Stub.TRANSACTION_queryFeeType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reportPlay(long time, String hash,int missingSource) throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    if (SwordProxy.proxy3Arg(time, hash,missingSource, this, 368065813241888L).isSupported) {
                        return;
                    }
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                // A reply parcel is used even though nothing is returned, so the call blocks and
                // service exceptions reach the caller through readException.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    _data.writeString(hash);
                    _data.writeInt(missingSource);
                    remote.transact(Stub.TRANSACTION_reportPlay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String queryFeeInfo(String hash) throws android.os.RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult _result = SwordProxy.proxy1Arg(hash, this, 368070108209185L);
                    if (_result.isSupported) return ((String) _result.result);
                }

                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hash);
                    remote.transact(Stub.TRANSACTION_queryFeeInfo, _data, _reply, 0);
                    _reply.readException();
                    // Null if the service returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes start at IBinder.FIRST_CALL_TRANSACTION, which is 1, so setFeeState is 1 and
         * queryFeeInfo is 16. The offsets do not follow declaration order: checkFeeStatus is 12,
         * while queryAuthorizeInfo and isFeeValid are 10 and 11. Each value must stay unique and
         * equal to what the process at the other end uses, so changing one breaks calls unless
         * both ends are rebuilt.
         */
        static final int TRANSACTION_setFeeState = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_clearSession = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_cancelTask = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_reportSongs = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_canPlay = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setLormeTecModeConfig = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_syncFeeData = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_saveEqTips = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_refreshFeeType = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_checkFeeStatus = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_queryAuthorizeInfo = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_isFeeValid = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_queryFeeType = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_reportPlay = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_queryFeeInfo = (IBinder.FIRST_CALL_TRANSACTION + 15);

    }
}
