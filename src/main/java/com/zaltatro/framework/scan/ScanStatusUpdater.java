/*
 * Writes scan results back onto UI songs, song entities and playlist wrappers. Each update method
 * builds ScanInfo records keyed by item hashCode, and matchScanResults fills two maps from
 * ScanResultFilter: an all-results map matched with the hash flag on and a local map that can be
 * limited to files still on disk. The method then reads both maps per item to set downloaded,
 * file-downloaded, local availability, play mode and cloud-drive flags, using allowFreeDownload to
 * keep songs shown as not downloaded when they may be freely downloaded. A map entry whose hash
 * and mix id both differ from the item is skipped, and the item's remaining updates for that pass
 * are not made.
 */
package com.zaltatro.framework.scan;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.account3.BelriVikStateUtils;
import app.logging.Logger2;
import app.belrivik.VipPopupHelper;
import app.user.CommonEnvManager;

public

class ScanStatusUpdater {

    /**
     * Tag prefixed with "scanlog_" for all debug output of this class.
     */
    private static String TAG = "scanlog_" + ScanStatusUpdater.class.getSimpleName();

    /**
     * 过滤掉不存在的文件
     */
    public static ArrayList<ScanResultFilter.ScanInfo> filterExistingFiles(List<ScanResultFilter.ScanInfo> scanInfos) {
        ArrayList<ScanResultFilter.ScanInfo> list = new ArrayList<ScanResultFilter.ScanInfo>();
        for (ScanResultFilter.ScanInfo e : scanInfos) {
            if (TextUtils.isEmpty(e.filePath)) {
                continue;
            }
            if (!FileUtil.isFileExist(e.filePath)) {
                continue;
            }
            list.add(e);
        }
        return list;
    }

    public static boolean allowFreeDownload(MusicTransParamEnenty song) {

        if (VipPopupHelper.isCopyrightRestricted(song) && (!CommonEnvManager.isUnicomVipLevel())) {
            return true;
        }

        if (CommonEnvManager.isUnicomUser()) {
            return false;
        }
        if (BelriVikStateUtils.isActive()) {
            return false;
        }
        if (!MusicPkgFeeUtilsV3.isFeeBasic(song)) {
            return false;
        }
        return true;
    }

    /**
     * Positive mix ids are looked up as cloud mix ids; otherwise the sid is used, including the -1
     * passed by updateSongStatus.
     */
    private static boolean isInCaltaBex(long mixId, long sid) {
        if (mixId > 0) {
            return CaltaBexManager.getInstance().isCloudMixId(mixId);
        } else {
            return CaltaBexManager.getInstance().containsSid(sid);
        }
    }

    /**
     * Needs a non-empty sourceDetail before comparing the source path with the two fixed channel
     * paths.
     */
    private static boolean isNewSongsChannel(KGSong kgSong) {
        if (kgSong == null || kgSong.getExtraInfo() == null || TextUtils.isEmpty(kgSong.getExtraInfo().sourceDetail)) {
            return false;
        }
        if ("听首页/导航栏/推荐/瀑布流/新歌".equals(kgSong.getSourcePath()) || "听首页/导航栏/推荐/瀑布流/全部/新歌".equals(kgSong.getSourcePath())) {
            return true;
        }
        return false;
    }

    private static void logMusicList(List<KGMusicForUI> musicList) {
        // Returns early only when debug logging is on and the list is empty; every caller here
        // invokes it inside a debug block.
        if (DebugLog.isDebug && (musicList == null || musicList.size() == 0)) {
            return;
        }
        for (KGMusicForUI kgMusic : musicList) {
            logMusicState(kgMusic.getDisplayName(), kgMusic.isDownloaded(), kgMusic.isFileDownloaded(), kgMusic.isCaltaBexFile());
        }
    }

    private static void logMusicState(String displayName, boolean isDownloaded, boolean isFileDownloaded, boolean isCaltaBexFile) {
        DebugLog.logInfoWithStack(TAG, "[" + displayName + ", " +
                "isDownloaded:" + isDownloaded + ", isFileDownloaded:" + isFileDownloaded + ", isCaltaBexFile:" + isCaltaBexFile + "]");
    }

