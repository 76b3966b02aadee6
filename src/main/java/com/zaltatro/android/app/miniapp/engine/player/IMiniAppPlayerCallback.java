/*
 * Sends player events across processes through a binder, and each event is tagged with a long
 * media id. A sender wraps the callback's IBinder with Stub.asInterface and calls onError, onStop,
 * onPause, onStart, onProgress or onPrepared. The proxy writes the descriptor token and the
 * arguments, then sends codes 1, 2, 3, 4, 5 or 6 in that order of methods. Because the flags are
 * 0, the sender waits for the reply. On the receiving side, a Stub subclass implements the six
 * methods, and onTransact checks the token, reads the arguments back in the order they were
 * written and calls the matching method. The codes and argument layouts on the two sides must stay
 * in step, or values will be read into the wrong fields. When SwordSwitches.switches1 is set,
 * asBinder and onTransact first offer the call to SwordProxy.
 */
package com.zaltatro.android.app.miniapp.engine.player;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IMiniAppPlayerCallback extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements IMiniAppPlayerCallback {
        public Stub() {
            this.attachInterface(this, "com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
        }

        /** The local callback when in the same process, else a proxy writing the codes 1 to 6 that onTransact reads. */
        public static IMiniAppPlayerCallback asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface local = binder.queryLocalInterface("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
            if (local instanceof IMiniAppPlayerCallback) {
                return (IMiniAppPlayerCallback) local;
            }
            return new IMiniAppPlayerCallback() {
                @Override
                public android.os.IBinder asBinder() {
                    return binder;
                }

                @Override
                public void onError(long mediaId, int errorCode, String errorMsg) throws android.os.RemoteException {
                    android.os.Parcel data = android.os.Parcel.obtain();
                    android.os.Parcel reply = android.os.Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                        data.writeLong(mediaId);
                        data.writeInt(errorCode);
                        data.writeString(errorMsg);
                        // With flags of 0 this call blocks until the receiver returns, and if the
                        // remote process has died, a RemoteException is raised before
                        // readException runs.
                        binder.transact(1, data, reply, 0);
                        // On success the reply holds only the no-exception marker; otherwise the
                        // receiver's exception is rethrown in this process.
                        reply.readException();
                    } finally {
                        // Both parcels are recycled in finally, so they go back to the Parcel pool
                        // even when transact or readException throws.
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public void onStop(long mediaId) throws android.os.RemoteException {
                    android.os.Parcel data = android.os.Parcel.obtain();
                    android.os.Parcel reply = android.os.Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                        data.writeLong(mediaId);
                        binder.transact(2, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public void onPause(long mediaId) throws android.os.RemoteException {
                    android.os.Parcel data = android.os.Parcel.obtain();
                    android.os.Parcel reply = android.os.Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                        data.writeLong(mediaId);
                        binder.transact(3, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public void onStart(long mediaId) throws android.os.RemoteException {
                    android.os.Parcel data = android.os.Parcel.obtain();
                    android.os.Parcel reply = android.os.Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                        data.writeLong(mediaId);
                        binder.transact(4, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public void onProgress(long mediaId, int position) throws android.os.RemoteException {
                    android.os.Parcel data = android.os.Parcel.obtain();
                    android.os.Parcel reply = android.os.Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                        data.writeLong(mediaId);
                        data.writeInt(position);
                        binder.transact(5, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public void onPrepared(long mediaId) throws android.os.RemoteException {
                    android.os.Parcel data = android.os.Parcel.obtain();
                    android.os.Parcel reply = android.os.Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                        data.writeLong(mediaId);
                        binder.transact(6, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            };
        }

        @Override
        public android.os.IBinder asBinder() {
            // When the switch is set and the proxy reports isSupported, its result is returned;
            // otherwise this stub is returned, and it is the binder to hand to other processes.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 84791245620749L);
                if (result.isSupported) {
                    return (android.os.IBinder) result.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // As in asBinder, a supported proxy result takes the place of all the dispatch below,
            // so none of the codes are handled here in that case.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 84795540588046L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            // This code is handled before the numbered cases, and it is answered with the
            // descriptor string without checking a token.
            if (code == 1598968902) {
                reply.writeString("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                return true;
            }
            switch (code) {
                case 1:
                    // Each case checks the token first, and enforceInterface throws on a mismatch,
                    // so no callback runs on a parcel meant for another interface.
                    data.enforceInterface("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                    // Java evaluates arguments from left to right, so the reads happen as long,
                    // int and string, which matches the write order in the proxy's onError.
                    this.onError(data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                    this.onStop(data.readLong());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                    this.onPause(data.readLong());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                    this.onStart(data.readLong());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                    // The reads happen left to right, as the id and then the position, which
                    // mirrors the proxy's writeLong followed by writeInt.
                    this.onProgress(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.zaltatro.android.app.miniapp.engine.player.IMiniAppPlayerCallback");
                    this.onPrepared(data.readLong());
                    // The no-exception marker is written only after onPrepared returns, and the
                    // sender's readException waits for it.
                    reply.writeNoException();
                    return true;
                default:
                    // Any code outside 1 to 6 goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * When called remotely, these methods run on a binder thread of the receiving process while
     * the sender waits for them to return.
     */
    void onError(long mediaId, int errorCode, String errorMsg) throws android.os.RemoteException;

    void onPause(long mediaId) throws android.os.RemoteException;

    void onPrepared(long mediaId) throws android.os.RemoteException;

    void onProgress(long mediaId, int position) throws android.os.RemoteException;

    void onStart(long mediaId) throws android.os.RemoteException;

    void onStop(long mediaId) throws android.os.RemoteException;
}
