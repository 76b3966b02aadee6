/*
 * Filter that decides, for each scope string, whether a log entry is let through.
 */
package com.zaltatro.alog.limiter;

/**
 * 日志限流器，用于让某条日志通过或者忽略。
 */
public interface IALogLimiter {

    boolean shouldLog(String scope);
}
