package com.norratra.ad.tmead.nativead.asset.plugin

import android.view.View
import com.norratra.ad.core.LoadAdParams

/**
 * A plugin widget a native ad hands its host (the bullet-comment strip, ...): the plugin's name,
 * one entry a name in the asset's list, its view, and the load params it was laid out for.
 */
data class TMENativeAdPluginInfo(
    val pluginName: String,
    val view: View,
    val loadAdParams: LoadAdParams?
)
