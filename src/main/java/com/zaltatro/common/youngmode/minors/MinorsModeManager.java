/*
 * Keeps the app's own teenager-mode record in step with the system minors-mode settings and, while
 * the system mode is on, sends the user to one minors home screen. init must run first: it stores
 * the Application, a main-looper Handler and the link token, and only if the system reports
 * support does it register setting observers and lifecycle callbacks and request a first sync.
 * Each sync runs on TaskExecutor, reads the system enabled flag and age range, compares them with
 * the last values kept in MinorsModeLink, and then enters or exits the linked teenager mode. Event
 * posts and the intercept launch are sent back through the main-looper Handler. Most methods first
 * call the SwordProxy hook and return its result early when it reports isSupported.
 */
package com.zaltatro.common.youngmode.minors;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.setting.ParentalPatternSettingActivity;
import com.zaltatro.android.app.setting.ParentalPatternStateActivity;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.service.operator.KGNotificationOperation;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.minors.MinorsModeLink;

import app.user.CommonEnvManager;

import misc.MinorsModeChangedEvent;

/**
 * 未成年人模式（系统联动）管理器。
 * 观察系统设置，同步 APP 内青少年模式状态；
 * 系统处于未成年人模式时，拦截到统一 Home 页。
 */
public final class MinorsModeManager {
    
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object to other threads.
     */
    private static volatile MinorsModeManager instance;
    private Application application;
    private Handler handler;
    private ContentObserver enabledObserver;
    private ContentObserver ageRangeObserver;
    /**
     * Hash of the fixed link label, written as the parental pattern key when linkage opens
     * teenager mode; isLinkedToTerminal compares the stored key with it to tell a linked record
     * from one the user set.
     */
    private String linkToken;
    /**
     * Set once by init so later init calls return early; nothing resets it.
     */
    private volatile boolean initialized = false;
    /**
     * Support result cached by init; while false, requestSync does nothing, so no sync ever runs.
     */
    private volatile boolean supported = false;
    /**
     * Activities started but not yet stopped, changed only from lifecycle callbacks; the step from
     * 0 to 1 marks a return to the foreground.
     */
    private int startedActivityCount = 0;
    /**
     * elapsedRealtime of the last successful minors-home launch, shared by the intercept path and
     * launchMinorsHome for the one-second debounce.
     */
    private long lastLaunchTime = 0;
    
    // 防抖间隔
    private static final long LAUNCH_DEBOUNCE_MS = 1000;

    private MinorsModeManager() {
    }

    // 供内部类访问私有状态
    static long getLastLaunchTime(MinorsModeManager manager) {
        return manager.lastLaunchTime;
    }

    static int getStartedCount(MinorsModeManager manager) {
        return manager.startedActivityCount;
    }

    static void setLastLaunchTime(MinorsModeManager manager, long time) {
        manager.lastLaunchTime = time;
    }

    static void setStartedCount(MinorsModeManager manager, int count) {
        manager.startedActivityCount = count;
    }

    /**
     * Called from the Runnable built in requestSync, so syncFromSystem runs on the TaskExecutor
     * thread.
     */
    static void runSyncFromSystem(MinorsModeManager manager) {
        manager.syncFromSystem();
    }

    public static MinorsModeManager getInstance() {
        // When the hook handles the call, its object is returned instead of the singleton.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 428289844027438L);
            if (proxyResult.isSupported) {
                return (MinorsModeManager) proxyResult.result;
            }
        }
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (MinorsModeManager.class) {
                if (instance == null) {
                    instance = new MinorsModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化：在 Application.onCreate 调用。
     */
    public void init(@Nullable Application application) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(application, this, 428294138994735L).isSupported) {
            return;
        }
        // A null application or any call after the first is ignored; the flag is set before
        // registration so later calls return here.
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        this.application = application;
        // Main-looper handler: observer callbacks, event posts and intercept launches all reach
        // the UI thread through it.
        this.handler = new Handler(Looper.getMainLooper());
        // The label is hashed once here; enterByLink stores the plain label separately as the
        // pattern label.
        this.linkToken = processLinkKey("__terminal_minors_link__");
        // Support is read only here; the support key itself is never observed, so a later change
        // to it takes effect only after a restart.
        this.supported = MinorsModeSystemApi.isMinorsModeSupported(application);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MinorsMode", "init, supportMinorsMode=" + supported);
        }

