/*
 * Builds the play-song trace report from a shared static cache of PlaybackRecord objects keyed by
 * a record key. createRecord/createRecordFull get or create the cached record for a key, copy
 * song, quality, fee, timing and environment data into it, and send a "play_end" BI event each
 * time they run. A PlaybackTask built later with the same key takes that record from the cache
 * once, and assembleKeyValueList turns it into trace fields, sends side reports and broadcasts,
 * and then removes the cache entry. So createRecord must run before the task is constructed, or
 * the task holds null and reports nothing of its own. Two static flags, set through SandBridge
 * either in this process or by a command on channel 2007, are copied into each record at creation.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.eq.ProgressSpectrumHelper;
import com.zaltatro.android.app.eq.SoundEffectDescriber;
import com.zaltatro.android.app.eq.SoundEffectHelper;
import com.zaltatro.android.app.eq.SpeakerEnhanceManager;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils;
import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.PlayerUtils2;
import com.zaltatro.android.app.player.utils.SingerNameHelper;
import com.zaltatro.android.app.util.MiniAppUtil;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.common.utils.NewRadioIdCache;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.mv.utils.MVPlayCountStat;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.recommend.PersonFmTips;
import com.zaltatro.android.recommend.RecActiveCounter;
import com.zaltatro.android.recommend.RecommendUtil;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.StateCollectModel;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.entity.MvQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.userCenter.GuestSpecialListEntity;
import com.zaltatro.common.useraccount.UserGradeInfoNew;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.AppSwitchUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadNameResolver;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.ZTCMarkUtil;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.database.CollectSpecialPlayDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.SpecialGlobalPlayDao;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.FlashLightAndDjManager;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.context2.AppState;
import app.audiobook.quality.AudioBookQualityUtils;
import app.cylevel.BiReporter;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import effect.EffectChainHelper;
import app.elder.ElderModeUtils;
import app.welberex.control.WelbeRexDataManager;
import app.braleren.FeeLormeTecModeManager;
import app.draderex.PersonFmMode;
import draderex.PlayDurationConfig;
import app.draderex.RecentPlayCache;
import app.playback2.IssuanceCardFormatter;
import app.lbook.LBookRecUtils;
import app.belrivik.MusicPkgFlagUtils;
import app.belrivik.QualityDefectCheckUtils;
import app.belrivik.VipEnergyManager;
import musicsource.MusicSourceType;
import app.pageinfo.PageInfoManager;
import player.PlayerFlags;
import app.download.db.PlayCountDao;
import app.download.db.PlayCountDao2;
import app.eventstats.PlayTraceHelper;
import app.config6.AudioQualityHelper;
import search.SearchParams;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.video.stat.PlayStatHelper;

/**
 * 播放统计任务
 */
public class PlaybackTask extends FunctionTraceTask {

    /**
     * Looked up in recordCache once, in the constructor, so it is null when no createRecord ran
     * for the key. Only assembleKeyValueList checks for null. addDeviceDetail, getPlayCount,
     * sendListenTime and isUserInitiatedPlay dereference it directly, so they must only run after
     * that check.
     */
    protected final PlaybackRecord record;
    /**
     * Used to drop this key's cache entry at the end of assembleKeyValueList. When it is null,
     * nothing is removed.
     */
    protected String recordKey;
    /**
     * Read once per process when the class loads. It becomes the first field of the comma-joined
     * "ivar11" value.
     */
    private static final int processId = Process.myPid();

    /** 播放记录缓存 Map<key, PlaybackRecord> */
    private static Map<String, PlaybackRecord> recordCache = new HashMap<String, PlaybackRecord>(0);
    /**
     * Used as a set: putPendingKey is the only writer and always stores a null value.
     */
    private static Map<String, Object> pendingKeys = new HashMap<String, Object>();
    /**
     * Written only through SandBridge.sendFlag. Each createRecordFull copies its current value
     * into the record's background flag, which assembleKeyValueList later reads to choose "wm" (后台
     * or 前台).
     */
    private static boolean statEnabled = true;
    /**
     * Written only by LocalBridge.applyPlayFlag. createRecordFull copies it into
     * standByPlayerActivity, which becomes "svar7" = "1", and passes it to
     * FlashLightAndDjManager.getStatText.
     */
    private static boolean playFlag = false;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int.
     */
    private final int oneDayMillis = 24 * 60 * 60 * 1000;


    /** The play record this task reports (taken from the cache at construction; may be null). */
    public PlaybackRecord getTraceData() {
        return record;
    }

    /**
     * Reports under PLAY_SONG. The record is fetched by reference, so further createRecord calls
     * for the same key before assembly change the object this task will report.
     */
    public PlaybackTask(Context context, String key) {
        super(context, EasyTraceEvent.PLAY_SONG);
        this.record = recordCache.get(key);
        this.recordKey = key;
    }


    /**
     * Reports under PLAY_SONG_EFFECT. With that item, assembleKeyValueList builds "file_sh" from
     * MusicMagicUtils.buildMagicKey instead of buildPlaybackKey and the muted "%" prefix.
     */
    public PlaybackTask(Context context, String key, String extStr) {
        super(context, EasyTraceKeys2.PLAY_SONG_EFFECT);
        this.record = recordCache.get(key);
        this.recordKey = key;
    }


