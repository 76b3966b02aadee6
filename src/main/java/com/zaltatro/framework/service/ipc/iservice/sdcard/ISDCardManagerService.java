/*
 * Binder contract for querying storage cards: the default card root, all card paths, a path by
 * card name, whether a folder can be read or written, and registering an ISDCardListener for
 * change callbacks. ManagerStub decodes incoming transactions into calls on a subclass, while
 * ManagerProxy encodes each call into a parcel and sends it over the remote binder; asInterface
 * chooses the local stub or a proxy. Both sides must agree on transaction codes 1 to 5 and on the
 * order of parcel fields, which follow their own numbering rather than the order the methods are
 * declared in.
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

import java.util.List;

public interface ISDCardManagerService extends IInterface {

	/**
	 * The listener crosses the process boundary as a binder, so the service can later call
	 * notifyCardChanged back in the caller's process.
	 */
	void registerListener(ISDCardListener l) throws RemoteException;

	List<String> getCardPaths() throws RemoteException;

	String getCardPathByName(String cardname) throws RemoteException;

	String getCardRoot() throws RemoteException;

	boolean checkFolderAccess(String storagePath, boolean writeAccess)
			throws RemoteException;

	abstract class ManagerStub extends Binder implements
			ISDCardManagerService {
		/**
		 * Shared by stub and proxy; the interface token and enforceInterface both use it.
		 */
		private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.sdcard.ISDCardManagerService";

		public ManagerStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISDCardManagerService asInterface(IBinder obj) {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 354145824027687l);
				if (result.isSupported)
					return (ISDCardManagerService) result.result;
			}
			// A null binder yields null rather than a proxy.
			if (obj == null)
				return null;
			// Same-process binder: the stub registered in the constructor is returned directly,
			// with no parceling.
			IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
			if ((localInterface != null)
					&& (localInterface instanceof ISDCardManagerService))
				return ((ISDCardManagerService) localInterface);
			return new ManagerProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 354150118995488l);
				if (result.isSupported)
					return ((IBinder) result.result);
			}
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 354154413962785l);
				if (result.isSupported)
					return ((Boolean) result.result).booleanValue();
			}
            // Code map: 1 getCardRoot, 2 getCardPaths, 3 getCardPathByName, 4 checkFolderAccess, 5
            // registerListener; ManagerProxy sends the same numbers.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getCardRoot();
                    // No-exception marker is written before the result, because the proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = this.getCardPaths();
                    reply.writeNoException();
                    // Paired with createStringArrayList in the proxy.
                    reply.writeStringList(_result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String _result = this.getCardPathByName(arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 4:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the path is read before the int,
				// matching the proxy's write order; any nonzero int means true.
				boolean _result = checkFolderAccess(data.readString(), data.readInt() != 0);
				reply.writeNoException();
				// Booleans travel as ints, 1 for true and 0 for false.
				reply.writeInt(_result ? 1 : 0);
				return true;
                case 5:
				data.enforceInterface(DESCRIPTOR);
				// The binder is wrapped back into an ISDCardListener, a ListenerProxy when it
				// comes from another process; a null binder becomes a null listener that is passed
				// on as is.
				registerListener(ISDCardListener.ListenerStub
						.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        
		}

		private static class ManagerProxy implements ISDCardManagerService {
			private IBinder remote;

			ManagerProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult result = SwordProxy.proxy0Arg(this, 354089989452322l);
					if (result.isSupported)
						return ((IBinder) result.result);
				}
				return remote;
			}

			@Override
			public String getCardRoot() throws RemoteException {
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult result = SwordProxy.proxy0Arg(this, 354098579386916l);
					if (result.isSupported)
						return (String) result.result;
				}
				// Parcels are recycled in finally whether the call returns or throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Code 1 must match the getCardRoot case in onTransact; flags 0 blocks until
					// the reply arrives.
					this.remote.transact(1, _data, _reply, 0);
					_reply.readException();
					String _result = _reply.readString();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public List<String> getCardPaths() throws RemoteException {
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult result = SwordProxy.proxy0Arg(this, 354102874354213l);
					if (result.isSupported)
						return (List<String>) result.result;
				}
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(2, _data, _reply, 0);
					_reply.readException();
					// A null list written by the service is read back as null.
					List<String> _result = _reply.createStringArrayList();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String getCardPathByName(String cardname)
					throws RemoteException {
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult result = SwordProxy.proxy1Arg(cardname, this, 354107169321510l);
					if (result.isSupported)
						return (String) result.result;
				}
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The only argument is the card name, read by case 3 with readString.
					_data.writeString(cardname);
					this.remote.transact(3, _data, _reply, 0);
					_reply.readException();
					String _result = _reply.readString();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean checkFolderAccess(String storagePath,
					boolean writeAccess) throws RemoteException {
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult result = SwordProxy.proxy2Arg(storagePath, writeAccess, this, 354111464288807l);
					if (result.isSupported)
						return ((Boolean) result.result).booleanValue();
				}
	            Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                _data.writeString(storagePath);
	                // Written after the path, as case 4 reads the path first and then the int.
	                _data.writeInt(writeAccess ? 1 : 0);
	                this.remote.transact(4, _data, _reply, 0);
	                _reply.readException();
	                // Any nonzero int is read as true.
	                boolean _result = (_reply.readInt() != 0);
	                return _result;
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }

			}

			@Override
			public void registerListener(ISDCardListener l)
					throws RemoteException {
				if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(l, this, 354115759256608l).isSupported)
					return;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder, which the stub turns back into a
					// null listener.
					_data.writeStrongBinder((l != null) ? ((IBinder) l
							.asBinder()) : (null));
					// No reply value follows; readException only surfaces a remote failure.
					this.remote.transact(5, _data, _reply, 0);
					_reply.readException();

				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
