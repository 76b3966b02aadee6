/*
 * Matches a batch of songs against a remote album-audio lookup and writes the results back into
 * the song, local-music and file tables. A start call copies the requests, and refreshRequestInfo
 * turns each one into an AudioMatchRequest while recording its position in musicByIndex; songs
 * with no stored mgg key are collected into resourceList and passed to fetchMggKeys. Results are
 * read by position, so the i-th result, the i-th request entry and musicByIndex key i must
 * describe the same song, which is why result and request counts are compared before use.
 * fixMusicHash, fixMusicInfo and, when needSync is set, applyMatchResults then update stored data,
 * and traceMatchErrorMusic reports doubtful matches on a worker thread. Request state lives in
 * instance fields that each start call clears and refills, so two overlapping calls on one
 * instance would share them.
 */
package com.zaltatro.android.mymusic.localmusic;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.CodeUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.AudioInfoParser;
import com.zaltatro.android.mymusic.AudioInfoProtocolV2;
import com.zaltatro.android.mymusic.localmusic.fingerprinter.AudioFingerPrinterMatchManager;
import com.zaltatro.android.mymusic.localmusic.fingerprinter.LocalMusicCorrectNameManager;
import com.zaltatro.android.mymusic.localmusic.protocol.GetMggKeyProtocol;
import com.zaltatro.android.mymusic.model.AlbumAudioEntity;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.scan.KGSongScanner;
import com.zaltatro.framework.scan.ScanNameHelper;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;

import app.logging.Logger2;
import app.stats.EasyTraceReporter;
import app.author.LocalAuthorDao;
import app.author.SongAuthorLinkDao;
import app.broadcast.BroadcastUtils;
import app.correctname.CorrectNameUtil;
import app.localmusic.match.LocalMusicRemover;
import app.user.CommonEnvManager;
import localmatch.AudioFingerPrinterUtil;
import localmatch.IntelligentMatchEntity;
import localmusic.LocalMusicUtil;
import sort.paths.ChangedPathHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds the per-batch state for one match run; the flags and the mode are set through the setters
 * and then startMatch or startMatchV2 is called.
 */
public class MusicInfoMatchManager {

    /**
     * When set, each result's hashes, sizes and mixId are copied onto the song at the same
     * position by fixMusicHash before fixMusicInfo runs.
     */
    private boolean needFixHash;
    /**
     * When set, fixMusicInfo also saves album authors and calls applyMatchResults to update
     * local-music rows and file records.
     */
    private boolean needSync;
    /**
     * Selects mode-specific behaviour: 1 may drop all results depending on
     * AudioFingerPrinterUtil.isMatchAllowed and sets match status 1 or -1, 2 forces match status
     * -3, and 4 clears hash values and forces file info updates; other values take the default
     * path.
     */
    private int matchType;
    private boolean useMixId = false;//是否使用mixId
    /**
     * Copy of the caller's list; refreshRequestInfo removes entries whose music has no hash, and
     * traceMatchErrorMusic later indexes it alongside the results.
     */
    private List<MatchRequest> requests;
    /**
     * One AudioMatchRequest per remaining request, in request order; this is the list sent to the
     * lookup.
     */
    private List<AudioInfoParser.AudioMatchRequest> requestDataList = new ArrayList<>();
    /**
     * Cleared on every refresh, so it only ever describes the latest batch.
     */
    private Map<Integer, KGMusic> musicByIndex = new HashMap<>();//记录index->musci的关系,用于在匹配数据回来后,更新数据

    /**
     * Returned to callers; total is overwritten by each start call while matched is only
     * incremented, so reusing an instance adds to the earlier matched count.
     */
    private MatchStats matchStats = new MatchStats();
    private int initialMatchType = AudioFingerPrinterUtil.loadConfigValue();

    /**
     * Songs whose mgg key is not stored yet, gathered in refreshRequestInfo and handed to
     * fetchMggKeys.
     */
    private List<GetMggKeyProtocol.Resource> resourceList = new ArrayList<>();


