package com.zaltatro.framework.service.ipc.iservice.globalevent;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.framework.service.ipc.core.ITwin;

/**
 * The "@twin:EventHub" service: global events (GlobalEventManager ids) between this process and
 * its twin. sendEvent hands the event to this process's callbacks and to the bound twin, which
 * hands it to its own callbacks without sending it back.
 */
public class GlobalEventService extends Binder implements ITwin {
    private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventService";
    static final int TRANSACTION_deliver = IBinder.FIRST_CALL_TRANSACTION;

    /** Set by bindTwin, cleared by stopTwin. */
    private volatile IBinder twin;

    @Override
    public void bindTwin(IBinder binder) {
        // A null binder keeps an earlier twin.
        if (binder != null) {
            twin = binder;
        }
    }

    @Override
    public boolean isTwinAlive() {
        IBinder remote = twin;
        return remote != null && remote.isBinderAlive();
    }

    @Override
    public void stopTwin() {
        twin = null;
    }

    /**
     * Delivers here, then to the twin when one is bound; a dead twin is only dropped. Gives how
     * many callbacks got it here.
     */
    public int sendEvent(int what, Bundle bundle) {
        int delivered = GlobalEventManager.getInstance().deliverLocal(what, bundle);
        IBinder remote = twin;
        if (remote == null) {
            return delivered;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(what);
            data.writeBundle(bundle);
            remote.transact(TRANSACTION_deliver, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            twin = null;
        } finally {
            data.recycle();
        }
        return delivered;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_deliver) {
            data.enforceInterface(DESCRIPTOR);
            int what = data.readInt();
            Bundle bundle = data.readBundle(GlobalEventService.class.getClassLoader());
            GlobalEventManager.getInstance().deliverLocal(what, bundle);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
