package app.event;

/**
 * Posted on the EventBus by MusicFavCache when a fetch of favourite songs' extended info put at
 * least one new song into the cache.
 */
public class FavSyncEvent {
}
