/*
 * Carries static calls named by class and method across Binder. A caller holding a Proxy packs
 * flags, class name, method name and an optional int and/or Bundle into a parcel. The
 * PierceCallerStub subclass in the receiving process unpacks them in the same order and runs the
 * matching abstract call. Every proxy call is two-way, so the caller blocks until the receiver
 * returns, and an exception the receiver reports is rethrown to the caller. The wire order (shared
 * header, then int, then bundle) is written in Proxy and read in onTransact, so changing one side
 * alone breaks decoding.
 */
package com.zaltatro.framework.service.ipc.iservice.piercecaller;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls a static method named by class and method name, in this process and/or the twin's as the
 * flags say (see ConnectorHelper.Flags), with no argument, an int, a Bundle, or both.
 */
public interface IPierceCaller extends IInterface {
    /**
     * Written as the interface token at the head of every proxy parcel and checked by
     * enforceInterface before any argument is read, so a parcel meant for another interface stops
     * there.
     */
    String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.piercecaller.IPierceCaller";

    void callNoArg(int flags, String targetClass, String targetMethod) throws RemoteException;

    void callWithInt(int flags, String targetClass, String targetMethod, int arg) throws RemoteException;

    void callWithBundle(int flags, String targetClass, String targetMethod, Bundle args) throws RemoteException;

    void callWithIntAndBundle(int flags, String targetClass, String targetMethod, int methodArg, Bundle args) throws RemoteException;

    abstract class PierceCallerStub extends Binder implements IPierceCaller {
        /**
         * The four codes are consecutive, 1 to 4 since FIRST_CALL_TRANSACTION is 1. The range
         * check and the default branch in onTransact rely on that, so a new code must go after
         * these and the check must be widened.
         */
        static final int TRANSACTION_callNoArg = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_callWithInt = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_callWithBundle = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_callWithIntAndBundle = IBinder.FIRST_CALL_TRANSACTION + 3;

        public PierceCallerStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so
            // asInterface in the same process returns the stub and calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder; the local object in its own process, else a proxy. */
        public static IPierceCaller asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPierceCaller) {
                return (IPierceCaller) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answered before enforceInterface because an interface query carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 4 fall through to Binder's own handling of system codes.
            if (code < TRANSACTION_callNoArg || code > TRANSACTION_callWithIntAndBundle) {
                return super.onTransact(code, data, reply, flags);
            }
            // The header is read in exactly the order Proxy.begin writes it (token, flags, class,
            // method), before any per-call argument.
            data.enforceInterface(DESCRIPTOR);
            int callFlags = data.readInt();
            String targetClass = data.readString();
            String targetMethod = data.readString();
            switch (code) {
                case TRANSACTION_callNoArg:
                    callNoArg(callFlags, targetClass, targetMethod);
                    break;
                case TRANSACTION_callWithInt:
                    callWithInt(callFlags, targetClass, targetMethod, data.readInt());
                    break;
                case TRANSACTION_callWithBundle:
                    callWithBundle(callFlags, targetClass, targetMethod, readBundle(data));
                    break;
                // Only TRANSACTION_callWithIntAndBundle reaches here, because the range check has
                // already sent every other code away. The int is read before the bundle, as Proxy
                // writes them.
                default: {
                    int methodArg = data.readInt();
                    callWithIntAndBundle(callFlags, targetClass, targetMethod, methodArg, readBundle(data));
                    break;
                }
            }
            // Reached only when the call returned normally; this empty exception header is what
            // the proxy's readException consumes.
            reply.writeNoException();
            return true;
        }

        /**
         * A leading int marks presence, matching the 1 or 0 that writeBundle writes. A 0 yields
         * null without reading further; any other value means a Bundle follows.
         */
        static Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        static void writeBundle(Parcel data, Bundle args) {
            if (args != null) {
                data.writeInt(1);
                args.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        /**
         * Used when the binder lives in another process; it obtains its own parcels and recycles
         * them in send.
         */
        private static class Proxy implements IPierceCaller {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Returns a parcel holding the shared header; the caller appends its arguments and
             * must pass it to send, which recycles it.
             */
            private Parcel begin(int flags, String targetClass, String targetMethod) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(flags);
                data.writeString(targetClass);
                data.writeString(targetMethod);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flag 0 makes this a two-way call that blocks until the receiver finishes,
                    // and readException rethrows any exception the receiver wrote. The finally
                    // recycles both parcels even when transact or readException throws, so data
                    // must not be used after send.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void callNoArg(int flags, String targetClass, String targetMethod) throws RemoteException {
                send(TRANSACTION_callNoArg, begin(flags, targetClass, targetMethod));
            }

            @Override
            public void callWithInt(int flags, String targetClass, String targetMethod, int arg) throws RemoteException {
                Parcel data = begin(flags, targetClass, targetMethod);
                data.writeInt(arg);
                send(TRANSACTION_callWithInt, data);
            }

            @Override
            public void callWithBundle(int flags, String targetClass, String targetMethod, Bundle args) throws RemoteException {
                Parcel data = begin(flags, targetClass, targetMethod);
                writeBundle(data, args);
                send(TRANSACTION_callWithBundle, data);
            }

            @Override
            public void callWithIntAndBundle(int flags, String targetClass, String targetMethod, int methodArg, Bundle args) throws RemoteException {
                Parcel data = begin(flags, targetClass, targetMethod);
                data.writeInt(methodArg);
                writeBundle(data, args);
                send(TRANSACTION_callWithIntAndBundle, data);
            }
        }
    }
}
