/*
 * Tracks up to five mini-app child processes, each named by a KMAActivity class, in a shared
 * static LRU map that holds each one's Messenger, pid string and app path, and talks to them
 * through Android Messengers. A broadcast receiver registered in the private constructor handles
 * login, logout and mini-app exit. An exit tears down the matching float task and then either asks
 * the process to stop at once or schedules a delayed stop on the main-thread handler; a change of
 * logged-in user stops every process. Liveness checks require a cached Messenger whose binder is
 * alive and answers a ping. Most methods first offer their arguments to a SwordProxy hook and
 * return its result when the hook reports support.
 */
package com.zaltatro.android.app.miniapp.main.hostmgr;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.devinfo.ClickUtils;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.android.app.floattask.TaskItemEntity;
import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.zaltatro.android.app.miniapp.engine.player.MiniAppPlaybackServiceUtil;
import com.zaltatro.android.app.miniapp.main.miniplayer.MiniPlayerBarManager;
import com.zaltatro.android.app.miniapp.proxy.ProxyArgs;
import com.zaltatro.android.app.miniapp.utils.LruMap;
import com.zaltatro.android.app.miniapp.utils.MiniAppApmRecorder;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MiniAppProcessManager implements INoProguard, IMiniAppProcessManager {
    private final String TAG = MiniAppProcessManager.class.getSimpleName();
    public static final int noneValue = 0;
    private static final int PROGRESS_LOADING = 0x02;
    private static final List<String> kmaRecord = new ArrayList(5);
    private static final int KMA_COUNT = 5;
    /**
     * Five fully qualified activity names ending in KMAActivity1 to KMAActivity5; these are the
     * only keys the liveness and preload checks look at.
     */
    private static final List<String> KMA_LIST =  new ArrayList<String>(KMA_COUNT){{
        for (int i = 0; i < KMA_COUNT; i++) {
            add("com.zaltatro.android.app.miniapp.main.process.activity.KMAActivity" + (i + 1));
        }
    }};
    private static long KMA_KILL_DURATION = 60 * 1000; // 小程序最后一个进程杀进程及资源释放的延时时间
    /**
     * Shared by all callers and keyed by a KMA activity class name; an entry whose pid is "-1" is
     * a placeholder for a process still being preloaded.
     */
    static final LruMap<String, KmaAppConfig> miniAppLRUCache = new LruMap<>(16, 0.75f, false);
    /**
     * Zero means no user id has been recorded yet; the first logout broadcast only records the id,
     * and later ones compare against it.
     */
    private long accountId = 0;
    /**
     * Set when a placeholder entry is created in canPreloadKmaProcess, and cleared when that
     * preloaded process is killed.
     */
    private String curPreloadKma = ""; // 当前预加载的kma
    /**
     * Empty means no delayed kill is pending; only one process can be on the delayed path at a
     * time.
     */
    private String curDelayKillKma = "";// 当前正在延时杀死的kma

    private MiniAppProcessManager() {
        // The config value is in seconds and defaults to 60, so for example 60 becomes 60000 ms
        // before the kill message fires.
        KMA_KILL_DURATION = ConfigManager2.getInstance().getInt(KGConfigKeys.listenMiniappPreprocTime, 60) * 1000;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        filter.addAction("com.zaltatro.android.user_logout");
        filter.addAction("com.zaltatro.android.miniapp.exit");
        filter.addAction("com.zaltatro.android.miniapp.task.itemclick");
        // Field initializers run before this constructor body, so mProcHandler already exists when
        // the receiver first fires.
        BroadcastUtils.registerAllReceivers(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(context, data, this, 90378998156298L).isSupported) {
                    return;
                }
                String action = data.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                switch (action) {
                    case "com.zaltatro.android.user_login_success":
                        // Re-broadcasts the login globally under a mini-app action so that
                        // listeners outside this receiver hear it.
                        BroadcastUtils.sendGlobalBroadcast(new Intent("com.zaltatro.android.miniapp.login.success"));
                        break;
                    case "com.zaltatro.android.miniapp.task.itemclick":

                        break;
                    case "com.zaltatro.android.miniapp.exit":
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        String miniAppInstace = bundle.getString("className");
                        boolean needStopService = bundle.getBoolean("isNoti");
                        boolean needKillKma = bundle.getBoolean("isForceKill");
                        // A task type of 0 only touches the notification player; any other type
                        // also tears down the float task and messages the process.
                        int taskType = FloatTaskManager.parseTaskType(miniAppInstace);
                        if (taskType == 0) {
                            if (needStopService) {
                                MiniAppPlaybackServiceUtil.stop();
                                // The playback service is stopped only when the sender set isNoti.
                                MiniPlayerBarManager.getInstance().removeNotiPlayer();
                            }
                        } else {
                            TaskItemEntity taskItemEntity = FloatTaskManager.getInstance().getTaskByType(taskType);
                            if (needStopService) {
                                if (taskItemEntity != null) {
                                    MiniPlayerBarManager.getInstance().onMiniAppDestroy(taskItemEntity.getId());
                                }
                                // The task is destroyed after onMiniAppDestroy reads its id from
                                // the entity, so the id is read before teardown.
                                FloatTaskManager.getInstance().onTaskDestroy(taskType);
                            }
                            if (taskItemEntity != null) {
                                MiniPlayerBarManager.getInstance().switchMetaPlay(taskItemEntity.getId());
                                MiniAppApmRecorder.cancelRecordMiniApp(taskItemEntity.getId());
                            }
                            // The ProxyArgs event is posted whether the process is killed now or
                            // later.
                            EventBus.getDefault().post(new ProxyArgs(true, taskType));
                            Message msg = Message.obtain();
                            msg.what = 65537;
                            // Soft exit with nothing pending: 65537 goes out at once with
                            // isKillProc false, and the same message, carrying the name in obj, is
                            // queued so the handler stops the process after KMA_KILL_DURATION. A
                            // forced kill, or a second exit while one delay is pending, sends
                            // 65537 without that flag and drops the cache entry immediately.
                            if (!needKillKma && curDelayKillKma.isEmpty()) {
                                curDelayKillKma = miniAppInstace;
                                Bundle killBundle = new Bundle();
                                killBundle.putBoolean("isKillProc", false);
                                msg.setData(killBundle);
                                sendKMAMessage(miniAppInstace, msg);
                                msg.obj = miniAppInstace;
                                mProcHandler.sendMessageDelayed(msg, KMA_KILL_DURATION);
                            } else {
                                sendKMAMessage(miniAppInstace, msg);
                                miniAppLRUCache.remove(miniAppInstace);
                            }
                        }
                        break;
                    default:
                        // With the filter above, only the logout action reaches this branch.
                        if (accountId == 0) {
                            accountId = CommonSettingPrefs.getInstance().getUserId();
                        } else if (accountId != CommonSettingPrefs.getInstance().getUserId()) {
                            // A different user id than the one recorded means the account changed,
                            // so every process is told to stop and all float tasks are released.
                            MiniPlayerBarManager.getInstance().switchMetaPlay("all");
                            Message killProcMsg = Message.obtain();
                            killProcMsg.what = 65537;
                            sendAllKMAMessage(killProcMsg);
                            FloatTaskManager.getInstance().release();
                            EventBus.getDefault().post(new ProxyArgs(true));
                        }
                        break;
                }
            }
        }, filter);
    }

    /**
     * The holder class is initialized on the first getInstance call, so the constructor and its
     * receiver registration run once and lazily.
     */
    private static class InstanceHolder {
        static volatile MiniAppProcessManager instance = new MiniAppProcessManager();
    }

    public static MiniAppProcessManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 90297393776143L);
            if (proxy.isSupported) {
                return (MiniAppProcessManager) proxy.result;
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * Returns the pid of the first running process whose name contains processName as a substring,
     * or 0 (noneValue) when none matches.
     */
    private int getProcessPid(Context context, String processName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(context, processName, this, 90301688743944L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = SystemUtils.getRunningAppProcesses(context);
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.processName.contains(processName)) {
                return appProcess.pid;
            }
        }
        return noneValue;
    }

    /**
     * A name outside KMA_LIST is never reported alive; a listed name also needs a cached Messenger
     * whose binder is alive and answers pingBinder.
     */
    public static boolean isAlive(String kmaName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kmaName, null, 90357523319309L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        boolean isAlive = false;
        if (KMA_LIST.contains(kmaName)) {
            KmaAppConfig kmaAppConfig = miniAppLRUCache.get(kmaName);
            if (kmaAppConfig != null && kmaAppConfig.messenger != null && (kmaAppConfig.messenger.getBinder().isBinderAlive() && kmaAppConfig.messenger.getBinder().pingBinder())) {
                isAlive = true;
            }
        }
        return isAlive;
    }

    /**
     * Returns true as soon as any one of the five processes passes the live-binder check, and
     * false only when none does.
     */
    public static boolean isAllAlive() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 90353228352012L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        boolean isAllAlive = false;
        for (String kmaName : KMA_LIST) {
            KmaAppConfig kmaAppConfig = miniAppLRUCache.get(kmaName);
            if (kmaAppConfig != null && kmaAppConfig.messenger != null && (kmaAppConfig.messenger.getBinder().isBinderAlive() && kmaAppConfig.messenger.getBinder().pingBinder())) {
                isAllAlive = true;
                break;
            }
        }
        return isAllAlive;
    }


    // Only handled through the proxy hook; otherwise nothing is sent.
    public boolean sendKMAMessage(int msg, Context context, Message kmaMsg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(msg, context, kmaMsg, this, 90370408221704L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        return false;
    }

    /**
     * 给对应应用进程发消息
     */
    public boolean sendKMAMessage(String kmaName, Message kmaMsg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(kmaName, kmaMsg, this, 90361818286606L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // -1 tells the three-argument overload not to add a callback key to the message data.
        return sendKMAMessage(-1, kmaName, kmaMsg);
    }

    /**
     * Returns false when no entry is cached for kmaName, when its Messenger is null, or when send
     * throws RemoteException; returns true once the send succeeds.
     */
    public boolean sendKMAMessage(int msgWhat, final String kmaName, final Message kmaMsg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(msgWhat, kmaName, kmaMsg, this, 90366113253903L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        KmaAppConfig kmaAppConfig = miniAppLRUCache.get(kmaName);
        if (kmaAppConfig != null) {
            Messenger kmaMessenger = kmaAppConfig.messenger;
            if (kmaMessenger != null) {
                try {
                    // A non-negative msgWhat is stored under key_host_msg_what_callback, creating
                    // the data Bundle if the message has none, so the remote side can echo that
                    // code back.
                    if (msgWhat >= 0) {
                        Bundle args = kmaMsg.getData();
                        if (args == null) {
                            args = new Bundle();
                            kmaMsg.setData(args);
                        }
                        args.putInt("key_host_msg_what_callback", msgWhat);
                    }
                    // replyTo is set to the target's own Messenger rather than to one owned by
                    // this host.
                    kmaMsg.replyTo = kmaMessenger;
                    kmaMessenger.send(kmaMsg);
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("kg_miniapp", "send kma failed.......");
                    }
                }
            }
        }
        return false;
    }

    /**
     * Observable.just(null) subscribed on the main-thread scheduler runs the map step there, so
     * onAvailable is always invoked on the main thread.
     */
    private void callbackAvailableActInMainThread(final OnAvailableActListener listener, final String kmaName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(listener, kmaName, this, 90348933384715L);
            if (proxy.isSupported) {
                return;
            }
        }
        Observable.just(null).subscribeOn(AndroidSchedulers.mainThread()).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(o, this, 90383293123595L);
                    if (proxy.isSupported) {
                        return proxy.result;
                    }
                }
                listener.onAvailable(kmaName);
                return null;
            }
        }).subscribe();
    }

    /**
     * Returns at once; on an io thread it posts a ProxyArgs event for the task type parsed from
     * kmaName, then calls syncKillProcAndCallback.
     */
    public void killProcAndCallback(final boolean killProc, final String kmaName, final String fileRealPath, final String backup, final String forceDownload, final OnAvailableActListener listener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy6Arg(killProc, kmaName, fileRealPath, backup, forceDownload, listener, this, 90336048482824L);
            if (proxy.isSupported) {
                return;
            }
        }
        Observable.just(kmaName).map(new Func1<String, Object>() {
            @Override
            public Object call(String kmaName) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxy = SwordProxy.proxy1Arg(kmaName, this, 90293098808846L);
                    if (proxy.isSupported) {
                        return proxy.result;
                    }
                }
                EventBus.getDefault().post(new ProxyArgs(true, FloatTaskManager.parseTaskType(kmaName)));
                syncKillProcAndCallback(killProc, fileRealPath, kmaName, backup, forceDownload, listener);
                return null;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    // Cancels the pending delayed kill when both names match
    private void removeProcHandler(final String removeTaskItemId, String killKmaName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(removeTaskItemId, killKmaName, this, 90331753515023L);
            if (proxy.isSupported) {
                return;
            }
        }
        // removeMessages(65537) drops every queued delayed kill regardless of which name its obj
        // holds; it runs only when the two names are equal.
        if (mProcHandler.hasMessages(65537) && TextUtils.equals(removeTaskItemId, killKmaName)) {
            mProcHandler.removeMessages(65537);
            curDelayKillKma = "";
        }
    }

    /**
     * Returns false right away if called again within 1000 ms. Otherwise it counts occupied slots,
     * that is entries alive or marked "-1", and bound slots, which have a real pid. When every
     * occupied slot is bound and fewer than five are occupied, it reserves the first free slot
     * with a "-1" placeholder, records it in curPreloadKma, calls rebindKma on its daemon service,
     * and returns true.
     */
    public boolean canPreloadKmaProcess(boolean isCallBindKma) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(isCallBindKma, this, 90318868613132L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        if (ClickUtils.isThrottled(1000)) {
            return false;
        }

        boolean isPreload = false;
        int bindKmaCount = 0;
        int idleKmaCount = 0;
        String idleKmaName = "";
        for (String kmaName : KMA_LIST) {
            KmaAppConfig kmaAppConfig = miniAppLRUCache.get(kmaName);
            // a pid of "-1" marks a process that is being preloaded
            if (kmaAppConfig != null && ((kmaAppConfig.messenger != null
                    && (kmaAppConfig.messenger.getBinder().isBinderAlive() && kmaAppConfig.messenger.getBinder().pingBinder()))
                    || kmaAppConfig.pid.equals("-1"))) {
                idleKmaCount++;
                if (!TextUtils.isEmpty(kmaAppConfig.pid) && !kmaAppConfig.pid.equals("-1")) {
                    bindKmaCount++;
                }
            } else if (idleKmaName.isEmpty()) {
                idleKmaName = kmaName;
            }
        }
        // bindKmaCount never exceeds idleKmaCount, so differ is the number of occupied slots with
        // no real pid. For example, KMA1 live with pid "123" and KMA2 at "-1" gives 2 - 1 = 1 and
        // no preload, while KMA1 alone gives 0 and reserves KMA2.
        int differ = Math.abs(bindKmaCount - idleKmaCount);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "bindSize: " + bindKmaCount + " idleSize: " + idleKmaCount + " size: " + differ);
        }

        // Because differ is an absolute value, differ <= 0 is the same test as differ == 0, and
        // idleKmaCount < 5 guarantees some free name was found.
        if (!idleKmaName.isEmpty() && !isCallBindKma && differ <= 0 && idleKmaCount < KMA_COUNT) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, " step0 curPreloadKma1:" + idleKmaName);
            }
            curPreloadKma = idleKmaName;
            miniAppLRUCache.put(idleKmaName, new KmaAppConfig("-1", null, ""));
            rebindKma(FloatTaskManager.getDaemonServiceName(curPreloadKma));
        } else if (differ == 0 && idleKmaCount < KMA_COUNT) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, " step0 curPreloadKma2:" + idleKmaName);
            }
            curPreloadKma = idleKmaName;
            miniAppLRUCache.put(idleKmaName, new KmaAppConfig("-1", null, ""));
            rebindKma(FloatTaskManager.getDaemonServiceName(curPreloadKma));
        } else {
            return isPreload;
        }
        return true;
    }

    /**
     * Returns the key of the first entry found with an equal pid, or "" when none matches; passing
     * "-1" finds the slot being preloaded.
     */
    public String getKmaByPid(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(pid, this, 90340343450121L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        for (Map.Entry<String, KmaAppConfig> entry : miniAppLRUCache.entrySet()) {
            if (TextUtils.equals(entry.getValue().pid, pid)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * 判断是否有小程序进程
     */
    public boolean hasKmaProcess() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 90323163580429L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Preload placeholders are excluded, so only a bound process with a live binder counts.
        if (miniAppLRUCache.size() > 0) {
            for (String kmaName : KMA_LIST) {
                KmaAppConfig kmaAppConfig = miniAppLRUCache.get(kmaName);
                if (kmaAppConfig != null && kmaAppConfig.messenger != null && (kmaAppConfig.messenger.getBinder().isBinderAlive() &&
                        kmaAppConfig.messenger.getBinder().pingBinder()) &&
                        !TextUtils.equals(kmaAppConfig.pid, "-1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断小程序是否已启动
     *
     * @param filePath 小程序路径
     */
    public boolean isLaunched(String filePath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(filePath, this, 90310278678538L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Matches on appPath; any exception during the checks is swallowed and reported as not
        // launched.
        try {
            for (String kmaName : KMA_LIST) {
                KmaAppConfig kmaAppConfig = miniAppLRUCache.get(kmaName);
                if (kmaAppConfig != null && TextUtils.equals(filePath, kmaAppConfig.appPath) && kmaAppConfig.messenger != null && (kmaAppConfig.messenger.getBinder().isBinderAlive() &&
                        kmaAppConfig.messenger.getBinder().pingBinder())) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public boolean isLaunchedForTeenager(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(pid, this, 90314573645835L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        try {
            for (String kmaName : KMA_LIST) {
                KmaAppConfig kmaAppConfig = miniAppLRUCache.get(kmaName);
                // Same live-binder check as isLaunched, but the entry is matched by its pid string
                // instead of its app path.
                if (kmaAppConfig != null && TextUtils.equals(pid, kmaAppConfig.pid) && kmaAppConfig.messenger != null && (kmaAppConfig.messenger.getBinder().isBinderAlive() &&
                        kmaAppConfig.messenger.getBinder().pingBinder())) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    // Only the proxy hook acts here
    @Keep
    public void rebindKma(String kma) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(kma, this, 90305983711241L).isSupported;
        }
    }

    /**
     * 移除当前预加载的进程
     */
    public void removeCurPreloadKmaProcess() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 90327458547726L);
            if (proxy.isSupported) {
                return;
            }
        }
        // The preloading slot is found through its "-1" pid, not through curPreloadKma.
        String preloadKma = getKmaByPid("-1");
        if (!TextUtils.isEmpty(preloadKma)) {
            // Stripping the class prefix leaves the slot index, so KMAActivity3 becomes "3" and
            // the process looked up is the first whose name contains "kma3".
            String index = preloadKma.replace("com.zaltatro.android.app.miniapp.main.process.activity.KMAActivity", "");
            if (index.isEmpty()) {
                return;
            }
            String kma01 = "kma" + index;
            android.os.Process.killProcess(getProcessPid(AppState.getContext(), kma01));
            // The cache entry and curPreloadKma are cleared after the kill, so a later preload can
            // reuse the slot.
            miniAppLRUCache.remove(preloadKma);
            curPreloadKma = "";
        }
    }

    /**
     * 给所有应用发送通知
     */
    public void sendAllKMAMessage(Message kaMsg) {
        // The one Message instance goes to every cached process that has a Messenger, with replyTo
        // reset for each; a RemoteException is logged and the loop moves on.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kaMsg, this, 90374703189001L);
            if (proxy.isSupported) {
                return;
            }
        }
        for (Map.Entry<String, KmaAppConfig> entry : miniAppLRUCache.entrySet()) {
            KmaAppConfig kmaAppConfig = entry.getValue();
            if (kmaAppConfig != null) {
                Messenger kmaMessenger = kmaAppConfig.messenger;
                if (kmaMessenger != null) {
                    try {
                        kaMsg.replyTo = kmaMessenger;
                        kmaMessenger.send(kaMsg);
                    } catch (RemoteException e) {
                        DebugLog.logThrowable(e);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("kg_miniapp", "send kma failed.......");
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper, so the delayed kill and the dialog dismissal both execute on the UI
     * thread.
     */
    private Handler mProcHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRESS_LOADING:
                    // Dismisses the dialog only while the referenced activity is still reachable.
                    if (actRefs.get() != null) {
                        actRefs.get().dismissProgressDialog();
                    }
                    break;
                // Fires KMA_KILL_DURATION after a soft exit: it clears the pending marker first so
                // a new exit can start its own delay, then sends 65540 to the named process and
                // drops its cache entry.
                case 65537:
                    curDelayKillKma = "";
                    Message remoteMsg = Message.obtain();
                    remoteMsg.what = 65540;
                    sendKMAMessage((String) msg.obj, remoteMsg);
                    miniAppLRUCache.remove((String) msg.obj);
                    break;
            }
        }
    };
    /**
     * Held weakly so the handler does not keep the activity from being collected.
     */
    WeakReference<AbsFrameworkActivity> actRefs;

    // Only the proxy hook acts here
    private void syncKillProcAndCallback(boolean killProc, String fileRealPath, String kmaName, String backup, String forceDownload, OnAvailableActListener listener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy6Arg(killProc, fileRealPath, kmaName, backup, forceDownload, listener, this, 90344638417418L);
            if (proxy.isSupported) {
                return;
            }
        }
    }

    /**
     * Receives the KMA name of the process that was made available.
     */
    interface OnAvailableActListener {
        void onAvailable(String kmaName);
    }

    /**
     * Per-process record stored in miniAppLRUCache; pid is a string that holds "-1" while
     * preloading, and messenger stays null until it is assigned outside the constructor.
     */
    public static class KmaAppConfig {
        public Messenger messenger;
        public String pid;
        /**
         * 小程序的path
         */
        public String appPath;
        /**
         * appPath的urlEncode
         */
        public String urlEncodedPath;

        KmaAppConfig(String pid, String appPath, String urlEncodedPath) {
            this.pid = pid;
            this.appPath = appPath;
            this.urlEncodedPath = urlEncodedPath;
        }

        @Override
        public String toString() {
            return "KMAAppConfig{" +
                    "pid='" + pid + '\'' +
                    ", appPath='" + appPath + '\'' +
                    ", urlEncodePath='" + urlEncodedPath + '\'' +
                    ", messenger=" + messenger +
                    '}';
        }
    }

}
