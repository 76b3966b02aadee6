/*
 * Mutable holder of playback sync flags, timestamp, position and retry count.
 */
package playlist;

public class SyncState {
    public boolean isReady;
    public long timestamp;
    public boolean isLoading;
    public boolean isPlaying;
    public int position;
    public int retryCount;
}
