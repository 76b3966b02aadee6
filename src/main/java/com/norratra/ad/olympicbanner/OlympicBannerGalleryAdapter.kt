/*
 * Adapts the gallery banner list to the Olympic layout. Items of VIEW_TYPE_CLIP get a card sized
 * from the container height with a 0.6667 width to height ratio, unclipped parents so rotated
 * cards can draw past their bounds, and an alternating tilt. onCreateViewHolder builds the card
 * and relaxes clipping up the parent chain. onBindViewHolder then sets the starting rotation and
 * records both angles in RotateAnimationHelper.rotateInfoCache. Other view types fall back to
 * GalleryBannerAdapter.
 */
package com.norratra.ad.olympicbanner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.gallery.GalleryBannerAdapter
import com.norratra.ad.gallery.GalleryBannerContext
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerWidgetConfig

class OlympicBannerGalleryAdapter(
    private val context: Context,
    private val config: OlympicBannerWidgetConfig,
    private val isOverScrollEnabled: Boolean,
    private val globalSetting: GalleryBannerContext,
    private val clipDepth: Int
) : GalleryBannerAdapter(context, config, isOverScrollEnabled, globalSetting) {

    companion object {
        const val VIEW_TYPE_CLIP = 1 // 自定义的ViewType
        const val OLYMPIC_BANNER_RATIO = 0.6667f
        private const val TAG = "OlympicGalleryBannerAdapter"

        /**
         * Turns off clipChildren and clipToPadding on view and then on its ancestors, visiting
         * clipDepth views in total: a depth of 2 changes view and its parent, and a depth of 0 or
         * less changes nothing. Any exception is logged and swallowed so view creation continues.
         */
        fun setParentClipChildren(view: View?, clipDepth: Int) {
            if (clipDepth <= 0) {
                return
            }
            try {
                view?.let {
                    if (it is ViewGroup) {
                        // Logs the clipping flags as they were before they are changed.
                        CoreLog.i(
                            TAG,
                            "setParentViewClipChildren, count:$clipDepth, clipChildren:${it.clipChildren}, clipToPadding:${it.clipToPadding}${it.javaClass.name}"
                        )
                        it.clipChildren = false
                        it.clipToPadding = false
                    }
                    // A view that is not a ViewGroup is left unchanged, but recursion still moves
                    // up while the parent is a ViewGroup and depth remains.
                    if (it.parent is ViewGroup) {
                        setParentClipChildren(it.parent as ViewGroup?, clipDepth - 1)
                    }
                }
            } catch (throwable: Throwable) {
                CoreLog.e(TAG, "setParentViewClipChildren error", throwable)
            }
        }
    }

    override fun getConfig(): GalleryBannerWidgetConfig {
        return config
    }

    override fun getContext(): Context {
        return context
    }

    override fun getGlobalSetting(): GalleryBannerContext {
        return globalSetting
    }

    override fun isOverScrollEnabled(): Boolean {
        return isOverScrollEnabled
    }

    override fun getCardWidthHeightRatio(): Float {
        return OLYMPIC_BANNER_RATIO
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only Olympic cards are tilted and cached; other holders keep what the base class bound.
        if (holder is OlympicBannerGalleryViewHolder) {
            (holder.itemView as ViewGroup?)?.clipChildren = false
            // Cache keys are one below the adapter position, and putIfAbsent keeps the first entry
            // per key. Rebinding a recycled holder at the same position therefore leaves the
            // earlier itemView and angles in the cache.
            val pos = position - 1
            // Odd positions start at 1 degree and end at -3, even positions the reverse; position
            // 3 starts at 1, ends at -3 and is stored under key 2.
            val initDegree = if (position % 2 == 1) 1f else -3f
            val finalDegree = if (position % 2 == 1) -3f else 1f

            holder.itemView.rotation = initDegree
            RotateAnimationHelper.rotateInfoCache.putIfAbsent(
                pos,
                RotateAnimationHelper.ItemViewRotateInfo(
                    holder.itemView,
                    initDegree,
                    finalDegree
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_CLIP) {
            setParentClipChildren(parent, clipDepth)
            // Card height is 86.75% of the container height and width follows the banner ratio: a
            // container height of 400 gives 347 by 231 px.
            val containerHeight = (0.8675 * config.tmeTemplateParams.containerHeight).toInt()
            val containerWidth = (containerHeight * OLYMPIC_BANNER_RATIO).toInt()
            val frameLayout = FrameLayout(context)
            frameLayout.clipChildren = false
            applyRoundedOutline(frameLayout)
            frameLayout.layoutParams = ViewGroup.LayoutParams(containerWidth, containerHeight)

            val viewHolder = OlympicBannerGalleryViewHolder(
                itemView = frameLayout,
                config = config,
                globalSetting = globalSetting
            )
            CoreLog.i(TAG, "onCreateViewHolder:${viewHolder.getIdentityHashCode()}")
            return viewHolder
        }
        return super.onCreateViewHolder(parent, viewType)
    }
}
