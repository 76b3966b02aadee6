/*
 * Runs fingerprint matching for a snapshot of the task's music list and writes the outcome back to
 * the local music records. startMatch chains three steps on one RxJava pipeline:
 * prepareFingerprints extracts an audio fingerprint file per track, matchFingerprints sends each
 * usable fingerprint to the audio match service and maps the file path to a hash or an error
 * marker, and the last step applies those results and hands matched tracks to
 * MusicInfoMatchManager. The two inner classes carry the data between steps, keyed by file path.
 * getStats is the entry point: it runs the whole pipeline and then returns the stats that the last
 * step filled in.
 */
package com.zaltatro.android.mymusic.localmusic.fingerprinter;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.localmusic.MusicInfoMatchManager;
import com.zaltatro.android.mymusic.localmusic.protocol.AudioMatch;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.player.kugouplayer.FeatureExtractor;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import app.context2.AppState;
import localmatch.AudioFingerPrinterUtil;
import localmusic.LocalMusicUtil;

/**
 * 获取到的指纹-> 服务端匹配接口
 */
public class LocalMusicMatchTask extends MusicMatchTask<LocalMusic> {
    /**
     * Directory under basePath that holds the ".afp" fingerprint files; getFingerprintPath and
     * setBasePath both append it, so both point at the same folder.
     */
    private String fingerPrinterDir = "/kugou/.fingerPrinter/";
    /**
     * Holds the Boolean of the last pipeline run; set only on the success path of the subscriber,
     * and stays false if the chain ends in an error.
     */
    private boolean succeeded;


    /**
     * The list is kept by the parent class; startMatch later copies it, so the pipeline works on a
     * snapshot.
     */
    public LocalMusicMatchTask(List<LocalMusic> musicList) {
        super(musicList);

    }

    /**
     * 计算出指纹、指纹时长、文件hash
     */
    private FingerprintBatch prepareFingerprints(List<LocalMusic> localMusics) {
        // Like every method here, this first asks SwordProxy; when it reports the call as
        // supported, its result is returned and none of the code below runs.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(localMusics, this, 270054659622428L);
            if (proxyResult.isSupported) {
                return (FingerprintBatch) proxyResult.result;
            }
        }
        // A batch marked skipped carries no maps, and matchFingerprints turns it into an abandoned
        // result without reading them.
        FingerprintBatch fingerprintBatch = new FingerprintBatch();
        // The extractor is stored in a field, and it is released at the end of this method, so it
        // is only valid while this loop runs.
        featureExtractor = FeatureExtractor.create();
        if (featureExtractor == null) {   //创建不成功
            LMFileLog.log("LOCAL_MATCH", "当次不进行指纹匹配  localMusics:" + localMusics);
            fingerprintBatch.skipped = true;
            return fingerprintBatch;
        }


        // Each map below gets one entry per track path, so later steps can look up any track from
        // this list; two tracks with the same path share, and overwrite, one entry.
        fingerprintBatch.localMusics = localMusics;
        Map<String, String> filePathToFingerPrinterMap = new HashMap<>();
        Map<String, String> filePathToFileHashMap = new HashMap<>();
        Map<String, Integer> filePathToFirstFpLengthMap = new HashMap<>();

