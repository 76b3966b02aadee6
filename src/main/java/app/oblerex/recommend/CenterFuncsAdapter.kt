/*
 * Binds each function-entry card from a KtvCenterFuncsCardConfig into a fixed-width tile, using
 * either a two-column or a three-column layout chosen once from fromType. For each bound item it
 * first reports a show event if that type and jump-url pair is new. It then picks a fallback
 * config and fills the text, colors, button, icon and background gradient. Each value comes from
 * the item when present, else from the fallback, else from a fixed default. The fallback is the
 * item itself when it carries a local icon, else one built by KtvCenterSingFuncsManager from the
 * item's type.
 */
package app.oblerex.recommend

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import app.ktv.adapter.InflatingItemAdapter
import app.ktv.centerfuncs.KtvCenterSingFuncsManager
import analytics.EventReporter
import app.ktv.homestat.KtvHomeStats
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.common.R
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.ktv.android.common.util.ImageUrlUtil
import com.zaltatro.ktv.android.oblerex.entity.KtvCenterFuncsCardConfig
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import ui.holder2.SparseViewHolder

class CenterFuncsAdapter(
    context: Context,
    private val fromType: Int
) : InflatingItemAdapter<KtvCenterFuncsCardConfig>(
    context,
    if (5 == fromType) R.layout.ktv_center_room_fragment_top_icons_item else R.layout.ktv_center_fragment_b_top_icons_item, mutableListOf()
) {

    /**
     * Passed as the last argument to both show reports, so set it before items are bound.
     */
    var sourceTag: String = ""

    //去重上报
    private val showList = mutableListOf<String>()

    /**
     * True only when fromType is 5; it selects the two-column width, the entry-card builder and
     * the button and level-info binding.
     */
    private val topStyle = 5 == fromType
    /**
     * Screen width minus 40dp, split three ways; e.g. a 1080px screen at density 3 gives (1080 -
     * 120) / 3 = 320px.
     */
    private val _3ColumnEntryWidth =
        (DeviceInfoUtils.getScreenWidth(context) - DeviceInfoUtils.dipToPx(context, 40f)) / 3
    /**
     * Same idea with 38dp split two ways; at 1080px and density 3, (1080 - 114) / 2 = 483px.
     */
    private val _2ColumnEntryWidth = (DeviceInfoUtils.getScreenWidth(context) - DeviceInfoUtils.dipToPx(context, 38f)) / 2
    private val entryWidth: Int = if (topStyle) _2ColumnEntryWidth else _3ColumnEntryWidth

    override fun convert(
        holder: SparseViewHolder,
        item: KtvCenterFuncsCardConfig,
        position: Int
    ) {
        //去重上报
        val showType = item.type
        val jumpUrl = item.jumpUrl
        // Key is type plus "#" plus jump url, with an empty url reduced to nothing, so type 3 with
        // url "x" gives "3#x".
        val showKey = "$showType#" + if (jumpUrl != null && jumpUrl.isEmpty()) "" else item.jumpUrl
        if (!showList.contains(showKey)) {
            showList.add(showKey)
            EventReporter.onEvent(
                context,
                "ktv_centerb_top_entrance_show",
                item.type.toString(),
                sourceTag
            )
            KtvHomeStats.onModuleShow(item, sourceTag)
        }

        val iconRootView = holder.findView<android.view.View>(R.id.ktv_oblerex_center_func_item_root)
        val cardTitleView = holder.findView<android.view.View>(R.id.ktv_oblerex_center_func_item_title) as TextView?
        val cardSubTitleView = holder.findView<android.view.View>(R.id.ktv_oblerex_center_func_item_subtitle) as TextView?
        val cardIconView = holder.findView<android.view.View>(R.id.ktv_oblerex_center_func_item_icon) as ImageView?
        val cardButtonView = holder.findView<android.view.View>(R.id.ktv_oblerex_center_func_item_button) as TextView?

        iconRootView.layoutParams.width = entryWidth


        // localBuild may be null when built by the manager, which is why every later read of it
        // uses ?.
        val localBuild = if (item.localIconResId != 0) item else if (topStyle) {
            KtvCenterSingFuncsManager.buildEntryCard(item.type)
        } else {
            KtvCenterSingFuncsManager.buildClassicCardConfig(item.type)
        }

        // Blank item titles fall back to localBuild's title.
        cardTitleView?.text = if (item.title.isNullOrBlank()) localBuild?.title else item.title
        // Nested parsing tries the item's color, then localBuild's, then white.
        cardTitleView?.setTextColor(
            StringUtils2.parseColorOrDefault(
                item.titleColor,
                StringUtils2.parseColorOrDefault(localBuild?.titleColor, Color.WHITE)
            )
        )
        cardSubTitleView?.text =
            if (item.subtitle.isNullOrBlank()) localBuild?.subtitle else item.subtitle
        cardSubTitleView?.setTextColor(
            StringUtils2.parseColorOrDefault(
                item.subTitleColor,
                StringUtils2.parseColorOrDefault(localBuild?.subTitleColor, Color.parseColor("#99FFFFFF"))
            )
        )

        if (topStyle) {
            cardButtonView?.text =
                if (item.actBtnTxt.isNullOrBlank()) localBuild?.actBtnTxt else item.actBtnTxt
            cardButtonView?.setBackgroundColor(
                StringUtils2.parseColorOrDefault(
                    item.actBtnBgColor,
                    StringUtils2.parseColorOrDefault(localBuild?.actBtnBgColor, Color.WHITE)
                )
            )
            cardButtonView?.setTextColor(
                StringUtils2.parseColorOrDefault(
                    item.actBtnTxtColor,
                    StringUtils2.parseColorOrDefault(localBuild?.actBtnTxtColor, Color.BLACK)
                )
            )
            // Only type 5 in the top style shows level info. The subtitle is set again here,
            // overriding the value set above.
            if (item.type == 5) {
                val levelInfo = item.levelInfo
                if (levelInfo != null
                    && levelInfo.honorContent != null
                    && levelInfo.honorContent!!.isNotEmpty()
                    && item.subtitle != null
                    && item.subtitle!!.isNotEmpty()) {
                    // Honor text is appended directly after the subtitle, with no separator, only
                    // when both are non-empty.
                    cardSubTitleView?.text = "${item.subtitle}${item.levelInfo?.honorContent}"
                } else {
                    cardSubTitleView?.text =
                        if (item.subtitle.isNullOrBlank()) localBuild?.subtitle else item.subtitle
                }
                if (item.levelInfo?.androidImg1 != null && item.levelInfo?.androidImg1!!.isNotEmpty()) {
                    val width = SystemUtils.dipToPx(21.5f)
                    val height = SystemUtils.dipToPx(17f)
                    Glide
                        .with(context)
                        .load(ImageUrlUtil.resolveUrl(item.levelInfo.androidImg1))
                        .override(width, height)
                        .into(object : SimpleTarget<GlideDrawable?>() {
                            override fun onResourceReady(
                                resource: GlideDrawable?,
                                glideAnimation: GlideAnimation<in GlideDrawable?>?
                            ) {
                                // setCompoundDrawables draws with the drawable's own bounds, so
                                // they are set to the requested size before attaching.
                                resource?.setBounds(0, 0, width, height)
                                cardSubTitleView?.setCompoundDrawables(null, null, resource, null)
                            }
                        })
                } else {
                    // Clears any right-side drawable so a recycled view does not keep another
                    // item's level image.
                    cardSubTitleView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
        }

        cardIconView?.let {
            Glide.with(context)
                .load(ImageUrlUtil.resolveUrl(item.iconUrl))
                .placeholder(localBuild?.localIconResId ?: R.drawable.default_album)
                .into(cardIconView)
        }

        // Writes the fallback url back into the item object itself, so it persists on the list
        // data after this bind. An empty url is not replaced.
        if (item.jumpUrl == null) item.jumpUrl = localBuild?.jumpUrl
        // Top-left to bottom-right gradient. Each end uses the item color, else localBuild's, else
        // transparent.
        val backgroundDrawable = GradientDrawable(
            GradientDrawable.Orientation.TL_BR, intArrayOf(
                StringUtils2.parseColorOrDefault(
                    item.bgGradientStartColor,
                    StringUtils2.parseColorOrDefault(localBuild?.bgGradientStartColor, Color.TRANSPARENT)
                ),
                StringUtils2.parseColorOrDefault(
                    item.bgGradientEndColor,
                    StringUtils2.parseColorOrDefault(localBuild?.bgGradientEndColor, Color.TRANSPARENT)
                )
            )
        )
        iconRootView.setBackgroundDrawable(backgroundDrawable)
    }
}
