/*
 * Drives a karaoke listening player on top of the shared player manager. It turns a source string,
 * either a local path starting with "/" or a song hash, into a data source and prepares it
 * asynchronously. playSourceFrom is the central path: play, playFrom and restartFrom all lead into
 * it, and lastSource remembers what to replay. Player callbacks arrive through one state listener,
 * which passes them to optional per-event listeners; completion and prepare post EventBus events
 * instead when no listener is set. A connectivity receiver, registered in the constructor and
 * removed in release, watches for network type changes on a background executor and may set
 * errorOccurred or call restartFrom(-1).
 */
package com.zaltatro.framework.service.ktv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.DeadObjectException;
import android.os.RemoteException;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import app.download6.StreamUrlInfo;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.ktv.android.common.util.AppInfo2;
import com.zaltatro.ktv.framework.service.IPlayControlProtocolListener;
import com.zaltatro.ktv.framework.service.OnBufferingEndListener;
import com.zaltatro.ktv.framework.service.OnBufferingStartListener;
import com.zaltatro.ktv.framework.service.OnPlayerBufferListener;
import com.zaltatro.ktv.framework.service.OnPlayerCompletionListener;
import com.zaltatro.ktv.framework.service.OnPlayerErrorListener;
import com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerSeekCompletionListener;
import com.zaltatro.ktv.framework.service.OnPlayerStopListener;
import com.zaltatro.ktv.ums.util.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import player.control.PlayControlMemberAdapter;

import ktvevents.BatchPhase;
import ktvevents.CollectSpecialPlayUris;

import ktveffect.AiUserSongRequester;

public class KtvBasePlayerManager extends BasePlayerManager {

	/**
	 * hashCode is part of the tag so log lines from separate instances can be told apart.
	 */
	private final String tag = "KtvBasePlayerManager: " + hashCode();
	/**
	 * Null until initPlayer creates it, or until a local source is played, so every effect method
	 * checks for null first.
	 */
	private AiUserSongRequester effectController;

	/**
	 * Only assigned here; it gates stopping on completion and auto-starting in onPrepared.
	 */
	private boolean autoPlayEnabled = true;
	/**
	 * Used by play() when the player is not prepared; stopPlay clears it to "".
	 */
	private String sourcePath = "";
	/**
	 * Last flag passed to startPlayInternal; reset() sets it back to true, and askStop does
	 * nothing while it is false.
	 */
	private boolean playFlag = true;

	/**
	 * Guards the writes to playing in startPlayInternal, stopPlay and pausePlay.
	 */
	private final byte[] playLock = new byte[1];

	/**
	 * 判断是否网络质量太差（切换网络）而出错了
	 */
	private boolean errorOccurred = false;

	/**
	 * 记录上次播放的资源：本地地址（以/开头）或歌曲HASH
	 */
	private String lastSource = "";

	/**
	 * Static holder for the karaoke listening download group; it is used to build file streams and
	 * to query or pause that group's downloads.
	 */
	public static FileHolder ktvFileHolder;

	/**
	 * Serialises the compare-and-set of the loader's stream pointer in setFileId2.
	 */
	private final byte[] downloadLock = new byte[1];

	/**
	 * True only after a record-mode source has been handed to a DualPlayer; reset() clears it.
	 */
	private boolean chorusMode = false;

	private volatile boolean prepared = false;

	static {
		// The holder is built once per class load from the KTV listening holder type's id and
		// name.
		ktvFileHolder = new FileHolder(
				FileHolderType.FILE_HOLDER_TYPE_KTVLISTEN.getType(),
				FileHolderType.FILE_HOLDER_TYPE_KTVLISTEN.getTypeName());
	}

	/**
	 * True between startPlay and stopPlay or pausePlay; onPrepared reads it to decide on
	 * auto-start.
	 */
	private boolean playing;

	/**
	 * Replays the last source from the given position, and does nothing before any source is
	 * recorded; the network receiver passes -1.
	 */
	public void restartFrom(int currentPlace) {
		if (!"".equals(this.lastSource)) {
			playSourceFrom(lastSource, currentPlace, null);
		}
	}

