/*
 * Fetches per-song music info from a remote protocol, caches it per mix id, and pushes any
 * differences into the play queue, the local songs table, player metadata and app-wide broadcasts.
 * requestMusicInfo is the entry point: percentage gates and a freshness window decide whether to
 * send a request. Its response callback fills the static caches and broadcasts lyric, climax,
 * extend and cover-version events. computeRefreshTag then compares server fields with the local
 * song bit by bit, under a binary config mask, to decide whether the song is rewritten. Before
 * that, applyMusicInfo loads song play detail, packs it into a RefreshParams, patches the response
 * and matching queue entries, and broadcasts a JSON summary. The shared state is a set of static
 * maps and lazily computed gate fields.
 */
package com.zaltatro.framework.service.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.IntRange;

import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.logging.Logger2;
import app.misc2.LyrAndAvatarOperation;
import app.mediasession.CylevelSongInfoHelper;
import app.mediasession.CylevelSongPatch;
import app.belrivik.ConfigFlagHolder;
import app.belrivik.VipEvent;
import app.stats.EasyTraceReporter;
import app.util8.StringUtils2;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.entity.QualityMapBean;
import com.zaltatro.common.filemanager.protocol.MusicInfo;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.globalvalue.GlobalVariateHelper;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

import retrofit2.Response;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("NewApi")
public class GetMusicInfoHandler {
    /**
     * Set lazily by isSupportGetMusicInfo and kept for the life of the process; null means not yet
     * decided. It stays null when the app identifier is too short, so the check is repeated on the
     * next call.
     */
    private static Boolean supportGate;
    /**
     * Set lazily by isRefreshEnabled with the same bucketing rule as supportGate, but from a
     * different config key and default.
     */
    private static Boolean refreshGate;
    /**
     * Read once from config by isRecentlyFetched; the default is 600000 ms (ten minutes).
     */
    private static Long cacheTimeout;
    /**
     * Keyed by mix id. Each cached entry carries the response ETag in hashPlain and the fetch time
     * in milliseconds in extraFlag, which isRecentlyFetched reads.
     */
    private static ArrayMap<Long, MusicInfo.DataBean.AudioInfo2> audioInfoCache = new ArrayMap<Long, MusicInfo.DataBean.AudioInfo2>();
    /**
     * Keyed by mix id. Each entry's aiFlag holds its fetch time and is used as the freshness stamp
     * when no regular audio info is cached.
     */
    private static ArrayMap<Long, MusicInfo.DataBean.AiAudioInfo> extraInfoCache = new ArrayMap<Long, MusicInfo.DataBean.AiAudioInfo>();
    /**
     * Each time new audio info arrives, the whole map is copied into a Bundle keyed by the mix id
     * string and published through GlobalVariateHelper.
     */
    public static ArrayMap<Long, MusicInfo.DataBean.Extend> extendCache = new ArrayMap<Long, MusicInfo.DataBean.Extend>();
    /**
     * Holds attr0 of the response IP map per mix id. It is written only when that value is nonzero
     * and is wrapped as a synchronized map.
     */
    public static final Map<Long, Long> ipMapAttrs = Collections.synchronizedMap(new HashMap<Long, Long>());
    private static CopyOnWriteArraySet<Long> requestingMixIds = new CopyOnWriteArraySet<Long>();

