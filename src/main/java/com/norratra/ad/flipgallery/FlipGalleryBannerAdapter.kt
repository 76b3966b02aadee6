/*
 * Binds flip cards in a gallery banner and keeps two kinds of per-card state across rebinds: a
 * size override for the card at adapter position 1 and a visibility per data index. Adapter
 * positions run one ahead of indices into config.bannerInfo.childInfo, so position p shows child p
 * - 1. FlipGalleryBannerItemAnimator writes into state and then calls notifyItemChanged with a
 * payload string. The payload overload of onBindViewHolder reads state back and applies only that
 * change, while a full bind reapplies any stored visibility. View type 1 builds the flip card
 * holder; every other type goes to GalleryBannerAdapter.
 */
package com.norratra.ad.flipgallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.gallery.GalleryBannerAdapter
import com.norratra.ad.gallery.GalleryBannerContext
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.text.MessageBuilder
import com.norratra.ad.trace.AdLog
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerChildInfo
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipCardView
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipGalleryBannerViewHolder
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

/**
 * 翻转 Gallery Banner 的适配器
 */
class FlipGalleryBannerAdapter(
    context: Context,
    @JvmField val config: FlipGalleryBannerWidgetConfig,
    overScrollEnabled: Boolean,
    globalSetting: GalleryBannerContext,
    @JvmField val flipDuration: Long
) : GalleryBannerAdapter(context, config, overScrollEnabled, globalSetting) {

    /**
     * Mutable view state that is read during binding. Width and height of 0 mean there is no size
     * override. A data index missing from visibilities is treated as VISIBLE by a visibility
     * payload and is left untouched by a full bind.
     */
    class State {
        @JvmField
        var width = 0
        @JvmField
        var height = 0
        @JvmField
        val visibilities = LinkedHashMap<Int, Int>() // View.VISIBLE/INVISIBLE
    }

    override fun getConfig(): GalleryBannerWidgetConfig = config

    @JvmField
    val state = State()
    /**
     * One set instance is handed to every holder created in onCreateViewHolder, so all cards share
     * it.
     */
    @JvmField
    val flippedCards = LinkedHashSet<Int>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (holder is FlipGalleryBannerViewHolder) {
            // The size payload is honoured only for position 1; at other positions it falls
            // through to the checks below.
            if (payloads.contains("payload_size_changed") && position == 1) {
                // A size of 0 means the animator has not stored a size yet, so the card keeps its
                // current layout params.
                if (state.width > 0 && state.height > 0) {
                    holder.cardView.apply {
                        layoutParams = RecyclerView.LayoutParams(state.width, state.height)
                        requestLayout()
                    }
                }
            } else if (payloads.contains("payload_visibility_changed")) {
                val dataPosition = position - 1
                // Keys are data indices, matching the i used in updateOtherCardsVisibility.
                val visibility = state.visibilities[dataPosition] ?: View.VISIBLE
                AdLog.log(
                    MessageBuilder.build("onBindViewHolder position: ", position, ", dataPosition: ", dataPosition, ", visibility: "),
                    visibility,
                    "GalleryBannerAdapter"
                )
                holder.postVisibilityUpdate(visibility)
            } else {
                // Any other payload, including an empty list, goes to the base class.
                super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FlipGalleryBannerViewHolder) {
            val dataPosition = position - 1
            // The cast requires the child entry at this index to be a FlipGalleryBannerChildInfo;
            // any other type throws ClassCastException.
            val childInfo = config.bannerInfo.childInfo[dataPosition] as FlipGalleryBannerChildInfo

            holder.bind(childInfo, dataPosition, config.bannerInfo.childInfo.size)
            // The listener reports dataPosition, the child index, not the adapter position.
            holder.cardView.setOnClickListener {
                onBannerClick(dataPosition, it)
            }

            // 恢复已保存的可见性状态
            val visibility = state.visibilities[dataPosition]
            if (visibility != null) {
                // 只在有明确设置时才应用可见性
                CoreLog.d(
                    "GalleryBannerAdapter",
                    MessageBuilder.build("onBindViewHolder: applying stored visibility for position=", position, ", dataPosition=", dataPosition, ", visibility=")
                        .append(visibility).toString()
                )
                holder.postVisibilityUpdate(visibility)
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    private fun onBannerClick(position: Int, itemView: View) {
        config.listenerWrapper.onClickBanner(position)
    }

    /**
     * 更新其他卡片的可见性
     * @param firstMax 是否要隐藏第一个以外的卡片
     */
    fun updateOtherCardsVisibility(firstMax: Boolean) {
        // With zero or one card there are no other cards to hide.
        if (config.bannerInfo.childInfo.size <= 1) return

        val visibility = if (firstMax) View.INVISIBLE else View.VISIBLE
        // 使用变量存储循环的结束索引
        val endPosition = config.bannerInfo.childInfo.size - 1

        if (endPosition < config.bannerInfo.childInfo.size) {
            // The loop starts at data index 1, so the first card is never touched. With 4 cards,
            // indices 1..3 are stored and adapter positions 2..4 are notified.
            for (i in 1..endPosition) {
                state.visibilities[i] = visibility
                CoreLog.d("GalleryBannerAdapter", "updateItemVisibility position: $i, visibility: $visibility")
                notifyItemChanged(i + 1, "payload_visibility_changed")
            }
        }
        AdLog.log(
            StringBuilder("updateOtherCardsVisibility: firstMax=").append(firstMax)
                .append(", range=[1..").append(endPosition).append("], visibility="),
            visibility,
            "GalleryBannerAdapter"
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val params = config.tmeTemplateParams
            val height = params.containerHeight
            // With containerHeight 400 and no height ratio, the height is 400 * 0.8675 = 347. With
            // a width ratio of 0.75, the width is 260 after truncation.
            val targetHeight = (height * (params.containerHeightRatio ?: 0.8675f)).toInt()
            val targetWidth = (targetHeight * (params.containerWidthRatio ?: cardWidthHeightRatio)).toInt()
            val cardView = FlipCardView(context, targetWidth, targetHeight, flipDuration).apply {
                applyRoundedOutline(this)
            }
            FlipGalleryBannerViewHolder(
                cardView,
                config,
                cardWidthHeightRatio,
                globalSetting,
                flippedCards,
                flipDuration,
                config.allowReflip // 传递重复翻转配置
            )
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }
}
