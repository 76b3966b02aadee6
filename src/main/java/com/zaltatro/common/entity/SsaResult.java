package com.zaltatro.common.entity;

/** Marker for result entities that are parsed from a server answer (kept whole by Gson). */
public interface SsaResult {
}
