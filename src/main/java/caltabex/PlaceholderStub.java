package caltabex;

/**
 * EventBus event: CloudVersionSyncTask fetched the cloud version successfully.
 */
public class PlaceholderStub {
}
