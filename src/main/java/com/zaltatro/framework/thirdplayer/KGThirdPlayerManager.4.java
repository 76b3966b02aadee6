package com.zaltatro.framework.thirdplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.common.entity.CaltaBexInfo;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexQueryUtil;
import com.zaltatro.framework.service.ipc.iservice.caltabex.entity.CaltaBexQueryParamsEntity;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.tallerel.KeyFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download6.StreamUrlInfo;
import app.context2.AppState;
import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;
import config.ConfigCenter;
import app.download.manager.FileManagerFacade;
import app.braleren.ObleVelUtils;
import app.network5.ForbiddenTipsHelper;
import app.climax.ClimaxSelectSongManager2;
import audio.TeFsTable;
import playerflags.PlayerFlags;
import seamless.SeamlessSwitch;

/**
 * 播放队列管理类,继承自QueuePlayerManager
 */
public class KGThirdPlayerManager extends QueuePlayerManager<KGTalleRel> implements PlayQueue.OnQueueChangeListener {
	private static volatile KGThirdPlayerManager instance;
	public boolean mSilentMode;
	private long lastCloudMixId;
	private int bizInfoType;
	private long lastPreSeamlessPlayTime;
	private boolean completed;
	private Context context = AppState.getContext();

	private final List<SongStatus> songStatusList = new ArrayList<SongStatus>();

	/**
	 * Holds the start and end times from setTimeRange at indexes 0 and 1.
	 */
	private long[] mPositionBuffer=new long[2];

	private boolean ignoreNext = false;

	/**
	 * Keyed by music hash. Concurrent because stopAllDownload iterates and clears it on an
	 * executor thread.
	 */
	private Map<String, PlayStream> playStreamMap = new ConcurrentHashMap<>();

	private ArrayList<KGTalleRel> playList = null;

	private class SongStatus {
		private int status;
		private long timestamp;

		public SongStatus(int status, long timestamp) {
			super();
			this.status = status;
			this.timestamp = timestamp;
		}

		static int getStatus(SongStatus status) {
			return status.status;
		}

		static long getTimestamp(SongStatus status) {
			return status.timestamp;
		}

		@Override
		public String toString() {
			return "\n" + "{" + status + ", " + timestamp + "}";
		}
	}
	

	// 统计播放区间总时长，单段不超过 timeout
	private Bundle calculateTime(List<SongStatus> songStatusList, long timeout) {
		SwordProxyResult result;
		// When the switch array is set and the hook reports the call as supported, the hook's
		// result is returned in place of this body. Every method here begins the same way.
		if(SwordSwitches.switches4 != null && (result = SwordProxy.proxy2Arg(songStatusList, timeout, this, 314224102416928L)).isSupported){
			return (Bundle) result.result;
		}
		long currentTime = SystemClock.elapsedRealtime();

		// start indexes the entry that opens the current segment and end the entry that may close
		// it; start > end means no segment is open.
		int start = 0, end = -1;
		long firstStatusTime = -1;
		long lastStatusTime = 0;
		long pauseTotalTime = 0;
		long totalPlayTime = 0;
		for (SongStatus songstatus : songStatusList) {
			if (songstatus == null) {
				continue;
			}

			// With no segment open, entries other than status 1 are skipped by moving start past
			// them, so start must keep pace with the loop position.
			if (start > end) {
				if (SongStatus.getStatus(songstatus) == 1) {
					end = start + 1;
					// Only the first opened segment sets start_time.
					if (firstStatusTime < 0 && songStatusList.get(start) != null)
						firstStatusTime = SongStatus.getTimestamp(songStatusList.get(start));
					continue;
				}
				start++;
				continue;
			}
			// Any status other than 2 or 3 inside an open segment extends it, so the segment
			// closes at the first 2 or 3.
			if (SongStatus.getStatus(songstatus) == 2 || SongStatus.getStatus(songstatus) == 3) {

				long timePlayed = SongStatus.getTimestamp(songStatusList.get(end)) - SongStatus.getTimestamp(songStatusList.get(start));
				if (timePlayed < 0)
					timePlayed = 0;
				else if (timePlayed > timeout) {
					timePlayed = timeout;
				}
				totalPlayTime += timePlayed;
				// The next segment can only open after the entry that closed this one.
				start = end + 1;

				lastStatusTime = SongStatus.getTimestamp(songStatusList.get(end));
				continue;
			}
			end++;
		}
		
		// A log with no status-1 entry falls back to the current time as the start.
		if (firstStatusTime < 0) {
			firstStatusTime = currentTime;
		}
		if (lastStatusTime >= 0) {
			currentTime = lastStatusTime;
		}

		// Pause time is the part of the start-to-end span that was not played, floored at 0.
		pauseTotalTime = currentTime - firstStatusTime - totalPlayTime < 0 ? 0 : currentTime - firstStatusTime - totalPlayTime;		
		if(DebugLog.anyLogEnabled){
			DebugLog.logInfoWithStack("KGThirdPlayerManager", "calculateTime: playStatusTimes: "+ firstStatusTime + ", " + currentTime +", " + pauseTotalTime + ", " + totalPlayTime);
		}
		Bundle timesBundle = new Bundle();
		timesBundle.putLong("start_time", firstStatusTime);
		timesBundle.putLong("end_time", currentTime);
		timesBundle.putLong("pauseTotalTime", pauseTotalTime);
		timesBundle.putLong("totalPlayTime", totalPlayTime);
		
		return timesBundle;
	}
	
