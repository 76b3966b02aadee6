package com.zaltatro.framework.service.ipc.iservice.sands;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The sands manager across processes: a command for a sand id, served by the process that owns
 * the id's range (SandsManagerService) or forwarded to its twin.
 */
public interface ISandsManager extends IInterface {
    String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.sands.ISandsManager";

    void dispatchCommand(int sandId, int command, Bundle args) throws RemoteException;

    void sendCommand(int sandId, int message, Bundle args) throws RemoteException;

    abstract class Stub extends Binder implements ISandsManager {
        static final int TRANSACTION_dispatchCommand = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder; the local object in its own process, else a proxy. */
        public static ISandsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISandsManager) {
                return (ISandsManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_dispatchCommand:
                case TRANSACTION_sendCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    int sandId = data.readInt();
                    int command = data.readInt();
                    Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    if (code == TRANSACTION_dispatchCommand) {
                        dispatchCommand(sandId, command, args);
                    } else {
                        sendCommand(sandId, command, args);
                    }
                    reply.writeNoException();
                    // The bundle goes back too: the sand answers in it ("out0"), and the caller
                    // reads the answer from the bundle it sent.
                    if (args != null) {
                        reply.writeInt(1);
                        args.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISandsManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, int sandId, int command, Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sandId);
                    data.writeInt(command);
                    if (args != null) {
                        data.writeInt(1);
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0 && args != null) {
                        args.setClassLoader(ISandsManager.class.getClassLoader());
                        args.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void dispatchCommand(int sandId, int command, Bundle args) throws RemoteException {
                call(TRANSACTION_dispatchCommand, sandId, command, args);
            }

            @Override
            public void sendCommand(int sandId, int message, Bundle args) throws RemoteException {
                call(TRANSACTION_sendCommand, sandId, message, args);
            }
        }
    }
}
