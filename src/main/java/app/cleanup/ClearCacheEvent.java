package app.cleanup;

/**
 * Posted on the EventBus by CacheCleaner while it clears the app's caches (after the offline
 * packages, file caches and feature data, before the singer, follow and photo tables).
 */
public class ClearCacheEvent {
}
