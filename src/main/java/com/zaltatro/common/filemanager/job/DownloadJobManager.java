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
import config.ConfigManager;
import app.degrade.PlayConfigUtil;
import app.download6.DownloadState;
import downloadtypes.FileHolderType;
import app.download6.MediaTypeChecks;
import downloadtypes.PriorityInfo;
import host.DownloadWorkerHost;
import storage.LocalMusicPathConfig;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadJobManager {

	class UrlMakerListener implements KGUrlMaker.IUrlMakerCallback {
		@Override
		public void onTrackerFinished(long fileId, boolean isPreTracker) {
			invokeNotifyTaskStatus(DownloadJobManager.this, fileId, isPreTracker);
		}
	}

	class QueueSwitchListener implements DownloadQueue.IQueueSwitch {
		@Override
		public void onQueueStart(int holderType) {
			WorkInstruction instruction = new WorkInstruction();
			// Queue start is sent as instruction type 4 and queue empty as type 3, each with the
			// holder type as arg.
			instruction.type = 4;
			instruction.arg = holderType;
			invokeForwardWorkerMessage(DownloadJobManager.this, instruction);
		}

		@Override
		public void onQueueEmpty(int holderType) {
			WorkInstruction instruction = new WorkInstruction();
			instruction.type = 3;
			instruction.arg = holderType;
			invokeForwardWorkerMessage(DownloadJobManager.this, instruction);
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
			return this.downloadInfo;
		}

		public KGFile getFile() {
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
		public void setReportActive(Boolean enable) {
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
		public void setUploadAllowed(Boolean active) {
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
	private Map<Long, PriorityInfo> activeJobsByFileId = new HashMap<>();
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

	static boolean isSameTask(DownloadJobManager manager, String fileMD5) {
		return manager.checkSpeedAndNotify(fileMD5);
	}

	/**
	 * Only priority 29 is pushed down. It lowers the song URL maker's priority and copies 29 to
	 * the file info and the tracker when each is present.
	 */
	private void handleTerminalState(DownloadTask2 downloadTask2, PriorityInfo priorityInfo) {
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
			int queueSize = queue.getTaskCount();
			if (queueSize > 0) {
				if ((queue.getHolderTypes() & downloadTypes) > 0) {
					pendingCount += queueSize;
				}
				queue.onHolderChanged(holderType);
			}
		}

		for (DownloadQueue queue : this.queuesByKey.values()) {
			if (queue.getTaskCount() > 0) {
				queue.onHolderChanged(holderType);
			}
		}

		if (pendingCount == 0) {
			return;
		}
		try {
			IFileInteractiveEventListener listener = this.interactiveListener;
			if (listener != null) {
				listener.onDownloadHolderChanged(holderType);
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
				return ConfigManager.getInstance().getInt(CommonConfigKeys.TAG_ALLOW_OVERSEA_DOWNLOAD_ACCOMPANY_SWITCH, 1) == 1;
			case FILE_HOLDER_TYPE_KTVLISTEN:
			case FILE_HOLDER_TYPE_KTV_DOWNLOAD:
				return ConfigManager.getInstance().getInt(CommonConfigKeys.TAG_ALLOW_OVERSEA_PLAY_SING_OPUS_SWITCH, 1) == 1;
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
			List<DownloadJob> temp = this.queues.valueAt(i).getJobs();
			if (temp != null) {
				jobs.addAll(temp);
			}
		}
		for (DownloadQueue queue : this.queuesByKey.values()) {
			List<DownloadJob> temp = queue.getJobs();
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
}