    /**
     * Copies a flat JSON object into the report. Keys starting with "ivar" or "svar" go through
     * putExtraString, and all other non-empty keys through putString. For example,
     * {"ivar20":"a","pos":"b"} gives putExtraString("ivar20","a") and putString("pos","b"). Null
     * or empty input does nothing.
     */
    private void putJsonParams(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = object.getString(key);
                if (!TextUtils.isEmpty(key)) {
                    // The prefix check is case-sensitive, so a key such as "IVAR1" goes through
                    // putString.
                    if (key.startsWith("ivar") || key.startsWith("svar")) {
                        mKeyValueList.putExtraString(key, value);
                    } else {
                        mKeyValueList.putString(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts "ds" as the audio output name. "#" plus algPath is appended only for an audiobook with
     * a non-zero album id and a non-empty algPath. Otherwise the output name stands alone.
     */
    private void addDeviceDetail() {
        String audioSource = null;
        if (record.getAlbumId() != 0 && record.isAudioBook()) {
            audioSource = record.getAlgPath();
        }
        mKeyValueList.putString("ds", SystemUtils.getAudioOutputName() + (TextUtils.isEmpty(audioSource) ? "" : "#" + audioSource));
    }


    /**
     * Shows a toast only in debug builds, and only when fo is null or empty. Release builds do
     * nothing here.
     */
    private void warnEmptyFo(String fo) {
        if (AppState.debugBuild && TextUtils.isEmpty(fo))
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("a=4 fo为空，请检查!");
                }
            });
    }


    /**
     * Prefers the mix id carried by the music. When that is zero or negative, it looks one up from
     * the songs DAO by album id and hash. The album id is cast to int, so values outside int range
     * are truncated before the lookup.
     */
    private static void fillMixId(KGTalleRel music, PlaybackRecord record) {
        long mixId = music.getMixId();
        if (mixId <= 0) {
            mixId = KugouSongsDao.getMixIdByAlbumAndHash((int) music.getAlbumId(), music.getHash());
        }
        record.setMixId(mixId);
    }


    /**
     * Prefers the hash for the song's current quality, lower-cased. When that hash is empty, or
     * the music has no inner music object, the current hash is used as is. createRecordFull calls
     * this only for records that are not listen-part or multitrack.
     */
    private static void fillFileHash(PlaybackRecord statRecord, KGTalleRel music) {
        String fileHash = music.getCurrentHash();
        String musicHash = null;
        if (music.getMusic() != null) {
            musicHash = MusicFileQualityUtils.getHashForQuality(music.getMusic(), AudioQuality.fromType(music.getSongQuality()));
        }

        if (DebugLog.debugMode) {
            DebugLog.logInfoAndFile("fixHashNew", "SongQuality:" + music.getSongQuality() + ",musicHash:" + musicHash + ",fileHash:" + fileHash);
        }
        if (StringUtils2.isNotEmpty(musicHash)) {
            statRecord.setHash(musicHash.toLowerCase());
        } else {
            statRecord.setHash(fileHash);
        }
    }


    /**
     * Returns the flag last set through SandBridge. It is true until the first sendFlag.
     */
    public static boolean getStatEnabled() {
        return statEnabled;
    }


    /**
     * True only while a cached record exists for the key and its error code is not -1; -1 is the
     * value getPlayStatus treats as no error. After assembleKeyValueList removes the entry, this
     * returns false.
     */
    public static boolean hasPlayError(String key) {
        PlaybackRecord playlist = recordCache.get(key);
        return playlist != null && playlist.getErrorCode() != -1;
    }


    /**
     * 是否为用户主动触发的播放
     */
    private boolean isUserInitiatedPlay() {
        // Short-circuits, so RecentPlayCache.consume runs only when the record is not marked as a
        // user play. Each report evaluates this twice, here in assembleKeyValueList and again in
        // sendListenTime, and the debug log also calls consume. Any change to the number or order
        // of these calls changes how often consume is hit.
        return record.isUserPlay() || RecentPlayCache.getInstance().consume(record.getSongHash(), false) == 1;
    }


    /**
     * Private so that only SandBridge.LocalBridge changes the flag.
     */
    private static void setStatEnabled(boolean statEnabled) {
        PlaybackTask.statEnabled = statEnabled;
    }


    private static void setPlayFlag(boolean playFlag) {
        PlaybackTask.playFlag = playFlag;
    }


    /**
     * Keeps only the key; the value stored is always null.
     */
    private static void putPendingKey(String key) {
        pendingKeys.put(key, null);
    }


    /**
     * Routes status flags and keys to the copy of PlaybackTask that holds the static state.
     * LocalBridge writes the static fields directly. RemoteBridge packs the value under "in0" and
     * sends command 1 (flag) or 2 (key) on channel 2007. LocalBridge.onCommand decodes those same
     * numbers.
     */
    public abstract static class SandBridge {
        /**
         * Receiving side: works on this process's static fields and also implements ISand so the
         * dispatcher can deliver commands.
         */
        static class LocalBridge extends SandBridge implements ISand {
            @Override
            public void sendFlag(boolean flag) {
                setStatEnabled(flag);
            }

            @Override
            public void sendKey(String key) {
                // A key is kept only while EasyTraceReporter is enabled; otherwise it is dropped
                // silently.
                if (EasyTraceReporter.isEnabled()) {
                    putPendingKey(key);
                }
            }

            /**
             * Not part of the abstract API. It is reachable only through onCommand code 3 or a
             * direct LocalBridge reference; RemoteBridge has no sender for code 3.
             */
            public void applyPlayFlag(boolean flag) {
                setPlayFlag(flag);
            }

            @Override
            public void onCommand(int cmd, Bundle in) {
                // Codes: 1 sets the stat flag, 2 stores a pending key, and 3 sets the play flag;
                // other codes are ignored. A missing "in0" reads as false for the booleans and
                // null for the key, and a null key is accepted by the HashMap.
                if (cmd == 1) {
                    sendFlag(in.getBoolean("in0"));
                } else if (cmd == 2) {
                    sendKey(in.getString("in0"));
                } else if (cmd == 3) {
                    applyPlayFlag(in.getBoolean("in0"));
                }
            }
        }

        /**
         * Sending side, used when channel 2007 is not enabled in this process. It only forwards,
         * and holds no state.
         */
        static class RemoteBridge extends SandBridge {
            @Override
            public void sendFlag(boolean flag) {
                Bundle out = new Bundle();
                out.putBoolean("in0", flag);
                // The "quietly" variant is used, so a failed delivery does not reach the caller.
                SandsDispatcher.sendCommandQuietly(2007, 1, out);
            }

            @Override
            public void sendKey(String key) {
                Bundle out = new Bundle();
                out.putString("in0", key);
                SandsDispatcher.sendCommandQuietly(2007, 2, out);
            }
        }

        /**
         * A new bridge is created on every call, so the choice between local and remote is made
         * again each time.
         */
        public static SandBridge getInstance() {
            return SandsDispatcher.isSandEnabled(2007) ? new LocalBridge() : new RemoteBridge();
        }

        public abstract void sendFlag(boolean flag);

        public abstract void sendKey(String key);

        /**
         * The cast only succeeds for LocalBridge. Calling this on a RemoteBridge throws
         * ClassCastException.
         */
        public ISand asSand() {
            return (ISand) this;
        }
    }


    /**
     * 记录当前状态，并把标记传给负责播放统计的进程。
     *
     * @param foreground
     */
    public static void setCurrentStatus(boolean foreground) {
        // Records 0 for foreground and 1 for background in the state model, then forwards the raw
        // foreground boolean as the stat flag.
        StateCollectModel.getInstance().collectState("currStatus", foreground ? 0 : 1);
        SandBridge.getInstance().sendFlag(foreground);
    }


    /**
     * 把记录的key暂存到负责播放统计的进程中。
     *
     * @see #setCurrentStatus(boolean)
     */
    public static void reportPendingKey(String key) {
        // With a local bridge, the key is kept only if EasyTraceReporter is enabled at that
        // moment.
        SandBridge.getInstance().sendKey(key);
    }


    /**
     * 创建或更新播放记录
     */
    public static PlaybackRecord createRecord(String recordKey, KGTalleRel music, PlayMode playMode,
                                              @IntRange(from = Integer.MIN_VALUE) long pos,
                                              @IntRange(from = 0) long loadTime,
                                              @IntRange(from = Integer.MIN_VALUE) long duration,
                                              @IntRange(from = Integer.MIN_VALUE) int errorCode,
                                              @IntRange(from = Integer.MIN_VALUE) int fileType,
                                              @IntRange(from = Integer.MIN_VALUE) long startTime, boolean isAutoMode,
                                              @IntRange(from = Integer.MIN_VALUE) long endTime,
                                              @IntRange(from = Integer.MIN_VALUE) long pauseTotalTime, boolean automute, @IntRange(from = Integer.MIN_VALUE) long playTotalTime,
                                              boolean userSelQuality, int dataFrom, @IntRange(from = Integer.MIN_VALUE) int queueSize,
                                              @IntRange(from = Integer.MIN_VALUE) int cacheCount, @IntRange(from = Integer.MIN_VALUE) int newEhc) {
        // Same as createRecordFull with isBackupMusicUrl = false, so the record is not marked
        // muted.
        return createRecordFull(recordKey, music, playMode, pos, loadTime, duration, errorCode, fileType, startTime, isAutoMode,
                endTime, pauseTotalTime, automute, playTotalTime, userSelQuality, dataFrom, queueSize, cacheCount, newEhc, false);
    }


    public static PlaybackRecord createRecordFull(String recordKey, KGTalleRel music, PlayMode playMode,
                                                  @IntRange(from = Integer.MIN_VALUE) long pos,
                                                  @IntRange(from = 0) long loadTime,
                                                  @IntRange(from = Integer.MIN_VALUE) long duration,
                                                  @IntRange(from = Integer.MIN_VALUE) int errorCode,
                                                  @IntRange(from = Integer.MIN_VALUE) int fileType,
                                                  @IntRange(from = Integer.MIN_VALUE) long startTime, boolean isAutoMode,
                                                  @IntRange(from = Integer.MIN_VALUE) long endTime,
                                                  @IntRange(from = Integer.MIN_VALUE) long pauseTotalTime, boolean automute, @IntRange(from = Integer.MIN_VALUE) long playTotalTime,
                                                  boolean userSelQuality, int dataFrom, @IntRange(from = Integer.MIN_VALUE) int queueSize,
                                                  @IntRange(from = Integer.MIN_VALUE) int cacheCount, @IntRange(from = Integer.MIN_VALUE) int newEhc, boolean isBackupMusicUrl) {

        // Get-or-create keyed by recordKey. On reuse, any field set only under a condition below
        // keeps its value from the earlier call for that key. This covers reason, fileHash,
        // mediaId, sourceHash, extra-info fields, ivar5 and filePath.
        PlaybackRecord statRecord = recordCache.get(recordKey);
        if (statRecord == null) {
            statRecord = new PlaybackRecord();
            recordCache.put(recordKey, statRecord);
        }

        statRecord.setInitiator(music.getInitiator());
        statRecord.setIsListenPart(music.isListenPart());
        statRecord.setIsLoaded(MusicPkgFeeUtilsV3.isPrivilegeLoaded(music.getFeeInfo()));
        // The first matching rule sets the reason: listen-part gives 13 when the package fee is
        // needed and 1 otherwise, then feature available 3, try-back 5, the music's own positive
        // reason, energy flag 14, simple pay 10. If none match, the reason is left as it was. For
        // example, a listen-part clip that also tries back gets 13 or 1, never 5.
        if (music.isListenPart()) {
            boolean isPkgFeeNeeded = MusicPkgFlagUtils.isPkgFeeNeeded(music.getFeeInfo());
            if (isPkgFeeNeeded) {
                statRecord.setReason(13);
            } else {
                statRecord.setReason(1);
            }
        } else if (PlaybackServiceUtil.isFeatureAvailable()) {
            statRecord.setReason(3);
        } else if (music.isTryBack()) {
            statRecord.setReason(5);
        } else if (music.getReason() > 0) {
            statRecord.setReason(music.getReason());
        } else if (VipEnergyManager.isFlagEight(music.getEnergyFlag())) {
            statRecord.setReason(14);
        } else if (MusicPkgFeeUtilsV3.isMusicPaySimple(music)) {
            statRecord.setReason(10);
        }

        // The initiator's source goes into extParams2, which the quality-defect check below reads.
        Initiator initiator = music.getInitiator();
        if (initiator != null) {
            statRecord.setExtParams2(initiator.source);
        }

        // Despite the name, this is the song fee type from PlayTraceHelper; it is reported as
        // "sft".
        int fadeTime = PlayTraceHelper.getSongFeeType(music);
        statRecord.setFadeTime(fadeTime);
        statRecord.setSk(music.getSk());
        statRecord.setUserPlay(music.isUserPlay());
        statRecord.setInitiativePlay(music.isInitiativePlay());
        // 是否猜你喜欢发起
        statRecord.setDradeRexMark(music.getDradeRexMark());
        statRecord.setDradeRexBiString(music.getDradeRexBiString());
        statRecord.setSongSource(music.getSongSource());
        statRecord.setPlayMode(music.getPlayMode());
        statRecord.setExtraStr(ThreadNameResolver.buildExtraStr(music));
        // Display name plus extension, for example "Song" and "mp3" give "Song.mp3". It is
        // reported as "sn".
        statRecord.setName(music.getDisplayName() + "." + music.getExtName());
        statRecord.setDuration(duration);
        statRecord.setBitrate(music.getBitrate());
        statRecord.setMode(playMode);
        fillMixId(music, statRecord);
        statRecord.setSize(music.getSize());
        // The static flags are captured now. Flag changes after this call do not reach this record
        // unless createRecord runs again for the key.
        statRecord.setBackground(statEnabled);
        statRecord.setStandByPlayerActivity(playFlag);
        statRecord.setSource(music.getSource());
        statRecord.setPlayStatus(music.getPlayStatus());
        // isIsListenPart was set a few lines above from the same music. Listen-part and multitrack
        // records keep the plain music hash, and the rest go through fillFileHash.
        if (!statRecord.isIsListenPart() && AudioQuality.QUALITY_MULTITRACK.getType() != music.getSongQuality()) {
            fillFileHash(statRecord, music);
        } else {
            statRecord.setHash(music.getHash());
        }

        if (music.hasSourceHash()) {
            statRecord.setSourceHash(music.getMusic().getSourceHash());
        }
        statRecord.setErrorCode(errorCode);
        statRecord.setEndTime(endTime);
        statRecord.setPosition(pos);
        statRecord.setLoadTime(loadTime);
        statRecord.setKey(recordKey);
        statRecord.setFileType(fileType);
        statRecord.setStartTime(startTime);
        statRecord.setPauseTotalTime(pauseTotalTime);
        statRecord.setPlayTotalTime(playTotalTime);
        // Maps the eight named qualities to 1–8 in the order tested, for example QUALITY_HIFI_HIGH
        // gives 5. Viper qualities keep their raw type, and anything else gives 0. The result is
        // reported as "ivar1" and as the "quality" field of play_end.
        int qualityType = music.getSongQuality();
        if (qualityType == AudioQuality.QUALITY_LOW.getType()) {
            statRecord.setSourceType(1);
        } else if (qualityType == AudioQuality.QUALITY_STANDARD.getType()) {
            statRecord.setSourceType(2);
        } else if (qualityType == AudioQuality.QUALITY_HIGHEST.getType()) {
            statRecord.setSourceType(3);
        } else if (qualityType == AudioQuality.QUALITY_SUPER.getType()) {
            statRecord.setSourceType(4);
        } else if (qualityType == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
            statRecord.setSourceType(5);
        } else if (qualityType == AudioQuality.QUALITY_HIFI_SUPER.getType()) {
            statRecord.setSourceType(6);
        } else if (qualityType == AudioQuality.QUALITY_MULTITRACK.getType()) {
            statRecord.setSourceType(7);
        } else if (qualityType == AudioQuality.QUALITY_DOLBY.getType()) {
            statRecord.setSourceType(8);
        } else if (AudioQualityHelper.isViperQuality(qualityType)) {
            statRecord.setSourceType(qualityType);
            // setSongHash only runs further down, so this reads the song hash from an earlier call
            // for this key, or the record's initial value on a new record.
            String fileHash = statRecord.getSongHash();
            String songHash = music.getCurrentHash();
            if (!TextUtils.equals(fileHash, songHash)) {
                statRecord.setFileHash(songHash);
            }
            if (AudioQuality.isSpecialQuality(qualityType)) {
                statRecord.setMediaId(music.getMediaId());
            }
        } else {
            statRecord.setSourceType(0);
        }
        // The file key comes from SEBusinessMakeFileStrategy's magic data for this music.
        statRecord.setFileKey(SEBusinessMakeFileStrategy.getInstance().getMagicDataForPlayRecord(music));

        // The backup-URL flag is stored as the muted flag. assembleKeyValueList puts "%" in front
        // of "file_sh" when it is set.
        statRecord.setIsMuted(isBackupMusicUrl);
        // These setters carry values unrelated to their names: the speaker-enhance mode in
        // sourceId (reported as "cus"), DJ stat text in lyricPath, the spectrum title in albumName
        // and the one-key enhance name in ownerName.
        statRecord.setSourceId(SpeakerEnhanceManager.getInstance().getModeDescription());
        statRecord.setLyricPath(FlashLightAndDjManager.getInstance().getStatText(playFlag));
        statRecord.setAlbumName(ProgressSpectrumHelper.getSpectrumTitle());
        statRecord.setOwnerName(MusicFileQualityUtils.getOneKeyEnhanceName());
        statRecord.setOffline(SystemUtils.isOfflineMode());
        // sourceUrl holds the current hash, not a URL.
        statRecord.setSourceUrl(music.getCurrentHash());
        statRecord.setAuto(isAutoMode);
        statRecord.setSpecialId(music.getSpecialId());
        // Cast to int, so playlist ids outside int range are truncated.
        statRecord.setLocalPlayListId((int) music.getLocalPlayListId());
        statRecord.setAudioBook(AudiobookPayUtils.isAudiobookWrapper(music));
        statRecord.setAlbumId(music.getAlbumId());
        statRecord.setGlobalCollectionId(music.getGlobalCollectionId());
        statRecord.setSourceKey(music.getSourceKey());

        // Everything in this block is skipped when the music has no inner music object, and reuse
        // then keeps the earlier values.
        if (music.getMusic() != null) {
            ExtraInfo extraInfo = music.getMusic().getExtraInfo();
            if (extraInfo != null) {
                statRecord.setReportInfo(extraInfo.reportInfo);
                statRecord.setNeedReport(extraInfo.needReportSpecial);
                statRecord.setRecommendSong(extraInfo.recommendSong);
                statRecord.setExtraInfo2(extraInfo.gdTemplateId);
            }
            statRecord.setSourceMode(music.getMusic().getSourceMode());
            // Song source 8 stores the priribex value in ivar5. Otherwise, a non-zero extra-info
            // update time is stored as the string ivar5.
            if (music.getMusic().getSongSource() == 8) {
                statRecord.setIvar5(PlaybackServiceUtil.getPriribexValue());
            } else {
                if (extraInfo != null && extraInfo.updateTime != 0) {
                    statRecord.setIvar5Str(String.valueOf(extraInfo.updateTime));
                }
            }
            statRecord.setExtraStr2(music.getMusic().getTagId());
            // retryCount holds the new radio id for the mix id; it is reported as "radioid" only
            // when positive.
            statRecord.setRetryCount(NewRadioIdCache.getNewRadioId(music.getMusic().getMixId()));
        }

        // Elder-mode setting gives pattern 3, otherwise 1; reported as "pattern".
        if (ElderModeUtils.isElderModeSetting()) {
            statRecord.setPattern(3);
        } else {
            statRecord.setPattern(1);
        }
        // The song hash is always the plain music hash. It can differ from the quality-specific
        // hash chosen above, and play counts and broadcasts use this one.
        statRecord.setSongHash(music.getHash());
        statRecord.setIsVolumeChange(automute);
        statRecord.setUserSelQuality(userSelQuality);
        statRecord.setDataFrom(dataFrom);
        statRecord.setQueueSize(queueSize);
        statRecord.setCacheCount(cacheCount);
        statRecord.setNewEhc(newEhc);
        statRecord.setMusicSource(music.getMusicSource());
        statRecord.setZtcmark(ZTCMarkUtil.getZtcMark(music));
        statRecord.setExpContent(music.getExpContent());
        statRecord.setSearchTag(RecommendUtil.getMusicExtraTag(music));
        statRecord.setDisplayName(music.getDisplayName());
        statRecord.setKw(music.getKw());

        statRecord.setAlgPath(music.getAlgPath());
        statRecord.setExtParams(music.getExtParams());
        statRecord.setSourceTag(music.getSourceTag());
        statRecord.setFreeMode(KGPlayerManager.getInstance().isEnableFlag());
        // songName holds the package flag string, which is reported as "ect".
        statRecord.setSongName(MusicPkgFlagUtils.getPkgFlagString(music));
        statRecord.setIssuanceCardInfo(music.getIssuanceCardInfo());

        // Holds the AI tone description. For an AI quality it is "官方音色," plus the quality name.
        // For a positive user tone id it is "用户音色," plus that id. Otherwise it is null, and
        // "ai_tone" then falls back to a fixed text.
        statRecord.setLyricUrl(AudioQuality.isAiQuality(music.getSongQuality()) ? ("官方音色," + AudioQuality.fromType(music.getSongQuality()).getName()) :
                music.getUserToneId() > 0 ? "用户音色," + music.getUserToneId() : null
        );
        // A non-zero activity value is stored as text in filePath and reported as "song_actid".
        // Zero leaves the earlier value.
        if (music.getActivityInfo() != 0) {
            statRecord.setFilePath(String.valueOf(music.getActivityInfo()));
        }

        if (DebugLog.debugMode) {
            DebugLog.logFormat("PlaybackTask", "a=4 fileHash: %s, record:%s", statRecord.getHash(), statRecord.toString());
        }

        //音质缺失只需要在这里监测
        QualityDefectCheckUtils.checkListenQuality(statRecord.getMixId(), statRecord.getSource(), statRecord.getExtParams2(),
                statRecord.getSourceType(), statRecord.getFileType());

        // With no BI data, an empty SearchParams is used, so the getParam lookups below still work
        // on an empty object.
        String biData = music.getBiData();
        SearchParams params;
        if (!TextUtils.isEmpty(biData)) {
            params = new SearchParams(biData);
            params.decodeParams();
        } else {
            params = new SearchParams("");
        }
        // When the BI data gives no "ffrom", the music's source string is used instead.
        String ffrom = params.getParam("ffrom");
        if (!StringUtils2.isNotEmpty(ffrom)) {
            ffrom = music.getSource();
        }
        // Mixes raw arguments with record fields: "dur" is the position argument, "cache_status"
        // the file type and "media_dur" the duration argument. play_status, media_type and reason
        // come from the record just filled.
        StarlinkEvent event = StarlinkEvent.create("play_end").put("mixsongid", "" + music.getMixId())
                .put("sn", music.getTrackName())
                .put("dur", "" + pos)
                .put("cache_status", "" + fileType)
                .put("play_status", getPlayStatus(statRecord))
                .put("media_type", getMediaType(statRecord))
                .put("media_dur", "" + duration)
                .put("ffrom", ffrom)
                .put("source", params.getParam("source"))
                .put("dev_type", SystemUtils.getAudioOutputName())
                .put("search_id", params.getParam("search_id"))
                .put("kw", params.getParam("search_keyword"))
                .put("special_id", music.getGlobalCollectionId())
                .put("quality", "" + statRecord.getSourceType())
                .put("effect", SoundEffectHelper.getCurrentEffectName())
                .put("reason", getReason(statRecord))
                .put("creator_id", "" + SingerNameHelper.getSingerId(music))
                .put("ex4", statRecord.getAlgPath())
                .put("ext_info", PlayerUtils2.buildExtInfoJson(music))
                ;
        PlayerUtils2.fillSingerId(event, music);
        // Reported on every call, so calling createRecord several times for one key sends several
        // play_end events.
        BiReporter.report(BiReporter.BiModule2.PLAYBACK, event);
        return statRecord;
    }


    /**
     * Decimal text of the stored reason, for example 13 gives "13".
     */
    public static String getReason(PlaybackRecord statRecord) {
        return statRecord.getReason() + "";
    }


    @NonNull
    private List<String> buildKeyList(@NonNull PlaybackRecord record) {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(processId));

        String initiatorDesc = this.record.isHasWriteKgId3() ? "1" : "0";

        list.add(initiatorDesc);
        return list;
    }


