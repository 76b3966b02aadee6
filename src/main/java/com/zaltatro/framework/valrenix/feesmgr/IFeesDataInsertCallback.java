/*
 * Declares a binder interface that is told when fee data has been inserted. Stub.asInterface turns
 * an IBinder into this interface. A local object registered under the descriptor is returned
 * directly, and any other binder is wrapped in Proxy, which sends onDataInserted as a one-way
 * transaction. The descriptor string in queryLocalInterface and writeInterfaceToken must match on
 * both sides for the call to be accepted.
 */
package com.zaltatro.framework.valrenix.feesmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract interface IFeesDataInsertCallback
        extends IInterface {
    public abstract void onDataInserted(KGTalleRel wrapper)
            throws RemoteException;


    public static abstract class Stub
            extends Binder
            implements IFeesDataInsertCallback {
        public static IFeesDataInsertCallback asInterface(IBinder obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 363349939080230L);
                if (result.isSupported) {
                    return (IFeesDataInsertCallback) result.result;
                }
            }
            // A null binder gives a null interface.
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface("com.zaltatro.framework.valrenix.feesmgr.IFeesDataInsertCallback");
            // The instanceof check keeps a local object of another type, registered under this
            // descriptor, from being cast.
            if ((iInterface != null) && ((iInterface instanceof IFeesDataInsertCallback))) {
                return (IFeesDataInsertCallback) iInterface;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements IFeesDataInsertCallback {
            /**
             * Remote binder that every call is sent through; asBinder returns it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 362456585869350L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return remote;
            }

            @Override
            public void onDataInserted(KGTalleRel wrapper) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 362465175804448L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.valrenix.feesmgr.IFeesDataInsertCallback");
                    // A leading 1 or 0 tells the receiver whether a KGTalleRel follows, so
                    // null can be sent.
                    if (wrapper != null) {
                        _data.writeInt(1);
                        wrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Transaction code 1 identifies onDataInserted. Flag 1 is IBinder.FLAG_ONEWAY,
                    // so the call does not wait for the receiver and no reply parcel is passed.
                    remote.transact(1, _data, null, 1);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even when transact
                    // throws RemoteException.
                    _data.recycle();
                }
            }
        }
    }
}
