package btrace;

/**
 * Whether this is a method-trace (btrace) instrumented build, in which the crash monitor stays off.
 * This build carries no btrace instrumentation.
 */
public class BtraceUtils {
    private static final boolean BTRACE_BUILD = false;

    public static boolean isBtrace() {
        return BTRACE_BUILD;
    }
}
