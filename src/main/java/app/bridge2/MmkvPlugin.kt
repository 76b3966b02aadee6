package app.bridge2

import com.tencent.mmkv.MMKV
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import app.keyvalue.KeyValue2
import app.resources6.PluginContext
import de.greenrobot.event.EventBus
import json.JsonObject2

/**
 * MMKV-backed string storage bridge. Successful writes are also posted on the EventBus.
 *
 * The MMKV instance is opened lazily; if it cannot be opened, reads return null and writes are skipped.
 */
class MmkvPlugin : JalderelPlugin {

    private var store: MMKV? = null
    private var storeInitAttempted = false

    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?,
    ): Any? {
        when (method) {
            "mmkvPutString" -> putStoredValue(params)
            "mmkvGetString" -> return getStoredValue(params)
        }
        return null
    }

    private fun putStoredValue(params: String?) {
        // Null params are ignored. A missing key or value is stored as an empty string.
        params ?: return
        try {
            val json = JsonObject2(params)
            val key = json.getStringOrDefault("key", "")
            val value = json.getStringOrDefault("value", "")
            val mmkv = getStore()
            if (mmkv != null) {
                mmkv.putString(key, value)
                // The event is posted only after a write, and only when the store could be opened.
                EventBus.getDefault().post(KeyValue2(key, value))
            }
        } catch (e: Exception) {
        }
    }

    private fun getStoredValue(params: String?): String? {
        if (params == null) {
            return null
        }
        return try {
            val json = JsonObject2(params)
            val key = json.getStringOrDefault("key", "")
            // Returns null when the key was never stored or the store cannot be opened.
            getStore()?.getString(key, null)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Opened once in multi-process mode under KEY. The attempt flag is set only on success, so a
     * failed open is tried again on the next call.
     */
    fun getStore(): MMKV? {
        if (store == null && !storeInitAttempted) {
            try {
                store = MMKV.mmkvWithID(KEY, MMKV.MULTI_PROCESS_MODE)
                storeInitAttempted = true
            } catch (e: Exception) {
            }
        }
        return store
    }

    /** Returns the stored value for [key], or [def] when it is missing or the store is unavailable. */
    fun getStringOrDefault(key: String, def: String): String {
        return try {
            // The null fallback covers a null store as well as a null read.
            getStore()?.getString(key, def) ?: def
        } catch (e: Exception) {
            def
        }
    }

    companion object {
        private const val KEY = "jalderel_mmkv_plugin"
    }
}
