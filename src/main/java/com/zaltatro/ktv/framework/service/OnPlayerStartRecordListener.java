package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Recording started callback across processes: one call with no arguments, sent as code 1.
 */
public interface OnPlayerStartRecordListener extends IInterface {
    void onStartRecord() throws RemoteException;

    public static abstract class Stub extends Binder implements OnPlayerStartRecordListener {
        public Stub() {
            // Lets queryLocalInterface find this object, so callers in the same process skip
            // Proxy2 and parceling.
            this.attachInterface(this, "com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener");
        }

        public static OnPlayerStartRecordListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener");
            if (((iin != null) && (iin instanceof OnPlayerStartRecordListener))) {
                return ((OnPlayerStartRecordListener) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 must match the code Proxy2.onStartRecord sends.
            switch (code) {
                case 1: {
                    // Rejects a parcel carrying another interface's token before onStartRecord
                    // runs.
                    data.enforceInterface("com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener");
                    this.onStartRecord();
                    // Needed because the proxy's readException expects this marker in every reply.
                    reply.writeNoException();
                    return true;
                }
                case 1598968902: {
                    reply.writeString("com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2 implements OnPlayerStartRecordListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStartRecord() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener");
                    // Flags 0 make this a blocking call; the thread waits until the remote
                    // onStartRecord returns.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
