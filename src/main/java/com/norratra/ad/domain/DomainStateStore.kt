package com.norratra.ad.domain

import com.norratra.ad.core.KvStorage
import com.norratra.ad.storage3.KvStorageManager

/**
 * Persists the domain state of the DomainModeCheckers (mode, fail count, last fail time), so a
 * switch to the standby domain outlives the process.
 */
class DomainStateStore {

    private val storage: KvStorage by lazy { KvStorageManager.getStorage("tme_ads_domain") }

    fun getString(key: String, defaultValue: String): String = storage.getString(key, defaultValue)

    fun getInt(key: String, defaultValue: Int): Int = storage.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long): Long = storage.getLong(key, defaultValue)

    fun putString(key: String, value: String) = storage.put(key, value)

    fun putInt(key: String, value: Int) = storage.put(key, value)

    fun putLong(key: String, value: Long) = storage.put(key, value)
}
