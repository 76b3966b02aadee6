/*
 * Finds the local files that belong to a music video and labels each one with a quality and a
 * normalized hash, by matching its size or hash against the video's per-quality data. It also
 * decides whether a file counts as part of the MV library, using its download record and its file
 * holders. queryFilesByMv looks files up through KGFileDao and then runs fillQualityInfo on each
 * one, which can write the matched quality and hash back to the database, so a plain query may
 * update stored rows. Every method first hands its arguments to SwordProxy when
 * SwordSwitches.switches3 is set, and uses the proxy's result when it reports the call supported.
 */
package com.zaltatro.android.common.utils;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.entity.MvQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.framework.scan.ScanNameUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download.db.FileHolderDao;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MvFileUtils {

    /**
     * Orders files by ascending quality type, comparing the difference of the two type values.
     */
    private static Comparator<KGFile> FILE_ORDER_COMPARATOR = new Comparator<KGFile>() {
        @Override
        public int compare(KGFile lhs, KGFile rhs) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(lhs, rhs, this, 302425828614685L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            return lhs.getQualityType() - rhs.getQualityType();
        }
    };

    private static int QUALITY_FLAG_NONE = 0;

    private static int QUALITY_FLAG_DEFAULT = 1;

    // 1天后过期
    private static final long MV_CACHE_TTL_MILLIS = TimeUnit.DAYS.toMillis(1);

    private static String MV_CACHE_NAME = "MV_DEFINITION_CACHE";

    private static String WIFI_DEFINITION_KEY = "mv_definition_key_wifi";

    private static String NON_WIFI_DEFINITION_KEY = "mv_definition_key_none_wifi";


    /**
     * Runs the same lookup as queryFilesByMv with needLabel true, so label strings join the path
     * match set.
     */
    public static List<KGFile> getFilesByMv(MV musicVideo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(musicVideo, null, 300652007095320L);
            if (proxyResult.isSupported) {
                return (List<KGFile>) proxyResult.result;
            }
        }
        return queryFilesByMv(musicVideo, true);
    }


    /**
     * Returns null for a null video and also when the video's hash is empty, because mvFiles is
     * only assigned inside the hash branch. A non-null result has had fillQualityInfo applied to
     * every entry.
     */
    public static List<KGFile> queryFilesByMv(MV musicVideo, boolean needLabel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(musicVideo, needLabel, null, 300656302062617L);
            if (proxyResult.isSupported) {
                return (List<KGFile>) proxyResult.result;
            }
        }

        List<KGFile> mvFiles = null;

        if (musicVideo == null) {
            return null;
        }

        if (!TextUtils.isEmpty(musicVideo.getHash())) {

            // The strings passed as path fragments are the video's URLs, its hash and, when
            // needLabel is set, its labels for codes 0 and 1. Only the hash itself goes into the
            // hash array.
            Set<String> pathContainsHashSet = musicVideo.getAllUrls();
            pathContainsHashSet.add(musicVideo.getHash());
            if (needLabel) {
                pathContainsHashSet.addAll(musicVideo.getLabels(new int[]{0, 1}));
            }

            mvFiles = KGFileDao.listByHashes(
                    new String[]{musicVideo.getHash()},
                    pathContainsHashSet.toArray(new String[]{})
            );

        }

        // Each found file is labelled in place, and each labelling may write to the database.
        if (mvFiles != null) {
            for (KGFile kgFile : mvFiles) {
                fillQualityInfo(kgFile, musicVideo);
            }
        }

        return mvFiles;
    }

    public static String getFileDisplayName(KGFile kgFile) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(kgFile, null, 300712136637982L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        if (kgFile == null) {
            return "";
        }

        // The result is always "name - artist", with a null name or singer becoming an empty part.
        // For example, a null name with singer X gives " - X".
        String musicName = kgFile.getMusicName() == null ? "" : ScanNameUtil.trimArtistSuffix(kgFile.getMusicName());

        String artist = kgFile.getSinger() != null ? kgFile.getSinger() : "";

        return musicName + " - " + artist;
    }


    private static boolean isSameNonEmptyText(String a, String b) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(a, b, null, 300677776899102L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // True only when both strings are non-empty and equal, so two empty or null values never
        // count as a match.
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        return a.equals(b);
    }

    private static boolean hasHolderType(List<FileHolder> fileHolders, int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(fileHolders, type, null, 300643417160222L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (fileHolders == null) {
            return false;
        }
        // The statuses of all holders are ORed together, and the result is true when any bit of
        // type is set. For example, statuses 2 and 4 with type 4 give true, while a null or empty
        // list gives false.
        int status = 0;
        for (FileHolder fileHolder : fileHolders) {
            status = status | fileHolder.getStatus();
        }
        return (status & type) != 0;
    }

    public static boolean isInMvLibrary(KGFile kgFile) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(kgFile, null, 300557517813274L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return isInMvLibraryForPlay(kgFile, false);
    }

    public static boolean isInMvLibraryForPlay(KGFile kgFile, boolean isPlay) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(kgFile, isPlay, null, 300561812780571L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (kgFile == null) {
            return false;
        }

        KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(kgFile.getFilePath());
        List<FileHolder> fileHolders = FileHolderDao.getHoldersByFileId(kgFile.getFileId());

        // Without a download record, the file counts only if some holder carries the local MV
        // type. With a record in state 1 it needs the download type or, when isPlay is set, either
        // the download or the play type, since hasHolderType accepts any one matching bit. Every
        // other state gives false.
        if (downloadInfo == null) {
            return hasHolderType(fileHolders, FileHolderType.FILE_HOLDER_TYPE_MV_LOCAL.getType());
        } else if (downloadInfo.getDownloadState() == 1) {
            int requiredType = FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType();
            if (isPlay) {
                requiredType |= FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType();
            }
            return hasHolderType(fileHolders, requiredType);
        }
        return false;
    }

    private static boolean isSameValidId(long a, long b) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(a, b, null, 300673481931805L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Both values must be positive, so a zero or negative size never matches, even against an
        // equal value.
        return a > 0 && b > 0 && a == b;
    }


    /**
     * 补充标清相关信息
     * 注意这是一个会更新到db的操作
     *
     * @param file    要补充信息的文件
     * @param mvQuery 包含标清相关信息的对象
     */
    private static void fillQualityInfo(KGFile file, MV mvQuery) {
        // When the proxy reports the call supported, the method returns at once and nothing is
        // filled in.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(file, mvQuery, null, 300664891997211L).isSupported) {
            return;
        }
        if (file == null || mvQuery == null) {
            return;
        }
        MvQuality oldQuality = MvQuality.intToSongQuality(file.getQualityType());
        // Work is done only when the stored quality is UNKNOWN or the normalized hash is empty; a
        // file that already has both is left untouched.
        if (oldQuality.equals(MvQuality.UNKNOWN) || TextUtils.isEmpty(file.getNormalizedHash())) {

            MvQuality mvQuality;
            String normalizedHash = file.getNormalizedHash();
            // The checks run in the order LE, SD, HD, SQ, RQ, and the first match wins. For
            // example, a file whose size equals both the SD and the HD byte counts is marked SD. A
            // match keeps an existing normalized hash; only an empty one is replaced by that
            // quality's URL.
            if (isSameValidId(file.getFileSize(), mvQuery.getLeBytes())
                    || isSameNonEmptyText(file.getNormalizedHash(), mvQuery.getLeUrl())) {
                mvQuality = MvQuality.LE;
                if (TextUtils.isEmpty(normalizedHash)) {
                    normalizedHash = mvQuery.getLeUrl();
                }
            } else if (isSameValidId(file.getFileSize(), mvQuery.getSdBytes())
                    || isSameNonEmptyText(file.getNormalizedHash(), mvQuery.getSdUrl())) {
                mvQuality = MvQuality.SD;
                if (TextUtils.isEmpty(normalizedHash)) {
                    normalizedHash = mvQuery.getSdUrl();
                }
            } else if (isSameValidId(file.getFileSize(), mvQuery.getHdBytes())
                    || isSameNonEmptyText(file.getNormalizedHash(), mvQuery.getHdUrl())) {
                mvQuality = MvQuality.HD;
                if (TextUtils.isEmpty(normalizedHash)) {
                    normalizedHash = mvQuery.getHdUrl();
                }
            } else if (isSameValidId(file.getFileSize(), mvQuery.getSqSize())
                    || isSameNonEmptyText(file.getNormalizedHash(), mvQuery.getSqUrl())) {
                mvQuality = MvQuality.SQ;
                if (TextUtils.isEmpty(normalizedHash)) {
                    normalizedHash = mvQuery.getSqUrl();
                }
            } else if (isSameValidId(file.getFileSize(), mvQuery.getRqBytes())
                    || isSameNonEmptyText(file.getNormalizedHash(), mvQuery.getRqUrl())) {
                mvQuality = MvQuality.RQ;
                if (TextUtils.isEmpty(normalizedHash)) {
                    normalizedHash = mvQuery.getRqUrl();
                }
            } else {
                mvQuality = MvQuality.UNKNOWN;
            }

            // Nothing is written when no quality matched. Otherwise the file's quality type and
            // file hash are set, and its database row receives the same quality and hash.
            if (!mvQuality.equals(MvQuality.UNKNOWN)) {
                file.setQualityType(mvQuality.getType());
                file.setFileHash(normalizedHash);
                KGFileDao.updateQualityAndHash(file.getFileId(), mvQuality, normalizedHash);
            }
        }
    }

}
