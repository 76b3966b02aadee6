/*
 * Matches songs in the local music library against online song data in batches and then starts
 * fingerprint matching and follow-up syncs. Callers reach the shared instance through getInstance
 * and call checkAndUpdate2 or checkAndUpdateOrForce, which check a busy flag and a one-second
 * throttle, then copy the list and run the work on an RxJava io thread. That work picks the songs
 * that need updating, skips any matched within the refresh interval, and hands chunks to
 * fillHashAndUpdate. fillHashAndUpdate fills in missing hashes, runs MusicInfoMatchManager and
 * stamps each song in the shared matchedHashTimes map. When every method below has
 * SwordSwitches.switches3 set and SwordProxy reports support, SwordProxy's result is returned in
 * place of the method body.
 */
package com.zaltatro.android.mymusic.localmusic;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.android.mymusic.localmusic.fingerprinter.AudioFingerPrinterMatchManager;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.alarm.store.AdConfig;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.context2.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import localmusic.LocalMusicUtil;
import localmusic.MixIdFixManager;

public class LocalMusicMatchManager {
    /**
     * Maps a song key from buildMusicKey to the wall-clock millis when that song last went through
     * fillHashAndUpdate. It is read and written on io threads, and Hashtable synchronizes each
     * call.
     */
    private Map<String, Long> matchedHashTimes = new Hashtable();
    private boolean needForceMatch;

