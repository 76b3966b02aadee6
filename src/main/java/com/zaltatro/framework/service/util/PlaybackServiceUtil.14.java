package com.zaltatro.framework.service.util;
import android.content.Context;
import android.os.RemoteException;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.notification.IKGNotification;
import com.zaltatro.common.player.kugouplayer.DolbySdk;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.ixvato.skyladder.SkyLadder;
import app.errorreport.ExceptionHandler;
import app.tallerel.TalleRelFactory;
import app.user.GlobalVariableAccess;
import exception.report.ExceptionReporter;
import remoteconnect.MissingCurrentException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Static wrappers around the playback service. Each method either returns a fixed fallback or does
 * nothing when the service is unavailable or the call throws, so callers always get a value back
 * instead of an exception from these paths.
 */
public class PlaybackServiceUtil {

	private static int defaultQuality;

	public static void setEffectCount(int count) {
		// Every method starts this way. When the switch object exists and the proxy call reports
		// isSupported, the proxy's outcome replaces the rest of the method, including the argument
		// checks.
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, null, 338409063620647L).isSupported) {
			return;
		}
		// Only counts from 1 to 64 reach the player. Anything else is dropped silently.
		if (count <= 0 || count > 64) {
			return;
		}
		AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
		builder.writeInt(count);
		// The same parameter id as in setEqualizerBands is used. The selector 1 here and 0 there
		// picks which value is set.
		getPlayerParam(2004052067, 1, builder.finish());
	}

	public static PlayController.StreamMetaData[] getStreamMetaData() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340659626517539L);
			if (result.isSupported) {
				return (PlayController.StreamMetaData[]) result.result;
			}
		}
		byte[] reply = requestPlayerParam(PlayController.intArrayToByteArray(new int[] { 1684889959 }), null);
		byte[] bArray = PlayController.Param.fromBytes(reply).v;
		if (bArray == null || bArray.length <= 0) {
			return null;
		}
		List<PlayController.StreamMetaData> retList = new ArrayList<PlayController.StreamMetaData>();
		// The reply is read as native-order ints: a count of global entries, each a key length
		// plus key bytes and a data length plus data bytes, then a count of streams, each with a
		// stream int, an entry count and entries laid out the same way.
		ByteBuffer buffer = ByteBuffer.wrap(bArray).order(ByteOrder.nativeOrder());
		try {
			// A reply shorter than 4 bytes yields an empty array, not null. Null is returned only
			// when the reply itself is null or empty.
			if (buffer.remaining() >= 4) {
				int sz1 = buffer.getInt();
				for (int i = 0; i < sz1; i++) {
					PlayController.StreamMetaData metaData = new PlayController.StreamMetaData();
					// Global entries are marked with -1 for both index and mediaType. Per-stream
					// entries instead get the stream's loop position and the int read just before
					// their count.
					metaData.index = -1;
					metaData.mediaType = -1;
					int keySize = buffer.getInt();
					// A length of zero or less leaves the field null and consumes no bytes. The
					// next int is then read as the data length.
					if (keySize > 0) {
						metaData.key = new byte[keySize];
						buffer.get(metaData.key);
					}
					int dataSize = buffer.getInt();
					if (dataSize > 0) {
						metaData.metaData = new byte[dataSize];
						buffer.get(metaData.metaData);
					}
					retList.add(metaData);
				}
				int sz2 = buffer.getInt();
				for (int i = 0; i < sz2; i++) {
					final int streamIdx = buffer.getInt();
					final int subSize = buffer.getInt();
					for (int j = 0; j < subSize; j++) {
						PlayController.StreamMetaData metaData = new PlayController.StreamMetaData();
						metaData.index = i;
						metaData.mediaType = streamIdx;
						int keySize = buffer.getInt();
						if (keySize > 0) {
							metaData.key = new byte[keySize];
							buffer.get(metaData.key);
						}
						int dataSize = buffer.getInt();
						if (dataSize > 0) {
							metaData.metaData = new byte[dataSize];
							buffer.get(metaData.metaData);
						}
						retList.add(metaData);
					}
				}
			}
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
		}
		PlayController.StreamMetaData[] metaArray = new PlayController.StreamMetaData[retList.size()];
		retList.toArray(metaArray);
		return metaArray;
	}

	public static int getCachedValue() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336025356736036L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return defaultQuality;
	}

	/**
	 * 当前播放列表的歌曲数量
	 */
	public static int getQueueSize() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 339843582719013L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getQueueSize();
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}

		// 0 is returned both for an empty queue and for an unavailable service or failed call.
		return 0;
	}

	/**
	 * 播放服务是否准备就绪
	 */
	public static boolean isServiceActive() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 338301689436710L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isServiceActive();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		return false;
	}

	/**
	 * 播放器是否准备就绪
	 */
	public static boolean isPlaybackReady() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340865784950819L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			// There is no availability check here. Any exception, including a missing service,
			// ends in false.
			return getPlaybackService().isPlaybackReady();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 播放
	 * 
	 * @param dolbyAtmos
	 *            是否播放杜比全景声
	 * @param allowHwPlugin
	 *            是否可以使用硬件库
	 */
	public static void playWrappersWithFees(Context context, KGTalleRel[] wrappers, int index, long positon,
			ValreNixInterface fees, boolean dolbyAtmos, boolean allowHwPlugin) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(context, wrappers, index, positon, fees,
				dolbyAtmos, allowHwPlugin, null, 336772681056802L).isSupported) {
			return;
		}
		// allowHwPlugin is passed before dolbyAtmos, the reverse of this method's own parameter
		// order.
		playAllByBatchInternal(context, wrappers, index, 1, 0, positon, false, false, fees, allowHwPlugin, dolbyAtmos);
	}

	public static void pausePlayback5() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340539367431207L).isSupported) {
			return;
		}
		if (isServiceAvailable()) {
			try {
				getPlaybackService().pausePlayback();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static DolbySdk.DolbyParamStruct getDolbyParams(DolbySdk.DolbyParamStruct defaultParams) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(defaultParams, null, 340689691289122L);
			if (result.isSupported) {
				return (DolbySdk.DolbyParamStruct) result.result;
			}
		}
		DolbySdk.DolbyParamStruct retParams = new DolbySdk.DolbyParamStruct();
		// With non-null defaults, the six fields go out as ints in the order they are read back
		// below. A null argument sends no payload.
		byte[] reply = requestPlayerParam(PlayController.intArrayToByteArray(new int[] { 1886286692 }),
				defaultParams != null
						? PlayController.intArrayToByteArray(new int[] { defaultParams.endpoint,
								defaultParams.virtualizer_onoff, defaultParams.dialog_enhancement_gain,
								defaultParams.output_reference_level, defaultParams.presentation_id,
								defaultParams.main_asso_pref })
						: null);
		byte[] bArray = PlayController.Param.fromBytes(reply).v;
		// 24 bytes is six 4-byte ints. The reads must stay in the same order as the request
		// payload at 218. A shorter or null reply leaves retParams exactly as newly constructed.
		if (bArray != null && bArray.length >= 24) {
			ByteBuffer buffer = ByteBuffer.wrap(bArray).order(ByteOrder.nativeOrder());
			retParams.endpoint = buffer.getInt();
			retParams.virtualizer_onoff = buffer.getInt();
			retParams.dialog_enhancement_gain = buffer.getInt();
			retParams.output_reference_level = buffer.getInt();
			retParams.presentation_id = buffer.getInt();
			retParams.main_asso_pref = buffer.getInt();
		}
		return retParams;
	}


	public static boolean isEqualizerEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336231515169316L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		try {
			// Only these two exception types are handled. Anything else thrown here reaches the
			// caller.
			return getPlaybackService().isEqualizerEnabled();
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}

		return false;
	}

	/**
	 * 设置均衡器的波段
	 */
	public static void setEqualizerBands(int bandLevelRange, int[] bandsFreq) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy2Arg(bandLevelRange, bandsFreq, null, 338404768653350L).isSupported) {
			return;
		}
		// The array length must equal the band count, for example 10 bands need exactly 10
		// frequencies. The count must be 1 to 64, and a null array is ignored.
		if (bandLevelRange <= 0 || bandLevelRange > 64 || bandsFreq == null
				|| bandsFreq.length != bandLevelRange) {
			return;
		}
		AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
		builder.writeInt(bandLevelRange);
		builder.writeIntArray(bandsFreq);
		getPlayerParam(2004052067, 0, builder.finish());
	}

	/**
	 * 当前歌曲的歌手名称
	 */
	public static String getCurrentArtistName() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337361091585059L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getArtistName();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		// Returns an empty string, never null, when the name cannot be fetched.
		return "";
	}

	/**
	 * 当前是否播放酷群模式
	 */
	public static boolean isInPriribexMode() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340397633508390L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			// Only a reply of 1 means the mode is on. Any other reply, or an exception, gives
			// false.
			return PriribexForegroundUtil.sendOrder(4, null) == 1;
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		return false;
	}

	/**
	 * 当前播放音频在播放列表中位置
	 */
	public static int getCurrentIndex2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337356796617762L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		try {
			// Returns -1 on failure, while getQueueIndex2 makes the same service call but returns
			// 0 on failure.
			return getPlaybackService().getCurrentIndex();
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}
		return -1;
	}

	public static boolean isDolbyEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 338275919632928L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Without a proxy result this always reports false.
		return false;
	}

	/**
	 * 当前的播放音频是否可跳至指定的位置
	 */
	public static boolean isSeekable() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 339302416831527L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isSeekable();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		return false;
	}

	/**
	 * 播放
	 */
	public static void playWrappersWithFlag(Context context, KGTalleRel[] wrappers, int index, long positon,
			boolean isShuffle, ValreNixInterface fees) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(context, wrappers, index, positon, isShuffle, fees,
				null, 336729731383328L).isSupported) {
			return;
		}
		playWrappers(context, wrappers, index, 1, 0, positon, isShuffle, fees);
	}

	/**
	 * 设置随机顺序播放
	 */
	public static void setShuffle2(boolean isShuffle) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isShuffle, null, 337631674528802L).isSupported) {
			return;
		}
		if (isServiceAvailable()) {
			try {
				getPlaybackService().setShuffle(isShuffle);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	public static int setSpeed2(float speed) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(speed, null, 337855012831270L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().setSpeed(speed);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		// -99 is returned when the service is unavailable or the call throws. Otherwise the
		// service's own return value is passed through.
		return -99;
	}

	public synchronized static boolean isSpeedPitchSupported(AudioQuality quality) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(quality, null, 340955979265568L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Slots 286 and 287 cache the answer per quality. -1 means it has not been worked out yet.
		// Otherwise the device-performance lookup is stored as 1 or 0, so a value of 3 is stored
		// as 1. The method is synchronized on the class, so a check and its store cannot
		// interleave with another caller.
		if (quality == AudioQuality.QUALITY_VIPER_CLEAR) {
			int value = GlobalVariableAccess.getInstance().getInt(286, -1);
			AppLog.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch KEY_VIPER_CLEAR_SUPPORT_SPEED_AND_PITCH is " + value);
			if (value == -1) {
				Integer supportValue = SkyLadder.INSTANCE.getIntValueFromDevicePerformance("music_play", "viper_clear_support_speed_and_pitch");
				AppLog.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch viper_clear_support_speed_and_pitch is " + supportValue);
				// When the lookup returns null, nothing is stored. The slot stays -1, the lookup
				// runs again on the next call, and this call returns false.
				if (supportValue != null) {
					value = supportValue > 0 ? 1 : 0;
					GlobalVariableAccess.getInstance().setInt(286, value);
				}
			}
			AppLog.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch QUALITY_VIPER_CLEAR is " + value);
			return value == 1;
		} else if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE) {
			int value = GlobalVariableAccess.getInstance().getInt(287, -1);
			AppLog.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch KEY_VIPER_MASTERTAPE_SUPPORT_SPEED_AND_PITCH is " + value);
			if (value == -1) {
				Integer supportValue = SkyLadder.INSTANCE.getIntValueFromDevicePerformance("music_play", "viper_mastertape_support_speed_and_pitch");
				AppLog.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch viper_mastertape_support_speed_and_pitch is " + supportValue);
				if (supportValue != null) {
					value = supportValue > 0 ? 1 : 0;
					GlobalVariableAccess.getInstance().setInt(287, value);
				}
			}
			AppLog.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch QUALITY_VIPER_MASTERTAPE is " + value);
			return value == 1;
		} else {
			// Only the two Viper qualities can report support. Every other quality, including
			// null, gives false.
			return false;
		}
	}


	public static boolean isPlayingOnline() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340882964820007L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			return getPlaybackService().isPlayingOnline();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 当前音频播放了多少毫秒数
	 */
	public static long getPlayPosition3() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337266602303013L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		// Legacy mode and an unavailable service both report -1, the same value as a failed call.
		if (isLegacyMode() || !isServiceAvailable()) {
			return -1;
		}
		try {
			return getPlaybackService().getPlayPosition();
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}
		return -1;
	}

	/**
	 * 获取指定位置的wrapper
	 */
	public static KGTalleRel getWrapperAt(int index) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(index, null, 340367568736807L);
			if (result.isSupported) {
				return (KGTalleRel) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getWrapperAt(index);
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}
		// Null is returned both for an unavailable service and for a failed call.
		return null;
	}

	/**
	 * 当前播放列表中位置
	 */
	public static int getQueueIndex2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337348206683168L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getCurrentIndex();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		// On failure this returns 0, which is also a real queue position. Callers cannot tell it
		// apart from the first track.
		return 0;
	}

	/**
	 * 播放服务是否处于等待状态
	 */
	public static boolean isBuffering2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 338241559894048L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isBuffering();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		return false;
	}

	/**
	 * 播放准备中
	 */
	public static boolean isPreparing2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337640264463396L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isPreparing();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	/**
	 * 播放音乐，将其加入播放列表，播放播放列表中指定的音频
	 */
	public static void playMusicArray(boolean shared, Context context, KGMusic[] musics, int index,
			long positon, Initiator initiator, ValreNixInterface fees) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(shared, context, musics, index, positon, initiator,
				fees, null, 336798450861088L).isSupported) {
			return;
		}
		// The music array is wrapped with the given initiator before being queued. The first entry
		// played is chosen by index, and playback starts at positon.
		playBatch(context, TalleRelFactory.wrapMusics(musics, initiator), index, 1, 0, positon, false, false, fees, shared);
	}

	/**
	 * 播放指定歌单索引的音频是否喜欢
	 */
	public static boolean isTrackLiked(int index) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(index, null, 337296667074596L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isTrackLiked(index);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);;
			}
		}

		return false;
	}

	/**
	 * 从播放列表中删除目标wrapper
	 */
	public static void removeWrapper(KGTalleRel wrapper) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 340474942921248L).isSupported) {
			return;
		}
		if (isServiceAvailable()) {
			try {
				getPlaybackService().removeWrapper(wrapper);
			} catch (MissingCurrentException | RemoteException e) {
				DebugLog.reportException(e);
			}
		}
	}

	/**
	 * 清除播放列表
	 */
	public static void clearQueue2() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 336360364190242L).isSupported) {
			return;
		}
		if (isServiceAvailable()) {
			try {
				getPlaybackService().clearQueue();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	/**
	 * 指定位置的wrapper是否与目标wrapper是相同的
	 */
	public static boolean isSameTrack(KGTalleRel wrapper, int position) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, position, null, 340363273769510L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		KGTalleRel temp = getWrapperAt(position);
		// Two tracks are the same only if both exist, their mix ids match and their hash offsets
		// match. Both offsets null counts as a match. Otherwise equals is tried in both directions
		// and either one accepting is enough.
		if (wrapper == null || temp == null || temp.getMixId() != wrapper.getMixId()) {
			return false;
		}
		HashOffset offset1 = wrapper.getHashOffset();
		HashOffset offset2 = temp.getHashOffset();
		return (offset1 == offset2)
				|| (offset1 != null && offset1.equals(offset2))
				|| (offset2 != null && offset2.equals(offset1));
	}

	public static int getSessionId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336691076676647L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getAudioSessionId();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return 0;
	}

	public static IKGNotification getNotification() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340556547300899L);
			if (result.isSupported) {
				return (IKGNotification) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getNotification();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionReporter.getInstance().reportException(e);
			}
		}
		return null;
	}

}
