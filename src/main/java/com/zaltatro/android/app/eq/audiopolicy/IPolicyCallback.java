/*
 * Binder interface through which one side delivers a PolicyEntity result, or null, to a callback
 * that may live in another process. The receiving side extends PolicyCallbackStub, which unpacks
 * incoming transactions into onResult. PolicyCallbackProxy is returned by asInterface for a remote
 * binder and packs an onResult call into a parcel before sending it. Both sides must agree on
 * DESCRIPTOR, the transaction code and the parcel layout: interface token, an int presence flag,
 * then the entity's own fields.
 */
package com.zaltatro.android.app.eq.audiopolicy;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IPolicyCallback extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class PolicyCallbackStub extends android.os.Binder implements com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback {
        /**
         * Identifies the interface on the wire; enforceInterface on the receiving side rejects
         * parcels whose token differs.
         */
        private static final java.lang.String DESCRIPTOR = "com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public PolicyCallbackStub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback interface,
         * generating a proxy if needed.
         */
        public static com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback asInterface(android.os.IBinder obj) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(obj, null, 249675039499291L);
                if (proxyResult.isSupported) {
                    return (com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback) proxyResult.result;
                }
            }

            // A null binder yields null. A binder living in this process returns its local object
            // directly, so calls skip parceling. Any other binder is wrapped in a new proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback))) {
                return ((com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback) iin);
            }
            return new PolicyCallbackProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 249679334466588L);
                if (proxyResult.isSupported) {
                    return (android.os.IBinder) proxyResult.result;
                }
            }

            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel request, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, request, reply, flags, this, 249683629433885L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }

            switch (code) {
                // Answers the framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    request.enforceInterface(DESCRIPTOR);
                    com.zaltatro.android.app.eq.audiopolicy.PolicyEntity _arg0;
                    // Presence flag written by the proxy: 0 means the caller passed null, so no
                    // entity fields follow.
                    if ((0 != request.readInt())) {
                        _arg0 = com.zaltatro.android.app.eq.audiopolicy.PolicyEntity.CREATOR.createFromParcel(request);
                    } else {
                        _arg0 = null;
                    }
                    this.onResult(_arg0);
                    // Marks the reply as successful so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, request, reply, flags);
        }

        /**
         * The first user transaction code; the proxy and the stub must use the same value.
         */
        static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Proxy pour le client distant de {@link PolicyCallbackStub service}.
         */
        private static class PolicyCallbackProxy implements com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback {
            /**
             * Remote binder that calls are sent to; asBinder returns it so the proxy can be passed
             * on.
             */
            private android.os.IBinder remote;

            PolicyCallbackProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 250186140615194L);
                    if (proxyResult.isSupported) {
                        return (android.os.IBinder) proxyResult.result;
                    }
                }

                return remote;
            }

            @Override
            public void onResult(com.zaltatro.android.app.eq.audiopolicy.PolicyEntity policyEntity) throws android.os.RemoteException {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(policyEntity, this, 250194730549788L).isSupported) {
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((policyEntity != null)) {
                        _data.writeInt(1);
                        policyEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes a blocking two-way call; readException then rethrows any
                    // exception the stub wrote into the reply.
                    remote.transact(com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback.PolicyCallbackStub.TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels come from a pool and are returned in finally, even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implemented by the receiving side; a remote caller blocks until it returns.
     */
    public void onResult(com.zaltatro.android.app.eq.audiopolicy.PolicyEntity entity) throws android.os.RemoteException;
}
