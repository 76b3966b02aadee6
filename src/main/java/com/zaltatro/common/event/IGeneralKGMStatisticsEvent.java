package com.zaltatro.common.event;

/**
 * Reports a failed download/network event for statistics (app.download.event.StatisticsEventAdapter
 * is the host's): the event key, the network type and the error code.
 */
public interface IGeneralKGMStatisticsEvent {
    void reportEvent(String key, int netType, int errCode);
}
