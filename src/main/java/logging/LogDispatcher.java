/*
 * Routes log calls from named modules to per-module writers and to logcat, behind a one-time setup
 * that can run lazily. Every public entry point first passes ensureReady, which builds a config
 * through the config creator and runs init while the state is still uninitialized; after a failed
 * init or a shutdown, calls return without doing anything. Messages are written to the IALogWriter
 * that LogWriterManager returns for the module, and logcat output is also gated by the local or
 * remote switch. The lazy variants also consult the sampler unless forceLog is set, and they only
 * build the message after every check has passed.
 */
package logging;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import app.logging3.LogWriterManager;
import app.sample.SampleDecider;

import com.zaltatro.alog.config.IALogConfig;
import com.zaltatro.alog.config.IALogConfigCreator;
import com.zaltatro.alog.sample.IALogSampler;
import com.zaltatro.alog.writer.IALogWriter;

import java.util.concurrent.Callable;

public class LogDispatcher {
    /**
     * Background thread whose looper backs handler; both are created once in init and stopped in
     * shutdown.
     */
    private static HandlerThread handlerThread;
    private static Handler handler;

    private static IALogConfig config;
    private static IALogConfigCreator configCreator;
    private static LogWriterManager writerManager;
    private static IALogSampler sampler;

    private static boolean remoteEnabled = false;
    private static boolean localEnabled = false;
    /**
     * When true, lazy logging skips the sampler check; the eager log methods never consult the
     * sampler.
     */
    private static boolean forceLog = false;


    /**
     * Gates logcat output only; writes to a module's writer do not depend on these two flags.
     */
    private static boolean isAnyEnabled() {
        return localEnabled || remoteEnabled;
    }

    // 0 = not initialized, 1 = ready, 2 = init failed, 3 = shut down
    private static volatile int state = 0;

    /**
     * Returns true only in state 1. From state 0 with a creator set, it asks the creator for a
     * config and runs init under the class lock; init rechecks the state, so threads racing here
     * initialize once. After a failed init the state is 2, and every later call returns false
     * without retrying. Without a creator, state 0 keeps returning false until init is called
     * directly.
     */
    private static boolean ensureReady() {
        if (state == 1) {
            return true;
        }
        if (state == 2 || state == 3 || configCreator == null) {
            return false;
        }
        synchronized (LogDispatcher.class) {
            init(configCreator.createALogConfig());
        }
        if (state != 1) {
            return false;
        }
        return true;
    }

    /**
     * A null throwable leaves the message unchanged; otherwise the stack trace follows two spaces,
     * and a null message becomes the text null through string concatenation.
     */
    private static String appendStackTrace(String message, Throwable t) {
        if (t == null) {
            return message;
        }
        return message + "  " + Log.getStackTraceString(t);
    }

    public static void setForceLog(boolean forceLog) {
        LogDispatcher.forceLog = forceLog;
    }

    public static void setRemoteEnabled(boolean remoteEnabled) {
        LogDispatcher.remoteEnabled = remoteEnabled;
    }

    public static void log(String module, int level, String tag, String message) {
        logWithThrowable(module, level, tag, message, null);
    }

    /**
     * Eager path with no sampling: the full message is built first, printed to logcat if a switch
     * is on, and then written to the module's writer.
     */
    public static void logWithThrowable(String module, int level, String tag, String message, Throwable t) {
        if (!ensureReady()) {
            return;
        }
        IALogWriter writer = writerManager.getWriter(module);
        if (writer == null) {
            return;
        }
        // The shared no-op writer is skipped here, so neither logcat nor write is reached for it.
        if (writer == LogWriterManager.NO_OP_WRITER) {
            return;
        }
        if (!writer.shouldLog(module)) {
            return;
        }

        String msg = appendStackTrace(message, t);
        // Empty results, such as an empty message with no throwable, are dropped before any
        // output.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        printToLogcat(level, tag, msg);
        writer.write(level, tag, msg);
    }

    public static void flush(String module) {
        if (!ensureReady()) {
            return;
        }
        writerManager.flushWriter(module);
    }

