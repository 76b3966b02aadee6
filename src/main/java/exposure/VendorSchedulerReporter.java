package exposure;

import com.zaltatro.common.utils.DebugLog;

/**
 * Records how a phone maker's performance service answered the hardware interceptors: whether
 * boosting was enabled and whether the boost (or scheduling hint) took effect. The outcome is
 * written to the debug log under one tag, one line per answer.
 */
public class VendorSchedulerReporter {

    private static final String TAG = "VendorSchedulerReporter";

    /** The makers whose scheduling services the interceptors talk to. */
    public enum HardwareVendor {
        OPPO,
        HONOR,
        XIAOMI,
        VIVO
    }

    private static class SingletonHolder {
        public static final VendorSchedulerReporter INSTANCE = new VendorSchedulerReporter();
    }

    public static VendorSchedulerReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A boost request: enabled is whether the maker's boost service was usable, active whether the
     * burst was granted.
     */
    public void report(HardwareVendor vendor, boolean enabled, boolean active) {
        log("boost", vendor, enabled, active);
    }

    /**
     * A scheduling request: allowed is whether scheduling was permitted, success whether every
     * hint was accepted.
     */
    public void reportScheduleResult(HardwareVendor vendor, boolean allowed, boolean success) {
        log("schedule", vendor, allowed, success);
    }

    private void log(String kind, HardwareVendor vendor, boolean enabled, boolean success) {
        if (vendor == null || !DebugLog.anyLogEnabled) {
            return;
        }
        DebugLog.logDebugPair(TAG, kind + " vendor=" + vendor + ", enabled=" + enabled + ", success=" + success);
    }
}
