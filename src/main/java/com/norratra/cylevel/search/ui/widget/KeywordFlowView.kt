/*
 * KeywordFlowView shows a bold title, an optional delete-all icon and a block of clickable keyword
 * chips that wrap into stacked horizontal rows. bind stores the data and calls renderKeywords,
 * which rebuilds every row from scratch. Wrapping uses chip widths estimated with a Paint, not
 * measured views. In delete mode the list starts collapsed to the keywords that fit on one row
 * beside an arrow button, and the arrow toggles `expanded` and re-renders. Taps leave the view
 * only through the two callback properties.
 */
package com.norratra.cylevel.search.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.res.DrawableIds
import app.common.view.createRoundedDrawable
import app.common.view.dpToPxIntView

class KeywordFlowView(context: Context) : LinearLayout(context) {

    /**
     * Receives the full keyword, not the shortened label shown on the chip.
     */
    var onKeywordClick: ((String) -> Unit)? = null
    var onDeleteAll: (() -> Unit)? = null

    private val keywordRow = LinearLayout(context)
    private val titleView = TextView(context)
    private val deleteButton = ImageView(context)
    private val flowContainer = LinearLayout(context)
    /**
     * Used only to estimate label widths. Its 12sp size matches the chip TextView's textSize of
     * 12f, which TextView reads as sp.
     */
    private val measurePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var title: String = ""
    private var keywords: List<String> = emptyList()
    private var showDelete: Boolean = false
    /**
     * True while delete mode shows every keyword. It survives a bind that keeps the same title and
     * mode.
     */
    private var expanded: Boolean = false

    init {
        measurePaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            12f,
            resources.displayMetrics
        )

        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        setPadding(dpToPxIntView(20), dpToPxIntView(10), dpToPxIntView(20), dpToPxIntView(10))

