/*
 * Keeps a local index of files that can be shared with peers, and decides when those files are
 * hashed, reported and handed out for upload. Public notifications about screen, charging,
 * network, proxy, directories and containers become Messages to WorkerHandler. WorkerHandler makes
 * every state change, database write, hash step and single-hash report on one HandlerThread. A
 * single-thread scheduler runs RefreshTask, which reports batches of stored hashes for each IP
 * version. Files move from directory and database containers through FileProcess filtering into
 * the prior or idle HashTask maps, and are hashed block by block. They are then written through
 * ShareLibraryDao, queued for reporting, and later found for peers by getLocateInfo. Message 12
 * runs init first, and the delayed message 22 then builds the share directories; until then, seeds
 * wait in pendingSeeds.
 */
package com.zaltatro.common.p2psharelibrary;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.HashType;
import com.zaltatro.common.filemanager.downloadengine.HashTypeMapper;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.entity.HashInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.LocateInfo;
import com.zaltatro.common.p2psharelibrary.container.DatabaseContainer;
import com.zaltatro.common.p2psharelibrary.container.IResourceContainer;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.svplayer.api.MediaDownload;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.FloatSwitchHelper;
import app.download.db.DownloadInfoDao;
import app.filecache.StorageUtils;
import media.file.KgmSuffixMatcher;
import media.file.Md5BlockCalc;
import garsano.ContainerFactory;
import garsano.DirectoryContainer;
import garsano.MultiLevelDirectoryContainer;
import garsano.ResourceType;
import app.realtime.ConfigManager2;
import app.realtime.RealtimeConfig;
import app.stats.login.P2PQualityStatTask;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.jaltador.small.util.FileUtils;

/**
 * Lazily created singleton that is both the listener for resource containers and the callback the
 * report handler calls into. Most public methods only post a Message, so the fields they affect
 * change later on the worker thread. Nearly every method opens with the same guard: when
 * SwordSwitches.switches4 is non-null and SwordProxy reports the call as supported, the method
 * returns the proxy's result and skips its own body.
 */
