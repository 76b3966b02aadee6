/*
 * Defines a Binder interface of five argument-free calls, along with its stub and proxy. A caller
 * turns an IBinder into an IMessageService with asInterface. A remote proxy writes the interface
 * token, sends the call's transaction code and reads back any exception. The stub's onTransact
 * checks the token, runs the matching method and writes a no-exception reply. Both sides must use
 * the same DESCRIPTOR and TRANSACTION_ constants, and most methods first offer the call to
 * SwordProxy when SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IMessageService extends IInterface {

    void releasePush() throws RemoteException;

    /**
     * 登出
     *
     * @throws RemoteException
     */
    void onLoginOut() throws RemoteException;

    /**
     * 登录成功
     */
    void onLoginSuccess() throws RemoteException;

    void onReservedThree() throws RemoteException;

    void onReservedFive() throws RemoteException;

    abstract class MessageServiceStub extends Binder implements IMessageService {

        /**
         * Construct the stub and attach it to the interface.
         */
        public MessageServiceStub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in the same
            // process return it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.zaltatro.common.service.IMessageService
         * interface, generating a proxy if needed.
         */
        public static IMessageService asInterface(IBinder obj) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(obj, null, 477995501284907L);
                if (proxyResult.isSupported) {
                    return (IMessageService) proxyResult.result;
                }
            }
            // A null binder yields null, a binder owned by this process yields the local object,
            // and any other binder yields a new proxy, so in-process calls skip parceling.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMessageService))) {
                return ((IMessageService) iin);
            }
            return new MessageServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 477999796252204L);
                if (proxyResult.isSupported) {
                    return (IBinder) proxyResult.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, data, reply, flags, this, 478004091219501L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            switch (code) {
                // Lets clients ask the binder for its descriptor; no token is checked for this
                // code.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLoginSuccess: {
                    // enforceInterface rejects a parcel whose leading token, written by
                    // writeInterfaceToken on the proxy side, is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.onLoginSuccess();
                    // Writing no exception lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoginOut: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onLoginOut();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_releasePush: {
                    data.enforceInterface(DESCRIPTOR);
                    this.releasePush();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReservedThree: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onReservedThree();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReservedFive: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onReservedFive();
                    reply.writeNoException();
                    return true;
                }

            }
            // Codes not matched above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side proxy around the remote binder; every call is synchronous and carries
         * nothing but the interface token.
         */
        private static class MessageServiceProxy implements IMessageService {
            private IBinder binder;

            MessageServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 477913896905256L);
                    if (proxyResult.isSupported) {
                        return (IBinder) proxyResult.result;
                    }
                }
                // Returns the wrapped remote binder, not the proxy object.
                return binder;
            }

            @Override
            public void releasePush() throws RemoteException {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy0Arg(this, 477935371741741L).isSupported) {
                        return;
                    }
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so transact waits for the reply before
                    // readException inspects it.
                    binder.transact(TRANSACTION_releasePush, data, reply, 0);
                    reply.readException();

                } finally {
                    // Parcels from obtain go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginOut() throws RemoteException {
                transactEmpty(TRANSACTION_onLoginOut);
            }

            @Override
            public void onLoginSuccess() throws RemoteException {
                transactEmpty(TRANSACTION_onLoginSuccess);
            }

            @Override
            public void onReservedThree() throws RemoteException {
                transactEmpty(TRANSACTION_onReservedThree);
            }

            @Override
            public void onReservedFive() throws RemoteException {
                transactEmpty(TRANSACTION_onReservedFive);
            }

            // 发送无参数的调用并读取远端异常
            private void transactEmpty(int code) throws RemoteException {
                // Same sequence as releasePush: the token, a synchronous transact with the given
                // code, then readException, which throws any exception the remote side wrote into
                // the reply.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public static final String DESCRIPTOR = "com.zaltatro.common.service.IMessageService";
    /**
     * With FIRST_CALL_TRANSACTION equal to 1, the codes are onLoginSuccess 1, onLoginOut 2,
     * onReservedThree 3, releasePush 4 and onReservedFive 5. They do not follow declaration order,
     * and stub and proxy must agree on every value.
     */
    public static final int TRANSACTION_onLoginSuccess = (Binder.FIRST_CALL_TRANSACTION + 0);
    public static final int TRANSACTION_onLoginOut = (Binder.FIRST_CALL_TRANSACTION + 1);
    public static final int TRANSACTION_releasePush = (Binder.FIRST_CALL_TRANSACTION + 3);
    public static final int TRANSACTION_onReservedThree = (Binder.FIRST_CALL_TRANSACTION + 2);
    public static final int TRANSACTION_onReservedFive = (Binder.FIRST_CALL_TRANSACTION + 4);

}