    public static String getLogPath(String module) {
        if (!ensureReady()) {
            return null;
        }
        return writerManager.getLogDir(module);
    }

    /**
     * Runs only from state 0, so any later call is ignored, even with a different config. A null
     * context, file config, log dir, so loader or sample config, or any throwable while setting
     * up, lands in the catch and leaves state 2 for good.
     */
    public synchronized static void init(IALogConfig config) {
        if (state != 0) {
            return;
        }
        try {
            if (config == null || config.getContext() == null || config.getFileConfig() == null
                    || config.getLogDir() == null
                    || config.getSoLoader() == null || config.getSampleConfig() == null) {
                throw new RuntimeException("init with illegal parameters");
            }
            // The file config is initialized before it is stored, so a failure here leaves config
            // unset.
            config.getFileConfig().init();
            LogDispatcher.config = config;

            handlerThread = new HandlerThread("ALog-Handler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            writerManager = new LogWriterManager(LogDispatcher.config, handler);
            sampler = new SampleDecider(config.getSampleConfig());
            // Set last, so ensureReady only reports ready once the handler, writer manager and
            // sampler all exist.
            state = 1;
        } catch (Throwable t) {
            Log.e("ALog", "ALog init error! e:" + t.getMessage());
            state = 2;
        }
    }

    /**
     * Levels 1 to 5 map to debug, info, warn, error and wtf; any other level prints nothing.
     */
    private static void printToLogcat(int level, String tag, String msg) {
        if (!ensureReady() || !isAnyEnabled() || TextUtils.isEmpty(msg)) {
            return;
        }
        switch (level) {
            case 1:
                Log.d(tag, msg);
                break;
            case 2:
                Log.i(tag, msg);
                break;
            case 3:
                Log.w(tag, msg);
                break;
            case 4:
                Log.e(tag, msg);
                break;
            case 5:
                Log.wtf(tag, msg);
                break;
            default:
                break;
        }
    }

    public static void setConfigCreator(IALogConfigCreator configCreator) {
        LogDispatcher.configCreator = configCreator;
    }

    public static void print(String module, int level, String tag, String message) {
        printWithThrowable(module, level, tag, message, null);
    }

    /**
     * Logcat only: no writer lookup, sampling or file write takes place.
     */
    public static void printWithThrowable(String module, int level, String tag, String message, Throwable t) {
        if (!ensureReady() || !isAnyEnabled()) {
            return;
        }

        String msg = appendStackTrace(message, t);
        printToLogcat(level, tag, msg);
    }

    /**
     * Marking state 3 before releasing makes every later call fail ensureReady. The writers are
     * released, pending handler work is removed, and then the thread quits safely. From state 0
     * with a creator set, ensureReady initializes first, and the shutdown follows.
     */
    public static void shutdown() {
        if (!ensureReady()) {
            return;
        }
        state = 3;
        if (writerManager != null) {
            writerManager.releaseAll();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    public static void lazyLog(final String module, final int level, final String tag, final Callable<String> message) {
        lazyLogWithThrowable(module, level, tag, message, null);
    }

    /**
     * The message supplier is called only after the readiness, sampling and writer checks pass, so
     * the message is never built when nothing would be logged. Any exception from the supplier,
     * from logcat or from the writer is swallowed.
     */
    public static void lazyLogWithThrowable(final String module, final int level, final String tag, final Callable<String> message, final Throwable t) {
        if (!ensureReady()) {
            return;
        }
        if (!forceLog && !sampler.isSampled(module)) {
            return;
        }
        IALogWriter writer = writerManager.getWriter(module);
        if (writer == null) {
            return;
        }
        if (writer == LogWriterManager.NO_OP_WRITER) {
            return;
        }
        if (!writer.shouldLog(module)) {
            return;
        }

        try {
            String msg = appendStackTrace(message.call(), t);
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            printToLogcat(level, tag, msg);
            writer.write(level, tag, msg);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void setLocalEnabled(boolean localEnabled) {
        LogDispatcher.localEnabled = localEnabled;
    }
}
