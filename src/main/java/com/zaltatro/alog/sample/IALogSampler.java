package com.zaltatro.alog.sample;

/**
 * Decides whether a log line of a module is kept: LogDispatcher drops the lines of a module that
 * is not sampled, unless the line is forced.
 */
public interface IALogSampler {
    boolean isSampled(String moduleName);
}