    public static void logScanMap(HashMap<Integer, ScanResultFilter.ScanInfo> map) {
        if (DebugLog.isDebug) {
            for (Integer key : map.keySet()) {
                // Looks each key up again to read its path.
                DebugLog.logInfoWithStack(TAG, "[key=" + key + " ," + map.get(key).filePath + "]");
            }
        }
    }

    private static void logSongList(List<KGSong> songList) {
        if (DebugLog.isDebug && songList != null && songList.size() != 0) {
            for (KGSong kgSong : songList) {
                logMusicState(kgSong.getDisplayName(), kgSong.isDownloaded(), kgSong.isFileDownloaded(), kgSong.isCaltaBexFile());
            }
        }
    }

    /**
     * Fills resultMap and localResultMap in place, keyed by each record's key, and returns the
     * same resultMap; records without a match get no entry. When noNeedVailfile is true, the local
     * list keeps only files that exist on disk; when false, it shares the all-results list. The
     * flag is also passed to filterScanList, where it admits finished listen and cache rows.
     */
    public static HashMap<Integer, ScanResultFilter.ScanInfo> matchScanResults(ArrayList<ScanResultFilter.ScanInfo> recordsINFOList, @NonNull HashMap<Integer, ScanResultFilter.ScanInfo> resultMap, @NonNull HashMap<Integer, ScanResultFilter.ScanInfo> localResultMap, boolean noNeedVailfile) {
        long time = System.currentTimeMillis();
        // 按数据库结果过滤
        ArrayList<ScanResultFilter.ScanInfo> resultINFOList = ScanResultFilter.filterScanList(recordsINFOList, noNeedVailfile);
        // 本地结果在需要时再去掉文件不存在的
        ArrayList<ScanResultFilter.ScanInfo> localINFOList = !noNeedVailfile ? resultINFOList : filterExistingFiles(resultINFOList);
        ScanResultFilter.ScanInfoMatcher matcher = new ScanResultFilter.ScanInfoMatcher(resultINFOList);
        for (ScanResultFilter.ScanInfo e : recordsINFOList) {
            // The all-results map uses the hash-flag search, so a non-video, non-apk file is
            // preferred even if it is a script or document.
            ScanResultFilter.ScanInfo scanInfo = matcher.findMatchStrict(e.mixId, e.hashValue, e.displayName, true);
            if (scanInfo != null) {
                resultMap.put(e.key, scanInfo);
            }
        }
        ScanResultFilter.ScanInfoMatcher localMatcher = new ScanResultFilter.ScanInfoMatcher(localINFOList);
        for (ScanResultFilter.ScanInfo e : recordsINFOList) {
            // The local map uses the plain search, where scripts and documents become fallbacks
            // only.
            ScanResultFilter.ScanInfo scanInfo = localMatcher.findMatch(e.mixId, e.hashValue, e.displayName);
            if (scanInfo != null) {
                localResultMap.put(e.key, scanInfo);
            }
        }
        if (DebugLog.isDebug)
            DebugLog.logVerbose(TAG, "scanFile matche  time = " + (System.currentTimeMillis() - time) + ", count = " + recordsINFOList.size());
        return resultMap;
    }

    /**
     * 根据扫描结果更新歌曲的下载、本地文件和云盘状态
     */
    public static void updateUiMusicStatus(List<KGMusicForUI> musicList, boolean noNeedVailfile) {
        if (musicList == null || musicList.size() == 0) {
            return;
        }
        long time = System.currentTimeMillis();
        ArrayList<ScanResultFilter.ScanInfo> recordsINFOList = new ArrayList<>();
        for (KGMusic song : musicList) {
            if (song == null) {
                continue;
            }

            ScanResultFilter.ScanInfo scanInfo = new ScanResultFilter.ScanInfo();
            // hashCode links the record back to the song, since the same key is looked up after
            // matching.
            scanInfo.key = song.hashCode();
            scanInfo.hashValue = song.getHashValue();
            scanInfo.mixId = song.getMixId();
            scanInfo.displayName = song.getDisplayName();
            recordsINFOList.add(scanInfo);
        }

        HashMap<Integer, ScanResultFilter.ScanInfo> resultMap = new HashMap<>();
        HashMap<Integer, ScanResultFilter.ScanInfo> localResultMap = new HashMap<>();
        // The flag is inverted before matching, so noNeedVailfile=false filters the local list by
        // file existence and admits listen and cache rows.
        matchScanResults(recordsINFOList, resultMap, localResultMap, !noNeedVailfile);

        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack(TAG, "allResultHashMap:");
            logScanMap(resultMap);
            DebugLog.logInfoWithStack(TAG, "localResultHashMap:");
            logScanMap(localResultMap);
            DebugLog.logVerbose(TAG, "scanKGMusicForUI========分割线===== allResultHashMap = " + resultMap.size() + " , localResultHashMap = " + localResultMap.size());
        }

