/*
 * Static checks over a list of KGSong entries that decide whether the list counts as audiobooks.
 * allAudiobook requires every non-null song to have an audiobook song type. isSingleAlbumAudiobook
 * also requires all of them to share one non-empty album id. Both return false for a null or empty
 * list, and both skip null entries.
 */
package belrivik.check;

import app.artist.CollectionUtils;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;

import java.util.HashSet;
import java.util.List;

public class SongFeeChecker {

    /**
     * 所有单曲均为有声书
     */
    public static boolean allAudiobook(List<KGSong> cloud) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(cloud, null, 359205295578145L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A non-empty list made only of null entries never hits the false branch, so it returns
        // true.
        if (CollectionUtils.isNotEmpty(cloud)) {
            for (KGSong song : cloud) {
                if (song != null && !AudiobookPayUtils.isAudiobookType(song.getSongType())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 是否是单专辑有声书
     */
    public static boolean isSingleAlbumAudiobook(List<KGSong> cloud) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(cloud, null, 359201000610848L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!CollectionUtils.isNotEmpty(cloud)) {
            return false;
        }
        // A lone audiobook song passes here without any album id check, so even an empty album id
        // is accepted. A lone null entry falls through to the loop, is skipped, and the method
        // returns true.
        if (cloud.size() == 1 && cloud.get(0) != null
                && AudiobookPayUtils.isAudiobookType(cloud.get(0).getSongType())) {
            return true;
        }
        // Holds the distinct album ids seen so far. For ids "a", "a", "b", the set stays at size 1
        // until "b" makes it 2, which returns false.
        HashSet<String> albumAudioIds = new HashSet<>();
        for (KGSong song : cloud) {
            if (song == null) {
                continue;
            }
            if (!AudiobookPayUtils.isAudiobookType(song.getSongType())) {
                return false;
            }
            String albumAudioId = song.getAlbumId();
            // A song with no album id cannot be matched to an album, so the whole list is
            // rejected.
            if (TextUtils.isEmpty(albumAudioId)) {
                return false;
            }
            // 只允许同一个专辑id
            albumAudioIds.add(albumAudioId);
            if (albumAudioIds.size() > 1) {
                return false;
            }
        }
        return true;
    }


}
