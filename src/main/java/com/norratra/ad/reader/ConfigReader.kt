package com.norratra.ad.reader

import com.norratra.ad.config.ConfigBase
import com.norratra.ad.storage3.KvStorageBase
import com.norratra.ad.text.ConfigKeyBuilder

/**
 * Reads a named int value of a config from its store (key built by [ConfigKeyBuilder]);
 * [defaultValue] when the value was never stored.
 */
object ConfigReader {
    @JvmStatic
    fun readInt(config: ConfigBase, sb: StringBuilder, name: String, store: KvStorageBase, defaultValue: Int): Int =
        store.getInt(ConfigKeyBuilder.build(config, sb, name), defaultValue)
}