    /**
     * 是否使用mixId
     *
     * @param useMixId
     */
    public void setUseMixId(boolean useMixId) {
        this.useMixId = useMixId;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setNeedFixHash(boolean needFixHash) {
        this.needFixHash = needFixHash;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    /**
     * Passed through to LocalMusicUtil.updateKGMusicInfo for every song that has a result.
     */
    private boolean needFixInfo;

    public void setNeedFixInfo(boolean needFixInfo) {
        this.needFixInfo = needFixInfo;
    }

    /**
     * Runs one match through the AudioInfoParser lookup and returns the shared stats. Null or
     * empty input returns them unchanged. A count mismatch from requestData yields an empty list,
     * which fixMusicInfo treats as a reason to reset every local song, while a null list from the
     * mode 1 gate skips all writing and leaves matched as it was.
     */
    public MatchStats startMatch(List<MatchRequest> requests) {
        LMFileLog.logMessage("MusicLocal","startMatch(): "+ (DeviceInfoUtils.isListNotEmpty(requests) ? requests.size() : "null"));
        if (requests == null || requests.isEmpty()) {
            return matchStats;
        }

        // total counts every request passed in, including those refreshRequestInfo later drops for
        // an empty hash.
        this.matchStats.total = requests.size();
        this.requests = new ArrayList<>(requests);

        // Must run before the lookup, since it fills requestDataList, musicByIndex and
        // resourceList from the copied requests.
        refreshRequestInfo();

        // fetchMggKeys returns at once when refresh found no songs without a key or when no user
        // is logged in.
        fetchMggKeys(resourceList);

        List<AlbumAudioEntity> albumAudioEntityList = requestData();

        // In mode 1, when AudioFingerPrinterUtil.isMatchAllowed() returns true, canMatchNow is
        // false and the results are set to null, so nothing is written and matched is not counted.
        if (matchType == 1 && !canMatchNow()) {
            albumAudioEntityList = null;
        }

        if (albumAudioEntityList != null) {

            // Hashes are copied first because fixMusicInfo looks songs up by mixId and the hash
            // value that fixMusicHash may replace.
            if (needFixHash) {
                for (int i = 0; i < albumAudioEntityList.size(); i++) {
                    AlbumAudioEntity albumAudioEntity = albumAudioEntityList.get(i);
                    fixMusicHash(albumAudioEntity, i);
                }
            }

            fixMusicInfo(albumAudioEntityList);
        }

        // A null list is ignored here; an empty one adds nothing.
        countMatchedItems(albumAudioEntityList);

        return matchStats;
    }

    /**
     * Same flow as startMatch but through AudioInfoProtocolV2, returning without writing anything
     * when the result count differs from the request count, and afterwards storing author links
     * when the match window is active.
     */
    public MatchStats startMatchV2(List<MatchRequest> requests) {
        LMFileLog.logMessage("LOCAL_MATCH","startMatchV2(): "+ (DeviceInfoUtils.isListNotEmpty(requests) ? requests.size() : "null"));
        if (requests == null || requests.isEmpty()) {
            return matchStats;
        }

        this.matchStats.total = requests.size();
        this.requests = new ArrayList<>(requests);

        refreshRequestInfo();

        fetchMggKeys(resourceList);
        List<AlbumAudioEntity> albumAudioEntityList = AudioInfoProtocolV2.INSTANCE.fetchAlbumAudioList(requestDataList, true).getAudios();
        // Worked case: 5 requests and 4 results log both counts and return stats with total 5 and
        // matched untouched, so no song is changed.
        if ((requestDataList != null && albumAudioEntityList != null) && requestDataList.size() != albumAudioEntityList.size()) {
            LMFileLog.logMessage("LOCAL_MATCH", "startMatchV2(): 前后数量不等: "+requestDataList.size()+","+albumAudioEntityList.size());
            return matchStats;
        }

        if (matchType == 1 && !canMatchNow()) {
            albumAudioEntityList = null;
        }

        if (albumAudioEntityList != null) {

            if (needFixHash) {
                for (int i = 0; i < albumAudioEntityList.size(); i++) {
                    AlbumAudioEntity albumAudioEntity = albumAudioEntityList.get(i);
                    fixMusicHash(albumAudioEntity, i);
                }
            }

            fixMusicInfo(albumAudioEntityList);
        }

        countMatchedItems(albumAudioEntityList);

        // Runs only with at least one result and while LocalMusicMatchManager.isMatchWindow() is
        // true; each result's authors are synced, the one-time matched flag is set if not yet set,
        // and a broadcast tells listeners that author links changed.
        if (ListUtil.isNotEmpty(albumAudioEntityList) && !albumAudioEntityList.isEmpty() && LocalMusicMatchManager.isMatchWindow()){
            // 保存关联的歌手信息
            for(AlbumAudioEntity albumAudioEntity: albumAudioEntityList){
                SongAuthorLinkDao.INSTANCE.syncAuthors(albumAudioEntity);
            }
            if (albumAudioEntityList.size() > 0 && !CommonSettingPrefs.getInstance().isLocalAuthorMatched()) {
                CommonSettingPrefs.getInstance().setLocalAuthorMatched(true);
            }
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.local_audio_author_match_changed"));
        }

        return matchStats;
    }

    /**
     * Adds one to matched for each non-null result with a positive album audio id; for example
     * results with ids 12, 0 and -1 add exactly one.
     */
    private void countMatchedItems(List<AlbumAudioEntity> entities) {
        if (matchStats == null || entities == null) {
            return;
        }
        for (AlbumAudioEntity item : entities) {
            if (item != null) {
                long audioId = item.getAlbumAudioId();
                if (audioId > 0) {
                    matchStats.matched++;
                }
            }
        }
    }

    /**
     * Returns the negation of AudioFingerPrinterUtil.isMatchAllowed(); only mode 1 consults it.
     */
    private boolean canMatchNow() {
        return !AudioFingerPrinterUtil.isMatchAllowed();
    }

    /**
     * Sends requestDataList through a new AudioInfoParser and returns the list only when it holds
     * one result per request; any other count, such as 3 results for 4 requests, becomes an empty
     * list so no result is applied to the wrong song.
     */
    private List<AlbumAudioEntity> requestData() {
        if (DebugLog.anyLogEnabled) {
            LMFileLog.log("LOCAL_MATCH", "requestData, mRequestDataList: " + requestDataList);
        }
        AudioInfoParser mProtocol = new AudioInfoParser();
        List<AlbumAudioEntity> list = mProtocol.fetchAlbumAudioList(requestDataList, true);
        if (list.size() == requestDataList.size()) {
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Copies hash, size and quality variants from one result onto the song at the same position.
     * The mixId is set even when the result carries no audio info; in that case only the hash type
     * is re-adjusted. A null result leaves the song untouched.
     */
    private void fixMusicHash(AlbumAudioEntity albumAudioEntity, int pos) {
        if (DebugLog.anyLogEnabled) {
            LMFileLog.log("LOCAL_MATCH", "补全 fixMusicHash() called with: albumAudioEntity = [" + albumAudioEntity + "], pos = [" + pos + "]");
        }
        KGMusic item = musicByIndex.get(pos);
        if (albumAudioEntity == null) {
            return;
        }


        AlbumAudioEntity.AudioInfo2 info2 = albumAudioEntity.getAudioInfo();
        long mixId = albumAudioEntity.getAlbumAudioId();
        if (item != null) {
            item.setMixId(mixId);

            if (info2 != null) {
                // The hash type is set here and passed through CodeUtils.adjustCode at the end of
                // the method.
                item.setHashType(300);
                //保留原始Hash值和原始mixId
                String originalHash = "";
                long originalMixId = -1;
                // Read before any hash is overwritten so the stored hash and mixId can serve as a
                // fallback and as input to LocalMusicUtil.fixSid.
                KGMusic originalMusic = KugouSongsDao.getMusicBySid(item.getSid());
                if (originalMusic != null) {
                    originalHash = originalMusic.getHashValue();
                    originalMixId = originalMusic.getMixId();
                }

                // The primary hash and size win over the plain ones, and each is copied as a pair
                // so the size always belongs to the chosen hash.
                if (!TextUtils.isEmpty(info2.getPrimaryHash())) {
                    item.setHashValue(info2.getPrimaryHash());
                    item.setSize(info2.getPrimarySize());
                } else {
                    item.setHashValue(info2.getHash());
                    item.setSize(info2.getSize());
                }
                //如果原库有值的话，同步hash
                if (!TextUtils.isEmpty(originalHash) && TextUtils.isEmpty(item.getHashValue())) {
                    // Reached only when both result hashes were empty, so for example a stored
                    // hash survives a result with neither primary nor plain hash.
                    item.setHashValue(originalHash);
                }
                item.setHash320(info2.getHash320());
                item.setSize320(info2.getSize320());
                // The sq hash prefers the primary pair, then the plain pair; if both are empty the
                // song keeps its previous sq hash and size.
                if (!TextUtils.isEmpty(info2.getPrimarySqHash())) {
                    item.setSqHash(info2.getPrimarySqHash());
                    item.setSqSize(info2.getPrimarySqSize());
                } else if (!TextUtils.isEmpty(info2.getSqHash())) {
                    item.setSqHash(info2.getSqHash());
                    item.setSqSize(info2.getSqSize());
                }
                item.setHashHigh(info2.getHashHigh());
                item.setSizeHigh(info2.getSizeHigh());
                item.setDurationHigh(info2.getDurationHigh());
                item.setBitrateHigh(info2.getBitrateHigh());
                item.setPrivilegeHigh(info2.getPrivilegeHigh());
                item.setHashSuper(info2.getHashSuper());
                item.setSizeSuper(info2.getSizeSuper());
                item.setDurationSuper(info2.getDurationSuper());
                item.setBitrateSuper(info2.getBitrateSuper());
                item.setPrivilegeSuper(info2.getPrivilegeSuper());
                item.setExtNameSuper(info2.getExtNameSuper());
                // Receives the hash and mixId the song had in storage before this update, together
                // with the updated song.
                LocalMusicUtil.fixSid(originalHash, originalMixId, item);
            }
            // Runs for every non-null song, whether or not audio info was present.
            item.setHashType(CodeUtils.adjustCode(item.getHashType()));
        }
    }

    /**
     * Reconciles each result with the stored song: finds or creates the row the song's sid should
     * point at, updates the song's info, queues unmatched local songs for reset, then writes all
     * updates in one call. Position i in list maps to musicByIndex key i.
     */
    private void fixMusicInfo(List<AlbumAudioEntity> list) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("LOCAL_MATCH", "fixMusicInfo  albumAudioEntityList:" + list);
        }

        int size = list.size();
        List<KGMusic> updateList = new ArrayList<>();
        List<LocalMusic> resetList = new ArrayList<>();

        // An empty list, such as requestData returns on a count mismatch, means no result can be
        // applied, so with the feature enabled every local song in the batch is queued for a name
        // restore.
        if (list.size() == 0) {
            //没有请求数据,全部重置
            if (musicByIndex != null && musicByIndex.size() > 0 && LocalMusicUtil.isFeatureEnabled()) {
                for (Map.Entry<Integer, KGMusic> entry : musicByIndex.entrySet()) {
                    KGMusic kgMusic = entry.getValue();
                    if (kgMusic instanceof LocalMusic) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("LOCAL_MATCH", "有请求, 但结果都是空的,重置 :" + kgMusic);
                        }
                        resetList.add((LocalMusic) kgMusic);

                    }
                }

            }
        }

        for (int i = 0; i < size; i++) {

            AlbumAudioEntity albumAudioEntity = list.get(i);
            long mixId = albumAudioEntity.getAlbumAudioId();
            KGMusic item = musicByIndex.get(i);
            if (item != null) {

                long itemMixId = 0;

                //匹配不到的列表
                if (albumAudioEntity.getAlbumAudioId() <= 0 && LocalMusicUtil.isFeatureEnabled()) {
                    // Songs with id 0 or below are queued for reset but still go through the
                    // lookup and update below.
                    LMFileLog.log("LOCAL_MATCH", "fixMusicInfo-> 匹配不到, 重置歌曲:" + item.getTrackName());
                    if (item instanceof LocalMusic) {
                        resetList.add((LocalMusic) item);
                    }
                }


                // Mode 4 asks updateKGMusicInfo to clear the hash value.
                boolean isClearHashValue = matchType == 4;

                // Looks for an existing row with the new mixId and the song's current hash, which
                // fixMusicHash may have just replaced.
                KGMusic newItem = KugouSongsDao.getMusicByMixIdAndHash(mixId, item.getHashValue());
                if (newItem == null) {

                    //如果还是空，再通过Sid查一次,防止hash因为和数据库里不一样了查不到
                    KGMusic dbItem = KugouSongsDao.getMusicBySid(item.getSid());
                    // A row for this sid exists but none for the new mixId and hash: when that row
                    // already has a positive mixId the song is inserted as a new row and
                    // references to the old sid move to the new id; a row with mixId 0 or below is
                    // left as it is.
                    if (dbItem != null) {
                        item.setMixId(mixId);
                        long id = 0;


                        //如果是空的不更新
                        if (dbItem.getMixId() > 0) {
                            id = KugouSongsDao.insertMusic(item);

                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("MusicInfoMatchManager", "replaceMusic  : " + dbItem);
                            }

                            KugouSongsDao.replaceSid(item.getSid(), id, false, "re fix 3:" + item.getMixId());
                            item.setSid(id);
                        }

                    }
                } else {

                    // A different row already holds this mixId and hash, so references move from
                    // the song's sid to that row's sid and its mixId is kept for the check below.
                    if (item.getSid() != newItem.getSid()) {

                        KugouSongsDao.replaceSid(item.getSid(), newItem.getSid(), false, "re fix 4:" + newItem.getMixId());
                        item.setSid(newItem.getSid());
                        itemMixId = newItem.getMixId();

                    } else {
                        // Same row as the song, so it is re-read to learn the mixId currently
                        // stored, with 0 when the row is gone.
                        KGMusic newerItem = KugouSongsDao.getMusicBySid(item.getSid());
                        if (newerItem != null) {
                            itemMixId = newerItem.getMixId();
                        } else {
                            itemMixId = 0;
                        }
                    }

                }

                // True when storage had no mixId but the result has one; stored 0 and result 123
                // gives true, stored 45 and result 123 gives false. The insert path above leaves
                // itemMixId at 0, so it yields true there whenever mixId is positive.
                boolean isEmptyMixId = itemMixId == 0 && mixId > 0;

                LocalMusicUtil.updateKGMusicInfo(albumAudioEntity, item, needFixInfo, isClearHashValue, isEmptyMixId);

                updateList.add(item);
            }
        }

