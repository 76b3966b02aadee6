/*
 * Finds downloaded songs whose stored mix id disagrees with the server's answer and rewrites it in
 * the file, local-music and song tables. checkFixMixId2 drives the run. It first copies positive
 * local-music mix ids into file rows with none, on the calling thread. Then, at most once per
 * ten-day window and unless remotely switched off, an io-scheduler Rx chain runs
 * getFixResultsFromNet2, fixData2 and handleFixResults in that order, passing one FixResult along.
 * Each method first offers the call to SwordProxy. When SwordSwitches.switches3 is set and the
 * proxy reports isSupported, the proxy's result replaces the method body.
 */
package localmusic;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.AudioInfoParser;
import com.zaltatro.android.mymusic.model.AlbumAudioEntity;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.degrade.PlayConfigUtil;
import app.realtime.ConfigManager2;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Singleton reached through getInstance; the only instance state is the checkRunning guard, and
 * everything else travels between steps inside a FixResult.
 */
public class MixIdFixManager {
    // the check runs at most once per process
    private volatile boolean checkRunning;

    /**
     * One corrected file, captured before the database write so oldMixId holds the file's prior
     * value and newMixId the server's; handleFixResults turns each into a trace report.
     */
    class FixItem {
        public String hash;
        public String musicName;
        public String filePath;
        public long oldMixId;
        public long newMixId;
        public String addedTime;
    }

    /**
     * Carrier passed through the Rx chain; each stage reads the previous stage's fields and may
     * turn success off, and later stages bail out or skip work when it is false.
     */
    class FixResult {
        public List<FixItem> fixItems;
        /**
         * Keyed by KGFile file id; holds only the server entries that fixData2 judged to differ
         * from the file's current mix id, and filterWithdrawnMixIds may remove keys from it.
         */
        public Map<Long, AlbumAudioEntity> mixIdMap;
        public List<AlbumAudioEntity> netResults;
        /**
         * Reused across stages: set by the network fetch, cleared by fixData2 on size mismatch,
         * then overwritten by fixDbRecords with the outcome of the table updates.
         */
        public boolean success;
        public List<LocalMusic> localMusics;
    }

    private MixIdFixManager() {
    }