    /**
     * Replaces commas inside each entry with spaces, so the joined string always splits back into
     * exactly two fields. For example, ["1234","1"] gives "1234,1".
     */
    private String buildKeyString(@NonNull PlaybackRecord record) {
        List<String> list = buildKeyList(record);
        for (int i = 0; i < list.size(); i++) {
            // 防注入
            String iter = list.get(i);
            list.set(i, iter.replace(',', ' '));
        }
        return TextUtils.join(",", list);
    }


    /**
     * An error outranks completion: any error code other than -1 gives 播放错误 even for a completed
     * play. Otherwise it is 完整播放 when complete and 被终止 when not.
     */
    public static String getPlayStatus(PlaybackRecord record) {
        if (record.getErrorCode() != -1) {
            return "播放错误";
        } else if (record.isPlayComplete()) {
            return "完整播放";
        } else {
            return "被终止";
        }
    }


    /**
     * The MV flag alone decides between 视频 and 音频.
     */
    public static String getMediaType(PlaybackRecord statRecord) {
        if (statRecord.isMV())
            return "视频";
        return "音频";
    }


    /**
     * MV records read one count by song hash. Audio records add up the counts of every local file
     * matching the song hash and mix id, for example two files with 3 and 2 give 5. On any
     * exception, the sum reached so far is returned.
     */
    private int getPlayCount() {
        int count = 0;
        try {
            if (record.isMV()) {
                count = PlayCountDao.getPlayCount(record.getSongHash());
            } else {
                List<KGFile> list = KGFileDao.listByMixIdHash(record.getSongHash(), record.getMixId());
                for (KGFile file : list) {
                    count += PlayCountDao2.getPlayCountOrZero(file.getFileId());
                }
            }
        } catch (Exception e) {
            if (DebugLog.debugMode) {
                DebugLog.logInfoWithStack("PlaybackTask", "PlaybackTask get playcount failed!");
            }
            DebugLog.reportException(e);
        }
        return count;
    }


