/*
 * Declares a set of report, configuration and start/stop calls and a Binder client that carries
 * each of them to another process. Stub.asInterface turns an IBinder into an IMonitor: it returns
 * the object itself when the binder is local, and otherwise wraps it in Proxy2. Proxy2 writes the
 * interface token and then the arguments into a Parcel, and sends them under a fixed transaction
 * code. Most calls are one-way, but setSessionId, flushPending and reportRealInfo wait for a reply
 * and rethrow any exception it holds. If transact returns false, the call is repeated on
 * Stub.getDefaultImpl() when one is set. Each Proxy2 method and both static Stub helpers first let
 * SwordProxy handle the call whenever SwordSwitches.switches6 is non-null.
 */
package com.zaltatro.common.app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.app.monitor.base.AppInfo;
import com.zaltatro.common.app.monitor.base.MonitorCallback;
import com.zaltatro.common.app.monitor.base.RealInfo;
import com.zaltatro.common.app.monitor.blockcanary.internal.BlockConfig;
import com.zaltatro.common.app.monitor.blockcanary.internal.BlockInfo;
import com.zaltatro.common.app.monitor.component.CompInfo;
import com.zaltatro.common.app.monitor.component.metrics.MetricsEntity;
import com.zaltatro.common.app.monitor.component.metrics.MetricsWindowNames;
import com.zaltatro.common.app.monitor.files.FileEntity;
import com.zaltatro.hook.HookPoint;
import com.zaltatro.hook.bitmap.BmpPoint;
import com.zaltatro.hook.io.IOPoint;
import com.zaltatro.hook.provider.ProviderPoint;
import com.zaltatro.hook.view.ViewPoint;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Extends IInterface, so every implementation can return the IBinder that stands for it; Proxy2
 * returns the remote binder it wraps.
 */
public interface IMonitor extends IInterface {
    /**
     * Proxy2 sends this as a two-way transaction, so the caller blocks until the other side
     * replies, and any exception written into the reply is rethrown here.
     */
    void flushPending() throws RemoteException;

    /**
     * The callback travels as a binder object rather than as copied data, so the receiving process
     * gets a handle it can call back through.
     */
    void registerCallback(MonitorCallback monitorCallback) throws RemoteException;

    void reportAppInfo(AppInfo appInfo) throws RemoteException;

    void reportBitmap(BmpPoint bmpPoint) throws RemoteException;

    void reportBlock(BlockInfo blockInfo) throws RemoteException;

    void reportComponent(CompInfo compInfo) throws RemoteException;

    /**
     * The receiver must read these in the order written: one int, then the package name string,
     * then the payload string.
     */
    void reportEvent(int eventType, String packageName, String payload) throws RemoteException;

    /**
     * The whole list goes in a single transaction, so a very large list makes one large parcel.
     */
    void reportFiles(List<FileEntity> list) throws RemoteException;

    void reportHook(HookPoint hookPoint) throws RemoteException;

    void reportIo(IOPoint ioPoint) throws RemoteException;

    void reportMetrics(MetricsEntity metricsEntity) throws RemoteException;

    void reportMetricsWindow(MetricsWindowNames metricsWindowNames) throws RemoteException;

    void reportProvider(ProviderPoint providerPoint) throws RemoteException;

    /**
     * This is the only report call that Proxy2 sends two-way, so it blocks the caller until the
     * other side has answered.
     */
    void reportRealInfo(RealInfo realInfo) throws RemoteException;

    void reportView(ViewPoint viewPoint) throws RemoteException;

    void setBlockConfig(BlockConfig blockConfig) throws RemoteException;

    void setChannel(String channel) throws RemoteException;

    /**
     * The two flags cross the process boundary as ints, not booleans, and are followed by the
     * directory string.
     */
    void setDebugFlags(boolean blockCanaryEnabled, boolean logEnabled, String logDir) throws RemoteException;

    void setEnabled(boolean enabled, String reason) throws RemoteException;

    void setPackageName(String packageName) throws RemoteException;

