package ktvevents;

/**
 * Posted on the EventBus when the KTV player's state changes without a listener to take it (a
 * song prepared, or paused from the mini bar): the KTV service shows the current opus again.
 */
public class CollectSpecialPlayUris {
}
