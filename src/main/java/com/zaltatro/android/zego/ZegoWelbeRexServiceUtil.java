/*
 * Keeps one process-wide connection to the service in static state. bindService binds with
 * BIND_AUTO_CREATE, and when the connection arrives the stored proxy triggers any pending init
 * listener, which calls initSdk on the remote side with a plugin file path. The init result sets
 * the initialized flag that isReady checks. A disconnect clears both the proxy and that flag, so
 * callers must initialise again after reconnecting. The lock object is taken only in bindService
 * and onServiceConnected.
 */
package com.zaltatro.android.zego;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ServiceBinder;

import app.context2.AppState;

import java.io.File;

import net.jaltador.small.Plugin;
import net.jaltador.small.c_2;

/***
 * ZEGO服务连接类
 */

public class ZegoWelbeRexServiceUtil {
    /**
     * Null until onServiceConnected runs and again after a disconnect; a non-null value is what
     * bindService and ensureBound treat as already bound.
     */
    protected static IZegoService service = null;
    private static ZegoServiceConnection connection;
    private static boolean bound = false;
    private static boolean connected = false;
    /**
     * Set only from the remote init result and cleared on disconnect.
     */
    protected static boolean initialized = false;//是否已经初始化

    /**
     * Zero-length array used purely as a monitor object.
     */
    private static final byte[] lock = new byte[0];
    /**
     * A pending listener waiting for the connection; it is consumed at most once per stored value.
     */
    private static OnZegoInitFinishListener initListener = null;
    private static Intent intent;
    private static volatile boolean initializing = false;


    /**
     * Runs the pending init and then clears it, so a later reconnect does not initialise again
     * unless a new listener has been stored.
     */
    private static OnServiceConnectedListener serviceListener = new OnServiceConnectedListener() {
        @Override
        public void onServiceConnected3() {
            OnZegoInitFinishListener mListener = getInitListener();
            if (mListener != null) {
                runInit(mListener);
                setInitListener(null);
            }
        }
    };

    public interface OnServiceConnectedListener {
        void onServiceConnected3();
    }

    public static boolean bindService(Context context) {
        synchronized (lock) {
            // Returns early without rebinding once a proxy exists; the connection object is
            // created once and reused by later binds.
            if (service != null)
                return true;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ZegoServiceUtil", "bindToService");
            }
            if (connection == null)
                connection = new ZegoServiceConnection();
            intent = new Intent(context, ZegoWelbeRexService.class);
            // bound only records whether the bind request was accepted; the proxy arrives later
            // through onServiceConnected.
            bound = ServiceBinder.bindServiceToClass(context, ZegoWelbeRexService.class, connection,
                    Context.BIND_AUTO_CREATE);
            return bound;
        }
    }

    /**
     * Returns false even when it has just started a bind, because the proxy arrives
     * asynchronously; callers must check again later.
     */
    public static boolean ensureBound() {
        if (service != null) {
            return true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ZegoServiceUtil", "checkServiceBinded canRebind = ");
        }
        ZegoWelbeRexServiceUtil.bindService(AppState.getContext());
        return false;
    }


    public interface OnZegoInitFinishListener {
        void onInitFinish(boolean isSuccess, String msg);
    }

    public static boolean isReady(){
        // The && short-circuits, so an uninitialised state never starts a bind through
        // ensureBound.
        return initialized && ensureBound();
    }


    /**
     * Returns false when not ready or when the remote call throws, so a dead service reads as not
     * running.
     */
    public static boolean isZegoRunning() {
        if (isReady()) {
            try {
                return service.isSessionActive();
            } catch (Exception e) {
                DebugLog.reportException(e);
                return false;
            }
        } else {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair2("WelbeRexZegoManager", "zego未绑定");
            }
        }
        return false;
    }

    private static class ZegoServiceConnection implements ServiceConnection {

        ZegoServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName classname, IBinder obj) {
            synchronized (getLock()) {
                service = IZegoService.ZegoServiceStub.asInterface(obj);
                setConnected(true);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ZegoServiceUtil", "onServiceConnected begin pid = " + android.os.Process.myPid()
                            + " sService:" + service);
                }
                // The pending init runs while the lock is still held, so a concurrent bindService
                // waits until the init call has been sent.
                if (service != null && getServiceListener() != null) {
                    getServiceListener().onServiceConnected3();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("ZegoServiceUtil", "onServiceDisconnected");
            service = null;
            setConnected(false);
            // Clearing initialized makes isReady false until a new init succeeds on the next
            // connection.
            initialized = false;
        }
    }

    static byte[] getLock() {
        return lock;
    }

    static ZegoWelbeRexServiceUtil.OnServiceConnectedListener getServiceListener() {
        return serviceListener;
    }

    static ZegoWelbeRexServiceUtil.OnZegoInitFinishListener getInitListener() {
        return initListener;
    }

    static void setConnected(boolean connected) {
        ZegoWelbeRexServiceUtil.connected = connected;
    }

    static void setInitializing(boolean isInitializing) {
        initializing = isInitializing;
    }

    static void setInitListener(OnZegoInitFinishListener listener) {
        initListener = listener;
    }

    static void runInit(final OnZegoInitFinishListener mListener) {
        initZegoHardware(mListener);
    }


    /**
     * Sends the plugin file's absolute path, or null when no file is available, which lets the
     * service skip its path check.
     */
    private static void initZegoHardware(final OnZegoInitFinishListener mListener) {
        try {
            Plugin zegoPlugin = Plugin.ANDROIDZEGO;
            String mSDKPath = null;
            File file = c_2.w(zegoPlugin).e();
            if (file != null) {
                mSDKPath = file.getAbsolutePath();
            }
            // Only RemoteException is caught; a null proxy here would throw through to the caller.
            service.initSdk(new IZegoInitListener.Stub() {
                @Override
                public void notifyInitResult(boolean isSuccess) throws RemoteException {
                    // Clears initializing and copies the result into initialized before notifying;
                    // the listener receives a null msg on both success and failure.
                    setInitializing(false);
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack("ZegoServiceUtil zegoDownLog", "initZegoHardWare onInitResult = " + isSuccess);
                    }
                    initialized = isSuccess;
                    if (mListener != null) {
                        if (isSuccess) {
                            mListener.onInitFinish(true, null);
                        } else {
                            mListener.onInitFinish(false, null);
                        }
                    }
                }
            }, mSDKPath);
        } catch (RemoteException e) {
            DebugLog.logException("torahlog zego", e);
        }
    }
}
