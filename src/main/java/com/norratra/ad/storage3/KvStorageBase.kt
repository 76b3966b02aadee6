/*
 * Abstract base for named key-value stores. The constructor gets the backing KvStorage from
 * KvStorageManager by name and records the name in a shared set. Each typed get, put or remove
 * forwards to that storage, and subclasses choose the store name and build the keys.
 */
package com.norratra.ad.storage3

import com.norratra.ad.core.KvStorage

/**
 * SharedPreference封装类。为了写入方便。
 *
 */
abstract class KvStorageBase(storageName: String) {

    companion object {
        /**
         * 保存所有存储文件名
         */
        val storageNames = hashSetOf<String>()
    }

    /**
     * 持有KvStorage的引用。
     */
    @Volatile
    private var storage: KvStorage

    /**
     * This runs at construction, so creating a subclass instance creates and initializes the
     * backing storage if KvStorageManager has none cached for that name.
     */
    init {
        storage = KvStorageManager.getStorage(storageName)
        storageNames.add(storageName)
    }

    fun putInt(key: String, value: Int) = storage.put(key, value)

    fun getInt(key: String, defaultValue: Int): Int = storage.getInt(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = storage.put(key, value)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = storage.getBoolean(key, defaultValue)

    fun putString(key: String, value: String) = storage.put(key, value)

    /**
     * A null result from the storage is replaced with defaultValue, so callers always get a
     * non-null string.
     */
    fun getString(key: String, defaultValue: String): String = storage.getString(key, defaultValue) ?: defaultValue

    fun putLong(key: String, value: Long) = storage.put(key, value)

    fun getLong(key: String, defaultValue: Long): Long = storage.getLong(key, defaultValue)

    fun getStorage() = storage

    fun getAllKeys(): Array<String>? = storage.getAllKeys()

    fun remove(key: String) = storage.remove(key)
}
