/*
 * A FlexboxLayout that forwards touch events to KuxWebViewStore as JSON, keyed by the fragment id
 * and the view's tag_kux_id tag, with positions converted to dp. onInterceptTouchEvent reports
 * events on their way to the children and never takes the gesture. onTouchEvent reports the moves,
 * ups and cancels that this layout handles itself. preventDefaultTouchBehaviour and
 * onDetachedFromWindow add this view to, or remove it from, the ignored views of the current top
 * fragment.
 */
package com.zaltatro.modulekux.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulekux.ui.KuxWebViewStore
import com.zaltatro.modulekux.ui.base.KuxFragment
import org.json.JSONObject

class KuxContainerLayout(context: Context?) :
    FlexboxLayout(context) {
    companion object {
        const val TAG = "kugou-native"
    }

    val absoluteChildViews = arrayListOf<View>()
    private var fragmentId = "";

    fun addViewLayout(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        addViewInLayout(child, index, params);
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            // Detaching drops the view from the top fragment's ignored list; a failed cast or
            // lookup is swallowed without logging.
            val fragment = TopFragmentProvider.getCurrentFragment() as KuxFragment?
            fragment?.removeIgnoredView(this)
        } catch (e: Exception) {
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val id = getTag(R.id.tag_kux_id)
        // Nothing is sent unless the tag_kux_id tag is a String.
        if (ev != null && id is String) {
            try {
                val touchEvent = JSONObject()
                touchEvent.put("action", ev.action)
                // clientX and clientY are relative to this view, while pageX and pageY are raw
                // screen coordinates, all in dp.
                touchEvent.put("clientX", DeviceInfoUtils.pxToDp(context, ev.x))
                touchEvent.put("clientY", DeviceInfoUtils.pxToDp(context, ev.y))
                touchEvent.put("pageX", DeviceInfoUtils.pxToDp(context, ev.rawX))
                touchEvent.put("pageY", DeviceInfoUtils.pxToDp(context, ev.rawY))

                KuxWebViewStore.getInstance().emitOnTouchEvent(fragmentId, id, touchEvent)
            } catch (e: Exception) {
                val stack = Log.getStackTraceString(e)
                DebugLog.logErrorPair(TAG, "触发onTouch事件失败 ${e} ${stack}")
            }
        }
        // Returning false lets the event keep going to the children.
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val id = getTag(R.id.tag_kux_id)
        if (ev != null && id is String) {
            // ACTION_DOWN is left out here because onInterceptTouchEvent already reported the down
            // when it reached this layout.
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE || ev.action == MotionEvent.ACTION_CANCEL) {
                try {
                    val touchEvent = JSONObject()
                    touchEvent.put("action", ev.action)
                    touchEvent.put("clientX", DeviceInfoUtils.pxToDp(context, ev.x))
                    touchEvent.put("clientY", DeviceInfoUtils.pxToDp(context, ev.y))
                    touchEvent.put("pageX", DeviceInfoUtils.pxToDp(context, ev.rawX))
                    touchEvent.put("pageY", DeviceInfoUtils.pxToDp(context, ev.rawY))

                    KuxWebViewStore.getInstance().emitOnTouchEvent(fragmentId, id, touchEvent)
                } catch (e: Exception) {
                    val stack = Log.getStackTraceString(e)
                    DebugLog.logErrorPair(TAG, "触发onTouch事件失败 ${e} ${stack}")
                }
            }
        }
        // The superclass result is kept, so the reporting does not change how the event is
        // consumed.
        return super.onTouchEvent(ev)
    }

    fun preventDefaultTouchBehaviour(isPrevent: Boolean = false) {
        try {
            // Unlike KuxBlockView, this uses the current top fragment, not one looked up by
            // fragmentId.
            val fragment = TopFragmentProvider.getCurrentFragment() as KuxFragment?
            if (isPrevent) {
                fragment?.addIgnoredView(this)
            } else {
                fragment?.removeIgnoredView(this)
            }
        } catch (e: Exception) {
            val stack = Log.getStackTraceString(e)
            DebugLog.logErrorPair(TAG, "更新是否禁用默认的触摸行为失败 ${e} ${stack}")
        }
    }

    fun setFragmentId(fragmentId: String) {
        this.fragmentId = fragmentId
    }
}