    /**
     * Returns the holder's instance unless the Sword proxy supplies one.
     */
    public static MixIdFixManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0ArgResult = SwordProxy.proxy0Arg((Object) null, 268461226732057L);
            if (proxy0ArgResult.isSupported) {
                return (MixIdFixManager) proxy0ArgResult.result;
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * Lazy holder: class initialization creates the single instance on the first getInstance call,
     * with no explicit locking.
     */
    private static class InstanceHolder {
        public static MixIdFixManager instance = new MixIdFixManager();
    }

    /**
     * Entry point; the zero-id repair always runs once the guard is passed, while the network
     * comparison also needs the switch to be off and ten days to have elapsed since the last
     * successful run.
     */
    public void checkFixMixId2() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 268469816666651L).isSupported) {
            if (DebugLog.isDebug) {
                DebugLog.debug("LocalMusicFixMixIdManager", "checkFixMixId");
            }
            if (!this.checkRunning) {
                this.checkRunning = true;
                // Runs synchronously on the caller's thread, including its own network request,
                // and before the disable check, so the zero-id repair still happens when the
                // network fix is switched off.
                checkFixFileMixIdForZero();
                if (isFixDisabled()) {
                    LMFileLog.logInfo("MusicLocal", "命中关闭开关，不进行网络匹配修复");
                    return;
                }
                boolean checkNeedFix = needsFix();
                LMFileLog.logInfo("MusicLocal", "checkFixMixId() checkNeedFix: " + checkNeedFix);
                if (!checkNeedFix) {
                    if (DebugLog.isDebug) {
                        DebugLog.debug("LocalMusicFixMixIdManager", "!checkNeedFix()");
                        return;
                    }
                    return;
                }
                // subscribeOn(io) without observeOn, so fetch, fix and the subscriber all run on
                // the io thread; the empty string only seeds the chain.
                Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, FixResult>() {
                    @Override
                    public FixResult call(String str) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult proxy1ArgResult = SwordProxy.proxy1Arg(str, this, 267701017509400L);
                            if (proxy1ArgResult.isSupported) {
                                return (FixResult) proxy1ArgResult.result;
                            }
                        }
                        return MixIdFixManager.fetchFixResults(MixIdFixManager.this);
                    }
                }).map(new Func1<FixResult, FixResult>() {
                    @Override
                    public FixResult call(FixResult fixResult) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult proxy1ArgResult = SwordProxy.proxy1Arg(fixResult, this, 270466976488988L);
                            if (proxy1ArgResult.isSupported) {
                                return (FixResult) proxy1ArgResult.result;
                            }
                        }
                        return MixIdFixManager.runFixData(MixIdFixManager.this, fixResult);
                    }
                }).subscribe(new Action1<FixResult>() {
                    @Override
                    public void call(FixResult fixResult) {
                        // The broadcast is sent whether or not the fix succeeded, since
                        // handleFixResults does not report failure back.
                        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(fixResult, this, 267602233260057L).isSupported) {
                            MixIdFixManager.applyFixResults(MixIdFixManager.this, fixResult);
                            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.local_audio_author_match_changed"));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        // Errors are only logged; checkRunning stays set and the last-fix time is
                        // not updated, so the next process retries.
                        if (DebugLog.isDebug) {
                            DebugLog.debug("LocalMusicFixMixIdManager", "LocalMusicFixMixIdManager throwable  throwable: " + th.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Copies the local-music mix id into file rows that have none; with the network check on, only
     * candidates the server answers with a non-positive id are written.
     */
    public void checkFixFileMixIdForZero() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 268512766340125L).isSupported) {
            // The zero-id repair has its own settings switch, separate from the remote switch that
            // isFixDisabled reads.
            if (!SettingPrefs.getInstance().isZeroMixIdCheckDisabled()) {
                List<LocalMusic> localMusicList = LocalMusicDao.queryLocalMusicWithFileInfo(false);
                if (localMusicList == null || localMusicList.isEmpty()) {
                    return;
                }
                ArrayList arrayList = new ArrayList();
                for (LocalMusic localMusic : localMusicList) {
                    // Candidate needs a real file id (>= 0), a positive mix id on the local-music
                    // row and a non-positive one on the file; e.g. local 555 and file 0 yields a
                    // KGFile {mixId 555, fileId}.
                    if (localMusic != null && localMusic.getKgFile() != null && localMusic.getKgFile().getFileId() >= 0 && localMusic.getMixId() > 0 && localMusic.getKgFile().getMixId() <= 0) {
                        KGFile kGFile = new KGFile();
                        kGFile.setMixId(localMusic.getMixId());
                        kGFile.setFileId(localMusic.getKgFile().getFileId());
                        arrayList.add(kGFile);
                        if (DebugLog.isDebug) {
                            DebugLog.debug("LocalMusicFixMixIdManager", "checkFixFileMixIdForZero  name: " + localMusic.getKgFile().getMusicName());
                        }
                    }
                }
                if (!arrayList.isEmpty()) {
                    // With the network fix switched off, every candidate is written straight away
                    // without asking the server.
                    if (isFixDisabled()) {
                        if (!arrayList.isEmpty()) {
                            KGFileDao.batchUpdateMixIds(arrayList);
                        }
                        return;
                    }
                    ArrayList arrayList3 = new ArrayList();
                    Iterator<KGFile> it = arrayList.iterator();
                    while (it.hasNext()) {
                        KGFile next = it.next();
                        AudioInfoParser.AudioMatchRequest audioMatchRequest = new AudioInfoParser.AudioMatchRequest();
                        audioMatchRequest.mixId = next.getMixId();
                        arrayList3.add(audioMatchRequest);
                    }
                    // Each request carries only the candidate mix id; answers are matched to
                    // candidates by list position.
                    List<AlbumAudioEntity> matchResults = new AudioInfoParser().requestMatch(arrayList3, true);
                    // A null answer or one whose count differs from the request count leaves every
                    // file untouched, since positions could not be paired.
                    if (matchResults != null && matchResults.size() == arrayList.size()) {
                        // files whose mix id is still valid online keep it; the others are skipped
                        for (int i = 0; i < arrayList.size(); i++) {
                            AlbumAudioEntity albumAudioEntity = matchResults.get(i);
                            KGFile kGFile2 = (KGFile) arrayList.get(i);
                            // A file id of -1 flags the entry for the removal pass below; a server
                            // answer with album audio id above zero is what sets it.
                            if (albumAudioEntity.getAlbumAudioId() > 0) {
                                kGFile2.setFileId(-1);
                            }
                        }
                        Iterator<KGFile> it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            if (it2.next().getFileId() < 0) {
                                it2.remove();
                            }
                        }
                        if (!arrayList.isEmpty()) {
                            KGFileDao.batchUpdateMixIds(arrayList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Static bridge that lets the anonymous Rx function call the private fetch step.
     */
    static FixResult fetchFixResults(MixIdFixManager mixIdFixManager) {
        return mixIdFixManager.getFixResultsFromNet2();
    }

    /**
     * Static bridge used by the second map stage to reach fixData2.
     */
    static FixResult runFixData(MixIdFixManager mixIdFixManager, FixResult fixResult) {
        return mixIdFixManager.fixData2(fixResult);
    }

    /**
     * Sends one match request per local song and returns them with the server answers; success is
     * true only for a non-empty answer list the same length as the request list.
     */
    private FixResult getFixResultsFromNet2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0ArgResult = SwordProxy.proxy0Arg(this, 268474111633948L);
            if (proxy0ArgResult.isSupported) {
                return (FixResult) proxy0ArgResult.result;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.debug("LocalMusicFixMixIdManager", "getFixResultsFromNet");
        }
        FixResult fixResult = new FixResult();
        // Reads with flag true here, unlike the zero-id repair, which passes false.
        List<LocalMusic> localMusicList = LocalMusicDao.queryLocalMusicWithFileInfo(true);
        LMFileLog.logInfo("MusicLocal", "getFixResultsFromNet() localMusicList.size(): " + (DeviceInfoUtils.isNotEmpty(localMusicList) ? Integer.valueOf(localMusicList.size()) : "null"));
        if (localMusicList == null || localMusicList.isEmpty()) {
            if (DebugLog.isDebug) {
                DebugLog.debug("LocalMusicFixMixIdManager", "localMusicList == null || localMusicList.isEmpty()");
            }
        } else {
            List<AudioInfoParser.AudioMatchRequest> requestData = generateRequestData2(localMusicList);
            List<AlbumAudioEntity> matchResults = new AudioInfoParser().requestMatch(requestData, true);
            // Pairing in fixData2 relies on netResults.get(i) answering localMusics.get(i), so a
            // count mismatch is treated as failure.
            if (matchResults != null && !matchResults.isEmpty() && matchResults.size() == requestData.size()) {
                fixResult.success = true;
                fixResult.localMusics = localMusicList;
                fixResult.netResults = matchResults;
                LMFileLog.logInfo("MusicLocal", "getFixResultsFromNet() end");
                return fixResult;
            } else if (DebugLog.isDebug) {
                DebugLog.debug("LocalMusicFixMixIdManager", "getFixResultsFromNet Fail");
            }
        }
        fixResult.success = false;
        return fixResult;
    }

    /**
     * Builds one request per song, in list order, from the file's hash and match key plus every
     * positive mix id known for it.
     */
    private List<AudioInfoParser.AudioMatchRequest> generateRequestData2(List<LocalMusic> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1ArgResult = SwordProxy.proxy1Arg(list, this, 268499881438234L);
            if (proxy1ArgResult.isSupported) {
                return (List) proxy1ArgResult.result;
            }
        }
        LMFileLog.logInfo("MusicLocal", "generateRequestData()");
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = new ArrayList();
        Iterator<LocalMusic> it = list.iterator();
        while (it.hasNext()) {
            AudioInfoParser.AudioMatchRequest audioMatchRequest = new AudioInfoParser.AudioMatchRequest();
            LocalMusic localMusic = it.next();
            KGFile kgFile = localMusic.getKgFile();
            audioMatchRequest.hash = kgFile.getHash();
            audioMatchRequest.matchKey = kgFile.getMatchKey();
            // Candidates go in as file, local, then song-table mix id, skipping non-positive ones
            // and keeping duplicates; e.g. file 0, local 555, song 555 gives [555, 555].
            audioMatchRequest.mixIds = new ArrayList();
            long fileMixId = kgFile.getMixId();
            long localMixId = localMusic.getMixId();
            long kgMusicMixId = localMusic.getKGMusicMixId();
            if (fileMixId > 0) {
                audioMatchRequest.mixIds.add(Long.valueOf(fileMixId));
            }
            if (localMixId > 0) {
                audioMatchRequest.mixIds.add(Long.valueOf(localMixId));
            }
            if (kgMusicMixId > 0) {
                audioMatchRequest.mixIds.add(Long.valueOf(kgMusicMixId));
            }
            arrayList.add(audioMatchRequest);
            sb.append(audioMatchRequest.toString());
            sb.append(",");
        }
        LMFileLog.logInfo("MusicLocal", "generateRequestData() builder: " + sb.toString());
        return arrayList;
    }

    /**
     * Compares each file's mix id with the server's answer at the same index and collects
     * differing answers by file id. It then drops withdrawn ids and writes the rest through
     * fixDbRecords.
     */
    private FixResult fixData2(FixResult fixResult) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1ArgResult = SwordProxy.proxy1Arg(fixResult, this, 268482701568542L);
            if (proxy1ArgResult.isSupported) {
                return (FixResult) proxy1ArgResult.result;
            }
        }
        LMFileLog.logInfo("MusicLocal", "fixData()");
        StringBuilder sb = new StringBuilder();
        if (DebugLog.isDebug) {
            DebugLog.debug("LocalMusicFixMixIdManager", "fixData isSuccess: " + fixResult.success);
        }
        // Any missing list or length mismatch ends the run as a failure before any database write.
        if (!fixResult.success || fixResult.localMusics == null || fixResult.netResults == null || fixResult.localMusics.size() != fixResult.netResults.size()) {
            fixResult.success = false;
            return fixResult;
        }
        HashMap hashMap = new HashMap();
        int i = 0;
        while (i < fixResult.netResults.size()) {
            long fileId;
            LocalMusic localMusic = fixResult.localMusics.get(i);
            AlbumAudioEntity albumAudioEntity = fixResult.netResults.get(i);
            if (localMusic != null && localMusic.getKgFile() != null) {
                long fileMixId = localMusic.getKgFile().getMixId();
                // Skipped when the server has no positive id or already agrees with the file; e.g.
                // file 100 and server 100 is skipped, while file 100 and server 200 maps the file
                // id to the answer.
                if (albumAudioEntity.getAlbumAudioId() <= 0 || fileMixId == albumAudioEntity.getAlbumAudioId()) {
                    fileId = -1;
                } else {
                    if (DebugLog.isDebug) {
                        DebugLog.debug("LocalMusicFixMixIdManager", "fixData file musicName: " + localMusic.getKgFile().getMusicName() + " addTime: " + localMusic.getKgFile().getAddedTime() + " filePath: " + localMusic.getKgFile().getFilePath() + " id: " + localMusic.getId() + " songId: " + localMusic.getSid() + " hash: " + localMusic.getKgFile().getHash() + " mixIdFromKGFile: " + localMusic.getKgFile().getMixId() + " mixIdFromLocal: " + localMusic.getMixId() + " mixIdFromKG: " + localMusic.getKGMusicMixId());
                    }
                    fileId = localMusic.getKgFile().getFileId();
                }
            } else {
                fileId = -1;
            }
            // -1 doubles as the "no fix" marker, so only real file ids enter the map; a file id
            // repeated in the list keeps the later answer.
            if (fileId != -1) {
                hashMap.put(Long.valueOf(fileId), albumAudioEntity);
            }
            sb.append("fileId: " + fileId + ",");
            i++;
        }
        fixResult.mixIdMap = hashMap;
        // Must run before fixDbRecords because it removes map keys that would otherwise be
        // written.
        filterWithdrawnMixIds(fixResult);
        FixResult fixedResult = fixDbRecords(fixResult);
        LMFileLog.logInfo("MusicLocal", "fixData() builder: " + ((Object) sb));
        return fixedResult;
    }

    /**
     * Static bridge through which the subscriber reaches handleFixResults.
     */
    static void applyFixResults(MixIdFixManager mixIdFixManager, FixResult fixResult) {
        mixIdFixManager.handleFixResults(fixResult);
    }

    /**
     * Reports the fixes and records when the last successful run happened.
     */
    private void handleFixResults(FixResult fixResult) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(fixResult, this, 268486996535839L).isSupported) {
            if (DebugLog.isDebug) {
                DebugLog.debug("LocalMusicFixMixIdManager", "handleFixResults  success: " + fixResult.success + " size: " + (fixResult.fixItems != null ? fixResult.fixItems.size() : 0));
            }
            if (fixResult.success && fixResult.fixItems != null && !fixResult.fixItems.isEmpty()) {
                for (FixItem fixItem : fixResult.fixItems) {
                    if (DebugLog.isDebug) {
                        DebugLog.debug("LocalMusicFixMixIdManager", "handleFixResults oldMixId: " + fixItem.oldMixId + " newMixId: " + fixItem.newMixId + " filePath: " + fixItem.filePath + " musicName: " + fixItem.musicName + " hash: " + fixItem.hash + " addedTime: " + fixItem.addedTime);
                    }
                    // Sends one trace report per fixed file, carrying the added time, hash, path,
                    // name and the old and new mix ids.
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), FunctionPart1.FIX_LOCAL_MUSIC_MIX_ID).setSvar1(String.valueOf(fixItem.addedTime)).setSvar2(String.valueOf(fixItem.hash)).setAbsSvar3(String.valueOf(fixItem.filePath)).setSvar4(String.valueOf(fixItem.musicName)).setIvar1(String.valueOf(fixItem.oldMixId)).setIvarr2(String.valueOf(fixItem.newMixId)));
                }
            }
            // Only a successful run moves the ten-day window forward, so a failure is retried at
            // the next check.
            if (fixResult.success) {
                SettingPrefs.getInstance().setLastFixMixIdTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Splits the mapped answers into five batches: file rows, changed local-music rows, rows whose
     * new id is 0, song records to create or reuse, and the fix items for reporting.
     */
    private FixResult fixDbRecords(FixResult fixResult) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1ArgResult = SwordProxy.proxy1Arg(fixResult, this, 268491291503640L);
            if (proxy1ArgResult.isSupported) {
                return (FixResult) proxy1ArgResult.result;
            }
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        ArrayList arrayList5 = new ArrayList();
        Map<Long, AlbumAudioEntity> map = fixResult.mixIdMap;
        for (LocalMusic localMusic : fixResult.localMusics) {
            long fileId = localMusic.getKgFile().getFileId();
            // Songs whose file id is not a map key keep their current ids.
            if (map.containsKey(Long.valueOf(fileId))) {
                AlbumAudioEntity albumAudioEntity = map.get(Long.valueOf(fileId));
                if (albumAudioEntity != null) {
                    long netMixId = albumAudioEntity.getAlbumAudioId();
                    // Built before any setter runs, so the item keeps the file's old mix id.
                    arrayList5.add(buildFixItem(localMusic.getKgFile(), albumAudioEntity));
                    KGFile kGFile = new KGFile();
                    kGFile.setMixId(netMixId);
                    kGFile.setFileId(fileId);
                    LMFileLog.logInfo("MusicLocal", "fixDbRecord() fileId: " + fileId + ", mixIdFromNet: " + netMixId);
                    arrayList.add(kGFile);
                    long id = localMusic.getId();
                    // The in-memory LocalMusic is changed before the database write; rows without
                    // a positive id or already on the new value are not queued.
                    if (id > 0 && localMusic.getMixId() != netMixId) {
                        localMusic.setMixId(netMixId);
                        arrayList2.add(localMusic);
                        if (netMixId == 0) {
                            arrayList3.add(localMusic);
                        }
                        if (DebugLog.isDebug) {
                            DebugLog.debug("LocalMusicFixMixIdManager", "fixDbRecord localmusic musicName: " + localMusic.getKgFile().getMusicName() + " addTime: " + localMusic.getKgFile().getAddedTime() + " filePath: " + localMusic.getKgFile().getFilePath() + " id: " + localMusic.getId() + " songId: " + localMusic.getSid() + " hash: " + localMusic.getKgFile().getHash() + " mixIdFromKGFile: " + localMusic.getKgFile().getMixId() + " mixIdFromLocal: " + localMusic.getMixId() + " mixIdFromKG: " + localMusic.getKGMusicMixId());
                        }
                    }
                    // A song record is only rebuilt when the song has a positive sid and the
                    // server gives a positive id different from the song's.
                    if (localMusic.getSid() > 0 && localMusic.getKGMusicMixId() != netMixId && netMixId > 0) {
                        if (DebugLog.isDebug) {
                            DebugLog.debug("LocalMusicFixMixIdManager", "fixDbRecord kgMusic musicName: " + localMusic.getKgFile().getMusicName() + " addTime: " + localMusic.getKgFile().getAddedTime() + " filePath: " + localMusic.getKgFile().getFilePath() + " id: " + localMusic.getId() + " songId: " + localMusic.getSid() + " hash: " + localMusic.getKgFile().getHash() + " mixIdFromKGFile: " + localMusic.getKgFile().getMixId() + " mixIdFromLocal: " + localMusic.getMixId() + " mixIdFromKG: " + localMusic.getKGMusicMixId());
                        }
                        KGMusic kgMusic = LocalMusicUtil.buildKGMusic(albumAudioEntity);
                        // The old sid is kept on the new record so fixKGMusicDb can repoint local
                        // rows from it to the reused or new song.
                        kgMusic.setSid(localMusic.getSid());
                        kgMusic.setDuration(localMusic.getKgFile().getDuration());
                        arrayList4.add(kgMusic);
                    }
                }
            }
        }
        fixResult.fixItems = arrayList5;
        // Tables are written in order file, then local music, then songs; each later step runs
        // only if the earlier one succeeded, and an empty batch counts as success.
        boolean fileUpdated = arrayList.isEmpty() ? true : KGFileDao.batchUpdateMixIds(arrayList);
        boolean localMusicUpdated;
        if (!arrayList2.isEmpty()) {
            if (fileUpdated) {
                localMusicUpdated = LocalMusicDao.updateMixIds(arrayList2);
                if (localMusicUpdated && !arrayList3.isEmpty()) {
                    LocalMusicDao.clearMixIds(arrayList3);
                }
            } else {
                localMusicUpdated = false;
            }
        } else {
            localMusicUpdated = true;
        }
        if (localMusicUpdated && !arrayList4.isEmpty()) {
            fixKGMusicDb(arrayList4);
        }
        // The song-table step has no result and does not affect success.
        fixResult.success = fileUpdated && localMusicUpdated;
        return fixResult;
    }

    /**
     * For each rebuilt song, reuses an existing record with the same mix id and hash, or inserts a
     * new one, then points local rows from the old sid to that record's sid.
     */
    private void fixKGMusicDb(List<KGMusic> list) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(list, this, 268495586470937L).isSupported) {
            for (KGMusic kGMusic : list) {
                KGMusic existing = KugouSongsDao.queryByMixIdAndHash(kGMusic.getMixId(), kGMusic.getHashValue());
                // A match without a hash is treated as absent, so a new record is inserted.
                if (existing == null || TextUtils.isEmpty(existing.getHashValue())) {
                    long newSid = KugouSongsDao.insert(kGMusic);
                    if (DebugLog.isDebug) {
                        DebugLog.debug("LocalMusicFixMixIdManager", "fixKGMusicDB insert kgMusic musicName: " + kGMusic.getDisplayName() + " mixId: " + kGMusic.getMixId() + " newSid: " + newSid + " duration: " + kGMusic.getDuration());
                    }
                    LocalMusicDao.updateSongId(kGMusic.getSid(), newSid);
                } else {
                    if (DebugLog.isDebug) {
                        DebugLog.debug("LocalMusicFixMixIdManager", "fixKGMusicDB replac kgMusic musicName: " + existing.getDisplayName() + " mixId: " + existing.getMixId() + " sid: " + existing.getSid() + " duration: " + kGMusic.getDuration());
                    }
                    LocalMusicDao.updateSongId(kGMusic.getSid(), existing.getSid());
                }
            }
        }
    }

    /**
     * The window is 864000000 ms, which is 10 × 24 × 3600 × 1000; e.g. a last fix time of T allows
     * the next run only once the clock passes T + 864000000.
     */
    private boolean needsFix() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0ArgResult = SwordProxy.proxy0Arg(this, 268508471372828L);
            if (proxy0ArgResult.isSupported) {
                return ((Boolean) proxy0ArgResult.result).booleanValue();
            }
        }
        // at most once every 10 days
        return System.currentTimeMillis() > SettingPrefs.getInstance().getLastFixMixIdTime() + 864000000;
    }

    /**
     * Compares a value from PlayConfigUtil with a remote threshold; with the key unset the
     * threshold is 0, so the fix is off only if that value is below 0. With a threshold of 30, a
     * value of 12 disables it and 45 does not.
     */
    private boolean isFixDisabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0ArgResult = SwordProxy.proxy0Arg(this, 268465521699354L);
            if (proxy0ArgResult.isSupported) {
                return ((Boolean) proxy0ArgResult.result).booleanValue();
            }
        }
        if (PlayConfigUtil.instance.getMidHundredResult() < ConfigManager2.getInstance().getInt(KGConfigKeys.close_fix_localmusic_net, 0)) {
            return true;
        }
        return false;
    }

    // entries the server reports with mix id 0 are queried again by the file's own mix id;
    // those answered with 0 once more are left out of the fix
    private void filterWithdrawnMixIds(FixResult fixResult) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(fixResult, this, 268478406601245L).isSupported) {
            ArrayList arrayList = new ArrayList();
            if (!(fixResult == null || fixResult.mixIdMap == null || fixResult.localMusics == null)) {
                for (LocalMusic localMusic : fixResult.localMusics) {
                    if (!(localMusic == null || localMusic.getKgFile() == null)) {
                        long fileId = localMusic.getKgFile().getFileId();
                        // Collects songs whose mapped answer has album audio id exactly 0.
                        if (fixResult.mixIdMap.containsKey(Long.valueOf(fileId)) && fixResult.mixIdMap.get(Long.valueOf(fileId)).getAlbumAudioId() == 0) {
                            arrayList.add(localMusic);
                        }
                    }
                }
                if (!arrayList.isEmpty()) {
                    ArrayList arrayList2 = new ArrayList();
                    Iterator<LocalMusic> it = arrayList.iterator();
                    while (it.hasNext()) {
                        LocalMusic next = it.next();
                        AudioInfoParser.AudioMatchRequest audioMatchRequest = new AudioInfoParser.AudioMatchRequest();
                        if (next.getKgFile() != null) {
                            // Requests are added even when the file is missing, so positions still
                            // line up with the collected songs.
                            audioMatchRequest.mixId = next.getKgFile().getMixId();
                            if (DebugLog.isDebug) {
                                DebugLog.debug("LocalMusicFixMixIdManager", "filterWithdrawMixId request: " + audioMatchRequest.mixId + " name: " + next.getKgFile().getMusicName());
                            }
                        }
                        arrayList2.add(audioMatchRequest);
                    }
                    List<AlbumAudioEntity> matchResults = new AudioInfoParser().requestMatch(arrayList2, true);
                    // Removal needs one answer per collected song; otherwise the map is left as it
                    // is.
                    if (matchResults != null && matchResults.size() == arrayList.size()) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (matchResults.get(i).getAlbumAudioId() == 0) {
                                LocalMusic localMusic2 = (LocalMusic) arrayList.get(i);
                                if (localMusic2.getKgFile() != null) {
                                    long fileId2 = localMusic2.getKgFile().getFileId();
                                    fixResult.mixIdMap.remove(Long.valueOf(fileId2));
                                    if (DebugLog.isDebug) {
                                        DebugLog.debug("LocalMusicFixMixIdManager", "filterWithdrawMixId response:  name: " + localMusic2.getKgFile().getMusicName());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies identifying fields of the file and both mix ids into a FixItem for reporting.
     */
    private FixItem buildFixItem(KGFile kGFile, AlbumAudioEntity albumAudioEntity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2ArgResult = SwordProxy.proxy2Arg(kGFile, albumAudioEntity, this, 268504176405531L);
            if (proxy2ArgResult.isSupported) {
                return (FixItem) proxy2ArgResult.result;
            }
        }
        FixItem fixItem = new FixItem();
        fixItem.hash = kGFile.getHash();
        fixItem.filePath = kGFile.getFilePath();
        fixItem.oldMixId = kGFile.getMixId();
        fixItem.musicName = kGFile.getMusicName();
        fixItem.addedTime = kGFile.getAddedTime();
        fixItem.newMixId = albumAudioEntity.getAlbumAudioId();
        return fixItem;
    }
}
