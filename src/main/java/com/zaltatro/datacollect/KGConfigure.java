/*
 * Holds the data-collect setup in static state: init keeps the caller's Builder and the
 * application context, copies q36 into the shared value map and a non-zero bizId into
 * DataCollectConfig.bizId. DataCollectConfig then reads the Builder's package-private fields
 * directly. setValue and getValue share one concurrent map, so identity values can change after
 * init from any thread. init must run first, or readers get null.
 */
package com.zaltatro.datacollect;

import android.content.Context;

import com.zaltatro.datacollect.starlink.StarlinkEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logger.Logger2;

/**
 * Set-up of the data-collect sdk: the app fills a Builder, init keeps it and publishes the
 * values through DataCollectConfig. setValue changes one identity value later.
 */
public class KGConfigure {
    public static final String KEY_Q36 = "q36";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_CYLEVEL_ID = "cylevel_id";

    /** Called with every Starlink event of its bizId before the event is cached. */
    public interface EventCallback {
        void onEvent(StarlinkEvent event);
    }

    public interface SequenceProvider {
        int next();
    }

    public interface TestModeProvider {
        boolean isTestMode();
    }

    /**
     * A ConcurrentHashMap takes no null keys or values, which is why setValue turns a null value
     * into "". A null key throws NullPointerException.
     */
    private static final Map<String, String> values = new ConcurrentHashMap<>();
    /**
     * Volatile, so a Builder kept by init on one thread is seen by readers on others. Each init
     * replaces it.
     */
    private static volatile Builder config;
    private static volatile Context appContext;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setDebug(boolean debug) {
        Logger2.debugEnabled = debug;
    }

    public static void init(Context context, Builder builder) {
        // Holds the application context, not the one passed in; a null context leaves it null.
        appContext = context == null ? null : context.getApplicationContext();
        // The Builder is kept by reference, so setters called on it after init still reach
        // DataCollectConfig's getters, but not the q36 and bizId copies made below. A null builder
        // throws at the next line.
        config = builder;
        // Without a q36 in the builder, an earlier setValue(KEY_Q36, ...) is kept as it is.
        if (builder.q36 != null) {
            values.put(KEY_Q36, builder.q36);
        }
        // A zero bizId leaves the previously published value in place; for example, init with 7
        // and then with 0 keeps 7.
        if (builder.bizId != 0) {
            DataCollectConfig.bizId = builder.bizId;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static Builder getConfig() {
        return config;
    }

    /** A null value is stored as "". */
    public static void setValue(String key, String value) {
        // For example, setValue(KEY_USER_ID, null) makes getValue(KEY_USER_ID) return "", which is
        // told apart from a never-set key (null).
        values.put(key, value == null ? "" : value);
    }

    public static String getValue(String key) {
        return values.get(key);
    }

    public static EventCallback getEventCallback(int bizId) {
        Builder b = config;
        // Only the configured product gets its callback. With bizId 7 in the builder, a query for
        // 7 returns the callback and a query for 0 returns null; before init it is always null.
        if (b == null || b.bizId != bizId) {
            return null;
        }
        return b.eventCallback;
    }

    /**
     * Plain holder with chained setters that check nothing. Its field values are read only after
     * init.
     */
    public static class Builder {
        String appKeyId;
        String appKey;
        String appId;
        boolean firstRelease;
        boolean preinstalled;
        String region;
        String channelId;
        int bizId;
        EventCallback eventCallback;
        int screenWidth;
        String abi;
        String installCmd;
        String localId;
        String uuid;
        String appChannel;
        String q36;
        String channelName;
        boolean triggerOnWake;
        String sessionProcess;
        String sessionId;
        SequenceProvider sequenceProvider;
        TestModeProvider testModeProvider;

        public Builder setAppKey(String appKeyId, String appKey) {
            this.appKeyId = appKeyId;
            this.appKey = appKey;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setFirstRelease(boolean firstRelease) {
            this.firstRelease = firstRelease;
            return this;
        }

        public Builder setPreinstalled(boolean preinstalled) {
            this.preinstalled = preinstalled;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        /** The bizId also names the product the events of this app are built for. */
        public Builder setEventCallback(int bizId, EventCallback callback) {
            // This is the only setter of bizId, so without it the bizId stays 0 and init publishes
            // none.
            this.bizId = bizId;
            this.eventCallback = callback;
            return this;
        }

        public Builder setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public Builder setAbi(String abi) {
            this.abi = abi;
            return this;
        }

        public Builder setInstallCmd(String installCmd) {
            this.installCmd = installCmd;
            return this;
        }

        public Builder setLocalId(String localId) {
            this.localId = localId;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder setQ36(String q36) {
            this.q36 = q36;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setTriggerOnWake(boolean triggerOnWake) {
            this.triggerOnWake = triggerOnWake;
            return this;
        }

        /** The session belongs to the named process; the provider hands out sequence ids. */
        public Builder setSession(String processName, String sessionId, SequenceProvider provider) {
            // getSid reads sessionId, and getSequenceId asks the provider for each id.
            this.sessionProcess = processName;
            this.sessionId = sessionId;
            this.sequenceProvider = provider;
            return this;
        }

        public Builder setTestMode(TestModeProvider provider) {
            this.testModeProvider = provider;
            return this;
        }
    }
}