    void setProcessName(String processName) throws RemoteException;

    /**
     * Sent two-way, unlike the other setters, so the caller waits for the remote side and sees any
     * exception it reports.
     */
    void setSessionId(String sessionId) throws RemoteException;

    void setTraceTag(String tag) throws RemoteException;

    void setUploadTag(String uploadTag) throws RemoteException;

    void startMonitoring() throws RemoteException;

    void stopMonitoring() throws RemoteException;

    void unregisterCallback(MonitorCallback monitorCallback) throws RemoteException;

    /**
     * Abstract Binder base for IMonitor. Its static helpers choose between an in-process object
     * and a Proxy2 wrapper, and they expose the fallback implementation that proxies use.
     */
    public static abstract class Stub extends Binder implements IMonitor {
        /**
         * Client side of the binder link. Each call writes the interface token first, then its
         * arguments in a fixed order, then transacts under a fixed code. The code and the argument
         * order must match what the receiving side reads, or it will decode the wrong fields or
         * run the wrong operation.
         */
        private static class Proxy2 implements IMonitor {
            // Fallback used when the remote side does not handle a transaction.
            public static IMonitor defaultImpl;
            /**
             * Binder of the other side, set once in the constructor; every transaction in this
             * class goes through it.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // When SwordSwitches.switches6 is set, SwordProxy may supply the binder instead,
                // and its result is used only if isSupported is true.
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 585322439108144L);
                    if (swordProxyResult.isSupported) {
                        return (IBinder) swordProxyResult.result;
                    }
                }
                // The wrapped remote binder is the identity of this proxy, so passing it on lets
                // another process reach the same service.
                return this.remote;
            }

            @Override
            public void reportEvent(int eventType, String packageName, String payload) throws RemoteException {
                // Same guard as in every proxy method: when SwordProxy reports the call as
                // supported, the method returns without building or sending a parcel.
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy3Arg(eventType, packageName, payload, this, 585464173030961L).isSupported) {
                    return;
                }
                // Parcels come from a shared pool, so the finally block must recycle this one even
                // when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    // The token lets the receiver check the interface descriptor before it reads
                    // any argument.
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    _data.writeInt(eventType);
                    _data.writeString(packageName);
                    _data.writeString(payload);
                    // Flag 1 is IBinder.FLAG_ONEWAY: transact returns without waiting, no reply
                    // parcel is used, and exceptions on the remote side never reach the caller. A
                    // false return means the transaction was not handled. The call then goes to
                    // the fallback if one is set, and is otherwise dropped without an error.
                    if (this.remote.transact(32, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    // The fallback receives the caller's original arguments, not values read back
                    // from the parcel.
                    Stub.getDefaultImpl().reportEvent(eventType, packageName, payload);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setUploadTag(String uploadTag) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(uploadTag, this, 585429813292081L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    _data.writeString(uploadTag);
                    // One-way under code 24; only the tag string follows the token.
                    if (this.remote.transact(24, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setUploadTag(uploadTag);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startMonitoring() throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy0Arg(this, 585339618977332L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    // Carries no arguments, only the token, under code 3. Being one-way, it
                    // returns before the service has acted. One-way calls to the same binder are
                    // delivered in the order they were sent.
                    if (this.remote.transact(3, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().startMonitoring();
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stopMonitoring() throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy0Arg(this, 585378273683509L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    // Counterpart of startMonitoring under code 12, also one-way, so the caller
                    // cannot tell from the return when monitoring actually stops.
                    if (this.remote.transact(12, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().stopMonitoring();
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setChannel(String channel) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(channel, this, 585382568650806L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    _data.writeString(channel);
                    // One-way under code 13 with the channel string as the single argument.
                    if (this.remote.transact(13, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setChannel(channel);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setProcessName(String processName) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(processName, this, 585369683748915L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    _data.writeString(processName);
                    // One-way under code 10; a null name is written as a null string, and the
                    // receiver reads it back as null.
                    if (this.remote.transact(10, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setProcessName(processName);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setPackageName(String packageName) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(packageName, this, 585459878063664L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    _data.writeString(packageName);
                    // One-way under code 31; the argument layout is the token followed by one
                    // string.
                    if (this.remote.transact(31, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setPackageName(packageName);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setSessionId(String sessionId) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(sessionId, this, 585373978716212L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                // A reply parcel is needed only because this setter is two-way; the one-way
                // methods pass null instead.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    _data.writeString(sessionId);
                    // Flag 0 makes transact block until the remote method returns. readException
                    // then rethrows any exception the remote side wrote, and returns normally when
                    // it wrote none.
                    if (this.remote.transact(11, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    // Reached only when the remote did not handle code 11 and a fallback exists;
                    // the fallback's own exceptions propagate directly.
                    Stub.getDefaultImpl().setSessionId(sessionId);
                } finally {
                    // Both pooled parcels are released on every path, including an exception from
                    // readException.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDebugFlags(boolean blockCanaryEnabled, boolean logEnabled, String logDir) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy3Arg(blockCanaryEnabled, logEnabled, logDir, this, 585395453553201L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    // Booleans travel as ints: setDebugFlags(true, false, dir) writes 1, then 0,
                    // then dir, and the receiver must read two ints before the string.
                    _data.writeInt(blockCanaryEnabled ? 1 : 0);
                    _data.writeInt(logEnabled ? 1 : 0);
                    _data.writeString(logDir);
                    // One-way under code 16.
                    if (this.remote.transact(16, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setDebugFlags(blockCanaryEnabled, logEnabled, logDir);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setTraceTag(String tag) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(tag, this, 585404043487795L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    _data.writeString(tag);
                    // One-way under code 18 with the tag string as the only argument.
                    if (this.remote.transact(18, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setTraceTag(tag);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportProvider(ProviderPoint provider) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(provider, this, 585451288128566L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    // Marks whether an object follows. With a provider the parcel holds 1 and then
                    // the provider's fields; with null it holds only 0, and the receiver reads
                    // this int to decide whether to unmarshal anything.
                    if (provider != null) {
                        _data.writeInt(1);
                        // Flags 0 asks for a plain write of the object's fields into the same
                        // parcel, right after the marker.
                        provider.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 29.
                    if (this.remote.transact(29, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportProvider(provider);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportHook(HookPoint hook) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(hook, this, 585434108259378L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    // Same presence marker as the other object arguments, so a null hook is still
                    // sent and reaches the receiver as null.
                    if (hook != null) {
                        _data.writeInt(1);
                        hook.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 25; on fallback the same HookPoint instance is passed
                    // along, not a copy.
                    if (this.remote.transact(25, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportHook(hook);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportComponent(CompInfo info) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(info, this, 585356798847024L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 7.
                    if (this.remote.transact(7, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportComponent(info);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportView(ViewPoint view) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(view, this, 585446993161269L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    if (view != null) {
                        _data.writeInt(1);
                        view.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 28.
                    if (this.remote.transact(28, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportView(view);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportIo(IOPoint io) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(io, this, 585442698193972L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    if (io != null) {
                        _data.writeInt(1);
                        io.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 27.
                    if (this.remote.transact(27, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportIo(io);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportBitmap(BmpPoint bmp) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(bmp, this, 585438403226675L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    if (bmp != null) {
                        _data.writeInt(1);
                        bmp.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 26.
                    if (this.remote.transact(26, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportBitmap(bmp);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void flushPending() throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy0Arg(this, 585416928389686L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                // Two-way call with no arguments, so a reply parcel is obtained even though only
                // an exception status is read from it.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    // Code 21, sent with flag 0, blocks the caller until the remote flushPending
                    // returns.
                    if (this.remote.transact(21, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().flushPending();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(MonitorCallback callback) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(callback, this, 585421223356983L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    // A null callback is sent as a null binder; otherwise the callback's binder
                    // object crosses over so the other side can call it.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // One-way under code 22, so the caller does not learn whether registration
                    // succeeded.
                    if (this.remote.transact(22, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().registerCallback(callback);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(MonitorCallback callback) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(callback, this, 585425518324784L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    // Sends the same binder that registerCallback would send for this callback;
                    // the transaction is one-way under code 23.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.remote.transact(23, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().unregisterCallback(callback);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enabled, String reason) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy2Arg(enabled, reason, this, 585365388781618L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    // The flag goes first as 1 or 0, then the reason string; setEnabled(false,
                    // "x") writes 0 and then "x".
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeString(reason);
                    // One-way under code 9.
                    if (this.remote.transact(9, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setEnabled(enabled, reason);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportAppInfo(AppInfo appInfo) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(appInfo, this, 585361093814321L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    if (appInfo != null) {
                        _data.writeInt(1);
                        appInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 8, with the presence marker before the AppInfo fields.
                    if (this.remote.transact(8, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportAppInfo(appInfo);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportRealInfo(RealInfo realInfo) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(realInfo, this, 585352503879223L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                // reportRealInfo is two-way, so it needs a reply parcel, unlike the other report
                // calls.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    if (realInfo != null) {
                        _data.writeInt(1);
                        realInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 6 with flag 0 blocks until the remote method returns, and readException
                    // surfaces its failure here.
                    if (this.remote.transact(6, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().reportRealInfo(realInfo);
                } finally {
                    // As in the other two-way calls, the reply is recycled first and then the
                    // data, both inside finally.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBlockConfig(BlockConfig config) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(config, this, 585343913944629L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    if (config != null) {
                        _data.writeInt(1);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 4, so a config the receiver rejects gives no error to the
                    // caller.
                    if (this.remote.transact(4, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().setBlockConfig(config);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportBlock(BlockInfo info) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(info, this, 585348208911926L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 5.
                    if (this.remote.transact(5, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportBlock(info);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportMetricsWindow(MetricsWindowNames metrics) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(metrics, this, 585408338455092L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    if (metrics != null) {
                        _data.writeInt(1);
                        metrics.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 19.
                    if (this.remote.transact(19, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportMetricsWindow(metrics);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportMetrics(MetricsEntity entity) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(entity, this, 585412633422389L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    if (entity != null) {
                        _data.writeInt(1);
                        entity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way under code 20.
                    if (this.remote.transact(20, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportMetrics(entity);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void reportFiles(List<FileEntity> files) throws RemoteException {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(files, this, 585455583095863L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.common.app.monitor.IMonitor");
                    // Writes the element count, or -1 for a null list, followed by each element.
                    // With two files the receiver first reads 2 and then the two entries.
                    _data.writeTypedList(files);
                    // One-way under code 30; the fallback gets the caller's own list object.
                    if (this.remote.transact(30, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().reportFiles(files);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Returns the fallback that proxies use when a transaction is not handled, unless
         * SwordProxy supplies one first. A null result makes proxies drop unhandled one-way calls.
         */
        public static IMonitor getDefaultImpl() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 585485647867446L);
                if (swordProxyResult.isSupported) {
                    return (IMonitor) swordProxyResult.result;
                }
            }
            return Proxy2.defaultImpl;
        }

        /**
         * Callers use this to turn a binder they received into an IMonitor they can call.
         */
        public static IMonitor asInterface(IBinder obj) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(obj, null, 585468467998258L);
                if (swordProxyResult.isSupported) {
                    return (IMonitor) swordProxyResult.result;
                }
            }
            // A null binder gives null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // Returns the local object when the binder lives in this process and is registered
            // under this descriptor; its calls then run directly with no parceling.
            IInterface iin = obj.queryLocalInterface("com.zaltatro.common.app.monitor.IMonitor");
            if (iin == null || !(iin instanceof IMonitor)) {
                // A new Proxy2 is created on each call here, so two calls with the same binder
                // give two distinct but equivalent proxies.
                return new Proxy2(obj);
            }
            return (IMonitor) iin;
        }
    }
}
