package com.zaltatro.framework.service;

/**
 * A helper KGPlayerManager holds for itself (its field type; no members used).
 */
class PlaybackEventHandler {
    private final KGPlayerManager manager;

    PlaybackEventHandler(KGPlayerManager manager) {
        this.manager = manager;
    }
}