        LMFileLog.log("LOCAL_MATCH", "fixMusicInfo updateKGMusicInfo " + updateList.size() + " 首歌曲");

        if (ListUtil.isNotEmpty(resetList)) {
            AudioFingerPrinterMatchManager.getInstance().restoreMusicNameInfo(resetList, false);

            LMFileLog.log("LOCAL_MATCH", "fixMusicInfo onFinish-> 重置了: " + resetList.size() + " 首歌曲");
        }

        Logger2.info("DBKugouSongs", "updateMusic()#MusicInfoMatchManager#fixMusicInfo");


        // Every song that had a result, matched or not, is written in one batch after the resets
        // above.
        KugouSongsDao.updateMusicInfo(updateList);

        if (needSync) {
            //记录专辑歌手ID
            notifyMatched(list);
            //修改本地歌曲匹配信息
            applyMatchResults(list);
        }

        // The trace reads requestDataList and requests when it runs, so a later start call on this
        // instance that clears and refills them changes what it sees.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                traceMatchErrorMusic(requestDataList, list);
            }
        });
    }

    /**
     * Applies a name correction for each entry whose local song is present, skipping songs whose
     * old correct-name status is -2 or -3; every request uses mode 1, is marked successful and
     * shows no toast.
     */
    private void autoCorrectNames(List<IntelligentMatchEntity> intelligentMatchEntities) {

        if (intelligentMatchEntities == null || intelligentMatchEntities.size() == 0) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("cwf_local", "autoCorrectName  start  size:" + intelligentMatchEntities.size());
        }

        for (IntelligentMatchEntity intelligentMatchEntity : intelligentMatchEntities) {

            if (intelligentMatchEntity == null || intelligentMatchEntity.getLocalMusic() == null)
                continue;

            LocalMusicCorrectNameManager.CorrectRequest correctRequest = new LocalMusicCorrectNameManager.CorrectRequest();
            correctRequest.mode = 1;

            correctRequest.localMusic = intelligentMatchEntity.getLocalMusic();

            // The old status, not the current one, decides the skip.
            int correctNameStatus = correctRequest.localMusic.getOldCorrectNameStatus();

            if (correctNameStatus == -2 || correctNameStatus == -3) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("cwf_local", "跳过纠名  correctNameStatus :" + correctNameStatus + "  trackName:" + correctRequest.localMusic.getTrackName());
                }
                continue;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("cwf_local", "autoCorrectName local_music correctNameStatus :" + correctRequest.localMusic.getCorrectNameStatus() + "  mOldCorrectNameStatus : " + correctRequest.localMusic.getOldCorrectNameStatus() + "  trackName:" + correctRequest.localMusic.getTrackName() + "  fileId:" + correctRequest.localMusic.getFileId());
            }

            correctRequest.matchInfo = intelligentMatchEntity;
            correctRequest.success = true;
            correctRequest.showToast = false;//此处纠名不需要弹窗
            LocalMusicCorrectNameManager.getInstance().applyCorrection(correctRequest);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("cwf_local", "autoCorrectName  intelligentMatchEntity:" + intelligentMatchEntity);
            }
        }
    }

    /**
     * Builds the correction record from the song's ids and the result's singer and audio names;
     * the song's mixId here is the value applyMatchResults set just before.
     */
    private IntelligentMatchEntity createCorrectNameEntry(LocalMusic localMusic, AlbumAudioEntity entity) {
        IntelligentMatchEntity intelligentMatchEntity = new IntelligentMatchEntity();
        intelligentMatchEntity.setMatchMixId(localMusic.getMixId());
        intelligentMatchEntity.setLocalMusicId(localMusic.getId());
        intelligentMatchEntity.setFileId(localMusic.getFileId());
        intelligentMatchEntity.setMatchArtistName(entity.getSingerName());
        intelligentMatchEntity.setMatchTrackerName(entity.getAudioName());
        intelligentMatchEntity.setLocalMusic(localMusic);
        return intelligentMatchEntity;
    }

    /**
     * Called when two songs in one batch get the same positive mixId; reports the id and both
     * display names when the first song has a non-empty name that differs from the second. A null
     * song or an empty first name reports nothing.
     */
    private static void reportNameMismatch(long currentAlbumAudioId, LocalMusic oldLocalMusic, LocalMusic newLocalMusic) {
        // 同一mixId对应的文件名不同时上报
        if (oldLocalMusic == null || newLocalMusic == null) {
            return;
        }
        String originalName = oldLocalMusic.getDisplayName();
        if (TextUtils.isEmpty(originalName)) {
            return;
        }
        if (!originalName.equals(newLocalMusic.getDisplayName())) {
            String errMsg = currentAlbumAudioId + " " + originalName + " " + newLocalMusic.getDisplayName();
            ERM.getInstance().report(11539558, errMsg);
        }
    }

    /**
     * Writes the match outcome to each local song and its file record: sets match status by mode,
     * collects songs to reset, builds correct-name entries, updates local-music rows, replaces the
     * stored match list, optionally auto-corrects names, then updates file records in one batch.
     * Non-local songs in musicByIndex are skipped.
     */
    private void applyMatchResults(List<AlbumAudioEntity> albumAudioEntities) {
        int size = albumAudioEntities.size();
        List<LocalMusic> updateList = new ArrayList<>();
        List<LocalMusic> resetList = new ArrayList<>();
        List<IntelligentMatchEntity> intelligentMatchList = new ArrayList<>();

        Map<Long, LocalMusic> musicMap = new HashMap<>();
        List<Long> fileIds = new ArrayList<>();
        Map<Long, MatchEntry> tempKGFiles = new HashMap<>();
        for (int i = 0; i < size; i++) {
            AlbumAudioEntity albumAudioEntity = albumAudioEntities.get(i);
            KGMusic item = musicByIndex.get(i);
            long mixId = albumAudioEntity.getAlbumAudioId();
            if (item instanceof LocalMusic) {
                LocalMusic localMusic = (LocalMusic) item;
                String filePath = localMusic.getFilePath();
                localMusic.setMixId(mixId);// 临时设置一下mixId, 后面的createCorrectNameEntry需要用到

                // Mode 1: matched songs get status 1, unmatched ones -1 and are queued for an
                // audio-info update at the end.
                if (this.matchType == 1) {
                    if (mixId > 0) {
                        localMusic.setMatchStatus(1);
                    } else {
                        localMusic.setMatchStatus(-1);

                        resetList.add(localMusic);
                    }
                } else {
                    // Only positive mixIds are stored, so unmatched songs are never compared; the
                    // first song with a given mixId is kept and each later one is checked against
                    // it.
                    if (musicMap.containsKey(mixId)) {
                        reportNameMismatch(mixId, musicMap.get(mixId), localMusic);
                    } else if (mixId > 0) {
                        musicMap.put(mixId, localMusic);
                    }

                    // Outside the download directory, a matched song whose status is still 0 moves
                    // to 2; any other status is kept.
                    if (mixId > 0 && !ScanUtil.isInDownloadDir(filePath, true)) {
                        int matchStatus = localMusic.getMatchStatus();
                        if (matchStatus == 0) {
                            localMusic.setMatchStatus(2);
                        }
                    }
                }

                // Mode 2 overrides whatever status the branches above set.
                if (this.matchType == 2) {
                    localMusic.setMatchStatus(-3);
                }

                // Songs with file id -1 get no file update; when two songs share a file id, the
                // later entry replaces the earlier one in tempKGFiles while fileIds holds the id
                // twice.
                if (localMusic.getFileId() != -1) {
                    long fileId = localMusic.getFileId();
                    fileIds.add(fileId);

                    MatchEntry entry = new MatchEntry();
                    entry.albumEntity = albumAudioEntity;
                    entry.localMusic = localMusic;
                    tempKGFiles.put(fileId, entry);
                }
                //更新音乐信息
                LocalMusicUtil.updateMusicFromMatch(albumAudioEntity, localMusic);

                updateList.add(localMusic);

                LMFileLog.logMessage("LOCAL_MATCH","当前纠名的匹配状态  correctNameStatus ："+localMusic.getCorrectNameStatus()+",matchstatus:"+localMusic.getMatchStatus()+"  歌曲名："+localMusic.getTrackName()+", 歌手:"+
                        localMusic.getArtistName());
                // Status 1 always produces an entry, flagged as matched only when
                // isMatchedForSetting holds; other statuses produce one only when matched and
                // shouldOpenMatch, and then the status becomes 0.
                if (localMusic.getCorrectNameStatus() == 1) {
                    IntelligentMatchEntity intelligentMatchEntity = createCorrectNameEntry(localMusic, albumAudioEntity);
                    if (LocalMusicUtil.isMatchedForSetting(localMusic)) {
                        intelligentMatchEntity.hasMatch = true;

                        LMFileLog.log("LOCAL_MATCH","1添加到改名列表中  correctNameStatus ："+localMusic.getCorrectNameStatus()+"  歌曲名："+localMusic.getTrackName()+", 歌手:"+
                                localMusic.getArtistName());
                    }
                    intelligentMatchList.add(intelligentMatchEntity);
                } else if (LocalMusicUtil.isMatchedForSetting(localMusic) && LocalMusicUtil.shouldOpenMatch()) {

                    LMFileLog.log("LOCAL_MATCH","2添加到改名列表中  correctNameStatus ："+localMusic.getCorrectNameStatus()+"  歌曲名："+localMusic.getTrackName()+", 歌手:"+
                            localMusic.getArtistName());
                    IntelligentMatchEntity intelligentMatchEntity = createCorrectNameEntry(localMusic, albumAudioEntity);
                    intelligentMatchEntity.hasMatch = true;
                    intelligentMatchList.add(intelligentMatchEntity);
                    // The song is already in updateList, so this reset to 0 is written by the
                    // batch update below.
                    localMusic.setCorrectNameStatus(0);

                }

            }
        }

        // Rows are written before the match list is replaced and names are corrected.
        LocalMusicDao.updateLocalMusicInfo(updateList, false);


        //替换匹配列表
        LocalMusicRemover.replaceMatches(intelligentMatchList);


        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("cwf_local", "autoCorrectName  before");
        }

        if (CorrectNameUtil.isAutoCorrectEnabled()) {
            autoCorrectNames(intelligentMatchList);
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("cwf_local", "autoCorrectName  after");
        }

        // Files are loaded in one query by id; a null result ends the method here, which also
        // skips the reset update at the end.
        long[] fileIdArray = new long[fileIds.size()];
        for (int i = 0; i < fileIds.size(); i++) {
            fileIdArray[i] = fileIds.get(i);
        }
        List<KGFile> kgFiles = KGFileDao.listByIds(fileIdArray);
        if (kgFiles == null) {
            return;
        }
        List<KGFile> numFiles = new ArrayList<KGFile>();
        for (int i = 0; i < kgFiles.size(); i++) {
            KGFile file = kgFiles.get(i);
            // Maps each loaded file back to the song and result that asked for it; files without
            // an entry are skipped.
            MatchEntry entry = tempKGFiles.get(file.getFileId());
            if (entry != null) {
                AlbumAudioEntity albumAudioEntity = entry.albumEntity;
                LocalMusic localMusic = entry.localMusic;
                if (albumAudioEntity != null) {

                    boolean forceSet = false;
                    // Mode 4 makes updateFileInfo force its values.
                    if (matchType == 4) {
                        forceSet = true;
                    }

                    // True only when a song is present and does not keep its original file.
                    boolean isReplaceFileMove = localMusic != null && !localMusic.isKeepOriginalFile();
                    // Copies the mgg hash that refreshRequestInfo set on the song's file object
                    // onto this freshly loaded record.
                    if (localMusic != null && localMusic.getKgFile() != null && !TextUtils.isEmpty(localMusic.getKgFile().getMggHash())) {
                        file.setMggHash(localMusic.getKgFile().getMggHash());
                    }

                    LocalMusicUtil.updateFileInfo(albumAudioEntity, file, forceSet, isReplaceFileMove);

                    numFiles.add(file);

                    boolean isAudioMatch = matchType == 1;

                    PlaybackServiceUtil.playKGFile(file, isAudioMatch);
                }
            }
        }
        // All updated files are saved together after the loop.
        KGFileDao.batchUpdateFiles(numFiles);

        // Mode 1 unmatched songs are refreshed from their audio info last.
        if(!resetList.isEmpty()){
            AudioFingerPrinterUtil.updateMusicsByAudioInfo(resetList,true);
        }
    }

    /**
     * Rebuilds the per-batch state from requests: clears the three lists, drops requests without a
     * hash, then for each remaining song builds the AudioMatchRequest, records its index, and for
     * local files reads tags to fill the ID3 fields, a file hash and a normalised file name.
     */
    private void refreshRequestInfo() {
        LMFileLog.log("LOCAL_MATCH", "refreshRequestInfo() called");

        requestDataList.clear();
        resourceList.clear();
        musicByIndex.clear();

        // Removal acts on the copied list, so the caller's list is untouched and the indexes below
        // follow the filtered order; requests A, B with an empty hash, and C become positions 0
        // for A and 1 for C.
        Iterator<MatchRequest> iterator = requests.iterator();
        while (iterator.hasNext()) {
            MatchRequest next = iterator.next();
            if (TextUtils.isEmpty(next.music.getHashValue())) {
                LMFileLog.logWarn("LOCAL_MATCH", "HashValue empty");
                iterator.remove();
            }
        }

        for (int i = 0; i < requests.size(); i++) {
            MatchRequest request = requests.get(i);

            KGMusic kgMusic = request.music;
            musicByIndex.put(i, kgMusic);

            //请求条目
            AudioInfoParser.AudioMatchRequest requestData = new AudioInfoParser.AudioMatchRequest();
            requestData.hashValue = kgMusic.getHashValue();
            // Captured before the valid-path branch may change the song's mixId, so the request
            // carries the previous value.
            requestData.mixId = kgMusic.getMixId();
            requestData.albumId = kgMusic.getAlbumID();

            requestData.trackName = kgMusic.getTrackName();
            requestData.artistName = kgMusic.getArtistName();

            if (kgMusic instanceof LocalMusic) {
                LocalMusic localMusic = (LocalMusic) kgMusic;

                String matchHash = localMusic.getMatchHash();
                if (!TextUtils.isEmpty(matchHash)) {
                    requestData.matchHash = matchHash;
                }

                KGFile kgFile = localMusic.getKgFile();
                if (kgFile != null) {
                    String filePath = kgFile.getFilePath();
                    if (!TextUtils.isEmpty(filePath)) {

                        AudioInfo item = null;
                        // Valid paths are read with the stored mgg key for the file's hash; other
                        // paths use the path-only reader.
                        boolean isValidPath = LocalMusicUtil.isFilePathValid(filePath);
                        if (isValidPath) {
                            item = PlaybackServiceUtil.getAudioInfo(filePath, MggKeyManager.INSTANCE.getMggKey(kgFile.getFileHash()), null);
                        } else {
                            item = PlaybackServiceUtil.getAudioInfoByPath(filePath);
                        }

                        if (item != null) {
                            String id3Hash = item.getHash();
                            String id3AlbumAudioId = item.getExtraTag();

                            requestData.id3Hash = id3Hash;
                            requestData.id3SingerName = ScanUtil.cleanTag(item.getArtist());
                            requestData.id3SongName = ScanUtil.cleanTag(item.getTitle());
                            String MOFILEHASH = kgFile.getFileHash();

                            // File hash order: the tag hash, then the file record's hash, then a
                            // hash computed from the file itself.
                            if (!TextUtils.isEmpty(id3Hash)) {
                                requestData.fileHash = id3Hash;
                            } else if (!TextUtils.isEmpty(MOFILEHASH)) {
                                requestData.fileHash = MOFILEHASH;
                            } else if (TextUtils.isEmpty(id3Hash)) {
                                String realHash = FixMusicManager.calcMusicHash(filePath);
                                requestData.fileHash = realHash;
                            }

                            // The file name is trimmed first for image paths, then normalised and
                            // split into two parts that are joined with " - ".
                            String str = SystemUtils.getFileName(filePath);
                            boolean isImagePath = FilterUtil.isImageFile(filePath);
                            if (isImagePath) {
                                str = KGSongScanner.trimFileName(str);
                            }
                            str = ScanNameHelper.normalizeFileName(str, isImagePath);
                            String[] names = ArtistMatcherHelper.segmentTextPair(str, filePath);
                            requestData.fileName = names[0] + " - " + names[1];


                            // The extra tag is parsed as JSON for the mix, album and author ids;
                            // with useMixId the song's own mixId replaces the tag value. A parse
                            // failure is reported and leaves the fields as they were.
                            if (!TextUtils.isEmpty(id3AlbumAudioId)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(id3AlbumAudioId);
                                    requestData.id3AlbumAudioId = useMixId ? String.valueOf(kgMusic.getMixId()) : jsonObject.optString("MIXSONGID", "");
                                    requestData.id3AlbumId = jsonObject.optString("ALBUMID", "");
                                    requestData.id3Authors = jsonObject.optString("AUTHORID", "");
                                } catch (Exception e) {
                                    DebugLog.reportException(e);
                                }
                            }

                            // For valid paths the values read from the file win: id3AlbumAudioId
                            // is overwritten, the file record takes the mgg hash, the getEvleLioId
                            // value and, when above -1, the quality type, and the song takes the
                            // same id as its mixId.
                            if (isValidPath) {
                                requestData.id3AlbumAudioId = String.valueOf(useMixId ? kgMusic.getMixId() : item.getEvleLioId());
                                kgFile.setMggHash(item.getMggHash());
                                kgFile.setMixId(item.getEvleLioId());
                                int infoQuality = item.getQualityType();
                                if (infoQuality > -1) {
                                    kgFile.setQualityType(infoQuality);
                                    kgMusic.setQuality(infoQuality);
                                }

                                kgMusic.setMixId(item.getEvleLioId());


                                String mggKey = MggKeyManager.INSTANCE.getMggKey(item.getMggHash());
                                // Queued for fetchMggKeys only when no key is stored yet for this
                                // mgg hash.
                                if (TextUtils.isEmpty(mggKey)) {
                                    resourceList.add(new GetMggKeyProtocol.Resource(item.getEvleLioId(), item.getMggHash(), AudioQuality.fromType(infoQuality)));
                                }
                            }

                        }
                    }
                }
            }

            LMFileLog.log("LOCAL_MATCH", " matchType: " + matchType + " requestTypeWrapper: " + request.requestType + " trackerName: " + kgMusic.getTrackName() + " mixId: " + requestData.mixId);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MusicInfoMatchManager", " matchType: " + matchType + " requestTypeWrapper: " + request.requestType + " trackerName: " + kgMusic.getTrackName() + " mixId: " + requestData.mixId);
            }

            // Added last, once per request, so requestDataList index i always matches musicByIndex
            // key i.
            requestDataList.add(requestData);
        }
    }

    /**
     * One song to match; requestType is only logged in this class.
     */
    public static class MatchRequest {
        public KGMusic music;
        public int requestType;
    }

    /**
     * Shared by all instances: a new fetchMggKeys call unsubscribes the previous one, so its
     * undelivered batches are no longer handled.
     */
    private static Subscription requestSubscription;

    /**
     * Requests mgg keys in batches of 50 and stores returned keys and hashes. Nothing happens for
     * an empty list or when no user is logged in.
     */
    public static void fetchMggKeys(final List<GetMggKeyProtocol.Resource> resourceArray) {
        if (CollectionUtils.isEmpty(resourceArray)) {
            return;
        }

        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
        requestSubscription = Observable.from(resourceArray)
                .buffer(50)
                .flatMap(new Func1<List<GetMggKeyProtocol.Resource>, Observable<GetMggKeyProtocol.ResponseData>>() {
                    @Override
                    public Observable<GetMggKeyProtocol.ResponseData> call(List<GetMggKeyProtocol.Resource> resources) {
                        // Any batch not exactly 50 long posts a ChangedPathHolder event one second
                        // later: 120 resources give batches of 50, 50 and 20 and one event, while
                        // exactly 100 give none.
                        if (resources != null && resources.size() != 50) {
                            ThreadUtils2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new ChangedPathHolder(null));
                                }
                            }, 1000L);
                        }
                        return GetMggKeyProtocol.fetchMggKeyList(resources);
                    }
                })
                .subscribe(new Action1<GetMggKeyProtocol.ResponseData>() {
                    @Override
                    public void call(GetMggKeyProtocol.ResponseData responseData) {
                        // Only status 1 with non-empty data is stored; keys are saved before file
                        // hashes are updated from the same data.
                        if (responseData != null && responseData.status == 1) {
                            //请求成功,且有数据
                            if (!CollectionUtils.isEmpty(responseData.data)) {
                                //mggKey持久化
                                MggKeyManager.INSTANCE.saveMggKeys(responseData.data);

                                //更新hash
                                KGFileDao.updateHashesFromMgg(responseData.data);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                    }
                });
    }

    /**
     * Pairs a local song with its result so file records loaded by id can be matched back to both.
     */
    private class MatchEntry {
        public LocalMusic localMusic;
        public AlbumAudioEntity albumEntity;
    }

    /**
     * total is the request count passed to a start call; matched is the number of results with a
     * positive album audio id.
     */
    public static class MatchStats {
        public int total;
        public int matched;
    }


    /**
     * 保存专辑歌手ID
     *
     * @param list
     */
    private void notifyMatched(List<AlbumAudioEntity> list) {
        LocalAuthorDao.INSTANCE.saveAlbumAuthors(list);
    }

    /**
     * Builds and reports a trace of doubtful matches. A local song counts as doubtful when
     * isMatchedForSetting is true, the result is missing or has no positive id, or the re-scanned
     * title or artist differs from the result's names.
     */
    private void traceMatchErrorMusic(List<AudioInfoParser.AudioMatchRequest> requestDataList, List<AlbumAudioEntity> resultList) {
        if (ListUtil.isNotEmpty(requestDataList)) {
            int size = requestDataList.size();
            JSONArray idArray = new JSONArray();
            JSONArray match_HashArray = new JSONArray();
            JSONArray muscicJsonArray = new JSONArray();

            FunctionTraceTask traceTask = new FunctionTraceTask(EasyTraceKeys.P30);
            boolean isError = false; //是否触发上报
            for (int i = 0; i < requestDataList.size(); i++) {
                AudioInfoParser.AudioMatchRequest audioMatchRequest = requestDataList.get(i);
                // With an empty result list every position adds the string "empty" but isError
                // stays false, so nothing is reported.
                if (ListUtil.isNotEmpty(resultList)) {
                    //匹配前后的数量是同样的
                    if (resultList.size() != size || requests.size() != size) {
                        if (DebugLog.anyLogEnabled) {
                            ToastUtil.show("匹配前后数量不相等!  resultList:" + resultList.size() + " ,size:" + size + " ,mMatchMusicList:" + requests.size());
                        }

                        LMFileLog.log("LOCAL_MATCH", "匹配前后数量不相等!  resultList:" + resultList.size() + " ,size:" + size + " ,mMatchMusicList:" + requests.size());
                        return;
                    }

                    AlbumAudioEntity albumAudioEntity = resultList.get(i);
                    MatchRequest matchRequest = requests.get(i);
                    if (matchRequest != null) {
                        KGMusic musicModel = matchRequest.music;
                        if (musicModel instanceof LocalMusic) {
                            LocalMusic mLocalAudioEntity = (LocalMusic) musicModel;
                            boolean isSettingFinish = LocalMusicUtil.isMatchedForSetting(mLocalAudioEntity);

                            // Re-reads artist and track from the song and, when it has a path, its
                            // audio info; index 0 is compared with the audio name and index 1 with
                            // the singer name.
                            String[] matchStrings = AudioFingerPrinterMatchManager.getInstance().reScanArtistAndTrack(mLocalAudioEntity, TextUtils.isEmpty(mLocalAudioEntity.getFilePath()) ?
                                    null : PlaybackServiceUtil.getAudioInfoByPath(mLocalAudioEntity.getFilePath()));

                            boolean hasName_Diff = false;

                            if (albumAudioEntity != null) {
                                if (matchStrings[0].equals(albumAudioEntity.getAudioName())) {
                                    //声音名相等
                                    if (!matchStrings[1].equals(albumAudioEntity.getSingerName())) {
                                        //歌手名不等
                                        hasName_Diff = true;
                                    }
                                } else {
                                    //声音名不等
                                    hasName_Diff = true;
                                }
                            }

                            // isSettingFinish being true sends the song to the report even when
                            // its result matched with equal names.
                            if (!isSettingFinish && albumAudioEntity != null && albumAudioEntity.getAlbumAudioId() > 0 && !hasName_Diff) {
                                //正常匹配ok
                                if (DebugLog.anyLogEnabled) {
                                    LMFileLog.log("LOCAL_MATCH", "traceMatchErrorMusic->正常匹配OK, 不上报异常 ");
                                }
                            } else {
                                isError = true; //触发上报

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    if (audioMatchRequest.fileName != null)
                                        jsonObject.putOpt("file_name", audioMatchRequest.fileName);
                                    if (audioMatchRequest.id3SingerName != null)
                                        jsonObject.putOpt("id3_singername", audioMatchRequest.id3SingerName);
                                    if (audioMatchRequest.id3SongName != null)
                                        jsonObject.putOpt("id3_songname", audioMatchRequest.id3SongName);
                                    if (audioMatchRequest.id3AlbumAudioId != null)
                                        jsonObject.putOpt("id3_album_audio_id", audioMatchRequest.id3AlbumAudioId);
                                    if (audioMatchRequest.id3AlbumId != null)
                                        jsonObject.putOpt("id3_albumid", audioMatchRequest.id3AlbumId);
                                    if (audioMatchRequest.id3Authors != null)
                                        jsonObject.putOpt("id3_authors", audioMatchRequest.id3Authors);
                                    if (audioMatchRequest.id3Hash != null)
                                        jsonObject.putOpt("id3_hash", audioMatchRequest.id3Hash.toLowerCase());
                                    if (audioMatchRequest.fileHash != null)
                                        jsonObject.putOpt("file_hash", audioMatchRequest.fileHash);

                                    if (audioMatchRequest.matchHash != null)
                                        jsonObject.putOpt("match_hash", audioMatchRequest.matchHash);
                                    //result
                                    if (audioMatchRequest.mixId > 0)
                                        jsonObject.putOpt("result_album_audio_id", audioMatchRequest.mixId);
                                    if (audioMatchRequest.hashValue != null)
                                        jsonObject.putOpt("result_hash", audioMatchRequest.hashValue);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Requests without a match hash go into the first array, those
                                // with one into the second.
                                if (TextUtils.isEmpty(audioMatchRequest.matchHash)) {
                                    idArray.put(jsonObject);
                                } else {
                                    match_HashArray.put(jsonObject);
                                }

                                //添加音频实体类
                                JSONObject muscicJson = new JSONObject();
                                // Also records the song's own state and, when present, the
                                // result's names and id; a result without a message is recorded
                                // with a fixed text instead.
                                try {
                                    muscicJson.put("mixId", musicModel.getMixId());
                                    muscicJson.put("file_hash", audioMatchRequest.fileHash);
                                    muscicJson.put("hash_value", musicModel.getHashValue());
                                    //纠名状态相关
                                    muscicJson.put("match_status", mLocalAudioEntity.getMatchStatus());
                                    muscicJson.put("correct_status", mLocalAudioEntity.getCorrectNameStatus());

                                    //匹配相关
                                    if (albumAudioEntity != null) {
                                        muscicJson.put("audio_name", albumAudioEntity.getAudioName());
                                        muscicJson.put("singer_name", albumAudioEntity.getSingerName());
                                        muscicJson.put("match_mixId", albumAudioEntity.getAlbumAudioId());
                                        muscicJson.put("match_msg", TextUtils.isEmpty(albumAudioEntity.getMatchMsg()) ? "匹配不到" : albumAudioEntity.getMatchMsg());
                                    }

                                    muscicJsonArray.put(muscicJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (DebugLog.anyLogEnabled) {
                                    LMFileLog.log("LOCAL_MATCH", "添加一首歌异常->muscicJson:" + muscicJson);
                                }
                            }
                        }
                    }
                } else {
                    muscicJsonArray.put("empty");
                }
            }

            // Reported once per batch and only when at least one song was doubtful.
            if (isError) {
                traceTask.setSvar1(idArray.toString());
                traceTask.setSvar2(match_HashArray.toString());
                traceTask.setIvar1(muscicJsonArray.toString());
                EasyTraceReporter.reportDefault(traceTask);
                if (DebugLog.anyLogEnabled) {
                    LMFileLog.log("LOCAL_MATCH", "traceMatchErrorMusic->触发上报 ");
                }
            }
        }
    }
}
