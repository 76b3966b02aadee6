/*
 * Stores and reads each plugin's installed bundle version in the "PluginVersionCode" preferences,
 * keyed by plugin name. Both methods catch every exception, so reads fall back to 0 and failed
 * writes are only printed.
 */
package net.jaltador.small;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;

public class PluginVersionCodeHelper {

    /**
     * A name with no stored value also yields 0, so callers cannot tell a missing entry from a
     * failed read.
     */
    public static int getPluginVersionCode(Plugin plugin) {
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("PluginVersionCodeHelper", "getPluginVersionCode, plugin name: " + plugin.getName());
            }
            SpUtils spManager = SpUtils.getInstance("PluginVersionCode");
            return spManager.getInt(plugin.getName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void updateInstalledVersion(Plugin plugin) {
        try {
            String pluginName = plugin.getName();
            // The version is read from Small.getBundleVersion at call time and overwrites any
            // earlier value for the same name.
            int bundleVersion = Small.getBundleVersion(plugin);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("PluginVersionCodeHelper", "updateInstalledBundleVersion, plugin name: "
                        + plugin.getName() + ", version: " + String.valueOf(bundleVersion));
            }
            SpUtils spManager = SpUtils.getInstance("PluginVersionCode");
            spManager.putInt(pluginName, bundleVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
