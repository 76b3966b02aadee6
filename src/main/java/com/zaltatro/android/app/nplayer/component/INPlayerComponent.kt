package com.zaltatro.android.app.nplayer.component

import android.content.res.Configuration
import com.zaltatro.android.app.nplayer.INPlayerLifeCycle

/**
 * A part of the player page held by NPlayerRoot: it follows the page lifecycle and is told of
 * configuration changes.
 */
interface INPlayerComponent : INPlayerLifeCycle {
    fun onConfigurationChanged(newConfig: Configuration?)
}
