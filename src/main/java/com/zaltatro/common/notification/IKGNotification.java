/*
 * Binder interface for posting and clearing notifications across processes, in the shape of an
 * AIDL-generated interface. Stub is the server side: a subclass implements the two methods, and
 * onTransact decodes each incoming transaction code and parcel and calls them. Proxy2 is the
 * client side: it writes the arguments into a parcel in the same order onTransact reads them and
 * sends the call through the remote IBinder. asInterface chooses between the local object and a
 * new Proxy2, so callers use the same interface either way.
 */
package com.zaltatro.common.notification;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.entity.KGNotificationInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IKGNotification extends IInterface {
    void postNotification(KGNotificationInfo info, boolean ignoreCount) throws RemoteException;

    void clearNotifications() throws RemoteException;

    abstract class Stub extends Binder implements IKGNotification {
        /**
         * Interface token written by every proxy call and checked by enforceInterface on the
         * server. Both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.zaltatro.common.notification.IKGNotification";
        /**
         * Transaction codes shared by Stub and Proxy2. Renumbering one side without the other
         * would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_clearNotifications = 1;
        static final int TRANSACTION_postNotification = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.zaltatro.common.notification.IKGNotification interface,
         * generating a proxy if needed.
         */
        public static IKGNotification asInterface(IBinder obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 397967376002082L);
                if (result.isSupported) {
                    return (IKGNotification) result.result;
                }
            }
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process yields the Stub itself, so calls reach the
            // implementation without any parcelling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IKGNotification))) {
                return ((IKGNotification) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 397971670969379L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 397975965936676L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            switch (code) {
                // Answers the framework's interface-descriptor query without calling any method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_clearNotifications: {
                    // Rejects a parcel whose token does not match DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.clearNotifications();
                    // Writes the no-exception header that the caller's readException expects.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    KGNotificationInfo _arg0;
                    // A leading int of 0 marks a null info, and any other value means a
                    // KGNotificationInfo follows. This mirrors the 1/0 marker that
                    // Proxy2.postNotification writes.
                    if ((0 != data.readInt())) {
                        _arg0 = com.zaltatro.common.entity.KGNotificationInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _arg1;
                    // The boolean travels as an int, with non-zero meaning true.
                    _arg1 = (0 != data.readInt());
                    this.postNotification(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the binder lives in another process. It holds only
         * the remote binder.
         */
        private static class Proxy2 implements IKGNotification {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 397950196132390L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return remote;
            }

            @Override
            public void postNotification(KGNotificationInfo info, boolean ignoreCount) throws RemoteException {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy2Arg(info, ignoreCount, this, 397963081034785L).isSupported) {
                    return;
                }
                // The request parcel carries the token and arguments, and the reply parcel
                // receives the exception header. Both are recycled in finally, even when transact
                // or readException throws.
                Parcel parcel0 = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel0.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        parcel0.writeInt(1);
                        info.writeToParcel(parcel0, 0);
                    } else {
                        parcel0.writeInt(0);
                    }
                    parcel0.writeInt((ignoreCount ? 1 : 0));
                    // Flags 0 makes this a two-way call that blocks until the server's onTransact
                    // returns.
                    remote.transact(Stub.TRANSACTION_postNotification, parcel0, parcel1, 0);
                    // Rethrows, in the caller's process, an exception reported by the server, if
                    // there is one.
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel0.recycle();
                }
            }

            @Override
            public void clearNotifications() throws RemoteException {
                Parcel parcel0 = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel0.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token, because the server reads no arguments for this code.
                    remote.transact(Stub.TRANSACTION_clearNotifications, parcel0, parcel1, 0);
                    parcel1.readException();
                } finally {
                    parcel1.recycle();
                    parcel0.recycle();
                }
            }
        }
    }

    /**
     * Base of the in-process notification servers (KGNotificationOperation): a Stub whose methods
     * throw no RemoteException.
     */
    abstract class NotificationBase extends Stub {
        @Override
        public abstract void postNotification(KGNotificationInfo info, boolean ignoreCount);

        @Override
        public abstract void clearNotifications();
    }
}