        for (LocalMusic localMusic : localMusics) {
            int firstFpLength = 0;
            String filePath = localMusic.getFilePath();
            String fingerPrinterFilePath = "";
            // Only tracks longer than 20 * 1000 (20000) get a fingerprint; a 15000 duration leaves
            // the path "" and the length 0, and the track takes the else branch below.
            if (localMusic.getDuration() > 20 * 1000) {
                fingerPrinterFilePath = getFingerprintPath(localMusic);
                //计算指纹
                firstFpLength = featureExtractor.startExtract(filePath, fingerPrinterFilePath);
                LMFileLog.log("LOCAL_MATCH", "计算指纹  firstFpLength:" + firstFpLength + ", localMusic:" + localMusic);
            }
            // A positive return from startExtract means a fingerprint was written; 0 or a negative
            // value is stored as length 0 with an empty path, which matchFingerprints later marks
            // as "-2".
            if (firstFpLength > 0) {
                LMFileLog.log("LOCAL_MATCH", "加入待匹配filePathToFirstFpLengthMap集合 firstFpLength:" + firstFpLength + ",localMusic:" + localMusic);
                filePathToFirstFpLengthMap.put(filePath, firstFpLength);
                filePathToFingerPrinterMap.put(filePath, fingerPrinterFilePath);
            } else {
                filePathToFingerPrinterMap.put(filePath, "");
                filePathToFirstFpLengthMap.put(filePath, 0);
                LMFileLog.log("LOCAL_MATCH", "计算指纹异常  firstFpLength <= 0 , " + localMusic);
            }
            // The normalized hash comes from the attached file object; tracks without one get ""
            // so that the map still has a key for every path.
            if (localMusic.getKgFile() != null) {
                LMFileLog.log("LOCAL_MATCH", "加入待匹配filePathToFileHashMap集合 " + localMusic);
                filePathToFileHashMap.put(filePath, localMusic.getKgFile().getNormalizedHash());
            } else {
                filePathToFileHashMap.put(filePath, "");
            }
        }
        fingerprintBatch.filePathToFingerPrinter = filePathToFingerPrinterMap;
        fingerprintBatch.filePathToFirstFpLength = filePathToFirstFpLengthMap;
        fingerprintBatch.filePathToFileHash = filePathToFileHashMap;
        LMFileLog.log("LOCAL_MATCH", "filePathToFingerPrinterMap :  " + filePathToFingerPrinterMap.size());
        LMFileLog.log("LOCAL_MATCH", "filePathToFirstFpLengthMap :  " + filePathToFirstFpLengthMap.size());
        LMFileLog.log("LOCAL_MATCH", "filePathToFileHashMap :  " + filePathToFileHashMap.size());


