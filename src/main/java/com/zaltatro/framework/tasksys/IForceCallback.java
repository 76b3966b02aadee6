/*
 * Defines a Binder interface that delivers a message id and a list of KeyValue pairs to another
 * process. Stub.asInterface returns the local object when the binder lives in this process.
 * Otherwise it wraps the binder in Proxy2, which writes the arguments into a Parcel and sends them
 * as a one-way transaction.
 */
package com.zaltatro.framework.tasksys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.statistics.easytrace.KeyValue;

import java.util.List;

public interface IForceCallback extends IInterface {
    public abstract void notifyForce(int msgId, List<KeyValue> keyValues) throws RemoteException;

    public static abstract class Stub extends Binder implements IForceCallback {
        public static IForceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This descriptor must match the interface token written in notifyForce and the one
            // the receiving side checks.
            IInterface iInterface = obj.queryLocalInterface("com.zaltatro.framework.tasksys.IForceCallback");
            if (iInterface != null && (iInterface instanceof IForceCallback)) {
                return (IForceCallback) iInterface;
            }
            return new Proxy2(obj);
        }

        private static class Proxy2 implements IForceCallback {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public void notifyForce(int msgId, List<KeyValue> keyValues) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.zaltatro.framework.tasksys.IForceCallback");
                    parcel.writeInt(msgId);
                    parcel.writeTypedList(keyValues);
                    // Transaction code 1 is sent with flag 1, IBinder.FLAG_ONEWAY, so the call
                    // does not wait for the other side and needs no reply parcel.
                    mRemote.transact(1, parcel, null, 1);
                } finally {
                    // Recycled in finally, so the pooled Parcel goes back even when transact
                    // throws.
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
