/*
 * Single-method callback reporting a reward outcome as a boolean and long.
 */
package com.norratra.ad.apptask2;

public interface AppOpenCallback {
    void onReward(boolean z, long j);
}
