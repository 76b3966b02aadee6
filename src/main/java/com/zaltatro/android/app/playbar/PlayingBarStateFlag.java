/*
 * Holds one mutable public boolean flag, set at construction and changeable afterwards.
 */
package com.zaltatro.android.app.playbar;

public class PlayingBarStateFlag {
    public boolean enabled;

    public PlayingBarStateFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
