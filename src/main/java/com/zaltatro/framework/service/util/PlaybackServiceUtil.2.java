package com.zaltatro.framework.service.util;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import androidx.annotation.Nullable;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.priribex.bean.KGMusicFavWrapper;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.android.priribex.player.PriribexPlayCallback;
import com.zaltatro.android.priribex.player.PriribexPlayer;
import com.zaltatro.android.recommend.PersonFmTips;
import com.zaltatro.common.R;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.location.KGLocationUtil;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.VDEEffect;
import com.zaltatro.common.player.kugouplayer.effect.VipermcsEffect;
import com.zaltatro.common.player.queuelist.QueueStopEvent;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.avatar.protocol.AvatarRequestManager;
import com.zaltatro.framework.lyric.LyricRequestManager;
import com.zaltatro.framework.valrenix.RingtoneFeeTaskV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.IpcServiceRegistry;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceTask;
import com.zaltatro.framework.thirdplayer.ThirdPlayerManager;
import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import app.tallerel.KeyFormatter;
import app.calredex.info.SongKeyEntity;
import app.network5.ForbiddenTipsHelper;
import app.json.util.ValreNixLauncher;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.context2.AppState;
import app.errorreport.ExceptionHandler;
import remoteconnect.MissingCurrentException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PlaybackServiceUtil
{
	private static int sourceType;
	private static QueueInfo queueInfo;
	private static AtomicInteger counter = new AtomicInteger();
	private static String lastDevice = "";
	private static int cachedMode = -1;
	private static String lastPlayPath = "";
	/**
	 * Volatile, so a write from one thread is seen by reads on other threads.
	 */
	public static volatile boolean enabled = false;

	public static void setPlayMode(int mode) {
		// Every public method first offers the call to SwordProxy when switches4 is set; if the
		// proxy reports it as supported, its result is returned (or the method returns) and the
		// body below never runs.
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(mode, null, 339817812914727L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setPlayMode(mode);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static boolean playSongFile(KGSong song, KGFile musicFile, ValreNixInterface feesInterface, boolean isOnline) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(song, musicFile, feesInterface, isOnline, null, 339375431277088L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		// Both branches return false. When isRoaming() is false, a 1007 broadcast is sent and no
		// fee flow starts, so the return value does not tell callers whether playback started.
		if (!ForbiddenTipsHelper.isRoaming()) {
			ForbiddenTipsHelper.sendForbiddenBroadcast(1007);
			return false;
		} else {
			ValreNixLauncher.startRingtoneFeesV2(song, musicFile, feesInterface, isOnline);
			return false;
		}
	}

	public static void checkViperDevice(String deviceName)
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(deviceName, null, 338486373033505L).isSupported))
			return;
        // With sound effects closed, the switch is forced off regardless of quality or device.
        if (!CommonEnvManager.isSoundEffectOpen()) {
            PlayerLog.d("player_viper_quality", "checkVdeEnable soundEffectOpen closed");
            if (isEffectSwitchOn()) {
                setEffectSwitch(false);
            }
        } else {
            // With effects on, only the VIPER quality is handled; other qualities leave the switch
            // and ratio as they are.
            if (getPlaybackQuality() != AudioQuality.QUALITY_VIPER.getType()) {
                return;
            }
            PlayerLogger.logDebug("player_viper_quality", "checkVdeEnable deviceName=" + deviceName);
            // No device name turns the effect off but keeps the current ratio and config.
            if (TextUtils.isEmpty(deviceName)) {
                if (isEffectSwitchOn()) {
                    setEffectSwitch(false);
                }
                return;
            }
            VDEEffect.ViPERDeviceEnhanceConfig config = VDEEffect.getConfig(deviceName);
            if (config != null) {
                setVipermcsSpeaker(false);
                // The effect switch is turned off before the ratio and device config are written
                // and turned back on only after both, so the new config is applied while the
                // switch is off.
                setEffectSwitch(false);
                setEffectRatio(config.fVMCSRatio);
                setViperDeviceConfig(config);
                setEffectSwitch(true);
            } else {
                // Unknown device: the effect is turned off, the ratio falls back to the default,
                // and the speaker mode is enabled only when no headset is connected.
                if (isEffectSwitchOn()) {
                    setEffectSwitch(false);
                }
                setEffectRatio(getDefaultEffectRatio());
                setVipermcsSpeaker(!SystemUtils.isHeadsetConnected(AppState.getContext()));
            }
        }
	}

	/**
	 * 获取当前正在播放的音乐对象
	 */
	public static KGTalleRel getPlayingWrapper() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337520005377568L);
			if (result.isSupported)
				return (KGTalleRel) result.result;
		}
		KGTalleRel kgTalleRel = null;
		// Null when the service is unavailable or the remote call fails.
		if (isServiceAvailable())
			try
			{
				kgTalleRel = getPlaybackService().getPlayingWrapper();
			} catch (RemoteException e) {
				ExceptionHandler.getInstance().handle(e);
			} catch (MissingCurrentException e) {
				ExceptionHandler.getInstance().handle(e);
			}
		return kgTalleRel;
	}

	public static KGMusicFavWrapper getPriribexFavWrapper() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340118460630053L);
			if (result.isSupported)
				return (KGMusicFavWrapper) result.result;
		}
        return PriribexForegroundUtil.getFavWrapper();
	}

	public static RenroVoEntity getRenroVoEntity() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336188565495842L);
			if (result.isSupported)
				return (RenroVoEntity) result.result;
		}
		RenroVoEntity renroVoEntity = null;
		// Failures of the remote call are handled here and yield null.
		try
		{
			renroVoEntity = getPlaybackService().getRenroVoEntity();
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		}
		return renroVoEntity;
	}

	public static boolean isPriribexRunning() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340444878149665L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		// Without the proxy this always returns false.
		return false;
	}

	public static void setQueueItem(int position, int type) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(position, type, null, 336514983014950L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setQueueItem(position, type);
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
			DebugLog.reportException(e);
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
			DebugLog.reportException(e);
		}
	}

	public static void schedulePlaybackTask(final int index) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(index, null, 336094076213796L).isSupported))
			return;
		// The task runs later on the background executor, so this returns before the index change
		// takes effect.
		BackgroundExecutor.getInstance().execute(new Runnable()
		{
			public void run() {
				playByIndex(index);
			}
		});
	}

	public static void setViperEnabled(boolean enabled)
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(enabled, null, 338400473686053L).isSupported))
			return;
		sendRawData(2004052067, null, enabled, null);
	}

	public static void setVolume4(float v)
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(v, null, 337953797080613L).isSupported))
			return;
		if(isServiceAvailable()){
			try {
				getPlaybackService().setVolume(v);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handle(e);
			}
		}
	}

	public static boolean playSongWithListener(KGSong song, KGFile musicFile, ValreNixInterface feesInterface, boolean showFeesTip, boolean toastTipsWhenFail, @Nullable SongKeyEntity songKey, RingtoneFeeTaskV3.OnSuccessListener callback)
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy7Arg(song, musicFile, feesInterface, showFeesTip, toastTipsWhenFail, songKey, callback, null, 339396906113573L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		// Same branching as playSongFile: false on both branches, with the callback passed into
		// the V3 fee flow.
		if (!ForbiddenTipsHelper.isRoaming()) {
			ForbiddenTipsHelper.sendForbiddenBroadcast(1007);
			return false;
		} else {
			ValreNixLauncher.startRingtoneFeesV3(song, musicFile, feesInterface, showFeesTip, toastTipsWhenFail, songKey, callback);
			return false;
		}
	}
	
	public static int getViperValue(int emVMCSRefFile)
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(emVMCSRefFile, null, 338447718327328L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		return loadEmVmcsRefFile(0);
	}
	
	/**
	 * 获取当前的音乐mixid
	 * 
	 * @return 无当前歌曲时返回-1
	 */
	public static long getMixId(boolean isOnline)
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(isOnline, null, 336575112558116L);
			if (result.isSupported)
				return (Long) result.result;
		}
		// -1 means no current wrapper was found.
		long id = -1;
		KGTalleRel wrapper = getCurrentWrapper(isOnline);
		if(wrapper != null){
			id = wrapper.getMixId();
		}
		return id;
	}
	
	public static boolean isPriribexFeatureEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340389043573796L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return PriribexForegroundUtil.isPriribexRunning();
	}

	/**
	 * 获取Song ID
	 * 
	 * @return 失败时返回null
	 */
	public static String getCurrentSongId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336192860463139L);
			if (result.isSupported)
				return (String) result.result;
		}
		String id = null;
		try {
			id = getPlaybackService().getCurrentSongId();
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		}
		return id;
	}

	public static boolean isPriribexOpen() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 339564409840676L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return PriribexForegroundUtil.isPriribexMode();
	}

	public static boolean appendWrapper(KGTalleRel kgTalleRel)
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(kgTalleRel, null, 340565137235493L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		if (!isServiceAvailable()) {
			// An unavailable service and a failed call both return true, the same value as a
			// successful append.
			return true;
		}
		try {
			return getPlaybackService().appendWrapper(kgTalleRel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public static void probeSwordSupport(int type)
	{
		if (SwordSwitches.switches4 != null)
			SwordProxy.proxy1Arg(type, null, 336167090658853L);
	}

	public static VipermcsEffect.ChannelVolume[] applyChannelVolumes(VipermcsEffect.ChannelVolume[] volumes)
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(volumes, null, 338456308261922L);
			if (result.isSupported)
				return (VipermcsEffect.ChannelVolume[]) result.result;
		}
		AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
		// A null array sends an empty parameter block. The result is always an array, possibly
		// empty, never null.
		if (volumes != null) {
			for (VipermcsEffect.ChannelVolume volume : volumes) {
				builder.writeInt(volume.emVMCSChId_).writeFloat(volume.volume_);
			}
		}
		AudioEffect.ParamReader reader = AudioEffect.ParamReader.fromBytes(queryEffectParam(1935895926, 1986229110, builder.finish()));
		List<VipermcsEffect.ChannelVolume> volumeList = new ArrayList<>();
		// 结果为 (声道id, 音量) 成对排列
		while (reader.hasVRemaining(8)) {
			Integer channelId = reader.readVInt();
			Float channelVolume = reader.readVFloat();
			if (channelId == null || channelVolume == null) {
				break;
			}
			VipermcsEffect.ChannelVolume volume = new VipermcsEffect.ChannelVolume();
			volume.emVMCSChId_ = channelId;
			volume.volume_ = channelVolume;
			volumeList.add(volume);
		}
		return volumeList.toArray(new VipermcsEffect.ChannelVolume[volumeList.size()]);
	}

	public static int setDeviceParam(String sdid) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(sdid, null, 338009631656482L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		// A null or empty sdid returns -1 without touching the effect.
		if (TextUtils.isEmpty(sdid)) {
			return -1;
		}
		AudioEffect.ParamBuilder param = AudioEffect.ParamBuilder.newBuilder();
		param.writeString(sdid);
		return invokeEffectCommand(23, null, AudioEffect.ParamBuilder.buildInt(1), param.finish());
	}

    public static void setSongOffset(String hash, long startFrom) {
        if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(hash, startFrom, null, 340255899585573L).isSupported))
            return;
        if (!isServiceAvailable())
            return;
        try {
            getPlaybackService().setSongOffset(hash, startFrom);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

	public static void stopPlayback()
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy0Arg(null, 336429083668002L).isSupported))
			return;
		// Stops with keepNotify set to true.
		stopAllPlayback(true);
	}

	public static String getCurrentMusicHash() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337494235573282L);
			if (result.isSupported)
				return (String) result.result;
		}
		if (isServiceAvailable()) {
			try {
				KGTalleRel wrapper = getPlaybackService().getCurrentWrapper();
				// "0" is returned when the service is unavailable, when there is no current
				// wrapper, or when the call fails.
				String hash = "0";
				if (wrapper != null) {
					hash = wrapper.getMusicHash();
				}
				return hash;
			} catch (RemoteException e) {
				ExceptionHandler.getInstance().handle(e);
			} catch (MissingCurrentException e) {
				ExceptionHandler.getInstance().handle(e);
			}
		}
		return "0";
	}

	public static boolean isPriribexGroupOwner() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340393338541093L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		// Owner only when order 13 answers 1; any other answer means not the owner.
		return PriribexForegroundUtil.sendOrder(13, null) == 1;
	}

	public static KGTalleRel[] getQueueWrappers() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336205745365030L);
			if (result.isSupported)
				return (KGTalleRel[]) result.result;
		}
		KGTalleRel[] wrappers = null;
		try {
			// Null when the remote call fails.
			wrappers = getPlaybackService().getQueueWrappers();
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		}
		return wrappers;
	}

	public static boolean isPlaybackAvailable() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 339779158208550L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return PlayPrefs.isPriribexPlaying();
	}

	public static void playNext(int autoStop) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(autoStop, null, 336330299418659L).isSupported))
			return;
		// Full-play tips are reset even when the service is unavailable and nothing else happens.
		PersonFmTips.instance.resetFullPlayTips();
		if (!isServiceAvailable())
			return;
		try {
			AvatarRequestManager.getInstance().start("next");
			LyricRequestManager.getInstance().setKey("next");
			getPlaybackService().next(autoStop);
			// The trace is reported only when the queue holds exactly one song after next().
			if (getQueueCount() == 1) {
				KGSong song = getCurrentSong();
				if (song != null)
					PlayTraceTask.report(KeyFormatter.formatKey(song.getHashValue(), "", song.getDisplayName()));
			}
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		}
	}

	public static void playPriribexSong(final int sex, final PriribexPlayCallback callback, final String style) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy3Arg(sex, callback, style, null, 339985316641830L).isSupported))
			return;
		if (DebugLog.anyLogEnabled) Log.d("UseTimeManager", "playPriribex: 1");
		PriribexForegroundUtil.playPriribex(sex, callback, style);
	}

	public static void setGaplessEnabled(final boolean enabled) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(enabled, null, 337760523549728L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setGaplessEnabled(enabled);
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		}
	}

	public static void setShuffleMode(final boolean set) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(set, null, 336493508178465L).isSupported) {
			return;
		} else if (!isServiceAvailable()) {
			return;
		} else {
			try {
				getPlaybackService().setShuffleMode(set);
			} catch (Exception e) {
				ExceptionHandler.getInstance().handle(e);
			}
			return;
		}
	}

	public static void bindPriribexPlayer(String roomId, PriribexPlayer priribexPlayer) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(roomId, priribexPlayer, null, 340170000238625L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().bindPriribexPlayer(roomId, priribexPlayer);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void setQueueSource(final String source)
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(source, null, 340822835277345L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		try
		{
			getPlaybackService().setQueueSource(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playSongList(
			final ValroVelAlbumCurrentInfo albumCurrentInfo, Context context,
			final KGTalleRel[] wrappers, final int position,
			final ValreNixInterface feesInterface, final boolean bLoadPlaylist,
			final ListenTraceModel traceEntity)
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy7Arg(albumCurrentInfo, context, wrappers, position, feesInterface, bLoadPlaylist, traceEntity, null, 336910120012322L).isSupported))
			return;
		KGLocationUtil.refreshLocation();
		// A null or empty list, or a null context, ends here. The toast and count need a context,
		// but the recent-queue commit state is reset either way.
		if (wrappers == null || wrappers.length == 0 || context == null) {
			if (context != null) {
				AppState.showToast(context.getString(R.string.emptyplaylist));
				ERM.getInstance().reportCount(11568888, 1);
			}
			RecentQueueListManager.getInstance().resetCommitState();
			return;
		}
		// The commit state is also reset when the playback service is not alive, so both early
		// exits leave the recent-queue state the same way.
		if (!IpcServiceRegistry.isServiceAlive("@2:@manual:PlaybackManager")) {
			RecentQueueListManager.getInstance().resetCommitState();
			ERM.getInstance().reportError(11359242);
			return;
		}
		// Holds the size of the last list passed in, e.g. 25 for a 25-song list.
		sourceType = wrappers.length;
		GlobalVariableAccess.getInstance().setBoolean(10074, false);
		// Returns to the caller before the queue changes; the steps below run later on the
		// background executor.
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// Runs under the class lock, so two song-list launches perform their queue-reset
				// steps one after the other rather than interleaved.
				synchronized(PlaybackServiceUtil.class) {
					try {
						PlayAllApmReporter2.getInstance().onPlayAllClick();
						int playMode = getPlaybackService().getPlayMode();
						// Records the old queue, read from the service before it is replaced,
						// together with the new wrappers, so this must run before the queue index
						// and type are reset below.
						RecentQueueListManager.getInstance().recordQueueChange(playMode, getQueueWrappers2(), 0, wrappers, false, traceEntity);
						applyStartFromTime();
						// The index is reset to 0 here; the requested start position is handed to
						// the launcher below, not to the service.
						getPlaybackService().setQueueIndex(0);
						getPlaybackService().setQueueType(1);
						PlayAllApmReporter2.getInstance().startCheckFee();
						ValreNixLauncher.openSongListWithInfo(wrappers, position, true, feesInterface, true, bLoadPlaylist, -1, traceEntity, false, albumCurrentInfo);
					} catch (MissingCurrentException e) {
						ExceptionHandler.getInstance().handle(e);
						e.printStackTrace();
					} catch (RemoteException e) {
						ExceptionHandler.getInstance().handle(e);
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 停止播放
	 */
	public static void stopAllPlayback(final boolean keepNotify) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(keepNotify, null, 336433378635299L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		// A RemoteException or MissingCurrentException raised anywhere in this block skips the
		// service stop at the end. keepNotify is passed only to that final stop.
		try {
			if (isPlayingNow()) {
				pause(18);
			}
			if (ThirdPlayerManager.isPlaying()) {
				ThirdPlayerManager.releaseInBackground();
				CommonEnvManager.setThirdPlayerPlaying(false);
			}
			exitDiscoveryMode();
			AudioClimaxSelectSongUtils.setClimaxMode(5);
			EventBus.getDefault().post(new QueueStopEvent());
			RecentQueueListManager.getInstance().migrateOldQueue();

			getPlaybackService().stop(keepNotify);
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		}
	}

	public static KGTalleRel getCurrentWrapper2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337507120475173L);
			if (result.isSupported)
				return (KGTalleRel) result.result;
		}
		// Null when the service is unavailable or the remote call fails.
		KGTalleRel wrapper = null;
		if (isServiceAvailable()) {
			try {
				wrapper = getPlaybackService().getCurrentWrapper();
			} catch (RemoteException e) {
				ExceptionHandler.getInstance().handle(e);
			} catch (MissingCurrentException e) {
				ExceptionHandler.getInstance().handle(e);
			}
			return wrapper;
		}
		return null;
	}

	public static boolean isPriribexLive() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340376158671905L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return PriribexForegroundUtil.isPlaying();
	}

	public static PlayController.StreamVolume[] getStreamVolumes()
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340642446647847L);
			if (result.isSupported)
				return (PlayController.StreamVolume[]) result.result;
		}
		byte[] p = PlayController.intArrayToByteArray(new int[] {3000});
		p = transformBytes(p, null);
		p = PlayController.Param.fromBytes(p).v;
		PlayController.StreamVolume[] streamVolumes = null;
		// Returns null, not an empty array, when the reply has no bytes.
		if (p != null && p.length > 0) {
			List<PlayController.StreamVolume> streamVolumeList = new ArrayList<PlayController.StreamVolume>();
			ByteBuffer buffer = ByteBuffer.wrap(p).order(ByteOrder.nativeOrder());
			// 每项为 8 字节: index 与 volume 各一个 int
			for (int i = 0; i < p.length / 8; i++) {
				PlayController.StreamVolume streamVolume = new PlayController.StreamVolume();
				streamVolume.index = buffer.getInt();
				streamVolume.volume = buffer.getInt();
				streamVolumeList.add(streamVolume);
			}
			streamVolumes = new PlayController.StreamVolume[streamVolumeList.size()];
			streamVolumeList.toArray(streamVolumes);
		}
		return streamVolumes;
	}

	public static boolean isPriribexMember() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340238719716385L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return PriribexForegroundUtil.isSingleMode();
	}
}
