package com.zaltatro.trackvirlib.data

/**
 * Told when the live wallpaper becomes visible or hidden (the bridge service resumes or pauses the
 * render process).
 */
interface WallpaperCallbackListener {
    fun onWallpaperVisible()

    fun onWallpaperHidden()
}
