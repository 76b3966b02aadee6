/*
 * Converts style values from BaseBean props into Android values: font weights, flex alignment
 * codes, gravity, sizes in dp or viewport units, and LayoutParams width and height. isScrollView
 * wraps a view in ScrollXLayout or ScrollYLayout when its style asks to scroll. The container's
 * touches and scroll positions are then sent to KuxWebViewStore under the fragment id and the
 * view's tag_kux_id. The object keeps no mutable state; its only fields are the log tag and a
 * compiled pattern.
 */
package com.zaltatro.modulekux.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.flexbox.FlexboxLayout
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.modulekux.bean.BaseBean
import com.zaltatro.modulekux.ui.KuxWebViewStore
import app.context2.AppState
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * 用于转换css参数
 */
object ViewParamsUtil {

    private const val TAG = "kugou-native"

    /**
     * Used by the scroll container's touch listener; a null event is skipped, and any JSON or emit
     * failure is only logged.
     */
    private fun emitOnTouchEvent(fragmentId: String, view: View, id: String, event: MotionEvent?) {
        if (event != null) {
            try {
                val eventObj = JSONObject().apply {
                    put("action", event.action)
                    put("clientX", DeviceInfoUtils.pxToDp(view.context, event.x))
                    put("clientY", DeviceInfoUtils.pxToDp(view.context, event.y))
                    put("pageX", DeviceInfoUtils.pxToDp(view.context, event.rawX))
                    put("pageY", DeviceInfoUtils.pxToDp(view.context, event.rawY))
                }
                KuxWebViewStore.getInstance().emitOnTouchEvent(fragmentId, id, eventObj)
            } catch (e: Exception) {
                DebugLog.logErrorPair(TAG, "触发onTouch事件失败 $e ${Log.getStackTraceString(e)}")
            }
        }
    }

    /**
     * 转换fontWeight
     */
    @JvmStatic
    fun getFontWeight(fontWeight: String): Int {
        // Unrecognised input stays at 400: "bold" gives 700 and "600" gives 600, while "1500" or
        // "0" fall outside 1..1000 and stay 400.
        var weight = 400
        if (fontWeight == "normal") {
            weight = 400
        } else if (fontWeight == "bold") {
            weight = 700
        } else if (isNumber(fontWeight)) {
            val fontWeightNumber = Integer.parseInt(fontWeight)
            if (fontWeightNumber <= 1000 && fontWeightNumber >= 1) {
                weight = fontWeightNumber
            }
        }
        return weight
    }

    /**
     * The pattern must match the whole string, so "600" and "-5" pass while "600px" or " 600" do
     * not.
     */
    private val pattern = Pattern.compile("-?[0-9]+(\\\\\\\\.[0-9]+)?")

    private fun isNumber(str: String): Boolean {
        val matcher = pattern.matcher(str)
        return matcher.matches()
    }


    /**
     * 获取alignItems
     * @param alignItems
     * @return
     */
    fun getAlignItems(alignItems: String?): Int {
        // Codes 0 to 4 follow flex-start, flex-end, center, baseline, stretch; null or any other
        // value gives -1.
        val alignItemsValue: Int
        alignItemsValue = when (alignItems) {
            "flex-start" -> 0
            "flex-end" -> 1
            "center" -> 2
            "baseline" -> 3
            "stretch" -> 4
            else -> {
                -1
            }
        }
        return alignItemsValue
    }

    /**
     * 通过css获取viwe的gravity
     * @param aligin
     * @return
     */
    @JvmStatic
    fun getViewGravity(aligin: String?): Int {
        // The initial TOP is always replaced, so null or an unlisted value such as "middle" yields
        // NO_GRAVITY rather than TOP.
        var gravity = Gravity.TOP
        gravity = if (aligin == "center") {
            Gravity.CENTER
        } else if (aligin == "center_horizontal") {
            Gravity.CENTER_HORIZONTAL
        } else if (aligin == "center_vertical") {
            Gravity.CENTER
        } else if (aligin == "bottom") {
            Gravity.BOTTOM
        } else if (aligin == "top") {
            Gravity.TOP
        } else if (aligin == "right") {
            Gravity.RIGHT
        } else if (aligin == "left") {
            Gravity.LEFT
        } else {
            Gravity.NO_GRAVITY
        }
        return gravity
    }

    /**
     * 转换justifyContent
     * @param justifyContent
     * @return
     */
    fun getJustifyContent(justifyContent: String?): Int {
        val justifyContentValue: Int
        // Null or an unlisted value such as "space-evenly" gives -1.
        justifyContentValue = when (justifyContent) {
            "space-between" -> {
                3
            }
            "space-around" -> {
                4
            }
            "center" -> {
                2
            }
            "flex-end" -> {
                1
            }
            "flex-start" -> {
                0
            }
            else -> {
                -1
            }
        }
        return justifyContentValue
    }

