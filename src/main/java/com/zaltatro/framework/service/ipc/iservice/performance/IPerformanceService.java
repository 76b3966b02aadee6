/*
 * Binder contract for a performance-reporting service, in the usual stub and proxy pattern. Stub
 * is the server side: onTransact unpacks each numbered transaction and calls the matching abstract
 * method. Proxy2 is the client side and packs the same arguments before transacting. Both halves
 * must agree on the codes (1 recordEvent, 2 reportFlag, 3 reportStats, 4 recordMetric) and on the
 * order of values in each parcel. The descriptor string is written first by the proxy and checked
 * by enforceInterface on the stub. Most methods first give the SwordProxy hook a chance to supply
 * the result.
 */
package com.zaltatro.framework.service.ipc.iservice.performance;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 性能相关 Service
 */
public interface IPerformanceService extends IInterface {
	
	/**
	 * Base class that a service implementation extends; it serves as the binder itself and
	 * dispatches incoming calls to the four abstract methods.
	 */
	abstract class Stub extends Binder implements IPerformanceService {
	
		/**
		 * attachInterface ties this object to the descriptor, which is what queryLocalInterface
		 * matches in asInterface.
		 */
		public Stub() {
            this.attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
        }

        /**
         * After the hook, this returns null for a null binder. A binder living in this process
         * yields the attached local implementation, so calls skip parceling. Anything else is
         * wrapped in a Proxy2 that marshals calls across processes.
         */
        public static IPerformanceService asInterface(IBinder obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(obj, null, 356151573785122L);
                if (proxyResult.isSupported) {
                    return (IPerformanceService) proxyResult.result;
                }
            }
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
            if (iin != null && iin instanceof IPerformanceService) {
                return (IPerformanceService) iin;
            }
            return new Proxy2(obj);
        }
        
        /**
         * Booleans arrive as ints and any nonzero value counts as true, so the 1 and 0 written by
         * Proxy2 map back exactly. Values are read in the order Proxy2 wrote them; reordering
         * either side would silently swap arguments of the same type.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, data, reply, flags, this, 356160163719716L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            switch (code) {
                // Answers the framework's descriptor query so the remote side can identify the
                // interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
                    return true;
                case 1:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
                    // Java evaluates arguments left to right, so the int and the two strings are
                    // consumed in exactly the order they were written.
                    boolean _result = this.recordEvent(0 != data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    // The reply holds the no-exception marker and then the result as 1 or 0,
                    // matching Proxy2's readException followed by readInt.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
                    // Void methods reply with only the no-exception marker.
                    reportFlag(0 != data.readInt(), 0 != data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
                    reportStats(0 != data.readInt(), 0 != data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
                    // The read order is string, int, long, which is the order Proxy2.recordMetric
                    // writes them.
                    recordMetric(data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
            }
            // Codes other than 1 to 4 and the descriptor query go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The stub is itself the binder, so it returns this.
         */
        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 356155868752419L);
                if (proxyResult.isSupported) {
                    return (IBinder) proxyResult.result;
                }
            }
            return this;
        }

        private static class Proxy2 implements IPerformanceService {

            /**
             * Binder of the remote Stub; every method transacts on it.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }
            // 性能日志上报接口
            @Override
            public boolean recordEvent(boolean useBi, String uiPage, String event) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy3Arg(useBi, uiPage, event, this, 356173048621607L);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
            	// Writes the token, then useBi as 1 or 0, then uiPage and event, under code 1.
            	Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
                    _data.writeInt(useBi ? 1 : 0);
                    _data.writeString(uiPage);
                    _data.writeString(event);
                    remote.transact(1, _data, _reply, 0);
                    // readException rethrows any exception the server wrote into the reply, so it
                    // must run before the result is read.
                    _reply.readException();
                    // Any nonzero int is decoded as true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 356164458687013L);
                    if (proxyResult.isSupported) {
                        return (IBinder) proxyResult.result;
                    }
                }
                // Returns the wrapped remote binder, not this proxy.
                return remote;
            }

			/**
			 * Sends useMob and isMonitor as 1 or 0 ints, then the flag string, under code 2; the
			 * reply carries only the exception marker.
			 */
			@Override
			public void reportFlag(boolean useMob, boolean isMonitor, String flag) throws RemoteException {
				if (SwordSwitches.switches4 != null
						&& SwordProxy.proxy3Arg(useMob, isMonitor, flag, this, 356177343589408L).isSupported) {
					return;
				}
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
                    _data.writeInt(useMob ? 1 : 0);
                    _data.writeInt(isMonitor ? 1 : 0);
                    _data.writeString(flag);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
			}

			/**
			 * Sends isSample and isMonitor as ints, then type and hash, under code 3; nothing
			 * comes back but the exception marker.
			 */
			@Override
			public void reportStats(boolean isSample, boolean isMonitor, String type, String hash)
					throws RemoteException {
				if (SwordSwitches.switches4 != null
						&& SwordProxy.proxy4Arg(isSample, isMonitor, type, hash, this, 356181638556705L).isSupported) {
					return;
				}
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
                    _data.writeInt(isSample ? 1 : 0);
                    _data.writeInt(isMonitor ? 1 : 0);
                    _data.writeString(type);
                    _data.writeString(hash);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
				
			}

			/**
			 * Unlike the other proxy methods this has no SwordProxy check; it always marshals
			 * metric, type and value under code 4.
			 */
			@Override
			public void recordMetric(String metric, int type, long value) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService");
                    _data.writeString(metric);
                    _data.writeInt(type);
                    _data.writeLong(value);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
				
			}
            
        }
    }

    /**
     * The four operations shared by Stub and Proxy2; through a proxy each can throw
     * RemoteException when the transaction fails.
     */
    boolean recordEvent(boolean useBi, String uiPage, String event) throws RemoteException;
    
    void reportFlag(boolean useMob,boolean isMonitor,String flag) throws RemoteException;
    
    void reportStats(boolean isSample,boolean isMonitor,String type,String hash) throws RemoteException;
    
    void recordMetric(String metric,int type,long value) throws RemoteException;

}