	private boolean isUcenterBgSong(KGTalleRel wrapper) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(wrapper, this, 314421670915110L)).isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		if (wrapper != null && wrapper.getInnerKGFile() != null && wrapper.getSourceInfo() != null && wrapper.getSourceInfo().source != null) {
			// A null wrapper, inner file, source info or source gives false.
			return "ucenter_bgsong".equals(wrapper.getSourceInfo().source.getFrom());

		}
		return false;
	}

	/**
	 * Reports only while silent mode is on; afterSendSetFalse turns silent mode off before the
	 * report is sent.
	 */
	private void sendPlayBi(boolean afterSendSetFalse) {
		SwordProxyResult result;
		if(SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(afterSendSetFalse, this, 314202627579939L)).isSupported){
			return;
		}
		if(DebugLog.anyLogEnabled){
			DebugLog.logDebugPair("KGThirdPlayerManager", "sendPlayBi afterSendSetFalse="+afterSendSetFalse+", startSend="+mSilentMode);
		}
		if (isSilentMode()) {
			if (afterSendSetFalse) {
				setSilentMode(false);
			}
			long realPosition = (getCurrentPosition() <= 0 ? 0L : getCurrentPosition());
			long realDuration = getDuration();
			long reportPosition;
			// On completion the position is sent as the full duration. The reported position also
			// falls back to the duration when the player gave 0 or less.
			if (completed) {
				reportPosition = realPosition <= 0 ? realDuration : realPosition;
				PlayerFlags.completionFlag = 0;
				realPosition = realDuration;
			} else {
				reportPosition = realPosition;
			}
			// Cleared on every report, so a later report is not taken as a completion.
			completed = false;
			reportPlayPosition(realPosition, reportPosition, realDuration);
		}
	}

	/**
	 * 检查是否能听的精彩内容  
	 * @param wrapper
	 * @return
	 */
	private boolean checkCanListenPart(KGTalleRel wrapper) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(wrapper, this, 314151087971367L)).isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
        if(DebugLog.anyLogEnabled) {
	        DebugLog.logErrorPair("KGThirdPlayerManager", "checkCanListenPart isDailyFullPlay: " + TrackerInfo.isDailyFullPlay(wrapper));
        }

        // Audiobooks outside fee-try mode, daily full play and party mode skip the part-listen
        // check and always pass.
        if((AudiobookPayUtils.isAudiobookWrapper(wrapper)&&!MusicPkgFeeUtilsV3.isFeeTryMode(wrapper.getFeeType())) || TrackerInfo.isDailyFullPlay(wrapper) || isPartyMode()) {
            wrapper.setPartListenType(0);
        } else {
            LorreRelPartUtils.CheckResult2 result2 = LorreRelPartUtils.checkListenPart(wrapper, false);
            ObleVelUtils.updateWrapperFreeType(wrapper);
    	    if(DebugLog.anyLogEnabled){
                DebugLog.logErrorPair("KGThirdPlayerManager", ""+wrapper.getDisplayName()+"---checkCanListenPart result: "+(result2.status == 0));
    	    }
    	    if(result2.status != 0){
    	    	// A failed check blocks playback only when there is no play URL, the song is not
    	    	// local and it is not free-listen. In that case a matching error is dispatched
    	    	// before returning false.
    	    	if(TextUtils.isEmpty(wrapper.getPlayUrl()) && !wrapper.isFromLocal()){
					if(DebugLog.anyLogEnabled) {
						DebugLog.logErrorPair("KGThirdPlayerManager", "checkCanListenPart result.status:" + result2.status);
					}
					if(!TrackerInfo.isObleVel(wrapper)){
						// Statuses 1, 4, 3 and 5 map to their own error codes; any other nonzero
						// status uses ErrorCode_1030.
						if (result2.status == 1) {
							onError(TeFsTable.TeFsEntry.ErrorCode_1029.getCode(), 0);
						}else if (result2.status == 4) {
							onError(TeFsTable.TeFsEntry.ErrorCode_1033.getCode(), 0);
						} else if (result2.status == 3) {
							onError(TeFsTable.TeFsEntry.ErrorCode_1032.getCode(), 0);
						} else if (result2.status == 5) {
							onError(TeFsTable.TeFsEntry.ErrorCode_1034.getCode(), 0);
						}else {
							onError(TeFsTable.TeFsEntry.ErrorCode_1030.getCode(), 0);
						}

        	            return false;
					}
				}
	    	}
        }
	    if(DebugLog.anyLogEnabled){
	    	DebugLog.logDebugPair("KGThirdPlayerManager", "checkCanListenPart getTrackerInfo:"+wrapper.getTrackerInfo());
	    }
        return true;
	}
	
	/**
	 * 检查是否可以播放,比如没有网络时，外界进行相应提示
	 * 
	 * @param playCloud
	 * @return
	 */
	private boolean checkCanPlay(boolean playCloud, boolean playLocal, boolean silent) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy3Arg(playCloud, playLocal, silent, this, 314159677906465L)).isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		// Checks run in a fixed order and the first failure wins. silent suppresses only the error
		// callbacks, not the result.
		if (!SystemUtils.isNetworkAvailable(context)) {
			if(!silent) {
				onPlayError(2, getResourceString(R.string.no_network));
				PlayErrorInfo playerrorInfo = new PlayErrorInfo();
				playerrorInfo.setErrorMsg(getResourceString(R.string.comm_no_network));
				playerrorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1005.getCode());
				dispatchPlayError(playerrorInfo, -100, -100);
			}
			return false;
		}

		// A false from isRoaming fails with code 3.
		if (!ForbiddenTipsHelper.isRoaming()) {
			if (!silent) {
				onPlayError(3, "该地区无法播放");
			}
			return false;
		}
		// The SD card and free-space checks apply only when not playing locally.
		if (!playLocal && !SystemUtils.hasSdCard()) {
			if(!silent) {
				onPlayError(6, "您已经拨出SD卡, Vemus未音暂时无法使用！");
			}
			return false;
		}


		if (!playLocal && SystemUtils.isStorageFull()) {
			if(!silent) {
				onPlayError(7, getResourceString(R.string.no_enough_space));
			}
			return false;
		}
		// checkOfflineState broadcasts its dialog for cloud play even when silent is set.
		if (checkOfflineState(playCloud)){
			if(!silent) {
				onPlayError(8,
						getResourceString(R.string.info_play_failure_net_music_download_timeout));
			}
			return false;
		}
		return true;
	}

	private boolean canStartSeamless() {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 314447440719396L)).isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		// Seamless start needs ignoreNext off, seamless not already active, the global switch on
		// and bizInfoType 1 or 4.
		if (!ignoreNext && !isPlaySeamless() && SeamlessSwitch.enabled) {
			int type = bizInfoType;
			if (type == 1 || type == 4) {
				return true;
			}
		}
		return false;
    }

    private void setTimeRange(long startTime , long endTime) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy2Arg(startTime, endTime, this, 314395901111328L)).isSupported) {
			return;
		}
		mPositionBuffer[0] = startTime;
    	mPositionBuffer[1] = endTime;
    }

	private boolean isClimaxInvalid(long mixId) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(mixId, this, 314417375947813L)).isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		// Songs from ucenter_bgsong and any bizInfoType above 1 are never treated as invalid.
		if (isUcenterBgSong(currentSong)) {
			return false;
		}
		if (bizInfoType > 0 && bizInfoType != 1) {
			return false;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugFormat("KGThirdPlayerManager", "checkPlayClimaxInValid mIsExitPlayer:%s, mNeedPlayMixId:%d, wrapper.getMixId:%d",
					ignoreNext, lastCloudMixId, mixId);
		}
		// Otherwise the climax is invalid when ignoreNext is set, or when a positive
		// lastCloudMixId differs from mixId.
		if (!ignoreNext && (lastCloudMixId <= 0 || lastCloudMixId == mixId)) {
			return false;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logErrorPair("KGThirdPlayerManager", "!!! checkPlayClimaxInValid not play...");
		}
		if (DebugLog.anyLogEnabled && currentSong != null) {
			PlayerLogger.logAuto("KGThirdPlayerManager", "checkPlayClimaxInValid true:" + ignoreNext + "-" + lastCloudMixId + "-" + mixId + "--" + currentSong.getDisplayName());
		}
		return true;
	}

	private boolean checkOfflineState(boolean playCloud) {
		SwordProxyResult result;
		if(SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(playCloud, this, 314189742678048L)).isSupported){
			return ((Boolean) result.result).booleanValue();
		}

		// Returns true whenever the net mode check fails; the offline dialog is broadcast only for
		// cloud play.
		if (!CommonEnvManager.checkNetMode()) {
			if (playCloud) {
				BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.show_offline_dialog"));
			}
			return true;
		}

		return false;
	}

	private synchronized void clearStatusTimes() {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 314232692351522L)).isSupported) {
			return;
		}
        // Locks the list itself as well as the manager's monitor.
        synchronized (songStatusList) {
		    songStatusList.clear();
        }
	}
	
	private void stopAllDownload() {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 314541930001442L)).isSupported) {
			return;
		}
		Collection<PlayStream> streamMapList = playStreamMap.values();
		for (PlayStream stream : streamMapList) {
			if(DebugLog.anyLogEnabled){
			    DebugLog.logDebugPair("KGThirdPlayerManager", "stopAllDownLoad  index: " +stream.getIndex());
			}
			// Each stream's file key goes to copyFile under the job tag set when the stream was
			// built.
			FileManagerFacade.copyFile(stream.getFileKey(), "SeamlessPlayQueue-" + stream.getIndex());
		}
		playStreamMap.clear();

		// Pending file jobs are cleared only when the config center allows it.
		if (ConfigCenter.instance.isSafeAllowed("3RReleaseBand")) {
			FileManagerFacade.clearAllJobs();
		}
		
	}

	private String getStreamKey(KGTalleRel wrapper, int index) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy2Arg(wrapper, index, this, 314245577253413L)).isSupported) {
			return (String) result.result;
		}
		// Example: index 2 appends "-2" to the key formatted from hash and quality.
		return KeyFormatter.formatKey(wrapper.getMusicHash(),"",wrapper.getSongQuality()) + "-" + index;
	}

	private void stopAndReleaseStreams() {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 313962109407779L)).isSupported) {
			return;
		}

		// Playback stops on the calling thread, and download cleanup runs later on the task
		// executor.
		stop();
		if (playStreamMap == null && playStreamMap.size() < 1) {
			return;
		}
		TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                stopAllDownload();
            }
        });
	}

	private void makeInfoForCloudMusic(KGTalleRel wrapper) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(wrapper, this, 314168267841059L)).isSupported) {
			return;
		}
		CaltaBexInfo cloudInfo;
		// Cloud songs are looked up by cloud file id and others use their own cloud info. A query
		// by hash, mix id and name is the fallback.
		if (wrapper.isCloudMusic()) {
			cloudInfo = CaltaBexQueryUtil.queryByCloudId(wrapper.getInnerKGFile().getCloudFileId());
		} else {
			cloudInfo = wrapper.getKGSong().getCaltaBexInfo();
		}
		if (cloudInfo == null) {
			cloudInfo = CaltaBexQueryUtil.query(new CaltaBexQueryParamsEntity(wrapper.getSongHash(),
					wrapper.getMixId(), wrapper.getSongName()));
		}
		if (cloudInfo != null) {
			// 20: 云盘歌曲
			wrapper.getInnerKGFile().setFileSource(20);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("KGThirdPlayerManager", wrapper.getTrackName()
						+ "-播放云盘歌曲：填充云盘歌曲信息  CaltaBexFileId :"
						+ cloudInfo.getCloudFileId() + "  云盘音质：" + cloudInfo.getQuality());
			}
			wrapper.getInnerKGFile().setExtName(cloudInfo.getExtName());
			wrapper.getInnerKGFile().setFileSize(cloudInfo.getFileSize());
			wrapper.getInnerKGFile().setQuality(cloudInfo.getQuality());
			wrapper.getInnerKGFile().setFileHash(cloudInfo.getFileHash());
			wrapper.getInnerKGFile().setBitrate(cloudInfo.getBitrate());
			wrapper.getInnerKGFile().setDuration(cloudInfo.getDuration());
			// 文件名去掉扩展名
			if (cloudInfo.getFileName().endsWith(cloudInfo.getExtName())) {
				String fileName = cloudInfo.getFileName().replace("." + cloudInfo.getExtName(), "");
				wrapper.getInnerKGFile().setFileName(fileName);
			} else {
				wrapper.getInnerKGFile().setFileName(cloudInfo.getFileName());
			}
		} else if (wrapper.getInnerKGFile().getFileSource() == 20) {
			wrapper.getInnerKGFile().setFileSource(1);
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("KGThirdPlayerManager", "makeInfoForCloudMusic  getInnerKGfile: " + wrapper.getInnerKGFile().toString());
		}
	}

	/**
	 * 为槽位的歌曲构造无缝播放流
	 * @param index 槽位
	 * @param wrapper 歌曲实例
	 */
	private void makeSeamlessPlayStream(@IntRange(from = 0) final int index, final KGTalleRel wrapper) {
		SwordProxyResult proxyResult;
		if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy2Arg(index, wrapper, this, 314477505490979L)).isSupported) {
			return;
		}
		// Entries are keyed by music hash; a null wrapper or hash stores nothing.
		if (wrapper != null && wrapper.getMusicHash() != null) {
			PlayStream streamCliam = playStreamMap.get(wrapper.getMusicHash());
			// An existing entry is reused whether it is valid or rejected. Only an entry rejected
			// for download timeout is rebuilt, so timeouts are retried on the next call while
			// other rejections stay.
			if (streamCliam != null && !TextUtils.equals(streamCliam.getInvalidStreamMsg(),getResourceString(R.string.info_play_failure_net_music_download_timeout))) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("KGThirdPlayerManager", "makeSeamlessPlayStream already exit return...");
				}
				return;
			}

			PlayStream stream = new PlayStream();
			stream.setIndex(index);
			//免费试听模式
			boolean isOfflineFeeUserTryMode = MusicPkgFeeUtilsV3.isFeeTryMode(wrapper.getFeeType())
					&&!CommonEnvManager.isUnicomSomething();
			// Trial playback of a song that is not downloaded rejects pre-release songs, songs
			// with a recommend type of 0 or more, and songs with a positive charge status, in that
			// order.
			if ((bizInfoType == 1 || isOfflineFeeUserTryMode) && !wrapper.isDownloaded()) {
				if (wrapper.getKGSong() != null && wrapper.getKGSong().isPrePublish()) {
					if (DebugLog.anyLogEnabled) {
						PlayerLogger.logPlayerEvent("KGThirdPlayerManager", wrapper.getDisplayName() + "-makeSeamlessPlayStream 未发布歌曲");
					}
					stream.setInvalidStreamMsg("未发布歌曲不支持试听");
					// Storing the rejected stream records the reason, so later calls return early
					// instead of rebuilding it.
					playStreamMap.put(wrapper.getMusicHash(), stream);
					return;
				} else if (wrapper.getKGSong() != null && wrapper.getKGSong().getRecommendType() >= 0) {
					if (DebugLog.anyLogEnabled) {
						PlayerLogger.logPlayerEvent("KGThirdPlayerManager", wrapper.getDisplayName() + "-makeSeamlessPlayStream 无音源歌曲,recType: " + wrapper.getKGSong().getRecommendType());
					}
					stream.setInvalidStreamMsg("无音源歌曲不支持试听");
					playStreamMap.put(wrapper.getMusicHash(), stream);
					return;
				} else if (wrapper.getChargeStatus()>0) {
					if (DebugLog.anyLogEnabled) {
						PlayerLogger.logPlayerEvent("KGThirdPlayerManager", wrapper.getDisplayName() + "-makeSeamlessPlayStream chargeStatus付费歌曲不能试听");
					}
					stream.setInvalidStreamMsg("付费歌曲不能试听");
					playStreamMap.put(wrapper.getMusicHash(), stream);
					return;
				}
			}

			AudioClimaxExtraInfo extraInfo =  (wrapper.getClimaxExtraInfo() == null ?
					ClimaxSelectSongManager2.getInstance().getClimaxExtraInfo(wrapper) : wrapper.getClimaxExtraInfo());
			long mClimaxStartTime = 0;
			long mClimaxEndTime = 0;
			if (extraInfo != null) {
				wrapper.enableClimax();
				// 最多播放 30 秒
				mClimaxStartTime = extraInfo.getClimaxStartTime();
				// Example: a climax from 60000 to 100000 ms gives a window of 60000 to 90000.
				// Without climax info both bounds stay 0.
				mClimaxEndTime = Math.min(extraInfo.getClimaxEndTime(), extraInfo.getClimaxStartTime() + 30000L);
			}
			wrapper.setSeamlessPrepared(false);
			if (TrackerInfo.shouldClearTrackerInfo(wrapper)) {
				if(DebugLog.anyLogEnabled) {
					DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 makeSeamlessPlayStream clearInnerFileTrackerInfo: " + wrapper.getDisplayName());
				}
				wrapper.clearInnerFileTrackerInfo(true);
			}
			if (TrackerInfo.isObleVel(wrapper)) {
				if(DebugLog.anyLogEnabled) {
					DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 makeSeamlessPlayStream configInnerFileTrackerInfo: " + wrapper.getDisplayName());
				}
				wrapper.configInnerFileTrackerInfo(true);
			}
			if (wrapper.getInnerKGFile() != null && SystemUtils.isDsdFile(wrapper.getFilePath(), wrapper.getInnerKGFile().getMimeType())) {
				PlayerLogger.logPlayerEvent("KGThirdPlayerManager", "makeSeamlessPlayStream fail is DSD file: " + wrapper.getTrackName());
				stream.setInvalidStreamMsg(getResourceString(R.string.info_play_failure_filebroken_error));
				playStreamMap.put(wrapper.getMusicHash(), stream);
				return;
			}
			if (DebugLog.anyLogEnabled && wrapper.getInnerKGFile() != null) {
				DebugLog.logErrorPair("KGThirdPlayerManager", "makeSeamlessPlayStream getInnerKGFile:\n "
						+ wrapper.getInnerKGFile().toString());
			}

			if (DebugLog.anyLogEnabled) {
				PlayerLogger.logSimple("KGThirdPlayerManager", "makeSeamlessPlayStream" + ":" + wrapper.getDisplayName() + ",fileHash=" + wrapper.getFileHash() + ",songQuality:" + wrapper.getSongQuality());
			}
			FileHolder fileHolder = FileHolderFactory.createHolder("ThirdPlayer");
			fileHolder.setInitiator(wrapper.getInitiator());
			wrapper.getInnerKGFile().setOnlinePlay(true);
			wrapper.getInnerKGFile().setCacheEnabled(false);
			// stopAllDownload passes this same tag to copyFile for the slot.
			wrapper.getInnerKGFile().setJobTag("SeamlessPlayQueue-" + index);

			StreamUrlInfo result = LocalStreamFactory.makeFileStream(wrapper.getInnerKGFile(), fileHolder);
			// 首次构造失败时等待 1 秒后重试一次
			if (result == null || !result.isValid()) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					DebugLog.reportException(e);
				}
				result = LocalStreamFactory.makeFileStream(wrapper.getInnerKGFile(), fileHolder);
				if (result == null || !result.isValid()) {
					PlayerLogger.logPlayerEvent("KGThirdPlayerManager", wrapper.getTrackName() + "-makeSeamlessPlayStream result.isNotValid path: " + (result == null ? null : result.getPath()));
					// The timeout message marks this entry as one the early-return check above
					// will rebuild.
					stream.setInvalidStreamMsg(getResourceString(R.string.info_play_failure_net_music_download_timeout));
					playStreamMap.put(wrapper.getMusicHash(), stream);
					return;
				}
			}
			// Streams not served locally must also pass the network and storage checks, run
			// silently.
			if (!result.isLocal()) {
				if (!checkCanPlay(false, false, true)) {
					PlayerLogger.logPlayerEvent("KGThirdPlayerManager", index + "-makeSeamlessPlayStream return: " + wrapper.getDisplayName());
					stream.setInvalidStreamMsg(getResourceString(R.string.info_play_failure_net_music_download_timeout));
					playStreamMap.put(wrapper.getMusicHash(), stream);
					return;
				}
			}
			long streamBase = 0;
			if (result.isValid()) {
				streamBase = result.getStreamBase();
				stream.setStreamPtr(streamBase);
				stream.setFileId(wrapper.getFileId());
				stream.setFileKey(wrapper.getFileKey());
				stream.setStartMs(mClimaxStartTime);
				stream.setEndMs(mClimaxEndTime);
				// Only valid streams reach the player, and they are added to the player before
				// they are put in the map.
				kgPlayer.addPlayStream(stream);
				playStreamMap.put(wrapper.getMusicHash(), stream);
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("KGThirdPlayerManager", "makeSeamlessPlayStream mPlayStreamMap.put [" + index + "] streamBase:" + streamBase + ",startMs=" + mClimaxStartTime + ",endMs=" + mClimaxEndTime + ",getFileKey:" + stream.getFileKey());
				}
			}
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logErrorPair("KGThirdPlayerManager", "makeSeamlessPlayStream null return...");
		}
	}
}
