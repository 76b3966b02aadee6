package webloading;

/**
 * Posted on the EventBus when an offline package page no longer loads for the first time: web pages
 * drop the first-loading mark (isFirstLoading=1) they hold for this key.
 */
public class RemoveFirstLoadingEvent {

    private final String key;

    public RemoveFirstLoadingEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
