package com.zaltatro.framework.service.util;

import android.content.Context;
import android.os.RemoteException;
import com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicDataWrapper;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.VolumeEffect;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.ListenAbTest;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;

import de.greenrobot.event.EventBus;
import app.errorreport.ExceptionHandler;
import app.calredex.QueuedMusic;
import app.degrade.PlayConfigUtil;
import remoteconnect.MissingCurrentException;
import songdata.EmptySongArrays;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlaybackServiceUtil {
	private static volatile QueueInfo mainDiscoveryQueueInfo;

	/**
	 * 获取指定范围内的歌曲
	 */
	public static synchronized KGTalleRel[] getSongsInRange(
			int start, int count) {
		// Each method first offers its arguments and its own constant to the sword proxy; when the
		// proxy reports the call as supported, its result replaces the whole body below.
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(start, count, null, 336502098113059L);
			if (result.isSupported) {
				return (KGTalleRel[]) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getSongsInRange(start, count);
			} catch (Exception e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		// Returns the shared empty array instead of null when the service is unavailable or the
		// call throws.
		return EmptySongArrays.EMPTY;
	}

	/**
	 * 异步 策略查询
	 */
	public static void queryPolicy(long hash,
			long albumId,
			String exValue,
			String outLinkMd5,
			IPolicyCallback nas) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy5Arg(hash, albumId, exValue, outLinkMd5, nas, null, 338885804997670L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().queryPolicy(hash, albumId, exValue, outLinkMd5, nas);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	public static boolean checkPlayCondition() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 339598769579556L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().checkPlayCondition();
			} catch (Exception e) {
				ExceptionHandler.getInstance().handleException(e);
				// Any failure, and a missing service, count as "may play", so callers are never
				// blocked by this check.
				return true;
			}
		}

		return true;
	}

	/**
	 * 酷群前台命令 16 的结果是否为 1
	 */
	public static boolean isFeatureEnabled2() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 340401928475687L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}
		// True only when foreground order 16 returns exactly 1.
		return PriribexForegroundUtil.sendOrder(16, null) == 1;
	}

	/**
	 * 批量播放。
	 */
	private static void playBatch(Context context, KGTalleRel[] songs,
			int pos, int mode, int playType, long seconds, boolean autoPlay, boolean isFinalPos,
			ValreNixInterface callback,
			boolean isSouche) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxyALotArgs(new Object[]{context, songs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche}, null, 336888645175333L).isSupported) {
				return;
			}
		}

		// Batch play always passes isMatch as false.
		playAllByBatchInternal(context, songs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, false);
	}

	/**
	 * 重置播放器。
	 */
	public static void resetPlayer3() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 337807768190499L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().resetPlayer();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	/**
	 * 调整音量。
	 */
	public static int adjustVolume(float volume) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(volume, null, 337846422896676L);
			if (result.isSupported) {
				return (int) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().adjustVolume(volume);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		// -99 marks that no volume result came from the service.
		return -99;
	}

	/**
	 * 设置播放速率。
	 */
	public static void setPlaybackRate3(float rate) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(rate, null, 337958092047910L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().setPlaybackRate(rate);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	public static VolumeEffect.ChannelVolume[] applyChannelVolumes(int channels, VolumeEffect.ChannelVolume[] channelVolumes) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(channels, channelVolumes, null, 338391883751459L);
			if (result.isSupported) {
				return (VolumeEffect.ChannelVolume[]) result.result;
			}
		}

		VolumeEffect.ChannelVolume[] arrResult = new VolumeEffect.ChannelVolume[0];

		// Range: 1 ~ 64
		if (channels > 0 && channels <= 64) {
			AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();

			builder.writeInt(channels);
			// Volumes and limiter flags are written only when the array has exactly one entry per
			// channel, all volumes first and then all flags. Otherwise only the count is sent, so
			// the call reads the current values instead of setting them.
			if (channelVolumes != null && channelVolumes.length == channels) {
				for (int i = 0; i < channels; i++)
					builder.writeFloat(channelVolumes[i].volume_);
				for (int i = 0; i < channels; i++)
					builder.writeInt(channelVolumes[i].flagUseLimiter_ ? 1 : 0);
			}

			byte[] invokeBuffer = builder.finish();
			byte[] resultBuffer = getPlayerParam(1970040694, 0, invokeBuffer);

			AudioEffect.ParamReader reader = AudioEffect.ParamReader.fromBytes(resultBuffer);
			Integer param_Count = reader.readVInt();

			// The reply must echo the requested channel count and still hold 8 bytes per channel,
			// one 4-byte float volume and one 4-byte int limiter flag; for 2 channels that is 2 *
			// 64 / 8 = 16 bytes. Any mismatch returns the empty array.
			if (param_Count == null || param_Count != channels || !reader.hasVRemaining(channels * 64 / 8))
				return arrResult;

			arrResult = new VolumeEffect.ChannelVolume[channels];
			// Entries are created before the reads because the reply holds all volumes first and
			// then all flags, so filling goes in two passes in that order.
			for (int i = 0; i < channels; i++)
				arrResult[i] = new VolumeEffect.ChannelVolume();
			for (int i = 0; i < channels; i++)
				arrResult[i].volume_ = reader.readVFloat();
			for (int i = 0; i < channels; i++)
				arrResult[i].flagUseLimiter_ = reader.readVInt() != 0;
		}

		return arrResult;
	}

	/**
	 * 解析带两个长度头的 bytebuffer，并跳过其中的附加数据
	 */
	public static ByteBuffer parseBuffer(byte[] buffer, int sendExtraDataSize) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(buffer, sendExtraDataSize, null, 340706871158310L);
			if (result.isSupported) {
				return (ByteBuffer) result.result;
			}
		}

		ByteBuffer err;

		if (buffer != null) {
			// Both headers are read in the device's native byte order, not big-endian.
			err = ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder());

			try {
				int buffLen = err.getInt();
				int size = err.getInt();

				// The buffer must be exactly two 4-byte headers plus both sections, e.g. buffLen 4
				// and size 10 need a length of 4 + 10 + 8 = 22. Since both are checked
				// non-negative, an overflowing sum wraps to at most 6, which can never match a
				// buffer that already yielded two ints.
				if (buffLen >= 0 && size >= 0 && buffer.length == buffLen + size + 8) {
					// A payload smaller than the caller's expected extra data size yields null
					// rather than a short buffer.
					if (size < sendExtraDataSize)
						err = null;
					else if (buffLen > 0) {
						// Reading buffLen bytes only advances the position past the leading
						// section; the returned buffer starts at the payload of size bytes.
						byte[] extraData = new byte[buffLen];
						err.get(extraData);
					}

					return err;
				}
				err = null;
			} catch (BufferUnderflowException e) {
				e.printStackTrace();
				err = null;
			}

		} else {
			err = null;
		}

		return err;
	}

	/**
	 * 设置播放状态。
	 */
	public static void setPlayFlags(boolean playing, boolean executedAction, long delay) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(playing, executedAction, delay, null, 340049741152293L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().setPlayFlags(playing, executedAction, delay);
			} catch (Exception e) {
				// Failures here are only reported through DebugLog, not through the shared
				// exception handler.
				DebugLog.reportException(e);
			}
		}
	}

	/**
	 * 获取当前播放歌曲的信息。
	 */
	public static String getCurrentPlayInfo() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 336600882362402L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getCurrentPlayInfo();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return null;
	}

	/**
	 * 同步获得策略
	 */
	public static PolicyEntity getPolicyEntity(long hash, long albumId, String exValue, String outLinkMd5) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy4Arg(hash, albumId, exValue, outLinkMd5, null, 338890099964967L);
			if (result.isSupported) {
				return (PolicyEntity) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getPolicyEntity(hash, albumId, exValue, outLinkMd5);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return null;
	}

	/**
	 * 是否拥有下一首。
	 */
	public static boolean hasNextSong() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 336678191774756L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().hasNextSong();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	/**
	 * 当前歌曲是否可播放。
	 */
	public static boolean isPlayable() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 338207200155168L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isPlayable();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	/**
	 * 分批设置播放列表。
	 */
	private static void playAllByBatchInternal(Context context, KGTalleRel[] allSongs,
			int pos, int mode, int playType, long seconds, boolean autoPlay, boolean isFinalPos,
			ValreNixInterface callback,
			boolean isSouche, boolean isMatch) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxyALotArgs(new Object[]{context, allSongs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, isMatch}, null, 336892940142630L).isSupported) {
				return;
			}
		}

		// No trace model is passed, so the fee tip is never skipped from this path.
		playAllByBatch2(context, allSongs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, isMatch, null);
	}

	/**
	 * 更新歌曲信息。
	 */
	public static void updateSongInfo(String isShow, String isLocal, boolean isStopState) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(isShow, isLocal, isStopState, null, 339826402849825L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().updateSongInfo(isShow, isLocal, isStopState);
			} catch (Exception e) {
				// Failures here are only reported through DebugLog, not through the shared
				// exception handler.
				DebugLog.reportException(e);
			}
		}
	}

	/**
	 * 设置音效开启状态。
	 */
	public static void setSoundEffectEnabled2(boolean enabled) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(enabled, null, 338645286825510L).isSupported) {
				return;
			}
		}

		// The flag is sent as raw data with no key or value object.
		sendRawData(1818387571, null, enabled, null);
	}

	public static void setPitch(float pitch) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(pitch, null, 337966681983008L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().setPitch(pitch);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	/**
	 * 音频播放服务是否忙碌。
	 */
	public static boolean isServiceBusy() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 336214335300128L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		// The service is not checked first. If either of the two caught exceptions is thrown, the
		// service is reported busy.
		try {
			return getPlaybackService().isServiceBusy();
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
			return true;
		}
	}

	/**
	 * 获取播放魔音所需信息。
	 */
	public static MusicMagicDataWrapper getMusicMagicData(
			KGTalleRel songInfo) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(songInfo, null, 339083373496356L);
			if (result.isSupported) {
				return (MusicMagicDataWrapper) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getMusicMagicData(songInfo);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return null;
	}

	/**
	 * 得到当前播放来源的路径。
	 */
	public static String getCurrentSourcePath() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 337313846944288L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		// In legacy mode the service is not asked and the path is always the empty string.
		if (!isLegacyMode() && isServiceAvailable()) {
			try {
				return getPlaybackService().getCurrentSourcePath();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return "";
	}

	/**
	 * 获取到当前正在播放的歌曲。
	 */
	public static KGTalleRel getCurrentSong2() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 339349661472802L);
			if (result.isSupported) {
				return (KGTalleRel) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				// The position and the song lookup are two separate remote calls.
				return getPlaybackService().getQueueSongAt(getPlaybackService().getCurrentPosition());
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return null;
	}

	/**
	 * 第一首歌曲的来源是否为 1067
	 *
	 * @param allSongs allSongs
	 * @return boolean
	 */
	private static boolean hasFreeFirstSong(KGTalleRel[] allSongs) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(allSongs, null, 336923004914213L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		// Safe on null or empty input and on a null first entry, which all give false.
		return allSongs != null && allSongs.length > 0 && allSongs[0] != null && allSongs[0].getLinkSource() == 1067;
	}

	public static boolean isAutoPlayEnabled2() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 338808495585316L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isAutoPlayEnabled();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	public static void playAllByBatch2(Context context, KGTalleRel[] allSongs,
			int pos, int mode, int playType, long seconds, boolean autoPlay, boolean isFinalPos,
			ValreNixInterface callback,
			boolean isSouche, boolean isMatch, ListenTraceModel traceModel) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxyALotArgs(new Object[]{context, allSongs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, isMatch, traceModel}, null, 336927299881510L).isSupported) {
				return;
			}
		}

		if (DebugLog.anyLogEnabled && allSongs != null) {
			PlayerLogger.logSimple(
					"PlaybackServiceUtil", "playAllByBatch isPlayAll:" + isMatch + ", pos: " + pos + ", allSize: " + allSongs.length);
		}

		PlayConfigUtil instance = PlayConfigUtil.instance;
		// The batched path is used only when the config enables it and the list is longer than its
		// song size limit; shorter lists, or a null list, take playAll below.
		if (instance.isPlayQueueBatch() && allSongs != null && allSongs.length > instance.getSongSizeLimit()) {
			// In random mode a full-list play with no chosen start (pos 0 or less) starts at a
			// random index in 0 to getFirstSizeLimit() - 1, so it is not always the first song.
			if (pos <= 0 && getPlayMode() == PlayMode.RANDOM && isMatch && instance.isSafeAllowed("optRandomPos")) {
				pos = new Random().nextInt(instance.getFirstSizeLimit());
				if (DebugLog.getNetworkLogEnabled()) {
					PlayerLogger.logPlayerEvent(
							"PlaybackServiceUtil", "playAll modify random pos0: " + pos);
				}
			} else if (pos < 0) {
				if (getPlayMode() == PlayMode.RANDOM && instance.isSafeAllowed("optRandomPos")) {
					pos = new Random().nextInt(instance.getFirstSizeLimit());
					if (DebugLog.getNetworkLogEnabled()) {
						PlayerLogger.logPlayerEvent(
								"PlaybackServiceUtil", "playAll modify random pos1: " + pos);
					}
				} else {
					if (DebugLog.getNetworkLogEnabled()) {
						PlayerLogger.logPlayerEvent(
								"PlaybackServiceUtil", "playAll modify pos2: " + pos);
					}
					pos = 0;
				}
			}

			// The fee tip event is posted before playback starts, and only when the trace model is
			// absent or does not ask to skip it.
			if (traceModel == null || !traceModel.shouldSkipFeeTip()) {
				ListenAbTest abTest = ListenAbTest.instance;
				// selectSongAt is evaluated twice, once for the check and once for the event.
				if (abTest.needsFeeCheck() && MusicPkgFeeUtilsV3.shouldShowFeeTip(abTest.selectSongAt(allSongs, pos))) {
					EventBus.getDefault().post(new QueuedMusic(1, abTest.selectSongAt(allSongs, pos)));
				}
			}

			playWrappers(context, allSongs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, isMatch, traceModel);
		} else {
			hasFreeFirstSong(allSongs);
			if (traceModel == null || !traceModel.shouldSkipFeeTip()) {
				ListenAbTest abTest = ListenAbTest.instance;
				if (abTest.needsFeeCheck() && MusicPkgFeeUtilsV3.shouldShowFeeTip(abTest.selectSongAt(allSongs, pos))) {
					EventBus.getDefault().post(new QueuedMusic(1, abTest.selectSongAt(allSongs, pos)));
				}
			}
			playAll(context, allSongs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, isMatch, traceModel, null);
		}
	}

	public static void clearPriribexState() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 340431993247270L).isSupported) {
				return;
			}
		}

		PriribexForegroundUtil.skipTrack();
	}

	public static void setMainDiscoveryQueueInfo(QueueInfo queueInfo, String str) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(queueInfo, str, null, 337528595312162L).isSupported) {
				return;
			}
		}

		// The field is volatile so other threads read the latest queue info without locking.
		mainDiscoveryQueueInfo = queueInfo;
		DebugLog.logErrorPair("NPlayerController", "setMainDiscoveryQueueInfo mainDiscoveryQueueInfo=" + queueInfo + " source=" + str);
	}

	public static void setVolume2(float leftVol) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(leftVol, null, 337945207146019L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().setVolume(leftVol);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	/**
	 * 当前播放队列中的指定歌曲是否可播放。
	 */
	public static boolean isTrackAvailable(int position) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(position, null, 338503552902693L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isTrackAvailable(position);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	/**
	 * 移除数组中的空歌曲
	 */
	private static KGTalleRel[] removeNullWrappers(KGTalleRel[] songs) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(songs, null, 336459148439585L);
			if (result.isSupported) {
				return (KGTalleRel[]) result.result;
			}
		}

		// Order of the non-null entries is kept; null input gives an empty array, never null.
		List<KGTalleRel> wrpps = new ArrayList<>();
		if (songs != null) {
			for (KGTalleRel wrpp : songs) {
				if (wrpp != null) {
					wrpps.add(wrpp);
				}
			}
		}
		return wrpps.toArray(new KGTalleRel[wrpps.size()]);
	}

	/**
	 * 获取当前歌曲的进度。
	 */
	public static long getPlayedTime(long dur) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(dur, null, 336553637721127L);
			if (result.isSupported) {
				return (long) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getPlayedTime(dur);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return 0;
	}

	/**
	 * 得到全部的KGTalleRel
	 */
	public static KGTalleRel[] getPlaylist() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 336472033341476L);
			if (result.isSupported) {
				return (KGTalleRel[]) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				// Unlike getSongsInRange, this returns null rather than an empty array when the
				// service is unavailable or the call fails.
				return getPlaybackService().getPlaylist(false);
			} catch (Exception e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		return null;
	}

	public static boolean isPlayerReady2() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 338237264926247L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isPlayerReady();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	/**
	 * 当前队列是否处于 speedListen 状态
	 */
	public static boolean isSpeedListenActive() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 339787748143648L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		// getQueueInfo() is called twice, once for the null check and once for the flag.
		return getQueueInfo() != null && getQueueInfo().isSpeedListen();
	}

}
