// Stand-in for dualsim.common.IIpcConnect of the carrier free-data-card SDK (no registry serves it): Binder-style service; only in-process binders are usable (no remote proxy: not available).
package dualsim.common;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder service interface whose Stub only attaches its descriptor. asInterface returns null for a
 * binder from another process, unlike an AIDL-generated Stub, which wraps it in a Proxy.
 */
public interface IIpcConnect extends IInterface {
    int ipcCallSync(int targetProc, int moduleId, int cmd, Bundle data, Bundle ret) throws RemoteException;

    int ipcCallAsync(int targetProc, int moduleId, int cmd, Bundle data, IIpcCallback callback) throws RemoteException;

    int registerCallback(int targetProc, int moduleId, int cmd, IIpcCallback callback) throws RemoteException;

    int unregisterCallback(int targetProc, int moduleId, int cmd, IIpcCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IIpcConnect {
        private static final String DESCRIPTOR = "dualsim.common.IIpcConnect";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIpcConnect asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IIpcConnect ? (IIpcConnect) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
