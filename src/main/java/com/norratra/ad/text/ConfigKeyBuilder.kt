package com.norratra.ad.text

import com.norratra.ad.config.ConfigBase

/**
 * The store key of one named value of a config: the config's key prefix followed by the name
 * (e.g. "42_adShowInterval"), built in the caller's StringBuilder.
 */
object ConfigKeyBuilder {
    @JvmStatic
    fun build(config: ConfigBase, sb: StringBuilder, name: String): String =
        sb.append(config.keyPrefix()).append(name).toString()
}
