/*
 * Reads video-page settings from remote configuration, and any failed or empty read falls back to
 * a local default. The text settings default to string resources from the given Context, which is
 * AppState's context unless one is passed. The recent-item limit is read as an int and kept within
 * 1 to 500.
 */
package com.norratra.cylevel.video.player

import android.content.Context
import app.context2.AppState
import com.zaltatro.common.config.ConfigKey
import app.realtime.ConfigManager2
import math.MathUtils2

object VideoPlayConfig {
    private val tabTitleKey = ConfigKey("listen.params.cylevel.video_tab_title")
    private val createSameTextKey = ConfigKey("listen.params.cylevel.video_create_same_text")
    private val recentLimitKey = ConfigKey("listen.params.cylevel.video_recent_limit")

    /**
     * The resource default is looked up on every call, even when a configured value is used.
     */
    fun tabTitle(context: Context = AppState.getContext()): String =
        getConfigString(tabTitleKey, context.getString(R.string.cylevel_video_tab_title))

    fun createSameText(context: Context = AppState.getContext()): String =
        getConfigString(createSameTextKey, context.getString(R.string.cylevel_video_create_same_text))

    /**
     * For example, a configured 0 becomes 1 and 900 becomes 500; any exception from the lookup
     * gives 100.
     */
    val recentLimit: Int
        get() =
            try {
                MathUtils2.clamp(
                    ConfigManager2.getInstance().getInt(recentLimitKey, 100),
                    1,
                    500,
                )
            } catch (e: Exception) {
                100
            }

    // Falls back to the default when the configured value is missing, blank or unreadable.
    private fun getConfigString(key: ConfigKey, default: String): String =
        try {
            ConfigManager2.getInstance().getValue(key)
                ?.trim()
                ?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            null
        } ?: default
}
