package com.zaltatro.framework.service.ipc.iservice.broadcast;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.framework.service.ipc.core.ITwin;

/**
 * The "@twin:Broadcast" service: app broadcasts between this process and its twin. sendBroadcast
 * delivers the intent to this process's local receivers (BroadcastIpcUtil) and hands it on to the
 * bound twin, which delivers it to its own local receivers without sending it back.
 */
public class BroadcastService extends Binder implements ITwin {
    private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.broadcast.BroadcastService";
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

    /** Delivers here, then to the twin when one is bound; a dead twin is only dropped. */
    public void sendBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        BroadcastIpcUtil.deliverLocal(intent);
        IBinder remote = twin;
        if (remote == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            intent.writeToParcel(data, 0);
            remote.transact(TRANSACTION_deliver, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            twin = null;
        } finally {
            data.recycle();
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_deliver) {
            data.enforceInterface(DESCRIPTOR);
            Intent intent = Intent.CREATOR.createFromParcel(data);
            intent.setExtrasClassLoader(BroadcastService.class.getClassLoader());
            BroadcastIpcUtil.deliverLocal(intent);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