public class ShareLibraryManager implements IResourceListener, ShareResourceCallback {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed manager
     * from any thread.
     */
    private static volatile ShareLibraryManager instance;
    /**
     * Normalized (lowercase, separator-terminated) directory keys added by message 31 action 0 and
     * removed by action 1. A non-empty list is what lets updateUploadState allow uploading while
     * the screen is on. Reads and writes are guarded by the ScreenStat.class lock.
     */
    private ArrayList<String> uploadDirs;
    /**
     * Screen-on and screen-off locate counters per normalized directory key, created lazily by
     * registerDirStats under the ScreenStat.class lock and emptied by flushScreenStats.
     */
    private HashMap<String, ScreenStat> dirStats;
    /**
     * Set once by init from FileManager. updateUploadState, checkUploadDeadline and RefreshTask
     * use it to start and stop uploading, push the state bitmask and send hashes.
     */
    private ResourceReportHandler reportHandler;
    /**
     * Created in init. It runs the two RefreshTasks on a fixed hourly delay, plus the one-off runs
     * that scheduleRefresh adds three seconds out.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Set to true only by message 22 on the worker thread. Before that, queueShareSeed buffers
     * seeds and handleStateChange pushes only a bitmask with uploading off.
     */
    private boolean initialized = false;
    /**
     * Container updates collected by onEntityUpdated. The list itself is the lock, and
     * drainReadyEntities empties it when message 6 arrives.
     */
    private ArrayList<ResourceEntity> pendingEntities = new ArrayList<>();
    /**
     * Seeds requested before initialization. initShareDirectories replays them; removeSeed can
     * drop them first.
     */
    private List<PendingSeed> pendingSeeds = new ArrayList<>();
    /**
     * Last network type from message 16. The value 2 is what the upload, report and locate paths
     * treat as Wi-Fi.
     */
    private int netType = 0;
    private boolean hasProxy = false;
    /**
     * Becomes true the first time scanDatabaseFiles runs its full scan, so the file table is
     * walked at most once per instance.
     */
    private boolean databaseScanned = false;
    /**
     * 1 while charging, 0 otherwise, taken from message 17's arg1. Idle hashing needs 1 together
     * with the screen off.
     */
    private int chargingState = 0;
    /**
     * While true, each RefreshTask report carries an extra fixed probe HashInfo. onFilesShared
     * clears the flag once that probe hash comes back from the peer side.
     */
    private Boolean probeHashEnabled = SystemUtils.isProbeHashEnabled();
    /**
     * This flag, reportHashUnlimited, natProxyEnabled and p2pUploadEnabled below are set by
     * checkPickCondition, either from remote config or from the copies stored in
     * CommonSettingPrefs.
     */
    private Boolean shareLibraryEnabled = Boolean.FALSE;
    private Boolean reportHashUnlimited = Boolean.FALSE;
    private Boolean natProxyEnabled = Boolean.FALSE;
    private boolean p2pUploadEnabled = false;
    /**
     * Window in hours during which uploading stays allowed after the last stream was made. 0
     * disables the check in checkLastMakeStreamTime.
     */
    private int makeStreamHours = 0;
    /**
     * Wall-clock milliseconds of the last saved stream-making moment. It is loaded from
     * CommonSettingPrefs in the constructor and refreshed by saveLastMakeStreamTime.
     */
    private long lastMakeStreamTime = 0L;
    /**
     * Null unless the device check in the constructor sets it to 0. Only a non-null value lets
     * checkPickCondition load a per-session upload limit in seconds.
     */
    private Integer uploadTimeLimitSeconds = null;
    /**
     * Elapsed-realtime moment the current upload session started. 0 means no session, which is how
     * updateUploadState knows to call startUpload only once per session.
     */
    private long uploadStartTime = 0L;
    // 0: no deadline, 1: deadline reached, otherwise the elapsed-realtime deadline
    private long uploadDeadline = 0L;
    /**
     * Elapsed-realtime moment of the last network check in getLocateInfo. onNetTypeChanged also
     * sets it, postponing the next check by 30 seconds.
     */
    private long lastNetCheckTime = 0L;
    /**
     * Enables the extra hash-source report in RefreshTask. It is derived in checkPickCondition and
     * forced off whenever the share library is off.
     */
    private Boolean hashSourceReportEnabled = Boolean.FALSE;
    /**
     * screenOnUploadEnabled and screenOnUploadLevel come from config only while P2P upload is
     * enabled. The level is what isBasicShare (at least 1) and isFullShare (at least 2) compare
     * against.
     */
    private boolean screenOnUploadEnabled = false;
    private int screenOnUploadLevel = 0;
    /**
     * Elapsed-realtime end of the current idle hashing session, 0 when no session is running.
     * Written on the worker thread and volatile for other readers.
     */
    private volatile long hashCalcDeadline = 0L;
    /**
     * Budget in milliseconds for idle hashing. Each queued idle task adds 60 ms, the value is
     * capped at 30000, overruns are subtracted from it, and a screen-on event resets it to 30000.
     */
    private volatile long hashCalcLeftTicks = 30000L;
    /**
     * Number of hashes completed in the current idle session; it is only logged and reset.
     */
    private int hashCalcCount = 0;
    /**
     * True while a hash loop is working through a task. getShareStatus exposes it as bit 8.
     */
    private volatile boolean hashCalculating = false;
    /**
     * Read only by updateUploadState. While true, uploading with the screen on is possible if
     * screen-on upload is enabled and uploadDirs is non-empty.
     */
    private boolean restrictScreenOnToDirs = true;
    /**
     * Screen state as applied by message 23, first read from PowerManager in initShareDirectories.
     * Hashing, database scans, reports and refreshes all wait for it to be false.
     */
    private boolean screenOn = true;
    /**
     * Last bitmask passed to setNetState. A devstatus event is dispatched only when the bitmask
     * changes.
     */
    private int lastNetState = 0;
    /**
     * Separate online, refresh and session state for IPv4 and IPv6, picked by getIpState.
     */
    private IpVersionState ipv4State = new IpVersionState(false);
    private IpVersionState ipv6State = new IpVersionState(true);
    /**
     * Paths recorded by recordVisit with their elapsed-realtime time. resolveChange ignores
     * database changes for any path present here.
     */
    private HashMap<String, Long> visitedPaths = new HashMap<>();
    /**
     * File id mapped to the wall-clock time of its last recorded diffusion visit, one map per IP
     * version. tryRecordDiffusion locks on the map.
     */
    private HashMap<Long, Long> ipv4Diffusion = new HashMap<>();
    private HashMap<Long, Long> ipv6Diffusion = new HashMap<>();
    private SecureRandom random = new SecureRandom();
    /**
     * Lock for idleHashTasks and priorHashTasks, which are touched by the filter callback and by
     * the hash loops.
     */
    private Object computeLock = new Object();
    /**
     * Callback handed to every FileProcess. It removes finished paths from the hash maps and
     * either queues a HashTask or sends the entity straight to message 9 for storage.
     */
    private FilterResultCallback filterCallback = new FilterResultCallback() {
        // Drops the entity's path from both hash maps. processReadyEntities calls this for
        // deletions, so a file removed while hashing is no longer processed by the loops.
        @Override
        public void onComputeFinished(ResourceEntity entity) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 403361855006242L).isSupported) {
                return;
            }
            if (entity == null) {
                return;
            }
            synchronized (computeLock) {
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager",
                            "after compute md5 : curComputeTaskSize="
                            + idleHashTasks.size() + "+"
                            + priorHashTasks.size());
                }
                String path = entity.getFilePath();
                if (idleHashTasks.containsKey(path)) {
                    idleHashTasks.remove(path);
                }
                if (priorHashTasks.containsKey(path)) {
                    priorHashTasks.remove(path);
                }
            }
        }

        // Sorts filtered entities. Those that still need an MD5 become HashTasks: prior ones are
        // hashed at once by message 18, idle ones only while the screen is off and the device is
        // charging. Everything else goes directly to updateEntity through message 9.
        @Override
        public void onEntityFiltered(ResourceEntity entity) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 403366149973539L).isSupported) {
                return;
            }
            if (entity == null) {
                return;
            }
            // An entity skips hashing when its operate type is not 1, 2, 3, 6 or 7, when it
            // already has a hash, or when its size is not positive. For example, type 6 with no
            // hash and size 4096 is queued for hashing, while type 6 that already carries a hash
            // is stored directly.
            if (7 != entity.getOperateType() && 6 != entity.getOperateType() && 1 != entity.getOperateType() && 2 != entity.getOperateType()
                    && 3 != entity.getOperateType()
                    || !TextUtils.isEmpty(entity.getFileHash()) || entity.getFileSize() <= 0L) {
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager", " no compute md5 , update data entity=" + entity);
                }
                Message.obtain(workerHandler, 9, entity).sendToTarget();
                return;
            }
            synchronized (computeLock) {
                HashTask task = new HashTask(entity);
                if (entity.isPriority()) {
                    // A loop that is already running reposts itself, so message 18 is sent only
                    // when the prior map was empty before this put. A second entity for the same
                    // path replaces the earlier task.
                    if (priorHashTasks.isEmpty()) {
                        workerHandler.sendEmptyMessage(18);
                    }
                    priorHashTasks.put(entity.getFilePath(), task);
                } else {
                    // The same reasoning applies to the idle map. scheduleIdleHashCheck posts
                    // message 25 only after initialization, and startIdleHashCalc then checks the
                    // screen, charging and budget conditions.
                    if (idleHashTasks.isEmpty()) {
                        workerHandler.scheduleIdleHashCheck();
                    }
                    idleHashTasks.put(entity.getFilePath(), task);
                    // Each idle task adds 60 ms to the idle budget, so a larger backlog earns more
                    // hashing time, up to the 30000 ms cap.
                    adjustHashCalcTicks(60L);
                }
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager",
                            " schdule md5 compute : curComputeTaskSize="
                            + idleHashTasks.size() + "+"
                            + priorHashTasks.size());
                }
            }
        }
    };
    /**
     * Two RefreshTask instances, one per IP version. initShareDirectories schedules them hourly
     * and scheduleRefresh runs them ahead of time.
     */
    private Runnable ipv4RefreshTask = new RefreshTask(false);
    private Runnable ipv6RefreshTask = new RefreshTask(true);
    /**
     * Cleared after the first unexpected-network statistic, so onUnexpectedNetType reports at most
     * once per instance.
     */
    private boolean reportUnexpectedNet = true;
    private Context context;
    /**
     * Running containers keyed by container key. They are filled only through onContainerReady,
     * which is what registerDatabase and startDirContainer check to avoid starting a second
     * container for the same key.
     */
    private HashMap<String, DatabaseContainer> databaseContainers = new HashMap<>();
    private HashMap<String, DirectoryContainer> dirContainers = new HashMap<>();
    /**
     * Share directory path mapped to its DirAttr, built in initShareDirectories. startDirContainer
     * only starts containers for keys found here, and resolveShareDirPath maps file parents onto
     * these paths.
     */
    private HashMap<String, DirAttr> shareDirs = new HashMap<>();
    /**
     * One FileProcess per file path, collecting entities until filterShareEntries processes them.
     * It is used only on the worker thread.
     */
    private HashMap<String, FileProcess> fileProcesses = new HashMap<>();
    private HashMap<String, HashTask> idleHashTasks = new HashMap<>();
    private HashMap<String, HashTask> priorHashTasks = new HashMap<>();
    /**
     * Entities stored successfully by updateEntity and waiting to be reported one at a time by
     * message 10. Only the worker thread uses it.
     */
    private List<ResourceEntity> reportQueue = new ArrayList<>();
    private WorkerHandler workerHandler;

    /**
     * Starts the worker thread and posts message 12 (init) at once and message 22 (directory
     * setup) after 60 seconds, so the share directories are not built during the first minute.
     */
    private ShareLibraryManager(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("sharelibrarymanager");
        thread.start();
        workerHandler = new WorkerHandler(thread.getLooper());
        workerHandler.sendEmptyMessage(12);
        workerHandler.sendEmptyMessageDelayed(22, 60000L);
        // On devices where this SystemUtils check holds, uploadTimeLimitSeconds becomes non-null.
        // That is the only way checkPickCondition later loads a per-session upload limit.
        if (SystemUtils.isHuawei()) {
            uploadTimeLimitSeconds = 0;
        }
        long lastTime = CommonSettingPrefs.getInstance().getLastMakeStreamTime();
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager", "load last make stream time: " + lastTime);
        }
        // A stored value of 0 or less keeps lastMakeStreamTime at 0, which makes
        // checkLastMakeStreamTime allow uploading.
        if (lastTime > 0L) {
            lastMakeStreamTime = lastTime;
        }
    }

    /**
     * Posts message 17 with arg1 1 for charging or 0 otherwise. The worker stores it in
     * chargingState and reruns handleStateChange. Nothing is posted while workerHandler is null.
     */
    private void notifyCharging(boolean charging) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(charging, this, 403795646709287L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager", "battery status : isCharging=" + charging);
        }
        WorkerHandler handler = workerHandler;
        if (handler != null) {
            Message.obtain(handler, 17, charging ? 1 : 0, 0).sendToTarget();
        }
    }

    /**
     * Posts message 20. The worker sets hasProxy from arg1, and a proxy blocks uploading in
     * updateUploadState.
     */
    private void notifyProxyState(boolean proxy) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(proxy, this, 403791351741990L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager", "battery status : hasProxy=" + proxy);
        }
        WorkerHandler handler = workerHandler;
        if (handler != null) {
            Message.obtain(handler, 20, proxy ? 1 : 0, 0).sendToTarget();
        }
    }

    /**
     * Posts message 23, replacing any pending one, so only the latest screen state is applied. A
     * positive delayMs postpones the change; message 37 uses this to apply screen-off after a
     * random 10 to 60 second wait.
     */
    private void sendScreenStatus(boolean on, int delayMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(on, delayMs, this, 403804236644385L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager", "screen status screen is " + (on ? "on" : "off"));
        }
        workerHandler.removeMessages(23);
        Message message = Message.obtain(workerHandler, 23, on ? 1 : 0, 0);
        if (delayMs > 0) {
            workerHandler.sendMessageDelayed(message, delayMs);
        } else {
            message.sendToTarget();
        }
    }

    /**
     * Sends one screenonupload statistic per directory that had locate hits, then resets every
     * counter to zero. Holding the ScreenStat.class lock keeps getLocateInfo's lookups and
     * registerDirStats from changing the map during the walk.
     */
    private void flushScreenStats() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403945970567202L).isSupported) {
            return;
        }
        synchronized (ScreenStat.class) {
            HashMap<String, ScreenStat> stats = dirStats;
            if (stats != null) {
                for (Map.Entry<String, ScreenStat> entry : stats.entrySet()) {
                    ScreenStat stat = entry.getValue();
                    if (stat.screenOnCount > 0 || stat.screenOffCount > 0) {
                        // Each event carries the on count, the directory key and the off count.
                        // The counters are reset whether or not an event was sent.
                        StatisticsDispatcher.dispatchAsync(new P2PQualityStatTask(context, -1,
                                CommonSettingPrefs.getInstance().getIpv4PeerId(), "screenonupload",
                                stat.screenOnCount, String.valueOf(entry.getKey()), stat.screenOffCount, "", "", ""));
                    }
                    stat.screenOnCount = 0;
                    stat.screenOffCount = 0;
                }
            }
        }
    }

    /**
     * The manager registers itself as the handler's callback, so hash results and session changes
     * come back through the ShareResourceCallback methods of this class.
     */
    private void setReportHandler(ResourceReportHandler handler) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(handler, this, 403928790697510L).isSupported) {
            return;
        }
        reportHandler = handler;
        handler.setCallback(this);
    }

    /**
     * Returns whether uploading is still inside the stream-making window. For example, with
     * makeStreamHours 2 the window is 7,200,000 ms, so a stream saved at time T allows uploads
     * until T+7,199,999 and blocks them from T+7,200,000 on. With no hours configured or no saved
     * time, the result is true.
     */
    private boolean checkLastMakeStreamTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403958855469093L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int hours = this.makeStreamHours;
        boolean inTime = true;
        if (hours > 0 && lastMakeStreamTime > 0L) {
            long window = hours * 3600000L;
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis >= lastMakeStreamTime + window) {
                inTime = false;
            }
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager",
                        "last make stream time check " + (inTime ? "in" : "out") + " time, "
                        + (currentTimeMillis - lastMakeStreamTime) + " vs " + window);
            }
            return inTime;
        }
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager",
                    "last make stream time check null hours:" + this.makeStreamHours + ", last:" + lastMakeStreamTime);
        }
        return true;
    }

    /**
     * Runs a refresh for one IP version three seconds out, unless one is already pending or that
     * version was refreshed within the last hour. RefreshTask clears refreshScheduled when it
     * starts, so another request can be queued after that.
     */
    private void scheduleRefresh(boolean ipv6) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ipv6, this, 403924495730213L).isSupported) {
            return;
        }
        IpVersionState state = getIpState(ipv6);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long lastRefresh = state.lastRefreshTime;
        if ((lastRefresh == 0L || lastRefresh + 3600000L <= elapsedRealtime) && !state.refreshScheduled) {
            state.refreshScheduled = true;
            Runnable task = ipv6 ? ipv6RefreshTask : ipv4RefreshTask;
            scheduler.schedule(task, 3000L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Rate limit for getLocateInfo: returns true at most once every 30 seconds of elapsed realtime
     * and records the check time when it does.
     */
    private boolean shouldCheckNetType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403950265534499L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - lastNetCheckTime >= 30000L) {
            lastNetCheckTime = elapsedRealtime;
            return true;
        }
        return false;
    }

    /**
     * Returns true and records now when this file id has no entry for the IP version or its last
     * entry is more than 24 hours old. For example, last=1,000 and now=86,401,001 gives
     * 1,000+86,400,000 < 86,401,001, so the visit is recorded. The two versions track visits
     * independently.
     */
    private boolean tryRecordDiffusion(@IntRange(from = 0L) long fileId, @IntRange(from = 0L) long now, boolean ipv6) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(fileId, now, ipv6, this, 403894430958630L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        HashMap<Long, Long> map;
        if (ipv6) {
            map = ipv6Diffusion;
        } else {
            map = ipv4Diffusion;
        }
        synchronized (map) {
            Long last = map.get(fileId);
            if (last == null || last + 86400000L < now) {
                map.put(fileId, now);
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a database observer unless a container with the same key is already in
     * databaseContainers. That map only fills in onContainerReady, so a second call before the
     * first container reports ready would register again.
     */
    private boolean registerDatabase(Uri uri, DatabaseContainer.ContentChangeHandler handler) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uri, handler, this, 403842891350562L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DatabaseContainer container = new DatabaseContainer(uri, handler, workerHandler);
        boolean started;
        if (!databaseContainers.containsKey(container.getKey())) {
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager", "START DATABASE=" + container.getKey());
            }
            container.setListener(this);
            container.register();
            started = true;
        } else {
            started = false;
        }
        return started;
    }

    /**
     * Works out the feature flags and remembers them for the day. force, a day change since the
     * last check, or a 0/100 percent setting that disagrees with the stored upload flag triggers a
     * fresh calculation from remote config; otherwise the stored copies are reloaded. The
     * screen-on, hash-source, upload-limit and stream-window settings are read on every call.
     */
    private void checkPickCondition(Boolean force) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(force, this, 403726927231527L).isSupported) {
            return;
        }
        boolean recalc = force;
        boolean today = DateUtils.isToday(CommonSettingPrefs.getInstance().getPickCheckTime());
        boolean enabled = true;
        if (!today) {
            recalc = true;
        }
        int percent = ConfigManager2.getInstance().getInt(CommonConfigKeys.listenEnableP2pUpload, 0);
        // Only the extremes 0 and 100 force a recalculation here. For example, percent 100 with
        // the stored upload flag false recalculates, while percent 50 relies on the day check or
        // force, so a partial rollout keeps its result for the day.
        if ((percent <= 0 || percent >= 100)
                && CommonSettingPrefs.getInstance().getP2PUploadEnabled() != percent >= 100) {
            recalc = true;
        }
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager",
                    String.format("checkPickCondition force = %b todayChecked = %b percent = %d calc = %b", force,
                    Boolean.valueOf(today), Integer.valueOf(percent), Boolean.valueOf(recalc)));
        }
        if (recalc) {
            // Assignment inside the condition: the helper's answer for the percent becomes
            // p2pUploadEnabled. When upload is enabled, the share library and the NAT proxy are
            // switched on with it; otherwise each is read from its own key.
            if (p2pUploadEnabled = FloatSwitchHelper.isFloatEnabled(percent)) {
                shareLibraryEnabled = natProxyEnabled = Boolean.TRUE;
            } else {
                natProxyEnabled = readBoolConfig(CommonConfigKeys.listenEnableNatProxy, 0);
                shareLibraryEnabled = readBoolConfig(CommonConfigKeys.listenEnableSharedLibrary, 0);
            }
            // Unlimited hash reporting, meaning reporting off Wi-Fi, can only be on while the
            // share library is on.
            if (shareLibraryEnabled) {
                reportHashUnlimited = readBoolConfig(CommonConfigKeys.listenReportHashNetworkStatus, 0);
            } else {
                reportHashUnlimited = Boolean.FALSE;
            }
            // Persisting the result, including the check time, is what lets later calls on the
            // same day skip the recalculation.
            CommonSettingPrefs.getInstance().setShareLibraryEnabled(shareLibraryEnabled);
            CommonSettingPrefs.getInstance().setReportHashUnlimited(reportHashUnlimited);
            CommonSettingPrefs.getInstance().setNatProxyEnabled(natProxyEnabled);
            CommonSettingPrefs.getInstance().setP2PUploadEnabled(p2pUploadEnabled);
            CommonSettingPrefs.getInstance().setPickCheckTime(System.currentTimeMillis());
        } else {
            shareLibraryEnabled = CommonSettingPrefs.getInstance().getShareLibraryEnabled();
            reportHashUnlimited = CommonSettingPrefs.getInstance().getReportHashUnlimited();
            natProxyEnabled = CommonSettingPrefs.getInstance().getNatProxyEnabled();
            p2pUploadEnabled = CommonSettingPrefs.getInstance().getP2PUploadEnabled();
        }
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager",
                    String.format("enableShareLibrary = %b reportHashUnlimited = %b enableNatProxy = %b enableP2PUpload = %b",
                    shareLibraryEnabled, reportHashUnlimited, natProxyEnabled, Boolean.valueOf(p2pUploadEnabled)));
        }
        if (shareLibraryEnabled) {
            // The config value is a fraction, so it is scaled by 100 before the same percent
            // helper decides. For example, 0.25 becomes 25.0.
            hashSourceReportEnabled = FloatSwitchHelper.isFloatEnabled(
                    ConfigManager2.getInstance().getFloat(CommonConfigKeys.p2pHashSourceReport) * 100.0F);
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager", "HashSourceReporterStat: enabled " + hashSourceReportEnabled);
            }
        } else {
            hashSourceReportEnabled = Boolean.FALSE;
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager", "HashSourceReporterStat: disabled by share lib");
            }
        }
        // Screen-on upload needs both P2P upload and a screenOnP2pUpload value of exactly 1. The
        // level is loaded only in that case and reset to 0 when the value differs.
        if (p2pUploadEnabled) {
            if (1 != ConfigManager2.getInstance().getInt(CommonConfigKeys.screenOnP2pUpload, 0)) {
                enabled = false;
            }
            screenOnUploadEnabled = enabled;
            if (enabled) {
                screenOnUploadLevel = ConfigManager2.getInstance().getInt(CommonConfigKeys.infrontScreenOnP2pUpload, 0);
            } else {
                screenOnUploadLevel = 0;
            }
        } else {
            screenOnUploadEnabled = false;
        }
        // The upload limit is refreshed only when the constructor made the field non-null, so
        // other devices keep null and updateUploadState never sets a deadline for them.
        if (this.uploadTimeLimitSeconds != null) {
            this.uploadTimeLimitSeconds = ConfigManager2.getInstance().getInt(CommonConfigKeys.p2pHwUploadTime, 0);
        }
        makeStreamHours = ConfigManager2.getInstance().getInt(CommonConfigKeys.makeStreamUploadHours, 0);
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager", "last make stream time upload hours: " + makeStreamHours);
        }
    }

    /**
     * Starts a DirectoryContainer for a directory that has a DirAttr in shareDirs. The result is
     * false for unknown directories, for factory failures and when a container with the same key
     * has already reported ready. updateEntity and message 4 call this for every stored file's
     * parent path.
     */
    private boolean startDirContainer(String dir) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dir, this, 403847186317859L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DirAttr dirAttr = shareDirs.get(dir);
        DirectoryContainer container;
        boolean started;
        if (dirAttr != null && (container = ContainerFactory.create(dirAttr)) != null
                && !dirContainers.containsKey(container.getKey())) {
            container.setListener(this);
            container.start();
            started = true;
        } else {
            started = false;
        }
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager", " start dirContainer(" + dirAttr + "), result=" + started);
        }
        return started;
    }

    /**
     * Takes all buffered container updates in one locked step and leaves the buffer empty, so
     * updates arriving meanwhile start a fresh batch.
     */
    private ResourceEntity[] drainReadyEntities() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403851481285156L);
            if (result.isSupported) {
                return (ResourceEntity[]) result.result;
            }
        }
        synchronized (pendingEntities) {
            ResourceEntity[] entities = pendingEntities.toArray(new ResourceEntity[0]);
            pendingEntities.clear();
            return entities;
        }
    }

    /**
     * True when the hash text does not appear in the file name. The locate and report paths use it
     * to skip MGG files whose names do not carry their hash.
     */
    private static boolean isPathMismatch(String fileName, String hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileName, hash, null, 403812826578979L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return TextUtils.indexOf(fileName, hash) < 0;
    }

    /**
     * Runs once, on message 22. It reads the screen state, starts the hourly refreshes, builds
     * shareDirs, starts containers for existing directories, registers the file database observer,
     * replays pending seeds and posts message 28 for cleanup. It requires init to have created the
     * scheduler and the share library to be enabled.
     */
    private void initShareDirectories() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403718337296933L).isSupported) {
            return;
        }
        // Uses the platform PowerManager service to set the starting screen state; later changes
        // arrive only through message 23.
        screenOn = ((PowerManager) context.getSystemService("power")).isScreenOn();
        // Both refresh tasks first run immediately, then one hour after each run ends.
        // RefreshTask's own gates decide whether a run reports anything.
        scheduler.scheduleWithFixedDelay(ipv4RefreshTask, 0L, 3600000L, TimeUnit.MILLISECONDS);
        scheduler.scheduleWithFixedDelay(ipv6RefreshTask, 0L, 3600000L, TimeUnit.MILLISECONDS);
        String imageDir = GlobalEnv.IMAGE_DIR;
        ResourceType picture = ResourceType.PICTURE;
        // Every share directory is registered with the same third argument, 2, and with the
        // extension set of its resource type. Image and image-cache directories share the picture
        // extensions.
        shareDirs.put(imageDir, new DirAttr(imageDir, picture.getExtensions(), 2));
        String imageCacheDir = GlobalEnv.IMAGE_CACHE_DIR;
        shareDirs.put(imageCacheDir, new DirAttr(imageCacheDir, picture.getExtensions(), 2));
        String splashDir = GlobalEnv.SPLASH_DIR;
        // Only the splash directory is marked volatile. buildVolatileFileChecker uses that mark so
        // RefreshTask drops splash records whose files have vanished, even when they carry a file
        // id.
        shareDirs.put(splashDir, new DirAttr(splashDir, ResourceType.SPLASH.getExtensions(), 2).setVolatile(true));
        String mvDir = GlobalEnv.MV_DIR;
        ResourceType mv = ResourceType.MV;
        shareDirs.put(mvDir, new DirAttr(mvDir, mv.getExtensions(), 2));
        String mvCacheDir = GlobalEnv.MV_CACHE_DIR;
        shareDirs.put(mvCacheDir, new DirAttr(mvCacheDir, mv.getExtensions(), 2));
        String musicCacheDir = GlobalEnv.MUSIC_CACHE_DIR;
        shareDirs.put(musicCacheDir, new DirAttr(musicCacheDir, ResourceType.MUSIC.getExtensions(), 2));
        String apkDir = GlobalEnv.APK_DIR;
        shareDirs.put(apkDir, new DirAttr(apkDir, ResourceType.APK.getExtensions(), 2));
        String bigGiftDir = GlobalEnv.BIG_GIFT_DIR;
        shareDirs.put(bigGiftDir, new DirAttr(bigGiftDir, ResourceType.BIGGIFT.getExtensions(), 2));
        // Any Throwable while looking up the bundles directory is swallowed, so a missing plugin
        // location only leaves that directory out of shareDirs.
        try {
            String pluginPath = FileUtils.getBundlesDir().getAbsolutePath();
            if (!TextUtils.isEmpty(pluginPath)) {
                this.shareDirs.put(pluginPath, new DirAttr(pluginPath, ResourceType.getPluginExtensions(), 2));
            }
        } catch (Throwable ignored) {}
        String liveAnimDir = StorageUtils.getCacheDir(context, Md5Hasher.md5("liveAnim"), "").getAbsolutePath();
        String separator = File.separator;
        // Directory keys end with the separator so that prefix checks such as resolveShareDirPath
        // and the volatile test match whole directory names.
        if (!liveAnimDir.endsWith(separator)) {
            liveAnimDir = liveAnimDir + separator;
        }
        // setCleanupInDays(7) makes cleanupExpiredFiles delete indexed files here whose
        // modification time is more than seven days old.
        this.shareDirs.put(liveAnimDir,
                new DirAttr(liveAnimDir, ResourceType.KUQUNRES.getExtensions(), 2).setCleanupInDays(7));
        String videoCacheDir = MediaDownload.getVideoCacheDir(context);
        if (!TextUtils.isEmpty(videoCacheDir) && !videoCacheDir.endsWith(separator)) {
            videoCacheDir = videoCacheDir + separator;
        }
        // The video cache is added only when MediaDownload returns a path. Its files expire after
        // two days.
        if (!TextUtils.isEmpty(videoCacheDir)) {
            this.shareDirs.put(videoCacheDir,
                    new DirAttr(videoCacheDir, ResourceType.SHORTVIDEO.getExtensions(), 2).setCleanupInDays(2));
        }
        // Counters are created up front for the image cache and video cache directories, so locate
        // hits there are counted without an addSharedPath call.
        requestDirStats(GlobalEnv.IMAGE_CACHE_DIR);
        if (!TextUtils.isEmpty(videoCacheDir)) {
            requestDirStats(videoCacheDir);
        }
        // Paths are copied to a list first, so the loop works on a fixed snapshot of the
        // directories.
        List<String> dirs = new ArrayList<>();
        for (DirAttr dirAttr : this.shareDirs.values()) {
            dirs.add(dirAttr.dirPath);
        }
        for (int i = 0; i < dirs.size(); i++) {
            String dir = dirs.get(i);
            if (!TextUtils.isEmpty(dir)) {
                File file = new File(dir);
                // Directories that do not exist lose their rows in ShareLibraryDao, so files
                // indexed there earlier are no longer offered.
                if (file.isDirectory() && file.exists()) {
                    startDirContainer(dir);
                } else {
                    ShareLibraryDao.getInstance().deleteByParentPath(dir);
                }
            }
        }
        // The observer turns file-database change URIs into ResourceEntity objects. Its start
        // callback defers the full table scan to message 8.
        registerDatabase(FileContract.entityUri, new DatabaseContainer.ContentChangeHandler() {
            // Builds an entity for one change URI, or returns null. The last two path segments are
            // the change type and the file id: for example, a URI ending in /42/2 gives fileId 42
            // and change type 2. Type 0 yields an operate-type 6 entity, type 2 a type 7, type 1 a
            // bare type 8 deletion, and any other type null.
            @Override
            public ResourceEntity resolveChange(boolean selfChange, Uri uri) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(selfChange, uri, this, 403963150436390L);
                    if (result.isSupported) {
                        return (ResourceEntity) result.result;
                    }
                }
                boolean enabled = shareLibraryEnabled;
                ResourceEntity entity = null;
                // Nothing is produced while the share library is off or when the URI's authority
                // differs from FileContract.entityUri.
                if (enabled && uri != null && FileContract.entityUri.getAuthority().equals(uri.getAuthority())) {
                    List<String> pathSegments = uri.getPathSegments();
                    if (pathSegments != null && pathSegments.size() >= 2) {
                        String action = pathSegments.get(pathSegments.size() - 1);
                        String id = pathSegments.get(pathSegments.size() - 2);
                        int changeType;
                        if (action == null) {
                            changeType = -1;
                        } else {
                            changeType = Integer.parseInt(action);
                        }
                        long fileId;
                        if (id == null) {
                            fileId = -1L;
                        } else {
                            fileId = Long.parseLong(id);
                        }
                        if (fileId != -1L) {
                            if (changeType != 0) {
                                // Deletions need no query: the entity carries only the file id,
                                // and processReadyEntities later looks up the path through
                                // ShareLibraryDao.
                                if (changeType == 1) {
                                    entity = new ResourceEntity();
                                    entity.setOperateType(8);
                                    entity.setFileId(fileId);
                                    return entity;
                                }
                                if (changeType != 2) {
                                    return entity;
                                }
                            }
                            // The mgg_hash column is selected only when KGFileDao reports it
                            // exists. The join keeps files that have no download record or a
                            // downloadstate of 1.
                            boolean hasMggHash = KGFileDao.hasMggHashColumn();
                            String selection = "select file.filehash" + (hasMggHash ? ", file.mgg_hash" : "")
                                    + ", file.filepath, file.filesize, file.classid from file left join file_downloading on file.fileid=file_downloading.fileid where file.fileid="
                                    + fileId
                                    + " and  (file_downloading.downloadstate is null  or file_downloading.downloadstate=1) ";
                            Cursor cursor;
                            try {
                                cursor = context.getContentResolver()
                                        .query(FileContract.remoteEntityUri, null, selection, null, null);
                            } catch (Exception e) {
                                DebugLog.logException(e);
                                cursor = null;
                            }
                            if (cursor != null) {
                                try {
                                    // The label lets the cache-key checks below leave this block
                                    // early with entity still null, so the cursor is still closed
                                    // in finally.
                                    readRow:
                                    if (cursor.moveToNext()) {
                                        String path = cursor.getString(cursor.getColumnIndex("filepath"));
                                        // Files named by recordVisit are skipped, as are empty
                                        // paths.
                                        if (!TextUtils.isEmpty(path) && !isRecentlyVisited(path)) {
                                            long size = cursor.getLong(cursor.getColumnIndex("filesize"));
                                            // Files matched by KgmSuffixMatcher are never indexed
                                            // from database changes; they are only logged.
                                            if (KgmSuffixMatcher.isKgmFile(path)) {
                                                if (DebugLog.isDebug) {
                                                    DebugLog.e("ShareLibraryManager",
                                                            "database filter excluded music : " + path);
                                                }
                                            } else {
                                                // For files under the TSDK cache directory, the
                                                // download record's resource key becomes the hash.
                                                // Path and size are replaced by what
                                                // FileManager.checkLocalRes reports, and a missing
                                                // key or failed check drops the change.
                                                boolean inTsdkCache = path.contains(FileUtil.getTsdkCacheDir());
                                                String hash;
                                                if (inTsdkCache) {
                                                    hash = DownloadInfoDao.queryById(fileId).getResourceKey();
                                                    if (TextUtils.isEmpty(hash)) {
                                                        if (DebugLog.isDebug) {
                                                            DebugLog.e("ShareLibraryManager",
                                                                    "database filter miss cache key tsdk path: " + path);
                                                        }
                                                        break readRow;
                                                    }
                                                    ResInfo info = new ResInfo();
                                                    if (!FileManager.getInstance().checkLocalRes(hash, info)
                                                            || TextUtils.isEmpty(info.getPath())) {
                                                        if (DebugLog.isDebug) {
                                                            DebugLog.e("ShareLibraryManager",
                                                                    "database filter check local cache key " + hash
                                                                    + " fail");
                                                        }
                                                        break readRow;
                                                    }
                                                    path = info.getPath();
                                                    size = info.getFileSize();
                                                    if (DebugLog.isDebug) {
                                                        DebugLog.e("ShareLibraryManager",
                                                                "database filter check local cache key " + hash
                                                                + " path:" + path);
                                                    }
                                                } else {
                                                    hash = null;
                                                }
                                                File file = new File(path);
                                                // A file whose on-disk length is 0, including one
                                                // that no longer exists, produces no entity.
                                                if (file.length() <= 0L) {
                                                    if (DebugLog.isDebug) {
                                                        DebugLog.e("ShareLibraryManager", "database filesize=0 : " + path);
                                                    }
                                                } else {
                                                    entity = new ResourceEntity();
                                                    entity.setOperateType(changeType == 0 ? 6 : 7);
                                                    entity.setFilePath(path);
                                                    entity.setParentPath(resolveShareDirPath(file.getParent()));
                                                    entity.setFileId(fileId);
                                                    entity.setFileClassId(cursor.getInt(cursor.getColumnIndex("classid")));
                                                    entity.setFileSize(size);
                                                    // When no cache key was found and the class id is
                                                    // not 21, a hash is taken from the row: mgg_hash for
                                                    // MGG files when that column exists, filehash for
                                                    // audio or video. Other files get no hash and are
                                                    // hashed later.
                                                    boolean noHash = TextUtils.isEmpty(hash);
                                                    if (noHash && entity.getFileClassId() != 21) {
                                                        if (FileUtil.isMggFile(path)) {
                                                            if (hasMggHash) {
                                                                hash = cursor.getString(cursor.getColumnIndex("mgg_hash"));
                                                                if (DebugLog.isDebug) {
                                                                    DebugLog.e("ShareLibraryManager",
                                                                            "entity mgg hash '" + hash + "', " + path);
                                                                }
                                                            }
                                                        } else if (FileUtil.isAudioFile(path) || FileUtil.isVideoFile(path)) {
                                                            hash = cursor.getString(cursor.getColumnIndex("filehash"));
                                                        }
                                                    }
                                                    // Hashes are lowercased so they match the hashes
                                                    // computed by HashTask and the hashes used in
                                                    // lookups.
                                                    entity.setFileHash(!TextUtils.isEmpty(hash) ? hash.toLowerCase() : null);
                                                    entity.setLastModifiedTime(file.lastModified());
                                                    // A positive class id is mapped through
                                                    // HashTypeMapper; otherwise the type is guessed from
                                                    // the extension.
                                                    if (entity.getFileClassId() > 0) {
                                                        entity.setHashType(HashTypeMapper.mapHashType(entity.getFileClassId()));
                                                    } else {
                                                        entity.setHashType(detectHashType(path));
                                                    }
                                                }
                                            }
                                        } else if (DebugLog.isDebug) {
                                            DebugLog.e("ShareLibraryManager", "id3 file, pass: " + path);
                                        }
                                    }
                                } catch (Exception e) {
                                    DebugLog.logException(e);
                                } finally {
                                    cursor.close();
                                }
                            }
                        }
                    }
                }
                return entity;
            }

            // Returning null tells the container there are no initial entities. The full scan runs
            // later on the worker, through message 8, and only while the screen is off.
            @Override
            public ResourceEntity[] start() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 403967445403687L);
                    if (result.isSupported) {
                        return (ResourceEntity[]) result.result;
                    }
                }
                Message.obtain(workerHandler, 8, null).sendToTarget();
                return null;
            }
        });
        // Seeds are copied out and the list is cleared under the lock. They are replayed outside
        // it, because initialized is already true and queueShareSeed now posts them instead of
        // buffering.
        PendingSeed[] seeds;
        synchronized (pendingSeeds) {
            seeds = pendingSeeds.toArray(new PendingSeed[0]);
            pendingSeeds.clear();
        }
        if (seeds != null && seeds.length > 0) {
            for (PendingSeed seed : seeds) {
                queueShareSeed(seed.path, seed.dir, seed.type);
            }
        }
        String apkSeedDir = GlobalEnv.APK_DIR;
        // A fixed APK in the APK directory is always offered as a seed with hash type 3.
        // createEntity returns null if it does not exist, so nothing is posted then.
        queueShareSeed(apkSeedDir + "Cylevel.apk", apkSeedDir, 3);
        workerHandler.sendEmptyMessage(28);
    }

    /**
     * Turns stored records into HashInfo objects for reporting, one per distinct hash. Records
     * with a file id are enriched from KGFile with display name, duration and bitrate; the rest,
     * and ids with no KGFile row, fall back to buildHashInfoFromRecord. MGG records whose name
     * lacks their hash are skipped entirely.
     */
    private List<HashInfo> buildHashInfos(List<ShareFileInfo> list, boolean ipv6) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(list, ipv6, this, 403920200762916L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        Map<String, HashInfo> hashInfos = new HashMap<>();
        Map<Long, ShareFileInfo> byFileId = new HashMap<>();
        for (ShareFileInfo info : list) {
            if (FileUtil.isMggFile(info.filePath) && isPathMismatch(info.getFileName(), info.hash)) {
                if (DebugLog.isDebug) {
                    DebugLog.d("report skip mgg hash " + info.hash + ", unmatch path " + info.filePath);
                }
                continue;
            }
            long fileId = info.fileId;
            // Records with a file id are set aside so that one batched findByIdsArray call can
            // fetch all of them. A second record with the same id replaces the first.
            if (fileId > 0L) {
                byFileId.put(fileId, info);
                continue;
            }
            mergeHashInfo(hashInfos, buildHashInfoFromRecord(info, ipv6));
        }
        long[] ids = new long[byFileId.size()];
        Iterator<Long> iterator = byFileId.keySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            ids[index] = iterator.next();
            index++;
        }
        KGFile[] files = KGFileDao.findByIdsArray(ids);
        if (files != null && files.length > 0) {
            for (KGFile file : files) {
                long fileId = file.getFileId();
                ShareFileInfo info = byFileId.get(fileId);
                if (info != null) {
                    mergeHashInfo(hashInfos, buildHashInfoFromFile(info, file, ipv6));
                    // Matched ids are removed, so the loop after this one handles only ids
                    // KGFileDao did not return.
                    byFileId.remove(Long.valueOf(fileId));
                }
            }
        }
        for (ShareFileInfo info : byFileId.values()) {
            mergeHashInfo(hashInfos, buildHashInfoFromRecord(info, ipv6));
        }
        return new ArrayList<>(hashInfos.values());
    }

    /**
     * Marks a file as visited by a peer for one IP version. Calls for non-positive ids or repeat
     * visits within 24 hours stop before the database, so updateVisitTime is written at most once
     * a day per file and version.
     */
    private void updateDiffusion(@IntRange(from = 0L) long fileId, boolean ipv6) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(fileId, ipv6, this, 403898725925927L).isSupported) {
            return;
        }
        if (fileId <= 0L) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (!tryRecordDiffusion(fileId, currentTimeMillis, ipv6)) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager",
                    "diffusion update file id " + fileId + " time " + currentTimeMillis + " ipv" + (ipv6 ? "6" : "4"));
        }
        ShareLibraryDao.getInstance().updateVisitTime(fileId, currentTimeMillis, ipv6);
    }

    /**
     * Builds a HashInfo from a KGFile row. The name is the display name plus the resolved
     * extension when both are present, otherwise the stored file name. The share count comes from
     * priority for IPv6 and from state for IPv4, the two ShareFileInfo fields that hold
     * per-version counts here.
     */
    private HashInfo buildHashInfoFromFile(ShareFileInfo info, KGFile file, boolean ipv6) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(info, file, ipv6, this, 403911610828322L);
            if (result.isSupported) {
                return (HashInfo) result.result;
            }
        }
        int hashType = file.getClassId() > 0 ? HashTypeMapper.mapHashType(file.getClassId())
                : detectHashType(file.getFilePath());
        String fileName = info.getFileName();
        String extension = FileUtil.resolveExtName(info.filePath, file.getExtName());
        String name = !TextUtils.isEmpty(file.getDisplayName()) && !TextUtils.isEmpty(extension)
                ? file.getDisplayName() + "." + extension : fileName;
        String parent = new File(info.filePath).getParent();
        int duration = (int) file.getDuration();
        int bitrate = file.getBitrate();
        HashInfo hashInfo = new HashInfo(hashType, info.hash, info.totalSize, name, parent, duration, bitrate);
        hashInfo.setShareCount(ipv6 ? info.priority : info.state);
        return hashInfo;
    }

    /**
     * Fallback HashInfo built only from the record: flag is used as the hash type, and the name
     * and parent come from the stored path.
     */
    private HashInfo buildHashInfoFromRecord(ShareFileInfo info, boolean ipv6) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(info, ipv6, this, 403907315861025L);
            if (result.isSupported) {
                return (HashInfo) result.result;
            }
        }
        File file = new File(info.filePath);
        HashInfo hashInfo = new HashInfo(info.flag, info.hash, info.totalSize, file.getName(), file.getParent());
        hashInfo.setShareCount(ipv6 ? info.priority : info.state);
        return hashInfo;
    }

    /**
     * Maps the text after the last dot to a hash type: 1 music, 4 picture, 2 MV, 3 APK, in that
     * order of checks, else 0. A path without a dot is compared whole. For example, a.JPG returns
     * 0 unless the picture set contains the uppercase extension.
     */
    @HashType
    private int detectHashType(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 403731222199328L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (path != null) {
            String extension = path.substring(path.lastIndexOf(".") + 1);
            if (ResourceType.MUSIC.getExtensions().contains(extension)) {
                return 1;
            }
            if (ResourceType.PICTURE.getExtensions().contains(extension)) {
                return 4;
            }
            if (ResourceType.MV.getExtensions().contains(extension)) {
                return 2;
            }
            if (ResourceType.APK.getExtensions().contains(extension)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Double-checked lazy singleton. Only the first caller's context is kept, and creating the
     * instance starts the worker thread.
     */
    public static ShareLibraryManager getInstance(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 403662502721568L);
            if (result.isSupported) {
                return (ShareLibraryManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (ShareLibraryManager.class) {
                if (instance == null) {
                    instance = new ShareLibraryManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the counters for a directory after normalizing it, or null when the directory was
     * never registered through registerDirStats.
     */
    private ScreenStat getScreenStat(String dir) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dir, this, 403787056774693L);
            if (result.isSupported) {
                return (ScreenStat) result.result;
            }
        }
        if (dirStats != null && !TextUtils.isEmpty(dir)) {
            String key = normalizeDirPath(dir);
            synchronized (ScreenStat.class) {
                if (dirStats.containsKey(key)) {
                    return dirStats.get(key);
                }
            }
        }
        return null;
    }

    /**
     * IPv4 and IPv6 use separate timer message codes, 30 and 34, so removing one version's pending
     * timer leaves the other's alone.
     */
    private int getRefreshMessageWhat(boolean ipv6) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ipv6, this, 403817121546276L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ipv6 ? 34 : 30;
    }

    private IpVersionState getIpState(boolean ipv6) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ipv6, this, 403658207753767L);
            if (result.isSupported) {
                return (IpVersionState) result.result;
            }
        }
        return ipv6 ? ipv6State : ipv4State;
    }

    /**
     * Replaces a file's parent path with the first share directory that prefixes it, so nested
     * files are indexed under their share directory. Paths outside every share directory come back
     * unchanged. If two share directories nest, which one wins depends on HashMap iteration order.
     */
    private String resolveShareDirPath(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 403666797688865L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!StringUtils2.isEmpty(path)) {
            Iterator<DirAttr> iterator = shareDirs.values().iterator();
            DirAttr dirAttr;
            do {
                if (!iterator.hasNext()) {
                    return path;
                }
                dirAttr = iterator.next();
            } while (!path.startsWith(dirAttr.dirPath));
            path = dirAttr.dirPath;
        }
        return path;
    }

    /**
     * Runs on the worker thread as message 12, before message 22 can run. It wires the report
     * handler, creates the scheduler, registers the realtime config keys read by
     * checkPickCondition, and loads the flags.
     */
    private void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403714042329636L).isSupported) {
            return;
        }
        setReportHandler(FileManager.getInstance().getResourceReportHandler());
        scheduler = Executors.newSingleThreadScheduledExecutor();
        RealtimeConfig realtimeConfig = RealtimeConfig.getInstance();
        realtimeConfig.registerKey(CommonConfigKeys.listenEnableP2pUpload);
        realtimeConfig.registerKey(CommonConfigKeys.listenEnableNatProxy);
        realtimeConfig.registerKey(CommonConfigKeys.listenEnableSharedLibrary);
        realtimeConfig.registerKey(CommonConfigKeys.listenReportHashNetworkStatus);
        realtimeConfig.registerKey(CommonConfigKeys.p2pHashSourceReport);
        realtimeConfig.registerKey(CommonConfigKeys.screenOnP2pUpload);
        realtimeConfig.registerKey(CommonConfigKeys.infrontScreenOnP2pUpload);
        realtimeConfig.registerKey(CommonConfigKeys.p2pHwUploadTime);
        realtimeConfig.registerKey(CommonConfigKeys.makeStreamUploadHours);
        checkPickCondition(Boolean.FALSE);
    }

    /**
     * Checks whether recordVisit has registered this exact path; the recorded time is not
     * consulted.
     */
    private boolean isRecentlyVisited(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 403890135991333L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        synchronized (visitedPaths) {
            return visitedPaths.containsKey(path);
        }
    }

    /**
     * Online means the version's onlineUntil lies in the future; either version counts.
     */
    private boolean isAnyOnline() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403821416513573L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ipv4State.isOnline() || ipv6State.isOnline();
    }

    /**
     * Packs the device state for setNetState. Bit 1 is Wi-Fi, 2 charging, 4 screen off, 8
     * uploading, 0x10 NAT proxy on Wi-Fi and 0x20 screen-on upload enabled, always ORed with
     * 0x50000. For example, Wi-Fi plus charging plus screen off, with nothing else set, gives
     * 0x50007.
     */
    private int mapStateToBitmask(boolean uploading, boolean proxyOnWifi) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uploading, proxyOnWifi, this, 403933085664807L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int state;
        if (2 == netType) {
            state = 1;
        } else {
            state = 0;
        }
        if (1 == chargingState) {
            state |= 2;
        }
        if (!screenOn) {
            state |= 4;
        }
        if (uploading) {
            state |= 8;
        }
        if (proxyOnWifi) {
            state |= 0x10;
        }
        return 0x50000 | (screenOnUploadEnabled ? state | 0x20 : state);
    }

    /**
     * Returns a predicate that matches records under any volatile share directory, or null when
     * none is volatile. RefreshTask.removeInvalid treats a null checker as "nothing is volatile".
     */
    private IsVolatileFile buildVolatileFileChecker() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403903020893728L);
            if (result.isSupported) {
                return (IsVolatileFile) result.result;
            }
        }
        final ArrayList<String> volatileDirs = new ArrayList<>();
        for (DirAttr dirAttr : shareDirs.values()) {
            if (dirAttr.isVolatile()) {
                volatileDirs.add(dirAttr.dirPath);
            }
        }
        if (volatileDirs.isEmpty()) {
            return null;
        }
        return new IsVolatileFile() {
            @Override
            public boolean isVolatile(ShareFileInfo info) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(info, this, 404165013902373L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                for (String dir : volatileDirs) {
                    if (info.filePath.startsWith(dir)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Builds an entity from a file on disk with the given operate type, making sure the parent
     * path ends with the separator. A non-positive hashType falls back to extension detection. A
     * missing file gives null, and callers then post nothing.
     */
    private ResourceEntity createEntity(String path, String dir, int hashType, int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(path, dir, hashType, type, this, 403860071219750L);
            if (result.isSupported) {
                return (ResourceEntity) result.result;
            }
        }
        String separator = File.separator;
        if (!dir.endsWith(separator)) {
            dir = dir + separator;
        }
        File file = new File(path);
        if (file.exists()) {
            ResourceEntity entity = new ResourceEntity();
            entity.setOperateType(type);
            entity.setParentPath(dir);
            entity.setFilePath(path);
            entity.setFileSize(FileUtil.getFileLength(file));
            entity.setLastModifiedTime(file.lastModified());
            if (hashType > 0) {
                entity.setHashType(hashType);
            } else {
                entity.setHashType(detectHashType(path));
            }
            return entity;
        }
        return null;
    }

    /**
     * Forwards the observed type to the worker as a normal network change, so uploads react to it.
     * The first call per instance also sends one forced share_net statistic with the type and
     * device info.
     */
    private void onUnexpectedNetType(@IntRange(from = 0L, to = 10L) int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 403954560501796L).isSupported) {
            return;
        }
        notifyNetType(type);
        DebugLog.writeLog("sharable with unexpected net type: " + type);
        if (reportUnexpectedNet) {
            reportUnexpectedNet = false;
            P2PQualityStatTask task = new P2PQualityStatTask(context, -1, CommonSettingPrefs.getInstance().getIpv4PeerId(),
                    "share_net", 0, String.valueOf(type), 0, SystemUtils.getDeviceInfo(), "", "");
            task.markForceSend();
            StatisticsDispatcher.dispatchAsync(task);
        }
    }

    /**
     * Keeps the first HashInfo for each hash and fills in gaps from later ones: a zero hash type,
     * a zero duration and a zero bitrate are taken over. The later file name is adopted when the
     * kept name is an audio file and the new one is a music file.
     */
    private void mergeHashInfo(Map<String, HashInfo> map, HashInfo info) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(map, info, this, 403915905795619L).isSupported) {
            return;
        }
        HashInfo existing = map.get(info.getHash());
        if (existing == null) {
            map.put(info.getHash(), info);
        } else {
            if (existing.getHashType() == 0 && info.getHashType() != 0) {
                existing.setHashType(info.getHashType());
            }
            if (FileUtil.isAudioFile(existing.getFileName()) && FileUtil.isMusicFile(info.getFileName())) {
                existing.setFileName(info.getFileName());
            }
            if (existing.getDurationSeconds() == 0 && info.getDurationSeconds() > 0) {
                existing.setDurationSeconds(info.getDurationSeconds());
            }
            if (existing.getBitrate() == 0 && info.getBitrate() > 0) {
                existing.setBitrate(info.getBitrate());
            }
        }
    }

    // random delay between 10 and 60 seconds
    private int randomDelay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403683977558053L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // For example, nextFloat 0.5 gives (25+10)*1000 = 35000 ms.
        return (int) ((random.nextFloat() * 50.0F + 10.0F) * 1000.0F);
    }

    /**
     * Routes container updates by operate type. Additions and changes go into per-path FileProcess
     * queues; seeds unchanged since indexing are skipped. Deletions known only by file id are
     * resolved through one batched path lookup and then deleted in one batch. Directory deletions
     * clear rows, the container and queued processes. Filtering is then scheduled with message 13
     * if anything remains to filter.
     */
    private void processReadyEntities(ResourceEntity[] entities) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entities, this, 403825711480870L).isSupported) {
            return;
        }
        // While the share library is off, every update is discarded rather than kept for later.
        if (!shareLibraryEnabled) {
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager", "drop readyEntity");
            }
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        boolean timed;
        if (entities != null) {
            ArrayList<Long> ids = new ArrayList<>();
            // Only entities without a path that are deletions (types 4 or 8) with a positive file
            // id need the batched lookup below.
            for (ResourceEntity entity : entities) {
                if (entity != null && TextUtils.isEmpty(entity.getFilePath())) {
                    int type = entity.getOperateType();
                    if (type == 4 || type == 8) {
                        long fileId = entity.getFileId();
                        if (fileId > 0L) {
                            ids.add(Long.valueOf(fileId));
                        }
                    }
                }
            }
            HashMap<Long, String> paths;
            if (!ids.isEmpty()) {
                paths = ShareLibraryDao.getInstance().getPathsByFileIds(ids.toArray(new Long[0]));
                long queryDone = SystemClock.elapsedRealtime();
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager",
                            "readyEntity getFilePathByIds(" + ids.size() + " entities) return "
                            + (paths != null ? paths.size() : 0) + ", used " + (queryDone - elapsedRealtime) + "ms");
                }
                timed = true;
            } else {
                timed = false;
                paths = null;
            }
            ArrayList<String> deletedPaths = new ArrayList<>();
            int skipped = 0;
            for (int i = 0; i < entities.length; i++) {
                ResourceEntity entity = entities[i];
                if (entity != null) {
                    String path = entity.getFilePath();
                    FileProcess process;
                    if (TextUtils.isEmpty(path)) {
                        process = null;
                    } else {
                        process = this.fileProcesses.get(path);
                    }
                    switch (entity.getOperateType()) {
                        case 0:
                        case 1:
                        case 3:
                        case 6:
                        case 7:
                            // Types 0, 1, 3, 6 and 7 are queued on the path's FileProcess, which
                            // is created on first use and filtered later by message 13.
                            if (process == null) {
                                process = new FileProcess(path, filterCallback);
                                this.fileProcesses.put(path, process);
                            }
                            process.addEntity(entity);
                            break;
                        case 2:
                            {
                                // A seed whose file is already indexed takes the stored size and
                                // modification time. If it already has a hash and updateIfChanged
                                // reports no change, it is dropped; otherwise it is processed
                                // again.
                                ShareFileInfo info = ShareLibraryDao.getInstance().getFileByPath(path);
                                if (info != null) {
                                    entity.setFileSize(info.totalSize);
                                    entity.setLastModifiedTime(info.lastModified);
                                    if (!TextUtils.isEmpty(info.hash) && !entity.updateIfChanged()) {
                                        if (DebugLog.isDebug) {
                                            DebugLog.e("ShareLibraryManager", " exists entity=" + entity);
                                        }
                                        break;
                                    }
                                }
                                if (process == null) {
                                    process = new FileProcess(path, filterCallback);
                                    this.fileProcesses.put(path, process);
                                }
                                process.addEntity(entity);
                                break;
                            }
                        case 4:
                        case 8:
                            if (process == null) {
                                if (TextUtils.isEmpty(path)) {
                                    boolean fromIdLookup;
                                    // An id-only deletion whose path was found is final: the
                                    // path's hash tasks are cancelled and the row is deleted in
                                    // the batch below, with no FileProcess involved. An id the
                                    // lookup did not return is counted as skipped.
                                    if (paths != null) {
                                        path = paths.get(entity.getFileId());
                                        fromIdLookup = true;
                                    } else {
                                        fromIdLookup = false;
                                    }
                                    if (TextUtils.isEmpty(path)) {
                                        skipped++;
                                        break;
                                    }
                                    if (fromIdLookup) {
                                        this.fileProcesses.remove(path);
                                        entity.setFilePath(path);
                                        filterCallback.onComputeFinished(entity);
                                        deletedPaths.add(path);
                                        break;
                                    }
                                    // This branch runs only when no id lookup happened, so path is
                                    // still empty here and the entity is queued under that empty
                                    // key.
                                    FileProcess existing = this.fileProcesses.get(path);
                                    if (DebugLog.isDebug) {
                                        DebugLog.e("ShareLibraryManager", " ready filepath=" + path + ", process=" + existing);
                                    }
                                    if (existing == null) {
                                        existing = new FileProcess(path, filterCallback);
                                        this.fileProcesses.put(path, existing);
                                    }
                                    entity.setFilePath(path);
                                    existing.addEntity(entity);
                                    break;
                                }
                                // A deletion with a path but no queued process gets a new one, so
                                // the removal goes through the same filtering as other entities.
                                FileProcess created = new FileProcess(path, filterCallback);
                                this.fileProcesses.put(path, created);
                                created.addEntity(entity);
                                break;
                            }
                            process.addEntity(entity);
                            break;
                        case 5:
                            {
                                // Directory deletion removes all rows under the parent path,
                                // forgets its container, and drops every queued process whose path
                                // starts with that directory. The keys are copied to an array so
                                // removing entries during the loop is allowed.
                                String dir = entity.getParentPath();
                                long deleted = ShareLibraryDao.getInstance().deleteByParentPath(dir);
                                if (DebugLog.isDebug) {
                                    DebugLog.e("ShareLibraryManager",
                                            " DELETE_SELF dir=" + dir + ", result=" + (deleted > 0L));
                                }
                                dirContainers.remove(dir);
                                for (String key : this.fileProcesses.keySet().toArray(new String[0])) {
                                    if (key.startsWith(dir)) {
                                        this.fileProcesses.remove(key);
                                    }
                                }
                                break;
                            }
                        default:
                            break;
                    }
                }
            }
            if (!deletedPaths.isEmpty()) {
                long deleteStart = SystemClock.elapsedRealtime();
                ShareLibraryDao.getInstance().deleteByFilePaths(deletedPaths);
                long deleteEnd = SystemClock.elapsedRealtime();
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager",
                            " readyEntity delete " + deletedPaths.size() + " path, used "
                            + (deleteEnd - deleteStart) + "ms");
                }
            }
            // When every entity was either an id-based deletion already finished or a skip, there
            // is nothing to filter. Otherwise any pending message 13 is replaced by one sent now.
            if (deletedPaths.size() + skipped != entities.length) {
                workerHandler.removeMessages(13);
                Message.obtain(workerHandler, 13, null).sendToTarget();
            }
        } else {
            timed = false;
        }
        if (timed && DebugLog.isDebug) {
            long end = SystemClock.elapsedRealtime();
            DebugLog.e("ShareLibraryManager",
                    "readyEntity(" + entities.length + " entities) used " + (end - elapsedRealtime) + "ms");
        }
    }

    /**
     * Dispatches a devstatus statistic carrying lastNetState as text. updateUploadState calls it
     * only when the bitmask changes.
     */
    private void reportDevStatus() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403937380632608L).isSupported) {
            return;
        }
        StatisticsDispatcher.dispatchAsync(new P2PQualityStatTask(context, -1, CommonSettingPrefs.getInstance().getIpv4PeerId(),
                "devstatus", 1, String.valueOf(lastNetState), 0, "", "", ""));
    }

    /**
     * Posts message 16. The worker ignores it when the type equals the stored netType, so repeated
     * notices cause no state work.
     */
    private void notifyNetType(int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 403799941677088L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager", "battery status : NetType=" + type);
        }
        WorkerHandler handler = workerHandler;
        if (handler != null) {
            Message.obtain(handler, 16, type, 0).sendToTarget();
        }
    }

    /**
     * Replaces any pending message 37. The worker applies screen-on at once and screen-off after a
     * random delay, so short screen-off periods do not start background work.
     */
    public void notifyScreenState(boolean on) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(on, this, 403808531611682L).isSupported) {
            return;
        }
        workerHandler.removeMessages(37);
        Message.obtain(workerHandler, 37, on ? 1 : 0, 0).sendToTarget();
    }

    /**
     * Adds delta to the idle hashing budget, capped at 30000 ms. There is no lower bound, so an
     * overrun reported by the loop can leave the budget negative; startIdleHashCalc then waits
     * until it is positive again.
     */
    void adjustHashCalcTicks(@IntRange(from = -3600000L, to = 3600000L) long delta) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(delta, this, 403941675599905L).isSupported) {
            return;
        }
        hashCalcLeftTicks += delta;
        if (hashCalcLeftTicks > 30000L) {
            hashCalcLeftTicks = 30000L;
        }
    }

    /**
     * Message 31 with action 2 only creates a counter entry for the directory, without making it
     * an upload directory.
     */
    public void requestDirStats(String dir) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dir, this, 403774171872802L).isSupported) {
            return;
        }
        WorkerHandler handler = workerHandler;
        if (handler != null) {
            Message message = Message.obtain(handler, 31, 2, 0);
            message.obj = dir;
            message.sendToTarget();
        }
    }

    /**
     * Action 0 adds the directory to uploadDirs, registers its counters and re-evaluates uploading
     * at once.
     */
    public void requestDirShare(String dir) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dir, this, 403761286970407L).isSupported) {
            return;
        }
        WorkerHandler handler = workerHandler;
        if (handler != null) {
            Message message = Message.obtain(handler, 31, 0, 0);
            message.obj = dir;
            message.sendToTarget();
        }
    }

    /**
     * Exposes the worker's looper so other components can post work onto the same thread.
     */
    public Looper getLooper() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403709747362339L);
            if (result.isSupported) {
                return (Looper) result.result;
            }
        }
        Handler handler = workerHandler;
        if (handler != null) {
            return handler.getLooper();
        }
        return null;
    }

    /**
     * Sends a type 5 entity through message 4, where the directory's MultiLevelDirectoryContainer
     * is asked to delete everything. The path gets a trailing separator because container keys are
     * looked up by that form.
     */
    public void deleteShareDir(String dir) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dir, this, 403864366187047L).isSupported) {
            return;
        }
        if (!shareLibraryEnabled) {
            return;
        }
        String separator = File.separator;
        String normalized = !dir.endsWith(separator) ? dir + separator : dir;
        ResourceEntity entity = new ResourceEntity();
        entity.setOperateType(5);
        entity.setParentPath(normalized);
        Message.obtain(workerHandler, 4, entity).sendToTarget();
    }

    /**
     * Cancels a seed: matching pending seeds are dropped under the lock, then the entity goes
     * through message 4, where a deletion type creates a FileProcess that later removes the file's
     * row.
     */
    public void removeSeed(String path, String dir) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(path, dir, this, 403868661154848L).isSupported) {
            return;
        }
        if (!shareLibraryEnabled) {
            return;
        }
        String separator = File.separator;
        if (!dir.endsWith(separator)) {
            dir = dir + separator;
        }
        synchronized (pendingSeeds) {
            Iterator<PendingSeed> iterator = pendingSeeds.iterator();
            while (iterator.hasNext()) {
                PendingSeed seed = iterator.next();
                if (seed != null) {
                    String seedPath = seed.path;
                    if (seedPath != null && seedPath.equals(path)) {
                        iterator.remove();
                    }
                }
            }
        }
        ResourceEntity entity = new ResourceEntity();
        entity.setOperateType(8);
        entity.setParentPath(dir);
        entity.setFilePath(path);
        Message.obtain(workerHandler, 4, entity).sendToTarget();
        entity.setOperateType(4);
        Message.obtain(workerHandler, 4, entity).sendToTarget();
    }

    /**
     * Stores the current time as the last stream time when more than an hour has passed since the
     * saved one, or when the clock reads earlier than it. For example, saves 30 minutes apart keep
     * the first value, so the window in checkLastMakeStreamTime counts from that first save.
     */
    public void saveLastMakeStreamTime() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403881546056739L).isSupported) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long last = this.lastMakeStreamTime;
        if (3600000L + last < currentTimeMillis || currentTimeMillis < last) {
            this.lastMakeStreamTime = currentTimeMillis;
            CommonSettingPrefs.getInstance().setLastMakeStreamTime(this.lastMakeStreamTime);
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager", "last make stream time save: " + this.lastMakeStreamTime);
            }
        }
    }

    /**
     * Public entry to send and reset the per-directory screen counters.
     */
    public void flushAllStats() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403701157427745L).isSupported) {
            return;
        }
        flushScreenStats();
    }

    /**
     * Lowercases and appends the separator, so /sdcard/Cache and /sdcard/cache/ both become
     * /sdcard/cache/. Empty or null input gives an empty string. uploadDirs and dirStats are keyed
     * by this form.
     */
    public String normalizeDirPath(String dir) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dir, this, 403756992003110L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String normalized;
        if (!TextUtils.isEmpty(dir)) {
            normalized = dir.toLowerCase();
            String separator = File.separator;
            if (!normalized.endsWith(separator)) {
                normalized = normalized + separator;
            }
        } else {
            normalized = "";
        }
        return normalized;
    }

    /**
     * Offers one file as a seed with operate type 2. Before message 22 has run, the request waits
     * in pendingSeeds. Afterwards an entity is built from the file on disk and posted to message
     * 4, which starts the directory's container and adds the file there. Calls are ignored while
     * the share library is off.
     */
    public void queueShareSeed(String path, String dir, int hashType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(path, dir, hashType, this, 403855776252453L).isSupported) {
            return;
        }
        if (!shareLibraryEnabled) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager", "generateShareSeed " + path);
        }
        if (!initialized) {
            synchronized (pendingSeeds) {
                pendingSeeds.add(new PendingSeed(path, dir, hashType));
            }
        } else {
            ResourceEntity entity = createEntity(path, dir, hashType, 2);
            if (entity != null) {
                Message.obtain(workerHandler, 4, entity).sendToTarget();
            }
        }
    }

    public boolean isFullShare() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403782761807396L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return screenOnUploadLevel >= 2;
    }

    public boolean isBasicShare() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403778466840099L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return screenOnUploadLevel >= 1;
    }

    /**
     * Returns the row count reported by ShareLibraryDao.count2.
     */
    public int countShareRecords() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403877251089442L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ShareLibraryDao.getInstance().count2();
    }

    /**
     * Batches container updates. The first update into an empty buffer posts message 6 for 500 ms
     * later, so updates in that window are processed together. A buffer already holding 500
     * entries is handed off through onEntitiesUpdated and cleared before the new one is added.
     */
    @Override
    public void onEntityUpdated(ResourceEntity entity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 403830006448167L).isSupported) {
            return;
        }
        boolean wasEmpty;
        synchronized (pendingEntities) {
            int size = pendingEntities.size();
            wasEmpty = size == 0;
            if (size >= 500) {
                onEntitiesUpdated(pendingEntities.toArray(new ResourceEntity[0]));
                pendingEntities.clear();
            }
            pendingEntities.add(entity);
        }
        if (wasEmpty) {
            workerHandler.sendEmptyMessageDelayed(6, 500L);
        }
    }

    /**
     * Posts message 26 with the online flag in arg1 and the IP version in arg2. The worker
     * refreshes that version's online timer from it.
     */
    @Override
    public void onShareStateChanged(boolean online, boolean ipv6) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(online, ipv6, this, 403744107101219L).isSupported) {
            return;
        }
        Message.obtain(workerHandler, 26, online ? 1 : 0, ipv6 ? 1 : 0).sendToTarget();
    }

    /**
     * Packs the status into bits: 1 uploading without a reached deadline, 2 an active upload
     * session on either version, 4 hashes reported on either version, 8 hashing in progress. For
     * example, a running upload with one session, a completed report and no hashing gives 7.
     */
    public int getShareStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403705452395042L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int status;
        if (uploadStartTime > 0L && uploadDeadline != 1L) {
            status = 1;
        } else {
            status = 0;
        }
        if (ipv4State.uploadingSessions > 0 || ipv6State.uploadingSessions > 0) {
            status += 2;
        }
        if (ipv4State.hasReported || ipv6State.hasReported) {
            status += 4;
        }
        return hashCalculating ? status + 8 : status;
    }

    /**
     * Posts message 35, which clears hasReported for that version so getShareStatus stops showing
     * bit 4 until the next report.
     */
    @Override
    public void onServiceStateChanged(boolean ipv6) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ipv6, this, 403748402068516L).isSupported) {
            return;
        }
        Message.obtain(workerHandler, 35, ipv6 ? 1 : 0, 0).sendToTarget();
    }

    /**
     * Hands a batch to the worker as message 5. rescanFile and the database scan use the same
     * path.
     */
    @Override
    public void onEntitiesUpdated(ResourceEntity[] entities) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entities, this, 403834301415968L).isSupported) {
            return;
        }
        Message.obtain(workerHandler, 5, entities).sendToTarget();
    }

    /**
     * True when the normalized directory was added with requestDirShare and not removed since.
     * getLocateInfo calls this to decide whether a file may be served while the screen is on.
     */
    public boolean isSharedPath(String dir) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dir, this, 403769876905505L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (uploadDirs != null && !TextUtils.isEmpty(dir)) {
            String key = normalizeDirPath(dir);
            synchronized (ScreenStat.class) {
                if (uploadDirs.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Posts message 36. The worker stores the session count for the version, and getShareStatus
     * reads it.
     */
    @Override
    public void onTaskUpdate(boolean ipv6, int sessions) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(ipv6, sessions, this, 403752697035813L).isSupported) {
            return;
        }
        Message.obtain(workerHandler, 36, ipv6 ? 1 : 0, sessions).sendToTarget();
    }

    /**
     * Receives per-hash share counts from the peer side and stores them with the server time. A
     * negative result from updateBatch blocks that version's RefreshTask for 12 hours through
     * retryAfter.
     */
    @Override
    public void onFilesShared(String[] hashes, @IntRange(from = 0L) int[] counts, boolean ipv6) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(hashes, counts, ipv6, this, 403735517166625L).isSupported) {
            return;
        }
        // Seeing the fixed probe hash among the results, compared in lowercase, clears
        // probeHashEnabled, so RefreshTask stops adding the probe entry.
        if (this.probeHashEnabled) {
            for (String hash : hashes) {
                if (hash.toLowerCase().equals("9b4b2b4efd62386a2f6c5ffc04a18bf5")) {
                    this.probeHashEnabled = Boolean.FALSE;
                    break;
                }
            }
        }
        String version = ipv6 ? "6" : "4";
        if (DebugLog.isDebug) {
            DebugLog.e("ShareLibraryManager",
                    " callbackResourceInfo[" + version + "] : hashs=" + Arrays.toString(hashes) + ", counts="
                    + Arrays.toString(counts));
        }
        if (ShareLibraryDao.getInstance().updateBatch(hashes, counts, SystemUtils.getServerTime(), ipv6) < 0) {
            getIpState(ipv6).retryAfter = SystemClock.elapsedRealtime() + 43200000L;
        }
    }

    /**
     * Finds a local file a peer can fetch for the hash. Records with no size are skipped, records
     * whose file is missing are deleted, and MGG records whose name lacks the hash are skipped. A
     * record whose size and modification time still match is served; one that changed is rescanned
     * and the next record is tried. The result is null when nothing matches.
     */
    @Override
    public LocateInfo getLocateInfo(String hash, boolean ipv6) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(hash, ipv6, this, 403739812133922L);
            if (result.isSupported) {
                return (LocateInfo) result.result;
            }
        }
        // At most every 30 seconds the network is rechecked. Anything other than type 2 is passed
        // to onUnexpectedNetType and refused for this request.
        if (shouldCheckNetType()) {
            int type = NetworkUtils.getNetType(context);
            if (type != 2) {
                onUnexpectedNetType(type);
                return null;
            }
        }
        List<ShareFileInfo> list = ShareLibraryDao.getInstance().getFilesByHash(hash);
        if (list != null && !list.isEmpty()) {
            for (ShareFileInfo info : list) {
                if (info.totalSize <= 0L) {
                    continue;
                }
                File file = new File(info.filePath);
                if (!file.exists()) {
                    List<String> missing = new ArrayList<>();
                    missing.add(info.filePath);
                    ShareLibraryDao.getInstance().deleteByFilePaths(missing);
                    continue;
                }
                if (FileUtil.isMggFile(info.filePath) && isPathMismatch(info.getFileName(), hash)) {
                    if (DebugLog.isDebug) {
                        DebugLog.d("locate skip mgg hash " + hash + ", unmatch path " + info.filePath);
                    }
                    continue;
                }
                if (FileUtil.getFileLength(file) == info.totalSize && file.lastModified() == info.lastModified) {
                    ScreenStat stat = getScreenStat(info.url);
                    boolean shared;
                    // Counters are kept only while screen-on upload is enabled. With the screen
                    // on, a file is served only from a directory added by requestDirShare; with
                    // the screen off, any matching file is served.
                    if (screenOnUploadEnabled) {
                        if (stat != null) {
                            if (screenOn) {
                                stat.screenOnCount++;
                            } else {
                                stat.screenOffCount++;
                            }
                        }
                        shared = isSharedPath(info.url);
                    } else {
                        shared = false;
                    }
                    if (screenOn && !shared) {
                        continue;
                    }
                    // Visits to files with a database id are recorded on the worker through
                    // message 33, which limits each file to one update a day per IP version.
                    if (info.fileId > 0L) {
                        if (DebugLog.isDebug) {
                            DebugLog.e("ShareLibraryManager",
                                    "diffusion visit hash " + info.hash + " file id " + info.fileId + " ipv"
                                    + (ipv6 ? "6" : "4"));
                        }
                        Message.obtain(workerHandler, 33, ipv6 ? 1 : 0, 0, Long.valueOf(info.fileId)).sendToTarget();
                    }
                    return new LocateInfo(info.flag, info.filePath, info.totalSize, file.getName());
                }
                // Size or time differences mean the file was rewritten, so it is queued again as
                // an operate-type 7 entity to be rehashed and its row updated.
                rescanFile(info.filePath, info.flag);
            }
        }
        return null;
    }

    /**
     * Called by containers once they are running. Only here are they added to the maps that
     * startDirContainer, registerDatabase and message 4 consult.
     */
    @Override
    public void onContainerReady(IResourceContainer container) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(container, this, 403838596383265L).isSupported) {
            return;
        }
        if (container instanceof DirectoryContainer) {
            dirContainers.put(container.getKey(), (DirectoryContainer) container);
        } else if (container instanceof DatabaseContainer) {
            databaseContainers.put(container.getKey(), (DatabaseContainer) container);
        }
    }

    /**
     * Reads an integer config value and passes it to the same percent helper that
     * checkPickCondition uses for its flags.
     */
    Boolean readBoolConfig(ConfigKey key, int defaultValue) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defaultValue, this, 403722632264230L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FloatSwitchHelper.isFloatEnabled(ConfigManager2.getInstance().getInt(key, defaultValue));
    }

    /**
     * Marks a path with the current elapsed time so later database change notices for it are
     * ignored by resolveChange.
     */
    public void recordVisit(String path) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(path, this, 403885841024036L).isSupported) {
            return;
        }
        synchronized (visitedPaths) {
            visitedPaths.put(path, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Besides posting the new type, it resets lastNetCheckTime, so getLocateInfo trusts this value
     * for the next 30 seconds.
     */
    public void onNetTypeChanged(int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 403679682590756L).isSupported) {
            return;
        }
        notifyNetType(type);
        lastNetCheckTime = SystemClock.elapsedRealtime();
    }

    public void onChargingChanged(boolean charging) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(charging, this, 403675387623459L).isSupported) {
            return;
        }
        notifyCharging(charging);
    }

    public void onProxyChanged(boolean proxy) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(proxy, this, 403671092656162L).isSupported) {
            return;
        }
        notifyProxyState(proxy);
    }

    public void onScreenOff() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403692567492647L).isSupported) {
            return;
        }
        notifyScreenState(false);
    }

    public void onScreenOn() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403688272525350L).isSupported) {
            return;
        }
        notifyScreenState(true);
    }

    /**
     * FileManager's shutdown, after the engine has stopped: uploading ends through the report
     * handler, as when the upload state turns off.
     */
    public void stopSharing() {
        // reportHandler is read once into a local so the check and the call use the same
        // reference. Before init has run, it is null and nothing happens.
        ResourceReportHandler handler = reportHandler;
        if (handler != null) {
            handler.stopUpload();
        }
    }

    /**
     * Posts message 21 with arg1 1, which forces checkPickCondition to recalculate and then
     * re-evaluates the state.
     */
    public void requestPickCheck() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403696862460448L).isSupported) {
            return;
        }
        WorkerHandler handler = workerHandler;
        if (handler != null) {
            Message.obtain(handler, 21, 1, 0).sendToTarget();
        }
    }

    /**
     * Action 1 flushes the counters, removes the directory from uploadDirs and re-evaluates
     * uploading after a random 10 to 60 second delay.
     */
    public void requestDirRemove(String dir) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dir, this, 403765581938208L).isSupported) {
            return;
        }
        WorkerHandler handler = workerHandler;
        if (handler != null) {
            Message message = Message.obtain(handler, 31, 1, 0);
            message.obj = dir;
            message.sendToTarget();
        }
    }

    /**
     * Queues a file again as an operate-type 7 entity so it is rehashed and its row updated. A
     * missing file produces no entity, and exceptions are only logged.
     */
    public void rescanFile(String path, int hashType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(path, hashType, this, 403872956122145L).isSupported) {
            return;
        }
        try {
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager", "rescan " + path);
            }
            ResourceEntity entity = createEntity(path, new File(path).getParent(), hashType, 7);
            if (entity != null) {
                ResourceEntity[] entities = {entity};
                Message.obtain(workerHandler, 5, entities).sendToTarget();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Per-IP-version state read by RefreshTask, getShareStatus and isAnyOnline. Most fields are
     * changed on the worker thread; refreshScheduled is also cleared on the scheduler thread.
     */
    static class IpVersionState {
        /**
         * Set after a successful reportHashes and cleared by message 35.
         */
        boolean hasReported;
        boolean ipv6 = false;
        /**
         * lastRefreshTime is the elapsed time of the last refresh that reached the report stage.
         * lastHashSourceReportTime limits hash-source reports; retryAfter is the elapsed time
         * before which refreshes are skipped after a failed updateBatch.
         */
        long lastRefreshTime = 0L;
        long lastHashSourceReportTime = 0L;
        /**
         * Elapsed-realtime end of the online period, or null when offline. updateRefreshTimer
         * extends it by 60 seconds on each online notice.
         */
        Long onlineUntil = null;
        long retryAfter = 0L;
        /**
         * Set by scheduleRefresh and cleared by the task itself, so at most one extra run is
         * queued per version.
         */
        volatile boolean refreshScheduled = false;
        private int uploadingSessions = 0;

        IpVersionState(boolean ipv6) {
            this.ipv6 = ipv6;
        }

        /**
         * Reads the stored peer id for this version. RefreshTask and reportHashEntry treat 0 as
         * "no peer id yet" and skip reporting.
         */
        public long getPeerId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 404006100110368L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            if (ipv6) {
                return CommonSettingPrefs.getInstance().getIpv6PeerId();
            }
            return CommonSettingPrefs.getInstance().getIpv4PeerId();
        }

        /**
         * Online only while onlineUntil lies ahead of elapsed realtime, so a version drops offline
         * after 60 seconds without a new online notice even before the timer message arrives.
         */
        boolean isOnline() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 404001805142567L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return onlineUntil != null && SystemClock.elapsedRealtime() < onlineUntil;
        }
    }

    /**
     * Runs on the sharelibrarymanager thread and owns almost all mutable state. handleMessage
     * switches on the message code, and the helpers below post further messages to chain
     * multi-step work such as hash loops and report queues.
     */
    private class WorkerHandler extends SafeHandler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        /**
         * A deadline of 0 marks a fresh start from message 18 rather than a continuation, so the
         * start is logged only once per run.
         */
        private void runPriorHashCalc(@IntRange(from = 0L) long deadline) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(deadline, this, 403430574484002L).isSupported) {
                return;
            }
            if (deadline == 0L) {
                DebugLog.writeLog("start prior hash calc");
            }
            runHashCalcLoop(priorHashTasks, 18, deadline);
        }

        /**
         * Writes a hashed or deleted entity to ShareLibraryDao by operate type. Type 1 updates by
         * path; types 2, 3 and 6 insert and start the parent's container; types 4 and 8 delete the
         * row; type 7 saves by file id when one exists, otherwise updates by path. Every
         * successful write except a deletion is queued for reporting.
         */
        private void updateEntity(ResourceEntity entity) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 403447754353190L).isSupported) {
                return;
            }
            int type = entity.getOperateType();
            boolean saved = true;
            boolean result = false;
            switch (type) {
                case 1:
                    // Entities that reach here without a hash, for example when no compute was
                    // needed but no hash was known, are not written.
                    if (TextUtils.isEmpty(entity.getFileHash())) {
                        break;
                    }
                    if (ShareLibraryDao.getInstance().updateFileByPath(entity.getFilePath(), entity.getParentPath(), entity.getFileSize(),
                            entity.getFileHash(), entity.getLastModifiedTime()) <= 0) {
                        saved = false;
                    }
                    if (saved) {
                        queueReport(entity);
                    }
                    result = saved;
                    break;
                case 2:
                case 3:
                case 6:
                    {
                        if (TextUtils.isEmpty(entity.getFileHash())) {
                            break;
                        }
                        if (ShareLibraryDao.getInstance()
                                .insertFile(entity.getFilePath(), entity.getParentPath(), entity.getFileSize(),
                                entity.getFileId(), entity.getFileHash(), entity.getLastModifiedTime(),
                                entity.getHashType()) <= 0L) {
                            saved = false;
                        }
                        // Starting the parent's container after an insert means files arriving
                        // from the database or seeds also get their directory watched, when it is
                        // a share directory.
                        startDirContainer(entity.getParentPath());
                        if (saved) {
                            queueReport(entity);
                        }
                        result = saved;
                        break;
                    }
                case 4:
                case 8:
                    {
                        List<String> paths = new ArrayList<>();
                        paths.add(entity.getFilePath());
                        if (ShareLibraryDao.getInstance().deleteByFilePaths(paths) > 0L) {
                            result = saved;
                            break;
                        }
                        saved = false;
                        result = saved;
                        break;
                    }
                case 7:
                    {
                        if (TextUtils.isEmpty(entity.getFileHash())) {
                            break;
                        }
                        // Database files keep their id in the row, so later deletions by id and
                        // KGFile enrichment can find them; files found only on disk are matched by
                        // path.
                        long rows = entity.getFileId() > 0L
                                ? ShareLibraryDao.getInstance()
                                .saveFile(entity.getFileId(), entity.getFilePath(), entity.getParentPath(),
                                entity.getFileSize(), entity.getFileHash(), entity.getLastModifiedTime(), entity.getHashType())
                                : ShareLibraryDao.getInstance().updateFileByPath(entity.getFilePath(), entity.getParentPath(),
                                entity.getFileSize(), entity.getFileHash(), entity.getLastModifiedTime());
                        startDirContainer(entity.getParentPath());
                        if (rows > 0L) {
                            queueReport(entity);
                        }
                        break;
                    }
                default:
                    break;
            }
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager", " UPDATE_DATA result=" + result + ", entity=" + entity);
            }
        }

        /**
         * Does one step of a hash loop for one task map: reads one block of the first task, then
         * either finishes it or reposts the loop with a delay. An early continuation is pushed
         * back to its scheduled time. Idle runs, message 11, also enforce the time budget; prior
         * runs, message 18, go until the map is empty.
         */
        private void runHashCalcLoop(HashMap<String, HashTask> tasks, @IntRange(from = 1L) int what,
                @IntRange(from = 0L) long scheduledAt) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(tasks, what, scheduledAt, this, 403434869451299L).isSupported) {
                return;
            }
            long start = SystemClock.elapsedRealtime();
            // A continuation that arrives before its scheduled time sleeps 20 ms and reposts
            // itself for the remaining time, at least 20 ms. The message keeps the same scheduled
            // time, so the gap between blocks is not shortened.
            if (scheduledAt > 0L && start < scheduledAt) {
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException ignored) {}
                long delay = Math.max(20L, scheduledAt - start);
                Message message = obtainDelayedMessage(what, scheduledAt);
                workerHandler.sendMessageDelayed(message, delay);
                return;
            }
            synchronized (computeLock) {
                if (!tasks.isEmpty()) {
                    Iterator<HashTask> iterator = tasks.values().iterator();
                    if (iterator.hasNext()) {
                        hashCalculating = true;
                        HashTask task = iterator.next();
                        ResourceEntity entity = task.getEntity();
                        if (DebugLog.isDebug) {
                            DebugLog.e("ShareLibraryManager", "calc hash for " + entity.getFilePath());
                        }
                        boolean done = task.readNext();
                        // The file's size and modification time are compared at most once a second
                        // and again at completion. A change restarts the digest from the
                        // beginning, so a hash is never stored for a file that changed while it
                        // was read.
                        if ((task.isCheckDue() || done) && entity.updateIfChanged()) {
                            task.restart();
                            if (DebugLog.isDebug) {
                                DebugLog.i("ShareLibraryManager",
                                        "calc but file size changed to " + entity.getFileSize() + " and modify time "
                                        + entity.getLastModifiedTime() + " for " + entity.getFilePath());
                            }
                            done = false;
                        }
                        if (done) {
                            // A finished task leaves the map and the entity goes to message 9 for
                            // storage. filterCallback.onComputeFinished is not involved on this
                            // path.
                            iterator.remove();
                            entity.setFileHash(task.getDigest());
                            task.release();
                            if (DebugLog.isDebug) {
                                DebugLog.e("ShareLibraryManager",
                                        "calc hash " + entity.getFileHash() + " done for " + entity.getFilePath());
                            }
                            Message.obtain(workerHandler, 9, entity).sendToTarget();
                            long left;
                            // After each idle hash the budget is checked. With no deadline, left
                            // becomes 1 and the session stops. A deadline still ahead keeps going;
                            // one already passed, say by 500 ms, stops the session and charges the
                            // 500 ms overrun to hashCalcLeftTicks.
                            if (what == 11) {
                                hashCalcCount = hashCalcCount + 1;
                                if (hashCalcDeadline == 0L) {
                                    left = 1L;
                                } else {
                                    left = hashCalcDeadline - SystemClock.elapsedRealtime();
                                    if (left >= 0L) {
                                        left = 0L;
                                    }
                                }
                            } else {
                                left = 0L;
                            }
                            if (left != 0L) {
                                if (left < 0L) {
                                    adjustHashCalcTicks(left);
                                    hashCalcDeadline = 0L;
                                }
                                if (DebugLog.isDebug) {
                                    DebugLog.e("ShareLibraryManager", "stop hash calc by time up " + left);
                                }
                                DebugLog.writeLog("stop idle hash calc by too long, count "
                                        + hashCalcCount + ", left tick " + left);
                                hashCalcCount = 0;
                                hashCalculating = false;
                                return;
                            }
                        }
                        // When the last task finished, an idle session returns its unused time to
                        // the budget. For example, a deadline 4,000 ms away adds 4,000 ms back,
                        // capped at 30000.
                        if (done && !iterator.hasNext()) {
                            if (what == 11) {
                                if (hashCalcDeadline > 0L) {
                                    adjustHashCalcTicks(hashCalcDeadline - SystemClock.elapsedRealtime());
                                    hashCalcDeadline = 0L;
                                }
                                if (DebugLog.isDebug) {
                                    DebugLog.e("ShareLibraryManager", "done hash calc, left " + hashCalcLeftTicks + "ms");
                                }
                                DebugLog.writeLog("done idle hash calc, count " + hashCalcCount);
                                hashCalcCount = 0;
                                hashCalculating = false;
                            } else {
                                DebugLog.writeLog("done prior hash calc");
                                hashCalculating = false;
                            }
                        } else {
                            // Otherwise the loop reposts itself. A step over 200 ms asks the task
                            // to slow down. For example, a 150 ms step waits 320 ms, and a 250 ms
                            // step halves the buffer and waits 520 ms.
                            long now = SystemClock.elapsedRealtime();
                            long used = now - start;
                            if (used > 200L) {
                                task.slowDown();
                            }
                            // leave the thread idle for about twice the time spent on this block
                            long delay = used * 2L + 20L;
                            Message message = obtainDelayedMessage(what, now + delay);
                            workerHandler.sendMessageDelayed(message, delay);
                        }
                    }
                } else {
                    hashCalculating = false;
                    if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager", "no file need hash calc");
                    }
                    if (what == 11) {
                        DebugLog.writeLog("stop idle hash calc by nothing, count " + hashCalcCount);
                        hashCalcCount = 0;
                    } else {
                        DebugLog.writeLog("stop prior hash calc by nothing");
                    }
                }
            }
        }

        /**
         * Begins an idle hashing session only when the screen is off, the device is charging,
         * tasks are waiting, no session is running and budget remains. The whole remaining budget
         * becomes the session's deadline and the budget drops to 0 until the session returns any
         * leftover.
         */
        private void startIdleHashCalc() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403464934222882L).isSupported) {
                return;
            }
            boolean ready = !screenOn && chargingState == 1;
            boolean empty;
            synchronized (computeLock) {
                empty = idleHashTasks.isEmpty();
            }
            if (ready && !empty && hashCalcDeadline == 0L && hashCalcLeftTicks > 0L) {
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager", "start hash calc, in " + hashCalcLeftTicks + "ms");
                }
                hashCalcDeadline = SystemClock.elapsedRealtime() + hashCalcLeftTicks;
                hashCalcLeftTicks = 0L;
                hashCalcCount = 0;
                sendEmptyMessage(11);
            }
        }

        /**
         * Only on Wi-Fi, with the screen off and at least one version online, it restarts the
         * single-hash report queue. When a version is given, it also asks for an early batch
         * refresh for that version.
         */
        private void triggerWifiReport(Boolean ipv6) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ipv6, this, 403473524157476L).isSupported) {
                return;
            }
            if (netType == 2 && !screenOn && isAnyOnline()) {
                workerHandler.removeMessages(10);
                Message.obtain(workerHandler, 10, null).sendToTarget();
                if (ipv6 != null) {
                    scheduleRefresh(ipv6);
                }
            }
        }

        /**
         * Reacts to any change of network, charging, proxy, screen or flags. Before initialization
         * it only pushes a bitmask with uploading and proxy off. Afterwards a screen-off state
         * starts the one-time database scan, screen off while charging starts filtering and idle
         * hashing, and then reporting and the upload decision are re-evaluated.
         */
        private void handleStateChange() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403469229190179L).isSupported) {
                return;
            }
            if (!initialized) {
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager", "state changed without init");
                }
                if (reportHandler != null) {
                    reportHandler.setNetState(mapStateToBitmask(false, false));
                }
                return;
            }
            if (screenOnUploadEnabled && netType == 2) {
                prepareScreenOnUpload();
            }
            if (!databaseScanned && !screenOn) {
                Message.obtain(workerHandler, 8, null).sendToTarget();
            }
            if (chargingState == 1 && !screenOn) {
                // Any pending filter message is replaced by one sent now, so queued FileProcesses
                // are handled as soon as the device becomes idle and charging.
                workerHandler.removeMessages(13);
                Message.obtain(workerHandler, 13, null).sendToTarget();
                boolean empty;
                synchronized (computeLock) {
                    empty = idleHashTasks.isEmpty();
                }
                if (!empty) {
                    scheduleIdleHashCheck();
                }
            }
            triggerWifiReport(null);
            updateUploadState();
        }

        /**
         * Decides whether uploading should run. That needs P2P upload enabled, the stream window
         * open, Wi-Fi, no proxy, and either the screen off or screen-on upload with a non-empty
         * uploadDirs. It starts or stops the session, sets a time limit with the screen off, and
         * pushes the NAT proxy flag and the state bitmask.
         */
        private void updateUploadState() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403477819124773L).isSupported) {
                return;
            }
            if (reportHandler != null) {
                boolean inTime = checkLastMakeStreamTime();
                boolean onWifi = netType == 2;
                boolean proxyOnWifi = false;
                boolean screenAllowed = !(screenOn
                        && (!screenOnUploadEnabled
                        || !restrictScreenOnToDirs
                        || uploadDirs == null
                        || uploadDirs.isEmpty()));
                boolean uploading;
                if (p2pUploadEnabled && inTime && onWifi && !hasProxy && screenAllowed) {
                    uploading = true;
                } else {
                    uploading = false;
                }
                // startUpload is called once per session, when uploadStartTime is 0. Later calls
                // while uploading only add a deadline.
                if (uploading) {
                    if (uploadStartTime == 0L) {
                        reportHandler.startUpload();
                        uploadStartTime = SystemClock.elapsedRealtime();
                    }
                    // The limit is armed once per session, with the screen off and a positive
                    // uploadTimeLimitSeconds. The check runs one second after the deadline: for
                    // example, 600 seconds gives a deadline 600,000 ms after the start and message
                    // 29 after 601,000 ms.
                    if (uploadDeadline == 0L
                            && !screenOn
                            && uploadTimeLimitSeconds != null
                            && uploadTimeLimitSeconds.intValue() > 0) {
                        long limit = uploadTimeLimitSeconds.intValue() * 1000L;
                        uploadDeadline = uploadStartTime + limit;
                        workerHandler.removeMessages(29);
                        workerHandler.sendEmptyMessageDelayed(29, limit + 1000L);
                    }
                } else {
                    // Stopping resets the session and deadline. A timeout flag raised by
                    // checkUploadDeadline is cleared here, so the next qualifying state begins a
                    // new session. While the deadline is 1, uploading stays stopped until this
                    // branch runs.
                    reportHandler.stopUpload();
                    uploadStartTime = 0L;
                    if (uploadDeadline == 1L) {
                        reportHandler.setUploadTimeout(Boolean.FALSE);
                    }
                    uploadDeadline = 0L;
                    flushScreenStats();
                }
                if (natProxyEnabled && onWifi) {
                    proxyOnWifi = true;
                }
                int state = mapStateToBitmask(uploading, proxyOnWifi);
                reportHandler.setNatProxyEnabled(proxyOnWifi);
                reportHandler.setNetState(state);
                if (lastNetState != state) {
                    lastNetState = state;
                    reportDevStatus();
                }
            }
        }

        /**
         * Ends a session whose time limit has passed. uploadDeadline becomes 1 so getShareStatus
         * drops bit 1 and updateUploadState neither restarts the session nor re-arms a deadline.
         * The report handler is told the upload timed out.
         */
        private void checkUploadDeadline() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403383329842727L).isSupported) {
                return;
            }
            if (uploadDeadline == 0L) {
                return;
            }
            if (SystemClock.elapsedRealtime() < uploadDeadline) {
                return;
            }
            uploadDeadline = 1L;
            reportHandler.stopUpload();
            reportHandler.setUploadTimeout(Boolean.TRUE);
            flushScreenStats();
        }

        /**
         * For share directories with a cleanup period, currently the live animation and short
         * video caches, rows are fetched using a cutoff that many days ago. Files not modified
         * since the cutoff are deleted from disk with reason 92 and their rows removed. Rows whose
         * files are already gone are removed as well.
         */
        private void cleanupExpiredFiles() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403374739908133L).isSupported) {
                return;
            }
            for (DirAttr dirAttr : shareDirs.values()) {
                if (dirAttr.getCleanupInDays() <= 0) {
                    continue;
                }
                long cutoff = cutoffTime(dirAttr.getCleanupInDays());
                List<ShareFileInfo> list = ShareLibraryDao.getInstance().getFilesByParentPath(dirAttr.dirPath, cutoff);
                if (list != null && list.size() > 0) {
                    List<String> paths = new ArrayList<>();
                    for (ShareFileInfo info : list) {
                        PathFile file = new PathFile(info.filePath);
                        if (file.lastModified() > cutoff) {
                            continue;
                        }
                        if (file.exists()) {
                            file.deleteWithReason(92);
                        }
                        paths.add(info.filePath);
                    }
                    if (paths.size() > 0) {
                        ShareLibraryDao.getInstance().deleteByFilePaths(paths);
                    }
                }
            }
        }

        /**
         * Removes rows for the song directory whose files are no longer in it, matching by file
         * name against one directory listing. An empty or unreadable listing removes nothing, and
         * an OutOfMemoryError during the comparison abandons the pass.
         */
        private void cleanUpSongDir() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403379034875430L).isSupported) {
                return;
            }
            String songDir = KGDirectoryManager.getSongDir();
            if (TextUtils.isEmpty(songDir)) {
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager", "cleanup has no song dir");
                }
                return;
            }
            String separator = File.separator;
            if (!songDir.endsWith(separator)) {
                songDir = songDir + separator;
            }
            long currentTimeMillis = System.currentTimeMillis();
            List<ShareFileInfo> list = ShareLibraryDao.getInstance().getFilesByParentPath(songDir, currentTimeMillis);
            if (list != null && !list.isEmpty()) {
                try {
                    File[] files = new File(songDir).listFiles();
                    if (files != null && files.length != 0) {
                        if (DebugLog.isDebug) {
                            DebugLog.e("ShareLibraryManager",
                                    "cleanup find song " + list.size() + ", dir files count " + files.length);
                        }
                        // Records are keyed by file name and every name present on disk is
                        // removed, so what remains is exactly the records without a file. Records
                        // sharing a name keep only the last one.
                        HashMap<String, ShareFileInfo> missing = new HashMap<>();
                        for (ShareFileInfo info : list) {
                            missing.put(info.getFileName(), info);
                        }
                        for (File file : files) {
                            missing.remove(file.getName());
                        }
                        if (missing.isEmpty()) {
                            if (DebugLog.isDebug) {
                                DebugLog.e("ShareLibraryManager", "cleanup find song " + list.size() + ", all exists");
                            }
                            return;
                        }
                        if (DebugLog.isDebug) {
                            DebugLog.e("ShareLibraryManager", "cleanup find song " + list.size() + ", miss " + missing.size());
                        }
                        List<String> paths = new ArrayList<>();
                        for (ShareFileInfo info : missing.values()) {
                            if (DebugLog.isDebug) {
                                DebugLog.e("ShareLibraryManager", "cleanup miss song " + info.filePath);
                            }
                            paths.add(info.filePath);
                        }
                        ShareLibraryDao.getInstance().deleteByFilePaths(paths);
                    } else if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager", "cleanup find song " + list.size() + ", dir files null");
                    }
                } catch (OutOfMemoryError ignored) {}
                return;
            }
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager", "cleanup find song 0, " + songDir);
            }
        }

        /**
         * For example, days=2 gives now minus 172,800,000 ms.
         */
        private long cutoffTime(int days) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(days, this, 403370444940836L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return System.currentTimeMillis() - days * 86400000;
        }

        /**
         * Reads one file-id range of the database. It builds operate-type 6 entities for files not
         * yet indexed, skipping KgmSuffixMatcher matches, zero-length files and ids already in
         * existing. Only audio and video outside class 21 take the stored hash. Modification time
         * is set to 0. Query errors are logged and whatever was collected is returned.
         */
        private ArrayList<ResourceEntity> queryFileRange(HashMap<Long, ShareFileInfo> existing,
                long startId, long endId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(existing, startId, endId, this, 403413394614310L);
                if (result.isSupported) {
                    return (ArrayList) result.result;
                }
            }
            ArrayList<ResourceEntity> list = new ArrayList<>();
            String selection = "select file.filehash, file.filepath, file.filesize, file.fileid, file.classid from file left join file_downloading on file.fileid=file_downloading.fileid where (file_downloading.downloadstate is null or file_downloading.downloadstate=1) and file.fileid >= "
                    + startId + " and file.fileid <= " + endId;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(FileContract.remoteEntityUri, null, selection, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long fileId = cursor.getLong(cursor.getColumnIndex("fileid"));
                        String path = cursor.getString(cursor.getColumnIndex("filepath"));
                        if (path != null && !path.isEmpty()) {
                            if (KgmSuffixMatcher.isKgmFile(path)) {
                                if (DebugLog.isDebug) {
                                    DebugLog.e("ShareLibraryManager", "database filter excluded music : " + path);
                                }
                                continue;
                            }
                            File file = new File(path);
                            if (file.length() <= 0L) {
                                if (DebugLog.isDebug) {
                                    DebugLog.e("ShareLibraryManager", "database filesize=0 : " + path);
                                }
                                continue;
                            }
                            if (existing != null && existing.containsKey(fileId)) {
                                if (DebugLog.isDebug) {
                                    DebugLog.e("ShareLibraryManager",
                                            String.format("database filePath is ready exists! fileid[%d] filepath[%s]",
                                            Long.valueOf(fileId), path));
                                }
                                continue;
                            }
                            ResourceEntity entity = new ResourceEntity();
                            entity.setOperateType(6);
                            entity.setFileId(fileId);
                            entity.setFileClassId(cursor.getInt(cursor.getColumnIndex("classid")));
                            entity.setFilePath(path);
                            entity.setParentPath(resolveShareDirPath(file.getParent()));
                            entity.setLastModifiedTime(0L);
                            entity.setFileSize(cursor.getLong(cursor.getColumnIndex("filesize")));
                            String hash;
                            if (entity.getFileClassId() == 21 || !FileUtil.isAudioFile(path) && !FileUtil.isVideoFile(path)) {
                                hash = null;
                            } else {
                                hash = cursor.getString(cursor.getColumnIndex("filehash"));
                            }
                            entity.setFileHash(TextUtils.isEmpty(hash) ? null : hash.toLowerCase());
                            if (entity.getFileClassId() > 0) {
                                entity.setHashType(HashTypeMapper.mapHashType(entity.getFileClassId()));
                            } else {
                                entity.setHashType(detectHashType(path));
                            }
                            list.add(entity);
                            continue;
                        }
                        if (DebugLog.isDebug) {
                            DebugLog.e("ShareLibraryManager",
                                    String.format("database filePath is empty! fileid[%d] filepath[%s]",
                                    Long.valueOf(fileId), path));
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }

        /**
         * Adds a directory to uploadDirs once and creates its counters, both under the
         * ScreenStat.class lock. uploadDirs itself is created lazily with double-checked locking.
         */
        private void addSharedPath(String dir) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dir, this, 403387624810528L).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(dir)) {
                if (uploadDirs == null) {
                    synchronized (ScreenStat.class) {
                        if (uploadDirs == null) {
                            uploadDirs = new ArrayList<>();
                        }
                    }
                }
                String key = normalizeDirPath(dir);
                synchronized (ScreenStat.class) {
                    if (!uploadDirs.contains(key)) {
                        uploadDirs.add(key);
                    }
                    registerDirStats(dir);
                }
            }
        }

        /**
         * Counters are flushed before removal, so hits counted while the directory was shared are
         * still reported.
         */
        private void removeSharedPath(String dir) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dir, this, 403391919777825L).isSupported) {
                return;
            }
            if (uploadDirs != null && !TextUtils.isEmpty(dir)) {
                String key = normalizeDirPath(dir);
                flushScreenStats();
                synchronized (ScreenStat.class) {
                    uploadDirs.remove(key);
                }
            }
        }

        /**
         * Continuation messages carry their scheduled time in obj, marked by arg1 999. Messages
         * from sendEmptyMessage give 0, which the hash loops treat as a fresh start.
         */
        private long getDeadline(Message message) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(message, this, 403439164418596L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            long deadline = 0L;
            if (message != null && message.arg1 == 999) {
                Object obj = message.obj;
                if (obj != null && obj instanceof Long) {
                    deadline = (Long) obj;
                }
            }
            return deadline;
        }

        private Message obtainDelayedMessage(@IntRange(from = 1L) int what, @IntRange(from = 0L) long deadline) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(what, deadline, this, 403443459385893L);
                if (result.isSupported) {
                    return (Message) result.result;
                }
            }
            Message message = new Message();
            message.what = what;
            // 999 marks that obj carries the scheduled time
            message.arg1 = 999;
            message.obj = deadline;
            return message;
        }

        /**
         * Refreshes one version's online timer and reports whether online-ness changed. An online
         * notice sets onlineUntil 60 seconds ahead and posts that version's timer message. Because
         * the timer message arrives with arg1 0, it marks the version offline unless another
         * online notice replaced it first. For example, notices every 30 seconds keep the version
         * online.
         */
        private boolean updateRefreshTimer(boolean online, boolean ipv6) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(online, ipv6, this, 403482114092070L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            IpVersionState state = getIpState(ipv6);
            Long onlineUntil = state.onlineUntil;
            boolean changed = false;
            if (onlineUntil != null != online) {
                changed = true;
            }
            if (online) {
                state.onlineUntil = SystemClock.elapsedRealtime() + 60000L;
                Message message = new Message();
                message.what = getRefreshMessageWhat(ipv6);
                message.arg2 = ipv6 ? 1 : 0;
                // Posted 300 ms after onlineUntil, so isOnline already reads false when the
                // offline message is handled.
                sendMessageDelayed(message, 60300L);
            } else {
                state.onlineUntil = null;
            }
            return changed;
        }

        /**
         * Adds the entity and restarts the report chain right away; reportHashEntry then reports
         * one entity per message until the queue is empty.
         */
        private void queueReport(ResourceEntity entity) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 403409099647013L).isSupported) {
                return;
            }
            reportQueue.add(entity);
            workerHandler.removeMessages(10);
            Message.obtain(workerHandler, 10, 0, 0).sendToTarget();
        }

        /**
         * Message 25 is sent only after initialization; before that, queued idle tasks wait for
         * handleStateChange to call this again.
         */
        private void scheduleIdleHashCheck() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403460639255585L).isSupported) {
                return;
            }
            if (initialized) {
                workerHandler.sendEmptyMessage(25);
            }
        }

        private void prepareScreenOnUpload() {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy0Arg(this, 403456344288288L).isSupported;
            }
        }

        /**
         * Walks the whole file table once, with the screen off and the share library on, in ranges
         * of file ids. Each non-empty range is posted to message 5 as its own batch. Files already
         * indexed with a file id are left out. A null result from getAllFiles still counts as the
         * scan done.
         */
        private void scanDatabaseFiles() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403417689581607L).isSupported) {
                return;
            }
            if (databaseScanned) {
                return;
            }
            if (shareLibraryEnabled && !screenOn) {
                databaseScanned = true;
                HashMap<Long, ShareFileInfo> existing = new HashMap<>();
                List<ShareFileInfo> list = ShareLibraryDao.getInstance().getAllFiles();
                if (list == null) {
                    return;
                }
                for (ShareFileInfo info : list) {
                    if (info != null) {
                        long fileId = info.fileId;
                        if (fileId > 0L) {
                            existing.put(fileId, info);
                        }
                    }
                }
                long maxFileId = KGFileDao.queryMaxFileId();
                int total = 0;
                // Ranges are 1001 ids wide and inclusive: with maxFileId 2500, the queries cover 0
                // to 1000, 1001 to 2001 and 2002 to 3002.
                for (long startId = 0L; startId <= maxFileId; startId += 1001L) {
                    ArrayList<ResourceEntity> entities = queryFileRange(existing, startId, startId + 1000L);
                    if (entities != null && entities.size() > 0) {
                        ResourceEntity[] batch = entities.toArray(new ResourceEntity[0]);
                        Message.obtain(workerHandler, 5, batch).sendToTarget();
                        total += entities.size();
                    }
                }
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager", "database start result=" + total);
                }
                return;
            }
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager",
                        String.format("not scan database file table when shareDisabled(%b) or screenOn(%b)",
                        Boolean.valueOf(!shareLibraryEnabled.booleanValue()),
                        Boolean.valueOf(screenOn)));
            }
        }

        /**
         * Processes queued FileProcesses. With the screen on, only processes holding an APK are
         * handled. A pass stops after 20 processes that still have work left, and while any remain
         * it reschedules itself one second later, spreading filtering over time.
         */
        private void filterShareEntries() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403421984549408L).isSupported) {
                return;
            }
            boolean enabled = shareLibraryEnabled;
            int processed = 0;
            if (!enabled) {
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager", String.format("not filter file when shareDisabled"));
                }
                return;
            }
            boolean screen = screenOn;
            for (FileProcess process : fileProcesses.values()) {
                if (process.isEmpty() || screen && !process.hasApk()) {
                    continue;
                }
                process.process();
                if (!process.isEmpty() && ++processed >= 20) {
                    break;
                }
            }
            if (processed > 0) {
                ShareLibraryManager manager = ShareLibraryManager.this;
                if (manager != null) {
                    manager.workerHandler.sendEmptyMessageDelayed(13, 1000L);
                }
            }
        }

        /**
         * Idle hashing continues only while the share library is on, the screen is off and the
         * device is charging. When these stop holding during a session, the session is ended and
         * hashCalculating is cleared; the task maps are kept for later.
         */
        private void refreshIdleHashCalc(@IntRange(from = 0L) long deadline) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(deadline, this, 403426279516705L).isSupported) {
                return;
            }
            boolean enabled = shareLibraryEnabled;
            if (enabled && !screenOn && chargingState == 1) {
                if (deadline == 0L) {
                    DebugLog.writeLog("start idle hash calc");
                }
                runHashCalcLoop(idleHashTasks, 11, deadline);
                return;
            }
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager",
                        String.format("no refresh when shareDisabled(%b) or screenOn(%b) or not charging(%b)",
                        Boolean.valueOf(!shareLibraryEnabled.booleanValue()),
                        Boolean.valueOf(screenOn),
                        Boolean.valueOf(chargingState == 1)));
            }
            if (deadline != 0L) {
                DebugLog.writeLog("stop idle hash calc by env, count " + hashCalcCount);
                hashCalcCount = 0;
                hashCalculating = false;
            }
        }

        /**
         * Reports one queued entity per message while the screen is off, on Wi-Fi unless unlimited
         * reporting is on, then reposts itself 20 ms later. The entity leaves the queue even when
         * neither version has a peer id yet, in which case it is not reported.
         */
        private void reportHashEntry() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403452049320487L).isSupported) {
                return;
            }
            if (shareLibraryEnabled && !screenOn) {
                if (!reportHashUnlimited && netType != 2) {
                    if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager", "no refresh when not wifi network");
                    }
                    return;
                }
                if (reportHashUnlimited && DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager",
                            "report hash in " + netType + " network with unlimited mode");
                }
                if (reportQueue.isEmpty()) {
                    if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager", "no hash need to report");
                    }
                    return;
                }
                ResourceEntity entity = reportQueue.get(0);
                reportQueue.remove(0);
                if (entity != null && (ipv4State.getPeerId() != 0L || ipv6State.getPeerId() != 0L)) {
                    if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager", "report : " + entity);
                    }
                    HashInfo info = new HashInfo(entity.getHashType(), entity.getFileHash(), entity.getFileSize(),
                            entity.getFileName(), "");
                    reportHandler.reportHash(info);
                }
                workerHandler.sendEmptyMessageDelayed(10, 20L);
                return;
            }
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager",
                        String.format("no refresh when shareDisabled(%b) or screenOn(%b)",
                        Boolean.valueOf(!shareLibraryEnabled.booleanValue()),
                        Boolean.valueOf(screenOn)));
            }
        }

        /**
         * Dispatches worker messages: 4 single entity, 5 and 6 batches, 8 database scan, 9 store,
         * 10 report, 11 and 18 hash loops, 12 init, 13 filter, 16, 17, 20 and 23 device state, 21
         * flag check, 22 delayed start, 25 idle start, 26, 30 and 34 online timers, 28 cleanup, 29
         * deadline, 31 directory actions, 32 upload state, 33 diffusion, 35 and 36 session state,
         * 37 screen notices.
         */
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            switch (what) {
                case 4:
                    {
                        ResourceEntity entity = (ResourceEntity) message.obj;
                        if (!shareLibraryEnabled) {
                            if (DebugLog.isDebug) {
                                DebugLog.e("ShareLibraryManager", " CHECK_READY drop entity=" + entity);
                            }
                            return;
                        }
                        if (DebugLog.isDebug) {
                            DebugLog.e("ShareLibraryManager", " CHECK_READY entity=" + entity);
                        }
                        // Seeds start their directory's container and are added through it; the
                        // cast assumes the container for that parent path is a
                        // MultiLevelDirectoryContainer. No container yet means the seed is not
                        // added now.
                        if (entity.getOperateType() == 2) {
                            startDirContainer(entity.getParentPath());
                            MultiLevelDirectoryContainer container =
                                    (MultiLevelDirectoryContainer) dirContainers.get(entity.getParentPath());
                            if (container != null) {
                                container.addFile(entity);
                            }
                            break;
                        }
                        if (entity.getOperateType() == 5) {
                            MultiLevelDirectoryContainer container =
                                    (MultiLevelDirectoryContainer) dirContainers.get(entity.getParentPath());
                            if (container != null) {
                                container.deleteAll();
                            }
                            break;
                        }
                        // Deletions get a fresh FileProcess that replaces any queued one for the
                        // path, so earlier queued work for that file is discarded.
                        if (entity.getOperateType() != 4 && entity.getOperateType() != 8) {
                            break;
                        }
                        FileProcess process = new FileProcess(entity.getFilePath(), filterCallback);
                        fileProcesses.put(entity.getFilePath(), process);
                        process.addEntity(entity);
                        break;
                    }
                case 5:
                    processReadyEntities((ResourceEntity[]) message.obj);
                    break;
                case 6:
                    processReadyEntities(drainReadyEntities());
                    break;
                case 8:
                    scanDatabaseFiles();
                    break;
                case 9:
                    {
                        ResourceEntity entity = (ResourceEntity) message.obj;
                        // The path's FileProcess is finished once its entity reaches storage.
                        // Entities with no positive size are dropped here without a database
                        // write.
                        fileProcesses.remove(entity.getFilePath());
                        if (entity.getFileSize() > 0L) {
                            updateEntity(entity);
                        }
                        break;
                    }
                case 10:
                    reportHashEntry();
                    break;
                case 11:
                    // Pending copies of the loop message are removed, so only one idle loop is
                    // active at a time even if several starts were posted.
                    removeMessages(11);
                    refreshIdleHashCalc(getDeadline(message));
                    break;
                case 12:
                    init();
                    break;
                case 13:
                    filterShareEntries();
                    break;
                case 16:
                    {
                        int type = message.arg1;
                        if (netType != type) {
                            netType = type;
                            handleStateChange();
                        }
                        break;
                    }
                case 17:
                    chargingState = message.arg1;
                    handleStateChange();
                    break;
                case 18:
                    removeMessages(18);
                    runPriorHashCalc(getDeadline(message));
                    break;
                case 20:
                    hasProxy = message.arg1 == 1;
                    handleStateChange();
                    break;
                case 21:
                    checkPickCondition(message.arg1 == 1);
                    handleStateChange();
                    break;
                // Message 22 is the delayed start posted by the constructor. With the share
                // library off, it returns without setting initialized, so seeds keep waiting and
                // directory setup does not happen.
                case 22:
                    if (!shareLibraryEnabled) {
                        if (DebugLog.isDebug) {
                            DebugLog.e("ShareLibraryManager", "NOT delay start by share library disabled");
                        }
                        return;
                    }
                    initialized = true;
                    initShareDirectories();
                    handleStateChange();
                    break;
                case 23:
                    screenOn = message.arg1 == 1;
                    // Turning the screen on ends any idle hashing session and restores the full
                    // 30000 ms budget for the next idle period.
                    if (screenOn) {
                        hashCalcDeadline = 0L;
                        hashCalcLeftTicks = 30000L;
                        if (DebugLog.isDebug) {
                            DebugLog.e("ShareLibraryManager",
                                    "reset hash calc left ticks to " + hashCalcLeftTicks + "ms");
                        }
                    }
                    handleStateChange();
                    break;
                case 25:
                    removeMessages(25);
                    startIdleHashCalc();
                    break;
                case 26:
                case 30:
                case 34:
                    {
                        // Messages 26, 30 and 34 share this branch. Removing the version's pending
                        // timer first means only the newest timer stays queued, and a report is
                        // triggered only when online-ness changed.
                        boolean ipv6 = message.arg2 == 1;
                        removeMessages(getRefreshMessageWhat(ipv6));
                        if (updateRefreshTimer(message.arg1 == 1, ipv6)) {
                            triggerWifiReport(ipv6);
                        }
                        break;
                    }
                case 28:
                    cleanupExpiredFiles();
                    cleanUpSongDir();
                    break;
                case 29:
                    checkUploadDeadline();
                    break;
                case 31:
                    {
                        int action = message.arg1;
                        if (action == 0) {
                            addSharedPath((String) message.obj);
                            updateUploadState();
                        } else if (action == 1) {
                            removeSharedPath((String) message.obj);
                            // Removing a directory re-evaluates uploading after a random 10 to 60
                            // second delay, through message 32, instead of at once.
                            scheduleUploadStateUpdate(randomDelay());
                        } else if (action == 2) {
                            registerDirStats((String) message.obj);
                        }
                        break;
                    }
                case 32:
                    updateUploadState();
                    break;
                case 33:
                    {
                        Object obj = message.obj;
                        if (obj != null && obj instanceof Long) {
                            updateDiffusion((Long) obj, message.arg1 == 1);
                        }
                        break;
                    }
                case 35:
                    // Message 35 clears the version's hasReported flag.
                    getIpState(message.arg1 == 1).hasReported = false;
                    break;
                case 36:
                    {
                        boolean ipv6 = message.arg1 == 1;
                        getIpState(ipv6).uploadingSessions = message.arg2;
                        if (DebugLog.isDebug) {
                            DebugLog.e("ShareLibraryManager",
                                    "IPv" + (ipv6 ? "6" : "4") + " uploading session " + message.arg2);
                        }
                        break;
                    }
                case 37:
                    // Screen-on is applied immediately. Screen-off goes through message 23 after a
                    // random delay that another screen notice can still cancel.
                    if (message.arg1 == 1) {
                        sendScreenStatus(true, 0);
                        break;
                    }
                    sendScreenStatus(false, randomDelay());
                    break;
                default:
                    break;
            }
        }

        /**
         * Creates a zero counter entry for the normalized directory if none exists. The map is
         * created lazily with double-checked locking on ScreenStat.class.
         */
        public void registerDirStats(String dir) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dir, this, 403396214745122L).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(dir)) {
                if (dirStats == null) {
                    synchronized (ScreenStat.class) {
                        if (dirStats == null) {
                            dirStats = new HashMap<>();
                        }
                    }
                }
                String key = normalizeDirPath(dir);
                synchronized (ScreenStat.class) {
                    if (!dirStats.containsKey(key)) {
                        dirStats.put(key, new ScreenStat());
                    }
                }
            }
        }

        public void cancelUploadStateUpdate() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403404804679716L).isSupported) {
                return;
            }
            workerHandler.removeMessages(32);
        }

        /**
         * Any pending message 32 is cancelled first, so only the latest requested delay applies.
         */
        public void scheduleUploadStateUpdate(long delay) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(delay, this, 403400509712419L).isSupported) {
                return;
            }
            cancelUploadStateUpdate();
            workerHandler.sendEmptyMessageDelayed(32, delay);
        }
    }

    /**
     * Scheduled refresh for one IP version, run on the scheduler thread. It gates on the flags,
     * network, peer id, online state, retry block and a 10 minute minimum gap. It then reports
     * every record not updated in the last 12 hours of server time as one batch through
     * reportHashes.
     */
    private class RefreshTask implements Runnable {
        boolean ipv6;

        RefreshTask(boolean ipv6) {
            this.ipv6 = ipv6;
        }

        /**
         * Removes records from both the list and the database when the file is missing and the
         * record either has no file id or lies in a volatile directory. Records with a file id
         * outside volatile directories are kept even if their file is gone.
         */
        public void removeInvalid(List<ShareFileInfo> list, IsVolatileFile checker) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(list, checker, this, 404109179327008L).isSupported) {
                return;
            }
            if (list != null && !list.isEmpty()) {
                List<String> paths = new ArrayList<>();
                Iterator<ShareFileInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ShareFileInfo info = iterator.next();
                    if (info == null || info.fileId > 0L && (checker == null || !checker.isVolatile(info))
                            || FileUtil.isFileExist(info.filePath)) {
                        continue;
                    }
                    paths.add(info.filePath);
                    iterator.remove();
                }
                if (!paths.isEmpty()) {
                    ShareLibraryDao.getInstance().deleteByFilePaths(paths);
                }
            }
        }

        @Override
        public void run() {
            boolean isIpv6 = ipv6;
            String version;
            if (isIpv6) {
                version = "6";
            } else {
                version = "4";
            }
            IpVersionState state = getIpState(isIpv6);
            // The flag is cleared first, so scheduleRefresh can queue another run even when this
            // one stops at a gate.
            state.refreshScheduled = false;
            if (shareLibraryEnabled && !screenOn) {
                if (!reportHashUnlimited && netType != 2) {
                    if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager", "no refresh[" + version + "] when not wifi network");
                    }
                    return;
                }
                if (state.getPeerId() == 0L) {
                    if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager", "no refresh[" + version + "] when has not PeerID");
                    }
                    return;
                }
                if (!state.isOnline()) {
                    if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager", "no refresh[" + version + "] when not online");
                    }
                    return;
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (state.retryAfter > elapsedRealtime) {
                    if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager", "no refresh[" + version + "] after sql exception");
                    }
                    return;
                }
                long lastRefresh = state.lastRefreshTime;
                // For example, a refresh 5 minutes ago (300,000 ms) is skipped because 600,000 ms
                // have not passed; the timestamp is updated only when the run goes on to query
                // records.
                if (lastRefresh != 0L && lastRefresh + 600000L > elapsedRealtime) {
                    if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager",
                                "no refresh[" + version + "] by too soon(in " + (elapsedRealtime - state.lastRefreshTime)
                                + "ms ago)");
                    }
                    return;
                }
                if (reportHashUnlimited && DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager",
                            "report[" + version + "] hash in " + netType + " network with unlimited mode");
                }
                state.lastRefreshTime = SystemClock.elapsedRealtime();
                // Only records last updated more than 12 hours before server time are selected,
                // and onFilesShared refreshes that time for reported hashes, so each hash is
                // reported about twice a day at most.
                long since = SystemUtils.getServerTime() - 43200000L;
                List<ShareFileInfo> list = ShareLibraryDao.getInstance().getFilesUpdatedBefore(since, ipv6);
                removeInvalid(list, buildVolatileFileChecker());
                if (list != null && !list.isEmpty()) {
                    List<HashInfo> hashInfos = buildHashInfos(list, ipv6);
                    if (probeHashEnabled) {
                        // The probe entry uses the fixed hash with its own name and size 131072,
                        // added after deduplication so it is always sent while probing is on.
                        hashInfos.add(new HashInfo(0, "9b4b2b4efd62386a2f6c5ffc04a18bf5", 131072L,
                                "9b4b2b4efd62386a2f6c5ffc04a18bf5.kgtmp", ""));
                    }
                    if (DebugLog.isDebug) {
                        DebugLog.e("ShareLibraryManager", "repeat Refresh[" + version + "] : " + hashInfos);
                    }
                    if (reportHandler != null && hashInfos.size() > 0) {
                        reportHandler.reportHashes(ipv6, hashInfos);
                        state.hasReported = true;
                        if (hashSourceReportEnabled) {
                            long lastSourceReport = state.lastHashSourceReportTime;
                            // Hash-source reports go out at most once per 43,140,000 ms (11 hours
                            // 59 minutes) per version, and only IPv4 ones are submitted; IPv6
                            // still updates its timestamp.
                            if (lastSourceReport != 0L && lastSourceReport + 43140000L > elapsedRealtime) {
                                if (DebugLog.isDebug) {
                                    DebugLog.e("ShareLibraryManager",
                                            "hash source[" + version + "] reports was cancelled by too soon(in "
                                            + (elapsedRealtime - state.lastHashSourceReportTime) + "ms ago)");
                                }
                            } else {
                                state.lastHashSourceReportTime = elapsedRealtime;
                                if (!ipv6) {
                                    new HashSourceReporter().submitHashInfos(hashInfos);
                                    if (DebugLog.isDebug) {
                                        DebugLog.e("ShareLibraryManager", "hash source reports, count " + hashInfos.size());
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                if (DebugLog.isDebug) {
                    DebugLog.e("ShareLibraryManager", "nothing to Refresh[" + version + "]");
                }
                return;
            }
            if (DebugLog.isDebug) {
                DebugLog.e("ShareLibraryManager",
                        String.format("no refresh[%s] when shareDisabled(%b) or screenOn(%b)", version,
                        Boolean.valueOf(!shareLibraryEnabled.booleanValue()),
                        Boolean.valueOf(screenOn)));
            }
        }
    }

    /**
     * The reporting back end this manager drives. It starts and stops uploads, receives single
     * hashes and batches, the state bitmask, the NAT proxy flag and the timeout flag, and takes
     * this manager as its callback.
     */
    public interface ResourceReportHandler {
        void setUploadTimeout(Boolean timeout);

        void reportHash(HashInfo info);

        void setNatProxyEnabled(Boolean enabled);

        void stopUpload();

        void setCallback(ShareResourceCallback callback);

        void reportHashes(boolean ipv6, List<HashInfo> hashInfos);

        void setNetState(int state);

        /**
         * updateUploadState ignores the returned string.
         */
        String startUpload();
    }

    /**
     * A seed request held until initialization: the file path, its directory and the hash type
     * passed to queueShareSeed.
     */
    static class PendingSeed {
        public String path;
        public String dir;
        public int type;

        public PendingSeed(String path, String dir, int type) {
            this.path = path;
            this.dir = dir;
            this.type = type;
        }
    }

    /**
     * Locate hits for one directory while screen-on upload is enabled, split by screen state;
     * reset by each flush.
     */
    private class ScreenStat {
        public int screenOnCount = 0;
        public int screenOffCount = 0;
    }

    /**
     * Incremental MD5 of one file. The digest is started lazily on the first readNext, read one
     * block per loop step, restarted when the file changes, and released once the hash has been
     * taken.
     */
    private class HashTask {
        private Md5BlockCalc calc;
        private long lastCheckTime;
        private ResourceEntity entity;

        public HashTask(ResourceEntity entity) {
            this.entity = entity;
        }

        /**
         * Rate limit for file-change checks: true at most once per second, and at once after a
         * restart because lastCheckTime goes back to 0.
         */
        public boolean isCheckDue() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 403993215207973L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (elapsedRealtime >= lastCheckTime + 1000L) {
                lastCheckTime = elapsedRealtime;
                return true;
            }
            return false;
        }

        /**
         * Resets the digest object, if one exists, after its hash was read.
         */
        public void release() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403976035338785L).isSupported) {
                return;
            }
            Md5BlockCalc current = calc;
            if (current != null) {
                current.reset();
            }
        }

        /**
         * Called after a slow step to halve the block buffer, so later steps hold the worker
         * thread for less time.
         */
        public void slowDown() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403984625273379L).isSupported) {
                return;
            }
            Md5BlockCalc current = calc;
            if (current != null) {
                current.halveBuffer();
            }
        }

        public ResourceEntity getEntity() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 403971740371488L);
                if (result.isSupported) {
                    return (ResourceEntity) result.result;
                }
            }
            return entity;
        }

        /**
         * Returns the hex digest as computed, without lowercasing; callers run this only after
         * readNext reported completion.
         */
        public String getDigest() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 403997510175270L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return calc.getHexDigest();
        }

        /**
         * Discards any partial digest and starts a new one over the whole file, with both
         * Md5BlockCalc arguments set to 65536.
         */
        public void restart() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403988920240676L).isSupported) {
                return;
            }
            Md5BlockCalc current = calc;
            if (current != null) {
                current.reset();
            }
            (calc = new Md5BlockCalc(65536, 65536)).start(entity.getFilePath());
            lastCheckTime = 0L;
        }

        /**
         * Returns true once the whole file has been read. The first call starts the digest.
         */
        public boolean readNext() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 403980330306082L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (calc == null) {
                restart();
            }
            return calc.readBlock();
        }
    }

    /**
     * Predicate from buildVolatileFileChecker that tells removeInvalid whether a record lies in a
     * volatile share directory.
     */
    interface IsVolatileFile {
        boolean isVolatile(ShareFileInfo info);
    }
}
