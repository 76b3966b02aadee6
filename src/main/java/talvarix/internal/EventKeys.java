/*
 * Holds only compile-time string constants, which Java inlines into every class that reads them,
 * so changing a value means recompiling those classes.
 */
package talvarix.internal;

/**
 * Keys of the activation/login state kept in the config and UC stores; *_PREFIX keys are
 * completed with a per-account suffix.
 */
public final class EventKeys {
    public static final String CHANNEL_KEY = "channel_key";
    public static final String FALLBACK_EXPIRE_KEY = "fallback_expire_key";
    public static final String FALLBACK_URL_KEY = "fallback_url_key";
    public static final String LOGIN_KEY_PREFIX = "login_key_";
    public static final String LOGIN_TIME_PREFIX = "login_time_";
    public static final String PROLOAD = "proload";
    public static final String REFRESH_INTERVAL_KEY = "refresh_interval_key";
    public static final String SWITCH_TIME = "switch_time";
    /**
     * "token_" is also the start of TOKEN_TIME_PREFIX and TOKEN_STAMP_PREFIX, so a scan for keys
     * starting with it matches those keys too.
     */
    public static final String TOKEN_PREFIX = "token_";
    public static final String TOKEN_REFRESH_INTERVAL = "token_refresh_interval";
    public static final String TOKEN_TIME_PREFIX = "token_time_";
    public static final String TOKEN_STAMP_PREFIX = "token_stamp_";
    public static final String USER_EXPIRE_KEY = "user_expire_key";
    public static final String USER_URL_KEY = "user_url_key";

    /**
     * Private so the class is never instantiated.
     */
    private EventKeys() {
    }
}
