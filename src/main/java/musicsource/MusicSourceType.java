package musicsource;

import android.text.TextUtils;

/**
 * Where a song entity was read from, stored in KGMusic/KGFile musicSource (0 = not set). The
 * numbers are this build's own: nothing in the tree fixes them.
 */
public final class MusicSourceType {
    public static final int LOCAL = 1;
    public static final int DOWNLOAD = 2;
    public static final int RECENT_PLAY = 3;
    public static final int LOCAL_PROGRAM = 4;
    /** A song of the user's music cloud (cloud disk). */
    public static final int MUSIC_CLOUD = 5;

    private MusicSourceType() {
    }

    /**
     * The "sk" a play report sends: the song's own sk ("0,9" when it has none, as a new play
     * record starts), with the music source added as one more part when it is set. For example
     * "0,9" from a downloaded song gives "0,9,2".
     */
    public static String buildSk(String sk, int musicSource) {
        String base = TextUtils.isEmpty(sk) ? "0,9" : sk;
        if (musicSource == 0) {
            return base;
        }
        return base + "," + musicSource;
    }

    /**
     * Whether a song's music source is set, i.e. it was read from one of the stores above (takes
     * KGMusic.getMusicSource(): KGMusic is not in the built set this class compiles against).
     */
    public static boolean matches(int musicSource) {
        return musicSource != 0;
    }
}
