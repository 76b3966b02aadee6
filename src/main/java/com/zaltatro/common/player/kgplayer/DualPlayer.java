/*
 * Wraps one or two PlayController instances behind the KGPlayer API, so that a standby controller
 * can load and prepare the next stream while the main one plays, then take over through
 * switchPlayer. preDataSource loads the standby; setDataSource with an AudioTypeInfo then either
 * reuses that standby through setDataSourceSeamless or loads the main controller afresh after
 * prepareNewStream and resetPreloadState have cleared the old state. The inner relay listeners are
 * attached only to whichever controller is main at the time, and they update inherited prepare,
 * buffer and completion fields before calling the app's listeners with DualPlayer as the source.
 * Many setters go to both controllers, so a setting still holds after the roles swap. Standby work
 * is serialized by the fair playerLock, and most methods first return a SwordProxy result when
 * SwordSwitches.switches5 is set and the proxy reports the call as supported.
 */
package com.zaltatro.common.player.kgplayer;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.player.kugouplayer.AudioInfo;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.IDataSource;
import com.zaltatro.common.player.kugouplayer.KGDataSource;
import com.zaltatro.common.player.kugouplayer.KGVisualizer;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.extractor.SourceInfo;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.mv.IMVPlayView;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.util.SeamlessConfig;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayBiUtil;
import com.zaltatro.framework.service.util.PlaylistSongUris;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import app.degrade.PlayConfigUtil;
import app.server.header.QuaroNex;
import app.server.header.PlaybackSession;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The main and standby roles live in two fields that switchPlayer exchanges, while the players
 * array keeps the creation order; callers choose by role through getMainController and
 * getStandbyController, and by slot through the index-based addEffect.
 */
public class DualPlayer extends KGPlayer {

	/**
	 * Target of most calls and the only controller wired to the relay listeners; after a swap it
	 * is whichever slot of players last held the standby.
	 */
	private PlayController mainPlayer = null;// 主player

	/**
	 * Created only when preloading is enabled and null otherwise, which is why nearly every use
	 * checks it for null first.
	 */
	private PlayController standbyPlayer = null;// 备胎

	private final Context context;
	/**
	 * Filled once by the constructor and never reordered, so after an odd number of swaps
	 * players[0] is the standby; getActivePlayerIndex finds main by identity.
	 */
	private PlayController[] players = null;

	/**
	 * Stream now loaded on main; stop detaches bufferingListener from it and clears it, and the
	 * PlayStream overloads of setDataSource set it again.
	 */
	private PlayStream currentStream;
	/**
	 * Info the standby was prepared with; setDataSourceSeamless reuses the standby only when the
	 * new info passes checkParaIsSample against it.
	 */
	private AudioTypeInfo preAudioTypeInfo;

	/**
	 * Stream handed to the standby by preDataSource; startStandby does nothing while it is null,
	 * and switchPlayer turns its presence into ignorePrepare.
	 */
	private PlayStream preloadStream;

	private String prePath;
	/**
	 * Range requested for the preload; the exact-range match in setDataSourceSeamless needs both
	 * values equal to the new range, and preEndMs is zeroed after every seamless attempt.
	 */
	private long preStartMs, preEndMs;

	private boolean hasStream = false;
	private boolean preloadEnabled = false;

	/**
	 * True after switchPlayer swapped in a standby that had a preload stream; prepare and
	 * prepareAsync then skip preparing main again, and each fresh load resets it to false.
	 */
	private boolean ignorePrepare = false;
	/**
	 * Quality of the stream loaded afresh or swapped in, or -1 when a swap had no preload stream;
	 * supportQualitySeamlessPlay only logs it.
	 */
	private int firstQualityType = -1;
	/**
	 * Copy of the stream last handed to main; the in-core quality switch compares its quality, mix
	 * id and file id against the new stream.
	 */
	private PlayStream lastStream = null;
	/**
	 * Remembered by setAutoPlay so a swapped-in standby can be given the same setting in
	 * setDataSourceSeamless.
	 */
	private boolean autoPlay = false;
	/**
	 * Elapsed-realtime stamps of the preload start and of status 4 from the standby; their
	 * difference is reported as preload cost, or 1 when the pair is incomplete.
	 */
	private long preloadStartTime, preloadReadyTime;

	/**
	 * Fair lock that serializes standby reads, pauses, seeks, starts and stops, the preload in
	 * preDataSource and the reuse section of setDataSourceSeamless.
	 */
	private final Lock playerLock = new ReentrantLock(true);

	/**
	 * Kept so that startStandby can move the visualizer listener to the standby when the standby
	 * starts playing.
	 */
	KGVisualizer.OnDataCaptureListener dataCaptureListener = null;
	boolean dataCaptureWave = false;
	boolean dataCaptureFft = false;

