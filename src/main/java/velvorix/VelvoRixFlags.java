package velvorix;

/**
 * Shared settings of the image exposure detection: the bitmap size in bytes from which a bitmap
 * counts as oversized (set at monitor start from the memory plugin's smallest bitmap threshold;
 * 0 = none set).
 */
public class VelvoRixFlags {
    private static volatile long threshold;

    public static void setThreshold(long bytes) {
        threshold = bytes;
    }

    public static long getThreshold() {
        return threshold;
    }
}
