/*
 * Keeps a configured set of offline web package PIDs in step with live configuration, and
 * periodically asks a CDN query service for their versions while the app is in the foreground.
 * refreshConfig reads the switch and the PID list and bumps configBatch whenever either changes.
 * It then posts dispatchConfigChange to the main thread, which reschedules checkRunnable. runCheck
 * hands a snapshot of PIDs to a single-thread executor, where checkUpdates prepares built-in
 * packages and updates through H5OfflinePkgInstaller. Every background step and every gate handed
 * to the installer re-checks that configBatch still equals its snapshot, so a configuration change
 * cancels work already in flight. The checking flag and lastCheckTime are only touched on the main
 * thread.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.miniapp.engine.download.PidEntity;
import com.zaltatro.android.app.miniapp.engine.download.PigeonPackageCdnQuery;
import com.zaltatro.android.app.player.utils.PlayerPidProvider;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.core2.ForegroundMonitor;
import app.realtime.ConfigUpdatedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * H5离线包管理器
 *
 * 读取新机制开关、PID 列表和检查间隔配置，在前台按间隔批量查询各包版本，
 * 并把版本信息交给 H5OfflinePkgInstaller 准备内置包和更新。
 * 进入后台时取消定时检查，回到前台或配置变化时重新读取配置并安排检查。
 */
public final class H5OfflinePkgManager implements ForegroundHelper.ForegroundNotifyCallback {

    private static final String TAG = "H5OfflinePkg";

    /**
     * Every scheduling step, and the clearing of the checking flag, is posted here so that those
     * fields change on one thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs cleanup, built-in preparation and update checks in the order they
     * were queued, so two of them never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Read before ConfigManager2 by getConfigValue and isNewMechanismOn; onGlobalEvent empties it.
     */
    private final Map<String, String> configCache = new ConcurrentHashMap<>();
    /**
     * PIDs seen in any configuration read while the switch was on; refreshConfig only adds to it,
     * so a PID that drops out of pidSet still passes isOfflinePkg.
     */
    private final Set<String> enabledPids =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private volatile boolean enabled;
    /**
     * Replaced as a whole, unmodifiable set on each refresh, so worker threads reading it never
     * see a half-built set.
     */
    private volatile Set<String> pidSet = Collections.emptySet();

    /**
     * Generation counter, raised once per change of switch or PID list; work started under an
     * older value stops at its next isConfigValid check.
     */
    private volatile long configBatch;

    private volatile boolean started;

    /**
     * -1 means no check has run since the last configuration change, so scheduleCheck posts with
     * zero delay.
     */
    private long lastCheckTime = -1L;

    /**
     * Starts at the 120 minute default and is re-read from configuration on each dispatch and each
     * run.
     */
    private long checkIntervalMs = 120 * 60 * 1000L;

    /**
     * Set in runCheck and cleared in onCheckFinished, both on the main thread; while true, no new
     * check is scheduled or started.
     */
    private boolean checking;

