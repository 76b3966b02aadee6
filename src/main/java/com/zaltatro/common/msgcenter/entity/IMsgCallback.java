/*
 * Carries page callbacks across processes over Binder. A caller's interface is turned into the
 * local object or a Proxy by CallbackStub.asInterface. Each Proxy method writes the interface
 * token and its arguments into a Parcel and sends them under a fixed transaction code from 1 to
 * 16. CallbackStub.onTransact checks the token, reads the arguments back in the same order, calls
 * the matching method and writes a no-exception header and any int result. Both sides must keep
 * the same code for each method and the same field order, or the arguments are misread.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that a page registers with the message service (IMsgManagerService
 * registerCallback/unregisterCallback, keyed by page source) to hear of new messages, message
 * lists, acks and status changes. AbstractMsgCallback gives inert defaults; onNewMsgs is left to
 * each page. The int results are the handled flags the service passes from one callback to the
 * next.
 */
public interface IMsgCallback extends IInterface {
    /**
     * Transaction 1. The returned flag is what MsgManager.handleCallbackQueue feeds into the next
     * callback of the same tag, so an implementation should return the incoming flag when it has
     * nothing to add. isLast travels as an int, 1 or 0.
     */
    int onNewMsgs(MsgEntity[] msgs, boolean isLast, int flag) throws RemoteException;

    void onTextNotify(String text, long timeStamp) throws RemoteException;

    void onTagsChanged(String[] tags) throws RemoteException;

    /**
     * Transaction 4. A null entity is allowed: it crosses as a single 0 marker and arrives as
     * null.
     */
    int handleEntity(MsgEntity entity) throws RemoteException;

    void onMsgListReceived(MsgListEntity entity) throws RemoteException;

    /**
     * Transaction 6, with no arguments besides the interface token.
     */
    int getSessionId() throws RemoteException;

    int handleEntityAck(MsgEntity entity) throws RemoteException;

    void onMultiListReceived(MsgMultiListEntity entity) throws RemoteException;

    /**
     * Transaction 9. The wire order is pid, then the entity's presence marker and body, then
     * widgetKey.
     */
    int handleEntityAt(long pid, MsgEntity msgEntity, int widgetKey) throws RemoteException;

    int getStatusCode() throws RemoteException;

    void onEntitiesReceived(MsgEntity[] msgEntities) throws RemoteException;

    int onEntityAck(MsgEntity msgEntity) throws RemoteException;

    void onRealTimeReconnect() throws RemoteException;

    /**
     * Transaction 14, the widest call. The wire order is pid, entity marker and body, showTip as 1
     * or 0, flag, msgBarTitle, tipFlag, then notification marker and body.
     */
    int onMsgWithTip(long pid, MsgEntity msgEntity, boolean showTip, int flag, String msgBarTitle, int tipFlag, MsgTipEntity notification) throws RemoteException;

    void onFlagChanged(boolean showFriendsDynamicTip, String areaCode) throws RemoteException;

    void onMsgStatusChanged(boolean success, String msg) throws RemoteException;

    /**
     * Implementations in the receiving process extend this class. It is both the Binder that goes
     * over IPC and the IMsgCallback whose methods the incoming transactions call.
     */
    abstract class CallbackStub extends Binder implements IMsgCallback {
        /**
         * Every request begins with this token, and the receiving side checks it. The proxy and
         * the stub must use the identical string.
         */
        private static final String DESCRIPTOR = "com.zaltatro.common.msgcenter.entity.IMsgCallback";