        // Unsupported: no observers or callbacks are registered, so beyond the orphan cleanup this
        // instance only serves launchMinorsHome and isLinkOwned.
        if (!supported) {
            // 系统不支持未成年人模式时，清理可能残留的联动状态
            cleanupOrphanLink();
            return;
        }
        // Observers are registered before the first sync so a setting change that lands while it
        // runs still queues another sync.
        registerSystemObservers();
        registerLifecycleCallbacks();
        requestSync();
    }

    /**
     * 注册生命周期回调：App 每次从后台回到前台时请求一次同步。
     */
    private void registerLifecycleCallbacks() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428302728929833L).isSupported) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(activity, this, 428281254092844L).isSupported) {
                    return;
                }
                // Only the start that moves the count from 0 requests a sync; switching from A to
                // B goes 1 to 2 to 1 with no sync, while coming back from background goes 0 to 1
                // and syncs.
                final boolean isFirstForeground = (getStartedCount(MinorsModeManager.this) == 0);
                setStartedCount(MinorsModeManager.this, getStartedCount(MinorsModeManager.this) + 1);
                if (isFirstForeground) {
                    requestSync();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(activity, this, 428285549060141L).isSupported) {
                    return;
                }
                // Keeps the count from going below 0 when a stop arrives for an activity whose
                // start came before these callbacks were registered.
                if (getStartedCount(MinorsModeManager.this) > 0) {
                    setStartedCount(MinorsModeManager.this, getStartedCount(MinorsModeManager.this) - 1);
                }
            }
        });
    }

    /**
     * 系统不支持未成年人模式时，清理可能残留的联动状态：
     * 若青少年模式由联动开启，关闭它并重置联动记录。
     */
    private void cleanupOrphanLink() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428332793701416L).isSupported) {
            return;
        }
        MinorsModeLink link = MinorsModeLink.getInstance();
        // Only a record opened by linkage is touched; teenager mode the user opened stays as it
        // is.
        if (!link.isLinkOwnsTeenager()) {
            return;
        }
        // Expire info is cleared only while the stored key is still the link token; if the key
        // changed, only the link flags are reset.
        if (isLinkedToTerminal()) {
            YoungModeManager.clearExpireInfo();
        }
        link.setLinkOwnsTeenager(false);
        link.setLastSystemEnabled(false);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MinorsMode", "cleanup orphan link teenager mode (terminal unsupported)");
        }
        // The UI is told because the teenager state may have just closed.
        postStateChanged();
    }

    // ==================== 状态同步 ====================

    /**
     * 主动请求一次系统态同步（异步）。
     */
    public void requestSync() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428307023897130L).isSupported) {
            return;
        }
        // Also a no-op before init, since supported starts false, so observers and lifecycle
        // callbacks may call it at any time.
        if (!supported) {
            return;
        }
        // Runs off the main thread; any Throwable is logged and swallowed so one failed sync does
        // not stop later ones.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runSyncFromSystem(MinorsModeManager.this);
                } catch (Throwable t) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("MinorsMode", "syncFromSystem error: " + t.getMessage());
                    }
                }
            }
        });
    }

    private void syncFromSystem() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428311318864427L).isSupported) {
            return;
        }
        // Both values are read fresh from Settings.Secure; a missing key, null context or read
        // failure gives false and 0.
        boolean enabled = MinorsModeSystemApi.isMinorsModeEnabled(application);

        int ageRange = MinorsModeSystemApi.getAgeRange(application);

        MinorsModeLink link = MinorsModeLink.getInstance();
        boolean lastEnabled = link.isLastSystemEnabled();

        int lastAgeRange = link.getLastAgeRange();

        // Both change flags are computed against the stored values before those values are
        // overwritten below.
        boolean changed = (enabled != lastEnabled);
        boolean ageRangeChanged = (ageRange != lastAgeRange);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MinorsMode", "syncFromSystem >>> 系统开关[support=" + MinorsModeSystemApi.isMinorsModeSupported(application)
                    + ", enabled=" + enabled + "(was " + lastEnabled + "), ageRange=" + ageRange
                    + "(was " + lastAgeRange + ")] | APP开关[parentalOpen="
                    + CommonEnvManager.isParentalPasswordSet() + ", validFromPrefs="
                    + YoungModeManager.hasYoungModeAccount() + ", overdue="
                    + CommonEnvManager.isParentalPatternOverdue() + ", linkOwns=" + MinorsModeLink.getInstance().isLinkOwnsTeenager() + "]");
        }

        // New values are stored before reconciling, so the next sync compares against this one
        // even when enterByLink or exitByLink change nothing.
        link.setLastSystemEnabled(enabled);
        link.setLastAgeRange(ageRange);

        // 调和 APP 本地青少年模式状态，使其跟随系统开关。
        boolean stateChanged = enabled ? enterByLink() : exitByLink();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MinorsMode", "syncFromSystem <<< 处理后 stateMutated=" + stateChanged +
                    " | APP开关[parentalOpen=" + CommonEnvManager.isParentalPasswordSet()
                    + ", validFromPrefs=" + YoungModeManager.hasYoungModeAccount() + ", linkOwns=" + MinorsModeLink.getInstance().isLinkOwnsTeenager() + "]");
        }

        // One event when either the app record or a system value changed; for example age range 0
        // to 2 with enabled unchanged still posts.
        if (stateChanged || changed || ageRangeChanged) {
            postStateChanged();
        }
        // The intercept is tried on every sync while enabled, not only on change, so each return
        // to the foreground checks the top activity again.
        if (enabled) {
            maybeShowInterceptPage();
        }
    }

    /**
     * 终端联动触发的进入：以联动 token 写入青少年模式记录，
     * 仅在用户未自行开启青少年模式时执行；已由联动开启时不重复写入。
     * @return 本次是否发生了状态变更（需要触发 UI 刷新）。
     */
    private boolean enterByLink() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult cross_line_proxy_result = SwordProxy.proxy0Arg(this, 428315613831724L);
            if (cross_line_proxy_result.isSupported) {
                return ((Boolean) cross_line_proxy_result.result).booleanValue();
            }
        }
        final boolean userParentalOpen = CommonEnvManager.isParentalPasswordSet();
        final boolean alreadySystemLinked = isLinkedToTerminal();
        // Cases: password set and key not the link token means user-owned, so the flag is cleared
        // and nothing is written; password set and key is the token means already linked, nothing
        // to do; no password set, whatever the key, takes the write path.
        if (userParentalOpen && !alreadySystemLinked) {

            // Clearing the flag means a later system disable reaches exitByLink with linkOwns
            // false and leaves the user's mode alone.
            MinorsModeLink.getInstance().setLinkOwnsTeenager(false);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MinorsMode", "enterByLink: user-owned teenager mode already open, skip writing");
            }
            return false;
        }

        if (alreadySystemLinked && userParentalOpen) {
            return false;
        }
        // The link token becomes the pattern key, so isLinkedToTerminal turns true right after
        // these writes; setParentalPwdDeprecated gets the same token.
        CommonSettingPrefs.getInstance().setParentalPatternKey(this.linkToken);
        CommonSettingPrefs.getInstance().setParentalPatternLabel("__terminal_minors_link__");
        CommonSettingPrefs.getInstance().setParentalPatternDuration(-1);
        CommonSettingPrefs.getInstance().setParentalPatternStartTime(System.currentTimeMillis());
        CommonEnvManager.setParentalPwdDeprecated(this.linkToken);
        // 标记 APP 青少年模式由系统联动开启，
        // 后续若关闭系统开关，exitByLink 会关闭状态
        MinorsModeLink.getInstance().setLinkOwnsTeenager(true);

        // Playback and notifications are stopped only after the record and the link flag are
        // written.
        stopHostPlaybackAndNotification();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MinorsMode", "enterByLink: teenager mode opened by terminal linkage");
        }
        // true makes syncFromSystem post MinorsModeChangedEvent.
        return true;
    }

    /**
     * 系统退出未成年人模式：仅当青少年模式由联动开启（linkOwns）时才关闭，
     * 避免干扰用户自行开启的状态。
     * @return 本次是否发生了状态变更（需要触发 UI 刷新）。
     */
    private boolean exitByLink() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult cross_line_proxy_result = SwordProxy.proxy0Arg(this, 428328498733615L);
            if (cross_line_proxy_result.isSupported) {
                return ((Boolean) cross_line_proxy_result.result).booleanValue();
            }
        }
        final MinorsModeLink ml = MinorsModeLink.getInstance();
        // Without the link-owned flag nothing changes, even though the system mode is now off.
        if (!ml.isLinkOwnsTeenager()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MinorsMode", "exitByLink: 非联动开启(linkOwns=false)，不动 APP 青少年模式");
            }
            return false;
        }
        // If the flag is set but the key is no longer the link token, only the flag is cleared and
        // true is still returned so the UI refreshes.
        if (isLinkedToTerminal()) {
            YoungModeManager.clearExpireInfo();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MinorsMode", "exitByLink: teenager mode closed by terminal linkage");
            }
        }
        ml.setLinkOwnsTeenager(false);
        return true;
    }

    // ==================== 拦截展示 ====================

    private void maybeShowInterceptPage() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428345678603307L).isSupported) {
            return;
        }
        // Posted to the main handler so the foreground check, activity lookup and startActivity
        // run on the UI thread and see the state at run time, not at post time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!KGSystemUtil.isAppOnForeground()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("MinorsMode", "skip intercept: app not foreground");
                        }
                        return;
                    }
                    final long now = SystemClock.elapsedRealtime();
                    // Uses the monotonic clock: last launch at 5000 ms and now 5600 ms gives 600,
                    // below 1000, so skipped; at 6000 ms the gap is 1000 and the launch goes
                    // ahead.
                    if (now - getLastLaunchTime(MinorsModeManager.this) < LAUNCH_DEBOUNCE_MS) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("MinorsMode", "skip intercept: debounce");
                        }
                        return;
                    }
                    Activity top = ForegroundHelper.getInstance().getTopActivity();
                    if (top == null || top.isFinishing()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("MinorsMode", "skip intercept: no foreground activity, top=" + top);
                        }
                        return;
                    }
                    // The home page is matched by class name string; the two parental pattern
                    // screens are matched by type, so none of the three gets the home page stacked
                    // over it.
                    if ("com.zaltatro.android.app.minorsmode.MinorsModeHomeActivity".equals(top.getClass().getName())
                            || top instanceof ParentalPatternStateActivity
                            || top instanceof ParentalPatternSettingActivity) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("MinorsMode", "skip intercept: already on " + top.getClass().getSimpleName());
                        }
                        return;
                    }
                    final Intent intent = new Intent();
                    // Target named by class name string and started from the top activity, so no
                    // compile-time link to that activity is needed.
                    intent.setClassName(top, "com.zaltatro.android.app.minorsmode.MinorsModeHomeActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    top.startActivity(intent);
                    // The timestamp advances only after startActivity returns without throwing, so
                    // a failed launch does not block the next attempt.
                    setLastLaunchTime(MinorsModeManager.this, now);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("MinorsMode", "minors home launched on " + top.getClass().getSimpleName());
                    }
                } catch (Throwable t) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("MinorsMode", "maybeShowInterceptPage error: " + t.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Always posted through the main handler, so subscribers get the event on the UI thread even
     * when called from the sync worker.
     */
    private void postStateChanged() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428341383636010L).isSupported) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MinorsModeChangedEvent());
            }
        });
    }

    // ==================== 观察者注册 ====================

    private void registerSystemObservers() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428298433962536L).isSupported) {
            return;
        }
        // One listener serves every observed key; the key is ignored and each change leads to a
        // full sync.
        MinorsModeSystemApi.OnSettingChangeListener listener = new MinorsModeSystemApi.OnSettingChangeListener() {
            @Override
            public void onSettingChanged(String key) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(key, this, 428255484288558L).isSupported) {
                    return;
                }
                requestSync();
            }
        };
        // Observers are kept in fields and may be null if registration failed; the test observer's
        // return value is not kept.
        enabledObserver = MinorsModeSystemApi.registerEnabledObserver(application, handler, listener);
        ageRangeObserver = MinorsModeSystemApi.registerAgeRangeObserver(application, handler, listener);
        MinorsModeSystemApi.registerTestModeObserver(application, handler, listener);
    }

    @Nullable
    private static String processLinkKey(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword_proxy_result = SwordProxy.proxy1Arg(str, null, 428362858472495L);
            if (sword_proxy_result.isSupported) {
                return (String) sword_proxy_result.result;
            }
        }
        // Falls back to the plain label when hashing throws, so the token is non-null unless the
        // hook returns null.
        try {
            return new Md5Hasher().hash(str);
        } catch (Throwable unused) {
            return str;
        }
    }

    // ==================== 联动相关 ====================

    /**
     * 停止宿主播放与通知，在联动开启青少年模式时调用。
     */
    private void stopHostPlaybackAndNotification() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428319908799021L).isSupported) {
            return;
        }
        try {
            // All three steps share one try, so a failure in one skips the rest and is only
            // logged.
            PlaybackServiceUtil.setPlaySource(14);
            PlaybackServiceUtil.pausePlayback4();
            KGNotificationOperation.getInstance().clearNotifications();
        } catch (Throwable t) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MinorsMode", "stopHostPlaybackAndNotification error: " + t.getMessage());
            }
        }
    }

    /**
     * 当前青少年模式记录的 key 是否为终端联动 token。
     */
    private boolean isLinkedToTerminal() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult cross_line_proxy_result = SwordProxy.proxy0Arg(this, 428337088668713L);
            if (cross_line_proxy_result.isSupported) {
                return ((Boolean) cross_line_proxy_result.result).booleanValue();
            }
        }
        // A null or empty token never counts as linked.
        if (TextUtils.isEmpty(linkToken)) {
            return false;
        }
        // Calling equals on the token means a null stored key gives false rather than an
        // exception.
        return linkToken.equals(CommonSettingPrefs.getInstance().getParentalPatternKey());
    }

    /**
     * 青少年模式是否由系统联动开启。
     */
    public boolean isLinkOwned() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult cross_line_proxy_result = SwordProxy.proxy0Arg(this, 428358563505198L);
            if (cross_line_proxy_result.isSupported) {
                return ((Boolean) cross_line_proxy_result.result).booleanValue();
            }
        }
        // Reads the stored flag, not the pattern key, so it can differ from isLinkedToTerminal
        // when the key was replaced.
        return MinorsModeLink.getInstance().isLinkOwnsTeenager();
    }

    // ==================== 工具 ====================

    /**
     * 主动拉起统一的未成年人模式 Home。
     */
    public void launchMinorsHome(@Nullable android.content.Context ctx) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ctx, this, 428324203766318L).isSupported) {
            return;
        }
        // A null context is ignored without logging.
        if (ctx == null) {
            return;
        }
        final long now = SystemClock.elapsedRealtime();
        // Reads and writes lastLaunchTime on the caller's thread, while the intercept path uses it
        // from the main handler.
        if (now - lastLaunchTime < LAUNCH_DEBOUNCE_MS) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MinorsMode", "launchMinorsHome skip: debounce");
            }
            return;
        }
        try {
            final Intent intent = new Intent();
            intent.setClassName(ctx, "com.zaltatro.android.app.minorsmode.MinorsModeHomeActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            ctx.startActivity(intent);
            lastLaunchTime = now;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MinorsMode", "launchMinorsHome via " + ctx.getClass().getSimpleName());
            }
        } catch (Throwable t) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MinorsMode", "launchMinorsHome error: " + t.getMessage());
            }
        }
    }

    // ==================== ActivityLifecycleCallbacks 适配器 ====================

    private abstract static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        /**
         * Only the hook call is kept in these callbacks; onActivityStarted and onActivityStopped
         * stay abstract, so the subclass in registerLifecycleCallbacks must supply just those two.
         */
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy2Arg(activity, savedInstanceState, this, 428259779255855L).isSupported;
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(activity, this, 428264074223656L).isSupported;
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(activity, this, 428268369190953L).isSupported;
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy2Arg(activity, outState, this, 428272664158250L).isSupported;
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(activity, this, 428276959125547L).isSupported;
            }
        }
    }
}
