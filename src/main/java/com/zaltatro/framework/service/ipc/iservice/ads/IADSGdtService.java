/*
 * Binder interface for an ad service, with a Stub whose asInterface turns an IBinder into a usable
 * IADSGdtService. A binder whose local interface already implements IADSGdtService is returned
 * directly. Any other binder is wrapped in Proxy2, which marshals each call into a Parcel, sends
 * it with a fixed transaction code and unmarshals the reply. Both sides must agree on the
 * descriptor string, the codes and the argument order. AdGdtHelper reaches this through
 * ServiceBridge.
 */
package com.zaltatro.framework.service.ipc.iservice.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IADSGdtService extends IInterface {
	public static abstract class Stub extends Binder implements IADSGdtService {
		public static IADSGdtService asInterface(IBinder obj) {
			
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy1Arg(obj, null, 356289012740642L);
				if (proxyResult.isSupported) {
					return (IADSGdtService) proxyResult.result;
				}
			}
			// A null binder yields null rather than a proxy, which AdGdtHelper.getGdtService
			// treats as a missing service.
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.ads.IADSGdtService");
			// queryLocalInterface finds an object only when the binder lives in this process under
			// the same descriptor, and then no marshalling is needed.
			if (((iin != null) && (iin instanceof IADSGdtService))) {
				return ((IADSGdtService) iin);
			}
			return new Proxy2(obj);
		}
		
		private static class Proxy2 implements IADSGdtService {
			/**
			 * Binder of the remote service; every call is sent through it.
			 */
			private IBinder remote;
			
			Proxy2(IBinder remote) {
				this.remote = remote;
			}
			
			@Override
			public AdExtraInfo fetchAd() throws RemoteException {
				
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 356220293262882L);
					if (proxyResult.isSupported) {
						return (AdExtraInfo) proxyResult.result;
					}
				}
				// Parcels come from the Parcel pool and are recycled in finally, so they are
				// returned even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				AdExtraInfo result;
				try {
					data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.ads.IADSGdtService");
					// Code 1 is fetchAd; the other methods use 2 for requestAd, 3 for isAdReady, 4
					// for isAvailable and 5 for dismissAd.
					remote.transact(1, data, reply, 0);
					// Rethrows an exception written into the reply by the remote side before any
					// result is read.
					reply.readException();
					// A nonzero int marks a present AdExtraInfo that follows; zero means the
					// service returned null.
					if ((0 != reply.readInt())) {
						result = AdExtraInfo.CREATOR.createFromParcel(reply);
					} else {
						result = null;
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public AdExtraInfo requestAd(long mixid, int quality) throws RemoteException {
				
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixid, quality, this, 356224588230179L);
					if (proxyResult.isSupported) {
						return (AdExtraInfo) proxyResult.result;
					}
				}
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				AdExtraInfo result;
				try {
					data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.ads.IADSGdtService");
					// Arguments are written after the token in declaration order, long then int,
					// and the receiving side must read them the same way.
					data.writeLong(mixid);
					data.writeInt(quality);
					remote.transact(2, data, reply, 0);
					reply.readException();
					if ((0 != reply.readInt())) {
						result = AdExtraInfo.CREATOR.createFromParcel(reply);
					} else {
						result = null;
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public boolean isAvailable() throws RemoteException {
				
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 356233178164773L);
					if (proxyResult.isSupported) {
						return ((Boolean) proxyResult.result).booleanValue();
					}
				}
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result;
				try {
					data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.ads.IADSGdtService");
					remote.transact(4, data, reply, 0);
					reply.readException();
					// Booleans travel as ints, with any nonzero value read as true.
					result = ((0 != reply.readInt()));
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public boolean isAdReady() throws RemoteException {
				
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 356228883197476L);
					if (proxyResult.isSupported) {
						return ((Boolean) proxyResult.result).booleanValue();
					}
				}
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result;
				try {
					data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.ads.IADSGdtService");
					remote.transact(3, data, reply, 0);
					reply.readException();
					result = ((0 != reply.readInt()));
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void dismissAd() throws RemoteException {
				
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 356237473132070L);
					if (proxyResult.isSupported) {
						return;
					}
				}
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.ads.IADSGdtService");
					remote.transact(5, data, reply, 0);
					// No result follows, but the reply is still checked so remote exceptions reach
					// the caller.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 356211703328288L);
					if (proxyResult.isSupported) {
						return (IBinder) proxyResult.result;
					}
				}
				return remote;
			}
			
		}
	}
	
	/**
	 * Members are implicitly public; when reached through Proxy2, each may throw RemoteException
	 * if the transaction fails.
	 */
	abstract AdExtraInfo fetchAd() throws RemoteException;

	abstract AdExtraInfo requestAd(long mixid, int quality) throws RemoteException;

	abstract boolean isAvailable() throws RemoteException;

	abstract boolean isAdReady() throws RemoteException;

	abstract void dismissAd() throws RemoteException;
}
