/*
 * Turns a download stream into an output file by playing it through a PlayerManager set up with
 * setSaveToWavFile(outPath, ...), and reports start, progress and finish to a DownloadEngine.
 * onStartTransform builds a TransformTask, or a ViperHiFiTransformTask when setFileQuality
 * recorded the VIPER HiFi quality for that fileId. It starts the task and stores it in
 * transformTasks keyed by outPath. A scheduler re-runs reportProgress every two seconds while the
 * task stays mapped and unstopped. A player error or completion callback notifies the engine, then
 * destroys the task and unmaps it, while onStopTransform only marks it stopped and pauses it. Most
 * methods first offer the call to SwordProxy and return its result instead when
 * SwordSwitches.switches5 is set and the proxy reports it supported.
 */
package com.zaltatro.common.filemanager.job;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.IFileTransform;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.manager.PlayerManager;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.storage2.CachePaths;
import app.storage2.SdcardUtils;

/**
 * 文件转码管理类
 */
public class FileTransformManager implements IFileTransform {

    /**
     * Quality per fileId, keyed by the decimal string of the long given to setFileQuality (42 is
     * stored as "42"); createTask looks it up with the transform's fileId string and destroy
     * removes it.
     */
    private Map<String, Integer> fileQualities = new ConcurrentHashMap<>();

	/**
	 * One transform job that owns its own PlayerManager and listens to it; it ends in onError or
	 * onCompletion, which both report to the engine and then tear down through destroy and
	 * removeTask.
	 */
	class TransformTask implements KGPlayer.IKGPlayerListener {
        protected String outPath;
        protected String fileId;
        protected PlayerManager player;

        /**
         * Set by stopRecording; once true, callbacks skip engine reporting and reportProgress
         * stops rescheduling, which is why it is read from the scheduled progress task.
         */
        private volatile boolean stopped;
        /**
         * Input description for the player; startRecording fills in the stream pointer and the
         * fileId key before player.start.
         */
        protected PlayStream playerProgressInfo;

        TransformTask() {
            playerProgressInfo = new PlayStream();
            // Each task creates a separate player instance and registers itself, so that player's
            // callbacks arrive on this task.
            player = PlayerManager.createInstance();
            player.setListener(this);
        }

        private int getPlayerProgress() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 507102495083564L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            // Copied to a local so a concurrent destroy that nulls player cannot cause a null
            // dereference between the check and the call; with no player the progress is 0.
            PlayerManager current = player;
            return current != null ? current.getProgress() : 0;
        }

