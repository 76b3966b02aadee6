/*
 * Stores ad configuration values in the key-value store named tme_ad_config_key, building each key
 * from a type prefix and a fixed suffix. When the companion object is initialized, it registers
 * its factory with LazyFactory.
 */
package com.norratra.ad.config2

import com.norratra.ad.storage3.KvStorageBase
import app.util.lazy.LazyFactory

/**
 * AdConfigStorage，配置的存储容器。
 *
 */
internal class AdConfigStorage : KvStorageBase("tme_ad_config_key") {
    /**
     * 保存远端token
     */
    fun saveToken(type: String, token: String) {
        putString("${type}_token", token)
    }

    fun getConfigTimeList(): List<Long> {
        // The stored string is split on "|" and any part that is not a number becomes 0. For
        // example, "5|x" gives [5, 0], and an empty or missing value gives [0].
        return getString("configTimeList", "").split("|").map {
            it.toLongOrNull() ?: 0
        }.toList()
    }

    fun getUpdateTime(type: String): Long {
        return getLong("${type}_updateTime", 0)
    }

    companion object {
        @JvmStatic
        fun create(): AdConfigStorage {
            return AdConfigStorage()
        }

        init {
            LazyFactory.register(Companion::create)
        }
    }
}
