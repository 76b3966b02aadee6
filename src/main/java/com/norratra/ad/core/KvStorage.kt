/*
 * Declares a key-value store with typed put and get-with-default methods for strings, ints, longs
 * and booleans, plus key checks, removal, key listing and batch editing. init names the store and
 * must run before any other call.
 */
package com.norratra.ad.core

import android.content.SharedPreferences
import com.norratra.ad.annotation.Keep2

/**
 * 广告SDK的键值存储。默认由SharedPreference实现，宿主可通过ITMEAdKVFactoryProxy提供自己的实现（如MMKV）。
 */
@Keep2
interface KvStorage {

    /**
     * 打开名为[id]的存储，在其他方法之前调用一次
     */
    fun init(id: String)

    fun put(key: String, value: String)

    fun put(key: String, value: Int)

    fun put(key: String, value: Long)

    fun put(key: String, value: Boolean)

    fun getString(key: String, defaultValue: String): String

    fun getInt(key: String, defaultValue: Int): Int

    fun getLong(key: String, defaultValue: Long): Long

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun contains(key: String): Boolean

    fun remove(key: String)

    /**
     * The signature allows null, so callers must handle a store that gives no key list.
     */
    fun getAllKeys(): Array<String>?

    /**
     * 批量写入用的Editor；存储不可用时为null
     */
    fun edit(): SharedPreferences.Editor?

    fun clear()
}
