package com.zaltatro.framework.event;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * Reports a player-page trace event; businessId names the page or business the event came from.
 */
public interface IPlayerFragmentEvent {
    void reportEvent(EasyTraceEvent event, String businessId);
}
