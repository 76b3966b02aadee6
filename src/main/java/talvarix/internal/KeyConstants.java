package talvarix.internal;

/**
 * Keys of the plugin record table and of the plugin summary report (PluginReporter/PluginReportCallback) in the SDK's config
 * store: whether it is on (default on), the summary last uploaded, the upload interval (ms,
 * default 24 h) and the time of the last upload.
 */
public final class KeyConstants {
    /** The plugin record table's version mark (RecordDao stores 6819 there once). */
    public static final String gdsKey2 = "gds_record_version";
    public static final String gdsKey3 = "gds_plugin_report_enabled";
    public static final String gdsKey4 = "gds_plugin_report_info";
    public static final String gdsKey5 = "gds_plugin_report_interval";
    public static final String gdsKey6 = "gds_plugin_report_time";

    private KeyConstants() {
    }
}
