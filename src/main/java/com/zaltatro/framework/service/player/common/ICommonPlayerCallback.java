/*
 * Defines a one-method callback that delivers a status code and an extra value across the binder.
 * asInterface decides how a caller reaches an implementation. If the binder lives in the same
 * process, the caller gets the local object; otherwise it gets CommonPlayerCallbackProxy, which
 * parcels the two ints and sends them as transaction 1. CommonPlayerConfig uses asInterface to
 * rebuild its callback field when it is unparceled.
 */
package com.zaltatro.framework.service.player.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface ICommonPlayerCallback
        extends IInterface {
    void notifyStatus(int status, int extra)
            throws RemoteException;

    abstract class CommonPlayerCallbackStub
            extends Binder implements ICommonPlayerCallback {
        static public ICommonPlayerCallback asInterface(IBinder binder) {
            if (SwordSwitches.switches4 != null) {
                // This is a static method, so the proxy gets null in place of an instance.
                SwordProxyResult sp = SwordProxy.proxy1Arg(binder, null, 346698350625825L);
                if (sp.isSupported) return (ICommonPlayerCallback) sp.result;
            }
            // This is how a config sent without a callback gets a null callback field back.
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.zaltatro.framework.service.player.common.ICommonPlayerCallback");
            // queryLocalInterface returns an object only for a binder in this process registered
            // under this descriptor; any other binder gets a proxy.
            if ((iInterface != null) && ((iInterface instanceof ICommonPlayerCallback))) {
                return (ICommonPlayerCallback) iInterface;
            }
            return new CommonPlayerCallbackProxy(binder);
        }

        private static class CommonPlayerCallbackProxy
                implements ICommonPlayerCallback {
            /**
             * The binder that every call is sent through.
             */
            private IBinder remote;

            CommonPlayerCallbackProxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346560911670305L);
                    if (sp.isSupported) return (IBinder) sp.result;
                }
                return this.remote;
            }

            public void notifyStatus(int status, int extra)
                    throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult sp = SwordProxy.proxy2Arg(status, extra, this, 346569501604899L);
                    if (sp.isSupported) return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first so the receiving side can check it, followed by status
                    // and then extra.
                    data.writeInterfaceToken("com.zaltatro.framework.service.player.common.ICommonPlayerCallback");
                    data.writeInt(status);
                    data.writeInt(extra);
                    // Flags of 0 make this a two-way call, which blocks until the receiver
                    // replies.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the receiver reported in its reply.
                    reply.readException();
                    return;
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
