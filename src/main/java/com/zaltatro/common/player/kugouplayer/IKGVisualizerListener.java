/*
 * Binder interface that carries visualizer callbacks (waveform data, FFT data and info events)
 * across a process boundary. Stub.asInterface turns a binder into a caller-side object, which is a
 * Proxy when the binder is not a local Stub. The Proxy writes the interface token and the
 * arguments into a Parcel and transacts with a fixed code. The receiving Stub's onTransact checks
 * the token, reads the arguments in the same order and calls the matching method on its subclass.
 * Each method first offers its call to SwordProxy when SwordSwitches.switches5 is set and returns
 * early if the proxy reports support.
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

public interface IKGVisualizerListener extends IInterface {
    /**
     * The Proxy sends all three calls as two-way transactions; a RemoteException reports a failed
     * transaction or an exception rethrown from the far side.
     */
    void onFftDataCapture(byte[] fft, int length, long when) throws RemoteException;
    void onInfo(int what, int extra, long when) throws RemoteException;
    void onWaveFormDataCapture(byte[] waveform, int length, long when) throws RemoteException;

    public abstract class Stub extends Binder implements IKGVisualizerListener {
        private static final String DESCRIPTOR = "com.zaltatro.common.player.kugouplayer.IKGVisualizerListener";
        /**
         * The switch in onTransact and the Proxy methods use the literals 1, 2 and 3, which must
         * stay equal to these codes.
         */
        static final int TRANSACTION_onFftDataCapture = 2;
        static final int TRANSACTION_onInfo = 3;
        static final int TRANSACTION_onWaveFormDataCapture = 1;

        /**
         * Registering this object under the descriptor lets asInterface hand back the object
         * itself when caller and Stub share a process.
         */
        public Stub() {
            attachInterface(this, "com.zaltatro.common.player.kugouplayer.IKGVisualizerListener");
        }

        public static IKGVisualizerListener asInterface(IBinder binder) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(binder, null, 444292892410924L);
                if (result.isSupported) {
                    return (IKGVisualizerListener) result.result;
                }
            }
            IKGVisualizerListener kgVisualizerListener = null;
            // A null binder yields null. A local Stub is returned directly, so its calls skip
            // parceling; any other binder is wrapped in a new Proxy on each call.
            if (binder != null) {
                IInterface queryLocalInterface = binder.queryLocalInterface("com.zaltatro.common.player.kugouplayer.IKGVisualizerListener");
                if (queryLocalInterface != null && (queryLocalInterface instanceof IKGVisualizerListener)) {
                    return (IKGVisualizerListener) queryLocalInterface;
                }
                return new Proxy(binder);
            }
            return kgVisualizerListener;
        }

        public IBinder asBinder() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 444297187378221L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            return this;
        }

        /**
         * i is the transaction code, parcel the incoming data and parcel2 the reply. Returning
         * true marks the code as handled, and unknown codes fall through to Binder's own handling.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(i), parcel, parcel2, Integer.valueOf(i2), this, 444301482345518L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            switch (i) {
                case 1:
                    // enforceInterface throws when the leading token, which the Proxy wrote first,
                    // is not this descriptor.
                    parcel.enforceInterface("com.zaltatro.common.player.kugouplayer.IKGVisualizerListener");
                    // Java evaluates arguments left to right, so the array, the int and the long
                    // are read in exactly the order the Proxy wrote them; any other order would
                    // misparse the parcel.
                    onWaveFormDataCapture(parcel.createByteArray(), parcel.readInt(), parcel.readLong());
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface("com.zaltatro.common.player.kugouplayer.IKGVisualizerListener");
                    onFftDataCapture(parcel.createByteArray(), parcel.readInt(), parcel.readLong());
                    parcel2.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface("com.zaltatro.common.player.kugouplayer.IKGVisualizerListener");
                    onInfo(parcel.readInt(), parcel.readInt(), parcel.readLong());
                    parcel2.writeNoException();
                    return true;
                // Answers a request for the descriptor by writing it to the reply, with no token
                // check and no listener method called.
                case 1598968902:
                    parcel2.writeString("com.zaltatro.common.player.kugouplayer.IKGVisualizerListener");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        private static class Proxy implements IKGVisualizerListener {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 442437466511404L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 442441761478701L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return "com.zaltatro.common.player.kugouplayer.IKGVisualizerListener";
            }

            public void onWaveFormDataCapture(byte[] bArr, int i, long j) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy3Arg(bArr, Integer.valueOf(i), j, this, 442446056445998L).isSupported) {
                        return;
                    }
                }
                // Two pooled parcels are used, one for the request and one for the reply; finally
                // recycles both even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.common.player.kugouplayer.IKGVisualizerListener");
                    // The argument order here (array, int, long) is the order that case 1 of
                    // onTransact reads back.
                    obtain.writeByteArray(bArr);
                    obtain.writeInt(i);
                    obtain.writeLong(j);
                    // Flags 0 make the call block until the other side replies; readException then
                    // rethrows any exception the Stub side reported.
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onFftDataCapture(byte[] bArr, int i, long j) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy3Arg(bArr, Integer.valueOf(i), j, this, 442450351413295L).isSupported) {
                        return;
                    }
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.common.player.kugouplayer.IKGVisualizerListener");
                    obtain.writeByteArray(bArr);
                    obtain.writeInt(i);
                    obtain.writeLong(j);
                    // Code 2 routes to onFftDataCapture with the same array, int, long layout as
                    // the waveform call.
                    this.mRemote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onInfo(int i, int i2, long j) throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy3Arg(Integer.valueOf(i), Integer.valueOf(i2), j, this, 442454646381096L).isSupported) {
                        return;
                    }
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.common.player.kugouplayer.IKGVisualizerListener");
                    // Unlike the two data calls, onInfo sends two ints before the long, which
                    // matches what case 3 reads.
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    obtain.writeLong(j);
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
