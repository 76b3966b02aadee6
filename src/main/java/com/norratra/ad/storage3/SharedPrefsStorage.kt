/*
 * Implements KvStorage on top of an Android SharedPreferences file named by storageName. The file
 * is opened on first use and kept in a volatile field. Each write takes a fresh editor and calls
 * apply(), so the in-memory value changes at once while the disk write happens asynchronously. The
 * context comes from AdSdkCore.context, or from SdkEnv.application when that is null.
 */
package com.norratra.ad.storage3

import android.content.Context
import android.content.SharedPreferences
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.KvStorage
import com.norratra.ad.env.SdkEnv

/**
 * 实现KvStorage，基于SharedPreference
 *
 */
internal class SharedPrefsStorage(private val storageName: String) : KvStorage {

    @Volatile
    private var prefs: SharedPreferences? = null

    override fun put(key: String, value: String) {
        getPrefs().edit().putString(key, value).apply()
    }

    override fun put(key: String, value: Int) {
        getPrefs().edit().putInt(key, value).apply()
    }

    override fun put(key: String, value: Long) {
        getPrefs().edit().putLong(key, value).apply()
    }

    override fun put(key: String, value: Boolean) {
        getPrefs().edit().putBoolean(key, value).apply()
    }

    private fun getPrefs(): SharedPreferences {
        // Threads calling this for the first time at the same moment may each run this block.
        // Within a process, getSharedPreferences returns the same instance for the same name, so
        // whichever result is stored is equivalent.
        return prefs ?: run {
            // An exception thrown while reading SdkEnv.application is rethrown as
            // IllegalStateException. A null result instead fails at !! with a
            // NullPointerException.
            val context: Context = AdSdkCore.context ?: run {
                kotlin.runCatching {
                    SdkEnv.application
                }.getOrElse {
                    throw IllegalStateException("sdk not init. context is null")
                }!!
            }
            context.getSharedPreferences(storageName, Context.MODE_PRIVATE)
        }.also { prefs = it }
    }

    override fun remove(key: String) {
        getPrefs().edit().remove(key).apply()
    }

    /**
     * The caller must call apply or commit on this editor, otherwise its changes are not saved.
     */
    override fun edit(): SharedPreferences.Editor = getPrefs().edit()

    override fun contains(key: String): Boolean {
        return getPrefs().contains(key)
    }

    override fun getString(key: String, defaultValue: String): String {
        return getPrefs().getString(key, defaultValue) ?: defaultValue
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return getPrefs().getInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return getPrefs().getLong(key, defaultValue)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getPrefs().getBoolean(key, defaultValue)
    }

    /**
     * Returns a snapshot array of every key currently stored in the file.
     */
    override fun getAllKeys(): Array<String>? {
        return getPrefs().all.keys.toTypedArray()
    }

    /**
     * The id argument is ignored because the file name is fixed by the constructor. This call only
     * forces the preferences to open early.
     */
    override fun init(id: String) {
        getPrefs()
    }

    override fun clear() {
        getPrefs().edit().clear().apply()
    }
}
