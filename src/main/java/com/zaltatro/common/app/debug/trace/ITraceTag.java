package com.zaltatro.common.app.debug.trace;

/**
 * Marks the framework trace helpers that time tagged spans (TagTimer).
 */
public interface ITraceTag {
}
