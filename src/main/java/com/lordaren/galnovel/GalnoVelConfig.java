package com.lordaren.galnovel;

/**
 * Engine-wide settings, made with Builder and read through GalnoVelEngine.getConfig().
 */
public class GalnoVelConfig {
    /** Bundle downloads that may run at once; more wait in the queue. */
    public int GALNOVEL_MAX_NUM_OF_BUNDLE_DOWNLOADING_TASK = 3;

    /** Whether a session reads the page's cookies when it is created (else when it connects). */
    public boolean GET_COOKIE_WHEN_SESSION_CREATE = true;

    /** Milliseconds a page stays off GalnoVel after its server answered cache-offline "http". */
    public long GALNOVEL_UNAVAILABLE_TIME = 60 * 1000L;

    /** Milliseconds between two trims of the cache. */
    public long GALNOVEL_CACHE_CHECK_TIME_INTERVAL = 24 * 60 * 60 * 1000L;

    /** Whether the engine opens its database as soon as it is created. */
    public boolean AUTO_INIT_DB_WHEN_CREATE = true;

    /** Whether cached files are checked against their SHA-1 before use. */
    public boolean VERIFY_CACHE_FILE_WITH_SHA1 = true;

    private GalnoVelConfig() {
    }

    public static class Builder {
        private final GalnoVelConfig target = new GalnoVelConfig();

        public Builder setAutoInitDBWhenCreate(boolean autoInitDB) {
            target.AUTO_INIT_DB_WHEN_CREATE = autoInitDB;
            return this;
        }

        public Builder setCacheVerifyWithSha1(boolean enable) {
            target.VERIFY_CACHE_FILE_WITH_SHA1 = enable;
            return this;
        }

        public GalnoVelConfig build() {
            return target;
        }
    }
}
