/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.android.app.additionalui.playingbar;

public final class PlayingBarConstants {
}