    /**
     * Fills the trace fields from the record, sends side reports (collection plays, listen time,
     * MV counts, broadcasts), then removes the cache entry. Many fields are written more than
     * once, and the order of the puts decides which value stays.
     */
    @Override
    protected void assembleKeyValueList() {
        // Without a cached record, it returns before super, so no fields at all are added.
        if (record == null) {
            return;
        }

        setContentExp(record.getExp());

        // For the new personal FM, a complete play counts a full play. Otherwise the tips are
        // reset once global int 281 is above 10.
        if (PersonFmMode.INSTANCE.isPlayingNewPersonFm()) {
            if (record.isPlayComplete()) {
                PersonFmTips.INSTANCE.recordFullPlay();
            } else if (GlobalVariableAccess.getInstance().getInt(281, 0) > 10) {
                PersonFmTips.INSTANCE.resetFullPlayTips();
            }
        }

        // Base-class fields go in after the content exp is set and before this class's own fields.
        super.assembleKeyValueList();

        // Taken once, so the collection-play DAOs and the LBook report share the same timestamp.
        long now = System.currentTimeMillis();
        // MV records are flushed to PlayStatHelper before any field is built.
        if (record.isMV()) {
            flushRecord();
        }

        // sn为歌名
        mKeyValueList.putString("sn", record.getName());
        mKeyValueList.putLong("st", record.getDuration());
        mKeyValueList.putLong("spt", record.getLoadTime());
        mKeyValueList.putLong("ss", record.getSize());
        mKeyValueList.putInt("sbr", record.getBitrate());
        mKeyValueList.putString("sh", record.getSongHash());
        StringBuilder sb = new StringBuilder();
        // Example for a PLAY_SONG task on a muted, non-DJ audiobook: "%" + playback key +
        // "#是否长音频:1". The audiobook effect segment is added only while that preference is on.
        if (mItem == EasyTraceKeys2.PLAY_SONG_EFFECT) {
            String eqId = MusicMagicUtils.buildMagicKey(record);
            sb.append(eqId);
        } else {
            sb.append(record.isMuted() ? "%" : "").append(MusicMagicUtils.buildPlaybackKey(record));
        }
        sb.append("#是否长音频:").append(record.isAudioBook() ? 1 : 0);
        if (record.isDjMode()) {
            sb.append("#DJ模式");
        }
        DefaultPrefs defaultPrefs = DefaultPrefs.getInstance();
        // validFlag starts true only for an audiobook with the effect usable. An effect with
        // isLbookEnabled further needs an audiobook quality type. For example, a usable lbook
        // effect on a non-audiobook source type appends ":0".
        if (defaultPrefs.isLboookViperEqOpen()) {
            int effectId = defaultPrefs.getLbookViperEqSelect();
            EffectChainHelper effect = EffectChainHelper.fromId(effectId);
            if (effect != null) {
                String effectName = effect.getName();
                if (StringUtils2.isNotEmpty(effectName)) {
                    boolean validFlag = record.isAudioBook() && defaultPrefs.isLboookViperEqUsable();
                    if (validFlag && effect.isLbookEnabled()) {
                        validFlag = AudioBookQualityUtils.isAudioBookQualityType(record.getSourceType());
                    }
                    sb.append("#cyp音效:").append(effectName).append(validFlag ? ":1" : ":0");
                }
                if (DebugLog.debugMode) {
                    DebugLog.logInfoWithStack("PlaybackTask", "LBookVipEffectManager：file_sh:" + sb);
                }
            }
        }
        mKeyValueList.putString("file_sh", sb.toString());

        mKeyValueList.putLong("scid_albumid", record.getMixId());

        // Reported only when a stamp exists and more time has passed since it than the configured
        // slope, default 30 * 60 * 1000 = 1,800,000 ms. For example, a stamp of 1,000,000 read at
        // elapsed 3,000,000 gives 2,000,000, which is reported. Both values are on the
        // elapsedRealtime clock.
        long lastUiStamp = GlobalVariableAccess.getInstance().getLong(10148, 0L);
        long intervalUiStamp = SystemClock.elapsedRealtime() - lastUiStamp;
        if (lastUiStamp > 0 && intervalUiStamp > ConfigManager2.getInstance().getLong(KGConfigKeysBase.LAST_UI_STAMP_SLOPE, 30 * 60 * 1000L)) {
            mKeyValueList.putLong("lastuistamp", intervalUiStamp);
        }

        if (DebugLog.debugMode) {
            DebugLog.logInfoAndFile("mix_trace", "播放流水 mix: " + record.getMixId());
        }
        // Falls back to the numeric special id when the global id is empty, for example "" and 42
        // give "42". "ztc_mark2" is only added for recommended non-MV songs.
        String globalCid = TextUtils.isEmpty(record.getGlobalCollectionId()) ? String.valueOf(record.getSpecialId())
                : record.getGlobalCollectionId();
        if (!record.isMV() && record.isRecommendSong()) {
            mKeyValueList.putString("ztc_mark2", globalCid);
        }
        mKeyValueList.putString("special_id", globalCid);

        if (!TextUtils.isEmpty(record.getSourceKey())) {
            mKeyValueList.putString("ivar9", record.getSourceKey());
        }

        if (!TextUtils.isEmpty(record.getExtraInfo2())) {
            mKeyValueList.putString("gd_templateid", record.getExtraInfo2());
        }

        String styPt = record.isMV() ? "视频" : "音频";
        mKeyValueList.putString("sty", styPt);
        if (record.isMV()) {
            mKeyValueList.putString("vr", "插件解码");
        }

        mKeyValueList.putInt("isc", record.getFileType());
        mKeyValueList.putInt("pbt", record.getBufferTime());
        mKeyValueList.putInt("pbr", record.getSpeed());
        // The play-mode label is only reported for audio.
        if (!record.isMV())
            mKeyValueList.putString("pt", record.getMode().getLabel());

        // "sct" is the MV id followed by ":4", sent only with a non-empty content exp.
        if (!TextUtils.isEmpty(record.getExpContent())) {
            mKeyValueList.putString("content_exp", record.getExpContent());
            mKeyValueList.putString("sct", record.getMvID() + ":4");
        }
        // `source` is a working copy: the "/AI推荐" suffix is stripped from it while
        // record.getSource() stays whole. The 主态/客态 markers set "ft", and a later match replaces
        // pageInfo from an earlier one.
        String source = record.getSource();
        String pageInfo = "";
        if (!TextUtils.isEmpty(source)) {
            if (source.endsWith("/AI推荐")) {
                pageInfo = "/AI推荐";
                source = source.replace("/AI推荐", "");
            }

            if (source.endsWith("$%&主态")) {
                mKeyValueList.putString("ft", "主态");
                pageInfo = "/主态";
            }

            if (source.contains("$%&客态")) {
                mKeyValueList.putString("ft", "客态");
                pageInfo = "/客态";
            }
        }
        String fo;
        String[] parts = null;
        if (!TextUtils.isEmpty(record.getSource())
                && (record.getSource().contains("/个人中心/自建歌单")
                || record.getSource().contains("/个人中心/收藏歌单")
                || record.getSource().contains("/个人中心/发布歌单"))) {
            parts = record.getSource().split(";");

            boolean collectionNull;
            collectionNull = parts == null || parts.length < 2;

            if (source.contains("/智能选歌/")) {
                pageInfo = (collectionNull) ? "" : parts[1].substring(parts[1].indexOf("/智能选歌/"));
            } else if (source.contains("/添加歌曲/")) {
                pageInfo = collectionNull ? "" : parts[1].substring(parts[1].indexOf("/添加歌曲/"));
            } else if (source.contains("/无版权弹窗")) {
                pageInfo += (collectionNull) ? "" : "/主态" + parts[1].substring(parts[1].indexOf("/无版权弹窗"));
            } else if (source.contains("/无版权歌曲替换版本")) {
                pageInfo += (collectionNull) ? "" : "/主态" + parts[1].substring(parts[1].indexOf("/无版权歌曲替换版本"));
            }
        }

        // pageInfo is added to fo only when the source was split. For any other source, the
        // AI推荐/主态/客态 pageInfo never reaches fo, and only "ft" keeps that information.
        fo = parts == null ? record.getSource() : parts[0];
        if (CommonEnvManager.isSplashAdShown()) {
            fo = "/hicar" + fo;
        }
        if (parts != null) {
            fo += pageInfo;
        }

        //歌单创作者 创建的歌单  和  收藏的歌单
        if (parts != null && parts.length >= 2) {
            if (!parts[0].contains("/歌单创作者页/创建的歌单") && parts[1].contains("/歌单创作者页/创建的歌单")) {
                fo += "/歌单创作者页/创建的歌单";
            } else if (!parts[0].contains("/歌单创作者页/收藏的歌单") && parts[1].contains("/歌单创作者页/收藏的歌单")) {
                fo += "/歌单创作者页/收藏的歌单";
            }
        }

        // 歌单合集类型
        if (source.endsWith("歌单合集")) {
            fo = record.getSource().replace("歌单合集", "");
        }

        //亲子模式的fo节点，描述是否在sug搜索结果环节进入的
        if (AppSwitchUtils.isInitialized()) {
            if (AppSwitchUtils.getSwitchFlag()) {
                String keyword = AppSwitchUtils.getSwitchString();
                try {
                    keyword = URLDecoder.decode(keyword, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                fo = "/搜索/" + keyword + "/下拉框/拦截/展示H5内容：亲子模式" + fo;
            } else {
                fo = "/侧边栏/亲子模式" + fo;
            }
        }

        mKeyValueList.putInt("pattern", record.getPattern());
        // Only while that mode is active and fo carries its tag is fo rewritten through
        // buildShareText with the song hash and mix id.
        if (WelbeRexComUtils.isWelbeRexActive()) {
            if (WelbeRexComUtils.isWelbeRexTag(fo)) {
                fo = WelbeRexComUtils.buildShareText(fo, record.getSongHash(), String.valueOf(record.getMixId()));
            }
        }
        warnEmptyFo(fo);
        mKeyValueList.putString("fo", fo);
        // "sult" describes the current queue. It is only added when fo ended up empty or report
        // logging is on, as a diagnostic for the fo value.
        if (TextUtils.isEmpty(fo) || DebugLog.isReportLogEnabled()) {

            QueueInfoEntity queueObj = RecentQueueUtil.loadCurQueueInfo();
            if (queueObj != null) {
                String str = "linkSource:" + queueObj.musicLinkSource +
                        ",title:" + queueObj.title +
                        ",typeName:" + queueObj.extraTag +
                        ",source:" + queueObj.source;
                mKeyValueList.putString("sult", str);
            }
        }

        // Copied into a final local so the Runnable can capture it; the count is made on the
        // executor, not here.
        String finalSource = source;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RecActiveCounter.countActive(new String(finalSource));
            }
        });

