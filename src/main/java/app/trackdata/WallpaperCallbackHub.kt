/*
 * Holds at most one WallpaperCallbackListener; each setListener replaces the previous one.
 * notifyStart and notifyStop forward visibility to it and do nothing while none is set.
 */
package app.trackdata

import com.zaltatro.trackvirlib.data.WallpaperCallbackListener

/**
 * 持有并转发 WallpaperCallbackListener 回调的单例
 */
class WallpaperCallbackHub private constructor() {
    companion object {
        val instance: WallpaperCallbackHub by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WallpaperCallbackHub() }
    }

    private var listener: WallpaperCallbackListener? = null

    @Synchronized
    fun setListener(listener: WallpaperCallbackListener?) {
        this.listener = listener
    }

    fun notifyStart() {
        listener?.onWallpaperVisible()
    }

    fun notifyStop() {
        listener?.onWallpaperHidden()
    }
}
