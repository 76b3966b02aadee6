/*
 * Finds a highlight range in a CardAdapter's card list and sets or clears highlight state against
 * it. findRange marks the range by HeaderItem flags and returns [start, end] inclusive, or [-1,
 * -1] when none exists; the other methods take that array and gate on isValidRange or inRange.
 * Highlighting sets backgroundColor on CommentCardData, while the clearing methods reset
 * isHighlighted, either on SectionCards inside the range or on the first highlighted
 * CommentCardData from the range end onward.
 */
package app.card2

import android.content.Context
import androidx.core.util.Pair
import app.comment.card2.CommentCardData
import app.comment.card2.HeaderItem
import app.comment.card2.SectionCard
import app.multicard.CardAdapter
import app.res2.IntegerRes
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData

/**
 * @ClassName CardHighlightHelper
 * @Description 映射card单项高亮- util
 */
object CardHighlightHelper {


    @JvmStatic
    fun highlightCard(context: Context, pos: Int, data: ICardData, adapter: CardAdapter) {
        val range = findRange(adapter)
        // An invalid range returns here, so neither the coloring nor the clearing step runs.
        if (!isValidRange(range)) {
            return
        }
        // 选中项在范围内时高亮
        if (inRange(pos, range)) {
            val highlightColor =
                context.resources.getColor(IntegerRes.anim_duration)
            if (data is CommentCardData) {
                data.backgroundColor = highlightColor
            }
        }
        // 清除范围之后的高亮
        clearHighlightAfter(adapter, range)
    }

    @JvmStatic
    fun highlightCards(
        context: Context,
        pos: Int,
        data: List<ICardData?>,
        adapter: CardAdapter
    ) {
        val range = findRange(adapter)
        // No validity check is needed: with [-1, -1] a non-negative pos fails pos <= -1 and a
        // negative pos is rejected, so nothing is colored; clearHighlightAfter checks validity
        // itself.
        if (inRange(pos, range)) {
            val highlightColor =
                context.resources.getColor(IntegerRes.anim_duration)
            // Colors every non-null CommentCardData in the list regardless of its own position;
            // pos alone decides whether any are colored.
            for (i in data) {
                i?.run {
                    if (this is CommentCardData) {
                        this.backgroundColor = highlightColor
                    }
                }
            }
        }
        // 清除范围之后的高亮
        clearHighlightAfter(adapter, range)
    }

    @JvmStatic
    fun nextCard(adapter: CardAdapter): Pair<Int, ICardData?> {
        var nextIndex = -1
        var data: ICardData? = null
        val range = findRange(adapter)
        // Only when a card lies strictly between start and end: range [3, 5] yields (4, cards[4]),
        // while [3, 4] yields (-1, null).
        if (range.size == 2 && range[0] >= 0 && range[0] + 1 < range[1]) {
            nextIndex = range[0] + 1
            data = adapter.cards[nextIndex]
        }
        return Pair(nextIndex, data)
    }

    @JvmStatic
    fun countTypeCards(adapter: CardAdapter): Int {
        var count: Int = 0
        adapter.cards.forEach {
            // Counts across the whole list, not just the range.
            if (it is HeaderItem || it is SectionCard) {
                count++
            }
        }
        return count
    }

    @JvmStatic
    fun findRange(adapter: CardAdapter): IntArray {
        var start = -1
        var end = -1
        // 找到第一个结束项，起点取其之前最后一个起始项
        for ((index, data) in adapter.cards.withIndex()) {
            // Example: start headers at 1 and 3 and an end header at 5 give [3, 5].
            when (data) {
                is HeaderItem -> {
                    if (data.isRangeStart()) {
                        start = index
                    }
                    if (data.isRangeEnd()) {
                        end = index
                        break
                    }
                }
                else -> {}
            }
        }
        // Invalid when no start was seen, no end was found (end stays -1), or a single header is
        // both start and end.
        if (start < 0 || start >= end) {
            return intArrayOf(-1, -1)
        }
        return intArrayOf(start, end)
    }

    @JvmStatic
    fun inRange(pos: Int, range: IntArray): Boolean {
        if (range.size != 2) {
            return false
        }
        if (pos < 0) {
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.test.range",
                    "not picked index:" + pos + " check in range(" + range[0] + ", " + range[1] + ")"
                )
            }
            return false
        }
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(
                "log.test.range",
                "picked index:" + pos + " check in range(" + range[0] + ", " + range[1] + ")"
            )
        }
        // Both bounds are inclusive, so the start and end headers themselves count as in range.
        return pos >= range[0] && pos <= range[1]
    }

    @JvmStatic
    fun hasMultipleGroupItems(adapter: CardAdapter, range: IntArray): Boolean {
        var totalSectionCards = 0
        // An invalid range counts nothing, so the result is false.
        if (isValidRange(range)) {
            var pos = range[0]
            while (pos <= range[1]) {
                (adapter.cards[pos] as? SectionCard)?.run {
                    totalSectionCards++
                }
                if (pos == range[1]) {
                    break
                }
                pos++
            }
        }
        return totalSectionCards > 1
    }

    private fun isValidRange(range: IntArray): Boolean {
        // Requires start at zero or above and end strictly after it, which rejects the [-1, -1]
        // failure value.
        return range.size == 2 && range[0] >= 0 && range[1] > range[0]
    }


    @JvmStatic
    fun clearHighlightAfter(adapter: CardAdapter, range: IntArray) {
        if (!isValidRange(range)) {
            return
        }
        // The scan begins at the end header itself and runs to the last card.
        var index: Int = range[1]
        val len: Int = adapter.cards?.size ?: 0
        while (index < len) {
            adapter.cards[index].run {
                // Leaves only the run block, so non-comment cards are skipped and the scan goes
                // on.
                if (this !is CommentCardData) {
                    return@run
                }
                if (this.isHighlighted) {
                    this.isHighlighted = false
                    // Returns from clearHighlightAfter itself because run is inline, so at most
                    // one card, the first highlighted CommentCardData, is cleared.
                    return
                }
            }
            index++
        }
    }

    @JvmStatic
    fun clearHighlight(adapter: CardAdapter) {
        val range = findRange(adapter)
        if (!isValidRange(range)) {
            return
        }
        // Resets each highlighted SectionCard between the headers inclusive; other card types keep
        // their state.
        for (pos in range[0]..range[1]) {
            (adapter.cards[pos] as? SectionCard)?.run {
                if (this.isHighlighted) {
                    this.isHighlighted = false
                }
            }
        }
    }

}
