package com.zaltatro.android.app.player.event;

/**
 * Marks an event the player page posts on the default EventBus (ShortCodeEvent and its
 * subclasses). It declares no member: no caller reads one through it.
 */
public interface IPlayerEvent {
}