    private void scheduleCheck() {
        // When SwordSwitches.switches1 is non-null and the proxy reports the call as supported,
        // the method returns without doing its own work; most methods below start with the same
        // guard, and those that return a value return the proxy's result instead.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88772680363532L).isSupported) {
            return;
        }
        // Removing any pending run first keeps at most one checkRunnable queued, however often
        // this is called.
        mainHandler.removeCallbacks(checkRunnable);
        if (!started || !enabled || !isNewMechanismOn()
                || !ForegroundMonitor.getInstance().isForeground()
                || pidSet.isEmpty()
                || checking) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "【安排检查任务】 暂不安排检查，已启动=" + started + "，新机制开关=" + enabled
                        + "，当前在前台=" + ForegroundMonitor.getInstance().isForeground()
                        + "，PID数量=" + pidSet.size() + "，正在检查=" + checking);
            }
            return;
        }
        // Waits out what is left of the interval since the last check. For example, with a 120
        // minute interval (7,200,000 ms) and a check 30 minutes ago, the delay is 5,400,000 ms; if
        // more than the interval has passed, Math.max clamps the delay to 0.
        long delayMs = lastCheckTime < 0 ? 0L
                : Math.max(0L, checkIntervalMs - (SystemClock.elapsedRealtime() - lastCheckTime));
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "【安排检查任务】 距下次检查毫秒数=" + delayMs + "，检查间隔分钟数=" + checkIntervalMs / 60000L);
        }
        mainHandler.postDelayed(checkRunnable, delayMs);
    }

    private void runCheck() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88776975330829L).isSupported) {
            return;
        }
        // The snapshot is taken before refreshing, so a refresh that itself changes the
        // configuration causes this run to be skipped. The dispatchConfigChange posted by that
        // refresh resets lastCheckTime and schedules a fresh run.
        long configBatchSnapshot = configBatch;
        refreshConfig();
        if (configBatchSnapshot != configBatch || !enabled || !isNewMechanismOn()
                || !ForegroundMonitor.getInstance().isForeground() || checking) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "【检查更新】 跳过：配置已变化、开关关闭、处于后台或已有检查正在执行，配置批次=" + configBatch);
            }
            return;
        }
        checkIntervalMs = readCheckIntervalMs();
        long configBatchToCheck = configBatch;
        // Copied on the main thread so the worker iterates a fixed list even if pidSet is replaced
        // meanwhile.
        ArrayList<String> pidList = new ArrayList<>(pidSet);
        if (pidList.isEmpty()) {
            return;
        }
        // Stamped when the run starts, not when it ends, so the next interval is measured from the
        // start of this check.
        checking = true;
        lastCheckTime = SystemClock.elapsedRealtime();
        executor.execute(() -> checkUpdates(pidList, configBatchToCheck));
    }

    /**
     * Synchronized because it is called from foreground callbacks, EventBus, global events and
     * createGate; comparing with the old values and raising configBatch must happen as one step.
     */
    private synchronized void refreshConfig() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88751205526543L).isSupported) {
            return;
        }
        boolean oldEnabled = enabled;
        Set<String> oldPidSet = pidSet;
        boolean newEnabled = isNewMechanismOn();
        Set<String> configuredPidSet = readPidList();
        // Set.equals compares contents only, so the same PIDs in a different order do not count as
        // a change.
        boolean changed = oldEnabled != newEnabled || !oldPidSet.equals(configuredPidSet);
        if (changed) {
            configBatch++;
        }

        enabled = newEnabled;
        pidSet = configuredPidSet;
        if (enabled) {
            enabledPids.addAll(configuredPidSet);
        }

        // Built-in packages are prepared only on a real change after start(), and only while the
        // switch is on; the batch captured here lets that task stop if another change follows.
        if (changed && started && enabled) {
            long configBatchSnapshot = configBatch;
            executor.execute(() -> prepareBuiltinPkgsInBackground(configuredPidSet, configBatchSnapshot));
        }

        // Posted even when nothing changed, so every refresh also re-reads the interval and
        // reschedules the check.
        mainHandler.post(() -> dispatchConfigChange(changed));
    }

    private static String getConfigValue(ConfigKey key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 88746910559246L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A cached value wins; otherwise the value comes from ConfigManager2.
        String value = getInstance().configCache.get(key.name);
        return value != null ? value : ConfigManager2.getInstance().getString(key);
    }

    /**
     * 判断包是否由离线包机制处理
     */
    public static boolean isOfflinePkg(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pid, null, 88712550820366L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A PID is handled only if its format is valid and it has no flag in MiniAppFlagStore. It
        // must also be managed now, have been enabled before, or still have a candidate or pending
        // transaction in the installer.
        return isValidPid(pid) && !MiniAppFlagStore.getInstance().hasFlag(pid)
                && (getInstance().isPidManaged(pid)
                || getInstance().enabledPids.contains(pid)
                || H5OfflinePkgInstaller.hasCandidate(pid)
                || H5OfflinePkgInstaller.hasPendingTransaction(pid));
    }

    public static H5OfflinePkgManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 88699665918475L);
            if (result.isSupported) {
                return (H5OfflinePkgManager) result.result;
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 新机制是否开启 — 默认开启，可通过实时配置关闭
     */
    public static boolean isNewMechanismOn() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 88703960885772L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A cached value that is empty, "true" in any case, or exactly "1" means on, and any other
        // cached text means off. With no cached value, ConfigManager2 decides, defaulting to on.
        String str = getInstance().configCache.get(KGConfigKeys.h5_offline_update_enable.name);
        if (str != null) {
            return TextUtils.isEmpty(str)
                    || "true".equalsIgnoreCase(str) || "1".equals(str);
        }
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.h5_offline_update_enable, true);
    }

    /**
     * 校验 PID 格式是否合法
     *
     * 允许字母、数字、下划线和短横线，首字符不能是短横线；null 和空字符串会被拒绝。
     */
    public static boolean isValidPid(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pid, null, 88764090428938L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The first character must be a letter, digit or underscore, and the later ones may also
        // be hyphens. So "ab-1" and "_x" pass, "-ab" fails, and the empty string fails because the
        // pattern needs at least one character.
        return pid != null && pid.matches("[A-Za-z0-9_][A-Za-z0-9_-]*");
    }

    private static final class SingletonHolder {
        static final H5OfflinePkgManager INSTANCE = new H5OfflinePkgManager();
    }

    private H5OfflinePkgManager() {
        // 空构造，仅由 SingletonHolder 调用
    }

    // ==================== 定时检查调度 ====================

    /**
     * 配置变化通知。
     *
     * 开关或 PID 列表变化时重置检查时间窗口，并重新读取检查间隔后安排下一次检查。
     */
    private void dispatchConfigChange(boolean changed) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(changed, this, 88811335069709L).isSupported) {
            return;
        }
        if (changed) {
            // A real change forgets the previous check time, so scheduleCheck posts the next check
            // at once.
            lastCheckTime = -1L;
        }
        checkIntervalMs = readCheckIntervalMs();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "【配置生效】 新机制开关=" + enabled + "，PID列表=" + pidSet
                    + "，检查间隔分钟数=" + checkIntervalMs / 60000L
                    + "，配置批次=" + configBatch
                    + "，开关或PID列表变化=" + changed
                    + "，开关关闭时使用原有H5逻辑");
        }
        // Subscribers are told after every refresh, whether or not the switch or PID list changed.
        EventBus.getDefault().post(new OfflinePkgChangedEvent());
        scheduleCheck();
    }

    /**
     * 启动入口。
     *
     * 只在主进程启动一次。启动时先投递安装流程的清理任务，
     * 再注册前后台、EventBus 和全局事件监听，最后读取一次配置并安排下一次检查。
     */
    public void start() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88729730690058L).isSupported) {
            return;
        }
        // Called off the main thread, it reposts itself there, so the started flag and
        // registrations are only touched on that thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::start);
            return;
        }
        // Repeat calls, and calls made while AppState.isForeProcess() is false, do nothing.
        if (started || !AppState.isForeProcess()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "【启动离线包管理】 跳过：已经启动或当前不是主进程，已启动=" + started);
            }
            return;
        }
        started = true;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "【启动离线包管理】 开始：清理任务入队，注册配置和前后台监听");
        }
        // Queued before anything else on the single worker, so stale downloads are cleaned before
        // any built-in preparation that refreshConfig queues below.
        executor.execute(H5OfflinePkgInstaller::cleanupStaleDownloads);
        ForegroundHelper.getInstance().registerCallback(this);
        EventBus.getDefault().register(this);
        GlobalEventManager.getInstance().register(3,
                this::onGlobalEvent);
        // The first refresh after start sees started true, so a change from the initial empty PID
        // set queues built-in preparation and schedules the first check.
        refreshConfig();
    }

    /**
     * 进入后台时取消定时任务，回到前台后再根据上次检查时间重新安排。
     */
    @Override
    public void onBackground() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88785565265423L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "【前后台切换】 进入后台，取消定时检查任务");
        }
        // Posted so the removal happens on the main thread, after any scheduling already queued
        // there.
        mainHandler.post(this::cancelScheduledCheck);
    }

    @Override
    public void onForeground() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88781270298126L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "【前后台切换】 回到前台，重新计算下次检查时间");
        }
        // Goes through refreshConfig, so the posted dispatchConfigChange calls scheduleCheck. If
        // nothing changed, lastCheckTime is kept and only the rest of the interval is waited.
        refreshConfig();
    }

    /**
     * 立即触发一次检查，不等待定时器间隔。
     *
     * 上一次检查如果还在跑，runCheck() 会直接跳过。
     */
    public void requestCheck() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88734025657355L).isSupported) {
            return;
        }
        // Posted so manualCheck, and through it runCheck, runs on the main thread like the timed
        // check.
        mainHandler.post(this::manualCheck);
    }

    public void onEvent(ConfigUpdatedEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 88742615591949L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "【收到实时配置】 配置项=" + event);
        }
        refreshConfig();
    }

    /**
     * 全局事件：清掉配置缓存并重新读取一次配置。
     */
    private void onGlobalEvent(int eventCode, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(eventCode, bundle, this, 88824219972104L).isSupported) {
            return;
        }
        // Both caches are cleared before re-reading, so the next refresh reads fresh values from
        // ConfigManager2.
        ConfigManager2.getInstance().clearCache();
        configCache.clear();
        refreshConfig();
    }

    private void cancelScheduledCheck() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88789860233224L).isSupported) {
            return;
        }
        mainHandler.removeCallbacks(checkRunnable);
    }

    /**
     * 未启动时先启动，否则立即执行一次检查。
     */
    private void manualCheck() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88819925004303L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "【手动检查】 测试页触发，不等待轮询间隔");
        }
        // Before start, the request only starts the manager; the first check then comes from the
        // scheduling that start's refresh triggers.
        if (!started) {
            start();
            return;
        }
        runCheck();
    }

    private void prepareBuiltinPkgsInBackground(Set<String> pids, long configBatch) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(pids, configBatch, this, 88815630037006L).isSupported) {
            return;
        }
        // Delegates to prepareBuiltinPkgs; the caller has already put this on the worker thread.
        prepareBuiltinPkgs(pids, configBatch);
    }

    private void prepareBuiltinPkgs(Set<String> pids, long configBatch) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(pids, configBatch, this, 88755500494344L).isSupported) {
            return;
        }
        for (String pid : pids) {
            // Stops at the first PID found after a configuration change, leaving the rest
            // unprepared.
            if (!isConfigValid(configBatch)) {
                return;
            }
            try {
                // The installer gets a gate that re-checks the batch and the PID's managed state,
                // so it can stop mid-preparation if either stops holding.
                H5OfflinePkgInstaller.prepareBuiltin(pid, () -> isBuiltinAllowed(configBatch, pid));
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "【启动准备内置包】 失败，保留原包，pid="
                            + pid + "，异常类型=" + e.getClass().getSimpleName());
                }
            }
        }
    }

    private static long readCheckIntervalMs() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 88768385396235L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long minutes = 120L;
        try {
            // A missing value makes parseLong throw, which the catch below turns into the default.
            minutes = Long.parseLong(getConfigValue(KGConfigKeys.h5_offline_check_interval_minutes));
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "【读取检查间隔】 配置为空或无法解析，使用默认120分钟");
            }
        }
        // The upper bound keeps minutes * 60000 from overflowing a long. For example, "30" gives
        // 1,800,000 ms, while "0" or "-5" fall back to 120 minutes, or 7,200,000 ms.
        if (minutes <= 0 || minutes > Long.MAX_VALUE / 60000L) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "【读取检查间隔】 配置超出有效范围，使用默认120分钟");
            }
            minutes = 120L;
        }
        return minutes * 60000L;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> readPidList() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 88759795461641L);
            if (proxyResult.isSupported) {
                return (Set<String>) proxyResult.result;
            }
        }
        // LinkedHashSet drops duplicate PIDs and keeps the configured order for the later batch
        // query.
        Set<String> result = new LinkedHashSet<>();
        try {
            String value = getConfigValue(KGConfigKeys.flex_web_preload_pkg);
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
                // An empty or blank setting falls back to a built-in list with PIDs 2402 and 413.
                value = "[{\"name\":\"创作页\",\"pid\":\"2402\"},{\"name\":\"AI演唱\",\"pid\":\"413\"}]";
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "【读取PID配置】 配置为空，使用创作页2402和AI演唱413");
                }
            }
            PidEntity[] pids = new Gson().fromJson(value, PidEntity[].class);
            if (pids != null) {
                for (PidEntity pid : pids) {
                    String pidStr = pid == null ? null : pid.getPid();
                    // Entries that are null, have a malformed PID, or have a MiniAppFlagStore flag
                    // are dropped one by one without failing the whole list.
                    if (!isValidPid(pidStr) || MiniAppFlagStore.getInstance().hasFlag(pidStr)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "【读取PID配置】 忽略不合法的配置项或Hippy包");
                        }
                    } else {
                        result.add(pidStr);
                    }
                }
            }
            String playerPid = PlayerPidProvider.getPlayerPid();
            // When at least one PID survived and the player PID is non-empty and unflagged, it
            // replaces "413" and "2397" in the set.
            if (!result.isEmpty() && !TextUtils.isEmpty(playerPid)
                    && !MiniAppFlagStore.getInstance().hasFlag(playerPid)) {
                result.remove("413");
                result.remove("2397");
                result.add(playerPid);
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "【读取PID配置】 配置解析失败，异常类型="
                        + e.getClass().getSimpleName());
            }
        }
        // Unmodifiable, so the set stored in pidSet cannot be changed after it is published.
        return Collections.unmodifiableSet(result);
    }

    /**
     * PID 是否被新机制接管
     */
    public boolean isPidManaged(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pid, this, 88708255853069L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Before start, pidSet has not been filled yet, so the configuration is parsed again on
        // each call.
        return isNewMechanismOn() && (started ? pidSet : readPidList()).contains(pid)
                && !MiniAppFlagStore.getInstance().hasFlag(pid);
    }

    public long getConfigBatch() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 88721140755464L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return configBatch;
    }

    public void reloadConfig() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 88738320624652L).isSupported) {
            return;
        }
        refreshConfig();
    }

    /**
     * 准入门槛
     */
    public H5OfflinePkgInstaller.Gate createGate(String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pid, this, 88716845787663L);
            if (result.isSupported) {
                return (H5OfflinePkgInstaller.Gate) result.result;
            }
        }
        // Refreshes first so the gate is tied to the latest configuration generation.
        refreshConfig();
        long snapshot = configBatch;
        // The gate passes only while no later change has raised configBatch and the PID is still
        // managed; for example, a gate made at batch 5 fails once any refresh moves it to 6.
        return () -> matchesGateBatch(snapshot, pid);
    }

    public boolean isConfigValid(long expectedConfigBatch) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(expectedConfigBatch, this, 88725435722761L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Both the stored enabled flag and a fresh read of the switch must be on, so a switch
        // turned off but not yet refreshed also invalidates work.
        return enabled && isNewMechanismOn() && configBatch == expectedConfigBatch;
    }

    private boolean matchesGateBatch(long expectedConfigBatch, String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(expectedConfigBatch, pid, this, 88828514939401L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return configBatch == expectedConfigBatch && isPidManaged(pid);
    }

    private boolean isBuiltinAllowed(long expectedConfigBatch, String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(expectedConfigBatch, pid, this, 88807040102412L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isConfigValid(expectedConfigBatch) && isPidManaged(pid);
    }

    private boolean isInstallAllowed(long expectedConfigBatch, String pid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(expectedConfigBatch, pid, this, 88802745135115L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isConfigValid(expectedConfigBatch) && isPidManaged(pid);
    }

    /**
     * 检查单轮结束后，决定是否安排下一次检查。
     *
     * 如果上一次检查距离现在已经超过当前间隔，就把检查时间刷新为现在，
     * 避免 scheduleCheck() 立刻再次执行；否则保留原检查时间，
     * 让下次检查按原来的间隔继续计算。
     */
    private void onCheckFinished(long configBatch) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(configBatch, this, 88798450167818L).isSupported) {
            return;
        }
        // Cleared on the main thread before scheduleCheck, which refuses to schedule while this
        // flag is still true.
        checking = false;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "【检查更新】 本轮处理结束，准备安排下次检查，配置批次=" + configBatch);
        }
        // If the check ran longer than the interval, the time is moved to now so the next check
        // waits a full interval instead of firing at once. For example, with a 120 minute
        // interval, a check that took 125 minutes waits another 120, while one that took 2 minutes
        // leaves 118.
        if (lastCheckTime >= 0 && SystemClock.elapsedRealtime() - lastCheckTime >= checkIntervalMs) {
            lastCheckTime = SystemClock.elapsedRealtime();
        }
        scheduleCheck();
    }

    private void checkUpdates(final ArrayList<String> pidList, final long pidBatch) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(pidList, pidBatch, this, 88794155200521L).isSupported) {
            return;
        }
        try {
            // Built-in packages are prepared before the network query, so a configuration change
            // during preparation can cancel the query.
            prepareBuiltinPkgs(new LinkedHashSet<>(pidList), pidBatch);
            if (!isConfigValid(pidBatch)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "【检查更新】 请求接口前配置已失效，取消本轮，配置批次=" + pidBatch);
                }
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "【请求版本接口】 开始批量查询，PID列表=" + pidList + "，配置批次=" + pidBatch);
            }
            PigeonPackageCdnQuery.ApiResponse<Map<String, com.zaltatro.android.app.miniapp.engine.download.QueryResultEntity.DataBean.InfoBean>> response =
                    new PigeonPackageCdnQuery().queryPackageCdn(pidList);
            // A null response, a failed call or missing data ends the round without touching any
            // package; finally still reports the end.
            if (response == null || !response.isSuccess()
                    || response.getData() == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "【请求版本接口】 失败：响应为空、接口失败或缺少数据，配置批次=" + pidBatch);
                }
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "【请求版本接口】 查询成功，返回条目数="
                        + response.getData().size() + "，配置批次=" + pidBatch);
            }

            for (String pid : pidList) {
                if (!isConfigValid(pidBatch)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "【检查更新】 配置已变化，停止处理剩余PID，配置批次=" + pidBatch);
                    }
                    break;
                }
                // A PID can stop being managed without the batch changing, for example once it
                // gains a MiniAppFlagStore flag, so it is checked again here.
                if (!isPidManaged(pid)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "【检查更新】 跳过未被新机制接管的包，pid=" + pid);
                    }
                    continue;
                }
                try {
                    H5OfflinePkgInstaller.prepareUpdate(pid,
                            response.getData().get(pid),
                            () -> isInstallAllowed(pidBatch, pid));
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "【准备更新结果】 失败，pid="
                                + pid + "，异常类型=" + e.getClass().getSimpleName());
                    }
                }
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "【检查更新】 本轮失败，配置批次="
                        + pidBatch + "，异常类型=" + e.getClass().getSimpleName());
            }
            DebugLog.logThrowable(e);
        } finally {
            // Runs on every path, including the early returns and exceptions, so checking is
            // always cleared and the next check rescheduled.
            mainHandler.post(() -> onCheckFinished(pidBatch));
        }
    }

    // ==================== 内部工具 ====================

    private final Runnable checkRunnable = this::runCheck;

    /**
     * Carries no data; subscribers learn only that a refresh happened and read the current state
     * themselves.
     */
    public static final class OfflinePkgChangedEvent {
    }
}
