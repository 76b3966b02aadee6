/*
 * Keeps the app's storage map: holder directories where finished files live (download, offline, MV
 * and others, keyed by holder-type bit), cache directories for temporary playback files (key 0 is
 * the default), extra directories keyed by source type, and a derived download root. The
 * constructor fills the defaults and subscribes to SD-card changes so stored roots follow the
 * card. The path builders read these maps in a fixed order. buildBetterHolderPath and
 * buildMovedHolderPath decide where a finished file should go, and generateMusicTempPathV2 and
 * resolveTempPath name and place temp files. Most methods first hand their call to SwordProxy when
 * SwordSwitches.switches5 is set, and return the proxy's result if it reports the call as
 * supported.
 */
package com.zaltatro.common.filemanager;

import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.mymusic.DownloadSwitches;
import com.zaltatro.framework.service.ipc.iservice.sdcard.ISDCardListener;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.download.db.DownloadInfoDao;
import app.download6.FileHolderType;
import app.download6.FileTypeChecks;
import app.degrade.PlayConfigUtil;
import app.storage2.CachePaths;
import app.storage2.SdcardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public class KGDirectoryManager {
    /**
     * Three states: null until isPrivateStorageAllowed first computes the answer, then TRUE or
     * FALSE for the rest of the process.
     */
    private static Boolean privateStorageAllowed;

    /**
     * Holder dir per holder type, as given to setHolderDir. The keys are single type bits that
     * buildBetterHolderPath tests against a caller's type mask.
     */
    private SparseArray<String> holderDirs = new SparseArray();
    /**
     * Bitwise OR of every type ever passed to setHolderDir with a non-empty dir.
     */
    private int holderTypeMask = 0;
    /**
     * Cache dir per holder type. Key 0 is the default cache dir, and resolveTempPath falls back to
     * it for any holder type without its own entry.
     */
    private SparseArray<String> cacheDirs = new SparseArray();
    /**
     * Holder types whose files stay under their cache name. For these, isCacheType is true, and
     * the path builders keep the source file name instead of building a new one.
     */
    private SparseArray<Boolean> cacheTypeFlags = new SparseArray<>();
    /**
     * Dirs keyed by source type (not holder type). resolveTempPath checks them before any cache
     * dir. resolveDirLocation treats a match as a cache location.
     */
    private SparseArray<String> extraDirs = new SparseArray<>();
    /**
     * Root for encrypted downloads, always stored with a trailing separator by setDownloadRootDir;
     * derived from the download holder dir by setHolderDir.
     */
    private String downloadRootDir = null;

    private String pendingPath = null;
    private INewPathChecker pathChecker;

    /**
     * initDefaultDirs must run before the maps are handed to KGLogger, so that the logger sees the
     * filled maps. The SD-card listener then keeps the default cache dir and the offline holder
     * dir in step with card switches.
     */
    public KGDirectoryManager() {
        initDefaultDirs();

        KGLogger.getInstance().registerDirs(cacheDirs, holderDirs);

        // The listener only rewrites cache key 0 and the offline holder. All other holder, cache
        // and extra dirs keep their old root.
        SdcardUtils.registerListener(new ISDCardListener.ListenerStub(){
            // Rewrites a single stored dir after a card switch: the cache entry when needCache is
            // true, otherwise the holder entry. A dir that is unset or empty is left alone, so a
            // switch never creates an entry.
            private void handleSdCardSwitch(boolean needCache, int holder, String rootPath, String oldRootPath) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(Boolean.valueOf(needCache), Integer.valueOf(holder), rootPath, oldRootPath, this, 509739605042730L).isSupported) {
                    return;
                }
                DebugLog.logInfoWithStack("KGDirectoryManagerKGDirectoryManager()::onSwitchSDcard", "rootPath " + rootPath + "; oldRootPath " + oldRootPath + "; hold " + holder);
                // The cache branch reads the raw map value. The holder branch goes through
                // getHolderDir, so the rewritten holder dir gains a trailing separator.
                String defaultDir = needCache ? (String) KGDirectoryManager.this.cacheDirs.get(holder) : KGDirectoryManager.this.getHolderDir(holder);
                if (DebugLog.logEnabled) {
                    DebugLog.logInfoWithStack("KGDirectoryManagerKGDirectoryManager()::onSwitchSDcard1", "defaultDir " + defaultDir);
                }
                // String.replace swaps every occurrence of oldRootPath, not just a leading one.
                // For example, "/old/kgmusic/" with old "/old" and new "/new" becomes
                // "/new/kgmusic/". The result is stored through the setters, which also create the
                // new directory.
                if (!TextUtils.isEmpty(defaultDir) && !TextUtils.isEmpty(defaultDir = defaultDir.replace(oldRootPath, rootPath)))
                {
                    if (needCache) {
                        KGDirectoryManager.this.setCacheDir(holder, defaultDir);
                    } else {
                        KGDirectoryManager.this.setHolderDir(holder, defaultDir);
                    }
                    if (DebugLog.logEnabled) {
                        DebugLog.logInfoWithStack("KGDirectoryManagerKGDirectoryManager()::onSwitchSDcard2", "defaultDir " + defaultDir);
                    }
                }
            }

            @Override
            public void notifyCardChanged(String newPath, String oldPath) throws RemoteException {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(newPath, oldPath, this, 509735310075433L).isSupported) {
                    return;
                }
                // Cache key 0 is the default cache dir bound in initDefaultDirs.
                handleSdCardSwitch(true, 0, newPath, oldPath);
                // The offline holder is the only holder dir that follows the card; its default
                // path is built under the sdcard path.
                handleSdCardSwitch(false, FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(), newPath, oldPath);
            }
        });
    }

    /**
     * Fills the default maps in a fixed order. Setting the download holder first also derives
     * downloadRootDir through setHolderDir. setCacheDir(0, …) comes last and binds the fallback
     * cache dir that resolveTempPath uses for holder types without their own cache dir.
     */
    private void initDefaultDirs() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 500668633978410L).isSupported) {
            setHolderDir(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), DefaultPrefs.getInstance().getDownloadFolder());
            setHolderDir(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(), SdcardUtils.getSdcardPath("/kgmusic/.favorite/"));
            setHolderDir(FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType(), GlobalEnv.mvDownloadDir);
            // Keyed by source types 25 and 30, which resolveTempPath looks up first when building
            // temp paths for those sources.
            setExtraDir(25, GlobalEnv.imgCacheDir);
            setExtraDir(30, GlobalEnv.lyricCacheDir);
            // These six holder types count as cache types, so isCacheType returns true only for
            // them. For these types, buildBetterHolderPath and buildMovedHolderPath keep the
            // source file name through buildDirectFilePath.
            cacheTypeFlags.put(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType(), true);
            cacheTypeFlags.put(FileHolderType.FILE_HOLDER_TYPE_CACHE.getType(), true);
            cacheTypeFlags.put(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(), true);
            cacheTypeFlags.put(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getType(), true);
            cacheTypeFlags.put(FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType(), true);
            cacheTypeFlags.put(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getType(), true);
            // getDefaultCacheDir picks the private cache path or the sdcard path according to a
            // remote switch; the debug line compares it with the sdcard variant.
            String defaultCache = getDefaultCacheDir();
            if (DebugLog.logEnabled) {
                DebugLog.logDebugPair("KGDirectoryManager", "previous defaultCache: " + SdcardUtils.getSdcardPath(CachePaths.defaultDir) + ", new defaultCache: " + defaultCache);
            }
            DebugLog.writeNetworkLine("bind cache dir to: " + defaultCache);
            setCacheDir(0, defaultCache);
        }
    }

    // The result is cached after the first lookup of the remote switch and the brand list.
    public static boolean isPrivateStorageAllowed() {
        // When false, buildBetterHolderPath moves encrypted files (outside MediaStore) into the
        // app-specific music dir. Any proxy result bypasses the cache and is not stored in it.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 500544079924781L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        Boolean cached = privateStorageAllowed;
        if (cached != null) {
            return cached.booleanValue();
        }
        // The remote switch defaults to true. Turning it off forces false for every brand.
        if (!ConfigManager2.getInstance().getBoolean(CommonConfigKeys.encryptedFilePublicDirEnabled, true)) {
            privateStorageAllowed = Boolean.FALSE;
            return false;
        }
        String blockedBrands = ConfigManager2.getInstance().getStringByKey(CommonConfigKeys.encryptedFilePublicDirBlockedBrands);
        if (!TextUtils.isEmpty(blockedBrands)) {
            // The blocked list is split on commas. Each entry is compared with Build.BRAND after
            // lowercasing both sides, with no trimming, so an entry must match the brand exactly.
            // For example, "Foo,bar" blocks brands "foo" and "BAR". An empty list skips the loop
            // and yields true.
            for (String brand : blockedBrands.split(",")) {
                if (TextUtils.equals(Build.BRAND.toLowerCase(), brand.toLowerCase())) {
                    privateStorageAllowed = Boolean.FALSE;
                    return false;
                }
            }
        }
        privateStorageAllowed = Boolean.TRUE;
        return true;
    }

    /**
     * Prefers a file that already exists for this name (resolveFilePath). Otherwise it asks
     * FileUtil for a unique path. When no existing path is found, the unique path is built under
     * the holder dir stored at key 0, not under dir. Returns null when that key has no dir.
     */
    private String buildFilePath(String dir, String fileName, String suffix, String extName, String srcPath, String targetPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(dir, fileName, suffix, extName, srcPath, targetPath, this, 500574144696364L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String existingPath = resolveFilePath(dir, fileName, suffix, extName, srcPath);
        if (!TextUtils.isEmpty(existingPath)) {
            return existingPath;
        }
        String defaultDir = this.holderDirs.get(0);
        if (!TextUtils.isEmpty(defaultDir)) {
            // The name is fileName + suffix + "." + extName. For example, "song", "_SQ" and "mp3"
            // give "song_SQ.mp3", with a separator added to the dir when it lacks one.
            return FileUtil.resolveUniqueFilePath(!defaultDir.endsWith(File.separator) ? defaultDir + File.separator : defaultDir, fileName + suffix + "." + extName, srcPath, targetPath);
        }
        return null;
    }

    /**
     * Builds the same fileName + suffix + "." + extName name as buildFilePath and lets
     * FileUtil.findExistingFilePath look for it under dir, with srcPath passed along.
     */
    private String resolveFilePath(String dir, String fileName, String suffix, String extName, String srcPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(dir, fileName, suffix, extName, srcPath, this, 500578439663661L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return FileUtil.findExistingFilePath(dir, fileName + suffix + "." + extName, srcPath);
    }

    /**
     * Decides whether a temp file can be streamed without delay. A quality inside the
     * standard-to-hifi-super range, or a no-delay temp path, enters the first branch, where most
     * source types return true at once. Any other quality falls through to the last check: a
     * non-empty file and the "qualityUseDelay" safety switch.
     */
    public static boolean canUseNoDelayStream(@IntRange(from = 0) int sourceType, String tempPath, String url, int quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(sourceType), tempPath, url, Integer.valueOf(quality), null, 500599914500650L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if ((quality >= AudioQuality.QUALITY_STANDARD.getType() && quality <= AudioQuality.QUALITY_HIFI_SUPER.getType()) || FileUtil.isNoDelayPath(tempPath)) {
            // Only source types 1, 6, 20, 21, 28, 29 and 31 go on to the degrade checks. Any other
            // type is accepted here without looking at the file.
            if (sourceType != 1 && sourceType != 21 && sourceType != 6 && sourceType != 20 && sourceType != 28 && sourceType != 29 && sourceType != 31) {
                return true;
            }
            PlayConfigUtil playConfigUtil = PlayConfigUtil.instance;
            // While the percent-degrade switch is on, a missing url or a path ending in either
            // temp suffix rules out no-delay streaming for the listed source types.
            if (playConfigUtil.isPercentDegrade() && (TextUtils.isEmpty(url) || tempPath.endsWith(GlobalEnv.altTempFileSuffix) || tempPath.endsWith(GlobalEnv.tempFileSuffix))) {
                if (DebugLog.logEnabled) {
                    DebugLog.logDebugPair("RuntimeFile", "canUseNoDelayStream return1 false : " + tempPath);
                }
                return false;
            } else if (!playConfigUtil.isPercentDegrade() && (!TextUtils.isEmpty(url) || FileUtil.isNoDelayPath(tempPath))) {
                if (DebugLog.logEnabled) {
                    DebugLog.logDebugPair("RuntimeFile", "canUseNoDelayStream return2 false : " + tempPath);
                }
                return false;
            } else {
                if (DebugLog.logEnabled) {
                    DebugLog.logDebugFormat("RuntimeFile", "canUseNoDelayStream return3: %s tempPath: %s", Boolean.valueOf(FileUtil.getFileSize(tempPath) > 0), tempPath);
                }
                // Otherwise, no-delay streaming is allowed only when the temp file already holds
                // data (size above 0).
                return FileUtil.getFileSize(tempPath) > 0;
            }
        }
        if (DebugLog.logEnabled) {
            DebugLog.logDebugFormat("RuntimeFile", "canUseNoDelayStream quality:%s, return0: %s tempPath: %s", Integer.valueOf(quality), Boolean.valueOf(FileUtil.getFileSize(tempPath) > 0), tempPath);
        }
        // FileUtil.getFileSize is called again here rather than reusing the logged value, so the
        // file is read twice when logging is on.
        return FileUtil.getFileSize(tempPath) > 0 && PlayConfigUtil.instance.isSafeAllowed("qualityUseDelay");
    }

    /**
     * Builds the base name of a temp file, trying sources in order: bare hash for source types 8
     * and 10, then hash-quality, then name-quality, then bare hash, then "u-" plus the url's MD5
     * hash, and finally "".
     */
    private String buildHolderName(int sourceType, String name, int quality, String hash, String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(Integer.valueOf(sourceType), name, Integer.valueOf(quality), hash, url, this, 500604209467947L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // For example, source type 8 with hash "ab12" gives "ab12" whatever the quality.
        if ((8 == sourceType || 10 == sourceType) && !TextUtils.isEmpty(hash)) {
            return hash;
        }
        // A positive quality needs a hash. For example, quality 2 and hash "ab12" give "ab12-2".
        // With quality 0 the hash branch is skipped, so a non-empty name wins ("song-0"). Without
        // a name, the bare hash is used.
        if (quality > 0 && !TextUtils.isEmpty(hash)) {
            return hash + "-" + quality;
        } else if (!TextUtils.isEmpty(name) && quality >= 0) {
            return name + "-" + quality;
        } else if (!TextUtils.isEmpty(hash)) {
            return hash;
        } else {
            if (!TextUtils.isEmpty(url)) {
                // Only reached when both name and hash are empty, or when the name is set but
                // quality is negative and there is no hash.
                return "u-" + new Md5Hasher().hash(url);
            }
            return "";
        }
    }

    /**
     * The directory downloaded songs are kept in (the available download dir); null when there is
     * none.
     */
    public static String getSongDir() {
        return DownloadDirManager.getInstance().getAvailableDownloadDir();
    }

    /**
     * Uses the app's private cache path unless the remote switch usePrivateCacheDir is off. Any
     * exception from the config lookup falls back to the sdcard path, so the method always returns
     * one of the two.
     */
    public static String getDefaultCacheDir() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 500531195022890L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            if (ConfigManager2.getInstance().getBoolean(KGConfigKeys.usePrivateCacheDir, true)) {
                return SdcardUtils.getCachePath(CachePaths.defaultDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SdcardUtils.getSdcardPath(CachePaths.defaultDir);
    }

    /**
     * Maps quality 0 to 4 onto a fixed tag. Every other value, including the negative values the
     * annotation allows, gets no tag.
     */
    private String getQualitySuffix(@IntRange(from = -2, to = 100) int quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(quality), this, 500634274239530L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (quality == 0) {
            return "_LE";
        }
        if (quality == 1) {
            return "_SD";
        }
        if (quality == 2) {
            return "_HD";
        }
        if (quality == 3) {
            return "_SQ";
        }
        // For example, quality 4 gives "_RQ" and quality 7 gives "".
        return quality != 4 ? "" : "_RQ";
    }

    /**
     * Maps bitrate codes to the tag that buildFilePath puts before the extension of encrypted
     * files. Codes 0 to 3 have literal tags; 30, 33 and 53 read their tags from GlobalEnv; any
     * other code gets "".
     */
    private String getBitrateSuffix(int bitrate) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(bitrate), this, 500629979272233L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (bitrate == 0) {
            return "_LQ";
        }
        if (bitrate == 1) {
            return "_MQ";
        }
        if (bitrate == 2) {
            return "_HQ";
        }
        if (bitrate == 3) {
            return "_SQ";
        }
        if (bitrate == 30) {
            return GlobalEnv.bitrateSuffix30;
        }
        if (bitrate == 33) {
            return GlobalEnv.bitrateSuffix33;
        }
        return bitrate != 53 ? "" : GlobalEnv.bitrateSuffix53;
    }

    /**
     * True only for a non-null file whose stored path is non-empty and exists on disk.
     */
    public static boolean isFileExists(KGFile file) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(file, null, 500535489990187L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (file == null || TextUtils.isEmpty(file.getFilePath())) {
            return false;
        }
        return new PathFile(file.getFilePath()).exists();
    }

    public static boolean isDownloadFileExists(KGFileDownloadInfo info) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, null, 500539784957484L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // A download record counts only if its available path is set, it reports more than zero
        // bytes downloaded, and the path exists.
        if (info == null || TextUtils.isEmpty(info.getAvailablePath()) || info.getDownloadSize() <= 0) {
            return false;
        }
        return new PathFile(info.getAvailablePath()).exists();
    }

    /**
     * Joins with exactly one separator. For example, "/a/b" + "c.tmp" and "/a/b/" + "c.tmp" both
     * give "/a/b/c.tmp". An empty dir returns the name alone.
     */
    private String joinPath(String dir, String name) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(dir, name, this, 500672928945707L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(dir)) {
            return name;
        }
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    /**
     * Retargets cache and extra dirs that equal the old root itself, written with or without its
     * trailing separator; each match keeps that form. Dirs below the root and all holder dirs are
     * left unchanged.
     */
    public boolean replaceRootPath(String oldRoot, String newRoot) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(oldRoot, newRoot, this, 500685813847598L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(oldRoot) || TextUtils.isEmpty(newRoot) || oldRoot.equals(newRoot)) {
            return false;
        }
        // Strips one trailing separator from each root so that both spellings can be compared. For
        // example, "/sd/" becomes "/sd", which then matches both "/sd" and "/sd/".
        if (oldRoot.endsWith(File.separator)) {
            oldRoot = oldRoot.substring(0, oldRoot.length() - 1);
        }
        if (newRoot.endsWith(File.separator)) {
            newRoot = newRoot.substring(0, newRoot.length() - 1);
        }
        String oldRootWithSeparator = oldRoot + File.separator;
        String newRootWithSeparator = newRoot + File.separator;
        for (int i = 0; i < cacheDirs.size(); i++) {
            String value = cacheDirs.valueAt(i);
            if (oldRoot.equals(value)) {
                cacheDirs.setValueAt(i, newRoot);
            } else if (oldRootWithSeparator.equals(value)) {
                cacheDirs.setValueAt(i, newRootWithSeparator);
            }
        }
        for (int i = 0; i < extraDirs.size(); i++) {
            String value = extraDirs.valueAt(i);
            if (oldRoot.equals(value)) {
                extraDirs.setValueAt(i, newRoot);
            } else if (oldRootWithSeparator.equals(value)) {
                extraDirs.setValueAt(i, newRootWithSeparator);
            }
        }
        // Returns true whenever both roots are non-empty and differ, even when no entry matched.
        return true;
    }

    /**
     * Binds the default cache dir (key 0) like setCacheDir does, but an empty dir is not reported
     * and a failed mkdirs is ignored. The dir is stored even when it could not be created.
     */
    public boolean setCacheRoot(String dir) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dir, this, 500548374892078L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        try {
            new PathFile(dir).mkdirs();
        } catch (Exception e) {
        }
        cacheDirs.put(0, dir);
        return true;
    }

    /**
     * Creates only the last directory level (mkdir, not mkdirs), so the parent must already exist.
     * The stored value always gets a trailing separator; an empty or null dir is stored as given.
     */
    public void setDownloadRootDir(String dir) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(dir, this, 500569849729067L).isSupported) {
            if (!TextUtils.isEmpty(dir)) {
                try {
                    File file = new File(dir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                } catch (Throwable th) {
                    DebugLog.reportException(th);
                }
            }
            this.downloadRootDir = ensureTrailingSeparator(dir);
        }
    }

    /** The download root setDownloadRootDir stored (with its trailing separator), null when unset. */
    public String getDownloadRootDir() {
        return downloadRootDir;
    }

    /**
     * Creates the dir and binds it to a holder type. An empty dir is reported with the type and
     * keeps any earlier binding. A failed mkdirs is reported, but the dir is still stored.
     */
    public boolean setCacheDir(int type, String dir) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Integer.valueOf(type), dir, this, 500561259794473L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(dir)) {
            ERM.getInstance().reportCode(11735863, type);
            return false;
        }
        try {
            new PathFile(dir).mkdirs();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        cacheDirs.put(type, dir);
        return true;
    }

    /**
     * Stores the holder dir as given, without adding a separator. For the download type, it also
     * derives the encrypted-download root. For example, "/sdcard/Music" gives
     * "/sdcard/Music/kgmusic/".
     */
    public boolean setHolderDir(int type, String dir) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Integer.valueOf(type), dir, this, 500556964827176L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        try {
            PathFile pathFile = new PathFile(dir);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
        } catch (Exception exception) {
        }
        this.holderDirs.put(type, dir);
        this.holderTypeMask |= type;
        if (type == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()) {
            setDownloadRootDir(ensureTrailingSeparator(dir) + "kgmusic");
        }
        return true;
    }

    public void setNewPathChecker(INewPathChecker newPathChecker) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(newPathChecker, this, 500690108814895L).isSupported) {
            this.pathChecker = newPathChecker;
        }
    }

    /**
     * Extra dirs need a positive type key, so key 0 can never hold an extra dir.
     */
    public boolean setExtraDir(int type, String dir) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Integer.valueOf(type), dir, this, 500565554761770L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(dir) || type <= 0) {
            return false;
        }
        try {
            new PathFile(dir).mkdirs();
        } catch (Exception e) {
        }
        extraDirs.put(type, dir);
        return true;
    }

    /**
     * Returns null and empty strings unchanged, so callers still have to check the result before
     * concatenating.
     */
    public String ensureTrailingSeparator(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 500655749076015L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return (TextUtils.isEmpty(path) || path.endsWith(File.separator)) ? path : path + File.separator;
    }

    /**
     * Chooses the final path for a finished file, or null when it should stay where it is. A
     * preset path wins. Otherwise the extension is adjusted for encryption, candidate holder types
     * are tried in a fixed order, and the first one selected by the holderTypes mask that has a
     * usable dir and yields a path decides the result.
     */
    public String buildBetterHolderPath(String srcPath, String presetPath, String subDir, String fileName, String extName, int bitrate, int holderTypes, boolean encrypt, boolean useMediaStore, int encryptType, String targetPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{srcPath, presetPath, subDir, fileName, extName, Integer.valueOf(bitrate), Integer.valueOf(holderTypes), Boolean.valueOf(encrypt), Boolean.valueOf(useMediaStore), Integer.valueOf(encryptType), targetPath}, this, 500660044043816L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A preset path equal to the source means the file is already in place, so null (no move)
        // is returned.
        if (!TextUtils.isEmpty(presetPath)) {
            return presetPath.equals(srcPath) ? null : presetPath;
        }
        // The source file's parent dir with a trailing separator, or "" when there is no source.
        // It is compared with each candidate dir to tell whether a move is needed.
        String srcDir = TextUtils.isEmpty(srcPath) ? "" : ensureTrailingSeparator(new File(srcPath).getParent());
        boolean hasKnownSuffix = hasKnownSuffix(srcPath);
        boolean isMvFlagged = FileTypeChecks.isMvFlagged(holderTypes);
        boolean isMgg = FileUtil.isMggExt(extName);
        if (DebugLog.logEnabled) {
            DebugLog.logDebugFormat("RuntimeManager", "buildBetterHolderPath extname：%s, isEncryptDownload:%s", extName, Boolean.valueOf(encrypt));
        }
        // Encrypted downloads get an encrypted extension unless they already have one: the MV
        // extension for MV holders, or an mgg or plain encrypted extension chosen by encryptType
        // (4, 5 and 6 for mgg, only 4 for others), plus the shared suffix.
        if (encrypt && !FileUtil.isEncryptedExt(extName)) {
            if (isMvFlagged) {
                extName = GlobalEnv.mvEncryptedExt;
            } else if (isMgg) {
                if (encryptType == 4) {
                    extName = GlobalEnv.mggEncryptedExtType4 + GlobalEnv.encryptedExtSuffix;
                } else if (encryptType == 5) {
                    extName = GlobalEnv.encryptedExtType5 + GlobalEnv.encryptedExtSuffix;
                } else if (encryptType == 6) {
                    extName = GlobalEnv.encryptedExtType6 + GlobalEnv.encryptedExtSuffix;
                } else {
                    extName = GlobalEnv.mggEncryptedExt + GlobalEnv.encryptedExtSuffix;
                }
            } else if (encryptType == 4) {
                extName = GlobalEnv.encryptedExtType4 + GlobalEnv.encryptedExtSuffix;
            } else {
                extName = GlobalEnv.encryptedExt + GlobalEnv.encryptedExtSuffix;
            }
        } else if (isMgg && !encrypt) {
            // Unencrypted mgg files get their download extension from FileUtil instead.
            extName = FileUtil.getDownloadMggExtName(extName);
            if (DebugLog.logEnabled) {
                DebugLog.logDebugPair("RuntimeManager", "buildBetterHolderPath getDownloadMggExtName：" + extName);
            }
        }
        // Drops one leading dot, so ".mp3" and "mp3" both become "mp3". buildFilePath adds its own
        // dot.
        if (!TextUtils.isEmpty(extName) && extName.startsWith(".")) {
            extName = extName.substring(1);
        } else if (extName == null) {
            extName = "";
        }
        if (!TextUtils.isEmpty(fileName)) {
            fileName = StringUtils2.normalize(fileName);
        }
        // Try order: download, KTV and MV download first. For unencrypted files it continues with
        // ringtone, KTV download, resource (only when subDir, extension and mask match), then
        // every configured holder key. Encrypted files are limited to the first three types.
        ArrayList holderTypeList = new ArrayList();
        holderTypeList.add(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());
        holderTypeList.add(FileHolderType.FILE_HOLDER_TYPE_KTV.getType());
        holderTypeList.add(FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType());
        if (!encrypt) {
            holderTypeList.add(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getType());
            holderTypeList.add(FileHolderType.FILE_HOLDER_TYPE_KTV_DOWNLOAD.getType());
            if (FileTypeChecks.isResourceMatch(subDir, extName, holderTypes)) {
                holderTypeList.add(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType());
            }
            for (int i = 0; i < this.holderDirs.size(); i++) {
                holderTypeList.add(Integer.valueOf(this.holderDirs.keyAt(i)));
            }
        }
        // Bit mask of the holder types already tried.
        int handledTypes = 0;
        Iterator it = holderTypeList.iterator();
        while (it.hasNext()) {
            int holderType = ((Integer) it.next()).intValue();
            // A type is tried only if its bit is in the caller's mask and it has not been tried
            // yet. The mask check skips repeats, since holderDirs keys can repeat the fixed
            // entries.
            if ((holderType & holderTypes) != 0 && (holderType & handledTypes) == 0) {
                int handled = handledTypes | holderType;
                // Starts from the holder dir for this type. It can be null, and the subDir or
                // encrypted-download rules below may replace it.
                String dir = ensureTrailingSeparator(this.holderDirs.get(holderType));
                boolean isCacheType = isCacheType(holderType);
                if (!TextUtils.isEmpty(subDir)) {
                    // A subDir with the relative prefix is joined under the holder dir. For
                    // example, prefix + "lrc" under "/sd/dl/" gives "/sd/dl/lrc/". Any other
                    // subDir is used as an absolute dir. Either way the dir is created.
                    if (subDir.startsWith(GlobalEnv.relativeDirPrefix)) {
                        dir = ensureTrailingSeparator(dir + subDir.substring(GlobalEnv.relativeDirPrefix.length()));
                    } else {
                        dir = ensureTrailingSeparator(subDir);
                    }
                    FileUtil.createDirs(dir);
                } else if (encrypt && holderType == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()) {
                    // Encrypted downloads without a subDir go to the download root derived in
                    // setHolderDir, not to the holder dir itself.
                    dir = ensureTrailingSeparator(this.downloadRootDir);
                }
                if (!TextUtils.isEmpty(dir)) {
                    // A file must move when it sits in another dir. A temp-suffixed source must
                    // also move for non-cache types, so that it gets its final name even if it is
                    // already in the right dir.
                    boolean needMove = !dir.equals(srcDir);
                    if (hasKnownSuffix && !isCacheType) {
                        needMove = true;
                    }
                    // An encrypted extension always gets a new path built, even when the dir
                    // already matches.
                    if (needMove || FileUtil.isEncryptedExt(extName)) {
                        // The bitrate tag is only added to encrypted non-MV names.
                        String bitrateSuffix = (!encrypt || isMvFlagged) ? "" : getBitrateSuffix(bitrate);
                        String dupTargetPath = null;
                        // The target path is only passed to the unique-name lookup when the
                        // duplicate-name option is enabled.
                        if (DownloadSwitches.INSTANCE.isDupNameOptEnabled()) {
                            dupTargetPath = targetPath;
                        }
                        // Cache types keep the source file name under the new dir. Other types get
                        // fileName plus tag plus extension through buildFilePath.
                        String newPath = isCacheType ? buildDirectFilePath(dir, srcPath, dupTargetPath) : buildFilePath(dir, fileName, bitrateSuffix, extName, srcPath, dupTargetPath);
                        if (DebugLog.isReportLogEnabled()) {
                            DebugLog.logInfoWithStack("KGDirectoryManager", "buildBetterHolderPathJwh newPath=" + newPath + " targetPath=" + targetPath);
                        }
                        if (!TextUtils.isEmpty(newPath)) {
                            if (useMediaStore && newPath.startsWith(Environment.getExternalStorageDirectory().toString() + "/Download/")) {
                                if (DebugLog.logEnabled) {
                                    DebugLog.logDebugPair("KGDirectoryManager", "buildBetterHolderPath before newPath1: " + newPath);
                                }
                                // For MediaStore writes, the path is cut down to its relative
                                // form. For example, "<external>/Download/kgmusic/a.mp3" becomes
                                // "Download/kgmusic/a.mp3".
                                newPath = newPath.substring(newPath.indexOf("/Download/") + 1);
                                if (DebugLog.logEnabled) {
                                    DebugLog.logDebugPair("KGDirectoryManager", "buildBetterHolderPath MediaStore 使用的下载路径，以 Download 开头 newPath1: " + newPath);
                                }
                            }
                            // Encrypted files outside MediaStore go to the app-specific music dir
                            // when isPrivateStorageAllowed returns false, keeping only the file
                            // name. For example, "/sd/dl/a.enc" becomes "<external
                            // files>/Music/a.enc".
                            if (!useMediaStore && FileUtil.isEncryptedFile(newPath) && !isPrivateStorageAllowed()) {
                                int lastIndexOf = newPath.lastIndexOf(File.separator);
                                if (lastIndexOf >= 0) {
                                    newPath = AppState.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString() + newPath.substring(lastIndexOf);
                                    if (DebugLog.logEnabled) {
                                        DebugLog.logDebugPair("KGDirectoryManager", "buildBetterHolderPath 加密文件下载到私有目录 newPath2: " + newPath);
                                    }
                                }
                            }
                            return newPath;
                        }
                    } else if (!isCacheType) {
                        // A non-cache file that is already in place ends the search with null. A
                        // cache type with no move needed goes on to the next candidate.
                        return null;
                    }
                }
                // The type is marked as tried only here. A dir that is empty, or a path that comes
                // back empty, lets the loop go on to the next candidate.
                handledTypes = handled;
            }
        }
        return null;
    }

    /**
     * Picks the first non-empty dir in this order: the extra dir for the source type, the cache
     * dir for the holder type, the default cache dir at key 0, then getDefaultCacheDir. So a temp
     * path always has a dir even if no dir was ever set.
     */
    public String resolveTempPath(int holderType, int sourceType, String fileName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Integer.valueOf(holderType), Integer.valueOf(sourceType), fileName, this, 500591324566056L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String dir = this.extraDirs.get(sourceType);
        if (TextUtils.isEmpty(dir)) {
            dir = this.cacheDirs.get(holderType);
        }
        if (TextUtils.isEmpty(dir)) {
            dir = this.cacheDirs.get(0);
        }
        if (TextUtils.isEmpty(dir)) {
            dir = getDefaultCacheDir();
        }
        return joinPath(dir, fileName);
    }

    /**
     * Keeps the source file's own name and lets FileUtil find a unique path for it in dir. Returns
     * null without a source path.
     */
    public String buildDirectFilePath(String dir, String srcPath, String targetPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(dir, srcPath, targetPath, this, 500582734630958L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }
        PathFile pathFile = new PathFile(srcPath);
        return FileUtil.resolveUniqueFilePath(dir, pathFile.getName(), srcPath, targetPath);
    }

    /**
     * Works out where an existing file should move to for one holder type, or null when it should
     * stay. It follows the same extension, suffix and move rules as buildBetterHolderPath, but for
     * a single type and with no MediaStore or private-dir step.
     */
    public String buildMovedHolderPath(String srcPath, String presetPath, String fileName, String extName, int bitrate, int holderType, boolean encrypt, int encryptType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{srcPath, presetPath, fileName, extName, Integer.valueOf(bitrate), Integer.valueOf(holderType), Boolean.valueOf(encrypt), Integer.valueOf(encryptType)}, this, 500664339011113L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(presetPath)) {
            return presetPath.equals(srcPath) ? null : presetPath;
        }
        // Finds which stored dir the source currently sits in, so that a file already in the right
        // download location is left alone.
        HolderLocation location = resolveDirLocation(srcPath);
        if (!location.isCacheDir && location.holderType == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()) {
            // An encrypted file already in the download root, or a plain file already in the
            // download holder dir, stays. A mismatch is only traced (when network logging is on)
            // and then goes on to a move.
            if (location.isDownloadDir == encrypt) {
                return null;
            }
            if (DebugLog.getNetworkLogEnabled()) {
                PlayTraceReporter.INSTANCE.reportMggFail("fileShouldMove", srcPath + "," + fileName + "," + extName, "" + presetPath, encrypt);
            }
        }
        boolean isMvType = FileTypeChecks.isMvType(holderType);
        // Unlike buildBetterHolderPath, encryption types 5 and 6 also apply to non-mgg files, and
        // the extension is replaced even if it is already encrypted.
        if (encrypt) {
            if (isMvType) {
                extName = GlobalEnv.mvEncryptedExt;
            } else if (FileUtil.isMggExt(extName)) {
                if (encryptType == 4) {
                    extName = GlobalEnv.mggEncryptedExtType4 + GlobalEnv.encryptedExtSuffix;
                } else if (encryptType == 5) {
                    extName = GlobalEnv.encryptedExtType5 + GlobalEnv.encryptedExtSuffix;
                } else if (encryptType == 6) {
                    extName = GlobalEnv.encryptedExtType6 + GlobalEnv.encryptedExtSuffix;
                } else {
                    extName = GlobalEnv.mggEncryptedExt + GlobalEnv.encryptedExtSuffix;
                }
            } else if (encryptType == 4) {
                extName = GlobalEnv.encryptedExtType4 + GlobalEnv.encryptedExtSuffix;
            } else if (encryptType == 5) {
                extName = GlobalEnv.encryptedExtType5 + GlobalEnv.encryptedExtSuffix;
            } else if (encryptType == 6) {
                extName = GlobalEnv.encryptedExtType6 + GlobalEnv.encryptedExtSuffix;
            } else {
                extName = GlobalEnv.encryptedExt + GlobalEnv.encryptedExtSuffix;
            }
        }
        if (!TextUtils.isEmpty(extName) && extName.startsWith(".")) {
            extName = extName.substring(1);
        } else if (extName == null) {
            extName = "";
        }
        if (!TextUtils.isEmpty(fileName)) {
            fileName = StringUtils2.normalize(fileName);
        }
        String targetDir = ensureTrailingSeparator(this.holderDirs.get(holderType));
        // Encrypted downloads target the download root, which setDownloadRootDir already ends with
        // a separator.
        if (holderType == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() && encrypt) {
            targetDir = this.downloadRootDir;
        }
        boolean isCacheType = isCacheType(holderType);
        if (TextUtils.isEmpty(targetDir)) {
            return null;
        }
        String srcDir = TextUtils.isEmpty(srcPath) ? "" : ensureTrailingSeparator(new File(srcPath).getParent());
        boolean hasKnownSuffix = hasKnownSuffix(srcPath);
        // The target dir always ends with a separator, so it compares equal to srcDir, which gets
        // one as well.
        boolean needMove = !targetDir.equals(srcDir);
        if (hasKnownSuffix && !isCacheType) {
            needMove = true;
        }
        if (needMove) {
            String bitrateSuffix = (!encrypt || isMvType) ? "" : getBitrateSuffix(bitrate);
            String newPath = isCacheType ? buildDirectFilePath(targetDir, srcPath, null) : buildFilePath(targetDir, fileName, bitrateSuffix, extName, srcPath, null);
            // A result equal to the source path means there is nothing to move, so null is
            // returned.
            if (!TextUtils.isEmpty(newPath) && !newPath.equals(srcPath)) {
                return newPath;
            }
        }
        return null;
    }

    /**
     * Builds the full temp-file path for a track. Some holder and source cases get a special name.
     * Otherwise the name is primaryId_quality_hash_secondaryId with optional markers and a temp
     * suffix. Every name is placed by resolveTempPath. Returns null when source type 33 lacks a
     * hash, or when secondaryId is not positive while primaryId is.
     */
    public String generateMusicTempPathV2(long primaryId, int quality, long secondaryId, String hash, String mggHash, String extName, int holderType, int sourceType, boolean force, boolean inMemory, boolean useAltSuffix, boolean useHolderName, String url, boolean renameIfExists, long extraId) {
        String holderName;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{Long.valueOf(primaryId), Integer.valueOf(quality), Long.valueOf(secondaryId), hash, mggHash, extName, Integer.valueOf(holderType), Integer.valueOf(sourceType), Boolean.valueOf(force), Boolean.valueOf(inMemory), Boolean.valueOf(useAltSuffix), Boolean.valueOf(useHolderName), url, Boolean.valueOf(renameIfExists), Long.valueOf(extraId)}, this, 500595619533353L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // For holder types 8 and 10, the useHolderName flag makes the name come from
        // buildHolderName, which receives no display name.
        if (useHolderName && (8 == holderType || 10 == holderType)) {
            holderName = buildHolderName(sourceType, null, quality, hash, url);
        } else if (sourceType == 26) {
            // Source type 26 names the file by its hash plus the temp suffix.
            holderName = appendTempSuffix(hash);
        } else if (sourceType == 33) {
            if (TextUtils.isEmpty(hash)) {
                return null;
            }
            // For example, primaryId 12, extraId 3, hash "ab" and secondaryId 7 give "12_3_ab_7"
            // followed by the alternate temp suffix.
            holderName = primaryId + "_" + extraId + "_" + hash + "_" + secondaryId + GlobalEnv.altTempFileSuffix;
        } else if ("mp4".equalsIgnoreCase(extName) && !TextUtils.isEmpty(hash) && (8 == holderType || 10 == holderType)) {
            // MP4 files in holders 8 and 10 use hash-quality plus the quality tag, for example
            // "ab-2_HD" plus the temp suffix.
            holderName = buildTempFileNameWithSuffix(hash, quality, false, useAltSuffix);
        } else {
            holderName = "";
        }
        // When none of the special names applies, holderName is "" and the code goes on to the
        // general naming below.
        if (!TextUtils.isEmpty(holderName)) {
            if (DebugLog.logEnabled) {
                DebugLog.logDebugPair("RuntimeFile", "generateMusicTempPathV2 383  filename: " + holderName + ", extName: " + extName);
            }
            return resolveTempPath(holderType, sourceType, holderName);
        }
        // Any positive primaryId needs a positive secondaryId, because both are part of the
        // general name.
        if (secondaryId <= 0 && primaryId > 0) {
            if (DebugLog.logEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", primaryId + "-generateMusicTempPathV2 return null " + sourceType);
            }
            return null;
        }
        String tempSuffix;
        // For mgg files, a non-empty mggHash replaces the hash. The alternate mgg suffix is chosen
        // when its text contains the lowercased extension.
        if (FileUtil.isMggExt(extName)) {
            if (!TextUtils.isEmpty(mggHash)) {
                if (DebugLog.logEnabled) {
                    hash = mggHash;
                    DebugLog.logDebugPair("RuntimeFile", "generateMusicTempPathV2 rename fileHash use mggHash:" + mggHash);
                } else {
                    hash = mggHash;
                }
            }
            tempSuffix = GlobalEnv.mggAltTempFileSuffix.contains(extName.toLowerCase()) ? GlobalEnv.mggAltTempFileSuffix : GlobalEnv.mggTempFileSuffix;
        } else if (useAltSuffix) {
            tempSuffix = GlobalEnv.altTempFileSuffix;
        } else {
            tempSuffix = GlobalEnv.tempFileSuffix;
        }
        // The hash is lowercased, so names differing only in hash case share one temp file.
        String lowerCase = hash != null ? hash.toLowerCase() : "";
        // Without a hash, a url gives a url-based name (source type, "-U", url MD5 hash,
        // extension, temp suffix) instead.
        if (TextUtils.isEmpty(lowerCase) && !TextUtils.isEmpty(url)) {
            String urlTempFileName = buildUrlTempFileName(sourceType + "", url, extName, false);
            if (DebugLog.logEnabled) {
                DebugLog.logDebugPair("RuntimeFile", primaryId + "-generateMusicTempPathV2 generateTempUrlFileName: " + urlTempFileName);
            }
            return resolveTempPath(holderType, sourceType, urlTempFileName);
        }
        // With neither hash nor url, the literal "null" keeps the underscore layout of the name.
        if (TextUtils.isEmpty(lowerCase)) {
            lowerCase = "null";
        }
        String path = "";
        // For example, primaryId 12, quality 2, hash "AB", secondaryId 7, with force and inMemory
        // set, give "12_2_ab_7_force_memory".
        StringBuilder sb = new StringBuilder(primaryId + "_");
        sb.append(quality);
        sb.append("_" + lowerCase);
        sb.append("_" + secondaryId);
        if (force) {
            sb.append("_force");
        }
        if (inMemory) {
            sb.append("_memory");
        }
        if (renameIfExists) {
            path = resolveTempPath(holderType, sourceType, sb.toString() + tempSuffix);
            // When the name is taken on disk, the current time in milliseconds is appended, so a
            // fresh path is built instead of reusing the existing file.
            if (FileUtil.isFileExist(path)) {
                sb.append("_" + System.currentTimeMillis());
                // Build the path again below with the timestamped name.
                path = "";
            }
            PlayerLogger.logPlayerEvent("RuntimeFile", "generateMusicTempPathV2 isExist rename：" + holderName);
        }
        // Adds the suffix and resolves the path for the plain case, or for the timestamped name
        // after a clash.
        if (TextUtils.isEmpty(path)) {
            sb.append(tempSuffix);
            path = resolveTempPath(holderType, sourceType, sb.toString());
        }
        if (DebugLog.logEnabled) {
            DebugLog.logErrorPair("RuntimeFile", renameIfExists + ";" + extName + "--generateMusicTempPathV2 filePath： " + path);
        }
        if (SystemUtils.isGrayChannel() && path != null && FileUtil.isFileExist(path)) {
            PlayerLogger.logPlayerEvent("RuntimeFile", "generateMusicTempPathV2 exist filePath： " + path);
        }
        return path;
    }

    /**
     * Builds a temp name from a display name and extension. For example, "song" and "mp3" give
     * "song.mp3" plus the temp suffix, and an empty extension gives "song" plus the temp suffix.
     * With shortName, it uses the first seven characters of the name's MD5 hash, then "m" and the
     * short temp suffix.
     */
    public String buildFileNameWithExt(String name, String extName, boolean shortName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(name, extName, Boolean.valueOf(shortName), this, 500642864174124L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (shortName && !TextUtils.isEmpty(name)) {
            return new Md5Hasher().hash(name).substring(0, 7) + "m" + GlobalEnv.shortTempFileSuffix;
        }
        if (!TextUtils.isEmpty(name)) {
            name = StringUtils2.normalize(name);
        }
        // A leading dot in the extension is kept as given, so ".mp3" is not doubled.
        if (TextUtils.isEmpty(extName)) {
            return name + GlobalEnv.tempFileSuffix;
        }
        if (extName.startsWith(".")) {
            return name + extName + GlobalEnv.tempFileSuffix;
        }
        return name + "." + extName + GlobalEnv.tempFileSuffix;
    }

    /**
     * The long form is name-quality-tag-suffix, for example "ab12-2_HD" plus the temp suffix. The
     * short form keeps at most seven characters of the name.
     */
    public String buildTempFileNameWithSuffix(String name, int quality, boolean shortName, boolean useAltSuffix) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(name, Integer.valueOf(quality), Boolean.valueOf(shortName), Boolean.valueOf(useAltSuffix), this, 500608504435244L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String suffix = useAltSuffix ? GlobalEnv.altTempFileSuffix : GlobalEnv.tempFileSuffix;
        if (shortName && !TextUtils.isEmpty(name)) {
            String prefix = name.length() > 7 ? name.substring(0, 7) : name;
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            // For example, name "abcdef123" and quality 2 give "abcdef12" plus a suffix. A
            // negative quality writes "x" instead of the number.
            sb.append(quality >= 0 ? String.valueOf(quality) : "x");
            // The short form uses the short temp suffix unless the alternate suffix was asked for.
            sb.append(!useAltSuffix ? GlobalEnv.shortTempFileSuffix : suffix);
            return sb.toString();
        }
        return name + "-" + quality + getQualitySuffix(quality) + suffix;
    }

    public String appendTempSuffix(String name) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 500612799402541L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name + GlobalEnv.tempFileSuffix;
    }

    /**
     * Names a temp file after a url. The short form is the first seven characters of the url's MD5
     * hash, then "U" and the short suffix. Otherwise prefix + "-U" + hash goes through
     * buildFileNameWithExt, for example "5-U<hash>.mp3" plus the temp suffix.
     */
    public String buildUrlTempFileName(String prefix, String url, String extName, boolean shortName) {
        String urlHash;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(prefix, url, extName, Boolean.valueOf(shortName), this, 500638569206827L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            urlHash = new Md5Hasher().hash(url);
        } else {
            urlHash = "";
        }
        if (shortName && !TextUtils.isEmpty(urlHash)) {
            return (urlHash.length() > 7 ? urlHash.substring(0, 7) : urlHash) + "U" + GlobalEnv.shortTempFileSuffix;
        }
        // shortName can only be true here when the url is empty. buildFileNameWithExt then hashes
        // the prefix itself.
        return buildFileNameWithExt(!TextUtils.isEmpty(url) ? prefix + "-U" + new Md5Hasher().hash(url) : prefix, extName, shortName);
    }

    public String serializeCacheDirs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 500552669859375L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < cacheDirs.size(); i++) {
            array.put(cacheDirs.get(i));
        }
        return array.toString();
    }

    /**
     * Returns the holder dir with a trailing separator, or null when the type has none. The
     * SD-card listener uses it for the offline holder.
     */
    String getHolderDir(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(type), this, 500587029598255L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String dir = this.holderDirs.get(type);
        if (!TextUtils.isEmpty(dir)) {
            return ensureTrailingSeparator(dir);
        }
        return null;
    }

    /**
     * Types never flagged return false, so any holder type outside the defaults is treated as a
     * final location.
     */
    public boolean isCacheType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(type), this, 500681518880301L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        int indexOfKey = this.cacheTypeFlags.indexOfKey(type);
        if (indexOfKey < 0 || indexOfKey >= this.cacheTypeFlags.size()) {
            return false;
        }
        return this.cacheTypeFlags.valueAt(indexOfKey).booleanValue();
    }

    public interface INewPathChecker {
    }

    /**
     * True when the path ends with any of the five temp suffixes, meaning it names a temp file
     * that still needs a final name.
     */
    public boolean hasKnownSuffix(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 500651454108718L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (String suffix : new String[]{GlobalEnv.tempFileSuffix, GlobalEnv.shortTempFileSuffix, GlobalEnv.altTempFileSuffix, GlobalEnv.mggTempFileSuffix, GlobalEnv.mggAltTempFileSuffix}) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Where resolveDirLocation found a path's parent dir. A new instance has both flags false and
     * holder type 0, and that is also the result when nothing matches.
     */
    public static class HolderLocation {

        // True when the parent dir is a cache or extra dir.
        boolean isCacheDir;

        // True when the parent dir is the download root dir.
        boolean isDownloadDir;

        /**
         * Key of the matching holder or cache dir; it stays 0 for a match in the download root's
         * fallback, an extra dir, or no match.
         */
        int holderType;
    }

    /**
     * Finds which stored dir holds a path by matching its parent dir exactly, with a trailing
     * separator, checking in order: download root, holder dirs, cache dirs, extra dirs. The first
     * match wins, so a dir stored under more than one map is reported for the earliest one.
     */
    public HolderLocation resolveDirLocation(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 500647159141421L);
            if (result.isSupported) {
                return (HolderLocation) result.result;
            }
        }
        HolderLocation holderLocation = new HolderLocation();
        if (TextUtils.isEmpty(path)) {
            return holderLocation;
        }
        String parentDir = ensureTrailingSeparator(new PathFile(path).getParent());
        if (TextUtils.isEmpty(parentDir)) {
            return holderLocation;
        }
        // The download root counts as the download holder type with isDownloadDir set, which
        // buildMovedHolderPath compares with the encrypt flag.
        if (parentDir.equals(this.downloadRootDir)) {
            holderLocation.isCacheDir = false;
            holderLocation.isDownloadDir = true;
            holderLocation.holderType = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType();
            return holderLocation;
        }
        for (int i = 0; i < this.holderDirs.size(); i++) {
            String holderDir = ensureTrailingSeparator(this.holderDirs.valueAt(i));
            if (!TextUtils.isEmpty(holderDir) && parentDir.equals(holderDir)) {
                holderLocation.isCacheDir = false;
                holderLocation.holderType = this.holderDirs.keyAt(i);
                return holderLocation;
            }
        }
        for (int i = 0; i < this.cacheDirs.size(); i++) {
            String cacheDir = ensureTrailingSeparator(this.cacheDirs.valueAt(i));
            if (!TextUtils.isEmpty(cacheDir) && parentDir.equals(cacheDir)) {
                holderLocation.isCacheDir = true;
                holderLocation.holderType = this.cacheDirs.keyAt(i);
                return holderLocation;
            }
        }
        // An extra-dir match only marks the location as cache. Extra dirs are keyed by source
        // type, so no holder type is set.
        int i = 0;
        while (true) {
            if (i >= this.extraDirs.size()) {
                break;
            } else if (parentDir.equals(ensureTrailingSeparator(this.extraDirs.valueAt(i)))) {
                holderLocation.isCacheDir = true;
                break;
            } else {
                i++;
            }
        }
        return holderLocation;
    }

    /**
     * Moves a stored file and then points both database records at the new path. Returns false
     * when the file id is unknown or when the rename and the copy fallback both fail; the records
     * are not changed then.
     */
    public boolean renameKgFile(long fileId, String newPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(fileId), newPath, this, 500677223913004L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        KGFile file = KGFileDao.findById(fileId);
        if (file == null) {
            return false;
        }
        // A rename can fail across storage volumes. The fallback copies the file (0 means success)
        // and deletes the source only after the copy succeeded.
        boolean renamed = FileUtil.renameFile(file.getFilePath(), newPath);
        if (!renamed) {
            // Fall back to copy and delete when a plain rename fails.
            boolean copied = FileUtil.copyFile(file.getFilePath(), newPath) == 0;
            if (copied) {
                FileUtil.deleteFile(file.getFilePath());
                KGFileDao.updateFilePathIfNotEmpty(fileId, newPath);
                // The download record gets the new path together with state -1, in both the rename
                // and the copy branch.
                DownloadInfoDao.updateState(fileId, -1, newPath);
            }
            return copied;
        }
        KGFileDao.updateFilePathIfNotEmpty(fileId, newPath);
        DownloadInfoDao.updateState(fileId, -1, newPath);
        return renamed;
    }
}
