package com.zaltatro.framework.service.util;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.DraneraEffect;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.PlayStateCallback;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import config.KGConfigMobile;
import app.errorreport.ExceptionHandler;
import errorinfo.ErrorInfoBuilder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.tallerel.TalleRelFactory;
import app.audio2.QualityTypeCheck;
import report.ErrorReporter;
import remoteconnect.MissingCurrentException;

public class PlaybackServiceUtil {

    public static int maxEnqueueSize = 60;
    private static long lastPosition = -1L;

    private static int cachedValue = 0;
    private static String cachedKey = "";

    public static boolean isQualityUnavailable(AudioQuality quality) {
        // When the switch table is set and the proxy reports the call as supported, its result
        // replaces the whole body. Here it is unboxed to boolean, so a null result would throw.
        // Every method below opens with the same guard. Void methods use only isSupported and
        // ignore the result.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quality, null, 340496417757733L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // HIFI_HIGH and HIFI_SUPER depend only on the HIFI_SWITCH config, where 1 (the default)
        // means available. VIPER follows ViperEffectUtils. DOLBY is always reported unavailable.
        // VIPER_HIFI, VIPER_CLEAR and VIPER_MASTERTAPE are unavailable unless their support check
        // passes. Every other quality is available.
        if (quality != AudioQuality.QUALITY_HIFI_HIGH && quality != AudioQuality.QUALITY_HIFI_SUPER) {
            if (quality == AudioQuality.QUALITY_VIPER) {
                return !ViperEffectUtils.isAvailable();
            }
            if (quality != AudioQuality.QUALITY_DOLBY
                    && (quality != AudioQuality.QUALITY_VIPER_HIFI || QualityTypeCheck.isSupported())) {
                if (quality != AudioQuality.QUALITY_VIPER_CLEAR || isQualitySupported(AudioQuality.QUALITY_VIPER_CLEAR)) {
                    if (quality != AudioQuality.QUALITY_VIPER_MASTERTAPE
                            || isQualitySupported(AudioQuality.QUALITY_VIPER_MASTERTAPE)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return KGConfigMobile.getInstance().getInt(KGConfigKeysBase.HIFI_SWITCH, 1) != 1;
    }

    public static String getServiceInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337288077140002L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getServiceInfo();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return "";
            }
        }
        return "";
    }

    public static boolean isServiceIdle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340758410766882L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isIdle();
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
                // An absent service and a failing call both count as idle.
                return true;
            }
        }
        return true;
    }

    public static void setServiceMode(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 336137025887270L).isSupported) {
            return;
        }
        // In legacy mode the requested mode is dropped and the index hint is reset to 0 instead.
        if (isLegacyMode()) {
            setIndexHint(0);
        } else {
            try {
                getPlaybackService().setMode(mode);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static boolean isQueueEmpty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337399746291236L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            int size;
            try {
                size = getPlaybackService().getQueueSize();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return true;
            }
            // A negative size also counts as empty, and so does a failed call.
            return size <= 0;
        }
        return true;
    }

    public static void jumpToStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 336089781246499L).isSupported) {
            return;
        }
        // Follows the same legacy and service routing as any other index.
        jumpToIndex(0);
    }

    public static int addPaths(String[] paths) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paths, null, 336540752819236L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Returns 0 both when the service is unavailable and when the call fails.
                return getPlaybackService().addPaths(paths);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return 0;
            }
        }
        return 0;
    }

    public static void addMusic(KGMusic music) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(music, null, 339882237425190L).isSupported) {
            return;
        }
        // Every exception is caught and only logged, so the caller cannot tell whether the add
        // happened.
        if (isServiceAvailable()) {
            try {
                getPlaybackService().addMusic(music);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    public static void setViperEnabled2(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, null, 338370408914470L).isSupported) {
            return;
        }
        // Sends the same raw command as the last step of setViperMcsEnabled, but skips its load
        // checks and setup.
        sendRawData(1935895926, null, enable, null);
    }

    public static int getPlayerParamInt() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338434833424933L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Reads param type 2 of this command. Only the first 4 bytes are decoded; a null or
        // shorter array gives -1.
        byte[] bytes = PlayController.Param.fromBytes(getPlayerParam(1667459446, 2, null)).v;
        if (bytes != null && bytes.length >= 4) {
            // Decoded in the device's native byte order, so the producer must write it the same
            // way. On a little-endian device, bytes 01 00 00 00 read as 1.
            return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).getInt();
        }
        return -1;
    }

    static boolean isPlaybackActive() {
        return switchToRecentQueue();
    }

    public static void sendServiceIntent(Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, null, 336033946670630L).isSupported) {
            return;
        }
        // No availability check here, so a missing service is caught as MissingCurrentException.
        // The trace is printed only when debug logging is on; otherwise the failure is silent.
        try {
            getPlaybackService().handleIntent(intent);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static long getLocalPlayTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336265874908196L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (isServiceAvailable()) {
            // The service is checked first, but the value comes from QueueHolder, not from the
            // service.
            return getPlayTime(true);
        }
        return -1L;
    }

    public static int getServiceIndex() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336394723929122L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Passes false, so legacy mode yields -1 here.
        return getCurrentIndex(false);
    }

    public static boolean isOptionEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336171385626150L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without the proxy this is always false.
        return false;
    }

    public static boolean isServiceFlagOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 339839287751716L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Absence and failure both read as the flag being off.
                return getPlaybackService().isFlagOn();
            } catch (Exception e) {
                DebugLog.logException(e);
                return false;
            }
        }
        return false;
    }

    public static void jumpToIndex(int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, null, 336098371181093L).isSupported) {
            return;
        }
        // Legacy mode jumps locally and never calls PlayerJumpHelper. In service mode the helper
        // runs only if the service call did not throw.
        if (isLegacyMode()) {
            jumpToIndexLocal(index);
        } else {
            try {
                getPlaybackService().jumpToIndex(index);
                PlayerJumpHelper.tryJumpOnPlay(index);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static int removeIds(long[] ids) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ids, null, 336536457851939L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Returns 0 when the service is unavailable or the call fails, just as when
                // nothing was removed.
                return getPlaybackService().removeIds(ids);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return 0;
            }
        }
        return 0;
    }

    public static void addFile(KGFile file) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(file, null, 339877942457893L).isSupported) {
            return;
        }
        // Every exception is only logged, so a failed add goes unnoticed by the caller.
        if (isServiceAvailable()) {
            try {
                getPlaybackService().addFile(file);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    public static boolean setViperMcsEnabled(boolean enable, int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(enable, quality, null, 338378998849568L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Enabling needs the ref file load to return 0 and a non-negative effect value. Otherwise
        // this returns false before anything is sent. The ratio and speaker mode are set only
        // after both checks pass.
        if (enable) {
            int loadResult = loadEmVmcsRefFile(quality);
            int effectValue = getEffectInt(quality);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugFormat("vipermcs",
                    "setVipermcsEnable result: %s , %s", loadResult, effectValue);
            }
            if (loadResult != 0 || effectValue < 0) {
                return false;
            }
            setEffectRatio(getDefaultEffectRatio());
            // Speaker mode is on exactly when no headset is connected.
            setVipermcsSpeaker(!SystemUtils.isHeadsetConnected(AppState.getContext()));
        } else {
            getViperValue(quality);
        }
        // The same raw command as setViperEnabled2 is sent for both enable and disable, after the
        // enable-only setup above.
        sendRawData(1935895926, null, enable, null);
        return true;
    }

    public static int[] updateSpeakerObjects(ViperAREffect.SpeakerObject[] objects) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(objects, null, 338945934540836L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Serialization runs inside the try, but only the two listed exceptions are
                // caught. Anything else thrown while serializing propagates to the caller.
                return getPlaybackService().updateSpeakerObjects(ViperAREffect.speakerObjectsSerialize(objects));
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    public static void setPlayerCallback(PlayStateCallback callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callback, null, 339856467621408L).isSupported) {
            return;
        }
        // Every exception is only logged, so the callback may silently not be registered.
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setPlayerCallback(callback);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * The lower bound is Integer.MIN_VALUE, so the annotation admits every int.
     */
    public static boolean applyParams(@IntRange(from = -2147483648L) int command, byte[] key, byte[] value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(command, key, value, null, 338722596238368L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().applyParams(command, key, value);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            }
        }
        return false;
    }

    public static long getPlayTime(boolean useQueueHolder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(useQueueHolder, null, 336270169875493L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // true reads the play time for QueueHolder's current index without touching the service.
        // false asks the service and gives -1 on failure.
        if (useQueueHolder) {
            int index = QueueHolder.getInstance().getCurrentIndex();
            return QueueHolder.getInstance().getPlayTime(index);
        }
        try {
            return getPlaybackService().getPlayTime();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return -1L;
        }
    }

    public static int getCurrentIndex(boolean forceLocal) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(forceLocal, null, 336399018896419L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // In legacy mode this returns -1 unless forceLocal is set. forceLocal only bypasses the
        // legacy check; the service is always asked with false.
        if ((!isLegacyMode() || forceLocal) && isServiceAvailable()) {
            try {
                return getPlaybackService().getCurrentIndex(false);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return -1;
            }
        }
        return -1;
    }

    public static boolean isServiceRunning() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340981749069350L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // No availability check; any exception, including a missing service, gives false.
        try {
            return getPlaybackService().isRunning();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isPreparing() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 339809222980133L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any exception gives false, the same value as "not preparing".
        try {
            return getPlaybackService().isPreparing();
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return false;
        }
    }

    public static void playMusicList(Context context, KGMusic[] musicList, int startIndex,
                                     long seekPos, Initiator caller, ValreNixInterface feesCallback) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy6Arg(context, musicList, startIndex, seekPos, caller, feesCallback, null,
                336794155893287L).isSupported) {
            return;
        }
        // The musics are wrapped with the caller before playback. The fixed arguments 1, 0 and
        // false always go to playWrappers.
        playWrappers(context, TalleRelFactory.wrapMusics(musicList, caller), startIndex, 1, 0, seekPos, false,
            feesCallback);
    }

    /**
     * The class lock serializes concurrent callers of this method only. defaultVal goes only to
     * the service; when it is unavailable or fails, 0 is returned instead.
     */
    public static synchronized int getStateValue(int key, int defaultVal) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defaultVal, null, 337262307335716L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getStateValue(key, defaultVal);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return 0;
            }
        }
        return 0;
    }

    public static void addToPlaylist(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 339886532392487L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // Passes false where addWrapperFirst passes true. Failures only print a trace.
                getPlaybackService().addWrapper(wrapper, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setPlayerOptions(boolean enabled, boolean forced,
                                        int start, int count,
                                        String[] paths, long[] ids,
                                        boolean[] selected, String[] names) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(
                new Object[]{enabled, forced, start, count, paths, ids, selected, names},
                null, 338035401460768L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // The arrays are forwarded as given; no length check is done here.
                getPlaybackService().setPlayerOptions(enabled, forced, start, count, paths, ids, selected, names);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void removeIndexes(int[] indexes) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(indexes, null, 338950229508133L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().removeIndexes(indexes);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static boolean updateMusicConInfos(MusicConInfo[] infos) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(infos, null, 336669601840162L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().updateMusicConInfos(infos);
            } catch (MissingCurrentException | RemoteException e) {
                // This is the only method here that also sends the failure to ErrorReporter before
                // the usual handler.
                ErrorReporter.getInstance().report(ErrorInfoBuilder.build(e, 0, true));
                ExceptionHandler.getInstance().handleException(e);
                return false;
            }
        }
        return false;
    }

    public static void setCommandFlag(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, null, 340917324558887L).isSupported) {
            return;
        }
        // Key and value are each a single int. The boolean is encoded as 1 or 0.
        transformBytes(PlayController.intArrayToByteArray(new int[]{1650812276}),
            PlayController.intArrayToByteArray(new int[]{enable ? 1 : 0}));
    }

    public static byte[] getPlayerParam(@IntRange(from = -2147483648L) int command,
                                        @IntRange(from = -2147483648L) int paramType, byte[] key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(command, paramType, key, null, 338709711335973L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // Unlike getDraneraTiming, no flags are sent here. The param type is wrapped by buildInt.
        return transactBytes(command,
            null,
            AudioEffect.ParamBuilder.buildInt(paramType),
            key);
    }

    public static long getSyncOffset() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336304529614373L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        try {
            // Absolute difference, so either side may be ahead. Holder 12000 and service 11500
            // give 500. Any exception, including a missing service, returns 0 as well.
            return Math.abs(QueueHolder.getInstance().getPosition() - getPlaybackService().position());
        } catch (Exception e) {
            DebugLog.logException(e);
            return 0L;
        }
    }

    public static boolean isViperHifi(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 340487827823139L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null wrapper is false. The file quality is compared with VIPER_HIFI's type code.
        return wrapper != null && wrapper.getFileQuality() == AudioQuality.QUALITY_VIPER_HIFI.getType();
    }

    public static boolean isAutoPlayEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337975271917602L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isAutoPlayEnabled();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            }
        }
        return false;
    }

    public static void playMusicListWithFlag(Context context, KGMusic[] musicList,
                                             int startIndex, long seekPos,
                                             Initiator caller, ValreNixInterface feesCallback,
                                             boolean skipAutoStart) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy7Arg(context, musicList, startIndex, seekPos, caller, feesCallback, skipAutoStart,
                null, 336802745828385L).isSupported) {
            return;
        }
        // Same wrapping and fixed arguments as playMusicList, plus skipAutoStart.
        playWrappersSilently(context, TalleRelFactory.wrapMusics(musicList, caller), startIndex, 1, 0, seekPos,
            false, feesCallback, skipAutoStart);
    }

    public static void clearPlaylist() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337382566422048L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().clearPlaylist();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void addWrapperFirst(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 340603791941670L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().addWrapper(wrapper, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setAutoNextEnabled(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, null, 338022516558373L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setAutoNextEnabled(enable);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void updateSpeakerLocations(ViperAREffect.SpeakerLocation[] locations) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(locations, null, 338941639573539L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().updateSpeakerLocations(ViperAREffect.speakerLocationsSerialize(locations));
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static DraneraEffect.DraneraTiming getDraneraTiming() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338675351597093L);
            if (result.isSupported) {
                return (DraneraEffect.DraneraTiming) result.result;
            }
        }
        // fromBytes receives null whenever transactBytes fails or the service is unavailable.
        return DraneraEffect.DraneraTiming.fromBytes(
            transactBytes(1635020137, AudioEffect.FLAG_ACTIVE_PLAYER_BYTES,
                AudioEffect.ParamBuilder.buildInt(2), null));
    }

    public static void setRmsEnable(PlayController.RMSEnableStruct state) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(state, null, 340921619526688L).isSupported) {
            return;
        }
        // The key is one int, and the state struct supplies the value bytes.
        transformBytes(PlayController.intArrayToByteArray(new int[]{1852990836}),
            PlayController.RMSEnableStruct.toBytes(state));
    }

    public static byte[] transactBytes(@IntRange(from = -2147483648L) int command, byte[] flags, byte[] param,
                                       byte[] key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(command, flags, param, key, null, 338714006303270L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // Returns null when the service is unavailable or the call fails. getPlayerParam and
        // getDraneraTiming pass this null straight on.
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().transactBytes(command, flags, param, key);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

}
