package player;

/**
 * Play-state flags of the third-party player (KGThirdPlayerManager), read by its playback report
 * (PlaybackTask's PLAY_SONG_EXT). apmMode is the counterpart of KGPlayerManager.apmMode: 1 after
 * a song switch (buffer label "400001"), 5/7 when paused while playing/not playing, 6 after a
 * report.
 */
public class PlayerFlags {
    public static volatile int apmMode = 6;
    /** Cleared when the song's completion is reported. */
    public static volatile int completionFlag;
}
