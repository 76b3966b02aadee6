/*
 * An empty class with no members or behavior.
 */
package app.playback3

class PlaybackPlaceholder {
}
