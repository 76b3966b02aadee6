package com.zaltatro.framework.service;

/**
 * A helper KGPlayerManager holds for itself (its field type; no members used).
 */
class PlayerHelper {
    private final KGPlayerManager manager;

    PlayerHelper(KGPlayerManager manager) {
        this.manager = manager;
    }
}
