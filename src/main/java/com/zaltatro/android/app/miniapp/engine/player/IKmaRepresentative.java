/*
 * Exposes one call, getLabel, that returns a string from an object that may live in another
 * process, over an Android binder. A caller passes an IBinder to Stub.asInterface and gets back
 * either the local object or a proxy. The proxy writes the descriptor token, sends code 1 and
 * reads an exception status followed by the string. On the receiving side, onTransact checks the
 * same token, calls the subclass's getLabel and writes the status and then the string, so the
 * write and read order must match on both sides. When SwordSwitches.switches1 is set, both
 * asBinder and onTransact first offer the call to SwordProxy.
 */
package com.zaltatro.android.app.miniapp.engine.player;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IKmaRepresentative extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements IKmaRepresentative {
        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface return this object,
            // which is how asInterface skips the proxy for callers in the same process.
            this.attachInterface(this, "com.zaltatro.android.app.miniapp.engine.player.IKmaRepresentative");
        }

        /** The local object when in the same process, else a proxy calling getLabel (code 1) over the binder. */
        public static IKmaRepresentative asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface local = binder.queryLocalInterface("com.zaltatro.android.app.miniapp.engine.player.IKmaRepresentative");
            if (local instanceof IKmaRepresentative) {
                return (IKmaRepresentative) local;
            }
            return new IKmaRepresentative() {
                @Override
                public android.os.IBinder asBinder() {
                    return binder;
                }

                @Override
                public String getLabel() throws android.os.RemoteException {
                    android.os.Parcel data = android.os.Parcel.obtain();
                    android.os.Parcel reply = android.os.Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.zaltatro.android.app.miniapp.engine.player.IKmaRepresentative");
                        binder.transact(1, data, reply, 0);
                        // The reply holds the status before the value, so this step must come
                        // first; an exception that the receiver wrote is rethrown here and the
                        // string is never read.
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            };
        }

        @Override
        public android.os.IBinder asBinder() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 84778360718858L);
                if (result.isSupported) {
                    return (android.os.IBinder) result.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // When the switch is set and the proxy reports isSupported, its Boolean result stands
            // in for all of the dispatch below.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 84782655686155L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            // Code 1598968902 is answered with the descriptor string alone and no token check, and
            // any other code goes to Binder's default handling.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.zaltatro.android.app.miniapp.engine.player.IKmaRepresentative");
                return true;
            }
            // enforceInterface throws if the token differs, so a parcel meant for another
            // interface never reaches getLabel.
            data.enforceInterface("com.zaltatro.android.app.miniapp.engine.player.IKmaRepresentative");
            String _result = this.getLabel();
            reply.writeNoException();
            reply.writeString(_result);
            return true;
        }
    }

    String getLabel() throws android.os.RemoteException;
}
