/*
 * Binder callback contract through which a storage card change is reported as a card path and a
 * message string. ListenerStub is the receiving side: a subclass implements notifyCardChanged, and
 * onTransact unpacks transaction 1 into that call. ListenerProxy is the sending side: it packs the
 * two strings into a parcel and transacts code 1 on the remote binder. asInterface picks between
 * them, returning the local object for a same-process binder and a proxy otherwise.
 */
package com.zaltatro.framework.service.ipc.iservice.sdcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface ISDCardListener extends IInterface {
	void notifyCardChanged(String cardPath, String msg) throws RemoteException;

	abstract class ListenerStub extends Binder implements ISDCardListener {
		/**
		 * Must match on both sides: the proxy writes it as the interface token, enforceInterface
		 * checks it, and attachInterface registers the stub under it.
		 */
		private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.sdcard.ISDCardListener";

		public ListenerStub() {
			// Registering under DESCRIPTOR lets queryLocalInterface return this stub, so callers
			// in the same process skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISDCardListener asInterface(IBinder obj) {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 354077104549927l);
				if (result.isSupported)
					return (ISDCardListener) result.result;
			}
			// A null binder gives a null listener, not a proxy.
			if (obj == null)
				return null;
			IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
			if ((localInterface != null) && (localInterface instanceof ISDCardListener))
				return ((ISDCardListener) localInterface);
			// Binder from another process: calls are marshalled through ListenerProxy.
			return new ListenerProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 354081399517728l);
				if (result.isSupported)
					return ((IBinder) result.result);
			}
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws android.os.RemoteException {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 354085694485025l);
				if (result.isSupported)
					return ((Boolean) result.result).booleanValue();
			}
            switch (code) {
                // Interface queries are answered with the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    // Reads follow the proxy's write order, cardPath then msg; changing the order
                    // on one side swaps the two arguments.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.notifyCardChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        
		}

		private static class ListenerProxy implements ISDCardListener {
			private IBinder remote;

			ListenerProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult result = SwordProxy.proxy0Arg(this, 354158708930082l);
					if (result.isSupported)
						return ((IBinder) result.result);
				}
				return remote;
			}

			@Override
			public void notifyCardChanged(String cardPath, String msg)
					throws RemoteException {
				if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null && com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(cardPath, msg, this, 354167298864676l).isSupported)
                    return;
                // Both parcels come from Parcel's pool and are recycled in finally, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cardPath);
                    _data.writeString(msg);
                    // Flags 0 makes this a synchronous call that waits until the stub has written
                    // its reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception recorded in the reply; after a normal return the stub
                    // writes no exception, so this returns quietly.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

			}
		}
	}
}
