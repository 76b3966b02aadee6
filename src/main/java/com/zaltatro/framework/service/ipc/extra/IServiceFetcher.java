/*
 * Declares a binder interface that returns an IBinder for a given service name.
 */
package com.zaltatro.framework.service.ipc.extra;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceFetcher extends IInterface {
    public IBinder queryService(String name) throws RemoteException;
}
