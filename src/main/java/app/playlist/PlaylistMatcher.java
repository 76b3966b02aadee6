package app.playlist;

import android.text.TextUtils;

/**
 * Tells whether two sources / two channels of the long-audio player are the same one: the ids
 * must both be set and equal (two empty ids name no source, so they never match).
 */
public class PlaylistMatcher {

    public static boolean matchSource(String sourcePath1, String sourcePath2) {
        return !TextUtils.isEmpty(sourcePath1) && sourcePath1.equals(sourcePath2);
    }

    public static boolean matchChannel(String channelId1, String channelId2) {
        return !TextUtils.isEmpty(channelId1) && channelId1.equals(channelId2);
    }
}
