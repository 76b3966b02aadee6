package com.zaltatro.android.app.nplayer.utils

import android.os.Build

/**
 * Whether the player's owner card shows a live blurred backdrop ([NPlayerBackdropBlurView]). The
 * blur is drawn with the platform RenderEffect, so it is on only where that exists (Android 12,
 * API 31, and later), as for the listen-mode popup's blur.
 */
object BlurSwitch {

    @JvmStatic
    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
