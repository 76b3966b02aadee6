package com.zaltatro.common.utils;

import android.util.SparseArray;

import java.io.File;

/**
 * Trace of file events (records, deletes, downloads) for files under the app's cache and holder
 * directories. Each event is logged with the file's path; withStack adds the caller's stack, and
 * toFile writes it to the log file as well.
 */
public class KGLogger {

    private static final String TAG = "KGFileTrace";
    private static final KGLogger INSTANCE = new KGLogger();

    private volatile SparseArray<String> cacheDirs;
    private volatile SparseArray<String> holderDirs;

    public static KGLogger getInstance() {
        return INSTANCE;
    }

    /** The directories whose files are traced (KGDirectoryManager's maps, by type). */
    public void registerDirs(SparseArray<String> cacheDirs, SparseArray<String> holderDirs) {
        this.cacheDirs = cacheDirs;
        this.holderDirs = holderDirs;
    }

    /** Whether the path lies under one of the registered cache directories. */
    public boolean isCacheFile(String path) {
        return isUnder(path, cacheDirs);
    }

    /** Whether the file lies under a registered cache or holder directory. */
    public boolean isTracked(File file) {
        if (file == null) {
            return false;
        }
        String path = file.getAbsolutePath();
        return isUnder(path, cacheDirs) || isUnder(path, holderDirs);
    }

    /** The method that called into the file manager, as "Class.method:line". */
    public String getTraceTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0 is this method, 1 its caller; the one before that is the code being traced.
        StackTraceElement e = stack.length > 2 ? stack[2] : stack[stack.length - 1];
        return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
    }

    public void log(String path, String message, boolean withStack, boolean toFile) {
        String msg = path + " : " + message;
        if (toFile) {
            DebugLog.logInfoAndFile(TAG, msg);
        } else if (withStack) {
            DebugLog.logInfoWithStack(TAG, msg);
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, msg);
        }
    }

    public void log(String path, int code) {
        log(path, "code " + code, false, false);
    }

    public void logFileEvent(String path, String content, boolean withStack, boolean toFile) {
        log(path, content, withStack, toFile);
    }

    public void record(String path, String message, boolean withStack, boolean toFile) {
        log(path, message, withStack, toFile);
    }

    public void record(File file, String message, boolean withStack, boolean toFile) {
        record(file == null ? null : file.getAbsolutePath(), message, withStack, toFile);
    }

    public void logFileDelete(String path, String from, boolean withStack, boolean toFile) {
        log(path, "delete from " + from, withStack, toFile);
    }

    public void logDelete(String path, String reason, boolean withStack, boolean toFile) {
        log(path, "delete: " + reason, withStack, toFile);
    }

    public void logDeleteInfo(String path, String message, boolean withStack, boolean toFile) {
        log(path, "delete: " + message, withStack, toFile);
    }

    public void reportDeletedFile(File file, int reason, boolean withStack) {
        log(file == null ? null : file.getAbsolutePath(), "deleted, reason " + reason, withStack, false);
    }

    public void recordDeletedFile(File file, int deleteFromType, boolean withStack) {
        log(file == null ? null : file.getAbsolutePath(), "deleted, from type " + deleteFromType, withStack, false);
    }

    private static boolean isUnder(String path, SparseArray<String> dirs) {
        if (path == null || dirs == null) {
            return false;
        }
        for (int i = 0; i < dirs.size(); i++) {
            String dir = dirs.valueAt(i);
            if (dir != null && !dir.isEmpty() && path.startsWith(dir)) {
                return true;
            }
        }
        return false;
    }
}
