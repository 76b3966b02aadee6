package com.norratra.ad.helper

import com.norratra.ad.config.ConfigBase
import com.norratra.ad.storage3.KvStorageBase
import com.norratra.ad.text.ConfigKeyBuilder

/**
 * Reads a named boolean value of a config from its store (key built by [ConfigKeyBuilder]);
 * [defaultValue] when the value was never stored.
 */
object BooleanConfigReader {
    @JvmStatic
    fun readBoolean(config: ConfigBase, sb: StringBuilder, name: String, store: KvStorageBase, defaultValue: Boolean): Boolean =
        store.getBoolean(ConfigKeyBuilder.build(config, sb, name), defaultValue)
}
