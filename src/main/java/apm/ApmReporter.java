package apm;

import com.zaltatro.common.utils.SystemUtils;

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
}
