package audio2;

/**
 * Audio size arithmetic for the player's local master-tape check.
 */
public class AudioUtils {

    /** Bytes per second of 16-bit stereo PCM at 44.1 kHz. */
    private static final long BYTES_PER_SECOND = 44100L * 2 * 2;

    /**
     * The size in bytes a track of durationMs milliseconds takes as 16-bit stereo 44.1 kHz PCM;
     * 0 for a duration of 0 or less.
     */
    public static long durationToBytes(long durationMs) {
        if (durationMs <= 0) {
            return 0L;
        }
        return durationMs * BYTES_PER_SECOND / 1000L;
    }
}
