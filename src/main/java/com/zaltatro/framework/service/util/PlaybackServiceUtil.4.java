package com.zaltatro.framework.service.util;

import android.content.Context;
import android.os.RemoteException;
import androidx.annotation.IntRange;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.DolbySdk;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.avatar.protocol.AvatarApmReporter;
import com.zaltatro.framework.lyric.LyricRequestState;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.eq.chain.PlaylistEffectCache2;
import app.user.CommonEnvManager;
import app.errorreport.ExceptionHandler;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.tallerel.PriribexServiceStub;
import app.tallerel.TalleRelFactory;
import remoteconnect.MissingCurrentException;

/**
 * Every public method first checks SwordSwitches.switches4. When it is non-null and the proxy
 * reports isSupported, the method returns at once, with the proxy's result where one is returned,
 * and none of its own body runs.
 */
public class PlaybackServiceUtil {
    private static int cachedMode = -1;
    private static long lastPosition = -1L;
    /**
     * Public and mutable. getMaxEnqueueSize returns it as-is only while it is above 10.
     */
    public static int maxEnqueueSize = 60;

    /**
     * 播放一个歌曲列表
     *
     * @param songArray      播放的歌曲
     * @param position       起始播放的音乐下标号
     * @param playID         歌单ID
     * @param initiator      请求来源
     * @param configImpl     计费配置
     * @param songListUserId 用于缓存: 歌单创建人的用户userID
     * @param songListId     用于缓存: 歌单ID
     */
    public static void playSongList(Context context, List<? extends KGMusic> songArray, int position, long playID,
                                    Initiator initiator, ValreNixInterface configImpl, long songListUserId,
                                    int songListId,ListenTraceModel traceModel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, songArray, position, playID, initiator, configImpl, songListUserId, songListId, traceModel}, null, 336841400534562L).isSupported) {
            return;
        }
        // These two fields are set before any early return below, so the single-track path records
        // them too.
        cachedMode = songListId;
        lastPosition = songListUserId;

        KGMusic[] tracks = new KGMusic[songArray.size()];
        songArray.toArray(tracks);

        KGTalleRel[] wrapperList = TalleRelFactory.wrapMusics(tracks, initiator);

        // 实现单曲多音质同步逻辑
        for (int i = 0; i < songArray.size(); i++) {
            QualityEntityUtil.syncSpecificQuality(wrapperList[i]);
        }

        // 单曲的播放统一，作为一个单曲播放
        if (wrapperList.length == 1 && !AudiobookPayUtils.isAudiobookMusic(songArray.get(0))) {
            playSingleTrack(context,wrapperList[0], true, initiator, configImpl);
            return ;
        }
        if (DebugLog.DEBUG) {
            DebugLog.d("playSongListAllFromH5", "playSongListAllFromH5 position:" + position + ",playListId=" + playID + ",songListUserId=" + songListUserId +
                    ",songListId=" + songListId + ",model:" + traceModel);
        }
        playAllByBatch2(context, wrapperList, position, 1, 0, playID, false, false, configImpl, true, false, traceModel);
    }
    /**
     * 设置播放速度
     */
    public static void setSpeed(float speed) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(speed, null, 337962387015207L).isSupported) {
            return;
        }
        // Does nothing when the service is unavailable. A failed call is reported and otherwise
        // ignored.
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setSpeed(speed);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * 单独设置每一条音轨的平衡效果
     *
     * @param balances
     * @return 应用后的最新配置，没有则为 null
     */
    public static PlayController.StreamVolumeBalance[] applyStreamVolumeBalances(PlayController.StreamVolumeBalance[] balances) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(balances, null, 340646741615648L);
            if (proxyResult.isSupported) {
                return (PlayController.StreamVolumeBalance[]) proxyResult.result;
            }
        }
        // Starts from the configuration already applied, so tracks not named in balances keep
        // their current values.
        PlayController.StreamVolumeBalance[] sliceBalances = getStreamVolumeBalances();
        List<PlayController.StreamVolumeBalance> mngr = new ArrayList<PlayController.StreamVolumeBalance>();
        if (sliceBalances != null) {
            mngr.addAll(Arrays.asList(sliceBalances));
        }
        // 已有相同音轨则覆盖，否则追加
        if (balances != null) {
            for (PlayController.StreamVolumeBalance balance : balances) {
                boolean isExit = false;
                for (PlayController.StreamVolumeBalance balance0 : mngr) {
                    if (balance0.index == balance.index) {
                        balance0.volumeLeft = balance.volumeLeft;
                        balance0.volumeRight = balance.volumeRight;
                        isExit = true;
                        break;
                    }
                }
                if (isExit == false) {
                    mngr.add(balance);
                }
            }
        }
        byte[] preDataArray = null;
        if (mngr.size() > 0) {
            // Each entry is written as three ints (index, left, right) in native byte order: (32 +
            // 32 * 2) / 8 = 12 bytes per entry, so 3 entries need 36 bytes. With no entries the
            // payload stays null.
            preDataArray = ByteBuffer.allocate(((Integer.SIZE + Integer.SIZE * 2) * mngr.size()) / 8)
                    .order(ByteOrder.nativeOrder()).array();
            ByteBuffer byteBuffer = ByteBuffer.wrap(preDataArray).order(ByteOrder.nativeOrder());
            for (PlayController.StreamVolumeBalance managerImpl : mngr) {
                byteBuffer.putInt(managerImpl.index)
                        .putInt(managerImpl.volumeLeft)
                        .putInt(managerImpl.volumeRight);
            }
        }
        int tag = 1651925363;
        byte[] dataParam = PlayController.intArrayToByteArray(new int[]{tag});
        byte[] dataToSend = transformBytes(dataParam, preDataArray);
        PlayController.Param param = PlayController.Param.fromBytes(dataToSend);


        // 应用完毕后取回最新配置
        int len = (Integer.SIZE + Integer.SIZE * 2) / 8;
        byte[] data = param.v;
        if (data != null && data.length > 0) {
            // The reply is read in 12-byte records, and integer division drops a trailing partial
            // record. For example, 26 bytes give 2 entries and the last 2 bytes are ignored.
            int date_len = data.length / len;
            // The merged request list is discarded and rebuilt from the reply, so the caller gets
            // back what the player reports rather than what was sent.
            mngr.clear();
            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            for (int i = 0; i < date_len; i++) {
                PlayController.StreamVolumeBalance managerImpl = new PlayController.StreamVolumeBalance();
                managerImpl.index = byteBuffer.getInt();
                managerImpl.volumeLeft = byteBuffer.getInt();
                managerImpl.volumeRight = byteBuffer.getInt();
                mngr.add(managerImpl);
            }
            PlayController.StreamVolumeBalance[] array = new PlayController.StreamVolumeBalance[mngr.size()];
            mngr.toArray(array);
            return array;
        }
        // A null or empty reply returns null even when balances were sent.
        return null;
    }

    public static void setPriribexState(boolean status, int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(status, type, null, 340419108345379L).isSupported) {
            return;
        }
        // Goes straight to PriribexForegroundUtil, without the playback service.
        PriribexForegroundUtil.updateRecordState(status, type);
    }

    public static void pausePlayback2() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 338881510030373L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().pausePlayback2();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static int getPriribexValue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 339963841805345L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Read from PriribexForegroundUtil, not from the playback service.
        return PriribexForegroundUtil.getPriribexStatus();
    }

    public static int[] getRemoteIntArray() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336373249092133L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getSpeedRatios();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // Falls back to getSpeedRatio(3) both when the service is unavailable and when the call
        // fails, so callers always get an array from this path.
        return getSpeedRatio(3);
    }

    public static boolean isRemoteReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337352501650465L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRemoteReady();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // Returns false when the service is unavailable or the call fails. The other boolean
        // getters in this class behave the same way.
        return false;
    }

    public static boolean isRemoteActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 338971704345122L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRemoteActive();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }

    public static void setRemoteIndex(int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, null, 336489213211168L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRemoteIndex(index);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void hideRemoteLyric() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339976726707236L).isSupported) {
            return;
        }
        // Only calls preInitPlayer on the stub. There is no service availability check.
        PriribexServiceStub.getInstance().preInitPlayer();
    }

    public static void setPlaybackRate(float rate) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(rate, null, 337949502113316L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setPlaybackRate(rate);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }

    }

    public static void setRemoteFlag(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, null, 338353229045282L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRemoteFlag(flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }

    }

    public static void clearRemoteState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340195770042407L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().clearRemoteState();
            } catch (Exception e) {
                // Any exception is only passed to DebugLog.reportException, not to
                // ExceptionHandler as elsewhere in this class.
                DebugLog.reportException(e);
            }
        }
    }

    public static void setPriribexPair(int n1, int n2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(n1, n2, null, 340423403312676L).isSupported) {
            return;
        }
        // Goes straight to PriribexForegroundUtil, without the playback service.
        PriribexForegroundUtil.notifyGroupChange(n1, n2);
    }

    public static long getRemoteLong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337554365116448L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getRemoteLong();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // 0 is returned when the service is unavailable or the call fails.
        return 0L;
    }

    public static long getPlayProgress2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337412631193127L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (isServiceAvailable()) {
            // Returns the lyric-based position, not the service's playback position. Returns -1
            // when the service is unavailable.
            return getCurrentPosition(true);
        }
        return -1;
    }
    public static boolean isRemoteCounting() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 338872920095779L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRemoteCounting();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }
    public static boolean isRemoteEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 339023243953190L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRemoteEnabled();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }
    public static void openByIndex(int k, boolean z, boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(k, z, flag, null, 336476328308773L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            PlayerLogger.logAuto("musicQueue", "openByIndex： " + k);
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().openByIndex(k, flag);
                // The wrapper removed is the one current after openByIndex has run, that is, the
                // newly opened track. Because the catch takes any Exception, a failure in
                // removeWrapper is handled here as well.
                if (!z) {
                    removeWrapper(PlaybackServiceUtil.getCurrentWrapper());
                }
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void playPrevious(int flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, null, 336321709484065L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // Both markers are set before the service call, so they are already in place when
                // the track changes. If the call throws, they stay set.
                AvatarApmReporter.getInstance().start("previous");
                LyricRequestState.getInstance().setKey("previous");
                getPlaybackService().playPrevious(flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void setRemoteShuffle(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, null, 338245854861345L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRemoteShuffle(flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void setRemoteVolume(float volume) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, null, 337940912178722L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRemoteVolume(volume);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void stopRunning() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339469920558630L).isSupported) {
            return;
        }
        // The stack is logged only when report logging is enabled.
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logInfoWithStack("xfeng", "跑步模式PlaybackServiceUtil.stopRun");
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().stopRun();
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void setRemoteMode2(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 339018948985893L).isSupported) {
            return;
        }
        // Runs before and regardless of the service check, so the flag is cleared even when the
        // mode is never sent.
        ViperSharedPreference.getInstance().setAccompanyRecordCheckLast(false);
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRemoteMode(mode);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static Channel getCurrentChannel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337575839952933L);
            if (proxyResult.isSupported) {
                return (Channel) proxyResult.result;
            }
        }
        // Taken from CommonEnvManager. The service is not queried.
        return CommonEnvManager.getChannel();
    }
    public static long getCurrentPosition(boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(z, null, 337416926160928L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // With z true the position comes from the lyric position controller, and the service is
        // not consulted or checked. With z false the service is called without an
        // isServiceAvailable check, and a failure yields -1.
        if (z)
            return KGLyricPositionController.getInstance().getLyricPosition2();
        try {
            return getPlaybackService().getCurrentPosition();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
        return -1;
    }
    public static void hideDeskLyric() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339607359514150L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().hideDeskLyric();
                // The debug logs bracket the call, so a failure is logged with its message before
                // being handled.
                if (DebugLog.DEBUG)
                    DebugLog.d("hch-desklyric", "PlaybackServiceUtil hideDeskLyric");
            } catch (Exception e) {
                if (DebugLog.DEBUG)
                    DebugLog.d("hch-desklyric", "PlaybackServiceUtil hideDeskLyric RemoteException " + e.getMessage());
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static boolean checkDefaultState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 340453468084259L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reads only the stored preference. The service is not queried.
        return PlayPrefs.isPriribexNeedSilence();
    }
    public static void openByPosition(@IntRange(from = 0) int position, boolean keep, boolean playbilty, @IntRange(from = 0) long ms) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(position, keep, playbilty, ms, null, 336480623276070L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().openByPosition(position, playbilty, ms);
                // As in openByIndex, the wrapper removed when keep is false is the one current
                // after the open call. keep itself is not sent to the service.
                if (!keep) {
                    removeWrapper(PlaybackServiceUtil.getCurrentWrapper());
                }
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void prepareRemote() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 336643832035876L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().prepareRemote();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void setDolbyEndpoint(int endpointID) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(endpointID, null, 340702576191013L).isSupported) {
            return;
        }
        // Only the endpoint changes. The struct from the first call is handed back whole, so its
        // other fields pass through unchanged.
        DolbySdk.DolbyParamStruct param = getDolbyParams(null);
        param.endpoint = endpointID;
        getDolbyParams(param);
    }
    /**
     * 开启|关闭杜比音效
     *
     * @param en true :开启，false : 关闭
     */
    public static void setDolbyEnabled(boolean en) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(en, null, 338525027739682L).isSupported) {
            return;
        }
        int tag = 862746992;
        // Only the enabled flag and the tag are sent, with no payload.
        sendRawData(tag, null, en, null);
    }
    @Deprecated()
    public static void stopRunnerRadioService() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339457035656739L).isSupported) {
            return;
        }
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logInfoWithStack("xfeng", "跑步模式PlaybackServiceUtil.stopRunnerRadioService");
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().stopRunnerRadioService();
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void setSoundEffect(WrapSoundEffect soundEffect) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(soundEffect, null, 338748366042150L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // soundEffect must be non-null, since getSoundEffect() is called on it and only
                // service exceptions are caught. The cached playlist effect is evicted before the
                // service call, and only when the service is available.
                PlaylistEffectCache2.evictPlaylistEffect(soundEffect.getSoundEffect());
                getPlaybackService().setSoundEffect(soundEffect);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static String getRemoteString() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336613767264293L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getRemoteString();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // The fallback is an empty string, not null.
        return "";
    }
    public static int getMaxEnqueueSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336446263537190L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Values above 10 are returned as they are. At 10 or below the stored preference is read,
        // defaulting to 40, and kept in the field. A stored value of 10 or less is therefore
        // re-read on every call.
        if (maxEnqueueSize > 10) {
            if (DebugLog.DEBUG) {
                DebugLog.d("PlaybackServiceUtil", "getMaxEnqueueSize: " + maxEnqueueSize);
            }
            return maxEnqueueSize;
        } else {
            maxEnqueueSize = DefaultPrefs.getInstance().getInt("MAX_ENQUEUE_SIZE", 40);
        }
        return maxEnqueueSize;
    }
    public static void hideMusicIdentifyView() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339667489057316L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().hideMusicIdentifyView();
                if (DebugLog.DEBUG)
                    DebugLog.d("hch-desklyric", "hideMusicIdentifyView hideDeskLyric");
            } catch (Exception e) {
                if (DebugLog.DEBUG)
                    DebugLog.d("hch-desklyric", "hideMusicIdentifyView hideDeskLyric RemoteException " + e.getMessage());
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static boolean isRemoteAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336334594385956L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRemoteAvailable();
            } catch (MissingCurrentException | RemoteException e) {
            }
        }
        return false;
    }


}
