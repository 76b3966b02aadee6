package com.zaltatro.framework.service;

/**
 * A helper KGPlayerManager holds for itself (its field type; no members used).
 */
class PlayerStateHelper {
    private final KGPlayerManager manager;

    PlayerStateHelper(KGPlayerManager manager) {
        this.manager = manager;
    }
}
