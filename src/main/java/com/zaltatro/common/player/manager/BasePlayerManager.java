/*
 * Wraps one lazily created KGPlayer behind the app's player-manager interfaces. It forwards
 * control, data-source, video, volume, speed and effect calls to that player, and keeps the state
 * the player does not hold: auto-play, party mode, fade in/out, play-control ownership and
 * visualizer listeners. Most methods first make sure a player exists through checkPlayerExist,
 * then call it only if getPlayer is non-null. Player callbacks arrive through mPlayerListener,
 * reach the PlayerEventReporter first, then the overridable on* hooks, which push play-mode
 * numbers into the PlayStateRouter and drive a process-wide wake lock. Each method opens with a
 * SwordProxy guard: when SwordSwitches.switches5 is set and the proxy reports isSupported, the
 * proxy's result is returned and the rest of the body is skipped.
 */
package com.zaltatro.common.player.manager;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioInfo;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.IDataSource;
import com.zaltatro.common.player.kugouplayer.IKGVisualizerListener;
import com.zaltatro.common.player.kugouplayer.KGDataSource;
import com.zaltatro.common.player.kugouplayer.KGVisualizer;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.extractor.SourceInfo;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.mv.IMVPlayView;
import com.zaltatro.common.player.syncplayer.PartyManager;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMemberProvider;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.P2PBiUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.task.PlayerCoreTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.effect4.EffectController;
import app.effect4.KGCoreEffectController;
import app.effect4.KGMediaEffectController;
import app.effect4.MultiEffectController;
import app.eventstats.PlayerCoreDataModel;
import app.playback5.PlayerEventReporter;
import app.record.UseTimeManager;
import app.server.header.QuaroNex;
import app.user.CommonEnvManager;
import com.zaltatro.common.playcontrol.PlayControlProtocol;
import player.control.PlayControlMemberAdapter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BasePlayerManager implements IPlayerManager, IVideoPlayerManager,
		IPlayerManagerExtra, IPlayControlMemberProvider,IPlayEffectManager, VolumeController, PlayControlProtocol {
	/**
	 * Value returned by getTag, so the anonymous listeners and the fade callbacks log under the
	 * same tag as the manager itself.
	 */
	private static String TAG = "BasePlayerManager";
	public static volatile int partyEhc;
	/**
	 * One wake locker shared by every instance. It is static and volatile so the double-checked
	 * creation in checkPlayWakeLockerInstance is seen by all threads. onInfo takes the lock when
	 * extra is 5; completion, error and extras 6, 7 and 8 release it after 60000 ms; release
	 * unlocks it at once.
	 */
	private static volatile WakeLockManager.KGWakeLocker wakeLocker;
	/**
	 * Created lazily by initPlayer. Most methods read it through getPlayer rather than directly,
	 * so a subclass that overrides getPlayer changes the target of every forwarding method.
	 */
	protected KGPlayer kgPlayer;

	/**
	 * Assigned only by initEffectController. checkPlayerExist creates the player with initEffect
	 * false, so this stays null until initPlayer(true) or initEffectController runs.
	 */
	protected EffectController mEffectController;

	/**
	 * isAutoPlay is the manager's own flag, read by onPrepared and start. coreAutoPlay is the
	 * value that setAutoPlay pushes down to the player. It is forced false while fade in/out is
	 * active, so a prepared player waits for start, which applies the fade.
	 */
	private boolean isAutoPlay = false;
	private boolean coreAutoPlay = false;
	protected boolean mIsDataSourcePrepared = false;
	protected boolean mIsLoadDataSource = false;

	/**
	 * Stored by setQualitySeamlessWay only after MixLayerStateManager has been told of the new
	 * value.
	 */
	private int qualitySeamlessWay = 0;

	/**
	 * Visualizer listeners keyed by the caller's hashcode argument. The map's size decides whether
	 * the data-capture listener is installed on a DualPlayer, in initPlayer, prepare, prepareAsync
	 * and setKGVisualizerListener. As a ConcurrentHashMap it lets the capture callbacks iterate
	 * values while entries are added or removed without a ConcurrentModificationException.
	 */
	ConcurrentHashMap<Integer, ListenerHolder> mListenerMap = new ConcurrentHashMap<Integer, ListenerHolder>();

	/**
	 * When false, acquirePlayerOwner returns false without registering with PlayControlHelper. It
	 * is volatile so a change made on another thread is seen by the next call.
	 */
	private volatile boolean mIsControlled = true;
	protected float mPartyVolume = 1.0f;
	protected boolean mIsPartyMode = false;
	protected boolean mAutoSetEffectParamInBackground = false;

	/**
	 * Source type codes that onDataSourceChangeBefore writes into the public sourceType field.
	 * SOURCE_TYPE_UNKNOWN passed as a type means the path decides, or, with no path, the old value
	 * is kept.
	 */
	public static int SOURCE_TYPE_UNKNOWN = 0;
	public static int SOURCE_TYPE_LOCAL = 1;
	public static int SOURCE_TYPE_NET = 3;
	public int sourceType = SOURCE_TYPE_UNKNOWN;

	public int mState2 = 0;

	/**
	 * One-shot request. setSecondBufferOptimize sets it; prepare and prepareAsync hand it to the
	 * player and reset it to false, so each request covers a single prepare. prepareAsync also
	 * copies it into saveCurrentOpenSecondBufferOptimize before the reset.
	 */
	private boolean mOpenSecondBufferOptimize = false;
	protected boolean saveCurrentOpenSecondBufferOptimize = false;

	/**
	 * The last extra value seen by onInfo(int,int,String) when what is 2.
	 */
	protected int mCurPlayStatus = 0;

	/**
	 * elapsedRealtime taken at the last onDataSourceChangeBefore. It is passed as the start time
	 * to PlayerCoreDataModel and used to log how long that call took.
	 */
	private long lastTime = 0;

	/**
	 * Set only by setOnFirstFrameRenderListener for a KGPlayerDefault, and cleared by release. A
	 * DualPlayer is given the listener directly and does not use this field.
	 */
	PlayController.OnFirstFrameRenderListener mOnFirstFrameRenderListener = null;
	/**
	 * Adapts the KGPlayer first-frame callback to the PlayController listener. An object that is a
	 * PlayController is passed on after a cast; any other object, or null, reaches the listener as
	 * null. Nothing is called while no listener is set.
	 */
	KGPlayer.OnFirstFrameRenderListener onKGPlayerFirstFrameRenderListener = new KGPlayer.OnFirstFrameRenderListener() {
		@Override
		public void onFrameRendered(Object obj) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy1Arg(obj, this, 451568567118890L).isSupported) {
				return;
			}
			if (mOnFirstFrameRenderListener != null) {
				if(obj != null){
					mOnFirstFrameRenderListener.onRendered(
								obj instanceof PlayController ? (PlayController) obj : null);
				}else{
					mOnFirstFrameRenderListener.onRendered(null);
				}
			}
		}
	};
	/**
	 * Passes raw player messages to the state monitor's messageListener. Both the monitor and its
	 * listener are null-checked first.
	 */
	protected KGPlayer.OnKGPlayerMessageListener mMessageListener = new KGPlayer.OnKGPlayerMessageListener() {

		@Override
		public void onMessage(KGPlayer mediaPlayer, Message msg) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy2Arg(mediaPlayer, msg, this, 449472623047210L).isSupported) {
				return;
			}
			if(getStateMonitorOf(BasePlayerManager.this) != null &&getStateMonitorOf(BasePlayerManager.this).messageListener != null){
				getStateMonitorOf(BasePlayerManager.this).messageListener.onMessage(mediaPlayer,msg);
			}
		}
	};

	/**
	 * Installed on the player by initPlayer. Each callback informs the PlayerEventReporter's
	 * playerListener first and the matching hook on this manager second. So the reporter sees
	 * every event before the play-state router does, and a subclass overriding a hook still leaves
	 * the reporter informed.
	 */
	protected KGPlayer.IKGVideoPlayerListener mPlayerListener = new KGPlayer.IKGVideoPlayerListener() {
		@Override
		public void onError(KGPlayer mediaPlayer, int what, int extra) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy3Arg(mediaPlayer, what, extra, this, 449433968341033L).isSupported) {
				return;
			}
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair(getTag(), "onError what = " + what + ", extra = " + extra);
			getStateMonitorOf(BasePlayerManager.this).playerListener.onError(mediaPlayer,what,extra);
			BasePlayerManager.this.onError(what, extra);
		}

		@Override
		public void onBufferingUpdate(KGPlayer mp, int percent) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy2Arg(mp, percent, this, 449446853242924L).isSupported) {
				return;
			}
			getStateMonitorOf(BasePlayerManager.this).playerListener.onBufferingUpdate(mp,percent);
			BasePlayerManager.this.onBufferingUpdate(percent);
		}

		@Override
		public void onInfo(KGPlayer mediaPlayer, int what, int extra, String data) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy4Arg(mediaPlayer, what, extra, data, this, 449425378405935L).isSupported) {
				return;
			}
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair(getTag(), "onInfo what = " + what + ", extra = " + extra + ", data = " + data);
			getStateMonitorOf(BasePlayerManager.this).playerListener.onInfo(mediaPlayer,what,extra,data);
			BasePlayerManager.this.onInfo(what, extra, data);
		}

		@Override
		public void onPrepared(KGPlayer mp) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy1Arg(mp, this, 449442558275627L).isSupported) {
				return;
			}
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair(getTag(), "onPrepared");
			getStateMonitorOf(BasePlayerManager.this).playerListener.onPrepared(mp);
			BasePlayerManager.this.onPrepared();
		}

		@Override
		public void onInfo(KGPlayer mediaPlayer, int what, int extra) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy3Arg(mediaPlayer, what, extra, this, 449421083438638L).isSupported) {
				return;
			}
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair(getTag(), "onInfo what = " + what + ", extra = " + extra);
			getStateMonitorOf(BasePlayerManager.this).playerListener.onInfo(mediaPlayer,what,extra);
			// The three-argument info callback reaches the String hook with null data.
			// onInfo(int,int,String) then reports it through notifyBufferProgress instead of
			// notifyPlayEvent.
			BasePlayerManager.this.onInfo(what, extra, (String) null);
		}

		@Override
		public void onSeekComplete(KGPlayer mp) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy1Arg(mp, this, 449416788471341L).isSupported) {
				return;
			}
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair(getTag(), "onSeekComplete");
			getStateMonitorOf(BasePlayerManager.this).playerListener.onSeekComplete(mp);
			BasePlayerManager.this.onSeekComplete();
		}

		@Override
		public void onVideoSizeChanged(KGPlayer mediaPlayer, int width, int height) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy3Arg(mediaPlayer, width, height, this, 449412493504044L).isSupported) {
				return;
			}
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair(getTag(), "onVideoSizeChanged:" + width + ";" + height);
			// Video size changes skip the state monitor and go only to onVideoSizeChanged.
			BasePlayerManager.this.onVideoSizeChanged(width, height);
		}

		@Override
		public void onInfo(KGPlayer mediaPlayer, int what, int arg1, byte[] data) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy4Arg(mediaPlayer, what, arg1, data, this, 449429673373736L).isSupported) {
				return;
			}
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair(getTag(), "onInfo what = " + what + ", extra = " + arg1 + ", datasize = "
						+ (data != null ? data.length : 0));
			getStateMonitorOf(BasePlayerManager.this).playerListener.onInfo(mediaPlayer,what,arg1,data);
			// In this class the byte-array hook ends after its proxy guard. Unless a subclass
			// overrides it, only the monitor acts on these payloads.
			BasePlayerManager.this.onInfo(what, arg1, data);
		}

		@Override
		public void onCompletion(KGPlayer mp) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy1Arg(mp, this, 449438263308330L).isSupported) {
				return;
			}
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair(getTag(), "onCompletion");
			getStateMonitorOf(BasePlayerManager.this).playerListener.onCompletion(mp);
			BasePlayerManager.this.onCompletion();
			// After the hooks, completion closes the usage-time records that onInfo opened on
			// extra 5. Background time is always reported, lock-screen time only while
			// CommonEnvManager.isVipMusicOn is true, and VipSwitch86 is then cleared.
			UseTimeManager.getInstance().reportBackgroundPlayTime();
			if (CommonEnvManager.isVipMusicOn()) {
				UseTimeManager.getInstance().reportLockScreenPlayTime();
			}
			CommonEnvManager.setVipSwitch86(false);
		}
	};

	/**
	 * Built in the constructor with this manager. The anonymous listeners read it through
	 * getStateMonitorOf, and getStateMonitor returns it.
	 */
	private PlayerEventReporter mStateMonitor;
	/**
	 * 是否使用媒体音量淡入淡出功能。
	 */
	protected boolean isUseMediaFadeInAndOut = false;

	/**
	 * 媒体音量淡入淡出操作类
	 */
	protected MediaFadeInAndOut mMediaFadeInAndOut = null;

	/**
	 * Given to startPlayerFade(2, ...) by instantPause, so the real pause happens in these
	 * callbacks during the fade, not at the moment pause is called. In party mode both callbacks
	 * release the party player and return without touching the local player.
	 */
	private MediaFadeInAndOut.VolumeFadeListener pauseFadeListener = new MediaFadeInAndOut.VolumeFadeListener() {

		@Override
		public void onFadeComplete() {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy0Arg(this, 451723185943598L).isSupported) {
				return;
			}
			if (DebugLog.anyLogEnabled)
				DebugLog.logInfoWithStack(getTag(), "pauseFadeListener: onFadeEnd:");
			if (mIsPartyMode && PartyManager.getInstance().isPartyMode()) {
				PartyManager.getInstance().releasePlayer();
				PlayerLogger.logWithCallStack(getTag(), "onFadeEnd pause when party");
				return;
			}
			KGPlayer player = getPlayer();
			if (player != null) {
				player.pause();
			}
		}

		@Override
		public void onFadeStart() {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy0Arg(this, 451727480910895L).isSupported) {
				return;
			}
			if (DebugLog.anyLogEnabled)
				DebugLog.logInfoWithStack(getTag(), "pauseFadeListener: onFadeInterrupt: setVolume: 1.0");
			// Unlike onFadeComplete, this callback pauses at once and then sets the volume back to
			// 1. The party-mode branch returns before the volume reset.
			if (mIsPartyMode && PartyManager.getInstance().isPartyMode()) {
				PartyManager.getInstance().releasePlayer();
				PlayerLogger.logWithCallStack(getTag(), "onFadeInterrupt pause when party");
				return;
			}
			KGPlayer player = getPlayer();
			if (player != null) {
				player.pause();
			}
			setVolume(1f);
		}
	};

	/**
	 * Obtained once in the constructor through queryPlayControlMember. It is registered on every
	 * acquirePlayerOwner and unregistered by release.
	 */
	protected IPlayControlMember mControlMember;

	/**
	 * Receives play-mode numbers and buffer and play events from the hooks. Every use is
	 * null-checked.
	 */
	protected PlayStateRouter stateDispatcher;

	/**
	 * Construction creates no player; the first call that goes through checkPlayerExist does. The
	 * control member is created and handed to PlayControlHelper.updateMember first, then the
	 * shared wake locker is ensured, then the router and the event reporter are built.
	 */
	public BasePlayerManager() {
		// mControlMember is still null at this point, so queryPlayControlMember falls through to
		// createPlayControlMember, which a subclass may override to supply another member.
		mControlMember = queryPlayControlMember();
		PlayControlHelper.updateMember(mControlMember);
		checkPlayWakeLockerInstance();
		stateDispatcher = new PlayStateRouter();
		mStateMonitor = new PlayerEventReporter(this);
		PlayerLogger.logSimple(TAG, "new " + getClass() +" - " + hashCode());
	}
	/**
	 * Static accessor that lets the anonymous listeners read the outer instance's private
	 * mStateMonitor.
	 */
	static PlayerEventReporter getStateMonitorOf(BasePlayerManager bpm){
		 return bpm.mStateMonitor;
	}
	private void checkPlayWakeLockerInstance() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450202767498284L).isSupported) {
			return;
		}
		// Double-checked creation under the class lock. Only the first manager constructed creates
		// the locker; later ones find it set.
		if (wakeLocker == null) {
			synchronized (BasePlayerManager.class) {
				if (wakeLocker == null) {
					wakeLocker = WakeLockManager.getInstance().newLocker(BasePlayerManager.class.getName());
				}
			}
		}
	}

	static String getTag() {
		return TAG;
	}

	public boolean acquirePlayerOwner() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450387451094575L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		// A manager marked as not controlled never takes ownership. play, start and the
		// setDataSource overloads go on with their work even when this returns false.
		if (!mIsControlled) {
			return false;
		}
		// The timing around registration is collected only while debug logging is on.
		if (DebugLog.anyLogEnabled) {
			PriribexUtilsCommon.startTiming("PrepareMonitor_BaseAcquirePlayerOwner");
		}
		// Registers this manager's member and sets the helper's mode to getPlayerOwner, which is
		// hashCode by default. isPlayerOwner later compares PlayControlHelper.getState with the
		// same id.
		PlayControlHelper.registerMember(mControlMember);
		PlayControlHelper.setMode(getPlayerOwner());
		if (DebugLog.anyLogEnabled) {
			PriribexUtilsCommon.stopTiming("PrepareMonitor_BaseAcquirePlayerOwner");
		}
		return true;
	}

	public boolean addEffect(AudioEffect effect, int position) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(effect, position, this, 450580724625964L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		// The effect goes to the inner player named by getActivePlayerIndex, at the given position
		// in its chain. The method returns false when no player can be created.
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.addEffect(player.getActivePlayerIndex(), effect, position);
			}
		}
		return false;
	}

	public boolean addEffect(AudioEffect effect) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(effect, this, 450585019593261L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.addEffect(player.getActivePlayerIndex(), effect);
			}
		}
		return false;
	}

	@Override
	public void addPlayStateListener(IPlayStateListener listener) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(listener, this, 450610789397547L).isSupported) {
			return;
		}
		if (stateDispatcher != null) {
			stateDispatcher.addListener(listener);
		}
	}

	/**
	 * 音量被占用时，把音量压到最低。
	 */
	@Override
	public void askPauseVolume() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450692393777198L).isSupported) {
			return;
		}
		// Goes through setVolume and so through checkPlayerExist, which creates a player if none
		// exists yet. askResumeVolume below restores 1.
		setVolume(0f);
	}

	@Override
	public void askResumeVolume() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450696688744495L).isSupported) {
			return;
		}
		setVolume(1f);
	}

	@Override
	public void askStop() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450688098809901L).isSupported) {
			return;
		}
		// Only statuses 0 to 5 lead to pause(134). For example, status 6 or -1 leaves playback as
		// it is. getPlayStatus also returns 0 when no player can be created, and the resulting
		// pause then only sets play mode 4 on the router.
		int status = getPlayStatus();
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "askStop getPlayStatus:" + status);
		if (status == 0
				|| status == 1
				|| status == 2
				|| status == 3
				|| status == 4
				|| status == 5) {
			pause(134);
		}
	}

	public void autoSetEffectParamInBackground(boolean autoset) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(autoset, this, 450297256780330L).isSupported) {
			return;
		}
		// The flag is remembered so initPlayer can apply it to a player created later. initPlayer
		// applies it only in the master process, while this method applies it to an existing
		// player in any process.
		mAutoSetEffectParamInBackground = autoset;
		if (getPlayer() != null) {
			getPlayer().autoSetEffectParamInBackground(autoset);
		}
	}

	public boolean canResetVolume() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450718163581484L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		// Returns true in this class. resetPlayerFadeInAndOut restores volume 1 only when this
		// returns true, so an override can keep the current volume across a reset.
		return true;
	}

	public boolean checkFadeInAndOut() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450722458548781L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		// Fade is active only when setPlayerFadeInAndOut(true) has been called and the
		// MediaFadeInAndOut object exists. destroyPlayerFadeInAndOut alone makes this false while
		// isUseMediaFadeInAndOut stays true.
		return (isUseMediaFadeInAndOut && mMediaFadeInAndOut != null);
	}

	public boolean checkPlayerExist() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450224242335273L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		// A player that already exists returns true at once, without locking.
		KGPlayer player = getPlayer();
		if (player != null) {
			return true;
		}
		// Creation runs under the class-wide lock with initEffect false. initPlayer checks
		// kgPlayer again inside, so two threads racing here create at most one player for this
		// instance. Because so many getters call this method, even a query can trigger library
		// loading and player creation.
		synchronized (BasePlayerManager.class) {
			initPlayer(false);
		}
		return (getPlayer() == null) ? false : true;
	}

	/**
	 * 创建媒体音量淡入淡出接口对象
	 */
	public void creatPlayerFadeInAndOut() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450700983712296L).isSupported) {
			return;
		}
		// At most one MediaFadeInAndOut is created, bound to this manager; a second call while one
		// exists does nothing.
		if (mMediaFadeInAndOut == null) {
			mMediaFadeInAndOut = new MediaFadeInAndOut(AppState.getContext(),
					this);
			if (DebugLog.anyLogEnabled)
				DebugLog.logInfoWithStack(TAG,
						"creatPlayerFadeInAndOut: ");
		}
	}

	public IPlayControlMember createPlayControlMember() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450219947367976L);
			if (swordProxyResult.isSupported) {
				return (IPlayControlMember) swordProxyResult.result;
			}
		}
		// The default member is an adapter around this manager, used by PlayControlHelper.
		return new PlayControlMemberAdapter(this);
	}

	/**
	 * 销毁媒体音量淡入淡出接口对象
	 */
	public void destroyPlayerFadeInAndOut() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450705278679593L).isSupported) {
			return;
		}
		// Releases the fade object and nulls it, which makes checkFadeInAndOut false from then on.
		if (mMediaFadeInAndOut != null) {
			mMediaFadeInAndOut.release();
			mMediaFadeInAndOut = null;
			if (DebugLog.anyLogEnabled)
				DebugLog.logInfoWithStack(TAG,
						"destroyPlayerFadeInAndOut: ");
		}
	}

	public void enableExtendAudioTrack(boolean enable) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(enable, this, 450374566192684L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.enableExtendAudioTrack(enable);
			}
		}
	}

	public int getAudioInfo(AudioInfo audioInfo) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(audioInfo, this, 450799767961135L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		// Reads from getPlayer without going through checkPlayerExist, so a player must already
		// exist when this is called.
		return getPlayer().getAudioInfo(audioInfo);
	}

	public String getAudioInfos() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450795472993838L);
			if (swordProxyResult.isSupported) {
				return (String) swordProxyResult.result;
			}
		}
		// Only a DualPlayer supplies this string; any other player, or none, gives null.
		if (getPlayer() != null && getPlayer() instanceof DualPlayer) {
			return ((DualPlayer) getPlayer()).getEffectInfo();
		}
		return null;
	}

	public int getAudioSessionId() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450292961813033L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		// Returns 0 when there is no player. Unlike most getters, this one does not create a
		// player.
		return this.getPlayer() != null ? this.getPlayer().getAudioSessionId() : 0;
	}

	public int getAudioTrackCount() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450378861159981L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		// Falls back to a count of 1 when no player can be created.
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.getAudioTrackCount();
			}
		}
		return 1;
	}

	public long getAudioTrackParam(boolean isInputTrack) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isInputTrack, this, 450765408222255L);
			if (swordProxyResult.isSupported) {
				return (Long) swordProxyResult.result;
			}
		}
		// Returns -1 for anything other than a DualPlayer.
		if (getPlayer() != null && getPlayer() instanceof DualPlayer) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return ((DualPlayer) player).getAudioTrackObject(isInputTrack);
			}
		}
		return -1l;
	}

	@Override
	public int getBufferedDuration() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450572134691370L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				// Returns the player's getBufferSize value, or 0 when no player can be created.
				return player.getBufferSize();
			}
		}
		return 0;
	}

	public IMedia getCurrentMedia() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450619379332141L);
			if (swordProxyResult.isSupported) {
				return (IMedia) swordProxyResult.result;
			}
		}
		// Returns null in this class. onDataSourceChangeBefore passes this value on to
		// PlayerCoreDataModel.
		return null;
	}

	@Override
	public int getCurrentPosition() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450357386323496L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			// Position is read only from a prepared player; an unprepared or missing player
			// reports 0.
			if (player != null && player.isPrepared()) {
				return player.getCurrentPosition();
			}
		}
		return 0;
	}

	@Override
	public int getDuration() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450365976258090L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.getDuration();
			}
		}
		return 0;
	}

	@Override
	public EffectController getEffectController() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450576429658667L);
			if (swordProxyResult.isSupported) {
				return (EffectController) swordProxyResult.result;
			}
		}
		// checkPlayerExist creates the player with initEffect false, so this can still return null
		// when initEffectController has not run.
		if (checkPlayerExist()) {
			return mEffectController;
		}
		return null;
	}

	public long getFileSize() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450769703190056L);
			if (swordProxyResult.isSupported) {
				return (Long) swordProxyResult.result;
			}
		}
		if (getPlayer() != null && getPlayer() instanceof DualPlayer) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return ((DualPlayer) player).getFileSize();
			}
		}
		return 0l;
	}

	/**
	 * Last speed stored by setPlaySpeed with remember true, held as {num, den} and starting at {1,
	 * 1}. The getter returns this array itself, not a copy.
	 */
	public int[] localPlaySpeedCache = new int[] { 1, 1 };

	public int[] getLocalPlaySpeedCache() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450748228353067L);
			if (swordProxyResult.isSupported) {
				return (int[]) swordProxyResult.result;
			}
		}
		return localPlaySpeedCache;
	}

	public int[] getPlaySpeed() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450756818287661L);
			if (swordProxyResult.isSupported) {
				return (int[]) swordProxyResult.result;
			}
		}
		// Asks whichever of the two player types is present. Any other type, or no player, gives
		// {1, 1}, the same ratio as the cache's starting value.
		if (getPlayer() != null && getPlayer() instanceof DualPlayer) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return ((DualPlayer) player).getPlaySpeed();
			}
		} else if (getPlayer() != null && getPlayer() instanceof KGPlayerDefault) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return ((KGPlayerDefault) player).getPlaySpeed();
			}
		}
		return new int[] { 1, 1 };
	}

	public int getPlayStatus() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450563544756776L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				// Player status, or 0 when no player can be created. askStop treats 0 as a status
				// that can be paused.
				return player.getStatus();
			}
		}
		return 0;
	}

	public KGPlayer getPlayer() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450546364887084L);
			if (swordProxyResult.isSupported) {
				return (KGPlayer) swordProxyResult.result;
			}
		}
		return kgPlayer;
	}

	public int getPlayerOwner() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450396041029673L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		// The owner id used with PlayControlHelper is this object's hashCode. seekTo also compares
		// it against 6.
		return this.hashCode();
	}
	public long getPlayingBufferTime(){
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450773998157353L);
			if (swordProxyResult.isSupported) {
				return (Long) swordProxyResult.result;
			}
		}
		// Sends a one-element int request holding 6001, turned into bytes by
		// PlayController.intArrayToByteArray, through setParam. The reply's value bytes are then
		// read as longs in native byte order.
		int[] pramn = new int[1];
		pramn[0] = 6001;
		byte paramsSend[] = PlayController.intArrayToByteArray(pramn);
		byte[] retBytes = setParam(paramsSend, null);
		long stramBasePtr = 0, decodeBuffTimeMs = 0, stramBuffTimeMs = 0, allBuffTimeMs = 0;
		if (retBytes != null) {
			byte[] retValue = PlayController.Param.fromBytes(retBytes).v;
			// At least 24 bytes are needed for three longs, read in the order total, decode and
			// stream buffer time. A reply of 32 bytes or more also yields a fourth long. For
			// example, 24 bytes give all three times with stramBasePtr left at 0, while 16 bytes
			// are logged as an error and 0 is returned.
			if (retValue != null && retValue.length >= 24) {
				ByteBuffer byteBuffer = ByteBuffer.wrap(retValue).order(ByteOrder.nativeOrder());
				allBuffTimeMs = byteBuffer.getLong();
				decodeBuffTimeMs = byteBuffer.getLong();
				stramBuffTimeMs = byteBuffer.getLong();
				if (retValue.length >= 32) {
					stramBasePtr = byteBuffer.getLong();
				}
			}else{
				DebugLog.logErrorPair(TAG,"getPlayingBufferTime error retValue:" + retValue + ",length:" + (retValue != null ? retValue.length :-1));	
			}
		}else{
			DebugLog.logErrorPair(TAG,"getPlayingBufferTime error retBytes is null");	
		}
		DebugLog.logDebugPair(TAG,"getPlayingBufferTime allBuffTimeMs:" + allBuffTimeMs + ",decodeBuffTimeMs:" + decodeBuffTimeMs + ",stramBuffTimeMs:" + stramBuffTimeMs + ",stramBasePtr:" + stramBasePtr);
		// Only the total is returned; the other values appear only in the log. setParam returns
		// null for a player that is not a DualPlayer, so such players always get 0 here.
		return allBuffTimeMs;
	}
	
	public int getQualitySeamlessWay() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450821242798124L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		return qualitySeamlessWay;
	}

	public int getRtmpAccompanyPts() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450361681290793L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			// Like getCurrentPosition, this reads the value only from a prepared player and
			// otherwise returns 0.
			if (player != null && player.isPrepared()) {
				return player.getRtmpAccompanyPts();
			}
		}
		return 0;
	}

	public PlayerEventReporter getStateMonitor() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450829832732718L);
			if (swordProxyResult.isSupported) {
				return (PlayerEventReporter) swordProxyResult.result;
			}
		}
		return mStateMonitor;
	}

	public int getVideoHeight() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450486235343918L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.getVideoHeight();
			}
		}
		return 0;
	}

	public int getVideoWidth() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450490530311215L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.getVideoWidth();
			}
		}
		return 0;
	}

	public double getVolumeRatio() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450602199462953L);
			if (swordProxyResult.isSupported) {
				return (Double) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return ((DualPlayer) player).getVolumeRatio();
			}
		}
		return 0;
	}

	/**
	 * Chooses the controller from the player. A player that supports seamless play is cast to
	 * DualPlayer and gets MultiEffectController when getPlayerCount is above 1 (for example 2), or
	 * KGCoreEffectController when it is 1. A KGPlayerDefault gets KGMediaEffectController. With no
	 * player or another type, the previous controller is kept. Each call builds a new controller.
	 */
	public void initEffectController() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450211357432878L).isSupported) {
			return;
		}

		KGPlayer player = getPlayer();
		if (player != null && player.isSeamlessSupported()) {
			if (DebugLog.anyLogEnabled)
				PlayerLogger.logAuto(TAG, hashCode() + ",initEffectController kgPlayercount = "
						+ player.getPlayerCount()+",player hash:" + player.hashCode());
			if (player.getPlayerCount() > 1){
				mEffectController = new MultiEffectController((DualPlayer) player);
				PlayerLogger.logSimple(TAG, hashCode() + " initEffectController new KGCoreMultiEffectController kgPlayercount = "
						+ player.getPlayerCount()+",player hash:" + player.hashCode());
			}
			else{
				mEffectController = new KGCoreEffectController((DualPlayer) player);
				PlayerLogger.logSimple(TAG, hashCode()  + " initEffectController new KGCoreEffectController kgPlayercount = "
						+ player.getPlayerCount()+",player hash:" + player.hashCode());
			}
		} else if (player instanceof KGPlayerDefault) {
			mEffectController = new KGMediaEffectController(
					(KGPlayerDefault) player);
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logErrorBoth(TAG, hashCode()+" initEffectController mEffectController is KGCoreEffectController:"
				+ (mEffectController instanceof KGCoreEffectController) + ",is KGCoreMultiEffectController:" + (mEffectController instanceof MultiEffectController));
	}

	public void initPlayer(boolean initEffect) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(initEffect, this, 450207062465581L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "initPlayer() isNeedInitEffect = "
					+ initEffect);
		// A player is created only when none exists and LibraryManager.loadLibrary succeeds.
		// Otherwise kgPlayer stays null and every forwarding method becomes a no-op.
		if (kgPlayer == null) {
			if (LibraryManager.loadLibrary()) {
				// Seamless preloading is asked for only by a KGPlayerManager running in the master
				// process with the seamless player enabled in KGPlayerCacheUtil.
				boolean preladPlay = this instanceof KGPlayerManager
						&& AppState.isMasterProcess() && KGPlayerCacheUtil
						.getInstance().isSeamlessPlayerEnabled();
				kgPlayer = DualPlayer.create(AppState.getContext(), null,
						AppState.isMasterProcess(), preladPlay);
				PlayerLogger.logSimple(TAG,"initPlayer isNeedInitEffect:"+initEffect+",preladPlay:" + preladPlay +",count:" +  (kgPlayer != null ? kgPlayer.getPlayerCount():0) + ",hash:" + (kgPlayer != null ? kgPlayer.hashCode() : "null"));
				if (AppState.isMasterProcess()) {
					if (kgPlayer != null && kgPlayer instanceof DualPlayer) {
						// Visualizer listeners registered before the player existed take effect
						// here: data capture is switched on only if the map already holds entries.
						boolean open = mListenerMap.size() > 0;
						((DualPlayer) kgPlayer).setDataCaptureListener(
								open ? mOnDataCaptureListener : null, open,
								open);
					}
				}
			}
		}

		// On every call with a player present, the message and player listeners are installed
		// again, and in the master process the background effect flag is reapplied. So a call with
		// initEffect true on an existing player only adds the effect controller.
		if (kgPlayer != null) {
			
			kgPlayer.setMessageListener(mMessageListener);
			kgPlayer.setPlayerListener(mPlayerListener);
			if (AppState.isMasterProcess()) {
				kgPlayer.autoSetEffectParamInBackground(mAutoSetEffectParamInBackground);
			}

			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair(TAG, "initPlayer() call initEffectController:" + initEffect);
			if (initEffect) {
				initEffectController();
			}

		}
	}

	public void instantPause(boolean instantFinish, int pauseState) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(instantFinish, pauseState, this, 450254307106856L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(getTag(), "pause");

		if (isPlaying()) {
			if ((this instanceof KGPlayerManager)) {
				PlayerLogger.logAuto(getTag(), "play->pause instantPause:"
						+ pauseState + ",instant = " + instantFinish);

			} else {
				PlayerLogger.logAuto(getTag(), "play->pause instantPause:"
						+ pauseState + ",instant = " + instantFinish
						+ ",name:" + getClass().getName());
			}
		}
		if (checkPlayerExist()) {

			// Auto-play is cleared first, so an onPrepared arriving later does not restart
			// playback.
			setAutoPlay(false);
			// With fade active and instantFinish false, the pause waits for pauseFadeListener
			// during the fade. Otherwise the player is paused right away.
			if (!instantFinish && checkFadeInAndOut()) {
				startPlayerFade(2,
						pauseFadeListener, 0);
			} else {
				// In party mode the party player is released and the method returns early, so play
				// mode 4 is not set on this path.
				if (mIsPartyMode && PartyManager.getInstance().isPartyMode()) {
					PartyManager.getInstance().releasePlayer();
					PlayerLogger.logWithCallStack(getTag(), "pause when party");
					return;
				}
				KGPlayer player = getPlayer();
				if (DebugLog.anyLogEnabled)
					DebugLog.logDebugPair(getTag(), "pause player:" + player);
				if (player != null) {
					player.pause();
				}

			}

		}
		// Play mode 4 is set even when no player could be created, and on the fade path before the
		// fade has actually paused the player.
		if (stateDispatcher != null) {
			stateDispatcher.setPlayMode(4);
		}
	}

	public boolean isAutoPlay() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450554954821678L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		return isAutoPlay;
	}

	public boolean isBuffering() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450567839724073L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.isBuffering();
			}
		}
		return false;
	}

	public boolean isExtendAudioTrackEnabled() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450383156127278L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.isExtendAudioTrackEnabled();
			}
		}
		return false;
	}

	public boolean isIsControlled() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450735343451176L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		return mIsControlled;
	}

	public boolean isLooping() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450353091355695L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.isLooping();
			}
		}
		return false;
	}

	public boolean isNetPlay() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450550659854381L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		return false;
	}

	public boolean isPartyMode() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450314436649518L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		return mIsPartyMode;
	}

	public boolean isPlayerOwner() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450391746062376L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		// True when PlayControlHelper's current state equals this manager's owner id. onPrepared
		// starts playback only when this holds.
		return PlayControlHelper.getState() == getPlayerOwner();
	}

	@Override
	public boolean isPlaying() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450340206453804L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.isPlaying();
			}
		}
		return false;
	}

	@Override
	public boolean isPrepared() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450348796388398L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return player.isPrepared();
			}
		}
		return false;
	}

	public boolean isStop() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450344501421101L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				// Reports the player's completed state as stopped.
				return player.isCompleted();
			}
		}
		return false;
	}

	@Override
	public boolean isSupportEffect() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450542069919787L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		// Effects count as supported exactly when the player supports seamless play.
		return isUserCorePlayer();
	}

	public boolean isUserCorePlayer() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450537774952490L);
			if (swordProxyResult.isSupported) {
				return (Boolean) swordProxyResult.result;
			}
		}
		KGPlayer player = getPlayer();
		return player != null && player.isSeamlessSupported();
	}

	/**
	 * Hook with only the proxy guard in this class. It is not called from the code shown.
	 */
	public void onAutoNext() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450662329005615L).isSupported) {
			return;
		}
	}

	public void onBufferingUpdate(int percent) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(percent, this, 450653739071021L).isSupported) {
			return;
		}
		// Buffering percent is sent as a buffer-progress event of type 10 with 0 as the first
		// argument.
		if (stateDispatcher != null) {
			stateDispatcher.notifyBufferProgress(
					10, 0, percent);
		}
	}

	public void onCompletion() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450640854169130L).isSupported) {
			return;
		}
		// The wake lock is released after 60000 ms (60 s), auto-play is cleared so a later prepare
		// does not start by itself, and play mode 6 is set.
		wakeLocker.unlockDelayed(60000);
		this.setAutoPlay(false);
		if (stateDispatcher != null) {
			stateDispatcher.setPlayMode(6);
		}

	}

	public void onDataSourceChange() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450464760507433L).isSupported) {
			return;
		}
		// Acts as a change with no path and unknown type, which leaves sourceType at its previous
		// value.
		onDataSourceChangeBefore(null,SOURCE_TYPE_UNKNOWN);
	}

	public void onDataSourceChangeBefore(String path, int sourceType) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(path, sourceType, this, 450469055474730L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			PlayerLogger.logSimple(TAG, "onDataSourceChangeBefore path:"
					+ path + ",source_type:" + sourceType);
		lastTime = SystemClock.elapsedRealtime();
		if (stateDispatcher != null) {
			// Play mode 13 is set before the source type is worked out.
			stateDispatcher.setPlayMode(13);
		}
		if (sourceType != SOURCE_TYPE_UNKNOWN) {
			this.sourceType = sourceType;
		}else if(path != null){
			if (path.startsWith("http://")) {
				this.sourceType = SOURCE_TYPE_NET;
			} else {
				this.sourceType = SOURCE_TYPE_LOCAL;
			}
		}
		// Tracking starts only when PlayerCoreDataModel has an instance. It receives this manager,
		// getCurrentMedia (null in this class) and the time taken at the start of this method.
		if(PlayerCoreDataModel.getInstance() != null) {
			PlayerCoreDataModel.getInstance().startTrackPlayerCoreInfoTask(this,getCurrentMedia(),lastTime);
			DebugLog.logDebugPair(TAG,"onDataSourceChangeBefore end, time:" + (SystemClock.elapsedRealtime() - lastTime) + " sourceType:" + this.sourceType);
		}
	}

	public void onError(int what, int extra) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(what, extra, this, 450636559201833L).isSupported) {
			return;
		}
		// An error releases the wake lock after 60000 ms and passes what and extra on as a
		// buffer-progress event of type 5.
		wakeLocker.unlockDelayed(60000);
		if (stateDispatcher != null) {
			stateDispatcher.notifyBufferProgress(
					5, what, extra);
		}
	}

	/**
	 * Hook for binary info payloads; the body ends after the proxy guard in this class.
	 */
	public void onInfo(int what, int extra, byte[] data) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(what, extra, data, this, 450632264234536L).isSupported) {
			return;
		}
	}

	public void onInfo(int what, int extra, String data) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(what, extra, data, this, 450627969266735L).isSupported) {
			return;
		}
		if (stateDispatcher != null) {
			// Info without a string goes out as a buffer-progress event and info with a string as
			// a play event, both of type 7, before the cases below are handled.
			if (data == null) {
				stateDispatcher.notifyBufferProgress(
						7, what, extra);
			} else {
				stateDispatcher.notifyPlayEvent(
						7, what, extra, data);
			}
		}

		// Only what 2 updates mCurPlayStatus; what 5 takes the same branch of the switch without
		// storing extra.
		if (what == 2) {
			mCurPlayStatus = extra;
		}
		// what 0 maps to play mode 1 and what 1 to play mode 2. For what 2 or 5 the extra value
		// picks the action, and extras other than 5, 6, 7 and 8 do nothing.
		switch (what) {
		case 0:
			if (stateDispatcher != null) {
				stateDispatcher.setPlayMode(1);
			}
			break;
		case 1:
			if (stateDispatcher != null) {
				stateDispatcher.setPlayMode(2);
			}
			break;
		case 2:
		case 5:
			switch (extra) {

			// Extra 5 broadcasts the play-state intent, sets play modes 2 and then 3, and takes
			// the wake lock. On a background thread it then opens usage-time records, but only
			// when PlaybackServiceUtil.isPlaybackAvailable is false.
			case 5:
				BroadcastUtils
						.sendBroadcast(new KGIntent(
								"com.zaltatro.android.music.playstate_play"));
				if (stateDispatcher != null) {
					if (DebugLog.anyLogEnabled)
						DebugLog.logDebugPair(TAG, "525 STATE_PLAY...");
					stateDispatcher
							.setPlayMode(2);
					stateDispatcher
							.setPlayMode(3);
				}
				wakeLocker.lock();
				BackgroundExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						if (!PlaybackServiceUtil.isPlaybackAvailable()) {
							CommonEnvManager.setVipSwitch86( true);
							UseTimeManager.getInstance().startBackgroundRecord();
							if (CommonEnvManager.isVipMusicOn()) {
								UseTimeManager.getInstance().startLockScreenRecord();
							}
						}
					}
				});
				break;
			// Extras 6, 7 and 8 release the wake lock after 60000 ms. On a background thread they
			// close the records opened for extra 5, again only when playback is not available:
			// lock-screen time while VIP music is on, then background time with VipSwitch86
			// cleared.
			case 6:
			case 8:
			case 7:
				wakeLocker.unlockDelayed(60000);
				BackgroundExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						if (!PlaybackServiceUtil.isPlaybackAvailable() && CommonEnvManager.isVipMusicOn()) {
							UseTimeManager.getInstance().reportLockScreenPlayTime();
						}
						if (!PlaybackServiceUtil.isPlaybackAvailable()) {
							CommonEnvManager.setVipSwitch86(false);
							UseTimeManager.getInstance().reportBackgroundPlayTime();
						}
					}
				});
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called by onPrepared when auto-play is off. It has only the proxy guard here.
	 */
	public void onNotStart() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450649444103724L).isSupported) {
			return;
		}
	}

	/**
	 * Hook with only the proxy guard in this class.
	 */
	public void onPreNext(boolean finish) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(finish, this, 450666623973416L).isSupported) {
			return;
		}
	}

	public void onPrepared() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450645149136427L).isSupported) {
			return;
		}
		// Prepared sets play mode 2 and then 8.
		if (stateDispatcher != null) {
			stateDispatcher.setPlayMode(2);
			stateDispatcher.setPlayMode(8);
		}
		P2PBiUtils.onPlaybackChanged(this);

		// Playback starts only when auto-play is on and this manager owns play control. For
		// example, with auto-play on but another owner registered, neither start nor onNotStart
		// runs. With auto-play off, onNotStart runs whatever the ownership.
		if (isAutoPlay() && isPlayerOwner()) {
			if (DebugLog.anyLogEnabled)
				DebugLog.logDebugPair(TAG, "onPrepared exeC start()");
			start();
		} else if (!isAutoPlay()) {
			onNotStart();
		}
	}

	public void onSeekComplete() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450623674299438L).isSupported) {
			return;
		}
		if (stateDispatcher != null) {
			stateDispatcher.setPlayMode(9);
		}
	}

	public void onVideoSizeChanged(int width, int height) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(width, height, this, 450658034038318L).isSupported) {
			return;
		}
		// Video size is sent as a buffer-progress event of type 11, with width and height as its
		// two arguments.
		if (stateDispatcher != null) {
			stateDispatcher.notifyBufferProgress(
					11, width, height);
		}
	}

	@Override
	public void pause() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450245717171758L).isSupported) {
			return;
		}
		// The default pause uses pause state 130 and lets a fade run if one is active.
		instantPause(false, 130);
	}

	public void pause(int pauseState) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(pauseState, this, 450250012139055L).isSupported) {
			return;
		}
		instantPause(false, pauseState);
	}

	public void play(boolean acquireOwner) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(acquireOwner, this, 450237127237164L).isSupported) {
			return;
		}
		// Ownership is taken first; the result is ignored and playback goes ahead even when not
		// controlled.
		if (acquireOwner) {
			acquirePlayerOwner();
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "play");
		// The play-event broadcast is sent only by a KGPlayerManager that is not already playing.
		if ((this instanceof KGPlayerManager) && !isPlaying()) {
			PlayerLogger.logAuto(TAG, "play");
			BroadcastUtils.sendBroadcast(new KGIntent(
					"com.zaltatro.android.kgplayer_play_event"));
		}
		// Unlike start, this does not check playing or buffering state and calls player.start
		// whenever a player exists. In party mode the party player is locked instead and the local
		// player is not started.
		if (checkPlayerExist()) {
			if (mIsPartyMode && PartyManager.getInstance().isPartyMode()) {
				PartyManager.getInstance().lockPlayer();
				PlayerLogger.logWithCallStack(TAG, "play when party");
				return;
			}
			// With fade active, the volume is dropped to 0 and startPlayerFade(1, null, 0) begins
			// from there. Otherwise the volume is set back to 1, which undoes any earlier
			// askPauseVolume.
			if (checkFadeInAndOut()) {
				setVolume(0f);
				startPlayerFade(1, null, 0);
			} else {
				setVolume(1f);
			}
			KGPlayer player = getPlayer();
			if (player != null) {
				player.start();
			}
		}
	}

	public void play() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450241422204461L).isSupported) {
			return;
		}
		play(true);
	}

	public void preDataSource(PlayStream stream, long startPos, long endPos,
			AudioTypeInfo audioTypeInfo) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg(stream, startPos, endPos, audioTypeInfo, this, 450443285670444L).isSupported) {
			return;
		}
		// Passed straight to an existing player; this method does not create one.
		KGPlayer mKGPlayer = getPlayer();
		if (mKGPlayer != null) {
			mKGPlayer.preDataSource(stream, startPos, endPos, audioTypeInfo);
		}
	}

	public void prepare() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450228537302570L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "prepare");
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				// Re-installs data capture on a DualPlayer when listeners are registered, in case
				// they were added after the player was created.
				if (mListenerMap.size() > 0
						&& player instanceof DualPlayer) {
					((DualPlayer) player).setDataCaptureListener(
							mOnDataCaptureListener, true, true);
				}
				// The second-buffer request is applied and then cleared, so it affects only this
				// prepare.
				player.setSecondBufferOptimize(mOpenSecondBufferOptimize);
				mOpenSecondBufferOptimize = false;
				player.prepare();
			}
			// Play mode 1 is set whenever a player exists, even though the prepare result is not
			// checked.
			if (stateDispatcher != null) {
				stateDispatcher.setPlayMode(1);
			}
		}
	}

	public void prepareAsync() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450232832269867L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG,"prepareAsync sbo:" + mOpenSecondBufferOptimize);
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				if (mListenerMap.size() > 0 && player instanceof DualPlayer) {
					((DualPlayer) player).setDataCaptureListener(mOnDataCaptureListener, true, true);
				}
				player.setSecondBufferOptimize(mOpenSecondBufferOptimize);
				// Unlike prepare, the async path keeps a copy of the request before clearing it.
				saveCurrentOpenSecondBufferOptimize = mOpenSecondBufferOptimize;
				mOpenSecondBufferOptimize = false;
				player.prepareAsync();
			}
			if (stateDispatcher != null) {
				stateDispatcher.setPlayMode(1);
			}
		}
	}

	public IPlayControlMember queryPlayControlMember() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 450215652400175L);
			if (swordProxyResult.isSupported) {
				return (IPlayControlMember) swordProxyResult.result;
			}
		}
		// Double-checked under this instance's lock, so concurrent callers get the same member.
		// Once set, it is never replaced.
		if(mControlMember == null){
			synchronized (this) {
				if (mControlMember == null) {
					mControlMember = createPlayControlMember();
				}
			}
		}
		
		return mControlMember;
	}

	public void recordKGVisualizerInfoApm(IKGVisualizerListener listener,
			int type, int arg1, long arg2) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg( listener, type, arg1, arg2, this, 450782588091947L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			if (getPlayer() instanceof DualPlayer) {
				// Records only when a DualPlayer is present and the listener map holds an entry
				// whose key equals type. The listener argument plays no part in that check.
				if (mListenerMap.size() > 0
						&& mListenerMap.get(type) != null) {
					QuaroNex.getInstance().recordVisualizerInfo(arg1, arg2);
				}
			}
		}
	}

	@Override
	public void release() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450284371877935L).isSupported) {
			return;
		}
		// The wake lock is released at once instead of after a delay. The player is released and
		// visualizer listeners are dropped; all of this is skipped when no player can be created.
		if (checkPlayerExist()) {
			wakeLocker.unlock();
			KGPlayer player = getPlayer();
			if (player != null) {
				player.release();
			}
			mListenerMap.clear();
		}
		mOnFirstFrameRenderListener = null;
		// Ownership is given up in all cases: the member is unregistered and the owner id is
		// passed to PlayControlHelper.setPosition.
		PlayControlHelper.unregisterMember(mControlMember);
		PlayControlHelper.setPosition(getPlayerOwner());
	}

	public void removePlayStateListener(IPlayStateListener listener) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(listener, this, 450615084364844L).isSupported) {
			return;
		}
		if (stateDispatcher != null) {
			stateDispatcher.removeListener(listener);
		}
	}

	public void render() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450494825279016L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.render();
			}
		}
	}

	public void reset() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450280076910638L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "reset");
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.reset();
			}
		}
	}

	/**
	 * Synchronized on this instance like setPlayerFadeInAndOut, so a reset and a toggle cannot
	 * interleave their destroy and create steps.
	 */
	public synchronized void resetPlayerFadeInAndOut() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450713868614187L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG,
					"resetPlayerFadeInAndOut isUseMediaFadeInAndOut："
							+ isUseMediaFadeInAndOut);
		// 先销毁对象
		destroyPlayerFadeInAndOut();
		// 重置音量
		if (DebugLog.anyLogEnabled)
			PriribexUtilsCommon
					.startTiming("PrepareMonitor_resetPlayerFadeInAndOut_setVolume");
		// canResetVolume returns true here, so the volume goes back to 1 between destroying and
		// recreating the fade object.
		if (canResetVolume()) {
			setVolume(1f);
		}
		if (DebugLog.anyLogEnabled)
			PriribexUtilsCommon
					.stopTiming("PrepareMonitor_resetPlayerFadeInAndOut_setVolume");
		// 再根据标志(是否使用媒体音量淡入淡出)再判断是否恢复淡入淡出
		if (isUseMediaFadeInAndOut) {
			creatPlayerFadeInAndOut();
		}
	}

	public void seekStandby(long timeMs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(timeMs, this, 450262897041450L).isSupported) {
			return;
		}
		// Passed straight to an existing player; this method does not create one.
		KGPlayer mKGPlayer = getPlayer();
		if (mKGPlayer != null) {
			mKGPlayer.seekStandbyTo(timeMs);
		}
	}

	@Override
	public void seekTo(int ms) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(ms, this, 450288666845736L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			// Negative or zero targets are clamped to 0 unless the owner id is 6. For example,
			// -500 becomes 0 for an owner with id 42, but is passed through unchanged when
			// getPlayerOwner returns 6.
			if (this.getPlayerOwner() != 6
					&& ms <= 0) {
				ms = 0;
			}
			// Seeks are dropped while the player is not prepared, and nothing is queued for later.
			if (isPrepared()) {
				if ((this instanceof KGPlayerManager)) {
					PlayerLogger.logWithCallStack(TAG, "seekTo: " + ms);
				}
				KGPlayer player = getPlayer();
				if (player != null) {
					player.seekTo(ms);
				}
			}
		}
	}

	public void sendCommand(int flag) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(flag, this, 450593609527855L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.sendCommand(flag);
			}
		}
	}

	public void setAnimaleseEffect(PlayController.AnimaleseParam effectPram) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(effectPram, this, 450481940376621L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setAnimaleseEffect(effectPram);
			}
		}
	}

	public void setArea(int leftArea, int topArea, int rightArea, int bottomArea) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg( leftArea, topArea, rightArea, bottomArea, this, 450499120246313L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setArea(leftArea, topArea, rightArea, bottomArea);
			}
		}
	}

	public void setAutoPlay(boolean autoPlay) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(autoPlay, this, 450559249788975L).isSupported) {
			return;
		}
		DebugLog.logInfoWithStack(TAG, "AAABB setAutoPlay:" + autoPlay);
		// Party mode always forces auto-play off, whatever is requested.
		if (mIsPartyMode) {
			isAutoPlay = false;
		}else{
			isAutoPlay = autoPlay;
		}
		// Only a KGPlayerManager passes a value down to the player. With fade active it passes
		// false, so the player waits and onPrepared calls start, which begins the fade from volume
		// 0.
		if ((this instanceof KGPlayerManager)) {
			if (checkFadeInAndOut()) {
				coreAutoPlay = false;
			} else {
				coreAutoPlay = isAutoPlay;
			}
			KGPlayer mKGPlayer = getPlayer();
			if (mKGPlayer != null) {
				mKGPlayer.setAutoPlay(coreAutoPlay);
			}
		}
	}

	public int setAutoTestWritePcmFile(boolean flag, @IntRange(from = -9223372036854775808L) long startLen,
			@IntRange(from = -9223372036854775808L) long endLen, String filePath) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(flag, startLen, endLen, filePath, this, 450301551747627L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		// The return value is -1 whatever the player does with the request.
		if (getPlayer() != null) {
			getPlayer().setAutoTestWritePcmFile(flag, startLen, endLen, filePath);
		}
		return -1;
	}

	public void setDataSource(String path) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(path, this, 450400335996970L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "setDataSource: path = " + path);
		// Every data-source call follows the same order: take ownership, make sure a player
		// exists, record the change through onDataSourceChangeBefore, then forward. When no player
		// can be created, nothing is recorded or forwarded.
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			onDataSourceChangeBefore(path, SOURCE_TYPE_UNKNOWN);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(path);
			}
		}
	}

	public void setDataSource(String path, long startMs, long endMs, AudioTypeInfo audioTypeInfo) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg(path, startMs, endMs, audioTypeInfo, this, 450404630964267L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "setDataSource: path = " + path + ", audioTypeInfo = " + audioTypeInfo);
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			onDataSourceChangeBefore(path, SOURCE_TYPE_UNKNOWN);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(path, startMs, endMs, audioTypeInfo);
			}
		}
	}

	public void setDataSource(String path, AudioTypeInfo audioTypeInfo) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(path, audioTypeInfo, this, 450408925931564L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "setDataSource: path = " + path + ", audioTypeInfo = " + audioTypeInfo);
		// Takes ownership, since it passes true for acquireOwner.
		setDataSource(path, audioTypeInfo, true);
	}

	public void setDataSource(String path, AudioTypeInfo audioTypeInfo, boolean acquireOwner) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(path, audioTypeInfo, acquireOwner, this, 450413220898861L).isSupported) {
			return;
		}
		// With acquireOwner false, a source can be loaded without registering this manager as the
		// play-control owner.
		if (acquireOwner) {
			acquirePlayerOwner();
		}
		if (checkPlayerExist()) {
			onDataSourceChangeBefore(path, SOURCE_TYPE_UNKNOWN);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(path, audioTypeInfo);
			}
		}
	}

	public void setDataSource(String path, long startMs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(path, startMs, this, 450417515866158L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "setDataSource: path = " + path + ", startMs = " + startMs);
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			// Here the player is fetched before the change is recorded. Neither step depends on
			// the other, so the order makes no difference.
			KGPlayer player = getPlayer();
			onDataSourceChangeBefore(path, SOURCE_TYPE_UNKNOWN);
			if (player != null) {
				player.setDataSource(path, startMs);
			}
		}
	}

	public void setDataSource(SourceInfo sourceInfo) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(sourceInfo, this, 450421810833455L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "setDataSource: path = " + sourceInfo.mSourcePath + ", startMs = "
					+ sourceInfo.startMs + ", useMediaExtractor = " + sourceInfo.useMediaExtractor);
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			// The source path inside SourceInfo decides the source type; sourceInfo must be
			// non-null because it is read for logging and here.
			onDataSourceChangeBefore(sourceInfo.mSourcePath, SOURCE_TYPE_UNKNOWN);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(sourceInfo);
			}
		}
	}

	public void setDataSource(String path, long startMs, long endMs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(path, startMs, endMs, this, 450426105801256L).isSupported) {
			return;
		}
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			onDataSourceChangeBefore(path, SOURCE_TYPE_UNKNOWN);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(path, startMs, endMs);
			}
		}
	}

	public void setDataSource(PlayStream stream) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(stream, this, 450430400768553L).isSupported) {
			return;
		}
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			// A local PlayStream is typed SOURCE_TYPE_LOCAL and any other SOURCE_TYPE_NET, with no
			// path passed.
			onDataSourceChangeBefore(null, stream.isLocalStream() ? SOURCE_TYPE_LOCAL : SOURCE_TYPE_NET);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(stream);
			}
		}
	}

	public void setDataSource(PlayStream stream, long startMs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(stream, startMs, this, 450434695735850L).isSupported) {
			return;
		}
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			onDataSourceChangeBefore(null, stream.isLocalStream() ? SOURCE_TYPE_LOCAL : SOURCE_TYPE_NET);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(stream, startMs);
			}
		}
	}

	public void setDataSource(PlayStream stream, long startMs, long endMs, AudioTypeInfo audioTypeInfo) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg(stream, startMs, endMs, audioTypeInfo, this, 450438990703147L).isSupported) {
			return;
		}
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			onDataSourceChangeBefore(null, stream.isLocalStream() ? SOURCE_TYPE_LOCAL : SOURCE_TYPE_NET);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(stream, startMs, endMs, audioTypeInfo);
			}
		}
	}

	public void setDataSource(PlayStream stream, long startMs, long endMs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(stream, startMs, endMs, this, 450447580637741L).isSupported) {
			return;
		}
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			onDataSourceChangeBefore(null, stream.isLocalStream() ? SOURCE_TYPE_LOCAL : SOURCE_TYPE_NET);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(stream, startMs, endMs);
			}
		}
	}

	public void setDataSource(IDataSource dataSource, @IntRange(from = 0) long startMs,
			@IntRange(from = 0) long endMs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(dataSource, startMs, endMs, this, 450451875605038L).isSupported) {
			return;
		}
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			// File data sources are typed local. Any other kind passes SOURCE_TYPE_UNKNOWN with no
			// path, which leaves sourceType unchanged.
			onDataSourceChangeBefore(null,
					dataSource.type() == IDataSource.FILE_DATASOURCE ? SOURCE_TYPE_LOCAL : SOURCE_TYPE_UNKNOWN);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(dataSource, startMs, endMs);
			}
		}
	}

	public void setDataSource(IDataSource dataSource, AudioTypeInfo audioTypeInfo,
			@IntRange(from = 0) long startMs, @IntRange(from = 0) long endMs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg(dataSource, audioTypeInfo, startMs, endMs, this, 450456170572335L).isSupported) {
			return;
		}
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			onDataSourceChangeBefore(null,
					dataSource.type() == IDataSource.FILE_DATASOURCE ? SOURCE_TYPE_LOCAL : SOURCE_TYPE_UNKNOWN);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(dataSource, audioTypeInfo, startMs, endMs);
			}
		}
	}

	public void setDataSource(KGDataSource[] dataSources, AudioTypeInfo audioTypeInfo,
			@IntRange(from = 0) long startMs, @IntRange(from = 0) long endMs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg(dataSources, audioTypeInfo, startMs, endMs, this, 450460465540136L).isSupported) {
			return;
		}
		acquirePlayerOwner();
		if (checkPlayerExist()) {
			// Arrays of sources always pass unknown with no path, so sourceType keeps its previous
			// value.
			onDataSourceChangeBefore(null, SOURCE_TYPE_UNKNOWN);
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDataSource(dataSources, audioTypeInfo, startMs, endMs);
			}
		}
	}

	public void setDisplay(Object display) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(display, this, 450503415213610L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setDisplay(display);
			}
		}
	}

	public void setFileId(String fileId) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(fileId, this, 450477645409324L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setFileId(fileId);
			}
		}
	}

	public void setHardwareDecodeMode(boolean flag) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(flag, this, 450524890050095L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setHardwareDecodeMode(flag);
			}
		}
	}

	public void setIsControlled(boolean isControlled) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(isControlled, this, 450731048483375L).isSupported) {
			return;
		}
		mIsControlled = isControlled;
	}

	public void setKGVisualizerListener(IKGVisualizerListener listener,
			int hashcode, boolean openWave, boolean openFft) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy4Arg( listener, hashcode, openWave, openFft, this, 450778293124650L).isSupported) {
			return;
		}
		// A listener is kept only when it is non-null and at least one of wave or FFT is
		// requested; anything else removes the entry for that key. For example, registering key 7
		// with openWave adds an entry; calling again with key 7 and a null listener removes it.
		if (listener != null && (openWave || openFft)) {
			mListenerMap.put(hashcode, new ListenerHolder(listener, openWave,
					openFft));
		} else {
			mListenerMap.remove(hashcode);
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "setKGVisualizerListener listener:"
					+ listener + " kgPlayer:" + getPlayer() + " openWave:"
					+ openWave + " openFft:" + openFft);
		// Capture is switched on exactly when the map is non-empty. In the example above, the
		// first call installs mOnDataCaptureListener with both flags true, and the second, leaving
		// an empty map, installs null with both flags false.
		if (checkPlayerExist() && getPlayer() instanceof DualPlayer) {
			boolean open = mListenerMap.size() > 0;
			((DualPlayer) getPlayer()).setDataCaptureListener(
					open ? mOnDataCaptureListener : null, open, open);
		}
	}

	public void setLoop(boolean looping) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(looping, this, 450305846714924L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setLooping(looping);
			}
		}
	}

	public void setLoop(int loopCount) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(loopCount, this, 450370271225387L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setLoopCount(loopCount);
			}
		}
	}

	public void setLooper(Looper looper) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(looper, this, 450743933385770L).isSupported) {
			return;
		}
		KGPlayer player = getPlayer();
		if (player != null) {
			player.setLooper(looper);
		}
	}

	public void setLufs(int channel, float lufs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(channel, lufs, this, 450791178026541L).isSupported) {
			return;
		}
		// Sets a track gain only on a DualPlayer; other players ignore the call.
		if (getPlayer() != null && getPlayer() instanceof DualPlayer) {
			((DualPlayer) getPlayer()).setTrackGain(channel, lufs);
		}
	}

	public void setMVPlayView(IMVPlayView playView) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(playView, this, 450512005148204L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setMVPlayView(playView);
			}
		}
	}

	public void setMvFileIdAndBufferThreshold(String mvFilePath, int thresholMs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(mvFilePath, thresholMs, this, 450473350442027L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setMvFileIdAndBufferThreshold(mvFilePath, thresholMs);
			}
		}
	}

	/**
	 * 设置ui相关方法 setOnFirstFrameRenderListener
	 */
	public void setOnFirstFrameRenderListener(
			PlayController.OnFirstFrameRenderListener listener) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(listener, this, 450533479985193L).isSupported) {
			return;
		}
		// A DualPlayer is given the listener directly. A KGPlayerDefault gets
		// onKGPlayerFirstFrameRenderListener, which calls the stored listener. Any exception from
		// these calls is printed and not rethrown.
		try {
			if (checkPlayerExist()) {
				KGPlayer player = getPlayer();
				if (player != null && player instanceof DualPlayer) {
					((DualPlayer) player).setOnFirstFrameRenderListener(listener);
				} else if (player != null && player instanceof KGPlayerDefault) {
					mOnFirstFrameRenderListener = listener;
					((KGPlayerDefault) player)
							.setFirstFrameListener(onKGPlayerFirstFrameRenderListener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] setParam(byte[] param, byte[] input) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(param, input, this, 450761113254958L);
			if (swordProxyResult.isSupported) {
				return (byte[]) swordProxyResult.result;
			}
		}
		// Only a DualPlayer handles parameter requests; for any other player, or none, the result
		// is null.
		if (getPlayer() != null && getPlayer() instanceof DualPlayer) {
			KGPlayer player = getPlayer();
			if (player != null) {
				return ((DualPlayer) player).setParam(param, input);
			}
		}
		return null;
	}

	public void setPartyMode(boolean isPartyMode) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(isPartyMode, this, 450310141682221L).isSupported) {
			return;
		}
		// Takes effect on auto-play only at the next setAutoPlay call; the current isAutoPlay
		// value is not cleared here.
		mIsPartyMode = isPartyMode;
	}

	public void setPartyVolume(float volume) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(volume, this, 450318731616815L).isSupported) {
			return;
		}
		// Stored only; nothing in this class applies it to the player.
		mPartyVolume = volume;
	}

	public void setPlayBizInfo(@IntRange(from = 0) int playBizType, String info) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(playBizType, info, this, 450808357896233L).isSupported) {
			return;
		}
		// Passed to a DualPlayer and, when a PlayerCoreTask is active, recorded on it as player
		// error information.
		if (getPlayer() != null && getPlayer() instanceof DualPlayer) {
			((DualPlayer) getPlayer()).setPlayBizInfo(playBizType, info);
		}
		PlayerCoreDataModel dataModel = PlayerCoreDataModel.getInstance();
		if(dataModel != null) {
			PlayerCoreTask task = dataModel.getPlayerCoreTask();
			if(task != null){
				task.setPlayerError(playBizType, info);
			}
		}
		DebugLog.logDebugPair(TAG, "setPlayBizInfo playBizType:" + playBizType + ",info" + info);
	}

	public void setPlaySpeed(int num, int den, boolean remember) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(num, den, remember, this, 450752523320364L).isSupported) {
			return;
		}
		// Both parts of the ratio must be positive. For example, (3, 2) is applied and, with
		// remember true, stored as the cache, while (0, 1) or (1, -2) is only logged. With a
		// player of another type, or none, nothing happens at all.
		if (getPlayer() != null && getPlayer() instanceof DualPlayer) {
			if (num > 0 && den > 0) {
				if (DebugLog.anyLogEnabled)
					DebugLog.logInfoWithStack(TAG, "setPlaySpeed: num: " + num
							+ ", den: " + den);
				if (remember) {
					localPlaySpeedCache = new int[] { num, den };
				}
				KGPlayer player = getPlayer();
				if (player != null) {
					((DualPlayer) player).setPlaySpeed(num, den);
				}
			} else {
				if (DebugLog.anyLogEnabled)
					DebugLog.logInfoWithStack(TAG,
							"setPlaySpeed invalid: num: " + num + ", den: "
									+ den);
			}
		} else if (getPlayer() != null
				&& getPlayer() instanceof KGPlayerDefault) {
			if (num > 0 && den > 0) {
				if (DebugLog.anyLogEnabled)
					DebugLog.logInfoWithStack(TAG,
							"KGMediaPlayer setPlaySpeed: num: " + num
									+ ", den: " + den);
				if (remember) {
					localPlaySpeedCache = new int[] { num, den };
				}
				KGPlayer player = getPlayer();
				if (player != null) {
					((KGPlayerDefault) player).setPlaySpeed(num, den);
				}
			} else {
				if (DebugLog.anyLogEnabled)
					DebugLog.logInfoWithStack(TAG,
							"KGMediaPlayer setPlaySpeed invalid: num: " + num
									+ ", den: " + den);
			}
		}
	}

	/**
	 * 设置是否启用媒体音量淡入淡出功能
	 */
	public synchronized void setPlayerFadeInAndOut(boolean fadeInAndOut) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(fadeInAndOut, this, 450709573646890L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logInfoWithStack(TAG,
					"setPlayerFadeInAndOut: fadeInAndOut: " + fadeInAndOut);
		// Turning fade off destroys the fade object and sets the volume back to 1. Turning it on
		// creates the object only if none exists.
		isUseMediaFadeInAndOut = fadeInAndOut;
		if (isUseMediaFadeInAndOut) {
			creatPlayerFadeInAndOut();
		} else {
			destroyPlayerFadeInAndOut();
			setVolume(1f);
		}
	}

	public void setProxyServer(String host, int proxyPort) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(host, proxyPort, this, 450679508875307L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setProxyServer(host, proxyPort);
			}
		}
	}

	public void setQualitySeamlessWay(int way) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(way, this, 450825537765421L).isSupported) {
			return;
		}
		// MixLayerStateManager is told of the new value before the field is updated.
		MixLayerStateManager.getInstance().onSwitch(way);
		qualitySeamlessWay = way;
	}

	public void setRTMPTimeout(int timeout) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(timeout, this, 450683803842604L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setRTMPTimeout(timeout);
			}
		}
	}

	public void setSecondBufferOptimize(boolean isOpen) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(isOpen, this, 450816947830827L).isSupported) {
			return;
		}
		// Consumed and cleared by the next prepare or prepareAsync.
		mOpenSecondBufferOptimize = isOpen;
	}

	public void setState2(int v) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(v, this, 450812652863530L).isSupported) {
			return;
		}
		mState2 = v;
	}

	public void setSupportSwitchSurface(boolean isSupport) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(isSupport, this, 450520595082798L).isSupported) {
			return;
		}
		KGPlayer player = getPlayer();
		if (player != null) {
			player.setSupportSwitchSurface(isSupport);
		}
	}

	public void setSurface(SurfaceHolder surfaceHolder) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(surfaceHolder, this, 450507710180907L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setSurface(surfaceHolder);
			}
		}
	}

	public void setSurfaceInvalid(boolean isInvalid) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(isInvalid, this, 450516300115501L).isSupported) {
			return;
		}
		KGPlayer player = getPlayer();
		if (player != null) {
			player.setSurfaceInvalid(isInvalid);
		}
	}

	public void setUnicomProxy(Map<String, String> proxyMap) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(proxyMap, this, 450670918940713L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				// The map form is forwarded to setUnicomProxy2 and the string form to
				// setUnicomProxy.
				player.setUnicomProxy2(proxyMap);
			}
		}
	}

	public void setUnicomProxy(String proxy) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(proxy, this, 450675213908010L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setUnicomProxy(proxy);
			}
		}
	}

	public void setVideoSourceType(boolean isVideo) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(isVideo, this, 450529185017896L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setVideoSourceType(isVideo);
			}
		}
	}

	public void setVoiceMoveStep(int i) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(i, this, 450589314560558L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setVoiceMoveStep(i);
			}
		}
	}

	public void setVolume(float volume) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(volume, this, 450323026584616L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null)
				player.setVolume(volume);
		}
	}

	public void setVolume(int left, int right) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(left, right, this, 450327321551913L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				// The integer left and right values are sent through the player's setVolumeRate.
				player.setVolumeRate(left, right);
			}
		}
	}

	public void setVolumeFloatDb(@FloatRange(from = -3.4028234663852886E38) float db, @IntRange(from = 0) int mask) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(db, mask, this, 450804062928936L).isSupported) {
			return;
		}
		if (getPlayer() != null){
			getPlayer().setVolumeFloatDb(db, mask);
		}
	}

	public void setVolumeRate(float volumeRate, float rateLimit) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(volumeRate, rateLimit, this, 450331616519210L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setVolumeRate(volumeRate, rateLimit);
			}
		}
	}

	public void setVolumeRatio(double volumeRatio) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(volumeRatio, this, 450597904495656L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				((DualPlayer) player).setVolumeRatio(volumeRatio);
			}
		}
	}
	
	public void setVolumeWithLufs(int play, int channel, float lufs){
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(play, channel, lufs, this, 450786883059244L).isSupported) {
			return;
		}
		// Applies only to a DualPlayer, where play, channel and lufs go to setTrackVolumeAndGain.
		if (getPlayer() != null && getPlayer() instanceof DualPlayer) {
			((DualPlayer) getPlayer()).setTrackVolumeAndGain(play, channel, lufs);
		}
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy2Arg(context, mode, this, 450335911486507L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				player.setWakeMode(context, mode);
			}
		}
	}

	@Override
	public void start() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450275781943341L).isSupported) {
			return;
		}
		// Ownership is taken on every start; the result is ignored.
		acquirePlayerOwner();
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "start");
		if ((this instanceof KGPlayerManager) && !isPlaying()) {
			PlayerLogger.logSimple(TAG, "start");
			BroadcastUtils.sendBroadcast(new KGIntent(
					"com.zaltatro.android.kgplayer_play_event"));
		}
		// The player is started when it is not playing and either not buffering or not
		// auto-playing, or when core auto-play is on with PlayController.isOpenStartOptimize. For
		// example, not playing, buffering, auto-play on and core auto-play off means nothing is
		// started; not playing and not buffering always starts.
		if (checkPlayerExist()
				&& ((!isPlaying() && (!isBuffering() || !isAutoPlay())) 
						|| (coreAutoPlay && PlayController.isOpenStartOptimize))) {
			// In party mode the party player is locked instead, and the local player and its
			// volume are left alone.
			if (mIsPartyMode && PartyManager.getInstance().isPartyMode()) {
				PartyManager.getInstance().lockPlayer();
				PlayerLogger.logWithCallStack(TAG, "play when party");
				return;
			}
			// With fade active, the volume goes to 0 before startPlayerFade(1, null, 0) begins;
			// otherwise it is reset to 1 before the player starts.
			if (checkFadeInAndOut()) {
				setVolume(0f);
				startPlayerFade(1, null, 0);
			} else {
				setVolume(1f);
			}
			KGPlayer player = getPlayer();
			if (player != null) {
				player.start();
			}

		}
	}

	public void startCheatCheck(String fileId) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(fileId, this, 450606494430250L).isSupported) {
			return;
		}
		if (checkPlayerExist()) {
			KGPlayer player = getPlayer();
			if (player != null) {
				((DualPlayer) player).startCheatCheck(fileId);
			}
		}
	}

	/**
	 * Only the proxy guard runs here in this class.
	 */
	public void startFadeOutAndLoadDataSource(final int fadeInAndOut) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(fadeInAndOut, this, 450739638418473L).isSupported) {
			return;
		}
	}

	/**
	 * 启动淡入淡出效果
	 */
	public void startPlayerFade(int fadeInAndOut, MediaFadeInAndOut.VolumeFadeListener listener,
			long sleepTime) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(fadeInAndOut, listener, sleepTime, this, 450726753516078L).isSupported) {
			return;
		}
		// Does nothing while fade is inactive. Callers here pass 1 when starting from volume 0 and
		// 2, with pauseFadeListener, when pausing.
		if(checkFadeInAndOut() && mMediaFadeInAndOut != null ){
			mMediaFadeInAndOut.startFade(fadeInAndOut, listener, sleepTime);
		}
		
	}

	public void startStandby() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450258602074153L).isSupported) {
			return;
		}
		// Passed straight to an existing player; this method does not create one.
		KGPlayer mKGPlayer = getPlayer();
		if (mKGPlayer != null) {
			mKGPlayer.startStandby();
		}
	}

	@Override
	public void stop() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450267192008747L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			PlayerLogger.logSimple(TAG, "call stop:" + getPlayerOwner());
		if (DebugLog.anyLogEnabled)
			DebugLog.logWithStackTrace("QualitySeamless", 1);

		if (checkPlayerExist()) {
			// In party mode the party player is stopped and the method returns, so play mode 4 is
			// not set.
			if (mIsPartyMode && PartyManager.getInstance().isPartyMode()) {
				PartyManager.getInstance().stopPlayer();
				PlayerLogger.logWithCallStack(TAG, "stop when party");
				return;
			}
			KGPlayer player = getPlayer();
			if (player != null) {
				player.stopPlayback();
			}
		}
		// Play mode 4 is set after stopping, and also when no player could be created.
		if (stateDispatcher != null) {
			stateDispatcher.setPlayMode(4);
		}
	}

	public void stopWithNoDispatcher() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 450271486976044L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(TAG, "stopWithNoDispatcher");
		// Same stop as stop(), but the router is never told, so listeners see no play-mode change.
		if (checkPlayerExist()) {
			if (mIsPartyMode && PartyManager.getInstance().isPartyMode()) {
				PartyManager.getInstance().stopPlayer();
				PlayerLogger.logWithCallStack(TAG, "stopWithNoDispatcher: stop when party");
				return;
			}
			KGPlayer player = getPlayer();
			if (player != null) {
				player.stopPlayback();
			}
		}
	}

	/**
	 * Pairs a visualizer listener with its wave and FFT flags. The capture callbacks read the
	 * flags to decide which data the listener receives.
	 */
	private class ListenerHolder {
		private IKGVisualizerListener listener;
		private boolean openWave, openFft;

		public ListenerHolder(IKGVisualizerListener listener, boolean openWave,
				boolean openFft) {
			this.openWave = openWave;
			this.openFft = openFft;
			this.listener = listener;
		}

		public IKGVisualizerListener getListener() {
			if (SwordSwitches.switches5 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 451925049409581L);
				if (swordProxyResult.isSupported) {
					return (IKGVisualizerListener) swordProxyResult.result;
				}
			}
			return listener;
		}

		public boolean isOpenFft() {
			if (SwordSwitches.switches5 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 451920754442284L);
				if (swordProxyResult.isSupported) {
					return (Boolean) swordProxyResult.result;
				}
			}
			return openFft;
		}

		public boolean isOpenWave() {
			if (SwordSwitches.switches5 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 451916459474987L);
				if (swordProxyResult.isSupported) {
					return (Boolean) swordProxyResult.result;
				}
			}
			return openWave;
		}

	}

	/**
	 * Installed on a DualPlayer whenever the listener map is non-empty. Each callback returns at
	 * once when the map is empty, then fans the data out to the registered holders.
	 */
	KGVisualizer.OnDataCaptureListener mOnDataCaptureListener = new KGVisualizer.OnDataCaptureListener() {

		@Override
		public void onFftDataCapture(KGVisualizer visualizer, byte[] fft,
									 int samplingRate, long time) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy4Arg(visualizer, fft, samplingRate, time, this, 450005198999598L).isSupported) {
				return;
			}
			if (mListenerMap.size() < 1)
				return;
			if (DebugLog.anyLogEnabled)
				DebugLog.logInfoWithStack(TAG, "Listener size:" + mListenerMap.size()
						+ " onFftDataCapture  fft.length:" + fft.length
						+ " samplingRate：" + samplingRate);
			// FFT data goes only to holders with openFft set. A RemoteException from one listener
			// is printed and delivery goes on to the rest.
			for (ListenerHolder holder : mListenerMap.values()) {
				if (holder != null && holder.getListener() != null
						&& holder.isOpenFft()) {
					try {
						holder.getListener().onFftDataCapture(fft,
								samplingRate, time);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onInfo(KGVisualizer visualizer, int type, int arg1,
				long arg2) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy4Arg(visualizer, type, arg1, arg2,this, 450009493966895L).isSupported) {
				return;
			}
			if (mListenerMap.size() < 1)
				return;
			if (DebugLog.anyLogEnabled)
				DebugLog.logInfoWithStack(TAG, "onInfo  type:" + type + " arg1："
						+ arg1 + " arg2：" + arg2 + " call");
			// Info events go to every holder with a listener, whatever its wave and FFT flags.
			for (ListenerHolder holder : mListenerMap.values()) {
				if (holder != null && holder.getListener() != null) {
					try {
						holder.getListener().onInfo(type, arg1, arg2);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}

		}

		@Override
		public void onWaveFormDataCapture(KGVisualizer visualizer,
				byte[] waveform, int samplingRate, long time) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy4Arg(visualizer, waveform, samplingRate, time, this, 450000904032301L).isSupported) {
				return;
			}
			if (mListenerMap.size() < 1)
				return;
			if (DebugLog.anyLogEnabled)
				DebugLog.logInfoWithStack(TAG, "Listener size:" + mListenerMap.size()
						+ " onWaveFormDataCapture  waveform.length:"
						+ waveform.length + " samplingRate：" + samplingRate
						+ " call");
			// Waveform data goes only to holders with openWave set. As with FFT data, one
			// listener's RemoteException does not stop delivery to the others.
			for (ListenerHolder holder : mListenerMap.values()) {
				if (holder != null && holder.getListener() != null
						&& holder.isOpenWave()) {
					try {
						holder.getListener().onWaveFormDataCapture(waveform,
								samplingRate, time);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}

		}
	};
}
