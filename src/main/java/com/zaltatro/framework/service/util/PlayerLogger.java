/*
 * Sends player log lines to two places: the debug console when DebugLog.isAnyLogEnabled is set,
 * and a player.log file held by one lazily created PlayerLogWriter in DebugLog.logDir + "player/".
 * Nearly every entry point ends in writeLog. Before that, some add a Throwable's stack, a call
 * stack taken on the spot, or one that StackTraceTool delivers later. copyLogsTo reads the same
 * directory back and copies its files elsewhere. Most methods open with a SwordProxy guard: when
 * SwordSwitches.switches4 is set and the proxy reports isSupported, they return before doing any
 * work.
 */
package com.zaltatro.framework.service.util;

import android.os.Looper;
import android.util.Log;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.common.utils.stacktrace.StackTraceTool;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import logging.ExitTasks;

import java.io.File;

import rx.functions.Action1;

/**
 * PlayerLogger - 播放器日志工具类。
 * 将播放器日志写入日志文件，支持同步/异步堆栈打印。
 */
public class PlayerLogger {

    /**
     * 复制播放日志到反馈目录
     */
    public static void copyLogsToFeedback() {
        // When the proxy reports the call as handled, nothing is copied and nothing is logged.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 335565795228705L).isSupported)
            return;
        copyLogsTo(GlobalEnv.FEEDBACK_DIR);
        // The console line carries the caller's stack, so each copy to the feedback directory
        // shows which code asked for it.
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logReleaseWithStack("KGPlayerLog", "copyFileToFeedBack");
        }
    }

    /**
     * 复制播放日志到 targetDir 目录
     */
    public static void copyLogsTo(String targetDir) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(targetDir, null, 335561500261408L).isSupported)
            return;
        // Lists the same directory PlayerLogWriter writes into. A null listing skips the copy
        // entirely.
        File[] logs = FileUtil.listFiles(PlayerLogWriter.getLogDir());
        if (logs != null) {
            for (File file : logs) {
                // Each file keeps its name under targetDir, so player/player.log becomes
                // targetDir/player.log.
                FileUtil.copyFile(file.getAbsolutePath(), new File(targetDir, file.getName()).getAbsolutePath());
            }
        }
    }

    /* 只将tag和内容写到日志中 */
    public static void logSimple(String tag, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, null, 335527140522528L).isSupported)
            return;
        writeLog(tag, msg);
    }

    /**
     * 堆栈工具可用时附带堆栈写入日志，否则直接写入。
     */
    public static void logAuto(String tag, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, null, 335557205293607L).isSupported)
            return;
        // Takes the stack-bearing path only when StackTraceTool is enabled. Otherwise the line
        // goes out plain through logSimple.
        if (StackTraceTool.isEnabled()) {
            logWithAsyncTrace(tag, msg);
        } else {
            logSimple(tag, msg);
        }
    }

    public static void logPlayerEvent(String tag, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, null, 335540025424419L).isSupported)
            return;
        // Same file write as writeLog, but the console line goes through logErrorPair instead of
        // logChunked.
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logErrorPair("KGPlayerLog-" + tag, msg);
        }
        LoggerHolder.getInstance().write(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(tag, msg, t, null, 335544320391716L).isSupported)
            return;
        // The Throwable's full stack text follows the message after a newline, so the file holds
        // both.
        writeLog(tag, msg + '\n' + Log.getStackTraceString(t));
    }

    public static void logDebug(String tag, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, null, 335531435489825L).isSupported)
            return;
        writeLog(tag, msg);
    }

    /** Debug line of the player log (console when logs are on, the player log file always). */
    public static void d(String tag, String msg) {
        writeLog(tag, msg);
    }

    /** Warning line of the player log. */
    public static void logWarn(String tag, String msg) {
        writeLog(tag, msg);
    }

    /** Error line of the player log, without a stack trace. */
    public static void logError(String tag, String msg) {
        writeLog(tag, msg);
    }

    /** Info line of the player log (console when logs are on, the player log file always). */
    public static void logInfo(String tag, String msg) {
        writeLog(tag, msg);
    }

    /**
     * Shared sink for almost every method here. It writes to the console only when any log is
     * enabled, and to the file on every call that passes the proxy guard.
     */
    private static void writeLog(String tag, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, null, 335570090196002L).isSupported)
            return;
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logChunked("KGPlayerLog-" + tag, msg);
        }
        LoggerHolder.getInstance().write(tag, msg);
    }

    public static void logWithCallStack(String tag, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, null, 335548615359013L).isSupported)
            return;
        // Uses StackTraceTool's trace when the tool is enabled. Otherwise it uses the stack of a
        // RuntimeException created right here, so that trace starts inside this method.
        logSimple(tag, msg + '\n' + (StackTraceTool.isEnabled() ?
                StackTraceTool.getInstance().getStackTrace(2, null) : Log.getStackTraceString(new RuntimeException("KGLog_StackTrace"))));
    }

    /**
     * 兼容同步异步堆栈打印，将msg放在堆栈之前
     */
    public static void logWithAsyncTrace(final String tag, final String msg) {
        String stack = null;
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, null, 335552910326310L).isSupported)
            return;
        // Three cases. With the tool disabled, an exception stack is built at once. With it
        // enabled off the main looper, a synchronous trace is tried, which can return null. On the
        // main looper the stack stays null.
        if (!StackTraceTool.isEnabled()) {
            stack = Log.getStackTraceString(new RuntimeException("KGLog_StackTrace"));
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            stack = StackTraceTool.getInstance().tryGetStackTrace(3, null);
        }
        // A null stack falls through to the asynchronous fetch. The line is then written from the
        // callback, possibly after lines logged later.
        if (stack != null) {
            writeLog(tag, msg + '\n' + stack);
        } else
            StackTraceTool.getInstance().getStackTraceAsync(2, "-log force switched", new Action1<String>() {
                @Override
                public void call(String s) {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(s, this, 335797723465767L).isSupported)
                        return;
                    // The message is still placed before the stack, matching the synchronous
                    // branch.
                    logRaw(tag, msg + '\n' + s);
                }
            });
    }

    static void logRaw(String tag, String msg) {
        writeLog(tag, msg);
    }

    /**
     * Holder idiom: the JVM initialises this nested class on the first getInstance call, and class
     * initialisation creates INSTANCE exactly once.
     */
    private static class LoggerHolder {
        private static final PlayerLogWriter INSTANCE = new PlayerLogWriter();

        static PlayerLogWriter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Wraps a single ExitTasks.LogFile named player.log. Despite its name, logFile holds the
     * directory path, not a file path.
     */
    private static class PlayerLogWriter {
        // 播放日志目录
        private static final String logFile = DebugLog.logDir + "player/";
        // 播放日志文件路径
        private static final String LOG_FILE = logFile + "player.log";
        private final ExitTasks.LogFile fileLogger;

        PlayerLogWriter() {
            // Runs only once, through LoggerHolder, so every write goes to this same LogFile.
            fileLogger = ExitTasks.createLogFile("player.log", logFile);
        }

        static String getLogDir() {
            return logFile;
        }

        /**
         * Carries its own proxy guard, so a write can be skipped even after writeLog's guard has
         * passed.
         */
        void write(String tag, String msg) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, this, 341102008155682L).isSupported)
                return;
            fileLogger.write(tag, msg);
        }
    }
}
