package com.zaltatro.common.filemanager.job;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import app.broadcast.BroadcastUtils;
import app.download6.DownloadState;
import download.FileHolderType;
import app.realtime.ConfigAccessor;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.IFileEventListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadSpeedPriority;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.HashSourceMapper;
import com.zaltatro.common.filemanager.downloadengine.ISeedCallback;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.entity.AppStateChange;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.SimpleKGDownloadingInfo;
import com.zaltatro.common.p2psharelibrary.ShareLibraryManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import stats2.ShareDataReporter;
import workerhost.DownloadWorkerHost;

/**
 * Passes download engine events on to file event listeners and to dispatchers keyed by holder type
 * or queue marker, and answers queries about the current jobs. Every method starts with a proxy
 * check: when the proxy reports the call as supported, the method returns at once (getters return
 * the proxy's result) and none of the code below it runs.
 */
public class DownloadJobManager {

	private static final String LOG_TAG;
	private volatile static DownloadJobManager instance;
	private IFileInteractiveEventListener interactiveListener;
	private boolean isGrab;
	private InstructionHandler worker;
	private volatile HashMap<String, Long> fileIdsByHash;
	private KGDirectoryManager directoryManager;
	private Engine.ICheckNatCallback natCallback;
	private int holderType = FileHolderType.FILE_HOLDER_TYPE_NONE.getType();
	private HashMap<String, Integer> retryCounts = new HashMap<String, Integer>();
	private long activeJobId = -1L;
	private ConfigAccessor config = new ConfigAccessor();
	private volatile Boolean cachedConfigFlag = null;
	private volatile Integer cachedTcpRecvBuffer = null;
	private volatile Boolean cachedTopTcpSpeed = null;
	boolean enabled = true;
	private QueueSwitchListener queueSwitch = new QueueSwitchListener();
	private boolean autoResume = true;
	private FileTransformManager engineCallback = new FileTransformManager();
	private DownloadEngine downloadEngine = new DownloadEngine(downloadCallback, natCheckCallback, new EngineConfigCallback(), engineCallback, keyQueryCallback);
	private HashMap<DownloadJob, DownloadTask2> taskMap;
	private SparseArray<CallbackDispatcher> callbackDispatchers;
	private HashMap<String, QueueCallback> historyEntries;
	private ArrayList<IFileEventListener> eventListeners;
	private DownloadWorkerHost workerHost;

	synchronized void onHolderTypeChanged(int holderType2) {
		// The proxy check must stay first, so that an intercepted call has no side effects.
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(holderType2, this, 505698040756781L).isSupported) {
			return;
		}
		// A download, listen or cache holder type stops the offline queue from downloading. Every
		// holder type, including these, then pauses downloading.
		if (holderType2 == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()
				|| holderType2 == FileHolderType.FILE_HOLDER_TYPE_LISTEN
						.getType()
				|| holderType2 == FileHolderType.FILE_HOLDER_TYPE_CACHE
						.getType()) {
			DownloadQueue queue = getOrCreateQueue(FileHolderType.FILE_HOLDER_TYPE_OFFLINE
					.getType());
			queue.disallowDownloading();
		}

		this.pauseDownloading();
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
					listener.onFileConverted(url, kgFile, tmpTypes,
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
					listener.onFileUpdated(url, kgFile, holderType, updateType);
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
					listener.onFileTransferred(url, kgFile, holderType, tmpTypes,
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
					listener.onMusicStopped(url, kgFile, holderType,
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
		worker.obtainInstruction(12).sendToTarget();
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

}
