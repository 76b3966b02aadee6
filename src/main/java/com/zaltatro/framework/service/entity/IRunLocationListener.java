/*
 * Defines a binder interface with one call, getLocationStatus, which returns an int status.
 * asInterface on the stub hands back either a local implementation or a proxy that performs the
 * call as a binder transaction. The proxy and the receiving side must agree on the descriptor
 * string and on transaction code 1.
 */
package com.zaltatro.framework.service.entity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRunLocationListener extends IInterface {

    int getLocationStatus() throws RemoteException;

    abstract class RunLocationListenerStub extends Binder implements IRunLocationListener{

        public static IRunLocationListener asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.zaltatro.framework.service.entity.IRunLocationListener");
                // A same-process object registered under the descriptor is returned directly. Any
                // other binder is wrapped in a new proxy on each call.
                return (IRunLocationListener)(iin != null && iin instanceof IRunLocationListener?(IRunLocationListener)iin: new RunLocationListenerStub.RunLocationListenerProxy(obj));
            }
        }

        private static class RunLocationListenerProxy implements IRunLocationListener {
            private IBinder remote;

            RunLocationListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }


            public int getLocationStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int status;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.entity.IRunLocationListener");
                    // Code 1 with flags 0 is a blocking two-way call, so the reply parcel is
                    // filled before transact returns.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, before the int
                    // is read.
                    _reply.readException();
                    status = _reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return status;
            }
        }

    }
}
