/*
 * Tracks per-page battery drain and per-page resource snapshots on top of the app's performance
 * sampler. Lifecycle calls into onActivityStateChanged update activityStates and pageEntries under
 * activityLock, and each resumed page gets a PageBatteryEntity. onBatteryChanged later turns
 * qualifying entries into PageBatteryEvent reports. onPageChanged separately queues page names
 * under batteryLock. A main-looper handler waits 5 seconds, requests one CPU, memory and thread
 * sample, and reports it as a PageInfoEvent for each queued name. The same handler sends a traffic
 * event every ten minutes, and most methods first defer to SwordProxy when SwordSwitches.switches4
 * is set.
 */
package app.battery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.monitor3.PageBatteryEvent;
import app.monitor3.PageInfoEvent;
import app.monitor3.TrafficEvent;
import app.monitor8.MonitorManager;
import app.perf.CallTimeCounter;
import app.util6.SandVolumeController;

import com.zaltatro.common.apm.performance.PerformanceApm;
import com.zaltatro.common.app.monitor.util.PerformanceSampler;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class PageBatteryMonitor implements PerformanceSampler.BatteryChangeListener {
    /**
     * Entries are only appended, each with the current time, so startTime never decreases along
     * the list; onBatteryChanged relies on that order.
     */
    private List<PageBatteryEntity> pageEntries;
    /**
     * Keyed by activity name and guarded by activityLock together with pageEntries.
     */
    private Map<String, ActivityState> activityStates;
    private final Object batteryLock = new Object();
    /**
     * Guarded by batteryLock; a page found here when its delayed message fires is not queued for
     * reporting.
     */
    private List<String> foregroundPages;

    /**
     * 待上传的页面
     */
    private List<String> pendingPageNames;

    private PerformanceSampler sampler;
    private final Object activityLock = new Object();
    /**
     * True while a sample request is outstanding, so a burst of page changes shares one sampler
     * request.
     */
    private AtomicBoolean callbackPending = new AtomicBoolean(false);
    private Handler handler;
    /**
     * Milliseconds an entry must exist before onBatteryChanged judges it, and the interval unit
     * passed to getDrainRate.
     */
    private int minElapsedMs;
    /**
     * Percentage points the level must fall before an old-enough entry is judged and retired.
     */
    private int minBatteryDrop;
    private boolean enabled;
    /**
     * Pages listed here are still tracked and retired normally but never sent as PageBatteryEvent.
     */
    private List<String> blacklistPages = new ArrayList<String>() {
        {
            add("com.zaltatro.common.base.MainFragmentContainer");
            add("com.zaltatro.android.app.MediaActivity");
            add("com.zaltatro.android.app.ListenSlideFragment");
        }
    };

    private PageBatteryMonitor() {
        this.activityStates = new HashMap<>();
        this.pageEntries = new LinkedList<>();
        this.foregroundPages = new LinkedList<>();
        this.pendingPageNames = new LinkedList<>();
        // Bound to the main looper, so both message kinds are handled on the main thread whatever
        // thread posted them.
        handler = new SafeHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        // Message 2 reports CallTimeCounter's count and total, then resets the
                        // counter so each report covers one window. It then re-posts itself 10 *
                        // 60 * 1000 = 600,000 ms later.
                        DataCollector.getForegroundCollector().submitCustomEvent(new TrafficEvent(true,
                                "all_url_traffic_per_ten_minute",
                                CallTimeCounter.getInstance().getCount(),
                                CallTimeCounter.getInstance().getTotal()));
                        CallTimeCounter.getInstance().reset();
                        msg = handler.obtainMessage(2);
                        handler.sendMessageDelayed(msg, 10 * 60 * 1000);
                        return;
                    case 1:
                        String name;
                        // Message 1 carries the page name posted by updatePageSet; a non-string
                        // payload is treated as the empty name.
                        Object s = msg.obj;
                        if (s instanceof String) {
                            name = (String) s;
                        } else {
                            name = "";
                        }
                        synchronized (batteryLock) {
                            // A page that went back into foregroundPages during the 5 second delay
                            // is dropped from the queue; otherwise it is queued for reporting.
                            if (foregroundPages.contains(name)) {
                                if (DebugLog.anyLogEnabled)
                                    DebugLog.logDebugPair("zlx_monitor", "== remove page name: " + name);
                                pendingPageNames.remove(name);
                            } else {
                                if (DebugLog.anyLogEnabled)
                                    DebugLog.logDebugPair("zlx_monitor", "== add page name: " + name);
                                pendingPageNames.add(name);
                            }
                        }
                        // compareAndSet lets only the first message start a request; names queued
                        // while it is outstanding go out with that same callback.
                        if (callbackPending.compareAndSet(false, true)) {
                            sampler.requestSample(new PerformanceSampler.ResultCallBack() {
                                @Override
                                public void callback(PerformanceSampler.SampleResult sample) {
                                    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sample, this, 387423231133219L).isSupported)
                                        return;
                                    // Cleared before reporting, so a page change during
                                    // reportBatteryData can start a fresh request.
                                    callbackPending.set(false);
                                    reportBatteryData(sample);
                                }
                            });
                        }
                        return;
                }
            }
        };
        // Registers this monitor for battery callbacks; from here onBatteryChanged may run.
        sampler = PerformanceApm.getInstance().getSampler();
        sampler.setBatteryChangeListener(this);
        // Without a config, enabled stays false and both thresholds stay 0. onBatteryChanged then
        // only adjusts sample rate and volume, and onActivityStateChanged does nothing.
        if (MonitorManager.getInstance().getMonitorConfig() != null) {
            enabled = MonitorManager.getInstance().getMonitorConfig().isCrashEnabled();
            minBatteryDrop = MonitorManager.getInstance().getMonitorConfig().getMaxLogSize();
            minElapsedMs = MonitorManager.getInstance().getMonitorConfig().getMaxCacheCount();
        }
    }

    private ActivityState getActivityState(boolean isActivity, boolean resume, String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(isActivity, resume, name, this, 387466180806693L);
            if (result.isSupported) {
                return (ActivityState) result.result;
            }
        }
        // A first sighting always creates a resumed state, even when resume is false. Later
        // activity calls set isResumed, and an activity pause also clears its fragment list.
        // Fragment calls never change an existing state.
        ActivityState activityState = activityStates.get(name);
        if (activityState == null) {
            activityState = new ActivityState(true);
            activityStates.put(name, activityState);
        } else if (isActivity) {
            activityState.isResumed = resume;
            if (!resume) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("zlx_monitor", "activity: " + name + " 清除所有附带Fragment");
                activityState.fragmentList.clear();
            }
        }
        return activityState;
    }

    public static PageBatteryMonitor getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 387440411002407L);
            if (!proxy.isSupported) {
                // When the proxy does not support the call, the holder's instance is returned as
                // usual.
                return SingletonHolder.instance;
            }
            return (PageBatteryMonitor) proxy.result;
        }
        return SingletonHolder.instance;
    }

    private void updatePageSet(boolean isActivity, boolean resume, String name) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(isActivity, resume, name, this, 387457590872099L).isSupported) {
                return;
            }
        }
        synchronized (batteryLock) {
            // This flag combination removes the name from foregroundPages and posts message 1 with
            // a 5,000 ms delay unless the name is already queued; the handler then decides whether
            // to queue it.
            if (!isActivity && resume) {
                foregroundPages.remove(name);
                // 放个延时炸弹
                if (!pendingPageNames.contains(name)) {
                    Message msg = handler.obtainMessage();
                    msg.obj = name;
                    msg.what = 1;
                    handler.sendMessageDelayed(msg, 5000);
                }
            } else {
                // Every other flag combination marks the page foreground, without duplicates, and
                // withdraws it from the report queue.
                if (!foregroundPages.contains(name)) {
                    foregroundPages.add(name);
                }
                pendingPageNames.remove(name);
            }
        }
    }

    private void scheduleTrafficReport() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 387449000937505L).isSupported) {
                return;
            }
        }
        // hasMessages keeps a single ten-minute chain alive; once started, message 2 re-posts
        // itself.
        if (!handler.hasMessages(2)) {
            Message msg = handler.obtainMessage(2);
            handler.sendMessageDelayed(msg, 10 * 60 * 1000);
        }
    }

    private boolean isActivityResumed(ActivityState activityState) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(activityState, this, 387487655643682L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null state, as returned for an unknown activity name, counts as not resumed.
        return activityState != null && activityState.isResumed;
    }

    private boolean hasNoResumedActivity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387470475773990L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An empty map yields true, so the state with no tracked activities counts as background.
        Set<Map.Entry<String, ActivityState>> entries = activityStates.entrySet();
        for (Map.Entry<String, ActivityState> entry : entries) {
            if (isActivityResumed(entry.getValue()))
                return false;
        }
        return true;
    }

    private boolean isPageNotTracked(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 387479065709088L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // TextUtils.equals accepts nulls, so a null name matches an entry whose name is null.
        for (PageBatteryEntity entity : pageEntries) {
            if (TextUtils.equals(entity.name, name))
                return false;
        }
        return true;
    }

    private void removeEntries(boolean isActivity, String name, @Nullable String ownerName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(isActivity, name, ownerName, this, 387474770741287L).isSupported) {
            return;
        }
        // Removing through the iterator drops matches while walking the list without a
        // ConcurrentModificationException.
        Iterator<PageBatteryEntity> iterator = pageEntries.iterator();
        while (iterator.hasNext()) {
            PageBatteryEntity entity = iterator.next();
            // For an activity, every entry owned by ownerName goes and name is ignored; otherwise
            // entries are matched by name alone.
            if (isActivity) {
                if (TextUtils.equals(entity.ownerName, ownerName)){
                    iterator.remove();
                }
            } else {
                if (TextUtils.equals(entity.name, name)) {
                    iterator.remove();
                }
            }
        }
    }

    private void reportBatteryData(PerformanceSampler.SampleResult sample) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sample, this, 387453295904802L).isSupported)
            return;
        synchronized (batteryLock) {
            // The same six figures from one sample are sent for every queued name, with both
            // memory values divided by 1024 first.
            float appCpu = sample.appStats.cpuRate;
            float systemCpu = sample.systemStats.cpuRate;
            float appMem = sample.appStats.memoryPss / 1024.0f;
            float systemMem = sample.systemStats.memoryPss / 1024.0f;
            int appThreads = sample.appStats.threadCount;
            int sysThreads = sample.systemStats.threadCount;
            for (String name : pendingPageNames) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("zlx_monitor", "<== name: " + name);
                DataCollector.getForegroundCollector().submitCustomEvent(new PageInfoEvent(name
                        , appCpu
                        , systemCpu
                        , appMem
                        , systemMem
                        , appThreads
                        , sysThreads));
            }
            // Clearing under batteryLock means each queued name is reported once for this sample.
            pendingPageNames.clear();
        }
    }

    @Override
    public void onBatteryChanged(boolean isCharging, int percent, float temp) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(isCharging, percent, temp, this, 387483360676385L).isSupported)
                return;
        }
        // While charging both receivers get -1.0f; otherwise they get the reported temperature.
        MonitorManager.getInstance().setSampleRate(isCharging ? -1.0f : temp);
        SandVolumeController.create().setVolume(isCharging ? -1.0f : temp);
        if (!enabled) {
            return;
        }
        synchronized (activityLock) {
            Iterator<PageBatteryEntity> iterator = pageEntries.iterator();
            while (iterator.hasNext()) {
                PageBatteryEntity entity = iterator.next();
                // Because startTime never decreases along the list, the first entry not yet old
                // enough means no later one is either, so the loop breaks.
                if (entity.hasElapsedAtLeast(minElapsedMs)) {
                    // Entries old enough but not yet down by minBatteryDrop stay and are checked
                    // again on the next battery change.
                    if (entity.hasDroppedAtLeast(sampler.getBatteryLevel(), minBatteryDrop)) {
                        // Background entries owned by "NaA" report whatever the activity state;
                        // others report only while their owning activity is resumed.
                        if ("NaA".equals(entity.ownerName)
                                || isActivityResumed(activityStates.get(entity.ownerName))) {
                            // hasElapsedAtLeast has already passed, so timeDiff / minElapsedMs is
                            // at least 1; for example, 6 points over 2 whole intervals gives 3.0.
                            float drainRate = entity.getDrainRate(sampler.getBatteryLevel(), minElapsedMs);
                            if (drainRate > 0) {
                                if (blacklistPages.contains(entity.name)) {
                                    if (DebugLog.anyLogEnabled)
                                        DebugLog.logDebugPair("zlx_monitor", "当前页面在黑名单不发送耗电数据: " + entity.name);
                                    // ignore entity
                                } else {
                                    DataCollector.getForegroundCollector().submitCustomEvent(new PageBatteryEvent(entity.name, drainRate));
                                }
                            }
                        }
                        // 仅当下降了设定电量的时候生命周期结束
                        iterator.remove();
                    } else {
                        // 小于电量，不注销
                        continue;
                    }
                } else {
                    // 时间未到
                    break;
                }
            }
        }
    }

    public void onActivityStateChanged(boolean isActivity, boolean resume, String fragmentName,
                                       String activityName) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy4Arg(isActivity, resume, fragmentName, activityName, this, 387461885839396L).isSupported) {
                return;
            }
        }
        if (!enabled) {
            return;
        }
        synchronized (activityLock) {
            // Called first so activityState is never null below; it creates or updates the entry
            // that handleFragmentState relies on.
            ActivityState activityState = getActivityState(isActivity, resume, activityName);
            if (isActivity && DebugLog.anyLogEnabled) {
                Set<Map.Entry<String, ActivityState>> entries = activityStates.entrySet();
                for (Map.Entry<String, ActivityState> entry : entries) {
                    DebugLog.logDebugPair("zlx_monitor", "name: " + entry.getKey() + " " + entry.getValue());
                }
            }
            // 处理 Activity 在线状态
            if (resume && isActivity) {
                handleActivityResume(activityName);
            } else if (isActivity) {
                handleActivityPause(activityName, activityState, fragmentName);
            } else {
                handleFragmentState(fragmentName, activityState, resume);
            }
            // 处理页面耗电监控
            if (resume) {
                handlePageResume(isActivity, fragmentName, activityName);
            } else {
                handlePagePause(isActivity, fragmentName, activityName);
            }
        }
    }

    /**
     * Drops both background entries by name, ending background measurement without sending a
     * report.
     */
    private void handleActivityResume(String activityName) {
        removeEntries(false, "com.zaltatro.background.playing", "NaA");
        removeEntries(false, "com.zaltatro.background.pause", "NaA");
    }

    private void handleActivityPause(String activityName, ActivityState activityState, String fragmentName) {
        // The pausing activity is forgotten first so hasNoResumedActivity judges only the
        // remaining ones.
        activityStates.remove(activityName);
        if (hasNoResumedActivity()) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("zlx_monitor", "进入后台模式");
            // When plugged in, background entries are dropped. Unplugged, a "NaA"-owned entry
            // named for the playback state starts at the current level, unless an entry named
            // fragmentName is already tracked.
            if (sampler.isPlugged()) {
                removeEntries(false, "com.zaltatro.background.playing", "NaA");
                removeEntries(false, "com.zaltatro.background.pause", "NaA");
            } else if (isPageNotTracked(fragmentName)) {
                pageEntries.add(new PageBatteryEntity(PlaybackServiceUtil.isPlayingNow() ?
                        "com.zaltatro.background.playing" :
                        "com.zaltatro.background.pause", "NaA", sampler.getBatteryLevel()));
            }
        }
    }

    /**
     * Keeps fragmentList to the fragments currently resumed in that activity; a repeated resume or
     * a pause of an unlisted fragment changes nothing.
     */
    private void handleFragmentState(String fragmentName, ActivityState activityState, boolean resume) {
        // fragment 的处理，activityState 没有为空的可能
        if (activityState.fragmentList.contains(fragmentName)) {
            if (!resume)
                activityState.fragmentList.remove(fragmentName);
        } else {
            if (resume) {
                activityState.fragmentList.add(fragmentName);
            }
        }
    }

    private void handlePageResume(boolean isActivity, String fragmentName, String activityName) {
        // No entry starts while plugged in, and a page already tracked keeps its original start
        // time and level.
        if (!sampler.isPlugged() && isPageNotTracked(fragmentName)) {
            pageEntries.add(new PageBatteryEntity(fragmentName
                    , activityName
                    , sampler.getBatteryLevel()));
        }
    }

    private void handlePagePause(boolean isActivity, String fragmentName, String activityName) {
        // Pausing an activity removes every entry it owns; pausing a fragment removes the entries
        // with its name.
        removeEntries(isActivity, fragmentName, activityName);
    }

    /**
     * Visibility needs a known, resumed activity; a fragment must also be listed in that
     * activity's fragment list.
     */
    public boolean isFragmentVisible(boolean isActivity, String activityName, String fragmentName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(isActivity, activityName, fragmentName, this, 387491950610979L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        ActivityState state = activityStates.get(activityName);
        if (state == null || !isActivityResumed(state)) return false;
        if (isActivity) return true;
        for (String name : state.fragmentList)
            if (TextUtils.equals(fragmentName, name))
                return true;
        return false;
    }

    /**
     * Feeds the delayed page-info path and starts the ten-minute traffic chain on the first call.
     */
    public void onPageChanged(boolean isPage, boolean resume, String name) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(isPage, resume, name, this, 387444705970208L).isSupported) {
                return;
            }
        }
        ErrorReporter.check();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("zlx_monitor", "==> " + resume + " name: " + name);
        updatePageSet(isPage, resume, name);
        scheduleTrafficReport();
    }

    /**
     * The JVM initializes this holder once, on first access, so getInstance builds the monitor
     * lazily and only once.
     */
    static final class SingletonHolder {
        static PageBatteryMonitor instance = new PageBatteryMonitor();
    }

    /**
     * Per-activity record of resume status and of the fragments currently resumed inside it.
     */
    static final class ActivityState {
        final List<String> fragmentList;
        boolean isResumed;

        ActivityState(boolean resume) {
            this.fragmentList = new ArrayList<>();
            this.isResumed = resume;
        }

        @Override
        public String toString() {
            return "ActivityState{" +
                    "fragmentList=" + Arrays.toString(fragmentList.toArray(new String[fragmentList.size()])) +
                    ", isResumed=" + isResumed +
                    '}';
        }
    }
}
