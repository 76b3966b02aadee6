/*
 * Defines a one-method binder callback, onOwnerCallback, with a stub that receives calls and a
 * proxy that sends them. In another process, asInterface wraps the binder in a
 * PlayerOwnerCallbackProxy. Its onOwnerCallback writes the interface token and sends transaction
 * 1. The receiving stub's onTransact checks that token, runs its own onOwnerCallback and writes an
 * empty success reply. In the same process, asInterface returns the stub itself, so no parcels are
 * built. Each method first offers the call to a proxy hook and returns the hook's result when the
 * hook reports isSupported.
 */
package com.zaltatro.framework.service.ipc.iservice.player.playcontrol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IPlayerOwnerCallback extends IInterface {
    void onOwnerCallback() throws RemoteException;

    /**
     * Subclasses supply onOwnerCallback. The stub turns incoming transactions into calls to it.
     */
    abstract class PlayerOwnerCallbackStub extends Binder implements IPlayerOwnerCallback {

        public PlayerOwnerCallbackStub() {
            // Registering this object under the descriptor lets queryLocalInterface in this
            // process find it, which is how asInterface avoids the proxy path.
            this.attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayerOwnerCallback");
        }

        public static IPlayerOwnerCallback asInterface(IBinder obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(obj, null, 354034154876453L);
                if (proxyResult.isSupported) {
                    return (IPlayerOwnerCallback) proxyResult.result;
                }
            }
            // A null binder gives a null callback rather than a proxy that would fail on first
            // use.
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayerOwnerCallback");
                // A local object that does not implement this interface is not cast. The binder is
                // wrapped in a proxy instead.
                return (iInterface != null && iInterface instanceof IPlayerOwnerCallback) ? (IPlayerOwnerCallback) iInterface : new PlayerOwnerCallbackProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 354038449843750L);
                if (proxyResult.isSupported) {
                    return (IBinder) proxyResult.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, data, reply, flags, this, 354042744811047L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            switch (code) {
                // Code 1 is the only method code. It must match the code the proxy passes to
                // transact.
                case 1: {
                    // enforceInterface rejects a parcel whose token is not this descriptor, so a
                    // call meant for another interface throws before onOwnerCallback runs.
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayerOwnerCallback");
                    this.onOwnerCallback();
                    // Writes the no-exception marker that the caller's readException expects
                    // before it returns normally.
                    reply.writeNoException();
                    return true;
                }
                // Answers the standard descriptor query with the same string used for the token.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayerOwnerCallback");
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the callback. It only holds the remote binder and parcels each call into
         * it.
         */
        private static class PlayerOwnerCallbackProxy implements IPlayerOwnerCallback {
            private IBinder remote;

            PlayerOwnerCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 353875241084448L);
                    if (proxyResult.isSupported) {
                        return (IBinder) proxyResult.result;
                    }
                }
                return remote;
            }

            @Override
            public void onOwnerCallback() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 353883831019042L).isSupported) {
                    return;
                }
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayerOwnerCallback");
                    // Flags 0 make this a synchronous call, so the caller blocks until the other
                    // side's onTransact has run.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply. After a normal
                    // run it reads the no-exception marker and returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
