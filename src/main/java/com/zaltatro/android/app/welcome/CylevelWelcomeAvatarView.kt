/*
 * Draws one artist as a round avatar with a dimming overlay, a label inside the circle's lower
 * part and an optional name below it, and animates it into place. Callers bind an artist with
 * bindArtist, which shows the default picture, then call loadAvatar to fetch the real image
 * through Glide. reset cancels the animations and the load so the view can be reused for another
 * artist. The two name flags feed updateNameVisibility, which the setters, init and bindArtist all
 * call. circleSize and nameHeight are used directly as layout sizes, while the in-circle label's
 * sizes come from the supplied adw function.
 */
package com.zaltatro.android.app.welcome

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zaltatro.android.R
import com.zaltatro.common.widget.CircleImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class CylevelWelcomeAvatarView(
    context: Context,
    private val circleSize: Int,
    private val nameHeight: Int,
    private val adw: (Float) -> Float
) : FrameLayout(context) {

    /**
     * Every child lives in avatarContainer, so animateIn moves the image, overlay and labels
     * together. Exit animations and reset's animate() calls act on the outer view itself.
     */
    private val avatarContainer = FrameLayout(context)
    private val circleImage = CircleImageView(context)
    private val overlayView = View(context)
    private val nameView = TextView(context)
    private val poolNameView = TextView(context)

    /**
     * True from the start of a request until the request fails, a new artist is bound or reset
     * runs. While it is true, loadAvatar does nothing.
     */
    private var loading = false

    var artist: WelcomeArtist? = null
        get() {
            // Each accessor and method here first asks SwordProxy. When switches1 is set and the
            // proxy reports support, its value is returned, or the call ends without running the
            // rest.
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 52712134409224L)
                if (result.isSupported) {
                    return (result.result as WelcomeArtist?)
                }
            }
            return field
        }
        /**
         * Only bindArtist assigns artist.
         */
        private set

    /**
     * poolX and poolY only store a position, and nothing in this class reads them.
     * AvatarDistanceComparator takes poolX plus half the avatar width as the avatar's centre.
     */
    var poolX: Float = 0.0f
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 52716429376521L)
                if (result.isSupported) {
                    return (result.result as Float)
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 52720724343818L).isSupported) {
                return
            }
            field = value
        }

    var poolY: Float = 0.0f
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 52725019311115L)
                if (result.isSupported) {
                    return (result.result as Float)
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 52729314278412L).isSupported) {
                return
            }
            field = value
        }

    var showsName: Boolean = false
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 52733609245709L)
                if (result.isSupported) {
                    return (result.result as Boolean)
                }
            }
            return field
        }
        set(visible) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 52737904213006L).isSupported) {
                return
            }
            // The field is stored before updateNameVisibility runs because that method reads the
            // flags back through the getters.
            field = visible
            updateNameVisibility()
        }

    var showsOverlayName: Boolean = false
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 52742199180303L)
                if (result.isSupported) {
                    return (result.result as Boolean)
                }
            }
            return field
        }
        set(visible) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 52746494148104L).isSupported) {
                return
            }
            // This one flag drives both the overlay and poolNameView together.
            field = visible
            updateNameVisibility()
        }

    init {
        // Clipping is off on both levels so the scaled, offset and rotated container can draw
        // outside its bounds.
        clipChildren = false
        clipToPadding = false

        avatarContainer.clipChildren = false
        avatarContainer.clipToPadding = false
        addView(avatarContainer, LayoutParams(-1, -1))

        // The image and the overlay use the same circleSize square and gravity, so the overlay
        // sits exactly over the image. The overlay is added second, so it draws on top.
        var imageParams = LayoutParams(circleSize, circleSize, 49)
        avatarContainer.addView(circleImage, imageParams)

        val overlayDrawable = GradientDrawable()
        overlayDrawable.shape = 1
        overlayDrawable.setColor("4D000000".toLong(16).toInt())
        overlayView.setBackground(overlayDrawable)

        var overlayParams = LayoutParams(circleSize, circleSize, 49)
        avatarContainer.addView(overlayView, overlayParams)

        poolNameView.setTextColor(-1)
        poolNameView.setTextSize(0, adw(12.0f))
        poolNameView.setGravity(17)
        poolNameView.setMaxLines(1)
        poolNameView.setEllipsize(TextUtils.TruncateAt.END)

        // With circleSize 200 and an adw that returned its input, the label would be 170 wide and
        // 16 high with a top margin of 164. It would end 20 above the circle's bottom edge.
        val poolNameMarginH = adw(15.0f).toInt()
        val poolNameHeight = adw(16.0f).toInt()
        val poolNameTopMargin = adw(20.0f).toInt()
        var poolNameParams = LayoutParams(circleSize - poolNameMarginH * 2, poolNameHeight, 49)
        poolNameParams.topMargin = circleSize - poolNameTopMargin - poolNameHeight
        avatarContainer.addView(poolNameView, poolNameParams)

        nameView.setTextColor("66000000".toLong(16).toInt())
        nameView.setTextSize(1, 11.0f)
        nameView.setGravity(17)
        nameView.setMaxLines(1)
        nameView.setEllipsize(TextUtils.TruncateAt.END)

        var nameParams = LayoutParams(-1, nameHeight, 48)
        // The name below starts dp(2) under the circle and ends at circleSize + dp(2) +
        // nameHeight.
        nameParams.topMargin = circleSize + dp(2.0f)
        avatarContainer.addView(nameView, nameParams)

        // Applies the initial false flags, hiding both names and the overlay until a setter turns
        // them on.
        updateNameVisibility()
    }

    private fun updateNameVisibility() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52772263951886L).isSupported) {
            return
        }
        // Reads through the getters, so a proxied flag value wins over the stored field.
        nameView.visibility = if (showsName) View.VISIBLE else View.GONE
        overlayView.visibility = if (showsOverlayName) View.VISIBLE else View.GONE
        poolNameView.visibility = if (showsOverlayName) View.VISIBLE else View.GONE
    }

    private fun dp(value: Float): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(value, this, 52750789115401L)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        val density = resources.displayMetrics.density
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 2.0 at density
        // 2.75 gives 5.5 + 0.5, which truncates to 6.
        return ((value * density) + 0.5f).toInt()
    }

    /**
     * Clears loading so a loadAvatar finished for a previous artist no longer blocks a new
     * request. The default image stays until loadAvatar is called.
     */
    fun bindArtist(artist: WelcomeArtist) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(artist, this, 52759379049995L).isSupported) {
            return
        }
        this.artist = artist
        nameView.setText(artist.name)
        poolNameView.setText(artist.name)
        loading = false
        circleImage.setImageResource(DEFAULT_AVATAR_RES)
        updateNameVisibility()
    }

    fun loadAvatar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52763674017292L).isSupported) {
            return
        }
        // Guards against repeated requests. After a success, loading stays true, so only
        // bindArtist or reset allow another load.
        if (loading) {
            return
        }
        loading = true
        val avatarUrl = artist?.avatarUrl

        // A null artist also gives a null URL and ends here with the default image, leaving
        // loading true.
        if (avatarUrl.isNullOrEmpty()) {
            circleImage.setImageResource(DEFAULT_AVATAR_RES)
        } else {
            // The request uses the application context and decodes at 140 by 140 with a centre
            // crop. The default drawable serves as both placeholder and error image.
            Glide.with(context.getApplicationContext())
                .load(avatarUrl).asBitmap()
                .override(140, 140)
                .centerCrop()
                .placeholder(DEFAULT_AVATAR_RES)
                .error(DEFAULT_AVATAR_RES)
                .dontAnimate()
                .listener(object : RequestListener<String, Bitmap> {
                    override fun onException(
                        exception: java.lang.Exception?,
                        model: String?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (SwordSwitches.switches1 != null) {
                            val result = SwordProxy.proxy4Arg(
                                exception,
                                model,
                                target,
                                isFirstResource,
                                this,
                                52845278396943L
                            )
                            if (result.isSupported) {
                                return (result.result as Boolean)
                            }
                        }
                        // Clearing loading lets a later loadAvatar retry. Returning false lets
                        // Glide apply the error image itself.
                        loading = false
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: String?,
                        target: Target<Bitmap>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (SwordSwitches.switches1 != null) {
                            val result = SwordProxy.proxy5Arg(
                                resource,
                                model,
                                target,
                                isFromMemoryCache,
                                isFirstResource,
                                this,
                                52849573364744L
                            )
                            if (result.isSupported) {
                                return (result.result as Boolean)
                            }
                        }
                        // loading stays true after success. Returning false lets Glide set the
                        // bitmap into circleImage itself.
                        loading = true
                        return false
                    }

                })
                .into(circleImage)
        }
    }

    fun animateIn(
        offsetX: Float,
        offsetY: Float,
        rotate: Float,
        delayMs: Long,
        interpolator: Interpolator
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(
                offsetX,
                offsetY,
                rotate,
                delayMs,
                interpolator,
                this,
                52755084082698L
            ).isSupported
        ) {
            return
        }
        // Cancelling first stops a running entry animation, so it does not keep driving the
        // properties set below.
        avatarContainer.animate().cancel()
        avatarContainer.setAlpha(0.0f)
        avatarContainer.setTranslationX(offsetX)
        avatarContainer.setTranslationY(offsetY)
        avatarContainer.setRotation(rotate)
        // Starts at 72% size, transparent, offset and rotated. It then returns to the resting
        // state over 720 ms after delayMs.
        avatarContainer.setScaleX(0.72f)
        avatarContainer.setScaleY(0.72f)
        avatarContainer.animate()
            .alpha(1.0f)
            .translationX(0.0f)
            .translationY(0.0f)
            .rotation(0.0f)
            .scaleX(1.0f)
            .scaleY(1.0f)
            .setStartDelay(delayMs)
            .setDuration(720L)
            .setInterpolator(interpolator)
            .start()
    }

    fun reset() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52767968984589L).isSupported) {
            return
        }
        // The listener is detached before cancel so cancelling does not reach an exit listener
        // such as AvatarExitListener. That listener would otherwise remove and reset this view a
        // second time.
        animate().setListener(null)
        animate().cancel()
        avatarContainer.animate().cancel()
        // Glide.clear drops any pending request for circleImage, so a late bitmap cannot land on a
        // reused view. Setting loading to false lets the next loadAvatar start fresh.
        Glide.clear(circleImage)
        circleImage.setImageDrawable(null)
        loading = false
    }

    companion object {

        /**
         * Shown after binding, for a missing URL, as the placeholder and on a load error.
         */
        private val DEFAULT_AVATAR_RES = R.drawable.kg_discovery_singer_avatar_default
    }
}
