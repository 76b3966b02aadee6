/*
 * Read-only view of the data-collect setup: getters read the Builder that KGConfigure.init kept,
 * or its value map, at the moment of each call, so a later init or setValue shows up on the next
 * read. Before init, the Builder getters return null, isGray returns false and getSequenceId
 * returns "".
 */
package com.zaltatro.datacollect;

/**
 * Values the data-collect events read, published by KGConfigure. bizId stays 0 until
 * KGConfigure.init has a product.
 */
public class DataCollectConfig {
    public static volatile int bizId = 0;
    /** Null while the app state is unknown. */
    public static volatile Boolean foreground;

    /**
     * Read fresh on every call instead of cached, so each getter below tests it for null rather
     * than assuming init has run.
     */
    private static KGConfigure.Builder config() {
        return KGConfigure.getConfig();
    }

    public static Boolean isForeground() {
        return foreground;
    }

    /**
     * The provider is asked on each call, so test mode can change while the app runs.
     */
    public static boolean isGray() {
        KGConfigure.Builder c = config();
        return c != null && c.testModeProvider != null && c.testModeProvider.isTestMode();
    }

    public static String getAppId() {
        KGConfigure.Builder c = config();
        return c == null ? null : c.appId;
    }

    public static String getChannel() {
        KGConfigure.Builder c = config();
        return c == null ? null : c.channelId;
    }

    public static String getUniqueId() {
        KGConfigure.Builder c = config();
        return c == null ? null : c.uuid;
    }

    public static String getSid() {
        KGConfigure.Builder c = config();
        return c == null ? null : c.sessionId;
    }

    /** Each call takes the next id; "" before init. */
    public static String getSequenceId() {
        KGConfigure.Builder c = config();
        if (c == null || c.sequenceProvider == null) {
            return "";
        }
        // The provider's counter is advanced on every call, so two calls in a row give two
        // different ids.
        return String.valueOf(c.sequenceProvider.next());
    }

    /**
     * Null until init was given a q36 or setValue stored one under this key.
     */
    public static String getQ36() {
        return KGConfigure.getValue(KGConfigure.KEY_Q36);
    }

    public static String getUserId() {
        return KGConfigure.getValue(KGConfigure.KEY_USER_ID);
    }

    public static String getKpid() {
        return KGConfigure.getValue(KGConfigure.KEY_CYLEVEL_ID);
    }
}
