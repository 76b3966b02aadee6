/*
 * Routes error, warning and info messages to a swappable ReportCallback2 with levels 6, 5 and 4,
 * the numbers android.util.Log uses for ERROR, WARN and INFO. setEnabled picks a LogcatPrinter
 * when on and a DefaultPrinter when off. setLogger can install a custom sink only while logging is
 * enabled. Message objects become text through toLogString, which expands Throwables into full
 * stack traces.
 */
package talvarix.internal;

import java.io.PrintWriter;
import java.io.StringWriter;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class Logger2 {

    private static boolean enabled;

    private static ReportCallback2 logger;

    static {
        SdkLoadIndicator_58.trigger();
        enabled = false;
        logger = new DefaultPrinter();
    }

    /**
     * Null stays null, Strings pass through as they are, Throwables become their stack trace, and
     * anything else uses toString.
     */
    private static String toLogString(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Throwable) {
            return stackTraceToString((Throwable) obj);
        }
        return obj.toString();
    }

    /**
     * A null Throwable gives the text (Null stack trace). If printing the trace throws, an empty
     * string is returned.
     */
    private static String stackTraceToString(Throwable th) {
        String str = "";
        if (th == null) {
            return "(Null stack trace)";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            printWriter.flush();
            str = stringWriter.toString();
            printWriter.close();
            return str;
        } catch (Throwable unused) {
            return str;
        }
    }

    /**
     * Always replaces the sink, so any logger installed through setLogger is discarded.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
        if (value) {
            logger = new LogcatPrinter();
            return;
        }
        logger = new DefaultPrinter();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    // 仅在启用日志时才替换输出
    public static void setLogger(ReportCallback2 value) {
        if (!enabled) return;
        logger = value;
    }

    public static ReportCallback2 getLogger() {
        return logger;
    }

    public static void flush() {
    }

    public static void logError(String str, Object obj) {
        // Reading logger into a local once keeps the null check and the call on the same sink if
        // another thread swaps it in between.
        ReportCallback2 reportCallback2 = logger;
        if (reportCallback2 != null) {
            String toLogString = toLogString(obj);
            reportCallback2.onReport(6, str, toLogString);
        }
    }

    public static void logErrorWithTrace(String str, Object obj, Throwable th) {
        ReportCallback2 reportCallback2 = logger;
        if (reportCallback2 != null) {
            String toLogString = toLogString(obj);
            // A null message object is appended as the text null, so the output then starts with
            // null followed by the trace.
            StringBuilder sb = new StringBuilder();
            sb.append(toLogString);
            sb.append("\n");
            sb.append(stackTraceToString(th));
            reportCallback2.onReport(6, str, sb.toString());
        }
    }

    public static void logWarning(String str, Object obj) {
        ReportCallback2 reportCallback2 = logger;
        if (reportCallback2 != null) {
            String toLogString = toLogString(obj);
            reportCallback2.onReport(5, str, toLogString);
        }
    }

    public static void logInfo(String str, Object obj) {
        ReportCallback2 reportCallback2 = logger;
        if (reportCallback2 != null) {
            String toLogString = toLogString(obj);
            reportCallback2.onReport(4, str, toLogString);
        }
    }
}
