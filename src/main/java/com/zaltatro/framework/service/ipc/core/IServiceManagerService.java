/*
 * Declares a binder-based registry interface. Binders are added, looked up in three ways and
 * removed by name, and each of these calls carries a remote flag. Callers can also set a twin
 * binder, query readiness and register attach-state and manual-add callbacks.
 */
package com.zaltatro.framework.service.ipc.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceManagerService extends IInterface {
    void addService(String name, IBinder binder, boolean remote) throws RemoteException;

    IBinder checkService(String name, boolean remote) throws RemoteException;

    IBinder findService(String name, boolean remote) throws RemoteException;

    IBinder getService(String name, boolean remote) throws RemoteException;

    /**
     * These three methods throw IllegalAccessException rather than RemoteException, so callers
     * must catch that type instead.
     */
    boolean isReady() throws IllegalAccessException;

    void registerAttachStateCallback(RemoteAttachStateCallback remoteAttachStateCallback) throws IllegalAccessException;

    void registerManualAddCallback(ManuallyAddCallback manuallyAddCallback) throws IllegalAccessException;

    void removeServices(String[] names, boolean remote) throws RemoteException;

    void setTwinBinder(IBinder binder, boolean remote) throws RemoteException;
}
