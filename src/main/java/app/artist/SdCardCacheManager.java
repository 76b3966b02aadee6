/*
 * Deletes and measures the app's cache directories on every storage root that
 * SdcardUtils.getSdcardRoots reports. Relative directories come either from CacheRule lists
 * filtered by a bit mask or from path arrays in CachePaths; each is joined to every root and
 * handed to FileCacheOps or FileUtil, while absolute directories are handled once. An integer
 * deleteType picks the action: 0 trims with a size limit, 1 empties the directory, and 2, for path
 * arrays only, deletes the path itself. Size queries walk the same directories and sum element 1
 * of the stats array FileCacheOps returns.
 */
package app.artist;

import android.content.Context;
import android.text.TextUtils;

import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.storage2.CachePaths;
import app.storage2.SdcardUtils;

import com.zaltatro.common.filemanager.DownloadDirManager;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdCardCacheManager {

    /**
     * Created by getInstance on its first call and returned unchanged afterwards.
     */
    private static volatile SdCardCacheManager instance;
    /**
     * Rules cleared with deleteType 0 and measured with type 0; the constructor registers the
     * default cache directory under mask bit 1.
     */
    private final List<CacheRule> cacheRules = new ArrayList<CacheRule>();
    /**
     * Rules cleared with deleteType 1 and measured with type 1, selected by mask the same way as
     * cacheRules.
     */
    private final List<CacheRule> mediaRules = new ArrayList<CacheRule>();

    private SdCardCacheManager() {
        cacheRules.add(new CacheRule(CachePaths.defaultDir,
                1));
    }

    /**
     * Applies clearDirsOnRoot to each storage root in turn; a null root list or rule list logs an
     * error and deletes nothing.
     */
    private void clearDirsOnAllRoots(List<CacheRule> relativeDirs,
                                     int deleteType, int limitSize, int mask) {
        ArrayList<String> allRootsOfSDcard = SdcardUtils.getSdcardRoots();
        if (allRootsOfSDcard == null || relativeDirs == null) {
            DebugLog.logErrorPair(
                    "KGSDcardCacheMgr::getCacheFileTotalSize()", "dirs "
                            + relativeDirs + " ; allRootsOfSDcard"
                            + allRootsOfSDcard);
            return;
        }
        for (String rootOfSDcard : allRootsOfSDcard) {
            clearDirsOnRoot(relativeDirs, rootOfSDcard, deleteType, limitSize,
                    mask);
        }
    }

    /**
     * Clears every matching rule's directory under one root; a null rule list or empty root logs
     * and returns, and a rule whose joined path is null is skipped.
     */
    private void clearDirsOnRoot(List<CacheRule> relativeDirs,
                                 String rootOfSDcard, int deleteType, int limitSize, int mask) {

        if (relativeDirs == null || TextUtils.isEmpty(rootOfSDcard)) {
            DebugLog.logErrorPair(
                    "KGSDcardCacheMgr::getCacheFileTotalSize()", "dirs "
                            + relativeDirs + " ; rootOfSDcard" + rootOfSDcard);
            return;
        }
        String cachePath = null;
        for (CacheRule rule : relativeDirs) {
            // A rule takes part only when it shares a bit with the caller's mask: a rule with mask
            // 1 matches mask 65535 (1 & 65535 = 1) but is skipped for mask 2 (1 & 2 = 0).
            if ((rule.mask & mask) <= 0) {
                continue;
            }
            cachePath = SdcardUtils.joinPath(rootOfSDcard, rule.relativePath);
            if (cachePath == null) {
                continue;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(
                        "KGSDcardCacheMgr::clearCachesByRelativeDirs",
                        "cachePath " + cachePath);
            }
            if (deleteType == 0) {
                // A negative limit is clamped to 0 before trimming.
                limitSize = limitSize < 0 ? 0 : limitSize;
                FileCacheOps.clearDirLimited(AppState.getContext(),
                        cachePath, limitSize);
            } else if (1 == deleteType) {
                // Any deleteType other than 0 or 1 leaves the directory untouched.
                FileCacheOps.clearDirectory(cachePath);
            }
        }
    }

    /**
     * Sums sizeOfDirsOnRoot over every storage root, returning 0 when the roots or the rules are
     * unavailable.
     */
    private long sizeOfRulesOnAllRoots(List<CacheRule> relativeDirs, int type,
                                       int mask) {
        ArrayList<String> allRootsOfSDcard = SdcardUtils.getSdcardRoots();
        if (relativeDirs == null || allRootsOfSDcard == null) {
            DebugLog.logErrorPair(
                    "KGSDcardCacheMgr::getCacheFileTotalSize(relativeDirs)",
                    "relativeDirs " + relativeDirs + "; allRootsOfSDcard "
                            + allRootsOfSDcard);
            return 0;
        }
        long cacheSize = 0;
        for (String rootOfSDcard : allRootsOfSDcard) {
            cacheSize += sizeOfDirsOnRoot(relativeDirs, rootOfSDcard, type, mask);
        }
        return cacheSize;
    }

    private long sizeOfDirsOnRoot(List<CacheRule> relativeDirs,
                                  String rootOfSDcard, int type, int mask) {
        if (relativeDirs == null || TextUtils.isEmpty(rootOfSDcard)) {
            DebugLog.logErrorPair(
                    "KGSDcardCacheMgr::getCacheTotalSizeByRelativeDirs(relativeDirs,rootOfSDcard)",
                    "relativeDirs " + relativeDirs + " ; rootOfSDcard"
                            + rootOfSDcard);
            return 0;
        }
        long totals = 0;
        long[] sizeAndDir = null;
        String cachePath = null;
        for (CacheRule rule : relativeDirs) {
            if ((rule.mask & mask) <= 0) {
                continue;
            }
            cachePath = SdcardUtils.joinPath(rootOfSDcard, rule.relativePath);
            // Type 0 uses getDirStats and type 1 getDirStatsAlt; element 1 of the returned array
            // is what gets added, and a null result adds nothing.
            if (type == 0) {
                sizeAndDir = FileCacheOps.getDirStats(cachePath);
            } else if (1 == type) {
                sizeAndDir = FileCacheOps.getDirStatsAlt(cachePath);
            }
            if (sizeAndDir != null) {
                totals += sizeAndDir[1];
            }
        }
        return totals;
    }

    public static SdCardCacheManager getInstance() {
        if (null == instance) {
            instance = new SdCardCacheManager();
        }
        return instance;
    }

    /**
     * Collects the files FileCacheOps.listFiles returns for cachePath on every root into one list,
     * so trimFiles applies maxNum to the combined set rather than to each root separately; null
     * entries and unlistable directories are skipped.
     */
    public void trimCacheFiles(Context context, String cachePath, int maxNum) {
        ArrayList<String> allRootsOfSDcard = SdcardUtils.getSdcardRoots();
        if (allRootsOfSDcard == null || TextUtils.isEmpty(cachePath)) {
            DebugLog.logErrorPair(
                    "KGSDcardCacheMgr::checkCacheFile(cachePath,maxNum)",
                    "allRootsOfSDcard = " + allRootsOfSDcard
                            + "; cachePath = " + cachePath);
            return;
        }

        List<File> allCacheInfoFiles = new ArrayList<File>();
        File[] cacheFiles = null;
        String absPath = null;
        for (String rootOfSDcard : allRootsOfSDcard) {
            absPath = SdcardUtils.joinPath(rootOfSDcard, cachePath);
            cacheFiles = FileCacheOps.listFiles(absPath);
            if (cacheFiles != null) {
                for (File file : cacheFiles) {
                    if (file != null) {
                        allCacheInfoFiles.add(file);
                    }
                }
            }
        }
        FileCacheOps.trimFiles(allCacheInfoFiles, maxNum);
    }

    /**
     * Clears everything: mask 65535 selects every rule using the low 16 bits, legacy cache
     * directories are deleted outright with type 2, the download directories and the download
     * manager cache are emptied, and finally the default cache directory's entries are deleted
     * unless their absolute path is in pathsKeep.
     */
    public void clearAllExcept(List<String> pathsKeep) {
        /** 清除所有临时文件 */
        clearDirsOnAllRoots(cacheRules, 0, 0,
                65535);
        clearDirsOnAllRoots(mediaRules, 1, 0,
                65535);
        clearRelativeDirs(CachePaths.legacyCacheDirs, 2, 0);
        clearRelativeDirs(CachePaths.kugouDownDirs, 1, 0);
        /** 清理下载管理器的缓存数据 */
        clearAbsDir(DownloadDirManager.getInstance().cacheDir,
                1);
        clearDirKeeping(KGDirectoryManager.getDefaultCacheDir(), pathsKeep);
    }

    /**
     * Deletes each entry listed in absDir unless its absolute path string appears exactly in
     * pathsKeep; a null pathsKeep keeps nothing, and an empty or unlistable directory returns at
     * once. Each deletion runs in its own try, so one failure is reported and the loop continues
     * with the next entry.
     */
    public static void clearDirKeeping(String absDir, List<String> pathsKeep) {
        File[] allFilesInAbsDir = FileCacheOps.listFiles(absDir);
        if (allFilesInAbsDir == null || allFilesInAbsDir.length <= 0) {
            return;
        }
        for (int i = 0; i < allFilesInAbsDir.length; i++) {
            File fileInAbsDir = allFilesInAbsDir[i];
            if (pathsKeep != null && pathsKeep.contains(fileInAbsDir.getAbsolutePath())) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("alexCache", "keep path: " + fileInAbsDir.getPath());
                }
                continue;
            }
            try {
                boolean deleteRet = FileUtil.deleteFile(fileInAbsDir);
                DebugLog.writeKugouLog("alexCache deletePath:" + fileInAbsDir.getAbsolutePath() + ",deleteRet:" + deleteRet);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * deleteType 1 empties the directory and 0 trims it with a limit of 0; any other value, or an
     * empty path, does nothing.
     */
    private void clearAbsDir(String absDir, int deleteType) {
        if (TextUtils.isEmpty(absDir)) {
            if (DebugLog.debugEnabled) {
                DebugLog
                        .logErrorPair(
                                "KGSDcardCacheMgr::clearCachesByAbsDir",
                                "clear failed absDir " + absDir);
            }
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(
                    "KGSDcardCacheMgr::clearCachesByAbsDir", "absDir "
                            + absDir);
        }
        if (1 == deleteType) {
            FileCacheOps.clearDirectory(absDir);
        } else if (deleteType == 0) {
            FileCacheOps.clearDirLimited(AppState.getContext(), absDir, 0);
        }
    }

    /**
     * Clears only rules sharing a bit with mask; bit 1 additionally trims the default cache
     * directory to limit 0 and clears the legacy, download and download-manager cache directories
     * as clearAllExcept does, but with no keep list.
     */
    public void clearByMask(int mask) {
        clearDirsOnAllRoots(cacheRules, 0, 0, mask);
        clearDirsOnAllRoots(mediaRules, 1, 0, mask);
        if ((mask & 1) > 0) {
            clearAbsDir(KGDirectoryManager.getDefaultCacheDir(),
                    0);
            clearRelativeDirs(CachePaths.legacyCacheDirs, 2, 0);
            clearRelativeDirs(CachePaths.kugouDownDirs, 1, 0);
            /** 清理下载管理器的缓存数据 */
            clearAbsDir(DownloadDirManager.getInstance().cacheDir,
                    1);
        }
    }

    /**
     * Path-array counterpart of clearDirsOnAllRoots: each relative directory is joined with every
     * storage root, with no mask filtering.
     */
    public void clearRelativeDirs(String[] relativeDirs, int type,
                                  int limitSize) {
        ArrayList<String> allRootsOfSDcard = SdcardUtils.getSdcardRoots();
        if (relativeDirs == null || allRootsOfSDcard == null) {
            DebugLog.logErrorPair(
                    "KGSDcardCacheMgr::getCacheFileTotalSize()", "dirs "
                            + relativeDirs + " ; allRootsOfSDcard"
                            + allRootsOfSDcard);
            return;
        }
        for (String rootOfSDcard : allRootsOfSDcard) {
            clearRelativeDirsOnRoot(relativeDirs, rootOfSDcard, type, limitSize);
        }
    }

    /**
     * Unlike the rule-based walk, this one also accepts deleteType 2, which passes the joined path
     * to FileUtil.deletePath; values other than 0, 1 and 2 do nothing.
     */
    public void clearRelativeDirsOnRoot(String[] relativeDirs,
                                        String rootOfSDcard, int deleteType, int limitSize) {
        if (relativeDirs == null || TextUtils.isEmpty(rootOfSDcard)) {
            DebugLog.logErrorPair(
                    "KGSDcardCacheMgr::getCacheFileTotalSize()", "dirs "
                            + relativeDirs + " ; rootOfSDcard" + rootOfSDcard);
            return;
        }

        String cachePath = null;
        for (String relativeDir : relativeDirs) {
            cachePath = SdcardUtils.joinPath(rootOfSDcard, relativeDir);
            if (cachePath == null) {
                continue;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(
                        "KGSDcardCacheMgr::clearCachesByRelativeDirs",
                        "cachePath " + cachePath);
            }
            if (deleteType == 0) {
                limitSize = limitSize < 0 ? 0 : limitSize;
                FileCacheOps.clearDirLimited(AppState.getContext(),
                        cachePath, limitSize);
            } else if (1 == deleteType) {
                FileCacheOps.clearDirectory(cachePath);
            } else if (2 == deleteType) {
                FileUtil.deletePath(cachePath);
            }
        }
    }

    /**
     * Sums rule-based sizes for mask and, when bit 1 is set, also counts the default cache
     * directory, the audio value from FileManagerFacade.getFileId, the legacy and download
     * directories on every root, and the download manager cache directory. For example, mask 2
     * counts nothing from the constructor's rule, since 1 & 2 = 0.
     */
    public long getTotalCacheSize(int mask) {
        long totalSize = sizeOfRulesOnAllRoots(cacheRules,
                0, mask);
        totalSize += sizeOfRulesOnAllRoots(mediaRules, 1, mask);
        if ((mask & 1) > 0) {
            totalSize += getSizeOfAbsDir(KGDirectoryManager
                            .getDefaultCacheDir(),
                    0);
            long audioCacheSize = FileManagerFacade
                    .getFileId("audio");
            // A zero or negative value is ignored rather than reducing the total.
            if (audioCacheSize > 0) {
                totalSize += audioCacheSize;
            }
            totalSize += getSizeOfRelativeDirs(CachePaths.legacyCacheDirs, 1);
            totalSize += getSizeOfRelativeDirs(CachePaths.kugouDownDirs, 1);
            totalSize += getSizeOfAbsDir(DownloadDirManager.getInstance().cacheDir, 1);
        }
        return totalSize;
    }

    /**
     * Types 0 and 1 pick getDirStats and getDirStatsAlt; an empty path, another type or a null
     * result gives 0, otherwise element 1 of the stats array.
     */
    public long getSizeOfAbsDir(String absDir, int type) {
        if (TextUtils.isEmpty(absDir)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair(
                        "KGSDcardCacheMgr::getCacheTotalSizeByAbsDir",
                        "absDir " + absDir);
            }
            return 0;
        }
        long[] cacheSizes = null;
        if (type == 0) {
            cacheSizes = FileCacheOps.getDirStats(absDir);
        } else if (1 == type) {
            cacheSizes = FileCacheOps.getDirStatsAlt(absDir);
        }
        if (cacheSizes == null) {
            return 0;
        }
        return cacheSizes[1];
    }

    /**
     * Sums getSizeOfRelativeDirsInRoot over each storage root; gives 0 when the roots or
     * directories are unavailable.
     */
    public long getSizeOfRelativeDirs(String[] relativeDirs, int type) {
        ArrayList<String> allRootsOfSDcard = SdcardUtils.getSdcardRoots();
        if (relativeDirs == null || allRootsOfSDcard == null) {
            DebugLog.logErrorPair(
                    "KGSDcardCacheMgr::getCacheFileTotalSize(relativeDirs)",
                    "relativeDirs " + relativeDirs + "; allRootsOfSDcard "
                            + allRootsOfSDcard);
            return 0;
        }
        long cacheSize = 0;
        for (String rootOfSDcard : allRootsOfSDcard) {
            cacheSize += getSizeOfRelativeDirsInRoot(relativeDirs, rootOfSDcard, type);
        }
        return cacheSize;
    }

    /**
     * Same walk as sizeOfDirsOnRoot without mask filtering; a type other than 0 or 1 adds nothing.
     */
    public long getSizeOfRelativeDirsInRoot(String[] relativeDirs,
                                            String rootOfSDcard, int type) {
        if (relativeDirs == null || TextUtils.isEmpty(rootOfSDcard)) {
            DebugLog.logErrorPair(
                    "KGSDcardCacheMgr::getCacheTotalSizeByRelativeDirs(relativeDirs,rootOfSDcard)",
                    "relativeDirs " + relativeDirs + " ; rootOfSDcard"
                            + rootOfSDcard);
            return 0;
        }
        long totals = 0;
        long[] sizeAndDir = null;
        String cachePath = null;
        for (String relativeDir : relativeDirs) {
            cachePath = SdcardUtils.joinPath(rootOfSDcard, relativeDir);
            if (type == 0) {
                sizeAndDir = FileCacheOps.getDirStats(cachePath);
            } else if (1 == type) {
                sizeAndDir = FileCacheOps.getDirStatsAlt(cachePath);
            }
            if (sizeAndDir != null) {
                totals += sizeAndDir[1];
            }
        }
        return totals;
    }

    /**
     * A relative cache directory to be joined with every storage root, plus a bit mask matched
     * against the mask callers pass to the clear and size methods.
     */
    public static class CacheRule {

        public String relativePath;
        public int mask;

        public CacheRule(String relativePath, int mask) {
            this.mask = mask;
            this.relativePath = relativePath;
        }
    }
}
