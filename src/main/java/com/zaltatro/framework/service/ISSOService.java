/*
 * Server side of a Binder service with two calls: a request carrying a string and an ISSOListener
 * callback, and stop. Subclasses of Stub implement both methods, and onTransact unpacks incoming
 * Parcels and dispatches them by transaction code.
 */
package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface ISSOService extends IInterface {

    void requestSso(String str, ISSOListener listener) throws RemoteException;

    void stop() throws RemoteException;

    abstract class Stub extends Binder implements ISSOService {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to
            // same-process callers instead of a proxy.
            attachInterface(this, "com.zaltatro.framework.service.ISSOService");
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 347011883243042L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 347016178210339L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (code == 1) {
                data.enforceInterface("com.zaltatro.framework.service.ISSOService");
                // Reads the string before the binder, matching the caller's write order. A null
                // binder gives a null listener through asInterface.
                requestSso(data.readString(), ISSOListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface("com.zaltatro.framework.service.ISSOService");
                stop();
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.zaltatro.framework.service.ISSOService");
                return true;
            }
        }
    }
}
