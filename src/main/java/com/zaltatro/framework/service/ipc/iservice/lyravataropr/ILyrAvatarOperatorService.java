/*
 * Carries lyric state, play offsets, avatar and album art paths, Bluetooth device changes and
 * lyric-listener registration across a Binder, in 24 calls. A server extends Stub and implements
 * the methods; a client passes the service's IBinder to Stub.asInterface and calls the result as
 * if it were local. For a remote call, a Proxy method writes the interface token and its arguments
 * into a Parcel and makes a blocking transaction with the call's code. Stub.onTransact matches the
 * code, checks the token, reads the arguments in the same order, runs its own implementation, and
 * writes an exception header followed by any result. The Proxy then reads them back in that order.
 */
package com.zaltatro.framework.service.ipc.iservice.lyravataropr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.player.manager.IKGLyricChangeListener;

/**
 * Binder contract of the lyric/avatar operator service (LyrAndAvatarOperation implements it,
 * LyrAvatarOperatorClient calls it). Transaction codes follow declaration order from 0x1; the
 * Stub and the Proxy write and read the fields of each call in the same order.
 */
public interface ILyrAvatarOperatorService extends IInterface {
    /**
     * Both onTransact and Proxy use these codes as hard-coded literals, 0x1 for this method
     * through 0x18 for setLyricPending. Changing a code on only one side makes the call run a
     * different method, or makes the reply read as the wrong type.
     */
    void setApplyAll(boolean applyAll) throws RemoteException;
    boolean hasLyric() throws RemoteException;
    boolean isLyricLoading() throws RemoteException;
    int getLyricDisplayMode() throws RemoteException;
    void addPlayOffset(long offset) throws RemoteException;
    void applyOffsetToAll(boolean applyAll) throws RemoteException;
    long getPlayOffset() throws RemoteException;
    String getFullScreenAvatarPath() throws RemoteException;
    void setLyricLoading(boolean loading) throws RemoteException;
    void setPlayOffset(long offset) throws RemoteException;
    void clearAvatarParams() throws RemoteException;
    String getAlbumArtPath() throws RemoteException;
    long getLyricOffset() throws RemoteException;
    void setHasLyric(boolean hasLyric) throws RemoteException;
    /**
     * The three ints travel in argument order. Because they share one type, swapping reads or
     * writes on either side would pass the wrong values without any error.
     */
    void setLyricDisplayValues(int first, int second, int third) throws RemoteException;
    String getLyricPath() throws RemoteException;
    void clearFullScreenArtPath() throws RemoteException;
    void resetOffset() throws RemoteException;
    /**
     * Sent as two strings and then an int. Parcel.writeString accepts null, so either string can
     * reach the implementation as null.
     */
    void onBluetoothDeviceChanged(String deviceMac, String deviceName, int deviceType) throws RemoteException;
    long getListOffset() throws RemoteException;
    boolean isLyricPending() throws RemoteException;
    /**
     * The listener is sent as a Binder reference rather than a copy, so the implementation can
     * call back into the caller's process. The pid goes after it in the parcel.
     */
    boolean registerLyricChangeListener(IKGLyricChangeListener listener, int pid) throws RemoteException;
    long getTotalOffset() throws RemoteException;
    void setLyricPending(boolean pending) throws RemoteException;

