/*
 * Declares a two-call cross-process contract for a statistics manager: report(String) sends a
 * message, and isEnabled() asks for a flag. Stub is the receiving Binder, and its onTransact
 * decodes transaction code 1 into report and code 2 into isEnabled on the implementing subclass.
 * Proxy2 is the calling side and packs each call into a Parcel under the same code and descriptor
 * token. asInterface joins the two: it returns the in-process object when the binder is local and
 * a Proxy2 otherwise, so codes and descriptor must stay identical on both sides.
 */
package com.zaltatro.framework.service.ipc.iservice.statis.statismanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IStatisManagerService extends IInterface {
    boolean isEnabled() throws RemoteException;

    void report(String message) throws RemoteException;

    public abstract static class Stub extends Binder implements IStatisManagerService {
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface with the same
            // string finds it; without this, asInterface would wrap even a local Stub in a Proxy2.
            this.attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.statis.statismanager.IStatisManagerService");
        }

        public static IStatisManagerService asInterface(IBinder binder) {
            // When SwordSwitches.switches4 is set, the call is first handed to SwordProxy, and if
            // the result reports isSupported, its value is returned in place of the body below;
            // many methods in these files open with the same gate.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(binder, null, 354386342199847L);
                if (result.isSupported) {
                    return (IStatisManagerService)result.result;
                }
            }

            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.statis.statismanager.IStatisManagerService");
                // queryLocalInterface yields the Stub itself only when the binder lives in this
                // process under this descriptor, so same-process callers skip parceling; any other
                // binder is wrapped in a Proxy2.
                return (IStatisManagerService)(local != null && local instanceof IStatisManagerService ? (IStatisManagerService)local : new Stub.Proxy2(binder));
            }
        }

        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 354390637167648L);
                if (result.isSupported) {
                    return (IBinder)result.result;
                }
            }

            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 354394932134945L);
                if (result.isSupported) {
                    return (Boolean)result.result;
                }
            }

            switch(code) {
                case 1:
                    // Throws SecurityException unless the caller wrote the same token first, as
                    // Proxy2 does with writeInterfaceToken; it must come before reading arguments
                    // because the token sits at the front of the parcel.
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.statismanager.IStatisManagerService");
                    this.report(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.statismanager.IStatisManagerService");
                    boolean enabled = this.isEnabled();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0, and Proxy2.isEnabled turns any
                    // non-zero value back into true.
                    reply.writeInt(enabled ? 1 : 0);
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION, answered with the descriptor alone and
                // without checking a token.
                case 1598968902:
                    // interface descriptor query
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.statis.statismanager.IStatisManagerService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements IStatisManagerService {
            private IBinder binder;

            Proxy2(IBinder binder) {
                this.binder = binder;
            }

            public boolean isEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.statismanager.IStatisManagerService");
                    this.binder.transact(2, data, reply, 0);
                    // Rethrows here any exception the remote side wrote in place of
                    // writeNoException, so it must run before the result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels come from the Parcel.obtain pool and are returned in finally,
                    // even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void report(String message) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(message, this, 354407817036836L);
                    if (result.isSupported) {
                        return;
                    }
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.statismanager.IStatisManagerService");
                    data.writeString(message);
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 354399227102242L);
                    if (result.isSupported) {
                        return (IBinder)result.result;
                    }
                }

                return this.binder;
            }
        }
    }
}
