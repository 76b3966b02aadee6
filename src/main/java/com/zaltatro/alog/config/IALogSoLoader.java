package com.zaltatro.alog.config;

/**
 * Loads the native libraries the log writers need; a failure is thrown to the caller.
 */
public interface IALogSoLoader {
    void loadLibraries() throws Exception;
}
