/*
 * Binder interface for sending CsccEntity reports across processes, in the stub-and-proxy layout
 * the Android AIDL tool produces. Stub is the receiving side: a service subclasses it and
 * implements the two report methods, and onTransact unpacks incoming parcels and calls them.
 * asInterface is the sending side: it returns the local object when the binder lives in the same
 * process, or wraps a remote binder in Proxy, which packs arguments into a Parcel and calls
 * transact. Proxy and onTransact must agree on the descriptor string, the transaction codes (1 for
 * reportEntity, 2 for reportEntities) and the field order in each parcel.
 */
package com.zaltatro.framework.service.ipc.iservice.statis.cscc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public interface ICsccManagerService extends IInterface {
    boolean reportEntities(List<CsccEntity> list) throws RemoteException;

    boolean reportEntity(CsccEntity csccEntity, boolean z) throws RemoteException;

    public static abstract class Stub extends Binder implements ICsccManagerService {
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface on the same
            // binder returns it, letting asInterface skip marshalling for in-process callers.
            attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.statis.cscc.ICsccManagerService");
        }

        public static ICsccManagerService asInterface(IBinder binder) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(binder, null, 354923213120036L);
                if (result.isSupported) {
                    return (ICsccManagerService) result.result;
                }
            }
            // A null binder, such as one from a failed lookup, yields null rather than a Proxy,
            // and CsccClient relies on this to detect a missing service.
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.statis.cscc.ICsccManagerService");
            // An object that is not an ICsccManagerService, even if registered under the same
            // descriptor, gets wrapped in a Proxy instead of being cast.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICsccManagerService)) {
                return new Proxy(binder);
            }
            return (ICsccManagerService) queryLocalInterface;
        }

        private static class Proxy implements ICsccManagerService {
            /**
             * The binder that every transact call goes to; asBinder hands it back so the proxy can
             * itself be passed on as a binder.
             */
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 354936098021927L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return this.remote;
            }

            @Override
            public boolean reportEntities(List<CsccEntity> list) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in the finally block
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.cscc.ICsccManagerService");
                    // writeTypedList writes the element count followed by each element, which is
                    // what createTypedArrayList expects on the receiving side.
                    data.writeTypedList(list);
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply; a normal reply
                    // starts with the no-exception marker written by onTransact, and the boolean
                    // result follows as an int.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean reportEntity(CsccEntity csccEntity, boolean persistence) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(csccEntity, Boolean.valueOf(persistence), this, 354944687957025L);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                }
                boolean success = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.statis.cscc.ICsccManagerService");
                    // A leading int flag separates a present entity (1, followed by its fields)
                    // from null (0), and onTransact reads the flag first to decide whether to call
                    // CREATOR.
                    if (csccEntity != null) {
                        data.writeInt(1);
                        csccEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The boolean travels as an int, 1 for true and 0 for false, and onTransact
                    // treats any nonzero value as true.
                    if (persistence) {
                        success = true;
                    }
                    data.writeInt(success ? 1 : 0);
                    // Flags of 0 make this a blocking two-way call, so the reply is filled in
                    // before transact returns.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() == 0 ? false : true;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 354927508087333L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            // The stub is itself the binder, so in-process callers get this object back.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(code), data, reply, Integer.valueOf(flags), this, 354931803054630L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            // Each case must read fields in the same order the matching Proxy method wrote them:
            // the interface token first, then, for code 1, the entity flag and entity, then the
            // persistence int.
            switch (code) {
                case 1:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.cscc.ICsccManagerService");
                    // Java evaluates arguments left to right, so the entity is unparcelled before
                    // the persistence int is read; swapping these reads would misalign the parcel.
                    boolean reportEntity = reportEntity(data.readInt() != 0 ? CsccEntity.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(reportEntity ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.statis.cscc.ICsccManagerService");
                    boolean reportEntities = reportEntities(data.createTypedArrayList(CsccEntity.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(reportEntities ? 1 : 0);
                    return true;
                // This is the platform's interface query code; replying with the descriptor string
                // lets a caller check which interface the binder implements.
                case 1598968902:
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.statis.cscc.ICsccManagerService");
                    return true;
                // Unknown codes fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
