/*
 * Detects a rightward drag that starts at the left edge and redirects the rest of that gesture to
 * an edge-swipe target. interceptTouchEvent records a down point inside the edge zone and claims a
 * target from swiperFinder once the drag passes slopPx. It then cancels the event for the
 * children, rewrites the next move into a down and forwards every later event to the target. The
 * companion decides per page whether the feature is on, using a once-computed percentage rollout
 * plus a blacklist. When SwordSwitches.switches2 is set and SwordProxy reports support, each
 * guarded method returns the proxy's result instead.
 */
package app.swipeback

import android.graphics.PointF
import android.view.MotionEvent
import app.realtime.ConfigManager2
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.swipeback.IEdgeSwipeTarget
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONObject

class EdgeSwipeDetector(
    private val pageIdGetter: () -> Int,
    // 找到能处理滑动的目标
    private val swiperFinder: () -> IEdgeSwipeTarget?
) {
    /**
     * A down counts as an edge touch only when its x is below this width. A move claims the
     * gesture only after travelling more than slopPx to the right.
     */
    private val edgeWidthPx = SystemUtils.dipToPx(7f)
    private val slopPx = SystemUtils.dipToPx(2f)

    /**
     * Gesture state, reset on every ACTION_DOWN. downPoint stays null unless the down hit the edge
     * zone. targetClaimed marks that the gesture belongs to a target, and dragStarted marks that
     * the rewritten down has been sent.
     */
    private var downPoint: PointF? = null
    private var targetClaimed = false
    private var dragStarted = false
    /**
     * Held weakly, so the detector does not keep the target alive. If the target is collected,
     * events fall back to normal dispatch.
     */
    private var targetRef: WeakReference<IEdgeSwipeTarget>? = null

    /**
     * 判断打开的页面是否支持全局左滑返回关闭
     */
    companion object EdgeSwipeConfig {
        private const val TAG = "EdgeSwipeBack"

        // -1: 未初始化, 需要读取配置; 0: 不允许; 1: 允许
        private var cachedState = -1

        /**
         * Page ids that stay disabled even when the rollout hits. Config entries are appended
         * once; duplicates do no harm because only contains is used.
         */
        private val blackList = mutableListOf(
            547761192,
            193114315,
            280243857,
            776582526,
            612757292,
            182676946,
            155436147
        )

        /**
         * NONE mode does no locking. The config is parsed on first access and the same object is
         * reused, so the second getSwitchConfig call in isPageEnabled does not reparse.
         */
        private val settingsLazy = lazy(LazyThreadSafetyMode.NONE) { loadSwitchParam() }

        // 命中百分比且页面不在黑名单中时, 允许滑动返回
        fun isPageEnabled(pageId: Int): Boolean {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(pageId, this, 181269095892500L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }

            if (cachedState < 0) {
                val config = getSwitchConfig()
                // Set only here and never reset, so the decision holds for the process. A missing
                // config or percent counts as 0, which never hits.
                cachedState = if (isPercentHit(config?.optInt("percent", 0) ?: 0)) 1 else 0
                if (cachedState == 1) {
                    // Entries are added only when enabled, since the disabled state rejects every
                    // page anyway. optInt turns a non-numeric entry into 0.
                    getSwitchConfig()?.optJSONArray("black")?.takeIf { it.length() > 0 }?.let { array ->
                        blackList.addAll(List(array.length()) { array.optInt(it) })
                    }
                }
            }

            return cachedState == 1 && !blackList.contains(pageId)
        }

        private fun getSwitchConfig(): JSONObject? {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 181260505957906L)
                if (result.isSupported) {
                    return result.result as JSONObject?
                }
            }
            return settingsLazy.value
        }

        private fun isPercentHit(percent: Int): Boolean {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(percent, this, 181264800925203L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }

            if (percent <= 0) return false
            if (percent >= 100) return true

            val uuid = CommonSettingPrefs.getInstance().getUuid()
            // Maps the uuid to a stable bucket from 0 to 99, so a device keeps the same decision.
            // Example: hashCode -1234 gives bucket 34, a hit for any percent of 35 or more.
            // Converting to Double first keeps abs of Int.MIN_VALUE positive.
            return (abs(uuid.hashCode().toDouble()) % 100).toFloat() < percent
        }

        private fun loadSwitchParam(): JSONObject? {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 181256210990609L)
                if (result.isSupported) {
                    return result.result as JSONObject?
                }
            }

            // A null or empty string, or text that is not valid JSON, yields null. isPageEnabled
            // treats null as percent 0.
            return ConfigManager2.getInstance()
                .getString(ConfigKey("listen.switchparam.edgeswipe.setting"))
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    try {
                        JSONObject(it)
                    } catch (e: JSONException) {
                        null
                    }
                }
        }
    }

    private fun isInEdgeZone(ev: MotionEvent, pageIdGetter: () -> Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(ev, pageIdGetter, this, 181243326088214L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The x check runs first, so the page lookup and config read happen only for touches near
        // the edge.
        return ev.x < edgeWidthPx && EdgeSwipeConfig.isPageEnabled(pageIdGetter())
    }

    // 边缘拖拽开始时打印日志
    private fun onEdgeDragSessionBegin() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 181251916023312L).isSupported) {
            return
        }

        if (DebugLog.isEnable) DebugLog.logDebugPair(TAG, "onEdgeDragSessionBegin")
    }

    /**
     * 边缘拖拽的统一拦截入口。
     * - 负责：
     *   - 命中边缘区域；
     *   - 从边缘开始向右拖动超过阈值时，认领后续整段手势，并把当前事件改为 CANCEL 交给子视图；
     * - 返回 true 表示本次事件已交给边缘滑动目标消费，对应子树不应再消费。
     */
    fun interceptTouchEvent(ev: MotionEvent): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(ev, this, 181247621055511L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // ACTION_MASK strips the pointer index bits, so actions from extra pointers still match
        // these cases.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Every new gesture starts from a clean state, even if the previous one ended
                // without an up.
                downPoint = null
                targetClaimed = false
                dragStarted = false
                targetRef = null

                if (isInEdgeZone(ev, pageIdGetter)) {
                    downPoint = PointF(ev.x, ev.y)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // 检查是否从边缘向右滑动超过阈值
                val down = downPoint
                if (down != null) {
                    if (!targetClaimed) {
                        // Only rightward travel counts: with down at x 4 and slopPx 6, the claim
                        // happens once x passes 10. If swiperFinder returns null, the next move
                        // asks again.
                        if (ev.x - down.x > slopPx) {
                            val swiper = swiperFinder()
                            if (swiper != null) {
                                if (DebugLog.isEnable) DebugLog.logDebugPair(
                                    TAG,
                                    "targetId: ${pageIdGetter()}"
                                )
                                targetRef = WeakReference(swiper)
                                targetClaimed = true

                                // 将事件改为 CANCEL 交由子树进行清理
                                ev.action = MotionEvent.ACTION_CANCEL
                                // Returning false lets the cancelled event reach the children. The
                                // target does not get this event; it gets the next move as its
                                // down.
                                return false
                            }
                        }
                    } else if (!dragStarted) {
                        // 第一次开始边缘拖拽, 将ACTION_MOVE
                        // 转为ACTION_DOWN交给目标处理
                        dragStarted = true
                        ev.action = MotionEvent.ACTION_DOWN
                        // Execution falls through to the forwarding block below, so the target's
                        // first event is this rewritten down.
                        onEdgeDragSessionBegin()
                    }
                }
            }
        }

        // 已认领目标时，事件直接交给该目标消费
        if (targetClaimed) {
            // Every later event, including up and cancel, is forwarded here. The gesture stays
            // claimed until the next ACTION_DOWN.
            val target = targetRef?.get()
            if (target != null) {
                target.onEdgeSwipeEvent(ev, true)
                return true
            }
        }
        // Nothing was claimed or the target was collected, so the caller should dispatch the event
        // normally.
        return false
    }
}
