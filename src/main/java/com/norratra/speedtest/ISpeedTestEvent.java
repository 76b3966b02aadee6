/*
 * Reports whether a speed test finished successfully.
 */
package com.norratra.speedtest;

public interface ISpeedTestEvent {
    void onFinish(boolean success);
}
