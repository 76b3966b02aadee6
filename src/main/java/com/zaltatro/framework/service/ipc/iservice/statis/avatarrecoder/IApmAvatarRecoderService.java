/*
 * Defines the binder contract for recording and querying avatar APM data, with a Stub that serves
 * calls and a Proxy2 client that sends them. A caller gets an instance from Stub.asInterface: a
 * Stub in the same process is returned directly, and any other binder is wrapped in Proxy2. Proxy2
 * writes an interface token and the arguments into a Parcel and calls transact with a transaction
 * code. Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation, and writes an exception marker followed by any result. The read and write orders
 * on the two sides must match exactly, or values are misread.
 */
package com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.AvatarApmData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IApmAvatarRecoderService extends IInterface {
    /**
     * dataType may be null; it travels behind a presence flag so the receiving side restores the
     * null.
     */
    void recordAvatar(int avatarUserId, long avatarStartTime, int status, ApmDataEnum dataType, int retryCount) throws RemoteException;

    AvatarApmData queryAvatarData(int avatarUserId, String sessionId, String avatarData) throws RemoteException;

    int getAvatarScore(long startTime, int status) throws RemoteException;

    int getAvatarState(long add, int status) throws RemoteException;

    AvatarApmData getAvatarRecord(int avatarUserId, long startTime, long sessionId) throws RemoteException;

    void destroy() throws RemoteException;

    /**
     * Service-side base: a subclass implements the six interface methods, and this class
     * dispatches incoming transactions to them.
     */
    abstract class Stub extends Binder implements IApmAvatarRecoderService {
        /**
         * Codes 1 to 6 name each method on the wire. Proxy2 sends these constants and onTransact
         * matches on them, so a value changed on one side only routes calls to the wrong method.
         */
        static final int TRANSACTION_queryAvatarData = 2;
        static final int TRANSACTION_destroy = 6;
        static final int TRANSACTION_getAvatarScore = 3;
        static final int TRANSACTION_getAvatarState = 4;
        static final int TRANSACTION_getAvatarRecord = 5;
        static final int TRANSACTION_recordAvatar = 1;

        /**
         * Registers this object under the descriptor so that queryLocalInterface on it returns it,
         * which lets asInterface skip parceling within one process.
         */
        public Stub() {
            this.attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
        }

        public static IApmAvatarRecoderService asInterface(IBinder obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 354480831481893L);
                if (result.isSupported) {
                    return (IApmAvatarRecoderService) result.result;
                }
            }
            // A null binder yields null rather than a proxy; AvatarRecoderHelper turns that into
            // MissingCurrentException.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the Stub only when it was attached in this process. A
            // remote binder returns null here and is wrapped in Proxy2.
            android.os.IInterface iin = obj.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
            if (iin != null && iin instanceof IApmAvatarRecoderService) {
                return (IApmAvatarRecoderService) iin;
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 354485126449190L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                // When the hook handles the transaction, its Boolean is returned and nothing is
                // read from data or written to reply.
                SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 354489421416487L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Shared by the two cases that return an AvatarApmData.
            AvatarApmData avatarApmData;
            switch (code) {
                case TRANSACTION_recordAvatar:
                    // enforceInterface checks the token that Proxy2 wrote first and throws
                    // SecurityException on a mismatch, so it must come before any argument is
                    // read.
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    int avatarUserId = data.readInt();
                    long avatarStartTime = data.readLong();
                    int status = data.readInt();
                    ApmDataEnum dataType = null;
                    // A nonzero flag means an ApmDataEnum follows. For example, for a null
                    // dataType Proxy2 writes userId, startTime, status, 0, retryCount; this line
                    // then reads 0 and leaves dataType null, and the next readInt gets retryCount.
                    if (0 != data.readInt()) {
                        dataType = ApmDataEnum.CREATOR.createFromParcel(data);
                    }
                    int retryCount = data.readInt();
                    this.recordAvatar(avatarUserId, avatarStartTime, status, dataType, retryCount);
                    // writeNoException goes before any result because the proxy calls
                    // readException before it reads anything else.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryAvatarData:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    int userId = data.readInt();
                    java.lang.String sessionId = data.readString();
                    java.lang.String avatarData = data.readString();
                    avatarApmData = this.queryAvatarData(userId, sessionId, avatarData);
                    reply.writeNoException();
                    // A present result is written after a 1; a null result is written as a lone 0.
                    // This matches the flag Proxy2 checks.
                    if (avatarApmData != null) {
                        reply.writeInt(1);
                        avatarApmData.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getAvatarScore:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    long startTime = data.readLong();
                    int avatarScore_status = data.readInt();
                    int avatarScore_result = this.getAvatarScore(startTime, avatarScore_status);
                    reply.writeNoException();
                    reply.writeInt(avatarScore_result);
                    return true;
                case TRANSACTION_getAvatarState:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    long add = data.readLong();
                    int avatarState_status = data.readInt();
                    int avatarState_result = this.getAvatarState(add, avatarState_status);
                    reply.writeNoException();
                    reply.writeInt(avatarState_result);
                    return true;
                case TRANSACTION_getAvatarRecord:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    int avatarId = data.readInt();
                    long getAvatarRecord_startTime = data.readLong();
                    long getAvatarRecord_sessionId = data.readLong();
                    avatarApmData = this.getAvatarRecord(avatarId, getAvatarRecord_startTime, getAvatarRecord_sessionId);
                    reply.writeNoException();
                    if (avatarApmData != null) {
                        reply.writeInt(1);
                        avatarApmData.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_destroy:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    // destroy carries no arguments and no result, so only the exception marker is
                    // written back.
                    this.destroy();
                    reply.writeNoException();
                    return true;
                // interface transaction: answer with the descriptor
                case 1598968902: {
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    return true;
                }
            }
            // Codes not handled above go to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used when the service is not local. Each method marshals its call into one
         * synchronous transaction on remote.
         */
        private static class Proxy2 implements IApmAvatarRecoderService {
            /**
             * Target binder, set once in the constructor.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void recordAvatar(int avatarUserId, long avatarStartTime, int status, ApmDataEnum dataType, int retryCount) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even if transact or
                // readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    data.writeInt(avatarUserId);
                    data.writeLong(avatarStartTime);
                    data.writeInt(status);
                    // Writes the presence flag that the Stub tests before it reads the enum.
                    if (dataType != null) {
                        data.writeInt(1);
                        dataType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(retryCount);
                    // Flags 0 makes this a two-way call that waits for the reply.
                    remote.transact(Stub.TRANSACTION_recordAvatar, data, reply, 0);
                    // readException rethrows an exception the service reported, before any reply
                    // data is used.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public AvatarApmData queryAvatarData(int avatarId, String avatarName, String avatarPath) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy3Arg(avatarId, avatarName, avatarPath, this, 354459356645408L);
                    if (result.isSupported) {
                        return (AvatarApmData) result.result;
                    }
                }
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                AvatarApmData _result;
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    data.writeInt(avatarId);
                    data.writeString(avatarName);
                    data.writeString(avatarPath);
                    remote.transact(Stub.TRANSACTION_queryAvatarData, data, reply, 0);
                    reply.readException();
                    // 0 means the service returned null.
                    if (0 != reply.readInt()) {
                        _result = AvatarApmData.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getAvatarScore(long avatarStartTime, int sessionId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(avatarStartTime, sessionId, this, 354463651612705L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    data.writeLong(avatarStartTime);
                    data.writeInt(sessionId);
                    remote.transact(Stub.TRANSACTION_getAvatarScore, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getAvatarState(long add, int status) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    data.writeLong(add);
                    data.writeInt(status);
                    remote.transact(Stub.TRANSACTION_getAvatarState, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public AvatarApmData getAvatarRecord(int avatarId, long avatarStartTime, long sessionId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy3Arg(avatarId, avatarStartTime, sessionId, this, 354472241547299L);
                    if (result.isSupported) {
                        return (AvatarApmData) result.result;
                    }
                }
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                AvatarApmData _result;
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    data.writeInt(avatarId);
                    data.writeLong(avatarStartTime);
                    data.writeLong(sessionId);
                    this.remote.transact(Stub.TRANSACTION_getAvatarRecord, data, reply, 0);
                    reply.readException();
                    if (0 != reply.readInt()) {
                        _result = AvatarApmData.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void destroy() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.IApmAvatarRecoderService");
                    remote.transact(Stub.TRANSACTION_destroy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 354446471743013L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return this.remote;
            }
        }
    }
}