        public CallbackStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // hands back this very object.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. For a binder owned by this process it returns the
         * callback itself, so calls are direct Java calls with no parceling. Any other binder is
         * wrapped in a Proxy that marshals every call.
         */
        public static IMsgCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMsgCallback) {
                return (IMsgCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder; the Proxy instead returns the remote binder it wraps.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The case numbers must match the codes passed to transact in Proxy. For example, a
            // Proxy.onTextNotify call arrives here as code 2.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the interface query with the descriptor, without touching any
                    // callback method.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Rejects a request whose leading token is not DESCRIPTOR before any argument
                    // is read. Every numbered case does this first.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates the arguments left to right, so the array, then isLast, then
                    // flag are read in exactly the order Proxy.onNewMsgs wrote them. Reordering
                    // these reads would shift every value.
                    int _result = onNewMsgs(data.createTypedArray(MsgEntity.CREATOR), data.readInt() != 0, data.readInt());
                    // The header must come before the result, because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    onTextNotify(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    onTagsChanged(data.createStringArray());
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // A marker of 0 yields a null entity. Any other value means a MsgEntity body
                    // follows and is parsed from the parcel.
                    int _result = handleEntity(data.readInt() != 0 ? MsgEntity.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    // The same presence marker scheme, applied to a MsgListEntity.
                    onMsgListReceived(data.readInt() != 0 ? MsgListEntity.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getSessionId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = handleEntityAck(data.readInt() != 0 ? MsgEntity.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    onMultiListReceived(data.readInt() != 0 ? MsgMultiListEntity.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    // pid is read first, then the marker and entity, then widgetKey. This mirrors
                    // Proxy.handleEntityAt.
                    int _result = handleEntityAt(data.readLong(), data.readInt() != 0 ? MsgEntity.CREATOR.createFromParcel(data) : null, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getStatusCode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    onEntitiesReceived(data.createTypedArray(MsgEntity.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = onEntityAck(data.readInt() != 0 ? MsgEntity.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    onRealTimeReconnect();
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    // Seven values are read in wire order: a long, a marked entity, a 1/0 boolean,
                    // two ints around a string, and a marked MsgTipEntity.
                    int _result = onMsgWithTip(data.readLong(), data.readInt() != 0 ? MsgEntity.CREATOR.createFromParcel(data) : null, data.readInt() != 0, data.readInt(), data.readString(), data.readInt(), data.readInt() != 0 ? MsgTipEntity.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    // A boolean followed by a string, matching the write order in
                    // Proxy.onFlagChanged.
                    onFlagChanged(data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    onMsgStatusChanged(data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside 1 to 16 and the interface query go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Stands in for a callback living in another process. Each method obtains two parcels,
         * writes the token and arguments, makes a blocking transact call, checks for a reported
         * exception, reads any int result, and recycles both parcels in finally, even on failure.
         */
        private static class Proxy implements IMsgCallback {
            /**
             * The remote binder that every transaction goes to. It is set once in the constructor.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this object.
                return mRemote;
            }

            @Override
            public int onNewMsgs(MsgEntity[] msgs, boolean isLast, int flag) throws RemoteException {
                // Parcels come from a shared pool, so each one is recycled in the finally block
                // and must not be used after that.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedArray handles a null array, and createTypedArray on the stub side
                    // then returns null.
                    _data.writeTypedArray(msgs, 0);
                    _data.writeInt(isLast ? 1 : 0);
                    _data.writeInt(flag);
                    // Flags 0 makes this a two-way call, so the thread waits for the stub's reply.
                    // If the remote process has died, transact throws RemoteException, which
                    // MsgManager.handleCallbackQueue answers by dropping the callback.
                    mRemote.transact(1, _data, _reply, 0);
                    // Rethrows an exception that the stub reported in its reply header. If the
                    // stub reported none, the int result follows and is read next.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTextNotify(String text, long timeStamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    _data.writeLong(timeStamp);
                    // Code 2, sending the string before the timestamp, in the order the stub reads
                    // them.
                    mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTagsChanged(String[] tags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(tags);
                    mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int handleEntity(MsgEntity entity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and the entity body, or just 0 for null. The stub tests this marker
                    // before parsing.
                    if (entity != null) {
                        _data.writeInt(1);
                        entity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMsgListReceived(MsgListEntity entity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (entity != null) {
                        _data.writeInt(1);
                        entity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSessionId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the reply carries the session id after the header.
                    mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int handleEntityAck(MsgEntity entity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (entity != null) {
                        _data.writeInt(1);
                        entity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMultiListReceived(MsgMultiListEntity entity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (entity != null) {
                        _data.writeInt(1);
                        entity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int handleEntityAt(long pid, MsgEntity msgEntity, int widgetKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // pid goes before the entity marker here, and widgetKey is written after the
                    // entity. The stub reads all three in this order.
                    _data.writeLong(pid);
                    if (msgEntity != null) {
                        _data.writeInt(1);
                        msgEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(widgetKey);
                    mRemote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatusCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEntitiesReceived(MsgEntity[] msgEntities) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 11 sends only the array, with no marker; a null array is encoded by
                    // writeTypedArray itself.
                    _data.writeTypedArray(msgEntities, 0);
                    mRemote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int onEntityAck(MsgEntity msgEntity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msgEntity != null) {
                        _data.writeInt(1);
                        msgEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRealTimeReconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 13 carries no data, yet it still waits for the reply so a remote
                    // failure surfaces as RemoteException.
                    mRemote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int onMsgWithTip(long pid, MsgEntity msgEntity, boolean showTip, int flag, String msgBarTitle, int tipFlag, MsgTipEntity notification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(pid);
                    if (msgEntity != null) {
                        _data.writeInt(1);
                        msgEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The boolean becomes 1 or 0, and the stub turns any nonzero value back into
                    // true.
                    _data.writeInt(showTip ? 1 : 0);
                    _data.writeInt(flag);
                    _data.writeString(msgBarTitle);
                    _data.writeInt(tipFlag);
                    // A second presence marker, this one for the notification. Each nullable
                    // Parcelable argument gets its own marker.
                    if (notification != null) {
                        _data.writeInt(1);
                        notification.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFlagChanged(boolean showFriendsDynamicTip, String areaCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is sent as 1 or 0 ahead of areaCode, matching the read order in
                    // case 15.
                    _data.writeInt(showFriendsDynamicTip ? 1 : 0);
                    _data.writeString(areaCode);
                    mRemote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMsgStatusChanged(boolean success, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // success goes as 1 or 0, then the message string. This is the last
                    // transaction code the stub handles.
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(msg);
                    mRemote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
