/*
 * Fills in missing content hashes for local music and writes them to the song, file and playback
 * stores, either directly through static helpers or in paced background batches. enqueueFix groups
 * musics into one PendingMusicBatch per playlist list id and sends instruction 1001 to a lazily
 * created SchedulerWorker. Each round of that worker hashes up to 30 musics, hands the completed
 * ones to CloudFavManager on the main looper, and re-posts itself one second later until
 * pendingJobs is empty. Hashes come from calcMusicHash, which tries the file's stored hash, then
 * the audio loader, then FileManagerFacade; applyHashToMusic merges a music into an existing song
 * with the same hash when one exists. Most methods first return the SwordProxy result when
 * SwordSwitches.switches4 is set and the proxy reports isSupported.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.CodeUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.mymusic.AudioInfoParser;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import audio.AudioInfoLoader;
import app.broadcast.BroadcastUtils;
import app.download.manager.FileManagerFacade;
import localmusic.LocalMusicUtil;
import app.logging.Logger2;
import app.belrivik.LocalBelriVikUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FixMusicManager {

    /**
     * Worker that drains pendingJobs; the singleton owns one instance, created by initScheduler on
     * the first enqueueFix.
     */
    private class SchedulerWorker extends WorkScheduler {
        public SchedulerWorker(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(instruction, this, 315967859164710L).isSupported) {
                return;
            }
            // Only instruction 1001 does work; any other what value is ignored. Each 1001 handles
            // one round of the first pending batch and, if work remains, re-posts 1001 one second
            // later, so rounds never overlap on this worker.
            int what = instruction.what;
            if (what == 1001) {
                // obj carries the caller's CloudMusicModel or null; it is only used to copy its
                // BiSvar3 value onto the model built for this round, and it is passed on to the
                // next round.
                final CloudMusicModel statisticsMdoel = instruction.obj == null ? null : (CloudMusicModel) instruction.obj;
                long start = System.currentTimeMillis();
                // With nothing pending, for example a stale instruction after the last batch was
                // removed, the round ends without re-posting.
                if (getPendingJobs(FixMusicManager.this).size() <= 0) {
                    return;
                }

                // Batches are served in enqueue order: the head batch is worked until it is empty
                // before the next one is touched.
                final PendingMusicBatch batch = (PendingMusicBatch) getPendingJobs(FixMusicManager.this).get(0);
                List<LocalMusic> tasks = new ArrayList<>();
                final List<KGMusic> completed = new ArrayList<>();
                // at most 30 musics are handled per round
                int size = Math.min(30, batch.musics.size());
                // Example: a batch of 75 musics is worked in rounds of 30, 30 and 15, one second
                // apart; fileIDArray lines up index by index with tasks.
                long[] fileIDArray = new long[size];

                for (int i = 0; i < size; i++) {
                    LocalMusic music = batch.musics.get(i);
                    tasks.add(music);
                    fileIDArray[i] = music.getFileId();
                }
                
                // The taken musics leave the batch before hashing, so a music whose hash fails in
                // this round is not retried later. removeAll matches by equals, and the batch list
                // may be the very list the caller passed to enqueueFix.
                batch.musics.removeAll(tasks);

                // One lookup for the whole round; a music whose file id is not returned simply
                // gets no hash.
                List<KGFile> allFiles = KGFileDao.listByIds(fileIDArray);
                
                int largeHashFailCount = 0;
                for (int i = 0; i < tasks.size(); i++) {
                    LocalMusic ktask = tasks.get(i);
                    // Only musics without a hash are processed; those that already have one are
                    // dropped from the batch without being added to completed.
                    if (TextUtils.isEmpty(ktask.getHashValue())) {
                        // Linear scan that pairs the music with its KGFile by file id.
                        for (KGFile nowFile : allFiles) {
                            if (ktask.getFileId() != nowFile.getFileId())
                                continue;
                            PathFile pathFile = new PathFile(nowFile.getFilePath());
                            String hash = FixMusicManager.calcHashOfFile(pathFile);
                            if (!TextUtils.isEmpty(hash)) {
                                // applyHashToMusic may return an existing song with the same hash
                                // instead of ktask, so the source is copied over and the returned
                                // hash, not necessarily the computed one, is pushed to the
                                // playback service.
                                KGMusic fixedMusic = FixMusicManager.applyHashToMusic(ktask, hash);
                                fixedMusic.setSource(ktask.getSource());
                                PlaybackServiceUtil.updateTrackMeta(ktask.getFileId(), null, fixedMusic.getHashValue());
                                completed.add(fixedMusic);
                            } else {
                                // Counted only for this round's debug log.
                                largeHashFailCount++;
                            }
                        }
                    }
                }
                // enqueueFix encodes the two flags as 1 or 0 in arg1 and arg2.
                boolean isNeedSync = instruction.arg1 > 0;
                boolean full = instruction.arg2 > 0;
                // Adding to the playlist runs on the main looper. completed is a fresh list for
                // each round, so later rounds do not change what this post adds.
                new SafeHandler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        CloudMusicModel model = new CloudMusicModel(isNeedSync, full, "", null, false);
                        if (statisticsMdoel != null)
                            model.setBiSvar3(statisticsMdoel.getBiSvar3());
                        // completed may be empty when every hash in the round failed; the call is
                        // still made.
                        CloudFavManager.getInstance().addToPlaylist(batch.initiator, true, completed, batch.playlist, model, null);
                    }

                });
                Logger2.info("DBKugouSongs", "doUpdateMusicsNoOverride()#1001#FixMusicManager.fixKGMusicAndDoHashCompletion");
                // Once per round, local audio lists are refreshed 100 ms later and a broadcast
                // announces that hashes were calculated.
                MyLocalMusicManager.refreshLocalAudiosDelayed(100L);
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.framework.mymusic.cloudtool.fixmusic.hash_calculated"));
                DebugLog.logDebugPair("BLUE-FixMusicManager", "MSG_WORK_START_WORK: try " + size + " tasks, time used is " + (System.currentTimeMillis() - start) + ", failed " + largeHashFailCount + " tasks");


                // A drained batch is removed only here, after its last round.
                if (batch.musics.size() == 0)
                    getPendingJobs(FixMusicManager.this).remove(batch);

                // When no batch is left, every callback and instruction on the worker is cleared.
                // Otherwise any queued 1001 is replaced by one delayed 1000 ms that carries the
                // same statistics model.
                if (getPendingJobs(FixMusicManager.this).size() == 0) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("BLUE-FixMusicManager", "we've done all the job");
                    getScheduler(FixMusicManager.this).removeCallbacksAndInstructions(null);
                } else {
                    getScheduler(FixMusicManager.this).removeInstructions(1001);
                    WorkInstruction instruction1 = getScheduler(FixMusicManager.this).obtainInstruction(1001);
                    instruction1.obj = statisticsMdoel;
                    getScheduler(FixMusicManager.this).sendInstructionDelayed(instruction1, 1000L);
                }
            }
        }

    }

    /**
     * One unit of queued work: the musics still waiting for hashes, plus the initiator and
     * playlist that completed musics are added with. enqueueFix keeps at most one batch per
     * playlist list id.
     */
    public static class PendingMusicBatch {
        public Initiator initiator;
        public Playlist playlist;
        public List<LocalMusic> musics;
    }

    /**
     * The instance is built the first time getInstance touches InstanceHolder, and JVM class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        public static FixMusicManager instance = new FixMusicManager();
    }

    /**
     * Queue shared between enqueueFix and the worker; the worker only reads index 0 and removes a
     * batch once its music list is empty.
     */
    private List<PendingMusicBatch> pendingJobs = new ArrayList<>();

    /**
     * Null until initScheduler runs; enqueueFix calls initScheduler before every use.
     */
    private WorkScheduler scheduler;

    private FixMusicManager() {
    }

    /**
     * Static accessors through which the inner SchedulerWorker reads the manager's queue and
     * worker.
     */
    static List getPendingJobs(FixMusicManager _this) {
        return _this.pendingJobs;
    }

    static WorkScheduler getScheduler(FixMusicManager _this) {
        return _this.scheduler;
    }

    /**
     * Computes the hash of the local file behind talleRel and writes it into the KGFile as both
     * file hash and music hash. When the file already has a local music with a positive sid, the
     * music hash is switched to the matched song's hash. The force-download masks are then
     * cleared. Nothing changes for non-local paths, missing files or an empty hash.
     */
    public static void fixWrapperHash(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(talleRel, null, 317290709111842L).isSupported) {
            return;
        }
        String localFilePath = talleRel.getFileLocalPath();
        
        // When isDownloadAllowed returns true for the archive check of this path, the method
        // returns before any hashing.
        boolean result = LocalBelriVikUtils.isDownloadAllowed(FilterUtil.isArchiveFile(localFilePath));
        if (result) {
            return;
        }
        if (FileUtil.isLocalPath(localFilePath)) {
            PathFile file = new PathFile(localFilePath);
            if (file.exists()) {
                String hash = calcMusicHash(localFilePath);
                if (TextUtils.isEmpty(hash)) {
                    return;
                }
                talleRel.getKgFile().setFileHash(hash);
                talleRel.getKgFile().setMusicHash(hash);
                LocalMusic localMusic = LocalMusicDao.getMusicByFileId2(talleRel.getKgFile().getFileId());
                // Only a local music that already has a song id (sid above 0) is merged with songs
                // of the same hash.
                if (localMusic != null && 0 < localMusic.getSid()) {
                    KGMusic fixedMusic = applyHashToMusic(localMusic, hash);
                    if (fixedMusic != null) {
                        talleRel.getKgFile().setMusicHash(fixedMusic.getHashValue());
                    }
                }
                // The music's mask is cleared only in music mode; the file's mask is cleared
                // whenever a hash was found.
                if (talleRel.isMusicMode()) {
                    talleRel.getMusic().setMaskOfForceDownload(0);
                }
                talleRel.getKgFile().setMaskOfForceDownload(0);
            }
        }
    }

    /**
     * Returns null for a null or missing file; otherwise delegates to calcMusicHash with the
     * absolute path.
     */
    public static String calcHashOfFile(File file) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(file, null, 317346543687207L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (null != file && file.exists()) {
            return calcMusicHash(file.getAbsolutePath());
        }
        return null;
    }

    /**
     * Tries sources in order until one gives a non-empty hash: the hash stored in the file when
     * FileUtil can read it, then the audio loader's file hash for paths LocalMusicUtil accepts,
     * otherwise its ID3 hash, then FileManagerFacade through lookupHash. Returns null or empty
     * when all of them fail.
     */
    public static String calcMusicHash(String filePath) {
        String id3Hash = null;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(filePath, null, 317350838655008L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        if (FileUtil.canReadFileHash(filePath)) {
            id3Hash = FileUtil.readFileHash(filePath);
        }
        if (TextUtils.isEmpty(id3Hash)) {
            // For a valid path the loader's file hash is returned as is, even when empty, so the
            // ID3 and lookup steps are not reached.
            if (LocalMusicUtil.isFilePathValid(filePath))
                return AudioInfoLoader.getInstance().getFileHash(filePath);
            id3Hash = AudioInfoLoader.getInstance().getId3Hash(filePath);
            if (DebugLog.anyLogEnabled && !TextUtils.isEmpty(id3Hash))
                DebugLog.logDebugPair("BLUE-FixMusicManager", "calcMusicHash id3-KGHASH: " + id3Hash + ", " + filePath);
        }
        if (TextUtils.isEmpty(id3Hash)) {
            id3Hash = lookupHash(filePath);
        }
        return id3Hash;
    }

    /**
     * Creates the worker once; later calls keep the existing one.
     */
    private void initScheduler() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 317286414144545L).isSupported) {
            return;
        }
        if (null != this.scheduler) {
            return;
        }
        this.scheduler = new SchedulerWorker("FixMusicManager");
    }


    /**
     * If no song has this hash, localMusic itself is stamped with it (hash type -200), saved and
     * returned. If songs exist, the first one returned wins: the file keeps the computed hash as
     * its file hash but takes that song's hash as its music hash, references to the old sid are
     * replaced by the existing sid, and the existing song is returned.
     */
    public static KGMusic applyHashToMusic(LocalMusic localMusic, String hash) {
        KGMusic localMusic1;
        String musicHash = null;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(localMusic, hash, null, 317295004079139L);
            if (swordProxyResult.isSupported) {
                return (KGMusic) swordProxyResult.result;
            }
        }
        long newId = -1;
        long oldId;
        List<KGMusic> allExistMusic = KugouSongsDao.queryByHashes(hash, true);
        if (allExistMusic == null || allExistMusic.size() == 0) {
            localMusic1 = localMusic;
            localMusic.setHashValue(hash);
            localMusic.setHashType(-200);
            Logger2.info("DBKugouSongs", "updateMusicNoOverride()666");
            KugouSongsDao.updateMusicNoOverride(localMusic, "", 0L, true);
            musicHash = hash;
            oldId = -1L;
        } else {
            if (1 <= allExistMusic.size()) {
                oldId = localMusic.getSid();
                newId = allExistMusic.get(0).getSid();
                musicHash = allExistMusic.get(0).getHashValue();
                localMusic1 = allExistMusic.get(0);
            } else {
                oldId = -1L;
                newId = -1L;
                musicHash = null;
                localMusic1 = localMusic;
            }
        }

        // Runs on both paths; on the new-song path the file hash and music hash are both the
        // computed hash.
        KGFileDao.updateHashes(localMusic.getFileId(), hash, musicHash);

        // oldId stays -1 on the new-song path, so a replacement happens only when an existing song
        // was found and localMusic's sid is not -1.
        if (oldId != -1L && newId != -1L) {
            KugouSongsDao.replaceMusic2(oldId, newId, "re fix5:" + (allExistMusic.get(0) != null ? allExistMusic.get(0).getMixId() : 0L));
        }

        return localMusic1;
    }

    /**
     * Handles the error entries reported by AudioInfoParser. An entry whose music has a positive
     * sid is redirected to any stored song with the same mixId and hash, replacing references to
     * its old sid. Its song row, file music hash and playback metadata are then updated from the
     * music's hash. An entry without a sid only adopts the sid of a matching stored song. Returns
     * true when at least one positive-sid entry was written.
     */
    private static boolean fixErrorMusics(List<AudioInfoParser.ErrorMusic> errorMusics) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(errorMusics, null, 317329363818019L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        boolean deleteOldHash = false;
        for (Iterator<AudioInfoParser.ErrorMusic> iterator = errorMusics.iterator(); iterator.hasNext(); ) {
            AudioInfoParser.ErrorMusic errorMusic = iterator.next();
            DebugLog.logDebugPair("BLUE", "got errorMusic when information completion: " + errorMusic.music.getDisplayName() + ", id " + errorMusic.music.getSid());
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("LocalDuration", "fixErrorMusics: " + errorMusic.music.getDisplayName());
            if (0 < errorMusic.music.getSid()) {
                KGMusic oldMusic = KugouSongsDao.findByMixIdAndHash(errorMusic.mixId, errorMusic.music.getHashValue());
                if (oldMusic != null) {
                    long oldId = errorMusic.music.getSid();
                    errorMusic.music.setSid(oldMusic.getSid());
                    KugouSongsDao.replaceMusic2(oldId, oldMusic.getSid(), "re fix6:" + oldMusic.getMixId());
                }
                Logger2.info("DBKugouSongs", "updateMusicNoOverride()777");
                KugouSongsDao.updateMusicNoOverride(errorMusic.music, errorMusic.filePath, errorMusic.fileId, true);
                KGFileDao.updateMusicHash(errorMusic.filePath, errorMusic.fileId, errorMusic.music.getHashValue());
                PlaybackServiceUtil.updateTrackMeta(-1L, errorMusic.filePath, errorMusic.music.getHashValue());
                deleteOldHash = true;

                continue;
            }
            KGMusic bdbExits = KugouSongsDao.findByMixIdAndHash(errorMusic.mixId, errorMusic.music.getHashValue());
            if (null != bdbExits) errorMusic.music.setSid(bdbExits.getSid());
        }
        return deleteOldHash;
    }

    /**
     * Null is ignored; otherwise the music goes through fixMusicsHash as a one-element list.
     */
    public static void fixSingleMusic(KGMusic musics) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(musics, null, 317320773883425L).isSupported) {
            return;
        }
        if (musics == null) {
            return;
        }
        List<KGMusic> normalizedMusics = new ArrayList<>();
        normalizedMusics.add(musics);
        fixMusicsHash(normalizedMusics);
    }

    /**
     * Musics whose hash type is a valid code and that already carry another quality hash are
     * skipped. The rest are parsed by AudioInfoParser, its error entries are repaired by
     * fixErrorMusics, and then all of the rest are saved with updateMusics.
     */
    public static void fixMusicsHash(List<KGMusic> musics) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(musics, null, 317325068850722L).isSupported) {
            return;
        }
        if (ListUtil.isNotEmpty(musics) && DebugLog.anyLogEnabled)
            LMFileLog.logVerbose("LOCAL_MATCH", "fixKGMusicAndDoHashCompletion() called with: musics = [" + musics + "]");
        if (musics != null && musics.size() > 0) {
            List<KGMusic> musicsNotChecked = new ArrayList<>();
            for (KGMusic musicNotChecked : musics) {
                if (CodeUtils.isValidCode(musicNotChecked.getHashType()) && musicNotChecked.hasOrtherQuelityHash())
                    continue;
                musicsNotChecked.add(musicNotChecked);
            }
            if (musicsNotChecked.size() == 0)
                return;
            if (ListUtil.isNotEmpty(musicsNotChecked))
                LMFileLog.logVerbose("LOCAL_MATCH", "fixKGMusicAndDoHashCompletion() called with: musicsNotChecked = [" + musicsNotChecked + "]");
            // Any Throwable from parsing or saving is printed and swallowed, so callers get no
            // signal of failure.
            try {
                AudioInfoParser audioParser = new AudioInfoParser();
                fixErrorMusics(audioParser.parseMusics(musicsNotChecked));
                Logger2.info("DBKugouSongs", "doUpdateMusicsNoOverride()#512#FixMusicManager.fixKGMusicAndDoHashCompletion");
                KugouSongsDao.updateMusics(musicsNotChecked, true, false);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Single-music wrapper around fixLocalMusics. Returns null when the music was dropped because
     * its hash could not be computed or no local music row was found for its file id. The fee
     * album id is copied from the input because the result may be a row reloaded from
     * LocalMusicDao.
     */
    public static LocalMusic fixLocalMusic(LocalMusic localMusic) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(localMusic, null, 317307888981030L);
            if (swordProxyResult.isSupported) {
                return (LocalMusic) swordProxyResult.result;
            }
        }
        if (localMusic == null) {
            return localMusic;
        }
        List<LocalMusic> origMusic = new ArrayList<>();
        origMusic.add(localMusic);
        List<LocalMusic> fixedMusic = fixLocalMusics(origMusic);
        if (fixedMusic == null || fixedMusic.size() < 1 || fixedMusic.get(0) == null) return null;
        fixedMusic.get(0).setFeeAlbumId(localMusic.getFeeAlbumId());
        return fixedMusic.get(0);
    }

    public static List<LocalMusic> fixLocalMusics(List<LocalMusic> musics) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(musics, null, 317312183948327L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // Same as fixLocalMusicsAndCollect, without a collecting list.
        return fixLocalMusicsAndCollect(musics, null);
    }

    /**
     * A music whose KGFile, taken from the music or looked up by file id, has a normalized hash is
     * kept as is. Otherwise its file is hashed, the hash is applied, and the music is reloaded
     * from LocalMusicDao; the reloaded row is returned, while the original object goes into
     * collectedMusics when that list is given. Musics whose hash cannot be computed or whose row
     * cannot be reloaded are dropped, so the result can be shorter than the input. Null or empty
     * input is returned unchanged.
     */
    public static List<LocalMusic> fixLocalMusicsAndCollect(List<LocalMusic> musics, List<LocalMusic> collectedMusics) {
        String bracketHash;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(musics, collectedMusics, null, 317316478916128L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        if (musics == null || musics.size() == 0) {
            return musics;
        }

        List<LocalMusic> fixedMusics = new ArrayList<>();
        for (int i = 0; i < musics.size(); i++) {
            boolean absent = false;
            KGFile file = musics.get(i).getKgFile();
            if (file == null || TextUtils.isEmpty(file.getNormalizedHash())) {
                file = FileManagerFacade.getKGFile(musics.get(i).getFileId());
                if (file == null || TextUtils.isEmpty(file.getNormalizedHash())) {
                    absent = true;
                }
            }

            if (absent) {
                String filePath;
                if (file != null) {
                    filePath = file.getFilePath();
                } else {
                    filePath = "";
                }

                bracketHash = calcHashOfFile(new PathFile(filePath));
                if (!TextUtils.isEmpty(bracketHash)) {
                    KGMusic hashFixedMusic = applyHashToMusic(musics.get(i), bracketHash);

                    PlaybackServiceUtil.updateTrackMeta(musics.get(i).getFileId(), null, hashFixedMusic.getHashValue());

                    LocalMusic fixedMusic = LocalMusicDao.getMusicByFileId2(musics.get(i).getFileId());
                    if (fixedMusic != null) {
                        fixedMusics.add(fixedMusic);
                        if (collectedMusics != null) {
                            collectedMusics.add(musics.get(i));
                        }
                    }
                } else {
                    DebugLog.logErrorPair("BLUE", "fixLocalMusicAndDoHashCompletion: hash calc failed " + musics.get(i).getDisplayName());
                }

                continue;

            }
            fixedMusics.add(musics.get(i));
        }
        // Same skip rule as fixMusicsHash, which applies it again to this list.
        List<KGMusic> fixedKgMusics = new ArrayList<>();
        for (LocalMusic localMusic : fixedMusics) {
            if (CodeUtils.isValidCode(localMusic.getHashType()) && localMusic.hasOrtherQuelityHash())
                continue;
            fixedKgMusics.add(localMusic);
        }
        fixMusicsHash(fixedKgMusics);
        // The returned list still includes the musics that were skipped for hash completion.
        return fixedMusics;
    }

    /**
     * keyFile must not be null; its path goes to lookupHash.
     */
    public static String lookupHashOfFile(File keyFile) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(keyFile, null, 317337953752613L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return lookupHash(keyFile.getPath());
    }

    /**
     * Returns null for an empty path or a file that does not exist; otherwise looks up the hash by
     * the file's path.
     */
    public static String lookupHashOfPath(String keyFile) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(keyFile, null, 317333658785316L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (TextUtils.isEmpty(keyFile)) {
            return null;
        } else {
            File file = new PathFile(keyFile);
            if (file.exists())
                return lookupHashOfFile(file);
            else
                return null;
        }
    }

    public static String lookupHash(String keyFilePath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(keyFilePath, null, 317342248719910L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return FileManagerFacade.getFileHash(keyFilePath);
    }

    public static FixMusicManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 317282119177248L);
            if (swordProxyResult.isSupported) {
                return (FixMusicManager) swordProxyResult.result;
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * Keeps musicA and copies all three hashes (normal, 320 and SQ) from musicB when B has
     * strictly more non-empty ones, including B's empty values. Example: A with only a normal hash
     * (count 1) and B with normal and 320 hashes (count 2) gives A B's normal and 320 hashes and
     * an empty SQ hash. On a tie A is returned unchanged. If either is null the other is returned,
     * and a new KGMusic when both are.
     */
    public static KGMusic mergeMusicHashes(KGMusic musicA, KGMusic musicB) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(musicA, musicB, null, 317303594013733L);
            if (proxy.isSupported) {
                return (KGMusic) proxy.result;
            }
        }
        if (musicA == null || musicB == null) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("BLUE-FixMusicManager", "merging null music");

            if (musicA != null)
                return musicA;
            else if (musicB != null)
                return musicB;
            else
                return new KGMusic();
        }

        // the music with more known quality hashes wins
        int hashesOfA = 0;
        if (!TextUtils.isEmpty(musicA.getHashValue()))
            ++hashesOfA;
        if (!TextUtils.isEmpty(musicA.getHash320()))
            ++hashesOfA;
        if (!TextUtils.isEmpty(musicA.getSqHash()))
            hashesOfA++;
        int hashesOfB = 0;
        if (!TextUtils.isEmpty(musicB.getHashValue()))
            hashesOfB++;
        if (!TextUtils.isEmpty(musicB.getHash320()))
            hashesOfB++;
        if (!TextUtils.isEmpty(musicB.getSqHash()))
            hashesOfB++;
        if (hashesOfB > hashesOfA) {
            musicA.setHashValue(musicB.getHashValue());
            musicA.setHash320(musicB.getHash320());
            musicA.setSqHash(musicB.getSqHash());
        }
        return musicA;
    }

    /**
     * If a batch for the same list id exists, only musics whose sid is not already in that batch
     * are appended; duplicates inside musics itself are kept. Otherwise a new batch holds the
     * caller's list directly, and the worker later removes entries from it. Any queued 1001 is
     * then replaced by one sent at once with the flags and statistics model, so each call restarts
     * the rounds without delay.
     */
    public void enqueueFix(Initiator routeInitiator, List<LocalMusic> musics, Playlist playlist, boolean isNeedSync, boolean full, CloudMusicModel statisticsMdoel) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy6Arg(routeInitiator, musics, playlist, isNeedSync, full, statisticsMdoel, this, 317299299046436L).isSupported) {
            return;
        }
        // Must come first: scheduler is null until this runs.
        initScheduler();
        boolean combined = false;
        for (int i = 0; i < pendingJobs.size(); i++) {
            PendingMusicBatch batch = pendingJobs.get(i);
            if (batch.playlist.getListId() == playlist.getListId()) {
                List<LocalMusic> fitleredMusics = new ArrayList<>();
                for (LocalMusic music : musics) {
                    boolean filtered = false;
                    for (LocalMusic batchMusic : batch.musics) {
                        if (batchMusic.getSid() == music.getSid())
                            filtered = true;
                    }
                    if (!filtered)
                        fitleredMusics.add(music);
                }
                batch.musics.addAll(fitleredMusics);
                combined = true;
            }
        }

        if (!combined) {
            PendingMusicBatch batch = new PendingMusicBatch();
            batch.initiator = routeInitiator;
            batch.musics = musics;
            batch.playlist = playlist;
            pendingJobs.add(batch);
        }

        scheduler.removeInstructions(1001);
        WorkInstruction instruction = scheduler.obtainInstruction(1001, isNeedSync ? 1 : 0, full ? 1 : 0, statisticsMdoel);
        instruction.send();
    }
}
