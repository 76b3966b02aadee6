/*
 * Classifies scanned file paths and names: suffix tests over ScanConstants lists, keyword
 * exclusion, a config-driven path blacklist with special-path exemptions, and audio extension
 * checks. All state is static: the suffix arrays are fixed when the class loads, and the blacklist
 * is read from ConfigManager2 on the first isInBlackListFromConfig call and kept for the life of
 * the process. Suffix tests go through endsWithAnySuffix or hasAudioExtension, and both also
 * accept a name that has GlobalEnv.TRAILING_SUFFIX after the extension.
 */
package com.zaltatro.framework.scan;

import android.text.TextUtils;

import app.degrade.PlayConfigUtil;
import app.realtime.ConfigManager2;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 文件过滤工具类
 */
public class FilterUtil {
    /**
     * 排除的关键字
     */
    private static String[] excludedKeywords = ScanConstants.EXCLUDED_PATHS;
    @Deprecated
    private static String[] legacyExtensions = ScanConstants.LEGACY_MUSIC_PATHS;
    /**
     * Built once at class load, so a later change to the percent-degrade setting does not change
     * the audio suffix list.
     */
    private static String[] audioExtensions = appendPackageSuffixes(ScanConstants.AUDIO_EXTENSIONS);
    private static String[] documentExtensions = ScanConstants.ENCRYPTED_EXTENSIONS;
    private static String[] apkExtensions = ScanConstants.ENCRYPTED_AUDIO_EXTENSIONS;
    private static String[] videoExtensions = ScanConstants.KGE_AND_KGLV_EXTENSIONS;
    private static String[] archiveExtensions = ScanConstants.KG_ENCRYPTED_EXTENSIONS;
    private static String[] mixedExtensions = ScanConstants.KG_ENCRYPTED_AUDIO_EXTENSIONS;
    private static String[] installerExtensions = ScanConstants.KGS_EXTENSIONS;
    private static String[] imageExtensions = ScanConstants.KGLV_EXTENSIONS;
    /**
     * 黑名单配置
     */
    private static String[] blackList;
    /**
     * Set after the first config read even when the config is empty, so the blacklist is never
     * reloaded.
     */
    private static boolean blackListLoaded;
    private static String blackListConfig;

    /**
     * When percent degrade is on, returns a copy four entries longer holding the GlobalEnv extra
     * suffixes with every dot removed, since the tests add the dot themselves; otherwise returns
     * the input array itself.
     */
    private static String[] appendPackageSuffixes(String[] suffixes) {
        if (PlayConfigUtil.instance.isPercentDegrade() && suffixes != null) {
            int suffixSize = suffixes.length;
            String[] extensionArray = Arrays.copyOf(suffixes, suffixSize + 4);
            extensionArray[suffixSize] = GlobalEnv.EXTRA_SUFFIX_FIRST.replace(".", "");
            extensionArray[suffixSize + 1] = GlobalEnv.EXTRA_SUFFIX_SECOND.replace(".", "");
            extensionArray[suffixSize + 2] = GlobalEnv.EXTRA_SUFFIX_THIRD.replace(".", "");
            extensionArray[suffixSize + 3] = GlobalEnv.EXTRA_SUFFIX_FOURTH.replace(".", "");
            suffixes = extensionArray;
        }
        return suffixes;
    }

