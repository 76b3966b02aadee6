/*
 * Log sink contract: write text, flush it, and report whether it has finished.
 */
package com.zaltatro.ktv.android.common.flog;

public interface IFLog {
    boolean isFinished();
    void write(String content);
    void flush();
}
