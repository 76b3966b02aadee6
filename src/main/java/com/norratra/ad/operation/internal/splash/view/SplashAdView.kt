/*
 * Hosts a splash ad in a ConstraintLayout and passes the view's window events on to a lifecycle
 * listener. Attaching calls onCreate, detaching calls onDestroy, and focus changes are passed
 * through unchanged. A window visibility of VISIBLE calls onResume and GONE calls onPause. Only
 * when needImageView is exactly false is a full-size, center-cropped SplashImageView added as a
 * child.
 */
package com.norratra.ad.operation.internal.splash.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.norratra.ad.lifecycle.LifecycleListener
import com.norratra.ad.log2.LogHelper
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.splash5.SplashLifecycleListener

@SuppressLint("ViewConstructor")
class SplashAdView(
    context: Context,
    iAdLifeCycle: SplashLifecycleListener,
    posId: String,
    needImageView: Boolean? = null
) : ConstraintLayout(context) {

    /**
     * The splash listener is kept only as its LifecycleListener base type, since every call made
     * on it here is available there.
     */
    private val adLifeCycle: LifecycleListener = iAdLifeCycle

    private var imageView: SplashImageView? = null

    init {
        isFocusable = true
        // Comparing with false makes a null argument act like true, so no image view is created.
        if (needImageView == false) {
            imageView = SplashImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CoreLog.d("SplashAdView", "onAttachedToWindow")
        adLifeCycle.onCreate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreLog.d("SplashAdView", "onDetachedFromWindow")
        adLifeCycle.onDestroy()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        adLifeCycle.onWindowFocusChanged(hasWindowFocus)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        LogHelper.log("onWindowVisibilityChanged ", visibility, "SplashAdView")
        // INVISIBLE falls to the else branch, so it neither resumes nor pauses the listener.
        when (visibility) {
            VISIBLE -> adLifeCycle.onResume()
            GONE -> adLifeCycle.onPause()
            else -> null
        }
    }
}
