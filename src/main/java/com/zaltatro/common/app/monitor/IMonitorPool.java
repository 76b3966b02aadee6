/*
 * Defines a Binder interface that hands out an IMonitor for a process name and monitor type, with
 * the usual Stub and proxy pair for calls across processes. Stub.asInterface turns an IBinder into
 * an IMonitorPool: the local object when the binder lives in this process, otherwise a Proxy2 that
 * writes the arguments into a Parcel and sends transaction 1. Each method first asks SwordProxy,
 * and when SwordSwitches.switches6 is set and the proxy reports the call as supported, its result
 * is returned instead of running the body.
 */
package com.zaltatro.common.app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IMonitorPool extends IInterface {
    IMonitor getMonitor(String procName, int monitorType) throws RemoteException;

    public static abstract class Stub extends Binder implements IMonitorPool {

        public static IMonitorPool getDefault() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 585528597541424L);
                if (result.isSupported) {
                    return (IMonitorPool) result.result;
                }
            }
            // Returns the static fallback held in Proxy2.sDefaultImpl, which is null until
            // something assigns it.
            return Proxy2.sDefaultImpl;
        }

        public static IMonitorPool asInterface(IBinder obj) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 585511417671732L);
                if (result.isSupported) {
                    return (IMonitorPool) result.result;
                }
            }
            // A null binder yields null rather than a proxy wrapping nothing.
            if (obj == null) {
                return null;
            }
            // This descriptor must match the interface token written in getMonitor; a same-process
            // binder returns itself here, so calls skip Parcel marshalling entirely.
            IInterface iin = obj.queryLocalInterface("com.zaltatro.common.app.monitor.IMonitorPool");
            if (iin != null && (iin instanceof IMonitorPool)) {
                return (IMonitorPool) iin;
            }
            return new Proxy2(obj);
        }

        private static class Proxy2 implements IMonitorPool {

            public static IMonitorPool sDefaultImpl;
            /**
             * Binder of the remote pool; every transaction goes through it, and asBinder hands it
             * back.
             */
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 585498532769841L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return this.mRemote;
            }

            @Override
            public IMonitor getMonitor(String procName, int monitorType) throws RemoteException {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(procName, monitorType, this, 585507122704435L);
                    if (result.isSupported) {
                        return (IMonitor) result.result;
                    }
                }
                // Both Parcels come from the shared pool and are recycled in the finally block
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Token first, then the string and the int in that order; the receiving side
                    // must read them back in the same order.
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitorPool");
                    _data.writeString(procName);
                    _data.writeInt(monitorType);
                    // Code 1 selects getMonitor on the remote side, and flags 0 make the call wait
                    // for the reply.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // The reply is read when transact succeeded or no fallback exists;
                    // readException rethrows any exception sent back by the remote side. Only a
                    // false status with a non-null getDefault() sends the call to the fallback
                    // instead.
                    if (_status || Stub.getDefault() == null) {
                        _reply.readException();
                        return IMonitor.Stub.asInterface(_reply.readStrongBinder());
                    }
                    return Stub.getDefault().getMonitor(procName, monitorType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