	/**
	 * Always returns 0, whether or not an effect controller exists.
	 */
	public int setEffectValue(int mode) {
		if (this.effectController != null) {
			this.effectController.setEffectMode(mode);
		}
		return 0;
	}

	/**
	 * In chorus mode only the play volume changes, so the accompaniment volume keeps its own
	 * level; otherwise both are set to the same percentage.
	 */
	public int setVolumeEffect(int per) {
		if (this.effectController != null) {
			this.effectController.setPlayVolume(per);
			if (!chorusMode) {
				this.effectController.setAccompanyVolume(per);
			}
		}
		return 0;
	}

	/**
	 * Passes no record parameter, so the source always takes the plain local or hash path.
	 */
	public void playFrom(String source, long startPos) {
		playSourceFrom(source, startPos, null);
	}

	/**
	 * Only stored through setProtocolListener.
	 */
	IPlayControlProtocolListener protocolListener;

	/**
	 * Prepare新数据源
	 * 
	 * @param source
	 *            歌曲文件路径 或者 HASH
	 * @param startPos
	 *            开始播放的位置
	 * @param recordParam
	 *            录音参数，不为null且source为本地路径时走重唱模式
	 */
	private void playSourceFrom(String source, final long startPos, RecordController.RecordParam recordParam) {
		// reset() runs first so chorusMode and playFlag from a previous source are cleared.
		// netSource starts true and is cleared by each local or cached branch below; isNetPlay
		// reads it.
		reset();
		netSource = true;
		resetEffect();
		AppInfo2.debug(tag, "setDataSource--source:" + source + ", recordParam = " + (recordParam == null ? "null" : "notnull"));

		// Stored before the empty check below, so restartFrom can replay any non-empty value given
		// here.
		lastSource = source;
		AudioTypeInfo audioTypeInfo = new AudioTypeInfo();
		audioTypeInfo.audioType = 13;

		// Record mode needs both a record parameter and a local path; a hash with a record
		// parameter takes the normal branch.
		if (recordParam != null && source.startsWith("/")) {
			netSource = false;
			if(DebugLog.anyLogEnabled){
				DebugLog.logDebugPair(tag, "setChorusDataSource: path = " + source + ", startMs = " + startPos);
			}
			
			// Ownership is taken before the player check. If the player is not a DualPlayer, no
			// data source is set, but prepareAsync still runs below.
			acquirePlayerOwner();
			if (checkPlayerExist() && kgPlayer instanceof DualPlayer) {
				//打上重唱标签
				chorusMode = true;

				//喂给播放器：path + mixMode + 静音区间 + 伴奏二
				PlayController.PlayParam para = new PlayController.PlayParam();
				// Mix mode 1 plus two sets of mute intervals: one for the recording and one for
				// the second accompaniment.
				para.setPath(source)
				.setStartMs(startPos)
				.setMixMode(1)
				.setIntervalsExtend(recordParam.recordMuteIntervals)
				.setIntervalsThird(recordParam.accompany2MuteIntervals);
				
				kgPlayer.setDataSource(para);
			}
			
		} else {
			// An empty source returns before prepareAsync, but after reset and after lastSource
			// has been updated.
			if (StringUtils2.isEmpty(source))
				return;
			// 本地路径以/开头
			if (source.startsWith("/")) {
				netSource = false;
				// Only mp3 or pcm cache files go through a stream; if the factory reports no file
				// size, info becomes null and the plain path is used at the fallback.
				boolean isMp3CacheFile = FileUtil.isMp3CacheFile(source);
				StreamUrlInfo info = null;
				if (isMp3CacheFile || FileUtil.isPcmCacheFile(source)) {
					info = LocalStreamFactory.makeStream(source);
					if (!info.hasFileSize())
						info = null;
				}
				if (info != null) {
					// The file size becomes the loader's stream pointer, and the key is the path
					// plus the standard quality type.
					setFileId2(info.getFileSize());
					userKey = source + "_" + AudioQuality.QUALITY_STANDARD.getType();
					// Runs before the key reaches the loader, so a finished but inaccessible
					// record is deleted first.
					checkDeleteFileRecord();
					fileLoader.setFileKey(userKey);
					fileLoader.setLocalStream(true);
					setDataSource(fileLoader, startPos, 0, audioTypeInfo);
				} else {
					setDataSource(source, startPos, 0, audioTypeInfo);
				}
			}else{
					// The hash is used as music hash, file hash and name, always at standard
					// quality.
					KGFile song=new KGFile();
					song.setMusicHash(source);
					song.setFileHash(source);
					AudioQuality quality  = AudioQuality.QUALITY_STANDARD;
					song.setQualityType(quality.getType());
					song.setMusicName(source);
					userKey = source + "_" + quality.getType();
					checkDeleteFileRecord();
					song.setFileUserKey(userKey);
					StreamUrlInfo sui = LocalStreamFactory.makeFileStream(song,ktvFileHolder);
					String urlPart=null;
					// A URL from the factory is played directly as a non-network source. Otherwise
					// the stream's file size feeds the loader. With neither, -1/-1 is reported
					// through super.onError and the method returns without preparing.
					if (sui.hasUrl()) {
						netSource = false;
						urlPart = sui.getUrl();
						setDataSource(urlPart, startPos, 0, audioTypeInfo);
					}else {
						if (!sui.hasFileSize()) {
							super.onError(-1, -1);
							return;
						}
						long fileId = sui.getFileSize();
						setFileId2(fileId);
						fileLoader.setFileKey(userKey);
						setDataSource(fileLoader, startPos, 0,audioTypeInfo);
					}
				}
		}

		// For local paths, an effect controller is created here if initPlayer has not already made
		// one.
		if (effectController == null && source.startsWith("/"))
			effectController = new AiUserSongRequester(kgPlayer);

		// Auto-play is turned off, so onPrepared starts playback only when playing is set.
		// super.setVolume sets full volume directly, bypassing the max-volume scaling in this
		// class's setVolume.
		setAutoPlay(false);
		super.setVolume(1.0f);
		prepareAsync();
	}

