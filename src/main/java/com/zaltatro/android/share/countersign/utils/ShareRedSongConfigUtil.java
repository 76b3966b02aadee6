package com.zaltatro.android.share.countersign.utils;

import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.share.entity.ShareSong;

import java.util.HashMap;
import java.util.Map;

/**
 * Red-song check of the special shares (share type 1 lyric video, 2 music card, 3 lyric poster,
 * 4 WeChat, 6 group photo): a red song (SEBusinessMakeFileStrategy.isRedSong on its wrapper) is not
 * shared that way, and a true answer makes the caller stop the share. A page's answers are kept
 * per share type and mix id until the page calls reset (SelectLyricActivity.onDestroy).
 */
public class ShareRedSongConfigUtil {

    private static final Map<String, Boolean> checked = new HashMap<>();

    /** True when the share song's wrapper is a red song; no wrapper is no red song. */
    public static boolean isRedSong(int shareType, ShareSong song) {
        return song != null && checkWrapper(shareType, song.talleRel);
    }

    /** True when the wrapper is a red song; a null wrapper gives false. */
    public static boolean checkWrapper(int shareType, KGTalleRel wrapper) {
        if (wrapper == null) {
            return false;
        }
        String key = shareType + "_" + wrapper.getMixId();
        synchronized (checked) {
            Boolean known = checked.get(key);
            if (known != null) {
                return known;
            }
        }
        boolean red = SEBusinessMakeFileStrategy.isRedSong(wrapper);
        synchronized (checked) {
            checked.put(key, red);
        }
        return red;
    }

    /** Forgets the answers kept so far. */
    public static void reset() {
        synchronized (checked) {
            checked.clear();
        }
    }
}
