/*
 * Keeps one process-wide handle to a message service bound through Android's service binding, and
 * routes push setup and teardown through it. bindToService starts the asynchronous bind. The
 * nested connection callback stores the interface in messageService and tells registered
 * listeners. A disconnect clears the handle, tells listeners and, for the first four disconnects,
 * may send the service a stop intent. A follow-anchor change acts on push at once when the handle
 * is present; otherwise a listener stores the value and replays it when the bind connects.
 * bindLock guards the handle and the connection, and the listeners list is guarded by its own
 * monitor.
 */
package com.zaltatro.common.service.util;

import app.stats.EasyTraceReporter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import app.context2.AppState;

import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.push.MiPushManager;
import com.zaltatro.common.push.HuaweiPushManager;
import com.zaltatro.common.push.OtherPushInitializer;
import com.zaltatro.common.push.oppo.OPPushManager;
import com.zaltatro.common.push.vivo.VVPushManager;
import com.zaltatro.common.service.IMessageService;
import com.zaltatro.common.service.KGMessageService;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ServiceBinder;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.ArrayList;

import honor.push.HonorPushManager;

public class MessageServiceUtil {
    /**
     * Null means no service is attached. It is volatile because isServiceBound and
     * checkServiceBinded read it without taking bindLock.
     */
    public static volatile IMessageService messageService;
    /**
     * Set false when a bind starts, true on connect or when startService fails, and false on
     * disconnect; this class only ever writes it.
     */
    static boolean serviceConnected;

    private static MessageServiceConnection connection;

    /**
     * Becomes true once a service has been stored and is never reset here; checkServiceBinded uses
     * it to tell a first bind still in flight from a lost one.
     */
    private static boolean hasBindedOnce;

    /**
     * Zero-length array used only as a monitor for binding state.
     */
    private static byte bindLock[] = new byte[0];

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private static Object placeholderLock = new Object();

    private static ArrayList<OnServiceConnectedListener> listeners = new ArrayList<OnServiceConnectedListener>();
    /**
     * Result of the last bind call. It is cleared by a successful unbindService or when
     * startService throws.
     */
    private static boolean contextBindSuccess = false;
    /**
     * Set true by unbindFromService and never cleared in this class. While a bind is recorded as
     * successful, it stops checkServiceBinded from rebinding.
     */
    private static boolean isExited = false;
    /**
     * Counts disconnects over the process lifetime; nothing here resets it.
     */
    private static int reconnectCount = 0;

    static int getReconnectCount() {
        return reconnectCount;
    }

    static ArrayList getListeners() {
        return listeners;
    }

    static byte[] getBindLock() {
        return bindLock;
    }

    static void setReconnectCount(int reconnectCount) {
        MessageServiceUtil.reconnectCount = reconnectCount;
    }

    /**
     * These forwarders give the nested connection and listener classes package-level access to the
     * private helpers.
     */
    static void initFromBinder(final IBinder service) throws RemoteException {
        initForeService(service);
    }

    static boolean attachMessageService(final IMessageService service) {
        return tryAttachService(service);
    }

    static void startExitService(final Class cls) {
        sendExitAppIntent(cls);
    }

    static void onFollowAnchorChanged(boolean followAnchor) {
        updatePushForFollowAnchor(followAnchor);
    }

    /**
     * Null listeners and duplicates (by equals) are ignored. If a service is already present, the
     * listener is called at once with true, outside the lock.
     */
    public static void addListener(final OnServiceConnectedListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }

