package com.zaltatro.welvanix.api.env;

import com.zaltatro.welvanix.statistics.SvStatisticEntity;

import app.timing.PausableStopwatch;

/**
 * The host's statistics reporting for the short-video pages.
 */
public interface ISvStatistics {

    void trace(SvStatisticEntity entity);

    /**
     * Reports the entity with the time the stopwatch measured.
     */
    void trace(SvStatisticEntity entity, PausableStopwatch stopwatch);
}
