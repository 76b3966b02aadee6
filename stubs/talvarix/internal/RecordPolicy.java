package talvarix.internal;

import java.util.Collections;
import java.util.Map;

import sdk.SdkMark;

/**
 * Stand-in for the vendor plugin host's table of running plugins, keyed "itemId_gVersion"
 * (PluginReporter marks a plugin record "run" when its key is there). No plugin host is
 * available (see GourdEnv), so no plugin runs: the table is empty.
 */
@SdkMark(code = 58)
public final class RecordPolicy {
    private RecordPolicy() {
    }

    public static Map<String, Object> getPolicyMap() {
        return Collections.emptyMap();
    }
}