    /**
     * Patches a freshly received response with song play detail and updates queue entries for the
     * same mix id. It is called from the response callback before the refresh tag is computed, so
     * the patched names and cover take part in that comparison.
     */
    public static void applyMusicInfo(long mixId, MusicInfo musicInfo) {
        // When the proxy switch is present and the proxy reports support for this call, the proxy
        // handles it and the body below is skipped; every method in this class starts with this
        // guard.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mixId, musicInfo, null, 346251674020385L).isSupported) {
            return;
        }
        // Mix ids below 1 are treated as absent, so nothing is loaded.
        if (mixId < 1 || musicInfo == null) {
            return;
        }
        // fetchSongDetail runs the play-info load synchronously and returns null when the account
        // changed during the load or nothing came back; toRefreshParams passes that null through.
        RefreshParams refreshParams = toRefreshParams(fetchSongDetail(mixId));
        if (refreshParams == null) {
            return;
        }
        applyRefreshParams(musicInfo, refreshParams);
        // This must run before the hasAnyUpdate check because it sets the refreshed and hasDetail
        // flags and may set forced, and hasAnyUpdate reads all three.
        updateWrappersFromParams(mixId, refreshParams);
        if (refreshParams.hasAnyUpdate()) {
            notifyQueueItemUpdated(mixId, refreshParams);
        }
    }

    // Sets the given bit on the flag when that bit is enabled in the mask.
    private static long setFlagBit(@IntRange(from = 0) long flag, @IntRange(from = 0, to = 31) int mask, @IntRange(from = 0) int bit) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(flag, mask, bit, null, 346307508595750L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Example with mask 172 (binary 10101100): for bit 3, (8 & 172) >> 3 is 1, so flag | 8 is
        // returned; for bit 1, (2 & 172) is 0, so flag is returned unchanged. A mask of 0 or below
        // leaves the flag untouched.
        if (mask > 0 && (((1 << bit) & mask) >> bit) == 1) {
            return ((long) (1 << bit)) | flag;
        }
        return flag;
    }

    /**
     * Decides whether cached info may be fetched again. Any logging turns it on; otherwise a
     * per-install bucket is compared with a configured percentage.
     */
    public static boolean isRefreshEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 346324688465442L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            return true;
        }
        if (refreshGate == null) {
            String mid = SystemUtils.getAppIdentifier(AppState.getContext());
            // Identifiers shorter than three characters return false without caching the result.
            if (TextUtils.isEmpty(mid) || mid.length() < 3) {
                return false;
            }
            // The default of 0 means no bucket passes unless config raises the value.
            int percentage = ConfigManager2.getInstance().getInt(KGConfigKeysBase.MUSIC_INFO_REFRESH_PERCENT, 0);
            int remainder = 1000;
            try {
                // The last three characters are parsed as a bucket from 0 to 999. Example: an
                // identifier ending "042" with percent 50 gives 42 < 50, so the gate is enabled;
                // one ending "742" is not. A parse failure keeps 1000, which fails for any
                // percentage up to 1000.
                remainder = Integer.parseInt(mid.substring(mid.length() - 3));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Logger2.info("UpdateMusic", "getMusicInfoRefresh: percent\uff1a" + percentage + ",remainder:" + remainder + ",mid:" + mid);
            refreshGate = remainder < percentage;
        }
        if (DebugLog.anyLogEnabled && DebugLog.getFileLogEnabled()) {
            return true;
        }
        return refreshGate;
    }

    /**
     * Decides whether this install requests music info at all, using the same last-three-digits
     * bucket as isRefreshEnabled.
     */
    public static boolean isSupportGetMusicInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 346320393498145L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (supportGate == null) {
            String mid = SystemUtils.getAppIdentifier(AppState.getContext());
            if (TextUtils.isEmpty(mid) || mid.length() < 3) {
                return false;
            }
            // The default of 1000 lets every numeric bucket (0–999) through unless config lowers
            // the value.
            int percentage = ConfigManager2.getInstance().getInt(KGConfigKeysBase.GET_MUSIC_INFO_PERCENT, 1000);
            int remainder = 1000;
            try {
                remainder = Integer.parseInt(mid.substring(mid.length() - 3));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Logger2.info("UpdateMusic", "supportGetMusicInfo: percent\uff1a" + percentage + ",remainder:" + remainder + ",mid:" + mid);
            supportGate = remainder < percentage;
        }
        return supportGate.booleanValue();
    }

    /**
     * Starts an asynchronous music-info request for the wrapper's mix id unless cached data is
     * fresh enough. force only disables the low-power cache-file checks; it does not bypass the
     * freshness skip.
     */
    public static void requestMusicInfo(final KGTalleRel wrapper, boolean force) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, force, null, 346294623693859L).isSupported) {
            return;
        }
        if (isSupportGetMusicInfo() && wrapper != null && wrapper.getMixId() > 0) {
            // A cache hit here means an earlier response for this mix id was stored by the
            // callback below.
            final MusicInfo.DataBean.AudioInfo2 audioInfo2 = audioInfoCache.get(Long.valueOf(wrapper.getMixId()));
            if (audioInfo2 != null) {
                audioInfo2.getHashPlain();
                // In low-power degrade mode, and only when not forced, cached cache files are
                // checked against the stored audio info before deciding.
                if (!force && PlayConfigUtil.instance.isLowPowerDegrade()) {
                    CacheCleaner.checkCleanCacheFile(wrapper, audioInfo2);
                }
            }
            MusicInfo.DataBean.AiAudioInfo audioInfo2Ai = extraInfoCache.get(Long.valueOf(wrapper.getMixId()));
            if (audioInfo2Ai != null && !force && PlayConfigUtil.instance.isLowPowerDegrade()) {
                CacheCleaner.checkCleanCacheFileAI(wrapper, audioInfo2Ai);
            }
            // With cached data, the request is skipped when refresh is disabled or the data is
            // within the cache window. VipEvent still receives a null result, so its listeners are
            // not left waiting.
            if (audioInfo2 != null || audioInfo2Ai != null) {
                if (!isRefreshEnabled()) {
                    VipEvent.refreshOstSongMatchResult(wrapper.getMixId(), null);
                    return;
                } else if (isRecentlyFetched(audioInfo2 != null ? audioInfo2.extraFlag : audioInfo2Ai.aiFlag)) {
                    VipEvent.refreshOstSongMatchResult(wrapper.getMixId(), null);
                    return;
                }
            }
            // Built before the request and reused on success as the lyric broadcast, with its
            // action replaced.
            final Intent intent = LyrAndAvatarOperation.buildIntentFromWrapper(wrapper);
            if (DebugLog.anyLogEnabled) {
                Logger2.info("UpdateMusic", "startGetRequest" + wrapper.getMixId());
            }
            // Hash and quality are captured at request time so checkRefinedHash can tell whether
            // the wrapper still plays the same file when the response arrives.
            final String oldHash = wrapper.getKgFile().getFileHash();
            final int oldTrybr = wrapper.getFileQuality();
            // Subscription work runs on the io scheduler. The first action handles any HTTP
            // response, including an empty body; the second handles errors by broadcasting the
            // lyric-down and error actions.
            GetMusicInfoProtocol.getMusicInfo2(wrapper.getMixId(), 504, "").subscribeOn(Schedulers.io()).subscribe(new Action1<Response<MusicInfo>>() {
                @Override
                public void call(Response<MusicInfo> data) {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 346170069640230L).isSupported) {
                        return;
                    }
                    MusicInfo musicInfo = data.body();
                    if (musicInfo != null) {
                        MusicInfo.DataBean realData = musicInfo.getData();
                        if (realData != null) {
                            MusicInfo.DataBean.IPMap ipmap = realData.getIpMap();
                            // Only a present IP map with a nonzero attr0 is recorded.
                            if (!(ipmap == null || ipmap.attr0 == 0)) {
                                long mixID = wrapper.getMixId();
                                GetMusicInfoHandler.ipMapAttrs.put(Long.valueOf(mixID), Long.valueOf(ipmap.attr0));
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoWithStack("IPMapAttr", String.format("setIPMapAttr0, mixID:%s ipmap.attr0:%s", new Object[]{Long.valueOf(mixID), Long.valueOf(ipmap.attr0)}));
                                }
                            }
                            MusicInfo.DataBean.BaseInfo baseInfo = realData.getBaseInfo();
                            if (baseInfo != null) {
                                // The mix id comes from the response's base info, so
                                // applyMusicInfo is keyed by what the server returned, not by the
                                // wrapper.
                                long mixId = baseInfo.getAlbumAudioId();
                                if (mixId > 0) {
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("log.test.musicinfo", "mixId:" + mixId);
                                    }
                                    GetMusicInfoHandler.applyMusicInfo(mixId, musicInfo);
                                }
                            }
                        }
                    }
                    // The ETag header is read before the null check so it can be stored with the
                    // new audio info.
                    String newETag = data.headers().get("ETag");
                    // A missing body or data section is reported as an error. Listeners waiting on
                    // lyrics also get the lyric-down action with no extras.
                    if (musicInfo == null || musicInfo.getData() == null) {
                        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.play_complete_music_info_error"));
                        if (DebugLog.getNetworkLogEnabled()) {
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceCodes.MUSIC_INFO_REFRESH).setSvar1("requestNull").setSvar2(wrapper.getMixId() + wrapper.getSongDisplayName()).setIvar2(wrapper.getFileKey()));
                        }
                        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.lyrloaduniondown_action"));
                    } else {
                        // One timestamp is shared by both caches, so both entries expire together
                        // in isRecentlyFetched.
                        long curTime = System.currentTimeMillis();
                        if (musicInfo.getData().getAudioInfo() != null) {
                            MusicInfo.DataBean.AudioInfo2 newAudio = musicInfo.getData().getAudioInfo();
                            newAudio.setHashPlain(newETag);
                            newAudio.extraFlag = curTime;
                            GetMusicInfoHandler.audioInfoCache.put(Long.valueOf(wrapper.getMixId()), newAudio);
                            GetMusicInfoHandler.extendCache.put(Long.valueOf(wrapper.getMixId()), musicInfo.getData().getExtend());
                            DebugLog.logInfoWithStack("zhpu_music_info", "name:" + wrapper.getSongDisplayName() + " extend:" + musicInfo.getData().getExtend());
                            Bundle bundle = new Bundle();
                            // The full cache is republished, not only the new entry, so a reader
                            // of the bundle sees every mix id fetched so far.
                            for (Map.Entry<Long, MusicInfo.DataBean.Extend> e : GetMusicInfoHandler.extendCache.entrySet()) {
                                bundle.putParcelable(String.valueOf(e.getKey()), e.getValue());
                            }
                            GlobalVariateHelper.setParcelable(282, bundle);
                            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.on_musicinfo_extend_get_event"));
                        }
                        if (musicInfo.getData().getAudioInfoAi() != null) {
                            MusicInfo.DataBean.AiAudioInfo infoAi = musicInfo.getData().getAudioInfoAi();
                            infoAi.aiFlag = curTime;
                            GetMusicInfoHandler.extraInfoCache.put(Long.valueOf(wrapper.getMixId()), infoAi);
                        }
                        // Climax times are broadcast together with the wrapper's mix id and hash
                        // so receivers can match them to the right track.
                        MusicInfo.DataBean.ClimaxInfo climaxInfo = musicInfo.getData().getClimaxInfo();
                        if (climaxInfo != null) {
                            Intent start = new Intent("com.zaltatro.android.play_complete_music_info_refresh_climax");
                            start.putExtra("climax_start_time", climaxInfo.startTime);
                            start.putExtra("climax_end_time", climaxInfo.endTime);
                            start.putExtra("climax_length", climaxInfo.timelength);
                            start.putExtra("climax_mixId", wrapper.getMixId());
                            start.putExtra("climax_hash", wrapper.getHashValue2());
                            BroadcastUtils.sendBroadcast(start);
                        }
                        // With no intent from buildIntentFromWrapper, no lyric broadcast is sent
                        // on this success path.
                        if (intent != null) {
                            MusicInfo.DataBean.LyricInfo2 lyric2 = musicInfo.getData().getLyricInfo();
                            intent.setAction("com.zaltatro.android.music.lyrloaduniondown_action");
                            // Whether the cached file no longer matches the new audio info is sent
                            // with the lyric id so receivers can decide whether to reload.
                            boolean isHashChanged = CacheCleaner.isCacheCleanable(wrapper, musicInfo.getData().getAudioInfo());
                            if (lyric2 != null) {
                                String lyricId = lyric2.lyricId;
                                // A missing lyric id is sent as an empty string. When the lyric
                                // section itself is absent, the intent goes out without the lyr_id
                                // and hash_changed extras.
                                if (lyricId == null) {
                                    lyricId = "";
                                }
                                intent.putExtra("lyr_id", lyricId);
                                intent.putExtra("hash_changed", isHashChanged);
                            }
                            BroadcastUtils.sendBroadcast(intent);
                        }
                        MusicInfo.DataBean.ImgInfo imgInfo = musicInfo.getData().getImgs();
                        if (imgInfo != null) {
                            Intent fullScreenIntent = new Intent("com.zaltatro.android.play_complete_music_info_fullscreen_version");
                            fullScreenIntent.putExtra("mixid", wrapper.getMixId());
                            fullScreenIntent.putExtra("fullScreen_version", imgInfo.version);
                            BroadcastUtils.sendBroadcast(fullScreenIntent);
                        }
                    }
                    // This runs for every response, with musicInfo possibly null, after the
                    // success or error broadcasts above.
                    VipEvent.refreshOstSongMatchResult(wrapper.getMixId(), musicInfo);
                    // In file mode the KGMusic is derived from the file, then given the wrapper's
                    // quality map and image, so computeRefreshTag compares wrapper values with the
                    // server's.
                    final KGMusic kgMusicOri = wrapper.isKgFileMode() ? wrapper.getKgFileOrNull(false).toKGMusic() : wrapper.getMusic();
                    if (kgMusicOri == null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("zhpu_music_info", "kgMusic is null");
                        }
                    } else {
                        if (wrapper.isKgFileMode()) {
                            kgMusicOri.setQualityMap(wrapper.getQualityMapValue());
                            kgMusicOri.setImgUrl(wrapper.getImgUrl());
                        }
                        // Nonzero means at least one enabled field differs from the server; only
                        // then is local data rewritten.
                        long refreshTag = GetMusicInfoHandler.computeRefreshTag(musicInfo, kgMusicOri, wrapper.isKgFileMode());
                        if (refreshTag == 0 && DebugLog.getReportLogEnabled() && DebugLog.getStackTraceEnabled()) {
                            // With report logging and stack traces on, 8 (the bit-3 value) is
                            // forced so the update path below can be exercised even when nothing
                            // differs.
                            refreshTag = 8;
                        }
                        if (musicInfo != null && refreshTag > 0) {
                            try {
                                WidgetTraceTask task = new WidgetTraceTask(EasyTraceCodes.MUSIC_INFO_REFRESH);
                                // The trace is reported only on the gray channel, but the task is
                                // logged in every case.
                                if (SystemUtils.isGrayChannel()) {
                                    EasyTraceReporter.reportDefault(task.setIvar3("" + refreshTag).setScidAlbumid("" + kgMusicOri.getMixId())
                                            .setSvar1(MusicInfo.getInfoForBI(musicInfo)).setSvar2(GetMusicInfoHandler.buildMusicDescription(kgMusicOri))
                                            .setIvar2("" + CloudLostPrefs.getInstance().getLostCount()).setIvar1("" + SettingPrefs.getInstance().getCurrentQuality()));
                                }
                                Logger2.info("DBKugouSongs", "BI_127413_STATISTIC: " + task);
                            } catch (Exception e2) {
                                DebugLog.logException(e2);
                            }
                            // The first call merges the server data into the local KGMusic. The
                            // second builds a fresh KGMusic that is written to the songs table.
                            musicInfo.toKGMusic(musicInfo, kgMusicOri, false);
                            KugouSongsDao.updateByPlayMusic2(musicInfo.toKGMusic(musicInfo, null, true));
                            // syncQueueWithInfo reads the base info without a null check, which
                            // holds here because computeRefreshTag returns nonzero only when base
                            // info is present.
                            GetMusicInfoHandler.syncQueueWithInfo(musicInfo);
                            KGPlayerManager.getInstance().sendMetadataChanged();
                            // After a 200 ms delay on the io thread, listeners get the completion
                            // broadcast, a play-status refresh and a queue-item update for this
                            // mix id.
                            ThreadUtils2.runOnIoAfterDelay(new Runnable() {
                                @Override
                                public void run() {
                                    BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.play_complete_music_info"));
                                    KGPlayerManager.getInstance().refreshPlayStatus();
                                    Intent queueItemUpdated = new KGIntent("com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED");
                                    queueItemUpdated.putExtra("mix_id", wrapper.getMixId());
                                    BroadcastUtils.sendBroadcast(queueItemUpdated);
                                }
                            }, 200);
                        }
                        // The low-power cache-file checks run again on fresh data, but only when
                        // the response describes the wrapper's own mix id.
                        if (!force && PlayConfigUtil.instance.isLowPowerDegrade() && musicInfo != null && musicInfo.getData() != null && musicInfo.getData().getBaseInfo() != null && wrapper.getMixId() == musicInfo.getData().getBaseInfo().getAlbumAudioId()) {
                            if (musicInfo.getData().getAudioInfo() != null) {
                                CacheCleaner.checkCleanCacheFile(wrapper, musicInfo.getData().getAudioInfo());
                            }
                            if (musicInfo.getData().getAudioInfoAi() != null) {
                                CacheCleaner.checkCleanCacheFileAI(wrapper, musicInfo.getData().getAudioInfoAi());
                            }
                        }
                        // Runs whatever the refresh tag is; checkRefinedHash applies its own
                        // conditions.
                        GetMusicInfoHandler.checkRefinedHash(wrapper, musicInfo, oldHash, oldTrybr);
                        if (DebugLog.anyLogEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("refreshTag:");
                            sb.append(refreshTag);
                            sb.append(" musicInfo: ");
                            sb.append(musicInfo == null ? "null" : musicInfo.toString());
                            DebugLog.logDebugPair("zhpu_music_info", sb.toString());
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable t) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zhpu_music_info", t.getMessage());
                    }
                    BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.lyrloaduniondown_action"));
                    BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.play_complete_music_info_error"));
                }
            });
        }
    }

    /**
     * Builds a one-line summary of the local song for the trace's svar2. A null song yields the
     * text "null".
     */
    private static String buildMusicDescription(KGMusic kgMusic) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgMusic, null, 346243084085287L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (kgMusic == null) {
            return "null";
        }
        return "trackName:" + kgMusic.getTrackName() + ",singerName:" + kgMusic.getArtistName() + ",singerinfo:" + Arrays.toString(kgMusic.getSingerInfos()) + ",albumName:" + kgMusic.getAlbumName() + ",albumId:" + getAlbumId(kgMusic) + ",qualitymap:" + kgMusic.getQualityMap() + ",imgUrl:" + kgMusic.getImgUrl() + ",fo:" + kgMusic.getSource();
    }

    /**
     * Prefers the numeric album id; otherwise it parses the fee album id. Example: album id 0 and
     * fee id "123" give 123, while a fee id of null or "abc" throws NumberFormatException inside
     * the try and gives 0.
     */
    public static long getAlbumId(KGMusic kgMusic) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgMusic, null, 346328983432739L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long albumId = 0;
        if (kgMusic == null) {
            return 0;
        }
        long aid = kgMusic.getAlbumID();
        if (aid > 0) {
            return aid;
        }
        try {
            albumId = Long.parseLong(kgMusic.getFeeAlbumId());
        } catch (NumberFormatException e) {
        }
        return albumId;
    }

    /**
     * Returns a bit set of the fields where the server response differs from the local song,
     * masked by the config switch. It returns 0 when the response lacks data, base info, a nonzero
     * mix id, audio info, a required hash or a quality map, or describes another mix id.
     */
    private static long computeRefreshTag(MusicInfo musicInfo, KGMusic kgMusic, boolean isKgFile) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(musicInfo, kgMusic, isKgFile, null, 346303213628453L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long refreshTag = 0;
        if (musicInfo == null) {
            if (SystemUtils.isGrayChannel()) {
                Logger2.info("UpdateMusic", "musicInfo is null ");
            }
            return 0;
        } else if (musicInfo.getData() == null) {
            if (SystemUtils.isGrayChannel()) {
                Logger2.info("UpdateMusic", "musicInfo_data is null ");
            }
            return 0;
        } else {
            MusicInfo.DataBean.BaseInfo base = musicInfo.getData().getBaseInfo();
            if (base == null) {
                if (SystemUtils.isGrayChannel()) {
                    Logger2.info("UpdateMusic", "musicInfo_base is null  ");
                }
                return 0;
            } else if (base.getAlbumAudioId() == 0) {
                if (SystemUtils.isGrayChannel()) {
                    Logger2.info("UpdateMusic", "musicInfo_base_mixid==0 ");
                }
                return 0;
            } else {
                MusicInfo.DataBean.AlbumInfo remoteAlbum = musicInfo.getData().getAlbumInfo();
                MusicInfo.DataBean.AudioInfo2 audioInfo = musicInfo.getData().getAudioInfo();
                if (audioInfo == null) {
                    if (SystemUtils.isGrayChannel()) {
                        Logger2.info("UpdateMusic", "musicInfo_audio is null ");
                    }
                    return 0;
                }
                // When not degraded, either the main hash or the ogg128 hash is enough. In
                // degraded mode the main hash is required.
                if (PlayConfigUtil.instance.isNotDegraded()) {
                    if (TextUtils.isEmpty(audioInfo.getHash()) && TextUtils.isEmpty(audioInfo.getOgg128Hash())) {
                        if (SystemUtils.isGrayChannel()) {
                            Logger2.info("UpdateMusic", "musicInfo_audio_hash&&ogg is null ");
                        }
                        return 0;
                    }
                } else if (TextUtils.isEmpty(audioInfo.getHash())) {
                    if (SystemUtils.isGrayChannel()) {
                        Logger2.info("UpdateMusic", "musicInfo_audio_hash is null ");
                    }
                    return 0;
                }
                QualityMapBean qualityMapShow = musicInfo.getData().getQualityMap();
                if (qualityMapShow == null) {
                    if (SystemUtils.isGrayChannel()) {
                        Logger2.info("UpdateMusic", "musicInfo_qualityMap is null ");
                    }
                    return 0;
                } else if (kgMusic.getMixId() != musicInfo.getData().getBaseInfo().getAlbumAudioId()) {
                    if (SystemUtils.isGrayChannel()) {
                        Logger2.info("UpdateMusic", "mixId is diff ");
                    }
                    return 0;
                } else {
                    // Binary switch string: each bit enables one kind of difference check.
                    String configBit = ConfigManager2.getInstance().getString(KGConfigKeysBase.MUSIC_INFO_REFRESH_SWITCH);
                    // An empty config becomes ten ones with report logging, otherwise "0". Either
                    // string is at most 10 characters, so the next step replaces it.
                    if (TextUtils.isEmpty(configBit)) {
                        configBit = DebugLog.getReportLogEnabled() ? "1111111111" : "0";
                    }
                    // Any value up to 10 characters becomes the 11-character default:
                    // "10010101100" on the gray channel, "00010101100" otherwise.
                    if (configBit.length() <= 10) {
                        configBit = SystemUtils.isGrayChannel() ? "10010101100" : "00010101100";
                    }
                    if (configBit.length() == 10 && DebugLog.getReportLogEnabled()) {
                        configBit = "110111101100";
                    }
                    // On the gray channel or with report logging, anything up to 11 characters
                    // becomes a 13-character mask that enables bits 2, 3, 5, 6, 7, 8, 10, 11 and
                    // 12.
                    if (configBit.length() <= 11 && (SystemUtils.isGrayChannel() || DebugLog.getReportLogEnabled())) {
                        configBit = "1110111101100";
                    }
                    int switchConfig = 0;
                    try {
                        // Example: "00010101100" parses to 172, which enables bit 2 (track name),
                        // bit 3 (artist), bit 5 (album id) and bit 7 (album missing remotely). The
                        // gray default adds 1024 for bit 10. A parse failure leaves 0, so no bit
                        // can be set.
                        switchConfig = Integer.parseInt(configBit, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Singer checks apply only to songs not in file mode. Bit 9 is used when the
                    // server lists authors; otherwise bit 8 compares the artist name with the
                    // author name.
                    if (!isKgFile) {
                        List<MusicInfo.DataBean.AuthorInfo2> authorList = musicInfo.getData().getAuthors();
                        if (CollectionUtils.isNotEmpty(authorList)) {
                            if (MusicInfo.isDiffSinger(kgMusic.getSingerInfos(), authorList)) {
                                refreshTag = setFlagBit(0, switchConfig, 9);
                            }
                        } else if (!TextUtils.equals(kgMusic.getArtistName(), base.getAuthorName())) {
                            refreshTag = setFlagBit(0, switchConfig, 8);
                        }
                    }
                    // The server quality map is packed from its two attributes into the same form
                    // as the local value before comparing.
                    if (kgMusic.getQualityMap() != QualityEntityUtil.packIntPair(qualityMapShow.getAttr0(), qualityMapShow.getAttr1())) {
                        refreshTag = setFlagBit(refreshTag, switchConfig, 1);
                    }
                    if (!TextUtils.equals(kgMusic.getTrackName(), base.getSongName())) {
                        refreshTag = setFlagBit(refreshTag, switchConfig, 2);
                    }
                    if (!TextUtils.equals(kgMusic.getArtistName(), base.getAuthorName())) {
                        refreshTag = setFlagBit(refreshTag, switchConfig, 3);
                    }
                    long kgMusicAlbumId = getAlbumId(kgMusic);
                    // With no remote album, bit 7 is set when the local song still has an album
                    // name, a positive album id, or (in file mode) an image URL.
                    if (remoteAlbum == null) {
                        if (!TextUtils.isEmpty(kgMusic.getAlbumName()) || kgMusicAlbumId > 0 || (isKgFile && !TextUtils.isEmpty(kgMusic.getImgUrl()))) {
                            refreshTag = setFlagBit(refreshTag, switchConfig, 7);
                        }
                    } else {
                        if (!TextUtils.equals(kgMusic.getAlbumName(), remoteAlbum.getAlbumName())) {
                            refreshTag = setFlagBit(refreshTag, switchConfig, 4);
                        }
                        // In file mode the album id is compared only when the local song has one,
                        // so files with no album id do not trigger bit 5.
                        if (kgMusicAlbumId > 0 || !isKgFile) {
                            if (kgMusicAlbumId != remoteAlbum.getAlbumId()) {
                                refreshTag = setFlagBit(refreshTag, switchConfig, 5);
                            }
                        }
                        // && binds tighter than ||. With the config flag on, the image is compared
                        // with the response's union cover, and only when that cover exists; with
                        // the flag off, it is compared with the album cover.
                        if (ConfigFlagHolder.getInstance().isConfigEnabled() && musicInfo.getData().getCover() != null
                                && !TextUtils.equals(kgMusic.getImgUrl(), musicInfo.getData().getCover().unionCover)
                                || !ConfigFlagHolder.getInstance().isConfigEnabled() && !TextUtils.equals(kgMusic.getImgUrl(), remoteAlbum.getCover())) {
                            refreshTag = setFlagBit(refreshTag, switchConfig, 6);
                        }
                    }
                    // Bit 10 is set when the display name is empty or does not contain the server
                    // song name; for example, "Artist - Song" contains "Song" and leaves the bit
                    // clear.
                    if (TextUtils.isEmpty(kgMusic.getDisplayName()) || !kgMusic.getDisplayName().contains(base.getSongName())) {
                        refreshTag = setFlagBit(refreshTag, switchConfig, 10);
                    }
                    MusicInfo.DataBean.MvInfo mvInfo = musicInfo.getData().getMvInfo();
                    // Bit 11 is checked only when MV info is present; the hashes are compared
                    // ignoring case.
                    if (!(mvInfo == null || StringUtils2.isSameIgnoreCase(kgMusic.getMvHashValue(), mvInfo.videoHash))) {
                        refreshTag = setFlagBit(refreshTag, switchConfig, 11);
                    }
                    List<Long> serverIps = musicInfo.getData().getIpIds();
                    // Bit 12 is checked only when the server sends an IP id list; the local and
                    // server lists are compared by content.
                    if (serverIps != null && !CollectionUtils.isSameContent(kgMusic.getIpIds(), serverIps)) {
                        refreshTag = setFlagBit(refreshTag, switchConfig, 12);
                    }
                    Logger2.info("UpdateMusic", "needRefresh:" + refreshTag);
                    return refreshTag;
                }
            }
        }
    }

    /**
     * Switches playback to a new hash when a standard-quality request returned a different hash.
     * This happens only if the wrapper still plays the requested hash and quality and its local
     * file exists and is a cache file.
     */
    private static void checkRefinedHash(KGTalleRel wrapper, MusicInfo musicInfo, String oldHash, int oldTrybr) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(wrapper, musicInfo, oldHash, oldTrybr, null, 346298918661156L).isSupported) {
            return;
        }
        // The check is skipped for missing response parts, for a response about another mix id,
        // and for any request quality other than standard.
        if (musicInfo == null || musicInfo.getData() == null || musicInfo.getData().getAudioInfo() == null || musicInfo.getData().getBaseInfo() == null || musicInfo.getData().getBaseInfo().getAlbumAudioId() != wrapper.getMixId() || oldTrybr != AudioQuality.QUALITY_STANDARD.getType()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_refined_hash", "event=refined_hash_check_skip, reason=response_or_quality_mismatch, mixId=" + wrapper.getMixId() + ", requestQuality=" + oldTrybr);
            }
            return;
        }
        KGMusic newKgMusic = musicInfo.toKGMusic(musicInfo, null, true, true);
        String newHash = newKgMusic.getHashValue();
        long mixId = wrapper.getMixId();
        String playingHash = wrapper.getKgFile().getFileHash();
        String localPath = wrapper.getFileLocalPath();
        boolean hashChanged = CacheCleaner.isHashChanged(oldHash, newHash);
        // Guards against the wrapper having moved to another file or quality while the request was
        // in flight.
        boolean hasRequestFileState = StringUtils2.isSameIgnoreCase(playingHash, oldHash) && wrapper.getFileQuality() == oldTrybr;
        boolean fileExists = FileUtil.isExist(localPath);
        boolean tempCache = FileUtil.isCacheFile(localPath);
        boolean switchStarted = false;
        if (hashChanged && hasRequestFileState && fileExists && tempCache) {
            switchStarted = KGPlayerManager.getInstance().switchRefinedHash(mixId, newHash, oldHash);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_refined_hash", "event=refined_hash_check, mixId=" + mixId + ", requestHash=" + oldHash + ", newHash=" + newHash + ", hashInvalid=" + (CacheCleaner.isInvalidHash(oldHash) || CacheCleaner.isInvalidHash(newHash)) + ", playingHash=" + playingHash + ", playingQuality=" + wrapper.getFileQuality() + ", stillUsesRequestHash=" + hasRequestFileState + ", fileExists=" + fileExists + ", tempCache=" + tempCache + ", hashChanged=" + hashChanged + ", switchStarted=" + switchStarted);
        }
    }

    /**
     * Broadcasts a JSON summary of what applyMusicInfo changed. Song detail is added only when
     * interpretation or tags changed, quality fields only when a quality patch was applied, and
     * same-URL fields only when detail changed.
     */
    private static void notifyQueueItemUpdated(long mixId, RefreshParams refreshParams) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mixId, refreshParams, null, 346290328726562L).isSupported) {
            return;
        }
        if (mixId >= 1 && refreshParams != null && refreshParams.hasAnyUpdate()) {
            try {
                JSONObject data = new JSONObject();
                data.put("mix_id", mixId);
                if (refreshParams.isRefreshed()) {
                    CylevelSongInfoHelper.putSongDetail(data, refreshParams.getTagText(), refreshParams.getTagList(), refreshParams.getTagType());
                }
                if (refreshParams.isForced()) {
                    refreshParams.getQualityInfo().fillJson(data);
                }
                if (refreshParams.hasDetail()) {
                    CylevelSongInfoHelper.putSameUrls(data, refreshParams.getDetailInfo().getMakeSameUrl(), refreshParams.getDetailInfo().getSingSameUrl(), refreshParams.getDetailInfo().getSceneEntriesJson());
                }
                // The music-pack advance data is added on every broadcast; a null paramInfo is
                // passed to the helper as is.
                CylevelSongInfoHelper.putMusicPackAdvance(data, refreshParams.getParamInfo());
                Intent intent = new KGIntent("com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED");
                intent.putExtra("mix_id", mixId);
                intent.putExtra("detail", data.toString());
                intent.putExtra("ai_interpretation_backfilled", refreshParams.isRefreshed());
                BroadcastUtils.sendBroadcast(intent);
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zhpu_music_info", "notifyQueueItemInfoUpdated error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Converts loaded song play detail into RefreshParams. Each section is filled only when
     * present, and a null input gives null.
     */
    private static RefreshParams toRefreshParams(SongPlayInfoLoader.InfoItem songPlayInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songPlayInfo, null, 346260263954979L);
            if (result.isSupported) {
                return (RefreshParams) result.result;
            }
        }
        if (songPlayInfo == null) {
            return null;
        }
        RefreshParams refreshParams = new RefreshParams();
        KGSong song = songPlayInfo.getSong();
        if (song != null) {
            refreshParams.setParamInfo(song.getMusicTransParamEnenty());
        }
        SongPlayInfoLoader.BaseInfo baseInfo = songPlayInfo.getBaseInfo();
        if (baseInfo != null) {
            String cover = baseInfo.getCover();
            String songName = baseInfo.getSongName();
            String singerName = baseInfo.getSingerName();
            String album = baseInfo.getAvatar();
            // The positional order stores the cover as baseTitle, the song name as baseArtist, the
            // singer name as baseAlbum and the avatar as baseExtra; applyRefreshParams reads them
            // in that order.
            refreshParams.setBaseInfo(cover, songName, singerName, album);
            refreshParams.setTagInfo(baseInfo.getInterpret(), baseInfo.getSongTag(), getAttrValue(baseInfo));
        }
        SongPlayInfoLoader.CylevelSongInfo vsInfo = songPlayInfo.getVmSongInfo();
        if (vsInfo != null) {
            // The quality patch carries work type and UGC id, with its middle argument null.
            refreshParams.setQualityInfo(new CylevelSongPatch(Integer.valueOf(vsInfo.getWorkType()), null, Integer.valueOf(vsInfo.getUgcId())));
        }
        SongPlayInfoLoader.SceneEntries detailInfo = songPlayInfo.getSceneEntries();
        if (detailInfo != null) {
            refreshParams.setDetailInfo(detailInfo);
        }
        return refreshParams;
    }

    /**
     * Returns true while the time since the stored fetch stamp is under the cache timeout.
     * Example: a stamp 300000 ms old with the default 600000 ms is fresh, so the request is
     * skipped. With any logging enabled, nothing counts as fresh.
     */
    private static boolean isRecentlyFetched(long lastFetchTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(lastFetchTime, null, 346247379053088L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            return false;
        }
        if (cacheTimeout == null) {
            cacheTimeout = ConfigManager2.getInstance().getLong(KGConfigKeysBase.MUSIC_INFO_CACHE_TIME, 600000L);
        }
        return System.currentTimeMillis() - lastFetchTime < cacheTimeout.longValue();
    }

    /**
     * Loads play info for a single mix id synchronously and returns its entry. The loader's map is
     * keyed by the mix id as a string.
     */
    private static SongPlayInfoLoader.InfoItem fetchSongDetail(long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, null, 346255968987682L);
            if (result.isSupported) {
                return (SongPlayInfoLoader.InfoItem) result.result;
            }
        }
        // Login state, user id and cached VIP time are captured before the load so the result can
        // be dropped if the account changed meanwhile.
        boolean vipStatus = CommonEnvManager.isLoggedIn();
        long userId = CommonEnvManager.getUserId();
        String vipTime = CommonEnvManager.getCachedVipTime();
        List<Long> mixIds = new ArrayList<>();
        mixIds.add(Long.valueOf(mixId));
        SongPlayInfoLoader loader = new SongPlayInfoLoader();
        Map<String, SongPlayInfoLoader.InfoItem> infoMap = loader.fetchPlayInfoMap(mixIds, true, "\u672a\u97f3", "100");
        // Discard the result if the account changed while loading.
        if (vipStatus != CommonEnvManager.isLoggedIn() || userId != CommonEnvManager.getUserId() || !TextUtils.equals(vipTime, CommonEnvManager.getCachedVipTime()) || infoMap == null || infoMap.isEmpty()) {
            return null;
        }
        return infoMap.get(String.valueOf(mixId));
    }

    /**
     * Applies tag, quality, pack and detail data to every queue wrapper with this mix id, saves
     * the queue once if anything changed, and records which kinds of change happened for
     * notifyQueueItemUpdated.
     */
    private static void updateWrappersFromParams(long mixId, RefreshParams refreshParams) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mixId, refreshParams, null, 346286033759265L).isSupported) {
            return;
        }
        if (refreshParams != null && refreshParams.hasTagOrDetail()) {
            List<KGTalleRel> wrapperList = KGPlayerManager.getInstance().getQueueList();
            // An empty queue returns early, so the songs-table detail update below is skipped as
            // well.
            if (CollectionUtils.isEmpty(wrapperList)) {
                return;
            }
            boolean queueChanged = false;
            boolean interpretChanged = false;
            boolean detailChanged = false;
            // The loop runs over a copy, so changes to the live queue list during the loop do not
            // affect it.
            for (KGTalleRel w : new ArrayList<>(wrapperList)) {
                if (w != null && w.getMixId() == mixId) {
                    if (refreshParams.hasParamInfo() && CylevelSongInfoHelper.applyMusicPackAdvance(w, refreshParams.getParamInfo().getMusicpackAdvance())) {
                        queueChanged = true;
                    }
                    if (refreshParams.hasTag() && CylevelSongInfoHelper.applyInterpretAndTags(w, refreshParams.getTagText(), refreshParams.getTagList())) {
                        queueChanged = true;
                        interpretChanged = true;
                    }
                    if (refreshParams.hasTag() && CylevelSongInfoHelper.applyAiSingEnable(w, refreshParams.getTagType())) {
                        queueChanged = true;
                        interpretChanged = true;
                    }
                    if (refreshParams.hasQualityInfo() && CylevelSongInfoHelper.applyCylevelSongInfo(w, refreshParams.getQualityInfo())) {
                        // forced is set only when a quality patch actually changed a wrapper;
                        // notifyQueueItemUpdated then adds the quality fields.
                        refreshParams.setForced(true);
                        queueChanged = true;
                    }
                    if (refreshParams.getDetailInfo() != null && CylevelSongInfoHelper.applySameUrls(w, refreshParams.getDetailInfo().getMakeSameUrl(), refreshParams.getDetailInfo().getSingSameUrl(), refreshParams.getDetailInfo().getSceneEntriesJson())) {
                        queueChanged = true;
                        detailChanged = true;
                    }
                }
            }
            // Detail extras are written to the songs table even when no queue wrapper matched.
            if (refreshParams.getDetailInfo() != null) {
                KugouSongsDao.updateAikExtrasByMixId(mixId, refreshParams.getDetailInfo().getMakeSameUrl(), refreshParams.getDetailInfo().getSingSameUrl(), refreshParams.getDetailInfo().getSceneEntriesJson());
            }
            if (queueChanged) {
                KGPlayerManager.getInstance().saveQueueInfoNow();
            }
            // Both flags are overwritten with this pass's results, so a pass with no change clears
            // them.
            refreshParams.setRefreshed(interpretChanged);
            refreshParams.setHasDetail(detailChanged);
        }
    }

    /**
     * Rewrites every music-mode queue wrapper whose mix id matches the response from the response
     * data, then saves the queue. The caller must ensure the response has base info.
     */
    private static void syncQueueWithInfo(MusicInfo musicInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(musicInfo, null, 346311803563047L).isSupported) {
            return;
        }
        List<KGTalleRel> wrapperList = KGPlayerManager.getInstance().getQueueList();
        if (wrapperList != null && !wrapperList.isEmpty()) {
            for (KGTalleRel w : wrapperList) {
                if (w != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zhpu_musicInfo", "fix0 " + w.getMusic().getArtistName() + " - " + w.getMusic().getTrackName());
                    }
                    if (w.isMusicMode() && w.getMixId() == musicInfo.getData().getBaseInfo().getAlbumAudioId()) {
                        musicInfo.toKGMusic(musicInfo, w.getMusic(), false);
                        // extraUrl is cleared on each rewritten wrapper.
                        w.extraUrl = "";
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("zhpu_musicInfo", "fix " + w.getMusic().getArtistName() + " - " + w.getMusic().getTrackName());
                        }
                    }
                }
            }
            // The queue is saved even when no wrapper matched.
            KGPlayerManager.getInstance().saveQueueInfoNow();
        }
    }

    /**
     * Patches the response with the loaded base info. Following the setBaseInfo order, the cover
     * goes to the union cover, the song name to the base song name, the singer name to the base
     * author name and the first user's nickname, and the avatar to the first user's picture.
     */
    private static void applyRefreshParams(MusicInfo musicInfo, RefreshParams refreshParams) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(musicInfo, refreshParams, null, 346268853889573L).isSupported) {
            return;
        }
        if (refreshParams != null && refreshParams.hasBase()) {
            MusicInfo.DataBean data = musicInfo.getData();
            if (data != null) {
                applyHashInfo(data, refreshParams.getBaseTitle());
                applyTrackNames(data, refreshParams.getBaseArtist(), refreshParams.getBaseAlbum());
                applyArtistInfo(data, refreshParams.getBaseExtra(), refreshParams.getBaseAlbum());
            }
        }
    }

    /**
     * A missing AI-sing flag is returned as 0.
     */
    private static int getAttrValue(SongPlayInfoLoader.BaseInfo songPlayInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songPlayInfo, null, 346264558922276L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Integer aiSingEnable = songPlayInfo.getAiSingEnable();
        return aiSingEnable == null ? 0 : aiSingEnable.intValue();
    }

    /**
     * Creates the cover section when it is missing; an empty value leaves the data unchanged.
     */
    private static void applyHashInfo(MusicInfo.DataBean data, String coverHash) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(data, coverHash, null, 346273148856870L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(coverHash)) {
            MusicInfo.DataBean.CoverInfo cover = data.getCover();
            if (cover == null) {
                cover = new MusicInfo.DataBean.CoverInfo();
                data.setCover(cover);
            }
            cover.unionCover = coverHash;
        }
    }

    /**
     * Only the first user in the list is updated. An empty or null list, or a null first entry,
     * leaves the data unchanged. Each of the two values is applied only when non-empty.
     */
    private static void applyArtistInfo(MusicInfo.DataBean data, String authorCover, String authorName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(data, authorCover, authorName, null, 346281738791968L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(authorCover) || !TextUtils.isEmpty(authorName)) {
            List<MusicInfo.DataBean.UserInfo2> list = data.getUsers();
            if (!CollectionUtils.isEmpty(list)) {
                MusicInfo.DataBean.UserInfo2 user = list.get(0);
                if (user != null) {
                    if (!TextUtils.isEmpty(authorCover)) {
                        user.pic = authorCover;
                    }
                    if (!TextUtils.isEmpty(authorName)) {
                        user.nickname = authorName;
                    }
                }
            }
        }
    }

    /**
     * Creates the base info when it is missing, but only if at least one value is non-empty. Empty
     * values never overwrite existing names.
     */
    private static void applyTrackNames(MusicInfo.DataBean data, String trackName, String artistName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(data, trackName, artistName, null, 346277443824167L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(trackName) || !TextUtils.isEmpty(artistName)) {
            MusicInfo.DataBean.BaseInfo basicInfo = data.getBaseInfo();
            if (basicInfo == null) {
                basicInfo = new MusicInfo.DataBean.BaseInfo();
                data.setBaseInfo(basicInfo);
            }
            if (!TextUtils.isEmpty(trackName)) {
                basicInfo.setSongName(trackName);
            }
            if (!TextUtils.isEmpty(artistName)) {
                basicInfo.setAuthorName(artistName);
            }
        }
    }

    /**
     * Carries the song-detail sections from toRefreshParams through the patch, queue-update and
     * broadcast steps. The has/refreshed/forced flags record what was loaded and what changed.
     */
    private static class RefreshParams {
        private boolean hasBaseInfo;
        private boolean hasTagInfo;
        private boolean refreshed;
        private boolean forced;
        private boolean hasDetail;
        private String baseTitle;
        private String baseArtist;
        private String baseAlbum;
        private String baseExtra;
        private String tagText;
        private List<String> tagList;
        private int tagType;
        private CylevelSongPatch qualityInfo;
        private SongPlayInfoLoader.SceneEntries detailInfo;
        private MusicTransParamEnenty paramInfo;

        private boolean hasParamInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 346187249509922L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.paramInfo != null;
        }

        /**
         * True when the queue update changed interpretation, quality or detail, or when pack
         * parameters were loaded. refreshed, forced and hasDetail are set only by
         * updateWrappersFromParams.
         */
        private boolean hasAnyUpdate() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 346195839444516L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.refreshed || this.forced || hasParamInfo() || this.hasDetail;
        }

        /**
         * Gates the queue update: any loaded tag info, non-empty quality patch, pack parameters or
         * detail section is enough.
         */
        private boolean hasTagOrDetail() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 346191544477219L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.hasTagInfo || hasQualityInfo() || hasParamInfo() || this.detailInfo != null;
        }

        /**
         * A quality patch counts only when it exists and is not empty.
         */
        private boolean hasQualityInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 346182954542625L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.qualityInfo != null && !this.qualityInfo.isEmpty();
        }

        private void setTagInfo(String tagText2, List<String> tagList2, int tagType2) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(tagText2, tagList2, tagType2, this, 346178659575328L).isSupported) {
                return;
            }
            this.hasTagInfo = true;
            this.tagText = tagText2;
            this.tagList = tagList2;
            this.tagType = tagType2;
        }

        /**
         * Values are stored by position, not by meaning; see the call in toRefreshParams for what
         * each slot holds.
         */
        private void setBaseInfo(String baseTitle2, String baseArtist2, String baseAlbum2, String baseExtra2) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(baseTitle2, baseArtist2, baseAlbum2, baseExtra2, this, 346174364607527L).isSupported) {
                return;
            }
            this.hasBaseInfo = true;
            this.baseTitle = baseTitle2;
            this.baseArtist = baseArtist2;
            this.baseAlbum = baseAlbum2;
            this.baseExtra = baseExtra2;
        }

        private boolean isRefreshed() {
            return this.refreshed;
        }

        private void setRefreshed(boolean refreshed2) {
            this.refreshed = refreshed2;
        }

        private boolean isForced() {
            return this.forced;
        }

        private void setForced(boolean forced2) {
            this.forced = forced2;
        }

        private void setParamInfo(MusicTransParamEnenty paramInfo2) {
            this.paramInfo = paramInfo2;
        }

        private void setDetailInfo(SongPlayInfoLoader.SceneEntries detailInfo2) {
            this.detailInfo = detailInfo2;
        }

        private void setHasDetail(boolean hasDetail2) {
            this.hasDetail = hasDetail2;
        }

        private void setQualityInfo(CylevelSongPatch qualityInfo2) {
            this.qualityInfo = qualityInfo2;
        }

        private boolean hasBase() {
            return this.hasBaseInfo;
        }

        private boolean hasTag() {
            return this.hasTagInfo;
        }

        private String getBaseTitle() {
            return this.baseTitle;
        }

        private String getBaseArtist() {
            return this.baseArtist;
        }

        private String getBaseAlbum() {
            return this.baseAlbum;
        }

        private boolean hasDetail() {
            return this.hasDetail;
        }

        private int getTagType() {
            return this.tagType;
        }

        private String getTagText() {
            return this.tagText;
        }

        private List<String> getTagList() {
            return this.tagList;
        }

        private String getBaseExtra() {
            return this.baseExtra;
        }

        private MusicTransParamEnenty getParamInfo() {
            return this.paramInfo;
        }

        private CylevelSongPatch getQualityInfo() {
            return this.qualityInfo;
        }

        private SongPlayInfoLoader.SceneEntries getDetailInfo() {
            return this.detailInfo;
        }
    }

    public interface IGetMusicInfoCallBack {
    }
}
