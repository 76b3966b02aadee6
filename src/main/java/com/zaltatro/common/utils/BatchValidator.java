package com.zaltatro.common.utils;

/**
 * Holds the debug flags that DebugLog applies, so report batches are checked (and their problems
 * logged) only while logcat logging (flag bit 1) is on.
 */
public class BatchValidator {
    private static final BatchValidator INSTANCE = new BatchValidator();
    private volatile int debugFlags;

    public static BatchValidator getInstance() {
        return INSTANCE;
    }

    public void applyDebugFlags(int flags) {
        this.debugFlags = flags;
    }

    public boolean isValidating() {
        return (debugFlags & 1) != 0;
    }
}
