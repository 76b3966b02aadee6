/*
 * Defines the listener contracts and the shared playback state for every player, and gives each
 * operation a do-nothing, false or zero default, so a subclass overrides only what its engine
 * supports. Events reach callers through the per-event listener fields, which setPlayerListener
 * fills all at once with one combined listener. reset and releaseStandby are built on stop and
 * stopStandby, so overriding those changes both.
 */
package com.zaltatro.common.player.kgplayer;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.zaltatro.common.player.kugouplayer.AudioInfo;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.IDataSource;
import com.zaltatro.common.player.kugouplayer.KGDataSource;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.extractor.SourceInfo;
import com.zaltatro.common.player.mv.IMVPlayView;

import java.util.Map;

/**
 * The player API of the app. DualPlayer plays through the core PlayController, KGPlayerDefault
 * through android.media.MediaPlayer. The base keeps the listeners and the common state; a feature
 * that a player has no device for answers as a player without it (nothing happens, 0 or false).
 */
public abstract class KGPlayer implements IKGPlayerEffect {

	public interface OnPreparedListener {
		void onPrepared(KGPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(KGPlayer mp);
	}

	public interface OnErrorListener {
		void onError(KGPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(KGPlayer mp, int percent);
	}

	public interface OnSeekComplectionListener {
		void onSeekComplete(KGPlayer mp);
	}

	/** Info with a text or byte extra comes under several names; each one hands on to the next. */
	public interface OnInfoListener {
		/**
		 * All three onInfo variants are empty, so an implementer overrides only the one it needs.
		 */
		default void onInfo(KGPlayer mp, int what, int extra) {
		}

		default void onInfo(KGPlayer mp, int what, int extra, String info) {
		}

		default void onInfo(KGPlayer mp, int what, int extra, byte[] data) {
		}

		/**
		 * Text info is routed from onInfoText to onInfoExtra to onInfo with a String, so
		 * overriding any link in that chain intercepts everything that enters above it.
		 */
		default void onInfoText(KGPlayer mp, int what, int extra, String info) {
			onInfoExtra(mp, what, extra, info);
		}

		default void onInfoExtra(KGPlayer mp, int what, int extra, String info) {
			onInfo(mp, what, extra, info);
		}

		/**
		 * Byte info goes straight to onInfo with a byte array.
		 */
		default void onInfoData(KGPlayer mp, int what, int extra, byte[] data) {
			onInfo(mp, what, extra, data);
		}
	}

	public interface OnKGPlayerMessageListener {
		void onMessage(KGPlayer mp, Message msg);

		/**
		 * Routes to onMessage, so an implementer only has to supply onMessage.
		 */
		default void onPlayerMessage(KGPlayer mp, Message msg) {
			onMessage(mp, msg);
		}
	}

	public interface OnFirstFrameRenderListener {
		void onFrameRendered(Object obj);
	}

	/** All player events in one listener. */
	public interface IKGPlayerListener extends OnPreparedListener, OnCompletionListener, OnErrorListener,
			OnInfoListener, OnBufferingUpdateListener, OnSeekComplectionListener {
		/**
		 * These defaults do nothing, so a combined listener need not handle download progress or
		 * raw data.
		 */
		default void onDownloadProgress(KGPlayer mp, int bytesPerSec, int preLoadEndPositionMs) {
		}

		default void onDataReceived(KGPlayer mp, int pos, int length, byte[] buffer) {
		}
	}

	public interface IKGVideoPlayerListener extends IKGPlayerListener {
		void onVideoSizeChanged(KGPlayer mp, int width, int height);
	}

	protected OnPreparedListener onPreparedListener;
	protected OnCompletionListener onCompletionListener;
	protected OnErrorListener onErrorListener;
	protected OnInfoListener onInfoListener;
	protected OnBufferingUpdateListener onBufferingUpdateListener;
	protected OnSeekComplectionListener onSeekCompletionListener;
	/**
	 * The message listener is not part of the combined listener; only setMessageListener sets it.
	 */
	protected OnKGPlayerMessageListener onPlayerMessageListener;
	/**
	 * Kept alongside the per-event fields; setting a single listener later does not clear it.
	 */
	protected IKGPlayerListener playerListener;

	/**
	 * prepared, preparing and completed are volatile, so a change made on one thread is seen by
	 * readers on others.
	 */
	protected volatile boolean prepared = false;
	protected volatile boolean preparing = false;
	/**
	 * duration and bufferedPercent start at 0, and nothing in this class changes them, so they
	 * stay 0 unless a subclass writes them.
	 */
	protected int duration = 0;
	protected int bufferSize = 0;
	protected int bufferedPercent = 0;
	/**
	 * 1 means full volume; the base setVolume leaves this field unchanged.
	 */
	protected float volume = 1f;
	protected volatile boolean completed = false;
	protected String dataSourcePath;

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekComplectionListener listener) {
		onSeekCompletionListener = listener;
	}

