/*
 * Holds a single mute flag, set when the event is created.
 */
package app.floatball

class PlaybackStateEvent(private var mute: Boolean)