        // Collection play records are written only for a non-empty id other than "0".
        // PlayDurationConfig.load runs first so the threshold is current. For example, a threshold
        // of 30 gives 30,000 ms, and a 45,000 ms play counts as long.
        if (!TextUtils.isEmpty(globalCid) && !"0".equals(globalCid)) {
            PlayDurationConfig.load();

            CollectSpecialPlayDao.recordPlayAsync(
                    (int) record.getSpecialId(),
                    globalCid,
                    now,
                    DradeRexHelper.getWeekIndex(now),
                    record.getPlayTotalTime() > PlayDurationConfig.thresholdSeconds * 1000,
                    fo
            );

            SpecialGlobalPlayDao.saveAsync(
                    (int) record.getSpecialId(),
                    globalCid,
                    now,
                    record.getPlayTotalTime() > PlayDurationConfig.thresholdSeconds * 1000
            );
        } else {
            // With no collection id, the DAO's last id is cleared.
            CollectSpecialPlayDao.lastGlobalId = "";
        }

        LBookRecUtils.reportPlaybackRecord(record, now);
        // The 猜你喜欢 BI string wins over extra info for "svar4". If both are empty, "svar4" is not
        // set.
        if (!TextUtils.isEmpty(record.getDradeRexBiString())) {
            mKeyValueList.putString("svar4", record.getDradeRexBiString()); // 猜你喜欢
        } else if (!TextUtils.isEmpty(record.getExtraInfo())) {
            mKeyValueList.putString("svar4", record.getExtraInfo());
        }

