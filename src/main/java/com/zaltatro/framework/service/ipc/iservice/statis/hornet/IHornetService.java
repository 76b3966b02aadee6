/*
 * Binder interface with a single report call for HornetEntity, in the same stub-and-proxy layout
 * the AIDL tool generates. A service extends Stub and implements reportEntity. Remote callers get
 * a Proxy from asInterface that writes the entity into a Parcel and sends it as transaction 1, and
 * Stub.onTransact reads it back and invokes the implementation. The call returns nothing, but it
 * is still two-way, so the caller blocks until the service replies and sees any exception the
 * service reported.
 */
package com.zaltatro.framework.service.ipc.iservice.statis.hornet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.statistics.entity.HornetEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IHornetService extends IInterface {
    void reportEntity(HornetEntity hornetEntity) throws RemoteException;

    public static abstract class Stub extends Binder implements IHornetService {
        public Stub() {
            // Attaching the descriptor lets queryLocalInterface find this object, so asInterface
            // returns it directly to callers in the same process.
            attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.statis.hornet.IHornetService");
        }

        public static IHornetService asInterface(IBinder binder) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(binder, null, 354493716384288L);
                if (result.isSupported) {
                    return (IHornetService) result.result;
                }
            }
            // Null in gives null out, and HornetClient turns that null into
            // MissingCurrentException.
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.statis.hornet.IHornetService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IHornetService)) {
                return new Proxy(binder);
            }
            return (IHornetService) queryLocalInterface;
        }

        private static class Proxy implements IHornetService {
            /**
             * Target of every transact call, and the value asBinder returns.
             */
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 354523781155367L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return this.remote;
            }

            @Override
            public void reportEntity(HornetEntity entity) throws RemoteException {
                // When the proxy handles the call, the method returns without touching the binder.
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 354532371090465L).isSupported) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.hornet.IHornetService");
                    // Writes flag 1 followed by the entity's fields, or a lone 0 for null;
                    // onTransact mirrors this by passing null to reportEntity when it reads 0.
                    if (entity != null) {
                        data.writeInt(1);
                        entity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The reply carries no value, but readException still has to run so that an
                    // exception raised in the service is rethrown here.
                    this.remote.transact(1, data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels go back even when transact throws.
                    _reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 354498011351585L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(code), data, reply, Integer.valueOf(flags), this, 354502306318882L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            switch (code) {
                case 1:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.hornet.IHornetService");
                    // With no return value the reply gets only the no-exception marker, which is
                    // exactly what Proxy's readException consumes.
                    reportEntity(data.readInt() != 0 ? HornetEntity.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // The platform's interface query code; answering with the descriptor lets a caller
                // confirm which interface this binder serves.
                case 1598968902:
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.statis.hornet.IHornetService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
