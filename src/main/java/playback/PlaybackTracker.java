package playback;

/**
 * The player page's playback tracker, one per process (PlayerCachePool holds it). No caller reads
 * or writes it yet.
 */
public class PlaybackTracker {
}
