package com.zaltatro.welvanix.svcommon.entity;

/**
 * Marker of the short-video module's data entities (parsed replies, drafts, picked materials).
 * Nothing is declared for implementers to provide.
 */
public interface BaseEntity {
}
