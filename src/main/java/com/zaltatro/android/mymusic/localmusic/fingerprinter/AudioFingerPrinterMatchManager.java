/*
 * Singleton that runs audio-fingerprint matching over local songs, and the reverse step that
 * rebuilds song names from tags or file names. startMatch loads all local songs and filters them
 * with checkNeedMatch2, or with checkForceMatch3 for one forced round. It splits the result into
 * pages of 50 and runs a match task per page. It adds each page's matched count to successNum and
 * hands the totals and the candidate list to the registered listener at the last or a cancelled
 * page. The restore paths (restoreMusicWithCallback, restoreMusicNames, restoreFromDatabase) write
 * recomputed names back through restoreMusicNameInfo, while the volatile flags matching, restoring
 * and namesRestoring stop a second call from starting a run that is still in progress.
 */
package com.zaltatro.android.mymusic.localmusic.fingerprinter;

import android.os.Environment;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.scan.KGSongScanner;
import com.zaltatro.framework.scan.ScanNameHelper;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.artist.ArtistNameHelper;
import app.context2.AppState;
import app.localmusic.match.LocalMusicRemover;
import localmatch.AudioFingerPrinterUtil;
import localmatch.IntelligentMatchEntity;
import localmusic.LocalMusicUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AudioFingerPrinterMatchManager {

    /**
     * Set by startMatch just before its pipeline is built. Cleared when no pages remain, when the
     * first final page reaches the subscriber, or when the switch check fails at the start.
     * isMatching2 reads it so that a second startMatch returns early.
     */
    private volatile boolean matching = false;//是否在匹配
    /**
     * Guards restoreMusicWithCallback: set before the background restore is queued, and cleared in
     * both the success and the error handler.
     */
    private volatile boolean restoring = false;//是否在恢复
    private volatile long matchStartTime = -1;
    /**
     * When true, checkNeedMatch2 delegates to checkForceMatch3. filterMusicsNeedMatch sets it back
     * to false after filtering a non-empty list, so setForceMode(true) affects only one round.
     */
    private boolean forceMode;//是否是强制模式
    /**
     * Makes checkFixIntelligentMatchData do its work at most once per instance, whatever the
     * stored preference says.
     */
    private volatile boolean intelligentChecked;//是否检测过智能匹配信息错误
    private MatchReportListener reportListener;
    /**
     * Reset to 0 at each startMatch and increased by every page's matchedCount; sent to the
     * listener as the success count.
     */
    private int successNum = 0;//成功的数量
    /**
     * Candidate total of the current round, copied from each page's totalSize; all pages of one
     * round carry the same value.
     */
    private int allSize = 0;
    /**
     * Becomes true at the first page whose matchedAny is true; nothing in this class sets it back
     * to false.
     */
    private volatile boolean hasMatched;
    /**
     * Candidate list of the latest round, replaced under a lock on this list by setMatchedMusics
     * and passed to the listener by reportMatchResult.
     */
    private final List<LocalMusic> matchedMusics = new ArrayList<>();
    /**
     * External storage root, resolved once in the constructor and given to every match task as its
     * base path.
     */
    private String storageDir;
    /**
     * Lets reportMatchSwitchState store the switch value as the last state only on its first call
     * in this instance.
     */
    private boolean versionRecorded = false;
    /**
     * Limits the switch-state trace to one per instance, on top of the one-day interval kept in
     * preferences.
     */
    private boolean statReported = false;
    /**
     * Guards restoreMusicNames so a second call does not queue another run while the first is
     * still on the io thread.
     */
    private volatile boolean namesRestoring;//是否在恢复
    /**
     * Builds the list for restoreMusicNames from all local songs. It keeps a song only when its
     * artist is exactly the 未知歌手 placeholder and hasDuplicateSuffix holds, and drops Hi-Res songs
     * and songs whose correctNameStatus is 2. For example, an unknown-artist "Song - 2.mp3" with
     * status 0 stays, while "Song 2.mp3" is removed because there is no dash before the digits.
     */
    private List<LocalMusic> getMusicsToMatch()
    {
        // When the switch table exists and SwordProxy reports the call as supported, the proxy's
        // result is returned in place of the body below. The same guard opens most methods and
        // callbacks in this class.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 269642342755868L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<LocalMusic> musicsToMatch = LocalMusicUtil.getAllLocalMusic();
        for (Iterator<LocalMusic> iterator = musicsToMatch.iterator(); iterator.hasNext();)
        {
            LocalMusic localMusic = iterator.next();
            boolean specialSrqMusic = LocalMusicUtil.isHiResMusic(localMusic);
            int correctNameStatus = localMusic.getCorrectNameStatus();
            boolean alreadyCorrected = correctNameStatus == 2;
            boolean notFixedNumSuffixMusic = "未知歌手".equals(localMusic.getArtistName()) &&
                    hasDuplicateSuffix(localMusic);
            if (specialSrqMusic || !notFixedNumSuffixMusic || alreadyCorrected)
            {
                // Removing through the iterator filters the list in place while it is being
                // walked.
                iterator.remove();
            }
        }
        return musicsToMatch;
    }

    /**
     * Filters the caller's list in place, so that same list object becomes the candidate set for
     * startMatch. Null or empty input returns at once, without touching forceMode.
     */
    private void filterMusicsNeedMatch(List<LocalMusic> localMusics)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusics, this, 269590803147800L).isSupported) {
            return;
        }

        if (localMusics == null || localMusics.isEmpty())
        {
            return;
        }
        LMFileLog.logWarn("LOCAL_MATCH", "指纹 ----(localMusic.getMixId() <= 0)\n" +
                "                +(localMusic.getLanguageMatchTime() > 0)\n" +
                "                + (LocalMusicUtil.checkNeedUpdateInfoByMatchStatus(localMusic))\n" +
                "                +(!LocalMusicUtil.checkLocalMusicHasEdit(localMusic))\n" +
                "                + !LocalMusicUtil.checkKugouMusicByPath(localMusic)\n" +
                "                + (!LocalMusicUtil.checkIsExtractMusicByPath(localMusic))() called with");
        for (Iterator<LocalMusic> iterator = localMusics.iterator(); iterator.hasNext();) {
            LocalMusic localMusic = iterator.next();
            // checkNeedMatch2 reads forceMode for every song, so forceMode is reset only after
            // this loop; resetting it earlier would apply the normal rule to a forced round.
            if (!checkNeedMatch2(localMusic))
            {
                iterator.remove();
            }
        }

        //如果是强制模式 只做本轮
        forceMode = false;
    }

    /**
     * Reports whether a match round is in progress, from the volatile flag startMatch maintains.
     */
    private boolean isMatching2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 269569328310811L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matching;
    }
    /**
     * With needRefresh it reloads the song data with argument 6 and sends a rename broadcast
     * carrying totalCost; otherwise it reloads only the song list. Singer and album data are
     * reloaded in both cases. startMatch calls it with false and -1 when LocalMusicUtil.enabled is
     * off.
     */
    private void refreshLocalMusic(boolean needRefresh, long totalCost)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(needRefresh, totalCost, this, 269616572951582L).isSupported) {
            return;
        }
        if (needRefresh)
        {
            MyLocalMusicManager.refreshLocalAudiosData(6);
            LocalMusicUtil.sendRenameBroadcast(totalCost);
        } else
        {
            MyLocalMusicManager.refreshLocalAudioList();
        }
        MyLocalMusicManager.refreshLocalSingerData();
        MyLocalMusicManager.refreshLocalAlbum();
    }
    /**
     * Copies the input first, then clears and refills matchedMusics inside a block locked on that
     * list. The copying happens outside the lock, and another block locked on the same list never
     * sees it half filled.
     */
    private void setMatchedMusics(List<LocalMusic> objectList)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(objectList, this, 269633752821274L).isSupported) {
            return;
        }
        List<LocalMusic> matchedMusics = new ArrayList<>(objectList)  ;
        synchronized (this.matchedMusics)
        {
            this.matchedMusics.clear();
            this.matchedMusics.addAll(matchedMusics);
        }
    }

    /**
     * Splits the candidates into pages of 50 with FeeListUtils.splitList and wraps each page in a
     * MatchPage that shares one start time, page count and total size. For 120 songs this gives
     * pages of 50, 50 and 20, with pageCount 3, pageIndex 0 to 2 and totalSize 120. The last
     * index, pageCount - 1, is what the skipWhile stage in startMatch uses to find the end of the
     * round.
     */
    private List<MatchPage> createPages(List<LocalMusic> localMusics)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusics, this, 269625162886680L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<LocalMusic> filterFlacMusics = localMusics;
        //分页 每50条数据进行一次指纹
        List<List<LocalMusic>> filterFlacMusicsPage= FeeListUtils.splitList(
                filterFlacMusics, 50);
        List<MatchPage> matchPages = new ArrayList<>() ;
        long startTime = System.currentTimeMillis();
        int pageSize = filterFlacMusicsPage.size();
        for (int i = 0; i < pageSize; i++)
        {
            MatchPage page = new MatchPage();
            page.pageCount = pageSize;
            page.pageIndex = i;
            page.localMusics = filterFlacMusicsPage.get(i);
            page.totalSize = localMusics.size();
            page.startTime = startTime;
            matchPages.add(page);
        }

        return matchPages;
    }

    /**
     * Carries one page through the startMatch pipeline. createPages fills the position, size and
     * time fields, the matching stage sets matchedCount, emptyPage, matchedAny and cancelled, and
     * the later stages read them.
     */
    private class MatchPage
    {
        int pageCount;
        int pageIndex;
        int totalSize;
        List<LocalMusic> localMusics;
        int matchedCount;
        boolean emptyPage;
        boolean matchedAny;
        /**
         * Set when the switch check fails at the matching stage; it makes skipWhile stop skipping
         * at this page even if it is not the last.
         */
        boolean cancelled;
        /**
         * Shared by all pages of one round; the subscriber subtracts it from the current time to
         * log the round's duration.
         */
        long startTime;
    }
    /**
     * Rule for forced mode. Unlike checkNeedMatch2 it does not require
     * LocalMusicUtil.isNormalType, but it rejects match status -2 and -3, the values
     * restoreMusicNameInfo writes when restoring, so restored songs are not picked up again by a
     * forced round. The other conditions are the same: mix id 0 or less, update time above 0, not
     * Hi-Res, outside the scan path and outside special directories.
     */
    private boolean checkForceMatch3(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, this, 269599393082394L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int matchStatus = localMusic.getMatchStatus();
        LMFileLog.logVerbose("Scan", "指纹 checkForceMatch() called with: localMusic = [" + localMusic + "]" +
                (localMusic.getMixId() <= 0) +
                (localMusic.getLocalMusicUpdateTime() > 0)
                + (matchStatus != -2)
                + (matchStatus != -3)
                + !(LocalMusicUtil.isHiResMusic(localMusic))
                + !(LocalMusicUtil.isInScanPath(localMusic))
                + !(LocalMusicUtil.isInSpecialDir(localMusic)));
        if (localMusic.getMixId() <= 0
                && localMusic.getLocalMusicUpdateTime() > 0
                && matchStatus != -2
                && matchStatus != -3
                && !(LocalMusicUtil.isHiResMusic(localMusic))
                && !(LocalMusicUtil.isInScanPath(localMusic))
                && !(LocalMusicUtil.isInSpecialDir(localMusic)))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the negation of AudioFingerPrinterUtil.isMatchAllowed. startMatch and its page
     * stages go on only while this returns true. A false result at the start sends startMatch to
     * the restore path, and a false result later empties or cancels pages.
     */
    private boolean checkMatchSwitch2()
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 269680997462045L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !AudioFingerPrinterUtil.isMatchAllowed();
    }

    /**
     * Tests the file name without extension against "-(\s*)\d+$": a dash, optional whitespace,
     * then digits at the very end. "Song-2" and "Song - 12" match, "Song 2" and "Song-2a" do not.
     * An empty name returns false, and so does a matching name that ScanNameHelper.isExcludedName
     * accepts.
     */
    private boolean hasDuplicateSuffix(LocalMusic localMusic)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, this, 269646637723165L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String path = localMusic.getFilePath();
        String nameWithoutExtension = FileUtil.getFileNameWithoutExt(path);
        if (TextUtils.isEmpty(nameWithoutExtension))
        {
            return false;
        }
        Matcher matcher = Pattern.compile("-(\\s*)\\d+$").matcher(nameWithoutExtension);
        if (matcher.find() && !ScanNameHelper.isExcludedName(nameWithoutExtension))
        {
            return true;
        }
        return false;
    }

    /**
     * In normal mode a song is a candidate only when all six flags hold: mix id 0 or less, update
     * time above 0, normal type, not Hi-Res, outside the scan path and outside special
     * directories. A song with mix id 5, for example, fails the first flag, and
     * filterMusicsNeedMatch drops it.
     */
    private boolean checkNeedMatch2(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, this, 269595098115097L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (forceMode) return checkForceMatch3(localMusic);

        boolean needMatch = false;
        boolean mixIdEmpty = localMusic.getMixId() <= 0;
        boolean needCorrectNameInfo = localMusic.getLocalMusicUpdateTime() > 0;
        boolean isNormalType = LocalMusicUtil.isNormalType(localMusic);
        boolean isHiResMusic = LocalMusicUtil.isHiResMusic(localMusic);
        boolean isInScanPath = LocalMusicUtil.isInScanPath(localMusic);
        boolean unSpecialPath = !LocalMusicUtil.isInSpecialDir(localMusic);
        LMFileLog.logVerbose("LOCAL_MATCH", "指纹 ----checkNeedMatch() called with: localMusic = [" + localMusic + "]" +
                mixIdEmpty
                + needCorrectNameInfo
                + isNormalType
                + !isHiResMusic
                + !isInScanPath
                + unSpecialPath);

        //再次过滤
        if (mixIdEmpty
                && needCorrectNameInfo
                && isNormalType
                && !isHiResMusic
                && !isInScanPath
                && unSpecialPath)
        {

            needMatch = true;
        }
        // The stack-trace log is written only for songs that pass, and only when report logging is
        // enabled.
        if (needMatch && DebugLog.getReportLogEnabled())
        {
            DebugLog.logInfoWithStack("LOCAL_MATCH","需要指纹匹配 ----checkNeedMatch() called with: localMusic = [" + localMusic + "]");
        }
        return needMatch;
    }


    /**
     * Used by startMatch when matching is not allowed. It loads user-added songs from
     * LocalMusicDao and passes them to startRestore, which reloads the data afterwards; an empty
     * result does nothing.
     */
    private void restoreFromDatabase()
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 269702472299034L).isSupported) {
            return;
        }
        List<LocalMusic> allLocalMusic = LocalMusicDao.getUserAddedMusic();
        if (!allLocalMusic.isEmpty())
        {
            startRestore(allLocalMusic);
        }
    }

    /**
     * Called when a round has no pages, and from skipWhile at the first last-or-cancelled page,
     * with the running totals and the candidate list. The listener is read into a local once, so
     * the null check and the call use the same reference.
     */
    private void reportMatchResult()
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 269629457853977L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("AudioFingerPrinterMatch", "doReportMatchResult: " +
                    " successNum: " + successNum +
                    " allSize: " + allSize);
        }

        MatchReportListener listener = reportListener;
        if (listener != null){
            listener.onMatchReport(successNum, allSize, matchedMusics);
        }
    }


    /**
     * Wraps one page in a LocalMusicMatchTask with the storage root as base path. startMatch reads
     * the task's stats and then deletes its output file.
     */
    private MusicMatchTask createMatchTask(List<LocalMusic> localMusics)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusics, this, 269603688049691L);
            if (result.isSupported) {
                return (MusicMatchTask) result.result;
            }
        }
        MusicMatchTask<LocalMusic> task = new LocalMusicMatchTask(localMusics);
        task.setBasePath(storageDir);
        return task;
    }

    /**
     * Private, so the only instance comes from InstanceHolder; the storage root is read once here.
     */
    private AudioFingerPrinterMatchManager() {
        storageDir = Environment.getExternalStorageDirectory().toString();
    }


    /**
     * The JVM initialises InstanceHolder once, on its first use here, so every call returns the
     * same object, created the first time it is needed.
     */
    public static AudioFingerPrinterMatchManager getInstance()
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 269565033343514L);
            if (result.isSupported) {
                return (AudioFingerPrinterMatchManager) result.result;
            }
        }
        return InstanceHolder.instance;
    }

    private static class InstanceHolder
    {
        public static AudioFingerPrinterMatchManager instance = new AudioFingerPrinterMatchManager();
    }

    /**
     * Derives a track and artist name for one song and returns them as [track, artist]. Both slots
     * stay empty for a null song, an empty path or a path containing "down_c". Outside the
     * download directory the tags are read, from audioInfo or, if that is null, by path. The tags
     * are kept only when ScanUtil.isUnknownArtistFile returns true; otherwise the names are
     * guessed from the file name.
     */
    public String[] reScanArtistAndTrack(LocalMusic localMusic, AudioInfo audioInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(localMusic, audioInfo, this, 269668112560154L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        final String emptyName = "";
        String name[] = new String[2];
        name[0] = emptyName;
        name[1] = emptyName;
        if (localMusic == null)
        {
            return name;
        }
        String path = localMusic.getFilePath();
        if (TextUtils.isEmpty(path) || path.contains("down_c"))
        {
            return name;
        }
        String singerName = "";
        String trackerName = "";
        boolean isUnknowAppend = false;
        if (!ScanUtil.isInDownloadDir(path, true))
        {
            if(audioInfo == null)
                audioInfo = PlaybackServiceUtil.getAudioInfoByPath(path);
            if (audioInfo != null) {
                singerName = ScanUtil.decodeText(audioInfo.getRawArtist());
                trackerName = ScanUtil.decodeText(audioInfo.getRawTitle());

                if (ScanUtil.isUnknownArtistFile(trackerName, singerName, path))
                {
                    isUnknowAppend = true;
                }
            }
        }

        // Reached for files in the download directory, when no tag info is found, or when
        // isUnknownArtistFile rejects the tags. Image files lose their quality suffix before the
        // name is cleaned and split.
        if (!isUnknowAppend)
        {
            //猜测歌手歌名
            String name1 = SystemUtils.getFileNameWithoutExtension(path);
            boolean isImage = FilterUtil.isImageFile(path);
            if (isImage)
            {
                name1 = KGSongScanner.stripQualitySuffix(name1);
            }
            name1 = ScanNameHelper.cleanName(name1, isImage);
            // segmentTextPair yields [artist, track]; the two values are swapped when the result
            // array is filled below.
            String[] namePair = ArtistMatcherHelper.segmentTextPair(name1, path);
            singerName = namePair[0];
            trackerName = namePair[1];
        }


        if (DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("AudioFingerPrinterMatch", "correctMusicByReScan: "
                    + " singerName: " + singerName
                    + " trackerName: " + trackerName);
        }

        name[0] = trackerName;
        name[1] = singerName;
        return name;
    }

    /**
     * Keeps only songs renamed before (correctNameStatus 2). It skips null entries, empty paths,
     * Hi-Res songs, files in the download directory and paths containing "down_c", and sends the
     * rest to restoreMusicNameInfo with isRestore true. If no song qualifies, nothing is written
     * and nothing is reloaded. With needRefresh, song and singer data are reloaded after the
     * write.
     */
    public void restoreMusics(final List<LocalMusic> localMusics, boolean needRefresh)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(localMusics, needRefresh, this, 269676702494748L).isSupported) {
            return;
        }
        List<LocalMusic> list = new ArrayList<>();
        for (LocalMusic localMusic : localMusics)
        {
            if (localMusic == null)
            {
                continue;
            }
            String path = localMusic.getFilePath();
            int correctNameStatus = localMusic.getCorrectNameStatus();
            boolean alreadyCorrected = correctNameStatus == 2;
            boolean specialSrqMusic = LocalMusicUtil.isHiResMusic(localMusic);
            if (TextUtils.isEmpty(path) || specialSrqMusic || ScanUtil.isInDownloadDir(path, true) || path.contains("down_c")  || !alreadyCorrected)
            {
                continue;
            }
            list.add(localMusic);
        }
        if (list.isEmpty())
        {
            return;
        }
        if (DebugLog.anyLogEnabled){
            DebugLog.logInfoWithStack("AudioFingerPrinterMatch","restoreMusics: start");
        }
        // Start time for the duration log; used only for logging.
        long startTime = System.currentTimeMillis();
        restoreMusicNameInfo(list, true);
        if (DebugLog.anyLogEnabled){
            DebugLog.logInfoWithStack("AudioFingerPrinterMatch","restoreMusics: end duration: " + (System.currentTimeMillis() -  startTime));
        }
        if (needRefresh)
        {
            MyLocalMusicManager.refreshLocalAudiosData(2);
            MyLocalMusicManager.refreshLocalSingerData();
        }
    }

    /**
     * Recomputes each song's track and artist the same way as reScanArtistAndTrack, applies them
     * to the song and to its KGFile, then writes the local-music, song and file tables in batches.
     * With isRestore true the song is marked as restored. With isRestore false, correctNameStatus
     * is reset to 0 only when isMatchedForSetting and shouldOpenMatch both hold.
     */
    public  void restoreMusicNameInfo(List<LocalMusic> localMusics, boolean isRestore)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(localMusics, isRestore, this, 269663817592857L).isSupported) {
            return;
        }

        List<KGFile> kgFiles = new ArrayList<>();
        List<KGMusic> musics = new ArrayList<>();
        List<LocalMusic> updatedMusic = new ArrayList<>();
        for (LocalMusic localMusic : localMusics)
        {
            if (localMusic == null)
            {
                continue;
            }
            String path = localMusic.getFilePath();
            if (TextUtils.isEmpty(path) ||  path.contains("down_c"))
            {
                continue;
            }
            boolean isUnknowAppend = false;
            String singerName = "";
            String trackerName = "";
            if (!ScanUtil.isInDownloadDir(path, true))
            {
                AudioInfo audioInfo = PlaybackServiceUtil.getAudioInfoByPath(path);
                if (audioInfo != null)
                {
                    singerName = ScanUtil.decodeText(audioInfo.getRawArtist());
                    trackerName = ScanUtil.decodeText(audioInfo.getRawTitle());
                    if (ScanUtil.isUnknownArtistFile(trackerName, singerName, path))
                    {
                        isUnknowAppend = true;
                    }
                }
            }
            if (!isUnknowAppend)
            {
                //猜测歌手歌名
                String name = SystemUtils.getFileNameWithoutExtension(path);
                boolean isImage = FilterUtil.isImageFile(path);
                if (isImage) {
                    name = KGSongScanner.stripQualitySuffix(name);
                }
                name = ScanNameHelper.cleanName(name, isImage);
                String[] namePair = ArtistMatcherHelper.segmentTextPair(name, path);
                singerName = namePair[0];
                trackerName = namePair[1];

            }

            if (DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("AudioFingerPrinterMatch", "correctMusicByReScan: "
                        + " singerName: " + singerName
                        + " trackerName: " + trackerName);
            }
            LocalMusicUtil.updateDisplayName(trackerName, singerName, localMusic);
            if (isRestore)
            {
                // A song with match status 1 ends at -2 and any other status ends at -3, while
                // correctNameStatus becomes -3. checkForceMatch3 excludes both -2 and -3.
                if (1 == localMusic.getMatchStatus())
                    localMusic.setMatchStatus(-2);
                else
                    localMusic.setMatchStatus(-3);
                localMusic.setCorrectNameStatus(-3);
            }  else if (LocalMusicUtil.isMatchedForSetting(localMusic) && LocalMusicUtil.shouldOpenMatch()){
                localMusic.setCorrectNameStatus(0);
            }
            updatedMusic.add(localMusic);
            musics.add(localMusic);
            // Songs without a KGFile still get their display name and their song-table rows
            // updated; only the file-table batch leaves them out.
            KGFile kgFile = localMusic.getKgFile();
            if (kgFile != null)
            {
                LocalMusicUtil.updateFileNames(trackerName, singerName, kgFile);
                LMFileLog.logWarn("LOCAL_MATCH", "realRestoreMusicNameInfo onFinish-> 重置了: "  + localMusic);
                kgFiles.add(kgFile);
            } else {
                if (DebugLog.anyLogEnabled){
                    DebugLog.logDebugPair("AudioFingerPrinterMatch", "correctMusicByReScan:  kgFileIsNull: "
                            + " trackerName: " + localMusic.getTrackName());
                }
            }
        }
        // Each batch write runs only when its list is non-empty, so input made up entirely of
        // skipped songs causes no writes.
        if (!updatedMusic.isEmpty())
        {
            LocalMusicDao.updateLocalMusicInfo(localMusics,false);
        }
        if (!musics.isEmpty())
        {
            KugouSongsDao.updateMusicNames(musics);

        }

        if (!kgFiles.isEmpty())
        {
            KGFileDao.batchUpdateFiles(kgFiles);
        }
    }

    /**
     * 刷新指纹加密状态: after a refresh of the local songs, each one's encrypt type is set again from
     * its file (LocalBelriVikUtils.updateEncryptTypes), over the current local song list.
     */
    public void refreshEncryptState()
    {
        // The current song list is copied before it is handed on, so the utility works on a
        // snapshot; a null or empty list does nothing.
        ArrayList<LocalMusic> songs = MyLocalMusicManager.localMusicList.getSongs();
        if (songs != null && !songs.isEmpty())
        {
            app.belrivik.LocalBelriVikUtils.updateEncryptTypes(new ArrayList<LocalMusic>(songs));
        }
    }

    /**
     * Loads the switch value, caches it in AudioFingerPrinterUtil.cachedConfigValue and, on the
     * first call, stores it as the last switch state. A trace event goes out at most once per
     * instance, and only when more than 86,400,000 ms (24 hours) have passed since the stored
     * report time. Example: a report 23 hours ago means no trace now, and statReported stays
     * false, so a later call in the same instance can still send once the day has passed.
     */
    public void reportMatchSwitchState()
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 269693882364440L).isSupported) {
            return;
        }
        int matchSwitch = AudioFingerPrinterUtil.loadConfigValue();
        AudioFingerPrinterUtil.cachedConfigValue = matchSwitch;
        if (!versionRecorded)
        {
            SettingPrefs.getInstance().setLastIntelligentMatchSwitchState(matchSwitch);
            versionRecorded = true;
        }
        long lastReportTime = SettingPrefs.getInstance().getLastReportIntelligentMatchTime();
        // 距上次上报超过一天
        boolean dayPassed = System.currentTimeMillis() - lastReportTime > 86400000L;
        if (!statReported && dayPassed)
        {
            // The traced value is the auto-match setting as "1" or "0" when the switch is 1, and
            // "0" for any other switch value.
            if (matchSwitch == 1)
            {
                String autoMatch = SettingPrefs.getInstance().isAutoMatchOn() ? "1" : "0";
                BackgroundServiceUtil.trace(new FunctionTraceTask(AppState.getContext(), EasyTraceEvent.FINGERPRINT_MATCH_SWITCH)
                        .setIvarr2(autoMatch));
            } else
            {
                BackgroundServiceUtil.trace(new FunctionTraceTask(AppState.getContext(), EasyTraceEvent.FINGERPRINT_MATCH_SWITCH)
                        .setIvarr2("0"));
            }
            statReported = true;
            // The stored time is updated right after sending, which starts the next 24-hour wait.
            SettingPrefs.getInstance().setLastReportIntelligentMatchTime(System.currentTimeMillis());
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reports, because reportMatchResult skips a
     * null listener.
     */
    public void setMatchReportListener(MatchReportListener listener)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 269577918245405L).isSupported) {
            return;
        }
        reportListener = listener;
    }

    /**
     * Receives the matched count, the candidate total and the candidate list at the end of a match
     * round.
     */
    public interface MatchReportListener
    {
        void onMatchReport(int successNum, int allNum, List<LocalMusic> matchedMusics);
    }

    /**
     * Takes effect at the next filtering pass; filterMusicsNeedMatch clears it after filtering a
     * non-empty list.
     */
    public void setForceMode(boolean forceMode){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(forceMode, this, 269582213212702L).isSupported) {
            return;
        }
        this.forceMode = forceMode;
    }

    /**
     * Restores the given songs, reloads the data afterwards and passes no callback.
     */
    public void startRestore(List<LocalMusic> allLocalMusic)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(allLocalMusic, this, 269655227657759L).isSupported) {
            return;
        }
        restoreMusicWithCallback(allLocalMusic, true, null);
    }

    /**
     * Called when a restore finishes, fails, or is skipped because another restore is running.
     */
    public interface OnRestoreMusicCallBack
    {
        void onFinish();
    }
    /**
     * Runs restoreMusics on an RxJava io thread. If a restore is already running, the callback
     * fires at once and nothing new is queued, so a caller waiting on onFinish is still answered.
     * No observeOn is set, so the callback runs on the io thread, and restoring is cleared after
     * it on both the success and the error path.
     */
    public void restoreMusicWithCallback(final List<LocalMusic> localMusics, boolean needRefresh, final OnRestoreMusicCallBack callBack)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(localMusics, needRefresh, callBack, this, 269659522625560L).isSupported) {
            return;
        }
        if (restoring)
        {
            if (callBack != null)
            {
                callBack.onFinish();
            }
            return;
        }
        // Set before the chain is built, so a call that arrives while this restore is queued
        // already sees it.
        restoring = true;
        Observable.just(localMusics).map(new Func1<List<LocalMusic>, Object>()
        {
            @Override
            public Object call(List<LocalMusic> musicList)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(musicList, this, 270166328773662L);
                    if (result.isSupported) {
                        return result.result;
                    }
                }
                restoreMusics(musicList, needRefresh); //已修复的歌曲恢复文件，歌曲名
                return null;
            }
        }).subscribeOn(
                Schedulers.io()).subscribe(new Action1<Object>()
        {
            @Override
            public void call(Object o)
            {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(o, this, 270037479753240L).isSupported) {
                    return;
                }
                if (callBack != null)
                {
                    callBack.onFinish();
                }
                restoring = false;
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                if (callBack != null)
                {
                    callBack.onFinish();
                }
                // Clearing the flag on error as well keeps a failed restore from blocking later
                // ones.
                restoring = false;
            }
        });
    }
    /**
     * No scheduler is set on this chain, so it runs synchronously on the thread that calls
     * startMatch. The chain loads, filters and pages the songs, drops all pages if the switch is
     * off, matches each page and adds its counts to the totals. It then skips pages until the last
     * or a cancelled one, sends the report there, and finally logs the duration and clears
     * matching.
     */
    public void startMatch() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 269586508179999L).isSupported) {
            return;
        }
        LMFileLog.logWarn("LOCAL_MATCH", "startMatch 酷狗目录: getDownloadedPath:" + DefaultPrefs.getInstance().getDownloadFolder() + ",DOWNLOAD_FOLDER: " + GlobalEnv.DOWNLOAD_FOLDER);

        LMFileLog.logWarn("LOCAL_MATCH", "指纹 --<<startMatch>>--checkMatchSwitch() " + checkMatchSwitch2());


        // When matching is not allowed, previously corrected user-added songs are restored
        // instead, and matching is cleared.
        if (!checkMatchSwitch2())
        {
            matching = false;
            restoreFromDatabase();
            LMFileLog.logWarn("LOCAL_MATCH", "指纹 ----checkMatchSwitch() return false");
            return;
        }
        if (isMatching2())
        {
            LMFileLog.logWarn("LOCAL_MATCH", "指纹 ----isMatching() return false");
            return;
        }

        // Counters start at zero for each round; the page stages below add to them, and an empty
        // round reports these zeros.
        successNum = 0;
        allSize = 0;

        matching = true;

        Observable.just("").map(new Func1<String, List<MatchPage>>()
        {
            @Override
            public List<MatchPage> call(String s)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 269758306874399L);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                }
                // The full list is loaded each round and filtered in place by the next call.
                List<LocalMusic> localMusics = LocalMusicUtil.getAllLocalMusic();

                filterMusicsNeedMatch(localMusics);//过滤掉不需要指纹的歌曲

                // The filtered list, not the matched subset, is stored as matchedMusics; it is
                // copied first, then paged.
                setMatchedMusics(localMusics);
                return createPages(localMusics);
            }
        }).flatMap(new Func1<List<MatchPage>, Observable<MatchPage>>() {
            @Override
            public Observable<MatchPage> call(List<MatchPage> pages)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(pages, this, 269930105568799L);
                    if (result.isSupported) {
                        return (Observable) result.result;
                    }
                }
                // The switch is read again here, because it may change between the start check and
                // this stage.
                if (!checkMatchSwitch2())
                {
                    pages.clear();
                }
                // With no pages nothing reaches the later stages, so matching is cleared and a
                // report with zero counts is sent here.
                if (pages.isEmpty())
                {
                    matching = false;
                    reportMatchResult();
                }
                return Observable.from(pages);
            }
        }).map(new Func1<MatchPage, MatchPage>()
        {
            @Override
            public MatchPage call(MatchPage page)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(page, this, 269809846482971L);
                    if (result.isSupported) {
                        return (MatchPage) result.result;
                    }
                }
                if (DebugLog.anyLogEnabled){
                    DebugLog.logDebugPair("LOCAL_MATCH", "matchStart: "
                            + " matchSwitch: " + checkMatchSwitch2()
                            + " pos: " + page.pageIndex);
                }
                // If the switch went off between pages, this page is marked cancelled and emptied.
                // No task is created for it, and skipWhile stops at it.
                if (!checkMatchSwitch2())
                {
                    page.cancelled = true;
                    page.localMusics.clear();
                }

                List<LocalMusic> localMusics1 = page.localMusics;

                boolean matchedAny = false;
                boolean emptyPage = false;
                if (!localMusics1.isEmpty()) {
                    LMFileLog.logWarn("LOCAL_MATCH", "开始指纹匹配 ----localMusics :" + localMusics1);
                    MusicMatchTask task = createMatchTask(localMusics1);
                    // matchedAny is true when the task's stats show at least one match; the task's
                    // output file is deleted after the stats are read.
                    MusicMatchTask.MatchStats matchStats = task.getStats();
                    matchedAny = matchStats.matched > 0;
                    if (DebugLog.anyLogEnabled){
                        DebugLog.logDebugPair("AudioFingerPrinterMatch", "matchEnd: " + localMusics1.size()
                                + " pos: " + page.pageIndex
                                + " pageSize: " + page.pageCount);
                    }
                    task.deleteOutputFile();
                    page.matchedCount = matchStats.matched;

                } else {
                    emptyPage = true;
                }

                // When LocalMusicUtil.enabled is off, the lists are reloaded and matchedAny is
                // forced to false; matchedCount still keeps the task's count.
                if (!LocalMusicUtil.enabled) {
                    refreshLocalMusic(false, -1);
                    matchedAny = false;
                }
                page.matchedAny = matchedAny;
                page.emptyPage = emptyPage;
                return page;
            }
        }).map(new Func1<MatchPage, MatchPage>() {
            @Override
            public MatchPage call(MatchPage page)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(page, this, 269844206221851L);
                    if (result.isSupported) {
                        return (MatchPage) result.result;
                    }
                }
                // hasMatched only ever changes from false to true here.
                if (!hasMatched)
                {
                    hasMatched = page.matchedAny;
                }
                // Example: three pages matching 10, 0 and 4 songs give successNum 14, while
                // allSize holds the round total, such as 120, after every page.
                successNum += page.matchedCount;
                allSize = page.totalSize;
                return page;
            }
        }).skipWhile(new Func1<MatchPage, Boolean>()
        {
            @Override
            public Boolean call(MatchPage page)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(page, this, 269822731384862L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // skipWhile calls this only until it first returns false; after that every page
                // passes straight through. The report is therefore sent once, at the first page
                // that is cancelled or has the last index: for three pages, indexes 0 and 1 are
                // skipped and index 2 triggers it. Cancelled pages that follow also reach the
                // subscriber, without another report.
                if (page.cancelled || page.pageIndex >= page.pageCount - 1)
                {
                    reportMatchResult();
                    return false;
                }
                return true;
            }
        }).subscribe(new Action1<MatchPage>()
        {
            @Override
            public void call(final MatchPage page)
            {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(page, this, 270084724394011L).isSupported) {
                    return;
                }
                // Cleared by the first page that gets past skipWhile, which ends the round for
                // isMatching2.
                matching = false;

                long duration = System.currentTimeMillis() - page.startTime;
                if (DebugLog.anyLogEnabled){
                    DebugLog.logDebugPair("AudioFingerPrinterMatch", "matchEnd: "
                            + "mainThread"
                            + " pageNum: " + page.pageIndex
                            + " allSize: " + page.totalSize
                            + " duration: " + duration);
                }
            }
        });
    }

    /**
     * 歌手歌曲恢复正常
     */
    public void restoreMusicNames()
    {
        // Does its work at most once, recorded by a stored done flag. Outside cover mode the flag
        // is set and nothing is renamed. In cover mode, if the flag is not set yet, the songs from
        // getMusicsToMatch are renamed on an io thread with isRestore false, and the song list and
        // singer data are reloaded. The flag is then set whether that work succeeds or fails.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 269638047788571L).isSupported) {
            return;
        }
        //非覆盖模式 不进行恢复
        if (!SettingPrefs.getInstance().isCover()) {
            SettingPrefs.getInstance().setFixLocalMusicNameForNumSuffix(true);
            return;
        }
        if (SettingPrefs.getInstance().isFixLocalMusicNameForNumSuffix()){
            return;
        }
        if (namesRestoring)
        {
            return;
        }
        // Set before the background work is queued and cleared on both the success and the error
        // path.
        namesRestoring = true;
        Observable.just("").map(new Func1<String, List<LocalMusic>>()
        {
            @Override
            public List<LocalMusic> call(String s)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 269934400536600L);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                }
                return getMusicsToMatch();
            }
        }).map(new Func1<List<LocalMusic>, Object>()
        {
            @Override
            public Object call(List<LocalMusic> localMusics)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(localMusics, this, 269766896809497L);
                    if (result.isSupported) {
                        return result.result;
                    }
                }
                restoreMusicNameInfo(localMusics, false);
                MyLocalMusicManager.refreshLocalAudioList();
                MyLocalMusicManager.refreshLocalSingerData();
                return null;
            }
        }).subscribeOn(
                Schedulers.io()).subscribe(new Action1<Object>()
        {
            @Override
            public void call(Object o)
            {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(o, this, 269805551515674L).isSupported) {
                    return;
                }
                namesRestoring = false;
                SettingPrefs.getInstance().setFixLocalMusicNameForNumSuffix(true);
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                namesRestoring = false;
                SettingPrefs.getInstance().setFixLocalMusicNameForNumSuffix(true);
            }
        });
    }

    /**
     * Runs at most once per instance, and skips the work when the stored preference says it is
     * already done. On an io thread it compares each stored intelligent-match record with its
     * file's names, after stripping trailing brackets and spaces from both sides. It deletes the
     * records whose tracks agree and whose artists agree, either directly or through
     * containsAllSingersNormalized. The done preference is stored after success or failure, and
     * the song list is reloaded after success.
     */
    public void checkFixIntelligentMatchData() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 269698177331737L).isSupported) {
            return;
        }
        if (intelligentChecked) return;
        // Set before the preference is read, so even when the preference reports done, later calls
        // on this instance return at the first check.
        intelligentChecked = true;
        if (SettingPrefs.getInstance().isIntelligentMatchInfoCorrect()) return;
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, this, 270024594850845L).isSupported) {
                    return;
                }
                List<IntelligentMatchEntity> result = LocalMusicRemover.queryAllWithFileName();
                List<IntelligentMatchEntity> tracksToRemove = new ArrayList<>();
                if (result != null && !result.isEmpty()) {
                    for (IntelligentMatchEntity data : result) {
                        //正在听头部的文件信息与匹配出来信息是否相同
                        String trackerName = LocalMusicUtil.removeTrailingBrackets(data.getMatchTrackerName()).replaceAll(" ", "");
                        String trackerNameFromKGFile = LocalMusicUtil.removeTrailingBrackets(data.getTrackerNameFromKGFile()).replaceAll(" ", "");
                        String filePath = data.getFilePath();
                        boolean isSameTracker = LocalMusicUtil.isSameArtist(trackerName, trackerNameFromKGFile);
                        String artistName = LocalMusicUtil.removeTrailingBrackets(data.getMatchArtistName()).replaceAll(" ", "");
                        // Only the file-side artist goes through ArtistNameHelper.fixArtistName,
                        // together with the file path, before its spaces are removed.
                        String artistNameFromKGFile = ArtistNameHelper.fixArtistName(LocalMusicUtil.removeTrailingBrackets(data.getArtistNameFromKGFile()), filePath)
                                .replaceAll(" ", "");
                        boolean isSameArtist = LocalMusicUtil.isSameArtist(artistName, artistNameFromKGFile);
                        // When the artists agree directly, the track comparison alone decides.
                        // Otherwise containsAllSingersNormalized must also hold for the record to
                        // be removed.
                        if (isSameArtist) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("checkFixIntelligentMatchData------------>",
                                        "LocalMusicUtil.compareStringWithTradionalZh  matchTracker: " + trackerName
                                                + " trackerName: " + trackerNameFromKGFile
                                                + " matchArtist: " + artistName
                                                + " artistName: " + artistNameFromKGFile
                                                + "isSameTracker: " + isSameTracker);
                            }
                            LMFileLog.logMessage("Scan", "LocalMusicUtil.compareStringWithTradionalZh  matchTracker: " + trackerName
                                    + " trackerName: " + trackerNameFromKGFile
                                    + " matchArtist: " + artistName
                                    + " artistName: " + artistNameFromKGFile
                                    + "isSameTracker: " + isSameTracker);

                            if (isSameTracker) {
                                tracksToRemove.add(data);
                            }
                        } else {
                            boolean isArtistContains = LocalMusicUtil.containsAllSingersNormalized(artistName, artistNameFromKGFile);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("checkFixIntelligentMatchData------------>",
                                        "!LocalMusicUtil.compareStringWithTradionalZh  matchTracker: " + trackerName
                                                + " trackerName: " + trackerNameFromKGFile
                                                + " matchArtist: " + artistName
                                                + " artistName: " + artistNameFromKGFile
                                                + "isSameTracker: " + isSameTracker
                                                + " isSameWithMultiSinger: " + isArtistContains);
                            }

                            LMFileLog.logMessage("Scan", "!LocalMusicUtil.compareStringWithTradionalZh  matchTracker: " + trackerName
                                    + " trackerName: " + trackerNameFromKGFile
                                    + " matchArtist: " + artistName
                                    + " artistName: " + artistNameFromKGFile
                                    + "isSameTracker: " + isSameTracker
                                    + " isSameWithMultiSinger: " + isArtistContains);

                            if (isArtistContains && isSameTracker) {
                                tracksToRemove.add(data);
                            }
                        }
                    }
                }
                // Called even when no record qualified; the done preference and the list reload
                // follow in either case.
                LocalMusicRemover.deleteMatchesOfTracks(tracksToRemove);
                SettingPrefs.getInstance().setCheckCorrectIntelligentMatchInfo(true);
                MyLocalMusicManager.refreshLocalAudioList();


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                SettingPrefs.getInstance().setCheckCorrectIntelligentMatchInfo(true);
            }
        });
    }

}
