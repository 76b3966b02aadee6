/*
 * Runs the application-wide exit sequence that ExitCommander triggers. handleExit records an exit
 * flag and then hands a chain of Runnables to PierceCallerClient. A foreground task finishes
 * activities and releases plugins. A release task stops playback, clears caches when configured,
 * stops services and flushes statistics with a bounded wait. A cleanup task destroys the service,
 * and a kill task goes to the other side. The sequence ends by killing the current process.
 */
package com.zaltatro.framework.exit;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.zaltatro.common.datacollect.file.CacheMonitor;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.exit.ExitCommander;
import com.zaltatro.common.module.fm.poll.PollService;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.LooperUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.ipc.iservice.musicalarm.MusicAlarmHelper;
import com.zaltatro.framework.service.ipc.iservice.piercecaller.PierceCallerClient;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.framework.service.KtvService;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import app.account.dialog.CacheCleaner;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.delete.dialog.UpdateAppNotiManager;
import app.welberex.control.WelbeRexDataManager;
import app.monitor8.MonitorManager;
import app.playback.PlaybackResetHelper;
import app.radio.RadioUtils;
import app.radio.playback.PlaybackFacade;
import app.skin2.SkinFileManager;
import exposure.TranslateExposureGate;
import velnotec.CrashReporter;
import velnotec.ExitStatisticsTask;
import velnotec.ExitTraceReporter;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import skinconfig.SkinCache;
import skinconfig.SkinPaths;
import com.zaltatro.android.sv.SvBasePluginUtil;
import stream.StreamWriteMode;

public class ExitGlobalImpl implements ExitCommander.ExitGlobal {

    /**
     * Kill variant that waits: posts a ProcessKillTask 25 ms later on LooperUtils' minor looper
     * instead of killing right away.
     */
    public static class DelayedKillTask implements Runnable {
        @Override
        public void run() {
            new SafeHandler(LooperUtils.getMinorLooper()).postDelayed(new ProcessKillTask(), 25L);
        }
    }

    /**
     * Destroys the service through AppState; handleExit hands it to both runSafely and
     * runOnCurrentOrRemote.
     */
    public static class ExitCleanupTask implements Runnable {
        @Override
        public void run() {
            AppState.destroyService();
        }
    }