    /**
     * Server-side base. Subclasses supply every method of the interface, and this class turns
     * incoming transactions into calls on them.
     */
    abstract class Stub extends Binder implements ILyrAvatarOperatorService {
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService";

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
            // binder is used in its own process. Without this, asInterface would wrap even a local
            // Stub in a Proxy and send every call through Parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the local object in this process, else a proxy. */
        public static ILyrAvatarOperatorService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the owning process, calls go directly to the implementation on the caller's
            // thread. No Parcel or transaction is involved, so a RemoteException is never raised
            // by the transport.
            if (iin instanceof ILyrAvatarOperatorService) {
                return (ILyrAvatarOperatorService) iin;
            }
            // In another process, every call on the returned Proxy is a synchronous transaction on
            // obj.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it hands out itself. A Proxy instead returns the
            // binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every handled case begins with enforceInterface, which reads the token the Proxy
            // wrote first and throws SecurityException if it is not DESCRIPTOR. Arguments must
            // come after the token in the parcel.
            switch (code) {
                // Answers Binder's descriptor query with DESCRIPTOR. No token check is made here.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 0x1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints. Any nonzero value reads as true, so the Proxy's 1
                    // or 0 maps back to true or false.
                    boolean applyAll = data.readInt() != 0;
                    this.setApplyAll(applyAll);
                    // The header is written even for void calls. The Proxy's readException always
                    // expects it in the reply.
                    reply.writeNoException();
                    return true;
                }
                case 0x2: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.hasLyric();
                    reply.writeNoException();
                    // The result follows the header because the Proxy reads the header first. For
                    // example, true goes out as 1, and 1 != 0 gives true again.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 0x3: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isLyricLoading();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 0x4: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getLyricDisplayMode();
                    reply.writeNoException();
                    // The int result is sent unchanged. Its range and meaning are whatever the
                    // implementation returns.
                    reply.writeInt(result);
                    return true;
                }
                case 0x5: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read with readLong to match the Proxy's writeLong. Reading it as an int
                    // would split the 8-byte value and leave later data misaligned.
                    long offset = data.readLong();
                    this.addPlayOffset(offset);
                    reply.writeNoException();
                    return true;
                }
                case 0x6: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean applyAll = data.readInt() != 0;
                    this.applyOffsetToAll(applyAll);
                    reply.writeNoException();
                    return true;
                }
                case 0x7: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = this.getPlayOffset();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 0x8: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result may be null. writeString records that, and the Proxy's readString
                    // returns null again.
                    String result = this.getFullScreenAvatarPath();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 0x9: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean loading = data.readInt() != 0;
                    this.setLyricLoading(loading);
                    reply.writeNoException();
                    return true;
                }
                case 0xa: {
                    data.enforceInterface(DESCRIPTOR);
                    long offset = data.readLong();
                    this.setPlayOffset(offset);
                    reply.writeNoException();
                    return true;
                }
                case 0xb: {
                    data.enforceInterface(DESCRIPTOR);
                    // Carries no arguments, so only the token is checked before the call.
                    this.clearAvatarParams();
                    reply.writeNoException();
                    return true;
                }
                case 0xc: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getAlbumArtPath();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 0xd: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = this.getLyricOffset();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 0xe: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean hasLyric = data.readInt() != 0;
                    this.setHasLyric(hasLyric);
                    reply.writeNoException();
                    return true;
                }
                case 0xf: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in write order: setLyricDisplayValues(3, 7, 9) in a client yields first
                    // 3, second 7 and third 9 here.
                    int first = data.readInt();
                    int second = data.readInt();
                    int third = data.readInt();
                    this.setLyricDisplayValues(first, second, third);
                    reply.writeNoException();
                    return true;
                }
                case 0x10: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getLyricPath();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 0x11: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearFullScreenArtPath();
                    reply.writeNoException();
                    return true;
                }
                case 0x12: {
                    data.enforceInterface(DESCRIPTOR);
                    this.resetOffset();
                    reply.writeNoException();
                    return true;
                }
                case 0x13: {
                    data.enforceInterface(DESCRIPTOR);
                    // The two strings come before the int, in the order the Proxy wrote them.
                    String deviceMac = data.readString();
                    String deviceName = data.readString();
                    int deviceType = data.readInt();
                    this.onBluetoothDeviceChanged(deviceMac, deviceName, deviceType);
                    reply.writeNoException();
                    return true;
                }
                case 0x14: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = this.getListOffset();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 0x15: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isLyricPending();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 0x16: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener comes back from the strong binder the Proxy wrote. It must be
                    // read before the pid, matching the Proxy's write order.
                    IKGLyricChangeListener listener = IKGLyricChangeListener.Stub.asInterface(data.readStrongBinder());
                    int pid = data.readInt();
                    // The boolean the implementation returns is sent back to the caller as 1 or 0.
                    boolean result = this.registerLyricChangeListener(listener, pid);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 0x17: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = this.getTotalOffset();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 0x18: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean pending = data.readInt() != 0;
                    this.setLyricPending(pending);
                    reply.writeNoException();
                    return true;
                }
                // Codes outside 0x1 to 0x18 and INTERFACE_TRANSACTION fall through to Binder's own
                // handling and never reach the implementation.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of a remote binder. Each method takes two pooled Parcels, writes the token
         * and then its arguments, transacts with flags 0, and then reads the exception header and
         * any result. Both parcels are recycled in finally, even when transact or readException
         * throws.
         */
        private static class Proxy implements ILyrAvatarOperatorService {
            /**
             * Every call on this Proxy goes through this binder. It is set once, in the
             * constructor, by asInterface.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Gives back the wrapped remote binder, so handing this Proxy to another call
                // refers to the same remote service.
                return remote;
            }

            @Override
            public void setApplyAll(boolean applyAll) throws RemoteException {
                // Parcels come from a pool and are returned to it in the finally block. Using one
                // after recycle would be a bug.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(applyAll ? 1 : 0);
                    // Flags 0 make the call synchronous: the calling thread waits until the remote
                    // onTransact returns. A dead or failed remote surfaces as a RemoteException.
                    remote.transact(0x1, data, reply, 0);
                    // Reads the header written by writeNoException. If the remote recorded an
                    // exception instead, readException rethrows it in this process.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasLyric() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x2, data, reply, 0);
                    reply.readException();
                    // Read only after readException, because the header comes first in the reply.
                    // Any nonzero int reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLyricLoading() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLyricDisplayMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x4, data, reply, 0);
                    reply.readException();
                    // The reply holds the header and then the int written by case 0x4.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addPlayOffset(long offset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written as a long to match case 0x5's readLong.
                    data.writeLong(offset);
                    remote.transact(0x5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void applyOffsetToAll(boolean applyAll) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(applyAll ? 1 : 0);
                    remote.transact(0x6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getPlayOffset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x7, data, reply, 0);
                    reply.readException();
                    // Returns the long written by case 0x7. It is read after the header.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getFullScreenAvatarPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x8, data, reply, 0);
                    reply.readException();
                    // Can return null if the remote implementation returned null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLyricLoading(boolean loading) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(loading ? 1 : 0);
                    remote.transact(0x9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPlayOffset(long offset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The same long layout as addPlayOffset, but sent under code 0xa, so the
                    // remote runs setPlayOffset instead.
                    data.writeLong(offset);
                    remote.transact(0xa, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearAvatarParams() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The parcel holds only the interface token, which case 0xb still checks.
                    remote.transact(0xb, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAlbumArtPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0xc, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLyricOffset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0xd, data, reply, 0);
                    reply.readException();
                    // Read as a long. Using readInt here would misread the 8-byte value written by
                    // case 0xd.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setHasLyric(boolean hasLyric) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(hasLyric ? 1 : 0);
                    remote.transact(0xe, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLyricDisplayValues(int first, int second, int third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The three writes must stay in this order, because case 0xf reads first,
                    // second and third in sequence.
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    remote.transact(0xf, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getLyricPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x10, data, reply, 0);
                    reply.readException();
                    // The lyric path string may be null, just as with the other path getters.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearFullScreenArtPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resetOffset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBluetoothDeviceChanged(String deviceMac, String deviceName, int deviceType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceMac);
                    data.writeString(deviceName);
                    data.writeInt(deviceType);
                    // Both strings and the int must already be in the parcel, in case 0x13's read
                    // order, before transact is called.
                    remote.transact(0x13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getListOffset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x14, data, reply, 0);
                    reply.readException();
                    // Returns the long that case 0x14 wrote after the header.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLyricPending() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x15, data, reply, 0);
                    reply.readException();
                    // Uses the same int-as-boolean decoding as hasLyric.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerLyricChangeListener(IKGLyricChangeListener listener, int pid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder. Otherwise its binder is sent, so a
                    // local Stub listener reaches the remote side as a reference it can call.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Written after the binder, matching case 0x16, which reads the binder first
                    // and then the pid.
                    data.writeInt(pid);
                    remote.transact(0x16, data, reply, 0);
                    reply.readException();
                    // The reply's int is nonzero when the implementation returned true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getTotalOffset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(0x17, data, reply, 0);
                    reply.readException();
                    // Returns the long that case 0x17 wrote.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLyricPending(boolean pending) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 or 0. Case 0x18 turns any nonzero value back into true.
                    data.writeInt(pending ? 1 : 0);
                    remote.transact(0x18, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
