/*
 * Defines the push service contract and the Binder code that carries each call between processes.
 * A caller gets an instance from Stub.asInterface: in the service's own process that is the Stub
 * subclass itself, and elsewhere a Proxy that writes the interface token and arguments into a
 * Parcel and sends them under a numbered transaction code. On the receiving side, Stub.onTransact
 * checks the token, reads the arguments back in the same order, calls the matching abstract
 * method, and writes a no-exception header followed by any return value. The descriptor string and
 * the per-method codes are what both sides share, so the write order in each Proxy method must
 * mirror the read order in its onTransact case. All nineteen calls are synchronous, and the twelve
 * tag, alias, topic and account calls send an ITagOperationCallBack binder with their string and
 * return nothing directly.
 */
package com.zaltatro.framework.service.ipc.iservice.msgpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.push.IMessageListener;
import com.zaltatro.common.push.ITagOperationCallBack;

/**
 * The message push service across processes (MessagePusher in the service process, reached by
 * MessagePusherHelper through ServiceBridge "@2:@jit:MsgPusher"): listeners by push type key, the
 * push connection state, and the tag/alias/topic requests answered through ITagOperationCallBack.
 */
public interface IMessagePusherService extends IInterface {
    /**
     * The listener travels as a strong binder. When the call crosses processes, the Stub side
     * rebuilds it with IMessageListener.Stub.asInterface, so the service holds a proxy back to the
     * caller's object, not the object itself.
     */
    void registerMessageListener(String pushTypeKey, IMessageListener listener) throws RemoteException;

    /**
     * Only the key string is sent, and the reply carries just the exception header.
     */
    void resetPushAccount(String pushTypeKey) throws RemoteException;

    /**
     * The value comes back as an int written after the exception header. A remote exception
     * surfaces from readException before any value is read.
     */
    int getPushVersion() throws RemoteException;

    /**
     * The service sends this with writeString, so a null client id arrives on the caller side as
     * null rather than an empty string.
     */
    String getClientId() throws RemoteException;

    int getPushStatus() throws RemoteException;

    /**
     * The int is passed through unchanged, and neither the Proxy nor onTransact checks its range.
     */
    void setPushMode(int interval) throws RemoteException;

    /**
     * The boolean crosses the wire as an int, so the stub side recovers it with a non-zero test
     * rather than a boolean read.
     */
    void setPushOption(int option, boolean enabled, long value) throws RemoteException;

