package com.zaltatro.svplayer.api;

/**
 * Receives the short-video download's traffic statistics: the module, the time used, the top urls
 * (one text), how many urls and how many requests.
 */
public interface INetFlowStatisticListener {
    void statistic(int moduleId, long useTime, String urls, int urlCount, long requestCount);
}
