/*
 * Runs launch-time background work: it schedules a delayed pre-download of sound-effect resources
 * on the IO thread and hands the app-start and new-install statistics tasks to
 * StatisticsDispatcher. runLaunchTasks is the entry point and does the scheduling before the
 * dispatch.
 */
package app.core2;

import android.content.Context;

import app.context2.AppState;
import statistics2.AppStartStatisticsTask;
import statistics2.NewInstallStatsTask;

import com.zaltatro.android.app.eq.SoundEffectHelper;
import com.zaltatro.android.app.eq.soundeffect.ThreeDLiyinPlusRuntimeManager;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class LaunchStatsTask {

    private static void preDownloadEffectResources() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 101533028389903L).isSupported) {
            return;
        }
        // Devices without this effect support skip the download and log why.
        if (!SoundEffectHelper.isThreeDLiyinPlusSupported()) {
            DebugLog.logDebugPair("ThreeDLiyinPlusRuntimeManager", "don't pre download. canSupport3DPlusEffect false.");
            return;
        }
        // This blocking call runs on the IO thread that schedulePreDownload posts to, after the
        // manager's launch delay.
        ThreeDLiyinPlusRuntimeManager.prepareLaunchPreDownloadBlocking();
    }

    private void schedulePreDownload() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101498668651023L).isSupported) {
            return;
        }
        ThreadUtils2.runOnIoAfterDelay(
                () -> preDownloadEffectResources(),
                ThreeDLiyinPlusRuntimeManager.getLaunchPreDownloadDelayMillis()
        );
    }

    private void sendLaunchStatistics() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101511553553418L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zlx_trace", "sendStatistics");
        }
        Context context = AppState.getContext();
        // Both tasks get the application context from AppState and are dispatched without waiting
        // for them; AppStartStatisticsTask receives false as its flag.
        StatisticsDispatcher.dispatchAsync(new AppStartStatisticsTask(context, false));
        StatisticsDispatcher.dispatchAsync(new NewInstallStatsTask(context));
    }

    public void runLaunchTasks() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101494373683726L).isSupported) {
            return;
        }
        schedulePreDownload();
        sendLaunchStatistics();
    }

}
