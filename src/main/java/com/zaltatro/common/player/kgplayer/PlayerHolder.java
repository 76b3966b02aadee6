package com.zaltatro.common.player.kgplayer;

/**
 * Holder of a player for KGPlayerManager; the manager keeps one in a field and calls no member of it.
 */
public class PlayerHolder {
}
