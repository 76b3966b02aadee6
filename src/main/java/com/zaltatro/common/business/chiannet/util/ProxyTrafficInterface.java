package com.zaltatro.common.business.chiannet.util;

import app.bundle.ExtraBundle;

/**
 * The traffic counters a carrier proxy's prefs keep (ProxyPrefs, ChianNetProxyPrefs): the day and
 * month stamps, the day, month and total cumulative traffic, and the last raw reading.
 */
public interface ProxyTrafficInterface {

    long getCurrentTime();

    long getMonthTime();

    long getTempTraffic();

    long getCurrentCumulativeTraffic();

    long getMonthCumulativeTraffic();

    long getTotalCumulativeTraffic();

    /** Writes the bundle's counters and stamps in one go. */
    void putValues(ExtraBundle values);
}
