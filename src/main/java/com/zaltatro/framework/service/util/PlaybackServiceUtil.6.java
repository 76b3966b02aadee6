package com.zaltatro.framework.service.util;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import app.errorreport.ExceptionHandler;
import app.tallerel.TalleRelFactory;
import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;
import app.error2.ProcessingException;
import playevent.PlayQueueOpenedEvent;
import effectfile.EffectFileHelper;
import remoteconnect.MissingCurrentException;
import com.zaltatro.android.app.eq.musicmagic.MagicPlayListHelper;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.android.priribex.player.PriribexVoicePlayCallbackBase;
import com.zaltatro.android.recommend.songrec.SongRecEntity;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.VDEEffect;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import java.util.HashMap;

/**
 * Every method first offers its call to SwordProxy when switches4 is set. A supported result
 * replaces the method body entirely, so the rules below hold only on the fallback path.
 */
public class PlaybackServiceUtil {
    /**
     * Per reference-file id: true once loadEmVmcsRefFile succeeded. Entries are only ever added.
     */
    private static HashMap<Integer, Boolean> boolCache = new HashMap<Integer, Boolean>(3);

    public static boolean addPlayerSessionListener(IKGPlayerSessionListener listener, int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(listener, Integer.valueOf(i), null, 336081191311905L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // No availability check: failure gives false, and the trace is printed only when logging
        // is on.
        try {
            return getPlaybackService().addPlayerSessionListener(listener, i);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's result, or -1234 when the service is unavailable or the call fails.
     */
    public static int invokeEffectCommand(@IntRange(from = -2147483648L) int i, byte[] bArr, byte[] bArr2, byte[] bArr3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(Integer.valueOf(i), bArr, bArr2, bArr3, null, 338718301270567L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        if (!isServiceAvailable()) {
            return -1234;
        }
        try {
            return getPlaybackService().invokeEffectCommand(i, bArr, bArr2, bArr3);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return -1234;
        }
    }

    public static void setPlaybackIndex(int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), null, 337820653092390L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().setPlaybackIndex(i);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    public static boolean isEffectEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 338529322706979L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return applyParams(862746992, null, null);
    }

    public static boolean isUiMusicPlayable(KGMusicForUI kGMusicForUI) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kGMusicForUI, null, 337180702956065L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Null is never playable; otherwise the hash, display name and mix id decide.
        if (kGMusicForUI == null) {
            return false;
        }
        return updateSongInfo(kGMusicForUI.getHashValue(), kGMusicForUI.getDisplayName(), kGMusicForUI.getMixId());
    }

    public static float getPlaybackRatio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336295939679779L);
            if (proxy.isSupported) {
                return (Float) proxy.result;
            }
        }
        return PlaybackController.getInstance().getPlaybackRatio(PlaybackController.getInstance().getCurrentIndex());
    }

    /**
     * null when the service call fails.
     */
    public static MusicTransParamEnenty getMusicTransParam() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336257284973602L);
            if (proxy.isSupported) {
                return (MusicTransParamEnenty) proxy.result;
            }
        }
        try {
            return getPlaybackService().getMusicTransParamEnenty();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return null;
        }
    }

    public static void playSong(Context context, KGSong kGSong, boolean z, boolean z2, Initiator initiator, ValreNixInterface valreNixInterface) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(context, kGSong, Boolean.valueOf(z), Boolean.valueOf(z2), initiator, valreNixInterface, null, 337038969033248L).isSupported) {
            return;
        }
        // The wrapper may be null; the loop flag is set only on a real wrapper, and insertWrapper
        // still receives the null.
        KGTalleRel wrapSong = TalleRelFactory.wrapSong(kGSong, initiator);
        if (wrapSong != null) {
            wrapSong.setLoopValue(true);
        }
        insertWrapper(context, wrapSong, z, z2, valreNixInterface, true);
    }

    public static boolean isRepeatOne() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336699666611745L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return CommonEnvManager.getPlayMode() == 1;
    }

    public static String openSongListWithIndex(KGTalleRel[] kGTalleRelArr, int i, boolean z, boolean z2, boolean z3, boolean z4, boolean z5) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy7Arg(kGTalleRelArr, Integer.valueOf(i), Boolean.valueOf(z), Boolean.valueOf(z2), Boolean.valueOf(z3), Boolean.valueOf(z4), Boolean.valueOf(z5), null, 340346093900322L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Delegates with no novel info and isFromCurPlayQueue false.
        return openSongListWithInfo(kGTalleRelArr, i, z, z2, z3, z4, z5, null, false);
    }

    public static void releasePlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337588724855328L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().releasePlayer();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    public static float setEffectRatio(@FloatRange(from = -3.4028234663852886E38) final float f) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Float.valueOf(f), null, 338460603229219L);
            if (proxy.isSupported) {
                return (Float) proxy.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlaybackServiceUtil", "setEffectRatio: ratio=" + f);
        }
        // Returns the ratio the player reports back, or -1234 when no float can be read from the
        // reply.
        Float readVFloat = AudioEffect.ParamReader.fromBytes(getPlayerParam(1935895926, 1919251318, AudioEffect.ParamBuilder.newBuilder().writeFloat(f).finish())).readVFloat();
        if (readVFloat != null) {
            return readVFloat;
        }
        return -1234.0f;
    }

    public static void setViperDeviceConfig(VDEEffect.ViPERDeviceEnhanceConfig viPERDeviceEnhanceConfig) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(viPERDeviceEnhanceConfig, null, 338477783098407L).isSupported) {
            return;
        }
        getPlayerParam(1852138614, 0, VDEEffect.ViPERDeviceEnhanceConfig.toBytes(viPERDeviceEnhanceConfig));
    }

    public static void flushPlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337593019822625L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().flushPlayer();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    public static boolean isSongAvailable(KGSong kGSong) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kGSong, null, 337172113020967L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Null is never available; otherwise the hash, display name and mix id decide.
        if (kGSong == null) {
            return false;
        }
        return updateSongInfo(kGSong.getHashValue(), kGSong.getDisplayName(), kGSong.getMixId());
    }

    public static long getPlayPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336274464842790L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // The service must be available, although the position itself comes from the local
        // controller.
        if (isServiceAvailable()) {
            return getPosition(true);
        }
        return -1L;
    }

    public static int getQueueCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336648127003173L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // An unavailable service or a failed call both count as an empty queue.
        if (!isServiceAvailable()) {
            return 0;
        }
        try {
            return getPlaybackService().getQueueCount();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return 0;
        }
    }

    public static void playFiles(Context context, KGFile[] kGFileArr, boolean z, Initiator initiator, ValreNixInterface valreNixInterface) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(context, kGFileArr, Boolean.valueOf(z), initiator, valreNixInterface, null, 337073328772128L).isSupported) {
            return;
        }
        KGTalleRel[] wrapFilesForInterPlay = TalleRelFactory.wrapFilesForInterPlay(kGFileArr, initiator);
        // Files are always opened unchanged (not a play-all) with the third flag set.
        openSongListAfterFeesBatch(context, wrapFilesForInterPlay, z, false, true, valreNixInterface);
    }

    public static boolean isPlayerBusy() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336248695039008L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Legacy mode always reports not busy without asking the service.
        if (isLegacyMode()) {
            return false;
        }
        // There is no availability check here; a missing service ends in the catch and gives
        // false.
        try {
            return getPlaybackService().isPlayerBusy();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return false;
        }
    }

    public static String openSongListWithInfo(KGTalleRel[] kGTalleRelArr, int i, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, ValroVelAlbumCurrentInfo valroVelAlbumCurrentInfo, boolean z6) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxyALotArgs(new Object[]{kGTalleRelArr, Integer.valueOf(i), Boolean.valueOf(z), Boolean.valueOf(z2), Boolean.valueOf(z3), Boolean.valueOf(z4), Boolean.valueOf(z5), valroVelAlbumCurrentInfo, Boolean.valueOf(z6)}, null, 340350388867619L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Delegates with no queue info and no batch param, so the list is enqueued directly or in
        // chunks.
        return openSongListInternal(kGTalleRelArr, i, z, z2, z3, z4, z5, valroVelAlbumCurrentInfo, z6, null, null);
    }

    public static void stopPriribexForeground() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340157115336230L).isSupported) {
            return;
        }
        PriribexForegroundUtil.clearQueue();
    }

    public static int getEffectInt(int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(i), null, 338443423359527L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // -1234 stands for "no value" here, as in the other effect getters.
        AudioEffect.ParamReader fromBytes = AudioEffect.ParamReader.fromBytes(getPlayerParam(1935895926, 1953657718, AudioEffect.ParamBuilder.newBuilder().writeInt(i).finish()));
        Integer readVInt = fromBytes.readVInt();
        if (readVInt != null) {
            return readVInt;
        }
        return -1234;
    }

    public static void setEffectSwitch(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), null, 338473488131110L).isSupported) {
            return;
        }
        sendRawData(1852138614, null, z, null);
    }

    public static void setPriribexPlayerListener(PriribexVoicePlayCallbackBase priribexVoicePlayCallbackBase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(priribexVoicePlayCallbackBase, null, 340251604618276L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            // Unlike the other calls, any exception is swallowed here, not just the remote ones.
            getPlaybackService().setPriribexPlayerListener(priribexVoicePlayCallbackBase);
        } catch (Exception e) {
            DebugLog.printException(e);
        }
    }

    public static boolean isFileAvailable(KGFile kGFile) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kGFile, null, 337189292890659L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Null is never available; otherwise only the mix id decides.
        if (kGFile == null) {
            return false;
        }
        return isCurrentMixId(kGFile.getMixId());
    }

    /**
     * true reads the position from the local PlaybackController for the current index; false asks
     * the service and gives -1 on failure.
     */
    public static long getPosition(boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Boolean.valueOf(z), null, 336300234647076L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        if (z) {
            int j = PlaybackController.getInstance().getCurrentIndex();
            return PlaybackController.getInstance().getPosition(j);
        }
        try {
            return getPlaybackService().position();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return -1L;
        }
    }

    public static long getDuration2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 337472760736293L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // -1 means no duration, whether the service is unavailable or the call fails.
        if (!isServiceAvailable()) {
            return -1L;
        }
        try {
            return getPlaybackService().getDuration2();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return -1L;
        }
    }

    public static boolean playMusic(Context context, KGMusic kGMusic, boolean z, Initiator initiator, ValreNixInterface valreNixInterface) throws ProcessingException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy5Arg(context, kGMusic, Boolean.valueOf(z), initiator, valreNixInterface, null, 337056148902436L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Local music with a file goes through insertFile, so the loop flag is not set on that
        // path.
        if ((kGMusic instanceof LocalMusic) && ((LocalMusic) kGMusic).getKGFile() != null) {
            return insertFile(context, ((LocalMusic) kGMusic).getKGFile(), z, initiator, valreNixInterface);
        } else {
            // The wrapper may be null; the loop flag is set only on a real wrapper, and
            // insertWrapper still receives the null.
            KGTalleRel wrapMusic = TalleRelFactory.wrapMusic(kGMusic, initiator);
            if (wrapMusic != null) {
                wrapMusic.setLoopValue(true);
            }
            return insertWrapper(context, wrapMusic, z, false, valreNixInterface, true);
        }
    }

    public static boolean isFeatureAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336210040332327L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Always false unless the proxy answers.
        return false;
    }
    
    /**
     * Opens a list in the playback service and returns the service's result string, "" when
     * nothing was opened. With a batch param, the holder does the batch play; otherwise the list
     * is sent whole, or in chunks when it is longer than getMaxEnqueueSize().
     */
    public static String openSongListInternal(KGTalleRel[] resList, int i, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, ValroVelAlbumCurrentInfo readInfo, boolean isFromCurPlayQueue, QueueInfo queueInfo, @Nullable PlayBatchSongsParam playBatchSongsParam) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxyALotArgs(new Object[]{resList, Integer.valueOf(i), Boolean.valueOf(z), Boolean.valueOf(z2), Boolean.valueOf(z3), Boolean.valueOf(z4), Boolean.valueOf(z5), readInfo, Boolean.valueOf(isFromCurPlayQueue),  queueInfo, playBatchSongsParam}, null, 340354683834916L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String result = "";
        // A null list is marked and answered with "", before any service check or logging.
        if (resList == null) {
            ERM.getInstance().markEvent(11183719);
            return "";
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logWithCaller("openSongListAfterFees: size=" + resList.length);
            PlayerLogger.d("PlaybackServiceUtil", "openSongListAfterFees musicQueue isTypePlayAll=" + z3 + ", commit=" + z4 + ", size=" + resList.length + ", isFromCurPlayQueue=" + isFromCurPlayQueue +
                    ", ignoreSameQueue=" + z5 + ", position=" + i + ", queueInfo=" + queueInfo + ", batchParam=" + playBatchSongsParam);
        }
        // With no service, the code is reported and "" is returned; nothing is enqueued.
        if (!isServiceAvailable()) {
            ERM.getInstance().reportCode(11165255, -1);
            return result;
        }

        try {
            // i must index into resList. Otherwise the array access below throws, and the catch
            // handles it like any other failure.
            String MD5 = SystemUtils.buildSongListKey(resList);
            int curBatchPos;
            // resList is indexed by i, but the player works with the position in the whole queue.
            // With a batch param that is the batch start plus the play position, e.g. start 200
            // and play position 3 give 203; otherwise it is i itself.
            if (playBatchSongsParam != null) {
                int pos = playBatchSongsParam.getPlayPos();
                curBatchPos = pos + playBatchSongsParam.getBatchStartPos();
            } else {
                curBatchPos = i;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("PlaybackServiceUtil", "openSongListAfterFees musicQueue md5: " + MD5 + "，originPosition：" + curBatchPos);
            }

            // The list is not reloaded when the target track already sits at curBatchPos and
            // either the call comes from the current play queue, or same-queue checking is on (z5
            // false), the queue matches by key, and the track's rank id is not 76238. Any other
            // case falls through to a full open.
            if (isSameTrack(resList[i], curBatchPos)
                    && (isFromCurPlayQueue
                            || (!z5
                                    && checkSameQueue(playBatchSongsParam, resList, MD5)
                                    && resList[i].getRankId() != 76238))) {
                
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("musicQueue", "isSameQueueList openSongListAfterFees openByIndex...");
                }

                // The track from the current queue is played unchanged; tracks from other lists
                // get the magic settings applied.
                if (!isFromCurPlayQueue) {
                    MagicPlayListHelper.applyMagicToWrapper(resList[i]);
                }

                // A pending batch task is dropped so it cannot replace the queue that is being
                // reused.
                if (playBatchSongsParam != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("musicQueue", "isSameQueueList clearBatchTask");
                    }
                    TrackQueueHolder.INSTANCE.clearBatchTask();
                }

                // A positive value opens by position with that value; zero or less falls back to a
                // plain index open.
                long index = resList[i].getQuality();
                if (index > 0) {
                    openByPosition(curBatchPos, z3, z2, index);
                } else {
                    openByIndex(curBatchPos, z3, z2);
                }

                // Play is re-enabled even though no new list was committed.
                RecentQueueListManager.getInstance().setEnablePlaySong(true);
                return result;
            }

            // The recent-queue commit happens before the new list is enqueued. queueInfo is stored
            // further down only on this same commit path.
            if (z4) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("musicQueue", "openSongListAfterFees commit");
                }
                RecentQueueListManager.getInstance().commit();
            }
            MagicPlayListHelper.applyMagicToWrapper(resList[i]);

            if (playBatchSongsParam != null) {
                TrackQueueHolder.INSTANCE.startBatchPlay(playBatchSongsParam, z2);
            } else if (resList.length <= getMaxEnqueueSize()) {
                result = getPlaybackService().openSongList(resList, i, z, z2);
            } else {
                // Lists larger than the service limit are handed over in chunks
                int length = getMaxEnqueueSize();
                int size = resList.length;
                boolean z6 = true;
                // The same buffer is refilled for every chunk, so each setTempOpenSongList call
                // sees the contents it had at that moment.
                KGTalleRel[] resArr = new KGTalleRel[length];
                int i2 = size;
                // Chunks of exactly the limit are sent while more than one limit's worth remains.
                // Example: 250 items with a limit of 100 sends items 0-99 (first flag true), then
                // 100-199, and stops at 50 left. With exactly 200 items only one full chunk is
                // sent here, and the last 100 go in the final call.
                while (((float) i2 / length) > 1.0f) {
                    System.arraycopy(resList, resList.length - i2, resArr, 0, length);
                    getPlaybackService().setTempOpenSongList(resArr, false, i, z, z2, z6);
                    i2 -= length;
                    z6 = false;
                }
                int i3 = 0;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("musicQueue", "openSongListAfterFees setTempOpenSongList left1=" + i2);
                }
                if (i2 >= 0) {
                    KGTalleRel[] resArr2 = new KGTalleRel[i2];
                    System.arraycopy(resList, resList.length - i2, resArr2, 0, i2);
                    KGTalleRel[] lastRes = resArr2;
                    // The final call carries the remaining items (between 1 and the limit) with
                    // the last-chunk flag true and the first-chunk flag false.
                    getPlaybackService().setTempOpenSongList(lastRes, true, i, z, z2, false);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("musicQueue", "openSongListAfterFees setTempOpenSongList left2=" + i3);
                    }
                }
            }

            // Unless this is a play-all, the track at i is removed after the list has been handed
            // over.
            if (!z3) {
                removeWrapper(resList[i]);
            }

            setValroVelInfo(readInfo);
            SongRecEntity songRecEntity = null;
            // Only the first item's extras decide the song-recommendation record; songRecEntity
            // may stay null.
            if (resList.length > 0 && resList[0] != null) {
                KGTalleRel wrapper = resList[0];
                ExtraInfo extras = wrapper.getExtraInfo();
                if (extras != null) {
                    songRecEntity = extras.songRecEntity;
                }
            }
            
            // The queue-opened event is posted before the recommendation is recorded and before
            // the broadcasts.
            EventBus.getDefault().post(new PlayQueueOpenedEvent());
            recordSongRec(songRecEntity);

            if (z4) {
                setQueueInfo(queueInfo);
            }
            
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playmodechanged"));
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.openplaylist"));

            result = reportTaskFinished();

        } catch (Exception e) {
            DebugLog.printException(e);
            ERM.getInstance().reportError(11165255, 1, resList.length + "-openSongListAfterFees:" + getMaxEnqueueSize() + "," + e.getLocalizedMessage());
            DebugLog.logException("musicQueue openSongListAfterFees", e);
            // Every failure shrinks the enqueue limit, so later large lists are split into smaller
            // chunks. result keeps whatever was set before the exception, or "".
            reduceMaxEnqueueSize();
        }

        return result;
    }

    public static void stopPriribexPlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340161410303527L).isSupported) {
            return;
        }
        PriribexForegroundUtil.resumeVoice();
    }

    /**
     * Returns 0 for an id already loaded, the player's result otherwise, and -1234 when no value
     * can be read back.
     */
    public static int loadEmVmcsRefFile(int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(i), null, 338439128392230L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        int readVInt;
        // A reference file that was set successfully is not sent again
        if (boolCache.get(Integer.valueOf(i)) != null && boolCache.get(Integer.valueOf(i)).booleanValue()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("vipermcs", "has setEmVMCSRefFile success return");
            }
            return 0;
        }
        String str = EffectFileHelper.getRefFilePath(i);

        // The id and its file path are written into one parameter block; the reply is read as a
        // single int.
        Integer readVInt2 = AudioEffect.ParamReader.fromBytes(getPlayerParam(1935895926, 1852403062, AudioEffect.ParamBuilder.newBuilder().writeInt(i).writeString(str).finish())).readVInt();
        if (readVInt2 != null) {
            readVInt = readVInt2;
        } else {
            readVInt = -1234;
        }
        if (readVInt == 0) {
            boolCache.put(i, Boolean.TRUE);
        }
        return readVInt;
    }

    public static void setPlayerFlag(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), null, 337842127929379L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().setPlayerFlag(z);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    public static void setPlaybackRange(long startPosition, long endPosition) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Long.valueOf(startPosition), Long.valueOf(endPosition), null, 337524300344865L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().setPlaybackRange(startPosition, endPosition);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }
}
