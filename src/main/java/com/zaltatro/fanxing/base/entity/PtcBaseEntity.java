package com.zaltatro.fanxing.base.entity;

/**
 * Marker for the entities of the live part that are parsed from and written to JSON (kept whole by the shrinker).
 * Nothing is declared for implementers to provide.
 */
public interface PtcBaseEntity {
}
