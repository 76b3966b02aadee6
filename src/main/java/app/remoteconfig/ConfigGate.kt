/*
 * Reads a string and flags from the current config snapshot, and falls back to an empty string or
 * false whenever no snapshot can be obtained. Each accessor fetches the snapshot again through
 * loadConfig, so isMajorVersionAbove25 reads it twice, and the two reads may see different
 * snapshots.
 */
package app.remoteconfig

import configcenter.ConfigManager2
import configmodel.ConfigSnapshot

object ConfigGate {
    
    private fun loadConfig(): ConfigSnapshot? {
        return try {
            ConfigManager2.instance.current.snapshot
        } catch (_: Exception) {
            null
        }
    }
    
    fun getConfigString(): String {
        return loadConfig()?.string() ?: ""
    }
    
    fun isConfigOn(): Boolean {
        return loadConfig()?.isOn() ?: false
    }
    
    fun isConfigReady(): Boolean {
        return loadConfig()?.isReady() ?: false
    }
    
    fun isMajorVersionAbove25(): Boolean {
        if (!isConfigReady()) return false
        return try {
            val configValue = getConfigString()
            if (configValue.isEmpty()) return false
            val parts = configValue.split(".")
            // For "26.3" the first part is 26, so the result is true. A non-numeric first part, as
            // in "x.1", becomes 0 and gives false.
            val majorVersion = if (parts.isNotEmpty()) parts[0].toIntOrNull() ?: 0 else 0
            majorVersion >= 26
        } catch (_: Exception) {
            false
        }
    }
}
