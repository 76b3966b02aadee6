package com.ixtatix.star.trigger;

/**
 * Set on ApiClient.triggerHandler, it answers the SDK's requests in place of the network: the
 * callback gets the request text and returns the response text (a JSON object with "code" and
 * "data"), or an empty text for none.
 */
public final class TriggerHandler {

    public interface Callback {
        String trigger(String request);
    }

    public final Callback callback;

    public TriggerHandler(Callback callback) {
        this.callback = callback;
    }
}