    /**
     * This method and the eleven after it share one wire layout: the string, then the callback
     * binder, which is null when callBack is null. They differ only in transaction code.
     */
    void addAlias(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void removeAlias(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void addTag(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void removeTag(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void setTags(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void clearTags(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void checkTag(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void queryTag(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void bindAccount(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void unbindAccount(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void subscribeTopic(String tag, ITagOperationCallBack callBack) throws RemoteException;

    void unsubscribeTopic(String tag, ITagOperationCallBack callBack) throws RemoteException;

    /**
     * Subclassed by the service implementation. Registering the instance with attachInterface lets
     * queryLocalInterface find it, so same-process callers skip Parcel marshalling entirely.
     */
    abstract class Stub extends Binder implements IMessagePusherService {
        /**
         * Every Proxy call writes this as the interface token, and each onTransact case checks it
         * with enforceInterface. Changing it on one side only makes enforceInterface reject every
         * call.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.msgpush.IMessagePusherService";
        /**
         * Codes run from 1 in declaration order and must match between Proxy and onTransact.
         * Reassigning one would route calls to a different method, so a new method needs a new,
         * unused code.
         */
        static final int TRANSACTION_registerMessageListener = 1;
        static final int TRANSACTION_resetPushAccount = 2;
        static final int TRANSACTION_getPushVersion = 3;
        static final int TRANSACTION_getClientId = 4;
        static final int TRANSACTION_getPushStatus = 5;
        static final int TRANSACTION_setPushMode = 6;
        static final int TRANSACTION_setPushOption = 7;
        static final int TRANSACTION_addAlias = 8;
        static final int TRANSACTION_removeAlias = 9;
        static final int TRANSACTION_addTag = 10;
        static final int TRANSACTION_removeTag = 11;
        static final int TRANSACTION_setTags = 12;
        static final int TRANSACTION_clearTags = 13;
        static final int TRANSACTION_checkTag = 14;
        static final int TRANSACTION_queryTag = 15;
        static final int TRANSACTION_bindAccount = 16;
        static final int TRANSACTION_unbindAccount = 17;
        static final int TRANSACTION_subscribeTopic = 18;
        static final int TRANSACTION_unsubscribeTopic = 19;

        /**
         * Binds DESCRIPTOR to this object so that asInterface returns it directly instead of
         * wrapping it in a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, so callers see a missing service as a null result rather than
         * an exception thrown here.
         */
        public static IMessagePusherService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This is non-null only when obj is a local Binder in this process that was attached
            // with the same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMessagePusherService) {
                return (IMessagePusherService) iin;
            }
            // Any other binder is wrapped. Nothing is cached, so each asInterface call on a remote
            // binder builds a new Proxy.
            return new Proxy(obj);
        }

        /**
         * The Stub is its own binder, so a local instance and the binder it came from are the same
         * object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs once per incoming transaction; returning true tells the Binder framework the code
         * was handled.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The standard descriptor query is answered without enforceInterface, because that
                // request carries no interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Each case checks the token first, reads the arguments in the order the Proxy
                // wrote them, then writes the exception header before any result.
                case TRANSACTION_registerMessageListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerMessageListener(data.readString(), IMessageListener.Stub.asInterface(data.readStrongBinder()));
                    // The Proxy's readException consumes this header. Leaving it out would shift
                    // the reply, and the caller would misread or fail on every call.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resetPushAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    resetPushAccount(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPushVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result is computed before the header is written, and the value follows
                    // the header, matching the Proxy's readException-then-readInt order.
                    int result = getPushVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getClientId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getClientId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getPushStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPushStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setPushMode: {
                    data.enforceInterface(DESCRIPTOR);
                    setPushMode(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPushOption: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the write order:
                    // option int, flag int, then long. For setPushOption(3, true, 500L) the data
                    // holds 3, 1, 500, and this yields (3, true, 500). Any non-zero flag reads as
                    // true.
                    setPushOption(data.readInt(), data.readInt() != 0, data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addAlias: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback binder is read after the tag string, mirroring the Proxy's
                    // write order. Swapping the two reads would corrupt both values.
                    addAlias(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAlias: {
                    data.enforceInterface(DESCRIPTOR);
                    removeAlias(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addTag: {
                    data.enforceInterface(DESCRIPTOR);
                    addTag(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeTag: {
                    data.enforceInterface(DESCRIPTOR);
                    removeTag(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTags: {
                    data.enforceInterface(DESCRIPTOR);
                    setTags(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearTags: {
                    data.enforceInterface(DESCRIPTOR);
                    clearTags(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkTag: {
                    data.enforceInterface(DESCRIPTOR);
                    checkTag(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryTag: {
                    data.enforceInterface(DESCRIPTOR);
                    queryTag(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bindAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    bindAccount(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unbindAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    unbindAccount(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeTopic: {
                    data.enforceInterface(DESCRIPTOR);
                    subscribeTopic(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeTopic: {
                    data.enforceInterface(DESCRIPTOR);
                    unsubscribeTopic(data.readString(), ITagOperationCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling, which also serves the
            // framework's own reserved transaction codes.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each interface call into exactly one synchronous
         * transaction on mRemote.
         */
        private static class Proxy implements IMessagePusherService {
            /**
             * The binder is not checked for liveness. If the service process has died, calls fail
             * with a RemoteException thrown from transact.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Every method below follows this pattern: obtain two pooled Parcels, write the token
             * and arguments, transact, rethrow any remote exception, and recycle both Parcels.
             */
            @Override
            public void registerMessageListener(String pushTypeKey, IMessageListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pushTypeKey);
                    // A null listener is sent as a null binder instead of failing on the caller
                    // side.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes this a two-way call. The calling thread blocks until the
                    // service's onTransact has finished and the reply is filled.
                    mRemote.transact(TRANSACTION_registerMessageListener, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply. It must come before
                    // reading any result, because the header precedes the value.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resetPushAccount(String pushTypeKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pushTypeKey);
                    mRemote.transact(TRANSACTION_resetPushAccount, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same two-Parcel pattern, but a value follows the exception header in the reply.
             */
            @Override
            public int getPushVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPushVersion, data, reply, 0);
                    reply.readException();
                    // The value is read inside try, before finally recycles the reply Parcel it
                    // comes from.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getClientId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getClientId, data, reply, 0);
                    reply.readException();
                    // A null string written by the service comes back as null here, so callers
                    // must allow for a null client id.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPushStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPushStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPushMode(int interval) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The value is sent as given, so zero or negative values reach the service
                    // unchanged.
                    data.writeInt(interval);
                    mRemote.transact(TRANSACTION_setPushMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPushOption(int option, boolean enabled, long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(option);
                    // Encoded as 1 for true and 0 for false. The stub decodes it with a non-zero
                    // test, so the two sides must keep this int slot in this position.
                    data.writeInt(enabled ? 1 : 0);
                    data.writeLong(value);
                    mRemote.transact(TRANSACTION_setPushOption, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addAlias(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    // A null callback becomes a null binder, and the tag is still sent and the
                    // call still goes through.
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_addAlias, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as addAlias; only the transaction code differs.
             */
            @Override
            public void removeAlias(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_removeAlias, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same tag-then-callback layout, sent under TRANSACTION_addTag.
             */
            @Override
            public void addTag(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_addTag, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeTag(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_removeTag, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTags(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_setTags, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The tag string is sent here too, even though the method name suggests a bulk
             * operation; the stub passes it on unchanged.
             */
            @Override
            public void clearTags(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_clearTags, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkTag(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_checkTag, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply carries no value, only the exception header, so nothing beyond a possible
             * exception is returned on this path.
             */
            @Override
            public void queryTag(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryTag, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Takes its argument in the parameter named tag, using the same string-then-binder
             * layout as the tag calls.
             */
            @Override
            public void bindAccount(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_bindAccount, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unbindAccount(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_unbindAccount, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as the other tag calls, dispatched by TRANSACTION_subscribeTopic.
             */
            @Override
            public void subscribeTopic(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_subscribeTopic, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Mirrors subscribeTopic except for its transaction code.
             */
            @Override
            public void unsubscribeTopic(String tag, ITagOperationCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    // The code here decides which service method runs. A block copied for a new
                    // method without changing the code would quietly invoke unsubscribeTopic on
                    // the service.
                    mRemote.transact(TRANSACTION_unsubscribeTopic, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
