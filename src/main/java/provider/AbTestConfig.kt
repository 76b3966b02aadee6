package provider

import com.zaltatro.common.datacollect.cache.DataCollectorPrefs
import com.lordaren.ixvanex.common.plugin.SharedPreferencesInterface

/**
 * The collector's preferences: DataCollectorPrefs, where DataCollectCenter keeps the data_collect_* times.
 */
object AbTestConfig {
    private val preferences = object : SharedPreferencesInterface {
        // The value is read with the getter of the default's type; any other default comes back as is.
        @Suppress("UNCHECKED_CAST")
        override fun <T> get(key: String, defaultValue: T): T {
            val prefs = DataCollectorPrefs.getInstance()
            return when (defaultValue) {
                is Long -> prefs.getLong(key, defaultValue)
                is Int -> prefs.getInt(key, defaultValue)
                is Boolean -> prefs.getBoolean(key, defaultValue)
                is Float -> prefs.getFloat(key, defaultValue)
                is String -> prefs.getString(key, defaultValue)
                else -> defaultValue
            } as T
        }
    }

    fun getPreferences(): SharedPreferencesInterface = preferences
}
