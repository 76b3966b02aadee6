package com.zaltatro.welvanix.api;

/**
 * The short-video module's entry interface: registered with CommonModuleFactory as served by the
 * androidsv plugin, whose implementation callers look up by this type.
 */
public interface ISvUtil {
}