	public void setMessageListener(OnKGPlayerMessageListener listener) {
		onPlayerMessageListener = listener;
	}

	/** One listener for every event. */
	public void setPlayerListener(IKGPlayerListener listener) {
		// Replaces all six per-event listeners at once. A single setter called afterwards replaces
		// only its own field, so set the combined listener first and then any single overrides.
		playerListener = listener;
		onPreparedListener = listener;
		onCompletionListener = listener;
		onErrorListener = listener;
		onInfoListener = listener;
		onBufferingUpdateListener = listener;
		onSeekCompletionListener = listener;
	}

	public boolean isPrepared() {
		// Reflects the flag only; the base prepare never sets it, so it stays false unless a
		// subclass does.
		return prepared;
	}

	public int getDuration() {
		return duration;
	}

	/** Whether this player can preload the next stream and switch to it without a gap. */
	public boolean isSeamlessSupported() {
		// Returns false here, matching seamlessPlayNextStream and supportQualitySeamlessPlay,
		// which also refuse.
		return false;
	}

	public boolean isBuffering() {
		return false;
	}

	/** Whether the source played to its end (and nothing restarted it since). */
	public boolean isCompleted() {
		// The base class never sets this flag; only subclasses write it.
		return completed;
	}

	/** Back to the idle state: stopped and without a source. */
	public void reset() {
		// Calls stop, so a subclass's stop also runs on reset; dataSourcePath and the flags are
		// left as they are.
		stop();
	}

	/**
	 * Both addEffect variants answer false, and no effect is attached.
	 */
	public boolean addEffect(int index, AudioEffect audioEffect, int partition) {
		return false;
	}

	public boolean addEffect(int index, AudioEffect audioEffect) {
		return false;
	}

	public void autoSetEffectParamInBackground(boolean autoSet) {
	}

	public void enableExtendAudioTrack(boolean exetend) {
	}

	/**
	 * Returns 0 without filling audioInfo.
	 */
	public int getAudioInfo(AudioInfo audioInfo) {
		return 0;
	}

	public int getAudioSessionId() {
		return 0;
	}

	public int getAudioTrackCount() {
		return 0;
	}

	public int getBufferSize() {
		return 0;
	}

	public long getCallStartCostTimeMs() {
		return 0L;
	}

	public int getCurrentPosition() {
		return 0;
	}

	public int getActivePlayerIndex() {
		return 0;
	}

	/**
	 * With 0 players, an effect controller looping over getPlayerCount does nothing.
	 */
	public int getPlayerCount() {
		return 0;
	}

	public int getStatus() {
		return 0;
	}

	public int getRtmpAccompanyPts() {
		return 0;
	}

	public long getStandbyPosition() {
		return 0L;
	}

	public int getStreamErrorCode() {
		return 0;
	}

	public int getStreamStatus() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}

	public int getVideoWidth() {
		return 0;
	}

	public boolean isPaused() {
		return false;
	}

	public boolean isCorePlayer() {
		return false;
	}

	public boolean isExtendAudioTrackEnabled() {
		return false;
	}

	public boolean isLooping() {
		return false;
	}

	public boolean isOnlineStream() {
		return false;
	}

	/**
	 * isPlaying and isPaused are both false, so the base player never appears to be playing or
	 * paused.
	 */
	public boolean isPlaying() {
		return false;
	}

	public void setFileId(String fileId) {
	}

	public void setArea(int left, int top, int right, int bottom) {
	}

	public void setHardwareDecodeMode(boolean defaultDecodeMode) {
	}

	public void setLoopCount(int loopCount) {
	}

	public void setLooper(Looper looper) {
	}

	public void setLooping(boolean looping) {
	}

	public void setMVPlayView(IMVPlayView mvPlayView) {
	}

	public void setMvFileIdAndBufferThreshold(String mvFildId, int mBufferThreshold) {
	}

	public void setSurfaceInvalid(boolean invalid) {
	}

	public void setPlayFadeInTime(int playFadeInTime) {
	}

	public void setPlayFadeOutTime(int time) {
	}

	public void setProxyServer(String proxy, int port) {
	}

	public void pause() {
	}

	public void setRTMPTimeout(int rtmpTimeout) {
	}

	public void setAnimaleseEffect(PlayController.AnimaleseParam param) {
	}

	public void preDataSource(PlayStream stream, long startposition, long endPosition, AudioTypeInfo audioTypeInfo) {
	}

	public void setSecondBufferOptimize(boolean enable) {
	}