        // On error, "fs" is 播放错误 and "ehc" is the error code. A complete play gives 完整播放 with 0. A
        // stopped play gives 换码率中止 when the user changed quality, otherwise 被终止 or 跟听-被终止. For the
        // stopped case, "ehc" is 4 for auto plays, otherwise the current apmMode from PlayerFlags
        // (PLAY_SONG_EXT) or KGPlayerManager.
        if (record.getErrorCode() != -1) {
            // 播放错误
            mKeyValueList.putString("fs", "播放错误");
            mKeyValueList.putInt("ehc", record.getErrorCode()); //播放错误码
        } else {
            if (record.isPlayComplete()) {
                mKeyValueList.putString("fs", "完整播放");
                mKeyValueList.putInt("ehc", 0);
            } else {
                if (record.isUserSelQuality()) {
                    mKeyValueList.putString("fs", "换码率中止");
                } else {
                    if (WelbeRexComUtils.isWelbeRexTag(record.getSource()) || !WelbeRexComUtils.isWelbeRexActive()) {
                        mKeyValueList.putString("fs", "被终止");
                    } else {
                        mKeyValueList.putString("fs", "跟听-被终止");
                    }
                }

                if (record.isAuto()) {
                    mKeyValueList.putInt("ehc", 4);
                } else {
                    if (mItem != null && EasyTraceKeys.PLAY_SONG_EXT.getId() == mItem.getId()) {
                        mKeyValueList.putInt("ehc", PlayerFlags.apmMode);
                    } else {
                        mKeyValueList.putInt("ehc", KGPlayerManager.apmMode);
                    }
                }
            }

            // Resets the apmMode that was just read to 6 on every non-error report, complete plays
            // included. Error reports leave it unchanged.
            if (mItem != null && EasyTraceKeys.PLAY_SONG_EXT.getId() == mItem.getId()) {
                PlayerFlags.apmMode = 6;
            } else {
                KGPlayerManager.apmMode = 6;
            }
            if (WelbeRexComUtils.isWelbeRexActive()) {
                if (WelbeRexComUtils.isWelbeRexTag(fo)) {
                    WelbeRexDataManager.getInstance().restartQueueRefresh();
                }
            }
        }
        // Only PLAY_SONG reports from a mini-program source get "ivar7" with the pid. "ivar5" gets
        // the ext params here, but the record's own ivar5 values put later replace it. Errors are
        // reported under 11914792 and swallowed.
        if (mItem != null && EasyTraceEvent.PLAY_SONG.getId() == mItem.getId() && !TextUtils.isEmpty(source)
                && source.contains("/小程序/id_")) {
            try {
                String pid = MiniAppUtil.getInstance().getMiniAppPid(source);
                if (!TextUtils.isEmpty(pid)) {
                    if (record != null && mKeyValueList != null) {
                        MiniAppUtil.getInstance().updateMiniAppPlayTotal(mKeyValueList.getString("fs"), record, pid);
                    }
                    mKeyValueList.putString("ivar7", pid);
                    if (!TextUtils.isEmpty(record.getExtParams())) {
                        mKeyValueList.putString("ivar5", record.getExtParams());
                    }
                } else {
                    ERM.getInstance().reportMessage(11914792, "pid empty " + pid);
                }
            } catch (Exception e) {
                ERM.getInstance().reportException(11914792, e);
                DebugLog.reportException(e);
            }
        }
        //针对音频和视频做区别对待以下项目
        if (!record.isMV()) {
            mKeyValueList.putString("ly", DefaultPrefs.getInstance().isDesktopLyricOpen() ? "开" : "关");
            mKeyValueList.putInt("ivar1", record.getSourceType());
            mKeyValueList.putString("sap", record.isAuto() ? "自动" : "手动");//  歌曲播放方式 手动/自动
        } else {
            mKeyValueList.putString("ivar1", MvQuality.intToSongQuality(record.getSourceType()).getQualityName());
            mKeyValueList.putString("sap", record.getSap());
        }

