package com.zaltatro.framework.setting.operator

import com.zaltatro.common.preferences.CachedSharedPreferences

/**
 * Small settings of the cylevel (video/creation) screens, in the "cylevel_setting" preferences:
 * read and written by key through the inherited getters and setters. Kotlin callers use the
 * object itself, Java callers CylevelPrefs.instance.
 */
object CylevelPrefs : CachedSharedPreferences("cylevel_setting") {

    @JvmField
    val instance: CylevelPrefs = this

    /** Writes the flag synchronously; true only when the write reached the disk (the cache follows then). */
    fun commitBoolean(key: String, value: Boolean): Boolean {
        val committed = preferences.edit().putBoolean(key, value).commit()
        if (committed) putBoolean(key, value)
        return committed
    }
}