	/**
	 * prepare and prepareAsync do nothing and fire no onPrepared.
	 */
	public void prepare() {
	}

	public void setSupportSwitchSurface(boolean enableSwitch) {
	}

	/** Called before the manager switches to another song (playPrevious); no-op in the base player. */
	public void prepareSwitch() {
	}

	public void prepareAsync() {
	}

	public void release() {
	}

	public void render() {
	}

	/**
	 * Every setDataSource overload is a no-op, and none of them records dataSourcePath.
	 */
	public void setDataSource(PlayStream streamInfo) {
	}

	public void setDataSource(PlayStream streamInfo, long startMs) {
	}

	public void setDataSource(PlayStream info, long startMs, long endMs) {
	}

	public void setDataSource(PlayStream info, long startms, long endpos, AudioTypeInfo audioTypeInfo) {
	}

	public void setDataSource(IDataSource dataSource, long startms, long endpos) {
	}

	public void setDataSource(IDataSource dataSource, AudioTypeInfo audioTypeInfo, long startms, long endpos) {
	}

	public void setDataSource(PlayController.PlayParam param) {
	}

	public void setDataSource(SourceInfo param) {
	}

	public void setDataSource(String path) {
	}

	public void setDataSource(String path, long startPosMsec) {
	}

	public void setDataSource(String path, long startPosMsec, long endPosMsec) {
	}

	public void setDataSource(String path, long startPosMsec, long endPosMsec, AudioTypeInfo audioTypeInfo) {
	}

	public void setDataSource(String path, AudioTypeInfo audioTypeInfo) {
	}

	public void setDataSource(KGDataSource[] dataSources, AudioTypeInfo audioTypeInfo, long startms, long endpos) {
	}

	public void setDisplay(Object display) {
	}

	public void removePreloadStreams(PlayStream[] streamInfos) {
	}

	public void setAutoPlay(boolean autoPlay) {
	}

	public void setCrossFadeTime(int crossFadeTime) {
	}

	/** The play speed as {numerator, denominator}; normal speed (1/1) here, DualPlayer reports its controller's. */
	public int[] getPlaySpeed() {
		// Returns a new array on each call, so a caller may change it freely; {1, 1} means normal
		// speed.
		return new int[] { 1, 1 };
	}

	/** How much earlier (ms) a seamless switch starts than its planned point; none here. */
	public long getFadeOffset() {
		return 0L;
	}

	public void setSurface(SurfaceHolder holder) {
	}

	public void setUnicomProxy(String mUnicom) {
	}

	public void setUnicomProxy2(Map<String, String> proxyMap) {
	}

	public void setVolume(float volume) {
	}

	public void setVolumeBalance(float leftRate, float rightRate) {
	}

	public void setVideoSourceType(boolean isSourceLocalVideo) {
	}

	/** Whether this player plays video (MVPlayerManager sets it on its MV player); a no-op here like the other settings. */
	public void setVideoPlayback(boolean videoPlayback) {
	}

	public void setVoiceMoveStep(int step) {
	}

	public void setTrackVolume(int volumeLevel, int trackIndex) {
	}

	public void setVolumeFloatDb(float db, int trackIndex) {
	}

	public void setVolumeRate(float leftRate, float rate) {
	}

	public void setWakeMode(Context context, int mode) {
	}

	public void seekStandbyTo(long position) {
	}

	/**
	 * Fires no seek-complete callback in the base player.
	 */
	public void seekTo(int msec) {
	}

	public void start() {
	}

	public void startStandby() {
	}

	/**
	 * Empty, which also makes reset a no-op in the base player.
	 */
	public void stop() {
	}

	public void stopPlayback() {
	}

	public void stopStandby() {
	}

	/** Drops the preloaded standby stream (PreDecodePlayUtil.resetPreloadData): stops the standby. */
	public void releaseStandby() {
		// Delegates, so a subclass's stopStandby also handles the release.
		stopStandby();
	}

	public void addPreloadStream(PlayStream streamInfo) {
	}

	/**
	 * Reports that no switch happened; the current stream carries on as before.
	 */
	public boolean seamlessPlayNextStream(PlayStream streamInfo) {
		return false;
	}

	public void sendCommand(int command) {
	}

	/**
	 * Returns 0 without writing any file.
	 */
	public int setAutoTestWritePcmFile(boolean isEnable, long startOffset, long size, String path) {
		return 0;
	}

	public boolean supportQualitySeamlessPlay(int quality) {
		// No quality can be switched seamlessly in the base player.
		return false;
	}

	/** Set while a seamless quality switch runs; the player manager clears it when the switch has finished. */
	public volatile boolean seamlessSwitching;
}
