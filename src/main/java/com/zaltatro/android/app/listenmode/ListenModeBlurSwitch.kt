package com.zaltatro.android.app.listenmode

import android.os.Build

/**
 * Whether the listen-mode popup shows a blurred backdrop. The blur is drawn with the platform
 * RenderEffect, so it is on only where that exists (Android 12, API 31, and later).
 */
object ListenModeBlurSwitch {

    @JvmStatic
    fun isBlurEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
