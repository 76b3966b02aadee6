package com.zaltatro.android.app.player;

/**
 * Marks the fragment of the full player page; callers test it with instanceof.
 */
public interface IPlayerFragment {
}
