/*
 * Takes file rows found by a media scan, keeps those the file database marks as local (or, on
 * request, as finished listen/cache downloads), and picks for each song the row that best matches
 * it. filterScanList queries KGFileDao in batches for the rows behind the scan records, then loads
 * download status and holder types keyed by file id to decide which rows survive. ScanInfoMatcher
 * then searches the surviving rows by mix id, hash, name or file name, accepting only files that
 * still exist on disk. isPlayableFile and isUsable apply the same playback rules: archive/video
 * download rights and VIP status for apk files.
 */
package com.zaltatro.framework.scan;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.download6.FileHolderType;
import app.belrivik.LocalBelriVikUtils;
import app.lbook.util.MixPrivilegeUtils;

public class ScanResultFilter {

    private static String TAG = "scanlog_" + ScanResultFilter.class.getSimpleName();

    /**
     * Used both as the request built by callers (key, hashValue, mixId, displayName) and as the
     * result row returned by the database query (musicHash, musicName, mixIdValue, filePath and
     * file details); the matcher compares the request fields against the row fields.
     */
    public static class ScanInfo {
        /**
         * The caller's item hashCode, used as the key of the result maps, so items with equal hash
         * codes share one entry.
         */
        public int key;
        public long fileId;
        public String extName;
        public long fileSize;
        public String filePath;
        public int quality;

        public String displayName;

        public long mixId;
        /**
         * Boxed mix id of a result row; the matcher unboxes it for the > 0 test, so rows reaching
         * the matcher need it set.
         */
        public Long mixIdValue;
        public String musicHash;
        public String musicName;

        public String hashValue;
        public int bitrate;
        public int downloadStatus;
        /** The file row's crypt_type (0 = not encrypted), read with the row where the column exists. */
        public int cryptType;

        @Override
        public String toString() {

            // Playability is computed afresh on each call, so the string reflects the current
            // download and VIP state rather than the scan time.
            boolean canUser = isPlayableFile(filePath);
            return "ScanInfo{" +
                    ", fileId=" + fileId +
                    ", extName='" + extName + '\'' +
                    ", musicname='" + musicName + '\'' +
                    ", mix_id=" + mixIdValue +
                    ", musichash='" + musicHash + '\'' +
                    ", fileSize=" + fileSize +
                    ", filePath='" + filePath + '\'' +
                    ", canUser=" + String.valueOf(canUser) +
                    ", downloadStatus=" + downloadStatus +
                    '}';
        }
    }

    /**
     * 歌曲是否可用
     */
    public static boolean isPlayableFile(String filePath) {
        // Null or empty paths are never playable, and the check runs before any file-type test.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean isRar = FilterUtil.isArchiveFile(filePath);

        // Video files are rejected only when downloads are not allowed for the given archive flag;
        // other types pass this step.
        if (!LocalBelriVikUtils.isDownloadAllowed(isRar)) {
            if (FilterUtil.isVideoFile(filePath)) {
                return false;
            }
        }
        // vip过期不能播放apk
        if (!MixPrivilegeUtils.isVipAvailable() && FilterUtil.isApkFile(filePath)) {
            return false;
        }

        return true;
    }

    /*
     *
     * 歌曲是否可用，根据扫描结果的文件路径判断
     * */
    public static boolean isUsable(ScanInfo scanInfo) {
        // A null entry counts as unusable; otherwise the same video and apk rules as
        // isPlayableFile apply to the entry's path.
        if (scanInfo == null) {
            return false;
        }

        boolean isRar = FilterUtil.isArchiveFile(scanInfo.filePath);

        if (!LocalBelriVikUtils.isDownloadAllowed(isRar)) {
            if (FilterUtil.isVideoFile(scanInfo.filePath)) {
                return false;
            }
        }
        // vip过期不能播放apk
        if (!MixPrivilegeUtils.isVipAvailable() && FilterUtil.isApkFile(scanInfo.filePath)) {
            return false;
        }

        return true;
    }