        // Shared across loop iterations; each map branch overwrites it before use.
        ScanResultFilter.ScanInfo scanInfo = null;

        for (KGMusicForUI music : musicList) {
            if (music == null) {
                continue;
            }

            // Songs in the all-results map get download state here; songs absent from it get
            // download status 0.
            if (resultMap.containsKey(music.hashCode())) {
                scanInfo = resultMap.get(music.hashCode());
                if (scanInfo != null) {
                    // Skips the song when neither hash nor mix id agrees, which also skips its
                    // local-file and cloud updates below.
                    if (!StringUtils2.isEqual(music.getHashValue(), scanInfo.musicHash)
                            && scanInfo.mixIdValue != music.getMixId()) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(TAG, "歌曲和扫描结果不匹配");
                        }
                        continue;
                    }
                }

                boolean isUsable = ScanResultFilter.isUsable(scanInfo);
                if (isUsable) {
                    // 可用
                    boolean isFreeDownloadMusic = !localResultMap.containsKey(music.hashCode()) && (allowFreeDownload(music.getMusicTransParamEnenty()));
                    if (!isFreeDownloadMusic) {
                        // 已下载的文件须可播放、存在且大于10KB
                        boolean isDownloaded = ScanResultFilter.isPlayableFile(scanInfo.filePath) && FileUtil.isValidFile(scanInfo.filePath) && !FileUtil.isTempFile(scanInfo.filePath) && (scanInfo.fileSize > 10 * 1024);

                        music.getMusicExtra().getLocalState().downloaded = isDownloaded;
                        music.setExtname(scanInfo.extName);
                        music.setMvTitle(scanInfo.filePath);
                        // A temp file with downloadStatus 1 still counts as locally available.
                        if (FileUtil.isTempFile(scanInfo.filePath) && scanInfo.downloadStatus == 1) {
                            // 下载中
                            music.getMusicExtra().getLocalState().localAvailable = true;
                        } else if (isDownloaded) {
                            music.getMusicExtra().getLocalState().localAvailable = true;
                        } else {
                            music.getMusicExtra().getLocalState().localAvailable = false;
                        }
                        // Sets downloaded to true for any valid non-temp file, overriding the size
                        // test above; a 5 KB valid file ends as downloaded.
                        if (FileUtil.isValidFile(scanInfo.filePath) && !FileUtil
                                .isTempFile(scanInfo.filePath)) {
                            // 已下载
                            music.setFileDownloaded(true);
                            music.getMusicExtra().getLocalState().downloaded = true;
                            music.getMusicExtra().getLocalState().localPath = scanInfo.filePath;
                        }

                        // Every usable, not freely downloadable match gets status 1 here; the
                        // local branch below may replace it with the row's own status.
                        music.setDownloadStatus(1);

                    } else {
                        music.setDownloadStatus(0);
                        music.setMaskOfForceDownload(0);
                    }
                } else {
                    // 未下载
                    music.setDownloadStatus(0);
                    music.setMaskOfForceDownload(0);
                }

