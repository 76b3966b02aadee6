package app.monitor3;

/**
 * Posted by the debug tool to simulate a caught out-of-memory; RecentQueueListManager drops its
 * in-memory queue pages when it arrives.
 */
public class DebugToolEvent {
}
