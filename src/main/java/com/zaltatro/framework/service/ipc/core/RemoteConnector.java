/*
 * Hands this process's BinderHolder to a peer process so the two can link up, and retries until
 * ServiceBridge reports a connection. requestConnect drops calls that fall inside a configurable
 * throttle window. Otherwise it packs the holder into a BinderCarrier extra and delivers it by
 * starting a service or sending a broadcast, or, when starting the service throws, by a
 * ContentProvider call on a worker thread. On the receiving side, AdhesiveReceiver,
 * AdhesiveService and AdhesiveProvider all pass the extra through onConnectIntent into
 * BinderHolder.attachRemote. ConnectPolicy is a singleton that reacts to lifecycle events, polls
 * for a connection and reconnects when the remote dies. Most methods first let SwordProxy supply a
 * replacement result and return early when it does.
 */
package com.zaltatro.framework.service.ipc.core;

import app.stats.EasyTraceReporter;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.apm2.HomeIconCache;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.realtime.ConfigManager2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats4.TraceCacheService;
import device.MmkvMemCache;
import device.info.DeviceInfo2;
import debug.DebugConfig;
import ringtone.WallpaperCheck;
import remoteconnect.ConnectorHelper;

import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.app.state.EyeballState;
import com.zaltatro.common.app.state.EyeballStateManager;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SettingsReader;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.peripheral.BinderCarrier;
import com.zaltatro.framework.service.ipc.peripheral.connect.EmptyService;
import com.zaltatro.framework.service.ipc.peripheral.connect.SupportReceiver;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackStateHelper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class RemoteConnector {
    /**
     * Records which start path ConnectPolicy.onEvent(1) took for the other service: 1 for a plain
     * start, 2 for a direct foreground start, 4 for a foreground start after a plain start threw.
     * getConnectMode reads it back.
     */
    private static int connectMode = 0;

    /**
     * Unlike setConnectMode, this package-level setter has no SwordProxy check, so ConnectPolicy's
     * writes always reach the field.
     */
    static void setConnectSource(int connectMode) {
        RemoteConnector.connectMode = connectMode;
    }

    /**
     * Delivers the connect request as an explicit broadcast to SupportReceiver. connectByService
     * uses this path when ConnectorHelper.shouldForceConnect() is true.
     */
    private static void connectByBroadcast() {
        // As in the other methods that open with this check, a supported SwordProxy result
        // replaces the whole body.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 357521668373025L).isSupported) {
            return;
        }
        Context context = ConnectorHelper.getContext();
        KGIntent intent = new KGIntent(context, SupportReceiver.class);
        intent.setAction("action_request_connect");
        // The extras carry the BinderCarrier that the receiving side unwraps in
        // attachRemoteBinder.
        intent.putExtras(RemoteConnector.buildConnectExtras());
        context.sendBroadcast(intent);
        PlayerLogger.logSimple("RConnector", "connect by broadcast");
    }

    /**
     * Last-resort path used by requestConnect when connectByService throws. The context is
     * captured here so the worker thread does not look it up again.
     */
    private static void connectByProvider() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 357525963340322L).isSupported) {
            return;
        }
        final Context finalContent = ConnectorHelper.getContext();
        // The ContentResolver call is a blocking cross-process call, so it runs on TaskExecutor
        // and not on the caller's thread. Its failures are reported inside callProvider.
        TaskExecutor.getInstance().execute(() -> callProvider(finalContent));
    }

    /**
     * Picks one start strategy for the connector service. foreService forces a foreground start
     * unless an earlier branch already applies. Exceptions from the first three branches are not
     * caught here, and requestConnect falls back to the provider for them.
     */
    private static void connectByService(boolean foreService) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(foreService, null, 357517373405728L).isSupported) {
            return;
        }
        Context context = ConnectorHelper.getContext();
        Class serviceClass = ConnectorHelper.getServiceClass();
        KGIntent intent = new KGIntent(context, serviceClass);
        intent.setAction("action_request_connect");
        intent.putExtras(RemoteConnector.buildConnectExtras());
        // A service class that ConnectorHelper does not support is started plainly, without any
        // foreground handling.
        if (!ConnectorHelper.isSupportService(serviceClass)) {
            context.startService(intent);
            PlayerLogger.logSimple("RConnector", "connect by normal service: " + serviceClass.getSimpleName());
        } else if (ConnectorHelper.shouldForceConnect()) {
            connectByBroadcast();
        } else if (foreService || !PlayConfigUtil.instance.isNotUseForeService()) {
            PlayerLogger.logSimple("RConnector", "connect by ForeService2: " + serviceClass.getSimpleName());
            context.startForegroundService(intent);
        } else {
            // A plain start is tried first. If the platform refuses it, the catch reports the
            // error and retries the same intent as a foreground start.
            try {
                PlayerLogger.logSimple("RConnector", "connect by serviceO: " + serviceClass.getSimpleName());
                context.startService(intent);
            } catch (Exception e2) {
                DebugLog.logThrowable(e2);
                ERM.getInstance().reportWithMessage(11757688, 4, KGSystemUtil.isAppOnForegroundDeFaultFalse() + e2.toString());
                PlayerLogger.logSimple("RConnector", "connect by ForeService1: " + serviceClass.getSimpleName());
                context.startForegroundService(intent);
            }
        }
    }

    /**
     * Builds the Bundle sent on every path. It contains a single parcelable that wraps the
     * BinderHolder singleton.
     */
    private static Bundle buildConnectExtras() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 357530258307619L);
            if (proxyResult.isSupported) {
                return (Bundle) proxyResult.result;
            }
        }
        Bundle result = new Bundle();
        BinderHolder binderHolder = BinderHolder.getInstance();
        // The holder is cast to IInterface so BinderCarrier can carry it across the process
        // boundary as a binder.
        result.putParcelable("key_binder_carrier", new BinderCarrier((IInterface) binderHolder));
        return result;
    }

    /**
     * Returns the shared ConnectPolicy. With logging on, it also logs the instance's toString,
     * which makes it easy to confirm that every caller sees the same object.
     */
    public static ConnectPolicy getPolicy() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 357547438176807L);
            if (proxyResult.isSupported) {
                return (ConnectPolicy) proxyResult.result;
            }
        }
        if (!DebugLog.anyLogEnabled) {
            return ConnectPolicy.getInstance();
        }
        ConnectPolicy instance = ConnectPolicy.getInstance();
        DebugLog.logDebugPair("RConnector", "getPolicy hash=" + instance.toString());
        return instance;
    }

    /**
     * Process-wide singleton that holds the retry counter and the reactions to lifecycle and
     * remote-death events.
     */
    public static class ConnectPolicy {
        private final static ConnectPolicy INSTANCE = new ConnectPolicy();

        /**
         * Counts poll attempts since the last resetAndPoll. It is read and written on the
         * scheduler thread and reset from whichever thread calls resetAndPoll.
         */
        private int failCount = 0;

        private ConnectPolicy() {
        }

        static ConnectPolicy getInstance() {
            return INSTANCE;
        }

        /**
         * Every retry and event sends a connect request without forcing foreground, then queues
         * the delayed keep-alive start.
         */
        private void connectAndKeepAlive() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 357126531375653L).isSupported) {
                return;
            }
            RemoteConnector.requestConnect(false);
            RemoteConnector.requestKeepAlive();
        }

        /**
         * Schedules one check 2000 ms ahead. Each check that finds no connection tries again and
         * reschedules itself. After resetAndPoll, attempts run at about 2, 4 and 6 seconds, and
         * the run at 8 seconds sees failCount 3 and stops.
         */
        private void schedulePoll() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 357122236408356L).isSupported) {
                return;
            }
            ThreadUtils2.scheduleOnScheduler(new Runnable() {
                @Override
                public void run() {
                    // Caps the chain at three attempts per reset, so a remote that never answers
                    // does not keep the scheduler busy.
                    if (failCount >= 3) {
                        return;
                    }
                    // Stops as soon as the bridge reports a live connection, even if fewer than
                    // three attempts have been made.
                    if (ServiceBridge.isConnected()) {
                        PlayerLogger.logSimple("RConnector", "connect poll stop, remote validate");
                        return;
                    }
                    try {
                        connectAndKeepAlive();
                    } catch (Throwable e) {
                        DebugLog.logThrowable(e);
                    }
                    // The count rises whether the attempt threw or returned, because a returned
                    // request does not mean the remote attached.
                    ++failCount;
                    schedulePoll();
                }
            }, 2000L, TimeUnit.MILLISECONDS);
        }

        /**
         * Serialises the scheduling call across threads that reset at the same time. Each call
         * still starts its own chain.
         */
        private synchronized void schedulePollSync() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 357117941441059L).isSupported) {
                return;
            }
            schedulePoll();
        }

        /**
         * Called whenever the app comes to the front. It gives the poll a fresh budget of three
         * attempts.
         */
        public void resetAndPoll() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 357135121310247L).isSupported) {
                return;
            }
            failCount = 0;
            schedulePollSync();
        }

        /**
         * Handles a startup event. Both handled message ids first fire an immediate connect and
         * keep-alive. Any other id does only that.
         */
        public void onEvent(int messageId) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(messageId, this, 357130826342950L).isSupported) {
                return;
            }
            connectAndKeepAlive();

            // Message 0 hooks app visibility. It polls again and syncs play state on each return
            // to the front, and may ask for a foreground connect when the app goes behind.
            if (messageId == 0) {
                EyeballStateManager.getInstance().addCallback(new EyeballState.Callback() {
                    @Override
                    public void onAppBringToFront(boolean isByUser) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy1Arg(isByUser, this, 357495898568739L).isSupported) {
                            return;
                        }
                        PlayerLogger.logSimple("RConnector", "onAppBringToFront");
                        resetAndPoll();
                        PlaybackServiceUtil.syncPlayState();
                    }

                    @Override
                    public void onAppThrowToBehind(boolean isByUser) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy1Arg(isByUser, this, 357500193536036L).isSupported) {
                            return;
                        }
                        PlayerLogger.logSimple("RConnector", "onAppThrowToBehind:" + isByUser);
                        // Asks for a foreground connect only when foreground service use is
                        // disabled by config, the brand check fails, force-connect is off and the
                        // system does not report background restriction for the app.
                        if (PlayConfigUtil.instance.isNotUseForeService() && !NavigationBarUtils.isBrandAllowed() && !ConnectorHelper.shouldForceConnect() && !SystemUtils.isBackgroundRestricted()) {
                            PlayerLogger.logSimple("RConnector", "onAppThrowToBehind requestConnect ForeService");
                            requestConnect(true);
                        }
                    }
                });
            } else if (messageId == 1) {
                // Message 1 starts the other support service. Any failure, including while
                // building the intent, ends in the outer catch and is reported.
                Context context = ConnectorHelper.getContext();
                try {
                    Class serviceClz = ConnectorHelper.getOtherServiceClass();
                    KGIntent intent = new KGIntent(context, serviceClz);
                    boolean isForeGroud = KGSystemUtil.isAppOnForeground();
                    // A plain start is used only when the app is in the foreground and config
                    // disables foreground service. In every other case the foreground start runs
                    // directly.
                    boolean isValid = isForeGroud && PlayConfigUtil.instance.isNotUseForeService();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("RConnector", "SupportProcess onCreate isAppOnForeground=" + KGSystemUtil.isAppOnForeground() + ",isNotStartForeService:" + isValid);
                    }
                    if (!isValid) {
                        RemoteConnector.setConnectSource(2);
                        PlayerLogger.logSimple("RConnector", "start connect by foreService SupportService2");
                        context.startForegroundService(intent);
                    } else {
                        // The plain start can still be refused. The catch then reports it, records
                        // source 4 and switches to a foreground start.
                        try {
                            RemoteConnector.setConnectSource(1);
                            context.startService(intent);
                            PlayerLogger.logSimple("RConnector", "start connect by serviceO SupportService1");
                        } catch (Exception e2) {
                            ERM.getInstance().reportWithMessage(11757688, 8, KGSystemUtil.isAppOnForegroundDeFaultFalse() + e2.toString());
                            RemoteConnector.setConnectSource(4);
                            PlayerLogger.logSimple("RConnector", "start connect by foreService SupportService4");
                            context.startForegroundService(intent);
                        }
                    }
                } catch (Exception e3) {
                    ERM.getInstance().reportWithMessage(11757688, 5, KGSystemUtil.isAppOnForegroundDeFaultFalse() + e3.toString());
                }
            }
        }

        /**
         * Tears down command handling, playback and notifications when the application is
         * destroyed, but only when the config allows it.
         */
        public void onApplicationDestroy() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 357148006212642L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("RConnector", "onApplicationDestroy...");
            }
            // Without the config switch nothing is stopped, so the command service and
            // notifications stay as they were.
            if (!PlayConfigUtil.instance.isAllowedByConfig("destroyCmdService")) {
                return;
            }
            CommandIntentAcceptor.stopCommandService();
            // Pausing is guarded separately so a failure there does not stop the notifications
            // from being cleared.
            try {
                PlaybackServiceUtil.pausePlayback4();
            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
            try {
                // The loop body runs once. cancelAll removes every notification this app has
                // posted.
                for (NotificationManager systemService = (NotificationManager) AppState.getContext().getSystemService("notification"); ; ) {
                    systemService.cancelAll();
                    break;
                }
            } catch (Throwable e2) {
                DebugLog.logThrowable(e2);
            }
        }

        /**
         * Reacts to the remote process dying. It reconnects when allowed and logs how long the
         * tracking service has been running.
         */
        public void onRemoteDie() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 357139416278048L).isSupported) {
                return;
            }
            // When the helper says no service should be bound, the method only logs and returns,
            // leaving playback state untouched.
            boolean shouldConnect = ConnectorHelper.shouldBindService();
            if (!shouldConnect) {
                PlayerLogger.logSimple("RConnector", "onRemoteDie shouldConnect false, isAppForeground:" + KGSystemUtil.isAppOnForegroundDeFaultFalse());
                return;
            }
            // Playback state is updated before any reconnect, so the helper sees the death first.
            PlaybackStateHelper.getInstance().onRemoteDie();
            PlayConfigUtil playConfigUtil = PlayConfigUtil.instance;
            if (playConfigUtil.isAllowedByConfig("ReConnect")) {
                // A background app reconnects with foreService true, a foreground app with false.
                // This is the opposite of the foreground flag.
                requestConnect(!KGSystemUtil.isAppOnForegroundDeFaultFalse());
            }
            boolean veniceAlive = SystemUtils.isProcessRunning(AppState.getContext(), "com.norratra.venus", false);
            boolean supportAlive = SystemUtils.isProcessRunning(AppState.getContext(), "com.norratra.venus.support", false);
            // Uptime in milliseconds since TraceCacheService's start time. It is logged and
            // reported in whole seconds: 125400 ms becomes 125.
            long time = System.currentTimeMillis() - TraceCacheService.getInstance(AppState.getContext()).getStartTime();
            PlayerLogger.logSimple("RConnector", "onRemoteDie fore:" + veniceAlive + ",support:" + supportAlive + ",time:" + (time / 1000L) + ",version:" + SystemUtils.getVersionName(AppState.getContext()));
            // Only a random sample of deaths is traced. The foreground state and the liveness of
            // the two processes are sent as "1" or "0".
            if (playConfigUtil.isRandomSampled()) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.REMOTE_DIE).setIvar1((KGSystemUtil.isAppOnForegroundDeFaultFalse() ? "1" : "0")).setIvar2((veniceAlive ? "1" : "0")).setIvar3((supportAlive ? "1" : "0")).setIvar4("" + (time / 1000L)));
            }
        }
    }

    /**
     * Shared entry point for all three receiving components. The intent may come from a broadcast,
     * a service start or a provider call.
     */
    static void onConnectIntent(Intent intent) {
        attachRemoteBinder(intent);
    }

    /**
     * Broadcast side of the connection. It ignores null intents and any action other than the
     * connect request.
     */
    public abstract static class AdhesiveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 357113646473762L).isSupported) {
                return;
            }
            if (intent == null) {
                return;
            }
            if (!"action_request_connect".equals(intent.getAction())) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("RConnector", "receive connect by broadcast");
            }
            RemoteConnector.onConnectIntent(intent);
        }
    }

    /**
     * Service that receives connect requests through onStartCommand. It also decides, in
     * onTaskRemoved, whether to pause, exit or keep running when the user swipes the task away.
     */
    public static class AdhesiveService extends Service {

        /**
         * Lazily cached result of the config-ratio lookup used by getConfigFlag. It stays null
         * until the first call.
         */
        private Boolean cachedSwitch = null;

        /**
         * Fixed once when the service instance is created. When false, onTaskRemoved always exits
         * the app.
         */
        private final boolean keepAliveEnabled = DeviceInfo2.isRooted();

        /**
         * Sets the HomeIconCache flag, then, only for an allowed brand with speed listening
         * active, restores the first saved queue and resets the player on a new thread so
         * onTaskRemoved does not wait for it.
         */
        private void restoreQueueAsync() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 357070696800288L).isSupported) {
                return;
            }
            HomeIconCache.enabled = true;
            if (!NavigationBarUtils.isBrandAllowed() || !PlaybackServiceUtil.isSpeedListenActive()) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The order matters: the saved queue is restored before the queue info is
                    // cleared and the player is reset with climax mode 17.
                    RecentQueueListManager.restoreFirstQueue();
                    PlaybackServiceUtil.clearQueueInfo();
                    AudioClimaxSelectSongUtils.setClimaxMode(17);
                    PlaybackServiceUtil.resetPlayer();
                }
            }).start();
        }

        /**
         * Extracts the mini-app id from the current track's source as the text after the last
         * marker. A source ending in the marker followed by 42 gives "42". It returns "" when
         * there is no track, no source or no marker.
         */
        private String getCurrentAppId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 357053516930596L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper(false);
            if (wrapper == null) {
                return "";
            }
            String source = wrapper.getSource();
            if (TextUtils.isEmpty(source)) {
                return "";
            }
            String annotation = "小程序/id_";
            int i = source.lastIndexOf(annotation);
            return i != -1 ? source.substring(i + annotation.length()) : "";
        }

        /**
         * Reads the id from the route entity's toString as the text between pid=' and the next
         * quote. For pid='abc', it returns "abc". Any exception during parsing is printed, and ""
         * is returned.
         */
        private String getRouteAppId(Intent intent) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 357044926996002L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            if (intent == null) {
                return "";
            }
            try {
                Bundle data = intent.getExtras();
                if (data == null) {
                    return "";
                }
                Object entity = data.get("app_route_entity");
                if (entity == null) {
                    return "";
                }
                String di = entity.toString();
                String annotation = "pid='";
                int index = di.indexOf(annotation);
                if (index != -1) {
                    return di.substring(index + annotation.length(), di.indexOf("'", index + annotation.length()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * True only when the intent's extras hold a route entity. Any exception while reading them
         * counts as false.
         */
        private boolean hasRouteEntity(Intent intent) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 357074991767585L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (intent == null) {
                return false;
            }
            try {
                Object context = intent.getExtras().get("app_route_entity");
                if (context != null) {
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }

        /**
         * True when the current track's source contains the mini-app marker anywhere.
         * getCurrentAppId looks only after the last marker.
         */
        private boolean isMiniAppPlaying() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 357066401832487L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper(false);
            if (wrapper == null) {
                return false;
            }
            String source = wrapper.getSource();
            if (TextUtils.isEmpty(source)) {
                return false;
            }
            String annotation = "小程序/id_";
            return source.contains(annotation);
        }

        /**
         * Reads the PauseOnRemovingTask ratio once per service instance. Later calls return the
         * cached Boolean, even if the config changes.
         */
        public boolean getConfigFlag() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 357023452159013L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (cachedSwitch == null) {
                cachedSwitch = SettingsReader.isInConfigRatio(KGConfigKeysBase.PauseOnRemovingTask);
            }
            return cachedSwitch;
        }

        /**
         * Stops the command service and this service. Only outside the foreground process does it
         * also disable EmptyService storage and exit the whole app.
         */
        public void exitApp() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 357057811897893L).isSupported) {
                return;
            }
            CommandIntentAcceptor.stopCommandService();

            stopSelf();
            // In the foreground process, exitApp stops after stopSelf, so the process itself keeps
            // running.
            if (AppState.isForeProcess()) {
                return;
            }
            EmptyService.AllowStore.setAllowed(false);
            PlayerLogger.logPlayerEvent("RConnector", "onTaskRemoved exit APP: " + WallpaperCheck.isLiveWallpaperActive());
            AppState.exitApp();
        }

        /**
         * Carries out the configured ActionWhileTaskRemoved. 1 pauses and switches pause mode, 2
         * pauses and exits, and any other value does nothing. The chosen value is always reported.
         */
        public void handleKillAction() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 357027747126310L).isSupported) {
                return;
            }
            int action = ConfigManager2.getInstance().getIntValue(KGConfigKeysBase.ActionWhileTaskRemoved);

            Log.d("RConnector", "Killing Status Picked - action(" + action + ")");
            switch (action) {
                case 1:
                    PlaybackServiceUtil.pause(103);
                    PlaybackServiceUtil.switchPauseMode(5);
                    break;
                case 2:
                    PlaybackServiceUtil.pause(103);
                    exitApp();
                    break;
                default:
                    break;
            }

            // The report runs for every action value, including the no-op default, so the action
            // distribution can be seen.
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceEvent.TASK_REMOVED_ACTION).setSvar1(action + ""));
        }

        /**
         * Always false in debug builds. Otherwise it buckets the device by its stored id and
         * compares the bucket with the configured percentage.
         */
        public boolean shouldSampleKill() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 357062106865190L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (DebugConfig.isDebug()) {
                return false;
            }
            // Worked example: with the id ending in "a7", 0xa7 = 167 and 167 % 100 = 67, which is
            // sampled only if the config is above 67. An empty id gives bucket 0, which is sampled
            // for any config above 0, and the default config of 0 samples nobody.
            int entryWhileTastRemoval = ConfigManager2.getInstance().getInt(KGConfigKeysBase.EntryWhileTaskRemoved, 0);
            String nicePid = CommonSettingPrefs.getInstance().getNicePid();

            // sample by the last two hex digits of the id against the configured percentage
            return Integer.parseInt(TextUtils.isEmpty(nicePid) ? "0" : nicePid.substring(nicePid.length() - 2), 16) % 100 < entryWhileTastRemoval;
        }

        /**
         * False when the intent has no route id. Otherwise it compares the route id with the id
         * parsed from the current track's source.
         */
        public boolean isCurrentApp(Intent intent) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 357040632028705L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            String routeAppId = getRouteAppId(intent);
            if (TextUtils.isEmpty(routeAppId)) {
                return false;
            }
            return TextUtils.equals(getCurrentAppId(), routeAppId);
        }

        /**
         * Reads the in-memory flag that recordAppClosed clears when a task without a route id is
         * closed. 1 means running.
         */
        public boolean isMainActivityRunning() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 357036337061408L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            String active = "MainActivity__";
            return MmkvMemCache.getInstance().getInt(active, 0) == 1;
        }

        /**
         * A mini-app counts as hidden when its MmkvMemCache flag is 0 or missing. Without a
         * current app id it is never hidden.
         */
        public boolean isMiniAppHidden() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 357049221963299L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            String id = getCurrentAppId();
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            String active = "MiniApp_" + id;
            return MmkvMemCache.getInstance().getInt(active, 0) == 0;
        }

        /**
         * Marks the closed task in MmkvMemCache. A routed mini-app clears its own flag and
         * decrements the shared count, and any other task clears the main-activity flag.
         */
        public void recordAppClosed(Intent intent) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 357032042093607L).isSupported) {
                return;
            }
            String routeAppId = getRouteAppId(intent);
            boolean isEmpty = TextUtils.isEmpty(routeAppId);

            if (!isEmpty) {
                String active = "MiniApp_" + routeAppId;
                MmkvMemCache.getInstance().putInt(active, 0);
                int amount = MmkvMemCache.getInstance().getInt("MiniAppAmount", 0) - 1;

                // Clamps at zero, so closing more mini-apps than were counted never leaves a
                // negative amount.
                if (amount < 0) amount = 0;
                MmkvMemCache.getInstance().putInt("MiniAppAmount", amount);
            } else {
                String active = "MainActivity__";
                MmkvMemCache.getInstance().putInt(active, 0);
            }
        }

        /**
         * Returns null unless SwordProxy supplies a binder, so connections arrive through
         * onStartCommand and not through binding.
         */
        @Override
        public IBinder onBind(Intent intent) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 357079286734882L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            return null;
        }

        /**
         * Handles only the connect action and passes it to onConnectIntent.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(intent, flags, startId, this, 357014862224419L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // 2 is Service.START_NOT_STICKY, so the system does not restart the service with a
            // null intent after a kill.
            if (intent == null) {
                return 2;
            }
            if (!"action_request_connect".equals(intent.getAction())) {
                return 2;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("RConnector", "receive connect by service");
            }
            RemoteConnector.onConnectIntent(intent);
            return 2;
        }

        /**
         * Runs when the user removes the task. It first clears notifications, restores the queue
         * and records the closure. It then exits outright or goes through the checks that may end
         * in handleKillAction.
         */
        @Override
        public void onTaskRemoved(Intent intent) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 357019157191716L).isSupported) {
                return;
            }
            super.onTaskRemoved(intent);

            PlayerLogger.logPlayerEvent("RConnector", "onTaskRemoved：" + AppState.processName + " th: " + Thread.currentThread().getName());
            // Stores the removal time on the elapsed-realtime clock, which keeps counting through
            // deep sleep and ignores wall-clock changes.
            DefaultPrefs.getInstance().setLastTaskRemoveTime(SystemClock.elapsedRealtime());

            if (AppState.isMasterProcess()) {
                KGPlayerManager.getInstance().resetShowNotify();
            }

            PlayConfigUtil playConfigUtil = PlayConfigUtil.instance;
            // Notifications are cleared only when config allows it. A failure is logged and does
            // not stop the rest of the handling.
            if (playConfigUtil.isAllowedByConfig("cancelAllNotify")) {
                try {
                    for (NotificationManager systemService = (NotificationManager) AppState.getContext().getSystemService("notification"); ; ) {
                        systemService.cancelAll();
                        PlayerLogger.logSimple("RConnector", "cancelAllNotification");
                        break;
                    }
                } catch (Throwable e2) {
                    DebugLog.logThrowable(e2);
                }
            }

            // Both calls run before any exit, so the queue restore starts and the closed flag is
            // written even when the app then quits.
            restoreQueueAsync();
            recordAppClosed(intent);

            // With the live wallpaper check true, or when keep-alive is off, the app exits at once
            // and the sampled kill checks are skipped.
            if (WallpaperCheck.isLiveWallpaperActive()) {
                exitApp();
                return;
            }

            if (!keepAliveEnabled) {
                exitApp();
                return;
            }

            // Devices outside the sampled bucket keep running with no kill action at all.
            if (!shouldSampleKill()) return;

            // A routed mini-app task acts only when the main activity is not running and it is the
            // current app or at most one mini-app remains. The RmCnnVerSwi1 switch must also be
            // off.
            if (hasRouteEntity(intent)) {
                if (isMainActivityRunning()) return;

                if (!isCurrentApp(intent) && MmkvMemCache.getInstance().getInt("MiniAppAmount", 0) > 1)
                    return;
                if (playConfigUtil.isAllowedByConfig("RmCnnVerSwi1")) return;

                handleKillAction();
            } else {
                // A task without a route entity is handled only in the foreground process.
                if (!AppState.isForeProcess()) return;

                // A mini-app that is playing and visible is spared when RmCnnVerSwi2 allows it.
                if (isMiniAppPlaying() && !isMiniAppHidden() && playConfigUtil.isAllowedByConfig("RmCnnVerSwi2"))
                    return;

                try {
                    // Acts only when the top activity is not a framework activity and either the
                    // float task is resumed or the config ratio applies.
                    if (!(ForegroundHelper.getInstance().getTopActivity() instanceof AbsFrameworkActivity) && (FloatTaskManager.getInstance().isResumed() || getConfigFlag()))
                        handleKillAction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Provider side of the connection. The caller reaches it by a ContentResolver call on the
     * provider URI, not through queries.
     */
    public static abstract class AdhesiveProvider extends ContentProvider {

        /**
         * Method name shared with callProvider. Any other method name is ignored, and null is
         * returned.
         */
        public static final String METHOD_REQUEST_CONNECT = "method_request_connect";

        @Override // android.content.ContentProvider
        public boolean onCreate() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 357246790461985L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return true;
        }

        @Override // android.content.ContentProvider
        public Bundle call(@NonNull String method, String arg, Bundle extras) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(method, arg, extras, this, 357251085429282L);
                if (result.isSupported) {
                    return (Bundle) result.result;
                }
            }
            // Null extras are ignored, so a call without a BinderCarrier never reaches
            // onConnectIntent.
            if (METHOD_REQUEST_CONNECT.equals(method) && extras != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("RConnector", "receive connect by provider");
                }
                // Extras from another process must use this class's loader, or BinderCarrier
                // cannot be unparcelled in attachRemoteBinder.
                extras.setClassLoader(AdhesiveProvider.class.getClassLoader());
                Intent intent = new KGIntent();
                intent.putExtras(extras);
                RemoteConnector.onConnectIntent(intent);
                return null;
            }
            return null;
        }
    }

    /**
     * Public entry point for connecting. Calls inside the throttle window are dropped, and when
     * the service path throws, the provider path is tried instead.
     */
    public static void requestConnect(boolean foreService) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(foreService, null, 357504488503333L).isSupported) {
            return;
        }
        // The window comes from config. A request arriving within that many milliseconds of the
        // previous one, as judged by ConnectorHelper, returns without doing anything.
        int jitterMs = RemoteConnector.getJitterMs();
        if (ConnectorHelper.isThrottled("RConnector", jitterMs)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("RConnector", "requestConnect isFastConnect return, jitterMs=" + jitterMs);
            }
            return;
        }

        // Only exceptions from connectByService trigger the fallback. The broadcast branch inside
        // it returns normally and does not fall back.
        try {
            connectByService(foreService);
        } catch (Exception e2) {
            PlayerLogger.logPlayerEvent("RConnector", "connectByService fail then connectByContentProvider");
            DebugLog.logThrowable(e2);
            ERM.getInstance().reportWithMessage(11757688, 2, KGSystemUtil.isAppOnForegroundDeFaultFalse() + e2.toString());
            connectByProvider();
        }
    }

    public static void requestKeepAlive() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 357513078437927L).isSupported) {
            return;
        }
        // Runs 10 s later. It is skipped when the switch is off or the
        // "com.norratra.venus.vshow" process is alive. KeepAliveUtil is reached by reflection,
        // so a missing class only ends up in the catch and is reported.
        ThreadUtils2.scheduleOnScheduler(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!SwitchConfig.getInstance().getBoolean("listen.switchparam.support_keealive_up", true)) {
                        return;
                    }
                    if (SystemUtils.isProcessAlive(AppState.getContext(), "com.norratra.venus.vshow")) {
                        return;
                    }
                    // Lookup and call go by name at run time, so the class can be absent from the
                    // build without breaking compilation.
                    Class keepAliveCls = Class.forName("com.zaltatro.android.keepalive.utils.KeepAliveUtil");
                    Method method = keepAliveCls.getMethod("startService", Context.class);
                    if (method != null) {
                        method.invoke(null, AppState.getContext());
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("dev0101", "requestConnectKeepAlive : 01");
                    }
                } catch (Throwable e2) {
                    DebugLog.logThrowable(e2);
                    ERM.getInstance().reportWithMessage(11757688, 7, e2.toString());
                }
            }
        }, 10000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the last start source recorded by ConnectPolicy, or 0 if none has been recorded.
     */
    public static int getConnectMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 357543143209510L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return connectMode;
    }

    /**
     * Public setter with a SwordProxy check. ConnectPolicy itself writes through setConnectSource.
     */
    public static void setConnectMode(int connectMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(connectMode, null, 357538848242213L).isSupported) {
            return;
        }
        RemoteConnector.connectMode = connectMode;
    }

    /**
     * Runs on the TaskExecutor thread. A failed provider call is logged and reported but not
     * retried.
     */
    private static void callProvider(Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, null, 357556028111905L).isSupported) {
            return;
        }
        try {
            // The arg is null. All the data travels in the extras, which the provider gives the
            // right class loader before unparcelling.
            context.getContentResolver().call(ConnectorHelper.getProviderUri(), AdhesiveProvider.METHOD_REQUEST_CONNECT, null, RemoteConnector.buildConnectExtras());
            PlayerLogger.logSimple("RConnector", "connect by provider");
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            ERM.getInstance().reportWithMessage(11757688, 6, KGSystemUtil.isAppOnForegroundDeFaultFalse() + e.toString());
        }
    }

    /**
     * Unwraps the BinderCarrier from the intent and hands its binder to BinderHolder. It returns
     * quietly for a null intent, missing extras or a missing carrier.
     */
    private static void attachRemoteBinder(Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, null, 357534553274916L).isSupported) {
            return;
        }
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        try {
            // A wrong type or a failed unparcel raises an exception here, which is reported and
            // not rethrown to the receiving component.
            BinderCarrier parcelable = (BinderCarrier) extras.getParcelable("key_binder_carrier");
            if (parcelable == null) {
                return;
            }
            IBinder binder = parcelable.getBinder();
            PlayerLogger.logSimple("RConnector", "do attachRemote:" + binder);

            // The true argument is passed to attachRemote on every delivery path, whichever
            // component received the intent.
            BinderHolder.getInstance().attachRemote(binder, true);
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        }
    }

    /**
     * Throttle window for requestConnect in milliseconds. Zero or a negative config value falls
     * back to 500, so -1 gives 500 and 300 stays 300.
     */
    private static int getJitterMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 357508783470630L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int value = ConfigManager2.getInstance().getInt(KGConfigKeys.request_connect_jitter_ms, 500);
        return (value <= 0) ? 500 : value;
    }
}
