// Stand-in for the ad SDK's flip gallery banner card view holder (not rebuilt: no ad media is delivered here).
package com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl

import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.gallery.GalleryBannerContext
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerChildInfo
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.widget.BaseMediaView

/**
 * Holds the card view and the bind data; it creates no media views (mediaView/backMediaView
 * null), plays nothing and applies no flip rotation.
 */
class FlipGalleryBannerViewHolder(
    val cardView: FlipCardView,
    val config: FlipGalleryBannerWidgetConfig,
    val cardWidthHeightRatio: Float,
    val globalSetting: GalleryBannerContext,
    /** Card indices already flipped, shared by all holders of the adapter. */
    val flippedPositions: MutableSet<Int>,
    val flipDuration: Long,
    /** Whether a card may be flipped again (the config's allowReflip). */
    val flipEnabled: Boolean
) : RecyclerView.ViewHolder(cardView) {

    val flipCard: FlipCardView
        get() = cardView

    val flipCardView: FlipCardView
        get() = cardView

    var mediaView: BaseMediaView? = null
        private set

    var backMediaView: BaseMediaView? = null
        private set

    /** Data position of the last bind, NO_POSITION before the first. */
    var bindPosition: Int = RecyclerView.NO_POSITION
        private set

    /** Card count of the last bind. */
    var itemCount: Int = 0
        private set

    var childInfo: FlipGalleryBannerChildInfo? = null
        private set

    fun bind(childInfo: FlipGalleryBannerChildInfo, position: Int, itemCount: Int) {
        this.childInfo = childInfo
        this.bindPosition = position
        this.itemCount = itemCount
    }

    fun postVisibilityUpdate(visibility: Int) {
        itemView.post { itemView.visibility = visibility }
    }

    fun hideSubTitle() {
    }

    fun showSubTitle(duration: Long) {
    }

    fun playVideoByFlipState(needPause: Boolean, isReplay: Boolean?, position: Int) {
    }

    fun applyFlipRotation(rotation: Float, position: Int, passive: Boolean) {
    }
}
