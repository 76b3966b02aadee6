/*
 * Routes KTV log messages to several sinks: an optional file writer, DebugLog, KtvLogger and, when
 * xlogEnabled is set, the "Ktv" channel of LogDispatcher. debug and error use all of them, info
 * only KtvLogger and LogDispatcher, and debugFormat formats first and then calls debug. The static
 * flags fileLogEnabled and xlogEnabled are read on each call, so changing them takes effect on the
 * next message. copyXlogs flushes the LogDispatcher channel and copies its .xlog files into
 * another directory.
 */
package com.zaltatro.ktv.android.common.util;

import android.text.TextUtils;

import app.config8.AppPaths;
import app.ktv.log.KtvLogger;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.LogDispatcher;

public class KtvLogUtil {
    private static String logDir = AppPaths.ROOT_DIR + "/ktv_log/";
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final Date date = new Date();
    private static int logCount = 0;
    private static final Object lock = new Object();
    private static int pendingCount = 0;

    public static boolean fileLogEnabled;
    public static boolean xlogEnabled = false;


    /**
     * KtvLogger receives every message at level 3 whatever the flags are.
     */
    public static void debug(String tag, String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tag, message, null, 222092759113245L).isSupported) {
            return;
        }
        if (fileLogEnabled) writeToFile("D/" + tag + ": " + message);
        // With xlog on, a non-null message reaches LogDispatcher but not DebugLog; a null message
        // still reaches DebugLog.
        if (DebugLog.anyLogEnabled && (message == null || !xlogEnabled)) {
            DebugLog.logDebugPair(tag, message);
        }

        KtvLogger.getInstance().log(3, tag, message);
        if (xlogEnabled) {
            LogDispatcher.log("Ktv", 1, tag, message);
        }
    }


    /**
     * String.format uses the default locale and throws IllegalFormatException when format and args
     * do not match, before anything is logged.
     */
    public static void debugFormat(String tag, String format, Object... args) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(tag, format, args, null, 222097054080542L).isSupported) {
            return;
        }
        debug(tag, String.format(format, args));
    }


    /**
     * Unlike debug, skips the file writer and DebugLog, and uses the same KtvLogger level 3 as
     * debug.
     */
    public static void info(String tag, String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tag, message, null, 222114233950234L).isSupported) {
            return;
        }
        KtvLogger.getInstance().log(3, tag, message);
        if (xlogEnabled) {
            LogDispatcher.log("Ktv", 1, tag, message);
        }
    }


    public static void error(String tag, String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tag, message, null, 222088464145948L).isSupported) {
            return;
        }
        if (fileLogEnabled) writeToFile("E/" + tag + ": " + message);
        // Same routing rule as debug, but with DebugLog's error output and KtvLogger level 6.
        if (DebugLog.anyLogEnabled && (message == null || !xlogEnabled)) {
            DebugLog.logErrorPair(tag, message);
        }

        KtvLogger.getInstance().log(6, tag, message);
        if (xlogEnabled) {
            LogDispatcher.log("Ktv", 4, tag, message);
        }
    }


    public static void flush() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 222109938982937L).isSupported) {
            return;
        }
        // Performance data is logged only while file logging is on.
        if (fileLogEnabled) {
            PerformanceLogger.logPerformance();
        }
    }

    private static void writeToFile(final String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(str, null, 222084169178651L);
        }
    }

    public static void copyXlogs(final String targetDir) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(targetDir, null, 222122823884828L).isSupported) {
            return;
        }
        String logPath = LogDispatcher.getLogPath("Ktv");
        // No channel path means nothing is flushed or copied.
        if (TextUtils.isEmpty(logPath)) return;
        // Flushing first puts buffered entries into the files before they are listed and copied.
        LogDispatcher.flush("Ktv");
        File[] xlogFiles = FileUtil.listFiles(logPath, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(pathname, this, 222200133297182L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return pathname.getName().endsWith(".xlog");
            }
        });

        // A null listing copies nothing; each file keeps its name inside targetDir.
        if (xlogFiles != null) {
            for (File xlogFile : xlogFiles) {
                FileUtil.copyFile(xlogFile.getAbsolutePath(),
                        new File(targetDir, xlogFile.getName()).getAbsolutePath());
            }
        }
    }
}