    /**
     * 转换宽度
     * @param cssWidth
     * @param context
     * @return
     */
    @JvmStatic
    fun getWidth(cssWidth: Int, context: Context?): Int {
        // 0 and -2 both mean wrap content and -1 means match parent; any other value, such as 100,
        // is passed as 100f to SystemUtils.dipToPxWith with the given context.
        return when {
            cssWidth == 0 -> {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            cssWidth == -1 -> {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            cssWidth == -2 -> {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            else -> {
                SystemUtils.dipToPxWith(context, cssWidth.toString().toFloat())
            }
        }
    }

    /**
     * 转换高度
     * @param cssHeight
     * @param context
     * @return
     */
    @JvmStatic
    fun getHeight(cssHeight: Int, context: Context?): Int {
        // Same mapping as getWidth, applied to the height.
        return when {
            cssHeight == 0 -> {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            cssHeight == -1 -> {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            cssHeight == -2 -> {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            else -> {
                SystemUtils.dipToPxWith(context, cssHeight.toString().toFloat())
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    fun isScrollView(fragmentId: String, style: BaseBean.Props.Style?, view: View): View {
        // A view with no style, or without "scroll" in overflowX or overflowY, is returned
        // unchanged.
        if (style == null) return view
        val overflowRule = arrayOf(style.overflowX, style.overflowY)
        if (!overflowRule.contains("scroll")) {
            return view
        }
        // A missing tag becomes the text "null" here, and that text is then used as the event id.
        val id = view.getTag(R.id.tag_kux_id).toString()
        val scrollView: FrameLayout
        // When both axes say scroll, overflowX wins and only a horizontal container is built.
        if (style.overflowX == "scroll") {
            scrollView = ScrollXLayout(fragmentId, view, id, view.context)
        } else {
            scrollView = ScrollYLayout(fragmentId, view, id, view.context)
        }
        // The container takes the style's width and height as FlexboxLayout params; the wrapped
        // view keeps its own params.
        val layoutParams = FlexboxLayout.LayoutParams(
            getWidth(style.width, view.context),
            getHeight(style.height, view.context)
        )
        scrollView.layoutParams = layoutParams
        scrollView.isVerticalScrollBarEnabled = false
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.addView(view)
        scrollView.setOnTouchListener { _, event -> // 将滚动容器收到的触摸事件转发给前端
            emitOnTouchEvent(fragmentId, view, id, event)
            // Returning false leaves the event unconsumed, so the container still scrolls.
            false
        }
        scrollView.setOnScrollChangeListener { scrollView1: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val scrollEventObject = JSONObject()
            try {
                // The first child is the wrapped view, so its height is the content height while
                // the container's height is the visible part. Example: 2000 px content in a 600 px
                // container is at the bottom at scrollY 1400, since 1400 + 600 = 2000 before the
                // dp conversion.
                val height = (scrollView1 as ViewGroup).getChildAt(0).height
                scrollEventObject.put("scrollX", scrollX)
                scrollEventObject.put("scrollY", scrollY)
                scrollEventObject.put("oldScrollX", oldScrollX)
                scrollEventObject.put("oldScrollY", oldScrollY)
                scrollEventObject.put("scrollHeight", SystemUtils.pxToDip(height.toFloat()))
                scrollEventObject.put("offsetHeight", SystemUtils.pxToDip(scrollView.height.toFloat()))
                scrollEventObject.put("scrollTop", SystemUtils.pxToDip(scrollY.toFloat()))
            } catch (e: JSONException) {
                DebugLog.logErrorPair("render", "滚动事件触发失败")
                e.printStackTrace()
            }
            // The event is sent even if a put failed, carrying whatever fields were added before
            // the failure.
            KuxWebViewStore.getInstance().emitOnScrollEvent(fragmentId, id, scrollEventObject)
        }
        return scrollView
    }

    /**
     * 解析大小数据，如 "10vw" 转为10%屏幕大小, <p> 返回像素数值
     */
    fun parseSize(size: String?, defaultValue: Float): Float {
        // Null returns defaultValue, and so does any text that fails to parse, such as "auto",
        // through the catch below.
        if (size == null) return defaultValue
        return try {
            val width: Float
            // Viewport units scale the screen size: "50vh" on a 2000 px tall screen gives 2000 *
            // 50 / 100 = 1000 px; "vw" does the same with the screen width.
            val height: Float = if (size.contains("vh")) {
                SystemUtils.getScreenHeight(AppState.getContext()).toFloat() * size.replace("vh", "").toFloat() / 100F
            } else if (size.contains("vw")) {
                SystemUtils.getScreenWidth(
                ).toFloat() * size.replace("vw", "").toFloat() / 100F
            } else {
                // The percent sign is only stripped, so "10%" gives the same result as "10"; both
                // go through SystemUtils.dipToPx.
                width = if (size.contains("%")) {
                    size.replace("%", "").toFloat()
                } else {
                    size.toFloat()
                }
                SystemUtils.dipToPx(width).toFloat()
            }
            height
        } catch (e: Exception) {
            DebugLog.logErrorPair("kugou-native", "解析CSS尺寸失败: $e${Log.getStackTraceString(e)}")
            defaultValue
        }
    }

}
