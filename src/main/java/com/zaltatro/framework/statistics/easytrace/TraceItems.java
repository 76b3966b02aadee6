package com.zaltatro.framework.statistics.easytrace;

/**
 * Shared easytrace trace points (see EasyTraceEvent) that the database helper names under
 * TraceItems. The code uses them without showing their ids, so each takes an id of its own from
 * the 8000 block, which keeps every point apart from the other holders' blocks.
 */
public class TraceItems {
    /** The app database was created (again): reported once per process from onCreate. */
    public static final EasyTraceEvent ON_DB_CREATE = new EasyTraceEvent(8001, "", "", "");

    /** The user's sampler type (0, 1 or 2, sent in svar1): reported by Sampler. */
    public static final EasyTraceEvent SAMPLER_USER_TYPE = new EasyTraceEvent(8002, "", "", "");
}
