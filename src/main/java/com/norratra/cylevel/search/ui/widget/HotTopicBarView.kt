/*
 * Renders a titled vertical list of hot topics, one row per HotTopic, and hides itself entirely
 * when the list is empty. setTopics stores the list and rebuilds every row from scratch, so
 * repeated calls replace rather than append. Each row is a horizontal strip of rank badge, "#"
 * mark, a weighted name that takes the leftover width, and a heat value, and tapping a row passes
 * its HotTopic to onTopicClick.
 */
package com.norratra.cylevel.search.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import searchcommon.dp
import app.search.model.HotTopic
import app.common.res.DrawableIds

internal class HotTopicBarView(context: Context) : LinearLayout(context) {

    /**
     * Read at click time, not when rows are built, so it may be set before or after setTopics;
     * while it is null a tap does nothing.
     */
    var onTopicClick: ((HotTopic) -> Unit)? = null

    private val titleView = TextView(context)
    private val listContainer = LinearLayout(context)
    private var topics: List<HotTopic> = emptyList()

    init {
        orientation = VERTICAL
        // Clipping is turned off here, on listContainer and on each row, because the 28dp badge
        // and 20dp hash mark are taller than the 18dp row and would otherwise be cut at its edges.
        clipChildren = false
        clipToPadding = false
        setPadding(dp(20), dp(10), dp(20), dp(10))

        titleView.text = "热门话题榜"
        titleView.textSize = 16f
        titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        titleView.setTextColor(Color.BLACK)
        titleView.gravity = Gravity.CENTER_VERTICAL
        titleView.includeFontPadding = true
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, dp(30)))

        listContainer.orientation = VERTICAL
        listContainer.clipChildren = false
        listContainer.clipToPadding = false

        val listParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        listParams.topMargin = dp(10)
        addView(listContainer, listParams)
    }

    fun setTopics(topics: List<HotTopic>) {
        this.topics = topics
        rebuildList()
    }

    private fun rebuildList() {
        listContainer.removeAllViews()
        // Visibility is set before the early return so an empty list collapses the whole bar,
        // title included.
        visibility = if (topics.isEmpty()) GONE else VISIBLE
        if (topics.isEmpty()) return

        topics.forEachIndexed { index, topic ->
            listContainer.addView(
                createTopicRow(topic),
                LayoutParams(LayoutParams.MATCH_PARENT, dp(18))
            )

            // A 12dp spacer goes only between rows, so n topics give 2n-1 children; three topics
            // make 3×18 + 2×12 = 78dp of list height.
            if (index < topics.size - 1) {
                val divider = View(context)
                listContainer.addView(
                    divider,
                    LayoutParams(1, dp(12))
                )
            }
        }
    }

    private fun createTopicRow(topic: HotTopic): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.clipChildren = false
        row.clipToPadding = false

        row.setOnClickListener { onTopicClick?.invoke(topic) }

        // Rank badge (fixed-size container)
        val rankView = createRankBadge(topic)
        row.addView(rankView, LayoutParams(dp(18), dp(28)))

        // "#" symbol
        val hashView = createHashView()
        val hashParams = LayoutParams(dp(20), dp(20))
        hashParams.leftMargin = dp(10)
        row.addView(hashView, hashParams)

        // Topic name (weight=1 fills remaining space)
        val nameView = createNameView(topic.topicName())
        val nameParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        row.addView(nameView, nameParams)

        // Heat value
        val heatView = createHeatView(topic.heatValue())
        val heatParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        heatParams.leftMargin = dp(12)
        row.addView(heatView, heatParams)

        return row
    }

    private fun createRankBadge(topic: HotTopic): View {
        // 运营话题：实心小圆点
        if (topic.isOperation()) {
            // Operation topics are checked before rank, so their rank is never shown; they get a
            // 5dp dot centred in a frame sized by the row's 18x28dp badge slot.
            val frame = FrameLayout(context)
            val redDotSize = frame.dp(5)

            val redDot = View(frame.context)
            val shape = GradientDrawable().apply {
                this.shape = GradientDrawable.OVAL
                setColor(0x66000000)
            }
            redDot.background = shape

            frame.addView(redDot, FrameLayout.LayoutParams(redDotSize, redDotSize, Gravity.CENTER))
            return frame
        }
        val rank = topic.rank()
        // Any rank of 3 or less, including 0 or a negative value, takes the icon branch;
        // getRankColor maps 1 and 2 to their own drawables and all else to RANK_ICON_3, so rank 0
        // shows the third-place icon.
        if (rank <= 3) {
            val frame = FrameLayout(context)
            val rankIcon = ImageView(frame.context)
            rankIcon.setImageResource(getRankColor(rank))
            rankIcon.scaleType = ImageView.ScaleType.FIT_CENTER
            val iconParams = FrameLayout.LayoutParams(frame.dp(15), frame.dp(22), Gravity.CENTER)
            frame.addView(rankIcon, iconParams)
            return frame
        }

        // rank 4+: numeric text badge
        val textView = TextView(context)
        // Ranks 4 and above show as bold centred text in the same 18x28dp slot, e.g. rank 12
        // renders "12".
        textView.text = rank.toString()
        textView.textSize = 12f
        textView.setTextColor(0x66000000)
        textView.gravity = Gravity.CENTER
        textView.includeFontPadding = true
        textView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        return textView
    }

    private fun createHashView(): TextView {
        val hashView = TextView(context)
        hashView.text = "#"
        hashView.textSize = 14f
        hashView.setTextColor(Color.BLACK)
        hashView.gravity = Gravity.CENTER
        hashView.includeFontPadding = true
        return hashView
    }

    private fun createNameView(name: String): TextView {
        val nameView = TextView(context)
        nameView.text = name
        nameView.textSize = 14f
        nameView.setTextColor(Color.BLACK)
        nameView.isSingleLine = true
        // A single line with end ellipsis keeps a long name within the width left after the badge,
        // hash and heat views.
        nameView.ellipsize = android.text.TextUtils.TruncateAt.END
        nameView.gravity = Gravity.CENTER_VERTICAL
        nameView.includeFontPadding = true
        return nameView
    }

    private fun createHeatView(heatValue: String): TextView {
        val heatView = TextView(context)
        heatView.text = heatValue
        heatView.textSize = 12f
        // 0xB3808080 exceeds Int.MAX_VALUE, so Kotlin types the literal as Long and toInt() is
        // needed to pass it as an ARGB colour int.
        heatView.setTextColor(0xB3808080.toInt())
        heatView.isSingleLine = true
        heatView.ellipsize = android.text.TextUtils.TruncateAt.END
        heatView.gravity = Gravity.CENTER_VERTICAL
        heatView.includeFontPadding = true
        return heatView
    }

    private fun getRankColor(rank: Int): Int {
        return when (rank) {
            1 -> DrawableIds.RANK_ICON_1
            2 -> DrawableIds.RANK_ICON_2
            else -> DrawableIds.RANK_ICON_3
        }
    }
}
