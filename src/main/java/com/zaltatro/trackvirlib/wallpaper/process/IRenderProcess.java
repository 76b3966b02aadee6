/*
 * Defines the Binder contract that lets a peer ask a render process to pause or resume drawing,
 * together with the client side of that contract. Stub.asInterface turns an IBinder into an
 * IRenderProcess. It hands back the local object when the binder lives in the same process, and
 * otherwise wraps it in Proxy2, which packs each call into a Parcel and sends it with transact.
 * Both proxy calls are synchronous and read the reply's exception status before returning.
 */
package com.zaltatro.trackvirlib.wallpaper.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRenderProcess extends IInterface {

    void pauseRender() throws RemoteException;

    void resumeRender() throws RemoteException;

    abstract class Stub extends Binder implements IRenderProcess {

        private static final String DESCRIPTOR = "com.zaltatro.trackvirlib.wallpaper.process.IRenderProcess";

        private static class Proxy2 implements IRenderProcess {


            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void pauseRender() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transaction code 2 selects pause here, while resumeRender sends 1, so the
                    // receiving side must map the codes the same way. When transact returns false
                    // and a default implementation is registered, the call is handed to it
                    // instead.
                    boolean _status = remote.transact(2, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().pauseRender();
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both parcels come from a shared pool, so they are returned in finally even
                    // when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void resumeRender() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().resumeRender();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Fallback used by both proxy methods when transact reports that the code was not
             * handled; it stays null unless some caller assigns it.
             */
            public static IRenderProcess DEFAULT_IMPL;
        }

        public static IRenderProcess getDefaultImpl() {
            return Proxy2.DEFAULT_IMPL;
        }

        public static IRenderProcess asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                // queryLocalInterface yields the object itself only for a binder owned by this
                // process, so same-process callers skip parceling entirely.
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof IRenderProcess) {
                    return (IRenderProcess) iInterface;
                } else {
                    return new Proxy2(iBinder);
                }
            }
        }


    }
}
