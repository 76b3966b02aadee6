/*
 * Tracks offline downloads of playlist songs and reports their progress and completion. A download
 * listener gets per-file progress and state changes from the file manager, passes them to weakly
 * held status listeners, and tallies successes and failures per playlist. It also schedules
 * retries, or stops all offline work when storage fails. Nearly every action posts a numbered
 * instruction to a single background worker, which initialises, broadcasts state, refreshes
 * status, retries and broadcasts completion. A receiver registered in the constructor reacts to
 * connectivity, login and net-type changes by restarting or dropping offline work.
 */
package com.zaltatro.android.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.scan.ScanUtil.ExitSongsCache;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.download.db.FileHolderDao;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;

/**
 * this class is deprecated
 * 离线播放管理器，监听离线歌曲的下载状态，并在歌单下载结束时发出通知。
 */
@Deprecated
public class OfflineManager {
	/**
	 * Set only by getInstance; the worker reads it to log playlistStates.
	 */
	private static volatile OfflineManager instance;

	/**
	 * Created in the constructor; the download listener and most public methods post to it, so
	 * they depend on getInstance having run first.
	 */
	private static OfflineWorker scheduler;

	/**
	 * States are boxed Integers stored in playlistStates and compared with equals, so they match
	 * by value rather than by identity.
	 */
	private static final Integer STATE_IDLE = Integer.valueOf(0);
	/** 单个歌单下载完成 */
	private static final Integer STATE_DONE = Integer.valueOf(1);
	private static final Integer STATE_DOWNLOADING = Integer.valueOf(2);
	private static final Integer STATE_FAILED = Integer.valueOf(3);

	/**
	 * Set by instruction 1001 when the network check passes, and cleared on network loss or
	 * restart; the receiver schedules 1001 only while it is false.
	 */
	private boolean initialized = false;

	/**
	 * fileKey passed to both callbacks is the file hash from the download info, not its file key.
	 */
	public interface OnOfflineStatusChangeListener {
		public void onDownloadProgress(String fileKey);
		public void onDownloadFinished(String fileKey, boolean bOK);
	}
	
	/**
	 * Per-playlist key lists, keyed by long id; findPlaylistIdForKey searches them and
	 * checkPlaylistComplete compares their size with the two counters.
	 */
	private Map<Long,ArrayList<String>> playlistFileKeys = null;
	/**
	 * Per-playlist success tally, seeded to 0 or 1 on first use and compared in
	 * checkPlaylistComplete.
	 */
	private Map<Long,Integer> successCounts = null;
	/**
	 * Per-playlist failure tally, fed by not-found results and by retries that hit the cap.
	 */
	private Map<Long,Integer> failedCounts = null;
	/**
	 * Attempts per file id; entries only grow, so the cap of three covers every retry of that file
	 * while this instance lives.
	 */
	private HashMap<Long, Integer> retryCounts = new HashMap<Long, Integer>();
	
