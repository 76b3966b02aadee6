package playback;

/**
 * The player page's record of playback, one per process (PlayerCachePool holds it). Nothing is
 * recorded into it yet: no caller reads or writes it.
 */
public class PlaybackRecorder {
}
