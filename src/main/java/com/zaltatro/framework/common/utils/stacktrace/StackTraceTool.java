package com.zaltatro.framework.common.utils.stacktrace;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.functions.Action1;

/**
 * Stack traces for logs that also show where the running task was submitted: executors wrapped by
 * StackTraceExecutors capture the submitter's frames and push them on the worker thread while the
 * task runs. Depth is the number of the caller's own frames to skip.
 */
public class StackTraceTool {
    private static final StackTraceTool INSTANCE = new StackTraceTool();
    /** Frames kept by getTrimmedStackTrace. */
    private static final int TRIMMED_FRAMES = 8;
    private static volatile boolean enabled = true;
    private static volatile boolean detailEnabled = false;

    private final ThreadLocal<ArrayDeque<StackTraceHolder>> pushed = new ThreadLocal<ArrayDeque<StackTraceHolder>>() {
        @Override
        protected ArrayDeque<StackTraceHolder> initialValue() {
            return new ArrayDeque<>();
        }
    };
    private final ExecutorService asyncExecutor = Executors.newSingleThreadExecutor();

    public static StackTraceTool getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isDetailEnabled() {
        return enabled && detailEnabled;
    }

    public static void setDetailEnabled(boolean value) {
        detailEnabled = value;
    }

    /** The current thread's frames, skipping this tool's and then skip more, at most max frames. */
    public StackTraceHolder captureStackTrace(int skip, int max) {
        StackTraceElement[] all = Thread.currentThread().getStackTrace();
        // Frame 0 is getStackTrace, frame 1 this method.
        int from = Math.min(all.length, 2 + Math.max(skip, 0));
        int to = max > 0 ? Math.min(all.length, from + max) : all.length;
        return new StackTraceHolder(Thread.currentThread().getName(), Arrays.copyOfRange(all, from, to));
    }

    public void pushStackTrace(StackTraceHolder holder) {
        if (holder != null) {
            pushed.get().push(holder);
        }
    }

    public void popStackTrace() {
        ArrayDeque<StackTraceHolder> stack = pushed.get();
        if (!stack.isEmpty()) {
            stack.pop();
        }
    }

    /** The caller's stack after depth frames, then the submitters' stacks, headed by msg when given. */
    public String getStackTrace(int depth, String msg) {
        return format(captureStackTrace(depth + 1, 0), msg, pushed.get());
    }

    /** As getStackTrace, with only the first frames of each stack. */
    public String getTrimmedStackTrace(int depth, String msg) {
        return format(captureStackTrace(depth + 1, TRIMMED_FRAMES), msg, pushed.get());
    }

    /** As getStackTrace, but null when the trace can't be taken. */
    public String tryGetStackTrace(int depth, String msg) {
        try {
            return format(captureStackTrace(depth + 1, 0), msg, pushed.get());
        } catch (Throwable t) {
            return null;
        }
    }

    /** Captures now, on the caller's thread, and formats and delivers on a worker thread. */
    public void getStackTraceAsync(int depth, final String msg, final Action1<String> callback) {
        final StackTraceHolder holder = captureStackTrace(depth + 1, 0);
        final ArrayDeque<StackTraceHolder> submitters = new ArrayDeque<>(pushed.get());
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.call(format(holder, msg, submitters));
            }
        });
    }

    private static String format(StackTraceHolder current, String msg, ArrayDeque<StackTraceHolder> submitters) {
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            sb.append(msg).append('\n');
        }
        for (StackTraceElement frame : current.frames) {
            sb.append("\tat ").append(frame).append('\n');
        }
        for (StackTraceHolder holder : submitters) {
            holder.appendTo(sb);
        }
        return sb.toString();
    }
}