	/**
	 * Receives file-manager callbacks; both handlers end by posting a delayed status refresh
	 * (1003).
	 */
	private final IDownloadListener downloadListener = new IDownloadListener.DownloadListenerBase() {

					// Notifies each live listener of progress, then asks for a refresh in 2 s; the
					// refresh handler clears other pending 1003s, so a burst of progress events
					// leads to about one refresh.
					@Override
					public void onProgressChanged(long fileId, KGDownloadingInfo downloadingInfo) throws RemoteException {
									String fileKey = downloadingInfo.getFileHash();
									DebugLog.logDebugPair("BLUE-OfflineManager", "offline " + fileKey + " " +
													downloadingInfo.getDownloadedSize() + "/" + downloadingInfo.getTotalSize());
									// Iteration holds the list's lock; cleared weak references are
									// skipped but stay in the list.
									synchronized (listeners) {
													Iterator<WeakReference<OnOfflineStatusChangeListener>> i = listeners.iterator();
													while (i.hasNext()) {
																	WeakReference<OnOfflineStatusChangeListener> current = i.next();
																	OnOfflineStatusChangeListener listener = current.get();
																	if (listener != null) {
																					listener.onDownloadProgress(fileKey);
																	}
													}
									}
									scheduler.sendEmptyInstructionDelayed(1003,2000);
					}

					// Dispatches on the new download state: listeners are told first, then success
					// and failure update per-playlist counters found through the music hash.
					@Override
					public void onStateChanged(long fileId, KGDownloadingInfo downloadingInfo, int resultCode) {
									String fileKey = downloadingInfo.getFileHash();
									DownloadState state = downloadingInfo.getDownloadState2();
									if (DebugLog.anyLogEnabled) {
													DebugLog.logDebugPair("BLUE-OfflineManager", "onStateChanged: " + fileKey + " - " + state);
									}

									synchronized (listeners) {
													Iterator<WeakReference<OnOfflineStatusChangeListener>> i = listeners.iterator();

													switch (state) {
																case FILE_DOWNLOAD_STATE_DOWNLOADING:
																				while (i.hasNext()) {
																								WeakReference<OnOfflineStatusChangeListener> current = i.next();
																								OnOfflineStatusChangeListener listener = current.get();
																								if (listener != null) {
																												listener.onDownloadProgress(fileKey);
																								}
																				}
																				break;

																case FILE_DOWNLOAD_STATE_SUCCEEDED:
																				while (i.hasNext()) {
																								WeakReference<OnOfflineStatusChangeListener> current = i.next();
																								OnOfflineStatusChangeListener listener = current.get();
																								if (listener != null) {
																												listener.onDownloadFinished(fileKey, true);
																								}
																				}

																				// Marks the file key as present in the scan cache
																				// before the playlist's success count is touched.
																				ExitSongsCache.putExitSongs(downloadingInfo.getFileKey(), true);
																				// Uses the music hash to find the playlist; the
																				// lookup falls back to currentPlaylistId when no
																				// list contains it.
																				long searchPidSuc = findPlaylistIdForKey(downloadingInfo.getMusicHash());
																				// The first success for a playlist stores 1; later
																				// ones write the stored value back.
																				if (successCounts.containsKey(searchPidSuc)) {
																								Integer count = successCounts.get(searchPidSuc);
																								count.intValue();
																								successCounts.put(searchPidSuc,count);
																				}else {
																								successCounts.put(searchPidSuc,1);
																				}
																				// May post the finish broadcast with reason 4 once
																				// successes plus failures cover the playlist.
																				checkPlaylistComplete(searchPidSuc);
																				break;
																case FILE_DOWNLOAD_STATE_FAILED:
																				while (i.hasNext()) {
																								WeakReference<OnOfflineStatusChangeListener> current = i.next();
																								OnOfflineStatusChangeListener listener = current.get();
																								if (listener != null) {
																												listener.onDownloadFinished(fileKey, false);
																								}
																				}

																				// 13: file not found on the server
																				if (resultCode == 13) {
																								if(DebugLog.anyLogEnabled){
																												DebugLog.logErrorPair("BLUE-OfflineManager", "got a music not on cloud");
																								}	
																								// Not-found files get song state 1 and count as a
																								// playlist failure, with no retry.
																								ExitSongsCache.putSongState(downloadingInfo.getFileKey(), 1);
																								long searchPidNotFound = findPlaylistIdForKey(downloadingInfo.getMusicHash());
																								if (failedCounts.containsKey(searchPidNotFound)) {
																												Integer count = failedCounts.get(searchPidNotFound);
																												count.intValue();
																												failedCounts.put(searchPidNotFound,count);
																								}else {
																												failedCounts.put(searchPidNotFound,1);
																								}
																								checkPlaylistComplete(searchPidNotFound);
																				} else if (resultCode == 7) {
																								// Result 7 stops every offline task first, then
																								// reports reason 2 with what is left, which is list
																								// size minus successes: 10 keys with 4 successes
																								// reports 6.
																								stopAllOfflineTasks();
																								if(DebugLog.anyLogEnabled){
																												DebugLog.logErrorPair("BLUE-OfflineManager", "FileManagerErrorCode.SPACE_NOT_ENOUGH, stopping all the offline tasks");
																								}
																								ExitSongsCache.putSongState(downloadingInfo.getFileKey(), 2);
																								long searchPidSpace = findPlaylistIdForKey(downloadingInfo.getMusicHash());
																								notifyOfflineFinished(2, playlistFileKeys.get(searchPidSpace).size() - successCounts.get(searchPidSpace));
																				} else if (resultCode == 105 && !hasEnoughStorage()) {
																								stopAllOfflineTasks();
																								if(DebugLog.anyLogEnabled){
																												DebugLog.logErrorPair("BLUE-OfflineManager", "FileManagerErrorCode.ENGINE_CANT_WRITE_FILE & space not much, stopping all the offline tasks");
																								}
																								ExitSongsCache.putSongState(downloadingInfo.getFileKey(), 3);
																								long searchPidWrite = findPlaylistIdForKey(downloadingInfo.getMusicHash());
																								notifyOfflineFinished(3, playlistFileKeys.get(searchPidWrite).size() - successCounts.get(searchPidWrite));
																				} else if (isNetworkOk()) {
																								WorkInstruction msg = WorkInstruction.obtain();
																								msg.what =  1004;
																								msg.obj = new Long(downloadingInfo.getFileId());
																								Bundle bundle = new Bundle();
																								bundle.putString("filekey", downloadingInfo.getFileKey());
																								bundle.putString("musicHash", downloadingInfo.getMusicHash());
																								msg.setData(bundle);
																								// Drops a pending retry for the same file id, so
																								// repeated failures keep a single retry, pushed back
																								// to 60 s after the latest one.
																								scheduler.removeInstructions(msg.what ,msg.obj);
																								scheduler.sendInstructionDelayed(msg, 60000);
																				}
																				// Every failure, whatever its code, removes the key
																				// from the exit-songs cache after the branches
																				// above.
																				ExitSongsCache.removeExitSongs(downloadingInfo.getFileKey());
																				break;
													}
									}
									// Each state change asks for a refresh 500 ms later.
									scheduler.sendEmptyInstructionDelayed(1003,500);
					}
	};	

