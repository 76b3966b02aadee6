/*
 * Drives a two-tab header over a ViewPager: tapping a tab pages to item 0 or 1, scroll progress
 * slides a white rounded indicator between the two tab centers, and page selection restyles the
 * tab texts. Call bind first to attach the click listeners and draw the initial state. The caller
 * forwards the pager's scroll and selection callbacks to onPageScrolled and onPageSelected. unbind
 * detaches the click listeners and cancels any indicator animation.
 */
package app.topic

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.uilib.widget.textview.KGUITextView
import math.MathUtils2

class TopicTabController(
    private val tabHot: KGUITextView,
    private val tabNew: KGUITextView,
    private val tabIndicator: View,
    private val viewPager: ViewPager,
    private val topicId: String
) {

    fun bind() {
        tabHot.setOnClickListener {
            DebugLog.logInfo(LOG_TAG, "click hot tab topicId=$topicId")
            viewPager.setCurrentItem(0, true)
        }
        tabNew.setOnClickListener {
            DebugLog.logInfo(LOG_TAG, "click new tab topicId=$topicId")
            viewPager.setCurrentItem(1, true)
        }
        // The corner radius is 1.5dp converted to pixels, for example 4.5px at density 3.
        tabIndicator.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = tabIndicator.resources.displayMetrics.density * 1.5f
        }
        // Both updates read the pager's current item, so a pager already on page 1 starts with the
        // matching text style and indicator position.
        updateTabTextColor(viewPager.currentItem)
        updateIndicator(viewPager.currentItem, 0f)
    }

    fun unbind() {
        tabHot.setOnClickListener(null)
        tabNew.setOnClickListener(null)
        tabIndicator.animate().cancel()
    }

    fun onPageScrolled(position: Int, offset: Float) {
        updateIndicator(position, offset)
    }

    fun onPageSelected(position: Int) {
        updateTabTextColor(position)
    }

    private fun updateIndicator(position: Int, offset: Float) {
        // Tabs not laid out yet: retry once the indicator has been laid out
        if (tabHot.width == 0 || tabNew.width == 0) {
            tabIndicator.post { updateIndicator(position, offset) }
            return
        }
        val hot = tabHot.left + tabHot.width / 2f
        val new = tabNew.left + tabNew.width / 2f
        // Linear interpolation between the two centers, for example hot 100, new 300, position 0,
        // offset 0.25 gives 150; the clamp stops the indicator at a center when position plus
        // offset goes outside 0 to 1.
        val current = hot + (new - hot) * MathUtils2.clamp(position + offset, 0f, 1f)
        tabIndicator.animate().cancel()
        // Subtracting half the indicator width makes the computed point the indicator's middle
        // rather than its left edge.
        tabIndicator.translationX = current - tabIndicator.width / 2f
    }

    private fun updateTabTextColor(position: Int) {
        //确定选中的是哪一个
        val selected = if (position == 0) tabHot else tabNew
        val unselected = if (position == 0) tabNew else tabHot
        selected.setTextColor(Color.WHITE)
        selected.setTypeface(null, android.graphics.Typeface.BOLD)
        unselected.setTextColor(Color.parseColor("#80FFFFFF"))
        unselected.setTypeface(null, android.graphics.Typeface.NORMAL)
    }

    companion object {
        private const val LOG_TAG = "lsl_topic"
    }
}
