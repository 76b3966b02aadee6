package app.fee.cache;

/**
 * EventBus event: FeeCacheExpirationManager refreshed expired fee cache entries.
 */
public class FeeCacheUpdatedEvent {
}
