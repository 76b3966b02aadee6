/*
 * Defines a binder callback contract that reports upload task progress and state changes, plus a
 * stub whose asInterface turns any IBinder into a usable listener. When the binder lives in this
 * process, queryLocalInterface returns the local object and calls go straight to it. Otherwise a
 * proxy marshals each call into a Parcel and transacts it to the remote side. Every proxied call
 * writes its values in a fixed order: the interface token, a 1/0 presence flag, the task body when
 * present, and then any extra arguments.
 */
package com.zaltatro.android.ugc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.ugc.task.UgcTask;

public interface IOnUgcTaskChangeListener extends IInterface {
    
    void onTaskProgressChanged(UgcTask task, int progress) throws RemoteException;
    
    void onTaskStateChanged(UgcTask task) throws RemoteException;

    abstract class UgcTaskChangeListenerStub extends Binder implements IOnUgcTaskChangeListener {
        /**
         * A null binder gives null, so callers can pass an unset binder straight through; a local
         * implementation is returned as is, and anything else is wrapped in a proxy.
         */
        public static IOnUgcTaskChangeListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.zaltatro.android.ugc.IOnUgcTaskChangeListener");
            if (iin != null && iin instanceof IOnUgcTaskChangeListener) {
                return (IOnUgcTaskChangeListener) iin;
            }
            return new UgcTaskChangeListenerProxy(binder);
        }

        private static class UgcTaskChangeListenerProxy implements IOnUgcTaskChangeListener {
            private IBinder remote;

            UgcTaskChangeListenerProxy(IBinder remote){
                this.remote = remote;
            }
            @Override
            public void onTaskProgressChanged(UgcTask task, int progress) throws RemoteException {
                Parcel data =Parcel.obtain();
                Parcel reply =Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.android.ugc.IOnUgcTaskChangeListener");
                    // The leading int lets the reader tell a null task (0) from a parcelled one
                    // (1) before it reads any task fields.
                    if (task != null){
                        data.writeInt(1);
                        task.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    data.writeInt(progress);
                    // Code 2 marks the progress call and code 1 the state call; flags 0 makes the
                    // call synchronous, so the reply can carry back an exception.
                    remote.transact(2,data,reply,0);
                    // readException rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                }finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onTaskStateChanged(UgcTask task) throws RemoteException {
                Parcel data =Parcel.obtain();
                Parcel reply =Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.android.ugc.IOnUgcTaskChangeListener");
                    if (task != null){
                        data.writeInt(1);
                        task.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    remote.transact(1,data,reply,0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
