/*
 * Keeps the on/off state and per-song clip data for the AI voice-change feature, and fetches the
 * clip segment a song should use when that feature is on. open() and close() switch the feature,
 * reconfigure conflicting player effects, replay the current position and broadcast a change.
 * getClipInfo() filters songs, then looks for a clip on the song object, then in the in-memory
 * cache, then in the database through ClipInfoDao, then from the URL service. Results from the
 * service are written to both the memory cache and the database. Every method first offers its
 * call to SwordProxy when SwordSwitches.switches3 is set, and returns the proxy's result instead
 * whenever it reports the call as supported.
 */
package app.aivoice.clip;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.eq.chain.SoundEffectManager;
import ixvezo.Logger2;

import com.zaltatro.android.app.eq.musicmagic.MusicMagicDataWrapper;
import com.zaltatro.android.app.eq.playerstrategy.DialectUtils;
import com.zaltatro.android.app.eq.soundeffect.MultiTrackSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.android.app.player.aichangvoice.ClipExtraInfo;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongConst;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.PlayInfo2;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class AiChangeVoiceHelper {
    /**
     * Read by isOpen(); set by open() and cleared by close(). cacheClipInfo() stores nothing while
     * it is false.
     */
    private boolean opened;
    /**
     * Starts at -1 and is only overwritten through setPosition(), which close() calls when it
     * replays the current track.
     */
    private int position = -1;
    /**
     * Written only by setPositionOfLoad(), which close() calls with 0. requestClipInfo() reads it
     * to pick the requested and cached quality.
     */
    private long qualityLevel;
    /**
     * Written by cacheClipInfo() under the clip URL's file hash. getCachedClipInfo() reads it by
     * the song's file alias, and setQualityLevel() reads it by the current song name. Entries are
     * never removed in this class.
     */
    private HashMap<String, ClipExtraInfo> clipCache = new HashMap<>();
    /**
     * This field and lastLoadTime are written only in close(), inside a lock on this instance, and
     * are not read here.
     */
    private Boolean openFlag;
    private long lastLoadTime;


    /**
     * The holder class is initialised on first access, so the singleton is created lazily and only
     * once, without explicit locking.
     */
    private static class SingletonHolder {
        private static final AiChangeVoiceHelper INSTANCE = new AiChangeVoiceHelper();

        static AiChangeVoiceHelper getInstance() {
            return INSTANCE;
        }
    }


    private AiChangeVoiceHelper() {
    }


    /**
     * Lets the anonymous Callable in getClipInfo() reach the private resolver. The boolean only
     * travels to the proxy call and does not change the lookup.
     */
    static ClipExtraInfo queryClipInfo(AiChangeVoiceHelper aiChangeVoiceHelper, KGTalleRel wrapper, boolean cache) {
        return aiChangeVoiceHelper.resolveClipInfo(wrapper, cache);
    }

    /**
     * Tries the song object and the memory cache first. The network is hit only when both miss and
     * the mix id is positive, so a song with mix id 0 yields null.
     */
    private ClipExtraInfo resolveClipInfo(KGTalleRel wrapper, boolean busyMode) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, busyMode, this, 254811820461599L);
            if (proxyResult.isSupported) {
                return (ClipExtraInfo) proxyResult.result;
            }
        }
        ClipExtraInfo clipInfo = getCachedClipInfo(wrapper);
        if (clipInfo == null && wrapper.getMixId() > 0L) {
            clipInfo = requestClipInfo(wrapper);
        }
        return clipInfo;
    }

    /**
     * Builds a URL request for the song's hash and mix id, keeps only a valid response whose clip
     * is long enough, and caches it before returning.
     */
    private ClipExtraInfo requestClipInfo(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 254820410396697L);
            if (proxyResult.isSupported) {
                return (ClipExtraInfo) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("AIChangeVoiceHelper", "getAudioClimaxUrlInfo: " + wrapper.getSongDisplayName());
        }
        long level = getInstance().getQualityLevel();
        // Part-play songs ask for the mapFlagBit() form of the stored level, and other songs ask
        // for the raw level; either value is narrowed to int before AudioQuality.fromValue().
        AudioQuality audioQuality = AudioQuality.fromValue((int) (wrapper.isListenPartPlayFlag() ? QualityFlags.mapFlagBit(level) : level));
        UrlRequestor url = new UrlRequestor(
                wrapper.getRequestHash(), wrapper.getSongDisplayName(), audioQuality.getType(), false,
                false, false, PlayInfo2.create("", "play", true, wrapper.getFeeAlbumId(), wrapper.getMixId(), wrapper.getAlbumAudioId(), 21,
                0, 0), false, false, true, "", false, null, wrapper.getUrlExtraParams());

        CommNetSongUrlInfo urlInfo = url.getChargeUrl(false);
        // A missing or invalid response ends the lookup with null, and nothing is cached.
        if (urlInfo == null || !urlInfo.isValid()) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("AIChangeVoiceHelper", "getAudioClimaxUrlInfo fail");
            }
            return null;
        }

        if (urlInfo.getClipInfo() == null) return null;
        if (urlInfo.getClipInfo().getClipUrlInfo() == null) return null;
        ClipExtraInfo clipExtraInfo = urlInfo.getClipInfo();
        // Duration is end minus start. For example, 90000 − 60000 = 30000, which must be strictly
        // greater than MIN_CLIP_DURATION; a clip of exactly that length is rejected.
        long totalTime = urlInfo.getClipInfo().getClipUrlInfo().getEndTime() - urlInfo.getClipInfo().getClipUrlInfo().getStartTime();
        boolean lt = totalTime > AudioClimaxSelectSongConst.MIN_CLIP_DURATION;
        if (!lt) {
            return null;
        }
        // The cache key quality always goes through mapFlagBit(), even when the request used the
        // raw level.
        AudioQuality audioQuality1 = AudioQuality.fromValue((int) QualityFlags.mapFlagBit(getInstance().getQualityLevel()));
        cacheClipInfo(wrapper.getMixId(), audioQuality1.getType(), urlInfo);
        return clipExtraInfo;
    }

    /**
     * Static entry point for the shared instance, used internally by requestClipInfo() as well.
     */
    public static AiChangeVoiceHelper getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 254743100983839L);
            if (proxyResult.isSupported) {
                return (AiChangeVoiceHelper) proxyResult.result;
            }
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Broadcasts a fixed action so listeners can refresh after open() or close().
     */
    private void notifyChange() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 254777460722719L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.eq.ai_change_voice_change"));
    }

    /**
     * When the player reports ready, shuffle is set off, a refresh broadcast goes out and a toast
     * is shown. When it is buffering, mute is set off. Only the first check decides the return
     * value.
     */
    public static boolean disableConflictingEffects() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 254794640592411L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        boolean playerReady = PlaybackServiceUtil.isPlayerReady2();
        if (playerReady) {
            // true ^ true evaluates to false, so this passes false.
            PlaybackServiceUtil.setRemoteShuffle(true ^ true);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.dj_flash_refresh"));
            ToastUtil.showToast("已关闭一键DJ，不支持叠加效果");
        }

        if (PlaybackServiceUtil.isBuffering2()) {
            PlaybackServiceUtil.setMuted(true ^ true);
        }
        return playerReady;
    }

    /**
     * Turns the feature off. The flag decides whether playback is reloaded at the current
     * position: flags 1–5, 7, 8, 9 and 17 skip the reload, and any other value, such as 6,
     * reloads.
     */
    public void close(@IntRange(from = Integer.MIN_VALUE) int flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(flag, this, 254751690918937L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KGPlayerManager playerManager = KGPlayerManager.getInstance();
        // The state is cleared before any early return, so isOpen() is false even when the player
        // manager is missing or the quality check exits.
        opened = false;
        boolean data = AiVoiceManager.getInstance().isEnabled();
        // Resets qualityLevel to 0 and may cancel user voice music, before the player checks.
        setPositionOfLoad(0L);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_ai", "setOpen_false\n" + DebugLog.currentStackTrace());
        }
        synchronized (this) {
            this.lastLoadTime = 0L;
            openFlag = Boolean.FALSE;
        }
        // Without a player manager, only the change broadcast is sent.
        if (playerManager == null) {
            notifyChange();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_ai", "setOpen_false_isnull\n");
            }
            return;
        }
        boolean supported = AudioQuality.isSupported(PlaybackServiceUtil.getPlaybackQuality());

        // This return skips notifyChange(), so listeners get no broadcast when the playback
        // quality is unsupported and AiVoiceManager is disabled.
        if (!supported && !data) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_ai", "setOpen_false_is_not_support\n");
            }
            return;
        }
        playerManager.isPlaying();
        boolean needReload = true;
        if (flag == 1) {
            needReload = false;
        } else if (flag == 2) {
            needReload = false;
        } else if (flag == 3) {
            needReload = false;
        } else if (flag == 4) {
            needReload = false;
        } else if (flag == 5) {
            needReload = false;
        } else if (flag == 7) {
            needReload = false;
        } else if (flag == 8) {
            needReload = false;
        } else if (flag == 9) {
            needReload = false;
        } else if (flag == 17) {
            needReload = false;
        }

        // The position is logged before the reload decision is applied.
        QualityFlags.logAiMessage("setOpen_false_is_realLoad:" + needReload + ",position:" + playerManager.getPositionOfCurrent());
        if (needReload) {
            // The current position is recorded first, and playback then restarts from it.
            int positionOfCurrent = playerManager.getPositionOfCurrent();
            setPosition(positionOfCurrent);
            playerManager.playAtPosition(true, positionOfCurrent);
        }
        notifyChange();
    }

    /**
     * Returns -1 until setPosition() has run.
     */
    public int getPosition() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 254760280853531L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            QualityFlags.logAiMessage("aichange_getgetAiChangeVoice::" + this.position);
        }
        return this.position;
    }

    /**
     * 片段播放策略：检查开关与歌曲条件后，依次从歌曲、缓存、数据库或接口获取片段信息
     */
    public synchronized ClipExtraInfo getClipInfo(final KGTalleRel wrapper, long quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, quality, this, 254807525494302L);
            if (proxyResult.isSupported) {
                return (ClipExtraInfo) proxyResult.result;
            }
        }
        // The method is synchronized on the instance, so concurrent callers queue, and each can
        // block for up to three seconds in the background wait below.
        if (wrapper == null) {
            return null;
        }
        // The checks run in a fixed order. Each failure except the part-play check also clears the
        // clip stored on the song, so a stale clip is not reused.
        if (!QualityFlags.isAiQuality(wrapper.getFileQuality())) {
            clearClipInfo(wrapper);
            QualityFlags.logAiMessage("不支持片段");
            return null;
        }
        if (!isOpen()) {
            clearClipInfo(wrapper);
            QualityFlags.logAiMessage("换音开关未打开");
            return null;
        }

        if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            if (DebugLog.anyLogEnabled) {
                QualityFlags.logAiMessage("getAudioClimax name:" + wrapper.getSongDisplayName() + " isCommAudioBook ");
            }
            clearClipInfo(wrapper);
            return null;
        }
        // A non-part-play song returns null but keeps any clip already attached to it.
        if (!wrapper.isListenPartPlayFlag()) {
            QualityFlags.logAiMessage("不是试听片段");
            return null;
        }
        // Only an explicit TRUE from resolveFreeState() rejects the song; null or FALSE passes.
        Boolean isVipForFreeMusic = MusicPkgFeeUtilsV3.resolveFreeState(wrapper.getMusicTransParam());
        if (isVipForFreeMusic != null && isVipForFreeMusic) {
            clearClipInfo(wrapper);
            QualityFlags.logAiMessage("红歌不支持");
            return null;
        }
        //先在本首歌的信息中寻找
        ClipExtraInfo matchInfo = wrapper.getClipInfo();
        if (matchInfo == null) {
            // getCachedClipInfo() returns the song's own clip first, so this step mainly adds the
            // memory-cache lookup.
            matchInfo = getCachedClipInfo(wrapper);
        }
        if (matchInfo == null) {
            // The database is tried first and the URL service second. Any Throwable inside the
            // task becomes a null result.
            FutureTask<ClipExtraInfo> futureTask = new FutureTask<>(new Callable<ClipExtraInfo>() {
                @Override
                public ClipExtraInfo call() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 255048043666462L);
                        if (proxyResult.isSupported) {
                            return (ClipExtraInfo) proxyResult.result;
                        }
                    }
                    ClipExtraInfo clipExtraInfo = null;
                    try {
                        clipExtraInfo = ClipInfoDao.getClipInfo(wrapper);
                        if (clipExtraInfo == null) {
                            QualityFlags.logAiMessage("数据从请求接口片段信息" + wrapper.getSongDisplayName());
                            clipExtraInfo = queryClipInfo(AiChangeVoiceHelper.this, wrapper, false);
                        } else {
                            QualityFlags.logAiMessage("数据从数据库获取" + wrapper.getSongDisplayName());
                        }
                    } catch (Throwable e) {
                        if (DebugLog.anyLogEnabled) {
                            Logger2.logForce("AIChangeVoiceHelper", "getAudioClimax wait request Exception:" + Log.getStackTraceString(e));
                        }
                        clipExtraInfo = null;
                    }
                    return clipExtraInfo;
                }
            });
            BackgroundExecutor.getInstance().submit(futureTask);
            try {
                // A timeout or failure leaves matchInfo null. The task itself is not cancelled, so
                // a late network result can still reach the memory cache and database through
                // requestClipInfo().
                matchInfo = futureTask.get(3, TimeUnit.SECONDS);
            } catch (Exception e) {
                Logger2.logForce("AIChangeVoiceHelper", "getAudioClimax wait get Exception:" + Log.getStackTraceString(e));
            }
            if (matchInfo == null) {
                Logger2.logForce("AIChangeVoiceHelper", "getAudioClimax default");
            } else {
                Logger2.logForce("AIChangeVoiceHelper", "getAudioClimax success");
            }
        } else {
            Logger2.logForce("AIChangeVoiceHelper", "getAudioClimax local info");
        }
        // The result is stored on the song even when it is null, which clears any earlier clip.
        wrapper.setClipInfo(matchInfo);
        return matchInfo;
    }

    /**
     * 尝试获取切片的相关信息
     *
     * @param wrap 歌曲包装类
     * @return 切片相关信息
     */
    public ClipExtraInfo getCachedClipInfo(KGTalleRel wrap) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrap, this, 254721626147354L);
            if (proxyResult.isSupported) {
                return (ClipExtraInfo) proxyResult.result;
            }
        }
        // A clip already on the song wins; the memory cache is consulted only otherwise.
        if (wrap.getClipInfo() != null) return wrap.getClipInfo();
        ClipExtraInfo clipExtraInfo;
        String fileHash = wrap.getFileAlias();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_ai", "getClipInfo filehash： " + fileHash);
        }
        // An empty alias skips the cache. A cache hit is also attached to the song, so later calls
        // return it from the first check.
        if (!TextUtils.isEmpty(fileHash) && (clipExtraInfo = clipCache.get(fileHash)) != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_ai", "getClipInfo:" + wrap.getSongDisplayName() + ",fileHash:" + fileHash + ",clipInfo" + clipExtraInfo.toString());
            }
            wrap.setClipInfo(clipExtraInfo);
            return clipExtraInfo;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_ai", "getClipInfo is null");
        }
        return null;
    }

    /**
     * Holds the last value given to setPositionOfLoad(), or 0 after close().
     */
    public long getQualityLevel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 254738806016542L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return this.qualityLevel;
    }

    /**
     * Reflects only the in-memory flag; nothing here persists it.
     */
    public boolean isOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 254781755690520L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return this.opened;
    }

    /**
     * Turns the feature on. It disables competing effects, restarts playback at the current
     * position, broadcasts the change, then purges expired clips from the database off the calling
     * thread.
     */
    public void open() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 254747395951640L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KGPlayerManager playerManager = KGPlayerManager.getInstance();
        // The flag is set before the player checks, so the feature counts as open even when no
        // player manager exists.
        this.opened = true;

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_ai", "setOpen_true\n" + DebugLog.currentStackTrace());
        }
        if (playerManager == null) {
            notifyChange();
            return;
        }
        //多音轨已启用，主动和谐多音轨
        SoundEffect e = SoundEffectManager.getInstance().getCurrentEffect();
        // The active multi-track effect is disabled if it is enabled, then reapplied to the
        // current media wrapped, and a toast tells the user.
        if (e != null && e.getSoundEffect() instanceof MultiTrackSoundEffect) {
            if (e.isEnable()) e.disable(false);
            SoundEffectManager.getInstance().applyWrappedForTrack(playerManager.getCurrentMedia(), new WrapSoundEffect(e));
            ToastUtil.showToastInContext(AppState.getContext(), "开启AI换音，已关闭多音轨");
        }

        // The boolean result is ignored here; the side effects are what open() needs.
        disableConflictingEffects();
        // Remote mode is switched only when it is currently enabled.
        if (PlaybackServiceUtil.isRemoteEnabled()) {
            PlaybackServiceUtil.setRemoteMode2(10);
        }
        // Music-magic data is reapplied only when the playback service returns some.
        MusicMagicDataWrapper magicData = PlaybackServiceUtil.getMusicMagicData();
        if (magicData != null) {
            PlaybackServiceUtil.applyMusicMagic(magicData, 21);
        }

        if (DialectUtils.isDialectOpen()) DialectUtils.closeDialect(7);
        QualityFlags.logAiMessage("setOpen_true_is_realLoad:,position:" + playerManager.getPositionOfCurrent());
        // Reloading at the current position makes playback pick up the new state right away.
        playerManager.playAtPosition(true, playerManager.getPositionOfCurrent());
        notifyChange();

        //顺带remove本地过期的ai换音片段数据
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread because it performs a content-resolver delete.
                ClipInfoDao.deleteExpiredClips();
            }
        });
    }

    /**
     * Only stores and logs the value; it does not trigger playback.
     */
    public void setPosition(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(position, this, 254755985886234L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.position = position;
        if (DebugLog.anyLogEnabled) {
            QualityFlags.logAiMessage("aichange_setAIChangeVoicePosition:" + position);
        }
    }

    /**
     * Despite its name, this stores the given value as the quality level. When AiVoiceManager is
     * enabled, it also cancels user voice music on the player manager.
     */
    public void setPositionOfLoad(long playbackQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(playbackQuality, this, 254734511049245L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        qualityLevel = playbackQuality;
        if (AiVoiceManager.getInstance().isEnabled()) {
            KGPlayerManager playerManager = KGPlayerManager.getInstance();
            playerManager.cancelUserVoiceMusic(false, false);
        }
    }

    /**
     * Despite its name, this attaches a cached clip to the song, using the playback service's
     * current song name as the cache key. The song is left untouched when the name is empty or
     * nothing is cached.
     */
    public void setQualityLevel(KGTalleRel wrap) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrap, this, 254717331180057L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        ClipExtraInfo clipExtraInfo;
        String fileHash = PlaybackServiceUtil.getCurrentSongName();
        if (!TextUtils.isEmpty(fileHash) && (clipExtraInfo = (ClipExtraInfo) this.clipCache.get(fileHash)) != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_ai", "setinfo:" + wrap.getSongDisplayName() + ",fileHash:" + fileHash + ",clipInfo" + clipExtraInfo.toString());
            }
            wrap.setClipInfo(clipExtraInfo);
        }
    }

    /**
     * Stores a clip in memory under its file hash and persists it by mix id and quality.
     */
    public void cacheClipInfo(long mixId, long quality, CommNetSongUrlInfo urlInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(mixId, quality, urlInfo, this, 254713036212760L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A non-positive mix id or quality stores nothing.
        if (mixId <= 0L) {
            return;
        }
        if (quality <= 0L) {
            return;
        }
        // Nothing is cached while the feature is closed or when the response has no clip URL info.
        if (isOpen() &&
                urlInfo.getClipInfo() != null && urlInfo.getClipInfo().getClipUrlInfo() != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_ai", "insert:" + urlInfo.getClipInfo().toString() + ",size:" + this.clipCache.size());
            }
            // The same clip object goes to the memory map and to the database row.
            this.clipCache.put(urlInfo.getClipInfo().getClipUrlInfo().getFileHash(), urlInfo.getClipInfo());
            //保存片段
            ClipInfoDao.saveClipInfo(mixId, quality, urlInfo.getClipInfo());
        }
    }

    /**
     * Static so the filters in getClipInfo() can reset a song's clip. A null song is ignored.
     */
    public static void clearClipInfo(KGTalleRel wrap) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrap, null, 254803230527005L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (wrap != null) {
            wrap.setClipInfo(null);
        }
    }
}
