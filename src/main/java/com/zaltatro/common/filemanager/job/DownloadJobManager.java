package com.zaltatro.common.filemanager.job;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import app.broadcast.BroadcastUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IFileEventListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.entity.HashInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.p2psharelibrary.ShareLibraryManager;
import com.zaltatro.common.p2psharelibrary.ShareResourceCallback;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import app.realtime.ConfigAccessor;
import app.realtime.ConfigManager2;
import app.degrade.PlayConfigUtil;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.download6.MediaTypeChecks;
import host.DownloadWorkerHost;
import localmusic.LocalMusicPathConfig;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import android.os.StatFs;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.downloadengine.HashSource;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.context2.AppState;
import com.zaltatro.common.filemanager.job.DownloadJobManager.DownloadFileInfo;
import app.realtime.ConfigManager2;
import java.util.concurrent.TimeUnit;
import app.download.db.DownloadInfoDao;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.downloadengine.HugeFileInfo;
import com.zaltatro.common.filemanager.downloadengine.HugeFileSliceInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.HTTPStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.P2PStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.URLStatInfo;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.DownBehaviorUitl;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.common.utils.stacktrace.InstructionHandler;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import app.stats.login.P2PQualityStatTask;
import app.user.CommonEnvManager;
import device.info.DeviceInfo2;
import org.json.JSONArray;
import org.json.JSONObject;
import downloadcore.CryptMode;
import app.download6.FileTypeChecks;
import com.zaltatro.common.filemanager.DownloadDirManager;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.DownloadMode;
import com.zaltatro.common.network.TrafficMonitor;
import com.zaltatro.common.utils.KGLogger;
import stats2.DownloadEventReporter;
import java.util.Iterator;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.filemanager.protocol.PlayInfo2;
import com.zaltatro.common.player.manager.Initiator;

import app.download6.RuntimeFileInfo;
import java.util.Collection;
import albedor.PageKey;
import android.os.RemoteException;
import com.zaltatro.common.filemanager.downloadengine.DownloadSpeedPriority;
import com.zaltatro.common.filemanager.downloadengine.HashSourceMapper;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.common.filemanager.downloadengine.ISeedCallback;
import com.zaltatro.common.filemanager.entity.AppStateChange;
import com.zaltatro.common.filemanager.entity.SimpleKGDownloadingInfo;
import stats2.ShareDataReporter;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.common.filemanager.downloadengine.P2PParam;
import com.zaltatro.framework.database.DownloadTaskDao;
import android.os.DeadObjectException;
import android.os.IBinder;
import com.zaltatro.common.filemanager.CallbackErrorReporter;
import app.audio.precache.NetPlayCacheManager;

public class DownloadJobManager {

	class UrlMakerListener implements KGUrlMaker.IUrlMakerCallback {

        @Override
        public void onUpdate(long id, boolean success) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(id, success, this, 507033775605804L).isSupported) {
                return;
            }