	private synchronized void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	private boolean netSource = false;
	private String userKey = "";

	/**
	 * Zero is written without the lock. Any other value is written under downloadLock, and only
	 * when it differs from the current pointer.
	 */
	private void setFileId2(long fileId) {
		if (fileId == 0L) {
			fileLoader.setStreamPtr(fileId);
			return;
		}

		synchronized (downloadLock) {
			if (fileLoader.getStreamPtr() != fileId) {
				fileLoader.setStreamPtr(fileId);
			}
		}
	}

	/**
	 * 已下载完成但文件不可访问时，删除该文件的记录
	 */
	private void checkDeleteFileRecord() {
		// Without a key there is nothing to look up.
		if (StringUtils2.isEmpty(userKey)) {
			return;
		}
		KGFileDownloadInfo info = FileManagerFacade.getDownloadInfo(userKey);
		if (DebugLog.isDebugOn()) {
			DebugLog.logDebugPair(tag, "dev checkIsDeleteFileRecord curFileuserkey:" + userKey);
		}
		// State 1 is treated as finished, the same as in getDownloadProgress. The record is
		// dropped only if its path is set but the file cannot be accessed.
		if (info != null && info.getDownloadState() == 1 && !StringUtils2.isEmpty(info.getFilePath())
				&& !FileUtil.isAccessible(info.getFilePath())) {
			if (DebugLog.isDebugOn()) {
				DebugLog.logDebugPair(tag, "dev checkIsDeleteFileRecord \u6587\u4ef6\u4e0d\u53ef\u8bbf\u95ee " + info.getFilePath());
			}
			new ArrayList<>().add(info.getFilePath());
			KGFile file = KGFileDao.getFileByPath(info.getFilePath());
			// Deletion needs a file entry found by that path; otherwise nothing is removed.
			if (file != null) {
				if (DebugLog.isDebugOn()) {
					DebugLog.logDebugPair(tag,
							"dev \u5982\u679c\u8be5\u6587\u4ef6\u4e0b\u8f7d\u6210\u529f\uff0c\u4f46\u4e0d\u53ef\u7528\u8bbf\u95ee\u7684\u60c5\u51b5\u4e0b\uff0c\u5220\u9664\u6587\u4ef6\u8bb0\u5f55 filePath:"
							+ file.getFilePath());
				}
				FileManagerFacade.deleteFileRecord(file.getFileId(), 91, true);
			}
		}
	}

