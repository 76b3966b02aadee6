/*
 * Hippy view controller that creates an EvvivoMediaAdView for each native view, applies the posId,
 * url, preloadInfo and mute props to it, and routes named JS function calls to its playback
 * methods. Both dispatchFunction overloads go through one private dispatch, and only a true result
 * keeps a call from the superclass. Prop setters swallow any Throwable from the view, so a failing
 * setter reports nothing. On destroy the view is released after the superclass cleanup.
 */
package com.norratra.ad.integration.hippyad

import android.content.Context
import android.view.View
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.log3.CoreLog

/**
 * Registered with Evvivo as "TMEEvvivoAdPlayerView"; the names in the companion are the function
 * names it dispatches.
 */
@Keep2
@HippyController(name = "TMEEvvivoAdPlayerView")
class EvvivoAdMediaViewController : HippyViewController<EvvivoMediaAdView>() {

    companion object {
        private const val TAG = "EvvivoAdMediaViewController"
        private const val PLAY = "play"
        private const val MUTE = "mute"
        private const val STOP = "stop"
        private const val PAUSE = "pause"
        private const val RESUME = "resume"
        private const val RELEASE = "release"
    }

    override fun onViewDestroy(view: EvvivoMediaAdView?) {
        super.onViewDestroy(view)
        CoreLog.i(TAG, " onViewDestroy ")
        view?.release()
    }

    /**
     * Overload without a promise; the superclass still receives every call that dispatch does not
     * claim.
     */
    override fun dispatchFunction(view: EvvivoMediaAdView?, functionName: String?, params: HippyArray?) {
        if (dispatch(view, functionName, params)) return
        super.dispatchFunction(view, functionName, params)
    }

    /**
     * Promise variant; the promise goes only to the superclass, since dispatch never receives it.
     */
    override fun dispatchFunction(
        view: EvvivoMediaAdView?,
        functionName: String?,
        params: HippyArray?,
        promise: Promise?
    ) {
        if (dispatch(view, functionName, params)) return
        super.dispatchFunction(view, functionName, params, promise)
    }

    /**
     * Maps a function name to a view call and returns true only for mute with no parameters; every
     * other name, handled or not, returns false, so the superclass also receives it. A null view
     * makes each branch a no-op.
     */
    private fun dispatch(view: EvvivoMediaAdView?, functionName: String?, params: HippyArray?): Boolean {
        CoreLog.i(TAG, "func : $functionName ")
        when (functionName) {
            PLAY -> {
                view?.play()
            }
            MUTE -> {
                // Elvis binds tighter than ==, so a null or empty params array counts as size 0;
                // for example, mute called with [] logs and returns true without touching the
                // view.
                if (params?.size() ?: 0 == 0) {
                    CoreLog.i(TAG, "no param ")
                    return true
                } else {
                    // The first parameter is the mute flag, so [false] unmutes; true is used only
                    // if params is null here.
                    view?.mute(params?.getBoolean(0) ?: true)
                }
            }
            STOP -> {
                view?.stop()
            }
            PAUSE -> {
                view?.pause()
            }
            RESUME -> {
                view?.resume()
            }
            RELEASE -> {
                view?.release()
            }
        }
        return false
    }

    override fun onManageChildComplete(view: EvvivoMediaAdView) {
        val childCount = view.getChildCount()
        // Passes the current child count to the view once Evvivo has finished changing its
        // children.
        view.setChildCountAndUpdate(childCount)
    }

    /**
     * Hippy calls this once for each new view instance; the controller itself keeps no reference
     * to the view.
     */
    override fun createViewImpl(context: Context): View {
        return EvvivoMediaAdView(context)
    }

    /**
     * An unset posId arrives as the empty-string default, and any exception from the view is
     * dropped.
     */
    @HippyControllerProps(name = "posId", defaultType = HippyControllerProps.STRING, defaultString = "")
    fun setPosId(evvivoMediaAdView: EvvivoMediaAdView, posId: String?) {
        try {
            evvivoMediaAdView.setPosId(posId)
        } catch (e: Throwable) {
        }
    }

    @HippyControllerProps(name = "url", defaultType = HippyControllerProps.STRING, defaultString = "")
    fun setPlayUrl(evvivoMediaAdView: EvvivoMediaAdView, url: String?) {
        try {
            evvivoMediaAdView.setPlayUrl(url)
        } catch (e: Throwable) {
        }
    }

    /**
     * Expects a map with a boolean preload and a string url. Preloading is switched on before the
     * URL is set, preload false never turns it off, and a null map still calls setPlayUrl with
     * null.
     */
    @HippyControllerProps(name = "preloadInfo", defaultType = HippyControllerProps.MAP, defaultBoolean = false)
    fun setPreloadInfo(evvivoMediaAdView: EvvivoMediaAdView, map: HippyMap?) {
        try {
            CoreLog.i("EvvivoAdMediaViewController", "setPreloadInfo")
            if (map?.getBoolean("preload") == true) {
                evvivoMediaAdView.setVideoPreload(true)
            }
            evvivoMediaAdView.setPlayUrl(map?.getString("url"))
        } catch (e: Throwable) {
        }
    }

    /**
     * The video defaults to muted when the mute prop is absent.
     */
    @HippyControllerProps(name = "mute", defaultType = HippyControllerProps.BOOLEAN, defaultBoolean = true)
    fun setVideoMute(evvivoMediaAdView: EvvivoMediaAdView, mute: Boolean) {
        try {
            evvivoMediaAdView.setVideoMute(mute)
        } catch (e: Throwable) {
        }
    }
}
