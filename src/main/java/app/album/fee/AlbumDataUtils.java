/*
 * Small static helpers for album data: splitting a comma-separated tag list, testing a tag id
 * against such a list ignoring case, checking whether album detail has any entries, and supplying
 * a fallback audio URL. Each method first asks SwordProxy when SwordSwitches.switches4 is set, and
 * returns the proxy's result instead of running its body when the proxy reports the call
 * supported.
 */
package app.album.fee;

import android.text.TextUtils;

import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;
import app.dorlavik.ProgramDorlaVikDelegate;

/**
 * 专辑数据相关的辅助方法。
 */
public class AlbumDataUtils {
    public static String[] splitTags(String SilenceTagIds) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(SilenceTagIds, null, 350679785368608L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        // Null or empty input gives null rather than an empty array, so callers must accept a null
        // result; "3,17" yields ["3","17"].
        if (TextUtils.isEmpty(SilenceTagIds)) {
            return null;
        }
        return SilenceTagIds.split(",");
    }

    public static String getSilenceTags() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 350675490400807L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the trial audio URL from ProgramDorlaVikDelegate; resolveVoiceUrl uses it as the
        // default voice when no voice entry matches.
        return ProgramDorlaVikDelegate.getTrialAudioUrl();
    }

    public static boolean isAlbumEmpty(AlbumDetailInfo info) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, null, 350666900466213L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return info == null || info.data == null || info.data.isEmpty();
    }

    public static boolean containsTag(String tagId, String[] tagIds) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(tagId, tagIds, null, 350684080335905L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An empty id never matches; otherwise the first element equal to it ignoring case returns
        // true, so "abc" matches "ABC".
        if (TextUtils.isEmpty(tagId)) {
            return false;
        }
        // The loop runs only when CollectionUtils.isNotEmptyArray accepts the array, so a null
        // array from splitTags can never produce a match.
        if (CollectionUtils.isNotEmptyArray(tagIds)) {
            for (String s : tagIds) {
                if (tagId.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