	private KtvListenNetStateReceiver netStateReceiver;

	protected KtvBasePlayerManager() {
		
		// Registers the control member with the helper, then registers the connectivity receiver
		// globally; release must unregister it.
		PlayControlHelper.updateMember(mControlMember);

		netStateReceiver = new KtvListenNetStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		BroadcastUtils.registerGlobalReceiver(netStateReceiver, filter);
		// The loader exists only after construction, so sources can be set only after this point.
		fileLoader =  new PlayStream() ;

	}

	/**
	 * 播放器是否存在
	 */
	private boolean isPlayerExist() {
		return checkPlayerExist();
	}

	/**
	 * Acts only when a player exists; it pauses rather than stops and clears sourcePath.
	 */
	private void stopPlay() {
		if (isPlayerExist()) {
			setSourcePath("");
			pause();
			AppInfo2.debug(tag, "stopPlay");
			synchronized (playLock) {
				playing = false;
			}
		}
	}

	

	/**
	 * Registered in initPlayer and removed in release. Most callbacks call super first, then
	 * forward, logging NullPointerExceptions from listeners.
	 */
	private IPlayStateListener playStateListener = new PlayStateListenerAdapter() {

		@Override
		public void onCompletion() throws android.os.RemoteException {
			AppInfo2.debug(tag, "onCompletion");

			// Stops before super and listeners are notified. Without a completion listener, or if
			// the remote listener's process is gone, a BatchPhase event is posted instead.
			if (autoPlayEnabled) {
				stopPlay();
			}
			

			if (rtmpPlaying)
				stopRtmpPlay();
			super.onCompletion();
			try {
				if (null != completionListener) {
					completionListener.onCompletion();
				} else {
					EventBus.getDefault().post(new BatchPhase());
				}

			} catch (NullPointerException e) {
				DebugLog.reportException(e);
				AppInfo2.error(tag, "onCompletion NullPointerException "
						+ e.getMessage());
			} catch (IllegalStateException e) {
				DebugLog.reportException(e);
				AppInfo2.error(tag, "onCompletion IllegalStateException "
						+ e.getMessage());
			} catch (DeadObjectException e) {
				DebugLog.reportException(e);
				AppInfo2.error(tag, "onCompletion DeadObjectException "
						+ e.getMessage());
				EventBus.getDefault().post(new BatchPhase());
			}

		}

		@Override
		public void onError(int what, int extra) throws RemoteException {
			super.onError(what, extra);
			// Marks the error for the network receiver's retry logic unless the play status is 8.
			if (KtvBasePlayerManager.this.getPlayStatus() != 8) {
				errorOccurred = true;
			}
			AppInfo2.debug(tag, "what" + what + "extra" + extra + "onError");

			stopRtmpPlay();
			try {
				if (errorListener != null) {
					errorListener.onError(what, extra);
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
				AppInfo2.error(tag, "onError Exception " + e.getMessage());
			}
			// What 4 with extra 109, 116 or 118 also reports onStop(0), after the error listener
			// has run.
			if (what == 4
					&& (extra == 109 || extra == 116 || extra == 118)) {
				if (stopListener != null) {
					stopListener.onStop(0);
				}
			}
		}

		@Override
		public void onInfo(int arg0, int arg1) throws RemoteException {
			super.onInfo(arg0, arg1);
			AppInfo2.debug(tag, "onInfo what" + arg0 + "extra" + arg1);
			try {
				// Codes 0 and 1 also signal buffering start and end to the buffer listener; the
				// info listener receives every code.
				if (arg0 == 0) {
					if (bufferListener != null)
						bufferListener.onBufferingStart();
				} else if (arg0 == 1) {
					if (bufferListener != null)
						bufferListener.onBufferingEnd();
				}

				if (null != infoListener) {
					infoListener.onInfo(arg0, arg1);
				}

			} catch (NullPointerException e) {
				DebugLog.reportException(e);
				AppInfo2.error(tag, "onInfo NullPointerException "
						+ e.getMessage());
			}
		}

		@Override
		public void onPause() throws RemoteException {
			super.onPause();
			AppInfo2.debug(tag, "onPause");
		}

		@Override
		public void onPlay() throws RemoteException {
			super.onPlay();
			AppInfo2.debug(tag, "onPlay");
		}

		@Override
		public void onPrepared() throws RemoteException {
			AppInfo2.debug(tag, "onPrepared");
			// Auto-start happens before super and the listeners are notified, and only if a start
			// was requested earlier.
			if (playing && autoPlayEnabled) {
				startPlay();
			}
			super.onPrepared();
			try {
				if (null != preparedListener) {
					AppInfo2.debug(tag, "onPlayerPreparedListener.onPrepared()");
					preparedListener.onPrepared();
				} else {
					// Posted when no prepared listener is set, and again when the remote listener
					// has died.
					EventBus.getDefault().post(new CollectSpecialPlayUris());
				}
				// After prepare, the loader receives the current download percentage.
				fileLoader.setBufferPercent(getDownloadProgress());
			} catch (NullPointerException e) {
				DebugLog.reportException(e);
				AppInfo2.error(tag, "onPrepared NullPointerException "
						+ e.getMessage());
			} catch (DeadObjectException e) {
				DebugLog.reportException(e);
				AppInfo2.error(tag, "onPrepared DeadObjectException "
						+ e.getMessage());
				EventBus.getDefault().post(new CollectSpecialPlayUris());
			}
		}

		@Override
		public void onSeekComplete() throws RemoteException {
			super.onSeekComplete();
			try {
				if (seekCompleteListener != null) {
					seekCompleteListener.onSeekCompleted();
				}
			} catch (NullPointerException e) {
				DebugLog.reportException(e);
				AppInfo2.error(tag, "onSeekComplete NullPointerException "
						+ e.getMessage());
			}
		}

		// Download progress is sent to the buffer listener as a buffering update.
		@Override
		public void onProgress(int progress) throws RemoteException {
			super.onProgress(progress);
			try {
				if (null != bufferListener) {
					bufferListener.onBufferingUpdate(progress);
				}
			} catch (NullPointerException e) {
				DebugLog.reportException(e);
				AppInfo2.error(tag, "onBufferingUpdate NullPointerException "
						+ e.getMessage());
			}
		}
		
		@Override
		public void onBufferingStart() throws RemoteException {
			super.onBufferingStart();
			try {
				if (null != bufferingStartListener) {
					bufferingStartListener.onBufferingStart();
				}
			} catch (NullPointerException e) {
				DebugLog.reportException(e);
				DebugLog.logDebugPair(tag, "onBufferingStart NullPointerException " + e.getMessage());
			}
		}
		
		@Override
		public void onBufferingEnd() throws RemoteException {
			super.onBufferingEnd();
			try {
				if (null != bufferingEndListener) {
					bufferingEndListener.onBufferingEnd();
				}
			} catch (NullPointerException e) {
				DebugLog.reportException(e);
				DebugLog.logDebugPair(tag, "onBufferingEnd NullPointerException " + e.getMessage());
			}
		}
		
		// Extra events go only to the info2 listener, which receives the string payload unchanged.
		@Override
		public void onExtraEvent(int what, int arg1, String progress)
		        throws RemoteException {
            super.onExtraEvent(what, arg1, progress);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, "onInfo2 " + "what:" + what + "extra:" + arg1
                        + " data:" + progress);
            }
            try {
                if (info2Listener != null) {
                    info2Listener.onInfo2(what ,arg1, progress);
                }
            } catch (NullPointerException e) {
                DebugLog.reportException(e);
                DebugLog.logDebugPair(tag, "onInfo2 NullPointerException " + e.getMessage());
            }
        }
	};

	public void setCompletionListener(OnPlayerCompletionListener onCompletion) {
		completionListener = onCompletion;
	}

	private OnPlayerCompletionListener completionListener;
	private OnPlayerSeekCompletionListener seekCompleteListener;
	private OnPlayerErrorListener errorListener;
	private OnPlayerInfoListener infoListener;
	private OnPlayerInfo2Listener info2Listener;
	private OnPlayerPreparedListener preparedListener;
	private OnPlayerBufferListener bufferListener;
	private OnPlayerStopListener stopListener;
	private OnBufferingStartListener bufferingStartListener;
	private OnBufferingEndListener bufferingEndListener;

	public void setErrorListener(OnPlayerErrorListener onError) {
		this.errorListener = onError;
	}
	
	public void setInfoListener(OnPlayerInfoListener onInfo) {
        this.infoListener = onInfo;
    }
	
	public void setProtocolListener(IPlayControlProtocolListener onProtocol){
		this.protocolListener=onProtocol;
	}

	public void setPreparedListener(OnPlayerPreparedListener onPrepared) {
		this.preparedListener = onPrepared;
	}

	/**
	 * 播放器的资源重设
	 */
	@Override
	public void reset() {
		// Flags are cleared before super.reset so a new source starts outside chorus mode with
		// playFlag true.
		chorusMode = false;
		playFlag = true;
		super.reset();
	}

	public class KtvListenNetStateReceiver extends BroadcastReceiver {

		/**
		 * Last result of the availability check, returned again whenever CommonUtil reports the
		 * check should not be repeated.
		 */
		private boolean wifiCached;
		// 2: 移动网络, 3: WiFi, 1: 无网络
		private int lastNetType = 0;
		/**
		 * Type found by the current check, compared against lastNetType to skip repeated
		 * broadcasts.
		 */
		private int curNetType = 0;

		@Override
		public void onReceive(final Context arg0, Intent arg1) {
			// Ignored while an RTMP stream is playing; the check runs on the background executor.
			if (rtmpPlaying)
				return;
			if (arg1.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

				BackgroundExecutor.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						checkNetworkState(arg0);
					}
				});
			}
		}

		/**
		 * Mobile wins over WiFi when both are connected. A broadcast whose type matches the last
		 * one returns early, so wifi followed by wifi does nothing the second time.
		 */
		private void checkNetworkState(Context arg) {
			try {
				int time = 0;
				FileManagerFacade.onNetworkChanged();
				ConnectivityManager cm = (ConnectivityManager) arg
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobileinfo = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiinfo = cm
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mobileinfo != null && mobileinfo.isConnected())
					curNetType = 2;
				else if (wifiinfo != null && wifiinfo.isConnected())
					curNetType = 3;
				else
					curNetType = 1;

				if (curNetType == lastNetType)
					return;
				else
					lastNetType = curNetType;

				// Switching to mobile while the network is reported available pauses this holder's
				// downloads.
				if (lastNetType == 2 && isNetworkAvailable()) {
					AppInfo2.debug(tag, "mCurNetType-->:" + curNetType);
					FileManagerFacade.pauseDownloads(ktvFileHolder);
				}

				// 没连接网络
				else if (curNetType != 2 && curNetType != 3) {
					int position = KtvBasePlayerManager.this
							.getCurrentPosition();
					int duration = KtvBasePlayerManager.this.getDuration();
					int percent = 0;
					if (duration > 0) {
						time = position;
						percent = 100 * (time) / duration;
					}
					if (percent > getDownloadProgress() - 1
							&& getPlayStatus() != 8
							&& isNetPlay()) {
						errorOccurred = true;
					}

				} else {
					// On the remaining connected cases, a flagged error with isNetworkAvailable()
					// false replays lastSource from -1.
					AppInfo2.debug(tag, "isNeedToRetryPlay-->:"
							+ errorOccurred);
					if (errorOccurred && !isNetworkAvailable()) {
						KtvBasePlayerManager.this.restartFrom(-1);
					}

				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			} catch (NoSuchMethodError e) {
				DebugLog.reportException(e);
			}
		}

		/**
		 * Uses CommonUtil with 10000 to decide between the cached value and a fresh device query;
		 * a fresh result replaces the cache.
		 */
		public boolean isNetworkAvailable() {
			if (CommonUtil.isAppCallNetworkAvailableInvalid(10000)) {

				return wifiCached;
			}

			wifiCached = DeviceInfoUtils
					.isNetworkAvailable(AppState.getContext());
			return wifiCached;
		};
	}

	@Override
	public boolean isNetPlay() {
		// Also true while a hash source has not been resolved to a local URL or stream.
		return netSource || super.isNetPlay();
	}

	/**
	 * 播放
	 */
	@Override
	public void play() {
		// An unprepared player restarts from sourcePath at position 0 instead of resuming.
		if (isPrepared()) {
			super.play();
		} else {
			playSourceFrom(sourcePath, 0, null);
		}
	}

	/**
	 * 开始播放
	 */
	public void startPlay() {
		startPlayInternal(true);
	}

	/**
	 * Does nothing without a player. playFlag is recorded before playing so askStop can honour it.
	 */
	public void startPlayInternal(boolean playFlag) {
		if (isPlayerExist()) {
			this.playFlag = playFlag;
			super.play(playFlag);
			AppInfo2.debug(tag, "startPlay");
			synchronized (playLock) {
				playing = true;
			}
		}
	}

	/**
	 * 暂停播放
	 */
	public void pausePlay() {
		// Pauses with reason 148 even without a player check, and clears playing.
		super.pause(148);
		AppInfo2.debug(tag, "pausePlay");
		if(null!=playLock){
			synchronized (playLock) {
				playing = false;
			}
		}
	}

	/**
	 * 停止播放
	 */
	@Override
	public void stop() {
		// During RTMP playback the RTMP path stops instead, which also clears the RTMP flags.
		if (!rtmpPlaying)
			super.stop();
		else {
			stopRtmpPlay();
		}
	}

	/**
	 * 重置音效
	 */
	public void resetEffect() {
		// Called on every new source so effects from the previous song do not carry over.
		if (this.effectController != null) {
			this.effectController.resetEffect();
		}
	}

	@Override
	protected void initPlayer(boolean isNeedInitEffect) {
		AppInfo2.error(tag, "loadLibs() " + "initPlayer() isNeedInitEffect = "
				+ isNeedInitEffect);
		if (!LibraryManager.loadLibrary()) {
			return;
		}
		kgPlayer = DualPlayer.create(AppState.getContext());
		if (null != kgPlayer) {
			super.initPlayer(true);
			if (kgPlayer instanceof DualPlayer) {
				((DualPlayer) kgPlayer).setAacCodeSwitch();
			}
			addPlayStateListener(playStateListener);
			// A new effect controller is bound to the new player, replacing any earlier one.
			effectController = new AiUserSongRequester(kgPlayer);
		}
	}

	/**
	 * Created in the constructor and reused for every stream-based source; its key and pointer are
	 * set again per source.
	 */
	private PlayStream fileLoader;

	@Override
	public AiUserSongRequester getEffectController() {
		return this.effectController;
	}

	@Override
	public int getPlayerOwner() {
		// Fixed owner id 3 for this manager.
		return 3;
	}

	/**
	 * Active downloads in this holder are searched first by userKey; 3000000 of 4000000 bytes
	 * gives 75. A zero file size gives 0.
	 */
	public int getDownloadProgress() {
		DebugLog.logDebugPair(tag, userKey + "");
		List<KGDownloadingInfo> kgFileDownloadInfos = FileManagerFacade.getDownloadingInfos(ktvFileHolder);
		if (kgFileDownloadInfos != null && kgFileDownloadInfos.size() > 0) {
			for (KGDownloadingInfo downloadingInfo : kgFileDownloadInfos) {
				if (userKey.equals(downloadingInfo.getFileUserKey())) {
					DebugLog.logDebugPair(tag, downloadingInfo.getDownloadSize() + "");
					if (downloadingInfo.getFileSize() > 0) {
						return (int) (downloadingInfo.getDownloadSize() * 100 / downloadingInfo
								.getFileSize());
					} else {
						return 0;
					}
				}
			}
		}
		// With no active download, a finished record (state 1) counts as 100 and anything else as
		// 0.
		KGFileDownloadInfo kgFileDownloadInfo = FileManagerFacade.getDownloadInfo(userKey);
		if (kgFileDownloadInfo != null
				&& kgFileDownloadInfo.getDownloadState() == 1) {
			AppInfo2.debug(tag, "complete");
			return 100;
		}
		AppInfo2.debug(tag, "download 0fail");
		return 0;
	}

	public void stopRtmpPlay() {
		if (DebugLog.anyLogEnabled) {
			AppInfo2.debug(tag, "stopPlayWithRTMP");
		}

		// Returns without stopping unless an RTMP start was recorded.
		if (!rtmpStarted)
			return;
		super.stop();
		rtmpPlaying = false;
		rtmpStarted = false;
		return;
	}

	@Override
	public void release() {
		// Player resources are released first, then the listener and the receiver; the receiver
		// field is nulled so a second release skips unregistering.
		super.release();
		removePlayStateListener(playStateListener);

		if (this.netStateReceiver != null) {
			try {
				BroadcastUtils.unregisterGlobalReceiver(netStateReceiver);
				netStateReceiver = null;
			} catch (Exception e) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebug(e.getMessage());
				}
			}

		}
	}

	private boolean rtmpStarted = false;
	private boolean rtmpPlaying = false;

	@Override
	public void setVolume(float leftVolume) {
		super.setVolume(
				SystemUtils
						.getMaxVolume(AppState
								.getContext()) > 0 ? ((float) leftVolume / (float) SystemUtils
						.getMaxVolume(AppState.getContext())) : 0.0f);
	}
	@Override
    public boolean acquirePlayerOwner() {
        // The helper is notified before ownership is requested from super.
        ktveffect.KtvPlayerHelper.getInstance().onAcquireOwner();
        return super.acquirePlayerOwner();
    }
	@Override
	public void askResumeVolume() {
		// Restores full volume through super, skipping the max-volume scaling.
		super.setVolume(1f);
	}
	@Override
	public void askStop() {
		// Skipped when there is no player, or when playback was started with playFlag false.
		if (!isPlayerExist()) {
			return;
		}
		if (!playFlag) {
			return;
		}
		// Non-RTMP playback is paused rather than stopped, so it can be resumed later.
		if (rtmpPlaying) {
			stopRtmpPlay();
		} else {
			pausePlay();
		}
	}

	@Override
	public IPlayControlMember queryPlayControlMember(){
		// Double-checked creation under this instance's lock, so concurrent callers share one
		// member.
		if(mControlMember==null){
			synchronized (this) {
				if(mControlMember==null){
					mControlMember = new PlayControlMemberAdapter(KtvBasePlayerManager.this) {
						
						// The runtime class name is used, so each subclass gets its own mark.
						final String mark = KtvBasePlayerManager.this.getClass().getName();
						
						@Override
						public String myMark() {
							return mark;
						}
						
						@Override
						public boolean pardon(String promptlyMark) {
							// Always pardons its own mark; other marks fall back to the adapter's
							// rule.
							if(mark.equals(promptlyMark))
								return true;
							return super.pardon(promptlyMark);
						}
						
					};
				}
			}
		}
		return mControlMember;
	}
}