        mKeyValueList.putString("svar1", record.getInitiatorSourcePath());
        mKeyValueList.putString("svar3", record.getSourceTag());
        if (DebugLog.debugMode) {
            String desc = record.getInitiatorSourceName();
            String tag = record.getInitiatorSourcePath();
            String biBiz = record.getSourceTag();
            PageInfoManager pageInfoManager = PageInfoManager.INSTANCE;
            String tmpBiBiz = pageInfoManager.replacePageIds(desc);
            String tmpDesc = pageInfoManager.replacePageIds(tag);
            DebugLog.logInfoAndFile("sourceTrace", "biBiz="
                    + biBiz + "\n stack is " + desc + " >>>> " + tmpBiBiz
                    + "\nhierarchy is " + tag + " >>>> " + tmpDesc
                    + "\nfo=" + fo);
        }
        // "ivar2" is the total play time in ms. The reason goes out both as "ivar8" and, only when
        // positive, as "reason".
        mKeyValueList.putLong("ivar2", record.getPlayTotalTime());
        mKeyValueList.putInt("ivar6", record.getCacheCount());
        mKeyValueList.putInt("ivar12", record.getQueueSize());
        mKeyValueList.putInt("ivar8", record.getReason());

        if (record.getReason() > 0) {
            mKeyValueList.putInt("reason", record.getReason());
        }
        mKeyValueList.putInt("sft", record.getFadeTime());

        if (DebugLog.debugMode) {
            String userPlayTag = "userPlayTrace";
            String msg = "PlaybackTask主动播放触发上报: isUserPlay="
                    + record.isUserPlay()
                    + ", songName=" + record.getDisplayName()
                    + ", isHashPositive=" + (RecentPlayCache.getInstance().consume(record.getSongHash(), false) == 1)
                    + ", getHash=" + record.getSongHash();
            DebugLog.logInfoAndFile(userPlayTag, msg);
        }

        // Marks "ivar10" as 主动播放 when the record is a user play or RecentPlayCache confirms one.
        if (isUserInitiatedPlay()) {
            if (DebugLog.debugMode) {
                DebugLog.logErrorPair("userPlayTrace", "上报BI-主动播放..." + record.getDisplayName());
            }
            mKeyValueList.putString("ivar10", "主动播放");
        }
        // Listen time is broadcast only for audio records.
        if (!record.isMV()) {
            sendListenTime(record.getPlayTotalTime());
        }

        mKeyValueList.putString("svar2", DefaultPrefs.getInstance().isOfflineMode() ? "开" : "关");
        if (record.isMV()) {
            mKeyValueList.putLong("var1", record.getLittleScreenPlayDuration());
            mKeyValueList.putLong("var2", record.getTotalPlayDuration());
        }
        if (DebugLog.debugMode) {
            DebugLog.logInfoAndFile("playState", "用mPlaybackRecord isBackground :" + record.isBackground());
        }
        if (record.isBackground()) {
            mKeyValueList.putString("wm", "后台");
        } else {
            mKeyValueList.putString("wm", "前台");
        }
        if (DebugLog.debugMode) {
            DebugLog.logInfoAndFile("playState", "用mPlaybackRecord isStandByPlayerActivity :" + record.isStandByPlayerActivity());
        }

        if (record.isStandByPlayerActivity()) {
            mKeyValueList.putString("svar7", "1");
        }
        // The play count is read from the database on the calling thread.
        mKeyValueList.putInt("PCNT", getPlayCount()); //播放次数

        // After removal, hasPlayError returns false and the next createRecord for this key starts
        // a fresh record. This task keeps its own reference.
        if (recordKey != null)
            recordCache.remove(recordKey);

        // "cus" (the speaker-enhance description) is added only for PLAY_SONG.
        if (!TextUtils.isEmpty(record.getSourceId()) && EasyTraceEvent.PLAY_SONG.getId() == mItem.getId()) {
            mKeyValueList.putString("cus", record.getSourceId());
        }
        // Source modes 0, 1 and 2 give "DJ打碟", and a non-empty record ivar3 then replaces it.
        if (record.getSourceMode() == 0 || record.getSourceMode() == 1 || record.getSourceMode() == 2) {
            mKeyValueList.putString("ivar3", "DJ打碟");
        }

        if (!TextUtils.isEmpty(record.getIvar3())) {
            mKeyValueList.putString("ivar3", record.getIvar3());
        }

        // The integer ivar5 is put first, and a non-empty string ivar5 replaces it. Both come
        // after the mini-program value.
        if (record.getIvar5() > 0) {
            mKeyValueList.putInt("ivar5", record.getIvar5());
        }

        if (!TextUtils.isEmpty(record.getIvar5Str())) {
            mKeyValueList.putString("ivar5", record.getIvar5Str());
        }

        // For a two-part personal-center source, the cached list entity for parts[1] sets "ivar9"
        // as "<listId>-<userId>", or "<listId>-<title>" when the title is non-empty, for example
        // "7-Mix". This replaces the sourceKey value put earlier. With no cached entity, that
        // earlier value stays.
        if (parts != null && parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
            GuestSpecialListEntity entity = (GuestSpecialListEntity) ACache.get(
                    AppState.getContext(), "personal_center_playing_list_data").getAsObject("personal_center_list_data_" + parts[1]);
            if (entity != null) {
                String listId = entity.getListId() + "-" + entity.getUserId();
                if (!TextUtils.isEmpty(entity.getTitle()))
                    listId = entity.getListId() + "-" + entity.getTitle();
                mKeyValueList.putString("ivar9", listId);
            }
        } else {
            String ivar9 = record.getIvar9();
            if (!TextUtils.isEmpty(ivar9)) {
                mKeyValueList.putString("ivar9", ivar9);
            }
        }

        // Audio uses the current sound-effect display text, and MV uses the record's own ivar4.
        String ivar4 = record.getIvar4();
        if (!record.isMV()) {
            ivar4 = SoundEffectDescriber.getDisplayText();
        }

        if (!TextUtils.isEmpty(ivar4)) {
            mKeyValueList.putString("ivar4", ivar4);
        }

        mKeyValueList.putString("cs", String.valueOf(SystemUtils.getVolumePercent(AppState.getContext())));

        String sk = MusicSourceType.buildSk(record.getSk(), record.getMusicSource());
        mKeyValueList.putString("sk", sk);

        // Two fields joined by a comma: process id and the ID3 flag.
        mKeyValueList.putString("ivar11", buildKeyString(record));
        mKeyValueList.putInt("ivar13", record.getPlayMode());

        addDeviceDetail();