                if (scanInfo != null) {
                    // Since mismatches were skipped above, a non-null entry reaching here always
                    // agrees by hash or mix id.
                    if (StringUtils2.isEqual(music.getHashValue(), scanInfo.musicHash)
                            || scanInfo.mixIdValue == music.getMixId()) {
                        // 只有hash匹配了，才设置新的参数
                        music.getMusicExtra().getLocalState().scanFilePath = scanInfo.filePath;
                        music.getMusicExtra().getLocalState().scanHash = scanInfo.musicHash;
                        music.getMusicExtra().getLocalState().scanMixId = scanInfo.mixIdValue;
                        music.getMusicExtra().getLocalState().scanQuality = scanInfo.quality;
                    }
                }
            } else {
                music.setDownloadStatus(0);
            }

            // 本地文件状态
            if (localResultMap.containsKey(music.hashCode())) {
                scanInfo = localResultMap.get(music.hashCode());
                if (scanInfo != null) {
                    if (!StringUtils2.isEqual(music.getHashValue(), scanInfo.musicHash)
                            && scanInfo.mixIdValue != music.getMixId()) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(TAG, "歌曲和扫描结果不匹配");
                        }
                        continue;
                    }
                }

                // Video and apk files mark the song as privileged.
                if (FilterUtil.isVideoOrApkFile(scanInfo.filePath)) {
                    music.setPrivileged(true);
                } else {
                    music.setPrivileged(false);
                }

                boolean isUsable = ScanResultFilter.isUsable(scanInfo);
                if (isUsable) {
                    // A usable local match is file-downloaded even when the file is temp or
                    // invalid; only valid non-temp files also get downloaded, title, status and
                    // extension.
                    music.setFileDownloaded(true);
                    music.getMusicExtra().getLocalState().localPath = scanInfo.filePath;
                    if (FileUtil.isValidFile(music.getMusicExtra().getLocalState()
                            .localPath) && !FileUtil.isTempFile(
                            scanInfo.filePath)) {
                        music.setFileDownloaded(true);
                        music.getMusicExtra().getLocalState().downloaded = true;
                        music.setMvTitle(scanInfo.filePath);
                        music.setDownloadStatus(scanInfo.downloadStatus);
                        music.setExtname(scanInfo.extName);
                    }
                } else {
                    music.setFileDownloaded(false);
                }

                // 只有hash匹配了，才设置新的参数
                if (StringUtils2.isEqual(music.getHashValue(), scanInfo.musicHash)
                        || scanInfo.mixIdValue == music.getMixId()) {
                    boolean isDownloaded = ScanResultFilter
                            .isPlayableFile(scanInfo.filePath) && FileUtil.isValidFile(
                            scanInfo.filePath) && !FileUtil.isTempFile(scanInfo.filePath);
                    // && binds tighter than ||, so this reads (temp and status 1) or isDownloaded;
                    // unlike the all-results branch there is no size limit here.
                    if (FileUtil.isTempFile(scanInfo.filePath) && scanInfo.downloadStatus == 1 || isDownloaded) {
                        music.getMusicExtra().getLocalState().localAvailable = true;
                    } else {
                        music.getMusicExtra().getLocalState().localAvailable = false;
                    }

                    music.getMusicExtra().getLocalState().scanQuality = scanInfo.quality;
                    music.getMusicExtra().getLocalState().scanFilePath = scanInfo.filePath;
                    music.getMusicExtra().getLocalState().scanHash = scanInfo.musicHash;
                    music.getMusicExtra().getLocalState().scanMixId = scanInfo.mixIdValue;

                }
            } else {
                // Songs with no local match are marked not file-downloaded, undoing the earlier
                // setting at 446.
                music.setFileDownloaded(false);
            }

            // 是否是云盘歌曲
            if (isInCaltaBex(music.getMixId(), music.getSid()) || CaltaBexManager.getInstance().isInCloud(music)) {
                music.setCaltaBexFile(true);
                music.getMusicExtra().getLocalState().caltaBex = true;
            } else {
                music.setCaltaBexFile(false);
                music.getMusicExtra().getLocalState().caltaBex = false;
            }

            if (DebugLog.getReportLogEnabled()) {
                // Logs only entries whose mix id is not positive, when report logging is enabled.
                if (scanInfo != null && scanInfo.mixIdValue <= 0) {
                    DebugLog.logDebugPair(TAG, "scanKGMusicForUI scanInfo: = " + scanInfo + ", fileSize: " + scanInfo.fileSize);
                }
            }
        }

        if (DebugLog.isDebug) {
            // ui歌曲播放状态
            logMusicList(musicList);
            DebugLog.logVerbose(TAG, "scanKGMusicForUI time = " + (System.currentTimeMillis() - time) + ", count = " + musicList.size());
        }
    }

    /**
     * 根据扫描结果设置播放模式
     */
    public static void updateWrapperStatus(List<KGTalleRel> wrappers, boolean noNeedVailfile) {
        if (wrappers == null || wrappers.size() == 0) {
            return;
        }
        long time = System.currentTimeMillis();
        ArrayList<ScanResultFilter.ScanInfo> recordsINFOList = new ArrayList<>();
        for (KGTalleRel wrapper : wrappers) {
            ScanResultFilter.ScanInfo scanInfo = new ScanResultFilter.ScanInfo();
            scanInfo.key = wrapper.hashCode();
            scanInfo.displayName = wrapper.getDisplayName();
            // Uses the wrapper's hash-or-sq value both for the query and for the mismatch checks
            // below.
            scanInfo.hashValue = wrapper.getHashValueOrSq();
            scanInfo.mixId = wrapper.getMixId();
            recordsINFOList.add(scanInfo);
        }
        if (DebugLog.isDebug) {
            Logger2.logAdaptiveWarn(TAG, "scanKGFileForUI time2 = " + (System.currentTimeMillis() - time) + ", count = " + recordsINFOList.size());
        }

        HashMap<Integer, ScanResultFilter.ScanInfo> resultMap = new HashMap<>();
        HashMap<Integer, ScanResultFilter.ScanInfo> localResultMap = new HashMap<>();
        // Unlike the song methods, the flag is passed unchanged.
        matchScanResults(recordsINFOList, resultMap, localResultMap, noNeedVailfile);

        ScanResultFilter.ScanInfo scanInfo = null;
        for (KGTalleRel wrapper : wrappers) {
            if (localResultMap.containsKey(wrapper.hashCode())) {
                scanInfo = localResultMap.get(wrapper.hashCode());
                if (scanInfo != null) {
                    if (!StringUtils2.isEqual(wrapper.getHashValueOrSq(), scanInfo.musicHash)
                            && scanInfo.mixIdValue != wrapper.getMixId()) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(TAG, "歌曲和扫描结果不匹配");
                        }
                        continue;
                    }
                }

                boolean isUsable = ScanResultFilter.isUsable(scanInfo);
                if (isUsable) {
                    // 可用
                    wrapper.setPlayMode(2);
                    // Skips the all-results check once a usable local file sets mode 2.
                    continue;
                }
            }

            if (resultMap.containsKey(wrapper.hashCode())) {
                scanInfo = resultMap.get(wrapper.hashCode());
                if (scanInfo != null) {
                    if (!StringUtils2.isEqual(wrapper.getHashValueOrSq(), scanInfo.musicHash)
                            && scanInfo.mixIdValue != wrapper.getMixId()) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(TAG, "歌曲和扫描结果不匹配");
                        }
                        continue;
                    }
                }

                boolean isUsable = ScanResultFilter.isUsable(scanInfo);
                if (isUsable) {
                    // 可用
                    wrapper.setPlayMode(1);
                }
                // Leaves the mode unchanged when the match is not usable.
                continue;
            }
            // 其他
            wrapper.setPlayMode(3);
        }
        if (DebugLog.isDebug) {
            Logger2.logAdaptiveWarn(TAG, "scanKGFileForUI time = " + (System.currentTimeMillis() - time) + ", count = " + recordsINFOList.size());
        }
    }

    /**
     * 根据扫描结果更新 KGSong 的下载、本地文件和云盘状态
     */
    public static ArrayList<KGSong> updateSongStatus(List<KGSong> songList, boolean noNeedVailfile) {
        if (songList == null || songList.size() == 0) {
            return null;
        }
        long time = System.currentTimeMillis();
        ArrayList<ScanResultFilter.ScanInfo> recordsINFOList = new ArrayList<>();
        for (KGSong song : songList) {
            ScanResultFilter.ScanInfo scanInfo = new ScanResultFilter.ScanInfo();
            scanInfo.key = song.hashCode();
            scanInfo.hashValue = song.getHashValue();
            scanInfo.mixId = song.getSongMixId();
            scanInfo.displayName = song.getDisplayName();
            recordsINFOList.add(scanInfo);
        }

        HashMap<Integer, ScanResultFilter.ScanInfo> resultMap = new HashMap<>();
        HashMap<Integer, ScanResultFilter.ScanInfo> localResultMap = new HashMap<>();
        // Inverted flag, as in updateUiMusicStatus.
        matchScanResults(recordsINFOList, resultMap, localResultMap, !noNeedVailfile);

        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack(TAG, "allResultHashMap:");
            logScanMap(resultMap);
            DebugLog.logInfoWithStack(TAG, "localResultHashMap:");
            logScanMap(localResultMap);
            DebugLog.logVerbose(TAG, "scanKGSong========分割线===== " + resultMap.size() + " ," + localResultMap.size());

        }

        ScanResultFilter.ScanInfo scanInfo = null;

        for (KGSong song : songList) {

            if (resultMap.containsKey(song.hashCode())) {
                scanInfo = resultMap.get(song.hashCode());
                if (scanInfo != null) {
                    if (!StringUtils2.isEqual(song.getHashValue(), scanInfo.musicHash)
                            && scanInfo.mixIdValue != song.getSongMixId()) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(TAG, "歌曲和扫描结果不匹配");
                        }
                        continue;
                    }
                }

                boolean isUsable = ScanResultFilter.isUsable(scanInfo);

                // A song is downloaded only when its matched row has the same mix id, so matches
                // found only by hash or name leave it not downloaded.
                if (isUsable && scanInfo.mixIdValue == song.getSongMixId()) {
                    // 可用
                    boolean isFreeDownloadMusic = allowFreeDownload(song.getMusicTransParamEnenty());
                    // Songs from the new-songs channel never count as freely downloadable, so a
                    // usable match marks them downloaded with state 2.
                    if (isNewSongsChannel(song)) {
                        isFreeDownloadMusic = false;
                    }
                    if (isFreeDownloadMusic) {
                        song.setDownloaded(false);
                        song.setDownloadState(0);
                    } else {
                        song.setDownloaded(true);
                        song.setDownloadState(2);
                    }
                } else {
                    // An unusable or mix-id-mismatched match also clears the force-download mask.
                    song.setDownloaded(false);
                    song.setDownloadState(0);
                    song.setForceDownloadMask(0);
                }

            } else {
                // 未下载
                song.setDownloaded(false);
                song.setDownloadState(0);
            }


            // 本地文件状态
            if (localResultMap.containsKey(song.hashCode())) {
                scanInfo = localResultMap.get(song.hashCode());
                if (scanInfo != null) {
                    if (!StringUtils2.isEqual(song.getHashValue(), scanInfo.musicHash)
                            && scanInfo.mixIdValue != song.getSongMixId()) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(TAG, "歌曲和扫描结果不匹配");
                        }
                        continue;
                    }
                }

                boolean isUsable = ScanResultFilter.isUsable(scanInfo);
                // File-downloaded needs the same usability and mix-id equality as the download
                // state.
                if (isUsable && scanInfo.mixIdValue == song.getSongMixId()) {

                    // 已下载，可以播
                    song.setFileDownloaded(true);
                } else {
                    song.setFileDownloaded(false);
                }
            } else {
                // 未下载
                song.setFileDownloaded(false);
            }

            // 是否是云盘歌曲
            if (isInCaltaBex(song.getSongMixId(), -1)) {
                song.setCaltaBexFile(true);
            } else {
                song.setCaltaBexFile(false);
            }

        }

        if (DebugLog.isDebug) {
            // ui歌曲播放状态
            logSongList(songList);
            DebugLog.logVerbose(TAG, "scanKGSong time = " + (System.currentTimeMillis() - time) + ", count = " + songList.size());
        }

        // The returned list holds the input objects, updated in place.
        return (ArrayList<KGSong>) songList;
    }


}
