/*
 * Routes tagged log messages, dropping tags on an ignore list, then sending them to console
 * handling and to a per-tag log file under GlobalEnv.LOG_DIR, as fixed by the constant logTarget.
 * The log method is synchronized, so calls through it run one at a time. Console output only
 * happens for tags in stackTraceTags whose contents mention "error", and both outputs depend on
 * DebugLog.anyLogEnabled.
 */
package app.logger2;

import app.context2.AppState;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.util.HashMap;

public class LogManager {

    private static final LogTarget logTarget = LogTarget.consoleAndLogfile;
    private static String logFilePrefix = GlobalEnv.LOG_DIR;
    /**
     * App version name, placed in each log file name.
     */
    private static String processTag = SystemUtils.getAppVersionName(AppState.getContext());
    private static HashMap<String, Object> extras = new HashMap<>();

    /**
     * Exact, case-sensitive matches; these tags are dropped before any output.
     */
    private static String[] ignoredTags = {"reloadSong", "ringtone"};

    private static String[] stackTraceTags = {"playcallstack"};

    private enum LogTarget {
        toconsole, tologfile, consoleAndLogfile
    }

    private static boolean isIgnored(String tag) {
        for (String ignoredTag : ignoredTags) {
            if (ignoredTag.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void log(String tag, String contents) {

        if (isIgnored(tag)) return;

        // logTarget is a final constant set to consoleAndLogfile, so the last case is the one
        // taken.
        switch (logTarget) {
            case toconsole:
                logToConsole(tag, contents);
                break;
            case tologfile:
                logToFile(tag, contents);
                break;
            case consoleAndLogfile:
                logToConsole(tag, contents);
                logToFile(tag, contents);
                break;
        }
    }

    private static void logToConsole(String tag, String contents) {
        for (String stackTraceTag : stackTraceTags) {
            if (stackTraceTag.equals(tag)) {
                // Matches "error" without regard to case; null contents produce nothing, and the
                // loop stops after the first matching tag.
                if (contents != null && contents.toLowerCase().contains("error")) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(tag, contents);
                    } else if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(tag, contents);
                    }
                }
                break;
            }
        }
    }

    private static void logToFile(String tag, String contents) {
        if (DebugLog.anyLogEnabled) {
            // For example, tag "play" with version name "1.0" writes to LOG_DIR + "play-1.0.log".
            DebugLog.writeTimedFile(logFilePrefix + tag + "-" + processTag + ".log", contents);
        }
    }

}