	/**
	 * -1 means no playlist is current; refreshOfflineStatus moves it, and findPlaylistIdForKey
	 * uses it as the default.
	 */
	private Integer currentPlaylistId = -1;

	/**
	 * Weak references let listener objects be garbage collected; callbacks skip cleared ones.
	 */
	private final LinkedList<WeakReference<OnOfflineStatusChangeListener>> listeners = new LinkedList<WeakReference<OnOfflineStatusChangeListener>>();
	/**
	 * Keyed by int playlist id; the worker's refresh and the public methods both write it, and
	 * entries are changed in place through setValue during iteration.
	 */
	private Map<Integer, Integer> playlistStates = new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Static so the network checks can reach it; set in the constructor.
	 */
	private static Context context;

	/**
	 * Read from prefs in the constructor and used to rebuild file keys in removePlaylist and
	 * removeFile.
	 */
	private static AudioQuality quality = AudioQuality.QUALITY_STANDARD;

	/**
	 * Builds the worker before registering the receiver, since the receiver's handlers post to the
	 * worker.
	 */
	private OfflineManager(Context context) {

	    quality = AudioQuality.fromValue(DefaultPrefs.getInstance().getFixedValueOne());
	    netType = DefaultPrefs.getInstance().getOfflinePlayNetType();
	    OfflineManager.context = context; 
		
		scheduler = new OfflineWorker("OfflineManager");
		
		failedCounts = new HashMap<Long,Integer>();
		playlistFileKeys = new HashMap<Long, ArrayList<String>>();
		successCounts = new HashMap<Long, Integer>();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.zaltatro.android.offlineManager.offline_net_type_changed");
		filter.addAction("com.zaltatro.android.user_login_success");
		BroadcastUtils.registerAllReceivers(networkReceiver, filter);
	}

	/**
	 * Background thread that runs the numbered instructions one at a time, so the refresh and
	 * retry logic in handleInstruction never runs concurrently with itself.
	 */
	private class OfflineWorker extends WorkScheduler {

		public OfflineWorker(String threadName) {
			super(threadName);
		}

