/*
 * Holds mutable playback status fields, plus static checks for status codes 3 and -1.
 */
package player.state;

public class PlaybackState {
    /**
     * A new instance starts at -1, which isInvalid treats as invalid.
     */
    public int state = -1;
    public long durationMs;
    public String label;
    public int retryCount;
    public int errorCode;

    public static boolean isCompleted(int status) {
        return status == 3;
    }

    public static boolean isInvalid(int status) {
        return status == -1;
    }
}