    /**
     * Tears down the UI side: marks the app as exiting, broadcasts the lockscreen exit, releases
     * KTV, favourites and plugins, finishes every held activity and stops KcBaseService by class
     * name.
     */
    public static class ExitForegroundTask implements Runnable {
        @Override
        public void run() {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("Exit001", "exitForeground() start");
            }
            AppState.debugFlag = true;
            AppState.setExiting(true);
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.lockscreen_exit"));
            UpdateAppNotiManager.getInstance().cancelNotification();
            // KTV is touched only when its module is already loaded; load errors go to
            // DexLoadErrorAction.
            if (KtvModule.isLoaded()) {
                KtvModule.observeManagerImmediate("ExitGlobalFore.java#releaseForeground").subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager iKtvTargetManager) {
                        iKtvTargetManager.release();
                        throw null;
                    }
                }, new DexLoadErrorAction(false));
            }
            MyFavUtils.getInstance().release("ExitGlobalImpl");
            ActivityHolder.getInstance().finishAll();
            if (SvBasePluginUtil.getInstance().isPluginLoaded()) {
                SvBasePluginUtil.getInstance().exitPlugin();
            }
            CacheMonitor.Companion.getInstance().flushRecords();
            if (TranslateExposureGate.isRegistered()) {
                TranslateExposureGate.getInstance().unregister();
            }
            // Any exception from stopping the service is swallowed so the rest of the foreground
            // exit continues.
            try {
                Intent intent = new Intent();
                intent.setClassName(AppState.getContext(), "pelmelix.common.KcBaseService");
                AppState.getContext().stopService(intent);
            } catch (Exception ignored) {
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("Exit001", "exitForeground() end");
            }
        }
    }

    public static class ExitReleaseTask implements Runnable {
        /**
         * Captured from AppState at construction and used by every step of run.
         */
        private Context context;
        /**
         * One-element array that serves as both the lock and the done flag between
         * runStatisticsAndWait and its worker thread; 1 means statistics have finished.
         */
        private final int[] doneFlag;

        public ExitReleaseTask() {
            this.context = AppState.getContext();
            this.doneFlag = new int[1];
        }

        /**
         * Writes a snapshot of the current skin to the skin log: chosen path, resolved file path,
         * its hash, the hashed copy under filesDir/skin/ and, for custom skins, the background
         * files and whether each exists.
         */
        private void dumpSkinInfo() {
            String skinPath;
            DebugLog.logErrorPair("Exit001", "退出未音，记录皮肤信息");
            StringBuilder sb = new StringBuilder();
            sb.append("---------退出未音，记录当前皮肤状态----\n");
            File filesDir = AppState.getContext().getFilesDir();
            // Set only for online skins; it stays false for local skins, so the matching log line
            // reads false for them.
            boolean onlineInfoEmpty = false;
            // Online skins prefer online_skin_info and fall back to the current skin path when it
            // is empty; local skins read skin_path from the SkinNameCache ACache in filesDir.
            if (CommonSettingPrefs.getInstance().isOnlineSkin()) {
                skinPath = SkinCache.getInstance().getString("online_skin_info");
                String onlineSkinInfo = skinPath;
                onlineInfoEmpty = TextUtils.isEmpty(skinPath);
                if (onlineInfoEmpty) {
                    skinPath = CommonSettingPrefs.getInstance().getCurrentSkinPath();
                } else {
                    skinPath = onlineSkinInfo;
                }
            } else {
                skinPath = ACache.open(new PathFile(filesDir, "SkinNameCache")).getString("skin_path");
            }
            // With no recorded path at all the name default_skin is used, which is then resolved
            // like any other relative name below.
            if (TextUtils.isEmpty(skinPath)) {
                skinPath = "default_skin";
            }
            sb.append("ACache记录的路径：");
            sb.append(skinPath);
            sb.append("\n");
            // A path starting with SkinPaths.rootPrefix is kept as is; anything else, such as
            // default_skin, gets SkinPaths.skinDir prepended.
            String finalPath = skinPath.startsWith(SkinPaths.rootPrefix) ? skinPath : SkinPaths.skinDir + skinPath;
            sb.append("最终的皮肤路径：");
            sb.append(finalPath);
            sb.append("\n");
            String fileMd5 = FixMusicManager.lookupHashOfPath(finalPath);
            String skinDir = filesDir.getPath() + "/skin/";
            String localSkinFile = skinDir + (TextUtils.isEmpty(fileMd5) ? "" : fileMd5) + "_" + FileUtil.getFileNameFromPath(finalPath);
            sb.append("文件是否存在：");
            sb.append(FileUtil.isFileExist(finalPath));
            sb.append("\n");
            sb.append("文件MD5：");
            sb.append(fileMd5);
            sb.append("\n");
            sb.append("应用目录下的文件：");
            sb.append(localSkinFile);
            sb.append("\n");
            sb.append("是否存在：");
            sb.append(FileUtil.isFileExist(localSkinFile));
            sb.append("\n");
            sb.append("原file下面路径是否为空：");
            sb.append(onlineInfoEmpty);
            sb.append("\n");
            // Custom skins also record their three background images, both in the custom skin
            // directory and in filesDir/skin/, with existence flags, as JSON.
            if (skinPath.contains("custom/")) {
                sb.append("当前使用的是自定义皮肤\n");
                String localMainBg = skinDir + "main_bg.jpg";
                String localMenuBg = skinDir + "menu_bg.jpg";
                String localMainOriginBg = skinDir + "main_bg_origin.jpg";
                String customSkinDir = SkinPaths.customSkinDir;
                String sourceMainBg = customSkinDir + "main_bg.jpg";
                String sourceMenuBg = customSkinDir + "menu_bg.jpg";
                String mainOriginBg = customSkinDir + "main_bg_origin.jpg";
                JSONObject json = new JSONObject();
                try {
                    json.put("parentPath", customSkinDir);
                    json.put("sourceMainBgFile", sourceMainBg);
                    json.put("sourceMenuBgFile", sourceMenuBg);
                    json.put("mainOriginBgFile", mainOriginBg);
                    json.put("UD_sourceMainBgFile", localMainBg);
                    json.put("UD_sourceMenuBgFile", localMenuBg);
                    json.put("UD_mainOriginBgFile", localMainOriginBg);
                    json.put("sourceMainBgFile exist", FileUtil.isFileExist(sourceMainBg));
                    json.put("sourceMenuBgFile exist", FileUtil.isFileExist(sourceMenuBg));
                    json.put("mainOriginBgFile exist", FileUtil.isFileExist(mainOriginBg));
                    json.put("UD_sourceMainBgFile exist", FileUtil.isFileExist(localMainBg));
                    json.put("UD_sourceMenuBgFile exist", FileUtil.isFileExist(localMenuBg));
                    json.put("UD_mainOriginBgFile exist", FileUtil.isFileExist(localMainOriginBg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sb.append("自定义皮肤信息：");
                sb.append(json.toString());
                sb.append("\n");
            }
            SkinFileManager.logSkinMessage(sb.toString(), "退出未音记录皮肤信息", false);
        }

        /**
         * Sends the crash report when one was built, then the exit traces, the exit report and
         * pending statistics, in that order.
         */
        private void processStatistics(CrashReporter crashReporter) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("Exit001", "统计数据处理 start");
            }
            if (crashReporter != null) {
                crashReporter.sendReport();
            }
            ExitTraceReporter exitTraceReporter = new ExitTraceReporter(this.context);
            exitTraceReporter.sendExitTraces();
            exitTraceReporter.reportExit();
            new ExitStatisticsTask(this.context).flushStatistics();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("Exit001", "统计数据处理 end");
            }
        }

        // Runs the statistics on a separate thread and waits at most timeoutMs for it to finish
        private void runStatisticsAndWait(final CrashReporter crashReporter, long timeoutMs) {
            // The worker sets the flag and notifies under the same lock the waiter holds, so
            // completion cannot slip between the flag check and the wait.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ExitReleaseTask.this.processStatistics(crashReporter);
                    synchronized (ExitReleaseTask.this.doneFlag) {
                        ExitReleaseTask.this.doneFlag[0] = 1;
                        ExitReleaseTask.this.doneFlag.notify();
                    }
                }
            }).start();
            synchronized (this.doneFlag) {
                // If the worker has already finished, no wait happens; otherwise the wait lasts at
                // most timeoutMs, e.g. about 500 ms when statistics take 500 ms, or 3000 ms when
                // they take 5 s while the worker keeps running.
                if (this.doneFlag[0] != 1) {
                    // An interrupt is swallowed and only ends the wait early.
                    try {
                        DebugLog.logErrorBoth("Exit001", "waiting start ...");
                        this.doneFlag.wait(timeoutMs);
                        DebugLog.logErrorBoth("Exit001", "waiting end ...");
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        @Override
        public void run() {
            // Marks the app as exiting and notifies exit with this pid before any teardown step
            // runs.
            AppState.setExiting(true);
            ExitCommander.notifyExit(this.context, Process.myPid());
            CrashReporter crashReporter = null;
            // The steps run in order inside one try. An Exception from any of them skips every
            // later step and becomes a CrashReporter that the statistics pass sends. An Error not
            // caught locally escapes run and skips the statistics too.
            try {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("Exit001", "后台release开始");
                }
                if (PlaybackFacade.isRadioActive()) {
                    // The saved radio index is the playback state minus one, e.g. state 3 stores
                    // index 2.
                    DebugLog.logErrorBoth("Exit001", "当前正在播放FM， 频道号：" + (PlaybackFacade.getPlaybackState() - 1));
                    RadioUtils.setRadioIndex(PlaybackFacade.getPlaybackState() - 1);
                }
                // Caches are cleared only when the auto-clear mode equals Integer.MAX_VALUE; any
                // other value leaves them in place.
                if (CommonSettingPrefs.getInstance().getAutoClearCacheMode() == Integer.MAX_VALUE) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorBoth("Exit001", "退出时自动清理缓存");
                    }
                    CacheCleaner.resetSettingsAndStats(this.context);
                    CacheCleaner.clearPartialCache(this.context);
                    CacheCleaner.clearSongCacheOnly();
                    CacheCleaner.clearMainCacheDir();
                    CacheCleaner.clearTempFolder();
                    CacheCleaner.clearOfflinePackages();
                    CacheCleaner.clearPriribexCache();
                    CacheCleaner.noOp();
                    CacheCleaner.clearDownloadTemp();
                    CacheCleaner.clearTempFiles();
                    CacheCleaner.clearAnimFiles();
                    CacheCleaner.clearStaticFiles();
                }
                RadioUtils.warmUp();
                // Active playback is paused with code 12; otherwise playback is stopped outright.
                if (PlaybackServiceUtil.isPlaybackActive2()) {
                    PlaybackServiceUtil.pause(12);
                } else {
                    PlaybackServiceUtil.stopPlayback();
                }
                MusicAlarmHelper.setAlarmTime(0L);
                // Player release failures of any kind, Errors included, are ignored so the
                // remaining teardown still runs.
                try {
                    PlaybackServiceUtil.releasePlayer();
                } catch (Throwable ignored) {
                }
                // Only SecurityException is ignored here; other exceptions from cancelling
                // notifications reach the outer catch.
                try {
                    ((NotificationManager) this.context.getSystemService("notification")).cancelAll();
                } catch (SecurityException ignored) {
                }
                PlaybackResetHelper.releaseWakeLock();
                StreamWriteMode.reset();
                dumpSkinInfo();
                WelbeRexDataManager.releaseInstance();
                this.context.stopService(new Intent(this.context, PollService.class));
                this.context.stopService(new Intent(this.context, KtvService.class));
                this.context.stopService(new Intent(this.context, CommandIntentAcceptor.class));
                // NoClassDefFoundError needs its own catch because the outer catch covers only
                // Exception.
                try {
                    MonitorManager.getInstance().release();
                } catch (NoClassDefFoundError ignored) {
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                crashReporter = new CrashReporter(e);
            }
            // Statistics run even after a failure, and exit waits for them for at most 3000 ms.
            runStatisticsAndWait(crashReporter, 3000L);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorBoth("Exit001", "后台release结束");
            }
        }
    }

    /**
     * Kills the current process; in the master process it first notifies exit with pid -1, and the
     * label only feeds the log line.
     */
    public static class ProcessKillTask implements Runnable {
        @Override
        public void run() {
            String processLabel;
            if (AppState.isMasterProcess()) {
                ExitCommander.notifyExit(AppState.getContext(), -1);
                processLabel = "后台";
            } else {
                processLabel = "前台";
            }
            DebugLog.logErrorBoth("Exit001", "杀掉pid = " + Process.myPid() + ", " + processLabel);
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * The exit flag is saved before any task runs. The tasks are then handed over in this fixed
     * order. The final local kill means nothing after this method runs.
     */
    @Override // com.zaltatro.common.exit.ExitCommander.ExitGlobal
    public void handleExit() {
        CommonSettingPrefs.getInstance().setExitFlag(true);
        PierceCallerClient.runSafely(new ExitForegroundTask());
        PierceCallerClient.runOnCurrentOrRemote(new ExitReleaseTask());
        PierceCallerClient.runSafely(new ExitCleanupTask());
        PierceCallerClient.runOnCurrentOrRemote(new ExitCleanupTask());
        // From the foreground process the other side gets an immediate ProcessKillTask; from any
        // other process it gets DelayedKillTask, which kills 25 ms later.
        PierceCallerClient.invokeRunnableRemotely(AppState.isForeProcess() ? new ProcessKillTask() : new DelayedKillTask());
        // Runs on the calling thread rather than through PierceCallerClient and ends this process.
        new ProcessKillTask().run();
    }
}
