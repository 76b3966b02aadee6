/*
 * Defines a binder interface for a cloud-entry manager with eight operations. It also holds the
 * Stub that a service extends and the Proxy that callers get from Stub.asInterface. A Proxy call
 * writes the interface token and its arguments into a Parcel, sends it under a numbered
 * transaction code, and reads back an exception slot and then a result. Stub.onTransact reads the
 * same fields in the same order, calls the real method and writes the reply. Each operation's code
 * and field layout must match on both sides, or the reader misparses the parcel; nullable objects
 * travel behind an int presence flag.
 */
package com.zaltatro.framework.service.ipc.iservice.caltabex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.CaltaBexInfo;
import com.zaltatro.framework.service.ipc.iservice.caltabex.entity.CaltaBexQueryParamsEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Every method is declared to throw RemoteException so that Proxy can report failed transactions
 * and remote-side exceptions through it.
 */
public interface ICaltaBexManagerService
        extends IInterface
{
    /**
     * Transaction codes 1 through 8 follow the declaration order of these eight methods, starting
     * with this one at 1; onTransact and Proxy both hard-code them.
     */
    public abstract boolean uploadMusic(KGMusic paramKGMusic, boolean paramBoolean)
            throws RemoteException;

    public abstract boolean removeFile(long paramLong, String paramString)
            throws RemoteException;

    public abstract boolean isCloudAvailable()
            throws RemoteException;

    public abstract boolean existsInCloud(CaltaBexQueryParamsEntity paramCaltaBexQueryParamsEntity)
            throws RemoteException;

    public abstract CaltaBexInfo findInfoByHash(String paramString)
            throws RemoteException;

    public abstract CaltaBexInfo findInfoById(long paramLong)
            throws RemoteException;

    public abstract CaltaBexInfo findInfoByKey(long paramLong)
            throws RemoteException;

    public abstract CaltaBexInfo queryCloudInfo(CaltaBexQueryParamsEntity paramCaltaBexQueryParamsEntity)
            throws RemoteException;

    /**
     * Service-side base: subclasses implement the eight methods, and Binder delivers incoming
     * calls to onTransact.
     */
    public static abstract class Stub
            extends Binder
            implements ICaltaBexManagerService
    {
        public Stub()
        {
            // Registers this object under the descriptor so that queryLocalInterface on the same
            // binder returns it, which lets asInterface skip marshaling within one process.
            attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
        }

        public static ICaltaBexManagerService asInterface(IBinder paramIBinder)
        {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(paramIBinder, null, 352548096170019L);
                if (result.isSupported) {
                    return (ICaltaBexManagerService) result.result;
                }
            }
            // A null binder gives null, which CaltaBexClient.getService turns into
            // MissingCurrentException.
            if (paramIBinder == null) {
                return null;
            }
            // When the binder is a local Stub, queryLocalInterface yields it and calls run
            // directly without parcels; for a remote binder it yields null and a Proxy is built.
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
            if ((localIInterface != null) && ((localIInterface instanceof ICaltaBexManagerService))) {
                return (ICaltaBexManagerService) localIInterface;
            }
            // A new Proxy is created on each call; nothing caches it.
            return new Proxy(paramIBinder);
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 352552391137316L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            return this;
        }

        /**
         * paramInt1 is the transaction code, paramParcel1 the request, paramParcel2 the reply and
         * paramInt2 the flags, which only the default branch passes on.
         */
        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
                throws RemoteException
        {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(paramInt1, paramParcel1, paramParcel2, paramInt2, this, 352556686104613L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            switch (paramInt1)
            {
                default:
                    // Codes outside 1 to 8 and the descriptor query go to Binder's default
                    // handling.
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION; the reply is just the
                // descriptor, with no interface check and no exception slot.
                case 1598968902:
                    paramParcel2.writeString("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    return true;
                case 1: {
                    // Throws SecurityException if the request's token differs from the descriptor,
                    // so a parcel meant for another interface is rejected before any field is
                    // read.
                    paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    // An int of 0 stands for null; any other value means a KGMusic follows,
                    // matching what Proxy.uploadMusic writes.
                    KGMusic localKGMusic = paramParcel1.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(paramParcel1) : null;
                    boolean bool1 = false;
                    // The second field is the boolean sent as an int, read after the KGMusic so
                    // the order matches the proxy.
                    if (paramParcel1.readInt() != 0) {
                        bool1 = true;
                    }
                    boolean bool3 = uploadMusic(localKGMusic, bool1);
                    // writeNoException must come before the result, because Proxy calls
                    // readException before readInt; a true result is sent as the zero exception
                    // header followed by 1.
                    paramParcel2.writeNoException();
                    int j = 0;
                    if (bool3) {
                        j = 1;
                    }
                    paramParcel2.writeInt(j);
                    return true;
                }
                case 2: {
                    paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    // Java evaluates arguments left to right, so the long is read before the
                    // string, the same order in which Proxy.removeFile writes them.
                    boolean bool2 = removeFile(paramParcel1.readLong(), paramParcel1.readString());
                    paramParcel2.writeNoException();
                    int i = 0;
                    if (bool2) {
                        i = 1;
                    }
                    paramParcel2.writeInt(i);
                    return true;
                }
                case 3: {
                    paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    // No arguments follow the token for code 3.
                    boolean bool4 = isCloudAvailable();
                    paramParcel2.writeNoException();
                    int i = 0;
                    if (bool4) {
                        i = 1;
                    }
                    paramParcel2.writeInt(i);
                    return true;
                }
                case 4: {
                    paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    // Uses the same null-flag layout as code 1, so a null entity reaches
                    // existsInCloud as null.
                    CaltaBexQueryParamsEntity queryEntity = paramParcel1.readInt() != 0
                            ? CaltaBexQueryParamsEntity.CREATOR.createFromParcel(paramParcel1) : null;
                    boolean bool1 = existsInCloud(queryEntity);
                    paramParcel2.writeNoException();
                    int l = 0;
                    if (bool1) {
                        l = 1;
                    }
                    paramParcel2.writeInt(l);
                    return true;
                }
                case 5: {
                    paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    CaltaBexInfo localCaltaBexInfo3 = findInfoByHash(paramParcel1.readString());
                    paramParcel2.writeNoException();
                    // Replies use the same presence flag: 1 followed by the object's fields, or 0
                    // alone for null, which Proxy turns back into null.
                    if (localCaltaBexInfo3 != null) {
                        paramParcel2.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                        // as a return value; Proxy writes its arguments with 0.
                        localCaltaBexInfo3.writeToParcel(paramParcel2, 1);
                    } else {
                        paramParcel2.writeInt(0);
                    }

                    return true;
                }
                case 6: {
                    paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    // Code 6 carries a single long, and its reply layout is the same as code 5.
                    CaltaBexInfo localCaltaBexInfo2 = findInfoById(paramParcel1.readLong());
                    paramParcel2.writeNoException();
                    if (localCaltaBexInfo2 != null) {
                        paramParcel2.writeInt(1);
                        localCaltaBexInfo2.writeToParcel(paramParcel2, 1);
                    } else {
                        paramParcel2.writeInt(0);
                    }

                    return true;
                }
                case 7: {
                    paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    // Code 7 has the same layout as code 6 but is served by findInfoByKey.
                    CaltaBexInfo localCaltaBexInfo1 = findInfoByKey(paramParcel1.readLong());
                    paramParcel2.writeNoException();
                    if (localCaltaBexInfo1 != null) {
                        paramParcel2.writeInt(1);
                        localCaltaBexInfo1.writeToParcel(paramParcel2, 1);
                    } else {
                        paramParcel2.writeInt(0);
                    }

                    return true;
                }
                // Case 8 has no body, so control leaves the switch; every other branch returns, so
                // only code 8 reaches the statements below.
                case 8:
            }
            // Handles queryCloudInfo, using the request layout of code 4 and the reply layout of
            // code 5.
            paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
            CaltaBexQueryParamsEntity queryEntity = paramParcel1.readInt() != 0
                    ? CaltaBexQueryParamsEntity.CREATOR.createFromParcel(paramParcel1) : null;
            CaltaBexInfo localCaltaBexInfo4 = queryCloudInfo(queryEntity);
            paramParcel2.writeNoException();
            if (localCaltaBexInfo4 != null) {
                paramParcel2.writeInt(1);
                localCaltaBexInfo4.writeToParcel(paramParcel2, 1);
            } else {
                paramParcel2.writeInt(0);
            }

            return true;
        }

        /**
         * Caller-side implementation: each method packs its arguments, waits in transact and
         * unpacks the reply.
         */
        private static class Proxy
                implements ICaltaBexManagerService
        {
            /**
             * The binder that every transaction goes to; it is set once in the constructor.
             */
            private IBinder remote;

            Proxy(IBinder paramIBinder) {
                this.remote = paramIBinder;
            }

            @Override
            public CaltaBexInfo queryCloudInfo(CaltaBexQueryParamsEntity paramCaltaBexQueryParamsEntity)
                    throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(paramCaltaBexQueryParamsEntity, this, 352599635778087L);
                    if (result.isSupported) {
                        return (CaltaBexInfo) result.result;
                    }
                }
                // Both parcels come from the pool and are returned in the finally block below,
                // even when transact or readException throws.
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    // Writes the presence flag that the code 8 branch of onTransact reads before
                    // creating the entity.
                    if (paramCaltaBexQueryParamsEntity != null) {
                        parcel1.writeInt(1);
                        paramCaltaBexQueryParamsEntity.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Flag 0 makes the call synchronous, so parcel2 holds the reply when transact
                    // returns.
                    this.remote.transact(8, parcel1, parcel2, 0);
                    // Rethrows any exception the service side wrote; if there is none, reading
                    // continues at the result.
                    parcel2.readException();
                    // A 0 here means the service returned null.
                    if (parcel2.readInt() != 0) {
                        return CaltaBexInfo.CREATOR.createFromParcel(parcel2);
                    }
                    return null;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public boolean isCloudAvailable()
                    throws RemoteException
            {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 352578160941602L);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                }
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    // The request holds only the token, and the reply is one int where any nonzero
                    // value means true.
                    this.remote.transact(3, parcel1, parcel2, 0);
                    parcel2.readException();
                    boolean bool = false;
                    if (parcel2.readInt() != 0) {
                        bool = true;
                    }
                    return bool;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public boolean uploadMusic(KGMusic paramKGMusic, boolean paramBoolean)
                    throws RemoteException
            {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(paramKGMusic, Boolean.valueOf(paramBoolean), this, 352569571007008L);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                }
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    if (paramKGMusic != null) {
                        parcel1.writeInt(1);
                        paramKGMusic.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // The boolean goes as 1 or 0 after the optional KGMusic, in the order the code
                    // 1 branch reads them.
                    int i = 0;
                    if (paramBoolean) {
                        i = 1;
                    }
                    parcel1.writeInt(i);
                    this.remote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                    boolean bool = false;
                    if (parcel2.readInt() != 0) {
                        bool = true;
                    }
                    return bool;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public boolean removeFile(long paramLong, String paramString)
                    throws RemoteException
            {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(paramLong), paramString, this, 352573865974305L);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                }
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    // The long must be written before the string because the stub reads them in
                    // that order.
                    parcel1.writeLong(paramLong);
                    parcel1.writeString(paramString);
                    this.remote.transact(2, parcel1, parcel2, 0);
                    parcel2.readException();
                    boolean bool = false;
                    if (parcel2.readInt() != 0) {
                        bool = true;
                    }
                    return bool;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 352560981071910L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                // Returns the wrapped remote binder rather than this, since Proxy is not itself a
                // Binder.
                return this.remote;
            }

            @Override
            public boolean existsInCloud(CaltaBexQueryParamsEntity paramCaltaBexQueryParamsEntity)
                    throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(paramCaltaBexQueryParamsEntity, this, 352582455908899L);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                }
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    if (paramCaltaBexQueryParamsEntity != null) {
                        parcel1.writeInt(1);
                        paramCaltaBexQueryParamsEntity.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    // Code 4: the reply is a single int where any nonzero value means the entry
                    // exists.
                    this.remote.transact(4, parcel1, parcel2, 0);
                    parcel2.readException();
                    boolean bool = false;
                    if (parcel2.readInt() != 0) {
                        bool = true;
                    }
                    return bool;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public CaltaBexInfo findInfoByHash(String paramString) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(paramString, this, 352586750876196L);
                    if (result.isSupported) {
                        return (CaltaBexInfo) result.result;
                    }
                }
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    // writeString accepts null, so a null hash reaches the service side as null.
                    parcel1.writeString(paramString);
                    this.remote.transact(5, parcel1, parcel2, 0);
                    parcel2.readException();
                    if (parcel2.readInt() != 0) {
                        return CaltaBexInfo.CREATOR.createFromParcel(parcel2);
                    }
                    return null;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public CaltaBexInfo findInfoById(long paramLong) throws RemoteException {
                // The request is the token followed by one long, sent under code 6; the reply uses
                // the same presence-flag layout as the other lookups.
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    parcel1.writeLong(paramLong);
                    this.remote.transact(6, parcel1, parcel2, 0);
                    parcel2.readException();
                    if (parcel2.readInt() != 0) {
                        return CaltaBexInfo.CREATOR.createFromParcel(parcel2);
                    }
                    return null;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public CaltaBexInfo findInfoByKey(long paramLong) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService");
                    parcel1.writeLong(paramLong);
                    // Identical to findInfoById except for code 7, which selects findInfoByKey on
                    // the stub side.
                    this.remote.transact(7, parcel1, parcel2, 0);
                    parcel2.readException();
                    if (parcel2.readInt() != 0) {
                        return CaltaBexInfo.CREATOR.createFromParcel(parcel2);
                    }
                    return null;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }
}
