// Stand-in for dualsim.common.IIpcCallback of the carrier free-data-card SDK (no registry serves it): Binder-style callback; only in-process binders are usable (no remote proxy: not available).
package dualsim.common;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIpcCallback extends IInterface {
    void callback(int ipcVer, int actionKey, Bundle args, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements IIpcCallback {
        private static final String DESCRIPTOR = "dualsim.common.IIpcCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIpcCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IIpcCallback ? (IIpcCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