        // The ztc mark is worked out from the record's mark and the final "fo" value, so it must
        // run after "fo" is settled.
        String realMark = ZTCMarkUtil.getRealZtcMark2(record.getZtcmark(), mKeyValueList.getString("fo"));
        setZtcmark(realMark);

        // The search tag is saved only for plays longer than 120 * 1000 = 120,000 ms.
        if (!TextUtils.isEmpty(record.getSearchTag())
                && record.getPlayTotalTime() > 120 * 1000) {

            RecommendUtil.saveSourceTag(
                    record.getSearchTag(),
                    record.getMixId(),
                    record.getDisplayName()
            );

        }

        // mv 每日播放数+1
        if (record.isMV() && record.getMvID() > 0 && record.getPlayTotalTime() > 1000L) {
            // Only MVs with a positive id and more than 1,000 ms of play are counted.
            MVPlayCountStat.reportMvPlayCountAsync(record.getMvID());
        }

        if (!TextUtils.isEmpty(record.getKw())) {
            mKeyValueList.putString("kw", record.getKw());
        }

        // The JSON ext params are added only for PLAY_SONG_EXT items, after all other fields.
        if (mItem != null && EasyTraceKeys.PLAY_SONG_EXT.getId() == mItem.getId()) {
            putJsonParams(record.getExtParams());
        }
        if (!TextUtils.isEmpty(record.getSongName())) {
            mKeyValueList.putString("ect", record.getSongName());
        }
        // "1" when the record is in free mode. Otherwise the configured free mode 12 gives "2", 2
        // gives "3", and any other value gives "0".
        String mode = "0";
        if (record.isFreeMode()) {
            mode = "1";
        } else {
            int m = FeeLormeTecModeManager.getLormeTecModeConfig().getFreeMode();
            if (m == 12) {
                mode = "2";
            } else if (m == 2) {
                mode = "3";
            }
        }
        mKeyValueList.putString("freemode", mode);
        mKeyValueList.putString("suft", record.getExtraStr());
        if (!TextUtils.isEmpty(record.getExtraStr2())) {
            mKeyValueList.putString("tagId", record.getExtraStr2());

        }
        // The new radio id stored in retryCount is reported only when positive.
        if (record.getRetryCount() > 0) {
            mKeyValueList.putInt("radioid", record.getRetryCount());
        }

        if (record.getIssuanceCardInfo() != null) {
            mKeyValueList.putString(
                    "fxk_info",
                    IssuanceCardFormatter.format(record.getIssuanceCardInfo())
            );
        }

        // 是否攀升模式，取值1或0
        mKeyValueList.putInt("pr_mode", FeeSupportServerUtils.isClimaxModeActive() ? 1 : 0);

        String aiTone = "unkonwn,unknown";
        if (!TextUtils.isEmpty(record.getLyricUrl())) {
            aiTone = record.getLyricUrl();
        }
        mKeyValueList.putString("ai_tone", aiTone);

        if (!TextUtils.isEmpty(record.getFilePath()))
            mKeyValueList.putString("song_actid", record.getFilePath());

        if (record.getPlayStatus() > 0)
            mKeyValueList.putInt("mixfade", record.getPlayStatus());

        // Rebroadcasts fields already put in mKeyValueList when the final fo contains the marker
        // string checked here. All the reporting above must come first so that these reads find
        // values.
        if (record != null && mKeyValueList != null && mKeyValueList.getString("fo").contains("酷狗·音乐推")) {
            Intent intent = new KGIntent("com.zaltatro.android.action.action.ztc_task_music_play_end");
            intent.putExtra("upload", "1");
            intent.putExtra("fo", mKeyValueList.getString("fo"));
            intent.putExtra("fs", mKeyValueList.getString("fs"));
            intent.putExtra("st", mKeyValueList.getString("st"));
            intent.putExtra("ivar2", mKeyValueList.getString("ivar2"));
            intent.putExtra("spt", mKeyValueList.getString("spt"));
            intent.putExtra("ehc", mKeyValueList.getInt("ehc"));
            intent.putExtra("sn", mKeyValueList.getString("sn"));
            intent.putExtra("scid_albumid", mKeyValueList.getString("scid_albumid"));
            intent.putExtra("ztc_mark", mKeyValueList.getString("ztc_mark"));
            BroadcastUtils.sendBroadcast(intent);
        }
    }


    /**
     * A negative time sends nothing. Longer times are capped at 24 * 60 * 60 * 1000 = 86,400,000
     * ms. Zero still broadcasts but does not change the grade cache.
     */
    private void sendListenTime(long listenTime) {
        if (listenTime < 0) {
            return;
        }

        long maxTime = 24 * 60 * 60 * 1000;
        if (listenTime > maxTime) {
            listenTime = maxTime;
        }

        KGIntent intent = new KGIntent("com.zaltatro.android.action.listen_play_time");

        // 补偿本地缓存的听歌时长
        ACache mCache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), "user_grade_info"));
        // Lenient parsing accepts loosely formed cached JSON. Any failure leaves the grade info
        // null, and the cache update is then skipped.
        Gson gson = new GsonBuilder().setLenient().create();
        UserGradeInfoNew mUserGradeInfoNew = null;
        try {
            String gradeInfo = mCache.getAsString("_acache_key_user_grade_info_new");
            mUserGradeInfoNew = gson.fromJson(gradeInfo, UserGradeInfoNew.class);
        } catch (Throwable e) {
            DebugLog.reportException(e);
        }
        // The local grade cache is updated only for a successful cached result belonging to the
        // current user. localMillis gains the full ms, while diff_sec gains whole seconds only,
        // for example 2,500 ms adds 2.
        if (UserGradeInfoNew.isSucceed(mUserGradeInfoNew) && mUserGradeInfoNew.userID == CommonEnvManager.getUserId()
                && listenTime > 0) {
            mUserGradeInfoNew.localMillis += listenTime;
            mUserGradeInfoNew.diff_sec += (listenTime / 1000);
            mCache.put("_acache_key_user_grade_info_new", gson.toJson(mUserGradeInfoNew));
        }

        intent.putExtra("song_hash", record.getSongHash());
        intent.putExtra("mixID", record.getMixId());

        // Sources are tested in order for "/私人FM-1", "-2" and "-3", giving 1282, 1283 and 1284.
        // Any other or null source gives 1281.
        intent.putExtra("personal_fm_mode",
                record != null && record.getSource() != null ?
                        record.getSource().contains("/私人FM-1")
                                ? 1282
                                : record.getSource().contains("/私人FM-2")
                                ? 1283
                                : record.getSource().contains("/私人FM-3")
                                ? 1284
                                : 1281
                        : 1281
        );

        intent.putExtra("is_full_play", record.isPlayComplete());
        intent.putExtra("play_duration", listenTime);
        intent.putExtra("dradeRexMark", record.getDradeRexMark());
        intent.putExtra("source", record.getSource());
        intent.putExtra("songSource", record.getSongSource());
        intent.putExtra("specialId", record.getSpecialId());
        intent.putExtra("globalId", record.getGlobalCollectionId());
        intent.putExtra("reportInfo", record.getReportInfo());
        intent.putExtra("needReport", record.getNeedReport());
        // Calls isUserInitiatedPlay a second time, which may call RecentPlayCache.consume again.
        intent.putExtra("isPostive", isUserInitiatedPlay());
        BroadcastUtils.sendBroadcast(intent);
    }


    /**
     * Within this code, only assembleKeyValueList calls this, and only for MV records. It hands
     * the same record object to PlayStatHelper.
     */
    protected void flushRecord() {
        PlayStatHelper.reportPlaybackRecord(record);
    }


    /**
     * Always true; assembleKeyValueList puts its own "sk", built from the record's sk and music
     * source.
     */
    @Override
    protected boolean isCustomizeSk() {
        return true;
    }


    /**
     * Returns the same reference as getTraceData, null when the key had no cached record.
     */
    public PlaybackRecord getRecord() {
        return record;
    }
}
