/*
 * Defines a one-method Binder interface for a cross-process onStart notification. The stub is the
 * receiving side: its constructor attaches itself under DESCRIPTOR, and onTransact checks the
 * interface token on code 1 before calling onStart. asInterface gives callers either that local
 * object directly or an OnPlayerListenerProxy, whose onStart writes the token, sends code 1 and
 * waits for the reply. Both sides must agree on the descriptor string and the transaction code.
 */
package com.zaltatro.android.app.eq;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IVirSurroundOnPlayerListener extends android.os.IInterface {
    void onStart() throws RemoteException;

    public static abstract class OnPlayerListenerStub extends Binder implements IVirSurroundOnPlayerListener {
        private static final String DESCRIPTOR = "com.zaltatro.android.app.eq.IVirSurroundOnPlayerListener";
        /**
         * The switch in onTransact and the proxy both use the literal 1 rather than this constant,
         * so all three must be changed together.
         */
        static final int TRANSACTION_onStart = 1;

        public OnPlayerListenerStub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return
            // this object directly within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IVirSurroundOnPlayerListener asInterface(IBinder obj) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy1Arg(obj, null, 244426589385245L);
                if (r.isSupported) {
                    return (IVirSurroundOnPlayerListener) r.result;
                }
            }
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so calls go through the proxy
            // and are marshalled over transact.
            if (iin == null || !(iin instanceof IVirSurroundOnPlayerListener)) {
                return new OnPlayerListenerProxy(obj);
            }
            return (IVirSurroundOnPlayerListener) iin;
        }

        public IBinder asBinder() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy0Arg(this, 244430884352542L);
                if (r.isSupported) {
                    return (IBinder) r.result;
                }
            }
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy4Arg(Integer.valueOf(code), data, reply, Integer.valueOf(flags), this, 244435179319839L);
                if (r.isSupported) {
                    return ((Boolean) r.result).booleanValue();
                }
            }
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException if the caller wrote a different
                    // interface token, so onStart runs only for matching callers.
                    data.enforceInterface(DESCRIPTOR);
                    onStart();
                    // Writing the no-exception header is what lets the proxy's readException
                    // return normally.
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    // Replies with the descriptor so a caller can ask the binder which interface
                    // it implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class OnPlayerListenerProxy implements IVirSurroundOnPlayerListener {
            private IBinder remote;

            OnPlayerListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult r = SwordProxy.proxy0Arg(this, 248356484519960L);
                    if (r.isSupported) {
                        return (IBinder) r.result;
                    }
                }
                return this.remote;
            }

            @Override // com.zaltatro.android.app.eq.IVirSurroundOnPlayerListener
            public void onStart() throws RemoteException {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 248365074454554L).isSupported) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(OnPlayerListenerStub.DESCRIPTOR);
                    // Flag 0 makes the call synchronous: it blocks until the receiving side has
                    // finished onTransact.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows on this side any exception the receiver wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
