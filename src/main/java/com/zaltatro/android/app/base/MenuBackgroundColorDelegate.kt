/*
 * Works out the menu background color either from a given color or from a bitmap. The chosen color
 * is darkened and pushed to the activity's menu controller, and registered listeners are told the
 * undarkened color. colorKey names the current source and currentColor holds its resolved color,
 * which is null while extraction is pending or after a clear. pendingSubscription holds the one
 * in-flight bitmap extraction. Extraction runs on the io scheduler, and its result is applied on
 * the main thread only if its key still matches colorKey, so results from superseded requests are
 * dropped. Menu updates and listener callbacks always run on the main thread, posted there when
 * the caller is elsewhere. onResume drops all state, including listeners.
 */
package com.zaltatro.android.app.base

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import app.color.ThemeColors
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.nplayer.ColorExtractor
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import app.player.BasePlayerController
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.account3.SubscriptionUtils

class MenuBackgroundColorDelegate(private val mMediaActivity: MediaActivity) : BasePlayerController(mMediaActivity) {

    override val activity: MediaActivity
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 45178761659406L)
                if (result.isSupported) {
                    return result.result as MediaActivity
                }
            }
            return mMediaActivity
        }

    /**
     * Used to post menu updates and listener callbacks when the caller is not on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keeps insertion order and ignores duplicate registrations.
     */
    private val listeners = linkedSetOf<Listener>()
    private var pendingSubscription: Subscription? = null
    private var currentColor: Int? = null
    private var colorKey: String? = null

    override fun onResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 45208826430989L).isSupported) {
            return
        }
        super.onResume()
        SubscriptionUtils.unsubscribeArray(pendingSubscription)
        pendingSubscription = null
        colorKey = null
        currentColor = null
        // Listeners are removed on every resume, so callers have to add them again afterwards;
        // nothing is dispatched and the menu color is left as it is.
        listeners.clear()
    }

    interface Listener {
        fun onColorChanged(color: Int?)
    }

    fun addListener(listener: Listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 45187351594504L).isSupported) {
            return
        }
        listeners.add(listener)
        // The color is captured before posting, so the listener gets the value current at
        // registration even if it changes before the post runs.
        val snapshot = currentColor
        runOnMainThread { notifyListener(this, listener, snapshot) }
    }

    fun removeListener(listener: Listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 45191646561801L).isSupported) {
            return
        }
        listeners.remove(listener)
    }

    fun getCurrentColor(): Int? {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 45183056626703L)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return currentColor
    }

    fun setColor(color: Int, key: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(color, key, this, 45195941529098L).isSupported) {
            return
        }
        // A null key falls back to the color's decimal string, for example 0xFF112233 becomes
        // "-15654349".
        val resolvedKey = key ?: color.toString()
        // For the same key and color, the menu color is reapplied but listeners are not notified
        // and any pending extraction keeps running.
        if (colorKey == resolvedKey && currentColor == color) {
            applyDarkenedColor(color)
            return
        }
        // Any bitmap extraction still running is cancelled so this explicit color wins.
        SubscriptionUtils.unsubscribeArray(pendingSubscription)
        pendingSubscription = null
        colorKey = resolvedKey
        currentColor = color
        applyDarkenedColor(color)
        dispatchColor(color)
    }

    fun setColorFromBitmap(bitmap: Bitmap?, key: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(bitmap, key, this, 45204531463692L).isSupported) {
            return
        }
        // A null or recycled bitmap clears everything and notifies listeners with null.
        if (bitmap == null || bitmap.isRecycled) {
            clearColor()
            return
        }
        val resolvedKey = key ?: bitmap.hashCode().toString()
        // Reuses a resolved color for the same key; if the key matches but extraction is still
        // pending, currentColor is null, so it falls through and extraction restarts.
        currentColor?.takeIf { colorKey == resolvedKey }?.let {
            applyDarkenedColor(it)
            return
        }
        colorKey = resolvedKey
        // Until extraction finishes, the menu shows the darkened default, currentColor is null,
        // and listeners are not notified.
        currentColor = null
        applyDarkenedColor(DEFAULT_COLOR)
        SubscriptionUtils.unsubscribeArray(pendingSubscription)
        pendingSubscription =
            Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .map { extractDominantColor(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ color: Int? -> applyColorIfCurrent(resolvedKey, this, color) }) { ge: Throwable ->
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(ge, null, 45251776104463L).isSupported) {
                        return@subscribe
                    }
                    if (DebugLog.isAnyLogEnabled) {
                        ge.printStackTrace()
                    }
                }
    }

    fun reset() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 45200236496395L).isSupported) {
            return
        }
        clearColor()
    }

    private fun clearColor() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 45213121398286L).isSupported) {
            return
        }
        SubscriptionUtils.unsubscribeArray(pendingSubscription)
        pendingSubscription = null
        colorKey = null
        currentColor = null
        applyDarkenedColor(DEFAULT_COLOR)
        dispatchColor(null)
    }

    private fun applyDarkenedColor(color: Int) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 45217416365583L).isSupported) {
            return
        }
        // The darkened value is computed on the calling thread; only the menu update moves to the
        // main thread. The menu controller may be null, in which case nothing is set.
        val darker = ThemeColors.adjustBrightness(color, -0.3f)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            activity.mainController.getMenuController()?.setBackgroundColor(darker)
        } else {
            mainHandler.post {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, darker, null, 45256071072264L).isSupported) {
                    return@post
                }
                activity.mainController.getMenuController()?.setBackgroundColor(darker)
            }
        }
    }

    private fun dispatchColor(color: Int?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 45221711333384L).isSupported) {
            return
        }
        runOnMainThread { notifyAllListeners(this, color) }
    }

    private fun runOnMainThread(action: () -> Unit) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(action, this, 45226006300681L).isSupported) {
            return
        }
        // On the main thread the action runs synchronously, so listeners are called before
        // setColor or clearColor returns.
        if (Looper.myLooper() == Looper.getMainLooper()) action.invoke()
        else mainHandler.post {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(action, null, 45264661006858L).isSupported) {
                return@post
            }
            action.invoke()
        }
    }

    companion object {
        /**
         * Shown, darkened like any other color, whenever no color is known.
         */
        private val DEFAULT_COLOR = Color.parseColor("#1A1A1A")

        private fun extractDominantColor(bitmap: Bitmap): Int? {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(bitmap, null, 45234596235275L)
                if (result.isSupported) {
                    return result.result as Int?
                }
            }
            return ColorExtractor.extractColor(bitmap)
        }

        private fun applyColorIfCurrent(key: String, delegate: MenuBackgroundColorDelegate, color: Int?) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(key, delegate, color, null, 45243186169869L).isSupported) {
                return
            }
            // Drops stale results: after bitmap A and then bitmap B, A's result carries key A
            // while colorKey is B, so it is ignored.
            if (key == delegate.colorKey) {
                delegate.currentColor = color
                delegate.applyDarkenedColor(color!!)
                delegate.dispatchColor(color)
            }
        }

        private fun notifyListener(delegate: MenuBackgroundColorDelegate, listener: Listener, color: Int?) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(delegate, listener, color, null, 45230301267978L).isSupported) {
                return
            }
            // Skips a listener removed between addListener and the posted callback running.
            if (delegate.listeners.contains(listener)) {
                listener.onColorChanged(color)
            }
        }

        private fun notifyAllListeners(delegate: MenuBackgroundColorDelegate, color: Int?) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(delegate, color, null, 45260366039561L).isSupported) {
                return
            }
            // Iterating over a copy lets a listener remove itself during the callback without a
            // ConcurrentModificationException on the set.
            delegate.listeners.toList().forEach { it.onColorChanged(color) }
        }
    }
}
