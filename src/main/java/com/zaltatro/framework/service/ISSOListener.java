/*
 * Defines a Binder callback with two calls, one passing a string result and one an int code, in
 * the usual Binder layout: Stub.asInterface turns an IBinder into a callable ISSOListener, and
 * Proxy2 packs each call into a Parcel and sends it with transact. When SwordSwitches.switches4 is
 * non-null, SwordProxy is asked first, and a result with isSupported set replaces the normal body.
 */
package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface ISSOListener extends IInterface {

    void onComplete(String str) throws RemoteException;

    void onError(int i) throws RemoteException;

    abstract class Stub extends Binder implements ISSOListener {

        /**
         * A null binder gives null. A binder in this process yields its own ISSOListener through
         * queryLocalInterface. Any other binder gets a new Proxy2 on each call.
         */
        public static ISSOListener asInterface(IBinder iBinder) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(iBinder, null, 335149183394848L);
                if (result.isSupported) {
                    return (ISSOListener) result.result;
                }
            }
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.zaltatro.framework.service.ISSOListener");
            return (localInterface == null || !(localInterface instanceof ISSOListener)) ? new Proxy2(iBinder) : (ISSOListener) localInterface;
        }

        private static class Proxy2 implements ISSOListener {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 335162068296739L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return this.remote;
            }

            @Override
            public void onComplete(String str) throws RemoteException {
                // The Parcel work below runs only when SwordProxy is absent or declines the call.
                if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(str, this, 335170658231333L).isSupported) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // The token and then the string form the layout the receiver reads, in
                        // that order. Code 1 selects onComplete, and flag 0 makes the call wait
                        // for the reply.
                        data.writeInterfaceToken("com.zaltatro.framework.service.ISSOListener");
                        data.writeString(str);
                        this.remote.transact(1, data, reply, 0);
                        reply.readException();
                    } finally {
                        // Both Parcels go back to the pool even when transact or readException
                        // throws.
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override
            public void onError(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ISSOListener");
                    data.writeInt(i);
                    // Code 2 selects onError, and readException rethrows any exception the remote
                    // side reported.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
