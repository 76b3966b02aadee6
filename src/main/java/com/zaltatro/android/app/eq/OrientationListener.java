/*
 * Declares a Binder interface that carries an orientation as a float and a timestamp as a double
 * across processes. Its stub provides asInterface, which returns a same-process implementation
 * directly or wraps a remote binder in OrientationListenerProxy. The proxy writes the interface
 * token, then the float, then the double, sends transaction code 1 and waits for the reply.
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

public interface OrientationListener extends IInterface {
    void onOrientationChanged(float f, double d) throws RemoteException;

    public static abstract class OrientationListenerStub extends Binder implements OrientationListener {
        public static OrientationListener asInterface(IBinder obj) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy1Arg(obj, null, 241690695177240L);
                if (r.isSupported) {
                    return (OrientationListener) r.result;
                }
            }
            if (obj == null) {
                return null;
            }
            // The descriptor is repeated as a literal here and in writeInterfaceToken below; any
            // receiver must check the same string, so both must change together.
            IInterface iin = obj.queryLocalInterface("com.zaltatro.android.app.eq.OrientationListener");
            if (iin == null || !(iin instanceof OrientationListener)) {
                return new OrientationListenerProxy(obj);
            }
            return (OrientationListener) iin;
        }

        /**
         * Holds only the remote binder; each call builds new parcels and keeps no state between
         * calls.
         */
        private static class OrientationListenerProxy implements OrientationListener {
            private IBinder remote;

            OrientationListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // com.zaltatro.android.app.eq.OrientationListener
            public void onOrientationChanged(float orientation, double timeStamp) throws RemoteException {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(Float.valueOf(orientation), Double.valueOf(timeStamp), this, 247158188626457L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.android.app.eq.OrientationListener");
                    // A receiver must read a float and then a double in this order; reading a
                    // double first would misparse the data.
                    _data.writeFloat(orientation);
                    _data.writeDouble(timeStamp);
                    // Flag 0 means the caller blocks until the receiver replies, and readException
                    // then rethrows any error it reported.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels are recycled in finally so they are returned to the pool even if
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.zaltatro.android.app.eq.OrientationListener
            public IBinder asBinder() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult r = SwordProxy.proxy0Arg(this, 247149598691359L);
                    if (r.isSupported) {
                        return (IBinder) r.result;
                    }
                }
                return this.remote;
            }
        }
    }
}
