/*
 * Static logging facade that sends tagged messages to logcat, the xlog logger, a rotating file log
 * and several plain append-only files. Every channel is gated by switches decoded from one bit
 * mask. applyFlags is the single place that turns LogFlags.flags into logcatEnabled,
 * fileLogEnabled and the feature booleans, then recomputes anyLogEnabled and its alias fields.
 * refreshFlags, setDebugFlags and updateFlagBits all feed it, and until one of them runs, logcat
 * and file output stay off. Most entry points are thin aliases that funnel into a few writers,
 * which pick xlog through routeLog or android.util.Log. Exceptions can also be uploaded through
 * ERM, either sampled or always.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.context2.AppState;
import app.crash.ThrowableStackAdapter;
import hook.LogHook;
import app.simInfo.JalmeRexLogger;
import logging.ExitTasks;
import logging.LogFlags;
import app.monitor8.MonitorManager;
import toast.ToastHelper;

import com.android.kugouvolley.VolleyLogSwitch;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.GlobalStorageManager;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;

import java.security.SecureRandom;
import java.util.Date;

import rx.functions.Action1;

public class DebugLog {
    /**
     * Guards the one-time creation of networkLogger in getNetworkLogger, and is held only while
     * that field is still null.
     */
    private static final Object networkLoggerLock = new Object();
    /**
     * Created on the first getNetworkLogger call and reused afterwards. It is volatile so the
     * unlocked null test sees a fully built instance.
     */
    @Nullable
    private static volatile ExitTasks.LogFile networkLogger = null;
    /**
     * Set to logDir by initLogFile, and stays null until the file log is first initialized.
     */
    public static String currentLogDir;
    /**
     * Set true on the first initLogFile call, so logNetworkError starts its lazy initialization at
     * most once.
     */
    private static boolean logFileInitialized;
    /**
     * Bit 0 of LogFlags.flags as last applied by applyFlags. It is false from class load until
     * then, which keeps every logcat-gated method silent.
     */
    private static boolean logcatEnabled;
    private static String actionPrefKey;
    private static String enableFlagPrefKey;
    /**
     * Created on first main-thread use in routeLog. Only the main thread touches it, so the
     * unsynchronized lazy creation has a single writer.
     */
    private static VideoLogger asyncLogWriter;
    private static boolean fileLogEnabled;
    /**
     * When true, stackFrameSuffix appends a caller frame to messages. refreshFlags restores it
     * from the persisted line flag, and setStackTraceEnabled both sets and persists it.
     */
    private static boolean stackTraceEnabled;
    /**
     * Equals logcatEnabled after each applyFlags, and many exception and release methods test it
     * instead. Setting it directly does not refresh anyLogEnabled or the aliases.
     */
    public static boolean reportLogEnabled;
    /**
     * Fixed at class load from the gray-channel check, and gates only the file branch of
     * logNetworkError.
     */
    private static boolean networkLogEnabled;
    public static final String logDir;
    public static final String attachmentDir;
    private static String kugouLogPath;
    private static String feedbackLogPath;
    private static String networkLogPath;
    private static String loginLogPath;
    private static String mvLogPath;
    /**
     * Counts writeKugouLog appends in this process; writes stop once the count passes 300.
     */
    private static int fileWriteCount;
    private static boolean zegoLogEnabled;
    public static boolean anyLogEnabled;
    /**
     * Bits 2, 3 and 4 of the mask (values 4, 8 and 16), decoded by applyFlags for other code to
     * read.
     */
    public static boolean flag4Enabled;
    public static boolean flag8Enabled;
    public static boolean flag16Enabled;
    /**
     * When true, xlog calls made on the main thread are handed to asyncLogWriter instead of being
     * written inline.
     */
    public static boolean asyncEnabled;
    public static boolean stdoutEnabled;
    private static boolean fileLogWriteEnabled;
    /**
     * countdownLoaded makes writeDebugFile read the "countdown" preference only once.
     * countdownEndTime is the elapsedRealtime value up to which debug lines are mirrored to
     * CountdownLogSink.
     */
    public static boolean countdownLoaded;
    public static volatile long countdownEndTime;
    /**
     * Drives the sampling in reportException, and is created in the static block.
     */
    public static SecureRandom secureRandom;
    /**
     * Other names under which callers read anyLogEnabled; updateDerivedFlags keeps them equal to it.
     */
    public static boolean debugEnabled, isDebug, DEBUG, logEnabled, allLogEnabled, isEnabled, isLogEnabled,
            isAnyLogEnabled, isDebugEnabled, enabled, ainfoEnabled, isEnable, debugFlag, eitherError, isLoggable, appDebug, anyEnabled;
    /**
     * Whether requests go to the sandbox (test) servers; off unless a debug build turns it on.
     */
    public static boolean sandboxEnabled;
    /**
     * The extra developer switch some debug-only paths also require; off unless a developer turns
     * it on.
     */
    public static boolean debugSwitch;
    /**
     * Developer mode switches that debug-only paths read beside anyLogEnabled (debug mode, dev mode,
     * test environment, extra logging); off unless a developer turns them on.
     */
    public static boolean debugMode, devMode, testEnvMode, extraLogEnabled;

    public DebugLog() {
    }

    /**
     * Entry used by the async stack callback in logWithStackAsync. It adds no stack suffix, and a
     * null message becomes the current stack trace.
     */
    static void logRaw(String tag, String msg) {
        logMessage(tag, msg);
    }

    public static void setReportLogEnabled(boolean enabled) {
        reportLogEnabled = enabled;
    }

    /**
     * The throwable is printed only through logThrowable, which logs at warning level and only
     * when reportLogEnabled. Uploading is sampled independently of any switch, and a null
     * throwable does nothing.
     */
    public static void reportException(Throwable t) {
        if (t != null) {
            if (anyLogEnabled) {
                logThrowable(t);
            }

            // sample roughly one in a thousand exceptions for reporting
            if (secureRandom.nextFloat() < 0.001) {
                ERM.getInstance().reportThrowable(11184217, t);
            }

        }
    }

    /**
     * Unlike reportException, every non-null throwable is uploaded; printing to standard error
     * happens only when some log output is on.
     */
    public static void forceReportException(Throwable t) {
        if (t != null) {
            if (anyLogEnabled) {
                t.printStackTrace();
            }

            ERM.getInstance().reportThrowable(11184217, t);
        }
    }

    /**
     * Info line with a caller frame. A null message is logged as an empty string with no frame
     * suffix, and this path never mirrors to writeDebugFile.
     */
    public static void logInfoWithStack(String tag, String msg) {
        if (logcatEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(2, tag, msg != null ? msg + stackFrameSuffix(4) : "");
            } else {
                Log.i(tag, msg != null ? msg + stackFrameSuffix(4) : "");
            }
        }

    }

    /** A debug pair followed by the calling method's frame (frame 3: getStackTrace, stackFrameSuffix, this, the caller). */
    public static void logDebugPairWithMethodInfo(String tag, String msg) {
        logDebugPair(tag, msg + stackFrameSuffix(3));
    }

    /**
     * Error-level counterpart of logDebugPairWithMethodInfo, using the same frame index.
     */
    public static void logErrorPairWithMethodInfo(String tag, String msg) {
        logErrorPair(tag, msg + stackFrameSuffix(3));
    }

    /**
     * The format is applied only when logcat is on, so args cost nothing otherwise. A mismatched
     * format still throws from String.format.
     */
    public static void logDebugFormatWithMethodInfo(String tag, String format, Object... args) {
        if (logcatEnabled) {
            logDebugPair(tag, String.format(format, args) + stackFrameSuffix(3));
        }
    }

    /**
     * Logs the caller's stack asynchronously with depth 2 and no extra message.
     */
    public static void logWithCaller(String tag) {
        logWithStackAsync(tag, null, 2);
    }

    /**
     * Acts only in the push process. A stored mask of -1 means none was saved, so the in-memory
     * LogFlags.flags is applied again. Whether this is the fore process is passed on as the
     * file-log reset switch, and the line-number switch is restored from its own preference.
     */
    public static void refreshFlags() {
        if (AppState.isPushProcess()) {
            boolean isForeProcess = AppState.isForeProcess();
            int debugFlagV2 = SharedPreferencesForeProcess.getDebugFlagV2();
            int debugLineFlag = SharedPreferencesForeProcess.getDebugLineFlag();
            if (debugFlagV2 == -1) {
                debugFlagV2 = LogFlags.flags;
            }

            applyFlags(debugFlagV2, isForeProcess, false);
            stackTraceEnabled = debugLineFlag != 0;
        }
    }

    /**
     * Applies the mask without resetting the file log and without persisting it, then shows the
     * state toast. It always returns true.
     */
    public static boolean setDebugFlags(int flags) {
        applyFlags(flags, false, false);
        showLogToast();
        return true;
    }

    /**
     * The text is built on the calling thread from the current switches, and only the toast itself
     * is posted through ThreadUtils2.runOnIoThread.
     */
    public static void showLogToast() {
        String info = "Logcat " + logcatEnabled + "; LogFile" + fileLogEnabled + ";后台台进程 " + AppState.isMasterProcess() + "\n" + FileLogDelegate.dumpState();
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.makeText(AppState.getContext(), info, 0).show();
            }
        });
    }

    public static void logExceptionObject(Exception e) {
        logThrowable(e);
    }

    /**
     * Paths are joined with no separator. A null array from FileLogDelegate yields the failure
     * suffix instead.
     */
    public static void showClearLogToast() {
        String[] filePaths = FileLogDelegate.getLogFilePaths();
        String toast = "清理日志:";
        if (filePaths == null) {
            toast = toast + "失败";
        } else {
            for (String path : filePaths) {
                toast = toast + path;
            }
        }

        ToastHelper.makeText(AppState.getContext(), toast, 0).show();
    }

    /**
     * Gated by reportLogEnabled. It writes a "datetime:" header line and then the message to
     * kugou.log under logDir, through appendToFile.
     */
    public static void writeReleaseLog(String msg) {
        if (reportLogEnabled) {
            StringBuffer sb = new StringBuffer();
            sb.append("datetime:").append(BiReportUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss")).append("\r\n").append(msg);
            appendToFile(kugouLogPath, sb.toString());
        }

    }

    /**
     * Written regardless of any switch. The header line holds the process name, screen width and
     * timestamp, followed by the message, in the same kugou.log as writeReleaseLog.
     */
    public static void writeFeedbackLog(String msg) {
        StringBuffer sb = (new StringBuffer()).append(AppState.processName).append(" - ").append(SystemUtils.getScreenWidth(AppState.getContext())).append(" - ").append(BiReportUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss")).append("\r\n").append(msg);
        appendToFile(kugouLogPath, sb.toString());
    }

    /**
     * A null message is replaced by a placeholder text. Only the plain Log path mirrors to
     * writeDebugFile.
     */
    public static void logError(String msg) {
        if (msg == null) {
            msg = "log msg value is null";
        }

        if (logcatEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(4, "KGLog", msg);
            } else {
                Log.e("KGLog", msg);
                writeDebugFile(msg);
            }
        }

    }

    /**
     * Logcat and file output are independent here. The file branch needs only networkLogEnabled
     * and sets up the file log lazily the first time this path runs.
     */
    public static void logNetworkError(String tag, String msg) {
        if (logcatEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(4, tag, msg);
            } else {
                Log.e(tag, msg);
            }
        }

        if (networkLogEnabled) {
            if (!logFileInitialized) {
                initLogFile(false);
            }

            FileLogDelegate.logError(tag, msg);
        }

    }

    /**
     * Stamps the line to the millisecond and appends it to loginLogPath. Any Exception or Error
     * from formatting or writing is swallowed, so this call cannot throw to the caller.
     */
    public static void writeMvLog(String msg) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("\r\n");
            sb.append(BiReportUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss.SSS : ")).append(msg).append("\r\n");
            appendToFile(loginLogPath, sb.toString());
        } catch (Exception e) {
        } catch (Error e) {
        }

    }

    /**
     * Marks the log as initialized before doing the work. With forceReset, the existing
     * kugou_v2.log in logDir is rotated and then FileLogDelegate.init runs; without it, init runs
     * only if FileLogDelegate reports it is not yet initialized.
     */
    private static void initLogFile(boolean forceReset) {
        logFileInitialized = true;
        currentLogDir = logDir;
        if (forceReset || !FileLogDelegate.initialized) {
            if (forceReset) {
                FileLogDelegate.rotateLogFile(currentLogDir, "kugou_v2.log", 10485760);
            }

            FileLogDelegate.init(AppState.getContext(), currentLogDir, "kugou_v2.log");
        }

    }

    public static void writeNetworkLog(String msg) {
        writeNetworkLine(msg);
    }

    /**
     * Builds a block with the URL, the exception class, the message when not empty, and one line
     * per stack frame, all separated by CRLF. A null exception leaves just the URL. Write failures
     * are printed and not rethrown.
     */
    public static void writeNetworkException(String url, Exception e) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("\r\n");
            if (e != null) {
                sb.append("EXCEPTION: ");
                sb.append(e.getClass().getName());
                sb.append("\r\n");
                if (!TextUtils.isEmpty(e.getMessage())) {
                    sb.append("MSG: ");
                    sb.append(e.getMessage());
                    sb.append("\r\n");
                }

                sb.append("STACK:\r\n");
                for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                    sb.append(stackTraceElement.toString());
                    sb.append("\r\n");
                }
            }

            getNetworkLogger().write("NetworkLog", sb.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Level codes used by the callers run from 0 to 4, and writeToXlog also accepts 5.
     */
    private static void routeLog(@IntRange(to = 2147483647L) int level, String tag, String msg) {
        // main-thread logs go through the async writer
        if (asyncEnabled && isMainThread()) {
            if (asyncLogWriter == null) {
                asyncLogWriter = new VideoLogger();
            }

            asyncLogWriter.log(level, tag, msg);
        } else {
            writeToXlog(level, tag, msg);
        }

    }

    /**
     * A null format logs an empty string and ignores args. Logcat gets the stack suffix, but
     * writeDebugFile gets only the formatted text.
     */
    public static void logWarningFormat(String tag, String format, Object... args) {
        if (logcatEnabled) {
            format = format == null ? "" : String.format(format, args);
            if (ExitTasks.useXlog) {
                routeLog(3, tag, format + stackFrameSuffix(4));
            } else {
                Log.w(tag, format + stackFrameSuffix(4));
                writeDebugFile(format);
            }
        }

    }

    /**
     * Core debug writer that most aliases reach. xlog gets level 1 through routeLog; otherwise
     * android Log is used along with the countdown mirror. In the zego process the message,
     * without its suffix, is also passed to KtvLogUtil.
     */
    public static void logDebugPair(String tag, String msg) {
        if (logcatEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(1, tag, msg + stackFrameSuffix(4));
            } else {
                Log.d(tag, msg + stackFrameSuffix(4));
                writeDebugFile(msg);
            }

            if (zegoLogEnabled && "com.zaltatro.android.ktvapp.zego".equals(AppState.processName)) {
                com.zaltatro.ktv.android.common.util.KtvLogUtil.info(tag, msg);
            }
        }

    }

    /**
     * On the xlog path this uses level 0, which writeToXlog sends to verbose.
     */
    public static void logVerbose(String tag, String msg) {
        if (logcatEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(0, tag, msg + stackFrameSuffix(4));
            } else {
                Log.v(tag, msg + stackFrameSuffix(4));
                writeDebugFile(msg);
            }
        }

    }

    public static void logInfoFormat(String tag, String format, Object... args) {
        if (logcatEnabled) {
            format = format == null ? "" : String.format(format, args);
            if (ExitTasks.useXlog) {
                routeLog(2, tag, format + stackFrameSuffix(4));
            } else {
                Log.i(tag, format + stackFrameSuffix(4));
            }
        }

    }

    /**
     * Returns "" when the line switch is off or the index lies outside the current stack.
     * Otherwise it returns "\n==> at " plus that frame in the form Class.method(File:line). Each
     * alias between the caller and the writer, such as d calling logDebugPair, adds a frame and so
     * shifts which caller is shown.
     */
    protected static String stackFrameSuffix(@IntRange(from = 0L) int frameIndex) {
        if (!stackTraceEnabled) {
            return "";
        } else {
            StackTraceElement[] stackFrame = Thread.currentThread().getStackTrace();
            return stackFrame != null && frameIndex >= 0 && frameIndex < stackFrame.length ? "\n==> at " + stackFrame[frameIndex] : "";
        }
    }

    /** A formatted debug line (the same as logDebugFormat). */
    public static void logFormat(String tag, String format, Object... args) {
        logDebugFormat(tag, format, args);
    }

    /**
     * Same shape as logWarningFormat at debug level; the format is applied only when logcat is on.
     */
    public static void logDebugFormat(String tag, String format, Object... args) {
        if (logcatEnabled) {
            format = format == null ? "" : String.format(format, args);
            if (ExitTasks.useXlog) {
                routeLog(1, tag, format + stackFrameSuffix(4));
            } else {
                Log.d(tag, format + stackFrameSuffix(4));
                writeDebugFile(format);
            }
        }

    }

    /**
     * The summary from buildStackSummary is appended to the exception message. The upload happens
     * only when all logging is off; the error line and ErrorReporter.recordError happen either
     * way.
     */
    public static void reportPermissionError(SecurityException e) {
        String msg = e.getMessage() + ThrowableStackAdapter.buildStackSummary(e, 1, true);
        if (!anyLogEnabled) {
            ERM.getInstance().reportMessage(11155853, msg);
        }

        logErrorPair("permission", msg);
        ErrorReporter.recordError(msg);
    }

    /**
     * Uses the fixed tag KGLog, adds no stack suffix, and does not check for null.
     */
    public static void logInfo(String msg) {
        if (logcatEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(2, "KGLog", msg);
            } else {
                Log.i("KGLog", msg);
                writeDebugFile(msg);
            }
        }

    }

    /**
     * Two independent outputs: the full stack trace goes to the file log when file logging is on,
     * and an on-screen notice plus a standard-error print happen when reportLogEnabled.
     */
    public static void reportReleaseException(Throwable t) {
        if (fileLogEnabled) {
            FileLogDelegate.logError("KGLog-Throwable", Log.getStackTraceString(t));
        }

        if (reportLogEnabled) {
            ErrorReporter.showMessage("产生了一个在正式包中，可以被捕获的异常");
            t.printStackTrace();
        }

    }

    /**
     * A null message is logged as an empty string, while writeDebugFile still receives the
     * original null.
     */
    public static void logErrorPair(String tag, String msg) {
        if (logcatEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(4, tag, msg != null ? msg + stackFrameSuffix(4) : "");
            } else {
                Log.e(tag, msg != null ? msg + stackFrameSuffix(4) : "");
                writeDebugFile(msg);
            }
        }

    }

    /**
     * Nothing is formatted unless reportLogEnabled. The formatted prefix is joined to the stack
     * trace with no separator.
     */
    public static void logErrorFormatted(String tag, Throwable t, String format, Object... args) {
        if (reportLogEnabled) {
            String prefix = format == null ? "" : String.format(format, args);
            logErrorPair(tag, prefix + Log.getStackTraceString(t));
        }

    }

    /**
     * Unlike logDebugPair, it also logs when only file output is on, because anyLogEnabled
     * includes fileLogEnabled. It never calls writeDebugFile or the zego mirror.
     */
    public static void logDebugIfForced(String tag, String msg) {
        if (logcatEnabled || anyLogEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(1, tag, msg + stackFrameSuffix(4));
            } else {
                Log.d(tag, msg + stackFrameSuffix(4));
            }
        }

    }

    /**
     * Logcat gets the text without a stack suffix, and the file log receives it separately
     * whenever file logging is on.
     */
    public static void logInfoAndFile(String tag, String msg) {
        if (logcatEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(2, tag, msg);
            } else {
                Log.i(tag, msg);
            }
        }

        if (fileLogEnabled) {
            FileLogDelegate.logInfo(tag, msg);
        }

    }

    /** An info line to logcat and the file log (= logInfoAndFile; KGPlayListDao, LocalMusicUtil). */
    public static void logToFile(String tag, String msg) {
        logInfoAndFile(tag, msg);
    }

    /** A message line to logcat and the file log under the default "KGLog" tag (ShareLibraryManager). */
    public static void writeLog(String msg) {
        logInfoAndFile("KGLog", msg);
    }

    /**
     * With logcat on, a null or empty message is dropped before any output, including the zego
     * mirror.
     */
    public static void logDebug(String msg) {
        if (logcatEnabled) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            if (ExitTasks.useXlog) {
                routeLog(1, "KGLog", msg);
            } else {
                Log.d("KGLog", msg);
                writeDebugFile(msg);
            }

            if (zegoLogEnabled && "com.zaltatro.android.ktvapp.zego".equals(AppState.processName)) {
                com.zaltatro.ktv.android.common.util.KtvLogUtil.info("KGLog", msg);
            }
        }

    }

    /**
     * Logs the full stack string at error level, and only when reportLogEnabled.
     */
    public static void logErrorWithTrace(String tag, Throwable t) {
        if (reportLogEnabled) {
            logErrorPair(tag, Log.getStackTraceString(t));
        }

    }

    public static void logWarning(String tag, String msg) {
        if (logcatEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(3, tag, msg != null ? msg + stackFrameSuffix(4) : "");
            } else {
                Log.w(tag, msg != null ? msg + stackFrameSuffix(4) : "");
                writeDebugFile(msg);
            }
        }

    }

    public static void logThrowable(Throwable t) {
        logException("KGLog", t);
    }

    /**
     * Deletes the kugou.log in the attachment directory that writeKugouLog fills, not the one
     * under logDir.
     */
    public static void clearKugouLog() {
        FileUtil.deleteFile(feedbackLogPath);
    }

    public static void logThrowableError(Throwable t) {
        if (reportLogEnabled) {
            logErrorPair("KGLog", Log.getStackTraceString(t));
        }

    }

    /**
     * Logs at warning level and does nothing unless reportLogEnabled.
     */
    public static void logException(String tag, Throwable t) {
        if (reportLogEnabled) {
            logWarning(tag, Log.getStackTraceString(t));
        }

    }

    /**
     * The logcat switch here prints to standard error, and the file log gets the stack string
     * separately.
     */
    public static void printIfEnabled(Throwable t) {
        if (logcatEnabled) {
            t.printStackTrace();
        }

        if (fileLogEnabled) {
            FileLogDelegate.logError("KGLog-Throwable", Log.getStackTraceString(t));
        }

    }

    /**
     * After the error line, logDefault logs the current stack trace under the same tag.
     */
    public static void logReleasePair(String tag, String msg) {
        if (reportLogEnabled) {
            logErrorPair(tag, msg);
            logDefault(tag);
        }

    }

    /**
     * logDefault receives msg as its tag and logs the current stack trace under it.
     */
    public static void logReleaseMessage(String msg) {
        if (reportLogEnabled) {
            logDefault(msg);
        }

    }

    /**
     * Logs the error line and then the stack with depth 3, which turns asynchronous when called on
     * the main thread.
     */
    public static void logReleaseWithStack(String tag, String msg) {
        if (reportLogEnabled) {
            logErrorPair(tag, msg);
            logWithStackTrace(tag, 3);
        }

    }

    /**
     * On the main thread, the stack capture is redirected to logWithStackAsync with a note added;
     * on other threads it runs inline. A disabled StackTraceTool yields null, which logMessage
     * replaces with currentStackTrace.
     */
    @WorkerThread
    public static void logWithStackTrace(String tag, int depth) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            logWithStackAsync(tag, " log force switched to worker thread", depth);
        } else {
            String stack = com.zaltatro.framework.common.utils.stacktrace.StackTraceTool.isEnabled() ? com.zaltatro.framework.common.utils.stacktrace.StackTraceTool.getInstance().getStackTrace(depth, null) : null;
            logMessage(tag, stack);
        }

    }

    /**
     * Passing null makes logMessage log the current stack trace under this tag.
     */
    public static void logDefault(String tag) {
        logMessage(tag, null);
    }

    /**
     * Logcat output goes through logChunked, so long texts are split. A null message becomes the
     * current stack. When logcat is on, that text is reused for the file log; otherwise the file
     * branch captures its own.
     */
    public static void logMessage(String tag, String message) {
        if (logcatEnabled) {
            message = message == null ? currentStackTrace() : message;
            logChunked(tag, message);
        }

        if (fileLogEnabled) {
            FileLogDelegate.logInfo(tag, message == null ? currentStackTrace() : message);
        }

    }

    /**
     * With StackTraceTool disabled, msg and depth are ignored and the current stack is logged at
     * once on this thread. Otherwise the callback logs the result through logRaw whenever the tool
     * delivers it, possibly on another thread.
     */
    public static void logWithStackAsync(final String tag, String msg, int depth) {
        if (!com.zaltatro.framework.common.utils.stacktrace.StackTraceTool.isEnabled()) {
            logDefault(tag);
        } else {
            com.zaltatro.framework.common.utils.stacktrace.StackTraceTool.getInstance().getStackTraceAsync(depth, msg, new Action1<String>() {
                @Override
                public void call(String stack) {
                    DebugLog.logRaw(tag, stack);
                }
            });
        }

    }

    /**
     * Sets or clears the mask bits, then applies them with a file-log reset and a BatchValidator
     * update, persists them, and returns the new mask. Example: flags 1 with mask 2 enabled gives
     * 3 (logcat plus file); flags 3 with mask 2 disabled gives 1.
     */
    public static int updateFlagBits(@IntRange(from = 0L) int mask, boolean enabled) {
        if (enabled) {
            LogFlags.flags |= mask;
        } else {
            LogFlags.flags &= ~mask;
        }

        applyFlags(LogFlags.flags, true, true);
        SharedPreferencesForeProcess.setDebugFlagV2(LogFlags.flags);
        return LogFlags.flags;
    }

    /**
     * LogFlags.flags is always overwritten, so callers must pass the full mask. Example: 5 turns
     * on logcat and flag4Enabled but not file output.
     */
    private static int applyFlags(int flags, boolean reinitializeFile, boolean enableDebugLog) {
        LogFlags.flags = flags;
        // bit 0: logcat, bit 1: log file, higher bits: feature switches
        logcatEnabled = (LogFlags.flags & 1) > 0;
        fileLogEnabled = (LogFlags.flags & 2) > 0;
        flag4Enabled = (LogFlags.flags & 4) > 0;
        flag8Enabled = (LogFlags.flags & 8) > 0;
        flag16Enabled = (LogFlags.flags & 16) > 0;
        // Ties reportLogEnabled to bit 0. This must run before updateDerivedFlags so that
        // anyLogEnabled sees the new value.
        setReportLogEnabled(logcatEnabled);
        updateDerivedFlags();
        // The file log is set up only when bit 1 is set, and reinitializeFile forces a rotation.
        if (fileLogEnabled) {
            initLogFile(reinitializeFile);
        }

        // Monitoring starts only with logcat on or on the gray channel, and only in the fore or
        // master process. Any throwable it raises is ignored, so the flag change still completes.
        if ((logcatEnabled || SystemUtils.isGrayChannel()) && (AppState.isForeProcess() || AppState.isMasterProcess())) {
            try {
                MonitorManager.getInstance().start();
            } catch (Throwable ignored) {
            }
        }

        if (enableDebugLog) {
            BatchValidator.getInstance().applyDebugFlags(LogFlags.flags);
        }

        // Written through android Log every time, even when all flags are off.
        Log.e("KGLog", "setDebugFlag mIsLogcat " + logcatEnabled + ", mIsLogFile " + fileLogEnabled + ", " + FileLogDelegate.dumpState());
        return LogFlags.flags;
    }

    /**
     * Must run after any change to reportLogEnabled, fileLogEnabled or logcatEnabled, because the
     * aliases and the three external switches are refreshed only here.
     */
    private static void updateDerivedFlags() {
        anyLogEnabled = reportLogEnabled || fileLogEnabled || logcatEnabled;
        debugEnabled = isDebug = DEBUG = logEnabled = allLogEnabled = isEnabled = isLogEnabled = isAnyLogEnabled
                = isDebugEnabled = enabled = ainfoEnabled = isEnable = debugFlag = eitherError = isLoggable = appDebug = anyEnabled = anyLogEnabled;
        JalmeRexLogger.setEnabled(anyLogEnabled);
        LogHook.setEnabled(anyLogEnabled);
        VolleyLogSwitch.setEnabled(anyLogEnabled);
    }

    /**
     * Like writeReleaseLog, but writes to a path the caller chooses.
     */
    public static void writeTimedFile(String filePath, String msg) {
        if (reportLogEnabled) {
            StringBuffer sb = new StringBuffer();
            sb.append("datetime:").append(BiReportUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss")).append("\r\n").append(msg);
            appendToFile(filePath, sb.toString());
        }

    }

    public static void logError(String tag, String msg) {
        if (logcatEnabled) {
            if (ExitTasks.useXlog) {
                routeLog(4, tag, msg);
            } else {
                Log.e(tag, msg);
            }
        }

        if (fileLogEnabled) {
            FileLogDelegate.logError(tag, msg);
        }

    }

    /**
     * Each entry ends with a blank line (two CRLFs), and the bytes use the platform default
     * charset. Nothing is written when external storage is not mounted.
     */
    private static void appendToFile(String path, String content) {
        if (canWriteFile(path)) {
            FileUtil.appendBytes(path, (content + "\r\n\r\n").getBytes());
        }

    }

    /**
     * Returns false only when external storage is not mounted; otherwise it creates the file
     * before appendBytes runs and returns true whatever createFile did.
     */
    private static boolean canWriteFile(String path) {
        if (!StorageUtils.isExternalMounted()) {
            return false;
        } else {
            FileUtil.createFile(path, 0);
            return true;
        }
    }

    /**
     * Mirrors a debug line to CountdownLogSink while the clock has not passed the stored end time.
     * The preference is read once, on first use with a context; with no context, nothing is loaded
     * or written and the next call tries again. A missing preference reads as 0, which
     * elapsedRealtime is already past, so nothing is mirrored. The end time therefore has to be
     * stored on the elapsedRealtime clock.
     */
    public static void writeDebugFile(String msg) {
        if (countdownLoaded) {
            if (SystemClock.elapsedRealtime() <= countdownEndTime) {
                CountdownLogSink.append(msg);
            }
        } else {
            if (AppState.getContext() == null) {
                return;
            }

            countdownEndTime = readLongPref(AppState.getContext(), "countdown", "endTime");
            countdownLoaded = true;
            if (SystemClock.elapsedRealtime() <= countdownEndTime) {
                CountdownLogSink.append(msg);
            }
        }

    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, and a missing key returns 0.
     */
    public static long readLongPref(Context context, String prefName, String key) {
        return context.getSharedPreferences(prefName, 0).getLong(key, 0L);
    }

    /**
     * Splits texts longer than 3500 characters into numbered info-level entries; null is ignored.
     * Example: 8000 characters gives 8000/3500 = 2, plus 1 for the remainder, so 3 chunks covering
     * 0–3500, 3500–7000 and 7000–8000, prefixed "[-0-]" to "[-2-]".
     */
    public static void logChunked(String tag, String msg) {
        if (msg != null) {
            int maxLen = 3500;
            int len = msg.length();
            if (len <= maxLen) {
                if (ExitTasks.useXlog) {
                    routeLog(2, tag, msg);
                } else {
                    Log.i(tag, msg);
                }

            } else {
                int chunkCount = len / maxLen + (len % maxLen == 0 ? 0 : 1);

                for(int i = 0; i < chunkCount; ++i) {
                    String sub;
                    if (i != chunkCount - 1) {
                        sub = msg.substring(i * maxLen, (i + 1) * maxLen);
                    } else {
                        // Only the last chunk can be shorter, and Math.min keeps its end inside
                        // the string.
                        sub = msg.substring(i * maxLen, Math.min((i + 1) * maxLen, len));
                    }

                    sub = "[-" + i + "-]" + sub;
                    if (ExitTasks.useXlog) {
                        routeLog(2, tag, sub);
                    } else {
                        Log.i(tag, sub);
                    }
                }

            }
        }
    }

    /**
     * No switch is checked, so every line goes to network.log.
     */
    public static void writeNetworkLine(String msg) {
        getNetworkLogger().write("NetworkLog", msg);
    }

    /**
     * Falls back to a RuntimeException created here, so the trace starts with this method and the
     * logging helpers above the real caller.
     */
    public static String currentStackTrace() {
        return com.zaltatro.framework.common.utils.stacktrace.StackTraceTool.isEnabled() ? com.zaltatro.framework.common.utils.stacktrace.StackTraceTool.getInstance().getTrimmedStackTrace(5, null) : Log.getStackTraceString(new RuntimeException("KGLog_StackTrace"));
    }

    /**
     * Detailed capture needs both StackTraceTool's detail switch and reportLogEnabled; otherwise
     * it uses the same fallback as currentStackTrace.
     */
    public static String currentStackTraceDetailed() {
        return com.zaltatro.framework.common.utils.stacktrace.StackTraceTool.isDetailEnabled() && getReportLogEnabled() ? com.zaltatro.framework.common.utils.stacktrace.StackTraceTool.getInstance().getStackTrace(0, null) : Log.getStackTraceString(new RuntimeException("KGLog_StackTrace"));
    }

    /**
     * Writes only on the gray channel and only while the count is at most 300, so at most 301
     * entries per process. When logging is on, each entry is also echoed under the tag "eq".
     */
    public static void writeKugouLog(String msg) {
        if (fileLogWriteEnabled && fileWriteCount <= 300) {
            StringBuffer sb = new StringBuffer();
            sb.append(BiReportUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss : ")).append("\r\n").append(msg);
            appendToFile(feedbackLogPath, sb.toString());
            ++fileWriteCount;
            if (anyLogEnabled) {
                logDebugPair("eq", msg);
            }
        }

    }

    @NonNull
    public static ExitTasks.LogFile getNetworkLogger() {
        // The fast path skips the lock once the logger exists, and the second check inside the
        // lock stops two threads from creating two loggers.
        if (networkLogger == null) {
            synchronized(networkLoggerLock) {
                if (networkLogger == null) {
                    networkLogger = ExitTasks.createLogFile("network.log", GlobalEnv.LOG_PATH);
                }
            }
        }

        return networkLogger;
    }

    public static boolean getReportLogEnabled() {
        return reportLogEnabled;
    }

    public static boolean getNetworkLogEnabled() {
        return networkLogEnabled;
    }

    public static boolean getFileLogEnabled() {
        return fileLogEnabled;
    }

    public static boolean getStackTraceEnabled() {
        return stackTraceEnabled;
    }

    public static boolean getLogcatEnabled() {
        return logcatEnabled;
    }

    /**
     * Persists 1 or 0 for refreshFlags to read back, then applies the switch at once in this
     * process.
     */
    public static void setStackTraceEnabled(boolean enabled) {
        int flag = 0;
        if (enabled) {
            flag = 1;
        }

        SharedPreferencesForeProcess.setDebugLineFlag(flag);
        stackTraceEnabled = enabled;
    }

    /**
     * Levels 1 to 5 go to d, i, w, e and f; 0 and any other value fall through to verbose.
     */
    static void writeToXlog(@IntRange(to = 2147483647L) int level, String tag, String msg) {
        if (level == 1) {
            com.tencent.mars.xlog.Log.d(tag, msg);
        } else if (level == 2) {
            com.tencent.mars.xlog.Log.i(tag, msg);
        } else if (level == 3) {
            com.tencent.mars.xlog.Log.w(tag, msg);
        } else if (level == 4) {
            com.tencent.mars.xlog.Log.e(tag, msg);
        } else if (level == 5) {
            com.tencent.mars.xlog.Log.f(tag, msg);
        } else {
            com.tencent.mars.xlog.Log.v(tag, msg);
        }

    }

    /**
     * With logging on, a call made on the main thread (where a blocking service call should not
     * run) is logged with its stack; nothing else happens.
     */
    public static void checkMainThread() {
        if (anyLogEnabled && isMainThread()) {
            logWithStackTrace("checkMainThread", 3);
        }
    }

    /**
     * True only on the thread whose Looper is the main one; a thread without a Looper gets null
     * and so false.
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    static {
        // Runs once at class load. The persisted mask is copied into LogFlags.flags here but not
        // applied, so logcat and file output stay off until applyFlags runs; -1 means no mask was
        // saved.
        fileLogWriteEnabled = SystemUtils.isGrayChannel();
        networkLogEnabled = SystemUtils.isGrayChannel();
        logDir = GlobalStorageManager.getRootPath() + "/kugou/log/";
        attachmentDir = GlobalStorageManager.getRootPath() + "/kugou/.feedback/.attachment/";
        kugouLogPath = logDir + "kugou.log";
        feedbackLogPath = attachmentDir + "kugou.log";
        networkLogPath = logDir + "network.log";
        loginLogPath = logDir + "login.log";
        mvLogPath = logDir + "mv.log";
        fileWriteCount = 0;
        stdoutEnabled = true;
        asyncEnabled = true;
        asyncLogWriter = null;
        logcatEnabled = false;
        fileLogEnabled = false;
        zegoLogEnabled = true;
        int flags = SharedPreferencesForeProcess.getDebugFlagV2();
        if (flags != -1) {
            LogFlags.flags = flags;
        }

        if (reportLogEnabled) {
            LogFlags.flags = 1;
        }

        logFileInitialized = false;
        actionPrefKey = "kglog_actition";
        enableFlagPrefKey = "kglog_enable_flag";
        secureRandom = new SecureRandom();
    }

    /**
     * This and the other isX predicates return anyLogEnabled, which is true when logcat, file or
     * report output is on.
     */
    public static boolean isDebug() {
        return anyLogEnabled;
    }

    public static boolean isDebugEnabled() {
        return anyLogEnabled;
    }

    public static boolean isDebuggable() {
        return anyLogEnabled;
    }

    public static boolean isDebugMode() {
        return anyLogEnabled;
    }

    /** Performance tracing (timing logs) is on: the report-log switch PriribexUtilsCommon's timings obey. */
    public static boolean isPerfEnabled() {
        return getReportLogEnabled();
    }

    /** One performance trace line, logged when logging is on. */
    public static void perf(String msg) {
        if (anyLogEnabled) {
            logDebugPair("perf", msg);
        }
    }

    public static boolean isLogEnabled() {
        return anyLogEnabled;
    }

    public static boolean isReportLogEnabled() {
        return reportLogEnabled;
    }

    public static boolean reportLogEnabled() {
        return reportLogEnabled;
    }

    public static boolean isLog2FileEnabled() {
        return fileLogEnabled;
    }

    /**
     * One-argument aliases such as d, debug, log and print go to logDebug with the tag KGLog;
     * two-argument ones go to logDebugPair.
     */
    public static void d(String msg) {
        logDebug(msg);
    }

    public static void d(String tag, String msg) {
        logDebugPair(tag, msg);
    }

    public static void debug(String msg) {
        logDebug(msg);
    }

    public static void debug(String tag, String msg) {
        logDebugPair(tag, msg);
    }

    public static void debugPair(String tag, String msg) {
        logDebugPair(tag, msg);
    }

    public static void debugInfo(String tag, String msg) {
        logDebugPair(tag, msg);
    }

    public static void debugInfoWithStack(String tag, String msg) {
        logInfoWithStack(tag, msg);
    }

    public static void log(String msg) {
        logDebug(msg);
    }

    public static void log(String tag, String msg) {
        logDebugPair(tag, msg);
    }

    public static void logPair(String tag, String msg) {
        logDebugPair(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        logDebugPair(tag, msg);
    }

    public static void logTrace(String msg) {
        logDebug(msg);
    }

    /**
     * Logs the caller's stack through logWithCaller, asynchronously when StackTraceTool is
     * enabled.
     */
    public static void trace(String tag) {
        logWithCaller(tag);
    }

    /**
     * A trace line: to logcat and, while file logging is on, to the log file.
     */
    public static void trace(String tag, String msg) {
        logMessage(tag, msg == null ? "" : msg);
    }

    /**
     * Whether any log output is on (Kotlin callers read the field isLoggable).
     */
    public static boolean isLoggable() {
        return anyLogEnabled;
    }

    public static void logDebugByFormat(String tag, String format, Object... args) {
        logDebugFormat(tag, format, args);
    }

    public static void i(String msg) {
        logInfo(msg);
    }

    /**
     * Passing msg as the %s argument keeps any % in it from being read as a format directive, and
     * a null msg prints as "null".
     */
    public static void i(String tag, String msg) {
        logInfoFormat(tag, "%s", msg);
    }

    public static void info(String tag, String msg) {
        logInfoFormat(tag, "%s", msg);
    }

    public static void w(String tag, String msg) {
        logWarning(tag, msg);
    }

    /** A warning with the throwable's stack trace after the message. */
    public static void w(String tag, String msg, Throwable t) {
        logWarning(tag, msg + '\n' + Log.getStackTraceString(t));
    }

    public static void warn(String tag, String msg) {
        logWarning(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        logWarning(tag, msg);
    }

    public static void e(String tag, String msg) {
        logErrorPair(tag, msg);
    }

    public static void BUG(String tag, String msg) {
        logErrorPair(tag, msg);
    }

    public static void logErrorPair2(String tag, String msg) {
        logErrorPair(tag, msg);
    }

    /**
     * Error to logcat and, like logError, to the log file.
     */
    public static void logErrorBoth(String tag, String msg) {
        logError(tag, msg);
    }

    /**
     * A format with args; a Throwable as last arg adds its stack trace.
     */
    public static void error(String tag, String format, Object... args) {
        // Without args, the format is used as it stands, so % signs in it are not parsed. A
        // trailing Throwable is still passed to String.format, which ignores surplus args.
        // Example: error("T", "failed %s", "x", ex) logs "failed x", then a newline and the stack.
        if (logcatEnabled) {
            String msg = format == null ? "" : (args == null || args.length == 0 ? format : String.format(format, args));
            if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
                msg = msg + "\n" + Log.getStackTraceString((Throwable) args[args.length - 1]);
            }
            logErrorPair(tag, msg);
        }
    }

    public static void logErrorFormat(String tag, String msg, Throwable t) {
        // A null throwable leaves the message on its own.
        logErrorPair(tag, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
    }

    public static void printException(Throwable t) {
        printIfEnabled(t);
    }

    /** Logs an exception at error level (= printException); ClientOprBridgeHandler/CloudLoginFragment call it so. */
    public static void logError(Throwable t) {
        printException(t);
    }

    public static boolean isDebug2() {
        return anyLogEnabled;
    }

    public static void logInfo(String tag, String msg) {
        logInfoFormat(tag, "%s", msg);
    }

    public static void logDebug(String tag, String msg) {
        logDebugPair(tag, msg);
    }

    public static void logException(Throwable t) {
        logThrowable(t);
    }

    /** Sampled upload, as reportException. */
    public static void uploadException(Throwable t) {
        reportException(t);
    }

    public static void errorStackTrace(Throwable t) {
        logThrowable(t);
    }

    public static void printStack(Throwable t) {
        printIfEnabled(t);
    }

    public static void print(String msg) {
        logDebug(msg);
    }

    public static void print(String tag, String msg) {
        logDebugPair(tag, msg);
    }

    public static void logThrowable(String tag, Throwable t) {
        logException(tag, t);
    }

    /**
     * A message as it is, with no stack suffix.
     */
    public static void logPlain(String msg) {
        // Goes through logMessage, so a null message becomes the current stack, long texts are
        // chunked and the file log also receives the text.
        logRaw("KGLog", msg);
    }

    public static boolean isEnabled() {
        return anyLogEnabled;
    }

    /**
     * No debug switch holds the player's seamless-play defaults back: DefaultPrefs ANDs this with the
     * remote seamless switches of KGPlayerCacheUtil, which decide.
     */
    public static boolean isPlayerFeatureEnabled() {
        return true;
    }

    public static void error(String msg) {
        logErrorPair("KGLog", msg);
    }
}
