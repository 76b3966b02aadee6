/*
 * Lets a player in one process be driven from another. The caller holds an IPlayControlMember: the
 * member's own PlayControlMemberStub object when both share a process, or a Proxy that parcels
 * each request and sends it to that stub's onTransact. The three ask calls carry no data and
 * return nothing, myMark returns a string, and pardon sends a mark and gets a boolean back. Every
 * Proxy call is a blocking two-way transaction, so a slow member stalls its caller.
 */
package com.zaltatro.framework.service.ipc.iservice.player.playcontrol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A player taking part in play control across processes: asked to lower and restore its volume or
 * to stop when another member starts, known by its mark, and able to pardon (leave playing) a
 * member by mark. Binder interface; PlayControlMemberStub is the local side.
 */
public interface IPlayControlMember extends IInterface {
    void askPauseVolume() throws RemoteException;

    void askResumeVolume() throws RemoteException;

    void askStop() throws RemoteException;

    String myMark() throws RemoteException;

    boolean pardon(String mark) throws RemoteException;

    public static abstract class PlayControlMemberStub extends Binder implements IPlayControlMember {
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember";
        /**
         * Codes 1 to 5, shared by the stub's switch and the proxy; both sides must agree, so a new
         * call takes the next number.
         */
        static final int TRANSACTION_askPauseVolume = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_askResumeVolume = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_askStop = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_myMark = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_pardon = IBinder.FIRST_CALL_TRANSACTION + 4;

        public PlayControlMemberStub() {
            // Registering under DESCRIPTOR is what lets asInterface find this object through
            // queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose stub lives in this process gives the stub
         * itself, so calls become plain method calls. Any other binder gives a new Proxy.
         */
        public static IPlayControlMember asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPlayControlMember) {
                return (IPlayControlMember) iin;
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
                // Answered without enforceInterface because an interface query carries no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_askPauseVolume: {
                    // Each case checks the token first, so a parcel for another interface fails
                    // before the member is asked to act.
                    data.enforceInterface(DESCRIPTOR);
                    this.askPauseVolume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_askResumeVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    this.askResumeVolume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_askStop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.askStop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_myMark: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.myMark();
                    // The result follows the no-exception header, the order in which Proxy.myMark
                    // reads it.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_pardon: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.pardon(data.readString());
                    reply.writeNoException();
                    // A boolean travels as int 1 or 0; Proxy.pardon turns any nonzero value back
                    // into true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Sends each call to a stub in another process. Every method obtains two parcels and
         * recycles both in finally, even when transact or readException throws.
         */
        private static class Proxy implements IPlayControlMember {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void askPauseVolume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call two-way, so it waits for the member to finish;
                    // readException rethrows an exception the member reported.
                    remote.transact(TRANSACTION_askPauseVolume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void askResumeVolume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_askResumeVolume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void askStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_askStop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String myMark() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_myMark, data, reply, 0);
                    reply.readException();
                    // The string is read before the finally recycles reply, so the returned value
                    // stays valid after recycling.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean pardon(String mark) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null mark can be written and reads back as null on the stub side.
                    data.writeString(mark);
                    remote.transact(TRANSACTION_pardon, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true; the stub writes only 1 or 0.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
