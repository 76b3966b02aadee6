package com.zaltatro.framework.service.util;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import app.context2.AppState;
import app.errorreport.ExceptionHandler;
import app.tallerel.TalleRelFactory;
import com.zaltatro.android.app.eq.entity.ViperSinger;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.ViPERCreativeCoreConfig;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import remoteconnect.MissingCurrentException;

/**
 * Nearly every method first offers its call to SwordProxy when SwordSwitches.switches4 is set. If
 * the proxy reports isSupported, its result is returned as is and the body below never runs.
 * Otherwise the method falls through to the normal path.
 */
public class PlaybackServiceUtil {

    /**
     * A null wrapper is never playing. Otherwise the match uses its hash, display name and mix id.
     */
    public static boolean isSameWrapperPlaying(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 337163523086373L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean flag = false;
        if (wrapper != null) {
            flag = PlaybackServiceUtil.matchesTrackIdentity(wrapper.getHashValue2(), wrapper.getSongDisplayName(), wrapper.getMixId());
        }

        return flag;
    }

    /**
     * Returns -1 when the service is unavailable or the call fails. The int index is widened to
     * long.
     */
    public static long getPlayIndex() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336287349745185L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        int playIndex = -1;
        if (isServiceAvailable()) {
            try {
                playIndex = getService().getPlayIndex();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return playIndex;
    }

    /**
     * Reads the play position and then the wrapper at that position in two separate remote calls.
     * The queue can change in between. Returns null when the service is unavailable or a call
     * fails.
     */
    public static KGTalleRel getCurrentWrapper3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 339345366505505L);
            if (proxyResult.isSupported) {
                return (KGTalleRel) proxyResult.result;
            }
        }
        KGTalleRel wrapper = null;
        if (isServiceAvailable()) {
            try {
                wrapper = getService().getWrapperAt(getService().getPlayPos());
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return wrapper;
    }

    public static boolean insertFile(Context context, KGFile file, boolean storeAsRecent, Initiator initiator, ValreNixInterface feesImpl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(context, file, storeAsRecent, initiator, feesImpl, null, 337047558967842L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Converts the file with the given initiator and inserts it as a single wrapper, not from
        // the editor, with replace set to true.
        return insertWrapper(context, TalleRelFactory.fromFile(file, initiator), storeAsRecent, false, feesImpl, true);
    }

    /**
     * No availability check: any exception, including a missing service, is logged and reported as
     * false.
     */
    public static boolean checkServiceState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 340998928939042L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            return getService().checkServiceState();
        } catch (Exception e) {
            DebugLog.logException(e);
            return false;
        }
    }

    public static void setSoundEffect2(WrapSoundEffect sfx) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sfx, null, 338731186172962L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setSoundEffect(sfx);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Debug builds log a stack trace so that the caller of each reload can be traced.
     */
    public static void reloadQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337300962041893L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.DEBUG) {
            DebugLog.logWithStackTrace("PlaybackServiceUtil_reloadQueue...", 0);
        }
        if (isServiceAvailable()) {
            try {
                getService().reloadQueue();

            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void setPlaybackFlag(boolean flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(flag, null, 338305984404007L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setPlaybackFlag(flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Sends the config through the effect channel under the same effect id that
     * setViPERCreativeCoreEnabled uses. The returned id is read from the first 4 reply bytes in
     * native byte order.
     */
    public static int setViPERCreativeCoreConfig(ViPERCreativeCoreConfig config) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(config, null, 338426243490339L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (config != null) {
            byte[] value = PlayController.Param.fromBytes(exchangeEffectParam(1667459446, 0, config.toEffectParamBytes())).v;
            // Returns -1 for a null config or a reply shorter than 4 bytes. Callers cannot tell
            // these cases apart from a service-side -1.
            if (value != null && value.length >= 4) {
                return ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getInt();
            }
        }
        return -1;
    }

    /**
     * Forwards the metadata only while the service is available. Failures are reported, not
     * thrown.
     */
    public static void updateTrackMeta(long mixId, String filename, String binSrc) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(mixId, filename, binSrc, null,339315301733922L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().updateTrackMeta(mixId, filename, binSrc);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Returns true if the current file's audio id equals mixId. In file play mode it also returns
     * true if the last played key equals the lowercase hash followed by mixId. For example, hash
     * "ab12" and mixId 99 give the key "ab1299".
     */
    private static boolean isCurrentMixId(long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixId, null, 337146343217185L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // getCurrentTalleRel is called twice, so the track can change between the null
                // check and getFile. A NullPointerException from that gap is caught below and the
                // method ends with false.
                if (getService().getCurrentTalleRel() != null) {
                    KGFile file = getService().getCurrentTalleRel().getFile();
                    // A wrapper without a file can never match, even in file play mode.
                    if (file == null) {
                        return false;
                    }
                    if (file.getAudioId() == mixId) {
                        return true;
                    }
                    if (isFilePlayMode()) {
                        String lastKey = DefaultPrefs.getInstance().getLastPlayedKey();
                        if (StringUtils2.isNotEmpty(lastKey) && lastKey.equals(file.getMusicHashLowerCase() + mixId)) {
                            return true;
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (MissingCurrentException | RemoteException e) {
                DebugLog.reportException(e);
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }

    /**
     * null means the service is unavailable or the call failed, not only "no effect set".
     */
    public static WrapSoundEffect getSoundEffect() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 338782725781030L);
            if (proxyResult.isSupported) {
                return (WrapSoundEffect) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getSoundEffect();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * null on unavailability or failure, so callers must not assume a list.
     */
    public static List<ViperSinger> getViperSingers() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 338868625128482L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getViperSingers();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Mutates the caller's wrapper: holder[0] is the same object, not a copy. Every inserted
     * wrapper is marked for the origin queue.
     */
    public static boolean insertWrapper(Context context, KGTalleRel remoteWrapper, boolean storeAsRecent, boolean fromEditor, ValreNixInterface feesImpl, boolean replace) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(context, remoteWrapper, storeAsRecent, fromEditor, feesImpl, replace, null, 337069033804327L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (remoteWrapper != null) {
            KGTalleRel[] holder = new KGTalleRel[]{remoteWrapper};
            // Wrappers not stored as recent are flagged to auto-play as local.
            if (storeAsRecent == false) {
                holder[0].setAutoPlayAndLocal(true);
            }
            holder[0].setInsertToOriginQueue(true);
            return insertWrapperArray(context, holder, storeAsRecent, fromEditor, false, feesImpl, replace);
        } else {
            AppState.clearCacheItem("\u4e0d\u80fd\u63d2\u5165\u7a7a\u5217\u8868");
            return false;
        }
    }

    /**
     * Uses the locally cached state, so the result can lag behind the service.
     */
    public static boolean isPlayingNow() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336240105103910L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return isPlayingOrQueued(true);
    }

    /**
     * The only effect is the proxy call, made only when the switch is set. Its result is
     * discarded, and the method has no other path.
     */
    public static void setIndexHint(int indexHint) {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy1Arg(indexHint, null, 336162795691556L);
        }
    }

    public static void setFadeEnabled(boolean fade) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fade, null, 337258012368419L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The fade setting is applied only while the queue is empty and the service is available.
        // Otherwise the call is silently ignored.
        if (isQueueEmpty() && isServiceAvailable()) {
            try {
                getService().setFadeEnabled(fade);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void setServiceOption(boolean option) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(option, null, 338258739763236L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setServiceOption(option);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * If ViPERCreativeCoreConfig.fromFile yields null, the result is -1, because
     * setViPERCreativeCoreConfig returns -1 for a null config.
     */
    public static int setViPERCreativeCoreConfigFile(String filePath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, null, 338430538457636L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int configId = setViPERCreativeCoreConfig(ViPERCreativeCoreConfig.fromFile(filePath));
        if (DebugLog.DEBUG) {
            DebugLog.debug("player_viper",
                    "setViPERCreativeCoreConfigFile: filePath=" + filePath + " configId=" + configId);
        }
        PlayerLog.d("player_viper", "setViPERCreativeCoreConfigFile: filePath=" + filePath + " configId=" + configId);
        return configId;
    }

    /**
     * Catches every exception, not just remote ones, and only reports it. The queue is left as the
     * service had it.
     */
    public static void replaceQueue(KGTalleRel[] wrapperCache) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapperCache, null, 340019676380710L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().replaceQueue(wrapperCache);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static boolean isCurrentTrack(KGTalleRel curWrapper, boolean obtainCurWrapper, String hash, String displayName, long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(curWrapper, obtainCurWrapper, hash, displayName, mixId, null, 337154933151779L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return matchesCurrentTrack(curWrapper, obtainCurWrapper, hash, displayName, mixId, null);
    }

    /**
     * -1 means no duration could be obtained.
     */
    public static long getTrackDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336278759810087L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getDuration();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return -1L;
    }

    /**
     * Same null contract as getSoundEffect.
     */
    public static WrapSoundEffect getSoundEffectByFlag(boolean flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(flag, null, 338988884214310L);
            if (proxyResult.isSupported) {
                return (WrapSoundEffect) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getSoundEffectByFlag(flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    public static boolean insertMusics(Context context, KGMusic[] musics, boolean storeAsRecent, Initiator initiator, ValreNixInterface feesImpl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(context, musics, storeAsRecent, initiator, feesImpl, null, 337077623739425L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Converts the musics with the initiator and inserts them with insertFlag set.
        // insertWrappers always passes replace as true.
        return insertWrappers(context, TalleRelFactory.fromMusics(musics, initiator), storeAsRecent, false, true, feesImpl);
    }

    /**
     * External play mode takes priority over both other sources. useLocalState reads the cached
     * queue state without a remote call.
     */
    public static boolean isPlayingOrQueued(boolean useLocalState) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(useLocalState, null, 336244400071207L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (isExternalPlayMode()) {
            return isExternalPlaying();
        }
        if (useLocalState) {
            int state = TrackQueueHolder.getInstance().getState();
            return TrackQueueHolder.getInstance().isPlayingState(state);
        }
        // The remote path does not check isServiceAvailable first. A missing-current or remote
        // failure is reported and treated as not playing.
        try {
            return getService().isPlaying();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return false;
        }
    }

    /**
     * Every exception is caught and reported. A failed stop leaves playback unchanged.
     */
    public static void stopPlayback3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 339916597164070L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().stopPlayback();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Synchronized so that two concurrent resets cannot interleave their steps. Local play state
     * is reset before the remote queue is touched. If any remote call throws, the remaining steps
     * are skipped.
     */
    public static synchronized void resetQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336545047786533L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                resetPlayState();
                AudioClimaxSelectSongUtils.setSelectSource(5);
                // The pending queue is cleared before the live queue.
                getService().setPendingQueue(null);
                getService().clearQueue();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * -99 marks "service unavailable or call failed". Any other value is whatever the service
     * returned.
     */
    public static int setPlaybackRate2(float rate) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(rate, null, 337859307798567L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int playbackRate = -99;
        if (isServiceAvailable()) {
            try {
                playbackRate = getService().setPlaybackRate(rate);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return playbackRate;
    }

    /**
     * Toggles the effect whose config setViPERCreativeCoreConfig sends, using the same id.
     */
    public static void setViPERCreativeCoreEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, null, 338421948523042L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        sendEffectParam(1667459446, null, enabled, null);
    }

    /**
     * Unlike most setters here, this catches all exceptions.
     */
    public static void setServiceSwitch(boolean on) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(on, null, 339671784024613L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setServiceSwitch(on);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Decides whether the given identity is the track now loaded. Mix ids win: when both sides
     * have a positive mix id, only those ids are compared. When exactly one side has a positive
     * id, the answer is false without looking at the hash.
     */
    public static boolean matchesCurrentTrack(KGTalleRel curWrapper, boolean obtainCurWrapper, String hash, String displayName, long mixId, StringBuilder stringBuilder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(curWrapper, obtainCurWrapper, hash, displayName, mixId, stringBuilder, null, 337159228119076L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            // The current wrapper is fetched only when the caller asked for it and passed none. A
            // non-null curWrapper is always used as given.
            KGTalleRel wrapper = obtainCurWrapper && curWrapper == null ? PlaybackServiceUtil.getCurrentWrapper(true) : curWrapper;
            if (wrapper != null) {
                String curDisplayName = null;
                String curHash = null;
                long curMixId = 0L;
                boolean isConstructedFromFile = wrapper.isKgFileMode();
                KGFile file;
                KGMusic music;
                // In file mode only the file's mix id and lowercase hash are read, so
                // curDisplayName stays null. The display-name check below is then skipped.
                if (isConstructedFromFile) {
                    file = wrapper.getFile();
                    if (file != null) {
                        curMixId = file.getMixId();
                        curHash = file.getMusicHashLowerCase();

                    }
                } else {
                    music = wrapper.getMusic();
                    if (music != null) {
                        curMixId = music.getMixId();
                        curHash = music.getHashValue();
                        curDisplayName = music.getDisplayName();
                    }
                }
                // stringBuilder is an optional trace sink. When non-null, it receives both sides
                // of every compared field before any decision is made.
                if (stringBuilder != null) {
                    stringBuilder.append("mixId :");
                    stringBuilder.append(mixId);
                    stringBuilder.append("  curMixId:");
                    stringBuilder.append(curMixId);
                    stringBuilder.append("\n");

                    stringBuilder.append("hash :");
                    stringBuilder.append(hash);
                    stringBuilder.append("  curHash:");
                    stringBuilder.append(curHash);
                    stringBuilder.append("\n");

                    stringBuilder.append("displayName:");
                    stringBuilder.append(displayName);
                    stringBuilder.append("  curDisplayName:");
                    stringBuilder.append(curDisplayName);
                    stringBuilder.append("\n");

                    stringBuilder.append("isConstructFromKGFile :");
                    stringBuilder.append(isConstructedFromFile);
                    stringBuilder.append("\n");
                }
                if (mixId > 0L && curMixId > 0L) {
                    if (mixId == curMixId) {
                        if (stringBuilder != null) {
                            stringBuilder.append("return true  -->001");
                            stringBuilder.append("\n");
                        }
                        if (DebugLog.DEBUG) {
                            DebugLog.logInfoAndFile("devtag_listItemClick",
                                    "isEqual: true, mixId: " + mixId + ", curMixId: " + curMixId);
                        }
                        return true;
                    }
                    return false;
                }
                // Hash fallback: it applies only when neither side has a positive mix id and both
                // hashes are non-empty. Hashes are compared case-sensitively.
                if (mixId <= 0L && curMixId <= 0L && !TextUtils.isEmpty(curHash) && !TextUtils.isEmpty(hash)) {
                    boolean isSmae = curHash.equals(hash);
                    // Display names narrow the match only for music-mode wrappers and only when
                    // both names are non-empty. They are compared ignoring case, so "Song" and
                    // "song" still match.
                    if (!isConstructedFromFile && !TextUtils.isEmpty(curDisplayName) && !TextUtils.isEmpty(displayName)) {
                        isSmae = isSmae && curDisplayName.equalsIgnoreCase(displayName);
                    }

                    if (stringBuilder != null) {
                        stringBuilder.append("return true  -->002");
                        stringBuilder.append("\n");
                    }
                    if (DebugLog.DEBUG) {
                        DebugLog.logInfoAndFile("devtag_listItemClick",
                                "isEqual: " + isSmae + ", curHash: " + curHash + ", hash: " + hash + ", curDisplayName: " + curDisplayName
                                        + ", displayName: " + displayName);
                    }
                    if (isSmae) {
                        return true;
                    }
                }
            }

        }
        return false;

    }

    /**
     * Unlike getPath, failures here return an empty string without reporting the exception.
     */
    public static String getTrackName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336682486742053L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getTrackName();
            } catch (MissingCurrentException | RemoteException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns an empty string both when the service is unavailable and after a reported failure.
     */
    public static String getPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337292372107299L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getPath();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return "";
            }
        }
        return "";
    }

    public static boolean insertWrappers(Context context, KGTalleRel[] wrappers, boolean storeAsRecent, boolean fromEditor, boolean insertFlag,
            ValreNixInterface feesImpl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(context, wrappers, storeAsRecent, fromEditor, insertFlag, feesImpl, null, 337094803608613L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Replace is fixed to true here. Use insertWrapper to insert a single wrapper with replace
        // false.
        return insertWrapperArray(context, wrappers, storeAsRecent, fromEditor, insertFlag, feesImpl, true);
    }

    /**
     * Asks the effect channel for a 4-byte status. Only a value of exactly 1 counts as hifi. A
     * null buffer or any read failure leaves the result false.
     */
    public static boolean isPlayingHifiAudio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 340676806386727L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        ByteBuffer buffer = toByteBuffer(queryEffect(PlayController.intArrayToByteArray(new int[]{1718642023}), null), 4);
        boolean hifi = false;
        if (buffer != null) {
            try {
                if (buffer.getInt() == 1) {
                    hifi = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DebugLog.debug("PlaybackServiceUtil", "isPlayingHifiAudio " + hifi);
        return hifi;
    }

    /**
     * Stops playback through PriribexForegroundUtil directly, without checking this service's
     * availability.
     */
    public static void pausePriribexForeground() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 339993906576928L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.DEBUG) Log.d("UseTimeManager", "pausePriribex() 2");
        PriribexForegroundUtil.stopPlayback();
    }

    /**
     * Skips the availability check and swallows every exception. The call is best-effort and never
     * throws.
     */
    public static void clearQueueQuietly() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336549342753830L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            getService().clearQueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAutoPlay2(boolean autoPlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(autoPlay, null, 337833537994785L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setAutoPlay(autoPlay);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void setPlayOption(boolean option) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(option, null, 337936617211425L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setPlayOption(option);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Does nothing when the service is unavailable. Failures are reported, not thrown.
     */
    public static void playKGFile(KGFile file, boolean flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(file, flag, null, 339323891668516L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().playKGFile(file, flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
}