	@Override
	public boolean addEffect(@IntRange(from = 0) int index, AudioEffect audioEffect, int partition) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(index, audioEffect, partition, this, 456567909125678L);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		if (this.players != null && index >= 0 && this.players.length > index) {
			PlayController player = this.players[index];
			if (player != null) {
				return player.addEffectWithIndex(audioEffect, partition);
			}
		}
		if (mainPlayer != null) {
			return mainPlayer.addEffectWithIndex(audioEffect, partition);
		}
		return false;
	}

	@Override
	public boolean addEffect(@IntRange(from = 0) int index, AudioEffect audioEffect) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(index, audioEffect, this, 456572204092975L);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		if (this.players != null && index >= 0 && this.players.length > index) {
			PlayController player = this.players[index];
			if (player != null) {
				return player.addEffect(audioEffect);
			}
		}
		if (mainPlayer != null) {
			return mainPlayer.addEffect(audioEffect);
		}
		return false;
	}

	/**
	 * Merges the playing controller's info ai into the pending info mPreAudioTypeInfo, changing
	 * only the latter. When either side is master tape, natural-sound is enabled if either side
	 * has a positive VNS sample rate; when either side is HIFI_SUPER or HIFI_HIGH, playFormat
	 * becomes the larger of the two, so formats 1 and 2 give 2. Nothing happens if either argument
	 * is null, and maxSampleRate stays -1, being only logged.
	 */
	private void updateAudioTypeInfo(AudioTypeInfo ai, AudioTypeInfo mPreAudioTypeInfo, String sssss) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy3Arg(ai, mPreAudioTypeInfo, sssss, this, 456267261410856L).isSupported;
			if (bool) {
				return;
			}
		}
		if (ai != null && mPreAudioTypeInfo != null) {
			int quality = ai.quality;
			int mPreAudioTypeInfoPlayFormat = mPreAudioTypeInfo.getPlayFormat();
			int preVnsSampleRate = mPreAudioTypeInfo.getVnsSampleRate();
			int maxSampleFormat = -1;
			int maxSampleRate = -1;
			if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() || mPreAudioTypeInfo.quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
				mPreAudioTypeInfo.setViperNaturalSoundEnable(ai.getVnsSampleRate() > 0 || mPreAudioTypeInfo.getVnsSampleRate() > 0);
			}
			if (quality == AudioQuality.QUALITY_HIFI_SUPER.getType() || mPreAudioTypeInfo.quality == AudioQuality.QUALITY_HIFI_SUPER.getType()) {
				maxSampleFormat = Math.max(ai.getPlayFormat(), mPreAudioTypeInfo.getPlayFormat());
				mPreAudioTypeInfo.setPlayFormat(maxSampleFormat);
			} else if (quality == AudioQuality.QUALITY_HIFI_HIGH.getType() || mPreAudioTypeInfo.quality == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
				maxSampleFormat = Math.max(ai.getPlayFormat(), mPreAudioTypeInfo.getPlayFormat());
				mPreAudioTypeInfo.setPlayFormat(maxSampleFormat);
			}
			PlayerLogger.d("KGCorePlayer", sssss + " updatePlayerAudioTypeInfoParam: isQuallitySeamlessPlay:" + ai.isQualitySeamlessPlay + "/" + mPreAudioTypeInfo.isQualitySeamlessPlay + ",info sampleformat:" + preVnsSampleRate + "->" + mPreAudioTypeInfo.getVnsSampleRate() + ",info PlayFormat:" + mPreAudioTypeInfoPlayFormat + "->" + mPreAudioTypeInfo.getPlayFormat() + ",play vnssamplerate:" + ai.getVnsSampleRate() + " PlayFormat" + ai.getPlayFormat() + ",quality:" + quality + "->" + mPreAudioTypeInfo.quality + ",maxSampleformat:" + maxSampleFormat + ",maxSampleRate:" + maxSampleRate);
		}
	}

	/** The controller that plays now (swapped with the standby by switchPlayer). */
	public PlayController getMainPlayer() {
		return mainPlayer;
	}

	/**
	 * Shortest of the create chain: a null looper, no child thread and no preloading, via the
	 * overloads below.
	 */
	public static DualPlayer create(Context context) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(context, null, 456198541933096L);
			if (localSwordProxyResult.isSupported) {
				return ((DualPlayer) localSwordProxyResult.result);
			}
		}
		return create(context, null);
	}

	public static DualPlayer create(Context context, Looper looper) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(context, looper, null, 456202836900393L);
			if (localSwordProxyResult.isSupported) {
				return ((DualPlayer) localSwordProxyResult.result);
			}
		}
		return create(context, looper, false);
	}

	public static DualPlayer create(Context context, Looper looper, boolean useChildThread) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(context, looper, useChildThread, null, 456207131867690L);
			if (localSwordProxyResult.isSupported) {
				return ((DualPlayer) localSwordProxyResult.result);
			}
		}
		return create(context, looper, useChildThread, false);
	}

	/**
	 * Returns null when the main controller could not be created, so callers must check the
	 * result; a missing standby does not fail creation.
	 */
	public static DualPlayer create(Context context, Looper looper, boolean useChildThread, boolean preloadEnabled) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy4Arg(context, looper, useChildThread, preloadEnabled, null, 456211426834987L);
			if (localSwordProxyResult.isSupported) {
				return ((DualPlayer) localSwordProxyResult.result);
			}
		}
		DualPlayer player = new DualPlayer(context, looper, useChildThread, preloadEnabled);
		if (player.mainPlayer == null) {
			return null;
		}
		return player;
	}

	/**
	 * With preloading, players holds main then standby; without it, only main. Listeners are
	 * cleared on both and then attached to main only, so the standby reports nothing until a swap
	 * or preDataSource wires it.
	 */
	private DualPlayer(Context context, Looper looper, boolean useChildThread, boolean preloadEnabled) {
		this.context = context;
		mainPlayer = PlayController.create(looper, useChildThread);
		this.preloadEnabled = preloadEnabled;
		if (preloadEnabled) {
			standbyPlayer = PlayController.create(looper, useChildThread);
			players = new PlayController[2];
			players[0] = mainPlayer;
			players[1] = standbyPlayer;
		} else {
			players = new PlayController[1];
			players[0] = mainPlayer;
			standbyPlayer = null;
		}
		PlayerLogger.d("KGCorePlayer", "new KGCorePlayer:" + hashCode() + " useChildThread:" + useChildThread + ",preloadPlay:" + preloadEnabled + ",mPlayers:" + (players != null ? players.length : -1));
		detachAllListeners();
		attachMainListeners();
	}

	/**
	 * Clears the relay and preload callbacks on both controllers. Main's visualizer listener is
	 * cleared only inside the standby branch, and the standby's visualizer listener is kept when
	 * exceptStandby is true, which is how switchPlayer calls it.
	 */
	private void detachListeners(boolean exceptStandby) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(exceptStandby, this, 456610858799656L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setOnErrorListener(null);
			mainPlayer.setOnInfoListener(null);
			mainPlayer.setOnPreparedListener(null);
			mainPlayer.setOnCompletionListener(null);
			mainPlayer.setOnSeekCompleteListener(null);
			mainPlayer.setOnFirstFrameRenderListener(null);
			mainPlayer.setOnFrameRenderFinishListener(null);
			mainPlayer.setPreloadOnInfoListener(null);
		}
		if (standbyPlayer != null) {
			standbyPlayer.setOnErrorListener(null);
			standbyPlayer.setOnInfoListener(null);
			standbyPlayer.setOnPreparedListener(null);
			standbyPlayer.setOnCompletionListener(null);
			standbyPlayer.setOnSeekCompleteListener(null);
			standbyPlayer.setOnFirstFrameRenderListener(null);
			standbyPlayer.setOnFrameRenderFinishListener(null);
			standbyPlayer.setPreloadOnInfoListener(null);
			mainPlayer.setKGVisualizerListener(null, false, false);
			if (!exceptStandby) {
				standbyPlayer.setKGVisualizerListener(null, false, false);
			}
		}
	}

	/**
	 * The parameter shadows the field, so the controller passed in is the one wired. Its preload
	 * info listener is cleared because preload progress is only relayed from the standby.
	 */
	private void attachListeners(PlayController mainPlayer) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(mainPlayer, this, 456619448734250L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setOnErrorListener(errorListener);
			mainPlayer.setOnInfoListener(infoListener);
			mainPlayer.setOnPreparedListener(preparedListener);
			mainPlayer.setOnCompletionListener(completionListener);
			mainPlayer.setOnSeekCompleteListener(seekCompleteListener);
			mainPlayer.setOnFirstFrameRenderListener(firstFrameRelayListener);
			mainPlayer.setOnFrameRenderFinishListener(frameRenderFinishRelayListener);
			mainPlayer.setOnKGPlayerMessageListener(playerMessageListener);
			mainPlayer.setPreloadOnInfoListener(null);
		}
	}

	/**
	 * Shared reset before a non-seamless load: when another stream replaces currentStream, the
	 * outgoing stream's play position is rewound to 0; then main is stopped, which also drops
	 * currentStream, and the preload is discarded. A null argument still rewinds any current
	 * stream, since it differs from null.
	 */
	private void prepareNewStream(PlayStream streamInfo) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(streamInfo, this, 456220016769581L).isSupported;
			if (bool) {
				return;
			}
		}
		if (currentStream != null && currentStream != streamInfo) {
			currentStream.setPlayPosition(0L);
		}
		stop();
		resetPreloadState();
	}

	/**
	 * Relays completion from main and sets the inherited completed flag first, so code run by the
	 * app listener already sees it; start clears the flag.
	 */
	private final PlayController.OnCompletionListener completionListener = new PlayController.OnCompletionListener() {
		@Override
		public void onCompletion(PlayController mp) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy1Arg(mp, this, 459114824770095L).isSupported;
				if (bool) {
					return;
				}
			}
			completed = true;
			if (onCompletionListener != null) {
				boolean isListSeamless = false;
				boolean isPre = false;
				int callmode = 0;
				int status = 0;
				String modeCode = "";
				try {
					// The DraneRa details are gathered only when playlist seamless play is enabled
					// in prefs and in SeamlessConfig and DraneRaQueueManager reports
					// isSeamlessAllowed as false.
					isListSeamless = PlaylistSeamlessPrefs.INSTANCE.isSeamlessPlayEnabled() && SeamlessConfig.isPlayListOpen() && !DraneRaQueueManager.INSTANCE.isSeamlessAllowed();
					if (DebugLog.debugEnabled) {
						DebugLog.logDebugPair("KGCorePlayer", "onCompletion: isListSeamless = " + isListSeamless + ", mp = " + mp);
					}
					if (isListSeamless && mp != null) {
						PlayController.DraneRaInfo mixinfo = mp.getDraneRaMode();
						int mode = mixinfo != null ? mixinfo.mode : 0;
						PlayController player = standbyPlayer;
						status = player != null ? player.getStatus() : 0;
						callmode = PlaylistSeamlessPrefs.INSTANCE.getPlaylistSeamlessPlayMode();
						// The finish counts as a pre-started transition only when the finishing
						// controller reports a positive DraneRa mode and call mode while the
						// standby is playing, that is status 5.
						isPre = mode > 0 && mp.getDraneRaCallMode() > 0 && status == 5;
						// The mode is scaled by 1000 and the call mode added, so mode 2 with call
						// mode 3 gives "2003", and with prefs mode 1 and standby status 5 the tag
						// reads "dranera_1_mode_1_2003_status_5".
						modeCode = String.valueOf(mode * 1000 + mp.getDraneRaCallMode());
						String abtestValue = "dranera_" + (isPre ? 1 : 0) + "_mode_" + callmode + "_" + modeCode + "_status_" + status;
						PlayerLogger.d("KGCorePlayer", "onCompletion: mode = " + mode + ", real mode= " + mp.getDraneRaCallMode() + "," + abtestValue);
						QuaroNex.getInstance().setDraneraInfo(abtestValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The app listener is called even when gathering the info throws, because the try
				// wraps only that block; the trace report afterwards reuses whatever values were
				// collected before the failure.
				onCompletionListener.onCompletion(DualPlayer.this);
				if (isListSeamless && mp != null) {
					try {
						PlayTraceReporter.INSTANCE.tracePlayInfo("draneRaPlayer" + (isPre ? 1 : 0), String.valueOf(callmode), modeCode, String.valueOf(status));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	private final PlayController.OnErrorListener errorListener = new PlayController.OnErrorListener() {
		@Override
		public void onError(PlayController mp, int framework_err, int impl_err) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy3Arg(mp, framework_err, impl_err, this, 456932981351467L).isSupported;
				if (bool) {
					return;
				}
			}
			// Both prepare flags are cleared before the app hears the error, so a retry from
			// inside the callback sees an unprepared player.
			prepared = false;
			preparing = false;
			if (onErrorListener != null) {
				onErrorListener.onError(DualPlayer.this, framework_err, impl_err);
			}
		}
	};

	private final PlayController.OnPreparedListener preparedListener = new PlayController.OnPreparedListener() {
		@Override
		public void onPrepared(PlayController mp) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy1Arg(mp, this, 457826334562347L).isSupported;
				if (bool) {
					return;
				}
			}
			// The duration cached here is what seekTo clamps against and what bufferingListener
			// scales its percentage by.
			duration = (int) mp.getDuration();
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("KGCorePlayer", "onBufferingUpdate: mDuration = " + duration + ", hasBufferedPercent = " + bufferedPercent);
			}
			preparing = false;
			prepared = true;
			// A local source counts as fully buffered, so bufferSize becomes the whole duration
			// and 100 is reported at once. For an online stream the percent collected before
			// prepare is stored on the stream and the counter is reset to 0.
			if (!isOnlineStream()) {
				bufferSize = duration;
				if (onBufferingUpdateListener != null) {
					onBufferingUpdateListener.onBufferingUpdate(DualPlayer.this, 100);
				}
			} else {
				PlayStream stream = currentStream;
				if (stream != null) {
					stream.setBufferPercent(bufferedPercent);
					bufferedPercent = 0;
				}
			}
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(DualPlayer.this);
			}
		}
	};

	/**
	 * The three overloads map onto onInfo, onInfoText and onInfoData of the app's listener, always
	 * naming DualPlayer as the source.
	 */
	private final PlayController.OnInfoListener infoListener = new PlayController.OnInfoListener() {
		@Override
		public void onInfo(PlayController mp, int what, int extra) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy3Arg(mp, what, extra, this, 455842059641901L).isSupported;
				if (bool) {
					return;
				}
			}
			if (onInfoListener != null) {
				onInfoListener.onInfo(DualPlayer.this, what, extra);
			}
		}

		@Override
		public void onInfo(PlayController mp, int what, int extra, String infoText) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy4Arg(mp, what, extra, infoText, this, 455846354609198L).isSupported;
				if (bool) {
					return;
				}
			}
			if (onInfoListener != null) {
				onInfoListener.onInfoText(DualPlayer.this, what, extra, infoText);
			}
		}

		@Override
		public void onInfo(PlayController mp, int what, int extra, byte[] extraInfo) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy4Arg(mp, what, extra, extraInfo, this, 455850649576495L).isSupported;
				if (bool) {
					return;
				}
			}
			if (onInfoListener != null) {
				onInfoListener.onInfoData(DualPlayer.this, what, extra, extraInfo);
			}
		}
	};

	/**
	 * Only the int overload below acts; the string and byte overloads return after the proxy
	 * check.
	 */
	private final PlayController.OnInfoListener preloadInfoListener = new PlayController.OnInfoListener() {
		@Override
		public void onInfo(PlayController mp, int what, int extra, String infoText) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy4Arg(mp, what, extra, infoText, this, 459127709672490L).isSupported;
				if (bool) {
					return;
				}
			}
		}

		@Override
		public void onInfo(PlayController mp, int what, int extra, byte[] extraInfo) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy4Arg(mp, what, extra, extraInfo, this, 459132004639787L).isSupported;
				if (bool) {
					return;
				}
			}
		}

		@Override
		public void onInfo(PlayController mp, int what, int extra) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy3Arg(mp, what, extra, this, 459123414705193L).isSupported;
				if (bool) {
					return;
				}
			}
			if (DebugLog.debugEnabled) {
				PlayerLogger.d("KGCorePlayer", "preloadInfoListener: status = " + what + ", extra = " + extra);
			}
			// Events are relayed only while mp is still the standby, so a controller that has
			// since become main is ignored here. They reach the app as info 101 with the standby's
			// status code as extra.
			if (standbyPlayer != null && mp == standbyPlayer) {
				// Status 4 stamps the ready time used for the preload cost; with a start at 1000
				// ms and this stamp at 1350 ms the reported cost is 350.
				if (what == 4) {
					preloadReadyTime = SystemClock.elapsedRealtime();
				}
				if (onInfoListener != null) {
					onInfoListener.onInfo(DualPlayer.this, 101, what);
				}
			}
		}
	};

	/**
	 * Attached to currentStream rather than to a controller, so it follows the stream across
	 * swaps. It scales by the duration last cached by onPrepared: 40 percent of 200000 gives a
	 * bufferSize of 80000.
	 */
	private final KGPlayer.OnBufferingUpdateListener bufferingListener = new KGPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(KGPlayer mp, int percent) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy2Arg(mp, percent, this, 456194246965295L).isSupported;
				if (bool) {
					return;
				}
			}
			bufferedPercent = percent;
			bufferSize = (int) (percent * 1.0 / 100.0 * duration);
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("onBufferingUpdate", "onBufferingUpdate: percent = " + percent + ", mBufferSize = " + bufferSize + ", mDuration = " + duration);
			}
			if (onBufferingUpdateListener != null) {
				onBufferingUpdateListener.onBufferingUpdate(DualPlayer.this, percent);
			}
		}
	};

	private final PlayController.OnSeekCompleteListener seekCompleteListener = new PlayController.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(PlayController amp) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy1Arg(amp, this, 459119119737896L).isSupported;
				if (bool) {
					return;
				}
			}
			// A finished seek marks the player prepared again before the app is told.
			prepared = true;
			if (onSeekCompletionListener != null) {
				onSeekCompletionListener.onSeekComplete(DualPlayer.this);
			}
		}
	};

	/**
	 * App listener set through setOnFirstFrameRenderListener; the relay reads this field on each
	 * callback, so replacing it takes effect without re-attaching.
	 */
	private PlayController.OnFirstFrameRenderListener firstFrameListener = null;

	private final PlayController.OnFirstFrameRenderListener firstFrameRelayListener = new PlayController.OnFirstFrameRenderListener() {
		@Override
		public void onRendered(PlayController mp) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy1Arg(mp, this, 457645945933353L).isSupported;
				if (bool) {
					return;
				}
			}
			PlayController.OnFirstFrameRenderListener listener = DualPlayer.this.firstFrameListener;
			if (listener != null) {
				// Unlike the other relays, the frame callbacks pass the controller itself, not
				// DualPlayer.
				listener.onRendered(mp);
			}
		}
	};

	private PlayController.OnFrameRenderFinishListener frameRenderFinishListener = null;

	/**
	 * Reads frameRenderFinishListener at call time; nothing in this class assigns that field, so
	 * it stays null unless code that can reach it sets it.
	 */
	private final PlayController.OnFrameRenderFinishListener frameRenderFinishRelayListener = new PlayController.OnFrameRenderFinishListener() {
		@Override
		public void onRenderFinish(PlayController mp) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy1Arg(mp, this, 456967341090347L).isSupported;
				if (bool) {
					return;
				}
			}
			if (DualPlayer.this.frameRenderFinishListener != null) {
				DualPlayer.this.frameRenderFinishListener.onRenderFinish(mp);
			}
		}
	};

	/**
	 * Forwards raw controller messages to the inherited message listener, with DualPlayer as the
	 * source.
	 */
	private final PlayController.OnKGPlayerMessageListener playerMessageListener = new PlayController.OnKGPlayerMessageListener() {
		@Override
		public void onPlayerMessageReceived(PlayController mp, Message message) {
			if (SwordSwitches.switches5 != null) {
				boolean bool = SwordProxy.proxy2Arg(mp, message, this, 457822039595050L).isSupported;
				if (bool) {
					return;
				}
			}
			if (onPlayerMessageListener != null) {
				onPlayerMessageListener.onPlayerMessage(DualPlayer.this, message);
			}
		}
	};

	/**
	 * Clears every callback on both controllers, visualizer listeners included; the constructor
	 * and release call it.
	 */
	public void detachAllListeners() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456606563831855L).isSupported;
			if (bool) {
				return;
			}
		}
		detachListeners(false);
	}

	@Override
	public void autoSetEffectParamInBackground(boolean autoSet) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(autoSet, this, 456237196639273L).isSupported;
			if (bool) {
				return;
			}
		}
		// Sent to both controllers so the choice still holds after switchPlayer swaps them; many
		// setters below follow the same pattern.
		if (mainPlayer != null) {
			mainPlayer.autoSetEffectParamInBackground(autoSet);
		}
		if (standbyPlayer != null) {
			standbyPlayer.autoSetEffectParamInBackground(autoSet);
		}
	}

	@Override
	public void enableExtendAudioTrack(boolean exetend) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(exetend, this, 456310211084330L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.enableExtendAudioTrack(exetend);
		}
		if (standbyPlayer != null) {
			standbyPlayer.enableExtendAudioTrack(exetend);
		}
	}

	/**
	 * Re-wires the relay listeners to whatever controller is main now; switchPlayer calls it after
	 * the swap.
	 */
	public void attachMainListeners() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456615153766953L).isSupported;
			if (bool) {
				return;
			}
		}
		attachListeners(mainPlayer);
	}

	@Override
	public int getAudioInfo(AudioInfo audioInfo) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(audioInfo, this, 456632333636141L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		return mainPlayer.getAudioInfo(audioInfo);
	}

	@Override
	public int getAudioSessionId() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456232901671976L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		return mainPlayer.getAudioSessionId();
	}

	@Override
	public int getAudioTrackCount() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456305916117033L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		if (mainPlayer != null) {
			return mainPlayer.getAudioTrackCount();
		}
		// One track is assumed when no main controller exists.
		return 1;
	}

	@Override
	public int getBufferSize() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456563614158381L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		// Maintained by bufferingListener and preparedListener, not read from a controller.
		return bufferSize;
	}

	@Override
	public long getCallStartCostTimeMs() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456744002787375L);
			if (localSwordProxyResult.isSupported) {
				return ((Long) localSwordProxyResult.result).longValue();
			}
		}
		if (mainPlayer != null) {
			return mainPlayer.getCallStartCostTimeMs();
		}
		return 0L;
	}

	@Override
	public int getCurrentPosition() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456297326181935L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		return (int) mainPlayer.getCurrentPosition();
	}

	@Override
	public int getActivePlayerIndex() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456357455725101L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		if (players != null) {
			for (int i = 0; i < players.length; i++) {
				if (players[i] == mainPlayer) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public int getPlayerCount() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456361750692398L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		// 2 with preloading, 1 without.
		return players != null ? players.length : 1;
	}

	@Override
	public int getStatus() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456327390953518L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		return mainPlayer.getStatus();
	}

	@Override
	public int getRtmpAccompanyPts() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456301621149736L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		return mainPlayer.getRtmpAccompanyPts();
	}

	@Override
	public long getStandbyPosition() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456271556378153L);
			if (localSwordProxyResult.isSupported) {
				return ((Long) localSwordProxyResult.result).longValue();
			}
		}
		if (preloadEnabled && standbyPlayer != null) {
			playerLock.lock();
			try {
				return standbyPlayer.getCurrentPosition();
			} catch (Exception e) {
				DebugLog.logThrowable(e);
			} finally {
				playerLock.unlock();
			}
		}
		return 0L;
	}

	@Override
	public int getStreamErrorCode() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456623743701547L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		return mainPlayer.getStreamErrorCode();
	}

	@Override
	public int getStreamStatus() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456628038668844L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		return mainPlayer.getStreamStatus();
	}

	@Override
	public int getVideoHeight() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456494894680621L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		return mainPlayer.GetVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456499189647918L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		return mainPlayer.GetVideoWidth();
	}

	public float getViper3DAngle() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456670988342318L);
			if (localSwordProxyResult.isSupported) {
				return ((Float) localSwordProxyResult.result).floatValue();
			}
		}
		return mainPlayer.getViper3DAngle();
	}

	public double getVolumeRatio() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456490599713324L);
			if (localSwordProxyResult.isSupported) {
				return ((Double) localSwordProxyResult.result).doubleValue();
			}
		}
		if (mainPlayer != null) {
			return mainPlayer.getVolumeRatio();
		}
		return 0.0;
	}

	public String getEffectInfo() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456774067558958L);
			if (localSwordProxyResult.isSupported) {
				return ((String) localSwordProxyResult.result);
			}
		}
		// Produces "effects:" followed by main's enable infos, plus ";mime:" and the mimetype text
		// only when getAudioInfo returns 0 or more; null when there is no main.
		if (mainPlayer != null) {
			AudioInfo audioInfo = new AudioInfo();
			String mediaMime = "";
			if (getAudioInfo(audioInfo) >= 0) {
				mediaMime = ";mime:" + new String(audioInfo._mimetype);
			}
			return "effects:" + mainPlayer.getAudioEffectEnableInfos() + mediaMime;
		}
		return null;
	}

	@Override
	public boolean isPaused() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456335980888616L);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		// Status 8 means paused here, just as status 5 means playing in isPlaying.
		return mainPlayer.getStatus() == 8;
	}

	@Override
	public boolean isCorePlayer() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456555024223787L);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		return true;
	}

	@Override
	public boolean isExtendAudioTrackEnabled() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456314506051627L);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		if (mainPlayer != null) {
			return mainPlayer.isExtendAudioTrackEnabled();
		}
		return false;
	}

	@Override
	public boolean isLooping() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456344570823210L);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		// A loop count of -1 is what setLooping writes, so only that value counts as looping.
		return mainPlayer.getLoopCount() == -1;
	}

	@Override
	public boolean isOnlineStream() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456559319191084L);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		// Once a PlayStream overload has loaded, a missing stream counts as online; loads by path
		// or data source leave hasStream false and defer to the inherited answer.
		if (hasStream) {
			return currentStream == null || !currentStream.isLocalStream();
		}
		return super.isOnlineStream();
	}

	@Override
	public boolean isPlaying() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456331685920815L);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		return mainPlayer.getStatus() == 5;
	}

	public long getAudioTrackObject(boolean standby) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(standby, this, 456748297755176L);
			if (localSwordProxyResult.isSupported) {
				return ((Long) localSwordProxyResult.result).longValue();
			}
		}
		// Asking for the standby when there is none falls back to main's track, and 0 is returned
		// when neither exists.
		if (standby && standbyPlayer != null) {
			return standbyPlayer.getAuioTrackObject();
		}
		if (mainPlayer != null) {
			return mainPlayer.getAuioTrackObject();
		}
		return 0L;
	}

	public long getFileSize() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456752592722473L);
			if (localSwordProxyResult.isSupported) {
				return ((Long) localSwordProxyResult.result).longValue();
			}
		}
		if (mainPlayer != null) {
			return mainPlayer.getFileSize();
		}
		return 0L;
	}

	@Override
	public void setFileId(String fileId) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(fileId, this, 456546434289193L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setFileId(fileId);
	}

	@Override
	public void setArea(int left, int top, int right, int bottom) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy4Arg(left, top, right, bottom, this, 456507779583016L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setArea(left, top, right, bottom);
	}

	@Override
	public void setHardwareDecodeMode(boolean defaultDecodeMode) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(defaultDecodeMode, this, 456533549386798L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setHardwareDecodeMode(defaultDecodeMode);
		}
		if (standbyPlayer != null) {
			standbyPlayer.setHardwareDecodeMode(defaultDecodeMode);
		}
	}

	@Override
	public void setLoopCount(int loopCount) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(loopCount, this, 456353160757804L).isSupported;
			if (bool) {
				return;
			}
		}
		// Both controllers get the count, so a swapped-in standby keeps looping the same way.
		if (mainPlayer != null) {
			mainPlayer.setLoop(loopCount);
		}
		if (standbyPlayer != null) {
			standbyPlayer.setLoop(loopCount);
		}
	}

	@Override
	public void setLooper(Looper looper) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(looper, this, 456636628603438L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setLooper(looper);
		if (standbyPlayer != null) {
			standbyPlayer.setLooper(looper);
		}
	}

	@Override
	public void setLooping(boolean looping) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(looping, this, 456340275855913L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setLoop(-1);
		}
		if (standbyPlayer != null) {
			standbyPlayer.setLoop(-1);
		}
	}

	@Override
	public void setMVPlayView(IMVPlayView mvPlayView) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(mvPlayView, this, 456520664484907L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setMVPlayView(mvPlayView);
		}
	}

	@Override
	public void setMvFileIdAndBufferThreshold(String mvFildId, int mBufferThreshold) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(mvFildId, mBufferThreshold, this, 456542139321896L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setMvFileIdAndBufferThreshold(mvFildId, mBufferThreshold);
	}

	public void setAACCodeSwitch() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456722527950890L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setAACCodeSwitch();
		}
		if (standbyPlayer != null) {
			standbyPlayer.setAACCodeSwitch();
		}
	}

	public void setCanUseSeekByte(boolean canUseSeekByte) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(canUseSeekByte, this, 456666693375021L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setCanUseSeekByte(canUseSeekByte);
		if (standbyPlayer != null) {
			standbyPlayer.setCanUseSeekByte(canUseSeekByte);
		}
	}

	public void setFadeIn(boolean fadeIn) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(fadeIn, this, 456658103440427L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setFadeIn(fadeIn);
		if (standbyPlayer != null) {
			standbyPlayer.setFadeIn(fadeIn);
		}
	}

	@Override
	public void setSurfaceInvalid(boolean invalid) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(invalid, this, 456524959452204L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setSurfaceInvalid(invalid);
		}
	}

	public void setDataCaptureListener(KGVisualizer.OnDataCaptureListener listener, boolean openWave, boolean openFft) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy3Arg(listener, openWave, openFft, this, 456761182657067L).isSupported;
			if (bool) {
				return;
			}
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("KGCorePlayer", "setDataCaptureListener listener:" + listener + " openWave:" + openWave + " openFft:" + openFft + " mPlayer:" + mainPlayer);
		}
		// Stored besides being set on main, because startStandby hands these same values to the
		// standby when it starts playing.
		dataCaptureListener = listener;
		dataCaptureWave = openWave;
		dataCaptureFft = openFft;
		if (mainPlayer != null) {
			mainPlayer.setKGVisualizerListener(listener, openWave, openFft);
		}
	}

	public void setMVSourceFrom(int sourceFrom) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(sourceFrom, this, 456662398407724L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setMVSourceFrom(sourceFrom);
	}

	@Override
	public void setPlayFadeInTime(@IntRange(from = Integer.MIN_VALUE) int playFadeInTime) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(playFadeInTime, this, 456791247428650L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setPlayFadeInTime(playFadeInTime);
		}
		if (standbyPlayer != null) {
			standbyPlayer.setPlayFadeInTime(playFadeInTime);
		}
	}

	public void setOnFirstFrameRenderListener(PlayController.OnFirstFrameRenderListener listener) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(listener, this, 456580794028073L).isSupported;
			if (bool) {
				return;
			}
		}
		firstFrameListener = listener;
	}

	@Override
	public void setPlayFadeOutTime(@IntRange(from = Integer.MIN_VALUE) int time) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(time, this, 456795542395947L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setPlayFadeOutTime(time);
		}
		if (standbyPlayer != null) {
			standbyPlayer.setPlayFadeOutTime(time);
		}
	}

	public byte[] setParam(byte[] data, byte[] key) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(data, key, this, 456735412852781L);
			if (localSwordProxyResult.isSupported) {
				return ((byte[]) localSwordProxyResult.result);
			}
		}
		// The standby's reply is discarded; only main's is returned, and null when there is no
		// main.
		if (standbyPlayer != null) {
			standbyPlayer.setParam(data, key);
		}
		if (mainPlayer != null) {
			return mainPlayer.setParam(data, key);
		}
		return null;
	}

	@Override
	public void setProxyServer(String proxy, int port) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(proxy, port, this, 456597973897261L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setProxyServer(proxy, port);
		if (standbyPlayer != null) {
			standbyPlayer.setProxyServer(proxy, port);
		}
	}

	public void setPlayBizInfo(@IntRange(from = 0) int playBizType, String playBizInfo) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(playBizType, playBizInfo, this, 456778362526255L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setPlayBizInfo(playBizType, playBizInfo);
		}
	}

	@Override
	public void pause() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456284441280044L).isSupported;
			if (bool) {
				return;
			}
		}
		// The inherited pause runs first, then main; a standby started by startStandby is paused
		// as well, under playerLock.
		super.pause();
		mainPlayer.pause();
		if (preloadEnabled && standbyPlayer != null) {
			playerLock.lock();
			try {
				standbyPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				playerLock.unlock();
			}
		}
	}

	@Override
	public void setRTMPTimeout(int rtmpTimeout) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(rtmpTimeout, this, 456602268864558L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setRTMPTimeout(rtmpTimeout);
		if (standbyPlayer != null) {
			standbyPlayer.setRTMPTimeout(rtmpTimeout);
		}
	}

	public void setPlaySpeed(int num, int den) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(num, den, this, 456696758146604L).isSupported;
			if (bool) {
				return;
			}
		}
		// Each pair is applied only when both parts are positive, so (3, 2) is sent and (1, 0) is
		// dropped without error.
		if (mainPlayer != null && num > 0 && den > 0) {
			mainPlayer.setPlaySpeed(num, den);
		}
		if (standbyPlayer != null && num > 0 && den > 0) {
			standbyPlayer.setPlaySpeed(num, den);
		}
	}

	@Override
	public void setAnimaleseEffect(PlayController.AnimaleseParam param) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(param, this, 456396110431278L).isSupported;
			if (bool) {
				return;
			}
		}
		// The inherited player records the effect too, then both controllers receive it.
		super.setAnimaleseEffect(param);
		mainPlayer.setAnimaleseEffect(param);
		if (standbyPlayer != null) {
			standbyPlayer.setAnimaleseEffect(param);
		}
	}

	@Override
	public void preDataSource(PlayStream stream, long startposition, long endPosition, AudioTypeInfo audioTypeInfo) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy4Arg(stream, startposition, endPosition, audioTypeInfo, this, 456821312200233L).isSupported;
			if (bool) {
				return;
			}
		}
		boolean preloadSuccess = false;
		if (this.preloadEnabled && this.standbyPlayer != null && audioTypeInfo != null) {
			// A null stream, a zero native pointer, or an audio type other than 0 or 17 cannot be
			// preloaded, so old preload state is cleared, the standby stopped and 101 with 7 sent
			// before returning.
			if (stream == null || stream.getStreamPtr() == 0L || (audioTypeInfo.audioType != 0 && audioTypeInfo.audioType != 17)) {
				if (DebugLog.getNetworkLogEnabled() || DebugLog.getReportLogEnabled()) {
					PlayerLogger.d("KGCorePlayer", "preDataSource: seamlessplay,stream (" + stream + ") or ptr or info(" + audioTypeInfo + ")is null audioType(" + audioTypeInfo.audioType + ") not support preload");
				}
				this.preloadStream = null;
				this.prePath = null;
				this.preAudioTypeInfo = null;
				this.ignorePrepare = false;
				if (this.standbyPlayer != null) {
					PlayerLogger.d("KGCorePlayer", "preDataSource stopStandby:" + this.standbyPlayer);
					this.standbyPlayer.stop();
				}
				if (onInfoListener != null) {
					onInfoListener.onInfo(DualPlayer.this, 101, 7);
				}
				return;
			}
			playerLock.lock();
			try {
				this.preloadStream = stream;
				this.preStartMs = startposition;
				this.preEndMs = endPosition;
				// Unless the "preloadUseConfig" switch is allowed, both preload flags are ANDed
				// with the cache settings, so this step can turn a flag off but never on.
				if (!PlayConfigUtil.instance.isSafeAllowed("preloadUseConfig")) {
					audioTypeInfo.enableNormalSeamlessPlay &= KGPlayerCacheUtil.getInstance().isNormalSeamlessOpen() || KGPlayerCacheUtil.getInstance().isNormalSeamlessAllowed();
					audioTypeInfo.enableNormalPreload &= KGPlayerCacheUtil.getInstance().isNormalPreloadOpen() || KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled();
				}
				// Quality seamless play is enabled from settings only when the info does not
				// already ask for enableSeamlessPlay; the two exclude each other.
				if (!audioTypeInfo.enableSeamlessPlay) {
					audioTypeInfo.enableQuallitySeamlessPlay = KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled();
				} else {
					audioTypeInfo.enableQuallitySeamlessPlay = false;
				}
				audioTypeInfo.isNormalSeamlessPlayStandby = true;
				// For a quality switch the new stream's info is first merged with main's, so
				// formats and natural-sound settings match the playing stream before the standby
				// loads.
				if (audioTypeInfo.isQualitySeamlessPlay && this.mainPlayer != null) {
					AudioTypeInfo ai = this.mainPlayer.getAudioTypeInfo();
					audioTypeInfo.quality = stream.getQuality();
					if (ai != null) {
						updateAudioTypeInfo(ai, audioTypeInfo, "preDataSource");
					}
				}
				// setDataSourceSeamless only swaps the stream under a preloaded standby when both
				// this info and the new one carry swapStream.
				audioTypeInfo.swapStream = true;
				this.preloadStartTime = 0L;
				this.preloadReadyTime = 0L;
				if (this.preloadStream != null) {
					// The preloaded stream gets no buffering listener, so its download progress is
					// not reported as main's buffering.
					this.preloadStream.setBufferingListener(null);
				}
				PlayerLogger.d("KGCorePlayer", "preDataSource: enableNormalSeamlessPlay:" + audioTypeInfo.enableNormalSeamlessPlay + ",isQuallitySeamlessPlay:" + audioTypeInfo.isQualitySeamlessPlay + ",enableNormalPreload:" + audioTypeInfo.enableNormalPreload + ",stream:" + stream.getStreamPtr() + "quality:" + stream.getQuality() + ",startMs:[" + startposition + "," + endPosition + "],swapStream:" + audioTypeInfo.swapStream);
				// Only when normal preload is enabled does the standby actually load; otherwise
				// preloadStream stays set but nothing is prepared and 101 with 7 follows at the
				// end.
				if (audioTypeInfo.enableNormalPreload) {
					this.preloadStartTime = SystemClock.elapsedRealtime();
					this.standbyPlayer.setKGVisualizerListener(null, false, false);
					this.standbyPlayer.setPreloadOnInfoListener(preloadInfoListener);
					this.standbyPlayer.setStandby(true);
					audioTypeInfo.quality = stream.getQuality();
					this.preAudioTypeInfo = audioTypeInfo;
					// When the "noSetfirstCachBuffer" switch is allowed, HIGHEST or master-tape
					// quality gets first, second and total cache sizes of 3000, 8000 and 8000,
					// unless the info already set its own.
					if (PlayConfigUtil.instance.isSafeAllowed("noSetfirstCachBuffer") && !audioTypeInfo.enableHDcacheBufferSet && (audioTypeInfo.quality == AudioQuality.QUALITY_HIGHEST.getType() || audioTypeInfo.quality == AudioQuality.QUALITY_VIPER_MASTERTAPE
							.getType())) {
						audioTypeInfo.enableHDcacheBufferSet = true;
						audioTypeInfo.firstCacheSize = 3000;
						audioTypeInfo.secondCacheSize = 8000;
						audioTypeInfo.totalCacheSize = 8000;
					}
					// Auto-play is turned off before the asynchronous prepare, so the standby
					// prepares without playing until startStandby or a swap starts it.
					this.standbyPlayer.setDataSource(stream.getStreamPtr(), audioTypeInfo, startposition, endPosition);
					this.standbyPlayer.setAutoPlay(false);
					this.standbyPlayer.setSecondBufferOptimize(false);
					this.standbyPlayer.prepareAsync();
					preloadSuccess = true;
				}
			} catch (Exception e) {
				// A failure here leaves preloadSuccess false, so after the lock is released the
				// app still gets info 101 with extra 7.
				DebugLog.reportException(e);
			} finally {
				playerLock.unlock();
			}
		}
		if (!preloadSuccess && onInfoListener != null) {
			onInfoListener.onInfo(DualPlayer.this, 101, 7);
		}
	}

	@Override
	public void setSecondBufferOptimize(boolean enable) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(enable, this, 456786952461353L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setSecondBufferOptimize(enable);
		}
	}

	public void setVolumeRatio(double ratio) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(ratio, this, 456486304746027L).isSupported;
			if (bool) {
				return;
			}
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logInfo("KGCorePlayer", "setVolumeRatio ratio:" + ratio);
		}
		mainPlayer.setVolumeRatio(ratio);
		if (standbyPlayer != null) {
			standbyPlayer.setVolumeRatio(ratio);
		}
	}

	@Override
	public void prepare() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456224311736878L).isSupported;
			if (bool) {
				return;
			}
		}
		// Cache CDN type 1 or 2 is recorded from main's second-buffer state on both paths; loads
		// record 4 and a seamless swap records 3.
		PlayerLogger.d("KGCorePlayer", "prepare: mOpenNormalProloadPlayer, player:" + mainPlayer.hashCode() + ",mOpenNormalProloadPlayer:" + preloadEnabled + ",mIgnorePrepare:" + ignorePrepare);
		// the preloaded player was already prepared, only second buffer optimizing is enabled
		if (preloadEnabled && ignorePrepare) {
			mainPlayer.setOpenSecondBufferOptimize();
			QuaroNex.getInstance().setCacheCdnType(mainPlayer.isOpenSecondBuffer() ? 1 : 2);
			return;
		}
		// The inherited prepare runs before main's asynchronous prepare, so this class's prepare
		// is asynchronous too.
		super.prepare();
		mainPlayer.prepareAsync();
		QuaroNex.getInstance().setCacheCdnType(mainPlayer.isOpenSecondBuffer() ? 1 : 2);
	}

	@Override
	public void setSupportSwitchSurface(boolean enableSwitch) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(enableSwitch, this, 456529254419501L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setSupportSwitchSurface(enableSwitch);
		}
		if (standbyPlayer != null) {
			standbyPlayer.setSupportSwitchSurface(enableSwitch);
		}
	}

	public void setTrackVolumeAndGain(@IntRange(from = Integer.MIN_VALUE) int volumeLevel, @IntRange(from = Integer.MIN_VALUE) int trackIndex,
			@FloatRange(from = -3.4028234663852886E38) float gain) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy3Arg(volumeLevel, trackIndex, gain, this, 456765477624364L).isSupported;
			if (bool) {
				return;
			}
		}
		setTrackGain(trackIndex, gain);
		setTrackVolume(volumeLevel, trackIndex);
	}

	@Override
	public void prepareAsync() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456228606704175L).isSupported;
			if (bool) {
				return;
			}
		}
		PlayerLogger.d("KGCorePlayer", "prepareAsync: mOpenNormalProloadPlayer, player:" + mainPlayer.hashCode() + ",mOpenNormalProloadPlayer:" + preloadEnabled + ",mIgnorePrepare:" + ignorePrepare);
		// Same skip as prepare when a preloaded standby was just swapped in: only second-buffer
		// optimizing is turned on, because main is already prepared.
		if (preloadEnabled && ignorePrepare) {
			mainPlayer.setOpenSecondBufferOptimize();
			QuaroNex.getInstance().setCacheCdnType(mainPlayer.isOpenSecondBuffer() ? 1 : 2);
			return;
		}
		super.prepareAsync();
		mainPlayer.prepareAsync();
		QuaroNex.getInstance().setCacheCdnType(mainPlayer.isOpenSecondBuffer() ? 1 : 2);
	}

	@Override
	public void release() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456318801018924L).isSupported;
			if (bool) {
				return;
			}
		}
		// Main is released before its callbacks are detached, so callbacks fired during release
		// can still reach the app.
		mainPlayer.release();
		detachAllListeners();
	}

	/**
	 * Synchronized on this, not on playerLock; setDataSourceSeamless calls it while already
	 * holding playerLock. Nothing happens without preloading or with either controller missing.
	 */
	public synchronized void switchPlayer() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456812722265135L).isSupported;
			if (bool) {
				return;
			}
		}
		if (!preloadEnabled || mainPlayer == null || standbyPlayer == null) {
			return;
		}
		PlayerLogger.d("KGCorePlayer", "switchPlayer: seamlessplay, player:" + mainPlayer.hashCode() + " -> " + standbyPlayer.hashCode() + ",prePlayStreamptr:" + (this.preloadStream != null ? this.preloadStream.getStreamPtr() : 0L) + ",prePath:" + this.prePath);
		// Both positions are only logged; with main at 182000 and standby at 1500 the logged diff
		// is 180500.
		long playpts = this.mainPlayer.getCurrentPosition();
		long standbypts = this.standbyPlayer.getCurrentPosition();
		PlayerLogger.d("KGCorePlayer", "switchPlayer: seamlessplay, player:" + mainPlayer.hashCode() + " -> " + standbyPlayer.hashCode() + ",play_status:" + mainPlayer.getStatus() + ",standby_status:" + standbyPlayer.getStatus() + ",play_pts:" + playpts + ",standby_pts:" + standbypts + ",diff_pts:" + (playpts - standbypts));
		PlayController tmp = this.mainPlayer;
		this.mainPlayer = this.standbyPlayer;
		// The standby flags are swapped together with the fields, so the new main leaves standby
		// mode and the old main enters it.
		this.mainPlayer.setStandby(false);
		this.standbyPlayer = tmp;
		this.standbyPlayer.setStandby(true);
		// The next prepare is skipped only when a preloaded stream came with the swap, and the
		// quality of that stream becomes firstQualityType.
		this.ignorePrepare = this.preloadStream != null;
		this.firstQualityType = this.preloadStream != null ? this.preloadStream.getQuality() : -1;
		this.preloadStream = null;
		this.prePath = null;
		this.preAudioTypeInfo = null;
		// Callbacks move to the new main and the old main gets the preload info listener, so its
		// next preload is relayed to the app.
		detachListeners(true);
		attachMainListeners();
		if (this.standbyPlayer != null) {
			this.standbyPlayer.setPreloadOnInfoListener(preloadInfoListener);
		}
		// MixLayerStateManager is told only after roles, state and listeners have all been
		// switched.
		MixLayerStateManager.getInstance().onSwitchDone();
	}

	@Override
	public void render() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456503484615215L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.render();
	}

	@Override
	public void setDataSource(PlayStream streamInfo) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(streamInfo, this, 456400405398575L).isSupported;
			if (bool) {
				return;
			}
		}
		// Starts at 0 ms.
		setDataSource(streamInfo, 0L);
	}

	@Override
	public void setDataSource(PlayStream streamInfo, long startMs) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(streamInfo, startMs, this, 456404700366376L).isSupported;
			if (bool) {
				return;
			}
		}
		// The reset runs before the null check, so passing null still stops playback and discards
		// any preload.
		prepareNewStream(streamInfo);
		if (streamInfo == null) {
			return;
		}
		// hasStream makes isOnlineStream judge by currentStream.isLocalStream() instead of the inherited
		// answer.
		hasStream = true;
		currentStream = streamInfo;
		// Cleared so that the next prepare really prepares main.
		ignorePrepare = false;
		mainPlayer.setDataSource(streamInfo.getStreamPtr(), startMs);
		if (currentStream != null) {
			// Buffering of the new stream is now relayed through bufferingListener.
			currentStream.setBufferingListener(bufferingListener);
		}
	}

	@Override
	public void setDataSource(PlayStream info, long startMs, long endMs) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy3Arg(info, startMs, endMs, this, 456430470170158L).isSupported;
			if (bool) {
				return;
			}
		}
		prepareNewStream(info);
		if (info == null) {
			return;
		}
		hasStream = true;
		currentStream = info;
		ignorePrepare = false;
		mainPlayer.setDataSource(info.getStreamPtr(), startMs, endMs);
		if (currentStream != null) {
			currentStream.setBufferingListener(bufferingListener);
		}
	}

	@Override
	public void setDataSource(PlayStream info, long startms, long endpos, AudioTypeInfo audioTypeInfo) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy4Arg(info, startms, endpos, audioTypeInfo, this, 456408995333673L).isSupported;
			if (bool) {
				return;
			}
		}
		// The seamless path needs preloading, a positive quality-seamless way or normal seamless
		// play, and audio type 0 or 17: type 17 with enableNormalSeamlessPlay goes seamless, while
		// type 3 always takes the plain load below.
		if (preloadEnabled && info != null && audioTypeInfo != null && (info.getQualitySeamlessWay() > 0 || audioTypeInfo.enableNormalSeamlessPlay)
				&& (audioTypeInfo.audioType == 0 || audioTypeInfo.audioType == 17) && mainPlayer != null) {
			setDataSourceSeamless(info, startms, endpos, audioTypeInfo);
			return;
		}
		prepareNewStream(info);
		if (info == null) {
			return;
		}
		hasStream = true;
		currentStream = info;
		PlayerLogger.d("KGCorePlayer", "setDataSource:" + ",streamInfo:" + info + ",openNornalProloadPlayer:" + preloadEnabled
				+ ",audioType:" + audioTypeInfo);
		// The copy feeds the in-core quality-switch comparison in setDataSourceSeamless.
		lastStream = info.copy();
		firstQualityType = info.getQuality();
		if (audioTypeInfo != null) {
			audioTypeInfo.quality = info.getQuality();
			// Quality seamless play is enabled from settings only with preloading on and the info
			// not already asking for enableSeamlessPlay.
			if (audioTypeInfo.enableSeamlessPlay || !preloadEnabled) {
				audioTypeInfo.enableQuallitySeamlessPlay = false;
			} else {
				audioTypeInfo.enableQuallitySeamlessPlay = KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled();
			}
			QuaroNex.getInstance().setSeamlessInfo(PlaybackSession.CDN_TYPE_OPEN, KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled() ? 1 : 0);
			QuaroNex.getInstance().setSeamlessInfo(PlaybackSession.CDN_TYPE_SEAMLESS, audioTypeInfo.enableQuallitySeamlessPlay ? 1 : 0);
		}
		// Clears any standby flag main may carry from an earlier swap before it loads.
		mainPlayer.setStandby(false);
		mainPlayer.setDataSource(info.getStreamPtr(), audioTypeInfo, startms, endpos);
		QuaroNex.getInstance().setCacheCdnType(4);
		if (currentStream != null) {
			currentStream.setBufferingListener(bufferingListener);
		}
	}

	/**
	 * Tries to avoid a reload in three ways: an in-core quality switch on the playing controller,
	 * swapping in the preloaded standby, or starting the new load at the standby's position.
	 * Whatever fails falls through to an ordinary load on main, flagged by needLoad.
	 */
	public void setDataSourceSeamless(PlayStream info, long startms, long endpos, AudioTypeInfo audioTypeInfo) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy4Arg(info, startms, endpos, audioTypeInfo, this, 456413290300970L).isSupported;
			if (bool) {
				return;
			}
		}
		if (currentStream != null && currentStream != info) {
			currentStream.setPlayPosition(0L);
		}
		// With quality seamless on and a positive way, main keeps playing while the paths below
		// are tried; otherwise it is stopped at once.
		if (!KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled() || info == null || info.getQualitySeamlessWay() <= 0) {
			stop();
		}
		if (info == null) {
			return;
		}
		hasStream = true;
		currentStream = info;
		PlayerLogger.d("KGCorePlayer", "setDataSource getQualitySeamlessWay:" + info.getQualitySeamlessWay() + ",supportQualitySeamlessPlay:"
				+ supportQualitySeamlessPlay(info.getQuality()) + ",streamInfo:" + info + ",openNornalProloadPlayer:"
				+ preloadEnabled + ",audioType:" + (audioTypeInfo != null ? audioTypeInfo.audioType : -1) + "isOpenQualitySeamlessPlay:" + KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled() + " user is open:"
				+ DefaultPrefs.getInstance().isQualitySeamlessPlayOn());
		boolean needLoad = true;
		boolean qualityChangeAutoPlay = false;
		// Start position of the fallback load; it may be replaced by the standby's position below.
		long cureentPos = startms;
		if (preloadEnabled && audioTypeInfo != null
				&& (info.getQualitySeamlessWay() > 0 || audioTypeInfo.enableNormalSeamlessPlay)
				&& (audioTypeInfo.audioType == 0 || audioTypeInfo.audioType == 17) && mainPlayer != null) {
			audioTypeInfo.quality = info.getQuality();
			int playStatus = mainPlayer.getStatus();
			// The in-core switch applies only to way 1, audio type other than 17, and a main
			// controller that is playing with quality seamless enabled in its own info.
			if (KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled() && info.getQualitySeamlessWay() == 1 && audioTypeInfo.audioType != 17) {
				AudioTypeInfo ai = this.mainPlayer != null ? this.mainPlayer.getAudioTypeInfo() : null;
				if (ai != null && ai.enableQuallitySeamlessPlay && playStatus == 5) {
					// quality switch handled inside the playing core
					boolean checkPlayStream = lastStream != null && lastStream.getQuality() != info.getQuality() && lastStream.getMixId() == info.getMixId()
							&& lastStream.getFileId() != info.getFileId() && mainPlayer.seamlessPlayCheckSongStreamBase(info);
					boolean success = false;
					if (checkPlayStream) {
						// The stream is first added to main's preload list and then played as the
						// next stream inside main.
						addPreloadStream(info);
						success = seamlessPlayNextStream(info);
					}
					if (DebugLog.getNetworkLogEnabled()) {
						PlaylistSongUris.recordTrace("playCoreOK: " + success + ";" + playStatus, true);
					}
					QuaroNex.getInstance().setSeamlessInfo(PlaybackSession.CDN_TYPE_CORE, success ? 1 : 0);
					PlayerLogger.d("KGCorePlayer", "setDataSource: seamlessPlay QUALITY_SEAMLESS_WAY_CORE checkStream:" + checkPlayStream + ",success:" + success + " curStream:" + (lastStream != null ? lastStream.toString() : "null") + ", newStream" + info);
					// On failure the app gets info data 102 with extra 3 and an empty array, and
					// nothing is loaded; the caller must recover.
					if (!success) {
						PlayerLogger.d("KGCorePlayer", "setDataSource: seamlessPlay QUALITY_SEAMLESS_WAY_CORE failed curStream:" + (lastStream != null ? lastStream.toString() : "null") + ", newStream" + info);
						if (onInfoListener != null) {
							onInfoListener.onInfoData(DualPlayer.this, 102, 3, new byte[0]);
						}
						return;
					}
					PlayerLogger.d("KGCorePlayer", "setDataSource: seamlessPlay QUALITY_SEAMLESS_WAY_CORE currenPlayerAudioTypeInfo quality:" + ai.quality + "  new quality:" + audioTypeInfo.quality + "/" + info.getQuality());
					// Resampling is touched only when the current stream is master tape or its VNS
					// rate is above 4800; it is turned on when the new quality is not master tape.
					if (ai.quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() || ai.getVnsSampleRate() > 4800) {
						mainPlayer.SetVNSResample(info.getQuality() != AudioQuality.QUALITY_VIPER_MASTERTAPE.getType());
					}
					playerLock.lock();
					lastStream = info.copy();
					try {
						// On success the method returns here; if sending the status throws, the
						// exception is reported and the preload path below runs instead.
						mainPlayer.sendStatusMessage();
						return;
					} catch (Exception e) {
						DebugLog.reportException(e);
					} finally {
						playerLock.unlock();
					}
				}
			}
			playerLock.lock();
			try {
				// Playback resumes by itself after the quality change only when main was playing
				// (status 5) and the way is at least 1.
				qualityChangeAutoPlay = info.getQualitySeamlessWay() >= 1 && playStatus == 5;
				boolean isPreload = false;
				PlayController standby = standbyPlayer;
				// The standby can be reused only when a preload exists and the new stream has a
				// native pointer.
				if (preloadEnabled && standby != null && preloadStream != null && info.getStreamPtr() != 0L) {
					if (mainPlayer != null && preAudioTypeInfo != null) {
						// For way 2 the new info is merged with main's before it is compared
						// against the preload info.
						if (preAudioTypeInfo.isQualitySeamlessPlay && KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled() && info.getQualitySeamlessWay() == 2) {
							AudioTypeInfo ai = this.mainPlayer.getAudioTypeInfo();
							audioTypeInfo.quality = info.getQuality();
							updateAudioTypeInfo(ai, audioTypeInfo, "setDataSource");
						}
					}
					// Reuse needs a matching preload info plus one of three reasons: the same
					// range with the standby already playing, quality seamless way 2, or a
					// positive playlist seamless mode.
					if ((preStartMs == startms && preEndMs == endpos
							&& standby.getStatus() == 5 || (KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled() && info.getQualitySeamlessWay() == 2)
							|| PlaylistSeamlessPrefs.INSTANCE.getPlaylistSeamlessPlayMode() > 0)
							&& preAudioTypeInfo != null && audioTypeInfo.checkParaIsSample(preAudioTypeInfo)) {
						long prePtr = preloadStream.getStreamPtr();
						long laytPtr = info.getStreamPtr();
						// The same native pointer means the standby already holds this stream. A
						// different pointer needs swapStream on both infos, equal streams and a
						// successful swapStream on the standby.
						if (prePtr != laytPtr) {
							isPreload = preAudioTypeInfo != null && preAudioTypeInfo.swapStream && audioTypeInfo.swapStream
									&& info.equals(preloadStream) && standby.swapStream(info.getStreamPtr(), preloadStream.getStreamPtr());
						} else {
							isPreload = true;
						}
						PlayerLogger.d("KGCorePlayer", "setDataSource seamlessPlay fileId:" + info.getFileId() + ", " + info.getFileKey() + " isPreload:" + isPreload + ",StreamPtr:" + preloadStream.getStreamPtr() + "->"
								+ info.getStreamPtr() + " equals:" + info.equals(preloadStream));
					} else {
						PlayerLogger.d("AudioTypeInfo", "isPreload false mPreAudioTypeInfo:" + preAudioTypeInfo + ", info:" + audioTypeInfo);
						isPreload = false;
					}
					// When reuse is refused but the standby plays the same mix, the fresh load
					// starts at the standby's position if the "NotNewStartMs" switch is allowed,
					// so playback continues where the standby is.
					if (!isPreload && preloadStream != null
							&& info.getMixId() == preloadStream.getMixId() && standby.getStatus() == 5
							&& PlayConfigUtil.instance.isSafeAllowed("NotNewStartMs")) {
						cureentPos = standby.getCurrentPosition();
						PlayerLogger.d("KGCorePlayer", "setDataSource newstartMs:" + cureentPos);
					}
				}
				String seamlessInfo = ", seamlessPlay isPreload:" + isPreload + ",mPreStartMs:[" + preStartMs + "," + preEndMs + "],startMs:[" + startms + "," + endpos + "],laststartMs= " + cureentPos + ",swapStream:" + (preAudioTypeInfo == null ? -1 : preAudioTypeInfo.swapStream) + "/" + audioTypeInfo.swapStream + ",streamPtr:" + (preloadStream != null ? preloadStream.getStreamPtr() : -1L) + "->" + info.getStreamPtr();
				PreDecodePlayBiUtil.onSwitchPlayer(info, preloadStream, isPreload);
				// Playlist seamless play swaps even without a usable preload, so the old standby
				// becomes main and is loaded below.
				if (isPreload || PlaylistSeamlessPrefs.INSTANCE.isSeamlessPlayEnabled()) {
					switchPlayer();
				}
				mainPlayer.setStandby(false);
				// The swapped-in controller is kept only if its status is 4 or 5; it then gets the
				// remembered autoPlay, the preload cost and cache type 3, and needLoad is cleared.
				// Any other status falls back to loading.
				if (isPreload) {
					int mainPlayState = mainPlayer.getStatus();
					if (4 == mainPlayState || mainPlayState == 5) {
						mainPlayer.setAutoPlay(autoPlay);
						mainPlayer.sendCoreMessage();
						long callCostMs = preloadReadyTime > preloadStartTime && preloadStartTime > 0L ? preloadReadyTime - preloadStartTime : 1L;
						QuaroNex.getInstance().onPreloadPrepare(callCostMs);
						QuaroNex.getInstance().setCacheCdnType(3);
						if (autoPlay) {
							mainPlayer.start();
						}
						needLoad = false;
					}
				}
				PlayerLogger.d("KGCorePlayer", "setDataSource needLoad:" + needLoad + seamlessInfo);
				// Only way 2 reports whether the normal seamless attempt avoided a reload.
				if (info.getQualitySeamlessWay() == 2) {
					QuaroNex.getInstance().setSeamlessInfo(PlaybackSession.CDN_TYPE_NORMAL, needLoad ? 0 : 1);
					if (DebugLog.getNetworkLogEnabled()) {
						PlaylistSongUris.recordTrace("seamPlayResult:" + isPreload + ",needLoad:" + needLoad, true);
					}
				}
				// Zeroed so the exact-range match needs a new preDataSource before it can succeed
				// again.
				preEndMs = 0L;
				if (needLoad) {
					// A reload reports a preload cost of 0 and clears main's preload listener and
					// fade-out.
					QuaroNex.getInstance().onPreloadPrepare(0L);
					mainPlayer.setPreloadOnInfoListener(null);
					mainPlayer.setPlayFadeOutTime(0);
				}
				PlayController.DraneRaInfo draneRaInfo = null;
				if (standbyPlayer != null) {
					draneRaInfo = standbyPlayer.getDraneRaMode();
				}
				// The standby keeps running while its DraneRa mode and advance-complete time are
				// both positive; otherwise it is stopped.
				boolean draneRaRemail = draneRaInfo != null && draneRaInfo.mode > 0 && draneRaInfo.curAdvanceCompleteMs > 0;
				if (standbyPlayer != null && !draneRaRemail) {
					PlayerLogger.d("KGCorePlayer", "setdatasource seamlessplayer stopStandby:" + standbyPlayer);
					standbyPlayer.stop();
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			} finally {
				playerLock.unlock();
			}
		}
		// Every path that reaches this line records the stream, whether or not it reloads.
		lastStream = info.copy();
		// The reload path mirrors the plain setDataSource: it resets the quality flags, clears the
		// standby marker on the info and any preload state, then loads main from cureentPos, which
		// may be the standby's position.
		if (needLoad) {
			ignorePrepare = false;
			firstQualityType = info.getQuality();
			if (audioTypeInfo != null) {
				audioTypeInfo.quality = info.getQuality();
				if (audioTypeInfo.enableSeamlessPlay || !preloadEnabled) {
					audioTypeInfo.enableQuallitySeamlessPlay = false;
				} else {
					audioTypeInfo.enableQuallitySeamlessPlay = KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled();
				}
				audioTypeInfo.isNormalSeamlessPlayStandby = false;
				QuaroNex.getInstance().setSeamlessInfo(PlaybackSession.CDN_TYPE_OPEN, KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled() ? 1 : 0);
				QuaroNex.getInstance().setSeamlessInfo(PlaybackSession.CDN_TYPE_SEAMLESS, audioTypeInfo.enableQuallitySeamlessPlay ? 1 : 0);
			}
			mainPlayer.setStandby(false);
			resetPreloadState();
			mainPlayer.setDataSource(info.getStreamPtr(), audioTypeInfo, cureentPos, endpos);
			QuaroNex.getInstance().setCacheCdnType(4);
			// The resume-after-change flag is passed only when quality seamless play ended up
			// enabled for this load.
			if (audioTypeInfo != null && audioTypeInfo.enableQuallitySeamlessPlay) {
				mainPlayer.setQualityChangeAutoPlay(qualityChangeAutoPlay);
			}
		}
		if (currentStream != null) {
			currentStream.setBufferingListener(bufferingListener);
		}
	}

	@Override
	public synchronized void setDataSource(IDataSource dataSource, @IntRange(from = 0) long startms, @IntRange(from = 0) long endpos) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy3Arg(dataSource, startms, endpos, this, 456434765137455L).isSupported;
			if (bool) {
				return;
			}
		}
		// With null, prepareNewStream rewinds and drops any current stream, so after this load
		// currentStream stays null and isOnlineStream uses the inherited answer.
		prepareNewStream(null);
		mainPlayer.setDataSource(dataSource, startms, endpos);
	}

	@Override
	public synchronized void setDataSource(IDataSource dataSource, AudioTypeInfo audioTypeInfo, @IntRange(from = 0) long startms, @IntRange(from = 0) long endpos) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy4Arg(dataSource, audioTypeInfo, startms, endpos, this, 456439060105256L).isSupported;
			if (bool) {
				return;
			}
		}
		prepareNewStream(null);
		mainPlayer.setDataSource(dataSource, audioTypeInfo, startms, endpos);
	}

	@Override
	public synchronized void setDataSource(PlayController.PlayParam param) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(param, this, 456383225529387L).isSupported;
			if (bool) {
				return;
			}
		}
		// Unlike the other overloads this does not call prepareNewStream, so the outgoing stream's
		// play position is not rewound.
		stop();
		ignorePrepare = false;
		resetPreloadState();
		super.setDataSource(param);
		mainPlayer.setDataSource(param);
	}

	@Override
	public void setDataSource(SourceInfo param) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(param, this, 456391815463981L).isSupported;
			if (bool) {
				return;
			}
		}
		prepareNewStream(null);
		// The inherited player records the source before main loads it.
		super.setDataSource(param);
		mainPlayer.setDataSource(param);
	}

	@Override
	public void setDataSource(String path) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(path, this, 456366045659695L).isSupported;
			if (bool) {
				return;
			}
		}
		prepareNewStream(null);
		super.setDataSource(path);
		mainPlayer.setDataSource(path);
	}

	@Override
	public void setDataSource(String path, long startPosMsec) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(path, startPosMsec, this, 456378930562090L).isSupported;
			if (bool) {
				return;
			}
		}
		prepareNewStream(null);
		super.setDataSource(path);
		mainPlayer.setDataSource(path, startPosMsec);
	}

	@Override
	public void setDataSource(String path, long startPosMsec, long endPosMsec) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy3Arg(path, startPosMsec, endPosMsec, this, 456387520496684L).isSupported;
			if (bool) {
				return;
			}
		}
		prepareNewStream(null);
		// Only the path is recorded in the inherited player; the range goes only to main.
		super.setDataSource(path);
		mainPlayer.setDataSource(path, startPosMsec, endPosMsec);
	}

	@Override
	public synchronized void setDataSource(String path, long startPosMsec, long endPosMsec, AudioTypeInfo audioTypeInfo) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy4Arg(path, startPosMsec, endPosMsec, audioTypeInfo, this, 456374635594793L).isSupported;
			if (bool) {
				return;
			}
		}
		prepareNewStream(null);
		super.setDataSource(path, startPosMsec, endPosMsec, audioTypeInfo);
		mainPlayer.setDataSource(path, audioTypeInfo, startPosMsec, endPosMsec);
	}

	@Override
	public void setDataSource(String path, AudioTypeInfo audioTypeInfo) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(path, audioTypeInfo, this, 456370340627496L).isSupported;
			if (bool) {
				return;
			}
		}
		prepareNewStream(null);
		super.setDataSource(path, audioTypeInfo);
		mainPlayer.setDataSource(path, audioTypeInfo);
	}

	@Override
	public synchronized void setDataSource(KGDataSource[] dataSources, AudioTypeInfo audioTypeInfo, @IntRange(from = 0) long startms, @IntRange(from = 0) long endpos) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy4Arg(dataSources, audioTypeInfo, startms, endpos, this, 456443355072553L).isSupported;
			if (bool) {
				return;
			}
		}
		prepareNewStream(null);
		mainPlayer.setDataSource(dataSources, audioTypeInfo, startms, endpos);
	}

	@Override
	public void setDisplay(Object display) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(display, this, 456512074550313L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setDisplay(display);
	}

	@Override
	public boolean isSeamlessSupported() {
		// True only with preloading enabled and a standby that exists.
		return preloadEnabled && standbyPlayer != null;
	}

	@Override
	public boolean isBuffering() {
		// Reads the field once so a concurrent stop cannot null it between the check and the call.
		PlayStream stream = currentStream;
		return stream != null && stream.isBuffering();
	}

	public PlayController getMainController() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456675283309615L);
			if (localSwordProxyResult.isSupported) {
				return ((PlayController) localSwordProxyResult.result);
			}
		}
		return mainPlayer;
	}

	public PlayStream getCurrentStream() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456756887689770L);
			if (localSwordProxyResult.isSupported) {
				return ((PlayStream) localSwordProxyResult.result);
			}
		}
		return currentStream;
	}

	public PlayController getStandbyController() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456280146312747L);
			if (localSwordProxyResult.isSupported) {
				return ((PlayController) localSwordProxyResult.result);
			}
		}
		return standbyPlayer;
	}

	public int[] getPlaySpeed() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 456701053113901L);
			if (localSwordProxyResult.isSupported) {
				return ((int[]) localSwordProxyResult.result);
			}
		}
		if (mainPlayer != null) {
			return mainPlayer.getPlaySpeed();
		}
		return new int[] { 1, 1 };
	}

	@Override
	public void removePreloadStreams(PlayStream[] streamInfos) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(streamInfos, this, 456421880235564L).isSupported;
			if (bool) {
				return;
			}
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("KGCorePlayer", "seamlessPlayRemoveProloadSongStreamBase:" + streamInfos);
		}
		// Counterpart of addPreloadStream; both work on main's own list, not on the standby.
		mainPlayer.seamlessPlayRemoveProloadSongStreamBase(streamInfos);
	}

	public void startCheatCheck(String path) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(path, this, 456718232983593L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.startCheatCheck(path);
	}

	@Override
	public void setAutoPlay(boolean autoPlay) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(autoPlay, this, 456782657494056L).isSupported;
			if (bool) {
				return;
			}
		}
		// Stored only when main exists; the standby is not told here, since a swap in
		// setDataSourceSeamless applies the stored value.
		if (mainPlayer != null) {
			this.autoPlay = autoPlay;
			mainPlayer.setAutoPlay(autoPlay);
		}
	}

	@Override
	public void setCrossFadeTime(@IntRange(from = 0) int crossFadeTime) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(crossFadeTime, this, 456799837363244L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setCrossFadeTime(crossFadeTime);
		}
	}

	@Override
	public void setSurface(SurfaceHolder holder) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(holder, this, 456516369517610L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setSurface(holder);
	}

	@Override
	public void setUnicomProxy(String mUnicom) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(mUnicom, this, 456593678929964L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setUnicomProxy(mUnicom);
		if (standbyPlayer != null) {
			standbyPlayer.setUnicomProxy(mUnicom);
		}
	}

	@Override
	public void setUnicomProxy2(Map<String, String> proxyMap) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(proxyMap, this, 456589383962667L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setUnicomProxy(proxyMap);
		if (standbyPlayer != null) {
			standbyPlayer.setUnicomProxy(proxyMap);
		}
	}

	@Override
	public void setVolume(float volume) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(volume, this, 456460534941741L).isSupported;
			if (bool) {
				return;
			}
		}
		double volumeValue = volume;
		// Only levels near the ends are logged, such as 0.0005 or 1.0; the level goes to main and
		// into the inherited volume field.
		if (volumeValue < 0.001 || volumeValue > 0.999) {
			PlayerLogger.d("KGCorePlayer", "setVolume:" + volume + "main hash:" + mainPlayer.hashCode());
		}
		mainPlayer.setVolume(volume);
		this.volume = volume;
	}

	@Override
	public void setVolumeBalance(float leftRate, float rightRate) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(leftRate, rightRate, this, 456464829909038L).isSupported;
			if (bool) {
				return;
			}
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logInfo("KGCorePlayer", "setVolumeBalance leftRate:" + leftRate + " rightRate:" + rightRate);
		}
		mainPlayer.setVolumeBalance(leftRate, rightRate);
		if (standbyPlayer != null) {
			standbyPlayer.setVolumeBalance(leftRate, rightRate);
		}
	}

	@Override
	public void setVideoSourceType(boolean isSourceLocalVideo) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(isSourceLocalVideo, this, 456537844354095L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.setVideoSourceType(isSourceLocalVideo);
		}
		if (standbyPlayer != null) {
			standbyPlayer.setVideoSourceType(isSourceLocalVideo);
		}
	}

	@Override
	public void setVoiceMoveStep(int step) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(step, this, 456477714811433L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setVoiceMoveStep(step);
		if (standbyPlayer != null) {
			standbyPlayer.setVoiceMoveStep(step);
		}
	}

	@Override
	public void setTrackVolume(int volumeLevel, int trackIndex) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(volumeLevel, trackIndex, this, 456473419844136L).isSupported;
			if (bool) {
				return;
			}
		}
		// Logged on every call, unlike the other volume setters, which log only in debug.
		DebugLog.logInfo("KGCorePlayer", "setVolume volumeLevel:" + volumeLevel + " trackIndex:" + trackIndex);
		mainPlayer.setVolume(volumeLevel, trackIndex);
		if (standbyPlayer != null) {
			standbyPlayer.setVolume(volumeLevel, trackIndex);
		}
	}

	@Override
	public void setVolumeFloatDb(@FloatRange(from = -3.4028234663852886E38) float db, @IntRange(from = 0) int trackIndex) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(db, trackIndex, this, 456825607167530L).isSupported;
			if (bool) {
				return;
			}
		}
		mainPlayer.setVolumeFloatDb(db, trackIndex);
		if (standbyPlayer != null) {
			standbyPlayer.setVolumeFloatDb(db, trackIndex);
		}
	}

	@Override
	public void setVolumeRate(float leftRate, float rate) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(leftRate, rate, this, 456469124876335L).isSupported;
			if (bool) {
				return;
			}
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logInfo("KGCorePlayer", "setVolumeRate leftRate:" + leftRate + " prate:" + rate);
		}
		mainPlayer.setVolumeRate(leftRate, rate);
		if (standbyPlayer != null) {
			standbyPlayer.setVolumeRate(leftRate, rate);
		}
	}

	public void setTrackGain(@IntRange(from = Integer.MIN_VALUE) int trackIndex, @FloatRange(from = -3.4028234663852886E38) float gain) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(trackIndex, gain, this, 456769772591661L).isSupported;
			if (bool) {
				return;
			}
		}
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy2Arg(context, mode, this, 456550729256490L).isSupported;
			if (bool) {
				return;
			}
		}
	}

	@Override
	public void seekStandbyTo(long position) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(position, this, 456254376508461L).isSupported;
			if (bool) {
				return;
			}
		}
		// Clamped to one second before the standby's end and then to 0: with a duration of 200000,
		// a request for 199800 seeks to 199000.
		if (preloadEnabled && standbyPlayer != null) {
			playerLock.lock();
			if (standbyPlayer.getDuration() - 1000L < position) {
				position = standbyPlayer.getDuration() - 1000L;
			}
			try {
				standbyPlayer.seekTo(position < 0L ? 0L : position);
			} catch (Exception e) {
				DebugLog.logThrowable(e);
			} finally {
				playerLock.unlock();
			}
		}
	}

	@Override
	public void seekTo(int msec) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(msec, this, 456293031214638L).isSupported;
			if (bool) {
				return;
			}
		}
		// Uses the duration cached at prepare: with 180000, a request for 179500 becomes 179000,
		// and with a duration of 0 every seek becomes -1000 and then 0.
		int dur = duration;
		if (dur - 1000 < msec) {
			msec = dur - 1000;
		}
		mainPlayer.seekTo(msec < 0 ? 0 : msec);
	}

	@Override
	public void start() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456245786573867L).isSupported;
			if (bool) {
				return;
			}
		}
		// Cleared before starting so isCompleted-style checks no longer see the previous track's
		// finish.
		completed = false;
		mainPlayer.start();
	}

	/**
	 * Starts the prepared standby without swapping roles; switchPlayer does that separately. It
	 * needs a preload stream, and the call runs under playerLock.
	 */
	@Override
	public void startStandby() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456250081541164L).isSupported;
			if (bool) {
				return;
			}
		}
		if (!preloadEnabled || standbyPlayer == null || preloadStream == null) {
			return;
		}
		playerLock.lock();
		try {
			boolean isListSeamless = PlaylistSeamlessPrefs.INSTANCE.isSeamlessPlayEnabled();
			// Outside playlist seamless mode, main loses the visualizer and is flagged standby,
			// while the standby is unflagged and gets the stored visualizer settings; in that mode
			// the flags stay as they are.
			if (mainPlayer != null && !isListSeamless) {
				mainPlayer.setKGVisualizerListener(null, false, false);
				mainPlayer.setStandby(true);
			}
			int status = standbyPlayer.getStatus();
			// The preload cost is reported only when the standby reached status 4 or 5; otherwise
			// nothing is reported here.
			if (status == 4 || status == 5) {
				long callCostMs = preloadReadyTime > preloadStartTime && preloadStartTime > 0L ? preloadReadyTime - preloadStartTime : 1L;
				QuaroNex.getInstance().onPreloadPrepare(callCostMs);
			}
			if (!isListSeamless) {
				standbyPlayer.setStandby(false);
				standbyPlayer.setKGVisualizerListener(dataCaptureListener, dataCaptureWave, dataCaptureFft);
			}
			standbyPlayer.start();
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("KGCorePlayer", " mStandbyPlayer.start...");
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	public void stop() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456215721802284L).isSupported;
			if (bool) {
				return;
			}
		}
		// Only main is stopped; the standby keeps any preload until resetPreloadState or
		// stopStandby.
		super.stop();
		mainPlayer.stop();
		hasStream = false;
		if (currentStream != null) {
			currentStream.setBufferingListener(null);
			currentStream = null;
		}
	}

	@Override
	public void stopPlayback() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456288736247341L).isSupported;
			if (bool) {
				return;
			}
		}
		// Unlike stop, the current stream and its buffering listener are kept, and prepared is
		// cleared.
		super.stopPlayback();
		mainPlayer.stop();
		hasStream = false;
		prepared = false;
	}

	@Override
	public void stopStandby() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456275851345450L).isSupported;
			if (bool) {
				return;
			}
		}
		if (!preloadEnabled || standbyPlayer == null) {
			return;
		}
		playerLock.lock();
		try {
			// Clearing the preload stream makes startStandby a no-op until preDataSource runs
			// again; the fade-out time is set to 0 before the stop.
			preloadStream = null;
			standbyPlayer.setKGVisualizerListener(null, false, false);
			standbyPlayer.setStandby(true);
			standbyPlayer.setPlayFadeOutTime(0);
			PlayerLogger.d("KGCorePlayer", "stopStandby mStandbyPlayer:" + standbyPlayer);
			standbyPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	public void addPreloadStream(PlayStream streamInfo) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(streamInfo, this, 456417585268267L).isSupported;
			if (bool) {
				return;
			}
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("KGCorePlayer", "seamlessPlayAddProloadSongStreamBase:" + streamInfo);
		}
		// Adds to main's preload list, which the in-core quality switch in setDataSourceSeamless
		// uses.
		mainPlayer.seamlessPlayAddProloadSongStreamBase(streamInfo);
	}

	@Override
	public boolean seamlessPlayNextStream(PlayStream streamInfo) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(streamInfo, this, 456426175202861L);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logDebugPair("KGCorePlayer", "seamlessPlayNextSongStreamBase:" + streamInfo);
		}
		// Returns main's own answer on whether the next stream was accepted.
		return mainPlayer.seamlessPlayNextSongStreamBase(streamInfo);
	}

	@Override
	public void sendCommand(int command) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(command, this, 456482009778730L).isSupported;
			if (bool) {
				return;
			}
		}
		// The command goes to the inherited player and then to both controllers.
		super.sendCommand(command);
		mainPlayer.sendCommand(command);
		if (standbyPlayer != null) {
			standbyPlayer.sendCommand(command);
		}
	}

	@Override
	public int setAutoTestWritePcmFile(boolean isEnable, @IntRange(from = Long.MIN_VALUE) long startOffset, @IntRange(from = Long.MIN_VALUE) long size, String path) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy4Arg(isEnable, startOffset, size, path, this, 456241491606570L);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		// -1 when there is no main controller.
		return mainPlayer != null ? mainPlayer.setAutoTestWritePcmFile(isEnable, startOffset, size, path) : -1;
	}

	public void resetEndMs(long returnLoopStartPoint) {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy1Arg(returnLoopStartPoint, this, 456731117885484L).isSupported;
			if (bool) {
				return;
			}
		}
		if (mainPlayer != null) {
			mainPlayer.resetEndMs(returnLoopStartPoint);
		}
	}

	/**
	 * Called by prepareNewStream, by the PlayParam load and by the reload path in
	 * setDataSourceSeamless, so every fresh load drops the preload fields and next prepare is not
	 * skipped.
	 */
	public void resetPreloadState() {
		if (SwordSwitches.switches5 != null) {
			boolean bool = SwordProxy.proxy0Arg(this, 456817017232936L).isSupported;
			if (bool) {
				return;
			}
		}
		preloadStream = null;
		prePath = null;
		preAudioTypeInfo = null;
		ignorePrepare = false;
		if (standbyPlayer != null) {
			PlayController.DraneRaInfo info = standbyPlayer.getDraneRaMode();
			// keep the standby player running while an auto mix transition is still pending
			if (info != null && info.mode > 0 && info.curAdvanceCompleteMs > 0) {
				PlayerLogger.d("KGCorePlayer", "resetPreDatasoure ignore stopStandby:" + standbyPlayer);
			} else {
				PlayerLogger.d("KGCorePlayer", "resetPreDatasoure stopStandby:" + standbyPlayer);
				standbyPlayer.stop();
			}
		}
	}

	/**
	 * Decides in a fixed order whether the playing quality may switch to quality without a reload.
	 * Without main's info the playing quality counts as QUALITY_NONE, which only matches a request
	 * for NONE. Equal qualities pass, Dolby, VIPER_HIFI or multitrack on either side fail, and
	 * config-gated rules for VIPER, master tape and hi-res come before the final table: STANDARD
	 * to HIGHEST passes there.
	 */
	@Override
	public boolean supportQualitySeamlessPlay(int quality) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(quality, this, 456262966443055L);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		AudioTypeInfo playerAudioTypeInfo = null;
		int playerQualityType;
		if (mainPlayer != null) {
			playerAudioTypeInfo = mainPlayer.getAudioTypeInfo();
		}
		if (playerAudioTypeInfo != null) {
			playerQualityType = playerAudioTypeInfo.quality;
		} else {
			playerQualityType = AudioQuality.QUALITY_NONE.getType();
		}
		if (DebugLog.debugEnabled) {
			PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay playerQualityType: " + playerQualityType + ",mFirstQualityType:" + firstQualityType + ", newQuality: " + quality);
		}
		if (playerQualityType == quality) {
			if (DebugLog.debugEnabled) {
				PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay 1 return true  playerQualityType: " + playerQualityType
						+ ", newQuality: " + quality);
			}
			return true;
		}
		if (playerQualityType == AudioQuality.QUALITY_DOLBY.getType() || quality == AudioQuality.QUALITY_DOLBY.getType()) {
			if (DebugLog.debugEnabled) {
				PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay 2 return false playerQualityType: " + playerQualityType
						+ ", newQuality: " + quality);
			}
			return false;
		}
		if (playerQualityType == AudioQuality.QUALITY_VIPER_HIFI.getType() || quality == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
			if (DebugLog.debugEnabled) {
				PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay VIPER_HIFI return false playerQualityType: " + playerQualityType
						+ ", newQuality: " + quality);
			}
			return false;
		}
		if (playerQualityType == AudioQuality.QUALITY_MULTITRACK.getType() || quality == AudioQuality.QUALITY_MULTITRACK.getType()) {
			if (DebugLog.debugEnabled) {
				PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay 3 return false  playerQualityType: " + playerQualityType
						+ ", newQuality: " + quality);
			}
			return false;
		}
		// With the "viperQualitySeamless" switch allowed, VIPER may go only to STANDARD, HIGHEST,
		// SUPER or VIPER_CLEAR.
		if (PlayConfigUtil.instance.isSafeAllowed("viperQualitySeamless") && playerQualityType == AudioQuality.QUALITY_VIPER.getType()) {
			boolean ret = quality == AudioQuality.QUALITY_STANDARD.getType()
					|| quality == AudioQuality.QUALITY_HIGHEST.getType()
					|| quality == AudioQuality.QUALITY_SUPER.getType()
					|| quality == AudioQuality.QUALITY_VIPER_CLEAR.getType();
			if (DebugLog.debugEnabled) {
				PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay viper 4 return " + ret + " playerQualityType: " + playerQualityType + ", newQuality: " + quality);
			}
			return ret;
		}
		// Moving to VIPER from any other quality is refused.
		if (quality == AudioQuality.QUALITY_VIPER.getType() && playerQualityType != AudioQuality.QUALITY_VIPER.getType()) {
			if (DebugLog.debugEnabled) {
				PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay viper 4-1 return false playerQualityType: " + playerQualityType + ", newQuality: " + quality);
			}
			return false;
		}
		// Master tape may go to hi-res only when main's play format is 1, and to the four common
		// qualities otherwise; this rule applies only when "masterQualitySeamless" is allowed.
		if (PlayConfigUtil.instance.isSafeAllowed("masterQualitySeamless") && playerQualityType == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
			if ((quality == AudioQuality.QUALITY_HIFI_SUPER.getType() || quality == AudioQuality.QUALITY_HIFI_HIGH.getType())
					&& playerAudioTypeInfo != null && playerAudioTypeInfo.getPlayFormat() == 1) {
				if (DebugLog.debugEnabled) {
					PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay 5 return true playerQualityType: " + playerQualityType + ", newQuality: " + quality + ", sampleformat: "
							+ playerAudioTypeInfo.getPlayFormat());
				}
				return true;
			}

			boolean ret = quality == AudioQuality.QUALITY_STANDARD.getType()
					|| quality == AudioQuality.QUALITY_HIGHEST.getType()
					|| quality == AudioQuality.QUALITY_SUPER.getType()
					|| quality == AudioQuality.QUALITY_VIPER_CLEAR.getType();
			if (DebugLog.debugEnabled) {
				if (ret) {
					PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay 5-1 return true playerQualityType: " + playerQualityType + ", newQuality: " + quality + ", sampleformat: "
							+ (playerAudioTypeInfo != null ? playerAudioTypeInfo.getPlayFormat() : -1));
				} else {
					PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay 5-2 return false playerQualityType: " + playerQualityType + ", newQuality: " + quality
							+ ", sampleformat: " + (playerAudioTypeInfo != null ? playerAudioTypeInfo.getPlayFormat() : -1));
				}
			}
			return ret;
		} else if (PlayConfigUtil.instance.isSafeAllowed("hiresQualitySeamless") && (playerQualityType == AudioQuality.QUALITY_HIFI_SUPER.getType()
				|| playerQualityType == AudioQuality.QUALITY_HIFI_HIGH.getType())) {
			// Hi-res may go to master tape only when main's VNS sample rate is above 48000, so
			// 96000 passes and 48000 does not.
			if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()
					&& playerAudioTypeInfo != null && playerAudioTypeInfo.getVnsSampleRate() > 48000) {
				if (DebugLog.debugEnabled) {
					PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay 6 hires return true playerQualityType: " + playerQualityType + ", newQuality: " + quality + ", sampleformat: "
							+ playerAudioTypeInfo.getPlayFormat());
				}
				return true;
			}

			boolean ret = quality == AudioQuality.QUALITY_STANDARD.getType()
					|| quality == AudioQuality.QUALITY_HIGHEST.getType()
					|| quality == AudioQuality.QUALITY_SUPER.getType()
					|| quality == AudioQuality.QUALITY_VIPER_CLEAR.getType();
			if (DebugLog.debugEnabled) {
				if (ret) {
					PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay 6-1 hires return true playerQualityType: " + playerQualityType + ", newQuality: " + quality + ", sampleformat: "
							+ (playerAudioTypeInfo != null ? playerAudioTypeInfo.getPlayFormat() : -1));
				} else {
					PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay 6-2 hires return false playerQualityType: " + playerQualityType + ", newQuality: " + quality
							+ ", VnsSampleRate: " + (playerAudioTypeInfo != null ? playerAudioTypeInfo.getVnsSampleRate() : -2));
				}
			}
			return ret;
		}

		// Final table: STANDARD, HIGHEST, SUPER, VIPER_CLEAR, VIPER or HIFI_HIGH may go to the
		// first four; anything else fails, such as SUPER to HIFI_SUPER.
		if ((playerQualityType == AudioQuality.QUALITY_STANDARD.getType()
				|| playerQualityType == AudioQuality.QUALITY_HIGHEST.getType()
				|| playerQualityType == AudioQuality.QUALITY_SUPER.getType()
				|| playerQualityType == AudioQuality.QUALITY_VIPER_CLEAR.getType()
				|| playerQualityType == AudioQuality.QUALITY_VIPER.getType()
				|| playerQualityType == AudioQuality.QUALITY_HIFI_HIGH.getType())
				&& (quality == AudioQuality.QUALITY_STANDARD.getType()
				|| quality == AudioQuality.QUALITY_HIGHEST.getType()
				|| quality == AudioQuality.QUALITY_SUPER.getType()
				|| quality == AudioQuality.QUALITY_VIPER_CLEAR.getType())) {
			if (DebugLog.debugEnabled) {
				PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay 6 return true playerQualityType: " + playerQualityType + ", newQuality: " + quality);
			}
			return true;
		}
		if (DebugLog.debugEnabled) {
			PlayerLogger.d("KGCorePlayer", "supportQualitySeamlessPlay end return false playerQualityType: " + playerQualityType + ", newQuality: " + quality);
		}
		return false;
	}
}