		/**
		 * 1001 init, 1002 state broadcast, 1003 status refresh, 1004 retry, 1005 finish broadcast;
		 * other codes are ignored.
		 */
		@Override
		public void handleInstruction(WorkInstruction msg){
			switch (msg.what) {
				// Returns with nothing changed when the network is not allowed; otherwise it sets
				// initialized and checks again, clearing the flag if the connection dropped in
				// between.
				case 1001 : // init offline tasks
					if (!isNetworkOk()) {
						return;
					}else{
						if(DebugLog.anyLogEnabled){
	                 		DebugLog.logDebugPair("BLUE-OfflineManager", "MSG_WORK_INIT_OFFLINE_TASKS mIsOfflineInitialized? "+ initialized);
	                 	}

					if (!initialized){
						initialized = true;
					}
					if(!isNetworkOk()){
						initialized = false;
					}
				}
				break;

				case 1002 : // broadcast offline state update
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair("BLUE-OfflineManager", "broadcast sent from listener ACTION_OFFLINE_STATE_UPDATE");
					}
					BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.OfflineManager.offline_update"));
				break;

				case 1003 : // refresh offline status
					// Clears the refresh requests still queued, so a burst of delayed 1003s
					// triggers one refresh.
					scheduler.removeInstructions(1003);
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair("BLUE-OfflineManager", "offlineStateMap "+instance.playlistStates);
					}
					refreshOfflineStatus();
				break;

				case 1004: // retry offline job
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair("BLUE-OfflineManager", "handling MSG_RETRY_OFFLINE_JOB");
					}
					// Only Long payloads are handled; shouldRetry counts this attempt before
					// anything else happens.
					Object obj = msg.obj;
					if (obj instanceof Long) {
						long fileId = (Long)obj;
						if (shouldRetry(fileId)) {
							// Recreates the download job with the first offline holder of the
							// file; nothing happens when either the holder or the file row is
							// missing.
							List<FileHolder> holders = FileHolderDao.getHoldersByFileIdAndType(fileId, FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType());
							KGFile file = KGFileDao.findById(fileId);
							if (holders != null && holders.size() > 0 && file != null){
								FileManagerFacade.createDownloadJob(file, holders.get(0), true);
								if (DebugLog.anyLogEnabled) {
									DebugLog.logDebugPair("BLUE-OfflineManager", "retrying offline: fileid = " + fileId);
								}
							}
						}else {
							// After the third retry the file gets song state 4 and counts as a
							// playlist failure, which can complete the playlist.
							if (DebugLog.anyLogEnabled) {
								DebugLog.logErrorPair("BLUE-OfflineManager", "retry exeed 3 times "+fileId+", won't retry util next start up");
							}
							ExitSongsCache.putSongState(msg.getData().getString("filekey"), 4);
							String musicHash = msg.getData().getString("musicHash");
							long searchPid = findPlaylistIdForKey(musicHash);	
							if (failedCounts.containsKey(searchPid)) {
								Integer count = failedCounts.get(searchPid);
								count.intValue();
								failedCounts.put(searchPid, count);
							}else {
								failedCounts.put(searchPid, 1);
							}
							checkPlaylistComplete(searchPid);							
						}
					}
				break;
				
