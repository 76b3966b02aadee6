/*
 * Holds only string constants and cannot be instantiated, so every member is used statically as a
 * lookup key. Each value is the lower-case, underscore-separated spelling of its constant's name,
 * whether that name is written in upper case or in camel case.
 */
package talvarix.internal;

/**
 * Keys under which cloud-pushed settings are kept in the config store (written by
 * CloudCommandHandler/NetStateController, read by the components they tune).
 */
public final class CloudKeys {
    /**
     * The values are the stored keys themselves: changing one leaves settings already saved under
     * the old string unread, and two constants given the same value would share one entry.
     */
    public static final String ADDRESS = "address";
    public static final String CLOUD_ALLOW_NON_MOBILE = "cloud_allow_non_mobile";
    public static final String CLOUD_SKIP_SIM_CHECK = "cloud_skip_sim_check";
    public static final String DEFAULT_INTERVAL = "default_interval";
    public static final String DNS = "dns";
    public static final String DROP_CODES = "drop_codes";
    public static final String FEATURE_ENABLED = "feature_enabled";
    public static final String GUID = "guid";
    public static final String INFINITE = "infinite";
    public static final String INTERVAL_OVERRIDE = "interval_override";
    public static final String KEY_CHECK_CONFIG = "key_check_config";
    public static final String KEY_CHECK_ENABLED = "key_check_enabled";
    public static final String KEY_CHECK_SWITCH = "key_check_switch";
    public static final String KEY_INTERVAL = "key_interval";
    public static final String MONITOR_DROP_CODES = "monitor_drop_codes";
    public static final String KEY_PLUGIN_DELAYS = "key_plugin_delays";
    public static final String KEY_SWITCH_1 = "key_switch_1";
    public static final String KEY_SWITCH_2 = "key_switch_2";
    public static final String KEY_SWITCH_3 = "key_switch_3";
    public static final String KEY_SWITCH_4 = "key_switch_4";
    public static final String MORD = "mord";
    public static final String MSF_H = "msf_h";
    public static final String MSF_TAG = "msf_tag";
    public static final String PRIORITY = "priority";
    public static final String RDU_FIRST = "rdu_first";
    public static final String RDU_SECOND = "rdu_second";
    public static final String RDU_THIRD = "rdu_third";
    public static final String REPORT_IP = "report_ip";
    public static final String RULE = "rule";
    public static final String STGCH = "stgch";
    public static final String TAG = "tag";
    public static final String TMP_TIME = "tmp_time";
    public static final String WRITE_SEL_TYPE = "write_sel_type";
    /**
     * These five use camelCase names but follow the same value rule as the constants above, so
     * reportIntervalHours maps to "report_interval_hours".
     */
    public static final String reportEnabled = "report_enabled";
    public static final String reportFieldMask = "report_field_mask";
    public static final String reportIntervalHours = "report_interval_hours";
    public static final String reportSwitches = "report_switches";
    public static final String skipFailureReport = "skip_failure_report";

    /**
     * Private, so the class only ever carries its constants.
     */
    private CloudKeys() {
    }
}
