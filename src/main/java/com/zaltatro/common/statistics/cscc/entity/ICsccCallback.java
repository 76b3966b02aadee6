/*
 * Binder callback through which feedback strings reach onMessage across processes. Stub is the
 * receiving side: onTransact answers descriptor queries with DESCRIPTOR and, for the first call
 * code, checks the interface token, reads one string and hands it to onMessage before writing an
 * empty reply. Other codes go to Binder's default handling.
 */
package com.zaltatro.common.statistics.cscc.entity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICsccCallback extends IInterface{
	public static abstract class Stub extends Binder implements ICsccCallback{
		private static final String DESCRIPTOR = "com.zaltatro.common.statistics.cscc.entity.ICsccCallback";
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		@Override
		public IBinder asBinder() {
			return this;
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case FIRST_CALL_TRANSACTION:
				// Rejects a parcel whose interface token is not DESCRIPTOR before anything is
				// read.
				data.enforceInterface(DESCRIPTOR);
				String msg = data.readString();
				this.onMessage(msg);
				reply.writeNoException();
				return true;
			default:
				break;
			}
			return super.onTransact(code, data, reply, flags);
		}	
	}
	
	
	public void onMessage(String msg) throws RemoteException;
}
