/*
 * Defines a Binder IPC contract of fourteen calls for driving a PC transfer link: connecting and
 * disconnecting, enabling transfer or single tasks, queueing a song path, and reading device name,
 * id, state, counts and a PcMusic list. Stub turns each incoming transaction code into a call on
 * its abstract methods and writes any result into the reply parcel. Proxy2, which asInterface
 * chooses for binders in another process, does the reverse marshalling. Both sides must agree on
 * every code and on the order and encoding of each argument and result. Some methods first consult
 * the SwordProxy hook and return its result when it reports isSupported.
 */
package com.zaltatro.framework.service.ipc.iservice.pctransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.module.mediatransfer.entity.PcMusic;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IPcTransferControlService extends IInterface {

    /**
     * Transaction code 1, with no arguments or result.
     */
    public void connect() throws RemoteException;

    /**
     * Transaction code 2, with no arguments or result.
     */
    public void disconnect() throws RemoteException;

    /**
     * Transaction code 3; the result travels as an int, 1 for true and 0 for false.
     */
    public boolean isConnected() throws RemoteException;

    /**
     * Transaction code 4, with no arguments or result.
     */
    public void refreshMusic() throws RemoteException;

    /**
     * Transaction code 5; the path string is written first, then the type int.
     */
    public void sendCommand(String songPath, int transferType) throws RemoteException;

    /**
     * Transaction code 6; the flag travels as an int, 1 or 0.
     */
    public void setTransferEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction code 7; the task id is written first, then the flag as 1 or 0.
     */
    public void setTaskEnabled(int taskId, boolean enabled) throws RemoteException;

    /**
     * Transaction code 9; the reply holds one string, which may be null.
     */
    public String getDeviceName() throws RemoteException;

    /**
     * Transaction code 10; the reply holds one string.
     */
    public String getDeviceId() throws RemoteException;

    /**
     * Transaction code 14; the reply holds a typed array of PcMusic.
     */
    public PcMusic[] getMusicList() throws RemoteException;

    /**
     * Transaction code 13; the reply holds one int.
     */
    public int getState() throws RemoteException;

    /**
     * Transaction code 8; the reply holds one int. The codes do not follow declaration order, so
     * look them up in onTransact.
     */
    public int getTransferCount() throws RemoteException;

    /**
     * Transaction code 11; the reply holds one int.
     */
    public int getQueueSize() throws RemoteException;

    /**
     * Transaction code 12; the reply holds one int.
     */
    public int getPendingCount() throws RemoteException;

    /**
     * Receiving side; a subclass implements the fourteen calls, and onTransact routes each
     * transaction to one of them.
     */
    public static abstract class Stub extends Binder implements IPcTransferControlService {
        public Stub() {
            // Registering under the descriptor lets asInterface find this object through
            // queryLocalInterface when it is in the caller's process.
            this.attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
        }

        public static IPcTransferControlService asInterface(IBinder obj) {
            // When SwordSwitches.switches4 is set and the hook reports isSupported, its result is
            // returned and the normal lookup is skipped.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 352883103624225L);
                if (result.isSupported) {
                    return (IPcTransferControlService) result.result;
                }
            }
            // A null binder gives null, so callers must check before use.
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                // A same-process object is returned directly and called without parcels; any other
                // binder gets a new Proxy2 on every call.
                return (iInterface != null && iInterface instanceof IPcTransferControlService) ? (IPcTransferControlService) iInterface : new Proxy2(obj);
            }
        }

        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 352887398591522L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            // The stub is itself the binder that other processes hold.
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 352891693558819L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Each code here must match the one Proxy2 passes to transact for the same method;
            // adding a call means adding it on both sides under a new code.
            switch (code) {
                // Answers this code by writing the descriptor string, without checking an
                // interface token.
                case 0x5f4e5446:
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    return true;
                case 0x1:
                    // Each case first checks the token Proxy2 wrote, and a mismatch throws before
                    // the method runs.
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.connect();
                    reply.writeNoException();
                    return true;
                case 0x2:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.disconnect();
                    reply.writeNoException();
                    return true;
                case 0x3:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    boolean connected = this.isConnected();
                    // writeNoException must come before any result so that the caller's
                    // readException reads the status header first.
                    reply.writeNoException();
                    // True is written as 1 and false as 0; Proxy2 reads any nonzero value as true.
                    reply.writeInt(connected ? 0x1 : 0x0);
                    return true;
                case 0x4:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.refreshMusic();
                    reply.writeNoException();
                    return true;
                case 0x5:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    // Arguments are evaluated left to right, so the string is read before the int,
                    // which is the order Proxy2 writes them.
                    this.sendCommand(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 0x6:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    // Any nonzero int counts as enabled, so 1 from Proxy2 gives true and 0 gives
                    // false.
                    this.setTransferEnabled(data.readInt() != 0x0);
                    reply.writeNoException();
                    return true;
                case 0x7:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    // The first readInt gives the task id and the second gives the flag. For task
                    // 4 enabled, the parcel holds 4 then 1, which gives setTaskEnabled(4, true).
                    this.setTaskEnabled(data.readInt(), data.readInt() != 0x0);
                    reply.writeNoException();
                    return true;
                case 0x8:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    int transferCount = this.getTransferCount();
                    reply.writeNoException();
                    reply.writeInt(transferCount);
                    return true;
                case 0x9:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    String deviceName = this.getDeviceName();
                    reply.writeNoException();
                    reply.writeString(deviceName);
                    return true;
                case 0xa:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    String deviceId = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(deviceId);
                    return true;
                case 0xb:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    int queueSize = this.getQueueSize();
                    reply.writeNoException();
                    reply.writeInt(queueSize);
                    return true;
                case 0xc:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    int pendingCount = this.getPendingCount();
                    reply.writeNoException();
                    reply.writeInt(pendingCount);
                    return true;
                case 0xd:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    int state = this.getState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                case 0xe:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    PcMusic[] musicList = this.getMusicList();
                    reply.writeNoException();
                    // writeTypedArray writes the length and then each element, marking null
                    // elements, and writes a null array as length -1. The 1 is passed as the flags
                    // argument to each element's writeToParcel.
                    reply.writeTypedArray(musicList, 0x1);
                    return true;
                default:
                    // Any other code goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Calling side for a binder in another process; each method writes the interface token and
         * its arguments, transacts with its code and reads the reply.
         */
        private static class Proxy2 implements IPcTransferControlService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public void connect() throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 352904578460710L);
                    if (result.isSupported) {
                        return;
                    }
                }
                // obtain is the request parcel and obtain2 the reply; both go back to the pool in
                // the finally block, even if transact throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    // Flags 0 makes a two-way call that blocks until the service replies.
                    this.remote.transact(0x1, obtain, obtain2, 0x0);
                    // Rethrows here an exception the service recorded, before anything else is
                    // read from the reply.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void disconnect() throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 352908873428007L);
                    if (result.isSupported) {
                        return;
                    }
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.remote.transact(0x2, obtain, obtain2, 0x0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getDeviceName() throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 352938938199590L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.remote.transact(0x9, obtain, obtain2, 0x0);
                    obtain2.readException();
                    // The string is read only after readException, so the status header is
                    // consumed first.
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean isConnected() throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 352913168395808L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.remote.transact(0x3, obtain, obtain2, 0x0);
                    obtain2.readException();
                    // Reads the 1 or 0 written by the stub; any nonzero value counts as true.
                    return obtain2.readInt() != 0x0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void sendCommand(String songPath, int transferType) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(songPath, transferType, this, 352921758330402L);
                    if (result.isSupported) {
                        return;
                    }
                }
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    // The write order, string then int, must match the read order in onTransact
                    // case 5.
                    obtain.writeString(songPath);
                    obtain.writeInt(transferType);
                    this.remote.transact(0x5, obtain, obtain2, 0x0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 352895988526116L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                // Returns the wrapped remote binder, not this proxy.
                return this.remote;
            }

            /**
             * From here to the end, the methods have no SwordProxy check and always marshal the
             * call.
             */
            public void refreshMusic() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.remote.transact(0x4, obtain, obtain2, 0x0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setTransferEnabled(boolean enabled) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    // True becomes 1 and false becomes 0; the stub treats any nonzero value as
                    // true.
                    obtain.writeInt(enabled ? 0x1 : 0x0);
                    this.remote.transact(0x6, obtain, obtain2, 0x0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setTaskEnabled(int taskId, boolean enabled) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    obtain.writeInt(taskId);
                    // The task id goes first and the flag second, matching the two reads in case
                    // 7.
                    obtain.writeInt(enabled ? 0x1 : 0x0);
                    this.remote.transact(0x7, obtain, obtain2, 0x0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getTransferCount() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.remote.transact(0x8, obtain, obtain2, 0x0);
                    obtain2.readException();
                    // This int follows the status header that readException has already consumed.
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getDeviceId() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.remote.transact(0xa, obtain, obtain2, 0x0);
                    obtain2.readException();
                    // Same reply layout as getDeviceName, but sent under code 10.
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getQueueSize() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.remote.transact(0xb, obtain, obtain2, 0x0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getPendingCount() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.remote.transact(0xc, obtain, obtain2, 0x0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getState() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.remote.transact(0xd, obtain, obtain2, 0x0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public PcMusic[] getMusicList() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.pctransfer.IPcTransferControlService");
                    this.remote.transact(0xe, obtain, obtain2, 0x0);
                    obtain2.readException();
                    // createTypedArray rebuilds the elements with PcMusic.CREATOR and returns null
                    // for a length of -1, so callers may receive null as well as an empty array.
                    return obtain2.createTypedArray(PcMusic.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

        }
    }
}
