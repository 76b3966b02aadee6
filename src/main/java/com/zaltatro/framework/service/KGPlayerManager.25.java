package com.zaltatro.framework.service;

import app.stats.EasyTraceReporter;
import android.os.RemoteException;
import android.text.TextUtils;
import app.aivoice.clip.AiChangeVoiceHelper;
import app.aivoice.clip.QualityFlags;
import app.context2.AppState;
import app.effect4.KGCoreEffectController;
import app.degrade.PlayConfigUtil;
import app.user.GlobalVariableAccess;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.kgplayer.KGBasePlayerAdapter;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.manager.ExtendedPlayQueue;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.syncplayer.PartyPlayManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.limited.FeeSpecialLimitedUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.tasksys.IForceCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Playback manager over a queue of KGTalleRel entries. Every method first offers the call to
 * SwordProxy when SwordSwitches.switches4 is set; a supported result replaces the rest of the
 * method body.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
	private String cacheKey;
	private boolean bufferCacheEnabled = false;
	private long cacheStartTime;
	private PlayDurationRecorder audioFocusHelper;
	private Object lock;
	private volatile KGBasePlayerAdapter kgPlayer;
	private volatile long currentPositionMs;
	public volatile boolean isDataPending = false;
	private volatile boolean bufferingPaused2;
	private volatile int playState;
	private final NonRepeatRandom indexWrapper = new NonRepeatRandom();
	private String currentPath2 = "";
	private int lastPosition;
	private int pendingSeek;
	private String audioFormat;
	private int qualityBarPosition;
	public boolean isPlayPending;
	private int errorCode;
	private long fadeInEndMs;
	private DlnaPlayerManager localPlayer;
	private boolean hasCloudSync;
	private IIotPlayerManager iotPlayerManager;
	private ICrossPlatformPlayerManager crossPlatformPlayer;
	private IForceCallback forceCallback;
	PartyPlayManager.PlayerListener partyPlayerListener;
	public final int stateStopped;
	public final int statePreparing;
	public final int statePlaying;
	public final int fadeDurationMs;
	public final int stateIdle2;

	public String getIotPlayerInfo2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 343760592951333L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		// Returns an empty string, never null, when no IoT manager is attached.
		return this.iotPlayerManager == null ? "" : this.iotPlayerManager.getStatus();
	}

	public void writeRemoteInfo(String first, String second, String third, StringBuilder builder) throws RemoteException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(first, second, third, builder, this, 345598838981665L);
			if (result.isSupported) {
				return;
			}
		}
	}

	public String getPlayTag() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 345422745319968L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		return this.currentPath2;
	}

	public int getPendingPosition() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 343829312429093L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}

		// A nonzero playState is returned in place of the position; only state 0 yields
		// mCurrentPosition.
		if (this.playState == 0) {
			return this.mCurrentPosition;
		} else {
			return this.playState;
		}
	}

	public boolean isDjModeEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 345070557996070L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		return FlashLightAndDjManager.getInstance().isDjOpen();
	}

	public boolean isDlnaActive() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 345581659111973L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		// Returns false when no DLNA manager is attached.
		return this.localPlayer == null ? false : this.localPlayer.isSwitchedToDlna();
	}

	public void openSongListByIndex(int position, boolean autoPlay, long startPosition, boolean buffering) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(position, autoPlay, startPosition, buffering, this, 343343981117476L);
			if (result.isSupported) {
				return;
			}
		}

		this.saveResumePosition("openSongListByIndex");
		// The blocked-operation check returns before the queue index or any state changes. The
		// resume position was already saved above.
		if (this.canPlayLocal() && !GlobalVariableAccess.getInstance().getBoolean(10074, false)) {
			if (PriribexUtilsCommon.checkOperationBlocked()) {
				return;
			}

			this.updateForegroundState(false);
		}
		// Clear the pending format so getPendingHash does not report a value from the previous
		// song.
		audioFormat = null;
		if (position >= 0 && position < this.getQueueSize()) {
			this.playQueue.setCurrentIndex(position);
		} else {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("KGPlayerManager", "openSongListByIndex: position = " + position + ", OutOfIndex 超出范围");
			}

			// Out-of-range index: fall back to a random position different from the last one
			this.playQueue.setCurrentIndex(this.indexWrapper.nextDifferentRandom(this.getQueueSize()));
		}

		KGTalleRel current = this.getCurrentMedia();
		if (current != null) {
			// Set errorCode before prepareMedia, because prepareMedia hands it to
			// FeeSpecialLimitedUtils for special-limited tracks.
			this.errorCode = 4;
			this.prepareMedia(current, false);
			this.setSongNewEhc(6);
			// The buffering flag applies only to this load and is reset to false right after it.
			this.setBufferingFlag(buffering);
			// A start position of -1 means load from the beginning; any other value seeks to that
			// position.
			if (startPosition == -1L) {
				this.loadDataSource(current, autoPlay);
			} else {
				this.playWithPosition(current, autoPlay, startPosition);
			}

			this.setBufferingFlag(false);
		} else {
			// A null current entry after choosing an index is reported, and nothing is loaded.
			ERM.getInstance().reportCode(11895816);
		}
	}

	public void replayCurrent() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 345392680548385L);
			if (result.isSupported) {
				return;
			}
		}

		audioFormat = null;
		// Does nothing when the current index is out of range.
		if (this.playQueue.getCurrentIndex() >= 0 && this.playQueue.getCurrentIndex() < this.getQueueSize()) {
			KGTalleRel current = this.getCurrentMedia();
			if (current != null) {
				this.currentPositionMs = System.currentTimeMillis();
				PlayerLogger.logSimple("KGPlayerManager", "replayCurrent: " + this.getCurrentMediaTitle());
				this.setSongNewEhc(42);
				this.loadDataSource(current, true);
			} else {
				ERM.getInstance().reportCodeWithType(11600063, 120);
			}

			// The callback fires whenever the index is valid and caching is on, even if the
			// current entry was null.
			if (this.bufferCacheEnabled) {
				this.notifyCallback(2);
			}

		}
	}

	public void setDlnaVolumeBalance(int percent) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(percent, this, 345478579895333L);
			if (result.isSupported) {
				return;
			}
		}

		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("KGPlayerManager", "setDLNAVolumeBalance: persent = " + percent);
		}

		if (this.localPlayer != null) {
			this.localPlayer.setVolumeBalance(percent);
		}

	}

	public void setHooker(ExtendedPlayQueue.Hooker hooker, ExtendedPlayQueue.HookerChangeListener listener) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(hooker, listener, this, 345710508132899L);
			if (result.isSupported) {
				return;
			}
		}

		// With any other queue type, the hooker is silently ignored.
		if (this.playQueue instanceof ExtendedPlayQueue) {
			((ExtendedPlayQueue) this.playQueue).setHooker(hooker, listener);
		}

	}

	public void setEffectVolume2(float value) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 345031903289893L);
			if (result.isSupported) {
				return;
			}
		}

		// Ignored unless the core player is in use; the effect controller is cast to
		// KGCoreEffectController.
		if (this.isUsingCorePlayer()) {
			((KGCoreEffectController) this.getEffectController()).setVinylWear(value);
		}

	}

	public void replaceMvHashValue(String oldHash, String newHash) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(oldHash, newHash, this, 343112052879910L);
			if (result.isSupported) {
				return;
			}
		}

		try {
			List<KGTalleRel> queue = this.getQueueList();
			if (queue != null) {
				for (int index = 0; index < queue.size(); ++index) {
					KGTalleRel wrapper = queue.get(index);
					if (wrapper != null) {
						String mvHash = wrapper.getMusic().getMvHashValue();
						// Comparison ignores case. Entries with an empty MV hash are skipped, and
						// matching entries are changed in place in the queue list.
						if (!TextUtils.isEmpty(mvHash) && mvHash.equalsIgnoreCase(oldHash)) {
							wrapper.getMusic().setMvHashValue(newHash);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public PlayQueue createPlayQueue() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 343000383728676L);
			if (result.isSupported) {
				return (PlayQueue) result.result;
			}
		}

		// An ExtendedPlayQueue is required for setHooker to take effect.
		return new ExtendedPlayQueue<>();
	}

	public void setForceCallback(IForceCallback callback) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(callback, this, 344310348773413L);
			if (result.isSupported) {
				return;
			}
		}

		this.forceCallback = callback;
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("xyq-log", "addForceCallBack 赋值了");
		}

	}

	@Override
	public void prepareMedia(KGTalleRel wrapper, boolean autoCut) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, autoCut, this, 343447060334116L);
			if (result.isSupported) {
				return;
			}
		}

		// The superclass runs first; tracker flags are set afterwards on the same wrapper.
		super.prepareMedia(wrapper, autoCut);
		if (wrapper != null) {
			KGMusic music = wrapper.getMusic();
			if (music != null) {
				music.setAutoCut(autoCut);
			}

			TrackerInfo info = wrapper.getTrackerInfo();
			if (info != null) {
				if (TrackerInfo.isSpecialLimited(info)) {
					FeeSpecialLimitedUtils.setupTrackerInfoStatus(wrapper, autoCut, this.errorCode);
				} else {
					// For source type 1 on the guess channel or with the feature available, only
					// the auto-switch flag is recorded and the queue scan is skipped.
					if ((DradeRexHelper.isGuessChannelActive() || PlaybackServiceUtil.isFeatureAvailable()) && info.getSourceType() == 1) {
						info.setAutoSwitched(autoCut);
						return;
					}

					// Mark whether the song is still present in the full play queue
					if (PlaybackServiceUtil.isRepeatOne() && info.getSourceType() == 3) {
						KGTalleRel[] wrappers = PlaybackServiceUtil.getAllQueueWrappers();
						// A null queue array leaves the in-queue flag unchanged rather than
						// clearing it.
						if (wrappers == null) {
							return;
						}

						KGTalleRel[] candidates = wrappers;
						int count = wrappers.length;

						for (int index = 0; index < count; ++index) {
							KGTalleRel candidate = candidates[index];
							if (wrapper.isSameSong(candidate)) {
								info.setInQueue(true);
								return;
							}
						}

						info.setInQueue(false);
					}
				}
			}

		}
	}

	public long getStartTime2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 344353298446887L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}

		// Returns 0 when no duration recorder is set.
		return this.audioFocusHelper != null ? this.audioFocusHelper.getPlayDuration() : 0L;
	}

	public int getQueueIndex() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 345684738328613L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}

		// Returns the queue's previous index, not the current one.
		return this.playQueue.getPreviousIndex();
	}

	public boolean isDlnaReady() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 345555889307687L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		return this.localPlayer.isSearchActive();
	}

	public boolean isIotActive() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 343734823147047L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		return this.iotPlayerManager != null && this.iotPlayerManager.isUsing();
	}

	public void replayCurrentByHash(final String hash) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 344610996488739L);
			if (result.isSupported) {
				return;
			}
		}

		// Runs off the calling thread. preparedMedia is read when the task runs, so the hash is
		// compared with whatever is prepared by then.
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				KGTalleRel wrapper = (KGTalleRel) KGPlayerManager.this.preparedMedia;
				if (wrapper != null && wrapper.getFile() != null) {
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair("KGPlayerManager", "UrlRequestor replayCurrentByHash:" + hash + ",songFileHash:" + wrapper.getFile().getFileHash() + ",isAutoPlay:" + KGPlayerManager.this.isAutoPlay());
					}

					boolean matched = StringUtils2.isEqual(wrapper.getFile().getFileHash(), hash);
					if (matched) {
						KGPlayerManager.this.isPlayPending = true;
						KGPlayerManager.setLastTime(KGPlayerManager.this, System.currentTimeMillis());
						KGPlayerManager.this.setSongNewEhc(42);
						PlayerLogger.logSimple("KGPlayerManager", "replayCurrentByHash: " + wrapper.getTrackName() + ",hash:" + wrapper.getFile().getFileHash() + ",isAutoPlay：" + KGPlayerManager.this.isAutoPlay());
						KGPlayerManager.this.loadDataSource(wrapper, KGPlayerManager.this.isAutoPlay());
					}

					// The trace is reported whether or not the hash matched, with svar2 set to "1"
					// or "0".
					EasyTraceReporter.reportDefault((new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.REPLAY_CURRENT_BY_HASH)).setSvar1("replayCurrentByHash").setSvar2(matched ? "1" : "0").setAbsSvar3(wrapper.getTrackName()).setSvar4(wrapper.getFile().getFileHash()));
				}

			}
		});
	}

	public void setEffectRate(float value) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 345027608322596L);
			if (result.isSupported) {
				return;
			}
		}

		if (this.isUsingCorePlayer()) {
			((KGCoreEffectController) this.getEffectController()).setVinylDirt(value);
		}

	}

	public void setPlaySpeedRatio(int numerator, int denominator) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(numerator, denominator, this, 345835062186528L);
			if (result.isSupported) {
				return;
			}

			// Non-positive parts are rejected before anything changes. The same check appears in
			// both branches so it runs whether or not the proxy was consulted.
			if (numerator <= 0 || denominator <= 0) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoAndFile("KGPlayerManager", "setPlaySpeed e2");
				}

				return;
			}
		} else if (numerator <= 0 || denominator <= 0) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoAndFile("KGPlayerManager", "setPlaySpeed e2");
			}

			return;
		}

		// Read the old speed before super.setPlaySpeed overwrites it, since the comparison below
		// needs both.
		int[] oldSpeed = this.getPlaySpeed();
		super.setPlaySpeed(numerator, denominator, true);
		if (oldSpeed != null && oldSpeed.length == 2 && oldSpeed[0] > 0 && oldSpeed[1] > 0) {
			// numerator * 100 / denominator is integer division, so the ratio is truncated to two
			// decimals before Math.round sees it. For example, 3/4 gives 75, so 0.75, and 2/3
			// gives 66, so 0.66, not 0.67. A numerator above about 21 million overflows the
			// multiply.
			float newRatio = (float) Math.round(numerator * 100 / denominator) / 100.0F;
			float oldRatio = (float) Math.round(oldSpeed[0] * 100 / oldSpeed[1]) / 100.0F;
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("KGPlayerManager", "setPlaySpeed 比较：news: " + newRatio + ", olds: " + oldRatio);
			}

			// Report a session update only when the speed is lowered
			if (newRatio < oldRatio) {
				KGPlayerSessionEntity session = this.getPlayerSession();
				// With no session, state 0 is sent.
				int state = session != null ? session.getState() : 0;
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("KGPlayerManager", "setPlaySpeed 比较：" + newRatio + ", " + oldRatio);
				}

				this.sendKGPlayerSession(state, 4, false, newRatio, null);
			}

		} else {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoAndFile("KGPlayerManager", "setPlaySpeed e1");
			}

		}
	}

	public void setEffectStrength(float value) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 345010428453408L);
			if (result.isSupported) {
				return;
			}
		}

		if (this.isUsingCorePlayer()) {
			((KGCoreEffectController) this.getEffectController()).setVinylYear(value);
		}

	}

	@Override
	public int getBufferedDuration() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 344254514198048L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}

		// While DLNA is active, buffered duration comes from the DLNA manager.
		return this.isDlnaActive() ? this.localPlayer.getBufferedDuration() : super.getBufferedDuration();
	}

	@Override
	public int getCurrentPosition() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 344361888381985L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}

		// Position sources are checked in fixed priority: DLNA, then cross-platform, then IoT,
		// then a nonzero quality bar override, then the local player.
		if (this.isDlnaActive()) {
			return this.localPlayer.getCurrentPosition();
		} else if (this.isCrossPlatformPlaying()) {
			return this.crossPlatformPlayer.getCurrentPosition();
		} else if (this.isIotActive()) {
			return this.iotPlayerManager.getCurrentPosition();
		} else if (this.qualityBarPosition != 0) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("LeoDuration", "QualityBarPosition getCurrentPosition：" + this.qualityBarPosition);
			}

			return this.qualityBarPosition;
		} else {
			int position = super.getCurrentPosition();
			// Until the data source is prepared, -1 is reported even if the player returns a
			// number. That -1 also reaches checkHalfwayReport.
			if (!this.mIsDataSourcePrepared) {
				position = -1;
			}

			// Only a positive position is remembered, so lastPosition keeps the last real progress
			// across -1 and 0 readings.
			if (position > 0) {
				this.lastPosition = position;
			}

			this.checkHalfwayReport(position);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("LeoDuration", "getCurrentPosition：" + position + ", QualityBarPosition=" + this.qualityBarPosition);
			}

			return position;
		}
	}

	@Override
	public int getDuration() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 344349003479590L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}

		if (this.isDlnaActive()) {
			int duration = this.localPlayer.getDuration();
			if (duration == 0 && this.preparedMedia != null) {
				duration = (int) this.preparedMedia.getFileDuration() / 1000 * 1000;
			}

			return duration;
		} else {
			// The debug line fires only when either duration has more than six digits, that is,
			// one million or more.
			if (DebugLog.anyLogEnabled && this.preparedMedia != null && (String.valueOf(super.getDuration()).length() > 6 || String.valueOf(this.preparedMedia.getFileDuration()).length() > 6)) {
				DebugLog.logDebugPair("LeoDuration", this.preparedMedia.getTrackName() + this.isReadyToPlay2() + ", super.getDuration=" + super.getDuration() + ", Song.getDuration=" + this.preparedMedia.getFileDuration());
			}

			// The player's duration is used only when the song is not shared, the AI voice clip
			// quality is not in use, the player is ready, and the value is positive.
			if (!this.isCurrentSongShared() && (!AiChangeVoiceHelper.getInstance().isOpen() || !QualityFlags.isAiClipQuality(this.getCurrentQuality())) && this.isReadyToPlay2()) {
				int playerDuration = super.getDuration();
				if (playerDuration > 0) {
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair("LeoDuration", "getDuration return1：" + playerDuration);
					}

					return playerDuration;
				}
			}

			// Fall back to the song's own duration, then optionally to the player's value
			KGTalleRel media = (KGTalleRel) this.preparedMedia;
			if (media != null && media.getFileDuration() > 0L) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("LeoDuration", "getDuration return2：" + media.getFileDuration());
				}

				return (int) media.getFileDuration();
			} else if (PlayConfigUtil.instance.isSafeAllowed("fixDur")) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("LeoDuration", "getDuration return3：" + super.getDuration());
				}

				return super.getDuration();
			} else {
				return -1;
			}
		}
	}

	@Override
	public KGPlayer getPlayer() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 343601679159328L);
			if (result.isSupported) {
				return (KGPlayer) result.result;
			}
		}

		// While isDataPending is true, calls go to a separate adapter instead of the superclass
		// player. The volatile field keeps the unlocked null check valid.
		if (this.isDataPending) {
			// Lazily create the dedicated player with double-checked locking
			if (this.kgPlayer == null) {
				synchronized (this.lock) {
					if (this.kgPlayer == null) {
						this.kgPlayer = new KGBasePlayerAdapter(AppState.getContext());
						this.kgPlayer.setMessageListener(this.mMessageListener);
						this.kgPlayer.setPlayerListener(this.mPlayerListener);
						// The background effect parameter is applied only in the master process.
						if (AppState.isMasterProcess()) {
							this.kgPlayer.setAutoSetEffectParamInBackground(this.mAutoSetEffectParamInBackground);
						}
					}
				}
			}

			return this.kgPlayer;
		} else {
			return super.getPlayer();
		}
	}

	@Override
	public int getPlayerOwner() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 345525824536608L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}

		// Always 0 unless the proxy supplies a value.
		return 0;
	}

	public boolean shouldUseNewBuffering() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 344495032370208L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		// Status 5 forces new buffering regardless of the "useOldbuffering" config.
		return this.mCurPlayStatus == 5 || !PlayConfigUtil.instance.isSafeAllowed("useOldbuffering");
	}

	public String getPendingHash() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 344099895372836L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		return this.audioFormat;
	}

	public int getQualityBarPosition() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 343850787266082L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}

		return this.qualityBarPosition;
	}

	public boolean isEffectEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 344890169367076L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		// Reports false whenever the core player is not in use.
		return this.isUsingCorePlayer() ? ((KGCoreEffectController) this.getEffectController()).isV4aEnabled() : false;
	}

	public void setAutoPlay2(boolean paused) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(paused, this, 344005406090790L);
			if (result.isSupported) {
				return;
			}
		}

		// The flag is passed on as the pause state with reason 0.
		this.pauseWithReason(paused, 0);
	}

	public boolean replayCurrentNoHash(boolean autoStart) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(autoStart, this, 344615291456036L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		KGTalleRel media = (KGTalleRel) this.preparedMedia;
		// cacheKey blocks a second reload of the same queue entry. Returns false when the key is
		// unchanged or there is no file.
		if (media != null && media.getFile() != null && !TextUtils.equals(this.cacheKey, media.getQueueKeyId())) {
			this.currentPositionMs = System.currentTimeMillis();
			this.setSongNewEhc(42);
			// Record the key before loading, so a call made during the load is refused.
			this.cacheKey = media.getQueueKeyId();
			PlayerLogger.logSimple("KGPlayerManager", "replayCurrentNoHash: " + media.getTrackName() + ",hash:" + media.getHashValue2() + ",autoStart：" + autoStart);
			this.loadDataSource(media, autoStart);
			return true;
		} else {
			return false;
		}
	}

	public void setEffectDepth(float value) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 345014723420705L);
			if (result.isSupported) {
				return;
			}
		}

		if (this.isUsingCorePlayer()) {
			((KGCoreEffectController) this.getEffectController()).setVinylDiscYear(value);
		}

	}
}
