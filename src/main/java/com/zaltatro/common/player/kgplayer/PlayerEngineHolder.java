package com.zaltatro.common.player.kgplayer;

/**
 * Holder of the player engine for KGPlayerManager; the manager keeps one in a field and hands it out
 * through accessPlayerEngineHolder, no member of it is called.
 */
public class PlayerEngineHolder {
}
