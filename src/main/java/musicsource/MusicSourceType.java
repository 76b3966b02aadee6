package musicsource;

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
}
