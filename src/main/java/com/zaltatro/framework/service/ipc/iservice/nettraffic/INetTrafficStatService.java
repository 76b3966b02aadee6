/*
 * Defines a Binder IPC contract for two calls, which can run within one process or across
 * processes: one stops traffic on a numbered channel and one reports a traffic amount for a
 * channel. Stub is the receiving side. It registers itself under the descriptor string and turns
 * each incoming transaction code back into a call on its own abstract methods. asInterface gives
 * callers either that same-process object directly or a Proxy2 that writes the arguments into a
 * Parcel and sends them through the remote binder. Most methods first ask the SwordProxy hook and
 * return its result when it reports isSupported.
 */
package com.zaltatro.framework.service.ipc.iservice.nettraffic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface INetTrafficStatService extends IInterface {
    /**
     * Sent as transaction code 1, carrying the channel as one int.
     */
    public void stopTraffic(int channel) throws RemoteException;

    /**
     * Sent as transaction code 2, carrying the channel int followed by the traffic long; both
     * sides must keep that order.
     */
    public void reportTraffic(int channel, long traffic) throws RemoteException;

    /**
     * Base for the service object; a subclass supplies stopTraffic and reportTraffic, and
     * onTransact routes incoming transactions to them.
     */
    public static abstract class Stub extends Binder implements INetTrafficStatService {

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface hand back
            // this object itself when caller and service share a process.
            this.attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.nettraffic.INetTrafficStatService");
        }

        public static INetTrafficStatService asInterface(IBinder obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(obj, null, 352213088715813L);
                if (proxy.isSupported) {
                    return (INetTrafficStatService) proxy.result;
                }
            }
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            } else {
                IInterface localInterface = obj.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.nettraffic.INetTrafficStatService");
                // A local match is returned as is and its calls run without any marshalling; any
                // other binder is wrapped in a new Proxy2, whose calls become transactions.
                return (localInterface != null && localInterface instanceof INetTrafficStatService) ? (INetTrafficStatService) localInterface : new Proxy2(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 352217383683110L);
                if (proxy.isSupported) {
                    return (IBinder) proxy.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy4Arg(code, data, reply, flags, this, 352221678650407L);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
            }
            // Codes 1 and 2 must stay equal to the codes Proxy2 passes to transact, or calls reach
            // the wrong method.
            switch (code) {
                case 0x1:
                    // enforceInterface checks the token Proxy2 wrote first and throws on a
                    // mismatch, so a parcel built for another interface never reaches stopTraffic.
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.nettraffic.INetTrafficStatService");
                    this.stopTraffic(data.readInt());
                    reply.writeNoException();
                    return true;
                case 0x2:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.nettraffic.INetTrafficStatService");
                    // Java evaluates arguments left to right, so the int is read before the long,
                    // matching the order in which Proxy2 writes them.
                    this.reportTraffic(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                // This code is answered by writing the descriptor string, without checking any
                // interface token.
                case 0x5f4e5446:
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.nettraffic.INetTrafficStatService");
                    return true;
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements INetTrafficStatService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void stopTraffic(int channel) throws RemoteException {
                // A supported hook replaces the whole call, so nothing is sent to the remote side.
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(channel, this, 352234563552802L).isSupported) {
                    return;
                }
                // Both parcels come from a pool and are handed back in the finally block, even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.nettraffic.INetTrafficStatService");
                    data.writeInt(channel);
                    // Flags 0 makes a two-way call that blocks until the service has replied.
                    remote.transact(1, data, reply, 0);
                    // Rethrows, in this process, an exception that the service side recorded in
                    // the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportTraffic(int channel, long traffic) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(channel, traffic, this, 352238858520099L).isSupported) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.nettraffic.INetTrafficStatService");
                    data.writeInt(channel);
                    data.writeLong(traffic);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 352225973618208L);
                    if (proxy.isSupported) {
                        return (IBinder) proxy.result;
                    }
                }
                // The proxy's binder is the remote one it wraps, not this object.
                return remote;
            }
        }

    }
}
