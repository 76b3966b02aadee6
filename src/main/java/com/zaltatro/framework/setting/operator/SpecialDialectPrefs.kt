package com.zaltatro.framework.setting.operator

import com.zaltatro.common.preferences.CachedSharedPreferences

/**
 * Dialect playback ("special_dialect" preferences): the dialect chosen per playlist, keyed by its
 * globalCollectionId ("dialect_1".. or "dialect_close" when none is chosen), and whether the
 * dialect mode is on.
 */
object SpecialDialectPrefs : CachedSharedPreferences("special_dialect") {

    fun getDialect(globalCollectionId: String): String =
        getString("dialect_$globalCollectionId", "dialect_close") ?: "dialect_close"

    var isDialectOpen: Boolean
        get() = getBoolean("dialect_open", false)
        set(value) {
            putBoolean("dialect_open", value)
        }
}
