package apm;

import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * APM report fields shared by the reporters.
 */
public class ApmReporter {

    /**
     * The "package" field: "64" when the app runs its arm64-v8a libraries, "32" otherwise.
     */
    public static String getAbiType() {
        return "arm64-v8a".equals(SystemUtils.getRomBuildInfo()) ? "64" : "32";
    }

    /**
     * Sends one APM figure map as a cscc entity of the given code (as ApmStatisticsManager sends
     * them: 10 APM entries, 13 performance, 14 network quality, 29 pushed net quality);
     * persistence as StatisticsDispatcher.sendEntity takes it. A null map sends nothing.
     */
    public static boolean report(int code, Map<String, String> map, boolean persistence) {
        if (map == null) {
            return false;
        }
        HashMap<String, Object> params = new HashMap<>(map);
        CsccEntity entity = new CsccEntity(code, null, params, false, 1);
        return StatisticsDispatcher.sendEntity(entity, persistence);
    }

    /** An APM entry map (its "type" field names the APM type) under the APM code 10. */
    public static boolean reportDefault(Map<String, String> map) {
        return report(10, map, false);
    }

    /**
     * Whether a record of this type may go out: only records filed under a server type id
     * (ApmBean leaves -2 when the record has no type).
     */
    public static boolean isTypeAllowed(int type) {
        return type > 0;
    }
}