            if (isServiceBound()) {
                listener.onConnected(true);
            }
        }
    }

    /**
     * Returns true and does nothing when a service is already attached. Otherwise it reuses or
     * creates the connection, binds, and also starts the service, so the result reports only that
     * the request was made, not that the connection arrived.
     */
    public static boolean bindToService(Context context) {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("exit::MessageUtil::", "*************bindToService begin********");
        }

        synchronized (bindLock) {
            if (messageService == null) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("exit::MessageUtil::", "*************bindToService********");
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logReleasePair("exit::MessageUtil::", "");
                }

                if (connection == null) {
                    connection = new MessageServiceConnection();
                }

                serviceConnected = false;

                contextBindSuccess = ServiceBinder.bindServiceToClass(context, KGMessageService.class, connection, 0);

                // A startService failure turns even a successful bind result into false.
                try {
                    context.startService(new Intent(context, KGMessageService.class));
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    //错误状态处理，修改成功的状态，进入重新绑定
                    contextBindSuccess = false;
                    serviceConnected = true;
                }


                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("exit::MessageUtil::", "*************bindToService end contextBindSuccess" + contextBindSuccess + "********");
                }

                return contextBindSuccess;
            }
        }
        return true;
    }


    /**
     * Returns true only when the handle is present. If a bind succeeded but no connect has arrived
     * yet, or the app has exited, it returns false without rebinding. Any other case starts a new
     * bind. Example: after unbindFromService clears contextBindSuccess, the next call rebinds and
     * returns false.
     */
    public static boolean checkServiceBinded() {
        Log.d("exit::MessageUtil::", "checkServiceBinded: ---- ");

        if (messageService != null) {
            return true;
        } else if (contextBindSuccess && (!hasBindedOnce || isExited())) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorBoth("exit::MessageUtil::", "checkServiceBinded error " +
                        "contextBindSuccess " + contextBindSuccess + ", " +
                        "sHasBindedOnce " + hasBindedOnce + ", " +
                        "isExited " + isExited);
            }
            return false;
        } else {
            // The bind is asynchronous, so this path reports false even when the bind works;
            // callers must retry later or register a listener.
            bindToService(AppState.getContext());
            return false;
        }
    }

    /**
     * After 500 ms on the main thread, it drops the connection first and then sends the exit
     * intent to the service.
     */
    public static void scheduleDelayedUnbind() {
        SafeHandler handler = new SafeHandler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                unbindFromService(AppState.getContext());
                startExitService(KGMessageService.class);
            }
        }, 500);
    }

    /**
     * asInterface can yield null. hasBindedOnce is still set, so checkServiceBinded then treats
     * the bind as done rather than pending.
     */
    private static void initForeService(IBinder service) throws RemoteException {
        messageService = IMessageService.MessageServiceStub.asInterface(service);

        if (messageService == null) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("exit::MessageUtil::", "initForeService failed sIMessageService is null");
            }
        }

        hasBindedOnce = true;
    }

    /**
     * Never replaces a handle that is already set, and always returns true.
     */
    private static boolean tryAttachService(final IMessageService service) {
        synchronized (bindLock) {
            if (messageService == null) {
                messageService = service;
                hasBindedOnce = true;
            }
            return true;
        }
    }

    /**
     * Updates the first follow-anchor listener found. Only if none exists does it register a new
     * one, so this path keeps at most one such listener.
     */
    private static void dispatchFollowAnchor(boolean followAnchor) {
        for (OnServiceConnectedListener listener : listeners) {
            if (listener instanceof FollowAnchorListener) {
                ((FollowAnchorListener) listener).setFollowAnchor(followAnchor);
                return;
            }
        }

        FollowAnchorListener listener = new FollowAnchorListener();
        listener.setFollowAnchor(followAnchor);
        addListener(listener);
    }

    /**
     * Does nothing unless a service is attached. The first matching push backend in this fixed
     * order is initialised, and any exception is printed and swallowed.
     */
    public static void initPush() {
        if (checkServiceBinded()) {
            try {
                Log.d("initpush", "before   sIMessageService.initPush();");
                if (HonorPushManager.isSupported()) {
                    HonorPushManager.initPush(AppState.getContext());
                } else if (HuaweiPushManager.isHuaweiDevice()) {
                    HuaweiPushManager.init(AppState.getContext());
                } else if (OPPushManager.isPushSupported()) {
                    OPPushManager.init(AppState.getContext());
                } else if (VVPushManager.isPushSupported()) { //vivo
                    VVPushManager.initPush(AppState.getContext());
                } else if (((SystemUtils.isXiaomiDevice() || SwitchConfig.getInstance().getBoolean("common.switch.keep_message", false)))) {
                    // The trace is reported only when notifications are enabled, but
                    // initialisation runs either way.
                    if (DefaultPrefs.getInstance().isNotificationEnabled()) {
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.MI_PUSH_INIT).setFo("MI"));
                    }
                    MiPushManager.init();
                } else {
                    OtherPushInitializer.start(AppState.getContext());
                }
                Log.d("initpush", "after   sIMessageService.initPush();");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isExited() {
        return isExited;
    }

    public static boolean isServiceBound() {
        return messageService != null;
    }

    public static void disableFollowAnchor() {
        updateFollowAnchor(false);
    }

    public static void enableFollowAnchor() {
        updateFollowAnchor(true);
    }

    /**
     * Uses the same backend order as initPush, but has no separate branch for the initPush
     * fallback cases; those fall through to a remote releasePush on the service. The delayed
     * unbind is scheduled even when no service was attached.
     */
    public static void stopPushService() {
        if (checkServiceBinded()) {
            try {
                if (HonorPushManager.isSupported()) {
                    HonorPushManager.releasePush();
                } else if (HuaweiPushManager.isHuaweiDevice()) {
                    HuaweiPushManager.release();
                } else if (OPPushManager.isPushSupported()) {
                    OPPushManager.release();
                } else if (VVPushManager.isPushSupported()) { //vivo
                    VVPushManager.releasePush();
                } else {
                    messageService.releasePush();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        scheduleDelayedUnbind();
    }

    /**
     * Sends the exit action as a start intent to the given service class; failures are printed and
     * ignored.
     */
    private static void sendExitAppIntent(Class cls) {
        try {
            Intent intent = new Intent("intent_action_exit_app");
            intent.setClass(AppState.getContext(), cls);
            AppState.getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setExited(boolean isExited) {
        MessageServiceUtil.isExited = isExited;
    }

    /**
     * The exited flag is set before the lock is taken. The handle and connection are cleared even
     * if unbindService throws, but contextBindSuccess then keeps its old value. The next
     * bindToService creates a fresh connection.
     */
    public static void unbindFromService(Context context) {

        Log.i("exit", "unbindFromMessageService");
        setExited(true);

        synchronized (bindLock) {

            if (connection != null) {
                try {
                    context.unbindService(connection);
                    contextBindSuccess = false;
                } catch (Exception e) {
                    Log.d("exit", "unbindFromService: " + e.getLocalizedMessage());
                }

                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("exit::MessageUtil::unbindFromMessageService", "====== unbindFromMessageService = nul ====");
                }

                messageService = null;
                connection = null;
            }
        }
    }

    /**
     * Example: enableFollowAnchor with no service stores true in the listener and starts a bind.
     * On connect, the listener calls onFollowAnchorChanged(true), which runs initPush.
     */
    public static void updateFollowAnchor(boolean followAnchor) {
        Log.d("message", "updateFollowAnchor: " + followAnchor);
        if (messageService == null) {
            dispatchFollowAnchor(followAnchor);
            bindToService(AppState.getContext());
        } else {
            updatePushForFollowAnchor(followAnchor);
        }
    }

    /**
     * Disabling stops push and, through stopPushService, also unbinds 500 ms later.
     */
    private static void updatePushForFollowAnchor(boolean followAnchor) {
        if (followAnchor) {
            Log.d("initpush", "updateFollowAnchor " + followAnchor);
            MessageServiceUtil.initPush();
        } else {
            MessageServiceUtil.stopPushService();
        }
    }


    public interface OnServiceConnectedListener {
        /**
         * result is true only if the connect left a non-null handle.
         */
        public void onConnected(boolean result);

        public void onDisconnected();
    }

    private static class MessageServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Holding bindLock keeps bindToService and unbindFromService from interleaving with
            // the handle update. Listeners run while both locks are held.
            synchronized (getBindLock()) {
                DebugLog.logInfoWithStack("exit::MessageUtil::onServiceConnected " + AppState.isForeProcess(),
                        "======begin " + messageService + " ======");

                try {
                    // The foreground process keeps any existing handle, and the master process
                    // always overwrites it. Any other process stores nothing, yet listeners are
                    // still told the current handle state.
                    if (AppState.isForeProcess()) {
                        attachMessageService(IMessageService.MessageServiceStub.asInterface(service));
                    } else if (AppState.isMasterProcess()) {
                        initFromBinder(service);
                    }

                    synchronized (getListeners()) {
                        if (getListeners() != null) {
                            for (OnServiceConnectedListener listener : (ArrayList<OnServiceConnectedListener>) getListeners()) {
                                if (listener != null) {
                                    listener.onConnected(messageService != null);
                                }
                            }
                        }
                    }
                } catch (RemoteException e) {
                    DebugLog.reportException(e);
                }

                // Runs even when initFromBinder threw.
                serviceConnected = true;

                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("exit::MessageUtil::onServiceConnected", "======end " + messageService + " ======");
                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Runs without bindLock, clearing the handle before listeners hear of the loss.
            messageService = null;
            serviceConnected = false;

            synchronized (getListeners()) {
                if (getListeners() != null) {
                    for (OnServiceConnectedListener listener : (ArrayList<OnServiceConnectedListener>) getListeners()) {
                        if (listener != null) {
                            listener.onDisconnected();
                        }
                    }
                }
            }

            setReconnectCount(getReconnectCount() + 1);

            // Counts 1 to 4 send the stop action, and only if the service is still reported as
            // running; from the fifth disconnect on, nothing is sent.
            if (getReconnectCount() < 5) {
                if (SystemUtils.isServiceRunning(AppState.getContext(), KGMessageService.class.getName())) {
                    Intent intent = new Intent("intent_action_stop_services");
                    intent.setClass(AppState.getContext(), KGMessageService.class);

                    try {
                        AppState.getContext().startService(intent);
                    } catch (SecurityException e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }
    }

    /**
     * Stays registered after use, so every later connect replays the last stored value;
     * disconnects are ignored.
     */
    static class FollowAnchorListener implements OnServiceConnectedListener {
        boolean followAnchor = false;

        @Override
        public void onDisconnected() {

        }

        @Override
        public void onConnected(boolean success) {
            // With followAnchor false, each connect runs stopPushService, which also schedules an
            // unbind.
            onFollowAnchorChanged(followAnchor);
        }

        public void setFollowAnchor(boolean followAnchor) {
            this.followAnchor = followAnchor;
        }
    }
}
