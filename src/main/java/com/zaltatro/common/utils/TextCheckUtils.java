package com.zaltatro.common.utils;

/**
 * Checks on tag texts.
 */
public class TextCheckUtils {

    /**
     * True when a tracker source tag names the guess-song ("猜歌王") share: the link sources 1052
     * and 1062 the player treats as that share, as text.
     */
    public static boolean isGuessSongSource(String sourceTag) {
        return "1052".equals(sourceTag) || "1062".equals(sourceTag);
    }
}
