package com.zaltatro.android.app.player.data;

/**
 * The state PlayerCachePool keeps beside its cached player values, like PlaybackCounter a plain
 * holder; no caller reads or writes it yet.
 */
public class PlayerCacheState {
}
