package com.norratra.ad.text

import com.norratra.ad.config.ConfigBase
import com.norratra.ad.storage3.KvStorageBase

/**
 * Reads a named string value of a config from its store (key built by [ConfigKeyBuilder]);
 * [defaultValue] when the value was never stored.
 */
object ConfigStringReader {
    @JvmStatic
    fun read(config: ConfigBase, sb: StringBuilder, name: String, store: KvStorageBase, defaultValue: String): String =
        store.getString(ConfigKeyBuilder.build(config, sb, name), defaultValue)

    /** Same as [read]. */
    @JvmStatic
    fun readString(config: ConfigBase, sb: StringBuilder, name: String, store: KvStorageBase, defaultValue: String): String =
        read(config, sb, name, store, defaultValue)
}
