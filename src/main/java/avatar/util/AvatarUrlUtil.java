/*
 * Builds local image paths and remote URLs for singer artwork. Local names are AvatarFileUtil.sha1
 * of the artist title or input, placed under folders built by AvatarPathHelper. URLs come from
 * prefixes in ConfigManager2, or from templates whose "{size}" placeholder is replaced by a
 * configured or fixed size.
 */
package avatar.util;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;

import app.realtime.ConfigManager2;

import java.io.File;

public class AvatarUrlUtil {
    public static String getArtistImagePath(int singerId, String artistTitle) {
        // A non-positive singerId makes the directory "", which leaves only the hash with no
        // folder.
        return AvatarPathHelper.getSingerImageDir(singerId) + AvatarFileUtil.sha1(artistTitle);
    }

    public static String getSingerJpgPath(int singerId, String artistTitle) {
        // singerId is passed as the mixId, so 42 gives ralraRioDir + "42" + separator + hash +
        // ".jpg". A non-positive id leaves the directory part empty.
        return AvatarPathHelper.buildCacheKeyByHash(GlobalEnv.ralraRioDir, singerId) + File.separator
                + AvatarFileUtil.sha1(artistTitle) + ".jpg";
    }

    public static String getKgidImagePath(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long kgid, String artistTitle) {
        // For example, kgid 7 gives ralraRioDir + "KGID7" + separator + hash + ".jpg".
        return AvatarPathHelper.buildKgidCacheKey(GlobalEnv.ralraRioDir, kgid) + File.separator
                + AvatarFileUtil.sha1(artistTitle) + ".jpg";
    }

    public static String getJpgName(String input) {
        return AvatarFileUtil.sha1(input) + ".jpg";
    }

    public static String replaceSizeWithConfig(String template) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        // Every "{size}" is replaced with the configured albumUrlSize; null or empty input gives
        // "".
        return template.replace("{size}", "" + ConfigManager2.getInstance().getInt(CommonConfigKeys.albumUrlSize));
    }

    public static String replaceSize1080(String template) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        return template.replace("{size}", "1080");
    }

    public static String replaceSize400(String template) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        return template.replace("{size}", "400");
    }

    public static String buildCoverUrl(String baseUrl, String pathSegment, @IntRange(from = 0, to = Long.MAX_VALUE) int size) {
        String prefix = ConfigManager2.getInstance().getString(CommonConfigKeys.singerHeadPreUrl);
        // With prefix P, size 240, baseUrl "b" and pathSegment "p", the result is "P/240/b/p".
        return new StringBuilder(prefix).append("/" + size + "/")
                .append(baseUrl).append("/").append(pathSegment).toString();
    }

    public static String buildPortraitUrl(String baseUrl, String pathSegment, boolean isFemale) {
        // This branch ignores baseUrl and builds a fixed-host 720x1280 name from pathSegment; the
        // other branch uses the configured prefix with a fixed 480 size.
        if (isFemale) {
            return "http://portrait-cdn.example/v2/mobile_portrait/" + pathSegment + "_720x1280.jpg";
        } else {
            String prefix = ConfigManager2.getInstance().getString(CommonConfigKeys.ralraRioPreUrl);
            return new StringBuilder(prefix).append("/480/")
                    .append(baseUrl).append("/").append(pathSegment).toString();
        }
    }
}
