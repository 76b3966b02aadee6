/*
 * Holds the string names under which SDK state is stored; the class has only constants and a
 * private constructor. The store sees the values, not the field names, so renaming a field is
 * harmless, while changing a value leaves the old entry unread.
 */
package talvarix.internal;

/**
 * Keys of the SDK's persisted state in the shared KV store (SettingsManager.KV() and the
 * store the cloud commands write).
 */
public final class SpKeys {
    /**
     * Every value here is distinct, so no two constants address the same entry; a new key has to
     * keep it that way.
     */
    public static final String BOUND_ICCID = "bound_iccid";
    public static final String BUSY_TTL_SECONDS = "busy_ttl_seconds";
    public static final String CACHED_INFO = "cached_info";
    public static final String CACHED_ORDER = "cached_order";
    public static final String CACHED_RESULT = "cached_result";
    public static final String DISABLED_REPORT_CODES = "disabled_report_codes";
    public static final String CACHED_STATE = "cached_state";
    public static final String CACHED_TIMESTAMP = "cached_timestamp";
    public static final String CACHE_TTL_SECONDS = "cache_ttl_seconds";
    public static final String CLEAR_ENABLED = "clear_enabled";
    public static final String CLOUD = "cloud";
    public static final String COUNT_VALUE = "count_value";
    public static final String DATA = "data";
    public static final String ENABLED_FLAG = "enabled_flag";
    public static final String EXTRA_STATE = "extra_state";
    public static final String FLOW = "flow";
    /**
     * FLX_CLOUD's value is a prefix of FLX_CLOUD_STATUS's, as SOCK's is of SOCK_PLUG's and
     * VALID_SECONDS's is of VALID_SECONDS_OVERRIDE's; exact-key lookups keep them apart, but a
     * prefix scan would not.
     */
    public static final String FLX_CLOUD = "flx_cloud";
    public static final String FLX_CLOUD_STATUS = "flx_cloud_status";
    public static final String HANDSHAKE = "handshake";
    public static final String IP = "ip";
    public static final String LAST_CHECK_TIME = "last_check_time";
    public static final String LAST_NET_CHANGE_TIME = "last_net_change_time";
    public static final String LAST_STATE = "last_state";
    public static final String ORDER_CHECK_ENABLED = "order_check_enabled";
    public static final String ORDER_RESULT = "order_result";
    public static final String ORDER_SLOT_A = "order_slot_a";
    public static final String ORDER_SLOT_B = "order_slot_b";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String PHR_PAYLOAD = "phr_payload";
    public static final String PLUG = "plug";
    public static final String QUERY_RETRY_COUNT = "query_retry_count";
    public static final String RECORD_FIRST = "record_first";
    public static final String RECORD_SECOND = "record_second";
    public static final String RECORD_TTL = "record_ttl";
    public static final String RETRY_COUNT = "retry_count";
    public static final String SAVED_STRING = "saved_string";
    public static final String SAVED_TIME = "saved_time";
    public static final String SIM_SLOT = "sim_slot";
    public static final String SOCK = "sock";
    public static final String SOCK_PLUG = "sock_plug";
    public static final String STATE_INT = "state_int";
    public static final String STATE_LONG = "state_long";
    public static final String STATE_STRING = "state_string";
    public static final String TAG_VALUE = "tag_value";
    public static final String TOKEN = "token";
    public static final String VALID_SECONDS = "valid_seconds";
    public static final String VALID_SECONDS_OVERRIDE = "valid_seconds_override";
    public static final String WRITE_CHAIN_TYPE = "write_chain_type";
    /**
     * These two break the upper-case naming, but their values follow the same lower snake_case as
     * the rest.
     */
    public static final String lastReportRecord = "last_report_record";
    public static final String lastReportTime = "last_report_time";

    /**
     * Private so the class cannot be instantiated; as compile-time constants the values are copied
     * into the callers' bytecode, so a changed value needs those callers recompiled.
     */
    private SpKeys() {
    }
}
