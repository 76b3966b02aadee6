/*
 * Binder interface for a source of MP3 file paths that another process queries one call at a time.
 * Stub.asInterface returns the local Stub when one is registered in this process, and a Proxy
 * otherwise. Each Proxy call sends only the interface token, transacts synchronously and decodes
 * the reply. The Stub's onTransact checks the token, runs its subclass's method and writes the
 * result after an empty exception header. Each method first defers to SwordProxy when
 * SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IMp3ListProvider extends IInterface {
    void close() throws RemoteException;
    boolean hasMoreMp3() throws RemoteException;
    String nextMp3Path() throws RemoteException;

    public abstract class Stub extends Binder implements IMp3ListProvider {
        private static final String DESCRIPTOR = "com.zaltatro.common.player.kugouplayer.IMp3ListProvider";
        /**
         * onTransact and the Proxy use these codes as literals: 1 for hasMoreMp3, 2 for
         * nextMp3Path and 3 for close. Changing one side without the other would route calls to
         * the wrong method.
         */
        static final int TRANSACTION_close = 3;
        static final int TRANSACTION_hasMoreMp3 = 1;
        static final int TRANSACTION_nextMp3Path = 2;

        /**
         * attachInterface lets queryLocalInterface in asInterface find this object, so
         * same-process callers get it back without a Proxy.
         */
        public Stub() {
            attachInterface(this, "com.zaltatro.common.player.kugouplayer.IMp3ListProvider");
        }

        public static IMp3ListProvider asInterface(IBinder binder) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(binder, null, 447990859308073L);
                if (result.isSupported) {
                    return (IMp3ListProvider) result.result;
                }
            }
            IMp3ListProvider mp3ListProvider = null;
            // Null in, null out; for a non-local binder, a fresh Proxy is created on each call.
            if (binder != null) {
                IInterface queryLocalInterface = binder.queryLocalInterface("com.zaltatro.common.player.kugouplayer.IMp3ListProvider");
                if (queryLocalInterface != null && (queryLocalInterface instanceof IMp3ListProvider)) {
                    return (IMp3ListProvider) queryLocalInterface;
                }
                return new Proxy(binder);
            }
            return mp3ListProvider;
        }

        public IBinder asBinder() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 447995154275370L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(i), parcel, parcel2, Integer.valueOf(i2), this, 447999449242667L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.zaltatro.common.player.kugouplayer.IMp3ListProvider");
                    boolean hasMoreMp3 = hasMoreMp3();
                    // The reply layout is an exception header followed by the value; the Proxy
                    // reads them in that order, so the header must be written first.
                    parcel2.writeNoException();
                    // Booleans travel as ints: true becomes 1 and false becomes 0.
                    parcel2.writeInt(hasMoreMp3 ? 1 : 0);
                    return true;
                case 2:
                    parcel.enforceInterface("com.zaltatro.common.player.kugouplayer.IMp3ListProvider");
                    String nextMp3Path = nextMp3Path();
                    parcel2.writeNoException();
                    // A null path is written as a null string and reads back as null in the Proxy.
                    parcel2.writeString(nextMp3Path);
                    return true;
                case 3:
                    parcel.enforceInterface("com.zaltatro.common.player.kugouplayer.IMp3ListProvider");
                    // close returns nothing, so its reply holds only the exception header.
                    close();
                    parcel2.writeNoException();
                    return true;
                // Answers a request for the descriptor by writing it to the reply; no token check
                // or provider method is involved.
                case 1598968902:
                    parcel2.writeString("com.zaltatro.common.player.kugouplayer.IMp3ListProvider");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        private static class Proxy implements IMp3ListProvider {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 442059509383724L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 442063804351021L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "com.zaltatro.common.player.kugouplayer.IMp3ListProvider";
            }

            public boolean hasMoreMp3() throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 442068099318318L);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                // z starts false, so a reply int of 0 gives false, while any nonzero value, not
                // only 1, gives true.
                boolean z = false;
                try {
                    obtain.writeInterfaceToken("com.zaltatro.common.player.kugouplayer.IMp3ListProvider");
                    // The request carries only the token; flags 0 wait for the reply before
                    // readException checks it for a remote exception.
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    // Returning from inside try still runs finally, so both parcels are recycled
                    // after the int has been read.
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String nextMp3Path() throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 442072394285615L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.common.player.kugouplayer.IMp3ListProvider");
                    this.mRemote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    // The string is read before finally recycles the reply parcel, so it is taken
                    // out before the parcel goes back to the pool.
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void close() throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy0Arg(this, 442076689253416L).isSupported) {
                        return;
                    }
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.common.player.kugouplayer.IMp3ListProvider");
                    // Even with no return value the call is two-way, so close blocks until the far
                    // side has run its own close.
                    this.mRemote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
