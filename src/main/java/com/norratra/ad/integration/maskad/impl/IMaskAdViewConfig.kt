package com.norratra.ad.integration.maskad.impl

import android.view.View
import android.view.ViewGroup

/**
 * The views a host supplies for a custom mask ad layout (TMEMaskAdCustomViewConfig fills it):
 * the content container and the click and close buttons, each possibly null.
 */
interface IMaskAdViewConfig {
    fun getClickBtn(): View?

    fun getCloseBtn(): View?

    fun getContentView(): ViewGroup?
}
