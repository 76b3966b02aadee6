package com.zaltatro.framework.common.utils.stacktrace;

/**
 * The frames captured on a thread that handed work to another one, with that thread's name, so
 * the worker can show where its task came from.
 */
public class StackTraceHolder {
    final String threadName;
    final StackTraceElement[] frames;

    StackTraceHolder(String threadName, StackTraceElement[] frames) {
        this.threadName = threadName;
        this.frames = frames;
    }

    void appendTo(StringBuilder sb) {
        sb.append("--- submitted from thread ").append(threadName).append('\n');
        for (StackTraceElement frame : frames) {
            sb.append("\tat ").append(frame).append('\n');
        }
    }
}