        @Override
        public void onError(KGPlayer player, int what, int extra) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(player, Integer.valueOf(what), Integer.valueOf(extra), this, 507076725279278L).isSupported) {
                try {
                    // Returning here still runs the finally block, so a stopped task is destroyed
                    // and removed without reporting anything to the engine.
                    if (this.stopped) {
                        return;
                    }
                    int pos = getPlayerProgress();
                    // Example: what 1, extra 2 and progress 1500 give "error(1, 2, 1500)"; a
                    // progress of 0 or less drops the third value, giving "error(1, 2)".
                    String msg = "error(" + what + ", " + extra + (pos > 0 ? ", " + pos : "") + ")";
                    // Only for this one what/extra pair are the cache file diagnostics from
                    // prepareCacheFile appended; any exception there is swallowed so the failure
                    // is still reported.
                    if (what == 24 && extra == -3001) {
                        try {
                            msg = msg + FileTransformManager.prepareCacheFile(this.outPath);
                        } catch (Throwable e) {
                        }
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("FileTransformManager", "onError： " + msg + ", mOutPath: " + this.outPath);
                    }
                    FileTransformManager.this.downloadEngine.onTransformFinish(this.fileId, this.outPath, false, msg);
                } finally {
                    destroy();
                    removeTask(this.outPath);
                }
            }
        }

        @Override
        public void onCompletion(KGPlayer player) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(player, this, 507072430311981L).isSupported) {
                try {
                    if (this.stopped) {
                        return;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("FileTransformManager", "onCompletion: " + this.outPath);
                    }
                    // A fixed final progress of 10000 is sent just before success is reported.
                    downloadEngine.onTransformProgress(this.fileId, outPath, 10000);
                    FileTransformManager.this.downloadEngine.onTransformFinish(this.fileId, this.outPath, true, "");
                } finally {
                    destroy();
                    removeTask(this.outPath);
                }
            }
        }

        @Override
        public void onPrepared(KGPlayer player) {
            // The prepared, info, buffering, seek and data callbacks only consult the proxy and
            // otherwise do nothing; the transform reacts only to error and completion.
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(player, this, 507068135344684L).isSupported;
            }
        }

        @Override
        public void onInfo(KGPlayer player, int what, int extra) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy3Arg(player, Integer.valueOf(what), Integer.valueOf(extra), this, 507081020246575L).isSupported;
            }
        }

        @Override
        public void onBufferingUpdate(KGPlayer player, int percent) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy2Arg(player, Integer.valueOf(percent), this, 507098200116267L).isSupported;
            }
        }

        @Override
        public void onSeekComplete(KGPlayer player) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(player, this, 507093905148970L).isSupported;
            }
        }

        @Override
        public void onInfoData(KGPlayer player, int what, int extra, byte[] data) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy4Arg(player, Integer.valueOf(what), Integer.valueOf(extra), data, this, 507089610181673L).isSupported;
            }
        }

        @Override
        public void onInfoText(KGPlayer player, int what, int extra, String message) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy4Arg(player, Integer.valueOf(what), Integer.valueOf(extra), message, this, 507085315214376L).isSupported;
            }
        }

        /**
         * Creates missing parent directories for outPath; the mkdirs result and any exception are
         * ignored, so the caller gets no signal of failure here.
         */
        void ensureParentDir(String outPath) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(outPath, this, 507050955475496L).isSupported) {
                try {
                    File file = new File(outPath);
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * Configures the player to write outPath and starts it on streamPtr. A non-zero start code
         * destroys the task and returns false, so the task must not be reused. On success the
         * engine gets onTransformStart before true is returned.
         */
        boolean startRecording(@IntRange(from = Long.MIN_VALUE) long streamPtr, String outPath, String fileId) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(streamPtr), outPath, fileId, this, 507055250442793L);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            // Stored first so destroy, the log lines and the callbacks can refer to this task even
            // when the start fails.
            this.outPath = outPath;
            this.fileId = fileId;
            ensureParentDir(outPath);
            // Removes any existing file at outPath before writing begins.
            FileUtil.deleteFile(new File(outPath), 12);
            AudioTypeInfo info = new AudioTypeInfo();
            info.setSaveToWavFile(outPath, 1);
            info.setViperNaturalSoundEnable(true);
            info.setSleepMsPerSecond(100);
            info.firstCacheSize = 250;
            info.totalCacheSize = 1000;
            info.setPlayFormat(1);
            this.playerProgressInfo.setStreamPtr(streamPtr);
            this.playerProgressInfo.setFileKey(fileId);
            // Zero means started; any other code aborts the transform.
            int errorCode = this.player.start(this.playerProgressInfo, info);
            if (errorCode != 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("FileTransformManager", "Transform mSavePcmManager setDataSource " + errorCode);
                }
                destroy();
                return false;
            }
            FileTransformManager.this.downloadEngine.onTransformStart(streamPtr);
            this.player.stop();
            return true;
        }

        /**
         * Marks the task stopped and pauses its player without releasing it; any later error or
         * completion callback skips reporting but still runs destroy and removeTask.
         */
        void stopRecording() {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 507059545410090L).isSupported) {
                this.stopped = true;
                PlayerManager current = this.player;
                if (current != null) {
                    current.pause();
                }
            }
        }

        /**
         * Releases the player and detaches this listener, then clears the reference so a repeated
         * call skips this block. It also drops the stored quality, so a later transform of the
         * same fileId gets the base task unless setFileQuality is called again.
         */
        public void destroy() {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 507063840377387L).isSupported) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("FileTransformManager", "do destroy: " + this.player + ", fileId=" + this.fileId);
                }
                if (this.player != null) {
                    this.player.release();
                    this.player.setListener(null);
                    this.player = null;
                }
                fileQualities.remove(this.fileId);
            }
        }
    }

    /**
     * Task used for the VIPER HiFi quality. It follows the base startRecording flow, but uses a
     * different save mode, sets no natural-sound flag and enables an effect on the player helper
     * before start. It also logs the start code even on success.
     */
    class ViperHiFiTransformTask extends TransformTask {
        ViperHiFiTransformTask() {
            super();
        }

        @Override 
        boolean startRecording(@IntRange(from = Long.MIN_VALUE) long streamPtr, String outPath, String fileId) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(streamPtr), outPath, fileId, this, 507038070573101L);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            this.outPath = outPath;
            this.fileId = fileId;
            ensureParentDir(outPath);
            FileUtil.deleteFile(new File(outPath), 13);
            AudioTypeInfo info = new AudioTypeInfo();
            info.setSaveToWavFile(outPath, 2);
            info.setSleepMsPerSecond(100);
            info.firstCacheSize = 250;
            info.totalCacheSize = 1000;
            info.setPlayFormat(1);
            this.playerProgressInfo.setStreamPtr(streamPtr);
            this.playerProgressInfo.setFileKey(fileId);
            // The effect is switched on only when the player exposes a helper; otherwise the
            // transform starts without it.
            if (this.player.getHelper() != null) {
                this.player.getHelper().setEffectEnabled(1685220453, null, true, null);
            }
            int errorCode = this.player.start(this.playerProgressInfo, info);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FileTransformManager", "ViperHiFi Transform mSavePcmManager setDataSource " + errorCode);
            }
            if (errorCode != 0) {
                destroy();
                return false;
            }
            FileTransformManager.this.downloadEngine.onTransformStart(streamPtr);
            this.player.stop();
            return true;
        }
    }

    /**
     * Receives every transform callback; it must be set through setDownloadEngine before any
     * transform starts, because startRecording and reportProgress call it without a null check.
     */
    private DownloadEngine downloadEngine;

    /**
     * Active tasks keyed by output path, with every access synchronized on this map; a second task
     * for the same outPath replaces the stored one.
     */
    private HashMap<String, TransformTask> transformTasks = new HashMap<>();

    /**
     * Prepares the transform cache directory, using GlobalEnv.transformCachePath when it is
     * non-empty and the temp transform cache dir otherwise. An existing directory is emptied and a
     * missing one is created; the path is not kept.
     */
    public FileTransformManager() {
        String path = GlobalEnv.transformCachePath;
        if (TextUtils.isEmpty(path)) {
            path = SdcardUtils.getCachePath(CachePaths.tempTransDir);
        }
        if (!FileUtil.exists(path)) {
            FileUtil.createDirectory(path);
        } else {
            FileUtil.cleanDirectory(path);
        }
    }

    public void setDownloadEngine(DownloadEngine downloadEngine) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(downloadEngine, this, 506088882786856L).isSupported) {
            this.downloadEngine = downloadEngine;
        }
    }

    public void setFileQuality(long fileId, int quality) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Long.valueOf(fileId), Integer.valueOf(quality), this, 506093177754153L).isSupported) {
            fileQualities.put(String.valueOf(fileId), Integer.valueOf(quality));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FileTransformManager", "setFileIdAndQuality: fileId=" + fileId + ", quality=" + quality);
            }
        }
    }

    /**
     * Runs reportProgress for outPath once after 2000 ms; because reportProgress reschedules
     * itself, this forms a two-second polling loop.
     */
    private void scheduleProgress(final String outPath) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(outPath, this, 506114652590638L).isSupported) {
            Runnable runnable = new Runnable() {
                @Override 
                public void run() {
                    reportProgress(outPath);
                }
            };
            ThreadUtils2.scheduleOnScheduler(runnable, 2000L, TimeUnit.MILLISECONDS);
        }
    }

    private void reportProgress(String outPath) {
        int pos;
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(outPath, this, 506123242525736L).isSupported) {
            String fileId;
            // The task lookup and the player read happen under the map lock so removeTask cannot
            // interleave with them; the engine call and the rescheduling happen after the lock is
            // released.
            synchronized (this.transformTasks) {
                // The polling loop ends here once the task has been removed, stopped, or has lost
                // its player.
                if (!this.transformTasks.containsKey(outPath)) {
                    return;
                }
                TransformTask task = this.transformTasks.get(outPath);
                if (task == null || task.stopped) {
                    return;
                }
                PlayerManager player = task.player;
                if (player == null) {
                    return;
                }
                fileId = task.fileId;
                // The reported progress is the player's buffer percent.
                pos = player.getBufferPercent();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("FileTransformManager", "mOutPath:" + task.outPath + ", currentThread:" + Thread.currentThread().getId() + ", progress: " + player.getBufferPercent());
                }
            }
            downloadEngine.onTransformProgress(fileId, outPath, pos);
            scheduleProgress(outPath);
        }
    }

    @Override 
    public boolean onStartTransform(@IntRange(from = Long.MIN_VALUE) long streamPtr, String outPath, String fileId) {
        TransformTask task;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(streamPtr), outPath, fileId, this, 506097472721450L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The task is created and started while the map lock is held, so progress polling and
        // removal find either no entry or a task that has already started.
        synchronized (this.transformTasks) {
            task = createTask(streamPtr, outPath, fileId);
            if (task != null) {
                // A task is mapped only after startRecording succeeds; a failed start leaves no
                // entry and returns false.
                this.transformTasks.put(outPath, task);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("FileTransformManager", "create Transform task " + outPath + " " + fileId);
                }
                scheduleProgress(outPath);
                return true;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("FileTransformManager", "Transform task failed " + outPath + " " + fileId);
        }
        return false;
    }

    @Override 
    public void onStopTransform(String outPath, String fileId) {
        // Only a mapped task is stopped, and an unknown outPath is ignored; the fileId argument
        // plays no part.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(outPath, fileId, this, 506101767688747L).isSupported) {
            synchronized (this.transformTasks) {
                TransformTask transformTask = this.transformTasks.get(outPath);
                if (transformTask != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("FileTransformManager", "onStopTransform: " + outPath);
                    }
                    transformTask.stopRecording();
                }
            }
        }
    }

    /**
     * Picks the task type from the stored quality, then starts it; returns null when
     * startRecording fails, and in that case startRecording has already destroyed the task.
     */
    private TransformTask createTask(@IntRange(from = Long.MIN_VALUE) long streamPtr, String outPath, String fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(streamPtr), outPath, fileId, this, 506106062656044L);
            if (proxyResult.isSupported) {
                return (TransformTask) proxyResult.result;
            }
        }
        // The base task built here is kept when the quality is missing, is a different value, or
        // its lookup throws.
        TransformTask task = this.new TransformTask();
        try {
            Integer quality = this.fileQualities.get(fileId);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FileTransformManager", "newTask: fileid=" + fileId + ", quality=" + quality);
            }
            // Example: if setFileQuality(42, type of QUALITY_VIPER_HIFI) ran earlier, a transform
            // with fileId "42" gets a ViperHiFiTransformTask.
            if (quality != null && quality.intValue() == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
                task = this.new ViperHiFiTransformTask();
            }
        } catch (Exception e) {
        }
        if (!task.startRecording(streamPtr, outPath, fileId)) {
            return null;
        }
        return task;
    }

    /**
     * Called from a task's finally block after onError or onCompletion; removing the entry ends
     * that task's progress loop at its next poll.
     */
    private void removeTask(String outPath) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(outPath, this, 506110357623341L).isSupported) {
            synchronized (this.transformTasks) {
                this.transformTasks.remove(outPath);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("FileTransformManager", "removeTask: " + outPath);
                }
            }
        }
    }

    // 检查缓存文件及其目录的状态，返回用于错误上报的描述
    private static String prepareCacheFile(String path) {
        // Because the method is static, it offers the call to the proxy with a null target.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 506118947557935L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        File file = new File(path);
        boolean canCreate = true;
        // Example: an existing 4096-byte file yields ",cacheSize:4096" and an existing directory
        // yields ",existDir"; neither case checks anything further.
        if (file.exists()) {
            if (file.isDirectory()) {
                sb.append(",existDir");
            } else {
                sb.append(",cacheSize:");
                sb.append(file.length());
            }
            return sb.toString();
        }
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            sb.append(",noParent:");
            sb.append(path);
            return sb.toString();
        }
        // A missing parent is created on the spot. ",dirMiss" is recorded first, followed by
        // ",mkdirFail" when mkdirs returns false or ",mkdirFail:" plus the exception message when
        // it throws.
        if (!parentFile.exists()) {
            sb.append(",dirMiss");
            try {
                if (!parentFile.mkdirs()) {
                    sb.append(",mkdirFail");
                    canCreate = false;
                }
            } catch (Throwable e) {
                sb.append(",mkdirFail:");
                sb.append(e.getMessage());
                canCreate = false;
            }
        } else if (parentFile.isFile()) {
            sb.append(",dirIsFile");
            canCreate = false;
        }
        if (canCreate) {
            // Tests writability by creating the file. Example: with a missing parent that mkdirs
            // then creates, the result is ",dirMiss,createSucc", while ",createFile" means
            // createNewFile returned false.
            try {
                if (!file.createNewFile()) {
                    sb.append(",createFile");
                    canCreate = false;
                } else {
                    sb.append(",createSucc");
                }
            } catch (Throwable e) {
                sb.append(",createFail:");
                sb.append(e.getMessage());
                canCreate = false;
            }
            // A probe file that was created is deleted again, so the diagnostic leaves no file
            // behind.
            if (canCreate) {
                try {
                    file.delete();
                } catch (Throwable e) {
                }
            }
        }
        return sb.toString();
    }
}
