package talvarix.internal;

import sdk.SdkMark;

/**
 * Stand-in for the vendor plugin host's process table: whether a plugin record's process
 * ("procIn", e.g. "servers") is this process, so its plugin may run here. No plugin host is
 * available (see GourdEnv), so no process runs plugins: no record matches.
 */
@SdkMark(code = 58)
public final class PluginStateStore {
    private PluginStateStore() {
    }

    public static boolean matchesProcess(String procIn) {
        return false;
    }
}
