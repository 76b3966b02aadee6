/*
 * Builds local avatar file paths and string cache keys. buildCacheKeyWith does the key work: it
 * adds inputType in front of the first usable identifier, trying a positive mixId, then kgidKey,
 * then fileName, then the first segment of artistTitle. It returns "" when none of these applies.
 * The other key builders call it with fixed nulls or zero, so each reaches only the branches its
 * arguments allow. Path builders return "" for a non-positive singer id.
 */
package avatar.util;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.share.entity.ShareSong;

import java.io.File;

public class AvatarPathHelper {
    public static String buildKgidKey(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long kgid) {
        // For example, kgid 7 gives "KGID7" and -3 gives "KGID-3".
        return "KGID" + kgid;
    }

    public static String getSingerImageDir(int singerId) {
        return singerId <= 0 ? "" : GlobalEnv.singerImageDir + String.valueOf(singerId) + File.separator;
    }

    public static String getImagePathById(int singerId) {
        return singerId <= 0 ? "" : GlobalEnv.avatarImageDir + String.valueOf(singerId) + ".png";
    }

    public static String getSongShareImagePath(ShareSong song) {
        // The song's mixId is passed as evleLioId and the album id as 0. Without a positive author
        // id, the path is named after singerName instead.
        int singerId = AuthorIdUpdater.resolveAuthorId(song.hashValue, 0L, song.fileName, song.mixId);
        return singerId > 0 ? getImagePathById(singerId) : getImagePathByName(song.singerName);
    }

    public static String getImagePathByName(String name) {
        return GlobalEnv.avatarImageDir + name + ".png";
    }

    public static String getSizedImagePath(@IntRange(from = Integer.MIN_VALUE) int singerId, @IntRange(from = 0) int size) {
        // A non-positive size falls back to the unsized path; otherwise singer 42 at size 100
        // gives avatarImageDir + "100_42.png".
        if (size <= 0) {
            return getImagePathById(singerId);
        }
        return singerId <= 0 ? "" : GlobalEnv.avatarImageDir + size + "_" + String.valueOf(singerId) + ".png";
    }

    public static String buildCacheKey(String inputType, String artistTitle, String fileName, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId) {
        return buildCacheKeyWith(inputType, artistTitle, fileName, mixId, null);
    }

    public static String buildCacheKeyWith(String inputType, String artistTitle, String fileName, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId, String kgidKey) {
        String prefix = inputType;
        // inputType must not be null, since every returning branch below calls concat on it.
        ErrorReporter.reportIf(TextUtils.isEmpty(prefix));

        // Try mixId first
        if (mixId > 0) {
            // With prefix "p", mixId 42 gives "p42"; a zero or negative mixId moves on to kgidKey.
            return prefix.concat(String.valueOf(mixId));
        }
        if (!TextUtils.isEmpty(kgidKey)) {
            return prefix.concat(kgidKey);
        }
        if (!TextUtils.isEmpty(fileName)) {
            return prefix.concat(fileName);
        }
        if (!TextUtils.isEmpty(artistTitle)) {
            String[] parsed = ArtistMatcherHelper.segmentText(artistTitle);
            if (parsed != null && parsed.length > 0) {
                // Only the first element of segmentText's result goes into the key.
                return prefix.concat(parsed[0]);
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logError("fail.........................");
        }
        return "";
    }

    @Deprecated
    public static String buildCacheKeyByHash(String inputType, long mixId) {
        return buildCacheKey(inputType, null, null, mixId);
    }

    public static String buildPngCacheKey(String inputType, String artistTitle) {
        // ".png" is appended even when the key comes back empty, which gives ".png".
        return buildCacheKey(inputType, artistTitle, null, 0L).concat(".png");
    }

    public static String buildCacheKeyByName(String inputType, String fileName) {
        return buildCacheKey(inputType, null, fileName, 0L);
    }

    @Deprecated
    public static String buildKgidCacheKey(String inputType, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long kgid) {
        // The kgid key is never empty, so the result is always inputType + "KGID" + kgid, whatever
        // the sign of kgid.
        return buildCacheKeyWith(inputType, null, null, 0L, buildKgidKey(kgid));
    }

    public static String getArtistTitle(String displayText) {
        String[] segments = ArtistMatcherHelper.segmentText(displayText);
        // segmentText must return at least two elements here; the first two are joined with " - ".
        return segments[0] + " - " + segments[1];
    }

    /**
     * The author's avatar folder under root: root, a separator, then the author id (as
     * buildCacheKeyByHash, so an id of 0 or less gives "").
     */
    public static String getAuthorDir(String root, int authorId) {
        // A root that already ends in File.separator is used as is, so "a/" and "a" with id 42
        // both give "a/42".
        return buildCacheKeyByHash(root.endsWith(File.separator) ? root : root + File.separator, authorId);
    }
}
