package com.zaltatro.framework.service.util;

import android.content.Context;
import android.os.RemoteException;
import app.errorreport.ExceptionHandler;
import app.tallerel.TalleRelFactory;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.IKGVisualizerListener;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.DraneraEffect;
import com.zaltatro.common.player.kugouplayer.effect.VipermcsEffect;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.queuelist.PlayQueue2;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.QueueInfoFactory;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.nio.charset.Charset;
import java.util.HashMap;
import remoteconnect.MissingCurrentException;

/*
 * Static helpers that forward calls to the playback service and to the player's audio effects.
 */
public class PlaybackServiceUtil {

	private static QueueInfo queueInfo;

	private static HashMap<Integer, Boolean> boolCache = new HashMap<>(3);

	/**
	 * These flags are volatile so a write on one thread is seen by readers on other threads
	 * without locking.
	 */
	public static volatile boolean enabled = false;

	public static volatile boolean isPlayLocked = false;
	private static IKGVisualizerListener visualizerListener = null;

	public static void setPlaybackMode4(int playerMode_project) {
		// Every method here first asks SwordProxy when switches4 is set; if the proxy reports
		// isSupported, its result is returned and the body is skipped.
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playerMode_project, null, 336055421507619L).isSupported)
			return;
		try {
			// getPlaybackService() is called here without an isServiceAvailable check; any
			// exception is reported, not thrown.
			getPlaybackService().setPlayerMode(playerMode_project);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void setPlaybackSpeed(float speed) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(speed, null, 339950956902950L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setPlaySpeed(speed);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void setEqualizerPreset(int effect) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(effect, null, 339250877223459L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setEqualizerPreset(effect);
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}
	}

	public static void setEqualizerBands(float band1, float band2, float band3) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(band1, band2, band3, null, 338336049175590L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setEqualizerBands(band1, band2, band3);
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}
	}

	public static void setDraneraFeature2(byte[] config) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(config, null, 338666761662499L).isSupported)
			return;
		// A null or empty config is ignored with nothing sent; a config that fails conversion is
		// logged and dropped.
		if (config != null && config.length > 0) {
			String jsonSetting = new String(config, Charset.forName("UTF-8"));
			DraneraEffect.Feature aFeature = DraneraEffect.Feature.fromJsonString(jsonSetting);
			DraneraEffect.FeatureBytes aBytes = DraneraEffect.Feature.toBytes(aFeature);
			if (aBytes.errCode_ != 0) {
				String message = "draneraSetFeatureNext: errCode => " + aBytes.errCode_ + ", errDesc => " + aBytes.errDesc_;
				PlayerLogger.logSimple("PlaybackServiceUtil", message);
				return;
			}

			byte[] parameters = aBytes.bytes_;
			if (parameters != null) {
				AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
				// The payload is the byte count followed by the bytes, so a 20-byte feature goes
				// out as an int 20 and then 20 bytes.
				builder.writeInt(parameters.length).writeByteArray(parameters);
				// The selector int 6 with FLAG_ACTIVE_PLAYER_BYTES routes this feature to the
				// active player.
				transactBytes(1635020137,
						AudioEffect.FLAG_ACTIVE_PLAYER_BYTES,
						AudioEffect.ParamBuilder.buildInt(6),
						builder.finish());
			}
		}
	}

	public static void exitDiscoveryMode() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337550070148647L).isSupported)
			return;
		// Leaving discovery mode means setting the main discovery queue info to null.
		setMainDiscoveryQueueInfo(null, "exitMainDiscovery");
	}

	public static AudioInfo getAudioInfoByPath(String filePath) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy1Arg(filePath, null, 337421221128225L);
			if (retValue.isSupported)
				return (AudioInfo) retValue.result;
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().getAudioInfoByPath(filePath);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		return null;
	}

	public static String getCurrentSongInfo() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 336562227656225L);
			if (retValue.isSupported)
				return (String) retValue.result;
		}
		// In legacy mode, or without the service, this returns an empty string, never null.
		if (!isLegacyMode() && isServiceAvailable())
			try {
				return getPlaybackService().getCurrentSongInfo();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		return "";
	}

	public static boolean isPlaying2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 337764818517025L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().isPlayingState();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		return false;
	}

	private static boolean switchToRecentQueue() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 336948774718499L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		QueueInfoEntity currentQueueInfo = RecentQueueUtil.getCurQueueInfo();
		QueueInfoFactory queueInfoFactory = new QueueInfoFactory();
		RecentQueueListManager.RecordEntity recordEntity = RecentQueueListManager.getInstance().getPendingRecord();
		// This returns false when there is no current queue, no pending record, no wrappers, or a
		// null first wrapper.
		if (currentQueueInfo == null || recordEntity == null)
			return false;
		KGTalleRel[] musicWrappers = recordEntity.wrappers1;
		if (musicWrappers == null || musicWrappers.length == 0)
			return false;
		KGTalleRel talleRel = musicWrappers[0];
		if (talleRel == null)
			return false;
		PlayQueue2 PlayQueue2 = new PlayQueue2();
		PlayQueue2.queueInfo = currentQueueInfo;
		PlayQueue2.index = currentQueueInfo.musicLinkSource;
		QueueInfoEntity queueEntity = null;
		// A record with queueType 1 is rebuilt as a channel queue, and its first wrapper's link
		// source is set to 1023 before that.
		if (recordEntity.queueType == 1) {
			Channel channel = getCurrentChannel();
			talleRel.setLinkSourceValue(1023);
			queueEntity = queueInfoFactory.createChannelQueueInfo(talleRel, channel, null);
		} else {
			queueEntity = queueInfoFactory.createQueueInfoForMode(talleRel,
					QueueInfoFactory.defaultMode);
		}
		RenroVoEntity specailRadioEntity = recordEntity.listenTraceSpecial;
		if (specailRadioEntity != null)
			queueEntity.renroVoEntity = specailRadioEntity;
		ValroVelAlbumCurrentInfo novelAlbumInfo = recordEntity.novelAlbumInfo;
		if (novelAlbumInfo != null)
			queueEntity.novelAlbumInfo = novelAlbumInfo;
		// The rebuilt queue starts from the first wrapper's mix id.
		if (queueEntity != null)
			queueEntity.firstMixId = talleRel.getMixId();
		PlayQueue2 queueInfo = new PlayQueue2();
		queueInfo.queueInfo = queueEntity;
		queueInfo.index = queueEntity.musicLinkSource;
		// The current queue and the rebuilt one are compared, each indexed by its musicLinkSource.
		return RecentQueueListManager.isSameQueuePage(PlayQueue2, queueInfo, false);
	}

	public static void playFiles(Context context, KGFile[] files, int index, long pos,
								 Initiator initiator, ValreNixInterface feesInterface) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(context, files, index, pos, initiator, feesInterface,
				null, 336785565958693L).isSupported)
			return;
		// Files are played with source 1, type 0 and autoPlay false, starting at pos within the
		// track at index.
		playWrappers(context, TalleRelFactory.wrapFiles(files, initiator), index, 1, 0, pos, false, feesInterface);
	}

	public static void stopPlayback5() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339706143763493L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().stopPlayback();
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void setPlaybackRange(int start, int range) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(start, range, null, 339955251870247L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			// start and range are passed on unchecked.
			getPlaybackService().setPlaybackRange(start, range);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void setVipermcsEnabled(boolean enable) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, null, 338387588784162L).isSupported)
			return;
		// The enable flag travels as the raw data with no parameter bytes.
		sendRawData(1970040694, null, enable, null);
	}

	public static boolean isDraneraReady() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 338516437805088L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		// The result comes only from applyParams; nothing is sent first to prepare dranera.
		return applyParams(1702062454, null, null);
	}

	public static boolean setDraneraMixingConfig(String config) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy1Arg(config, null, 338701121401379L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		DraneraEffect.MixingConfigSet mixingConfigSet = DraneraEffect.MixingConfigSet.fromJsonString(config);
		DraneraEffect.MixingConfigSetBytes mixingBytes = DraneraEffect.MixingConfigSet.toBytes(mixingConfigSet);
		// This logs on every parse failure, and on success too whenever any logging is enabled.
		if (mixingBytes.errCode_ != 0 || DebugLog.anyLogEnabled) {
			String message = "draneraSetMixingConfig parse dranera mixing config result => " + mixingBytes.errCode_ + ", errDesc => " + mixingBytes.errDesc_;
			PlayerLogger.logSimple("DraneraEffect", message);
		}
		boolean result = false;
		// A config that failed to convert is never sent, and the method returns false.
		if (mixingBytes.errCode_ == 0) {
			byte[] parameters = mixingBytes.bytes_;
			byte[] val = transactBytes(
					1635020137,
					AudioEffect.FLAG_ACTIVE_PLAYER_BYTES,
					AudioEffect.ParamBuilder.buildInt(9),
					parameters);
			AudioEffect.ParamReader reader = AudioEffect.ParamReader.fromBytes(val);
			int errCode = reader.readVIntOrZero();
			String errDesc = reader.readVStringOrEmpty();
			if (errCode != 0 || !reader.ok() || DebugLog.anyLogEnabled) {
				String message = "draneraSetMixingConfig set dranera mixing config result => " + errCode + ", errDesc => " + errDesc;
				PlayerLogger.logSimple("DraneraEffect", message);
			}
			// Success needs both a zero error code and a reader that parsed the whole reply;
			// errCode alone is not enough, since a reply that could not be read still yields a
			// code.
			result = (errCode == 0 && reader.ok());
		}
		return result;
	}

	public static void clearQueueInfo() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337545775181350L).isSupported)
			return;
		// This drops only the cached queue info held here; the service's queue is untouched.
		queueInfo = null;
	}

	public static AudioInfo getAudioInfoByNames(String songName, String authorName) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy2Arg(songName, authorName, null, 337425516095522L);
			if (retValue.isSupported)
				return (AudioInfo) retValue.result;
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().getAudioInfoByNames(songName, authorName);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		return null;
	}

	public static String getCurrentSongName2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 336566522623522L);
			if (retValue.isSupported)
				return (String) retValue.result;
		}
		// In legacy mode this returns an empty string without asking the service.
		if (!isLegacyMode() && isServiceAvailable())
			try {
				return getPlaybackService().getCurrentSongName();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		return "";
	}

	public static boolean isDeviceMuted() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 340715461093408L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().isDeviceMuted();
			} catch (Exception e) {
				e.printStackTrace();
			}
		// An unavailable or failing service reads as muted, not as unmuted.
		return true;
	}

	public static boolean isAudioFocused() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 340212949912099L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().isAudioFocused();
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		return false;
	}

	private static void playWrappers(Context context, KGTalleRel[] wrappers, int index, int source, int type, long position,
									 boolean autoPlay, ValreNixInterface feesInterface) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{
				context, wrappers, index, source, type, position, autoPlay, feesInterface
		}, null, 336875760273442L).isSupported)
			return;
		// The last flag is always true on this path.
		playBatch(context, wrappers, index, source, type, position, autoPlay, false, feesInterface, true);
	}

	public static void flushPlaybackCache() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337438400997413L).isSupported)
			return;
		if (isServiceAvailable())
			try {
				getPlaybackService().flushPlaybackCache();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
	}

	public static void setNotificationEnabled(boolean show) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(show, null, 339774863241253L).isSupported)
			return;
		if (isServiceAvailable()) {
			try {
				getPlaybackService().setNotificationEnabled(show);
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}
		// This flag is set even when the service is unavailable or the call throws.
		PlayPrefs.setPriribexPlaying(show);
	}

	public static void setSpeakerEnabled(boolean enable) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, null, 337743343680036L).isSupported)
			return;
		// The choice is always saved to preferences on this path.
		setSpeakerAndPersist(enable, true);
	}

	public static boolean isStandbyDraneraReady() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 338366113947173L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		// Same check as isDraneraReady, but for the standby player's code.
		return applyParams(1935895926, null, null);
	}

	public static boolean setStandbyMixingConfig(String config) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy1Arg(config, null, 338705416368676L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		DraneraEffect.MixingConfigSet mixingConfigSet = DraneraEffect.MixingConfigSet.fromJsonString(config);
		DraneraEffect.MixingConfigSetBytes mixingBytes = DraneraEffect.MixingConfigSet.toBytes(mixingConfigSet);
		if (mixingBytes.errCode_ != 0 || DebugLog.anyLogEnabled) {
			String message = "draneraSetMixingConfigStandBy parse dranera mixing config result => " + mixingBytes.errCode_ + ", errDesc => " + mixingBytes.errDesc_;
			PlayerLogger.logSimple("DraneraEffect", message);
		}
		boolean bool1 = false;
		if (mixingBytes.errCode_ == 0) {
			byte[] parameters = mixingBytes.bytes_;
			// Same exchange as setDraneraMixingConfig, but aimed at the standby player by
			// FLAG_STANDBY_PLAYER_BYTES.
			byte[] val = transactBytes(1635020137,
					AudioEffect.FLAG_STANDBY_PLAYER_BYTES,
					AudioEffect.ParamBuilder.buildInt(9),
					parameters);
			AudioEffect.ParamReader paramReader = AudioEffect.ParamReader.fromBytes(val);
			int errCode = paramReader.readVIntOrZero();
			String errDesc = paramReader.readVStringOrEmpty();
			if (errCode != 0 || !paramReader.ok() || DebugLog.anyLogEnabled) {
				String str4 = "draneraSetMixingConfigStandBy set dranera mixing config result => " + errCode + ", errDesc => " + errDesc;
				PlayerLogger.logSimple("DraneraEffect", str4);
			}
			// Same rule as the active player: true only when the reply code is 0 and the reader
			// parsed cleanly.
			bool1 = (errCode == 0 && paramReader.ok()) ? true : false;
		}
		return bool1;
	}

	public static void resetPlayback2() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337446990932007L).isSupported)
			return;
		if (isServiceAvailable())
			try {
				getPlaybackService().resetPlayback();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
	}

	public static int getCurrentIndex() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 338297394469413L);
			if (retValue.isSupported)
				return ((Integer) retValue.result).intValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().getCurrentIndex();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		// The fallback 0 cannot be told apart from a real first index.
		return 0;
	}

	public static int getTrackIndexByPath(String fullPath) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy1Arg(fullPath, null, 339143503039522L);
			if (retValue.isSupported)
				return ((Integer) retValue.result).intValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().getTrackIndexByPath(fullPath);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		// -1 means no index was found, including when the service is unavailable or the call
		// fails.
		return -1;
	}

	public static boolean isPlayingLocal2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 340861489983522L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().isPlayingLocal();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return false;
	}

	public static boolean isPlayerPrepared() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 340217244879396L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().isPlayerPrepared();
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		return false;
	}

	private static void playWrappersSilently(Context context, KGTalleRel[] wrappers, int index, int source, int type, long position,
											 boolean autoPlay, ValreNixInterface feesInterface, boolean playOnlyLocalMusic) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{
				context, wrappers, index, source, type, position, autoPlay, feesInterface, playOnlyLocalMusic
		}, null, 336880055240739L).isSupported)
			return;
		// This differs from playWrappers by going through playAllByBatchInternal and passing
		// playOnlyLocalMusic on.
		playAllByBatchInternal(context, wrappers, index, source, type, position, autoPlay, false, feesInterface, true, playOnlyLocalMusic);
	}

	public static void releaseAudioSession() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337485645638688L).isSupported)
			return;
		if (isServiceAvailable())
			try {
				getPlaybackService().releaseAudioSession();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
	}

	public static void showPriribexNotification(int abilityType) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(abilityType, null, 340084100891173L).isSupported)
			return;
		PriribexForegroundUtil.setStatus(abilityType);
	}

	public static void setSpeakerAndPersist(boolean enabled, boolean saveToPrefs) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(enabled, saveToPrefs, null, 337739048712739L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			// The preference is written before the service call, so it stays saved even if that
			// call throws; it is not written when the service is unavailable.
			if (saveToPrefs)
				DefaultPrefs.getInstance().setWyfEffectEnabled(enabled);
			getPlaybackService().setSpeakerEnabled(enabled);
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}
	}

	public static void setVipermcsSpeaker(boolean speaker) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(speaker, null, 338464898196516L).isSupported)
			return;
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair("PlaybackServiceUtil", "vipermcsSetUseSpeaker: speaker=" + speaker);
		AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
		// The speaker flag goes out as an int, 1 for true and 0 for false.
		builder.writeInt(speaker ? 1 : 0);
		getPlayerParam(1935895926, 1937077110,
				builder.finish());
		// This array is edited in place below and then passed back to convertChannelVolumes.
		VipermcsEffect.ChannelVolume[] volumes = convertChannelVolumes(new VipermcsEffect.ChannelVolume[0]);
		// Speaker output mutes every channel; otherwise each channel gets its default level
		for (VipermcsEffect.ChannelVolume volume : volumes) {
			// Channel ids 4 get 10.0, ids 8, 16 and 32 get 4.0, and every other id gets 6.0.
			if (!speaker) {
				if (volume.emVMCSChId_ == 4) {
					volume.volume_ = 10.0F;
				} else if (volume.emVMCSChId_ == 8) {
					volume.volume_ = 4.0F;
				} else if (volume.emVMCSChId_ != 16
						&& volume.emVMCSChId_ != 32) {
					volume.volume_ = 6.0F;
				} else {
					volume.volume_ = 4.0F;
				}
			} else {
				volume.volume_ = 0.0F;
			}
		}
		convertChannelVolumes(volumes);
	}

	public static void setDraneraTiming(DraneraEffect.DraneraTiming timing) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(timing, null, 338688236499488L).isSupported)
			return;
		// A null result from toVBytes sends nothing; the timing always goes to the standby player
		// with selector 3.
		byte[] paramBytes = DraneraEffect.DraneraTiming.toVBytes(timing);
		if (paramBytes != null) {
			transactBytes(1635020137,
					AudioEffect.FLAG_STANDBY_PLAYER_BYTES,
					AudioEffect.ParamBuilder.buildInt(3),
					paramBytes);
		}
	}

	public static void playFromPosition(long position) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, null, 340045446184996L).isSupported)
			return;
		// Both flags are true, and playback starts at position.
		setPlayFlags(true, true, position);
	}
}
