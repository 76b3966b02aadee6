/*
 * Fades the top bar and title in as the topic header scrolls away. bindBehavior finds the
 * VmTopicHeaderBehavior on the header's CoordinatorLayout params and registers an offset listener.
 * Each offset then flows through updateFade into the alpha of topBar and topTitle. The behavior is
 * held so that unbindBehavior can later clear that same listener and cancel its animation. The
 * header must already carry its CoordinatorLayout params when bindBehavior runs, or nothing is
 * bound.
 */
package app.topic

import android.content.Context
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.norratra.cylevel.topic.behavior.VmTopicHeaderBehavior

/**
 * 话题详情页头部视觉控制器。
 *
 * 负责话题页头图区域的「滚动渐显」逻辑：随着头部滚动，顶栏与标题渐显。
 * 对头图 [headerView] 上的 [VmTopicHeaderBehavior] 注册偏移监听，
 * 据此计算透明度。仅负责视觉，不处理播放。
 */
class TopicHeaderController(
    private val headerView: View,
    private val coverView: View,
    private val topBar: View,
    private val topTitle: View,
    context: Context
) {
    /**
     * Set only by bindBehavior and cleared by unbindBehavior; it is the instance whose listener
     * gets detached.
     */
    private var headerBehavior: VmTopicHeaderBehavior? = null
    /**
     * Fallback collapse height of 84dp, converted to px, used while topBar has no measured height
     * yet.
     */
    private val collapseThreshold = SystemUtils.dipToPxWith(context, 84f)

    /**
     * Returns silently when the params or behavior are of another type, and then no fade updates
     * happen. The listener's second argument is ignored.
     */
    fun bindBehavior() {
        val behavior = (headerView.layoutParams as? CoordinatorLayout.LayoutParams)
            ?.behavior as? VmTopicHeaderBehavior ?: return
        headerBehavior = behavior
        behavior.setOffsetListener { currentOffset, _ -> updateFade(currentOffset) }
    }

    /**
     * Detaches from the stored behavior even when the header now carries a different one; the
     * mismatch is only logged.
     */
    fun unbindBehavior() {
        val expected = headerBehavior
        val actual = (headerView.layoutParams as? CoordinatorLayout.LayoutParams)
            ?.behavior as? VmTopicHeaderBehavior
        if (expected != null && actual != expected) {
            DebugLog.logWarning("lsl_topic", "fade unbind skipped: headerView behavior changed")
        }
        expected?.setOffsetListener(null)
        expected?.cancelAnimation()
        headerBehavior = null
    }

    /**
     * The fade range is cover height minus top bar height, at least 1. For example, cover 600px
     * and top bar 150px give range 450, so offset -225 yields alpha 0.5. An offset of 450 or more
     * clamps to 1.
     */
    private fun updateFade(offset: Int) {
        val height = coverView.height
        // An unmeasured cover returns early and leaves the current alphas unchanged.
        if (height <= 0) return
        val topBarHeight = topBar.height.takeIf { it > 0 }
        val range = (height - (topBarHeight ?: collapseThreshold)).coerceAtLeast(1)
        val alpha = (Math.abs(offset).toFloat() / range).coerceIn(0f, 1f)
        topBar.alpha = alpha
        topTitle.alpha = alpha
    }
}
