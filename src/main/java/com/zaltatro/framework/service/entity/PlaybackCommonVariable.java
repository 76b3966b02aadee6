package com.zaltatro.framework.service.entity;

/**
 * Shared constants of the playback side; KGPlayerManager implements it. No caller in the tree reads
 * a member of it, so it holds none.
 */
public interface PlaybackCommonVariable {
}