            DownloadJobManager.notifyTaskStatus(DownloadJobManager.this, id, success);
        }
    
		public void onTrackerFinished(long fileId, boolean isPreTracker) {
			notifyTaskStatus(DownloadJobManager.this, fileId, isPreTracker);
		}
}

	class QueueSwitchListener implements DownloadQueue.IQueueSwitch {
        @Override
        public void onQueueEmpty(int type) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 504929241599530L).isSupported) {
                return;
            }

            WorkInstruction w = new WorkInstruction();
            w.what = 4;
            w.arg1 = type;
            DownloadJobManager.forwardWorkerMessage(DownloadJobManager.this, w);
        }

        @Override
		public void onQueueStart(int holderType) {
			WorkInstruction instruction = new WorkInstruction();
			// Queue start is sent as instruction type 3 and queue empty as type 4, each with the
			// holder type as arg.
			instruction.what = 3;
			instruction.arg1 = holderType;
			forwardWorkerMessage(DownloadJobManager.this, instruction);
		}
    }

	public static class DownloadFileInfo {
        private KGFile file;
        private KGFileDownloadInfo downloadInfo;

        public DownloadFileInfo(KGFile file, KGFileDownloadInfo downloadInfo) {
			super();
			this.file = file;
			this.downloadInfo = downloadInfo;
		}

        public KGFileDownloadInfo getDownloadInfo() {
            // When a proxy result is marked supported, its value is returned in place of the
            // stored field.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 507046660507695L);
                if (result.isSupported) {
                    return (KGFileDownloadInfo) result.result;
                }
            }
            return downloadInfo;
        }

        public KGFile getFile() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 507042365540398L);
                if (result.isSupported) {
                    return (KGFile) result.result;
                }
            }
            return this.file;
        }
    }

	static final private String LOG_TAG;

	/**
	 * 单例
	 */
	private static volatile DownloadJobManager instance;
	private SparseArray<DownloadQueue> queues;
	private HashMap<String, DownloadQueue> queuesByKey;
	private IFileInteractiveEventListener interactiveListener;
	private boolean flagI0;
	private InstructionHandler worker;
	private UrlHostHistory hostHistory;
	private volatile HashMap<String, Long> fileIdsByHash;
	private KGDirectoryManager directoryManager;
	private FileManager.IDownloadRecordErrorCallback recordErrorCallback;
	private Engine.ICheckNatCallback natCallback;
	private ConcurrentHashMap<String, DownloadFileInfo> fileInfoCache = new ConcurrentHashMap<>();
	private long lastNotifyTime = 0L;
	private long lastCheckTime = 0L;
	private UrlMakerListener urlMakerCallback = new UrlMakerListener();
	/**
	 * Starts at NONE until a holder is set.
	 */
	private int holderType = FileHolderType.FILE_HOLDER_TYPE_NONE.getType();// 当前级别
	private HashMap<String, Integer> countByKey = new HashMap<>();
	private DownloadEventListener downloadCallback = new DownloadEventListener();
	private SecureRandom random = new SecureRandom();
	private Engine.ICheckNatCallback natCheckCallback = new Engine.ICheckNatCallback() {
		@Override
		public void onCheckNatResult(boolean success) {
			// OutOfMemoryError from the outer callback is swallowed so it never propagates back
			// into the engine's NAT check. Nothing is done when no callback is set.
			try {
				if (getNatCallback(DownloadJobManager.this) != null) {
					getNatCallback(DownloadJobManager.this).onCheckNatResult(success);
				}
			} catch (OutOfMemoryError error) {

			}
		}

		@Override
		public void onCheckNatDetail(boolean success, String message, int natType, int errorCode) {
			try {
				if (getNatCallback(DownloadJobManager.this) != null) {
					getNatCallback(DownloadJobManager.this).onCheckNatDetail(success, message, natType, errorCode);
				}
			} catch (OutOfMemoryError error) {

			}
		}
	};
	private Engine.IKggKeyQueryCallback keyQueryCallback = new Engine.IKggKeyQueryCallback() {

		@Override
		public String queryKggKey(@IntRange(from = 0L) long mixId, String hash, String mggKey) {
			String[] parts;
			String subId;
			String mggHash;
			// 长hash格式为 mixId_subId_mggHash_...
			if (!TextUtils.isEmpty(hash) && hash.length() > 32 && (parts = hash.split("_")).length >= 4) {
				if (mixId <= 0L) {
					mixId = parseIntSafe(parts[0]);
				}
				subId = parts[1];
				mggHash = parts[2];
			} else {
				mggHash = hash;
				subId = "";
			}
			// An empty mggHash cannot be looked up, so this reports the mixId and returns ""
			// without touching the key manager.
			if (TextUtils.isEmpty(mggHash)) {
				PlayerLogger.logPlayerEvent(getDefaultName(), "kggKeyQueryCallback mggHash null, evleLioID: " + mixId + ", mggHash: " + mggHash);
				ERM.getInstance().report(11673765, 19, "mggHash null:" + mixId);
				return "";
			}
			MggKeyManager keyManager = MggKeyManager.INSTANCE;
			String key = keyManager.getMggKey(mggHash);
			// On a cache miss, the blocking query assigns its result to key. The non-blocking
			// query leaves key as it was, so this call returns the empty value and only a later
			// lookup can hit.
			if (TextUtils.isEmpty(key)) {
				long started = System.currentTimeMillis();
				if (!PlayConfigUtil.INSTANCE.isSafeAllowed("queryMggKey")) {
					key = keyManager.queryMggKeyBlocked(mixId, mggHash, subId);
				} else {
					keyManager.queryMggKey(mixId, mggHash, subId);
				}
				long cost = System.currentTimeMillis() - started;
				// Logged on every cache miss, even when the blocking query then found a key. The
				// report's last argument tells a real failure apart.
				PlayerLogger.logPlayerEvent(getDefaultName(), "queryMggKey fail mixID: " + mixId + "-" + subId + ",hash: " + hash);
				PlayTraceReporter.INSTANCE.reportMggFail("queryMggKeyFail", mixId + "-" + subId + "," + cost, hash, !TextUtils.isEmpty(key));
			}

			return key;
		}
	};
	private ShareLibraryManager.ResourceReportHandler resourceReportHandler = new ShareLibraryManager.ResourceReportHandler() {
		@Override
		public void setUploadTimeout(Boolean enable) {
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("ShareLibraryManager", " Resource handler suspend login: " + enable);
			}
			getEngine(DownloadJobManager.this).setResourceSuspend(enable);
		}

		@Override
		public void reportHash(HashInfo hashInfo) {
			getEngine(DownloadJobManager.this).reportResource(hashInfo);
		}

		@Override
		public void setNatProxyEnabled(Boolean active) {
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("ShareLibraryManager", " Nat proxy " + (active ? "enabled" : "disabled"));
			}
			getEngine(DownloadJobManager.this).setNatProxyEnabled(active);

		}

		@Override
		public void stopUpload() {
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("ShareLibraryManager", " Resource handler stop upload");
			}
			getEngine(DownloadJobManager.this).setUploadEnabled(false);
		}

		@Override
		public void setCallback(ShareResourceCallback callback) {
			getEngine(DownloadJobManager.this).setShareResourceCallback(callback);
		}

		@Override
		public void reportHashes(boolean isValid, List<HashInfo> hashes) {
			getEngine(DownloadJobManager.this).reportResources(isValid, hashes.toArray(new HashInfo[hashes.size()]));
		}

		@Override
		public void setNetState(int state) {
			getEngine(DownloadJobManager.this).setShareNetState(state);
		}

		@Override
		public String startUpload() {
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("ShareLibraryManager", " Resource handler start upload");
			}
			getEngine(DownloadJobManager.this).setUploadEnabled(true);
			// Always returns null after enabling upload.
			return null;
		}
	};
	private long activeJobId = -1L;
	private ConfigAccessor config = new ConfigAccessor();
	private volatile Boolean cachedFlagA = null;
	private volatile Integer cachedIntB = null;
	private volatile Boolean cachedFlagC = null;
	private volatile Integer cachedIntD = null;
	private volatile Boolean cachedFlagE = null;
	private volatile Boolean cachedFlagF = null;
	private volatile Boolean cachedFlagG = null;
	private volatile Boolean cachedFlagH = null;
	private volatile Boolean cachedFlagI = null;
	private volatile Boolean cachedFlagJ = null;
	private volatile Integer cachedIntK = null;
	private volatile Boolean cachedFlagL = null;
	private volatile Integer cachedIntM = null;
	private volatile Boolean cachedFlagN = null;
	private volatile Boolean cachedFlagO = null;
	private volatile Boolean cachedFlagP = null;
	private volatile Boolean cachedFlagQ = null;
	private volatile Boolean cachedFlagR = null;
	private volatile Boolean cachedFlagS = null;
	private volatile Boolean cachedFlagT = null;
	private volatile Boolean cachedFlagU = null;
	private volatile Integer cachedIntV = null;
	private volatile Integer cachedIntW = null;
	private volatile Boolean cachedFlagX = null;
	private volatile Integer cachedIntY = null;
	private volatile Boolean cachedFlagZ = null;
	private volatile Boolean cachedFlagA0 = null;
	private volatile Boolean cachedFlagB0 = null;
	private Map<Long, app.download6.DownloadJob> activeJobsByFileId = new HashMap<>();
	private volatile Boolean cachedFlagD0 = null;
	private volatile Integer cachedIntE0 = null;
	private volatile Boolean cachedFlagF0 = null;
	private volatile Boolean cachedConfigFlagG0 = null;
	private volatile boolean flagK0 = false;
	boolean enabled = true;
	private QueueSwitchListener queueSwitch = new QueueSwitchListener();
	private boolean autoResume = true;
	private FileTransformManager engineCallback = new FileTransformManager();
	/**
	 * Field initializers run in declaration order. The callbacks passed here are declared above,
	 * so they are non-null. Moving this line above them would hand the engine nulls.
	 */
	private DownloadEngine downloadEngine = new DownloadEngine(downloadCallback, natCheckCallback, new EngineConfigCallback(), engineCallback, keyQueryCallback);
	/**
	 * 存放下载job的Map
	 */
	private HashMap<DownloadJob, DownloadTask2> taskMap;
	private SparseArray<CallbackDispatcher> callbackDispatchers;
	private HashMap<String, QueueCallback> historyEntries;
	private ArrayList<IFileEventListener> eventListeners;
	private WakeLockManager.KGWakeLocker wakeLock;
	private DownloadWorkerHost cache;

	static {
		LOG_TAG = "l";
	}

	private DownloadJobManager() {
		// The transform manager is wired to the engine before queues are built, so callbacks
		// raised during setup find an engine.
		engineCallback.setDownloadEngine(downloadEngine);
		taskMap = new HashMap<>();
		initQueues();
		callbackDispatchers = new SparseArray<>();
		historyEntries = new HashMap<>();
		eventListeners = new ArrayList<>();
		wakeLock = WakeLockManager.getInstance().createLocker(DownloadJobManager.class.getName());
		cache = new DownloadWorkerHost();
		if (DebugLog.debugEnabled) {
			DebugLog.writeNetworkLog(LocalMusicPathConfig.getNetworkDir());
		}
	}

	static void forwardWorkerMessage(DownloadJobManager manager, WorkInstruction instruction) {
		manager.sendInstruction(instruction);
	}

	static void notifyTaskStatus(DownloadJobManager manager, long fileId, boolean flag) {
		manager.sendWorkerInstruction(fileId, flag);
	}

	static void invokeSetTaskFlag(DownloadJobManager manager, long fileId, boolean isPreTracker) {
		manager.notifyUrlInfo(fileId, isPreTracker);
	}

	static void dispatchStateFor(DownloadJobManager manager, String key, DownloadStateInfo info) {
		manager.onDownloadStateChanged(key, info);
	}

	static void dispatchStatusFor(DownloadJobManager manager, String key, DownloadStatusInfo info) {
		manager.onDownloadStatus(key, info);
	}

	static void reportUrlHostStat(DownloadJobManager manager, String hosts) {
		manager.reportUrlHosts(hosts);
	}

	static void resetStateFrom(DownloadJobManager manager) {
		manager.resetState();
	}

	static Engine.ICheckNatCallback getNatCallback(DownloadJobManager manager) {
		return manager.natCallback;
	}

	static DownloadEngine getEngine(DownloadJobManager manager) {
		return manager.downloadEngine;
	}

	static UrlHostHistory getUrlHistory(DownloadJobManager manager) {
		return manager.hostHistory;
	}

	static boolean isSameTask(DownloadJobManager manager, String fileMD5) {
		return manager.checkSpeedAndNotify(fileMD5);
	}

	static boolean readConfigFlagFrom(DownloadJobManager manager, ConfigAccessor config, ConfigKey configKey) {
		return manager.isConfigHit(config, configKey);
	}

	static void notifyStateChangeFrom(DownloadJobManager manager, int retryCount, Object lastIps) {
		manager.refreshLocalIps(retryCount, lastIps);
	}

	static void invokeSetQueueType(DownloadJobManager manager, int holderType) {
		manager.setCurHolder(holderType);
	}

	/** The per-task info kept by task key (putFileInfo); dropped when the task ends. */
	static ConcurrentHashMap<String, DownloadFileInfo> getTaskMap(DownloadJobManager manager) {
		return manager.fileInfoCache;
	}

	/**
	 * Only priority 29 is pushed down. It lowers the song URL maker's priority and copies 29 to
	 * the file info and the tracker when each is present.
	 */
	private void handleTerminalState(DownloadTask2 downloadTask2, app.download6.DownloadJob priorityInfo) {
		if (priorityInfo.getPriority() == 29) {
			if (downloadTask2.getUrlMaker() != null && downloadTask2.getUrlMaker() instanceof SongUrlMaker) {
				SongUrlMaker songUrlMaker = (SongUrlMaker) downloadTask2.getUrlMaker();
				songUrlMaker.setLowPriority(true);
			}
			if (downloadTask2.getFileInfo() != null) {
				downloadTask2.getFileInfo().setPriority(priorityInfo.getPriority());
			}
			if (downloadTask2.getTracker() != null) {
				downloadTask2.getTracker().setPriority(priorityInfo.getPriority());
			}
		}
	}

	static String getDefaultName() {
		return LOG_TAG;
	}

	static void clearTasks(DownloadJobManager manager) {
		manager.clearAllTasks();
	}

	/** Set by whoever wants the engine's debug reports; null until then (see DownloadEventListener.onDebugInfo). */
	private Engine.IDownloadCallback debugReporter;

	public void setDebugReporter(Engine.IDownloadCallback reporter) {
		this.debugReporter = reporter;
	}

	static Engine.IDownloadCallback getDebugReporter(DownloadJobManager manager) {
		return manager.debugReporter;
	}

	/** NAT type override switch (P2P_NAT_TYPE_OVERRIDE), sampled once until the config cache is cleared: 1 on, 0 off. */
	static int getConfigIntT(DownloadJobManager manager) {
		if (manager.cachedFlagT == null) {
			manager.cachedFlagT = manager.isConfigHit(manager.config, CommonConfigKeys.P2P_NAT_TYPE_OVERRIDE);
		}
		return manager.cachedFlagT ? 1 : 0;
	}

	/** NAT port override switch (P2P_NAT_PORT_OVERRIDE), sampled once until the config cache is cleared: 1 on, 0 off. */
	static int getConfigIntS(DownloadJobManager manager) {
		if (manager.cachedFlagS == null) {
			manager.cachedFlagS = manager.isConfigHit(manager.config, CommonConfigKeys.P2P_NAT_PORT_OVERRIDE);
		}
		return manager.cachedFlagS ? 1 : 0;
	}

	/**
	 * Answers FileManager.checkLocalRes: fills the ResInfo with the engine's local file of a
	 * resource key (path and size) and tells whether there is one.
	 */
	public class LocalResChecker {
		public boolean check(String key, com.zaltatro.common.filemanager.downloadengine.entity.ResInfo info) {
			String path = downloadEngine.getLocalPath(key);
			if (info == null || TextUtils.isEmpty(path)) {
				return false;
			}
			File file = new File(path);
			if (!file.isFile()) {
				return false;
			}
			info.setPath(path);
			info.setFileSize(file.length());
			return info.hasLocalFile();
		}
	}

	private final LocalResChecker localResChecker = new LocalResChecker();

	public LocalResChecker getLocalResChecker() {
		return localResChecker;
	}

	/** A finished failure leaves the state flag set when it carried an error code. */
	static void setStateFlagFrom(DownloadJobManager manager, int errorCode) {
		manager.stateFlag = errorCode != 0;
	}

	/** Keys of the sampling switches below (GUESSES, in the downloadparam naming of sample_rate_j..z). */
	private static final ConfigKey SAMPLE_RATE_E = new ConfigKey("listen.downloadparam.sample_rate_e");
	private static final ConfigKey SAMPLE_RATE_G = new ConfigKey("listen.downloadparam.sample_rate_g");
	private static final ConfigKey SAMPLE_RATE_LOCAL = new ConfigKey("listen.downloadparam.sample_rate_local");
	private static final ConfigKey SQ_HASH_ENABLE = new ConfigKey("listen.downloadparam.sq_hash_enable");
	private static final ConfigKey HASH_CHECK_ENABLE = new ConfigKey("listen.downloadparam.hash_check_enable");
	private volatile Boolean cachedFlagLocal = null;

	/** Percentage sampling (as isSampledByConfigJ), decided once until the config cache is cleared. */
	boolean isSampleHitE() {
		try {
			if (cachedFlagE == null) {
				cachedFlagE = new SecureRandom().nextInt(100) < config.getIntOrDefault(SAMPLE_RATE_E, 0);
			}
			return cachedFlagE;
		} catch (Exception e) {
			return false;
		}
	}

	/** The local-art twin of isSampleHitE, with its own rate. */
	boolean isSampleHitLocal() {
		try {
			if (cachedFlagLocal == null) {
				cachedFlagLocal = new SecureRandom().nextInt(100) < config.getIntOrDefault(SAMPLE_RATE_LOCAL, 0);
			}
			return cachedFlagLocal;
		} catch (Exception e) {
			return false;
		}
	}

	/** Percentage sampling (as isSampledByConfigJ), decided once until the config cache is cleared. */
	boolean isSampledByConfigG() {
		try {
			if (cachedFlagG == null) {
				cachedFlagG = new SecureRandom().nextInt(100) < config.getIntOrDefault(SAMPLE_RATE_G, 0);
			}
			return cachedFlagG;
		} catch (Exception e) {
			return false;
		}
	}

	/** Whether the SQ hash is handed out under policy 2: the switch is 1 (off when unset). */
	boolean isSqHashEnabled() {
		try {
			return config.getIntOrDefault(SQ_HASH_ENABLE, 0) == 1;
		} catch (Exception e) {
			return false;
		}
	}

	/** Whether types 1 and 28 get their hash checked: the switch is 1 (off when unset). */
	boolean isHashCheckEnabled() {
		try {
			return config.getIntOrDefault(HASH_CHECK_ENABLE, 0) == 1;
		} catch (Exception e) {
			return false;
		}
	}

	/** Whether a job runs for the key (waiting or downloading) or a known job's file has the hash. */
	public synchronized boolean hasDownloadJob(String hash, String key) {
		if (!TextUtils.isEmpty(key) && hasActiveJob(key)) {
			return true;
		}
		if (TextUtils.isEmpty(hash) || taskMap == null) {
			return false;
		}
		for (DownloadJob job : taskMap.keySet()) {
			KGFile file = job != null ? job.getDownloadFile() : null;
			if (file != null && hash.equalsIgnoreCase(file.getHashValue())) {
				return true;
			}
		}
		return false;
	}

	/** Whether any job is attached to the holder (unlike hasHolder, nothing is stopped). */
	public synchronized boolean isHolderValid(FileHolder holder) {
		List<DownloadJob> jobs = getJobsByHolder(holder);
		return jobs != null && !jobs.isEmpty();
	}

	/** The state of every known job by its decimal fileId (the state's ordinal as text). */
	public synchronized Map<String, String> getAllStatusMap() {
		Map<String, String> statusMap = new HashMap<>();
		if (taskMap != null) {
			for (DownloadJob job : taskMap.keySet()) {
				if (job != null && job.getState() != null) {
					statusMap.put(job.getFileId() + "", String.valueOf(job.getState().ordinal()));
				}
			}
		}
		return statusMap;
	}

	static void processFiles(List arg0, Map arg1) {
		logFilesInBatches(arg0, arg1);
	}

	/**
	 * Acts only on a task still waiting for its URL. It is marked received first, so a repeated
	 * tracker callback for the same file does nothing.
	 */
	private synchronized void notifyUrlInfo(long fileId, boolean isPreTracker) {
		DownloadTask2 task = findJobByFileId(fileId);
		if (task != null && task.isWaitingUrl()) {

			task.markUrlReceived();
			if (DebugLog.debugEnabled) {
				DebugLog.logErrorPair(LOG_TAG, "doNotifyUrlInfo notifyTrackerFinished isPreTracker: " + isPreTracker + ", fileId:" + fileId);
			}

			if (isPreTracker) {
				task.onPreTrackerFinished();
			}

			// Only downloading or waiting tasks start now. Other states keep the URL without
			// starting.
			switch (task.getDownloadState()) {
				case FILE_DOWNLOAD_STATE_DOWNLOADING:
				case FILE_DOWNLOAD_STATE_WAITING: {
					int result = task.startWithUrl();
					// A non-zero start result becomes a synthetic failed state keyed by the file
					// id string. It carries source type and format when the song URL info exists,
					// so listeners see it like an engine failure.
					if (result != 0) {
						String fileIdText = String.valueOf(fileId);
						DownloadStateInfo info = new DownloadStateInfo();
						info.setKey(fileIdText);
						info.setError(result);
						info.setState(DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal());
						task.setStateInfo(info);
						if (task.getUrlMaker() instanceof SongUrlMaker) {
							CommNetSongUrlInfo urlInfo = ((SongUrlMaker) task.getUrlMaker()).getSongUrlInfo();
							if (urlInfo != null) {
								info.setSourceType(urlInfo.getSourceType());
								info.setFormat(urlInfo.getFormat());
							}
						}
						onDownloadStateChanged(fileIdText, info);
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * 通知有任务的队列当前级别，下载类队列中有任务时再回调交互监听
	 *
	 * @param holderType 文件类型
	 */
	private synchronized void setCurHolder(int holderType) {
		int downloadTypes = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() | FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType()
				| FileHolderType.FILE_HOLDER_TYPE_KTV.getType() | FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getType();
		int pendingCount = 0;
		for (int index = 0; index < this.queues.size(); ++index) {
			DownloadQueue queue = this.queues.valueAt(index);
			int queueSize = queue.getJobCount();
			if (queueSize > 0) {
				if ((queue.getHolderType() & downloadTypes) > 0) {
					pendingCount += queueSize;
				}
				queue.stopAllWithCode(holderType);
			}
		}

		for (DownloadQueue queue : this.queuesByKey.values()) {
			if (queue.getJobCount() > 0) {
				queue.stopAllWithCode(holderType);
			}
		}

		if (pendingCount == 0) {
			return;
		}
		try {
			IFileInteractiveEventListener listener = this.interactiveListener;
			if (listener != null) {
				listener.onStopByNetworkChanged(holderType);
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	/**
	 * 按文件类型读取KTV相关开关配置
	 */
	private boolean isKtvConfigEnabled(int fileHolderType, int var2) {

		switch (FileHolderType.fromType(fileHolderType)) {
			case FILE_HOLDER_TYPE_KTV:
			case FILE_HOLDER_TYPE_KTV_TRACKER_DOWN:
				// A missing config value defaults to 1, so the switch counts as on. Holder types
				// outside the four KTV ones always return false.
				return ConfigManager2.getInstance().getInt(CommonConfigKeys.allowOverseasDownloadAccompanySwitch, 1) == 1;
			case FILE_HOLDER_TYPE_KTVLISTEN:
			case FILE_HOLDER_TYPE_KTV_DOWNLOAD:
				return ConfigManager2.getInstance().getInt(CommonConfigKeys.allowOverseasPlaySingOpusSwitch, 1) == 1;
			default:
				return false;
		}
	}

	/**
	 * 资源类型首次不跳过，之后随机约九成跳过
	 *
	 * @return true if the first holder is of resource type and was sampled out
	 */
	private boolean shouldSkipResource(FileHolderType[] holdTypes) {
		if (holdTypes != null && holdTypes.length != 0) {
			FileHolderType holderType = holdTypes[0];
			if (holderType != null) {
				switch (holderType) {
					case FILE_HOLDER_TYPE_RESOURCE:
						if (this.autoResume) {
							this.autoResume = false;
						} else if (this.random.nextInt() % 10 != 0) {
							return true;
						}
						break;
					default:
						break;
				}
			}
		}

		return false;
	}

	/**
	 * 判断状态是否带有136或137错误码
	 *
	 * @param state 错误信息类
	 */
	private boolean isRetryableError(DownloadStateInfo state) {
		// A code of 136 or 137 counts only when the state is failed.
		if (!state.isFailed()) {
			return false;
		} else {
			int errorCode = state.getError();
			return errorCode == 136 || errorCode == 137;
		}
	}

	/**
	 * 进行概率验证
	 *
	 * @param config    配置类
	 * @param configKey 配置项
	 * @return true if the probability is less than the configured value, false otherwise
	 */
	private boolean isConfigHit(ConfigAccessor config, ConfigKey configKey) {
		try {
			int configValue = config.getInt(configKey);
			int probability = this.random.nextInt(100);
			return probability < configValue;
		} catch (Exception ignored) {
			return false;
		}
	}

	/**
	 * 是否为音乐云盘或歌曲的tracker标签
	 */
	private boolean isCloudTrackerTag(String tag) {
		// Only exact tags match, and null or empty gives false.
		if (TextUtils.isEmpty(tag)) {
			return false;
		}
		switch (tag) {
			case "tracker:music_cloud":
			case "tracker:song":
				return true;
			default:
				return false;
		}
	}

	/**
	 * Returns null only when taskMap is null, otherwise a list that may be empty. It merges jobs
	 * from both the indexed and the keyed queues.
	 */
	private synchronized List<DownloadJob> getAllJobs() {
		if (this.taskMap == null)
			return null;

		ArrayList<DownloadJob> jobs = new ArrayList<>();
		for (int i = 0; i < this.queues.size(); i++) {
			List<DownloadJob> temp = this.queues.valueAt(i).getAllJobs();
			if (temp != null) {
				jobs.addAll(temp);
			}
		}
		for (DownloadQueue queue : this.queuesByKey.values()) {
			List<DownloadJob> temp = queue.getAllJobs();
			if (temp != null) {
				jobs.addAll(temp);
			}
		}
		return jobs;
	}

	private boolean isFileHolderTypeSupported(int currentHolderType, int assetFileType) {
		// Asset type 20 is accepted for holder types 120, 121 and 142 even when MediaTypeChecks
		// would reject them.
		if (assetFileType == 20 && (currentHolderType == 120 || currentHolderType == 121 || currentHolderType == 142)) {
			return true;
		}
		return MediaTypeChecks.isSupportedType(currentHolderType);
	}

	private void broadcastFileMove(long fileId, String targetPath) {
		Intent intent = new KGIntent("com.zaltatro.android.action.ACTION_FILEMGR_FILE_MOVE");
		intent.putExtra("FILEMGR_FILEID", fileId);
		intent.putExtra("FILEMGR_FILEPATH", targetPath);
		BroadcastUtils.sendBroadcast(intent);
	}

	/**
	 * Linear scan that returns the first task with this file id, or null.
	 */
	private DownloadTask2 findJobByFileId(long fileId) {
		for (DownloadTask2 job : this.taskMap.values()) {
			if (job.getFileInfo().getFileId() == fileId) {
				return job;
			}
		}
		return null;
	}

	private boolean isLocalHolderType(@IntRange(from = 0L) int holderType) {
		// Only cache and download holders can be local, and only while isKd0Enabled() is true.
		if (holderType == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType() ||
				holderType == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()) {
			return this.isKd0Enabled();
		}
		return false;
	}

	/**
	 * Null when no active job matches the id or the job has no task in taskMap.
	 */
	private DownloadTask2 findTaskById(long jobId) {
		DownloadJob job = findActiveTask(jobId);
		if (job != null) {
			return this.taskMap.get(job);
		}
		return null;
	}

    // ---- merged from DownloadJobManager.2.java ----

    // ========================= 内部工具 =========================

    /**
     * 查找指定 hash 的任务
     */
    private DownloadTask2 findJobByHash(String hash) {
        // Every method starts this way: when the proxy reports the call as supported, its result
        // is returned and the body below does not run.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 505414572911147L);
            if (result.isSupported) {
                return (DownloadTask2) result.result;
            }
        }
        // A null or empty hash returns null without scanning. The match ignores case, and the
        // first task found in map iteration order wins.
        if (TextUtils.isEmpty(hash)) return null;

        for (DownloadTask2 task : taskMap.values()) {
            if (hash.equalsIgnoreCase(task.getHash())) {
                return task;
            }
        }
        return null;
    }

    /**
     * 请求监听器释放存储空间（一小时最多一次）；可用空间增加超过剩余下载量两倍且任务仍在下载时，返回任务 retry() 的结果
     */
    private boolean checkSpeedAndNotify(String hash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 505500472258095L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // The hash argument is parsed as a decimal fileId. Empty, non-numeric or non-positive
            // input returns false.
            long fileId = parseLongSafe(hash);
            if (fileId <= 0) return false;
            IFileInteractiveEventListener listener = interactiveListener;
            if (listener == null) return false;

            // 在锁内只取快照，监听器在锁外调用
            long fileSize, alreadyDownloadSize;
            String savePath;
            synchronized (this) {
                DownloadTask2 task = findJobByFileId(fileId);
                if (task == null) return false;
                fileSize = task.getFile().getFileSize();
                alreadyDownloadSize = task.getDownloadedSize();
                savePath = task.getSavePath();
            }
            // This returns before lastCheckTime is stamped, so a task with zero size or no save
            // path does not use up the hourly allowance.
            if (fileSize == 0 || TextUtils.isEmpty(savePath)) return false;

            // 1. 计算距离上次检查的时间
            long now = System.nanoTime();
            // nanoTime is used, so changing the wall clock does not reset the limit. lastCheckTime
            // of 0 means no check yet, so the first call always passes.
            if (lastCheckTime > 0 && now - lastCheckTime < TimeUnit.HOURS.toNanos(1)) {
                // 1小时检查一次
                return false;
            }
            final long checkTime = now;
            // The stamp is taken before the listener is asked, so a request that frees nothing
            // still blocks further requests for an hour.
            lastCheckTime = checkTime;

            // 2. 检查可用空间
            final long availableBytesBefore = getAvailableBytes(savePath);
            listener.onFileEvent(savePath);
            long availableBytesAfter = getAvailableBytes(savePath);

            // 3. 判断条件：可用空间变大了且变大的值要大于预计剩余下载量的两倍
            if (availableBytesAfter - availableBytesBefore > (fileSize - alreadyDownloadSize) * 2) {
                //锁定后再检查一次
                synchronized (this) {
                    // The lock was released around requestFreeSpace, so the task may have been
                    // removed or changed state in the meantime.
                    final DownloadTask2 task = findJobByFileId(fileId);
                    if (task == null || task.getState() != DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                        return false;
                    }
                    return task.retry();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return false;
    }

    private long getAvailableBytes(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 505504767225896L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        final StatFs statFs = new StatFs(path);
        long availableBlocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        // Both counts are held as long before multiplying, so large volumes are not cut to int
        // range.
        return blockSize * availableBlocks;
    }
    // ========================= 队列控制 =========================


    private void checkDownloadAutoNext(@IntRange(from = 0) int holderType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(holderType, this, 505448932650027L).isSupported) {
            return;
        }
        // 批量授权进行中，不自动继续
        if (flagK0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "checkDownloadAutoNext return isDoingBatchAuth true");
            }
            return;
        }
        DownloadQueue queue = null;
        // The queue is always the download holder's, whatever holderType is passed. holderType
        // only picks which branch below applies.
        int indexOfKey = queues.indexOfKey(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());
        if (indexOfKey >= 0) {
            queue = queues.valueAt(indexOfKey);
        }
        if (queue == null) {
            return;
        }
        PlayConfigUtil instance = PlayConfigUtil.instance;
        // With the "downFailStop" switch allowed and a record type, every job in the download
        // queue is stopped and no later check runs.
        if (instance.isSafeAllowed("downFailStop")) {
            if (MediaTypeChecks.isRecordType(holderType)) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logPlayerEvent("checkDownloadAutoNext", "网络异常暂停全部下载");
                }
                queue.stopAllJobs(107, true);
                return;
            }
        }
        // When the VIP auto-pay switch is off, playable types never reach requestStop.
        if (!FeeFunctionConfigUtils.INSTANCE.isVipDownloadAutoPayOpen()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "checkDownloadAutoNext return getVipDownloadAutoPay...");
            }
            return;
        }
        if (MediaTypeChecks.isPlayableType(holderType)) {
            if (!CollectionUtils.isEmpty(queue.getAllJobs())) {
                // This is only called while the download queue still has jobs.
                requestStop();
            }
        }
    }


    // ========================= 工具 =========================


    private void failTaskDefault(DownloadJob job) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(job, this, 505801119973421L).isSupported) {
            return;
        }
        failTask(job, 0);
    }

    /**
     * 根据hash，根据相关策略返回EngineHash
     */
    private String resolveSourceHash(String groupId, @IntRange(from = -2, to = 100) final int priority, @HashSource final int policy
            , boolean setSelectingNode, final String hash, final FileHolder pool
            , @IntRange(from = 0, to = 1000) int fileType, @IntRange(from = 0) long fileId, boolean isTFAudio, boolean mightSingleLocalArt, boolean isRecord) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{groupId, priority, policy, setSelectingNode, hash, pool, fileType, fileId, isTFAudio, mightSingleLocalArt, isRecord},
                    this, 505736695462958L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The hash is trimmed first. Anything other than exactly 32 characters after trimming
        // yields "", meaning no engine hash.
        String crdHash = hash != null ? hash.trim() : hash;
        if (TextUtils.isEmpty(crdHash) || crdHash.length() != 32) {
            return "";
        }

        // Record files and selecting-node calls skip every gate below and get the trimmed hash.
        if (isRecord || setSelectingNode) {
            return crdHash;
        }

        switch (fileType) {
            // For type 8, TF audio never gets a hash. Otherwise a positive priority and the sample
            // gate are both needed, and mightSingleLocalArt picks the local gate over
            // isSampleHitE.
            case 8: {
                if (isTFAudio) {
                    return "";
                }
                boolean sampleHit = isSampleHitE();
                if ((mightSingleLocalArt ? isSampleHitLocal() : sampleHit) && priority > 0 && !TextUtils.isEmpty(crdHash)) {
                    return crdHash;
                }
                return "";
            }
            // These types return without any pool or groupId check. The only way they get "" is
            // policy 2 with the SQ hash switch off.
            case 12:
            case 14:
            case 15:
            case 17:
            case 20:
            case 26:
                if (policy == 2 && !isSqHashEnabled()) {
                    return "";
                }
                return crdHash;
            // Types 1 and 28 get "" when hash checking is off. Otherwise they fall through to the
            // groupId and pool checks, like unlisted types.
            case 1:
            case 28:
                if (!isHashCheckEnabled()) {
                    return "";
                }
                break;
            default:
                break;
        }
        // Without a groupId, only a resource pool can still get the hash.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(crdHash)) {
            FileHolderType poolType = FileHolderType.fromType(pool.getStatus());

            // HIFI_HIGH and HIFI_SUPER share one gate: listen pools use isQFlagEnabled, and every
            // other pool uses random gate B.
            boolean isSqDownloadSpl = priority == AudioQuality.QUALITY_HIFI_HIGH.getType() || priority == AudioQuality.QUALITY_HIFI_SUPER.getType();
            boolean openSqByListenSpl = isSqDownloadSpl
                    && isQFlagEnabled()
                    && poolType == FileHolderType.FILE_HOLDER_TYPE_LISTEN;
            boolean openSqByDownLoadSpl = isSqDownloadSpl
                    && isRandomGateBOpen()
                    && poolType != FileHolderType.FILE_HOLDER_TYPE_LISTEN;
            boolean openSqByP2p = priority == AudioQuality.QUALITY_VIPER.getType() && isPlayViperAudioEnabled();
            boolean openSqByVipKeyP2p = priority == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() && isViperMasterTapeEnabled();
            boolean openSqByVipNetP2p = priority == AudioQuality.QUALITY_VIPER_CLEAR.getType() && isViperP2pEnabled();
            boolean openSqNode = openSqByListenSpl
                    || openSqByDownLoadSpl
                    || openSqByP2p
                    || openSqByVipKeyP2p
                    || openSqByVipNetP2p;

            // Standard and highest qualities always qualify. Super qualifies only when
            // p2pSqP2pSwitch is non-zero, and the rest only through openSqNode.
            if ((priority == AudioQuality.QUALITY_STANDARD.getType() || priority == AudioQuality.QUALITY_HIGHEST.getType()
                    || (priority == AudioQuality.QUALITY_SUPER.getType() && ConfigManager2.getInstance().getInt(CommonConfigKeys.p2pSqP2pSwitch) != 0)
                    || openSqNode)) {
                switch (poolType) {
                    case FILE_HOLDER_TYPE_DOWNLOAD:
                    case FILE_HOLDER_TYPE_LISTEN:
                    case FILE_HOLDER_TYPE_OFFLINE:
                    case FILE_HOLDER_TYPE_CACHE:
                    case FILE_HOLDER_TYPE_PRIRIBEX_GAOJIAN:
                        // This can still give "" when the hash is already bound to a different
                        // fileId.
                        return bindHashToFileId(crdHash, fileId);
                    default:
                        // Pools outside these five fall through to the type 28 and resource
                        // checks.
                        break;
                }
            }

            // Type 28 only reaches here with hash checking on. Listen pools then need
            // isOFlagEnabled, and cache pools need random gate A.
            if (fileType == 28) {
                switch (poolType) {
                    case FILE_HOLDER_TYPE_LISTEN:
                        if (isOFlagEnabled()) {
                            return crdHash;
                        }
                        break;
                    case FILE_HOLDER_TYPE_CACHE:
                        if (isRandomGateAOpen()) {
                            return crdHash;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // A resource pool gets the hash whatever its type, quality or groupId, unless an earlier
        // branch already returned.
        if (pool.getStatus() == FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType()) {
            return crdHash;
        }
        return "";
    }

    private boolean isRandomGateBOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505947148863535L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean openSQ = false;
        try {
            Boolean cached = cachedFlagR;
            if (cached == null) {
                // The config value is read as a percentage. With 30, nextInt(100) gives 0–99 and
                // 30 of those open the gate. The draw happens once, and later calls reuse the
                // cached result.
                int open = config.getInt(CommonConfigKeys.listenDownloadHifiAudioUseP2pSpl);
                cached = random.nextInt(100) < open;
                cachedFlagR = cached;
            }
            // If reading the config throws, the cache stays null and false is returned, so the
            // next call draws again.
            openSQ = cached;
        } catch (Exception e) {
        }
        return openSQ;
    }

    private boolean isRandomGateAOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505942853896238L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean openSQ = false;
        try {
            Boolean cached = cachedFlagP;
            if (cached == null) {
                // This works like gate B, with its own config key and its own cached draw in
                // cachedFlagP.
                int open = config.getInt(CommonConfigKeys.listenCacheGaltaRaUseP2pSpl);
                cached = random.nextInt(100) < open;
                cachedFlagP = cached;
            }
            openSQ = cached;
        } catch (Exception e) {
        }
        return openSQ;
    }

    /**
     * Gate for HIFI_HIGH and HIFI_SUPER in listen pools: the play-side twin of gate B, drawn once
     * against listenPlayHifiAudioUseP2pSpl and cached in cachedFlagQ.
     */
    private boolean isQFlagEnabled() {
        boolean openSQ = false;
        try {
            Boolean cached = cachedFlagQ;
            if (cached == null) {
                int open = config.getInt(CommonConfigKeys.listenPlayHifiAudioUseP2pSpl);
                cached = random.nextInt(100) < open;
                cachedFlagQ = cached;
            }
            openSQ = cached;
        } catch (Exception e) {
        }
        return openSQ;
    }

    /**
     * Gate for type 28 in listen pools: the play-side twin of gate A, drawn once against
     * listenPlayGaltaRaUseP2pSpl and cached in cachedFlagO.
     */
    private boolean isOFlagEnabled() {
        boolean openSQ = false;
        try {
            Boolean cached = cachedFlagO;
            if (cached == null) {
                int open = config.getInt(CommonConfigKeys.listenPlayGaltaRaUseP2pSpl);
                cached = random.nextInt(100) < open;
                cachedFlagO = cached;
            }
            openSQ = cached;
        } catch (Exception e) {
        }
        return openSQ;
    }

    /**
     * 是否在配置的品质
     */
    private boolean isQualityAllowedByConfig(@IntRange(from = -2) int quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quality, this, 505964328733227L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        Integer intV = cachedIntV;
        if (intV == null) {
            try {
                // The value is read once and cached. A missing key counts as 0. If the read
                // throws, the cache stays null and the call returns false.
                intV = config.getIntOrDefault(CommonConfigKeys.listenStreamSizeAccuracy, 0);
                cachedIntV = intV;
            } catch (Exception ignored) {
            }
        }
        // 0 or less allows nothing, 1 allows only VIPER_MASTERTAPE, and 2 allows every quality.
        // Any other value allows nothing.
        if (intV != null && intV > 0) {
            if (intV == 1) {
                if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
                    return true;
                }
            } else if (intV == 2) {
                return true;
            }
        }
        return false;
    }

    private long parseLongSafe(String fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 505444637682730L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Empty or unparseable input gives -1, which callers treat as no fileId.
        if (TextUtils.isEmpty(fileId)) return -1L;
        try {
            return Long.parseLong(fileId);
        } catch (Exception e) {
            return -1L;
        }
    }

    public static int parseIntSafe(String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, null, 505023730881576L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Empty or bad input gives 0, the same as a literal "0".
        if (TextUtils.isEmpty(value)) return 0;
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            return 0;
        }
    }

    private void removeJobAndCheckFile(DownloadJob task) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(task, this, 505427457813038L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled && task != null) {
            PlayerLogger.logPlayerEvent(LOG_TAG, "removeJobAndCheckFile mJobFileMap.remove jobId: " + task.getJobId() + ", fileId: " + task.getFileId());
        }
        // A job that is not in the map changes nothing.
        DownloadTask2 cur = taskMap.remove(task);
        if (cur == null) return;

        // 文件仍被其他任务使用时保留记录
        if (cur.getJobs() != null && !cur.getJobs().isEmpty()) {
            return;
        }
        // The record and checksum are only dropped once no job refers to the file. The holder and
        // queue types go into the description.
        final String durl = String.valueOf(cur.getFileKey());
        app.download6.DownloadJob fileClass = task.getFileClass();
        String desc = "remove job";
        if (fileClass != null) {
            desc = "remove job holderType:" + fileClass.getFileHolder().getStatus() + " queueType:" + fileClass.getQueueType();
        }
        cache.removeRecord(durl, desc, false);
        cache.removeChecksum(durl);
    }

    private FileHolderType[] toHolderTypeArray(List<FileHolderType> list) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, this, 505895609255467L);
            if (result.isSupported) {
                return (FileHolderType[]) result.result;
            }
        }
        // Null and empty input both give a new empty array, never null.
        if (list == null || list.isEmpty())
            return new FileHolderType[]{};

        final int size = list.size();
        FileHolderType[] r = new FileHolderType[size];
        for (int i = 0; i < size; i++) {
            r[i] = list.get(i);
        }

        return r;
    }

    /**
     * 把本地 IP 列表设置给下载引擎；列表中没有同时含 ':' 与 '.' 时延迟重试，最多 5 次
     */
    private void refreshLocalIps(int retryCount, Object lastIps) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(retryCount, lastIps, this, 505530537029678L).isSupported) {
            return;
        }
        List<String> ipList = NetworkUtils.getLocalIps();
        if (ipList != null) {
            StringBuilder builder = new StringBuilder();
            for (String ip : ipList) {
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(ip);
            }
            String ips = builder.toString();
            // The engine is only told when the joined list differs from the one last passed in.
            if (lastIps == null || !ips.equals(lastIps)) {
                downloadEngine.setLocalIps(ips);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug("set local ips:" + ips);
                }
                lastIps = ips;
            }
            if (ips.indexOf(':') >= 0 && ips.indexOf('.') > 0) {
                return;
            }
        }
        // Each retry goes through worker instruction 14 after 500 ms, carrying the list last sent.
        // Starting from 0, that is at most six attempts. A null IP list also retries.
        if (retryCount < 5) {
            WorkInstruction instruction = new WorkInstruction();
            WorkScheduler scheduler = this.worker;
            instruction.what = 14;
            instruction.arg1 = retryCount + 1;
            instruction.obj = lastIps;
            scheduler.sendInstructionDelayed(instruction, 500L);
        }
    }


    private static void reportDownloadStatistics(StringBuilder fileId, StringBuilder songLanguage, StringBuilder enHash, StringBuilder bitrate
            , StringBuilder songName, StringBuilder status, Map<String, String> hashMap, List<KGFile> mAddTaskList
    ) {

        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{fileId, songLanguage, enHash, bitrate, songName, status, hashMap, mAddTaskList}, null, 506054523047976L).isSupported) {
            return;
        }
        // The builders are supplied by the caller and cleared first, so nothing from an earlier
        // report carries over.
        fileId.setLength(0);
        songLanguage.setLength(0);
        enHash.setLength(0);
        bitrate.setLength(0);
        songName.setLength(0);
        status.setLength(0);

        int realCount = 0;
        int validTotal = ListUtil.sizeOf(mAddTaskList);
        for (KGFile cur : mAddTaskList) {
            if (cur == null) continue;

            realCount += 1;

            // Status is looked up by the decimal fileId. A missing entry adds an empty field so
            // the columns stay aligned.
            String strStatus = hashMap != null ? hashMap.get(cur.getFileId() + "") : null;
            strStatus = strStatus != null ? strStatus : "";

            fileId.append(cur.getFileId());
            songLanguage.append(cur.getLanguage());
            enHash.append(cur.getEnHash());
            songName.append(cur.getMusicName());
            bitrate.append(cur.getBitrate());
            status.append(strStatus);

            // Commas depend on position within the list size. Example: three files give "a,b,c" in
            // each field.
            if (realCount < validTotal) {
                fileId.append(",");
                songLanguage.append(",");
                enHash.append(",");
                bitrate.append(",");
                songName.append(",");
                status.append(",");
            }
        }

        EasyTraceReporter.reportDefault(
                new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.BATCH_DOWNLOAD_ADD)
                        .setSvar1(fileId.toString())
                        .setSvar2(songLanguage.toString())
                        .setAbsSvar3(enHash.toString())
                        .setSvar4(bitrate.toString())
                        .setAbsSvar5(songName.toString())
                        .setIvar1(status.toString())
                        .setIvar2(realCount + "")
        );
    }

    /**
     * 绑定hash与fileId的关系
     *
     * @return hashKey；该 hash 已绑定其他 fileId 时返回空串
     */
    private String bindHashToFileId(String hashKey, long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(hashKey, fileId, this, 505745285398056L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (fileIdsByHash == null) {
            fileIdsByHash = new HashMap<>();
        }
        // Example: binding ("h",5) returns "h", and binding ("h",5) again also returns "h". Then
        // ("h",7) returns "" and keeps 5. Nothing here removes a binding.
        if (fileIdsByHash.size() <= 0 ||
                !fileIdsByHash.containsKey(hashKey) ||
                fileIdsByHash.get(hashKey) == fileId) {
            fileIdsByHash.put(hashKey, fileId);
            return hashKey;
        }
        return "";
    }

    private List<DownloadJob> findSlicesByTask(long id) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 505388803106861L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // A null map gives null. Otherwise a new list is returned, which may be empty.
        if (taskMap == null) return null;

        ArrayList<DownloadJob> result = new ArrayList<DownloadJob>();
        for (DownloadJob job : taskMap.keySet()) {
            if (job.getFileId() == id) result.add(job);
        }
        return result;
    }

    private DownloadJob findActiveTask(long id) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 505375918204970L);
            if (result.isSupported) {
                return (DownloadJob) result.result;
            }
        }
        if (taskMap == null) return null;

        for (DownloadJob job : taskMap.keySet()) {
            if (job.getJobId() == id) return job;
        }
        return null;
    }

    private List<DownloadJob> getJobsByHolderType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 505397393041455L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (taskMap == null) return null;

        List<DownloadJob> result = new ArrayList<DownloadJob>();

        for (DownloadJob job : taskMap.keySet()) {
            if (job.getFileHolder().getStatus() == type) result.add(job);
        }
        return result;
    }

    private List<DownloadJob> getJobsByHolder(FileHolder pool) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pool, this, 505393098074158L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (taskMap == null) return null;

        List<DownloadJob> result = new ArrayList<DownloadJob>();

        for (DownloadJob job : taskMap.keySet()) {
            if (job == null || job.getFileHolder() == null) continue;

            if (job.getFileHolder().getStatus() == pool.getStatus()
                    && pool.getPath().equals(job.getFileHolder().getPath())) {
                result.add(job);
            }
        }
        return result;
    }

    private DownloadJob findJobByFileIdAndType(long id, FileHolder pool) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(id, pool, this, 505380213172267L);
            if (result.isSupported) {
                return (DownloadJob) result.result;
            }
        }
        if (taskMap == null) return null;

        for (DownloadJob job : taskMap.keySet()) {
            // This matches holder status only, not path. With several matches, which one is
            // returned follows HashMap order.
            if (job.getFileId() == id && job.getFileHolder().getStatus() == pool.getStatus())
                return job;
        }
        return null;
    }

    private DownloadJob findJobByFileIdAndHolder(long id, FileHolder pool) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(id, pool, this, 505384508139564L);
            if (result.isSupported) {
                return (DownloadJob) result.result;
            }
        }
        if (taskMap == null) return null;

        for (DownloadJob job : taskMap.keySet()) {
            FileHolder curPool = job.getFileHolder();
            // Unlike the lookup above, the paths must also match. TextUtils.equals treats two null
            // paths as equal.
            if (job.getFileId() == id && curPool != null
                    && curPool.getStatus() == pool.getStatus()
                    && TextUtils.equals(curPool.getPath(), pool.getPath()))
                return job;
        }
        return null;
    }

    private void releaseWakeLock() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505758170299947L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "unlock wake...");
        }
        wakeLock.unlock();
    }

    private void resetState() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505534831996975L).isSupported) {
            return;
        }
        DownloadWorkerHost cache = this.cache;
        if (cache != null) {
            cache.reset();
            // After the reset, instruction 15 is scheduled 86,400,000 ms later, which is 24 hours.
            // Nothing is scheduled when there is no cache.
            worker.sendEmptyInstructionDelayed(15, 86400000);
        }
    }

    // ---- merged from DownloadJobManager.3.java ----

    public static DownloadJobManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            // When the proxy reports the call as supported, its result is returned instead of
            // running the body. The same pattern opens every method here.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 505032320816170L);
            if (result.isSupported) {
                return (DownloadJobManager) result.result;
            }
        }
        // Double-checked locking depends on instance being volatile, so a fully built object is
        // published to other threads.
        if (instance == null) {
            synchronized (DownloadJobManager.class) {
                if (instance == null) {
                    instance = new DownloadJobManager();
                }
            }
        }
        return instance;
    }

    private void failTask(DownloadJob job, int failCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(job, failCode, this, 505805414940718L).isSupported) {
            return;
        }
        DownloadTask2 downloadTask2 = job.getTask();
        // The fail code is recorded only for download mode 1 with a target path and a quality
        // other than NONE. Any other job is left unchanged.
        if (downloadTask2 != null && downloadTask2.getFileInfo().getDownloadMode() == 1 && !TextUtils.isEmpty(downloadTask2.getTargetPath())
                && downloadTask2.getQualityType() != AudioQuality.QUALITY_NONE.getType()) {
            downloadTask2.setFailCode(failCode);
        }
    }

    private void acquireWakeLock() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505753875332650L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "lock wake...");
        }
        wakeLock.lock();
    }

    private void dispatchDownloadState(DownloadTask2 task, FileHolderType[] all, FileHolderType[] skipResource, DownloadStateInfo info) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy4Arg(task, all, skipResource, info, this, 505826889777707L).isSupported) {
            return;
        }
        // Same reporting as for a slice, with no slice attached.
        dispatchSliceInfo(task, all, skipResource, info, null);
    }

    /**
     * null means not yet read or drawn. The fields are volatile so a stored result is visible to
     * other threads.
     */
    private volatile Boolean mSampleHit = null;
    private volatile Boolean mEnabledCdn = null;
    private volatile Integer mRetryCount = null;
    private volatile Boolean mSampleMissed = null;
    private volatile Boolean mEnabledViperClear = null;
    private volatile Boolean mEnabledTcpPreConnect = null;
    private volatile Boolean mEnabledFeature = null;
    private volatile Boolean mEnabledExtraFeature = null;
    private volatile Boolean mEnabledPlayViperAudioP2P = null;
    private volatile Boolean mEnabledViperMasterTapeP2P = null;
    private volatile Boolean mEnabledViperClearP2P = null;
    private volatile Integer mCachedIntConfig = null;
    private volatile Integer mCachedIntSetting = null;
    private volatile Boolean mCachedFlag = null;
    private volatile Integer mCachedIntOption = null;

    // True when the random draw falls outside the configured percentage.
    private boolean isSampleMissed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505869839451181L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean enable = false;
        try {
            if (mSampleMissed == null) {
                int percent = config.getInt(CommonConfigKeys.SAMPLE_MISS_PERCENT);
                // nextInt(100) yields 0..99, so a percent of 30 misses on draws 30..99, about 70%
                // of the time. The outcome is stored on the first successful read and reused for
                // the life of this instance. If the config read throws, the method returns false
                // and stores nothing, so the next call tries again.
                enable = (random.nextInt(100) >= percent);
                mSampleMissed = enable;
            } else {
                enable = mSampleMissed;
            }
        } catch (Exception e) {
        }

        return enable;
    }

    /**
     * Reports download errors for a task, optionally tied to one slice of a huge file.
     */
    private void dispatchSliceInfo(DownloadTask2 task, FileHolderType[] all, FileHolderType[] skipResource
            , DownloadStateInfo info, HugeFileSliceInfo sliceInfo) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(task, all, skipResource, info, sliceInfo, this, 505831184745004L).isSupported) {
            return;
        }
        // Skipped resources produce no reports at all. info must be non-null because it is
        // dereferenced without a check.
        if (shouldSkipResource(skipResource)) {
            return;
        }
        boolean isFoundUrlStatInfo = false;
        DownloadStatistics statistics = info.getStatistics();
        if (info.getStatistics() != null && info.getStatistics().getHttpStatistics() != null) {
            URLStatInfo[] infos = info.getStatistics().getHttpStatistics().getUrlStatInfos();
            if (infos != null && infos.length > 0) {
                for (URLStatInfo statInfo : infos) {
                    // Every URL record with a nonzero error is reported, not only the one that
                    // matches the overall code.
                    if (statInfo.getErrorCode() != 0) {
                        if (info.getErrorCode() == statInfo.getErrorCode()) {
                            isFoundUrlStatInfo = true;
                        }
                        reportDownloadError(task, all, skipResource, info, statInfo, sliceInfo);
                    }
                }
            }
        }

        // If no per-URL record carried the task's overall error code, one more report goes out
        // without a URL record, so that code is still reported. For example, with overall 404 and
        // URL errors 500 and 404 there are two reports; with only a URL error of 500 there are two
        // reports, the second without a URL record.
        if (!isFoundUrlStatInfo && info.getErrorCode() != 0) {
            reportDownloadError(task, all, skipResource, info, null, sliceInfo);
        }
    }

    private boolean isCdnEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505861249516587L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            if (mEnabledCdn == null) {
                int percent = config.getInt(CommonConfigKeys.CDN_ENABLE_PERCENT);
                // A percent of 0 or below is never true, and 100 or above is always true. The
                // result is cached after the first successful draw.
                mEnabledCdn = random.nextInt(100) < percent;
                return (mEnabledCdn);
            } else {
                return mEnabledCdn;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the nearest ancestor of targetPath that exists, and writes through the one-element
     * array whether that ancestor is a directory.
     */
    private String findExistingParentDir(String targetPath, boolean[] dirExists) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(targetPath, dirExists, this, 505839774679598L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            File parent = new PathFile(targetPath).getParentFile();
            // Walks upward until it reaches "/" or an existing entry. For "/sdcard/a/b/c.mp3"
            // where only "/sdcard" exists, the result is "/sdcard".
            while (!"/".equals(parent.getPath()) && !parent.exists()) {
                parent = parent.getParentFile();
            }

            // dirExists must have at least one slot. If the walk fails, an exception is caught,
            // null is returned and dirExists[0] is left unchanged. The entry found may be a file,
            // so this reports whether it is a directory.
            dirExists[0] = parent.isDirectory();
            return parent.getPath();
        } catch (Exception e) {
        }
        return null;
    }

    private void clearRepeatPath() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 506033048210987L).isSupported) {
            return;
        }
        int count = 0;
        String err = null;
        try {
            List<KGFileDownloadInfo> downloadInfos = DownloadInfoDao.queryDuplicateForceTasks();
            if (!CollectionUtils.isEmpty(downloadInfos)) {
                for (KGFileDownloadInfo downloadInfo : downloadInfos) {
                    // Each duplicate forced-task path is deleted from disk and from the cache.
                    String path = downloadInfo.getFilePath();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("isOpenLocalSong", "clearRepeatPath path: " + path);
                    }
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        FileUtil.deleteFile(file, 11);
                        // The cache entry for the path is dropped along with the file, so the
                        // cache does not keep the deleted path.
                        DownloadTask2.removeCacheEntry(path);
                        // Counts entries with a non-empty path that were passed to delete. It does
                        // not confirm that the file was actually removed.
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            err = e.getLocalizedMessage();
        } finally {
            // Reporting happens only in the gray channel or with debug logging on, and only when
            // something was cleared or an error was caught.
            if ((SystemUtils.isGrayChannel() || DebugLog.anyLogEnabled) && (count > 0 || err != null)) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.CLEAR_REPEAT_PATH).setSvar1("clearRepeatPath").setIvar1(count + "").setIvar2(err));
            }
            // The flag is set in finally, so it is written even when the query or a delete throws.
            DownBehaviorUitl.getInstance().putBoolean("hasClearPath", true);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(LOG_TAG, "clearRepeatPath count:" + count);
            }
        }
    }

    private boolean shouldSample() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505852659581993L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = true;
        try {
            if (mSampleHit == null) {
                // When the key is absent the default of 100 makes every draw a hit, and an
                // exception also yields true. Sampling is therefore on unless the config lowers
                // it.
                int percent = config.getIntOrDefault(CommonConfigKeys.SAMPLE_PERCENT, 100);
                result = random.nextInt(100) < percent;
                mSampleHit = result;
            } else {
                result = mSampleHit;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    /**
     * Synchronized so that concurrent pauses do not walk taskMap at the same time. Only tasks in
     * the downloading state are stopped.
     */
    private synchronized void pauseDownloading() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505715220626473L).isSupported) {
            return;
        }
        // Iterating over a copy keeps the loop stable if stopDownload changes taskMap. The set
        // also means a task shared by several jobs is stopped only once.
        Set<DownloadTask2> tasks = new HashSet<>(taskMap.values());
        for (DownloadTask2 task : tasks) {
            if (task.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                task.stopDownload();
            }
        }
    }

    private boolean isViperClearEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505874134418478L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            if (mEnabledViperClear == null) {
                // A plain boolean switch rather than a percentage draw, cached after the first
                // successful read.
                mEnabledViperClear = config.getBoolean(com.zaltatro.android.app.config.KGConfigKeys.viperClearEnable);
                return mEnabledViperClear;
            } else {
                return mEnabledViperClear;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private void fillSpeedFromStats(DownloadStatistics stats) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(stats, this, 505474702454313L).isSupported) {
            return;
        }
        if (stats == null) return;
        // P2P figures take precedence when both kinds are present. With neither, the speed and
        // size stay as they were.
        if (stats.getP2PStatistics() != null) {
            P2PStatistics p2p = stats.getP2PStatistics();
            stats.setSpeed(p2p.getSpeed());
            stats.setDownloadSize(p2p.getDownloadSize());
        } else if (stats.getHttpStatistics() != null) {
            HTTPStatistics http = stats.getHttpStatistics();
            stats.setSpeed(http.getSpeed());
            stats.setDownloadSize(http.getDownloadSize());
        }
    }

    private void fillDownloadingInfo(DownloadTask2 task, List<KGDownloadingInfo> allInfos) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, allInfos, this, 505281428922924L).isSupported) {
            return;
        }
        if (task == null) return;
        if (allInfos == null) return;
        HashMap<Long, DownloadJob> subJobs = task.getSubJobs();
        if (subJobs != null) {
            for (DownloadJob subJob : subJobs.values()) {
                allInfos.add(subJob.toDownloadingInfo());
            }
        }
        // A parent summary is added only when the list is still empty after the sub-jobs are
        // appended. A caller that passes a non-empty list never gets it.
        if (allInfos.isEmpty()) {
            KGDownloadingInfo parentInfo = new KGDownloadingInfo();
            parentInfo.setFileId(task.getFileId());
            parentInfo.setFileKey(task.getFileKey());
            parentInfo.setMediaHash(task.getMediaHash());
            parentInfo.setFilePath(task.getTargetPath());
            parentInfo.setFileName(task.getDisplayName());
            parentInfo.setSourceType(task.getFileInfo().getSourceType());
            parentInfo.setBaseSize(task.getBaseSize());
            // The state is stored both as an ordinal and as the enum, so both getters are filled.
            parentInfo.setDownloadState(task.getDownloadState().ordinal());
            parentInfo.setDownloadState(task.getDownloadState());
            parentInfo.setPieceStart(task.getPieceStart());
            parentInfo.setPieceEnd(task.getPieceEnd());
            parentInfo.setTotalSize(task.getTotalSize());
            parentInfo.setDownloadedSize(task.getDownloadedSize());
            parentInfo.setRetryCount(task.getRetryCount());
            parentInfo.setPaused(task.isPaused());
            parentInfo.setResumable(task.isResumable());
            parentInfo.setWifiOnly(task.getFileInfo().isWifiOnly());
            parentInfo.setSizeLimit(task.getSizeLimit());
            parentInfo.setSegmentOffsets(task.getSegmentOffsets());
            allInfos.add(parentInfo);
        }
    }

    private boolean isExtraFeatureEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505938558928941L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = false;
        try {
            if (mEnabledExtraFeature == null) {
                int percent = config.getInt(CommonConfigKeys.EXTRA_FEATURE_PERCENT);
                result = random.nextInt(100) < percent;
                mEnabledExtraFeature = result;
            } else {
                result = mEnabledExtraFeature;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private boolean isFeatureEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505934263961644L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = false;
        try {
            if (mEnabledFeature == null) {
                int percent = config.getInt(CommonConfigKeys.FEATURE_PERCENT);
                result = random.nextInt(100) < percent;
                mEnabledFeature = result;
            } else {
                result = mEnabledFeature;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private void onSliceStateChanged(DownloadStateInfo info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(info, this, 505478997421610L).isSupported) {
            return;
        }
        if (info.getStatistics() == null) {
            return;
        }
        DownloadStatistics p = info.getStatistics();

        // Events that carry neither P2P nor HTTP statistics have nothing to record.
        if (p.getP2PStatistics() == null && p.getHttpStatistics() == null) {
            return;
        }
        // Negative ids are ignored, as are ids that do not resolve to a task with huge-file info.
        long fileId = parseLongSafe(info.getTaskId());
        if (fileId < 0) {
            return;
        }
        DownloadTask2 task = findJobByFileId(fileId);
        if (task != null && task.getFileInfo().getHugeFileInfo() != null) {
            HugeFileInfo hugeFileInfo = task.getFileInfo().getHugeFileInfo();
            // Slice events whose index falls outside the slice list are dropped without any
            // effect.
            if (info.getSliceIndex() >= 0 && info.getSliceIndex() < hugeFileInfo.getSliceInfos().size()) {
                // The statistics are filled with task fields before addUrlJob, so the recorded URL
                // job carries them.
                p.setModuleName(task.getFileInfo().getModuleName());
                p.setTotalBytes(task.getTotalBytes());
                p.setCdnSource(task.getCdnSource());
                p.setDownloadSource(task.getFileInfo().getDownloadSource());
                p.setExtName(task.getExtensionName());

                HugeFileSliceInfo sliceInfo = hugeFileInfo.getSliceInfos().get(info.getSliceIndex());
                String segmentHash = sliceInfo.getHash();
                String segmentFileName = sliceInfo.getFileName();
                // Both success and failure are recorded as URL jobs; only failures continue on to
                // error dispatch.
                if (info.getState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal() || info.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal()) {
                    addUrlJob(info.getTaskId(), info.getUrl(), fileId, segmentHash, segmentFileName, task.getSlices(), info.getDownloadState(), info.getErrorCode(), p);
                }

                if (info.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal()) {
                    List<FileHolderType> dbHolderTypes = FileManager2.queryHoldersByFileId(fileId);
                    FileHolderType[] skipHolder = task.getSlices();
                    FileHolderType[] holderTypes = toHolderTypeArray(dbHolderTypes);
                    dispatchSliceInfo(task, holderTypes, skipHolder, info, sliceInfo);
                }
            }
        }
    }

    private boolean isTcpPreConnectEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505882724353576L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = false;
        try {
            if (mEnabledTcpPreConnect == null) {
                // A default of 0 keeps pre-connect off when the key is missing. Unlike the other
                // draws, this one is logged unconditionally.
                int percent = this.config.getIntOrDefault(CommonConfigKeys.tcpPreConnect, 0);
                mEnabledTcpPreConnect = random.nextInt(100) < percent;
                DebugLog.logDebug("tcp pre connect: " + String.valueOf(mEnabledTcpPreConnect) + ", config percent: " + percent);
            }
            result = mEnabledTcpPreConnect;
        } catch (Exception e) {
        }
        return result;
    }

    private boolean isViperMasterTapeEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505960033765930L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            if (mEnabledViperMasterTapeP2P == null) {
                int percent = config.getInt(CommonConfigKeys.listenViperMasterTapeP2pSpl);
                // Same percentage draw and caching rule as the other P2P switches.
                mEnabledViperMasterTapeP2P = random.nextInt(100) < percent;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "mEnabledViperMasterTapeP2P: " + mEnabledViperMasterTapeP2P);
                }
                return mEnabledViperMasterTapeP2P;
            } else {
                return mEnabledViperMasterTapeP2P;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private int getRetryCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505865544483884L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        try {
            if (mRetryCount == null) {
                // The first successful read is cached. A failed read returns 0 and is retried on
                // the next call.
                return (mRetryCount = config.getInt(CommonConfigKeys.RETRY_COUNT));
            } else {
                return mRetryCount;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private boolean isPlayViperAudioEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505951443831336L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            if (mEnabledPlayViperAudioP2P == null) {
                int percent = config.getInt(CommonConfigKeys.listenPlayViperAudioUseP2pSpl);
                mEnabledPlayViperAudioP2P = random.nextInt(100) < percent;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "mEnabledPlayViperAudioP2P: " + mEnabledPlayViperAudioP2P);
                }
                return mEnabledPlayViperAudioP2P;
            } else {
                return mEnabledPlayViperAudioP2P;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private boolean isViperP2pEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505955738798633L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            if (mEnabledViperClearP2P == null) {
                int percent = config.getInt(CommonConfigKeys.listenViperClearP2pSpl);
                mEnabledViperClearP2P = random.nextInt(100) < percent;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "mEnabledViperClearP2P: " + mEnabledViperClearP2P);
                }
                return mEnabledViperClearP2P;
            } else {
                return mEnabledViperClearP2P;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static void logThrowable(Throwable e) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(e, null, 506050228080175L).isSupported;
        }
    }

    class JobCancelRequest {
        int priority;
        KGDownloadingInfo downloadInfo;
        String fileName;
        long fileId;

        JobCancelRequest(long fileId2, int priority2, String fileName2, KGDownloadingInfo downloadInfo2) {
            this.fileId = fileId2;
            this.priority = priority2;
            this.fileName = fileName2;
            this.downloadInfo = downloadInfo2;
        }
    }

    // ---- merged from DownloadJobManager.4.java ----
    private long lastRecordTime = 0L;

    /**
     * When the proxy reports the call as supported, its result replaces the body. The same early
     * exit opens every method here.
     */
    private int getCachedConfigInt() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505856954549290L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            // Loaded lazily and kept in a volatile field. Concurrent first calls may each read the
            // config.
            if (cachedIntB == null) {
                cachedIntB = config.getInt(CommonConfigKeys.musicP2pAbortP2pSeedNum);
            }
            return cachedIntB;
        } catch (Exception e) {
            return 0;
        }
    }

    private static void logFilesInBatches(List<KGFile> files, Map<String, String> ignoredFileIds) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(files, ignoredFileIds, null, 505466112519215L).isSupported) {
            return;
        }
        // A null list is ignored; nothing is subscribed.
        if (files == null) {
            return;
        }

        // These builders are shared across every batch, so text accumulates over the whole list.
        final StringBuilder params = new StringBuilder();
        final StringBuilder descriptions = new StringBuilder();
        final StringBuilder misc = new StringBuilder();
        final StringBuilder hashValues = new StringBuilder();
        final StringBuilder urls = new StringBuilder();
        final StringBuilder clouds = new StringBuilder();

        Observable.from(files)
                .buffer(10)
                .subscribeOn(ThreadUtils2.isMainThread() ? Schedulers.io() : Schedulers.immediate())
                .subscribe(
                        new Action1<List<KGFile>>() {
                            @Override
                            public void call(List<KGFile> files) {
                                reportDownloadStatistics(params, descriptions, misc, hashValues, urls, clouds, ignoredFileIds, files);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors from any batch go to logThrowable and end the stream.
                                logThrowable(throwable);
                            }
                        }
                );
    }

    private void sendWorkerInstruction(long value, boolean flag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(value, flag, this, 505676565920296L).isSupported) {
            return;
        }
        // The instruction is queued to jobWorker with the value and flag as its args, in that
        // order.
        WorkInstruction instruction = new WorkInstruction();
        instruction.what = 7;
        instruction.obj = new Object[]{value, flag};
        worker.sendInstruction(instruction);
    }

    /**
     * Synchronized, so only one batch authorization runs at a time on this manager. Only the
     * download holder-type queue is handled; if it is absent, the method just resets the flags.
     */
    private synchronized void doBatchAuthDownload() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505457522584621L).isSupported) {
            return;
        }
        int index = queues.indexOfKey(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());
        DownloadQueue queue = null;
        if (index >= 0) {
            queue = queues.valueAt(index);
        }
        if (queue != null) {
            ArrayList<DownloadJob> halfList = queue.getAllJobs();
            if (CollectionUtils.isEmpty(halfList)) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload return has no jobs:" + halfList.size());
                }
                return;
            }

            // Auto-advance is paused and flagK0 raised while authorizing. Both are restored on the
            // early return inside the loop and at the end of the method. The empty-queue return
            // above leaves both untouched.
            queue.setAutoNext(false);
            flagK0 = true;
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload 需要进行批量鉴权: " + halfList.size());
            }
            List<RuntimeJobAuthError> errorList;
            ArrayList<DownloadJob> jobsList;
            int i = 1;
            int prevIndex = 0;
            int endIndex = 0;
            // grow the batch while every job in it fails authorization
            do {
                prevIndex += endIndex;
                // The batch size is read from config on every round, default 10, and each round
                // takes a prefix from the start of the list rather than the next slice. With 25
                // jobs and a size of 10, the rounds cover the first 10, then 20, then all 25 jobs.
                int batchSize = ConfigManager2.getInstance().getInt(CommonConfigKeys.downloadAuthCount, 10);
                endIndex = Math.min(batchSize * i, halfList.size());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat(LOG_TAG, "doBatchAuthDownload startIndex:%s, endIndex:%s", prevIndex, endIndex);
                }
                jobsList = new ArrayList<>();
                for (int j = 0; j < endIndex; j++) {
                    DownloadJob job = halfList.get(j);
                    jobsList.add(job);
                }
                if (CollectionUtils.isEmpty(jobsList)) {
                    queue.setAutoNext(true);
                    if (!CollectionUtils.isEmpty(halfList)) {
                        DownloadJob temp = halfList.get(0);
                        FileManager.getInstance().isTaskFinished(temp.getJobId());
                    }
                    flagK0 = false;
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.startTiming("RuntimeJobBatchAuthProcessor");
                }

                errorList = RuntimeJobBatchAuthProcessor.processBatch(jobsList);
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.stopTiming("RuntimeJobBatchAuthProcessor");
                }
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload 鉴权后的结果errorList: " + errorList.size());
                }
                if (!CollectionUtils.isEmpty(errorList)) {
                    reportErrors(errorList);
                    // The job list is re-read after errors are reported, so the lookup below and
                    // the loop condition both use the queue's current contents.
                    halfList = queue.getAllJobs();
                    int allCount = halfList.size();
                    for (RuntimeJobAuthError authError : errorList) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair(LOG_TAG, "authError.getFileId: " + authError.getFileId());
                        }
                        for (int i1 = 0; i1 < allCount; i1++) {
                            DownloadJob job = halfList.get(i1);
                            if (job.getFileId() == authError.getFileId()) {
                                // Unavailable codes are stored only as the buy-VIP code, with the
                                // auth code zeroed. Any other code is stored as the auth code,
                                // with the buy-VIP code zeroed.
                                if (MediaTypeChecks.ErrorCodes.isUnavailableCode(authError.getErrorCode())) {
                                    job.setAuthErrorCode(0);
                                    job.setBuyVipErrorCode(authError.getErrorCode());
                                } else {
                                    job.setAuthErrorCode(authError.getErrorCode());
                                    job.setBuyVipErrorCode(0);
                                }
                                job.setState(DownloadState.FILE_DOWNLOAD_STATE_FAILED);
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair(LOG_TAG, "doBatchAuthDownload FILE_DOWNLOAD_STATE_FAILED allJob.getFileId: " + job.getFileId());
                                }

                                job.releaseActive();
                                // Only the first job whose file id matches is marked failed for
                                // each error.
                                break;
                            }
                        }
                    }
                }
                i++;
            } while (endIndex < halfList.size() - 1 && !CollectionUtils.isEmpty(errorList) && errorList.size() == jobsList.size());

            // When the last round had no errors, the first job still free of an auth error is
            // handed to cancelTask2.
            if (CollectionUtils.isEmpty(errorList)) {
                ArrayList<DownloadJob> allJobs = queue.getAllJobsWithoutAuthError();
                if (!CollectionUtils.isEmpty(allJobs)) {
                    DownloadJob job = allJobs.get(0);
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload startDownload1: " + job.getFileId());
                    }
                    cancelTask2(job.getJobId());
                }
            } else {
                reportErrors(errorList);
                boolean isFind = false;
                DownloadJob allJob = null;
                ArrayList<DownloadJob> allJobs = queue.getAllJobsWithoutAuthError();
                // The scan is capped at the range covered by the last round, or fewer if the queue
                // has shrunk.
                int allJobsCount = Math.min(endIndex, allJobs.size());
                for (int i1 = 0; i1 < allJobsCount; i1++) {
                    DownloadJob job = allJobs.get(i1);
                    for (RuntimeJobAuthError authError : errorList) {
                        if (job.getFileId() == authError.getFileId()) {
                            isFind = true;
                            job.setAuthErrorCode(authError.getBizCode());
                            job.setBuyVipErrorCode(authError.getErrorCode());
                            job.setState(DownloadState.FILE_DOWNLOAD_STATE_FAILED);
                            job.releaseActive();
                            break;
                        }
                    }
                    if (!isFind) {
                        if (allJob == null) {
                            allJob = allJobs.get(i1);
                        }
                    }
                }

                if (allJob != null) {
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload startDownload2: " + allJob.getFileId());
                    }
                    cancelTask2(allJob.getJobId());
                } else {
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload nextStartJob is null ...");
                    }
                }

            }
        }
        if (queue != null) {
            queue.setAutoNext(true);
        }
        flagK0 = false;
    }

    private FileTransformManager fileTransformManager = new FileTransformManager();

    // ---- merged from DownloadJobManager.5.java ----
    private volatile Integer cachedFirstValue = null;
    private volatile Integer cachedSecondValue = null;

    /**
     * Builds a failure report for a download task and sends it to the network log, the per-task
     * host log and the stat dispatcher.
     */
    private void reportDownloadError(DownloadTask2 task, FileHolderType[] holderTypes, FileHolderType[] downholderTypes, DownloadStateInfo stateInfo, URLStatInfo urlInfo, HugeFileSliceInfo sliceInfo) {
        // When the proxy reports the call as handled, the body is skipped.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(task, holderTypes, downholderTypes, stateInfo, urlInfo, sliceInfo, this, 505835479712301L).isSupported) {
            return;
        }
        try {
            String failedUrl = null;
            HTTPStatistics httpPoint = null;
            if (stateInfo != null && stateInfo.getTransferStat() != null && stateInfo.getTransferStat().getHttpStatistics() != null) {
                httpPoint = stateInfo.getTransferStat().getHttpStatistics();
            }

            // The failed URL comes from the first source present, in this order: the URL stat, the
            // first of the comma-separated HTTP stat URLs, the first slice URL, then the task URL.
            // Once an earlier source exists, later ones are not consulted even if it yields null.
            if (urlInfo != null) {
                failedUrl = urlInfo.getUrl();
            } else if (httpPoint != null) {
                failedUrl = httpPoint.getUrls();
                int pos = failedUrl == null ? -1 : failedUrl.indexOf(',');
                if (pos >= 0) {
                    failedUrl = failedUrl.substring(0, pos);
                }
            } else if (sliceInfo != null) {
                String[] urls = sliceInfo.getSliceUrls();
                if (urls != null && urls.length > 0) {
                    failedUrl = urls[0];
                }
            } else {
                failedUrl = task.getDownloadUrl();
            }
            // stateInfo is read here without a null check, so it must be non-null. A null value
            // throws into the outer catch, which logs the exception and sends no report.
            int mainErrorCode = stateInfo.getErrorCode();
            String errorDetail = stateInfo.getErrorDetail();

            // URL-level error code and detail replace the state's values. A positive HTTP code is
            // prefixed: code 404 with detail "timeout" gives "httpErrorCode=404,timeout", and with
            // empty detail gives "httpErrorCode=404".
            if (urlInfo != null) {
                mainErrorCode = urlInfo.getErrorCode();
                errorDetail = urlInfo.getErrorDetail();
                if (urlInfo.getHttpErrorCode() > 0) {
                    String comm = TextUtils.isEmpty(errorDetail) ? "" : ",";
                    errorDetail = "httpErrorCode=" + urlInfo.getHttpErrorCode() + comm + errorDetail;
                }
            }

            StringBuilder logBuffer = new StringBuilder();
            logBuffer.append("error:");
            logBuffer.append(mainErrorCode);

            String json = "";
            JSONObject detailObj = null;
            // A failure inside this block stops further detail. json stays empty unless toString
            // was reached, and the stat below is still sent with whatever logBuffer holds.
            try {
                detailObj = new JSONObject();
                detailObj.put("uuid", CommonSettingPrefs.getInstance().getUuid(28));
                detailObj.put("file_hash", task.getFileHash());
                if (!TextUtils.isEmpty(task.getFileHash())) {
                    logBuffer.append(",fileHash:");
                    logBuffer.append(task.getFileHash());
                }
                int quality = task.getQuality();
                if (quality != -1) {
                    detailObj.put("quality_type", quality);
                    logBuffer.append(",quality:");
                    logBuffer.append(quality);
                }
                if (task.getFileId() > 0) {
                    logBuffer.append(",fileID:");
                    logBuffer.append(task.getFileId());
                }
                long userId = CommonEnvManager.getUserId();
                if (userId > 0) {
                    logBuffer.append(",uid:");
                    logBuffer.append(userId);
                }
                if (SystemUtils.isGrayChannel()) {
                    if (TsdkHelper.isP2pEnabled()) {
                        // The device id is added to the log only on the gray channel with P2P
                        // enabled.
                        String deviceId = DeviceInfo2.getImeiSafe(AppState.getContext());
                        deviceId = DeviceInfo2.hexToDecimalString(deviceId);
                        if (!TextUtils.isEmpty(deviceId)) {
                            logBuffer.append(",mid:");
                            logBuffer.append(deviceId);
                        }
                    }
                }
                if (task.getFileInfo() != null && task.getFileInfo().getClassId() > 0) {
                    int classId = task.getFileInfo().getClassId();
                    if (classId == 1) {
                        // For class id 1 the quality is also reported shifted by one.
                        detailObj.put("ios_quality_type", task.getQuality() + 1);
                    }
                    detailObj.put("file_class_id", classId);
                    logBuffer.append(",classid:");
                    logBuffer.append(classId);
                }
                // mixid defaults to 0 when there is no file info, which skips it.
                long mixId = task.getFileInfo() != null ? task.getFileInfo().getMixId() : 0;
                if (mixId > 0) {
                    detailObj.put("mixid", mixId);
                    logBuffer.append(",mixid:");
                    logBuffer.append(mixId);
                }
                boolean isEvbeVik = task.isEvbeVik();
                if (isEvbeVik) {
                    detailObj.put("evbevik", isEvbeVik);
                    logBuffer.append(",evbevik");
                }
                String[] downUrls = task.getSources();
                if (downUrls != null && downUrls.length > 0) {
                    JSONArray array = new JSONArray();
                    for (String down : downUrls) array.put(down);
                    detailObj.put("sources", array);
                }
                if (stateInfo.getTransferStat() != null) {
                    int downMode = stateInfo.getTransferStat().getDownMode();
                    detailObj.put("down_mode", downMode);
                    logBuffer.append(",mode:");
                    logBuffer.append(downMode);
                }
                if (sliceInfo != null) {
                    detailObj.put("slice_index", sliceInfo.getIndex());
                    detailObj.put("slice_hash", sliceInfo.getHash());
                    detailObj.put("slice_offset", sliceInfo.getOffset());
                    detailObj.put("slice_size", sliceInfo.getSize());
                }
                // Holder types are OR-ed into a bit mask, so duplicates do not change the value.
                if (holderTypes != null && holderTypes.length > 0) {
                    int value = 0;
                    for (FileHolderType holder : holderTypes) value |= holder.getType();
                    detailObj.put("holder_mask", value);
                }
                if (downholderTypes != null && downholderTypes.length > 0) {
                    int value = 0;
                    for (FileHolderType holder : downholderTypes) value |= holder.getType();
                    detailObj.put("downing_holder_mask", value);
                    logBuffer.append(",holderes:");
                    logBuffer.append(value);
                }
                String resolvedHost = "";
                if (urlInfo != null) {
                    resolvedHost = urlInfo.getResolvedHost();
                } else if (httpPoint != null) {
                    resolvedHost = httpPoint.getResolvedHost();
                }
                if (!TextUtils.isEmpty(resolvedHost)) {
                    detailObj.put("resolved_host", resolvedHost);
                }
                String kgrf = stateInfo.getKgrf();
                if (!TextUtils.isEmpty(kgrf)) {
                    detailObj.put("kgrf", kgrf);
                    logBuffer.append(",kgrf:");
                    logBuffer.append(kgrf);
                }
                if (stateInfo.getTransferStat() != null) {
                    String transmsg = stateInfo.getTransferStat().getTransMsg();
                    if (!TextUtils.isEmpty(transmsg)) {
                        detailObj.put("transmsg", transmsg);
                    }
                }
                if (!TextUtils.isEmpty(errorDetail)) {
                    detailObj.put("error_detail", errorDetail);
                    logBuffer.append(",detail:");
                    logBuffer.append(errorDetail);
                    // file_error_detail is added only when the URL-level detail replaced the
                    // state's detail, so both values are kept.
                    if (!errorDetail.equals(stateInfo.getErrorDetail())) {
                        detailObj.put("file_error_detail", stateInfo.getErrorDetail());
                    }
                }
                // The storage probe has its own catch, so a failure here is recorded as
                // kg_download_dir_error and the rest of the detail is still collected. When the
                // directory is missing and the permission-state check returned true, this report
                // creates it with mkdirs.
                try {
                    boolean bNeedPermission = KGPermission.hasPermissions(AppState.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
                    String separatePath = DefaultPrefs.getInstance().getDownloadFolder();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("WF_DOWNLOAD","downloadPath:"+separatePath);
                    }
                    detailObj.put("hasStoragePermission",bNeedPermission);
                    detailObj.put("downloadPath",separatePath);
                    File file = new File(separatePath);
                    boolean isExists = file.exists();
                    detailObj.put("kg_isDownloadExists",isExists);
                    if (isExists){
                        boolean canWrite = file.canWrite();
                        boolean canRead = file.canRead();
                        boolean canExecute = file.canExecute();
                        detailObj.put("kg_DownloadCanWrite",canWrite);
                        detailObj.put("kg_DownloadCanRead",canRead);
                        detailObj.put("kg_DownloadCanExecute",canExecute);
                    }else {
                        if (bNeedPermission)
                            detailObj.put("kg_download_dir_mkdirs",file.mkdirs());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    detailObj.put("kg_download_dir_error",e.toString());
                }

                if (!TextUtils.isEmpty(task.getTempPath())) {
                    detailObj.put("temp_path", task.getTempPath());
                }
                // Only these codes attach the local DNS list. Codes 6 and 25–32 appear in both
                // this check and the branch below.
                if (mainErrorCode == 6 || mainErrorCode == 102 || mainErrorCode == 111 || mainErrorCode == 112
                        || mainErrorCode == 113 || mainErrorCode == 114 || mainErrorCode == 143 || mainErrorCode == 25
                        || mainErrorCode == 28 || mainErrorCode == 26 || mainErrorCode == 27 || mainErrorCode == 29
                        || mainErrorCode == 31 || mainErrorCode == 30 || mainErrorCode == 32) {
                    String dnsList = NetworkUtils.getLocalDnsList(AppState.getContext());
                    if (!TextUtils.isEmpty(dnsList)) {
                        detailObj.put("local_dns_list", dnsList);
                    }
                }
                // keyPaths is iterated without a null check. A null array throws into the
                // surrounding catch, which leaves json empty, but the stat is still sent.
                if (mainErrorCode == 12) {
                    JSONArray fileList = new JSONArray();
                    String[] keyPaths = task.getKeyPaths();
                    for (String path : keyPaths) fileList.put(path);
                    JSONObject missing = new JSONObject();
                    missing.put("key_path", fileList);
                    missing.put("target_path", stateInfo.getTargetPath());
                    detailObj.put("miss_target", missing);
                } else if (mainErrorCode == 115) {
                    try {
                        StatFs fileStats = new StatFs(new PathFile(task.getTempPath()).getParent());
                        // The block count is cast to long before multiplying because the int
                        // product overflows on large volumes. For example, 1,000,000 blocks of
                        // 4096 bytes is 4,096,000,000, which is above Integer.MAX_VALUE.
                        detailObj.put("available_space", (long) fileStats.getAvailableBlocks() * fileStats.getBlockSize());
                        if (!TextUtils.isEmpty(stateInfo.getTrySwitchDirContent())) {
                            detailObj.put("trySwitchDirContent",stateInfo.getTrySwitchDirContent());
                        }
                    } catch (Exception e) {
                        // free space is optional detail
                    }
                } else if (mainErrorCode == 104 || mainErrorCode == 134) {
                    // A one-element array serves as an out parameter for the ancestor flag.
                    boolean[] isAncestor = new boolean[1];
                    String parentUrl = findExistingParentDir(task.getTempPath(), isAncestor);
                    detailObj.put("valid_parent_path", parentUrl);
                    detailObj.put("is_valid_parent_dir", isAncestor[0]);
                    if (!TextUtils.isEmpty(stateInfo.getTrySwitchDirContent())) {
                        detailObj.put("trySwitchDirContent",stateInfo.getTrySwitchDirContent());
                    }
                } else if (mainErrorCode == 6 || (mainErrorCode >= 13 && mainErrorCode <= 16)
                        || (mainErrorCode >= 18 && mainErrorCode <= 23) || (mainErrorCode >= 25 && mainErrorCode <= 32)
                        || mainErrorCode == 136 || mainErrorCode == 137) {
                    if (task.getRequestInfo() != null && !TextUtils.isEmpty(task.getRequestInfo().getUrl())) {
                        failedUrl = task.getRequestInfo().getUrl();
                    }
                }
                if (!TextUtils.isEmpty(task.getFileName())) detailObj.put("filename", task.getFileName());
                detailObj.put("os_ver", SystemUtils.getOsReleaseVersion());
                detailObj.put("phone", SystemUtils.getDeviceModel());
                json = detailObj.toString();
            } catch (Exception e) {
                // report without the details
            }
            if (SystemUtils.isGrayChannel()) {
                PlayerLogger.logPlayerEvent(LOG_TAG, "UrlRequestor DownloadException errorCode:" + mainErrorCode +", tempPath: " + task.getTempPath() + ", content:" + json);
            }
            // Code 109 is never written to the network log.
            if (mainErrorCode != 109) {
                String urlString = TextUtils.isEmpty(failedUrl) ? "" : (" url: " + failedUrl);
                DebugLog.writeNetworkLine("file: " + task.getTempPath() + urlString + " error: " + mainErrorCode + " content:" + json);
            }
            // The per-task log is written only when a host cache is set and the code is not a
            // playable type. The summary line goes first, then the JSON detail.
            if (cache != null && !MediaTypeChecks.isPlayableType(mainErrorCode)) {
                String sTaskID = String.valueOf(task.getFileId());
                StringBuilder builder = new StringBuilder();
                // A zero code and an empty URL are left out. If both are missing, only the JSON
                // entry is appended.
                if (mainErrorCode != 0) builder.append("errorCode:").append(mainErrorCode).append(' ');
                if (!TextUtils.isEmpty(failedUrl)) builder.append("url:").append(failedUrl).append(' ');
                if (builder.length() > 0) {
                    cache.appendLog(sTaskID, builder.toString(), false);
                }
                cache.appendLog(sTaskID, json, true);
            }
            // The duration is truncated to int, and is 0 without transfer stats.
            int duration = stateInfo.getTransferStat() != null ? (int) stateInfo.getTransferStat().getDuration() : 0;
            // The URL is capped at 400 characters and the log text at 600. '|' is replaced with
            // '_' before sending.
            if (failedUrl == null) failedUrl = "";
            else if (failedUrl.length() > 400) failedUrl = failedUrl.substring(0, 400);
            if (logBuffer.length() > 600) logBuffer.setLength(600);
            P2PQualityStatTask statTask = new P2PQualityStatTask(AppState.getContext(), -1,
                    CommonSettingPrefs.getInstance().getP2pQualityTag(), "down_fail", 0, failedUrl, duration,
                    logBuffer.toString().replace('|', '_'), urlInfo!=null? urlInfo.getResolvedHost() : "", "");
            // The stat is sent forcibly. Only code 6 is additionally marked as a network error.
            statTask.markForceSend();
            if (mainErrorCode == 6) {
                statTask.markNetworkError();
            }
            StatisticsDispatcher.dispatchAsync(statTask);
        } catch (Exception | OutOfMemoryError e) {
            DebugLog.logException("UrlRequestor", e);
        }
    }
    /**
     * Static entry points give other classes access to private members.
     */
    static void callClearRepeatPath(DownloadJobManager manager) {
        manager.clearRepeatPath();
    }
    /**
     * The field is copied once so that the check and the call use the same reference. A null
     * worker drops the instruction.
     */
    private void sendInstruction(WorkInstruction instruction) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(instruction, this, 505436047748136L).isSupported) {
            return;
        }
        WorkScheduler scheduler = this.worker;
        if (scheduler != null) {
            scheduler.sendInstruction(instruction);
        }
    }
    static void callDoBatchAuthDownload(DownloadJobManager manager) {
        manager.doBatchAuthDownload();
    }
    /**
     * The argument is parsed as a numeric file id. A negative result, an unknown task or
     * QUALITY_NONE yields null.
     */
    private synchronized String getQualityName(String cloudHash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cloudHash, this, 505762465267244L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        long fileID = parseLongSafe(cloudHash);
        if (fileID < 0) {
            return null;
        } else {
            DownloadTask2 task = findJobByFileId(fileID);
            if (task == null) {
                return null;
            } else {
                int qualityValue = task.getQuality();
                return qualityValue == AudioQuality.QUALITY_NONE.getType() ? null : AudioQuality.getQualityName(qualityValue);
            }
        }
    }

    // ---- merged from DownloadJobManager.6.java ----
    private InstructionHandler jobScheduler;
    private UrlMakerListener jobRegistry = new UrlMakerListener();
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    boolean schedulingEnabled = true;
    private DownloadEventListener eventDispatcher = new DownloadEventListener();
    private CallbackDispatcher callbackDispatcher = new CallbackDispatcher(-1);
    private SparseArray<QueueSetting> queueConfigs;

    // Reacts to a state change reported by the engine: updates the task, statistics and
    // database, moves the finished file and reschedules the download queues.
    private synchronized void onDownloadStateChanged(String key, DownloadStateInfo info) {
        // The method holds the manager lock for the whole event. When a proxy result is marked
        // supported, it replaces the body entirely.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, info, this, 505470407487016L).isSupported) {
            return;
        }
        // Slice events carry their own key and are handled apart from whole-file state. They
        // return before the file id is parsed, so they never reschedule the queues below.
        if (!TextUtils.isEmpty(info.getSliceKey())) {
            onSliceStateChanged(info);
            return;
        }
        // The key must parse to a non-negative file id. Otherwise the event is logged and dropped,
        // and the queues are not rescheduled.
        long fileId = parseLongSafe(key);
        if (fileId < 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "onDownloadStateChanged  return key: " + key);
            }
            return;
        }
        DebugLog.logInfoWithStack("testdonwload", info.getKey()+" donwload type"+info.getDownloadState());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "download state changed :" + info.getDownloadState() + " fileId = " + fileId + ", key = " + key);
        }
        DownloadState state = info.getDownloadState();
        DownloadTask2 task = findJobByFileId(fileId);
        DebugLog.logInfoWithStack("testdonwload", info.getKey()+" donwload TYPE_MUSIC "+(task!=null&&task.getFile()!=null?task.getFile().getJobType()==1:null));
        // Only these five states send the float broadcast with the state name. STOP sends a
        // removal broadcast instead. Other states send nothing.
        if(info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING
                || info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED
                || info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_FIRST_SLICE_FINISHED
                || info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_P2P_INFO
                || info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED ){
            Intent intent = new KGIntent("com.zaltatro.android.KUGOUDOWNLOADFLOAT");
            intent.putExtra("state", info.getDownloadState().toString());
            intent.putExtra("key", info.getKey());
            BroadcastUtils.sendBroadcast(intent);
            DebugLog.logInfoWithStack("testdonwload", "donwload sendBroadcast ");
        }else if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_STOP){
            Intent intent = new KGIntent("com.zaltatro.android.KUGOUDOWNLOADFLOAT");
            intent.putExtra("isRemove", true);
            intent.putExtra("key", info.getKey());
            BroadcastUtils.sendBroadcast(intent);
        }
        if (task != null) {
            String taskKey = task.getKey();
            DownloadTask2.traceLog(taskKey, "state changed: state " + info.getState() + ", error " + info.getError());
            FileHolderType[] holders = task.getHolders();
            int errorCode = info.getError();
            boolean notifiedFlag = state == DownloadState.FILE_DOWNLOAD_STATE_FAILED;
            if (notifiedFlag) {
                boolean lastDone = false;
                boolean asyncMove = false;
                boolean actionTaken = false;
                // For errors 104 and 115, DownloadDirManager may pick a new download path. A
                // restart follows only if it handled the error and the task is not already moving.
                if (errorCode == 104
                        || errorCode == 115) {
                    boolean handled = DownloadDirManager.getInstance().processError(this.downloadEngine, task, info);
                    DownloadTask2.traceLog(taskKey, "process to new path: " + handled + ", path:" + task.getTempPath());
                    if (handled && !task.isMoving()) {
                        actionTaken = true;
                    }
                } else if (isRetryableError(info)) {
                    DownloadTask2.traceLog(taskKey, "invalid last done");
                    task.deleteTempFile();
                    lastDone = true;
                } else if (errorCode == 130) {
                    asyncMove = task.needAsyncMove();
                } else if (errorCode == 133) {
                    if (task.getFile().getJobType() == 1 && task.isPlaying()) {
                        sendWakeupInstruction();
                    }
                } else if (errorCode == 137) {
                    task.deleteTempFile();
                } else if (errorCode == 138) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(LOG_TAG, "ENGINE_UNSUPPORT_CRYPTED_FILE 比较可能是缓存完整的新版加密文件，仅对缓存文件进行清理 fileHash: " + task.getFileHash() + ",fileId:" + task.getFileId());
                    }
                    // Only cache files are deleted for an unsupported crypted file. Other files at
                    // the temp path are kept.
                    if (FileUtil.isCacheFile(task.getTempPath())) {
                        task.deleteTempFile();
                    }
                } else if (errorCode == 136) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(LOG_TAG, "ENGINE_CANT_DECRYPT_FILE 可以尝试获取 ekey fileHash: " + task.getFileHash() + ",fileId:" + task.getFileId());
                    }
                    PlayTraceReporter.INSTANCE.reportMggFail("decryptFileFail", task.getFile().getSongId() + "," + task.getQuality(), task.getFileHash(), false);
                    if (task.getFile() != null) {
                        // A file that cannot be decrypted is reported, and a key query is started
                        // for its song, hash and quality.
                        MggKeyManager.INSTANCE.queryMggKey(task.getFile().getSongId(), task.getFileHash(), task.getQuality() + "");
                    }
                } else if (errorCode == 141 || errorCode == 113) {
                    task.deleteTempFile();
                } else if (errorCode == 144) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(LOG_TAG, "ViperMaster transformFile fail");
                    }
                    task.deleteTempFile();
                } else if (errorCode == 36) {
                    task.deleteTempFile();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("UrlRequestor", "TRACK_HASH_UPDATE getFileHash: " + task.getFileHash() + ",fileId:" + task.getFileId());
                    }
                } else if (errorCode == 125) {
                    String errorInfo = info.getErrorMessage();
                    // Only this exact create-task failure message saves the current TSDK version.
                    if (!TextUtils.isEmpty(errorInfo) && errorInfo.startsWith("create tp2p task type=") && errorInfo.endsWith("failed, code -1")) {
                        TsdkHelper.saveCurrentVersion();
                    }
                }
                // Only one recovery path is taken, in this order: restart on a new path, then
                // async move, then drop last-done and stop. If the new-path restart fails, it
                // falls through to restart = false rather than trying the other two.
                boolean restart;
                if (actionTaken && task.restart()) {
                    DownloadTask2.traceLog(taskKey, "change to new path and restart");
                    restart = true;
                } else if (asyncMove) {
                    DownloadTask2.traceLog(taskKey, "async move file");
                    restart = task.moveFileAsync(info.getStatistics());
                } else if (lastDone) {
                    DownloadTask2.traceLog(taskKey, "handle last done");
                    task.setState(DownloadState.FILE_DOWNLOAD_STATE_STOP);
                    task.setLastDone(null);
                    restart = true;
                } else {
                    restart = false;
                }
                // A recovered failure is only reported as an error. The early return skips the
                // task state update, the job cleanup and the queue rescheduling at the end of the
                // method.
                if (restart) {
                    reportDownloadError(task, toHolderTypeArray(FileManager2.getHolderTypes(fileId)), holders, info, null, null);
                    return;
                }
                // A checksum failure always discards the temp file. The file error is recorded
                // first, and only when the file still exists, the task has a key with cached file
                // info, and the task is not a local file on an external path.
                if (errorCode == 117) {
                    DownloadTask2.traceLog(taskKey, "check sum error，md5校验不通过");
                    String curPath = task.getTempPath();
                    PlayerLogger.logPlayerEvent(LOG_TAG, "md5校验不通过 fileHash:" + task.getFileHash() + ",fileKey:" + task.getKey() + ",fileID:" + task.getFileId() + ",path:" + curPath);
                    if (!TextUtils.isEmpty(curPath)) {
                        PathFile pathFile = new PathFile(curPath);
                        if (KGLogger.getInstance().isTracked(pathFile)) {
                            String info1 = "holderTypes:" + FileManager2.getHolderTypes(fileId).toString();
                            KGLogger.getInstance().record(pathFile, info1, false, false);
                        }
                        if ((!task.getFile().isLocal() || !FileUtil.isExternalPath(curPath)) && FileUtil.isFile(curPath) && !TextUtils.isEmpty(taskKey)) {
                            DownloadFileInfo tmpDownloadFileInfo = this.fileInfoCache.get(taskKey);
                            if (tmpDownloadFileInfo != null) {
                                this.recordErrorCallback.onFileError(1201005, tmpDownloadFileInfo.getFile(), null, curPath, false, tmpDownloadFileInfo.getDownloadInfo());
                            }
                        }
                    }
                    task.deleteTempFile();
                }
            }
            // This is true exactly when the state is SUCCEEDED. It chooses the finish time over
            // the stop time and lets the statistics be stored on the task.
            boolean previouslyRetried = state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED;
            if (previouslyRetried || notifiedFlag || state == DownloadState.FILE_DOWNLOAD_STATE_PRE_CACHE_STAT) {
                if (state == DownloadState.FILE_DOWNLOAD_STATE_PRE_CACHE_STAT) {
                    DebugLog.logDebugPair("lgh_grab", "FILE_DOWNLOAD_STATE_PRE_CACHE_STAT 222 ");
                }
                DownloadStatistics statistics = info.getStatistics();
                if (statistics != null) {
                    statistics.setUserInfo(task.getFile().getUserInfo());
                    if (statistics.getUsedTime() == 0) {
                        statistics.setUsedTime(task.getUsedTime());
                    }
                    statistics.setTaskTime(previouslyRetried
                            ? task.getFinishTime()
                            : task.getStopTime());
                    statistics.setPreload(task.isPreload());
                    statistics.setPlaying(task.isPlaying());
                    statistics.setNetType(task.getNetType());
                    statistics.setSource(task.getSource());
                    statistics.setTag(task.getTag());
                    statistics.setSourcePage(task.getFile().getSourcePage());
                    statistics.setExtName(task.getExtName());
                }
                // The statistics are enriched for pre-cache events too, but they are stored on the
                // task only for success or failure.
                if (previouslyRetried || notifiedFlag) {
                    task.setStatistics(statistics);
                }
                if (info.isRepeated()) {
                    task.handleRepeat(info);
                }
            }
            DownloadStatistics statistics;
            // A pre-cache statistics event files a listen job only when P2P statistics are
            // present.
            if (state == DownloadState.FILE_DOWNLOAD_STATE_PRE_CACHE_STAT) {
                DebugLog.logDebugPair("lgh_grab", "FILE_DOWNLOAD_STATE_PRE_CACHE_STAT 33333 ");
                statistics = info.getStatistics();
                if (statistics != null && statistics.getP2PStatistics() != null) {
                    DebugLog.logDebug("pre cache stat: " + statistics.getP2PStatistics().toString());
                    addListenJob(task.getKey(), task.getFileId(), task.getQuality(), holders, task.getFlags(), statistics);
                }
            }
            boolean unmodified = info.isUnmodified();
            // A success counts only if its output file exists. A streaming or unmodified task
            // skips this check. When the engine gave a target path, that path is checked.
            // Otherwise the temp path is checked, unless the engine marks the path as virtual.
            if (state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED
                    && errorCode == 0
                    && !task.isStreaming()
                    && !unmodified) {
                boolean errorPresent = false;
                String errorDetail = "";
                if (!TextUtils.isEmpty(info.getTargetPath())) {
                    if (!FileUtil.exists(info.getTargetPath())) {
                        DownloadTask2.traceLog(taskKey, "miss target path");
                        errorDetail = "miss target path: " + info.getTargetPath();
                        errorPresent = true;
                    }
                } else if (!info.isPathVirtual()
                        && !FileUtil.exists(task.getTempPath())) {
                    DownloadTask2.traceLog(taskKey, "miss temp path");
                    errorDetail = "miss temp path: " + task.getTempPath();
                    errorPresent = true;
                }
                // An existing transform path cancels the missing-file result, because the
                // transform path later replaces the target path.
                boolean missingPath = !FileUtil.exists(info.getTransformPath()) && errorPresent;
                if (missingPath) {
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logPlayerEvent("RunTimeManger", "missFile true " + task.getTempPath());
                    }
                    // The success is downgraded to FAILED with error 12. The error is also written
                    // into info, so later reads of info.getError() and the switch below see the
                    // failure and not the success.
                    state = DownloadState.FILE_DOWNLOAD_STATE_FAILED;
                    errorCode = 12;
                    info.setError(12);
                    if (this.cache != null) {
                        this.cache.onFileMissing(String.valueOf(task.getFileId()), errorDetail, true);
                    }
                }
            }
            // For a P2P download whose error is supported and whose P2P state is 1, the task is
            // retried over HTTP when a backup URL exists. errorCode is re-read from info
            // afterwards so that updateState gets the value left there.
            boolean p2pRetry = state == DownloadState.FILE_DOWNLOAD_STATE_FAILED && isFileHolderTypeSupported(errorCode, task.getFile().getJobType());
            if (p2pRetry) {
                statistics = info.getStatistics();
                if (statistics != null
                        && statistics.getP2PStatistics() != null
                        && statistics.getDownloadMode() == DownloadMode.DOWNLOAD_MODE_P2P.ordinal()
                        && 1 == statistics.getP2PStatistics().getP2pState()
                        && task.getBackupUrl() != null) {
                    task.retryWithHttp(info);
                    errorCode = info.getError();
                }
            }
            task.updateState(state, errorCode, info);
            if (state == DownloadState.FILE_DOWNLOAD_STATE_FAILED || state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (state == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                    // downloading tells addPlayJob whether any holder of the failed file is the
                    // download holder.
                    boolean downloading = false;
                    for (FileHolderType holder : holders) {
                        if (FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() == holder.getType()) {
                            downloading = true;
                            break;
                        }
                    }
                    this.addPlayJob(task.getKey(), task.getFileId(), task.getQuality(), holders, errorCode, task.getFlags(), info.getStatistics(), downloading);
                }
                // Error 200 suppresses the state dispatch for both success and failure.
                if (info.getError() != 200) {
                    dispatchDownloadState(task, toHolderTypeArray(FileManager2.getHolderTypes(fileId)), holders, info);
                }
            } else if (state == DownloadState.FILE_DOWNLOAD_STATE_PRE_CACHE_STAT) {
                DebugLog.logDebugPair("lgh_grab", "FILE_DOWNLOAD_STATE_PRE_CACHE_STAT 555 ");
                return;
            }
            switch (state) {
                case FILE_DOWNLOAD_STATE_SUCCEEDED:
                    // Download completed successfully
                    DownloadTask2.onFileCompleted(task.getTempPath());
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugFormat(LOG_TAG, "FILE_DOWNLOAD_STATE_SUCCEEDED targetPath:%s, tempPath:%s, transformPath:%s",
                                info.getTargetPath(), task.getTempPath(), info.getTransformPath());
                    }
                    TrafficMonitor.INSTANCE.reportDownloadTraffic(task, info, 1);
                    // isMove is true when the target path differs from the temp path. A transform
                    // path replaces both the comparison and the target path, and it clears the
                    // transform flags on the file so they are not applied again.
                    boolean isMove = !TextUtils.isEmpty(info.getTargetPath()) && !info.getTargetPath().equals(task.getTempPath());
                    boolean changed = false;
                    if (!TextUtils.isEmpty(info.getTransformPath())) {
                        task.getFile().setTransformPath(null);
                        task.getFile().setNeedTransform(false);
                        isMove = !TextUtils.isEmpty(info.getTransformPath()) && !info.getTransformPath().equals(task.getTempPath());
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "isMove: " + isMove);
                        }
                        info.setTargetPath(info.getTransformPath());
                        changed = true;
                    }
                    if (!TextUtils.isEmpty(info.getTargetPath())) {
                        // recordErrorCallback.onError receives the final target path, either after
                        // a transform or when the engine asks for a record.
                        if (changed || info.isRecordNeeded()) {
                            if (this.recordErrorCallback != null) {
                                this.recordErrorCallback.onError(info.getTargetPath());
                            }
                        }
                        DownloadTask2.traceLog(taskKey, "save target path");
                        task.setTempPath(info.getTargetPath());
                        if (info.isRepeated()) {
                            this.broadcastFileMove(task.getFileId(), info.getTargetPath());
                        }
                        statistics = info.getStatistics();
                        if (statistics != null && statistics.getId3Result() > 0 && DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "format id3 result: " + statistics.getId3Result() + ", used time: " + statistics.getId3UsedTime() + "ms/" + statistics.getId3TotalTime() + "ms, message: " + statistics.getId3Message());
                        }
                    }
                    // With crypt info present, the stored path becomes the fake path from
                    // FileUtil.makeFakePath. A null result keeps the real path. The crypt info is
                    // stored in the database next to that path.
                    String cryptInfo = info.getCryptInfo();
                    if (!TextUtils.isEmpty(cryptInfo)) {
                        String fakePath = FileUtil.makeFakePath(task.getTempPath());
                        if (fakePath != null) {
                            task.setTempPath(fakePath);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(LOG_TAG, "make tsdk fake path: " + fakePath);
                            }
                        }
                    }
                    DownloadInfoDao.updateDownloadState(fileId, 1, task.getTempPath(), cryptInfo);
                    task.setCryptInfo(cryptInfo);
                    String absPath = FileUtil.getAbsolutePath(task.getTempPath());
                    // Viper mastertape, and viper HiFi with download type 1, also write a file
                    // size to the file table. That size is read from disk only when there is no
                    // crypt info; otherwise the size on the KGFile is used. All other qualities
                    // update the path only when it is non-empty.
                    if (task.getQuality() != AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()
                            && (task.getQuality() != AudioQuality.QUALITY_VIPER_HIFI.getType()
                            || task.getFile().getDownloadType() != 1)) {
                        DownloadInfoDao.updateSizes(fileId, task.getDownloadSize(), task.getFile().getFileSize());
                        KGFileDao.updateFilePathIfNotEmpty(fileId, absPath);
                    } else {
                        long totalSizeFromFile = 0L;
                        if (TextUtils.isEmpty(cryptInfo)) {
                            totalSizeFromFile = FileUtil.getFileSize(absPath);
                        } else {
                            totalSizeFromFile = task.getFile().getFileSize();
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "ViperMasterDownload update db fileSize: " + totalSizeFromFile + ", f.getDownloadSize:" + task.getDownloadSize() + ", getTargetPath: " + task.getTargetPath() + ", getTempPath: " + task.getTempPath() + ", transformPath: " + info.getTransformPath() + ", getDownloadAbsolutePath:" + absPath);
                        }
                        DownloadInfoDao.updateSizes(fileId, task.getDownloadSize(), task.getFile().getFileSize());
                        KGFileDao.updatePathAndSize(fileId, absPath, totalSizeFromFile);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "蝰蛇HiFi/母带 下载成功, 更新本地边听边存...");
                        }
                    }
                    // Jobs that are downloading, waiting, succeeded or failed add their holder
                    // type bits to holderFlags. For example, holder types 2 and 8 give holderFlags
                    // 10. Active jobs are also collected, and they are taken out of the copy of
                    // the database holders.
                    HashMap<Long, DownloadJob> jobs = task.getJobs();
                    if (jobs != null) {
                        List<FileHolderType> dbHolders = FileManager2.getHolderTypes(fileId);
                        // The database holder list is copied so removing active holders does not
                        // change the list FileManager2 returned. The copy ends up holding only
                        // inactive holders, which are passed to addCacheJob.
                        ArrayList dbHolders2 = new ArrayList();
                        dbHolders2.addAll(dbHolders);
                        ArrayList activeHolders = new ArrayList();
                        int holderFlags = 0;
                        for (DownloadJob j : jobs.values()) {
                            if (j.getState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING
                                    || j.getState() == DownloadState.FILE_DOWNLOAD_STATE_WAITING
                                    || j.getState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED
                                    || j.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                                holderFlags |= j.getFileHolder().getHolderType();
                                if (j.isActive()) {
                                    FileHolderType ht = FileHolderType.fromType(j.getFileHolder().getHolderType());
                                    activeHolders.add(ht);
                                    dbHolders2.remove(ht);
                                }
                            }
                        }
                        boolean playerNewFlag = FileTypeChecks.isDownloadFlagged(holderFlags);
                        String extension = task.getFileExt();
                        if (TextUtils.isEmpty(extension)) {
                            KGFile kgFile = FileManager2.getFile(fileId);
                            if (kgFile != null) {
                                extension = kgFile.getExtName();
                            }
                        }
                        String newTargetPath = this.directoryManager.buildBetterHolderPath(
                                task.getTempPath(), task.getTargetPath(),
                                task.getFileName(), task.getCategory(),
                                extension, task.getQuality(),
                                holderFlags,
                                task.isEncrypted(), task.getSaveMode(), task.getCryptVersion(), null);
                        DownloadTask2.traceLog(taskKey, "build new target path: " + newTargetPath + ", holders: " + holderFlags);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugFormat(LOG_TAG, "FILE_DOWNLOAD_STATE_SUCCEEDED 下载完成 buildBetterHolderPath： targetPath: %s, tempPath:%s, extName:%s， holders：%d", newTargetPath, task.getTempPath(), extension, holderFlags);
                        }
                        CryptMode cryptMode = null;
                        // The file is moved only when the better holder path differs from where
                        // the file sits now. Streaming and unmodified downloads always stay in
                        // place.
                        if (!task.isStreaming() && !unmodified && !TextUtils.isEmpty(newTargetPath) && !newTargetPath.equals(task.getTempPath())) {
                            // When the holder flags pass FileTypeChecks.isDownloadFlagged, the
                            // crypt mode follows the task: encrypted with crypt version 4 gives
                            // ENCRYPT_SSVIP, other encrypted gives ENCRYPT, and plain gives
                            // DECRYPT. Otherwise the file keeps its current form.
                            if (playerNewFlag) {
                                if (task.isEncrypted() && task.getCryptVersion() == 4) {
                                    cryptMode = CryptMode.ENCRYPT_SSVIP;
                                } else if (task.isEncrypted()) {
                                    cryptMode = CryptMode.ENCRYPT;
                                } else {
                                    cryptMode = CryptMode.DECRYPT;
                                }
                            } else {
                                cryptMode = CryptMode.KEEP;
                            }
                            // After a synchronous move, the new path becomes the task path and the
                            // target path, and the move is broadcast. The database row is saved
                            // with empty crypt info, matching the cleared cache key.
                            if (this.downloadEngine.moveFile(task.getTempPath(), newTargetPath, cryptMode, cryptInfo)) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair(LOG_TAG, "success move to target path: " + newTargetPath);
                                }
                                DownloadTask2.traceLog(taskKey, "success move to target path: " + newTargetPath);
                                if (info.isRecordNeeded() && this.recordErrorCallback != null) {
                                    this.recordErrorCallback.onError(newTargetPath);
                                }
                                task.setTempPath(newTargetPath);
                                info.setTargetPath(newTargetPath);
                                this.broadcastFileMove(task.getFileId(), newTargetPath);
                                info.getStatistics().setCacheKey("");
                                DownloadInfoDao.updateDownloadState(fileId, 1, task.getTempPath(), "");
                                KGFileDao.updateFilePathIfNotEmpty(fileId, task.getTempPath());
                            } else {
                                // When the synchronous move fails, the engine task is dropped and
                                // an async move is started. If that cannot start, a synthetic
                                // FAILED event with error 133 is fed back through the download
                                // callback. Either way the method returns before the jobs are
                                // notified and before the queues are rescheduled.
                                DownloadTask2.traceLog(taskKey, "async move to target path: " + newTargetPath);
                                this.downloadEngine.removeTask(fileId);
                                if (!task.moveFileAsync(info.getStatistics())) {
                                    DownloadStateInfo fakeStateInfo = new DownloadStateInfo();
                                    fakeStateInfo.setKey(info.getKey());
                                    fakeStateInfo.setState(DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal());
                                    fakeStateInfo.setError(133);
                                    fakeStateInfo.setStatistics(info.getStatistics());
                                    this.downloadCallback.onStateChanged(task.getKey(), fakeStateInfo);
                                    return;
                                }
                                return;
                            }
                        }
                        if (!task.isEncrypted() && FileUtil.isFreeExtName(extension) && PlayConfigUtil.instance.isSafeAllowed("fixFreeExtName")) {
                            if (DebugLog.anyLogEnabled) {
                                PlayerLogger.logDebug(LOG_TAG, "updateFileExtNameByFileId： " + FileUtil.getExtName(task.getTempPath()));
                            }
                            KGFileDao.updateExtName(fileId, FileUtil.getExtName(task.getTempPath()));
                        }
                        DownloadEventReporter.DownloadReportParams params = new DownloadEventReporter.DownloadReportParams();
                        params.code = errorCode;
                        params.repeated = info.isRepeated();
                        params.fromCache = task.isFromCache();
                        params.category = task.getCategory();
                        params.action = info.getTargetPath();
                        // A clean first download (code 0, not repeated) files an add-file request
                        // and disables the event report flag.
                        if (errorCode == 0 && !info.isRepeated()) {
                            params.enabled = false;
                            requestAddFile(task.getKey(), task.getFileId(), task.getQuality(), holders, task.getFlags(), info.getStatistics());
                        }
                        // Error 200, or a repeated download not served from cache, adds one cache
                        // job per active holder. Each job is passed the inactive database holders.
                        if (errorCode == 200 || (info.isRepeated() && !task.isFromCache())) {
                            for (Object ht : activeHolders) {
                                params.enabled = false;
                                addCacheJob(task.getKey(), task.getFileId(), toHolderTypeArray(dbHolders2), (FileHolderType) ht, isMove, info.getStatistics());
                            }
                        }
                        // Only succeeded jobs are told idle and state 0, removed from taskMap and
                        // released. Jobs in other states stay attached to the task.
                        for (DownloadJob j : jobs.values()) {
                            DebugLog.logDebugPair(LOG_TAG, j.getJobId() + "/" + fileId + " onDownloadStateChanged:" + j.getState().name());
                            if (j.getState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                                params.addDownloadId(j.getFileHolder().getHolderType(), j.getUniqueId());
                                j.notifyIdle();
                                j.notifyState(0);
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair(LOG_TAG, "1983 mJobFileMap.remove jobId: " + j.getJobId() + ", fileId: " + j.getFileId());
                                }
                                this.taskMap.remove(j);
                                j.releaseActive();
                            }
                        }
                        DownloadEventReporter.reportDownloadEvent(params);
                    }
                    // After success the engine task, the cache entry and the active-job entry for
                    // this file are all released.
                    this.downloadEngine.removeTask(fileId);
                    if (this.cache != null) {
                        this.cache.onTaskRemoved(String.valueOf(fileId));
                    }
                    activeJobsByFileId.remove(fileId);
                    break;
                case FILE_DOWNLOAD_STATE_FAILED:
                    // Download failed, remove from active jobs map
                    this.downloadEngine.removeTask(fileId);
                    if (this.cache != null) {
                        this.cache.onTaskFailed(String.valueOf(fileId));
                    }
                    activeJobsByFileId.remove(fileId);
                    // Failed jobs leave taskMap only when the "failDelJob" switch allows it.
                    // Otherwise they stay mapped after the engine task is gone.
                    if (PlayConfigUtil.instance.isSafeAllowed("failDelJob")) {
                        List<DownloadJob> jobList = new ArrayList(task.getJobs().values());
                        Iterator iterator = jobList.iterator();
                        while (iterator.hasNext()) {
                            DownloadJob j = (DownloadJob) iterator.next();
                            DebugLog.logDebugPair(LOG_TAG, j.getJobId() + "/" + fileId + " onDownloadStateChanged:" + j.getState().name());
                            if (j.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair(LOG_TAG, "FILE_DOWNLOAD_STATE_FAILED mJobFileMap.remove jobId: " + j.getJobId() + ", fileId: " + j.getFileId());
                                }
                                this.taskMap.remove(j);
                                j.releaseActive();
                            }
                        }
                    }
                    TrafficMonitor.INSTANCE.reportDownloadTraffic(task, info, 2);
                    break;
                case FILE_DOWNLOAD_STATE_STOP:
                    // Download stopped, remove from active jobs map
                    statistics = info.getStatistics();
                    if (statistics != null) {
                        statistics.setPreload(task.isPreload());
                        statistics.setPlaying(task.isPlaying());
                        task.setStatistics(statistics);
                    }
                    TrafficMonitor.INSTANCE.reportDownloadTraffic(task, info, 3);
                    P2PStatistics P2Pstatistics = statistics != null ? statistics.getP2PStatistics() : null;
                    // A stopped cache task that is neither preloading nor playing is counted as an
                    // interrupted cache. It is filed again through requestDownloadFile only if P2P
                    // or HTTP had downloaded bytes.
                    boolean inMotion = task.isCacheTask() && !task.isPreload() && !task.isPlaying();
                    String materialTag = "";
                    if (P2Pstatistics != null) {
                        String[] attags = task.getTags();
                        // A task whose first tag is ":ShortVideo" and that has P2P statistics is
                        // tagged "material:ShortVideo". It is filed again even if nothing was
                        // downloaded.
                        if (attags != null && attags.length > 0 && !TextUtils.isEmpty(attags[0]) && ":ShortVideo".equals(attags[0])) {
                            materialTag = "material" + attags[0];
                        }
                    }
                    if (inMotion || !TextUtils.isEmpty(materialTag)) {
                        HTTPStatistics httpStatistics = statistics.getHttpStatistics();
                        boolean asActive = (P2Pstatistics != null && P2Pstatistics.getDownloadedBytes() > 0) || (httpStatistics != null && httpStatistics.getDownloadedBytes() > 0);
                        if (asActive || !TextUtils.isEmpty(materialTag)) {
                            statistics.setUserInfo(task.getFile().getUserInfo());
                            if (statistics.getUsedTime() == 0) {
                                statistics.setUsedTime(task.getUsedTime());
                            }
                            statistics.setTaskTime(task.getFinishTime());
                            statistics.setNetType(task.getNetType());
                            statistics.setSource(task.getSource());
                            if (!TextUtils.isEmpty(materialTag)) {
                                statistics.setTag(materialTag);
                            } else {
                                statistics.setTag(task.getTag());
                            }
                            statistics.setSourcePage(task.getFile().getSourcePage());
                            statistics.setExtName(task.getExtName());
                            requestDownloadFile(task.getKey(), task.getFileId(), task.getQuality(), holders, task.getFlags(), statistics);
                        }
                    }
                    boolean playerCacheFlag = task.getFile().isPlayCache() || task.getFile().isListenCache();
                    // Job type 8, and job type 1 with a play or listen cache, are queued again as
                    // download jobs after a stop.
                    if (task.getFile().getJobType() == 8 || (task.getFile().getJobType() == 1 && playerCacheFlag)) {
                        addDownloadJob(task.getKey(), task.getFileId(), task.getQuality(), task.getFlags(), statistics);
                    }
                    if (inMotion) {
                        try {
                            // The jobs are copied first because task.removeJob changes the task's
                            // job map during the loop. Stopped jobs are released and marked
                            // queued. Any exception is reported and swallowed, so the cache notice
                            // and map removal below still run.
                            List<DownloadJob> jobList = new ArrayList(task.getJobs().values());
                            for (DownloadJob j : jobList) {
                                DebugLog.logDebugPair(LOG_TAG, j.getJobId() + "/" + fileId + " onDownloadStateChanged:" + j.getState().name());
                                if (j.getState() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                                    j.notifyIdle();
                                    j.notifyState(0);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logErrorPair(LOG_TAG, "下载引擎底层主动STOP移除缓存任务 mJobFileMap.remove jobId: " + j.getJobId() + ", fileId: " + j.getFileId());
                                    }
                                    task.removeJob(j);
                                    j.releaseActive();
                                    j.setQueued(true);
                                }
                            }
                            this.downloadEngine.removeTask(fileId);
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                        }
                    }
                    if (this.cache != null) {
                        this.cache.onTaskStopped(String.valueOf(fileId));
                    }
                    activeJobsByFileId.remove(fileId);
                    break;
                default:
                    break;
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "FileMgr 下载引擎对于file不匹配、删除此下载任务");
            }
            this.downloadEngine.removeTask(fileId);
            if (this.cache != null) {
                this.cache.onTaskRemoved(String.valueOf(fileId));
            }
            if (activeJobsByFileId.containsKey(fileId)) {
                app.download6.DownloadJob job = activeJobsByFileId.get(fileId);
                if (job != null && state == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                    fillSpeedFromStats(info.getStatistics());
                    if (job.getPriority() == 8) {
                        addDownloadJob(job.getSourceId(), fileId, job.getPieceCount(), job.getThreadCount(), info.getStatistics());
                    }
                }
                activeJobsByFileId.remove(fileId);
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(LOG_TAG, "onDownloadStateChanged setAutoNext scheduleQueue... error: " + info.getError() + ", state: " + info.getState());
        }
        // Every handled event ends by restarting all queues, both those indexed by number and
        // those indexed by key.
        for(int index = 0; index < queues.size(); index++) {
            DownloadQueue queue = queues.valueAt(index);
            startQueue(queue);
        }
        for(DownloadQueue queue : queuesByKey.values()) {
            startQueue(queue);
        }
    }

    // ---- merged from DownloadJobManager.7.java ----

    /**
     * Filled by the caller and read by updatePlayInfo. key is a task key or a numeric task id.
     */
    private static class ErrorReport {
        String key;
        int type;
        boolean cancelled;
        int bizCode;
        int errorCode;
    }

    private synchronized void onDownloadStatus(String key, DownloadStatusInfo info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, info, this, 505496177290798L).isSupported) {
            return;
        }
        // A negative id means the key did not yield a file id. Such statuses, and statuses for ids
        // with no task, are dropped.
        long fileId = parseLongSafe(key);
        if (fileId < 0L) {
            return;
        }
        DownloadTask2 task = findJobByFileId(fileId);
        if (task == null) {
            return;
        }
        task.updateStatus(info);
    }

    private void reportUrlHosts(String hosts) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hosts, this, 506037343178284L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebug("pre tcp: new stat: " + hosts);
        }
        // The host list is posted as a "urlhosts" quality stat with -1 and the current channel.
        StatisticsDispatcher.post(new P2PQualityStatTask(AppState.getContext(), -1,
                CommonSettingPrefs.getInstance().getP2pQualityTag(), "urlhosts", 1, hosts, 0, "", "", ""));
    }

    private void recordDownloadTrace(app.download6.DownloadJob request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(request, this, 506041638145581L).isSupported) {
            return;
        }
        if (cache == null) {
            return;
        }
        int downloadType = request.getDownloadType();
        boolean upload = false;
        int traced;
        // Download types 1, 8, 15, 20 and 21, and any request from the LISTEN holder, are traced.
        // Other requests are traced only when the trace host already holds an entry for this file
        // id.
        if (downloadType != 1 && downloadType != 8 && downloadType != 15 && downloadType != 20 && downloadType != 21
                && request.getFileHolder().getHolderType() != FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType()) {
            traced = 0;
        } else {
            traced = 1;
        }
        String fileId = String.valueOf(request.getFileId());
        // An existing entry is appended to rather than reopened, and it turns tracing on for this
        // request whatever its type.
        if (cache.contains(fileId)) {
            cache.append(fileId, "open exists " + request.getFileHolder().getHolderType(), false);
            traced = 1;
        } else if (traced != 0) {
            cache.open(fileId, request.getDownloadType());
        }
        if (traced != 0) {
            request.setRecorded(true);
            String message = request.getFileId() + " key:" + request.getKey() + " fileHash:" + request.getFileHash()
                    + " name:" + request.getFileName() + " musicHash:" + request.getMusicHash()
                    + " mixID:" + request.getMixId() + " q:" + request.getQuality() + " passive:" + request.isPassive()
                    + " queueType:" + request.getQueueType() + " passiveCDN: " + request.isPassiveCdn()
                    + " holderType:" + request.getFileHolder().getHolderType() + " mgg:" + request.getMgg()
                    + " ext:" + request.getExt();
            // Only requests from the DOWNLOAD holder ask for an immediate upload. For every other
            // holder this stays false.
            boolean uploadNow = request.getFileHolder().getHolderType() == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()
                    ? true : upload;
            cache.append(fileId, message, uploadNow);
        }
    }

    private synchronized DownloadQueue getOrCreateQueue(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 505723810561067L);
            if (result.isSupported) {
                return (DownloadQueue) result.result;
            }
        }
        // Unknown types get a new queue that is stored and reused. This means the result is never
        // null, and repeated calls return the same instance.
        int indexOfKey = queues.indexOfKey(type);
        if (indexOfKey >= 0) {
            return queues.valueAt(indexOfKey);
        }
        DownloadQueue queue = new DownloadQueue(type, "", queueSwitch);
        queues.put(type, queue);
        return queue;
    }

    private synchronized DownloadQueue getOrCreateNamedQueue(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 505728105528364L);
            if (result.isSupported) {
                return (DownloadQueue) result.result;
            }
        }
        if (queuesByKey.containsKey(key)) {
            return queuesByKey.get(key);
        }
        // Keyed queues are always created with type 0 and live apart from the type-indexed queues.
        // A key never collides with a holder type.
        DownloadQueue queue = new DownloadQueue(0, key, queueSwitch);
        queuesByKey.put(key, queue);
        return queue;
    }

    private void applyEntrance(DownloadTask2 task, app.download6.DownloadJob request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505079565456941L).isSupported) {
            return;
        }
        if (task.getPlayStat() != null && task.getPlayStat() instanceof ListenDownloadStat) {
            ((ListenDownloadStat) task.getPlayStat()).setEntrance(request.getEntrance());
        }
    }

    private void applyRequestInfo(DownloadTask2 task, app.download6.DownloadJob request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505101040293930L).isSupported) {
            return;
        }
        DownloadTask2.updateHashes(task, request.getFileHash(), request.getMgg(), request.getKeyInfo());
        // Hashes are updated for every request. The rest applies only when the request or the
        // existing source info has type 20 and the play stat is a ListenDownloadStat. In that case
        // the request's type, quality, name, bitrate and mix id overwrite the task's.
        if (task.getSourceInfo() != null && (request.getDownloadType() == 20 || task.getSourceInfo().type == 20)
                && task.getPlayStat() instanceof ListenDownloadStat) {
            task.getFileInfo().setDownloadType(request.getDownloadType());
            task.getFileInfo().setQuality(request.getQuality());
            task.setQuality(request.getQuality());
            task.setFileName(request.getFileName());
            task.getSourceInfo().setDownloadType(request.getDownloadType());
            task.getSourceInfo().setBitrate(request.getBitrate());
            task.getSourceInfo().setMixId(request.getMixId());
            ListenDownloadStat stat = (ListenDownloadStat) task.getPlayStat();
            stat.setFileName(request.getFileName());
            stat.setExt(request.getExt());
            stat.setQuality(AudioQuality.fromValue(request.getQuality()));
            stat.setFileHash(request.getFileHash());
        }
    }

    private void applyStatIds(DownloadTask2 task, app.download6.DownloadJob request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505088155391535L).isSupported) {
            return;
        }
        if (task.getPlayStat() != null && task.getPlayStat() instanceof ListenDownloadStat) {
            ((ListenDownloadStat) task.getPlayStat()).setSourceId(request.getSourceId());
            ((ListenDownloadStat) task.getPlayStat()).setSceneId(request.getSceneId());
            ((ListenDownloadStat) task.getPlayStat()).setModuleId(request.getModuleId());
        }
    }

    private synchronized void initQueues() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505028025848873L).isSupported) {
            return;
        }
        // Replaces both maps, so every queue created earlier is dropped. getQueue and
        // refreshAllQueues dereference these maps, so this must run before them.
        queues = new SparseArray<>();
        for (FileHolderType type : FileHolderType.values()) {
            switch (type) {
                case FILE_HOLDER_TYPE_NONE:
                case FILE_HOLDER_TYPE_LOCAL:
                    break;
                // Every holder type except NONE and LOCAL gets a queue up front. Those two only
                // get one if getQueue is asked for them later.
                default:
                    queues.put(type.getType(), new DownloadQueue(type.getType(), "", queueSwitch));
                    break;
            }
        }
        queuesByKey = new HashMap<>();
    }

    private void applyKtvFlags(DownloadTask2 task, app.download6.DownloadJob request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505096745326633L).isSupported) {
            return;
        }
        // The KTVLISTEN holder takes precedence. A type 9 request from that holder only sets the
        // flag and leaves the download types unchanged.
        if (request.getFileHolder().getHolderType() == FileHolderType.FILE_HOLDER_TYPE_KTVLISTEN.getType()) {
            if (task.getPlayStat() != null && task.getPlayStat() instanceof ListenDownloadStat) {
                ((ListenDownloadStat) task.getPlayStat()).setKtvFlag(true);
            }
        } else if (request.getDownloadType() == 9) {
            if (task.getPlayStat() != null && task.getPlayStat() instanceof ListenDownloadStat) {
                ((ListenDownloadStat) task.getPlayStat()).setKtvFlag(true);
            }
            if (task.getFileInfo() != null) {
                task.getFileInfo().setDownloadType(request.getDownloadType());
            }
            if (task.getSourceInfo() != null) {
                task.getSourceInfo().setDownloadType(request.getDownloadType());
            }
        }
    }

    private void notifyDownloadEvent() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505818299843113L).isSupported) {
            return;
        }
        try {
            // Reading the field into a local keeps the null check and the call on the same
            // listener. A listener exception is logged and not passed to the caller.
            IFileInteractiveEventListener listener = this.interactiveListener;
            if (listener != null) {
                listener.onCantCreateTargetFile();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    private void applyExtraFlag(DownloadTask2 task, app.download6.DownloadJob request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505092450359336L).isSupported) {
            return;
        }
        // Only type 21 requests are affected. Each target is updated only if it is present.
        if (request.getDownloadType() == 21) {
            if (task.getPlayStat() != null && task.getPlayStat() instanceof ListenDownloadStat) {
                ((ListenDownloadStat) task.getPlayStat()).setExtraFlag(true);
            }
            if (task.getFileInfo() != null) {
                task.getFileInfo().setDownloadType(request.getDownloadType());
            }
            if (task.getSourceInfo() != null) {
                task.getSourceInfo().setDownloadType(request.getDownloadType());
            }
        }
    }

    // Notifies the listener at most once every 60 seconds.
    private void notifyPeriodicEvent() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505809709908015L).isSupported) {
            return;
        }
        // nanoTime is monotonic, so wall-clock changes do not shift the window. A lastNotifyTime
        // of 0 means no notification has been sent yet, so the first call always passes.
        // 60000000000 ns is 60 s.
        long nanoTime = System.nanoTime();
        long lastTime = lastNotifyTime;
        if (lastTime > 0L && nanoTime - lastTime < 60000000000L) {
            return;
        }
        lastNotifyTime = nanoTime;
        try {
            // Same local copy and exception handling as notifyDownloadEvent. The timestamp is
            // updated before the call, so a throwing listener still starts a new 60 s window.
            IFileInteractiveEventListener listener = this.interactiveListener;
            if (listener != null) {
                listener.onDiskFull();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    private void applyOffsets(DownloadTask2 task, app.download6.DownloadJob request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505113925195821L).isSupported) {
            return;
        }
        if (task.getFileInfo() != null) {
            // Offsets are only copied when file info exists. Priority is always set.
            task.getFileInfo().setOffset(request.getOffset());
            task.getFileInfo().setEndOffset(request.getEndOffset());
        }
        task.setPriority(request.getPriority());
    }

    synchronized void scheduleDownloadQueue() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505667975985198L).isSupported) {
            return;
        }
        // Only the DOWNLOAD holder's queue is scheduled here. The call does nothing if initQueues
        // has not created it.
        DownloadQueue queue = queues.get(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());
        if (queue != null) {
            queue.schedule();
        }
    }

    boolean isOtherHolderActive(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 505685155854890L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // activeJobId is -1 while no job is active. The result is true only while a job is active
        // and its holder type differs from the one asked about.
        return activeJobId >= 0L && type != holderType;
    }

    public synchronized void pauseJob(long fileId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileId, this, 505122515130415L).isSupported) {
            return;
        }
        DownloadJob job = findActiveTask(fileId);
        if (job != null) {
            job.pause();
        }
    }

    public synchronized void updatePlayInfo(ErrorReport report) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(report, this, 505517652127787L).isSupported) {
            return;
        }
        // When no task matches the key, the key is tried as a numeric id. A non-numeric key, 0 or
        // a negative id leaves task null, and then nothing is reported.
        DownloadTask2 task = findTaskByKey(report.key);
        boolean upload = false;
        if (task == null) {
            int id = 0;
            try {
                id = Integer.parseInt(report.key);
            } catch (NumberFormatException ignored) {}
            if (id > 0) {
                task = findJobByFileId(id);
            }
        }
        if (task != null) {
            String taskId = String.valueOf(task.getId());
            downloadEngine.setPlayInfo(taskId, report.type, report.cancelled, report.bizCode, report.errorCode);
            // The max buffer is only taken from bizCode when the report is not cancelled.
            // setPlayInfo is sent either way.
            if (!report.cancelled) {
                task.setMaxBuffer(report.bizCode);
            }
            if (cache != null) {
                // && binds tighter than ||, so an upload is asked for when type is 3, or when the
                // report is not cancelled and bizCode is positive. For example, type 1, not
                // cancelled, bizCode 0 gives false.
                boolean uploadNow = report.type == 3 || !report.cancelled && report.bizCode > 0 ? true : upload;
                // The trace labels cancelled as "enough", bizCode as "maxBuffer" and errorCode as
                // "left". Keep these in line with the fields when renaming.
                String message = "PlayInfo: type:" + report.type + ",enough:" + report.cancelled + ",maxBuffer:"
                        + report.bizCode + ",left:" + report.errorCode;
                cache.append(taskId, message, uploadNow);
            }
        }
    }

    public synchronized boolean isDownloading(long fileId, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileId, holder, this, 505182644673581L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DownloadJob job = findJobByFileIdAndHolder(fileId, holder);
        return job != null && job.getState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING;
    }

    public void putFileInfo(String key, DownloadFileInfo info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, info, this, 505367328270376L).isSupported) {
            return;
        }
        // Null and empty keys are ignored. ConcurrentHashMap also rejects a null info with a
        // NullPointerException.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        fileInfoCache.put(key, info);
    }

    public void postWorkerCommand(int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, this, 505788235071530L).isSupported) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.what = 8;
        instruction.arg1 = value;
        // The instruction carries code 8 with the value in arg1.
        worker.sendInstruction(instruction);
    }

    public synchronized boolean containsFile(KGFile file, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(file, holder, this, 505178349706284L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null or empty job list gives false.
        List<DownloadJob> list = getJobsByHolder(holder);
        if (list != null && list.size() != 0) {
            for (DownloadJob job : list) {
                // When the file has a hash key, only hash key plus quality level decide a match.
                // The source URL is compared only for files without one. In that case only the
                // job's first URL is checked against the file path.
                if (!TextUtils.isEmpty(file.getHashKey())) {
                    if (file.getHashKey().equals(job.getDownloadFile().getHashKey())
                            && file.getQualityType() == job.getDownloadFile().getQualityLevel()) {
                        return true;
                    }
                    continue;
                }
                if (job.getDownloadFile().getUserDownloadUrls() != null
                        && file.getFilePath().equals(job.getDownloadFile().getUserDownloadUrls()[0])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public boolean addDownloadListener(int taskId, IDownloadListener listener, boolean forward, String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(taskId, listener, forward, key, this, 505298608792616L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean added;
        // This locks on the dispatcher array, not on the manager. The listener is always added.
        // The return value only tells whether a new dispatcher was created for taskId.
        synchronized (callbackDispatchers) {
            CallbackDispatcher dispatcher = callbackDispatchers.get(taskId);
            if (dispatcher == null) {
                dispatcher = new CallbackDispatcher(taskId);
                callbackDispatchers.append(taskId, dispatcher);
                added = true;
            } else {
                added = false;
            }
            dispatcher.addListener(listener, forward, key);
        }
        return added;
    }

    public synchronized void refreshAllQueues() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505783940104233L).isSupported) {
            return;
        }
        for (int i = 0; i < queues.size(); i++) {
            queues.valueAt(i).schedule();
        }
        for (DownloadQueue queue : queuesByKey.values()) {
            queue.schedule();
        }
    }

    void updateUrlHosts(String key, String[] hosts) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, hosts, this, 506024458276393L).isSupported) {
            return;
        }
        UrlHostHistory history = this.hostHistory;
        // Instruction 109 is handled only when the history reports that the hosts for key changed.
        // A null history does nothing.
        if (history != null && history.recordHosts(key, hosts)) {
            WorkInstruction instruction = new WorkInstruction();
            instruction.what = 109;
            worker.handleInstruction(instruction);
        }
    }

    public synchronized boolean isWaiting(long fileId, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileId, holder, this, 505191234608175L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DownloadJob job = findJobByFileIdAndHolder(fileId, holder);
        return job != null && job.getState() == DownloadState.FILE_DOWNLOAD_STATE_WAITING;
    }

    public boolean addKeyListener(String key, IDownloadListener listener, boolean unique) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(key, listener, unique, this, 505307198727210L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A second call for the same key replaces the earlier QueueCallback. It returns true only
        // when the key was not present before.
        synchronized (historyEntries) {
            boolean added = !historyEntries.containsKey(key);
            historyEntries.put(key, new QueueCallback(key, listener, unique));
            return added;
        }
    }

    public synchronized boolean stopJobByKey(String key, FileHolder holder, boolean z) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(key, holder, z, this, 505148284934701L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null holder, or queues not yet initialized, gives false. Otherwise only the first job
        // whose file key equals key is stopped. Its queue is rescheduled before returning the
        // result of stop().
        if (queues != null && holder != null) {
            DownloadQueue queue = getOrCreateQueue(holder.getHolderType());
            if (queue != null) {
                List list = queue.getAllJobs();
                for (int i = 0; i < list.size(); i++) {
                    DownloadJob job = (DownloadJob) list.get(i);
                    if (job.getDownloadFile().getFileKey().equals(key)) {
                        boolean stopped = job.stopOnly();
                        queue.schedule();
                        return stopped;
                    }
                }
            }
        }
        return false;
    }

    public void setEnginePriority(Object id, boolean high) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(id, high, this, 505526242062381L).isSupported) {
            return;
        }
        // Only Long ids are passed on, as their decimal string. Any other type, or null, is
        // ignored.
        if (id != null && id instanceof Long) {
            String key = String.valueOf((Long) id);
            downloadEngine.setHighPriority(key, high);
        }
    }

    public boolean hasAnyActiveTask(long[] fileIds) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileIds, this, 505247069184044L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Every job is compared against every id, so the cost is jobs × ids. A null map or id
        // array gives false.
        HashMap<DownloadJob, DownloadTask2> tasks = taskMap;
        if (tasks != null && fileIds != null) {
            for (DownloadJob job : tasks.keySet()) {
                for (long fileId : fileIds) {
                    if (job != null && fileId == job.getFileId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setDownloadRecordErrorCallback(FileManager.IDownloadRecordErrorCallback recordErrorCallback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(recordErrorCallback, this, 505294313824815L).isSupported) {
            return;
        }
        this.recordErrorCallback = recordErrorCallback;
    }

    public synchronized boolean stopJob(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 505135400032810L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DownloadJob job = findActiveTask(fileId);
        if (job != null) {
            boolean stopped = job.stopOnly();
            // getQueue creates the holder's queue when missing, so schedule is never called on
            // null.
            getOrCreateQueue(job.getFileHolder().getHolderType()).schedule();
            return stopped;
        }
        return false;
    }

    public void appendTrace(String key, String message, boolean upload) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(key, message, upload, this, 506045933112878L).isSupported) {
            return;
        }
        // The local copy keeps the null check and the append on the same host reference.
        DownloadWorkerHost cache = this.cache;
        if (cache != null) {
            cache.append(key, message, upload);
        }
    }

    // ---- merged from DownloadJobManager.8.java ----

    /**
     * Payload for worker instructions 16 and 5. As an inner class it keeps a reference to this
     * manager for as long as the instruction is queued.
     */
    class JobRetryRequest {
        int priority;
        int retryCount;
        KGDownloadingInfo downloadInfo;
        String fileName;
        long fileId;

        JobRetryRequest(long fileId2, int priority2, String fileName2, KGDownloadingInfo downloadInfo2, int retryCount2) {
            this.fileId = fileId2;
            this.priority = priority2;
            this.fileName = fileName2;
            this.downloadInfo = downloadInfo2;
            this.retryCount = retryCount2;
        }
    }

    public void addFileEventListener(IFileEventListener iFileEventListener) {
        // When SwordSwitches.switches5 is set and the proxy reports isSupported, the proxy's
        // result replaces the whole method body. Every public and package method here opens with
        // this same guard, each with its own numeric id.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(iFileEventListener, this, 505320083629101L).isSupported) {
            return;
        }
        // Locks the listener list rather than the manager, so adding a listener never waits on the
        // synchronized job methods. A listener that is already registered is not added twice.
        synchronized(eventListeners) {
            if(!eventListeners.contains(iFileEventListener)) {
                eventListeners.add(iFileEventListener);
            }
        }
    }

    public synchronized boolean cancelDownload(String fileKey, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileKey, holder, this, 505139695000107L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return stopJobByKey(fileKey, holder, false);
    }

    public synchronized boolean hasActiveJob(String fileKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileKey, this, 505186939640878L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An unknown key, a missing job list or an empty job list all give false.
        DownloadQueue queue = queuesByKey.get(fileKey);
        if (queue != null) {
            ArrayList<DownloadJob> allJobs = queue.getAllJobs();
            if (allJobs != null && allJobs.size() > 0) {
                for (DownloadJob job : allJobs) {
                    if (job != null) {
                        // Both waiting and downloading jobs count here, unlike isJobActiveFor,
                        // which accepts only downloading ones.
                        if (job.getState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || job.getState() == DownloadState.FILE_DOWNLOAD_STATE_WAITING) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void setInteractiveListener(IFileInteractiveEventListener iFileInteractiveEventListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(iFileInteractiveEventListener, this, 505328673563695L).isSupported) {
            return;
        }
        this.interactiveListener = iFileInteractiveEventListener;
    }

    public synchronized boolean stopJobsInQueue(String str, String str2) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(str, str2, this, 505143989967404L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (queues != null) {
            // A missing queue type or an empty file key returns false without touching any queue.
            if (!TextUtils.isEmpty(str2)) {
                if (!TextUtils.isEmpty(str)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(LOG_TAG, "Stop jobs in queueType = " + str2 + " by filekey = " + str);
                    }
                    DownloadQueue orCreateNamedQueue = getOrCreateNamedQueue(str2);
                    if (orCreateNamedQueue != null) {
                        List<DownloadJob> allJobs = orCreateNamedQueue.getAllJobs();
                        if (allJobs.size() == 0 && DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "found 0 jobs with queueType = " + str2);
                        }
                        // Only the first job with a matching file key is stopped; any later
                        // matches stay in the queue.
                        for (int i = 0; i < allJobs.size(); i++) {
                            DownloadJob downloadJob = allJobs.get(i);
                            if (str.equals(downloadJob.getDownloadFile().getFileKey())) {
                                boolean ret = downloadJob.removeAndStop();
                                // Reschedules right after the removal so the queue can move on to
                                // its next job. The value returned is removeAndStop's result, not
                                // the scheduler's.
                                orCreateNamedQueue.schedule();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair(LOG_TAG, "job " + downloadJob.getJobId() + " stopped filekey = " + str);
                                }
                                return ret;
                            }
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    public void releaseResources() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505431752780335L).isSupported) {
            return;
        }
        // The worker is created only here, and only on the first call; later calls do nothing. The
        // post methods below dereference it, so this must run before any of them.
        if(worker == null) {
            worker = new JobHandler("filemanager");
            worker.sendEmptyInstruction(110);
            if(cache != null) {
                // The delayed instruction goes out 15 000 ms (15 s) later, and only when cache is
                // non-null.
                worker.sendEmptyInstructionDelayed(15, 15000L);
            }
            // Instruction 112 keeps being sent on each first start until the "hasClearPath"
            // preference is true.
            if(!DownBehaviorUitl.getInstance().getBoolean("hasClearPath", false)) {
                worker.sendEmptyInstruction(112);
            }
        }

    }

    public void releaseBandwidth() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505234184282153L).isSupported) {
            return;
        }
        if (DebugLog.getNetworkLogEnabled()) {
            PlayerLogger.logSimple("lgh_grab", "releaseBandwidth isGrab:" + flagI0);
        }
        // Clears the manager's active job id and the engine's copy before pausing, so the two
        // never disagree once downloading pauses.
        this.flagI0 = false;
        this.holderType = FileHolderType.FILE_HOLDER_TYPE_NONE.getType();
        this.activeJobId = -1L;
        this.downloadEngine.setActiveJobId(-1L);
        pauseDownloading();
    }

    public synchronized boolean setHolderPaused(FileHolder holder, boolean z) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holder, z, this, 505204119510570L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DownloadQueue orCreateQueue;
        boolean stopAllJobs;
        if (this.queues != null && holder != null) {
            orCreateQueue = getOrCreateQueue(holder.getStatus());
            // Returns whatever stopAllJobs reports. A null holder or missing queues return false
            // before any queue is touched.
            stopAllJobs = orCreateQueue.stopAllJobs(107, z);
            // Only when z is false are the worker's pending callbacks and instructions removed.
            if (!z) {
                WorkScheduler scheduler = this.worker;
                if (scheduler != null) {
                    scheduler.removeCallbacksAndInstructions(null);
                }
            }
        } else {
            return false;
        }
        return stopAllJobs;
    }

    public synchronized boolean isHolderDownloading(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, this, 505255659118638L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isJobActiveFor(holder, 0L, null);
    }

    public void removeDownloadListenerByType(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 505311493694507L).isSupported) {
            return;
        }
        synchronized(callbackDispatchers) {
            callbackDispatchers.remove(i);
        }
    }

    public synchronized boolean isQueueStopped(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, this, 505208414477867L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null name or missing queues give false without looking up or creating a queue.
        if (queues == null || str == null) {
            return false;
        }
        return getOrCreateNamedQueue(str).stopAll();
    }

    String buildDownloadUrl(String rootPath, String str2, String str3, String str4, String str5, int i, int i2, boolean enabled, boolean flag, int type, String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(
                    new Object[]{rootPath, str2, str3, str4, str5, i, i2, enabled, flag, type, url},
                    this, 505848364614696L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return directoryManager.buildBetterHolderPath(rootPath, str2, str3, str4, str5, i, i2, enabled, flag, type, url);
    }

    public DownloadTask2 findTaskByKey(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, this, 505410277943850L);
            if (result.isSupported) {
                return (DownloadTask2) result.result;
            }
        }
        // A null or empty key returns null. Keys are otherwise compared ignoring case.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (DownloadTask2 findTaskByKey : this.taskMap.values()) {
            if (str.equalsIgnoreCase(findTaskByKey.getFileKey())) {
                return findTaskByKey;
            }
        }
        return null;
    }

    public synchronized boolean isJobActiveFor(FileHolder holder, long j, String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(holder, j, str, this, 505259954085935L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(taskMap != null) {
            Iterator iterator = taskMap.keySet().iterator();
            while(iterator.hasNext() ) {
                DownloadJob job = (DownloadJob)iterator.next();
                // holder is dereferenced only once a job with a non-null holder is found, so a
                // null holder fails only when such a job exists. Matching needs the same holder
                // status, an equal path and the downloading state.
                if(job != null && job.getFileHolder() != null && job.getFileHolder().getStatus() == holder.getStatus() && holder.getPath().equals(job.getFileHolder().getPath()) && job.getState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                    // cmp is the sign of j: 1, 0 or -1.
                    int cmp = (j > 0L ? 1 : (j == 0L ? 0 : -1));
                    boolean foundMatch = false;
                    // A positive j must equal the job's request id; the extra key is then ignored.
                    if(cmp > 0) {
                        if(job.getDownloadFile() != null) {
                            foundMatch = j == job.getDownloadFile().getFileId();
                        }
                    } else if(!StringUtils2.isNotEmpty(str)) {
                        foundMatch = true;
                    } else if(job.getDownloadFile() != null) {
                        foundMatch = str.equals(job.getDownloadFile().getExtraId());
                    }

                    if(foundMatch) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public void removePendingTask(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 505315788661804L).isSupported) {
            return;
        }
        synchronized(historyEntries) {
            historyEntries.remove(str);
        }
    }

    public synchronized void stopQueuesWithPrefix(String prefix) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(prefix, this, 505212709445164L).isSupported) {
            return;
        }
        // Every key starting with prefix is stopped. An empty prefix matches every key.
        Iterator iterator = queuesByKey.keySet().iterator();
        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            if(key.startsWith(prefix)) {
                DownloadQueue queue = queuesByKey.get(key);
                if(queue != null) {
                    if(DebugLog.getReportLogEnabled()) {
                        ArrayList jobs = queue.getAllJobs();
                        if(jobs != null) {
                            Iterator iterator2 = jobs.iterator();
                            while(iterator2.hasNext()) {
                                DownloadJob job = (DownloadJob)iterator2.next();
                                if(job != null) {
                                    DebugLog.logError((new StringBuilder()).append("rocooli stopVirtualQueue RuntimeJob").append(job.getJobId()).append(" fileid:").append(job.getFileId()).append(" name:").append(job.getDownloadFile().getFileName()).toString());
                                }
                            }
                        }
                    }
                    queue.stopAll();
                }
            }
        }
    }

    /**
     * The lower bound on both ids is the minimum long, so the annotation allows any value there.
     * Only the retry count must be 0 or more.
     */
    void postJobRequest(@IntRange(from = -9223372036854775808L) long jArr, @IntRange(from = -9223372036854775808L) int i, String str, KGDownloadingInfo downloadingInfo, @IntRange(from = 0L) int i2) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(jArr, i, str, downloadingInfo, i2, this, 505577781670953L).isSupported) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 16;
        workInstruction.obj = new JobRetryRequest(jArr, i, str, downloadingInfo, i2);
        // Queued on the worker thread, so the request runs after this call returns.
        worker.sendInstruction(workInstruction);
    }

    public void removeFileEventListener(IFileEventListener iFileEventListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(iFileEventListener, this, 505324378596398L).isSupported) {
            return;
        }
        synchronized (eventListeners) {
            eventListeners.remove(iFileEventListener);
        }
    }

    boolean isConfigFlagG0Enabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 506007278406701L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean result = false;
        try {
            // The value is read once and kept until clearConfigCache. If the read throws, the
            // cache stays null, this call returns false and the next call reads again.
            if (cachedConfigFlagG0 == null) {
                // Only a config value of exactly 1 enables the flag; 0, 2 or a missing key disable
                // it.
                cachedConfigFlagG0 = config.getIntOrDefault(CommonConfigKeys.downloadFlagG0, 0) == 1;
            }
            result = cachedConfigFlagG0;
        } catch (Exception e) {
        }
        return result;
    }

    void postStartJob(long j, int i, KGDownloadingInfo downloadingInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(j, i, downloadingInfo, this, 505543421932073L).isSupported) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 6;
        workInstruction.obj = new JobCancelRequest(j, i, "", downloadingInfo);
        worker.sendInstruction(workInstruction);
    }

    public void clearInteractiveListener() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505332968531496L).isSupported) {
            return;
        }
        this.interactiveListener = null;
    }

    void updateDownloadingInfo(long j, String str, KGDownloadingInfo downloadingInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(j, str, downloadingInfo, this, 505552011866667L).isSupported) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 6;
        // Same instruction as postStartJob, but identified by name with priority -1 instead of by
        // priority with an empty name.
        workInstruction.obj = new JobCancelRequest(j, -1, str, downloadingInfo);
        worker.sendInstruction(workInstruction);
    }

    void postStopJob(long j, int i, KGDownloadingInfo downloadingInfo, int i2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(j, i, downloadingInfo, i2, this, 505560601801261L).isSupported) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 5;
        // Sends the same instruction 5 as postStopJobByKey, here with a priority and an empty
        // name.
        workInstruction.obj = new JobRetryRequest(j, i, "", downloadingInfo, i2);
        worker.sendInstruction(workInstruction);
    }

    void postStopJobByKey(long j, String str, KGDownloadingInfo downloadingInfo, int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(j, str, downloadingInfo, i, this, 505569191735855L).isSupported) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 5;
        // Priority -1 together with a name, as in updateDownloadingInfo.
        workInstruction.obj = new JobRetryRequest(j, -1, str, downloadingInfo, i);
        worker.sendInstruction(workInstruction);
    }

    // Percentage sampling, decided once until the config cache is cleared
    boolean isSampledByConfigJ() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505912789124655L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean result = false;
        try {
            if(cachedFlagJ == null) {
                int i = config.getIntOrDefault(CommonConfigKeys.downloadSampleRateJ, 0);
                // nextInt(100) yields 0..99, so a rate of 5 samples about 5 in 100 devices, 0 or
                // below never samples, and 100 or above always does. Two threads calling at once
                // may both roll, and the write that lands last is kept.
                cachedFlagJ = new SecureRandom().nextInt(100) < i;
            }
            result = cachedFlagJ;
        } catch (Exception e) {
        }
        return result;
    }

    // Sampling per ten thousand; the rate is multiplied by ten on some devices
    boolean isSampledByConfigZ() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505977213635118L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean result = false;
        try {
            if(cachedFlagZ == null) {
                // The default of 10 out of 10000 samples 0.1% of devices.
                int i = config.getIntOrDefault(CommonConfigKeys.downloadSampleRateZ, 10);
                boolean huawei = SystemUtils.isHuawei();
                if(huawei) {
                    // After scaling, the default 10 becomes 100, that is 1%. On these devices a
                    // configured rate of 1000 or more already samples every call.
                    i = i * 10;
                }
                // nextInt(10000) yields 0..9999, so any rate of 10000 or more always samples.
                cachedFlagZ = new SecureRandom().nextInt(10000) < i;
            }
            result = cachedFlagZ;
        } catch (Exception e) {
        }
        return result;
    }

    public boolean preconnectHost(String fileKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileKey, this, 506020163309096L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false unless history exists, TCP pre-connect is enabled, the key passes
        // isCloudTrackerTag and a non-empty best host is known.
        if (hostHistory == null) {
            return false;
        }
        if (!isTcpPreConnectEnabled() || !isCloudTrackerTag(fileKey)) {
            return false;
        }

        String bestHost = hostHistory.getBestHost(fileKey);
        if (TextUtils.isEmpty(bestHost)) {
            return false;
        }

        // Runs off the caller's thread, so true means the pre-connect was queued, not that a
        // connection exists.
        TaskExecutor.getInstance().execute(new Runnable(){
            @Override
            public void run() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug("pre tcp pre connect " + bestHost);
                }
                DownloadJobManager.this.downloadEngine.preConnect(bestHost, "", true);
            }
        });
        return true;
    }

    boolean isSampledByConfigL() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505921379059753L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean result = false;
        try {
            if (cachedFlagL == null) {
                int i = config.getIntOrDefault(CommonConfigKeys.downloadSampleRateL, 0);
                // Same percentage rule as isSampledByConfigJ: a rate of 5 samples about 5% of
                // devices.
                cachedFlagL = new SecureRandom().nextInt(100) < i;
            }
            result = cachedFlagL;
        } catch (Exception e) {
        }
        return result;
    }

    public void addDownloadListener(int i, IDownloadListener iDownloadListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(i, iDownloadListener, this, 505302903759913L).isSupported) {
            return;
        }
        synchronized(callbackDispatchers) {
            if(i >= 0) {
                CallbackDispatcher dispatcher = callbackDispatchers.get(i);
                if(dispatcher != null) {
                    dispatcher.removeListener(iDownloadListener);
                }
            } else {
                // A negative type applies to every dispatcher
                int size = callbackDispatchers.size();
                for(int j = 0; j < size; j++) {
                    CallbackDispatcher dispatcher = callbackDispatchers.valueAt(j);
                    if(dispatcher != null) {
                        dispatcher.removeListener(iDownloadListener);
                    }
                }

            }
        }
    }

    public synchronized DownloadJob getJobById(long j) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(j, this, 505371623237673L);
            if (result.isSupported) {
                return (DownloadJob) result.result;
            }
        }
        return findActiveTask(j);
    }

    boolean isSampledByConfigX() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505972918667821L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean result = false;
        try {
            if (cachedFlagX == null) {
                int i = config.getIntOrDefault(CommonConfigKeys.downloadSampleRateX, 0);
                // Same percentage rule as isSampledByConfigJ. The roll is held until
                // clearConfigCache.
                cachedFlagX = new SecureRandom().nextInt(100) < i;
            }
            result = cachedFlagX;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Every cached config field must be reset here. Sampling flags are rolled again on their next
     * read, so a clear can move a device into or out of a sample.
     */
    public void clearConfigCache() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505509062193193L).isSupported) {
            return;
        }
        cachedFlagA = null;
        cachedIntB = null;
        cachedFlagC = null;
        cachedIntD = null;
        cachedFlagE = null;
        cachedFlagF = null;
        cachedFlagG = null;
        cachedFlagH = null;
        cachedFlagI = null;
        cachedFlagJ = null;
        cachedIntK = null;
        cachedFlagL = null;
        cachedIntM = null;
        cachedFlagN = null;
        cachedFlagO = null;
        cachedFlagP = null;
        cachedFlagQ = null;
        cachedFlagR = null;
        cachedFlagS = null;
        cachedFlagT = null;
        cachedFlagU = null;
        cachedIntV = null;
        cachedIntW = null;
        cachedFlagX = null;
        cachedIntY = null;
        cachedFlagZ = null;
        cachedFlagA0 = null;
        cachedFlagB0 = null;
        cachedFlagD0 = null;
        cachedIntE0 = null;
        cachedFlagF0 = null;
        cachedConfigFlagG0 = null;
    }

    public synchronized boolean updateJobStatus(long fileId, boolean flag, int errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(fileId, flag, errorCode, this, 505131105065513L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns true only when an active job exists for fileId. The job is failed with
        // errorCode, the wake lock is taken, and only then is its queue updated.
        DownloadJob findActiveTask = findActiveTask(fileId);
        if (findActiveTask != null) {
            failTask(findActiveTask, errorCode);
            acquireWakeLock();
            findActiveTask.updateQueue(flag);
            return true;
        }
        return false;
    }

    public synchronized long getTaskSize(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 505354443367981L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // 0 is returned both when no task exists and when the task's size is 0, so callers cannot
        // tell these apart.
        DownloadTask2 findTaskByKey = findTaskById(fileId);
        if (findTaskByKey != null) {
            return findTaskByKey.getFileSize();
        }
        return 0L;
    }

    public synchronized void setTaskEnabled(String fileKey, boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fileKey, enabled, this, 505345853433387L).isSupported) {
            return;
        }
        DownloadTask2 findTaskByKey = findTaskByKey(fileKey);
        if (findTaskByKey != null) {
            findTaskByKey.setEnabled(enabled);
        }
    }

    public synchronized long submitJob(app.download6.DownloadJob downloadJob) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(downloadJob, this, 505070975522347L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Passes null as the second argument of generateJobForFile and returns its result.
        return generateJobForFile(downloadJob, null);
    }

    public synchronized String getTaskPath(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 505792530038827L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // null when no task exists for fileId.
        DownloadTask2 findTaskByKey = findTaskById(fileId);
        if (findTaskByKey != null) {
            return findTaskByKey.getFilePath();
        }
        return null;
    }

    // ---- merged from DownloadJobManager.9.java ----

    /**
     * Payload of worker instruction 102.
     */
    class BatchParams {
        int code;
        String[] keys;
        String[] names;

        BatchParams(int code2, String[] names2, String[] keys2) {
            this.code = code2;
            this.names = names2;
            this.keys = keys2;
        }
    }

    /**
     * Payload of worker instructions 100 and 105.
     */
    class DownloadParams {
        FileHolderType[] holders;
        String key;
        int flags;
        DownloadStatistics statistics;
        int jobType;
        long fileId;

        DownloadParams(String key2, long fileId2, int jobType2, FileHolderType[] holders2, int flags2, DownloadStatistics statistics2) {
            this.key = key2;
            this.fileId = fileId2;
            this.jobType = jobType2;
            this.holders = holders2;
            this.flags = flags2;
            this.statistics = statistics2;
        }
    }




    /**
     * Config-derived values, computed once and then kept for the life of this instance; null means
     * not computed yet. Each sampler draws nextInt(100) < rate once. With rate 0 it is always
     * false, with 100 always true, and with 30 about 30 in 100 instances get true. If reading
     * throws, the cache stays null, the call returns false or 0, and the next call tries again.
     */
    private volatile Boolean cachedRandomSampled = null;
    private volatile Boolean cachedPassiveModeSampled = null;
    private volatile Boolean cachedDownloadAllowed = null;
    private volatile Boolean cachedToggle = null;
    private volatile Boolean cachedOption = null;
    private volatile Integer cachedMaxConcurrentDownloads = null;
    private volatile Integer cachedRetryLimit = null;
    private volatile Integer cachedMaxRetry = null;
    private volatile Boolean cachedEnabledFlag = null;
    private volatile Boolean cachedSwitch = null;

    public synchronized void setTaskOption(String key, boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, enabled, this, 505341558466090L).isSupported) {
            return;
        }
        // No task for this key means the call does nothing.
        DownloadTask2 task = findTaskByKey(key);
        if (task != null) {
            task.setOption(enabled);
        }
    }

    /**
     * 按流程添加文件记录
     */
    public synchronized long generateJobForFile(app.download6.DownloadJob fileDownloadJob, KGFileDownloadInfo downloadJob) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(fileDownloadJob, downloadJob, this, 505075270489644L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        Object urlMaker = null;
        // A non-empty template switches matching and queueing from holder type to the template
        // name; the lookup below and the job creation further down must use the same rule.
        boolean isCaseClass = TextUtils.isEmpty(fileDownloadJob.getFileNameTemplate()) ^ true;
        DownloadJob existJob1 = null;
        DownloadTask2 existFile = null;
        String ip = null;
        // existFile ends as the task of the matched job, or, without a match, of the last job seen
        // whose file id equals the request's getStartTime(). existJob1 is set only for a job that
        // is not queued and has the same template (or the same holder type when there is no
        // template).
        Iterator<DownloadJob> it = this.taskMap.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            DownloadJob existJob = it.next();
            if (existJob.getFileId() == fileDownloadJob.getStartTime()) {
                existFile = this.taskMap.get(existJob);
            }
            if (existJob.isQueued() && DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "!!! isRemoved job generateJobForFile " + fileDownloadJob.getStartTime());
            }
            if (existJob.getFileId() == fileDownloadJob.getStartTime() && !existJob.isQueued() && ((isCaseClass && fileDownloadJob.getFileNameTemplate().equals(existJob.getQueueType())) || (!isCaseClass && existJob.getFileHolder().getType() == fileDownloadJob.getFileHolder().getType()))) {
                existJob1 = existJob;
                break;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(LOG_TAG, "generateJobForFile existFile:%s , existJob:%s", existFile, existJob1);
        }
        // Priority 31 retags the current job of an existing task even when this call goes on to
        // add another job.
        if (fileDownloadJob.getPriority() == 31 && existFile != null && existFile.getCurrentJob() != null) {
            existFile.getCurrentJob().getFileClass().setPriority(31);
        }
        // A flagged request for a task that exists but is not alive creates nothing and returns 0
        // in place of a job id.
        if (fileDownloadJob.isFlagged() && existFile != null && !existFile.isAlive()) {
            return 0;
        }
        int type = fileDownloadJob.getFileHolder().getType();
        // Decides whether the keep-partial, thread count, key and user agent settings below are
        // applied.
        boolean needDownload = FileTypeChecks.isDownloadFlagged(type);
        // Three paths. With no job and no task, a task is built. With no job but a task for the
        // same file, that task is reused under a new job. With a matching job, it is kept and only
        // re-sorted when the request is encrypted.
        if (existJob1 == null) {
            if (existFile == null) {
                String p2pHash = this.resolveSourceHash(fileDownloadJob.getMd5(), fileDownloadJob.getPieceCount(), fileDownloadJob.getHashSource(), fileDownloadJob.isOverwrite(), fileDownloadJob.getHashValue(), fileDownloadJob.getFileHolder(), fileDownloadJob.getPriority(), fileDownloadJob.getMixId(), fileDownloadJob.isCompleted(), fileDownloadJob.isAborted(), fileDownloadJob.isFlagged());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "generateJobForFile" + ", forceUseCDN:" + fileDownloadJob.isCompleted() + ",p2pHash:" + p2pHash + ", isPassiveMode: " + fileDownloadJob.isLocal());
                }
                // States from 1000 up are kept as given; lower ones restart at 0.
                if (fileDownloadJob.getState() < 1000) {
                    fileDownloadJob.setState(0);
                }
                if (!needDownload) {
                    fileDownloadJob.setKeepPartial(false);
                }
                // Seed resource type is 1 only for priority 26 with a non-empty hash and a
                // positive sample; otherwise 0.
                boolean isShuffledAcc = !TextUtils.isEmpty(p2pHash) && fileDownloadJob.getPriority() == 26 && isSampledByConfigG();
                fileDownloadJob.setTempName(p2pHash);
                fileDownloadJob.setSeedResourceType(isShuffledAcc ? 1 : 0);
                existFile = DownloadTask2.create(this, fileDownloadJob, downloadJob);
                if (existFile != null) {
                    if (fileDownloadJob.getFileHolder() != null) {
                        existFile.getRuntimeInfo().setSourceUrl(fileDownloadJob.getFileHolder().getHolderName());
                    }
                    existFile.setWaiting(fileDownloadJob.isWaiting());
                    if (isQualityAllowedByConfig(fileDownloadJob.getPieceCount())) {
                        existFile.setForceCdn(true);
                    }
                }
                // A URL maker is chosen only when the request brings no URLs. Priorities 8 and 10
                // get a FileUrlMaker; 26, 30, 17 and 18 get none, so setUrlMaker receives null;
                // all others get a SongUrlMaker.
                if (fileDownloadJob.getUrls() == null || fileDownloadJob.getUrls().length == 0) {
                    PlayInfo2 feeOption = PlayInfo2.create(fileDownloadJob.getCacheDir(), fileDownloadJob.getFileId(), fileDownloadJob.isRangeAllowed(), fileDownloadJob.getAppId(), fileDownloadJob.getMixId(), fileDownloadJob.getFileSize(), fileDownloadJob.getPriority(), fileDownloadJob.getStartTime(), fileDownloadJob.getEndTime());
                    int priorityType = fileDownloadJob.getPriority();
                    if (priorityType == 8 || priorityType == 10) {
                        urlMaker = new FileUrlMaker(fileDownloadJob.getStartTime(), fileDownloadJob.getHashValue(), fileDownloadJob.isAllowMobile(), this.urlMakerCallback);
                    } else if (priorityType == 26 || priorityType == 30 || priorityType == 17 || priorityType == 18) {
                        // 这几类任务不创建 URL 生成器
                    } else {
                        int typeName = fileDownloadJob.getFileHolder().getType();
                        boolean wifiOnly = fileDownloadJob.isWifiOnly();
                        // Example: a KTV holder with cache dir "kAcSingNew" and priority 9 takes
                        // the first branch, so isKtvFlag is true but isKtvAccompanyFlag stays
                        // false. isPriority29 is only checked when neither earlier branch matched.
                        boolean isKtvFlag = typeName == FileHolderType.FILE_HOLDER_TYPE_KTVLISTEN.getType() || typeName == FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN.getType() || fileDownloadJob.getPriority() == 9;
                        boolean isKtvAccompanyFlag = false;
                        boolean isPriority29 = false;
                        if (FileHolderType.FILE_HOLDER_TYPE_KTV.getType() == typeName && fileDownloadJob.getCacheDir().equals("kAcSingNew")) {
                            isKtvFlag = true;
                        } else if (fileDownloadJob.getPriority() == 9) {
                            isKtvFlag = true;
                            isKtvAccompanyFlag = true;
                        } else {
                            isPriority29 = fileDownloadJob.getPriority() == 29;
                        }
                        boolean isShortVideoFlag = FileHolderType.FILE_HOLDER_TYPE_SHORTVIDEO.getType() == typeName;
                        boolean isKtvConfig = isKtvConfigEnabled(fileDownloadJob.getFileHolder().getType(), fileDownloadJob.getPriority());
                        boolean isRingFlag = 13 == fileDownloadJob.getPriority();
                        // The page key is put on the protocol before the SongUrlMaker is built
                        // with that protocol.
                        if (fileDownloadJob.getFileHolder() != null && fileDownloadJob.getFileHolder().getInitiator() != null && fileDownloadJob.getProtocol() != null) {
                            Initiator mInitiator = fileDownloadJob.getFileHolder().getInitiator();
                            fileDownloadJob.getProtocol().extraJson = PageKey.create(mInitiator.detail, (int) mInitiator.id, mInitiator.source);
                        }

                        // Without download info the maker gets a null ip.
                        if (downloadJob != null) {
                            ip = downloadJob.getDownloadUrl();
                        }
                        urlMaker = new SongUrlMaker(fileDownloadJob.getStartTime(), fileDownloadJob.getMd5(), fileDownloadJob.getMimeType(), fileDownloadJob.getSourceId(), AudioQuality.fromValue(fileDownloadJob.getPieceCount()), fileDownloadJob.getHashValue(), isKtvFlag, isShortVideoFlag, this.urlMakerCallback, feeOption, wifiOnly, isRingFlag, isKtvConfig, existFile.getTaskInfo(), isKtvAccompanyFlag, fileDownloadJob.getProtocol(), fileDownloadJob.getExtra(), fileDownloadJob.isWaiting(), fileDownloadJob.getRetryCount(), fileDownloadJob.isVerified(), fileDownloadJob.getFailCount(), isPriority29, fileDownloadJob.getSignature(), ip);
                        if (isLocalHolderType(typeName)) {
                            ((SongUrlMaker) urlMaker).setNeedsRefresh(true);
                        }
                    }
                    existFile.setUrlMaker((KGUrlMaker) urlMaker);
                    existFile.setPlayInfo(feeOption);
                }
                existFile.setEngine(this.downloadEngine);
                existFile.setCallback(this.downloadCallback);
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(LOG_TAG, "generateJobForFile setPassiveMode false  " + existFile.getRuntimeInfo());
                }
                if (existFile.getRuntimeInfo() != null) {
                    existFile.getRuntimeInfo().setLive(false);
                }
            }
            // For priority 9, a task with the same md5 (ignoring case) takes the request's mime
            // type.
            if (fileDownloadJob.getPriority() == 9 && !TextUtils.isEmpty(existFile.getMd5()) && existFile.getMd5().equalsIgnoreCase(fileDownloadJob.getMd5())) {
                existFile.setMimeType(fileDownloadJob.getMimeType());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("xutaici_chang_startDown7", "纠正唱作品下载命名错误");
                }
            }
            recordDownloadTrace(fileDownloadJob);
            // A cancelled request still gets a job registered; only its task is cancelled.
            if (fileDownloadJob.isCancelled()) {
                existFile.cancel();
            }
            // New jobs start stopped and go into the named queue or the holder-type queue by the
            // same rule as the lookup above. The second argument is the inverse of isEncrypted.
            existJob1 = new DownloadJob(fileDownloadJob.getStartTime(), !fileDownloadJob.isEncrypted(), DownloadState.FILE_DOWNLOAD_STATE_STOP, fileDownloadJob.getFileHolder(), fileDownloadJob.isReady(), existFile, isCaseClass ? this.getOrCreateNamedQueue(fileDownloadJob.getFileNameTemplate()) : this.getOrCreateQueue(fileDownloadJob.getFileHolder().getType()), this);
            existJob1.setQueueType(fileDownloadJob.getFileNameTemplate());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(LOG_TAG, existJob1.getJobId() + "/" + fileDownloadJob.getStartTime() + " created " + fileDownloadJob.getMimeType());
            }
            // From here later calls for the same file and template or holder type find this job
            // and reuse it.
            this.taskMap.put(existJob1, existFile);
        } else if (fileDownloadJob.isEncrypted()) {
            DownloadQueue downloadQueue1;
            if (!isCaseClass) {
                downloadQueue1 = this.getOrCreateQueue(fileDownloadJob.getFileHolder().getType());
            } else {
                downloadQueue1 = this.getOrCreateNamedQueue(fileDownloadJob.getFileNameTemplate());
            }
            if (downloadQueue1 != null) {
                existJob1.refreshSequence();
                downloadQueue1.sortWaitingJobs();
            }
        }
        // Applied on all three paths, including reuse.
        existJob1.setFileClass(fileDownloadJob);
        if (existFile != null) {
            RuntimeFileInfo fileInfo = existFile.getRuntimeInfo();
            if (fileInfo != null) {
                // Total bytes come from getMixId, the same value later written to the fee option's
                // offset.
                fileInfo.setTotalBytes(fileDownloadJob.getMixId());
                fileInfo.setLive(fileDownloadJob.isLocal());
                fileInfo.setOffline(fileDownloadJob.isPaused());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "ThirdPlay  kgDownloadKey.setPassiveMode: " + fileDownloadJob.isLocal());
                }
                fileInfo.setOffline(fileDownloadJob.isPaused());

                // On reuse the SongUrlMaker is handed the request's protocol again, with a fresh
                // page key when an initiator is present.
                if (existFile.getUrlMaker() != null && existFile.getUrlMaker() instanceof SongUrlMaker) {
                    SongUrlMaker songUrlMaker = (SongUrlMaker) existFile.getUrlMaker();
                    DebugLog.logDebugPair("siganid-pagekey", "jff.getHolder().getInitiator() is null  " + (fileDownloadJob.getFileHolder().getInitiator() == null));
                    if (fileDownloadJob.getProtocol() != null && fileDownloadJob.getFileHolder() != null && fileDownloadJob.getFileHolder().getInitiator() != null) {
                        Initiator mInitiator = fileDownloadJob.getFileHolder().getInitiator();
                        PageKey pageKey = PageKey.create(mInitiator.detail, (int) mInitiator.id, mInitiator.source);
                        fileDownloadJob.getProtocol().extraJson = pageKey;
                    }
                    songUrlMaker.setRequestConfig(fileDownloadJob.getProtocol());
                    PlayInfo2 feeOption = songUrlMaker.getFeeOption();
                    if (feeOption != null) {
                        feeOption.offset = fileDownloadJob.getMixId();
                    }
                }
            }
            existFile.setGroupAndChannel(fileDownloadJob.getGroupTag(), fileDownloadJob.getChannel());
            existFile.setRemoteUrl(fileDownloadJob.getRemoteUrl(), fileDownloadJob.isDeleteOnFail());
            existFile.setBackground(fileDownloadJob.isBackground());
            // Without the download flag only priority 30 still takes the encrypt key here.
            if (needDownload) {
                existFile.setKeepPartial(fileDownloadJob.isKeepPartial());
                existFile.setThreadCount(fileDownloadJob.getThreadCount());
                existFile.setEncryptKey(fileDownloadJob.getEncryptKey());
                if (FileUtil.exists(fileDownloadJob.getUserAgent())) {
                    existFile.setUserAgent(fileDownloadJob.getUserAgent());
                }
            } else {
                if (fileDownloadJob.getPriority() == 30) {
                    existFile.setEncryptKey(fileDownloadJob.getEncryptKey());
                }
            }
            existFile.setTimeoutSec(fileDownloadJob.getTimeoutSec());
            // Resource holders always take the encrypt key, whatever the download flag.
            if (fileDownloadJob.getFileHolder().getType() == FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType()) {
                existFile.setEncryptKey(fileDownloadJob.getEncryptKey());
            }
            // MV downloads replace their URLs only when the request brings a non-empty list.
            if (fileDownloadJob.getFileHolder().getType() == FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType() && fileDownloadJob.getUrls() != null && fileDownloadJob.getUrls().length > 0) {
                existFile.setUrls(fileDownloadJob.getUrls());
            }

            // Backup is allowed for KTV only when the cache dir is "kAcSingNew".
            if (fileDownloadJob.getFileHolder().getType() == FileHolderType.FILE_HOLDER_TYPE_KTV.getType() && existFile.getUrlMaker() != null && existFile.getUrlMaker() instanceof SongUrlMaker) {
                ((SongUrlMaker) existFile.getUrlMaker()).setAllowBackup(fileDownloadJob.getCacheDir().equals("kAcSingNew"));
            }
            applyKtvFlags(existFile, fileDownloadJob);
            handleTerminalState(existFile, fileDownloadJob);
            applyStatIds(existFile, fileDownloadJob);
            applyExtraFlag(existFile, fileDownloadJob);
            applyEntrance(existFile, fileDownloadJob);
            applyRequestInfo(existFile, fileDownloadJob);
            applyOffsets(existFile, fileDownloadJob);
        }
        // The id of the matched or newly created job.
        return existJob1.getJobId();
    }




    /**
     * 向工作线程发送指令 17
     */
    void requestStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505453227617324L).isSupported) {
            return;
        }
        // Only queued to the worker; this returns before the worker handles it.
        WorkInstruction message = new WorkInstruction();
        message.what = 17;
        this.worker.sendInstruction(message);
    }

    boolean isPassiveModeSampled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505908494157358L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        boolean isLocalFlag = false;
        try {
            if (cachedPassiveModeSampled == null) {
                // Sampled with rate p2pMobileSrcBakPct, default 0 (always false).
                int rate = config.getIntOrDefault(CommonConfigKeys.p2pMobileSrcBakPct, 0);
                SecureRandom r = new SecureRandom();
                cachedPassiveModeSampled = r.nextInt(100) < rate;
            }
            isLocalFlag = cachedPassiveModeSampled;
        } catch (Exception e) {
        }
        return isLocalFlag;
    }

    /**
     * 设置下载优先级
     *
     * @param fileId   返回记录id
     * @param priority 优先级
     */
    public synchronized void setFilePriority(String fileId, int priority) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fileId, priority, this, 505337263498793L).isSupported) {
            return;
        }
        DownloadTask2 task = findTaskByKey(fileId);
        if (task != null) {
            task.setPriority(priority);
        }
    }

    int getMaxConcurrentDownloads() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505917084092456L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        int queueSize = 0;
        try {
            if (cachedMaxConcurrentDownloads == null) {
                // Read from p2pCacheUseMobileSrcPct, default 0, and never re-read once cached.
                cachedMaxConcurrentDownloads = config.getIntOrDefault(CommonConfigKeys.p2pCacheUseMobileSrcPct, 0);
            }
            queueSize = cachedMaxConcurrentDownloads;
        } catch (Exception e) {
        }
        return queueSize;
    }

    public void sendWakeupInstruction() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505814004875816L).isSupported) {
            return;
        }
        // Wakes the worker with an empty instruction of code 10.
        this.worker.sendEmptyInstruction(10);
    }

    /**
     * Queues an empty instruction of this code to the worker (FileManager's network-change codes,
     * e.g. 109 saves the URL history). Dropped while there is no worker yet.
     */
    public void sendQueueInstruction(int code) {
        InstructionHandler handler = this.worker;
        if (handler != null) {
            handler.sendEmptyInstruction(code);
        }
    }




    public synchronized void deleteJobsById(long fileId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileId, this, 505225594347055L).isSupported) {
            return;
        }
        // An id with no jobs does nothing. Each job is stopped before it is taken out of the maps.
        List<DownloadJob> jobList = findSlicesByTask(fileId);
        for (DownloadJob job : jobList) {
            job.removeAndStop();
            this.removeJobAndCheckFile(job);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(DownloadJobManager.LOG_TAG, job.getJobId() + "/" + fileId + " deleted " + job.getHost().getUserKey());
            }
        }
    }

    int getRetryLimit() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505925674027050L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        int retryValue = 0;
        try {
            if (cachedRetryLimit == null) {
                // Read from p2pDownUseMobileSrcPct, default 0, never re-read once cached.
                cachedRetryLimit = config.getIntOrDefault(CommonConfigKeys.p2pDownUseMobileSrcPct, 0);
            }
            retryValue = cachedRetryLimit;
        } catch (Exception e) {
        }
        return retryValue;
    }

    public void requestDownloadFile(String id, long fileId, int retryCount, FileHolderType[] type, int holderType, DownloadStatistics otherParams) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(id, fileId, retryCount, type, holderType, otherParams, this, 505590666572844L).isSupported) {
            return;
        }
        WorkInstruction message = new WorkInstruction();
        message.what = 105;
        // Field order differs from the parameter names: retryCount fills jobType and holderType
        // fills flags.
        message.obj = new DownloadParams(id, fileId, retryCount, type, holderType, otherParams);
        this.worker.sendInstruction(message);
    }

    public boolean isAllowedDownload() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505878429385775L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        boolean downloadFlag = false;
        try {
            if (cachedDownloadAllowed == null) {
                // Unlike the other samplers this uses getInt with no default; if it throws, the
                // result is false and the cache stays empty.
                int result = this.config.getInt(CommonConfigKeys.enableP2pPush);
                downloadFlag = this.random.nextInt(100) < result;
                cachedDownloadAllowed = downloadFlag;
            } else {
                downloadFlag = cachedDownloadAllowed;
            }
        } catch (Exception e) {

        }
        return downloadFlag;
    }

    public synchronized void resetQueue(int code) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(code, this, 505710925659176L).isSupported) {
            return;
        }
        // Calls start() on the host task of every downloading job; a task shared by two such jobs
        // is started twice.
        DownloadQueue queue = getOrCreateQueue(code);
        List<DownloadJob> jobs = queue.getDownloadingJobs();
        Iterator<DownloadJob> it = jobs.iterator();
        while (it.hasNext()) {
            DownloadJob nextJob = it.next();
            nextJob.getHost().start();
        }
    }

    public synchronized void clearAllTasks() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505152579901998L).isSupported) {
            return;
        }
        // Entries are dropped through the iterator, because removing them from the map directly
        // while iterating would throw.
        if (this.taskMap != null && this.taskMap.size() > 0) {
            Iterator<Map.Entry<DownloadJob, DownloadTask2>> it = this.taskMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<DownloadJob, DownloadTask2> next = it.next();
                int type = next.getKey().getFileHolder().getType();
                if (type == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() || type == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(LOG_TAG, "deleteAllMusicDownload remove: " + next.getKey() + " -> " + next.getValue() + ", holderName: " + next.getKey().getFileHolder().getHolderName());
                    }
                    it.remove();
                }
            }
        }
        // Only the download queue's jobs are stopped here; cache-type jobs lose their map entries
        // above but stay in their queue. With no download queue, indexOfKey is negative and this
        // part is skipped.
        int index = this.queues.indexOfKey(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());
        DownloadQueue downloadQueue = null;
        if (index >= 0) {
            downloadQueue = this.queues.valueAt(index);
        }
        if (downloadQueue != null) {
            Iterator<DownloadJob> it2 = downloadQueue.getAllJobs().iterator();
            while (it2.hasNext()) {
                DownloadJob job = it2.next();
                job.removeAndStop();
                job.setSongUrlInfo(null);
                this.removeJobAndCheckFile(job);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(LOG_TAG, "deleteAllMusicDownload fileId:" + job.getFileId());
                }
            }
        }
    }

    public DownloadEngine getDownloadEngine() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505036615783467L);
            if (swordProxyResult.isSupported) {
                return (DownloadEngine) swordProxyResult.result;
            }
        }
        return this.downloadEngine;
    }

    public void requestUpdateTags(int id, String[] files, String[] holders) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(id, files, holders, this, 505612141409833L).isSupported) {
            return;
        }
        WorkInstruction message = new WorkInstruction();
        // Queues a tag update as instruction 102.
        message.what = 102;
        message.obj = new BatchParams(id, files, holders);
        this.worker.sendInstruction(message);
    }

    boolean isRandomSampled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505981508602415L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        boolean sampleFlag = false;
        try {
            if (this.cachedRandomSampled == null) {
                int rate = this.config.getIntOrDefault(CommonConfigKeys.enablePartlyListenP2p, 0);
                SecureRandom r = new SecureRandom();
                this.cachedRandomSampled = r.nextInt(100) < rate;
            }
            sampleFlag = this.cachedRandomSampled;
        } catch (Exception e) {
        }
        return sampleFlag;
    }

    public synchronized boolean setFilePassive(String fileId, boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(fileId, flag, this, 505706630691375L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Sets the VIP flag on the task and restarts it; returns false when no task matches.
        DownloadTask2 task = findTaskByKey(fileId);
        if (task != null) {
            task.getRuntimeInfo().setVip(flag);
            task.start();
            return true;
        }
        return false;
    }

    public synchronized boolean hasTask(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(fileId, this, 505156874869295L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Despite the name, this stops and removes the active job for the id; true means one was
        // removed.
        DownloadJob job = findActiveTask(fileId);
        if (job != null) {
            job.removeAndStop();
            removeJobAndCheckFile(job);
            return true;
        }
        return false;
    }

    int getMaxRetry() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505990098537513L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        int result = 0;
        try {
            if (cachedMaxRetry == null) {
                // Read from p2pMvDownUseMobileSrcPct, default 0, never re-read once cached.
                cachedMaxRetry = config.getIntOrDefault(CommonConfigKeys.p2pMvDownUseMobileSrcPct, 0);
            }
            result = cachedMaxRetry;
        } catch (Exception e) {
        }
        return result;
    }

    public void requestAddFile(String id, long fileId, int retryCount, FileHolderType[] type, int holderType, DownloadStatistics otherParams) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(id, fileId, retryCount, type, holderType, otherParams, this, 505603551474735L).isSupported) {
            return;
        }
        WorkInstruction message = new WorkInstruction();
        // Same payload layout as requestDownloadFile, sent as instruction 100.
        message.what = 100;
        message.obj = new DownloadParams(id, fileId, retryCount, type, holderType, otherParams);
        this.worker.sendInstruction(message);
    }

    /**
     * Removes and stops every job of the download task keyed by this hash (a song's file key is its hash);
     * KGPlayerManager drops a broken file's job this way. Nothing happens when no task has that key.
     */
    public synchronized void removeJobByHash(String hash) {
        DownloadTask2 task = findTaskByKey(hash);
        if (task == null || task.getJobMap() == null) {
            return;
        }
        for (DownloadJob job : new ArrayList<>(task.getJobMap().values())) {
            if (job != null) {
                job.removeAndStop();
                removeJobAndCheckFile(job);
            }
        }
    }

    public synchronized boolean deleteJobByUserKey(String key, String userKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(key, userKey, this, 505161169837096L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        DownloadTask2 existFile = findTaskByKey(key);
        if (existFile != null) {
            HashMap<Long, DownloadJob> jobMap = existFile.getJobMap();
            if (jobMap != null) {
                Collection<DownloadJob> jobValues = jobMap.values();
                for (DownloadJob next : jobValues) {
                    // An empty or null userKey removes nothing. At most one job is removed per
                    // call, because the method returns at the first match.
                    if (next != null && !TextUtils.isEmpty(userKey) && userKey.equals(next.getQueueType())) {
                        next.removeAndStop();
                        removeJobAndCheckFile(next);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "job " + next.getJobId() + " deleted " + "userkey = " + next.getHost().getUserKey());
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---- merged from DownloadJobManager.10.java ----
    private static final String TAG = LOG_TAG;
    private static final int MAX_RETRY_COUNT = 3;


    public void addCacheJob(String key, long fileId, FileHolderType[] availableHolderTypes,
                            FileHolderType holderType, boolean hasError, DownloadStatistics statistics) {
        // While switches5 is set and the proxy reports isSupported, the rest of the method is
        // skipped. Every public method here starts with this same guard.
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(key, fileId, availableHolderTypes, holderType, hasError, statistics,
                this, 505607846442536L).isSupported) {
            return;
        }
        // No lock is taken. The job is built later on the worker thread from this payload, and
        // each add*Job entry point uses its own instruction type.
        WorkInstruction instruction = new WorkInstruction();
        instruction.what = 101;
        instruction.obj = new CacheJob(key, fileId, availableHolderTypes, holderType,
                hasError, statistics);
        worker.sendInstruction(instruction);
    }

    public synchronized void attachHolder(long fileId, FileHolder filter) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(fileId, filter, this, 505169759771690L).isSupported) {
            return;
        }
        // Stop the job before removing it, so it is no longer running once it leaves the queue.
        DownloadJob job = findJobByFileIdAndType(fileId, filter);
        if (job != null) {
            job.stopByDelete();
            removeJobAndCheckFile(job);
        }

    }

    /**
     * Returns null, never an empty list, both when the queue type is unknown and when it has no
     * jobs. Callers must null-check.
     */
    public synchronized List<KGDownloadingInfo> getDownloadingInfosByType(int queueType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queueType, this, 505775350169135L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        DownloadQueue queue = queues.get(queueType);
        if (queue == null) {
            return null;
        }
        ArrayList<DownloadJob> jobs = queue.getAllJobs();
        if ((jobs != null) && jobs.size() > 0) {
            List<KGDownloadingInfo> infos = new ArrayList<>();
            for (DownloadJob job : jobs) {
                infos.add(job.toDownloadingInfo());
            }
            return infos;
        }
        return null;
    }

    public void addPlayJob(String key, long fileId, int hashSource, FileHolderType[] availableHolderTypes, int bitrate, int downloadAction, DownloadStatistics statistics, boolean isPlaying) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{key, fileId, hashSource,
                availableHolderTypes, bitrate, downloadAction, statistics, isPlaying}, this, 505616436377130L).isSupported) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.what = 103;
        instruction.obj = new ReadyJob(key, fileId, hashSource, availableHolderTypes, bitrate, downloadAction, statistics, isPlaying);
        worker.sendInstruction(instruction);
    }


    public synchronized void cancelJob(long fileId, FileHolder filter) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(fileId, filter, this, 505174054738987L).isSupported) {
            return;
        }
        // The lookup matches on the holder itself. attachHolder above matches on fileId and holder
        // type instead.
        DownloadJob job = findJobByFileIdAndHolder(fileId, filter);
        if (job != null) {
            job.stopByDelete();
            removeJobAndCheckFile(job);
        }
    }

    public synchronized List<KGDownloadingInfo> getDownloadingInfosByKey(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 505779645136936L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        DownloadQueue queue = queuesByKey.get(key);
        if (queue == null) {
            return null;
        }
        ArrayList<DownloadJob> jobs = queue.getAllJobs();
        if ((jobs != null) && jobs.size() > 0) {
            List<KGDownloadingInfo> infos = new ArrayList<>();
            for (DownloadJob job : jobs) {
                infos.add(job.toDownloadingInfo());
            }
            return infos;
        }
        return null;
    }

    public void addUrlJob(String key, String url, long size, String hash, String accessCode,
                          FileHolderType[] availableHolderTypes, DownloadState holderType,
                          int availability, DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{key, url, size, hash,
                accessCode, availableHolderTypes, holderType, availability, statistics}, this,
                505625026311724L).isSupported) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.what = 106;
        instruction.obj = new TaskDetailInfo(key, url, size, hash, accessCode,
                availableHolderTypes, holderType, availability, statistics);
        worker.sendInstruction(instruction);
    }

    boolean isMc0Enabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505929968994347L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // Sampled once: enabled for the configured percentage of instances
            if (this.cachedFlagN == null) {
                int percentage = this.config.getIntOrDefault(CommonConfigKeys.p2pMvUseMixSrcSpl, 0);
                // The percentage is read as 0..100 against nextInt(100), which yields 0..99. With
                // 30, draws 0..29 enable it, about 30% of instances. With 0 it is never enabled;
                // with 100 or more, always.
                this.cachedFlagN = (new SecureRandom().nextInt(100) < percentage);
            }
            return this.cachedFlagN;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stops and removes every job in the queue of this holder type (as hasHolder does for one
     * holder). No queue for the type: nothing happens.
     */
    public synchronized void removeJobsByHolderType(int holderType) {
        DownloadQueue queue = queues.get(holderType);
        ArrayList<DownloadJob> jobs = queue != null ? queue.getAllJobs() : null;
        if (jobs == null) {
            return;
        }
        for (DownloadJob job : new ArrayList<>(jobs)) {
            job.stopByDelete();
            removeJobAndCheckFile(job);
        }
    }

    public synchronized boolean hasHolder(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, this, 505217004412461L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Despite the query-like name, this stops and removes every job for the holder. It returns
        // true only if at least one was removed.
        List<DownloadJob> jobs = getJobsByHolder(holder);
        if ((jobs != null) && (jobs.size() != 0)) {
            for (DownloadJob job : jobs) {
                // Before removal, a job whose buy-VIP error code is 8 has its FileClass recorded
                // under its fileId in activeJobsByFileId.
                if (job.getBuyVipErrorCode() == 8) {
                    activeJobsByFileId.put(job.getFileId(), job.getFileClass());
                }
                job.stopByDelete();
                removeJobAndCheckFile(job);
            }
            return true;
        }
        return false;
    }

    public synchronized int getJobCountByType(int queueType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queueType, this, 505771055201838L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Missing queue counts as 0. This reports getJobCount; getActiveCountByType reports
        // getTotalSize.
        DownloadQueue queue = queues.get(queueType);
        if (queue == null) {
            return 0;
        }
        return queue.getJobCount();
    }

    public void addRangeJob(String key, long fileId, int hashSource, int[] holderTypeIds) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy4Arg(key, fileId, hashSource, holderTypeIds, this, 505620731344427L).isSupported) {
            return;
        }
        // Null or empty holder type lists are dropped here and never reach the worker.
        if ((holderTypeIds == null) || (holderTypeIds.length == 0)) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.what = 104;
        instruction.obj = new RangeJob(key, fileId, hashSource, holderTypeIds);
        worker.sendInstruction(instruction);
    }

    public synchronized boolean isQueueType(int queueType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queueType, this, 505221299379758L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Removes every job of this holder type and returns true if any existed. It uses
        // removeAndStop rather than stopByDelete.
        List<DownloadJob> jobs = getJobsByHolderType(queueType);
        if ((jobs != null) && (jobs.size() != 0)) {
            for (DownloadJob job : jobs) {
                job.removeAndStop();
                removeJobAndCheckFile(job);
            }
            return true;
        }
        return false;
    }

    public void addDownloadJob(String key, long fileId, int holderTypeId, int extraId,
                               DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(key, fileId, holderTypeId, extraId, statistics, this,
                505599256507438L).isSupported) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.what = 107;
        instruction.obj = new DownloadParams(key, fileId, holderTypeId, null,
                extraId, statistics);
        worker.sendInstruction(instruction);
    }

    public void onTaskProgress(String key, long taskId) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(key, taskId, this, 505749580365353L).isSupported) {
            return;
        }
        if ((fileIdsByHash != null) && (
                fileIdsByHash.size() > 0)) {
            if (fileIdsByHash.containsKey(key)) {
                fileIdsByHash.remove(key);
            }
        }
    }

    public synchronized int getActiveCountByType(int queueType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queueType, this, 505672270952495L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        DownloadQueue queue = queues.get(queueType);

        // An unknown queue type yields 0 rather than null.
        return queue != null ? queue.getTotalSize() : 0;
    }

    public synchronized void deleteJobByFileId(long fileId) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(fileId, this, 505165464804393L).isSupported) {
            return;
        }
        if (taskMap == null) {
            return;
        }
        // Every job with a matching fileId is removed, not just the first one. The removal goes
        // through the iterator so the loop over taskMap stays valid.
        Iterator<DownloadJob> iterator = taskMap.keySet().iterator();
        while (iterator.hasNext()) {
            DownloadJob job = iterator.next();
            if ((job != null) && (job.getFileId() == fileId)) {
                job.stopByDelete();
                if (job.getHost() != null) {
                    // Tell the owning host before dropping the mapping, while the job is still
                    // reachable.
                    job.getHost().onJobRemoved("deleteJobByFileId");
                }
                iterator.remove();

                PlayerLogger.logSimple(TAG, "deleteJobByFileId:" + fileId + ",jobId:" + job.getJobId());
            }
        }
    }

    public void notifyJobsWithTag(String tag) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(tag, this, 505358738335278L).isSupported) {
            return;
        }
        // Tasks are gathered under the lock and notified after it is released, so notifyTag runs
        // without holding this monitor. The set makes sure a task shared by several jobs is
        // notified once.
        HashSet<DownloadTask2> tasks = new HashSet<>();
        synchronized (this) {
            int i;
            int size;
            if (queues != null) {
                for (i = 0; i < queues.size(); i++) {
                    size = queues.keyAt(i);
                    DownloadQueue queue = queues.get(size);
                    ArrayList<DownloadJob> jobs = queue.getDownloadingJobs();
                    if (jobs != null) {
                        for (DownloadJob job : jobs) {
                            DownloadTask2 task = taskMap.get(job);
                            if (task != null) {
                                tasks.add(task);
                            }
                        }
                    }
                }
            }
            // Keyed queues are scanned as well as typed queues. The set removes any overlap.
            if (queuesByKey != null) {
                for (DownloadQueue queue : queuesByKey.values()) {
                    ArrayList<DownloadJob> jobs = queue.getDownloadingJobs();
                    if (jobs == null) {
                        continue;
                    }
                    for (DownloadJob job : jobs) {
                        DownloadTask2 task = taskMap.get(job);
                        if (task != null) {
                            tasks.add(task);
                        }
                    }
                }
            }
        }
        for (DownloadTask2 task : tasks) {
            task.notifyTag(tag);
        }
    }

    public void sendJobInfo(String key, @IntRange(from = 0L) int bizCode, boolean isSuccessful,
                            @IntRange(from = 0L) int retryCount, @IntRange(from = 0L) int delay) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(key, bizCode, isSuccessful, retryCount, delay, this,
                505513357160490L).isSupported) {
            return;
        }

        try {
            WorkInstruction instruction = new WorkInstruction();
            instruction.what = 13;
            ErrorReport report = new ErrorReport();
            report.key = key;
            report.type = bizCode;
            report.cancelled = isSuccessful;
            report.bizCode = retryCount;
            report.errorCode = delay;
            instruction.obj = report;
            worker.sendInstruction(instruction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isKd0Enabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505985803570216L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // Sampled once: enabled for the configured percentage of instances
            if (this.cachedFlagB0 == null) {
                int percentage = this.config.getIntOrDefault(CommonConfigKeys.enablePcdn, 0);
                // Unlike isMc0Enabled, a percentage of 0 skips the random draw entirely. With 25,
                // draws 0..24 of nextInt(100) enable it.
                this.cachedFlagB0 = ((percentage > 0) && (this.random.nextInt(100) < percentage));
            }
            return this.cachedFlagB0;
        } catch (Exception e) {
            return false;
        }
    }

    void notifyCacheNextFinish(String key, long fileId, int quality, FileHolderType[] availableHolderTypes,
                               int durationSeconds, DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(key, fileId, quality, availableHolderTypes, durationSeconds, statistics,
                this, 505629321279021L).isSupported) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        int[] typeIds = null;
        // typeIds stays null when availableHolderTypes is null. Listeners receive null, not an
        // empty array.
        if (availableHolderTypes != null) {
            int length = availableHolderTypes.length;
            typeIds = new int[length];
            for (int i = 0; i < length; i++) {
                typeIds[i] = availableHolderTypes[i].getType();
                // Names are appended only when logging is on, so the builder stays empty
                // otherwise.
                if (DebugLog.anyLogEnabled) {
                    builder.append(" ");
                    builder.append(availableHolderTypes[i].getName());
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("filemanager", key + "cache next music finish [" + builder + "]");
        }

        KGFile kgFile = FileManager2.getFileByFileId(fileId);
        if (kgFile != null && statistics != null) {
            // The hash source is set before listeners run, so every listener sees the normalized
            // value.
            kgFile.setHashSource(HashSourceMapper.normalizeSource(statistics.getHashSource()));
        }
        // Listeners are guarded by the list's own monitor, not by this. Callers need not hold the
        // manager lock.
        synchronized (this.eventListeners) {
            Iterator<IFileEventListener> iterator = this.eventListeners.iterator();
            while (iterator.hasNext()) {
                IFileEventListener listener = iterator.next();
                try {
                    listener.onDownloadCompleted(key, kgFile, quality, typeIds, durationSeconds,
                            statistics);
                } catch (RemoteException ex) {
                    DebugLog.reportException(ex);
                }
            }
        }
    }

    /**
     * Groups the offline queue's downloading jobs by holder path. Returns null only when there is
     * no offline queue; otherwise the map may be empty.
     */
    public synchronized Map getOfflineInfosByKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505766760234541L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        DownloadQueue queue = queues.get(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType());
        if (queue == null) {
            return null;
        }
        HashMap<String, List<KGDownloadingInfo>> infosMap = new HashMap<>();
        List<DownloadJob> jobs = queue.getDownloadingJobs();
        for (DownloadJob job : jobs) {
            String key = job.getFileHolder().getPath();
            if (!infosMap.containsKey(key)) {
                ArrayList<KGDownloadingInfo> infos = new ArrayList<>();
                infos.add(job.toDownloadingInfo());
                infosMap.put(key, infos);
            } else {
                ArrayList<KGDownloadingInfo> infos = (ArrayList<KGDownloadingInfo>) infosMap.get(key);
                infos.add(job.toDownloadingInfo());
                infosMap.put(key, infos);
            }
        }
        return infosMap;
    }

    public void addListenJob(String key, long fileId, int hashSource,
                             FileHolderType[] availableHolderTypes, int bitrate,
                             DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(key, fileId, hashSource, availableHolderTypes, bitrate, statistics,
                this, 505594961540141L).isSupported) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.what = 108;
        instruction.obj = new DownloadParams(key, fileId, hashSource, availableHolderTypes,
                bitrate, statistics);
        worker.sendInstruction(instruction);
    }

    public synchronized void stopAllJobs() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505732400495661L).isSupported) {
            return;
        }
        // Stops a snapshot of the tasks. Each task is stopped once even if several jobs map to it,
        // and the loop does not iterate taskMap directly.
        HashSet<DownloadTask2> values = new HashSet<>(taskMap.values());
        for (DownloadTask2 task : values) {
            task.stop();
        }
    }

    void notifyListenersStatus(int status, String[] extra, String[] error) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(status, extra, error, this, 505650796116010L).isSupported) {
            return;
        }
        synchronized (this.eventListeners) {
            Iterator<IFileEventListener> iterator = this.eventListeners.iterator();
            while (iterator.hasNext()) {
                IFileEventListener listener = iterator.next();
                try {
                    listener.onFilesDeleted(status, extra, error);
                } catch (RemoteException ex) {
                    DebugLog.reportException(ex);
                }
            }
        }
    }

    int getNc0Value() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505968623700524L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            // Read once and kept. On an exception 0 is returned and nothing is cached, so the next
            // call re-reads.
            if (this.cachedIntW == null) {
                this.cachedIntW = this.config.getIntOrDefault(CommonConfigKeys.p2pMvUseMobileSrcPct, 0);
            }
            return this.cachedIntW;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The argument is compared against holder type values, not file ids.
     */
    synchronized void updateQueueState(int fileId) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(fileId, this, 505702335724078L).isSupported) {
            return;
        }
        // Offline downloads may proceed only once download, listen and cache queues are empty
        if (((fileId == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()) ||
                (fileId == FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType())
                || (fileId == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType())) &&
                (getOrCreateQueue(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()).getTotalSize() == 0) &&
                (getOrCreateQueue(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType()).getTotalSize() == 0) &&
                (getOrCreateQueue(FileHolderType.FILE_HOLDER_TYPE_CACHE.getType()).getTotalSize() == 0)) {
            // This releases only the offline queue. It happens only when the changed queue is
            // download, listen or cache and all three have a total size of 0.
            getOrCreateQueue(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType()).allowDownloading();
        }
        // Totals across every queue decide the next step: 0 releases the wake lock, anything else
        // keeps it.
        int size = 0;
        for (int i = 0; i < queues.size(); i++) {
            DownloadQueue queue = queues.valueAt(i);
            size += queue.getTotalSize();
        }
        if (size == 0) {
            releaseWakeLock();
        } else {
            acquireWakeLock();
        }
    }


    public synchronized void startQueue(DownloadQueue queue) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(queue, this, 505405982976553L).isSupported) {
            return;
        }
        queue.schedule();
    }

    void notifyDownloadFinish(String key, long fileId, int quality, FileHolderType[] availableHolderTypes,
                              int durationSeconds, DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(key, fileId, quality, availableHolderTypes, durationSeconds, statistics,
                this, 505642206181416L).isSupported) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        int[] typeIds = null;
        if (availableHolderTypes != null) {
            int length = availableHolderTypes.length;
            typeIds = new int[length];
            for (int i = 0; i < length; i++) {
                typeIds[i] = availableHolderTypes[i].getType();
                if (DebugLog.anyLogEnabled) {
                    builder.append(" ");
                    builder.append(availableHolderTypes[i].getName());
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("filemanager", key + "download finish [" + builder + "]");
        }

        KGFile kgFile = FileManager2.getFileByFileId(fileId);
        if (kgFile != null && statistics != null) {
            kgFile.setHashSource(HashSourceMapper.normalizeSource(statistics.getHashSource()));
        }
        synchronized (this.eventListeners) {
            Iterator<IFileEventListener> iterator = this.eventListeners.iterator();
            while (iterator.hasNext()) {
                IFileEventListener listener = iterator.next();
                try {
                    listener.onDownloadSucceeded(key, kgFile, quality, typeIds, durationSeconds,
                            statistics);
                } catch (RemoteException ex) {
                    DebugLog.reportException(ex);
                } catch (Exception ex) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logThrowable(ex);
                    }
                    KGUncaughtHandler.reflectCrashHandlerSaveAnException(ex, "remote exception", true);
                }
            }
        }
    }

    /**
     * An unknown key starts at 2, and forceRetry raises the count by one, capped at
     * MAX_RETRY_COUNT. Absent and forced gives 3. Stored 3 and forced stays 3. Stored 1 and not
     * forced gives 1. The result is not written back to retryCounts.
     */
    @DownloadSpeedPriority
    int nextRetryCount(String key, boolean forceRetry) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, forceRetry, this, 505693745789484L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        synchronized (this.retryCounts) {
            int currentCount = 2;
            if (this.retryCounts.containsKey(key)) {
                currentCount = this.retryCounts.get(key).intValue();
            }
            if (forceRetry && (currentCount < MAX_RETRY_COUNT)) {
                currentCount++;
            }
            return currentCount;
        }
    }

    /**
     * Payload for instruction type 101, built by addCacheJob.
     */
    class CacheJob {
        boolean success;
        FileHolderType[] holders;
        FileHolderType holder;
        String path;
        DownloadStatistics statistics;
        long size;

        CacheJob(String path2, long size2, FileHolderType[] holders2, FileHolderType holder2, boolean success2, DownloadStatistics statistics2) {
            this.path = path2;
            this.size = size2;
            this.holders = holders2;
            this.holder = holder2;
            this.success = success2;
            this.statistics = statistics2;
        }
    }

    /**
     * Payload for instruction type 103, built by addPlayJob.
     */
    class ReadyJob {
        FileHolderType[] holders;
        int errorCode;
        boolean finished;
        int jobType;
        String path;
        int retryCount;
        DownloadStatistics statistics;
        long size;

        ReadyJob(String path2, long size2, int jobType2, FileHolderType[] holders2, int errorCode2, int retryCount2, DownloadStatistics statistics2, boolean finished2) {
            this.path = path2;
            this.size = size2;
            this.jobType = jobType2;
            this.holders = holders2;
            this.errorCode = errorCode2;
            this.retryCount = retryCount2;
            this.statistics = statistics2;
            this.finished = finished2;
        }
    }

    /**
     * Payload for instruction type 104. The id array is never null or empty here, because
     * addRangeJob filters those out.
     */
    class RangeJob {
        int[] ranges;
        int type;
        String path;
        long size;

        RangeJob(String path2, long size2, int type2, int[] ranges2) {
            this.path = path2;
            this.size = size2;
            this.type = type2;
            this.ranges = ranges2;
        }
    }

    /**
     * Payload for instruction type 106, built by addUrlJob.
     */
    class TaskDetailInfo {
        FileHolderType[] holders;
        String md5;
        String path;
        String sha1;
        DownloadState state;
        DownloadStatistics statistics;
        long size;
        String url;
        int errorCode;

        TaskDetailInfo(String path2, String url2, long size2, String md5, String sha1, FileHolderType[] holders2, DownloadState state2, int errorCode2, DownloadStatistics statistics2) {
            this.path = path2;
            this.url = url2;
            this.size = size2;
            this.md5 = md5;
            this.sha1 = sha1;
            this.holders = holders2;
            this.state = state2;
            this.errorCode = errorCode2;
            this.statistics = statistics2;
        }
    }

    // ---- merged from DownloadJobManager.11.java ----
	private boolean isGrab;
	private volatile Boolean cachedConfigFlag = null;
	private volatile Integer cachedTcpRecvBuffer = null;
	private volatile Boolean cachedTopTcpSpeed = null;
	private DownloadWorkerHost workerHost;

	synchronized void onHolderTypeChanged(int holderType2) {
		// The proxy check must stay first, so that an intercepted call has no side effects.
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(holderType2, this, 505698040756781L).isSupported) {
			return;
		}
		// A download, listen or cache holder type stops the offline queue from downloading. Every
		// holder type, including these, then takes the wake lock (the queue-empty side releases it).
		if (holderType2 == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()
				|| holderType2 == FileHolderType.FILE_HOLDER_TYPE_LISTEN
						.getType()
				|| holderType2 == FileHolderType.FILE_HOLDER_TYPE_CACHE
						.getType()) {
			DownloadQueue queue = getOrCreateQueue(FileHolderType.FILE_HOLDER_TYPE_OFFLINE
					.getType());
			queue.disallowDownloading();
		}

		this.acquireWakeLock();
	}

	void notifyConvert(String url, long fileId, FileHolderType[] holderTypes, FileHolderType locateInHolderType, boolean isTemp, DownloadStatistics downloadStatistics) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy6Arg(url, fileId, holderTypes,
						locateInHolderType, isTemp, downloadStatistics, this,
						505646501148713L).isSupported) {
			return;
		}
		String typeDescribe = "";
		int[] tmpTypes = null;
		if (holderTypes != null) {
			tmpTypes = new int[holderTypes.length];
			for (int i = 0; i < tmpTypes.length; i++) {
				tmpTypes[i] = holderTypes[i].getType();
				// Each name gets a leading space, so two holders give " nameA nameB". With null
				// holderTypes the text stays empty and listeners get a null array.
				typeDescribe = typeDescribe + " " + holderTypes[i].getTypeName();
			}
		}
		// locateInHolderType is read without a null check and must not be null.
		DebugLog.logInfoWithStack("filemanager", url + "on convert from [" + typeDescribe + "] to " + locateInHolderType.getTypeName());
		KGFile kgFile = FileManager2.getKGFile(fileId);
		// Listeners are called while the list's lock is held. Other threads that add or remove a
		// listener block until the loop ends. A listener that changes the list from inside its own
		// callback breaks the iteration.
		synchronized (eventListeners) {
			for (IFileEventListener listener : eventListeners) {
				try {
					listener.onCacheDownloaded(url, kgFile, tmpTypes,
							locateInHolderType.getType(), isTemp, downloadStatistics);
				} catch (RemoteException e) {
					DebugLog.reportException(e);
				}
			}
		}
	}

	void notifyFileUpdate(String url, long fileId, int holderType,
			int[] updateType) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg(url, fileId, holderType, updateType,
						this, 505655091083307L).isSupported) {
			return;
		}
		KGFile kgFile = FileManager2.getKGFile(fileId);
		synchronized (eventListeners) {
			for (IFileEventListener listener : eventListeners) {
				try {
					listener.onDownloadStart(url, kgFile, holderType, updateType);
				} catch (RemoteException e) {
					DebugLog.reportException(e);
				}
			}
		}
	}
	
	void notifyDownloadStarted(String url, String localPath, long fileId, String mdHash, String extension,
			FileHolderType[] holderTypes,
			DownloadState state, int code, DownloadStatistics dsInfo) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxyALotArgs(new Object[]{url, localPath, fileId,
							mdHash, extension, holderTypes, state, code,
							dsInfo}, this, 505663681017901L).isSupported) {
				return;
			}
			int[] tmpTypes = null;
			if (holderTypes != null) {
				tmpTypes = new int[holderTypes.length];
				for (int i = 0; i < tmpTypes.length; i++) {
					tmpTypes[i] = holderTypes[i].getType();
				}
			}
			KGFile kgFile = FileManager2.getKGFile(fileId);
			synchronized (eventListeners) {
				for (IFileEventListener listener : eventListeners) {
					try {
						// Listeners receive the state's ordinal, not the enum, so reordering the
						// DownloadState constants changes the values they see.
						listener.onDownloadStateChanged(url, kgFile, localPath, mdHash, extension,
								tmpTypes, state.ordinal(), code, dsInfo);
					} catch (RemoteException e) {
						DebugLog.reportException(e);
					}
				}
			}
		}
	
	void notifyDownloadFailed(String url, long fileId, int holderType, FileHolderType[] holderTypes, int errorCode, int authErrorCode, DownloadStatistics dsResult) {
		if (SwordSwitches.switches5 != null
              && SwordProxy.proxy7Arg(url, fileId, holderType, holderTypes,
                      errorCode, authErrorCode, dsResult, this, 505659386050604L).isSupported) {
          return;
      }
		int[] tmpTypes = null;
        String typeDescribe = "";
        if (holderTypes != null) {
            tmpTypes = new int[holderTypes.length];
            for (int i = 0; i < tmpTypes.length; i++) {
                tmpTypes[i] = holderTypes[i].getType();
                typeDescribe = typeDescribe + " " + holderTypes[i].getTypeName();
            }
        }
		if(DebugLog.anyLogEnabled){
			DebugLog.logInfoWithStack(LOG_TAG,
					(new StringBuilder(String.valueOf(url)))
							.append("doEventDownloadFailed errorCode: ")
							.append(errorCode).append(" of [")
							.append(typeDescribe).append("]").append("statistics: ")
							.append(dsResult).toString());
		}
		if(DebugLog.anyLogEnabled && dsResult!= null){
			DebugLog.logInfoWithStack(LOG_TAG,
					(new StringBuilder(String.valueOf(url)))
							.append("doEventDownloadFailed statistics getAuthErrorInfo: ")
							.append(dsResult.getAuthErrorInfo()).toString());
		}
        // The normalized hash source is written onto the file before any listener runs, so every
        // listener sees it.
        KGFile file = FileManager2.getKGFile(fileId);
        if (file != null && dsResult != null) {
            file.setHashSource(HashSourceMapper.normalizeSource(dsResult.getHashSource()));
        }
		synchronized (eventListeners) {
            for (IFileEventListener listener : eventListeners) {
                try {
                    listener.onDownloadFailed(url, file, holderType, tmpTypes,
                            errorCode, authErrorCode, dsResult);
                } catch (RemoteException e) {
                    DebugLog.reportException(e);
                }
            }
        }
	}

	int getSongTcpRecvBuffer() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 505998688472107L);
			if (swordResult.isSupported) {
				return (Integer) swordResult.result;
			}
		}
		try {
			// The volatile cache is filled on first success. Two threads may both read the config,
			// and the last write wins.
			Integer result = cachedTcpRecvBuffer;
			if (result == null) {
				result = config
						.getInt(CommonConfigKeys.songTcpRecvBuffer);
				cachedTcpRecvBuffer = result;
			}
			return result;
		} catch (Exception e) {
			// On failure 0 is returned and the cache stays empty, so the next call reads the
			// config again.
			return 0;
		}
	}

	public void onAppStateChanged(AppStateChange change) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(change, this, 505491882323501L).isSupported) {
			return;
		}
		downloadEngine.notifyAppStateChange(change);
	}

	public void postToWorker(Runnable runnable) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(runnable, this, 505440342715433L).isSupported) {
			return;
		}
		// The field is read once into a local so the null check and the post use the same worker.
		// With no worker the runnable is dropped.
		WorkScheduler scheduler = this.worker;
		if (scheduler != null) {
			scheduler.post(runnable);
		}
	}

	boolean isTopTcpSpeedEnabled() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 506002983439404L);
			if (swordResult.isSupported) {
				return (Boolean) swordResult.result;
			}
		}
		try {
			Boolean result = cachedTopTcpSpeed;
			if (result == null) {
				result = isConfigHit(
						config,
						CommonConfigKeys.topTcpSpeed);
				cachedTopTcpSpeed = result;
			}
			return result;
		} catch (Exception e) {
			// A failure returns false without caching, so the next call retries.
			return false;
		}
	}
	
	void notifyFileTransfer(String url, long fileId, int holderType, FileHolderType[] holderTypes, int errorCode, DownloadStatistics dsResult) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy6Arg(url, fileId, holderType, holderTypes,
						errorCode, dsResult, this, 505633616246318L).isSupported) {
			return;
		}
		int[] tmpTypes = null;
		if (holderTypes != null) {
			tmpTypes = new int[holderTypes.length];
			for (int i = 0; i < tmpTypes.length; i++) {
				tmpTypes[i] = holderTypes[i].getType();
			}
		}
		KGFile kgFile = FileManager2.getKGFile(fileId);
        if (kgFile != null && dsResult != null) {
            kgFile.setHashSource(HashSourceMapper.normalizeSource(dsResult.getHashSource()));
        }
		synchronized (eventListeners) {
			for (IFileEventListener listener : eventListeners) {
				try {
					listener.onPlayStatistics(url, kgFile, holderType, tmpTypes,
							errorCode, dsResult);
				} catch (RemoteException e) {
					DebugLog.reportException(e);
				}
			}
		}
	}
	
	void notifyMusicStop(String url, long fileId, int holderType,
			int errorCode, DownloadStatistics dsResult) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy5Arg(url, fileId, holderType, errorCode,
						dsResult, this, 505637911213615L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("filemanager", url + " music stop");
		}
		KGFile kgFile = FileManager2.getKGFile(fileId);
        if (kgFile != null && dsResult != null) {
            kgFile.setHashSource(HashSourceMapper.normalizeSource(dsResult.getHashSource()));
        }
		synchronized (eventListeners) {
			for (IFileEventListener listener : eventListeners) {
				try {
					listener.onFileFinished(url, kgFile, holderType,
							errorCode, dsResult);
				} catch (RemoteException e) {
					DebugLog.reportException(e);
				} catch (Exception e1) {
					if (DebugLog.anyLogEnabled) {
						DebugLog.logThrowable(e1);
					}
					KGUncaughtHandler
							.reflectCrashHandlerSaveAnException(e1,
									"remote exception", true);
				}
			}
		}
	}

	void notifyJobState(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long fileId,
			@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int holderType,
			KGDownloadingInfo info,
			@IntRange(from = 0L) int code) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg(fileId, holderType, info, code, this,
						505582076638250L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack(LOG_TAG,
					"RuntimeManager.doJobNotifyState holderType111 = " + holderType
							+ ", info = " + info.getDownloadState2()
							+ ", infotype = " + code);
		}

		// The dispatcher for the holder type is notified first, then the one under key 0, which
		// receives events for every holder type.
		synchronized (callbackDispatchers) {
			CallbackDispatcher dispatcher = callbackDispatchers.get(holderType);
			if (dispatcher != null) {
				dispatcher.onInfo(fileId, info, code);
			}
			dispatcher = callbackDispatchers.get(0);
			if (dispatcher != null) {
				dispatcher.onInfo(fileId, info, code);
			}
		}
	}

	void notifyJobFinished(long fileId,
			int holderType,
			KGDownloadingInfo info) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(fileId, holderType, info, this,
						505547716899370L).isSupported) {
			return;
		}
		// Only a known, positive size that has been fully reached counts as finished. For example,
		// 5,000,000 of 5,000,000 bytes is finished, 4,999,999 is not, and a size of 0 never is.
		boolean finished = (info.getFileSize() > 0 && info.getDownloadedSize() == info.getFileSize());
		synchronized (callbackDispatchers) {
			CallbackDispatcher dispatcher = callbackDispatchers.get(holderType);
			if (dispatcher != null) {
				dispatcher.onProgress(fileId, info, finished);
			}

			dispatcher = callbackDispatchers.get(0);
			if (dispatcher != null) {
				dispatcher.onProgress(fileId, info, finished);
			}
		}
	}

	void notifyJobStateChanged(long fileId, int holderType,
			KGDownloadingInfo info,
			int error) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg(fileId, holderType, info, error, this,
						505564896768558L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack(LOG_TAG, "RuntimeManager.doJobNotifyState holderType333 = "
					+ holderType + ", info = " + info.getDownloadState2()
					+ ", error = " + error);
		}
		// Broadcasts go out only for DOWNLOADING (with state and key) and STOP (with isRemove). A
		// failure is reported and does not stop the reporting and dispatch below.
		try {
			if (info != null) {
				if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
					Intent intent = new KGIntent("com.zaltatro.android.KUGOUDOWNLOADFLOAT");
					intent.putExtra("state",info.getDownloadState2().toString());
					intent.putExtra("key", String.valueOf(info.getFileKey()));
					BroadcastUtils.sendGlobalBroadcast(intent);
					DebugLog.logInfoWithStack("testdonwload",  "donwload sendBroadcast ");
				}else if(info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP){
					Intent intent = new KGIntent("com.zaltatro.android.KUGOUDOWNLOADFLOAT");
					intent.putExtra("isRemove", true);
					BroadcastUtils.sendGlobalBroadcast(intent);
				}
			}

		} catch (Exception e) {
			DebugLog.reportException(e);
		}

        // Reporting runs for every state, whether or not a broadcast was sent.
        ShareDataReporter.reportDownloadState(fileId, holderType, info, error);

		synchronized (callbackDispatchers) {
			CallbackDispatcher dispatcher = callbackDispatchers.get(holderType);
			if (dispatcher != null) {
				dispatcher.onStateChanged(fileId, info, error);
			}
			dispatcher = callbackDispatchers.get(0);
			if (dispatcher != null) {
				dispatcher.onStateChanged(fileId, info, error);
			}
		}
	}

    public ShareLibraryManager.ResourceReportHandler getResourceReportHandler() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 505040910750764L);
            if (swordResult.isSupported) {
                return (ShareLibraryManager.ResourceReportHandler)swordResult.result;
            }
        }
        return this.resourceReportHandler;
    }

	public void setSeedCallback(ISeedCallback callback) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(callback, this, 505053795652655L).isSupported) {
			return;
		}
		downloadEngine.setSeedCallback(callback);
	}

	public void grabBandwidth(long activieId, int holderType) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(activieId, holderType, this,
						505229889314856L).isSupported) {
			return;
		}
		if (DebugLog.getNetworkLogEnabled()) {
			PlayerLogger.logSimple("lgh_grab", "grabBandwidth isGrab:"
					+ isGrab + " bandwidth:" + activieId + " holderType:"
					+ holderType);
		}

		// The grab fields are set before the engine is told and before downloading is paused.
		isGrab = true;
		this.holderType = holderType;
		this.activeJobId = activieId;
        
		downloadEngine.setGrabBandwidth(activieId);
		pauseDownloading();
	}

	public void refreshQueueInstructions() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 505238479249450L).isSupported) {
			return;
		}
		// Instruction 12 is sent first. Pending instructions of type 14 are then removed before a
		// new one with arg1 0 is sent. Unlike postToWorker, this reads worker without a null
		// check.
		worker.sendEmptyInstruction(12);
		worker.removeInstructions(14);
		WorkInstruction instruction = new WorkInstruction();
		instruction.what = 14;
		instruction.arg1 = 0;
		instruction.obj = null;
		sendInstruction(instruction);
	}

	public void setNatCheckCallback(Engine.ICheckNatCallback callback) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(callback, this, 505049500685358L).isSupported) {
			return;
		}
		this.natCallback = callback;
	}
	
	public void setSpeedPriority(String taskId,
			@DownloadSpeedPriority int speedPriority) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(taskId, speedPriority, this,
						505242774216747L).isSupported) {
			return;
		}
		// The priority is stored per taskId, and a later call for the same taskId replaces it.
		synchronized (this.retryCounts) {
			this.retryCounts.put(taskId, speedPriority);
			return;
		}
	}
	
	public void setTaskSpeedLimit(long speedLimit, int taskId) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(speedLimit, taskId, this,
						505045205718061L).isSupported) {
			return;
		}
		// The callback is copied to a local so the null check and the call use the same object.
		// With no callback the limit is ignored.
		FileTransformManager callback = this.engineCallback;
		if (callback != null) {
			callback.setFileQuality(speedLimit, taskId);
		}
	}

	public void updateDownloadTask(long fileId, int newMark, String oldMark) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(fileId, newMark, oldMark, this,
						505487587356204L).isSupported) {
			return;
		}
		downloadEngine.updateMark(fileId, newMark, oldMark);
	}

	public synchronized List<KGDownloadingInfo> getDownloadingInfos() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 505290018857518L);
            if (swordResult.isSupported) {
                return (List)swordResult.result;
            }
        }
		// A new list is built on each call, and it is empty when there are no jobs.
		List<KGDownloadingInfo> list = new ArrayList<KGDownloadingInfo>();
		List<DownloadJob> tasks = getAllJobs();
		if (tasks != null) {
			for (DownloadJob task : tasks) {
				list.add(task.toDownloadingInfo());
			}
		}
		return list;
	}
	
	/**
	 * 获取指定ID的下载信息
	 * 
	 * @param fileId
	 * @return 下载中的信息（可能为null）
	 */
	public synchronized KGDownloadingInfo getDownloadingInfo(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(fileId, this, 505272838988330L);
            if (swordResult.isSupported) {
                return (KGDownloadingInfo)swordResult.result;
            }
        }
		DownloadJob job;
		// Null is returned when no active task has this fileId.
		job = findActiveTask(fileId);
        if (job != null) {
            return job.toDownloadingInfo();
        }
		return null;
	}
	
	/**
	 * 设置指定队列的最大容量
	 * 
	 * @param size
	 *            队列尺寸
	 * @param holder
	 *            FileHolder对象标示的队列
	 */
	public synchronized void updateQueueByHolder(int size, FileHolder holder) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(size, holder, this, 505058090620456L)
						.isSupported) {
			return;
		}
		// The queue is chosen by holder.getStatus(), so holder must not be null. If no queue is
		// returned, the size is ignored.
		DownloadQueue queue = getOrCreateQueue(holder.getStatus());
		if (queue != null) {
			queue.setMaxCount(size);
		}
	}
	
	/**
	 * 设置指定队列的最大容量
	 * 
	 * @param size
	 *            队列尺寸
	 * @param marker
	 *            队列名称
	 */
	public synchronized void updateQueueByName(int size, String marker) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(size, marker, this, 505062385587753L)
						.isSupported) {
			return;
		}

		// If no queue is returned for the marker, the size is ignored.
		DownloadQueue queue = getOrCreateNamedQueue(marker);
		if (queue != null) {
			queue.setMaxCount(size);
		}
	}

	public void setDirectoryManager(KGDirectoryManager manager) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(manager, this, 505719515593770L)
						.isSupported) {
			return;
		}
		this.directoryManager = manager;
	}
	
	void notifyQueueJobState(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long fileId,
			String taskMarker,
			KGDownloadingInfo info,
			@IntRange(from = 0L) int code) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg(fileId, taskMarker, info, code, this,
						505586371605547L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack(LOG_TAG,
					"RuntimeManager.doJobNotifyState queueType = " + taskMarker
							+ ", info = " + info.getDownloadState2()
							+ ", infotype = " + code);
		}

		// Queue events go only to the callback registered under this exact marker. There is no
		// catch-all entry as there is for holder types.
		synchronized (historyEntries) {
			QueueCallback dispatcher = historyEntries.get(taskMarker);
			if (dispatcher != null) {
				dispatcher.onInfo(fileId, info, code);
			}
		}
	}
	
	void notifyQueueJobCompleted(long fileId, String taskMarker, KGDownloadingInfo info) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(fileId, taskMarker, info, this,
						505556306833964L).isSupported) {
			return;
		}
		// Same rule as for holder events: size must be positive and fully downloaded.
		boolean finished = (info.getFileSize() > 0 && info.getDownloadedSize() == info.getFileSize());
		synchronized (historyEntries) {
			QueueCallback dispatcher = historyEntries.get(taskMarker);
			if (dispatcher != null) {
				dispatcher.notifyProgress(fileId, info, finished);
			}
		}
	}
	
	public synchronized List<KGDownloadingInfo> getDownloadingInfosByHolder(FileHolder holder) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(holder, this, 505251364151341L);
			if (swordResult.isSupported) {
				return (List) swordResult.result;
			}
		}
		List<KGDownloadingInfo> list = new ArrayList<KGDownloadingInfo>();
		List<DownloadJob> tasks = getJobsByHolder(holder);
		if (tasks != null) {
			for (DownloadJob job : tasks) {
				list.add(job.toDownloadingInfo());
			}
		}
		return list;
	}

	public synchronized List<SimpleKGDownloadingInfo> getSimpleDownloadingInfos(
			long[] fileIds) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(fileIds, this, 505264249053736L);
			if (swordResult.isSupported) {
				return (List) swordResult.result;
			}
		}
		List<SimpleKGDownloadingInfo> list = new ArrayList<SimpleKGDownloadingInfo>();
		// Result order follows the map's iteration order. The break adds each task at most once,
		// even if fileIds repeats an id. An empty fileIds gives an empty list.
		for (DownloadJob task : taskMap.keySet()) {
			if (task == null) {
				continue;
			}
			for (long fileId : fileIds) {
				if (task.getFileId() == fileId) {
					list.add(task.toSimpleInfo());
					break;
				}
			}
		}
		return list;
	}

	public synchronized List<KGDownloadingInfo> getDownloadingInfosByKey2(String key) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(key, this, 505285723890221L);
			if (swordResult.isSupported) {
				return (List) swordResult.result;
			}
		}
		DownloadTask2 job;
		ArrayList<KGDownloadingInfo> list = new ArrayList<KGDownloadingInfo>();
		// A null or empty key gives an empty list.
		if (!TextUtils.isEmpty(key)) {
			// Keys starting with "http" in any case are looked up as a hash, and all other keys by
			// task key.
			if (key.toLowerCase().startsWith("http")) {
				job = findJobByHash(key);
			} else {
				job = findTaskByKey(key);
			}
			if (job == null) {
				// As a last resort the key is read as a number. Text that is not a number, or that
				// is out of int range, leaves 0. Only positive ids are looked up, so "12345"
				// searches fileId 12345 while "0" and "-3" search nothing.
				int fileId = 0;
				try {
					fileId = Integer.parseInt(key);
				} catch (NumberFormatException e) {
				}
				if (fileId > 0) {
					job = findJobByFileId(fileId);
				}
			}
			// Called even when no job was found.
			fillDownloadingInfo(job, list);
		}
		return list;
	}
	
	public synchronized List<KGDownloadingInfo> getDownloadingInfosByIds(long[] fileIds) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(fileIds, this, 505268544021033L);
			if (swordResult.isSupported) {
				return (List) swordResult.result;
			}
		}
		List<KGDownloadingInfo> list = new ArrayList<KGDownloadingInfo>();
		// Same matching as the simple variant: null keys are skipped, each task is added once, and
		// the order follows the map.
		for (DownloadJob task : taskMap.keySet()) {
			if (task == null) {
				continue;
			}
			for (long fileId : fileIds) {
				if (task.getFileId() == fileId) {
					list.add(task.toDownloadingInfo());
					break;
				}
			}
		}
		return list;
	}

    // ---- merged from DownloadJobManager.12.java ----
    private SparseArray<DownloadQueue> queuesByType;
    private HashMap<String, DownloadQueue> queuesByName;
    private ConcurrentHashMap<String, DownloadFileInfo> taskRecords = new ConcurrentHashMap<>();
    private long markTime = 0L;
    private long lastMarkTime = 0L;
    private HashMap<String, Integer> countsByKey = new HashMap<>();
    private volatile Boolean cachedB0 = null;
    private volatile Boolean cachedD0 = null;
    private HashMap<DownloadJob, DownloadTask2> tasksByJob;
    private SparseArray<QueueSetting> typeStates;
    private ArrayList<IFileEventListener> fileEventListeners;

    private static class QueueSetting {
        String name;
        int type;
        boolean enabled;
        int count;
        int limit;
    }

    /**
     * Delivers a state change to the callback registered under the given status key; a key with no
     * callback is a no-op. When logging is enabled, extras is dereferenced, so it must not be null
     * then.
     */
    void notifyJobState(long fileId, String status, KGDownloadingInfo extras, int errorCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(fileId, status, extras, errorCode, this, 505573486703656L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(LOG_TAG, "RuntimeManager.doJobNotifyState queueType = " + status + ", info = " + extras.getDownloadState2() + ", error = " + errorCode);
        }

        // The callback runs while the historyEntries lock is held, so it must not wait on a thread
        // that needs that lock.
        synchronized (historyEntries) {
            QueueCallback cb = historyEntries.get(status);
            if (cb != null) {
                cb.onStateChanged(fileId, extras, errorCode);
            }
        }
    }

    /**
     * Synchronized so that a finish report cannot interleave with cancel, stop or delete on the
     * same task. An unknown file id is ignored.
     */
    public synchronized void onTaskFinished(@IntRange(from = 1) long fileId, boolean success, String localPath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(fileId, success, localPath, this, 505066680555050L).isSupported) {
            return;
        }
        DownloadTask2 t = findJobByFileId(fileId);
        if (t == null)
            return;
        // A success with no local path and a zero file size is still marked succeeded; it is only
        // recorded as a play statistic.
        if (success && (TextUtils.isEmpty(localPath) && t.getFileInfo().getFileSize() == 0)) {
            appendTrace(String.valueOf(t.getFileId()), "init cached no size", true);
        }
        if (success) {
            t.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED);
            t.setLocalPath(localPath);
        } else {
            t.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_STOP);
        }
    }

    boolean isEngineReady() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 505994393504810L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        // False until the cached value has been set, so callers see the engine as not ready before
        // the first load.
        return cachedD0 != null && cachedD0;
    }

    /**
     * Marks each reported file as failed in the task table, tells the downloading list to refresh,
     * then looks the files up by id on a worker thread. A null or empty list does nothing, and
     * null entries are skipped.
     */
    public void reportErrors(List<RuntimeJobAuthError> errors) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errors, this, 505461817551918L).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(errors))
            return;

        final ArrayList<DownloadTask> taskList = new ArrayList<>();
        final List<Long> fileIds = new ArrayList<>();
        final Map<String, String> errMap = new HashMap<>();
        for (RuntimeJobAuthError e : errors) {
            if (e == null)
                continue;

            // Keyed by the file id as a string, for example id 12 with error 403 and biz code 20
            // gives "12" -> "403_20". A repeated file id overwrites the earlier value here but
            // stays duplicated in fileIds.
            errMap.put("" + e.getFileId(), e.getErrorCode() + "_" + e.getBizCode());
            fileIds.add(e.getFileId());

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(LOG_TAG, "getErrorCode: " + e.getErrorCode() + ", getBizCode:" + e.getBizCode());
            }

            final DownloadTask t = new DownloadTask();
            t.setErrorCode(e.getErrorCode());
            // The extra is set only for positive biz codes: prefix "2:" when the code counts as
            // unavailable, otherwise "1:", so biz code 20 gives "1:20" or "2:20".
            if (e.getBizCode() > 0) {
                t.setErrorExtra((MediaTypeChecks.ErrorCodes.isUnavailableCode(e.getBizCode()) ? "2:" : "1:") + e.getBizCode());
            }
            t.setStatus(5);
            t.setFileId(e.getFileId());
            taskList.add(t);
        }

        // The table update and the broadcast run on the caller's thread, before the worker-side
        // lookup, so the list refresh does not wait for the file query.
        DownloadTaskDao.batchUpdateByFileId(taskList);
        final Intent intent = new KGIntent("com.zaltatro.android.action.downloading_list_refresh");
        intent.putParcelableArrayListExtra("KGIntent.EXTRA_DOWNLOAD_TASK_LIST", taskList);
        BroadcastUtils.sendBroadcast(intent);

        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The boxed ids are copied into a primitive array because the DAO query takes
                // long[].
                long[] arr = new long[fileIds.size()];
                for (int i = 0; i < fileIds.size(); i++) {
                    arr[i] = fileIds.get(i);
                }

                List files = KGFileDao.listHashQueryByIds(arr);
                DownloadJobManager.processFiles(files, errMap);
            }
        });
    }

    /**
     * Returns false when no active job exists for the file. The job is taken out of the manager's
     * bookkeeping before it is cancelled, and the wake lock is taken before the cancel call, so it
     * is already held while the cancel runs.
     */
    public synchronized boolean cancelTask2(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(fileId, this, 505105335261227L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        DownloadJob job = findActiveTask(fileId);
        if (job == null)
            return false;

        removeJobAndCheckFile(job);
        acquireWakeLock();
        job.removeAndStop();
        return true;
    }

    /**
     * Runs once; later calls return while hostHistory exists. Only gray channels get a callback,
     * which forwards host updates to the worker as message 111. Other channels pass null.
     */
    void initHostHistory() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 506028753243690L).isSupported) {
            return;
        }

        if (hostHistory != null)
            return;

        UrlHostHistory.UrlHostCallback cb = SystemUtils.isGrayChannel() ? new UrlHostHistory.UrlHostCallback() {
            @Override
            public void onHostsUpdated(String host, String[] customHosts, String[] ispHosts, String headDate, String tailDate) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(host, customHosts, ispHosts, headDate, tailDate, this, 504993666109993L).isSupported) {
                    return;
                }

                String desc = UrlHostHistory.buildDescription(host, customHosts, ispHosts, headDate, tailDate);
                WorkInstruction m = new WorkInstruction();
                m.what = 111;
                m.obj = desc;
                DownloadJobManager.forwardWorkerMessage(DownloadJobManager.this, m);
            }
        } : null;

        hostHistory = new UrlHostHistory(cb);
    }

    /**
     * Starts the job in its queue (queued as waiting, then the queue is run), after errorCode is
     * put on its task: FileManager's new jobs and setFileStatus (the callers' resume) come here.
     */
    public synchronized boolean stopTaskWithCode(long fileId, int errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(fileId, errorCode, this, 505118220163118L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        DownloadJob job = findActiveTask(fileId);
        if (job == null)
            return false;

        failTask(job, errorCode);
        acquireWakeLock();
        job.reschedule();
        return true;
    }

    boolean isCurrentType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(type, this, 505689450822187L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        // A negative activeJobId means no job is active, so no type counts as current then, even
        // one equal to holderType.
        return (activeJobId >= 0) && (type == holderType);
    }

    /**
     * Same order as cancelTask2, ending in delete rather than cancel.
     */
    public synchronized boolean deleteTask(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(fileId, this, 505109630228524L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        DownloadJob job = findActiveTask(fileId);
        if (job == null)
            return false;

        removeJobAndCheckFile(job);
        acquireWakeLock();
        job.stopByDelete();
        return true;
    }

    /**
     * Engine callbacks for state and status are not handled on the engine's thread; they are
     * queued to the worker as message 1 for state and 2 for status. resolveLocalPath is the
     * exception and answers synchronously.
     */
    private class DownloadEventListener implements Engine.IDownloadCallback {

        @Override
        public void onStatusChanged(String localPath, DownloadStatusInfo status) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(localPath, status, this, 506260681481256L).isSupported) {
                return;
            }

            WorkInstruction w = new WorkInstruction();
            w.what = 2;
            w.obj = status;
            DownloadJobManager.forwardWorkerMessage(DownloadJobManager.this, w);
        }

        @Override
        public void onStateChanged(String localPath, DownloadStateInfo state) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(localPath, state, this, 506256386513455L).isSupported) {
                return;
            }

            WorkInstruction w = new WorkInstruction();
            w.what = 1;
            w.obj = state;
            DownloadJobManager.forwardWorkerMessage(DownloadJobManager.this, w);
        }

        @Override
        public String resolveLocalPath(String key) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(key, this, 506269271415850L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }

            DownloadTask2 task = DownloadJobManager.this.findTaskByKey(key);
            return task != null ? task.getFilePath() : null;
        }

        @Override
        public void onDebugInfo(String name, String hash, boolean isDownSuccess) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(name, hash, isDownSuccess, this, 506264976448553L).isSupported) {
                return;
            }

            if (DownloadJobManager.getDebugReporter(DownloadJobManager.this) != null) {
                DownloadJobManager.getDebugReporter(DownloadJobManager.this).onDebugInfo(name, hash, isDownSuccess);
            }

            // Only successful reports whose hash starts with "DebugInfo:1" produce a forced
            // stage_timeout statistic.
            if (isDownSuccess && !TextUtils.isEmpty(hash) && hash.startsWith("DebugInfo:1")) {
                P2PQualityStatTask t = new P2PQualityStatTask(AppState.getContext(), -1, CommonSettingPrefs.getInstance().getP2pQualityTag(),
                        "stage_timeout", 0, "", 0, hash, "", "");
                t.markForceSend();
                StatisticsDispatcher.dispatchAsync(t);
            }
        }
    }

    /**
     * Builds a fresh P2PParam from remote config each time the engine asks for one.
     */
    class EngineConfigCallback implements DownloadEngine.IConfigCallback {
        private ConfigAccessor accessor = new ConfigAccessor();

        @Override
        public P2PParam buildP2PParam(boolean ignoreTestConfig) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(ignoreTestConfig, this, 506131832460330L);
                if (proxy.isSupported) {
                    return (P2PParam) proxy.result;
                }
            }

            P2PParam p2pParam = new P2PParam();

            // Positive values are configured in KB and passed on in bytes
            int minSpeed = accessor.getIntOrDefault(CommonConfigKeys.p2pMinspeed, -1);
            // For example, 40 KB becomes 40960 bytes, which is the push default. Zero and negative
            // values are passed on unscaled.
            p2pParam.setSongMinSpeed(minSpeed > 0 ? minSpeed * 1024 : minSpeed);
            minSpeed = accessor.getIntOrDefault(CommonConfigKeys.p2pMvMinspeed, -1);
            p2pParam.setMvMinSpeed(minSpeed > 0 ? minSpeed * 1024 : minSpeed);
            minSpeed = accessor.getIntOrDefault(CommonConfigKeys.P2P_PUSH_MIN_SPEED_KB, 40);
            p2pParam.setPushMinSpeed(minSpeed > 0 ? minSpeed * 1024 : minSpeed);
            minSpeed = accessor.getIntOrDefault(CommonConfigKeys.p2pSongBackPlayLimitRate, -1);
            p2pParam.setBackgroundMinSpeed(minSpeed > 0 ? minSpeed * 1024 : minSpeed);
            p2pParam.setPlaySongPeerLimit(accessor.getIntOrDefault(CommonConfigKeys.p2pSongPlayRateCoefficient, -1));
            p2pParam.setPlayMvPeerLimit(accessor.getIntOrDefault(CommonConfigKeys.p2pMvPlayRateCoefficient, -1));
            p2pParam.setSongExtraSourceMode(accessor.getIntOrDefault(CommonConfigKeys.p2pSongExtraSrc, 0));
            p2pParam.setCdnAccelerateMode(accessor.getIntOrDefault(CommonConfigKeys.p2pPlayCdnAccelerate, 0));
            p2pParam.setMvCdnAccelerateMode(accessor.getIntOrDefault(CommonConfigKeys.p2pPlayMvCdnAccelerate, 0));
            p2pParam.setDownSongPeerLimit(accessor.getIntOrDefault(CommonConfigKeys.p2pSongDownRateCoefficient, -1));
            p2pParam.setDownMvPeerLimit(accessor.getIntOrDefault(CommonConfigKeys.p2pMvDownRateCoefficient, -1));
            p2pParam.setSliceSize(accessor.getIntOrDefault(CommonConfigKeys.P2P_SLICE_SIZE, -1));
            p2pParam.setAckTimeout(accessor.getIntOrDefault(CommonConfigKeys.P2P_ACK_TIMEOUT, 200));
            p2pParam.setConnectTimeout(accessor.getIntOrDefault(CommonConfigKeys.P2P_CONNECT_TIMEOUT, -1));
            p2pParam.setRetryCount(accessor.getIntOrDefault(CommonConfigKeys.P2P_RETRY_COUNT, -1));
            p2pParam.setRetryInterval(accessor.getIntOrDefault(CommonConfigKeys.P2P_RETRY_INTERVAL, -1));
            p2pParam.setUploadMode(accessor.getIntOrDefault(CommonConfigKeys.P2P_UPLOAD_MODE, 0));
            p2pParam.setDownloadMode(accessor.getIntOrDefault(CommonConfigKeys.P2P_DOWNLOAD_MODE, 0));

            // The NAT type and port overrides are applied only when their switches are on;
            // otherwise the setters are never called.
            if (DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_NAT_TYPE_OVERRIDE)) {
                p2pParam.setNatTypeOverride(DownloadJobManager.getConfigIntT(DownloadJobManager.this));
            }
            if (DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_NAT_PORT_OVERRIDE)) {
                p2pParam.setNatPortOverride(DownloadJobManager.getConfigIntS(DownloadJobManager.this));
            }

            p2pParam.setIpv6Enabled(accessor.getBoolean(CommonConfigKeys.ipv6P2pSwitch));
            p2pParam.setTrackerCount(accessor.getIntOrDefault(CommonConfigKeys.P2P_TRACKER_COUNT, 1));
            p2pParam.setPeerCacheEnabled(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_PEER_CACHE_ENABLED));
            p2pParam.setHolePunchMode(accessor.getIntOrDefault(CommonConfigKeys.P2P_HOLE_PUNCH_MODE, 1));
            p2pParam.setUploadLimit(accessor.getIntOrDefault(CommonConfigKeys.P2P_UPLOAD_LIMIT, -1));
            p2pParam.setBufferLimit(accessor.getIntOrDefault(CommonConfigKeys.P2P_BUFFER_LIMIT, -1));
            p2pParam.setSongScale(accessor.getIntOrDefault(CommonConfigKeys.P2P_SONG_SCALE, -1));
            p2pParam.setMvBufferSize(accessor.getInt(CommonConfigKeys.P2P_MV_BUFFER_SIZE));
            p2pParam.setMvSuspendEnabled(accessor.getInt(CommonConfigKeys.listenMvPlayAutoSleepBuffer) == 1);

            p2pParam.setDownloadAllowed(DownloadJobManager.this.isAllowedDownload());
            p2pParam.setUserSetting(CommonSettingPrefs.getInstance().getP2PSetting());

            boolean b = accessor.getBoolean(CommonConfigKeys.P2P_HTTP_DNS_ENABLED);
            p2pParam.setHttpDnsEnabled(b);
            // The HTTP DNS value given to the engine is also cached, so the manager's cached flag
            // matches what the engine received.
            DownloadJobManager.this.cachedFlagC = b;

            int max = accessor.getInt(CommonConfigKeys.P2P_MAX_PEER_COUNT);
            int min = accessor.getInt(CommonConfigKeys.P2P_MIN_PEER_COUNT);
            // Peer counts are applied only when both are positive. If either is zero or negative,
            // neither setter is called.
            if (max > 0 && min > 0) {
                p2pParam.setMaxPeerCount(max);
                p2pParam.setMinPeerCount(min);
            }
            p2pParam.setPushEnabled(1 == accessor.getInt(CommonConfigKeys.P2P_PUSH_ENABLED) ? 1 : 0);
            p2pParam.setPushMode(accessor.getInt(CommonConfigKeys.P2P_PUSH_MODE));
            p2pParam.setFakePushEnabled(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.p2pPushModeVirtualHash));
            p2pParam.setPushInterval(accessor.getIntOrDefault(CommonConfigKeys.P2P_PUSH_INTERVAL, 0));
            p2pParam.setPushCount(accessor.getInt(CommonConfigKeys.P2P_PUSH_COUNT));
            p2pParam.setPushTimeout(accessor.getInt(CommonConfigKeys.P2P_PUSH_TIMEOUT));
            p2pParam.setPushQuota(accessor.getLong(CommonConfigKeys.P2P_PUSH_QUOTA));
            p2pParam.setMasterTapeEnabled(accessor.getIntOrDefault(CommonConfigKeys.listenMastertapePlayTransform, 1) != 0);
            p2pParam.setPushPeerLimit(accessor.getInt(CommonConfigKeys.P2P_PUSH_PEER_LIMIT));
            p2pParam.setLiveMode(accessor.getInt(CommonConfigKeys.P2P_LIVE_MODE));
            p2pParam.setLiveBuffer(accessor.getInt(CommonConfigKeys.P2P_LIVE_BUFFER));
            p2pParam.setPushSpeedLimit(accessor.getInt(CommonConfigKeys.pushModeMaxUploadSpeed));
            p2pParam.setStatEnabled(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_STAT_ENABLED));
            p2pParam.setStatInterval(accessor.getInt(CommonConfigKeys.P2P_STAT_INTERVAL));
            p2pParam.setServerList(accessor.getString(CommonConfigKeys.p2pModuleUrlServerlist));
            p2pParam.setQueryTimeout(accessor.getIntOrDefault(CommonConfigKeys.P2P_QUERY_TIMEOUT, 10));
            p2pParam.setQueryRetry(accessor.getIntOrDefault(CommonConfigKeys.P2P_QUERY_RETRY, 10));

            // Bit 1 and bit 2 come from two separate switches
            int loginProxy = DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.p2pMobileLoginNatproxyPct) ? 1 : 0;
            // Login NAT proxy value ranges from 0 to 3: 1 for the first switch, plus 2 for the
            // extra switch, so both on gives 3.
            if (DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.p2pIpv6LoginNatproxyPct)) {
                loginProxy += 2;
            }
            p2pParam.setLoginNatProxy(loginProxy);

            p2pParam.setPCIntranet(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.p2pPcIntranetPct) ? 1 : 0);
            p2pParam.setMobileIntranet(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.p2pMobileIntranetPct) ? 1 : 0);
            p2pParam.setIPv6Intranet(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.p2pIpv6IntranetPct) ? 1 : 0);
            p2pParam.setPreloadEnabled(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_PRELOAD_ENABLED));
            p2pParam.setReportEnabled(accessor.getBooleanOrDefault(CommonConfigKeys.P2P_REPORT_ENABLED, true));
            p2pParam.setExtraConfig(accessor.getString(CommonConfigKeys.P2P_EXTRA_CONFIG));

            // All config reads, including this one, come before accessor.disable(); any new read
            // must be placed above that call.
            TsdkHelper.configure(accessor, ignoreTestConfig);

            accessor.disable();

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("kugoup2p-param",
                        p2pParam.getMinMVDownloadSpeed() + ", "
                                + p2pParam.getPlayMVCDNAccelerate() + ", "
                                + p2pParam.getPlaySongScale() + ", "
                                + p2pParam.getBackgroundPlaySongLimitScale() + ", "
                                + p2pParam.getDownSongScale() + ", "
                                + p2pParam.getPlayMVScale() + ", "
                                + p2pParam.getDownMVScale() + ", "
                                + "suspend:" + p2pParam.getMVAutoSuspendBuffer() + ", "
                                + "extrasrc:" + p2pParam.getSongExtraSrc() + ", "
                                + "shareipv6:" + p2pParam.getSharableIPv6() + ", "
                                + "max push speed:" + p2pParam.getMaxPushSpeed() + ", "
                                + "fake hash:" + p2pParam.getFakePushHash() + ","
                                + "setMasterTapePlayTransform:" + p2pParam.getMasterTapePlayTransform() + ", "
                                + "loginNatProxy:" + p2pParam.getLoginNatProxy() + ", "
                                + "intranet:" + p2pParam.getPCIntranet() + "/" + p2pParam.getMobileIntranet() + "/" + p2pParam.getIPv6Intranet()
                );
            }
            return p2pParam;
        }
    }

    // ---- merged from DownloadJobManager.13.java ----
    private volatile Boolean cachedFlag = null;
    private volatile Integer cachedValue = null;
    private boolean stateFlag;
    private volatile Boolean cachedSecondFlag = null;
    private volatile boolean pendingFlag = false;

    /**
     * Turns instruction codes into calls on the outer manager. Each code expects one payload
     * class, and a payload of another type throws ClassCastException at its cast.
     */
    private class JobHandler extends com.zaltatro.framework.common.utils.stacktrace.InstructionHandler {
        public JobHandler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction cmd) {
            // If the SwordProxy switch table is set and the proxy reports the call as supported,
            // the proxy has handled it and the body is skipped. The same guard opens every method
            // below.
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cmd, this, 506127537493033L).isSupported) {
                return;
            }
            switch (cmd.what) {
                case 1:
                    DownloadStateInfo stateInfo = (DownloadStateInfo) cmd.obj;
                    // Failure 115: the state is dropped when isSameTask holds, otherwise tasks are cleared first
                    if (stateInfo.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal() && stateInfo.getErrorCode() == 115) {
                        if (DownloadJobManager.isSameTask(DownloadJobManager.this, stateInfo.getKey())) {
                            return;
                        }
                        sendEmptyInstruction(9);
                    }
                    DownloadJobManager.dispatchStateFor(DownloadJobManager.this, stateInfo.getKey(), stateInfo);
                    return;
                case 2:
                    DownloadStatusInfo statusInfo = (DownloadStatusInfo) cmd.obj;
                    DownloadJobManager.dispatchStatusFor(DownloadJobManager.this, statusInfo.getKey(), statusInfo);
                    return;
                case 3:
                    DownloadJobManager.this.onHolderTypeChanged(cmd.arg1);
                    return;
                case 4:
                    DownloadJobManager.this.updateQueueState(cmd.arg1);
                    return;
                case 5:
                    JobRetryRequest request = (JobRetryRequest) cmd.obj;
                    // A priority above -1 routes by priority; -1 or lower routes through the
                    // fileName-based queue variant.
                    if (request.priority > -1) {
                        DownloadJobManager.this.notifyJobStateChanged(request.fileId, request.priority, request.downloadInfo, request.retryCount);
                        return;
                    } else {
                        DownloadJobManager.this.notifyQueueJobState(request.fileId, request.fileName, request.downloadInfo, request.retryCount);
                        return;
                    }
                case 6:
                    JobCancelRequest cancelRequest = (JobCancelRequest) cmd.obj;
                    // Same routing rule as code 5: priority above -1 uses the priority path,
                    // otherwise the fileName path.
                    if (cancelRequest.priority > -1) {
                        DownloadJobManager.this.notifyJobFinished(cancelRequest.fileId, cancelRequest.priority, cancelRequest.downloadInfo);
                        return;
                    } else {
                        DownloadJobManager.this.notifyQueueJobCompleted(cancelRequest.fileId, cancelRequest.fileName, cancelRequest.downloadInfo);
                        return;
                    }
                case 7:
                    // The payload must be a two-element array holding a Long job id followed by a
                    // Boolean flag.
                    Object[] flagParams = (Object[]) cmd.obj;
                    DownloadJobManager.invokeSetTaskFlag(DownloadJobManager.this, ((Long) flagParams[0]).longValue(), ((Boolean) flagParams[1]).booleanValue());
                    return;
                case 10:
                    DownloadJobManager.this.refreshAllQueues();
                    return;
                case 11:
                    DownloadJobManager.this.scheduleDownloadQueue();
                    return;
                case 12:
                    DownloadJobManager.getEngine(DownloadJobManager.this).start();
                    return;
                case 17:
                    // Initialisation failures are reported and swallowed so that the handler keeps
                    // serving later instructions.
                    try {
                        DownloadJobManager.callDoBatchAuthDownload(DownloadJobManager.this);
                        return;
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logException(DownloadJobManager.getDefaultName(), e);
                            return;
                        }
                        return;
                    }
                case 100:
                    DownloadParams params = (DownloadParams) cmd.obj;
                    // The task map entry is dropped before listeners hear of the finish. An empty
                    // or null key skips only the removal, not the notification.
                    if (!TextUtils.isEmpty(params.key)) {
                        DownloadJobManager.getTaskMap(DownloadJobManager.this).remove(params.key);
                    }
                    DownloadJobManager.this.notifyDownloadFinish(params.key, params.fileId, params.jobType, params.holders, params.flags, params.statistics);
                    return;
                case 101:
                    CacheJob cacheJob = (CacheJob) cmd.obj;
                    DownloadJobManager.this.notifyConvert(cacheJob.path, cacheJob.size, cacheJob.holders, cacheJob.holder, cacheJob.success, cacheJob.statistics);
                    return;
                case 102:
                    BatchParams batchParams = (BatchParams) cmd.obj;
                    DownloadJobManager.this.notifyListenersStatus(batchParams.code, batchParams.names, batchParams.keys);
                    return;
                case 103:
                    ReadyJob readyJob = (ReadyJob) cmd.obj;
                    if (!TextUtils.isEmpty(readyJob.path)) {
                        DownloadJobManager.getTaskMap(DownloadJobManager.this).remove(readyJob.path);
                    }
                    // Only a finished failure updates the state flag, and it does so from the
                    // error code before listeners are notified.
                    if (readyJob.finished) {
                        DownloadJobManager.setStateFlagFrom(DownloadJobManager.this, readyJob.errorCode);
                    }
                    DownloadJobManager.this.notifyDownloadFailed(readyJob.path, readyJob.size, readyJob.jobType, readyJob.holders, readyJob.errorCode, readyJob.retryCount, readyJob.statistics);
                    return;
                case 104:
                    RangeJob rangeJob = (RangeJob) cmd.obj;
                    DownloadJobManager.this.notifyFileUpdate(rangeJob.path, rangeJob.size, rangeJob.type, rangeJob.ranges);
                    return;
                case 105:
                    DownloadParams params2 = (DownloadParams) cmd.obj;
                    DownloadJobManager.this.notifyCacheNextFinish(params2.key, params2.fileId, params2.jobType, params2.holders, params2.flags, params2.statistics);
                    return;
                case 106:
                    TaskDetailInfo detail = (TaskDetailInfo) cmd.obj;
                    DownloadJobManager.this.notifyDownloadStarted(detail.path, detail.url, detail.size, detail.md5, detail.sha1, detail.holders, detail.state, detail.errorCode, detail.statistics);
                    return;
                case 107:
                    DownloadParams stopParams = (DownloadParams) cmd.obj;
                    DownloadJobManager.this.notifyMusicStop(stopParams.key, stopParams.fileId, stopParams.jobType, stopParams.flags, stopParams.statistics);
                    return;
                case 108:
                    DownloadParams transferParams = (DownloadParams) cmd.obj;
                    DownloadJobManager.this.notifyFileTransfer(transferParams.key, transferParams.fileId, transferParams.jobType, transferParams.holders, transferParams.flags, transferParams.statistics);
                    return;
                case 109:
                    // The URL history can be null here, in which case there is nothing to save.
                    if (DownloadJobManager.getUrlHistory(DownloadJobManager.this) != null) {
                        DownloadJobManager.getUrlHistory(DownloadJobManager.this).saveHistory();
                    }
                    return;
                case 110:
                    DownloadJobManager.this.initHostHistory();
                    return;
                case 111:
                    Object hostObj = cmd.obj;
                    // Any payload that is not a String is ignored.
                    if (hostObj != null && (hostObj instanceof String)) {
                        DownloadJobManager.reportUrlHostStat(DownloadJobManager.this, (String) hostObj);
                        return;
                    }
                    return;
                case 112:
                    DownloadJobManager.callClearRepeatPath(DownloadJobManager.this);
                    return;
                case 13:
                    DownloadJobManager.this.updatePlayInfo((ErrorReport) cmd.obj);
                    return;
                case 14:
                    DownloadJobManager.notifyStateChangeFrom(DownloadJobManager.this, cmd.arg1, cmd.obj);
                    return;
                case 15:
                    DownloadJobManager.resetStateFrom(DownloadJobManager.this);
                    return;
                case 16:
                    JobRetryRequest retryRequest = (JobRetryRequest) cmd.obj;
                    // Same priority routing as codes 5 and 6.
                    if (retryRequest.priority > -1) {
                        DownloadJobManager.this.notifyJobState(retryRequest.fileId, retryRequest.priority, retryRequest.downloadInfo, retryRequest.retryCount);
                        return;
                    } else {
                        DownloadJobManager.this.notifyQueueJobState(retryRequest.fileId, retryRequest.fileName, retryRequest.downloadInfo, retryRequest.retryCount);
                        return;
                    }
                case 18:
                    // Any non-zero arg means true.
                    DownloadJobManager.this.setEnginePriority(cmd.obj, cmd.arg1 != 0);
                    return;
                case 9:
                    DownloadJobManager.clearTasks(DownloadJobManager.this);
                    return;
                case 8:
                    int queueType = cmd.arg1;
                    DownloadJobManager.invokeSetQueueType(DownloadJobManager.this, queueType);
                    return;
                // Unknown codes are ignored.
                default:
                    return;
            }
        }
    }

    /**
     * Fans one event out to every registered IDownloadListener. Entries are keyed by the
     * listener's binder, so a listener registered twice is stored once. errorCode is the code sent
     * with sampled callback failures.
     */
    private static class CallbackDispatcher {
        private static SecureRandom random = new SecureRandom();
        private static volatile boolean firstCall = true;
        private Map<IBinder, ListenerEntry> listeners;
        private int errorCode;

        public CallbackDispatcher(int code) {
            this.errorCode = code;
            this.listeners = new HashMap<>();
        }

        /**
         * A ListenerEntry is only built with a non-null listener, because getBinder dereferences
         * it.
         */
        private static class ListenerEntry {
            boolean forceNotify;
            IDownloadListener listener;
            String tag;

            ListenerEntry(IDownloadListener listener2, String tag2) {
                this.listener = listener2;
                this.tag = tag2;
            }

            String getTag() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 506286451285038L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.tag;
            }

            IBinder getBinder() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 506282156317741L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return this.listener.asBinder();
            }
        }

        static boolean shouldSample(boolean frequent) {
            return checkSample(frequent);
        }

        static void reportError(int code, String tag, Throwable e) {
            logError(code, tag, e);
        }

        /**
         * Sends the failure to ERM, the network log line and, when logging is on, the debug log.
         */
        private static void logError(@IntRange(from = 0) int code, String tag, Throwable e) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Integer.valueOf(code), tag, e, null, 507136854822444L).isSupported) {
                return;
            }
            String msg = CallbackErrorReporter.buildErrorMessage(tag, e);
            ERM.getInstance().report(11703825, code, msg);
            String line = "CallbackException: " + code + " " + msg;
            DebugLog.writeNetworkLine(line);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(DownloadJobManager.getDefaultName(), line);
            }
        }

        // Decides whether a callback error gets reported: the first frequent one always, the rest by random sampling.
        private static boolean checkSample(boolean frequent) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(frequent), null, 507132559855147L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            // Worked rates: after the first frequent error, about 1 in 100 frequent errors are
            // reported and about 1 in 1000 infrequent ones. firstCall is static, so the
            // always-report slot is shared by every dispatcher and every QueueCallback.
            float threshold;
            if (frequent) {
                if (firstCall) {
                    firstCall = false;
                    return true;
                }
                threshold = 0.010000001F;
            } else {
                threshold = 0.001F;
            }
            return random.nextFloat() < threshold;
        }

        /**
         * A null listener is ignored. If the binder is already present, the first registration
         * keeps its tag and forceNotify, and this call changes nothing.
         */
        public void addListener(IDownloadListener listener, boolean filtered, String tag) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(listener, Boolean.valueOf(filtered), tag, this, 507106790050861L).isSupported) {
                return;
            }
            if (listener != null) {
                ListenerEntry entry = new ListenerEntry(listener, tag);
                IBinder binder = entry.getBinder();
                synchronized (this.listeners) {
                    if (!this.listeners.containsKey(binder)) {
                        entry.forceNotify = filtered;
                        this.listeners.put(binder, entry);
                    }
                }
            }
        }

        public void removeListener(IDownloadListener listener) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 507111085018158L).isSupported) {
                if (listener != null) {
                    // The temporary entry exists only to look up the binder key; the tag is never
                    // used.
                    IBinder binder = new ListenerEntry(listener, "").getBinder();
                    synchronized (this.listeners) {
                        this.listeners.remove(binder);
                    }
                }
            }
        }

        /**
         * Only PlayDownloadListener and CacheDownloadListener receive info events, and other
         * listener types are skipped. A play listener is served and then skips the cache check.
         */
        public void onInfo(@IntRange(from = -9223372036854775808L) long jobID, KGDownloadingInfo info, @IntRange(from = 0) int type) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Integer.valueOf(type), this, 507123969920553L).isSupported) {
                return;
            }
            try {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(DownloadJobManager.getDefaultName(), "DownloadCallback.onInfo jobID = " + jobID + ", type = " + type);
                }
                // Callbacks run while the listener lock is held, so add and remove calls from
                // other threads wait until the fan-out ends.
                synchronized (this.listeners) {
                    Iterator<ListenerEntry> iterator2 = this.listeners.values().iterator();
                    ListenerEntry invalid = null;
                    while (iterator2.hasNext()) {
                        ListenerEntry entry = iterator2.next();
                        try {
                            if (entry != null) {
                                IDownloadListener listener = entry.listener;
                                if (listener != null && listener instanceof NetPlayCacheManager.PlayDownloadListener) {
                                    ((NetPlayCacheManager.PlayDownloadListener) listener).onDownloadEvent(jobID, info, type);
                                    continue;
                                }
                            }
                            if (entry != null) {
                                IDownloadListener listener = entry.listener;
                                if (listener != null && listener instanceof NetPlayCacheManager.CacheDownloadListener) {
                                    ((NetPlayCacheManager.CacheDownloadListener) listener).onDownloadEvent(jobID, info, type);
                                }
                            }
                        } catch (Exception e) {
                            // Unlike the other callbacks, any Exception here marks the listener
                            // for removal, not just DeadObjectException.
                            e.printStackTrace();
                            invalid = entry;
                        } catch (Throwable th) {
                            // Non-Exception throwables keep the listener and are only reported
                            // when sampled.
                            try {
                                if (checkSample(true)) {
                                    logError(this.errorCode, entry.getTag(), th);
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    // Removal is deferred until the loop ends, since removing from the HashMap
                    // during iteration would break the iterator. Only the last failing entry is
                    // removed per event.
                    if (invalid != null) {
                        this.listeners.remove(invalid.getBinder());
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        /**
         * Progress reaches a listener only when the event is filtered or the listener registered
         * with forceNotify.
         */
        public void onProgress(long jobID, KGDownloadingInfo info, boolean filtered) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Boolean.valueOf(filtered), this, 507119674953256L).isSupported) {
                return;
            }
            try {
                synchronized (this.listeners) {
                    Iterator<ListenerEntry> iterator2 = this.listeners.values().iterator();
                    ListenerEntry invalid = null;
                    while (iterator2.hasNext()) {
                        ListenerEntry entry = iterator2.next();
                        if (filtered || entry.forceNotify) {
                            try {
                                entry.listener.onProgressChanged(jobID, info);
                            } catch (DeadObjectException e) {
                                e.printStackTrace();
                                invalid = entry;
                            } catch (Throwable th) {
                                try {
                                    // Progress fires often, so failures use the sparser infrequent
                                    // sampling rate.
                                    if (checkSample(false)) {
                                        logError(this.errorCode, entry.getTag(), th);
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                    }
                    if (invalid != null) {
                        this.listeners.remove(invalid.getBinder());
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void onStateChanged(long jobID, KGDownloadingInfo info, int type) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Integer.valueOf(type), this, 507128264887850L).isSupported) {
                return;
            }
            try {
                synchronized (this.listeners) {
                    Iterator<ListenerEntry> iterator2 = this.listeners.values().iterator();
                    ListenerEntry invalid = null;
                    while (iterator2.hasNext()) {
                        ListenerEntry entry = iterator2.next();
                        try {
                            // Every listener type receives state changes, unlike onInfo.
                            entry.listener.onStateChanged(jobID, info, type);
                        } catch (DeadObjectException e) {
                            e.printStackTrace();
                            invalid = entry;
                        } catch (Throwable th) {
                            try {
                                if (checkSample(true)) {
                                    logError(this.errorCode, entry.getTag(), th);
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    if (invalid != null) {
                        this.listeners.remove(invalid.getBinder());
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Wraps a single listener. After a DeadObjectException the listener is nulled out, so all
     * later calls do nothing.
     */
    public static class QueueCallback {
        private String tag;
        private boolean progressEnabled;
        private IDownloadListener listener;

        public QueueCallback(String tag2, IDownloadListener listener2, boolean progressEnabled2) {
            this.tag = tag2;
            this.listener = listener2;
            this.progressEnabled = progressEnabled2;
        }

        public void onInfo(@IntRange(from = -9223372036854775808L) long jobID, KGDownloadingInfo info, @IntRange(from = 0) int type) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Integer.valueOf(type), this, 506187667035695L).isSupported) {
                try {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(DownloadJobManager.getDefaultName(), "DownloadCallbackByQueueType.onInfo jobID = " + jobID + ", listener = " + this.listener + ", type = " + type);
                    }
                    IDownloadListener current = this.listener;
                    // Only PlayDownloadListener receives info events here.
                    if (current != null && (current instanceof NetPlayCacheManager.PlayDownloadListener)) {
                        ((NetPlayCacheManager.PlayDownloadListener) current).onDownloadEvent(jobID, info, type);
                    }
                } catch (Exception e) {
                    if (CallbackDispatcher.shouldSample(true)) {
                        // Failures are reported with code 0 and the wrapper's tag.
                        CallbackDispatcher.reportError(0, this.tag, e);
                    }
                }
            }
        }

        public void onProgressChanged(long jobID, KGDownloadingInfo info) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Long.valueOf(jobID), info, this, 506174782133804L).isSupported) {
                try {
                    IDownloadListener current = this.listener;
                    if (current != null) {
                        current.onProgressChanged(jobID, info);
                    }
                } catch (DeadObjectException e) {
                    this.listener = null;
                } catch (Exception e2) {
                    if (CallbackDispatcher.shouldSample(false)) {
                        CallbackDispatcher.reportError(0, this.tag, e2);
                    }
                }
            }
        }

        public void notifyProgress(long jobID, KGDownloadingInfo info, boolean filtered) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Boolean.valueOf(filtered), this, 506179077101101L).isSupported) {
                // Progress is delivered when the wrapper enabled progress or the event itself is
                // filtered.
                if (this.progressEnabled || filtered) {
                    onProgressChanged(jobID, info);
                }
            }
        }

        public void onStateChanged(long jobID, KGDownloadingInfo info, int type) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Integer.valueOf(type), this, 506183372068398L).isSupported) {
                try {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(DownloadJobManager.getDefaultName(), "DownloadCallbackByQueueType.onStateChanged jobID = " + jobID + ", listener = " + this.listener);
                    }
                    IDownloadListener current = this.listener;
                    if (current != null) {
                        current.onStateChanged(jobID, info, type);
                    }
                } catch (DeadObjectException e) {
                    this.listener = null;
                } catch (Exception e2) {
                    if (CallbackDispatcher.shouldSample(true)) {
                        CallbackDispatcher.reportError(0, this.tag, e2);
                    }
                }
            }
        }
    }
}
