package com.norratra.ad.monitor

/**
 * Steps of an ad video play session that are time-marked (see PlaySessionTracker): binding the
 * media, getting the play url, which url is played (local file, cache proxy, url executor) and
 * resuming play.
 */
enum class ViewEvent2 {
    BIND_PREPARE,
    BIND_GET_URL,
    URL_EXECUTOR,
    URL_LOCAL,
    URL_PROXY,
    PLAY_RESUME_FIRST,
    PLAY_RESUME_LAST
}
