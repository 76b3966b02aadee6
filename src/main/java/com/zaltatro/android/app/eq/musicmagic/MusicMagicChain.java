package com.zaltatro.android.app.eq.musicmagic;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.download.db.FileHolderDao;
import app.user.CommonEnvManager;
import app.braleren.ObleVelUtils;
import app.eq.chain.SoundEffectManager;
import app.download6.FileHolderType;

import com.zaltatro.android.app.eq.SoundEffectConfig;
import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.android.app.eq.playerstrategy.DialectUtils;
import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.svplayer.log.PlayerLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicMagicChain implements SEBusinessMakeFileStrategy.IMakeFileStrategy {
    /**
     * Array order is the priority order for every first-match lookup. The handlers and
     * recentMagics field initializers run before this body even though they are declared further
     * down, so handlers is already a three-slot array here.
     */
    private MusicMagicChain() {
        handlers[0] = new SurnayRankMagicHandler();
        handlers[1] = new PlaylistMagicHandler();
        handlers[2] = new DefaultMagicHandler();
    }

    /**
     * Written only inside synchronized (this) blocks, but getCurrentMagic and makeQuality read it
     * without the lock, which is why it is volatile.
     */
    private volatile MusicMagicData currentData;
    /**
     * Mix id that canApply refuses once; openMagic, closeMagic and canApply itself reset it to 0,
     * and it is written without the lock through setPendingMixId.
     */
    private long pendingMixId;

    @Override
    public boolean isApplicable(KGTalleRel wrapper) {
        // True only when some handler supplies magic for the song and MusicMagicManager supports
        // that key.
        if (shouldCache(wrapper)) return true;
        return false;
    }

    private boolean shouldCache(KGTalleRel wrapper) {
        boolean result = false;
        MusicMagicData currentMagicData = fetchMusicMagicData(wrapper);
        // suitNoCache marks "magic found but its key is unsupported"; the result needs data
        // present and that flag false, so a null lookup gives false.
        boolean suitNoCache = (currentMagicData != null &&
                !MusicMagicManager.getInstance().isAllSupported(new String[]{currentMagicData.getMagicKey()}));
        result = (currentMagicData != null && !suitNoCache);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper_magic", "needCache: music=" + (wrapper != null ? wrapper.getTrackName() : "") + ", magicData=" +currentMagicData + ", notUse=" + suitNoCache);
        }
        return result;
    }

    /**
     * First handler returning non-null data wins; later handlers are not asked, so an earlier
     * handler shadows the rest for the same song.
     */
    private MusicMagicData fetchMusicMagicData(KGTalleRel wrapper) {
        MusicMagicData result = null;
        for (IMusicMagicHandler handler : handlers) {
            MusicMagicData temp = handler.getMagicData(wrapper);
            if (null != temp) {
                result = temp;
                break;
            }
        }
        return result;
    }

    /**
     * Same first-match search as fetchMusicMagicData, exposed for findAvailableIndex and
     * getChainFor.
     */
    public MusicMagicData getMagicData2(KGTalleRel wrapper) {
        IMusicMagicHandler[] handlerArr = handlers;
        int length = handlerArr.length;
        for (int i = 0; i < length; i++) {
            MusicMagicData magicData = handlerArr[i].getMagicData(wrapper);
            if (magicData != null) {
                return magicData;
            }
        }
        return null;
    }

    /**
     * Only a positive mix id counts as an answer; 0 and negative values fall through to the next
     * handler, and 0 means no handler claimed the song.
     */
    public long getMixId(KGTalleRel wrapper) {
        for (IMusicMagicHandler handler : handlers) {
            long mixId = handler.getMixId(wrapper);
            if (mixId > 0L) {
                return mixId;
            }
        }
        return 0L;
    }

    @Override
    public AudioQuality fetchQuality(KGTalleRel wrapper) {
        // Uses the handler lookup rather than currentData, so the quality matches the song about
        // to be made, not the one playing; resolveQuality passes fromType 1.
        MusicMagicData magicData = fetchMusicMagicData(wrapper);
        return resolveQuality(wrapper, magicData);
    }

    @Override
    public void prepare(KGTalleRel wrapper) {
        String magicKey = null;
        MusicMagicData magicData;
        // Key and data are read in one locked step so both come from the same currentData value
        // even if canApply replaces it concurrently.
        synchronized (this) {
            magicKey = currentData != null ? currentData.getMagicKey() : null;
            magicData = currentData;
        }
        if (wrapper != null) wrapper.setSongCheck(false);
        PlayerLog.d("player_viper_magic", "onPrepared: magicKey=" + magicKey);
        // A null or empty key skips enabling, yet every handler is still notified below.
        if (!TextUtils.isEmpty(magicKey)) {
            MusicMagicManager.getInstance().enable(magicKey);
        }
        // Every handler is told, not just the first that matches, and return values are ignored.
        for (IMusicMagicHandler h : handlers) {
            h.onPrepared(wrapper, magicData);
        }
    }

    @Override
    public boolean canApply(KGTalleRel wrapper, boolean isNewQuality) {
        boolean ret = false;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper_magic", "magic apply: music=" + (wrapper != null ? (wrapper.getTrackName() + ", mixid=" + wrapper.getMixId()): null));
        }
        synchronized (this) {
            // A song whose mix id equals the pending one is refused without touching any state,
            // and pendingMixId is left as it is on this path.
            if (pendingMixId == wrapper.getMixId()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_viper_magic", "apply: play fail mixid=" + pendingMixId);
                }
                return false;
            }
            // Cleared before any other outcome so the next apply for the same song is not refused
            // again.
            setPendingMixId(0);
            String oldKey = null;
            if (currentData != null) {
                oldKey = currentData.getMagicKey();
            }

            // A quality change forces the magic off: current is cleared, a null outcome is
            // recorded for this mix id and the old key is disabled.
            if (isNewQuality) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_viper_magic", "apply: forceUnApply");
                }
                setCurrentMagic(null, false, 0);
                // Recording a null outcome makes getMagicData return null when this song's entry
                // is later consumed.
                recentMagics.add(new Pair(wrapper.getMixId(), null));
                MusicMagicManager.getInstance().disable(oldKey);
                return false;
            }

            // If any handler reports it can apply, current magic is cleared and the call returns
            // false; unlike the other exits, the old key is not disabled on this path.
            for (IMusicMagicHandler h : handlers) {
                boolean canNext = h.canApply(wrapper);
                if (canNext) {
                    setCurrentMagic(null, false, 0);
                    recentMagics.add(new Pair(wrapper.getMixId(), null));

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("player_viper_magic", "magic apply: next song apply");
                    }
                    return false;
                }
            }
            MusicMagicData newData = null;
            // The first handler returning non-null data from applyMagic, tagged "apply", supplies
            // the new magic; newData stays null when none does.
            for (IMusicMagicHandler h : handlers) {
                newData = h.applyMagic(wrapper, "apply");
                if (newData != null) {
                    break;
                }
            }
            // Magic found but unsupported is treated like no magic: current is cleared, a null
            // outcome is recorded and the old key is disabled.
            if (newData != null && !MusicMagicManager.getInstance().isAllSupported(new String[]{newData.getMagicKey()})) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_viper_magic", "apply: can not use");
                }
                setCurrentMagic(null, false, 0);
                recentMagics.add(new Pair(wrapper.getMixId(), null));
                MusicMagicManager.getInstance().disable(oldKey);
                return false;
            }
            // newData may be null here, which clears the current magic through setCurrentMagic.
            setCurrentMagic(newData, false, 0); //更新当前的魔法幽浮
            recentMagics.add(new Pair(wrapper.getMixId(), newData));

            //通知状态改变
            if (currentData != null) {
                // Switches the manager from the old key to the new one; when no magic is left,
                // only the old key is disabled.
                MusicMagicManager.getInstance().switchMagic(currentData.getMagicKey(), oldKey);
            } else {
                MusicMagicManager.getInstance().disable(oldKey);
            }
            // True only when a supported magic is now current for this song.
            return newData != null;
        }
    }

    /**
     * Clears the pending refusal and marks the song as checked before asking handlers; the first
     * handler that accepts ends the search, and false means none did.
     */
    public boolean openMagic(MusicMagicData magicData, KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) int fromType) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("devlog_ai", "open_priretro\n" + DebugLog.currentStackTrace());
        }
        setPendingMixId(0);
        if (wrapper != null) {
            wrapper.setSongCheck(true);
        }
        // The chain itself is passed to each handler along with the data, song and fromType.
        for (IMusicMagicHandler handler : handlers) {
            if (handler.openMagic(this, magicData, wrapper, fromType)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_viper_magic", "magic open2: music=" + (wrapper != null ? wrapper.getTrackName() : "") + ", magicData=" + magicData);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of openMagic: clears the pending refusal, unmarks the song check and stops at the
     * first handler that accepts the close.
     */
    public boolean closeMagic(MusicMagicData magicData, KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) int fromType) {
        setPendingMixId(0);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("devlog_ai", "close_priretro\n" + DebugLog.currentStackTrace());
        }
        if (wrapper != null) wrapper.setSongCheck(false);
        for (IMusicMagicHandler handler : handlers) {
            if (handler.closeMagic(this, magicData, wrapper, fromType)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_viper_magic", "magic close: music=" + (wrapper != null ? wrapper.getTrackName() : "") + ", magicData=" + magicData);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a locked snapshot of currentData; returns false without one, otherwise whatever
     * closeMagic returns for it.
     */
    public boolean applyCurrent(KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) int fromType) {
        MusicMagicData current = null;
        synchronized (this) {
            current = currentData;
        }
        return current != null && closeMagic(current, wrapper, fromType);
    }

    /**
     * The first handler giving a non-null quality ends the search; QUALITY_NONE from it means "no
     * override" and returns null without asking later handlers.
     */
    public AudioQuality getOverrideQuality(KGTalleRel wrapper) {
        for (IMusicMagicHandler handler : handlers) {
            AudioQuality q = handler.getQuality(wrapper);
            if (q == null) {
                continue;
            }
            return q == AudioQuality.QUALITY_NONE ? null : q;
        }
        return null;
    }

    /**
     * Unlocked read, relying on the volatile field.
     */
    public MusicMagicData getCurrentMagic() {
        return currentData;
    }

    @Override
    public AudioQuality makeQuality(KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) int fromType) {
        // Builds from the current magic, unlike fetchQuality which uses the handler lookup.
        return makeSongQuality(wrapper, currentData, fromType);
    }

    public AudioQuality resolveQuality(KGTalleRel wrapper, MusicMagicData data) {
        return makeSongQuality(wrapper, data, 1);
    }

    /**
     * Checks run in a fixed order, each returning at once: red song, audiobook, the
     * healing-ambient effect, then the key's target quality, then the song's mark. Null data or a
     * null song gives null, meaning no quality is forced.
     */
    public AudioQuality makeSongQuality(KGTalleRel wrapper, MusicMagicData data, @IntRange(from = Integer.MIN_VALUE) int fromType) {
        AudioQuality ret = null;
        if (data != null && wrapper != null) {
            String magicKey = data.getMagicKey();
            boolean isPlaylist = data instanceof PlaylistMusicMagicData;
            // Red songs get buildMagicInfo with 1, audiobook types with 2 and songs missing the
            // target resource with 3; these results come from the data object, not from this
            // method.
            if (SEBusinessMakeFileStrategy.isRedSong(wrapper)) {
                PlayerLogger.d("player_viper_magic", "makeSongQuality: red song musicName=" + wrapper.getTrackName() + ", isPlaylist=" + isPlaylist);
                return data.buildMagicInfo(wrapper, 1, fromType);
            }
            if (AudiobookPayUtils.isAudiobookType(wrapper.getAudioType())) {
                PlayerLogger.d("player_viper_magic", "makeSongQuality: long audio musicName=" + wrapper.getTrackName() + ", isPlaylist=" + isPlaylist);
                return data.buildMagicInfo(wrapper, 2, fromType);
            }
            // While the healing-ambient effect is on, no quality is chosen (ret is still null).
            if (CommonEnvManager.isHaEffectEnabled()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_viper_magic", "makeSongQuality healing ambient");
                }
                return ret;
            }

            AudioQuality targetQuality = MusicMagicManager.getQuality(magicKey);

            if (targetQuality != null) {
                int type = targetQuality.getType();
                // The song must carry every bit of the target type in its quality map to use the
                // target quality as is.
                boolean inResource = QualityEntityUtil.hasAllBits(wrapper.getQualityMap(), type);
                // Without the resource, the origin song (originMixId from attach) gets null; any
                // other song gets buildMagicInfo with 3.
                if (inResource) {
                    ret = targetQuality;
                } else {
                    // 正在播放原曲时不指定音质
                    if (MusicMagicChain.getInstance().getOriginMixId() == wrapper.getMixId()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("player_viper_magic", "makeSongQuality: play origin music=" + wrapper.getTrackName());
                        }
                        return ret;
                    }
                    PlayerLogger.d("player_viper_magic", "magic makeSongQuality: magicKey=" + magicKey +", no resource qualitymap=" + wrapper.getQualityMap());
                    return data.buildMagicInfo(wrapper, 3, fromType);
                }
            } else {
                // 只有标记为 0 的歌曲才按网络播放音质判断
                int isRedSong = 1;
                // Mark values: limited songs stay 1; otherwise a special free song is 2, a trial
                // song 3 and any other song 0.
                if (!wrapper.isLimitedSong()) {
                    if (ObleVelUtils.isSpecialFreeSong(wrapper)) {
                        isRedSong = 2;
                    } else if (wrapper.isTrialSong()) {
                        isRedSong = 3;
                    } else {
                        isRedSong = 0;
                    }
                }
                AudioQuality netPlayQuality = null;
                // For mark 0 the song's own play quality is used when it has one, else the app
                // default; if that quality is available, standard quality is chosen, otherwise ret
                // stays null.
                if (isRedSong == 0) {
                    if (wrapper.hasPlayQuality()) {
                        netPlayQuality = AudioQuality.fromType(wrapper.getPlayQuality());
                    } else {
                        netPlayQuality = MusicFileQualityUtils.getDefaultQuality(AppState.getContext());
                    }
                    // Playlist and non-playlist magic take the same check here.
                    if (isPlaylist) {
                        if (PlaybackServiceUtil.isQualityAvailable(netPlayQuality)) {
                            ret = AudioQuality.QUALITY_STANDARD;
                        }
                    } else {
                        if (PlaybackServiceUtil.isQualityAvailable(netPlayQuality)) {
                            ret = AudioQuality.QUALITY_STANDARD;
                        }
                    }
                }
                PlayerLogger.d("player_viper_magic", "makeSongQuality: quality=" + ret + ", mark=" + isRedSong + ", netPlayQuality=" + netPlayQuality);
            }
        }
        return ret;
    }

    /**
     * Outcomes of canApply as (mix id, magic or null) pairs, built with capacity 3; getMagicData
     * removes the entry it reads.
     */
    private FixedCapacityReplaceDeque<Pair<Long, MusicMagicData>, Long> recentMagics = new FixedCapacityReplaceDeque(3);

    @Override
    public String getMagicData(KGTalleRel wrapper) {
        // A null song yields null without touching the queue.
        if (wrapper == null) return null;
        long mixId = wrapper.getMixId();

        // Removes the first entry whose mix id matches, so each recorded outcome can be reported
        // once.
        Pair<Long, MusicMagicData> pair = recentMagics.removeFirstMatching(new FixedCapacityReplaceDeque.RemoveIfComparator<Pair<Long, MusicMagicData>, Long>() {
            @Override
            public boolean compare(Pair<Long, MusicMagicData> longMusicMagicDataPair, Long l) {
                // Entries or ids that are null never match, so a malformed pair is skipped rather
                // than throwing.
                return longMusicMagicDataPair != null &&
                        longMusicMagicDataPair.first != null &&
                        l != null && longMusicMagicDataPair.first.compareTo(l) == 0;
            }
        }, mixId);

        // Null is returned when no entry matched, the entry recorded no magic, or its key is
        // empty.
        if (pair != null && pair.second != null && !TextUtils.isEmpty(pair.second.getMagicKey())) {
            String magicKey = pair.second.getMagicKey();
            String name = MusicMagicManager.getDisplayName(magicKey);
            String data = name + "#";
            boolean isPlaylist = pair.second instanceof PlaylistMusicMagicData;
            // Wrapped data is unwrapped first so the speed-stretch and voice-accompany checks see
            // the inner type.
            MusicMagicData magicData = pair.second instanceof MusicMagicDataWrapper ? ((MusicMagicDataWrapper) pair.second).unwrap() : pair.second;
            if (magicData instanceof SpeedStretchMagicData) {
                SpeedStretchMagicData sspData = (SpeedStretchMagicData) magicData;
                int[] range = SpeedStretchMagicData.getStretchRange(sspData.getSpeed());
                int stretch = sspData.getStretch();
                // Pitch is shown offset by 5: a stretch of 7 reads as 2 and 5 reads as 0; the
                // speed part is the formatted ratio from getStretchRange.
                data = "变速度:" + MusicMagicUtils.formatRatio(range) + "#" + "变声调:" + (stretch - 5) + "#";
            } else if (magicData instanceof VoiceAccompanyMagicData) {
                VoiceAccompanyMagicData syqData = (VoiceAccompanyMagicData) magicData;
                int progress = syqData.getProgress();
                Pair<String, String> pair1 = MusicMagicUtils.getBalancePercent(progress);
                // The "voice" key shows the first balance percentage and any other key the second,
                // e.g. name N with first value P gives "N:P#".
                String p = magicKey.equals("voice") ? pair1.first : pair1.second;
                data = name + (":" + p) + "#";
            }
            // Playlist magic appends the "list#" suffix after any of the forms above.
            if (isPlaylist) {
                data = data + "list#";
            }
            return data;
        }
        return null;
    }

    /**
     * handlers[2] is the DefaultMagicHandler set in the constructor, asked with a null song.
     */
    public MusicMagicData getDefaultMagic() {
        return handlers[2].getMagicData(null);
    }

    /**
     * Fixed at three slots and filled once by the constructor; the index used by getDefaultMagic
     * depends on this order.
     */
    private IMusicMagicHandler[] handlers = new IMusicMagicHandler[3];

    /**
     * Turns off effects that conflict with the given magic and returns a code for the last one it
     * handled; later steps overwrite earlier codes (2 for the "A13" effect, 1 accompaniment, 6
     * dialect, 3 DJ or flash, 4 speed reset), and 0 means none. magicData must be non-null.
     */
    public static int closeOther(MusicMagicData magicData, @IntRange(from = Integer.MIN_VALUE) int fromType) {
        int ret = 0;
        SoundEffect se = SoundEffectManager.getInstance().getCurrentEffect();
        if (se != null && "A13".equals(se.getEqId())) {
            if (se.isEnable()) {
                // The flag passed to disable is true only for the "speed_stretch" key; the effect
                // is reapplied to the current media even when it was already disabled.
                se.disable(magicData.getMagicKey().equals("speed_stretch"));
            }
            SoundEffectManager.getInstance().applyWrappedForTrack(KGPlayerManager.getInstance().getCurrentMedia(), new WrapSoundEffect(se));
            ret = 2;
        }
        // Climax mode is changed only for keys that are neither stretch nor speed.
        if (FeeSupportServerUtils.isClimaxModeActive() &&
                !MusicMagicUtils.isStretchOrSpeed(magicData.getMagicKey())) {
            AudioClimaxSelectSongUtils.setClimaxMode(11);
        }

        if (MusicAccompanyHelper.getInstance().isOpened()) {
            // Close reason is 6 for "speed_stretch" and 5 otherwise, replaced by 7 when fromType
            // is 18 or 20.
            int reason = magicData.getMagicKey().equals("speed_stretch") ? 6 : 5;
            if (fromType == 18 ||
                    fromType == 20) {
                reason = 7;
            }
            // Accompaniment stays open only for "speed_stretch" on devices where spatial 3D is
            // supported.
            if (!magicData.getMagicKey().equals("speed_stretch") ||
                    !ViperEffectUtils.isSpatial3DSupported()) {
                MusicAccompanyHelper.getInstance().close(reason);
                ret = 1;
            }
        }
        // Runs whenever the playback service is up, regardless of which effects were closed.
        if (PlaybackServiceUtil.isServiceRunning()) {
            PlaybackServiceUtil.setCurrentIndex(5);
        }

        //关闭方言模式
        if (DialectUtils.isDialectOpen()) {
            DialectUtils.closeDialect(1);
            ret = 6;
        }
        // An empty key skips both the DJ/flash and the speed handling below.
        String magicKey = magicData.getMagicKey();
        if (!TextUtils.isEmpty(magicKey)) {
            if (!magicKey.equals("speed_stretch")) {
                //关闭dj闪光灯
                boolean isFlashLight = KGPlayerManager.getInstance().isFlashLightOn2();
                boolean isDj = KGPlayerManager.getInstance().isDjModeEnabled();
                // Flash and DJ are switched off independently, and one refresh broadcast covers
                // both.
                if (isFlashLight || isDj) {
                    //关闭dj
                    if (isFlashLight) KGPlayerManager.getInstance().setFlashLightEnabled4(false);
                    if (isDj) KGPlayerManager.getInstance().setFlashLightEnabled2(false);
                    //刷新播放界面
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.dj_flash_refresh"));
                    ret = 3;
                }

                // Voice and accompaniment keys reset an adjusted speed only when spatial 3D is not
                // supported.
                if ((magicKey.equals("voice") || magicKey.equals("accompaniment"))) {
                    if (isSpeedAdjusted() && !ViperEffectUtils.isSpatial3DSupported()) {
                        BroadcastUtils.sendBroadcast(new KGIntent("action_speed_reset"));
                        ret = 4;
                    }
                }

            } else {
                // For "speed_stretch" the speed cache is reset to {1, 1}, which isSpeedAdjusted
                // counts as unadjusted, and the broadcast carries the key; ret is left unchanged.
                if (isSpeedAdjusted()) {
                    KGPlayerManager.getInstance().localPlaySpeedCache = new int[]{1, 1};
                    KGPlayerManager.getInstance().cachedFileId = 0;
                    Intent intent = new KGIntent("action_speed_reset");
                    intent.putExtra("magicKey", magicKey);
                    BroadcastUtils.sendBroadcast(intent);
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper_magic", "closeOther: closeOther=" + ret);
        }

        return ret;
    }

    public interface CloseOther {
    }

    /**
     * Handler contract used by the chain: lookups, apply, open, close and dispatch are
     * first-match, while onPrepared, onSongEnd and onSongStart go to all handlers.
     */
    public interface IMusicMagicHandler {
        long getMixId(KGTalleRel wrapper);

        MusicMagicData getMagicData(KGTalleRel wrapper);

        boolean canApply(KGTalleRel wrapper);

        boolean onPrepared(KGTalleRel wrapper, MusicMagicData magicData);

        boolean dispatchEvent(long mixId);

        MusicMagicData applyMagic(KGTalleRel wrapper, String opTag);

        boolean openMagic(MusicMagicChain chain, MusicMagicData magicData, KGTalleRel wrapper, int fromType);

        boolean closeMagic(MusicMagicChain chain, MusicMagicData magicData, KGTalleRel wrapper, int fromType);

        boolean onSongEnd(KGTalleRel wrapper);

        void onSongStart(KGTalleRel wrapper);

        AudioQuality getQuality(KGTalleRel wrapper);
    }

    /**
     * Class initialization of this holder creates the one instance on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final MusicMagicChain INSTANCE = new MusicMagicChain();

        static MusicMagicChain getInstance() {
            return INSTANCE;
        }
    }

    public static MusicMagicChain getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Adjusted means either a two-entry speed cache whose entries differ or a non-zero track
     * index.
     */
    public static boolean isSpeedAdjusted() {
        //音频是否进行调音调和变速度
        int[] speedArray = KGPlayerManager.getInstance().getLocalPlaySpeedCache();
        // For example {1, 1} or a null cache passes this check unadjusted, while {1, 2} returns
        // true at once.
        boolean isAdjusted = speedArray != null &&
                speedArray.length == 2 && speedArray[0] != speedArray[1];
        if (isAdjusted) return true;

        int index = KGPlayerManager.getInstance().getTrackIndex();
        isAdjusted = index != 0;

        return isAdjusted;
    }

    /**
     * Scans forward from currentIndex, wrapping once to the start, for the first song that is
     * playable under its magic; returns (index, song) or null when none is found.
     */
    public static Pair<Integer, KGTalleRel> findAvailableIndex(@IntRange(from = Integer.MIN_VALUE) int currentIndex, List<KGTalleRel> list) {
        ArrayList<KGTalleRel> songs = new ArrayList<>();
        // The scan works on a copy, so the caller's list is not touched while indexing.
        songs.addAll(list);
        int index = currentIndex;
        boolean result = false;
        boolean circle = false;
        KGTalleRel mw = null;
        do {
            index++;
            if (index >= songs.size()) {
                index = 0;
                circle = true;
            }

            // After wrapping, the scan stops on reaching currentIndex, so the current song is
            // never rechecked; with currentIndex 2 and four songs it visits 3, 0 and 1.
            if (circle && index >= currentIndex) {
                break;
            }

            // An empty list ends the scan with no result.
            if (!songs.isEmpty() && index != songs.size()) {
                mw = songs.get(index);
            } else {
                break;
            }

            // A null entry ends the scan instead of being skipped.
            if (mw == null) {
                break;
            }

            // 非歌单魔法的歌曲可直接播放，歌单魔法的歌曲需有可用资源
            MusicMagicData md = MusicMagicChain.getInstance().getMagicData2(mw);
            // Songs without playlist magic are accepted at once; playlist-magic songs need to be
            // neither red nor audiobook and to have the key's quality bits, or the key must have
            // no target quality.
            if (md != null && md instanceof PlaylistMusicMagicData) {
                if (!SEBusinessMakeFileStrategy.isRedSong(mw) &&
                        !AudiobookPayUtils.isAudiobookType(mw.getAudioType()) &&
                        (MusicMagicManager.getQuality(md.getMagicKey()) == null || QualityEntityUtil.hasAllBits(mw.getQualityMap(), MusicMagicManager.getQuality(md.getMagicKey()).getType()))) {
                    result = true;
                }
            } else {
                result = true;
                break;
            }
        } while (!result);
        PlayerLog.d("player_viper_magic", "playAvalableWhenPlaylistMagicNoResource "
                + " currentIndexBefore=" + currentIndex
                + ", result=" + result
                + ", currentIndex=" + index +
                ", music=" + (mw != null ? mw.getTrackName() : ""));
        // When no song qualified, null is returned even if mw holds the last song checked.
        return result ? new Pair<Integer, KGTalleRel>(index, mw) : null;
    }

    /**
     * Broadcasts the key change with old key, new key, the user flag and fromType as extras.
     */
    void notifyChange(String newMagicKey, String oldMagicKey, boolean byUser, @IntRange(from = Integer.MIN_VALUE) int fromType) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper_magic", "notifyChange: key=" + newMagicKey + ", oldKey=" + oldMagicKey + ", byUser=" + byUser + ", flag=" + fromType);
        }
        Intent intent = new KGIntent("com.zaltatro.android.action.ai_song.change");
        intent.putExtra("action_args_new_magickey", newMagicKey);
        intent.putExtra("action_args_old_magickey", oldMagicKey);
        intent.putExtra("action_args_by_user", byUser);
        intent.putExtra("action_args_flag", fromType);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * A user change always replaces the current magic; otherwise it is replaced only when missing
     * or not equal. A broadcast follows only when the keys differ, so equal keys in different data
     * objects are swapped silently.
     */
    public void setCurrentMagic(MusicMagicData magicData, boolean byUser, @IntRange(from = Integer.MIN_VALUE) int fromType) {
        String newKey = null;
        String oldKey = null;
        boolean currentSet = true;
        synchronized (this) {
            oldKey = currentData != null ? currentData.getMagicKey() : null;
            newKey = magicData != null ? magicData.getMagicKey() : null;
            if (byUser) {
                currentData = magicData;
            } else if (currentData == null || !currentData.equals(magicData)) {
                currentData = magicData;
            } else {
                currentSet = false;
            }
        }
        PlayerLogger.d("player_viper_magic", "setCurrentMagicData: old=" + currentData + ", new=" + magicData + ", byUser=" + byUser + ", currentSet=" + currentSet);
        // TextUtils.equals treats two null keys as equal, so clearing an already empty magic sends
        // nothing.
        if (!TextUtils.equals(oldKey,newKey)) {
            notifyChange(newKey, oldKey, byUser, fromType);
        }
    }

    /**
     * Plain field write without the instance lock; 0 means nothing is pending.
     */
    public void setPendingMixId(@IntRange(from = Long.MIN_VALUE) long mixId) {
        pendingMixId = mixId;
    }

    /**
     * Stops at the first handler that reports it handled the event.
     */
    public void dispatchEvent(@IntRange(from = Long.MIN_VALUE) long mixId) {
        for (IMusicMagicHandler h : handlers) {
            if (h.dispatchEvent(mixId)) {
                break;
            }
        }
    }

    /**
     * Single mix id for which getChainFor returns null; 0 means none, and a new call replaces the
     * previous id.
     */
    private volatile long disabledMixId;

    /**
     * Attaches the song being loaded to the chain: when a handler supplies magic for it, its mix id
     * becomes the origin mix id (cleared again by onSongEnd).
     */
    public void attach(KGTalleRel wrapper) {
        if (wrapper != null && fetchMusicMagicData(wrapper) != null) {
            setOriginMixId(wrapper.getMixId());
        }
    }

    /** Where the song's magic asks playback to start (its startSeekPosition), 0 without magic. */
    public long getMagicStartTime(KGTalleRel wrapper) {
        MusicMagicData data = fetchMusicMagicData(wrapper);
        return data != null ? data.startSeekPosition : 0L;
    }

    /** The magic the chain holds for the song, null when none or the chain is disabled for it. */
    public MusicMagicData getChainFor(KGTalleRel wrapper) {
        // The 0 check keeps a song whose mix id is 0 from matching the "none" value.
        if (wrapper == null || (disabledMixId != 0L && wrapper.getMixId() == disabledMixId)) {
            return null;
        }
        return getMagicData2(wrapper);
    }

    /** Turns the chain off for one song (after its magic failed to play), see getChainFor. */
    public void disableChain(@IntRange(from = Long.MIN_VALUE) long mixId) {
        disabledMixId = mixId;
    }

    /**
     * A null song is ignored; otherwise the origin mix id is cleared before handlers are told.
     */
    public void onSongEnd(KGTalleRel mw) {
        if (mw == null) return;
        setOriginMixId(0);
        for (IMusicMagicHandler h : handlers) {
            h.onSongEnd(mw);
        }
    }

    /**
     * Every handler is told, and a null song is passed through unchanged.
     */
    public void onSongStart(KGTalleRel mw) {
        for (IMusicMagicHandler h : handlers) {
            h.onSongStart(mw);
        }
    }

    /**
     * Set by attach and cleared by onSongEnd; makeSongQuality compares it to keep the origin song
     * from being forced to a magic quality it lacks.
     */
    private long originMixId;

    public void setOriginMixId(@IntRange(from = Long.MIN_VALUE) long mixId) {
        originMixId = mixId;
    }

    public long getOriginMixId() {
        return originMixId;
    }

    /**
     * True when the download record for this quality is marked done and a file at the resolved
     * path has the expected size, checked against the song's file holders. audioQuality must be
     * non-null.
     */
    public static boolean isLocalSongOpen(KGTalleRel wrapper, AudioQuality audioQuality) {
        boolean isOpenLocalSong = false;
        if (wrapper == null) return false;
        KGFileDownloadInfo st = null;
        String path = FileUtil.normalizePath(wrapper.getFilePath());
        KGFile kgFile = wrapper.getKgFile();
        // Online means a kgFile exists, is not offline, has a non-negative source flag, and the
        // CommonEnvManager user check is false.
        boolean isOnline = kgFile != null && !kgFile.isOffline() &&
                !CommonEnvManager.isUnicomUser() && kgFile.getSourceFlag() >= 0;

        // The download info comes from the first holder for this quality; with no holder or no
        // entry for the quality, st stays null and the result is false.
        List<FileHolder> tempHolderList = FileHolderDao.getHoldersByQuality(wrapper.getMixId(), wrapper.getHash(), audioQuality.getType());
        Map<AudioQuality, KGFileDownloadInfo> downloadInfoMap;
        if (null != tempHolderList && tempHolderList.size() > 0
                && (downloadInfoMap = FileManager.getInstance().getDownloadInfoMap(wrapper.getMixId(), wrapper.getHash(), tempHolderList.get(0))) != null
                && null != downloadInfoMap.get(audioQuality)) {
            st = downloadInfoMap.get(audioQuality);
        }
        if (DebugLog.anyLogEnabled && st != null) {
            DebugLog.logDebugFormat("player_viper_magic",
                    "isOpenLocalSong wrapper.getFileKey:%s, getFileSize:%s, wrapper.getFilePath:%s \ngetTempPath:%s",
                    wrapper.getFileKey(), st.getFileSize(), path, st.getFilePath()
            );
        }

        // Download state 1 is the only one checked; the record's ResInfo path, when present,
        // replaces the song's own path.
        if (st != null && st.getDownloadState() == 1) {
            ResInfo info = st.loadResInfo(null);
            if (info != null) {
                path = info.getPath();
            }
            List<FileHolder> holderList = FileHolderDao.getHoldersByFileId(wrapper.getFileId());
            if (null != holderList && holderList.size() > 0) {
                // Online songs accept only listen or cache holders and need the path to be a valid
                // file; offline songs also accept offline and local holders.
                if (isOnline) {
                    for (FileHolder holder : holderList) {
                        if ((holder.getHolderType() == FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType() || holder.getHolderType() == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType()) &&
                                null != path && FileUtil.isValidFile(new PathFile(path))) {
                            //在线的情况查看缓存文件
                            File file = new PathFile(path);
                            //SPEC 大小补差
                            long specSize = st.getFileSize();
                            boolean isTemp = !TextUtils.isEmpty(path) && FileUtil.isTempFile(path);
                            // A temp file may be 1024 bytes larger than the recorded size: with
                            // 5,000,000 recorded, a temp file of 5,000,000 or 5,001,024 bytes is
                            // accepted.
                            long targetSize = isTemp ? specSize + 1024 : specSize;
                            if (new PathFile(path).exists() && (specSize == file.length() || targetSize == file.length())) {
                                isOpenLocalSong = true;
                            }
                        }
                    }
                } else {
                    for (FileHolder holder : holderList) {
                        if ((holder.getHolderType() == FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType() || holder.getHolderType() == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType() || holder.getHolderType() == FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType() || holder.getHolderType() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) &&
                                null != path) {
                            File file = new PathFile(path);
                            //SPEC 大小补差
                            long specSize = st.getFileSize();
                            boolean isTemp = !TextUtils.isEmpty(path) && FileUtil.isTempFile(path);
                            long targetSize = isTemp ? specSize + 1024 : specSize;
                            if (new PathFile(path).exists() && (specSize == file.length() || targetSize == file.length())) {
                                isOpenLocalSong = true;
                            } else if (DebugLog.anyLogEnabled) {
                                PlayerLogger.logSimple("player_viper_magic", "surnay isOpenLocalSong cache file is not full exist: " + new PathFile(path).exists());
                            }
                        }
                    }
                }
            } else {
                // A completed download with no holders for the file id returns false at once.
                PlayerLogger.d("player_viper_magic", "holderList == null return isOpenLocalSong false");
                return false;
            }
        }
        PlayerLogger.d("player_viper_magic", "getIsOpenLocalSong music=" + wrapper.getTrackName() + ", targetQuality=" + audioQuality + ", isOpenLocalSong:" + isOpenLocalSong + ",fileId:" + wrapper.getFileId() + ",fileKey:" + wrapper.getFileKey() + ",path:" + path);
        // Any holder that passes the size check is enough; later holders cannot turn the result
        // back to false.
        return isOpenLocalSong;
    }

}
