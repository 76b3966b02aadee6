package ui;

/**
 * Posted on the event bus when background data sync work should run; the main screen's
 * EventSubscriber takes it on a background thread.
 */
public class BackgroundSyncEvent {
}
