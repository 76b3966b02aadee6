/*
 * Tracks whether the app is in the foreground and which activity is on top, acting as the
 * application's activity-lifecycle callbacks once register installs it. A resume marks the app
 * foreground at once and, on a background-to-foreground switch, hides the desk lyric and
 * music-identify views and posts ForegroundChangeEvent(false). A pause only schedules a check one
 * second later that switches to background if no activity resumed meanwhile, then shows those
 * views and reports the background state. Start and stop counts drive use-time recording and a
 * session-duration report. The paused, foreground and justResumed flags are shared between the
 * callbacks and the tasks posted on one handler.
 */
package app.core2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.IForeground;
import com.zaltatro.android.app.apk.KGResumedPackageMonitor;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.notify.KGNotificationBuilder;
import com.zaltatro.common.apm.performance.PerformanceApm;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.permission.PermissionActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.ktv.android.common.util.PageTimeTracker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.lormetec.LorreRelVoiceTipUtils;
import app.context2.AppState;
import app.event.ForegroundChangeEvent;
import login.LoginStateEvent;
import app.lifecycle.DestroyedActivityHandler;
import app.record.UseTimeManager;
import app.user.CommonEnvManager;
import app.stats4.PlaytimeTracker;
import notify.NotifClickHandler;

/**
 * 前后台和当前页面监听
 *
 * @see IForeground
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks, IForeground {
    /**
     * Created by the first register call; getInstance returns null before that.
     */
    private static volatile ForegroundMonitor instance;
    private boolean deskLyricEnabled;
    /**
     * Static count of started minus stopped activities; onActivityStopped treats zero or less as
     * all activities stopped.
     */
    private static int activityStartCount;

    public static IForeground getInstance() {
        if (SwordSwitches.switches1 != null) {
            // As in the other methods, a supported SwordProxy result replaces the normal return
            // value or skips the body.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 102495101078543L);
            if (result.isSupported) {
                return (IForeground) result.result;
            }
        }
        return instance;
    }

    private ForegroundMonitor(boolean deskLyricEnabled) {
        this.deskLyricEnabled = deskLyricEnabled;
    }

    public static int getActivityStartCount() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 102559525589006L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return activityStartCount;
    }

    public static void register(Application application, boolean deskLyricEnabled) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(application, deskLyricEnabled, null, 102490806111246L).isSupported) {
            return;
        }
        // The first call builds the singleton with the given desk-lyric flag and turns PC login
        // off; a later call keeps the existing instance and its original flag and only registers
        // it with the application again. In the support process no callbacks are registered.
        if (instance == null) {
            instance = new ForegroundMonitor(deskLyricEnabled);

            if (!AppState.isSupportProcess()) {
                application.registerActivityLifecycleCallbacks(instance);
            }

            CommonEnvManager.setPcLoginEnabled(false);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("hch-desklyric", "instance == null  registerActivityLifecycleCallbacks");
            }
        } else {
            if (!AppState.isSupportProcess()) {
                application.registerActivityLifecycleCallbacks(instance);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("hch-desklyric", "instance != null  registerActivityLifecycleCallbacks");
            }
        }
    }

    /**
     * Cleared by the first onActivityResumed, so it is true only until some activity in this
     * process resumes.
     */
    public static boolean firstLaunch = true;//app进程是否是第一次启动

    private boolean foreground;

    /**
     * Runs the delayed background check, the delayed event posts and the justResumed reset, so
     * removing hideDeskLyricTask from it cancels a pending background switch.
     */
    private Handler handler = new SafeHandler();

    /**
     * Null between a pause and the next resume, so getCurrentActivity can return null during a
     * transition.
     */
    private Activity currentActivity;//当前activity
    private Activity resumedActivity;
    /**
     * The pending one-second background check; each pause cancels the previous one before posting
     * a new one, and each resume cancels it.
     */
    private Runnable hideDeskLyricTask;
    /**
     * Set on pause and cleared on resume; the delayed check only acts while it is still true.
     */
    private boolean paused;
    /**
     * Per-instance started-minus-stopped count used only for session timing, separate from the
     * static activityStartCount.
     */
    private int startedCount = 0;
    /**
     * Wall-clock time when startedCount left zero; 0 means no session is being timed.
     */
    private long firstStartTime = 0;

    /**
     * 回到前台后 2.5 秒内为 true，期间忽略切到后台的状态通知
     */
    private boolean justResumed;

    public void refreshState() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 102542345719818L);
        }
    }

    @Override
    public Activity getCurrentActivity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 102503691013641L);
            if (result.isSupported) {
                return (Activity) result.result;
            }
        }
        return this.currentActivity;
    }

    @Override
    public boolean isForeground() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 102516575915532L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(activity, savedInstanceState, this, 102525165850126L).isSupported) {
            return;
        }
        // Permission screens start no foreground use-time recording, here or on resume.
        if (!(activity instanceof PermissionActivity)) {
            UseTimeManager.getInstance().startForegroundRecord();
        }
        CommonEnvManager.setVipEntryShown(false);

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 102568115524104L).isSupported) {
            return;
        }
        if (activity != null) {
            DestroyedActivityHandler.handle(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 102546640687115L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("hch-desklyric", activity.getClass().getSimpleName() + "onActivityPaused-------" + activity);
        }
        // Set before the check is posted so that check can tell whether a resume happened within
        // the next second.
        paused = true;

        if (hideDeskLyricTask != null) handler.removeCallbacks(hideDeskLyricTask);
        currentActivity = null;
        KGSystemUtil.setRealTimeTopActivityName(null);
        CommonEnvManager.setVipEntryShown(true);

        // The widget setting is written through TaskExecutor: 0 on pause, 1 on resume.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                SettingPrefs.getInstance().putInt(AppState.widgetKey, 0);
            }
        });
        LorreRelVoiceTipUtils.switchLormeTecType();

        // Waits one second before declaring background: when activity A pauses and B resumes
        // within that time, onActivityResumed removes this task and clears paused, so the app
        // never leaves the foreground.
        handler.postDelayed(hideDeskLyricTask = new Runnable() {
            @Override
            public void run() {
                // Checking foreground too means the background work runs at most once per
                // foreground period, however many pauses follow.
                if (foreground && paused) {
                    foreground = false;
                    KGSystemUtil.setForegroundFlag(false, null);
                    KGSystemUtil.setRealTimeTopActivityName(null);
                    if (deskLyricEnabled) {
                        // Passes false, since foreground was cleared just above.
                        CommonEnvManager.setBackgroundPlayEnabled(foreground);

                        KGResumedPackageMonitor.getInstance().pause();

                        // Returning at t = 0 s and pausing at t = 0.5 s runs this check at t = 1.5
                        // s, while justResumed is still true, so no background event is posted.
                        if (!justResumed) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // No event is posted when getSpecialFlag64() returns 2 and
                                    // isVipSwitch86() is true; otherwise
                                    // ForegroundChangeEvent(true) goes out 500 ms later.
                                    if (CommonEnvManager.getSpecialFlag64() == 2
                                            && CommonEnvManager.isVipSwitch86()) {

                                    } else {
                                        EventBus.getDefault().post(new ForegroundChangeEvent(true));
                                    }
                                }
                            }, 500);
                        } else {
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebug("快速恢复，忽略此次状态");
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("xhc", "快速恢复，忽略此次状态");
                            }
                        }
                    }
                    PlaybackServiceUtil.showDeskLyric();
                    PlaybackServiceUtil.showMusicIdentifyView();

                    // Notification 1002 is shown while isPriribexLive is true; the foreground path
                    // removes it by the same id.
                    if (PlaybackServiceUtil.isPriribexLive()) {
                        NotificationHelper.getInstance().showSimpleNotification(
                                KGNotificationBuilder.class,
                                NotifClickHandler.class,
                                1002, "语音直播中",
                                PriribexUtilsCommon.replacePriribexName("点击返回酷群"), "", null);
                    }

                    PlaytimeTracker.setCurrentState(4);
                    // The APM scene report and playtime tracking start only if something is
                    // playing at the moment the app goes to background.
                    if (PlaybackServiceUtil.isPlayingNow()) {
                        PerformanceApm.getInstance().reportScene(10);
                        PlaytimeTracker.startTracking();
                    }
                    PerformanceApm.getInstance().setBackend(true);

                    ForegroundHelper.getInstance().onAppBackground();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("hch-desklyric", "fapp is on background and  showDeskLyric ");
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 102533755785224L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("hch-desklyric", activity.getClass().getSimpleName() + "onActivityResumed-------");
        }
        CommonEnvManager.setVipEntryShown(false);

        resumedActivity = activity;
        currentActivity = activity;
        firstLaunch = false;

        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                SettingPrefs.getInstance().putInt(AppState.widgetKey, 1);
            }
        });

        ForegroundHelper.getInstance().onActivityResumed(activity);

        paused = false;
        // wasForeground separates a real switch from the background from a move between activities
        // while the app stays in front; the package monitor and onAppForeground run only on the
        // switch.
        boolean wasForeground = foreground;
        foreground = true;
        KGSystemUtil.setForegroundFlag(true, currentActivity.getClass());
        KGSystemUtil.setRealTimeTopActivityName(currentActivity.getClass());

        if (!wasForeground) {
            KGResumedPackageMonitor.getInstance().resume();
            ForegroundHelper.getInstance().onAppForeground();
        }
        // Mirrors the pause path: true here, false in the delayed background check.
        if (deskLyricEnabled) {
            CommonEnvManager.setBackgroundPlayEnabled(foreground);
        }

        // Cancels a background check still pending from the previous activity's pause.
        if (hideDeskLyricTask != null) handler.removeCallbacks(hideDeskLyricTask);

        if (CommonEnvManager.isVipSwitch86()) {
            UseTimeManager.getInstance().reportBackgroundPlayTime();
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logError("unicornhe siganid" + CommonEnvManager.getSpecialFlag64());
        }

        // Lock-screen recording starts 2 s after a non-permission activity resumes, and only if
        // isVipMusicOn() holds and either isVipSwitch86() or isPlaybackAvailable() is true at that
        // moment.
        if (!(activity instanceof PermissionActivity)) {
            UseTimeManager.getInstance().startForegroundRecord();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonEnvManager.isVipMusicOn()
                            && (CommonEnvManager.isVipSwitch86() || PlaybackServiceUtil.isPlaybackAvailable()))
                        UseTimeManager.getInstance().startLockScreenRecord();
                }
            }, 2000);
        }

        refreshState();

        EventBus.getDefault().post(new LoginStateEvent(false));

        if (!wasForeground) {//从后台到前台
            PlaybackServiceUtil.hideDeskLyric();
            PlaybackServiceUtil.hideMusicIdentifyView();
            EventBus.getDefault().post(new ForegroundChangeEvent(false));

            if (PlaybackServiceUtil.isPriribexLive()) {
                NotificationHelper.getInstance().removeNotify(1002);
            }
            PerformanceApm.getInstance().setBackend(false);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("hch-desklyric", "first start kugou or restart kugou hideDeskLyric ");
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("xhc", "回到前台" + activity.getClass().getName() + " LockScreenAction " + CommonEnvManager.getSpecialFlag64());
            }
            // Opens a 2.5 s window in which the delayed background check skips
            // ForegroundChangeEvent(true); if another switch from background happens within it,
            // the earlier reset task still clears the flag at its own time.
            justResumed = true;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    justResumed = false;
                }
            }, 2500);
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy2Arg(activity, outState, this, 102563820556303L);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 102529460817423L).isSupported) {
            return;
        }
        // activityStartCount is static and drives the all-stopped check; startedCount times the
        // session.
        resumedActivity = activity;
        activityStartCount++;
        if (startedCount == 0) {
            firstStartTime = System.currentTimeMillis();
        }
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 102550935654412L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("hch-desklyric", activity.getClass().getSimpleName() + "onActivityStopped-------");
        }
        // Goes through getActivityStartCount, so a proxy answer can decide the branch; at zero or
        // less, foreground play time is reported and background recording starts if
        // isVipSwitch86() or isPlaybackAvailable() is true.
        activityStartCount--;
        if (getActivityStartCount() <= 0) {
            ForegroundHelper.getInstance().onAllActivitiesStopped();
            UseTimeManager.getInstance().reportForegroundPlayTime();
            if (CommonEnvManager.isVipSwitch86() || PlaybackServiceUtil.isPlaybackAvailable()) {
                UseTimeManager.getInstance().startBackgroundRecord();
            }
        }
        // Page time totals are reported on every stop, not only the last one.
        PageTimeTracker.getInstance(AppState.getContext()).reportTotal(false);

        // If the first activity starts at 10,000 ms and the last stops at 70,000 ms, 60,000 ms is
        // reported and firstStartTime goes back to 0 for the next session.
        if (--startedCount == 0 && firstStartTime > 0) {
            long used = System.currentTimeMillis() - firstStartTime;
            reportSessionDuration(used);
            firstStartTime = 0;
        }
    }

    private void reportSessionDuration(final long durationMs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(durationMs, this, 102555230621709L).isSupported) {
            return;
        }
        // The app_exit event carries the duration in milliseconds as a string and is sent from a
        // worker thread.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                StarlinkReporter.report(StarlinkEvent.create("app_exit")
                        .putField("dur", String.valueOf(durationMs)));
            }
        });
    }

    @Override
    public void release() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 102512280948235L);
        }
    }

}