				// arg1 is the reason (2, 3 or 4 from the callers shown) and arg2 the count of
				// files left or failed.
				case 1005 : // broadcast offline finish
					Intent intent = new KGIntent("com.zaltatro.android.OfflineManager.offline_finish");
					intent.putExtra("failReason", msg.arg1);
					intent.putExtra("failSize", msg.arg2);
					BroadcastUtils.sendBroadcast(intent);
				break;
			}
		}
	};

	/**
	 * Connectivity, login and net-type broadcasts feed the same restart logic.
	 */
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// When allowed and not yet initialised, init is rescheduled 2 s out, replacing any
			// pending one; when not allowed, offline holders are removed and the flag is cleared.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (isNetworkOk()) {
					if (!initialized){
						scheduler.removeInstructions(1001);
						scheduler.sendEmptyInstructionDelayed(1001, 2000);
					}
				}else{
					FileManagerFacade.removeHolder(new FileHolder(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(), FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getKeyPrefix()));
					
					if (initialized) {
						initialized = false;
						scheduler.removeInstructions(1001);
					}
				}
			}else if (action.equals("com.zaltatro.android.user_login_success")) {
				if(DebugLog.anyLogEnabled){
					DebugLog.logDebugPair("BLUE", "got USER_LOGIN_SUCCESS_ACTION");
				}
				// A successful login always restarts offline work.
				restartOfflineTasks();
			}else if (action.equals("com.zaltatro.android.offlineManager.offline_net_type_changed")) {
				int newNetType = DefaultPrefs.getInstance().getOfflinePlayNetType();
				if(DebugLog.anyLogEnabled){
					DebugLog.logDebugPair("BLUE", "ACTION_OFFLINE_NET_TYPE_CHANGED "+newNetType);
				}
				// Restarts only when the stored net type actually changed, then caches the new
				// value.
				if (netType != newNetType) {
					netType = newNetType;
					restartOfflineTasks();
				}
			}
		}
	};

	/**
	 * Last known offline net type, compared with the pref when the net-type broadcast arrives.
	 */
	private int netType;
	
	/**
	 * Returns true if any offline file held under syskey has download info with state 1; it scans
	 * every file without stopping early, and an empty key gives false.
	 */
	@Deprecated
	public static boolean hasDownloadedFile(String syskey){
		if (TextUtils.isEmpty(syskey)) {
			return false;
		} else {
			boolean hasIt = false;
			List<KGFile> allFilesOfPlaylist = FileManager2.getFilesByHolder(syskey,
							FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType());
			if (allFilesOfPlaylist != null) {
				for (KGFile ini : allFilesOfPlaylist) {
					KGFileDownloadInfo info = FileManager2.getDownloadInfo(0, syskey,
									ini.getQualityType());
					if (info != null
									&& info.getDownloadState() == 1) {
						hasIt = true;
					}
				}
			}
			return hasIt;
		}
	}

	/**
	 * Reads the pref on every call: 0 means wifi only, so it checks for wifi; any other value uses
	 * isLegacySpecialDevice.
	 */
	private boolean isNetworkOk() {
		boolean value;
		String whichWifi = "";
		int wifiOnly = DefaultPrefs.getInstance().getOfflinePlayNetType();
		if (wifiOnly == 0) {
			value = SystemUtils.isWifiNetwork(context);
			whichWifi = " wifi only, wifi ok? " + value;
		} else {
			value = SystemUtils.isLegacySpecialDevice(context);
			whichWifi = " all network, network ok? " + value;
		}

		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("BLUE", "isNetworkOK? " + whichWifi);
		}

		return value;
	}

	/**
	 * Free space is blockSize times available blocks divided by 2^20; 4096 × 3000 blocks gives 11
	 * MiB, which is true, and 2560 blocks gives 10, which is false. Unmounted storage gives false.
	 */
	private boolean hasEnoughStorage() {
		if (Environment.getExternalStorageState().equals(
					  Environment.MEDIA_MOUNTED)) {
		   File path = Environment.getExternalStorageDirectory();
		   StatFs stat = new StatFs(path.getPath());
		   long blockSize = stat.getBlockSize();
		   long availableBlocks = stat.getAvailableBlocks();
		   long megAvail = blockSize*availableBlocks/(1l<<20);
		   if (megAvail > 10) {
		      return true;
		   } else {
			return false;
		   }
		} else {
			return false;
		}
	}	
	
	/**
	 * Counts before comparing: calls one to three return true and the fourth returns false; the
	 * count still grows on refused calls.
	 */
	private boolean shouldRetry(long fileId) {
		Integer retryCount = 0;
		if (retryCounts.containsKey(fileId)) {
			retryCount = retryCounts.get(fileId);
		}
		retryCount++;
		retryCounts.put(fileId, retryCount);
		return retryCount <= 3;
	}	

	/**
	 * Each statistics key is a holder key whose part after the underscore is the playlist id. Each
	 * reported playlist is marked downloading. When another playlist is actively downloading, the
	 * old current one is closed as done or failed by a local scan. An empty map instead settles
	 * every playlist not yet done and resets current to -1.
	 */
	private void refreshOfflineStatus() {
		HashMap<String, ArrayList<KGDownloadingInfo>> offlineMap = (HashMap<String, ArrayList<KGDownloadingInfo>>) FileManagerFacade.getStatisticsMap();
		if (offlineMap != null && offlineMap.size() != 0) {

			Set<Map.Entry<String, ArrayList<KGDownloadingInfo>>> entrySet = offlineMap.entrySet();
			for (Map.Entry<String, ArrayList<KGDownloadingInfo>> entry : entrySet) {
				String key = entry.getKey();
				ArrayList<KGDownloadingInfo> value = entry.getValue();
				Integer playlistId = parsePlaylistId(key);

				boolean isDownloading = false;
				Iterator<KGDownloadingInfo> it = value.iterator();
				while (it.hasNext()) {
					KGDownloadingInfo info = it.next();
					if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
						isDownloading = true;
						break;
					}
				}
				if (!isDownloading) {
					if(DebugLog.anyLogEnabled){
						DebugLog.logErrorPair("BLUE-OfflineManager", "FileServiceUtil.getOfflineDownloadingInfo return error");
					}
				}

				boolean foundId = playlistStates.containsKey(playlistId);
				if(!foundId){
					if(DebugLog.anyLogEnabled){
						DebugLog.logErrorPair("BLUE-OfflineManager", "FileServiceUtil.getOfflineDownloadingInfo return unknown playlistId " + playlistId);
					}
				}

				// Marked downloading even when none of its files is downloading.
				playlistStates.put(playlistId, STATE_DOWNLOADING);

				if (!currentPlaylistId.equals(playlistId) && isDownloading) {
					if(DebugLog.anyLogEnabled){
						DebugLog.logDebugPair("BLUE-OfflineManager", "update playlist download status, " + playlistId + " downloading");
					}
					// A positive id check skips the -1 starting value, so the first switch closes
					// nothing.
					if (currentPlaylistId > 0) {
						if (isPlaylistDownloaded(currentPlaylistId, false)) {
							playlistStates.put(currentPlaylistId, STATE_DONE);
							if(DebugLog.anyLogEnabled){
								DebugLog.logDebugPair("BLUE-OfflineManager", "update last playlist download status, " + currentPlaylistId + " download done");
							}
						} else {
							playlistStates.put(currentPlaylistId, STATE_FAILED);
							if(DebugLog.anyLogEnabled){
								DebugLog.logDebugPair("BLUE-OfflineManager", "update last playlist download status, " + currentPlaylistId + " download unknown");
							}
						}
					}
					currentPlaylistId = playlistId;
					// Broadcast is debounced through scheduleStateUpdate.
					scheduleStateUpdate();
				}



			}
		} else {
			if(DebugLog.anyLogEnabled){
				DebugLog.logDebugPair("BLUE-OfflineManager", "offlineMap is empty, done all the jobs or we stop the offline");
			}
			Set<Map.Entry<Integer, Integer>> entrySet = playlistStates.entrySet();
			for (Map.Entry<Integer, Integer> entry : entrySet) {
				if (!entry.getValue().equals(STATE_DONE)) {
					Integer playlistId = entry.getKey();
					if (playlistId != null) {
						if (isPlaylistDownloaded(playlistId, false)) {
							entry.setValue(STATE_DONE);
						} else {
							entry.setValue(STATE_FAILED);
						}
					}
				}
			}
			// Reset after the loop so the next active playlist counts as a switch.
			currentPlaylistId = -1;
			scheduleStateUpdate();
		}
	}

	/**
	 * True only when the song list is non-null and every song scans as local; an empty list is
	 * true and a null list is false.
	 */
	private static boolean isPlaylistDownloaded(int playlistId, boolean synchronizedscan) {
		List<KGPlaylistMusic> localPlaylist = PlaylistSongDao.getPlaylistMusics(playlistId, "\u672a\u77e5\u6765\u6e90");
		boolean done = false;
		if (localPlaylist != null) {
			done = true;
			for (int i = 0; i < localPlaylist.size(); i++) {
				KGPlaylistMusic musicItem = localPlaylist.get(i);
				if (!ScanUtil.isMusicLocal(musicItem.getKGMusic())) {
					done = false;
				}
			}
		}
		return done;
	}
	
	/**
	 * Lazily creates the single instance with the application context.
	 */
	public static OfflineManager getInstance(){
		if(instance == null){
			instance = new OfflineManager(AppState.getContext());
		}
		return instance;
	}
	
	/**
	 * Returns currentPlaylistId when its list holds the key or when no list does; otherwise it
	 * returns the first matching playlist in HashMap order. Callers pass the music hash.
	 */
	private long findPlaylistIdForKey(String fileKey) {
		long pid = 0;
		pid = currentPlaylistId;
		boolean playlistContians = playlistFileKeys.containsKey(pid) && playlistFileKeys.get(pid).contains(fileKey);
		if (!playlistContians) {
			for (long playlistId : playlistFileKeys.keySet()) {
				if (playlistFileKeys.get(playlistId).contains(fileKey)) {
					return playlistId;
				}
			}
		}
		return pid;
	}

	/**
	 * Parses the text after the first underscore: "x_42" gives 42, while "a_b_3" gives "b_3",
	 * which fails to parse and leaves -1, as does a key with no underscore.
	 */
	private Integer parsePlaylistId(String syskey) {
		Integer playlistId = -1;
		if (syskey.contains("_")) {
			String postfex = syskey.substring(syskey.indexOf("_") + 1, syskey.length());
			try {
				playlistId = Integer.valueOf(postfex);
			} catch (NumberFormatException e) {

			}
		}
		return playlistId;
	}

	/**
	 * Sums local song counts over active user playlists; 0 when none are returned.
	 */
	public static int countAllOfflineSongs() {
		int all=0;
		List<Playlist> allPlaylist = KGPlayListDao.getActiveUserPlaylists();
		if(allPlaylist!=null){
			for(Playlist list:allPlaylist){
				int listCount = countOfflineSongs(list.getListId());
				all += listCount;
			}
		}
		return all;
	}	
	
	/**
	 * Counts the playlist songs that scan as local.
	 */
	public static int countOfflineSongs(int playlistId){
		List<KGPlaylistMusic> localPlaylist = PlaylistSongDao.getPlaylistMusics(playlistId, "\u672a\u77e5\u6765\u6e90");
		int count=0;
		if (localPlaylist != null) {
			for (int i = 0; i < localPlaylist.size(); i++) {
				KGPlaylistMusic musicItem = localPlaylist.get(i);
				if (ScanUtil.isMusicLocal(musicItem.getKGMusic())) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Seeds missing counters with 0, then finishes when successes plus failures equal the key
	 * count: 8 keys with 6 and 2 posts reason 4 with 2. A playlist with no key list never finishes
	 * here.
	 */
	public void checkPlaylistComplete(long playlistId) {
		if (!successCounts.containsKey(playlistId)) {
			successCounts.put(playlistId, 0);
		}
		if (!failedCounts.containsKey(playlistId)) {
			failedCounts.put(playlistId, 0);
		}
		if (playlistFileKeys.get(playlistId) != null && (successCounts.get(playlistId)+failedCounts.get(playlistId)) == playlistFileKeys.get(playlistId).size()) {
			notifyOfflineFinished(4, failedCounts.get(playlistId));
		}
	}
	
	/**
	 * Drops offline holders and re-posts init after 1 s, replacing any pending init.
	 */
	public void restartOfflineTasks() {
		if(DebugLog.anyLogEnabled){
			DebugLog.logDebugPair("BLUE", "restartOfflineTasks");
		}
		FileManagerFacade.removeHolder(new FileHolder(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(), FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getKeyPrefix()));
		initialized = false;
		scheduler.removeInstructions(1001);
		scheduler.sendEmptyInstructionDelayed(1001, 1000);
	}	
	
	/**
	 * Posts 1005 at once; the worker turns it into the finish broadcast.
	 */
	public void notifyOfflineFinished(int reason, int fileSizeLeft) {
		scheduler.obtainInstruction(1005, reason, fileSizeLeft).send();
	}	

	public void release() {
	}

	/**
	 * Marks the playlist failed while its songs are added, then done only if every add succeeded;
	 * the long id is narrowed to int for playlistStates. An empty list ends as done, and a null
	 * list changes nothing.
	 */
	public void enqueuePlaylist(List<? extends KGMusic> musics, long playlistId) {
		if (musics == null)
			return;
		playlistStates.put(new Integer((int)playlistId), STATE_FAILED);
		boolean ok = true;

		for (int i = 0; i < musics.size(); i++) {
			if (!addMusicToOffline(musics.get(i), playlistId))
				ok = false;
		}

		Integer newState = (ok ? STATE_DONE : STATE_FAILED);
		playlistStates.put(new Integer((int)playlistId), newState);
		scheduleStateUpdate();
	}	
	
	public boolean addMusicToOffline(KGMusic kgMusic, long playlistId) {
					
		return false;
	}	
	
	/**
	 * Removes offline holders, then turns downloading playlists into failed ones; done and idle
	 * states stay as they are.
	 */
	public void stopAllOfflineTasks() {
		FileManagerFacade.removeHolder(new FileHolder(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(), FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getKeyPrefix()));

		Set<Map.Entry<Integer, Integer>> entrySet = playlistStates.entrySet();
		for (Map.Entry<Integer, Integer> entry : entrySet) {
			Integer state = entry.getValue();
			if (state.equals(STATE_DOWNLOADING)) {
				entry.setValue(STATE_FAILED);
			}
		}
		scheduleStateUpdate();
	}
	
	/**
	 * Clears the playlist's key list and counters, and drops each song's file key (hash, stored
	 * quality, mix id) from the exit-songs cache. It then sets the playlist holder's state to 0
	 * and forgets the playlist state before broadcasting.
	 */
	public void removePlaylist(long playlistId) {
		if (playlistFileKeys.containsKey(playlistId)) {
			playlistFileKeys.remove(playlistId);
		}
		if (successCounts.containsKey(playlistId)) {
			successCounts.remove(playlistId);
		}
		if (failedCounts.containsKey(playlistId)) {
			failedCounts.remove(playlistId);
		}
		
		List<KGPlaylistMusic> playlistMusics = PlaylistSongDao.getPlaylistMusics((int)playlistId, "");
		for (KGPlaylistMusic music : playlistMusics) {
			String fileKey = KGMusic.makeFileKey(music.getHash(), quality, music.getMixId());
			ExitSongsCache.removeExitSongs(fileKey);
		}
		
		FileManagerFacade.updateHolderState(new FileHolder(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(), FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getKeyPrefix() + "_" + playlistId), 0);
		playlistStates.remove((int)playlistId);
		scheduleStateUpdate();
	}

	/**
	 * Drops the hash from the playlist's key list if present, then updates the playlist holder for
	 * the rebuilt file key; if every remaining song is local, the playlist is marked done.
	 */
	public void removeFile(String hash, long mixId, long playlistId) {
		if (playlistFileKeys.get(playlistId) != null && playlistFileKeys.get(playlistId).contains(hash)) {
			ArrayList<String> arrayList = playlistFileKeys.get(playlistId);
            arrayList.remove(hash);
			playlistFileKeys.put(playlistId, arrayList);
		}
		
		String fileKey = KGMusic.makeFileKey(hash, quality, mixId);
		ExitSongsCache.removeExitSongs(fileKey);
		FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(), FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getKeyPrefix() + "_" + playlistId);
		if(!TextUtils.isEmpty(fileKey)){
			FileManagerFacade.tryUpdateHolder(fileKey, holder);
		}
		
		if(isPlaylistDownloaded((int)playlistId, true)){
			playlistStates.put((int)playlistId, STATE_DONE);
			scheduleStateUpdate();
		}
	}	
	
	/**
	 * Debounce: a pending 1002 is replaced, so several changes within 50 ms give one broadcast.
	 */
	private void scheduleStateUpdate() {
		scheduler.removeInstructions(1002);
		scheduler.sendEmptyInstructionDelayed(1002, 50);
	}

	/**
	 * Holder key is prefix, underscore, list id; this is the form parsePlaylistId reads and the
	 * one removePlaylist and removeFile build.
	 */
	public static String getPlaylistHolderKey(long listId) {
		return FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getKeyPrefix()+ "_" + listId;
	}
}
