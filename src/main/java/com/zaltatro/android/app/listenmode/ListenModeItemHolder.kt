/*
 * Holder for one listen-mode row whose views are built in code rather than inflated.
 * ItemViewFactory.create builds a rounded KGUIFrameLayout around a horizontal LinearLayout that
 * holds an icon, then a title. The constructor finds those views again by child index, so the
 * order in create must match. bind stores the item for the click listener, sets the title and the
 * selected or unselected colors, then loads the icon. Clicks send default-mode items to
 * onDefaultClick and all others to onItemClick.
 */
package com.zaltatro.android.app.listenmode

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zaltatro.android.R
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout
import app.color.ThemeColors
import app.listenmode.ListenModeItem
import app.listenmode.getGuideText
import app.listenmode.isDefaultMode

internal class ListenModeItemHolder(
    parent: ViewGroup,
    private val onItemClick: (ListenModeItem) -> Unit,
    private val onDefaultClick: () -> Unit
) : RecyclerView.ViewHolder(ItemViewFactory.create(parent)) {

    /**
     * 用代码构建条目视图：圆角容器内横向排列图标与标题。
     */
    companion object ItemViewFactory {
        /**
         * Runs in the super-constructor call before the holder exists, so only parent's context is
         * used; the holder later expects content at index 0, with the icon at 0 and the title at 1
         * inside it.
         */
        private fun create(parent: ViewGroup): View {
            val ctx = parent.context
            val icon = ImageView(ctx).also {
                it.setImageResource(R.drawable.icon_listen_mode_def)
                it.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            val title = TextView(ctx).also {
                it.includeFontPadding = false
                it.isSingleLine = true
                it.ellipsize = TextUtils.TruncateAt.END
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
            val content = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                // Icon is a fixed 19dp square; the title follows with a 3dp gap and is cut with an
                // ellipsis on one line.
                addView(icon, LinearLayout.LayoutParams(SystemUtils.dipToPx(19f), SystemUtils.dipToPx(19f)))
                addView(
                    title,
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { leftMargin = SystemUtils.dipToPx(3f) }
                )
            }
            return KGUIFrameLayout(ctx).apply {
                setCorner(SystemUtils.dipToPx(3f).toFloat())
                setBackgroundColor(Color.parseColor("#1AFFFFFF"))
                setPadding(SystemUtils.dipToPx(12f), 0, SystemUtils.dipToPx(12f), 0)
                // RecyclerView.LayoutParams lets bottomMargin act as the 12dp gap between rows;
                // each row is a fixed 40dp high.
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    SystemUtils.dipToPx(40f)
                ).apply {
                    bottomMargin = SystemUtils.dipToPx(12f)
                }
                addView(
                    content, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }

    }

    private val container: KGUIFrameLayout = itemView as KGUIFrameLayout
    /**
     * These casts rely on the child order from create; reordering the views there breaks them at
     * construction.
     */
    private val iconView: ImageView = (container.getChildAt(0) as LinearLayout).getChildAt(0) as ImageView
    private val titleView: TextView = (container.getChildAt(0) as LinearLayout).getChildAt(1) as TextView
    /**
     * Stays null until the first bind, so clicks before then do nothing.
     */
    private var currentItem: ListenModeItem? = null

    init {
        itemView.setOnClickListener {
            val item = currentItem ?: return@setOnClickListener
            if (item.isDefaultMode()) {
                onDefaultClick()
            } else {
                onItemClick(item)
            }
        }
    }


    /**
     * 图标加载：
     * - 有 http 图标地址：用 Glide 加载网络图标。
     * - 否则：默认模式显示默认图标，其他显示兜底图标。
     */
    private fun bindIcon(item: ListenModeItem) {
        // Only values starting with "http" (which includes https) go to Glide; null and other
        // values use a local drawable.
        val iconUrl = item.iconUrl?.takeIf { it.startsWith("http") }
        if (iconUrl != null) {
            Glide.with(iconView.context)
                .load(iconUrl)
                .error(R.drawable.ic_listen_mode_err_def)
                .into(iconView)
        } else {
            iconView.setImageResource(
                if (item.isDefaultMode()) R.drawable.icon_listen_mode_def
                else R.drawable.ic_listen_mode_err_def
            )
        }
    }

    fun bind(item: ListenModeItem, selected: Boolean, backgroundColor: Int?) {
        // Set first so the listener always acts on the most recently bound item.
        currentItem = item
        titleView.text = item.getGuideText()
        val baseColor = backgroundColor ?: Color.parseColor("#1A1A1A")
        if (selected) {
            // One tint from darkenColor with -0.3f is used for both the icon filter and the title
            // text.
            val tintColor = ThemeColors.darkenColor(baseColor, -0.3f)
            iconView.setColorFilter(tintColor)
            iconView.alpha = 1f
            titleView.setTextColor(tintColor)
            container.setBackgroundColor(Color.parseColor("#B3FFFFFF"))
        } else {
            // Resets every property the selected branch sets, because recycled holders would
            // otherwise keep the old tint, alpha and background.
            iconView.setColorFilter(null)
            iconView.alpha = 0.5f
            titleView.setTextColor(Color.parseColor("#B8FFFFFF"))
            container.setBackgroundColor(Color.parseColor("#1AFFFFFF"))
        }
        // The icon loads after the colors, so the filter chosen above stays on whichever drawable
        // arrives.
        bindIcon(item)
    }
}
