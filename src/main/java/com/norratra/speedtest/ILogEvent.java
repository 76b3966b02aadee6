/*
 * Receives log messages at the debug, error and info levels.
 */
package com.norratra.speedtest;

public interface ILogEvent {
    void logDebug(String message);

    void logError(String message);

    void logInfo(String message);
}
