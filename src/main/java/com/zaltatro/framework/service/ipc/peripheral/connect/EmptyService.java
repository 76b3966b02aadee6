/*
 * A service that marks the app process as running. onCreate sets the static isAlive flag, stores
 * an allowed flag in a multi-process MMKV store through AllowStore, and passes device info to
 * MonitorManager. Because shouldRunForeground returns true unless SwordProxy overrides it,
 * onCreate also enters the foreground with a notification on channel "tt_normal". onStartCommand
 * relays any intent with a non-empty action to CommandIntentAcceptor. onTaskRemoved clears both
 * flags, leaves the foreground, stops the service and then calls AppState.exitApp.
 */
package com.zaltatro.framework.service.ipc.peripheral.connect;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.tencent.mmkv.MMKV;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.apm2.MonitorManager;
import app.context2.AppState;
import debug.DebugConfig;
import app.misc2.NotificationChannelHelper;

public class EmptyService extends Service {
    /**
     * Static, so it reflects only this process; within this class it is set in onCreate and
     * cleared in onTaskRemoved.
     */
    public static boolean isAlive = false;

    public EmptyService() {
    }

    private boolean shouldRunForeground() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 356873128301602L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        return true;
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 356864538367008L);
            if (result.isSupported) {
                return (IBinder)result.result;
            }
        }

        // With no binder returned, the service cannot be bound and lives only by being started.
        return null;
    }

    public void onCreate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 356877423268899L);
            if (result.isSupported) {
                return;
            }
        }

        super.onCreate();
        isAlive = true;
        Log.e("RConnector", "Empty Service onCreate");
        Log.e("RConnector", "EmptyService创建完成，可以访问真正的隐私协议的值了。。。。。。");
        // Writes true under "ALLOW_EMPTY_SERVICE_KEY"; it is skipped silently when AllowStore
        // never opened its store.
        EmptyService.AllowStore.setAllowed(true);
        MonitorManager.getInstance().setDeviceInfo(DebugConfig.getDeviceInfo());
        if (this.shouldRunForeground()) {
            // On Android 8 and later a foreground notification needs an existing channel, so the
            // channel is ensured before startForeground.
            Notification notify = (new NotificationCompat.Builder(this, "tt_normal")).build();
            NotificationChannelHelper.ensureNotificationChannel(this,notify);
            this.startForeground(99, notify);
        }

    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(intent, flags, startId, this, 356868833334305L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        Log.e("RConnector", "Empty Service onStartCommand " + intent.toString());
        String action = intent.getAction();
        // Intents without an action are only logged, and TextUtils.isEmpty treats a null action
        // the same as an empty one.
        if (!TextUtils.isEmpty(action)) {
            Log.e("RConnector", "小组件action:  " + action);

            try {
                // forward widget actions to the command acceptor
                intent.setComponent(new ComponentName(this, CommandIntentAcceptor.class));

                try {
                    this.startService(intent);
                } catch (Exception startError) {
                    // startService can be refused, for instance with IllegalStateException while
                    // the app is in the background on newer Android versions; the fallback starts
                    // it as a foreground service, which obliges the target to call startForeground
                    // promptly.
                    if (this.shouldRunForeground()) {
                        this.startForegroundService(intent);
                    }
                }
            } catch (Exception e) {
                // Catches failures from both attempts, including startForegroundService, and only
                // logs them.
                e.printStackTrace();
            }
        }

        // 2 is Service.START_NOT_STICKY, so the system does not recreate the service for this
        // start after the process is killed.
        return 2;
    }

    public void onTaskRemoved(Intent intent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 356881718236196L);
            if (result.isSupported) {
                return;
            }
        }

        super.onTaskRemoved(intent);
        Log.e("RConnector", "EmptyService onTaskRemoved ");
        // isAlive and the stored flag are cleared first, before the foreground ends, the service
        // stops and AppState.exitApp runs.
        isAlive = false;
        Log.e("RConnector", AppState.processName + " EmptyService 不可以访问真正的隐私协议的值——————");
        EmptyService.AllowStore.setAllowed(false);
        if (this.shouldRunForeground()) {
            this.stopForeground(true);
        }

        this.stopSelf();
        AppState.exitApp();
    }

    /**
     * Holds the MMKV store "App_Start" opened in MULTI_PROCESS_MODE, so the flag written here can
     * be read from the app's other processes.
     */
    public static class AllowStore {
        private static MMKV store;

        static {
            // The store opens only when NavigationBarUtils.isBrandAllowed() holds; otherwise it
            // stays null, and setAllowed writes nothing.
            if(NavigationBarUtils.isBrandAllowed()) {
                store = MMKV.mmkvWithID("App_Start", MMKV.MULTI_PROCESS_MODE);
                // Active, main and daemon processes set the flag to true as soon as this class is
                // initialised, regardless of the service lifecycle.
                if (AppState.isProcessActive() || AppState.isMainProcess() || AppState.isDaemonProcess()) {
                    store.putBoolean("ALLOW_EMPTY_SERVICE_KEY", true);
                }
            }
        }

        public AllowStore() {
        }

        public static void setAllowed(boolean allowed) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(allowed, null, 356907488040482L);
                if (result.isSupported) {
                    return;
                }
            }
            if (store != null) {
                store.putBoolean("ALLOW_EMPTY_SERVICE_KEY", allowed);
            }

        }

    }
}
