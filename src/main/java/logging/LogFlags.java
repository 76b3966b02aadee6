package logging;

/**
 * The debug log bits DebugLog reads and sets: 1 logcat, 2 log file, 4, 8 and 16 further outputs.
 * Loaded from the saved flags at DebugLog's start; 0 (all off) until then.
 */
public class LogFlags {
    public static final int LOGCAT = 1;
    public static final int FILE = 2;

    public static volatile int flags = 0;
}