    /**
     * 加上数据库结果过滤
     */
    public static ArrayList<ScanInfo> filterScanList(ArrayList<ScanInfo> scanResults, boolean noNeedVailfile) {

        long time = System.currentTimeMillis();
        // 分批次查询，每批150条
        long dbquerytick = System.currentTimeMillis();
        // Rows returned by the batched queries; each query result is appended, so the order
        // follows the batches.
        ArrayList<ScanInfo> json = new ArrayList<>();
        ArrayList<ScanInfo> querylist = new ArrayList<>();
        for (int i = 0; i < scanResults.size(); i++) {
            // Flushes a batch before adding item i whenever i is a positive multiple of 150, e.g.
            // 320 records give queries for items 0–149 and 150–299, and the final call covers
            // 300–319.
            if (i > 0 && i % 150 == 0) {
                json.addAll(KGFileDao.queryScanFilesGrouped(querylist));
                querylist.clear();
            }
            querylist.add(scanResults.get(i));
        }
        // The last batch is always queried, even when the input is empty and the batch list holds
        // nothing.
        json.addAll(KGFileDao.queryScanFilesGrouped(querylist));

        if (DebugLog.isDebug)
            DebugLog.logVerbose(TAG, "query kgfile count =" + scanResults.size() + ", resultSize = " + json.size() + "time = " + (System.currentTimeMillis() - dbquerytick));
        dbquerytick = System.currentTimeMillis();
        // 下载状态
        HashMap<Long, Integer> dowloads = KGFileDao.getDownloadStatusMap(json);
        if (DebugLog.isDebug)
            DebugLog.logVerbose(TAG, "query fileDownloading count =" + json.size() + ", resultSize = " + dowloads.size() + "time = " + (System.currentTimeMillis() - dbquerytick));
        dbquerytick = System.currentTimeMillis();
        // 文件所属类型：本地、在听、缓存
        HashMap<Long, ArrayList<Integer>> filehoders = KGFileDao.getHolderTypesByFileId(json);

        if (DebugLog.isDebug)
            DebugLog.logVerbose(TAG, "query fileHoder count =" + json.size() + ", resultSize = " + filehoders.size() + "time = " + (System.currentTimeMillis() - dbquerytick));

        dbquerytick = System.currentTimeMillis();
        ArrayList<ScanInfo> filterResult = new ArrayList<>();

        int filehodertype_localfile = FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType();
        int filehodertype_listen = FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType();
        int filehodertype_cache = FileHolderType.FILE_HOLDER_TYPE_CACHE.getType();

        for (ScanInfo scanInfo : json) {

            long fileid = scanInfo.fileId;
            ArrayList<Integer> holdertypes = filehoders.get(fileid);
            // Rows with no holder type recorded are dropped.
            if (holdertypes == null) {
                continue;
            }
            // A row is added once for each holder type that passes, so a file held both locally
            // and as a finished cache appears twice.
            for (Integer modeletype : holdertypes) {
                if (modeletype == filehodertype_localfile) {
                    // 已下载
                    filterResult.add(scanInfo);
                }
                else if (noNeedVailfile && (modeletype == filehodertype_listen || modeletype == filehodertype_cache) && dowloads.containsKey(fileid)) {
                    // 在听、缓存，下载完成
                    filterResult.add(scanInfo);
                }
            }
        }

        if (DebugLog.isDebug) {
            DebugLog.logVerbose(TAG, "filterResult = " + filterResult.size() + "time = " + (System.currentTimeMillis() - dbquerytick));
            DebugLog.logVerbose(TAG, "scanFileList query db time = " + (System.currentTimeMillis() - time) + ", count=" + scanResults.size());
        }
        return filterResult;
    }


    /**
     * Keeps the given list reference and searches it on every call.
     */
    public static class ScanInfoMatcher {

        private List<ScanInfo> scanInfos;

        public ScanInfoMatcher(List<ScanInfo> scanInfos) {
            this.scanInfos = scanInfos;
        }

        private boolean fileExists(String path) {
            File file = null;
            if (!TextUtils.isEmpty(path)) {
                file = new PathFile(path);
            }
            // A null or empty path yields no file object, so it counts as missing.
            return file != null && file.exists();
        }

        /**
         * Same search with the hash flag off, so only the script and document test decides between
         * an immediate return and a fallback.
         */
        public ScanInfo findMatch(long mixId, String hashValue, String displayName) {

            return findMatchStrict(mixId, hashValue, displayName, false);
        }

        /**
         * 只匹配文件存在的结果；有 mixId 时按 mixId 匹配，否则按 hash、歌名或路径中的文件名匹配。
         * 不满足返回条件的匹配项记下，找不到更合适的时返回最后一个。
         */
        public ScanInfo findMatchStrict(long mixId, String hashValue, String displayName, boolean flag_UseMusicHashMatch) {
            // Scans in list order; a row that matches and exists but fails the type test is kept
            // as a fallback that later such rows overwrite, and null is returned only when no row
            // matched at all.
            ScanInfo matchInfo = null;
            for (int i = 0, size = scanInfos.size(); i < size; i++) {
                ScanInfo temp = scanInfos.get(i);
                // Rows with a positive mix id can match only by mix id, never by hash or name.
                if (temp.mixIdValue > 0) {// 有mixId 优先用mixId 匹配
                    if (temp.mixIdValue == mixId && fileExists(temp.filePath)) {
                        // Returns at once when, with the flag set, the file is neither video nor
                        // apk, or when it is neither script nor document; e.g. an mp3 passes the
                        // second test, while a document file passes only through the first.
                        if ((flag_UseMusicHashMatch && !FilterUtil.isVideoFile(temp.filePath) && !FilterUtil.isApkFile(temp.filePath)) || (!FilterUtil.isScriptFile(temp.filePath) && !FilterUtil.isDocumentFile(temp.filePath))) {
                            return temp;
                        } else {
                            matchInfo = temp;
                        }
                    }
                } else { //没有mixId 则用hash 和名字匹配
                    // TextUtils.equals treats two nulls as equal, so a row without a hash matches
                    // a record without one; the path test matches display name "Song A" against
                    // "/sdcard/Music/Song A.mp3".
                    if ((TextUtils.equals(temp.musicHash, hashValue) || TextUtils.equals(temp.musicName, displayName)
                            || (!TextUtils.isEmpty(temp.filePath) && temp.filePath.contains("/" + displayName + ".")))
                            && fileExists(temp.filePath)) {
                        if ((flag_UseMusicHashMatch && !FilterUtil.isVideoFile(temp.filePath) && !FilterUtil.isApkFile(temp.filePath)) || (!FilterUtil.isScriptFile(temp.filePath) && !FilterUtil.isDocumentFile(temp.filePath))) {
                            return temp;
                        } else {
                            matchInfo = temp;
                        }
                    }
                }
            }
            return matchInfo;
        }
    }


}
