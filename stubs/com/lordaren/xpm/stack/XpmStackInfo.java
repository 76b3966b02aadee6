// Stand-in for the XPM performance-monitor SDK's captured stack (com.lordaren.xpm.stack; no registry serves it):
// the stack trace of the thread a monitored event was caught on.
package com.lordaren.xpm.stack;

public class XpmStackInfo {
    private final StackTraceElement[] stackTrace;

    public XpmStackInfo(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
    }

    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }
}
