/*
 * Sets up the Binder plumbing for a listener that defines no calls yet. Stub registers the
 * descriptor and answers only the descriptor query. Proxy just keeps the remote binder so asBinder
 * can return it. Anything sent to Stub with another code goes to Binder's own handling.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener handed to the trim calls of IKtvService. No caller in the tree calls back through it yet, so it declares no calls.
 */
public interface OnTrimListener extends IInterface {

    public static abstract class Stub extends Binder implements OnTrimListener {
        private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnTrimListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnTrimListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process object registered under this descriptor is returned directly;
            // anything else is wrapped in a Proxy.
            if (iin != null && iin instanceof OnTrimListener) {
                return (OnTrimListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Every code other than the descriptor query ends here, code 1 included.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements OnTrimListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
