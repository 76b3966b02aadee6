/*
 * Declares an empty class whose only member is a public no-argument constructor.
 */
package com.zaltatro.android.app.additionalui.playingbar;

public class PlayingBarPlaceholder {
    public PlayingBarPlaceholder() {
    }
}