        // Release happens after the loop, once every track has been extracted with the same
        // extractor.
        featureExtractor.release();
        return fingerprintBatch;
    }

    /**
     * Builds the output path from the file's hash, so the same audio file always maps to the same
     * fingerprint file and a rerun writes to the same place.
     */
    private String getFingerprintPath(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(localMusic, this, 270063249557022L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns "" for a null track or an empty path; prepareFingerprints only calls this for
        // tracks that passed the duration check.
        if (localMusic == null || TextUtils.isEmpty(localMusic.getFilePath())) {
            return "";
        }
        String filePath = localMusic.getFilePath();
        // PreferenceHelper supplies the hash of the file on disk, which becomes the fingerprint
        // file name.
        String fileHash = PreferenceHelper.getInstance().getFileHash(new File(filePath));
        String configPath = basePath + fingerPrinterDir;
        File dir = new File(configPath);
        // The folder is created on demand so the extractor has somewhere to write its output file.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // With basePath "/sdcard" and a file hash "abc", this yields
        // "/sdcard/kugou/.fingerPrinter/abc.afp".
        String fingerPrinterFilePath = basePath + fingerPrinterDir + fileHash + ".afp";
        return fingerPrinterFilePath;
    }

    /**
     * Wraps each matched track in a MatchRequest for MusicInfoMatchManager; the callers pass
     * LocalMusic objects here, which the List<KGMusic> parameter accepts because LocalMusic is a
     * KGMusic subtype.
     */
    private List<MusicInfoMatchManager.MatchRequest> toMatchItems(List<KGMusic> data) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 270067544524319L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<MusicInfoMatchManager.MatchRequest> localMusics = new ArrayList<>();
        for (KGMusic kgMusic : data) {
            MusicInfoMatchManager.MatchRequest matchRequest = new MusicInfoMatchManager.MatchRequest();
            matchRequest.music = kgMusic;
            // Every request built here uses request type 1, the same number that startMatch passes
            // to setMatchType.
            matchRequest.requestType = 1;
            localMusics.add(matchRequest);
        }
        return localMusics;
    }

    /**
     * Produces one result per track path: the matched hash, "-1" when the service returns an error
     * code, "-2" when no fingerprint was available, or no entry at all when the service gives a
     * null result or a non-success status without an error code.
     */
    private MatchResults matchFingerprints(FingerprintBatch fingerprintBatch) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fingerprintBatch, this, 270058954589725L);
            if (proxyResult.isSupported) {
                return (MatchResults) proxyResult.result;
            }
        }
        LMFileLog.log("LOCAL_MATCH", "realStart matchFingerPrinter ");
        MatchResults fingerprintResults = new MatchResults();
        // A skipped batch means no extractor could be created; the result is flagged abandoned,
        // which makes the last pipeline step return false without touching any track.
        if (fingerprintBatch.skipped) {
            fingerprintResults.abandoned = true;
            LMFileLog.log("LOCAL_MATCH", "异常了, 放弃");
            return fingerprintResults;
        }
        // The same track list is passed on, so the last step walks the tracks in the same order as
        // the extraction did.
        fingerprintResults.localMusics = fingerprintBatch.localMusics;
        fingerprintResults.filePathToMatchResult = new HashMap<>();
        for (LocalMusic localMusic : fingerprintBatch.localMusics) {
            String filePath = localMusic.getFilePath();
            String fingerPrinterFilePath = fingerprintBatch.filePathToFingerPrinter.get(filePath);
            // Unboxing cannot fail here, because prepareFingerprints put a length for every path
            // in this list, using 0 when extraction failed.
            int firstFpLength = fingerprintBatch.filePathToFirstFpLength.get(filePath);
            LMFileLog.log("LOCAL_MATCH", "firstFpLength: " + firstFpLength + ",fingerPrinterFilePath:" + fingerPrinterFilePath);
            // Both conditions are checked because a track can have a path but a zero length;
            // either gap sends the track to the "-2" branch.
            if (!TextUtils.isEmpty(fingerPrinterFilePath) && firstFpLength > 0) {
                //音频指纹接口
                AudioMatch.AudioMatchParams APParams = new AudioMatch.AudioMatchParams();
                APParams.filePath = fingerPrinterFilePath;
                APParams.fpLength = firstFpLength;
                AudioMatch audioMatch = new AudioMatch();
                AudioMatch.AudioMatchResult audioMatchEntity = audioMatch.requestMatch(APParams, localMusic);
                LMFileLog.log("LOCAL_MATCH", "指纹匹配结果 localMusic: " + localMusic + ",audioMatchEntity:" + audioMatchEntity);
                // Only status 1 with match data counts as success; any other response is recorded
                // as "-1" only when errorCode is above 0, and otherwise leaves the track without
                // an entry.
                if (audioMatchEntity != null) {
                    if (audioMatchEntity.status == 1 && audioMatchEntity.matchData != null) {//成功的情况
                        LMFileLog.log("LOCAL_MATCH", "成功 localMusic: " + localMusic + ",audioMatchEntity:" + audioMatchEntity);
                        fingerprintResults.filePathToMatchResult.put(filePath, audioMatchEntity.matchData.hash);
                    } else if (audioMatchEntity.errorCode > 0) {//音频指纹服务返回错误
                        LMFileLog.log("LOCAL_MATCH", "失败 localMusic: " + localMusic + ",audioMatchEntity:" + audioMatchEntity);
                        // The "-1" marker stands apart from a real hash, so that the last step and
                        // reportStatistics can tell service errors from matches.
                        fingerprintResults.filePathToMatchResult.put(filePath, "-1");
                    }
                }
            } else {
                // "-2" marks tracks that were never sent, either because they were too short or
                // because extraction returned no length.
                LMFileLog.log("LOCAL_MATCH", "指纹匹配失败 localMusic: " + localMusic + ",fingerPrinterFilePath:" + fingerPrinterFilePath);
                fingerprintResults.filePathToMatchResult.put(filePath, "-2");
            }
        }
        LMFileLog.log("LOCAL_MATCH", "指纹接口请求结束---fingerPrinterResults.filePathToMatchResultsMap:" + fingerprintResults.filePathToMatchResult);
        return fingerprintResults;
    }


    /**
     * Because no scheduler is set on the chain, RxJava runs every step and the subscriber on the
     * calling thread before this method returns; getStats relies on that to read stats afterward.
     */
    private void startMatch() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 270050364655131L).isSupported) {
            return;
        }
        LMFileLog.log("LOCAL_MATCH", "realStart " + "酷狗目录: getDownloadedPath:" + DefaultPrefs.getInstance().getDownloadFolder() + ",DOWNLOAD_FOLDER: " + GlobalEnv.DOWNLOAD_FOLDER);
        //需要处理的音频文件
        List<LocalMusic> localMusics = new ArrayList<>(musicList);

        // A single list is emitted, so each map step runs once over the whole batch rather than
        // once per track.
        Observable.just(localMusics)
                .map(new Func1<List<LocalMusic>, FingerprintBatch>() {
                    @Override
                    public FingerprintBatch call(List<LocalMusic> localMusics) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(localMusics, this, 270033184785439L);
                            if (proxyResult.isSupported) {
                                return (FingerprintBatch) proxyResult.result;
                            }
                        }
                        LMFileLog.log("LOCAL_MATCH", "开始指纹匹配 ----localMusics :" + localMusics);
                        LMFileLog.log("LOCAL_MATCH", "realStart getFingerPrinter ");
                        return prepareFingerprints(localMusics);
                    }
                })
                .map(new Func1<FingerprintBatch, MatchResults>() {
                    @Override
                    public MatchResults call(FingerprintBatch fingerprintBatch) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fingerprintBatch, this, 269938695503897L);
                            if (proxyResult.isSupported) {
                                return (MatchResults) proxyResult.result;
                            }
                        }
                        // This log line reads localMusics from the batch; for a skipped batch that
                        // list was never set.
                        LMFileLog.log("LOCAL_MATCH", "realStart 音频指纹接口匹配 matchFingerPrinter size:" + fingerprintBatch.localMusics.size());
                        return matchFingerprints(fingerprintBatch);
                    }
                })
                .map(new Func1<MatchResults, Boolean>() {
                    @Override
                    public Boolean call(MatchResults matchResults) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(matchResults, this, 269921515634205L);
                            if (proxyResult.isSupported) {
                                return (Boolean) proxyResult.result;
                            }
                        }
                        // An abandoned result ends the run with false, and no records are changed
                        // or reported.
                        if (matchResults.abandoned) {
                            return false;
                        }
                            // Statistics are reported before any record is changed, from the same
                            // result map the loop below reads.
                            reportStatistics(matchResults);
                            List<KGMusic> matchedItems = new ArrayList<>();
                            List<LocalMusic> updateList = new ArrayList<>();
                            // Tracks with no entry in the result map, such as a null service
                            // response, are left unchanged in both lists.
                            for (LocalMusic localMusic : matchResults.localMusics) {
                                String filePath = localMusic.getFilePath();
                                String sid = matchResults.filePathToMatchResult.get(filePath);
                                if (!TextUtils.isEmpty(sid)) {
                                    // A real hash is stored as both the fingerprint hash and the
                                    // hash value before the track goes on to info matching.
                                    if (!sid.equals("-1") && !sid.equals("-2")) {
                                        localMusic.setFingerprintHash(sid);
                                        localMusic.setHashValue(sid);
                                        matchedItems.add(localMusic);
                                    } else {
                                        // Both error markers set fingerprint state -1; the tracks
                                        // are saved through LocalMusicDao and
                                        // AudioFingerPrinterUtil just below.
                                        localMusic.setFingerprintState(-1);
                                        updateList.add(localMusic);
                                    }
                                }
                            }
                            // The result is true only when at least one track matched; a run that
                            // only records failures returns false.
                            boolean dataChanged = false;
                            if (!updateList.isEmpty()) {
                                LocalMusicDao.updateLocalMusicInfo(updateList, false);
                                AudioFingerPrinterUtil.updateMusicsByAudioInfo(updateList, true);
                            }
                            if (!matchedItems.isEmpty()) {
                                List<MusicInfoMatchManager.MatchRequest> data = toMatchItems(matchedItems);
                                MusicInfoMatchManager manager = new MusicInfoMatchManager();
                                manager.setMatchType(1);
                                manager.setNeedFixInfo(true);
                                manager.setNeedFixHash(true);
                                manager.setNeedSync(true);
                                MusicInfoMatchManager.MatchStats matchStats;
                                // LocalMusicUtil.shouldOpenMatch chooses between startMatchV2 and
                                // startMatch; both get the same requests and manager settings.
                                if (LocalMusicUtil.shouldOpenMatch()) {
                                    matchStats = manager.startMatchV2(data);
                                } else {
                                    matchStats = manager.startMatch((data));
                                }
                                dataChanged = true;
                                // stats can be null, in which case the matched count from the
                                // manager is dropped.
                                if (stats != null) {
                                    stats.matched = matchStats.matched;
                                }
                            }
                            return dataChanged;

                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(success, this, 270157738839068L).isSupported) {
                            return;
                        }
                        // Stores the Boolean from the last step and passes it to the listener when
                        // one is set.
                        succeeded = success;
                        if (listener != null) {
                            listener.onMatchFinished(succeeded);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On an error, the exception is only printed and logged; succeeded is not
                        // updated and the listener is not called.
                        throwable.printStackTrace();
                        if (DebugLog.isLogEnabled()) {
                            DebugLog.error("LOCAL_MATCH", "指纹匹配抛异常 call->throwable ", throwable);
                        }
                    }
                });
    }

    /**
     * Example: results {a: hash, b: "-1", c: "-2", d: none} give all = 2 and replaced = 1, so
     * "all" counts tracks the service answered and "replaced" counts real matches.
     */
    private void reportStatistics(MatchResults matchResults) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(matchResults, this, 270071839492120L).isSupported) {
            return;
        }
        int replaced = 0;
        int all = 0;
        List<LocalMusic> localMusicList = new ArrayList<>(matchResults.localMusics);
        for (LocalMusic localMusic : localMusicList) {
            String filePath = localMusic.getFilePath();
            String sid = matchResults.filePathToMatchResult.get(filePath);
            if (!TextUtils.isEmpty(sid)) {
                if (!sid.equals("-1") && !sid.equals("-2")) {
                    replaced++;
                }
                // A "-1" still counts toward all, because the request reached the service; only
                // "-2" tracks, which were never sent, are left out.
                if (!sid.equals("-2")) {
                    all++;
                }
            }
        }
        // The two counts are sent as strings in the first two variables of a FINGERPRINT_MATCH
        // trace event.
        BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), EasyTraceEvent.FINGERPRINT_MATCH)
                .setIvar1(String.valueOf(all))
                .setIvarr2(String.valueOf(replaced))
        );
    }


    @Override
    public void setBasePath(String basePath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(basePath, this, 270046069687834L).isSupported) {
            return;
        }
        super.setBasePath(basePath);
        // outputPath is set to the same folder that getFingerprintPath builds, so the parent's
        // output folder and the fingerprint files agree.
        this.outputPath = basePath + fingerPrinterDir;
    }

    /**
     * Calling this starts the whole pipeline; each call runs the fingerprinting and matching again
     * before it returns stats, which may be null.
     */
    @Override
    public MatchStats getStats() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 270041774720537L);
            if (proxyResult.isSupported) {
                return (MatchStats) proxyResult.result;
            }
        }
        startMatch();
        return stats;
    }


    /**
     * Output of prepareFingerprints: the track list and three maps keyed by file path, or just
     * skipped = true when no extractor could be created.
     */
    class FingerprintBatch {
        List<LocalMusic> localMusics;
        Map<String, String> filePathToFingerPrinter;
        Map<String, Integer> filePathToFirstFpLength;
        Map<String, String> filePathToFileHash;
        boolean skipped;
    }

    /**
     * Output of matchFingerprints: the track list and a map from path to matched hash, "-1" or
     * "-2"; abandoned = true means matching never ran.
     */
    class MatchResults {
        List<LocalMusic> localMusics;
        Map<String, String> filePathToMatchResult;
        boolean abandoned;
    }
}
