/*
 * Handles native crash protection for this process: decides once whether protection may run,
 * reports each intercepted crash to the trace reporter, and shows a user hint on the first one.
 * The eagerly built singleton registers as an observer of the JonSnow user hint center, so update
 * gets the user's answer to the hint and either reports that protection goes on or stops
 * CrashProtector. IxvaToHelper's CrashProtector callback is what calls recordProtectionStart.
 */
package app.ixvato;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.snow.JonSnow;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.lordaren.ixvato.crash.protector.CrashProtector;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import app.stats.EasyTraceReporter;
import app.context2.AppState;
public class NativeCrashProtector implements Observer {
    /**
     * Built when the class loads, so the constructor reads the app context, remote switches and
     * device data at first access.
     */
    private static volatile NativeCrashProtector sInstance = new NativeCrashProtector();
    /**
     * A single Timer, created in the constructor, runs every delayed follow-up report.
     */
    private final Timer timer;
    private JonSnow.Melisandre notifier = null;
    private boolean nativeProtectEnabled = false;
    private JonSnow.UserHinter userHinter = null;
    /**
     * Counts intercepted crashes; it is incremented under the instance lock and decides when the
     * hint is shown.
     */
    private int protectionCount = 0;

    private NativeCrashProtector() {
        timer = new Timer();
        JonSnow.UserHinterNotificationCenter.sharedInstance().addObserver(this);

        userHinter = JonSnow.UserHinter.install(
                AppState.getContext(),
                "notify.show.nativecrash.mode.hint",
                "notify.exist.nativecrash.mode");

        // nativeProtectEnabled stays false unless the build info is exactly arm64-v8a,
        // isOhosSystem() is false and the API level is above 26; then the remote switch or report
        // logging turns it on.
        if ("arm64-v8a".equals(SystemUtils.getRomBuildInfo())) {
            if (!DeviceInfoUtils.isOhosSystem() && Build.VERSION.SDK_INT > 26) {
                nativeProtectEnabled = SwitchConfig.getInstance().getBoolean("listen.switchparam.ixvato.enable_native_crash_protect") || DebugLog.getReportLogEnabled();
                Log.d("CrashProtector", "IxvaToNativeCrashTrackerInit: " + nativeProtectEnabled + " debug " + DebugLog.getReportLogEnabled());
            }
        }
    }

    public static NativeCrashProtector getInstance() {
        return sInstance;
    }

    /**
     * True only if the constructor enabled protection, the process is neither main nor daemon, and
     * CrashProtector agrees; the checks stop at the first false.
     */
    public boolean canProtect2() {
        if (!nativeProtectEnabled)
            return false;
        if (AppState.isMainProcess())
            return false;
        if (AppState.isDaemonProcess())
            return false;

        return CrashProtector.sharedInstance().canProtect();
    }

    public void showHintOnMainThread() {
        Runnable runnable = new Runnable() {
            public void run() {
                NativeCrashProtector.this.userHinter.scheduleDisplay();
            }
        };
        // postAtFrontOfQueue puts the hint ahead of messages already waiting on the main thread,
        // whatever thread called.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(runnable);
    }

    /**
     * Sends two CRASH_PROTECTION_TRIGGERED events per call, one at once with ivar3 "0" and one a
     * minute later with ivar3 "1". svar2 is 1 when protectionCount read 0 and 0 after that, e.g.
     * the third protected crash reports svar2 0 both times. Always returns true.
     */
    public boolean recordProtectionStart() {
        /* 这个接口可能会被多线程调用 */
        final boolean firstRun = (protectionCount == 0);
        final int flag = firstRun ? 1 : 0;

        FunctionTraceTask task = new ExtraParamsTask(
                AppState.getContext(), Function2Part1.CRASH_PROTECTION_TRIGGERED);
        task.setSvar1(String.valueOf(android.os.Process.myPid()))
                .setSvar2(String.valueOf(flag))
                .setIvar3("0")
                .setIvar4(AppState.getProcessName());
        EasyTraceReporter.reportDefault(task);

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                FunctionTraceTask task = new ExtraParamsTask(
                        AppState.getContext(), Function2Part1.CRASH_PROTECTION_TRIGGERED);
                task.setSvar1(String.valueOf(android.os.Process.myPid()))
                        .setSvar2(String.valueOf(flag))
                        .setIvar3("1")
                        .setIvar4(AppState.getProcessName());
                EasyTraceReporter.reportDefault(task);
            }
        };
        // If scheduling throws, for example on a cancelled Timer, the error is logged and the
        // immediate event has already gone out.
        try {
            // 1分钟
            timer.schedule(timerTask, 60000L);
        } catch (Exception e) {
            Log.d("CrashProtector", "protectionPostProcess: " + e.getMessage());
        }

        /* 只在首次保护时显示提示引导 */
        synchronized (this) {
            // The post-increment compares the old value, so only the call that moves the count
            // from 0 to 1 shows the hint.
            if (protectionCount++ == 0) {
                showHintOnMainThread();
            }
        }

        return true;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Null is ignored; any other argument is cast to UserHinterEvent, so notifying with
        // another type throws ClassCastException.
        if (null == arg) {
            return;
        }

        JonSnow.UserHinterEvent event = (JonSnow.UserHinterEvent) arg;
        // continueRunning true reports user choice 1; false stops CrashProtector first and then
        // reports choice 0.
        if (event.continueRunning) {
            /* 保护模式继续 */
            FunctionTraceTask task = new ExtraParamsTask(
                    AppState.getContext(), Function2Part1.CRASH_PROTECTION_USER_CHOICE);
            task.setSvar1(String.valueOf(android.os.Process.myPid()))
                    .setSvar2(String.valueOf(1))
                    .setIvar4(AppState.getProcessName());
            EasyTraceReporter.reportDefault(task);
        } else {
            /* 关闭保护模式 */

            DebugLog.logDebugPair("crashpro", "exit app begin");
            CrashProtector.sharedInstance().stop();

            {
                FunctionTraceTask task = new ExtraParamsTask(
                        AppState.getContext(), Function2Part1.CRASH_PROTECTION_USER_CHOICE);
                task.setSvar1(String.valueOf(android.os.Process.myPid()))
                        .setSvar2(String.valueOf(0))
                        .setIvar4(AppState.getProcessName());
                EasyTraceReporter.reportDefault(task);
            }

            try {
                // Blocks the notifying thread for 50 ms after the report; an interruption is
                // swallowed.
                Thread.sleep(50L);
            } catch (Exception e) {
            }

            DebugLog.logDebugPair("crashpro", "exit app finished");
        }
    }
}
