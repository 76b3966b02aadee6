/*
 * Keeps a bounded, timestamped list of recent events in one shared deque and turns failed checks
 * into logged reports. Every entry point ends in addRecord, which runs under a lock on that deque.
 * Some reach it directly (log, breadcrumb, trackView); others go through report, which also writes
 * an error log line and a test-build toast. The check methods call report, through checkTrue, only
 * when their condition is false. init should run first: it clears the deque once, and check,
 * checkState and checkInstance report until it has set initialized. flush drains the deque into
 * one log entry together with the two process flags.
 */
package com.zaltatro.common.utils;

import android.os.Looper;
import android.util.Log;
import android.view.View;

import app.context2.AppState;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

/**
 * Development checks and breadcrumbs. A failed check, or a call to report, logs an error with the
 * caller's stack and is kept among the recent records; while logging is on (test builds) it also
 * shows a toast. Nothing here throws, so a release build carries on past a failed check. The
 * no-argument hooks (record, prepare, markSkinApply, beforeIpcReport, ...) leave a breadcrumb of
 * where they were called, which later reports include.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    /**
     * Cap on kept records; addRecord drops the oldest entry to stay within it.
     */
    private static final int MAX_RECORDS = 50;
    /**
     * Shared by all threads and guarded by synchronizing on the deque itself; the oldest records
     * sit at the head.
     */
    private static final Deque<String> records = new ArrayDeque<>();
    /**
     * Set by init and read by the no-argument checks; volatile so that other threads see the
     * change.
     */
    private static volatile boolean initialized;
    /**
     * This flag and the next are written only by their setters and read only in the header that
     * flush logs.
     */
    private static volatile boolean masterProcess;
    private static volatile boolean downloadDialogFlag;

    // ---- setup and state ----

    public static void init() {
        // Records added before the first init are cleared here; once initialized is set, later
        // calls do nothing.
        if (!initialized) {
            synchronized (records) {
                records.clear();
            }
            initialized = true;
        }
    }

    public static void ensureInitialized() {
        init();
    }

    public static void setMasterProcess(boolean isMaster) {
        masterProcess = isMaster;
    }

    public static void setDownloadDialogFlag(boolean flag) {
        downloadDialogFlag = flag;
    }

    // ---- records ----

    private static String caller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 getStackTrace, 1 caller(), 2 the ErrorReporter method, 3 its caller
        for (int i = 3; i < stack.length; i++) {
            if (!stack[i].getClassName().equals(ErrorReporter.class.getName())) {
                return stack[i].toString();
            }
        }
        return "";
    }

    private static void addRecord(String text) {
        synchronized (records) {
            // At the cap the oldest entry is removed first, so the 51st record evicts the first
            // and the size stays at 50.
            if (records.size() >= MAX_RECORDS) {
                records.removeFirst();
            }
            // Each entry is prefixed with the wall-clock milliseconds at the time it is added.
            records.addLast(System.currentTimeMillis() + " " + text);
        }
    }

    /**
     * Keeps an error message among the recent records.
     */
    public static void recordError(String message) {
        addRecord("error: " + message);
    }

    public static void log(String message) {
        addRecord(message);
        // The record is kept whether or not logging is on; only the log line depends on the
        // switch.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, message);
        }
    }

    public static void logValue(Object value) {
        log(String.valueOf(value));
    }

    private static void breadcrumb(String what) {
        addRecord(what + " at " + caller());
    }

    public static void record() {
        breadcrumb("record");
    }

    public static void prepare() {
        breadcrumb("prepare");
    }

    public static void markSkinApply() {
        breadcrumb("skin apply");
    }

    public static void beforeIpcReport() {
        breadcrumb("before ipc report");
    }

    public static void beforeAnrReport() {
        breadcrumb("before anr report");
    }

    public static void reportCall() {
        breadcrumb("call");
    }

    public static void onSampleCallback() {
        breadcrumb("sample callback");
    }

    public static void trackView(View view) {
        // A null view is recorded as "null" rather than dereferenced; isShown also takes the
        // view's ancestors into account.
        addRecord("view " + (view == null ? "null" : view.getClass().getName() + " visible=" + view.isShown()) + " at " + caller());
    }

    /**
     * Writes the recent records to the log and clears them.
     */
    public static void flush() {
        StringBuilder sb = new StringBuilder();
        // The text is built under the lock and logged after the lock is released, so the lock is
        // not held while DebugLog runs.
        synchronized (records) {
            for (String r : records) {
                sb.append(r).append('\n');
            }
            records.clear();
        }
        // With logging off, the records are still discarded and nothing is written.
        if (sb.length() > 0 && DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "master=" + masterProcess + " downloadDialog=" + downloadDialogFlag + "\n" + sb);
        }
    }

    // ---- reports ----

    /**
     * Shows the text to the developer (test builds only).
     */
    public static void showMessage(String text) {
        if (DebugLog.anyLogEnabled) {
            ToastUtil.showToast(AppState.getContext(), text);
        }
    }

    public static void report(String message, Throwable t) {
        // Message "x" with an exception gives "x", a newline and the stack trace; a null message
        // with a null throwable gives empty text.
        String text = (message == null ? "" : message) + (t == null ? "" : "\n" + Log.getStackTraceString(t));
        recordError(text);
        // The error log line also carries the calling frame, which the kept record does not.
        DebugLog.logErrorPair(TAG, text + "\nat " + caller());
        // The toast prefers the message, then the throwable's toString, then "error", so
        // report(null, null) toasts "ErrorReporter: error".
        showMessage(TAG + ": " + (message == null || message.isEmpty() ? (t == null ? "error" : t.toString()) : message));
    }

    public static void report(String message) {
        report(message, null);
    }

    public static void report() {
        // caller() skips ErrorReporter frames, so reportError(), which comes through here, also
        // names the code outside this class.
        report("unexpected call at " + caller());
    }

    public static void reportError(String message) {
        report(message);
    }

    public static void reportError() {
        report();
    }

    public static void reportDebugError(String message) {
        report(message);
    }

    public static void reportInvalidState() {
        report("invalid state at " + caller());
    }

    public static void onSampleError() {
        report("sample error at " + caller());
    }

    public static void fail() {
        report("failed at " + caller());
    }

    /**
     * Reports message when condition holds.
     */
    public static void error(String message, boolean condition) {
        if (condition) {
            report(message);
        }
    }

    public static void reportIf(boolean condition) {
        if (condition) {
            report("condition met at " + caller());
        }
    }

    // ---- checks ----

    private static boolean checkTrue(boolean condition, String what) {
        if (!condition) {
            report(what + " failed at " + caller());
        }
        // The condition is returned so that a caller can branch on it, for example returning early
        // when check gives false.
        return condition;
    }

    public static boolean check(boolean condition) {
        return checkTrue(condition, "check");
    }

    public static boolean check() {
        // Reports until init has run, because initialized starts out false.
        return checkTrue(initialized, "initialized check");
    }

    public static boolean checkState() {
        return checkTrue(initialized, "state check");
    }

    public static boolean checkInstance() {
        return checkTrue(initialized, "instance check");
    }

    public static boolean assertTrue(boolean condition) {
        return checkTrue(condition, "assertTrue");
    }

    public static boolean assertFalse(boolean condition) {
        return checkTrue(!condition, "assertFalse");
    }

    public static boolean requireTrue(boolean condition) {
        return checkTrue(condition, "requireTrue");
    }

    public static boolean require(boolean condition) {
        return checkTrue(condition, "require");
    }

    public static boolean checkArgument(boolean condition) {
        return checkTrue(condition, "checkArgument");
    }

    public static boolean checkCondition(boolean condition) {
        return checkTrue(condition, "checkCondition");
    }

    public static boolean assertEquals(Object a, Object b) {
        // Two nulls count as equal, and a null never equals a value; the label shows both values
        // as strings.
        return checkTrue(a == null ? b == null : a.equals(b), "assertEquals(" + a + ", " + b + ")");
    }

    public static <T> T checkNotNull(T value) {
        checkTrue(value != null, "checkNotNull");
        // The value is returned even when it is null, unlike Checks.checkNotNull, which throws, so
        // callers must still handle null.
        return value;
    }

    public static <T> T requireNonNull(T value) {
        checkTrue(value != null, "requireNonNull");
        return value;
    }

    public static <T> T assertNotNull(T value) {
        checkTrue(value != null, "assertNotNull");
        return value;
    }

    public static boolean checkInitiator(Object initiator) {
        return checkTrue(initiator != null, "initiator check");
    }

    public static boolean checkNotEmpty(CharSequence text) {
        // Null text and empty text both fail.
        return checkTrue(text != null && text.length() > 0, "checkNotEmpty");
    }

    public static boolean checkList(Collection<?> list) {
        return checkTrue(list != null && !list.isEmpty(), "checkList");
    }

    public static boolean validate(Collection<?> items) {
        // A null collection fails; an empty one passes, as does any collection with no null
        // element.
        if (items == null) {
            return checkTrue(false, "validate");
        }
        return checkTrue(!items.contains(null), "validate (null item)");
    }

    public static boolean reportList(Collection<?> items) {
        return validate(items);
    }

    public static boolean reportAvatar(Collection<?> avatars) {
        return validate(avatars);
    }

    public static boolean reportAvatar(Object avatar) {
        return checkTrue(avatar != null, "avatar check");
    }

    public static boolean checkMainThread() {
        // Looper.myLooper() is null on a thread without a looper, so such a thread fails this
        // check and passes checkThread.
        return checkTrue(Looper.myLooper() == Looper.getMainLooper(), "main thread check");
    }

    /**
     * Work that must stay off the main thread.
     */
    public static boolean checkThread() {
        return checkTrue(Looper.myLooper() != Looper.getMainLooper(), "worker thread check");
    }
}
