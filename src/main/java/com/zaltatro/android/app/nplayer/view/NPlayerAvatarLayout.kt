package com.zaltatro.android.app.nplayer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import app.resources3.LayoutResources
import app.resources3.ViewResources
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.percent.PercentFrameLayout
import com.zaltatro.uilib.widget.imageview.KGUIImageView

/**
 * Holds the avatar image and, when the page layer is enabled, a lazily inflated stub that
 * replaces the image when [shouldShowAvatar] is true.
 */
class NPlayerAvatarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PercentFrameLayout(context, attrs, defStyle) {

    private val imageLayoutRef: KGUIImageView

    init {
        inflate(context, LayoutResources.avatarLayout, this)
        imageLayoutRef = findViewById(ViewResources.avatarImage)
        // The stub is inflated before the visibility update, which does nothing while the avatar
        // content is missing from the tree.
        inflateStub()
        updateAvatarVisibility()
    }

    val imageLayout: KGUIImageView
        get() = imageLayoutRef

    /** Shows either the image or the inflated stub content, never both. */
    fun updateAvatarVisibility() {
        if (!NPlayerPageLayer.isEnabled()) return
        val vStatus = findViewById<View?>(ViewResources.avatarContent)
        // Until the stub is inflated there is nothing to swap, so the image keeps its current
        // visibility.
        if (vStatus == null) return

        if (shouldShowAvatar()) {
            imageLayout.visibility = View.GONE
            vStatus.visibility = View.VISIBLE
        } else {
            imageLayout.visibility = View.VISIBLE
            vStatus.visibility = View.GONE
        }
    }

    fun inflateStub() {
        if (!NPlayerPageLayer.isEnabled()) return
        val vStatus = findViewById<View?>(ViewResources.avatarContent)
        // Inflating replaces the stub with the content, so repeat calls stop here and never
        // inflate twice.
        if (vStatus != null) return
        val vStub = findViewById<View?>(ViewResources.avatarStub)
        if (vStub is ViewStub) {
            vStub.inflate()
        }
    }

    /** Inflates the stub now and tries again on the next message loop pass. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        inflateStub()
        post { inflateStub() }
    }

    companion object {
        /**
         * True only when the page layer is enabled on a tablet or a landscape tablet.
         */
        fun shouldShowAvatar(): Boolean =
            NPlayerPageLayer.isEnabled() &&
                (ScreenLayoutHelper.isLandscapeTablet() || SystemUtils.isTablet())
    }
}
