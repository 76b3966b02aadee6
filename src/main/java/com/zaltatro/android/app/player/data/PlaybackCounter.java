/*
 * Holds a single mutable int count that starts at zero.
 */
package com.zaltatro.android.app.player.data;

public class PlaybackCounter {
    public int value = 0;
}
