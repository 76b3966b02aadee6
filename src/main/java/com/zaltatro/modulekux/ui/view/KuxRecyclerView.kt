/*
 * A RecyclerView that reports touch events to KuxWebViewStore.emitOnTouchEvent, keyed by its
 * fragment id and the String stored under the tag_kux_id tag. Coordinates are converted from
 * pixels with DeviceInfoUtils.pxToDp before they are sent. When ignoreCrossAxisTouchEvent is set,
 * it declines to intercept drags that run mostly across its scroll axis, so nested views can take
 * them. It emulates absolute scrollTo from the offsets sx and sy. It can also ask the fragment
 * found in KuxFragmentStore to add or remove it from that fragment's ignored views. setFragmentId
 * should run before events are reported or the fragment is looked up.
 */
package com.zaltatro.modulekux.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.modulekux.KuxFragmentStore
import com.zaltatro.modulekux.ui.KuxWebViewStore
import org.json.JSONObject
import kotlin.math.abs

open class KuxRecyclerView(context: Context) : RecyclerView(context) {

    // 存储组件所绑定的Fragment的id
    private var fragmentId: String = ""

    // 是否忽略和滚动方向不一致的事件，包括垂直滚动接收水平拖拽的事件，以及水平滚动接收垂直拖拽的事件
    var ignoreCrossAxisTouchEvent: Boolean = false

    // 起始位置的X坐标
    private var startX = 0F

    // 起始位置的Y坐标
    private var startY = 0F

    // 当前已滚动的偏移量，scrollTo据此换算为相对滚动
    var sx = 0
    var sy = 0

    fun setFragmentId(fragmentId: String) {
        this.fragmentId = fragmentId
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Events are reported only when the tag holds a String; any other tag goes straight to the
        // default interception.
        val id = getTag(R.id.tag_kux_id)
        if (event != null && id is String) {
            try {
                // Client values are relative to this view, while page values are raw screen
                // positions.
                val eventObj = JSONObject().apply {
                    put("action", event.action)
                    put("clientX", DeviceInfoUtils.pxToDp(context, event.x))
                    put("clientY", DeviceInfoUtils.pxToDp(context, event.y))
                    put("pageX", DeviceInfoUtils.pxToDp(context, event.rawX))
                    put("pageY", DeviceInfoUtils.pxToDp(context, event.rawY))
                }
                // Every event that reaches interception is reported here, including ACTION_DOWN,
                // which onTouchEvent does not forward.
                KuxWebViewStore.getInstance().emitOnTouchEvent(fragmentId, id, eventObj)
                if (ignoreCrossAxisTouchEvent) {
                    // 拖拽的主方向与滚动方向交叉时不拦截事件
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // The gesture's start point is kept so that later MOVE and UP events can
                        // measure their displacement from it.
                        startX = event.rawX
                        startY = event.rawY
                    } else if (event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_UP) {
                        // The check is true when a vertical list sees mostly horizontal motion, or
                        // a horizontal list sees mostly vertical motion. Example: a vertical list
                        // gets DOWN at (100,100) and MOVE at (160,110); 60 > 10 gives true, which
                        // equals true, so false is returned and children keep the gesture.
                        if ((layoutManager as LinearLayoutManager).orientation == RecyclerView.VERTICAL == (abs(
                                startX - event.rawX
                            ) > abs(startY - event.rawY))
                        ) {
                            return false
                        }
                    }
                }
            } catch (e: Exception) {
                // A layoutManager that is not a LinearLayoutManager makes the cast above throw;
                // that failure is only logged, and the event falls through to super.
                DebugLog.logErrorPair("kugou-native", "触发onTouch事件失败 $e ${Log.getStackTraceString(e)}")
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val id = getTag(R.id.tag_kux_id)
        if (event != null && id is String) {
            // Only MOVE, UP and CANCEL are forwarded here; DOWN is reported from
            // onInterceptTouchEvent.
            when (event.action) {
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    try {
                        val eventObj = JSONObject().apply {
                            put("action", event.action)
                            put("clientX", DeviceInfoUtils.pxToDp(context, event.x))
                            put("clientY", DeviceInfoUtils.pxToDp(context, event.y))
                            put("pageX", DeviceInfoUtils.pxToDp(context, event.rawX))
                            put("pageY", DeviceInfoUtils.pxToDp(context, event.rawY))
                        }
                        KuxWebViewStore.getInstance().emitOnTouchEvent(fragmentId, id, eventObj)
                    } catch (e: Exception) {
                        DebugLog.logErrorPair("kugou-native", "触发onTouch事件失败 $e ${Log.getStackTraceString(e)}")
                    }
                }
                else -> {
                }
            }
        }
        // Reporting never consumes the event, so scrolling behaves as in a plain RecyclerView.
        return super.onTouchEvent(event)
    }

    /**
     * 更新是否禁用拖拽行为
     *
     * @param isPrevent 是否禁用默认的拖拽行为
     */
    fun preventDefaultTouchBehaviour(isPrevent: Boolean = false) {
        try {
            // If no fragment is registered under fragmentId, nothing happens; before setFragmentId
            // runs, the lookup uses the initial id.
            val fragment = KuxFragmentStore.getInstance().getFragment(fragmentId)
            if (isPrevent) {
                fragment?.addIgnoredView(this)
            } else {
                fragment?.removeIgnoredView(this)
            }
        } catch (e: Exception) {
            DebugLog.logErrorPair("kugou-native", "更新是否禁用默认的触摸行为失败 $e ${Log.getStackTraceString(e)}")
        }
    }

    // RecyclerView不支持绝对位置滚动，按记录的偏移量换算为相对滚动
    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
        // stopScroll ends any running fling so the relative step starts from a settled position.
        // Example: with sx=0 and sy=300, scrollTo(0, 500) scrolls by (0, 200).
        stopScroll()
        scrollBy(x - sx, y - sy)
    }

}
