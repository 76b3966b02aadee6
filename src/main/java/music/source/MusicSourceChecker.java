package music.source;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;

/**
 * 歌曲音源规则统一判空
 */
public class MusicSourceChecker {

    /**
     * 是否有播放音源：9-11 且有 hash 播放音源才不为空
     * @param song 歌曲详细信息
     * @return true 有音源  false 没有音源
     */
    public static boolean hasValidSource(KGMusic song) {
        // A null song or an empty hash means no source, whatever the song source value is.
        if (song == null || TextUtils.isEmpty(song.getHashValue())) {
            return false;
        }
        // Only values 9, 10 and 11 count, and both bounds are inclusive.
        int source = song.getSongSource();
        return source >= 9 && source <= 11;
    }
}