        keywordRow.orientation = HORIZONTAL
        keywordRow.gravity = Gravity.CENTER_VERTICAL
        addView(
            keywordRow,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                dpToPxIntView(30)
            )
        )

        titleView.textSize = 16f
        titleView.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        titleView.setTextColor(Color.BLACK)
        keywordRow.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        deleteButton.setImageResource(DrawableIds.deleteIcon)
        deleteButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        deleteButton.setOnClickListener { onDeleteAll?.invoke() }
        keywordRow.addView(
            deleteButton,
            LayoutParams(
                dpToPxIntView(25),
                dpToPxIntView(25)
            )
        )

        flowContainer.orientation = VERTICAL
        flowContainer.clipChildren = false
        flowContainer.clipToPadding = false
        addView(
            flowContainer,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = dpToPxIntView(10)
            }
        )
    }

    fun bind(title: String, keywords: List<String>, showDelete: Boolean) {
        // A new title or mode collapses the list, but a refresh that changes only the keywords
        // keeps the current expanded state.
        if (this.title != title || this.showDelete != showDelete) expanded = false
        this.title = title
        this.keywords = keywords
        this.showDelete = showDelete
        renderKeywords()
        // Before the first layout, width is 0 and getAvailableWidth falls back to the screen
        // width. The posted second render redoes the wrapping with the real width.
        if (width == 0) {
            post { renderKeywords() }
        }
    }

    private fun renderKeywords() {
        titleView.text = title
        deleteButton.visibility = if (showDelete) VISIBLE else GONE
        flowContainer.removeAllViews()

        // With no keywords the whole view hides, including the title and the delete icon.
        visibility = if (keywords.isEmpty()) GONE else VISIBLE
        if (keywords.isEmpty()) return

        val availableWidth = getAvailableWidth()
        var currentRow = createRow()
        flowContainer.addView(currentRow)

        // The collapsed limit applies only in delete mode. Otherwise all keywords are shown on as
        // many rows as needed.
        val renderedKeywords = if (showDelete && !expanded) {
            getFittingKeywords(availableWidth)
        } else {
            keywords
        }
        val hasHiddenKeywords = showDelete && renderedKeywords.size < keywords.size

        // This is the estimated width used in the current row. The currentWidth > 0 check puts a
        // chip wider than the whole row alone on the current row instead of opening an empty row.
        // For example, with 300px available and 250px used, an 80px chip starts a new row.
        var currentWidth = 0
        renderedKeywords.forEach { keyword ->
            val chip = createKeywordChip(keyword)
            val estimatedWidth = measureKeywordWidth(keyword)
            if (currentWidth > 0 && currentWidth + estimatedWidth > availableWidth) {
                currentRow = createRow()
                flowContainer.addView(currentRow)
                currentWidth = 0
            }
            currentRow.addView(chip, createChipLayoutParams())
            currentWidth += estimatedWidth
        }

        // The arrow appears when keywords are hidden, so the list can be expanded, or when the
        // list is already expanded, so it can be collapsed. If everything fits while collapsed, no
        // arrow is added.
        if (showDelete && (hasHiddenKeywords || expanded)) {
            val expandButton = createExpandButton()
            // This uses the same 40dp reserve as getFittingKeywords, although the button itself is
            // 30dp wide.
            val expandButtonWidth = dpToPxIntView(40)
            if (currentWidth > 0 && currentWidth + expandButtonWidth > availableWidth) {
                currentRow = createRow()
                flowContainer.addView(currentRow)
            }
            currentRow.addView(
                expandButton,
                LinearLayout.LayoutParams(
                    dpToPxIntView(30),
                    dpToPxIntView(30)
                ).apply {
                    bottomMargin = dpToPxIntView(10)
                }
            )
        }
    }

    private fun getAvailableWidth(): Int {
        // The 40dp fallback equals the 20dp left and right padding set in init.
        val measuredWidth = width - paddingLeft - paddingRight
        return if (measuredWidth > 0) {
            measuredWidth
        } else {
            resources.displayMetrics.widthPixels - dpToPxIntView(40)
        }
    }

    /**
     * Returns the longest prefix of keywords whose summed estimates, plus 40dp for the arrow, fit
     * in one row. It stops at the first keyword that does not fit, so shorter keywords after it
     * are not tried. For example, with 335px available, 40px reserved and widths 100, 120 and 90:
     * 140 fits, 260 fits, 350 does not, so two keywords are kept. The result is empty if the first
     * keyword alone is too wide.
     */
    private fun getFittingKeywords(availableWidth: Int): List<String> {
        val result = mutableListOf<String>()
        var currentWidth = 0
        // 预留展开按钮的宽度，放不下时停止
        val expandButtonWidth = dpToPxIntView(40)
        for (keyword in keywords) {
            currentWidth += measureKeywordWidth(keyword)
            if (currentWidth + expandButtonWidth > availableWidth) break
            result.add(keyword)
        }
        return result
    }

    private fun createExpandButton(): ImageView {
        return ImageView(context).apply {
            setImageResource(DrawableIds.expandArrow)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            background = createRoundedDrawable(
                Color.WHITE,
                dpToPxIntView(15)
            )
            setPadding(
                dpToPxIntView(8),
                dpToPxIntView(8),
                dpToPxIntView(8),
                dpToPxIntView(8)
            )
            // The arrow flips to show which way the next tap will go.
            rotation = if (expanded) 180f else 0f
            setOnClickListener {
                // Only the expanded flag changes. The title and keywords from the last bind are
                // reused.
                expanded = !expanded
                renderKeywords()
            }
        }
    }

    private fun createKeywordChip(keyword: String): LinearLayout {
        return LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
            minimumHeight = dpToPxIntView(30)
            clipChildren = false
            clipToPadding = false
            background = createRoundedDrawable(
                Color.WHITE,
                dpToPxIntView(14)
            )
            setPadding(
                dpToPxIntView(10),
                dpToPxIntView(7),
                dpToPxIntView(10),
                dpToPxIntView(7)
            )
            setOnClickListener { onKeywordClick?.invoke(keyword) }
            addView(
                TextView(context).apply {
                    text = shortenLabel(keyword)
                    textSize = 12f
                    setTextColor(Color.BLACK)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    includeFontPadding = true
                    gravity = Gravity.CENTER_VERTICAL
                    minHeight = dpToPxIntView(16)
                },
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun shortenLabel(text: String): String {
        // A label longer than 20 characters becomes its first 20 plus "...", so a 25-character
        // keyword shows 23 characters. Both the chip text and measureKeywordWidth use this result,
        // so the estimates follow the displayed text.
        return if (text.length > 20) text.take(20) + "..." else text
    }

    private fun createRow(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.TOP
            clipChildren = false
            clipToPadding = false
        }
    }

    private fun createChipLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // measureKeywordWidth counts this right margin but not the bottom one.
            rightMargin = dpToPxIntView(10)
            bottomMargin = dpToPxIntView(10)
        }
    }

    /**
     * Estimate = label text width + 20dp for the chip's 10dp left and right padding + 10dp right
     * margin.
     */
    private fun measureKeywordWidth(keyword: String): Int {
        val textWidth = measurePaint.measureText(shortenLabel(keyword)).toInt()
        val horizontalPadding = dpToPxIntView(20)
        val rightMargin = dpToPxIntView(10)
        return textWidth + horizontalPadding + rightMargin
    }
}