    /**
     * Returns needForceMatch and logs it. The result is read once per run and decides whether
     * isNeedUpdate forces songs in and whether match requests use type 3.
     */
    private boolean checkForceMatch2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267662362802719L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        LMFileLog.logVerbose("LOCAL_MATCH", "checkForceMatch() called needForceMatch:" + this.needForceMatch);
        if (this.needForceMatch) {
            return true;
        }
        this.needForceMatch = false;
        return false;
    }

    /**
     * Holder class: the JVM creates the instance only when getInstance first reads this field, and
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        public static LocalMusicMatchManager instance = new LocalMusicMatchManager();
    }

    /**
     * A song is outdated only when both hold: its timestamp is older than threshold and it isn't
     * valid. A valid song is never outdated, however old it is.
     */
    private boolean isOutdated(LocalMusic localMusic, long threshold) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(localMusic, Long.valueOf(threshold), this, 267645182933531L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return localMusic.getTimestamp() < threshold && !localMusic.isValid();
    }

    /**
     * Decides in three tiers. Songs in the special directory never match. A forced run (z) takes
     * any song that is neither hi-res nor in the scan path. Otherwise the song must be outdated
     * and not hi-res. Example: with a 24h interval, an invalid song stamped 30h ago is outdated,
     * so it returns true unless the song is hi-res.
     */
    private boolean isNeedUpdate(LocalMusic localMusic, boolean z) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(localMusic, Boolean.valueOf(z), this, 267658067835422L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (LocalMusicUtil.isInSpecialDir(localMusic)) {
            if (!DebugLog.anyLogEnabled) {
                return false;
            }
            DebugLog.logDebugPair("cwf_local", "用户提取的音乐不需要进行匹配");
            return false;
        } else if (z && !LocalMusicUtil.isHiResMusic(localMusic) && !LocalMusicUtil.isInScanPath(localMusic)) {
            return true;
        } else {
            long refreshInterval = LocalMusicUtil.getRefreshInterval();
            // The threshold is now minus the refresh interval. With now = 100,000,000 and an
            // interval of 86,400,000, songs stamped before 13,600,000 count as old.
            boolean isOutdated = isOutdated(localMusic, System.currentTimeMillis() - refreshInterval);
            if (DebugLog.anyLogEnabled) {
                LMFileLog.logVerbose("LOCAL_MATCH", "isNeedUpdate ：" + isOutdated + "  localMusic:" + localMusic.getTrackName() + "  sid :" + localMusic.getSid() + "  audioId :" + localMusic.getAudioId());
            }
            if (!isOutdated || LocalMusicUtil.isHiResMusic(localMusic)) {
                return false;
            }
            return true;
        }
    }

    public static LocalMusicMatchManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 267615118161948L);
            if (proxyResult.isSupported) {
                return (LocalMusicMatchManager) proxyResult.result;
            }
        }
        return SingletonHolder.instance;
    }

    /**
     * The key is the plain concatenation of mix id, track name, artist and hash. A null field
     * becomes the text "null". Two songs with the same four values share one entry in
     * matchedHashTimes.
     */
    private String buildMusicKey(KGMusic kGMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(kGMusic, this, 267640887966234L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return kGMusic.getMixId() + kGMusic.getTrackName() + kGMusic.getArtistName() + kGMusic.getHashValue();
    }

    // True when the last two digits of the app identifier are below the configured threshold
    public static boolean isMatchWindow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 267653772868125L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The threshold defaults to 0 when the setting is absent. Because no parsed value is below
        // 0, the result is then false.
        int m = ConfigManager2.getInstance().getInt(KGConfigKeysBase.localAuthoridMatch, 0);
        String appIdentifier = SystemUtils.getAppIdentifier(AppState.getContext());
        // The last two characters are parsed as a number from 0 to 99. With threshold 30, an
        // identifier ending in "42" gives 42 < 30, which is false. A shorter or non-numeric ending
        // makes parseInt or substring throw.
        boolean z = Integer.parseInt(appIdentifier.substring(appIdentifier.length() - 2)) < m;
        if (!z) {
            // Turns off the author-match-enabled preference each time the identifier falls outside
            // the window.
            CommonSettingPrefs.getInstance().setAuthorMatchEnabled(false);
        }
        return z;
    }

    /**
     * Non-forced entry point. The run is skipped when the guard in checkAndUpdateOrForce says to
     * return.
     */
    public void checkAndUpdate2(List<LocalMusic> list) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 267619413129245L).isSupported) {
            return;
        }
        checkAndUpdateOrForce(list, false);
    }

    /**
     * z makes the run go ahead even when the guard says to return, but the one-second throttle
     * below still applies. All matching happens asynchronously, so this method returns before any
     * work is done.
     */
    public void checkAndUpdateOrForce(List<LocalMusic> list, final boolean z) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(list, Boolean.valueOf(z), this, 267623708096542L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            LMFileLog.logVerbose("LOCAL_MATCH", "checkAndUpdate() called with: localMusics = [" + list + "]");
        }
        boolean needReturn = false;
        boolean isEmpty = list == null || list.isEmpty();
        boolean netInvalid = !(SystemUtils.isLegacySpecialDevice(AppState.getContext()) && AdConfig.isAdFreeUser());
        if (this.isWorking || isEmpty || netInvalid) {
            needReturn = true;
        }
        // Holds "null" when the run proceeds, and a description of why it would return otherwise.
        // It is used only in log and report text.
        final String str = !needReturn ? "null" : "[ isWorking: " + this.isWorking + ", localMusicsInvalid: " + isEmpty + ", netInvalid: " + netInvalid + "invokeCount: " + MyLocalMusicManager.invokeCount + " ]";
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LocalMusicFixMixIdManager", "checkAndUpdate() needReturn: " + needReturn + ", returnMsg: " + str);
        }
        LMFileLog.logMessage("LOCAL_MATCH", "checkAndUpdate() needReturn: " + needReturn + ",notReturn:" + z + ", returnMsg: " + str);
        if (!needReturn || z) {
            // Throttle: measures the time since the last started run. Example: lastCheckTime
            // 10,000 and now 10,600 give 600 < 1000, so the call is reported with its delta and
            // dropped.
            final long currentTimeMillis = System.currentTimeMillis() - this.lastCheckTime;
            if (currentTimeMillis < 1000) {
                LMFileLog.logWithStack("LOCAL_MATCH", "频繁调用 , returnMsg: " + str, true);
                ERM.getInstance().report(11695351, 1, "" + currentTimeMillis);
                return;
            }
            // isWorking is set before the async work starts, so any call made before the
            // subscriber clears it takes the return path (unless forced). The flag is cleared both
            // on completion and on error.
            this.isWorking = true;
            this.lastCheckTime = System.currentTimeMillis();
            final MatchReport matchReport = new MatchReport();
            // The list is copied so later changes by the caller don't affect the background pass.
            // Because of observeOn(Schedulers.io()), map and both subscriber callbacks run on an
            // io thread.
            Observable.just(new ArrayList<>(list)).observeOn(Schedulers.io()).map(new Func1<List<LocalMusic>, Void>() {
                @Override
                public Void call(List<LocalMusic> list) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(list, this, 269397529616411L);
                        if (proxyResult.isSupported) {
                            return (Void) proxyResult.result;
                        }
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LocalMusicFixMixIdManager", "checkForceMatch");
                    }
                    StringBuilder sb = new StringBuilder();
                    ArrayList arrayList = new ArrayList();
                    // Both flags are read once, before any matching, so every song in this run
                    // sees the same values. The author-match check comes before the author-match
                    // time is reset further down.
                    boolean checkForceMatch2 = LocalMusicMatchManager.this.checkForceMatch2();
                    boolean shouldSyncNow = LocalMusicMatchManager.this.shouldSyncNow();
                    for (LocalMusic localMusic : list) {
                        if (localMusic != null && LocalMusicMatchManager.this.isNeedUpdate(localMusic, checkForceMatch2)) {
                            String musicKey = LocalMusicMatchManager.this.buildMusicKey(localMusic);
                            // A missing entry counts as time 0, so the delta equals the current
                            // time, which is far larger than any refresh interval, and the song is
                            // matched.
                            Long l = (Long) LocalMusicMatchManager.this.matchedHashTimes.get(musicKey);
                            if (l == null) {
                                l = 0L;
                            }
                            long currentTimeMillis = System.currentTimeMillis() - l.longValue();
                            // Songs matched less than one refresh interval ago are only logged.
                            // For example, one matched an hour ago with a 24h interval is skipped
                            // this run.
                            if (currentTimeMillis < LocalMusicUtil.getRefreshInterval()) {
                                StringBuilder sb2 = sb;
                                sb2.append("已匹配过: " + localMusic.getTrackName() + ",deltaTime:" + currentTimeMillis + ", hashValue: " + localMusic.getKgFile().getMusicHashLowerCase() + ", mixId: " + localMusic.getKgFile().getMixId() + "\n");
                            } else {
                                StringBuilder sb3 = sb;
                                sb3.append(localMusic.getTrackName() + ", hashValue: " + localMusic.getKgFile().getMusicHashLowerCase() + ", mixId: " + localMusic.getKgFile().getMixId() + "\n");
                                arrayList.add(localMusic);
                            }
                        }
                    }
                    // Splits the songs into chunks of at most 50, so 120 songs become chunks of
                    // 50, 50 and 20. partition.size() in the log below is the number of chunks,
                    // not songs.
                    List partition = CollectionUtils.partition(arrayList, 50);
                    LMFileLog.logMessage("LOCAL_MATCH", "checkAndUpdate() localBuilder: " + sb.toString());
                    // Keeps its own copy of the songs that were selected, for the report.
                    matchReport.setLocalMusics(new ArrayList(arrayList));
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LocalMusicFixMixIdManager", "getMusicInfoByNet");
                    }
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("update(): lists.size(): ");
                    sb4.append(DeviceInfoUtils.isListNotEmpty(partition) ? (Object) Integer.valueOf(partition.size()) : "null");
                    sb4.append(", startUpdate");
                    LMFileLog.logMessage("MusicLocal", sb4.toString());
                    int i = 0;
                    for (List chunk : (List<List>) partition) {
                        // Adds up each chunk's matched count. Chunks run one after another on this
                        // io thread.
                        i += LocalMusicMatchManager.this.matchMusicList(chunk, checkForceMatch2);
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LocalMusicFixMixIdManager", "getMusicInfoByNet end success num: " + i);
                    }
                    matchReport.setMatchedCount(i);
                    // The listener finishes the report: MatchReport.report runs only when the
                    // fingerprint manager calls back, with its error count and list of songs.
                    AudioFingerPrinterMatchManager.getInstance().setMatchReportListener(new AudioFingerPrinterMatchManager.MatchReportListener() {
                        @Override
                        public void onMatchReport(int i, int i2, List<LocalMusic> list) {
                            if (SwordSwitches.switches3 == null || !SwordProxy.proxy3Arg(Integer.valueOf(i), Integer.valueOf(i2), list, this, 269384644714520L).isSupported) {
                                matchReport.setErrorCount(i);
                                matchReport.setNetMusics(list);
                                matchReport.report();
                            }
                        }
                    });
                    // The listener and force mode are both set before startMatch, so the
                    // fingerprint pass uses this run's settings.
                    AudioFingerPrinterMatchManager.getInstance().setForceMode(checkForceMatch2);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LocalMusicFixMixIdManager", "startFingerPrinterMatch");
                    }
                    AudioFingerPrinterMatchManager.getInstance().startMatch();
                    MixIdFixManager.getInstance().checkFixMixId2();
                    // shouldSyncNow was taken before matching, so the author-match time is reset
                    // only if the window was open and author matching wasn't done when the run
                    // began.
                    if (shouldSyncNow) {
                        CommonSettingPrefs.getInstance().setAuthorMatchTime(0L);
                    }
                    if (LocalMusicMatchManager.isMatchWindow() && !CommonSettingPrefs.getInstance().isAuthorMatchDone()) {
                        MyLocalMusicManager.notifyAuthorMatchChanged();
                    }
                    new LocalAlbumSyncManager(null).syncAlbumInfo();
                    return null;
                }
            }).subscribe(new Action1<Void>() {
                @Override
                public void call(Void voidR) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(voidR, this, 269358874910234L).isSupported) {
                        return;
                    }
                    // Clears the busy flag and broadcasts the local_audio_match_changed action
                    // when the pass completes without an exception.
                    LocalMusicMatchManager.this.isWorking = false;
                    BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.local_audio_match_changed"));
                    DebugLog.logDebugPair("cwf_local", "已结束原来的执行....isWorking is false");
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable th) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("LocalMusicFixMixIdManager", "LocalMusicInfoSyncManager throwable  throwable: " + th.getMessage());
                    }
                    // The error path clears the busy flag too, but sends no broadcast.
                    LocalMusicMatchManager.this.isWorking = false;
                }
            });
        } else {
            LMFileLog.logMessage("LOCAL_MATCH", " checkAndUpdate  直接返回");
        }
    }

    /**
     * Volatile because the flag is written on an io thread and read on whichever thread calls
     * checkAndUpdateOrForce.
     */
    private volatile boolean isWorking = false;
    /**
     * Start time of the last run that passed the throttle, and the base for the one-second
     * throttle.
     */
    private long lastCheckTime;

    /**
     * Collects one run's results for a statistics event. Two parts arrive separately: the local
     * songs and matched count come from the matching pass, and the error count and songs come from
     * the fingerprint callback.
     */
    private class MatchReport {
        private int errorCount;
        private List<LocalMusic> localMusics;
        private int matchedCount;
        private List<LocalMusic> netMusics;
        private List<LocalMusic> reportedMusics;

        private MatchReport() {
            this.matchedCount = 0;
            this.errorCount = 0;
            this.reportedMusics = new ArrayList();
        }

        /**
         * Merges the local songs with any fingerprint songs whose id isn't already present. Local
         * ids {1, 2} and fingerprint ids {2, 3} give 3 songs. It sends nothing unless both lists
         * are set and the merge is non-empty.
         */
        public void report() {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 269522083670040L).isSupported) {
                // Emptied first, so a repeated callback reports the merge from that call, not an
                // accumulated one.
                this.reportedMusics.clear();
                if (this.localMusics != null && this.netMusics != null) {
                    HashMap hashMap = new HashMap();
                    for (LocalMusic next : this.localMusics) {
                        hashMap.put(next.getId(), next);
                        this.reportedMusics.add(next);
                    }
                    for (LocalMusic next2 : this.netMusics) {
                        if (!hashMap.containsKey(next2.getId())) {
                            this.reportedMusics.add(next2);
                        }
                    }
                    int size = this.reportedMusics.size();
                    if (size != 0) {
                        // The event carries the merged size, the matched count from the batches
                        // and the error count from the fingerprint callback.
                        BackgroundServiceUtil.reportTask(new FunctionTraceTask(AppState.getContext(), EasyTraceEvent.LOCAL_MUSIC_MATCH).setSvar1(String.valueOf(size)).setSvar2(String.valueOf(this.matchedCount)).setAbsSvar3(String.valueOf(this.errorCount)));
                    }
                }
            }
        }

        public void setNetMusics(List<LocalMusic> list) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(list, this, 269517788702239L).isSupported) {
                this.netMusics = list;
            }
        }

        public void setLocalMusics(List<LocalMusic> list) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(list, this, 269513493734942L).isSupported) {
                this.localMusics = list;
            }
        }

        public void setErrorCount(int i) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 269509198767645L).isSupported) {
                this.errorCount = i;
            }
        }

        public void setMatchedCount(int i) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 269526378637337L).isSupported) {
                this.matchedCount = i;
            }
        }
    }

    /**
     * True only while author matching isn't marked done and isMatchWindow holds. Calling
     * isMatchWindow may also turn off the author-match-enabled preference.
     */
    public boolean shouldSyncNow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267649477900828L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (CommonSettingPrefs.getInstance().isAuthorMatchDone()) {
            return false;
        }
        return isMatchWindow();
    }

    /**
     * Fills hashes and matches one chunk without using mix ids (z2 is false), and returns the
     * matched count.
     */
    public int matchMusicList(List<LocalMusic> list, boolean z) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(list, Boolean.valueOf(z), this, 267632298031640L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return fillHashAndUpdate(list, z, false);
    }

    /**
     * z forces match requests to type 3, and z2 is passed to setUseMixId. The result is the
     * matched count from MusicInfoMatchManager, or 0 when FixMusicManager returns no songs.
     */
    public int fillHashAndUpdate(List<LocalMusic> list, boolean z, boolean z2) {
        String str;
        List<LocalMusic> list2;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(list, Boolean.valueOf(z), Boolean.valueOf(z2), this, 267636592998937L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("补全hash and update(): ");
        sb.append(DeviceInfoUtils.isListNotEmpty(list) ? (Object) Integer.valueOf(list.size()) : "null");
        LMFileLog.logMessage("MusicLocal", sb.toString());
        list2 = FixMusicManager.fixLocalMusicsAndCollect(list, null);
        if (list2 == null || list2.isEmpty()) {
            return 0;
        }
        List<MusicInfoMatchManager.MatchRequest> arrayList = new ArrayList<>();
        for (LocalMusic next : list2) {
            // Skips null songs and songs with file id -1. These create no request, and so get no
            // stamp in matchedHashTimes either.
            if (!(next == null || next.getFileId() == -1)) {
                KGFile kgFile = next.getKgFile();
                // Loads the file record by id when the song has none, and stores it on the song so
                // later steps can read it.
                if (kgFile == null) {
                    kgFile = KGFileDao.findById(next.getFileId());
                    next.setKgFile(kgFile);
                }
                // Fills an empty hash from the first non-empty source: the lowercase file hash,
                // then the normalized hash, then a hash computed from the file path. An empty
                // result leaves the song's hash unchanged.
                if (TextUtils.isEmpty(next.getHashValue()) && kgFile != null) {
                    if (!TextUtils.isEmpty(kgFile.getMusicHashLowerCase())) {
                        str = kgFile.getMusicHashLowerCase();
                    } else if (!TextUtils.isEmpty(kgFile.getNormalizedHash())) {
                        str = kgFile.getNormalizedHash();
                    } else {
                        str = FixMusicManager.calcMusicHash(kgFile.getFilePath());
                    }
                    if (!TextUtils.isEmpty(str)) {
                        next.setHashValue(str);
                    }
                }
                MusicInfoMatchManager.MatchRequest matchRequest = new MusicInfoMatchManager.MatchRequest();
                matchRequest.music = next;
                if (z) {
                    matchRequest.requestType = 3;
                }
                arrayList.add(matchRequest);
            }
        }
        LMFileLog.logMessage("MusicLocal", "update(): 补全mixId ,size:" + list2.size());
        MusicInfoMatchManager localMusicMatchManager2 = new MusicInfoMatchManager();
        localMusicMatchManager2.setNeedFixInfo(true);
        localMusicMatchManager2.setUseMixId(z2);
        // shouldOpenMatch is called twice, once for setNeedFixHash and once for the choice between
        // startMatchV2 and startMatch below.
        if (LocalMusicUtil.shouldOpenMatch()) {
            localMusicMatchManager2.setNeedFixHash(true);
        } else {
            localMusicMatchManager2.setNeedFixHash(false);
        }
        localMusicMatchManager2.setNeedSync(true);
        int successCount = (LocalMusicUtil.shouldOpenMatch() ? localMusicMatchManager2.startMatchV2(arrayList) : localMusicMatchManager2.startMatch(arrayList)).matched;
        if (ListUtil.isNotEmpty(arrayList)) {
            for (MusicInfoMatchManager.MatchRequest next2 : arrayList) {
                if (next2 != null) {
                    KGMusic kGMusic = next2.music;
                    if (kGMusic != null) {
                        // The key is built after hash filling and matching, so it includes any
                        // hash set above. It can differ from the key checkAndUpdateOrForce looked
                        // up before the match.
                        String buildMusicKey = buildMusicKey(kGMusic);
                        Long l = this.matchedHashTimes.get(buildMusicKey);
                        // A positive earlier stamp means the song went through matching again.
                        // This is reported together with its key and the previous time.
                        if (l != null && l.longValue() > 0) {
                            ERM.getInstance().report(11695351, 2, buildMusicKey + ":" + l);
                        }
                        // Each request's song is stamped whether or not it matched.
                        // checkAndUpdateOrForce will therefore skip it until a refresh interval
                        // has passed.
                        this.matchedHashTimes.put(buildMusicKey, Long.valueOf(System.currentTimeMillis()));
                    }
                }
            }
        }
        return successCount;
    }

    /**
     * Public entry point with the same result as matchMusicList.
     */
    public int matchMusicListPublic(List<LocalMusic> list, boolean z) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(list, Boolean.valueOf(z), this, 267628003063839L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return matchMusicList(list, z);
    }
}
