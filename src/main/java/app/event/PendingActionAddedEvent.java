package app.event;

/**
 * EventBus event: the partner song queue (app.draderex.PartnerSongQueue) took a new pending
 * action while the new personal FM is not playing.
 */
public class PendingActionAddedEvent {
}
