package app.event4;

/**
 * EventBus event "the cloud backup list was synchronised", beside LocalBackUpActionEvent. It
 * carries nothing; CaltaBexBackUpDelegate subscribes to it (no poster in the tree).
 */
public class CaltaBexSyncEvent {
}
