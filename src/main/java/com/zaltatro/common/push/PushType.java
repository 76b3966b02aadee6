package com.zaltatro.common.push;

/**
 * The push message types a listener registers for; the key is what crosses the push service's
 * binder (MessagePusher looks the type up by it). Keys are the message centre's module names.
 */
public enum PushType {
    /** The listen module's messages (user feedback replies). */
    MESSAGE_MODULE_LISTEN("listen");

    private final String key;

    PushType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
