/*
 * Base controller bound to one MediaActivity, with lifecycle hooks for subclasses to override.
 * Each member checks SwordSwitches.switches1 and, when it is set, passes the call to SwordProxy
 * with its own id. A supported result ends the call or supplies the returned activity. Without
 * one, the activity getter returns the constructor's activity and the lifecycle methods do nothing
 * else.
 */
package app.player

import com.zaltatro.android.app.MediaActivity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The activity is fixed at construction; this private copy is what the base getter falls back to.
 */
open class BasePlayerController(private val mMediaActivity: MediaActivity) {

    open val activity: MediaActivity
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyResult =
                    SwordProxy.proxy0Arg(this, 45084272377864L)
                if (proxyResult.isSupported) {
                    val mediaActivity = proxyResult.result as MediaActivity
                    return mediaActivity
                }
            }
            return mMediaActivity
        }

    /**
     * Beyond the proxy check the base body does nothing, so an override that skips super loses
     * only the proxied handling.
     */
    open fun onPause() {
        if (SwordSwitches.switches1 != null) {
            var proxyResult =
                SwordProxy.proxy0Arg(this, 45127222051338L)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    open fun onResume() {
        if (SwordSwitches.switches1 != null) {
            var proxyResult =
                SwordProxy.proxy0Arg(this, 45140106953229L)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    open fun onStop() {
        if (SwordSwitches.switches1 != null) {
            var proxyResult =
                SwordProxy.proxy0Arg(this, 45122927084041L)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    open fun onStart() {
        if (SwordSwitches.switches1 != null) {
            var proxyResult =
                SwordProxy.proxy0Arg(this, 45131517018635L)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    open fun onDestroy() {
        if (SwordSwitches.switches1 != null) {
            var proxyResult =
                SwordProxy.proxy0Arg(this, 45135811985932L)
            if (proxyResult.isSupported) {
                return
            }
        }
    }
}
