/*
 * Declares a final class with no fields, methods or constructor of its own.
 */
package com.zaltatro.android.app.additionalui.playingbar;

public final class PlayingBarHelper {
}