    /**
     * Counts every (item, name) pair whose names are equal, so a name listed twice counts each
     * match twice; null lists give 0.
     */
    public static int countMatchedNames(List<String> names, List<SongClassification> items) {
        int count = 0;
        if (names == null || items == null) {
            return count;
        }
        for (SongClassification item : items) {
            for (String name : names) {
                if (TextUtils.equals(name, item.getName())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 返回文件后缀名
     */
    public static String getFileExtension(String filename) {
        // Null or empty input is returned as is. A name ending in TRAILING_SUFFIX (compared in
        // lower case) yields the text between its last two dots, the extension before that suffix,
        // and falls back to the plain rule when there is only one dot. Otherwise the result is the
        // text after the last dot, or empty when there is no dot or the dot comes last, e.g.
        // "a.mp3" gives "mp3" and "a." gives "".
        String fileExtension;
        if (filename != null && filename.length() > 0) {
            if (filename.toLowerCase().endsWith(GlobalEnv.TRAILING_SUFFIX)) {
                int endIndex = filename.lastIndexOf(".");
                int loop1 = filename.lastIndexOf(".", endIndex - 1);
                if (loop1 != -1) {
                    return filename.substring(loop1 + 1, endIndex);
                }
            }
            // set the extension to be the part of filename after the
            // dot
            int index = filename.lastIndexOf('.');
            if (index > -1 && index < filename.length() - 1) {
                fileExtension = filename.substring(index + 1);
            } else {
                fileExtension = "";
            }
        } else {
            fileExtension = filename;
        }
        return fileExtension;
    }

    public static boolean isDocumentFile(String fileName) {
        // Checks the list from ScanConstants.KGE_AND_KGLV_EXTENSIONS.
        return endsWithAnySuffix(fileName, videoExtensions);
    }

    public static boolean isApkFile(String fileName) {
        // Checks the list from ScanConstants.KGLV_EXTENSIONS.
        return endsWithAnySuffix(fileName, imageExtensions);
    }

    public static boolean isVideoFile(String fileName) {
        // Checks the list from ScanConstants.KG_ENCRYPTED_AUDIO_EXTENSIONS.
        return endsWithAnySuffix(fileName, mixedExtensions);
    }

    public static boolean isArchiveFile(String fileName) {
        // Checks the list from ScanConstants.KGS_EXTENSIONS.
        return endsWithAnySuffix(fileName, installerExtensions);
    }

    public static boolean isInstallerFile(String fileName) {
        // Checks the list from ScanConstants.KG_ENCRYPTED_EXTENSIONS.
        return endsWithAnySuffix(fileName, archiveExtensions);
    }

    /**
     * True when the name matches either the KG_ENCRYPTED_AUDIO_EXTENSIONS list or the
     * KGLV_EXTENSIONS list.
     */
    public static boolean isVideoOrApkFile(String path) {
        return isVideoFile(path) || isApkFile(path);
    }

    public static boolean isImageFile(String fileName) {
        // Checks the list from ScanConstants.ENCRYPTED_EXTENSIONS.
        return endsWithAnySuffix(fileName, documentExtensions);
    }

    public static boolean isScriptFile(String fileName) {
        // Checks the list from ScanConstants.ENCRYPTED_AUDIO_EXTENSIONS.
        return endsWithAnySuffix(fileName, apkExtensions);
    }

    /**
     * 是否包含过滤关键字
     *
     * @return 是否含有过滤关键字
     */
    public static boolean containsExcludedKeyword(String nameLowerCase) {
        // Expects an already lowercased name: only the keywords are lowered, so an uppercase
        // letter in the name can miss a match.
        boolean matched = false;
        for (String kw : excludedKeywords) {
            if (nameLowerCase.contains(kw.toLowerCase())) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    public static boolean isInBlackList(String paramString) {
        return isInBlackListFromConfig(paramString, true, true);
    }

    /**
     * True when the file's path is caught by the scan filter (the configured blacklist, as
     * isInBlackList reads it; KGFileDao.isFilteredOut uses the same test for a stored file). An
     * empty path is not filtered.
     */
    public static boolean isFiltered(String filePath) {
        return !TextUtils.isEmpty(filePath) && isInBlackList(filePath);
    }

    /**
     * With partial, a blacklist entry matches as a case-insensitive substring, otherwise as a
     * case-insensitive whole string. With addSpecial, a blacklisted path that is also a special
     * path stops the search and returns false, so special paths override the blacklist. E.g. the
     * entry "music" with partial catches "/sdcard/Music/a.mp3" unless that path is special.
     */
    public static boolean isInBlackListFromConfig(String paramString, boolean partial, boolean addSpecial) {
        //扫描路径黑名单
        if (!blackListLoaded) {
            blackListConfig = ConfigManager2.getInstance().getString(CommonConfigKeys.scanDirBlacklist);
            if (!TextUtils.isEmpty(blackListConfig)) {
                blackList = blackListConfig.split(";");
            }
            blackListLoaded = true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("WF_SCAN_LOG", "isInBlackListFromConfig filter:  blackList : " + blackListConfig + " paramString:" + paramString);
        }
        // An empty config turns the blacklist off entirely.
        if (TextUtils.isEmpty(blackListConfig)) {
            return false;
        }
        String[] array = blackList;
        boolean hasFilter = false;
        HashSet<String> specialPaths = MusicFileQualityUtils.getScanSpecialPaths();
        if (array != null && array.length > 0) {
            for (String black : array) {
                // The ternary binds after &&: an empty entry, or partial false, uses the equals
                // comparison, so an empty entry never matches a non-empty path.
                if (!(!TextUtils.isEmpty(black) && partial ? paramString.toLowerCase().contains(black.toLowerCase())
                        : paramString.toLowerCase().equals(black.toLowerCase()))) {
                    continue;
                }
                // The first matching entry decides; later entries are not checked.
                if (addSpecial && isInSpecialPaths(specialPaths, paramString)) {
                    break;
                }
                hasFilter = true;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("WF_SCAN_LOG", "isInBlackListFromConfig hasFilter:  path : " + paramString);
                }
                break;
            }
        }
        return hasFilter;
    }

    /**
     * 名称是否具有扩展后缀
     *
     * @param name       名称
     * @param extensions 具有的扩展后缀
     * @return true: 是， false： 否
     */
    public static boolean endsWithAnySuffix(String name, String[] extensions) {
        // The name is lowercased but the extensions are not, so a list entry with uppercase
        // letters never matches. A name of only whitespace checks no extension and returns false.
        // A name matches when it ends in "." plus an extension, or that plus TRAILING_SUFFIX.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        boolean hasExtension = false;
        String[] targetExts;
        int n = 0;
        targetExts = new String[0];
        if (name.trim().length() > 0) {
            targetExts = extensions;
            n = targetExts.length;
        }
        name = name.toLowerCase();
        for (int i = 0; i < n; i++) {
            if (name.endsWith("." + targetExts[i]) || name.endsWith("." + targetExts[i] + GlobalEnv.TRAILING_SUFFIX)) {
                hasExtension = true;
                break;
            }

        }
        return hasExtension;
    }

    /**
     * True when the path is one of the scan special paths (MusicFileQualityUtils.getScanSpecialPaths).
     */
    public static boolean isSpecialPath(String path) {
        return isInSpecialPaths(MusicFileQualityUtils.getScanSpecialPaths(), path);
    }

    /**
     * Checks exact membership first, then a case-insensitive substring test of each special path
     * against the given path, so any path beneath a special folder also counts.
     */
    private static boolean isInSpecialPaths(HashSet<String> specialPath, String path) {
        if (specialPath.contains(path)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FilterUtil", "isInReadScanSpecialPaths: " + path);
            }
            return true;
        }
        for (String p : specialPath) {
            if (path.toLowerCase().contains(p.toLowerCase())) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("FilterUtil", "isInReadScanSpecialPaths toLowerCase: " + path);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为微信相册图片视频目录
     *
     * @param path     文件路径
     * @param fileName 文件名称
     * @return true or false
     */
    public static boolean isWeChatSnsPath(String path, String fileName) {
        // All tests are case-sensitive: the path must contain the fixed folder fragment and also
        // either an sns or emoji segment or a file name that ScanNameHelper excludes.
        return path.contains("tencent/micromsg") && (path.contains("sns") || path.contains("emoji") || ScanNameHelper.isExcludedName(fileName));
    }

    /** True for an encrypted audio file (ScanConstants.ENCRYPTED_AUDIO_EXTENSIONS): it plays only where its extension is supported. */
    public static boolean isRestrictedFile(String path) {
        return endsWithAnySuffix(path, ScanConstants.ENCRYPTED_AUDIO_EXTENSIONS);
    }

    /** True for the special kgs formats (ScanConstants.KGS_EXTENSIONS), which play only with the mix privilege. */
    public static boolean isSpecialFormat(String path) {
        return endsWithAnySuffix(path, ScanConstants.KGS_EXTENSIONS);
    }

    /**
     * Tests only the file name, not its parent path.
     */
    public static boolean isAudioFile(File file) {
        return hasAudioExtension(file.getName());
    }

    public static boolean isAudioName(String fileName) {
        return hasAudioExtension(fileName);
    }

    /** True for a non-empty name with an audio extension (hasAudioExtension), e.g. a song file whose hash is reported. */
    public static boolean acceptFileName(String fileName) {
        return !TextUtils.isEmpty(fileName) && hasAudioExtension(fileName);
    }

    public static boolean isLyricFile(String fileName) {
        return endsWithAnySuffix(fileName, ScanConstants.PLAIN_AUDIO_EXTENSIONS);
    }

    /**
     * Matches the same way as endsWithAnySuffix over the audio list, but has no null guard, so
     * callers pass a non-null name; acceptFileName adds that guard.
     */
    public static boolean hasAudioExtension(String fileName) {
        boolean hasExtension = false;
        String[] targetExts;
        int n = 0;
        targetExts = new String[0];
        if (fileName.trim().length() > 0) {
            targetExts = audioExtensions;
            n = targetExts.length;
        }
        for (int i = 0; i < n; i++) {
            if (fileName.toLowerCase().endsWith("." + targetExts[i]) || fileName.toLowerCase().endsWith("." + targetExts[i] + GlobalEnv.TRAILING_SUFFIX)) {
                hasExtension = true;
                break;
            }
        }
        return hasExtension;
    }

    public interface FileFilter {

    }

    public interface DirFilter {

    }

}
