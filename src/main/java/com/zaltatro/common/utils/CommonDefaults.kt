/*
 * Reads the LogRenameFile flag once, defaulting to true, and caches it through lazy, so later
 * config changes go unseen.
 */
package com.zaltatro.common.utils

import com.zaltatro.android.app.config.KGConfigKeysBase
import app.realtime.ConfigManager2

object CommonDefaults {

    private val commonLaf by lazy {
        return@lazy ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.LogRenameFile, true)
    }

    fun isEnabled(): Boolean = commonLaf
}
