/*
 * Writes messages to Android's log at a chosen level, splitting long ones so that each call to Log
 * receives at most 3000 characters. logError is the entry point, and it always uses the error
 * level.
 */
package app.log3;

import android.util.Log;

public class Logger2 {

    protected enum LogLevel {
        verbose,
        debug,
        info,
        warn,
        error
    }

    public static void logError(String tag, String message) {
        printChunked(tag, message, LogLevel.error);
    }

    private static void printChunked(String tag, String message, LogLevel level) {
        // Example: a 7000-character message goes out as three entries, holding characters 0–2999,
        // 3000–5999 and 6000–6999; a message of exactly 3000 characters is printed whole.
        int maxLogSize = 3000;
        
        if (message.length() > maxLogSize) {
            for (int i = 0; i < message.length(); i += maxLogSize) {
                int end = i + maxLogSize;
                if (end < message.length()) {
                    printByLevel(tag, message.substring(i, end), level);
                } else {
                    printByLevel(tag, message.substring(i), level);
                }
            }
        } else {
            printByLevel(tag, message, level);
        }
    }

    /**
     * Maps the level to the matching Log method; the default branch falls back to info.
     */
    private static void printByLevel(String tag, String message, LogLevel level) {
        switch (level) {
            case verbose:
                Log.v(tag, message);
                break;
            case debug:
                Log.d(tag, message);
                break;
            case info:
                Log.i(tag, message);
                break;
            case warn:
                Log.w(tag, message);
                break;
            case error:
                Log.e(tag, message);
                break;
            default:
                Log.i(tag, message);
                break;
        }
    }
}
