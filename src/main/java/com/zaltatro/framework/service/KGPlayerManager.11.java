package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.broadcast.BroadcastUtils;
import cache2.CacheFileCleaner;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.common.entity.CodeUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.mymusic.playcount.PlayCountManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.util.PlaybackBufferStats;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.service.util.SeamlessSwitcher;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import dblog.DbOpLogger;
import degrade.ConfigCenter;
import app.eq.chain.SoundEffectManager;
import app.history.LisBookHistoryUtils;
import app.network5.ForbiddenTipsHelper;
import app.zalrovex.ZalroVexLibManager;
import app.download.db.PlayCountDao2;
import app.playhistory.PlayRecordWriter;
import music.recenttag.RecentTagHelper;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction,
        PlaybackCommonVariable {
    public static boolean enableLog = true;
    private static boolean staticFlag;

    private String lastText;
    private long lastTimestamp;
    private volatile int playState;
    private Context context;
    private boolean autoStartFlag;
    public final int stateIdle;
    public final int stateBuffering2;

    private long savedPosition;
    private int qualityBarPosition;

    public boolean autoNext;
    private long lastNetPlayTime;

    private boolean autoPlayEnabled = true;
    private int historyCounter = 0;

    public final int maxQueueSize;

    private boolean historyDirty = true;

    private volatile boolean bufferingPaused2;
    private volatile boolean isPreload;
    private long startPositionMs;

    private final Object cacheLock;
    private final LinkedHashMap<String, Long> hashSidCache;
    private final List<KGTalleRel> wrapperList;
    public MainWorkScheduler workScheduler;
    private final BackgroundWorkScheduler backgroundScheduler;

    /**
     * Records a play of wrapper and makes sure its song has a database id (sid). It returns -1
     * when inserting a new song row fails, 0 when the file is unusable, and 1 otherwise.
     * retryCount only changes logging and when the hash-updated action fires. When the proxy
     * reports the call as supported, its result replaces this whole method.
     */
    private int addToHistory(KGTalleRel wrapper, int retryCount) {
        if(SwordSwitches.switches4!=null){
            SwordProxyResult _sword_result_=SwordProxy.proxy2Arg(wrapper,retryCount,this,343064808239139L);
            if(_sword_result_.isSupported){
                return (Integer)_sword_result_.result;
            }
        }
        DebugLog.logDebugPair("history_trace","addToHistory : "+wrapper.getSongDisplayName());
        CacheFileCleaner.getInstance().onMusicPlay(wrapper);
        KGMusic preparingSong = wrapper.getMusic();
        long sid = -1;
        KGFile file = wrapper.getFile();
        int singerInfoCount = preparingSong != null && preparingSong.getSingerInfos() != null ? preparingSong.getSingerInfos().length
                : 0;
        int SingerMusentCount = preparingSong != null && preparingSong.getMusicTransParamEnenty() != null
                && preparingSong.getMusicTransParamEnenty().getSingerList() != null ? preparingSong.getMusicTransParamEnenty()
                .getSingerList().size() : 0;
        boolean needUpdataSong = false;
        // The singer list from the trans params wins when it has at least as many entries as the
        // singer infos. preparingSong is only dereferenced when a count is positive, and both
        // counts are 0 when it is null. With no singers from either source, the singers are left
        // unchanged.
        if (SingerMusentCount > 0 && SingerMusentCount >= singerInfoCount) {
            preparingSong.setSingers(KGMusic.cylevelUserToJsonString(
                    preparingSong.getMusicTransParamEnenty().getSingerList(), preparingSong.getCylevelUser()));
        } else if (singerInfoCount > 0) {
            preparingSong.setSingers(KGMusic.singerInfoToJson(preparingSong.getSingerInfos()));
        }
        // More than one singer from either source means the singer info is written to the database
        // once a sid is known.
        if (Math.max(singerInfoCount, SingerMusentCount) > 1) {
            needUpdataSong = true;
        }
        // Every 10th call resets the counter, turns logging back on and marks history dirty. Calls
        // 1 to 9 only count up.
        historyCounter++;
        if (historyCounter % 10 == 0) {
            enableLog = true;
            historyDirty = true;
            historyCounter = 0;
        }
        if (preparingSong == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "MSG_ADD_HISTORY 2. music null");
            }
        } else {
            if (preparingSong.getSid() > 0) {
                sid = preparingSong.getSid();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "MSG_ADD_HISTORY 3. music with id");
                }
                KGMusic dbSong = KugouSongsDao.findById(preparingSong.getSid());
                if (dbSong != null) {
                    String dbMvHash = dbSong.getMvHashValue();
                    String mvHash = preparingSong.getMvHashValue();
                    boolean needUpdate = false;
                    if (!TextUtils.isEmpty(mvHash) && !mvHash.equals(dbMvHash)) {
                        preparingSong.setMvHashValue(mvHash);
                        needUpdate = true;
                    }
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugFormat("KGPlayerManager",
                                "dbMvHash %s, mvHash %s, dbHashType %s, hashType %s, needUpdate %s", dbMvHash, mvHash,
                                dbSong.getHashType(), preparingSong.getHashType(), needUpdate);
                    // A database row without a hash type is overwritten, with the override flag
                    // true, when the current song has a hash type. A changed mv hash alone updates
                    // it with the flag false.
                    if (dbSong.getHashType() <= 0 && preparingSong.getHashType() > 0) {
                        preparingSong.setSid(dbSong.getSid());
                        DbOpLogger.log("DBKugouSongs", "updateMusicNoOverride()888");
                        KugouSongsDao.updateMusicNoOverride(preparingSong, dbSong.getHashValue(), dbSong.getMixId(), true);
                    } else if (needUpdate) {
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugFormat("KGPlayerManager", "1.1 updateMusicNoOverride sid %s", dbSong.getSid());
                        preparingSong.setSid(dbSong.getSid());
                        DbOpLogger.log("DBKugouSongs", "updateMusicNoOverride()999");
                        KugouSongsDao.updateMusicNoOverride(preparingSong, dbSong.getHashValue(), dbSong.getMixId(), false);
                    }
                }
                // AIK songs always rewrite their row, even when no row was found. In that case the
                // stored hash is empty and the mix id is 0. The file's class id becomes 31 for
                // private or not-locally-available songs, and otherwise stays as it was.
                if (preparingSong.isAIK()) {
                    DbOpLogger.log("DBKugouSongs", "updateMusicNoOverride()999111");
                    KugouSongsDao
                            .updateMusicNoOverride(preparingSong, dbSong != null ? dbSong.getHashValue() : "",
                                    dbSong != null ? dbSong.getMixId() : 0, true);
                    KGFileDao.updateClassIds(Collections.singletonList(preparingSong));
                    if (preparingSong.isSelfAIKPrivateSong()
                            || ZalroVexLibManager.getInstance().getLocalState(preparingSong.getMixId(),
                                    preparingSong.getExtraId()) == 0) {
                        file.setClassId(31);
                    }
                }
            } else {
                String hashValue = preparingSong.getHashValue();
                long mixId = preparingSong.getMixId();
                // Without a hash nothing is looked up here. sid stays -1, so the file-based lookup
                // below gets its chance.
                if (TextUtils.isEmpty(hashValue)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager", "MSG_ADD_HISTORY 4. empty hashvalue");
                    }
                } else {
                    KGMusic dbSong = KugouSongsDao.findByMixIdAndHash(mixId, hashValue);
                    if (dbSong == null) {
                        // A song without a display name is never inserted.
                        if (!TextUtils.isEmpty(preparingSong.getDisplayName())) {
                            sid = KugouSongsDao.insertMusic(preparingSong);
                            // A failed insert returns before any broadcast or history write.
                            if (sid == -1) {
                                return -1;
                            }
                        } else if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager",
                                    "got hashValue but empty display name, refuse to insert to the database " + hashValue);
                            DebugLog.logDebugPair("KGPlayerManager", "MSG_ADD_HISTORY 5. empty display name");
                        }
                    } else {
                        sid = dbSong.getSid();
                        String dbMvHash = dbSong.getMvHashValue();
                        String mvHash = preparingSong.getMvHashValue();
                        boolean needUpdate = false;
                        if (!TextUtils.isEmpty(mvHash) && !mvHash.equals(dbMvHash)) {
                            preparingSong.setMvHashValue(mvHash);
                            needUpdate = true;
                        }
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugFormat("KGPlayerManager",
                                    "dbMvHash %s, mvHash %s, dbHashType %s, hashType %s, needUpdate %s", dbMvHash, mvHash,
                                    dbSong.getHashType(), preparingSong.getHashType(), needUpdate);
                        if ((dbSong.getHashType() <= 0 && preparingSong.getHashType() > 0) || preparingSong.isAIK()) {
                            preparingSong.setSid(dbSong.getSid());
                            DbOpLogger.log("DBKugouSongs", "updateMusicNoOverride()999222");
                            KugouSongsDao.updateMusicNoOverride(preparingSong, dbSong.getHashValue(), dbSong.getMixId(), true);
                        } else if (needUpdate) {
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugFormat("KGPlayerManager", "1.2 updateMusicNoOverride sid %s", dbSong.getSid());
                            preparingSong.setSid(dbSong.getSid());
                            DbOpLogger.log("DBKugouSongs", "updateMusicNoOverride()999333");
                            KugouSongsDao.updateMusicNoOverride(preparingSong, dbSong.getHashValue(), dbSong.getMixId(), false);
                        }
                        if (preparingSong.isAIK()) {
                            KGFileDao.updateClassIds(Collections.singletonList(preparingSong));
                            if (preparingSong.isSelfAIKPrivateSong()
                                    || ZalroVexLibManager.getInstance().getLocalState(preparingSong.getMixId(),
                                            preparingSong.getExtraId()) == 0) {
                                // Unlike the sid branch above, this branch also sets class id 1
                                // when the song is neither private nor not-locally-available.
                                file.setClassId(31);
                            } else {
                                file.setClassId(1);
                            }
                        }
                    }
                }
            }
        }
        if (retryCount > 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "MSG_ADD_HISTORY: this is a retry " + retryCount);
            }
        }
        boolean fileHasError = TextUtils.isEmpty(file.getFilePath()) || file.getFileId() < 0;
        boolean uriOpFileHasError = false;
        // With this switch allowed, an empty file path alone no longer counts as an error. Only a
        // negative file id does.
        if (ConfigCenter.instance.isSafeAllowed("addToHistoryFilePathOpt")) {
            uriOpFileHasError = file.getFileId() < 0;
        }
        else {
            uriOpFileHasError = fileHasError;
        }

        if (uriOpFileHasError) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "MSG_ADD_HISTORY 1. file error");
            }
            // The hash-updated action fires only when there is no scheduler, or from the third
            // retry on (retryCount 3 or more).
            if (workScheduler == null || retryCount > 2) {
                onPlayerAction("com.zaltatro.android.music.music_hash_updated");
            }
            return 0;
        }
        if (sid <= 0) {
            // no music id yet, look it up by the file's hash or local record
            String hashValue = file.getMusicHashLowerCase();
            long mixId = file.getMixId();
            if (!TextUtils.isEmpty(hashValue)) {
                // An exact match on mix id and hash is tried first, then a looser match on either
                // one.
                KGMusic dbSong = KugouSongsDao.findByMixIdAndHash(mixId, hashValue);
                if (dbSong == null) {
                    dbSong = KugouSongsDao.getMusicByMixIdOrHash(mixId, hashValue);
                }
                if (dbSong != null) {
                    sid = dbSong.getSid();
                }
            } else {
                // Without a music hash, the local record for this file id is used. The hash is
                // computed from the file on disk only when that record has a sid and the file has
                // no normalized hash.
                long fileId = file.getFileId();
                LocalMusic local = LocalMusicDao.findByFileId(fileId);
                if (local != null && local.getSid() > 0) {
                    if (TextUtils.isEmpty(file.getNormalizedHash())) {
                        String filePath = file.getFilePath();
                        if (filePath != null) {
                            filePath = filePath.trim();
                        }
                        if (FileUtil.isValidFilePath(filePath)) {
                            PathFile pathFile = new PathFile(filePath);
                            String hash = pathFile.exists() ? FixMusicManager.calcHashOfFile(pathFile) : null;
                            if (TextUtils.isEmpty(hash)) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("KGPlayerManager", "hash calculation failed, " + filePath);
                                }
                            } else {
                                KGMusic fixedMusic = FixMusicManager.applyHashToMusic(local, hash);
                                onPlayerAction("com.zaltatro.android.action.fix.record");
                                if (fixedMusic != null) {
                                    sid = fixedMusic.getSid();
                                    wrapper.getFile().setMusicHash(fixedMusic.getHashValue());
                                    wrapper.getFile().setFileHash(hash);
                                }
                            }
                        } else {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("KGPlayerManager",
                                        "playing a tempory file without music hash and file hash, can do nothing");
                            }
                        }
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager",
                                "what song are we playing, no music hash but not a local music fileid is " + fileId);
                    }
                }
            }
        } else if (file.getFileId() > 0 && !TextUtils.isEmpty(file.getFilePath())) {
            LocalMusic local = LocalMusicDao.findByFileId(file.getFileId());
            long localSid = local == null ? -1 : local.getSid();
            // -100 marks a missing record. localSid is -1 in that case, so the replacement below
            // is skipped anyway.
            int localHashType = local == null ? -100 : local.getHashType();
            if (TextUtils.isEmpty(file.getMusicHashLowerCase())) {
                if (localSid > 0) {
                    String path = file.getFilePath();
                    if (path != null) {
                        path = path.trim();
                    }
                    if (FileUtil.isValidFilePath(path)) {
                        String hash;
                        PathFile pathFile = new PathFile(path);
                        if (pathFile.exists()) {
                            hash = FixMusicManager.calcHashOfFile(pathFile);
                        } else {
                            hash = null;
                        }
                        if (TextUtils.isEmpty(hash)) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("KGPlayerManager", "hash calculation failed, " + path);
                            }
                        } else {
                            KGMusic fixedMusic = FixMusicManager.applyHashToMusic(local, hash);
                            onPlayerAction("com.zaltatro.android.action.fix.record");
                            if (fixedMusic != null) {
                                wrapper.getFile().setMusicHash(fixedMusic.getHashValue());
                                wrapper.getFile().setFileHash(hash);
                                localSid = fixedMusic.getSid();
                                localHashType = fixedMusic.getHashType();
                            }
                        }
                    }
                }
            }
            // the local record points to another sid: move it to the one just found
            if (localSid > 0 && sid != localSid
                    && CodeUtils.isBelowThreshold(localHashType)) {

                // The local record's sid is moved to sid. The file's music hash is then set to the
                // song's hash, both in the database and on the wrapper's file.
                KugouSongsDao.replaceMusic2(localSid, sid, "re player:");
                KGFileDao.updateHashes(file.getFileId(), null, preparingSong.getHashValue());
                wrapper.getFile().setMusicHash(preparingSong.getHashValue());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager",
                            "MSG_ADD_HISTORY replace localmusic sid " + localSid + " with new inser music sid " + sid);
                }
                onPlayerAction("com.zaltatro.android.action.update_local_audio_list");
            }
        }

        // With local sort type 2, the fix-record broadcast goes out on every call, whatever
        // happened above.
        if (SettingPrefs.getInstance().getLocalAudioSortType() == 2) {
            Intent intent = new Intent("com.zaltatro.android.action.fix.record");
            sendBroadcast(intent);
        }

        /** 成功获取到了歌曲id **/
        if (sid > 0) {
            // The singer info update uses the sid just found, and only runs for songs with more
            // than one singer.
            if (preparingSong != null && needUpdataSong) {
                preparingSong.setSid(sid);
                KugouSongsDao.updateSingerInfo(Collections.singletonList(preparingSong));
            }
            if (preparingSong != null && preparingSong.getSid() < 0) {
                preparingSong.setSid(sid);
            }
            PlayCountManager playCountManager = PlayCountManager.INSTANCE;
            // On this path, play counts are recorded only for songs outside the music library
            // while caliber is on, and no delayed tasks are scheduled.
            if (playCountManager.isCaliberEnabled() || isSampleEnabled()) {
                // History is written only for the prepared media itself (an identity check), and
                // never in speed listen, local or party mode.
                if (autoPlayEnabled && !isSpeedListenMode() && !canPlayLocal() && !isPartyMode() && wrapper == preparedMedia) {
                    if (wrapper.isNotInMusicLib() && playCountManager.isCaliberEnabled()) {
                        PlayCountDao2.recordPlay(file.getFileId(), file.getMixId(), true);
                        addHistoryRecord((int) sid, wrapper, preparedMedia.getFeeAlbumId());
                    } else if (isAudioBookTrack(wrapper)) {
                        addHistoryProgramRecord((int) sid, wrapper, preparedMedia.getFeeAlbumId());
                    }
                    LisBookHistoryUtils.addHistoryRecordAll((int) sid, wrapper, preparedMedia.getFeeAlbumId());
                }
            } else {
                // This path always records the play count, whether or not history is written.
                PlayCountDao2.recordPlay(file.getFileId(), file.getMixId(), true);
                if (autoPlayEnabled && !isSpeedListenMode() && !canPlayLocal() && !isPartyMode() && wrapper == preparedMedia) {
                    if (!isAudioBookTrack(wrapper)) {
                        addHistoryRecord((int) sid, wrapper, preparedMedia.getFeeAlbumId());
                    } else {
                        addHistoryProgramRecord((int) sid, wrapper, preparedMedia.getFeeAlbumId());
                    }
                    LisBookHistoryUtils.addHistoryRecordAll((int) sid, wrapper, preparedMedia.getFeeAlbumId());
                }

                // delayed follow-up tasks for this song, each replacing a pending one of its kind
                {
                    // The instruction is obtained before the pending ones of the same code are
                    // removed, and it is sent only afterwards. Because it is not queued yet, the
                    // removal cannot cancel it. Sending first and removing second would drop the
                    // new request too.
                    WorkInstruction instruction = workScheduler.obtainInstruction(15,
                            (int) sid, 0, wrapper);
                    workScheduler.removeInstructions(15);
                    // Delays: code 15 after 2 * 60 * 1000 = 120000 ms, code 16 after 60000 ms. For
                    // codes 14 and 19 the helper value is multiplied by 1000 to give milliseconds.
                    workScheduler.sendInstructionDelayed(instruction, 2 * 60 * 1000);
                }
                {
                    WorkInstruction instruction = workScheduler.obtainInstruction(16, (int) sid,
                            0, wrapper);
                    workScheduler.removeInstructions(16);
                    workScheduler.sendInstructionDelayed(instruction, 60 * 1000);
                }

                {
                    WorkInstruction instruction = workScheduler.obtainInstruction(14, (int) sid, 0,
                            wrapper);
                    workScheduler.removeInstructions(14);
                    workScheduler.sendInstructionDelayed(instruction, RecentTagHelper.getRecentMinPlays() * 1000);
                }

                {
                    WorkInstruction instruction = workScheduler.obtainInstruction(19, (int) sid, 0,
                            wrapper);
                    workScheduler.removeInstructions(19);
                    workScheduler.sendInstructionDelayed(instruction,
                            RecentTagHelper.getRecentFrequentWindowDays() * 1000);
                }
            }

            if (CommonEnvManager.isLoggedIn() && wrapper.getMusic() != null) {
                int collectResult = MyFavUtils.getInstance().getFavPosition(wrapper.getMixId(),
                        wrapper.getHashValue2(), wrapper.getExtraId());
                // A position of 0 or more means the song is in the user's favourites.
                if (collectResult >= 0) { // update this song to playrecord
                    PlayRecordWriter.INSTANCE.insertPlayRecord(wrapper.getMusic(), CommonEnvManager.getUserId());
                }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "at the end , we still can't get musicid");
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            String fileInfo = "fileInfo" + file.getFilePath() + " id " + file.getFileId();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "MSG_ADD_HISTORY detail: " + fileInfo);
            }
        }

        // This is sent whenever the method gets past the file check, even when no sid was found.
        Intent intentCalcuFinish = new Intent("com.zaltatro.android.music.musicservicecommand.calcu_music_hash_finish");
        intentCalcuFinish.putExtra("hash", getCurrentMediaName());
        intentCalcuFinish.putExtra("fileName", getCurrentMediaTitle());
        intentCalcuFinish.putExtra("extraId", getCurrentExtraId());
        intentCalcuFinish.putExtra("userId", getCurrentAikUserId());
        BroadcastUtils.sendBroadcast(intentCalcuFinish);

        // The lyric action depends on the preload feature flag. Exactly one of the two actions is
        // sent.
        if (!LyricHelper2.isFeatureEnabled()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("KGPlayerManager", "preload_lyric_optimize off,LoadLyric in addToHistory");
            }
            onPlayerAction("com.zaltatro.android.music.musicservicecommand.auto_change_lyr");
        } else {
            onPlayerAction("com.zaltatro.android.music.musicservicecommand.hash_change_lyr");
        }

        SoundEffect effect = SoundEffectManager.getInstance().getCurrentEffect();
        // Any pending background request with code 1 is replaced by one for this file. sid may
        // still be -1 here.
        if (effect != null && "A1".equals(effect.getEqId()) && isEffectBypassed()) {
            backgroundScheduler.removeInstructions(1);
            backgroundScheduler.obtainInstruction(1,
                    new EffectRequest(file, sid)).send();
        }
        return 1;
    }

    /**
     * Carries the file and its sid, which may be 0 or less, to the background scheduler.
     */
    private class EffectRequest {
        long sid;
        KGFile file;

        public EffectRequest(KGFile file, long sid) {
            this.sid = sid;
            this.file = file;
        }
    }

    /**
     * Clears position and quality state before another song starts. Preload data is reset only for
     * next, previous and playSongList, and only while seamless play is enabled.
     */
    private void resetPlayPosition(final String from) {
        if(SwordSwitches.switches4!=null){
            if(SwordProxy.proxy1Arg(from,this,343404110660642L).isSupported){
                return ;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "resetPlayPosition from: " + from);
        }
        qualityBarPosition = 0;
        lastNetPlayTime = 0;
        savedPosition = 0;
        SeamlessSwitcher.currentSongId = null;
        setQualitySeamlessWay(0);
        setUserSelectedQuality(false);
        if (PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled()) {
            if (TextUtils.equals("next", from) || TextUtils.equals("previous", from)
                    || TextUtils.equals("playSongList", from)) {
                PreDecodePlayUtil.resetPreloadData();
            }
        }
        if (DebugLog.anyLogEnabled) {
            // qualityBarPosition is always 0 at this point.
            DebugLog.logDebugPair("KGPlayerManager", "resetPlayPosition: " + from + "QualityBarPosition=" + qualityBarPosition);
        }
    }

    /**
     * When there is no network, picks the next queue entry that can play locally and loads it, or
     * shows a no-network tip when none is found.
     */
    private void autoNextPlayWhenNoNetwork(boolean autoStart) {
        if(SwordSwitches.switches4!=null){
            if(SwordProxy.proxy1Arg(autoStart,this,343670398637088L).isSupported){
                return ;
            }
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("KGPlayerManager_autoNextPlayWhenNoNetwork1");
        }
        int queuePos = playQueue.getHistorySize();
        List<KGTalleRel> list = new ArrayList<KGTalleRel>();
        list.addAll(playQueue.getItems());
        int idx = queuePos;
        boolean isLoop = false;
        boolean needTipOffline = true;
        boolean isLocal = false;
        long now = System.currentTimeMillis();
        boolean check4s = false;// 是否已超过3秒
        KGTalleRel curWrapper = null;
        AudioQuality magicQuality = null;
        // Scans from the entry after the history part, wraps to the start once, and stops on
        // reaching the starting index again. Example: with 5 items and queuePos 3, it visits 4, 0,
        // 1, 2 and then stops at 3.
        while (true) {
            idx++;
            if (idx >= list.size()) { // 累加超出了size则从头开始遍历
                // While intercepting, reaching the end stops the scan instead of wrapping, so
                // earlier entries are never tried.
                if (intercepting) {
                    break;
                }
                idx = 0;
                isLoop = true;
            }
            // An empty queue stops the scan before any entry is read.
            if (isLoop && idx >= queuePos || list.isEmpty() || idx == list.size()) {
                break;
            }
            curWrapper = list.get(idx);
            // A null entry stops the scan. isLocal is false then, because a local hit would
            // already have ended the loop.
            if (curWrapper == null) {
                break;
            }
            // Flagged entries, and every entry in speed listen mode, are passed over without
            // touching isLocal or the time check.
            if (!isSpeedListenMode() && !MusicPkgFeeUtilsV3.isWrapperFlagged(curWrapper)) {
                AudioQuality quality = MusicMagicChain.getInstance().getOverrideQuality(curWrapper);
                if (quality != null) {
                    needTipOffline = false;
                    // Any override quality clears needTipOffline, even when the song is not local.
                    // magicQuality is kept only for a local hit, which chooses the magic variant
                    // of the message.
                    isLocal = MusicMagicChain.isLocalSongOpen(curWrapper, quality);
                    if (isLocal) {
                        magicQuality = quality;
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.startTiming("KGPlayerManager_getIsOpenLocalSong");
                    }
                    // Song type 0 counts as local without a lookup.
                    if (curWrapper.getSongType() == 0 || hasLocalSong(curWrapper, false, false)) {
                        isLocal = true;
                    } else {
                        isLocal = false;
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("KGPlayerManager", "autoNextPlayWhenNoNetwork currentIndex:%s, result: %s, ", idx, isLocal);
                }
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.stopTiming("KGPlayerManager_getIsOpenLocalSong");
                }
                // Only entries that were actually evaluated reach this check. Once more than 3000
                // ms have passed since the scan began, it stops with isLocal false, and the
                // no-network tip path runs.
                check4s = System.currentTimeMillis() - now > 3000;
                if (isLocal || check4s) {
                    break;
                }
            }
        }
        if (isLocal) {
            if (ForbiddenTipsHelper.isRoaming()) {
                if (magicQuality != null) {
                    showMessage(context.getString(R.string.next_song_no_network_magic));
                } else {
                    showMessage(context.getString(R.string.next_song_no_network));
                }
            }
            // list is a copy taken before the scan, so idx is checked against the live queue size
            // before it is applied.
            if (idx < playQueue.size()) {
                playQueue.setSongNewEhc(idx);
            }
            if (curWrapper != null) {
                applyFeeLimits(curWrapper, true);
                // The code 37 is passed through as it stands.
                setSongNewEhc(37);
                PlayerLogger.logSimple("KGPlayerManager",
                        "autoNextPlayWhenNoNetwork autoStart: " + autoStart + "," + curWrapper.getSongDisplayName()
                                + ", mIsPreload:" + isPreload);
                loadDataSource(curWrapper, autoStart);
                addToPendingList(curWrapper);
            } else {
                ERM.getInstance().report(11600063, 116);
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("preload_check1", "mIsPreload:" + isPreload);
            }
            // 若没有本地串有，且不是预下的，则提示
            if (!isPreload && ForbiddenTipsHelper.isRoaming()) {
                if (!needTipOffline) {
                    showMessage(context.getString(R.string.no_play_no_network_magic));
                } else {
                    showMessage(context.getString(R.string.no_play_no_network));
                    // curWrapper may be null here, or it may be the last entry examined rather
                    // than the current song.
                    PlaybackBufferStats.INSTANCE.reportSongStat(curWrapper);
                }
                BroadcastUtils.sendGlobalBroadcast(new Intent("com.zaltatro.android.song_list_no_cache_no_net"));
            }
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("KGPlayerManager_autoNextPlayWhenNoNetwork1");
        }
    }

    /**
     * Returns the cached sid for wrapper only while bufferingPaused2 is set, and only while the
     * entry is inside the fade window. Otherwise it returns null.
     */
    @Nullable
    private Long findCachedSid(@Nullable KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _sword_result_ = SwordProxy.proxy1Arg(wrapper, this, 343511484844579L);
            if (_sword_result_.isSupported) {
                return (Long) _sword_result_.result;
            }
        }
        if (!bufferingPaused2) return null;

        String key = getWrapperKey(wrapper);
        // An empty key is never used for lookups.
        if (TextUtils.isEmpty(key)) return null;

        Long cachedSid;
        synchronized (cacheLock) {
            cachedSid = hashSidCache.get(key);
        }
        if (cachedSid == null) return null;

        // A null wrapper is checked with a duration of 0.
        long fileDuration = wrapper != null ? wrapper.getFileDuration() : 0;
        boolean inPositionWindow = isInFadeWindow(cachedSid, fileDuration, 0, 0);
        // The window check runs outside the lock. An entry found outside the window is removed
        // under a second lock.
        if (!inPositionWindow) {
            // stale entry: drop it
            synchronized (cacheLock) {
                hashSidCache.remove(key);
            }
            return null;
        }
        return cachedSid;
    }
}
