/*
 * Builds a flexbox container view from a BaseBean description and keeps it in step with later
 * update messages. initView applies style and accessibility through setViewParams, registers the
 * component in KuxViewStore under its id, adds children built by ParseUiType, forwards clicks,
 * then handles backlogged messages. Each child is placed by its style.position: absolute children
 * go into the host's parent RelativeLayout, relative children are wrapped in a touch-forwarding
 * RelativeLayout, and all others go straight into the host. handleMessage later adds, removes,
 * restyles or clears children by integer action code, and lastWidth and lastHeight carry the size
 * across hide and show inside a RecyclerView.
 */
package com.zaltatro.modulekux.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.modulekux.KuxFragmentStore
import com.zaltatro.modulekux.KuxViewStore
import com.zaltatro.modulekux.bean.BaseBean
import com.zaltatro.modulekux.ui.AccessibilityDelegateUtil
import com.zaltatro.modulekux.ui.KuxComponentUtils
import com.zaltatro.modulekux.ui.KuxWebViewStore
import com.zaltatro.modulekux.ui.ParseUiType
import com.zaltatro.modulekux.ui.base.BaseComponent
import com.zaltatro.modulekux.ui.base.IBaseView
import com.zaltatro.modulekux.ui.view.KuxContainerLayout
import com.zaltatro.modulekux.ui.view.ViewParamsUtil
import org.json.JSONObject

class KuxContainerComponent(context: Context?) :
    BaseComponent<KuxContainerLayout>(context) {

    companion object {
        const val TAG = "kugou-native"
    }

    override fun initComponentHostView(context: Context): KuxContainerLayout {
        return KuxContainerLayout(context)
    }

    /**
     * Size saved when display becomes none while the host sits in a RecyclerView, restored when it
     * is shown again; both start at 0.
     */
    private var lastHeight = 0;

    private var lastWidth = 0;

    @SuppressLint("ClickableViewAccessibility")
    private fun addChildViews(list: List<BaseBean>?, position: Int = -1) {
        // A null or empty list returns at once, before requestLayout.
        if (null == list || list.isEmpty()) return
        for (child in list) {
            try {
                val childStyle = child.props.style
                val view: View? =
                    ParseUiType.selectUiTypeByTag(child.tag, child, mContext, fragmentId)
                if (null != childStyle && TextUtils.equals(
                        childStyle.position,
                        "absolute"
                    )
                ) {

                    // 利用relativelayout
                    // absolute子视图不在flexbox里布局
                    hostView?.absoluteChildViews?.add(view!!)
                    // The view is recorded in absoluteChildViews whatever the parent is, but
                    // attached here only when the parent is a RelativeLayout. The relative branch
                    // below reads this list from a nested container to attach those views. A null
                    // view fails at the non-null assertion above and is caught and logged.
                    val parent = hostView?.getParent()
                    view?.setTag(R.id.tag_kux_absolute, true)
                    if (parent is RelativeLayout) {
                        parent.addView(view)
                    }
                } else if (null != childStyle && TextUtils.equals(
                        childStyle.position,
                        "relative"
                    )
                ) {

                    // 处理复合视图
                    var relative = object : RelativeLayout(context) {
                        // Runs only when the wrapper's tag_kux_id is a String, which the relative
                        // branch sets to the child's id. x and y are relative to this view and go
                        // out as clientX and clientY. rawX and rawY are screen positions and go
                        // out as pageX and pageY. All four are converted from px to dp. The super
                        // result is returned, so normal touch handling still follows.
                        override fun onTouchEvent(event: MotionEvent?): Boolean {
                            val tag = getTag(R.id.tag_kux_id)
                            if (null != event && tag is String) {
                                try {
                                    KuxWebViewStore.getInstance().emitOnTouchEvent(fragmentId,
                                        tag,
                                        JSONObject().apply {
                                            put("action", event.getAction())
                                            put("clientX", DeviceInfoUtils.pxToDp(context, event.x))
                                            put("clientY", DeviceInfoUtils.pxToDp(context, event.y))
                                            put("pageX", DeviceInfoUtils.pxToDp(context, event.rawX))
                                            put("pageY", DeviceInfoUtils.pxToDp(context, event.rawY))
                                        })
                                } catch (e: Exception) {
                                    val error = Log.getStackTraceString(e)
                                    DebugLog.logErrorPair(
                                        TAG, "触发onTouch事件失败 $e $error"
                                    )
                                }
                            }
                            return super.onTouchEvent(event)
                        }
                    }

                    // 如果view设置了clipChildren为false
                    if (view is ViewGroup) {
                        // If the wrapped child does not clip, both the wrapper and the host stop
                        // clipping too, so content drawn outside the child stays visible through
                        // every layer.
                        if (!view.clipChildren) {
                            relative.clipChildren = false
                            relative.clipToPadding = false
                            hostView?.clipToPadding = false
                            hostView?.clipChildren = false
                        }
                    }

                    //利用ParamsUtil来更新relative的布局
                    relative.layoutParams = ViewGroup.LayoutParams(
                        ViewParamsUtil.getWidth(childStyle.width, context),
                        ViewParamsUtil.getHeight(childStyle.height, context)
                    )

                    // The wrapper gets the child's width and height, and its id tag is what
                    // onTouchEvent sends with each event.
                    view?.setTag(R.id.tag_kux_relative, true)
                    relative.setTag(R.id.tag_kux_id, child.id)
                    relative.addView(view)
                    hostView?.addView(relative)

                    // 复合视图的子RN视图添加到同级，作为兄弟节点
                    if (view is KuxContainerLayout) {
                        // These are added after the nested container itself, so by default child
                        // order they draw above it.
                        for (innerView in view.absoluteChildViews) {
                            relative.addView(innerView)
                        }
                    }
                } else {
                    // Layout params the child already has are kept and passed on with position. A
                    // child without them gets the host's default params from addView.
                    if (view?.layoutParams != null) {
                        hostView?.addViewLayout(view, position, view.layoutParams)
                    } else {
                        hostView?.addView(view)
                    }
                }
            } catch (e: Exception) {
                val error = Log.getStackTraceString(e);
                DebugLog.logErrorPair(
                    TAG, "添加子视图失败 $e $error"
                )
            }
        }
        hostView?.requestLayout()
    }

    /**
     * Action 4 adds children parsed from the "params" JSON array, 3 removes the child at index
     * position, 2 restyles the host, 5 clears it and 6 detaches views by id. A missing position
     * reads as -3, and actions 4 and 3 then ignore the message. For 4, position only gates the
     * call and is not passed on.
     */
    override fun handleMessage(action: Int, jsonObject: JSONObject) {
        super.handleMessage(action, jsonObject)
        try {
            val position = jsonObject.optInt("position", -3)
            when (action) {
                4 -> {
                    if (position != -3) {
                        val childBeans: MutableList<BaseBean>? =
                            Gson().fromJson(
                                jsonObject.optString("params"),
                                object : TypeToken<MutableList<BaseBean>>() {}.type
                            )
                        addChildViews(childBeans)
                    }
                }
                3 -> {
                    // With three children, position 2 removes the last one and position 3 does
                    // nothing. A position such as -1 passes the size check, so removeViewAt
                    // throws, and the outer catch logs it.
                    if (position != -3 && hostView!!.getChildCount() > position) {
                        hostView?.removeViewAt(position)
                    }
                }

                2 -> {
                    val props = jsonObject.optJSONObject("props")
                    if (null != props) {
                        val jsonStyle = props.optJSONObject("style")
                        if (null != jsonStyle) {
                            // The whole message is parsed as a BaseBean, so its bean fields sit at
                            // the top level. Style and accessibility are applied first, then the
                            // layout params are updated from the same style.
                            val child: BaseBean? = Gson().fromJson(
                                jsonObject.toString(),
                                BaseBean::class.java
                            )
                            setViewParams(child!!)
                            updateLayoutParams(child.props.style)
                        }
                    }
                }
                5 -> {
                    // Only children of the host are cleared. Absolute children attached to the
                    // host's parent stay in place.
                    hostView?.removeAllViews()
                }
                6 -> {
                    // Each id is looked up among this fragment's registered views and removed from
                    // whatever ViewGroup holds its host. Ids that are not found, or whose view is
                    // unattached, are skipped, and the store entries are left as they are.
                    val ids: List<String>? = Gson().fromJson<MutableList<String>?>(
                        jsonObject.optString("params"),
                        object : TypeToken<MutableList<String>>() {}.type
                    )
                    if (null != ids) {
                        for (id in ids) {
                            val view: IBaseView? =
                                KuxViewStore.getInstance()
                                    .getFragmentView(fragmentId, id)
                            if (null != view && null != view.hostView &&
                                view.hostView?.getParent() is ViewGroup
                            ) {
                                val parent = view.hostView?.getParent()
                                (parent as ViewGroup).removeView(view.hostView)
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Any parse or view error ends here, and the message is logged and dropped.
            val error = Log.getStackTraceString(e);
            DebugLog.logErrorPair(
                TAG, "处理视图更新消息错误 $e $error"
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(tag: String, baseBean: BaseBean): View? {
        try {
            val style = baseBean.props.style
            // With no style, setViewParams is skipped entirely, so accessibility props are not
            // applied either.
            if (null != style) {
                setViewParams(baseBean)
                setLayoutParams(style)
            }
            if (TextUtils.equals(
                    baseBean.id,
                    "kuxTitle"
                )
            ) {
                KuxFragmentStore.getInstance().getFragment(fragmentId)?.hideTitleBar()
            }
            hostView?.setTag(R.id.tag_kux_id, baseBean.id)
            hostView?.setFragmentId(fragmentId)
            KuxViewStore.getInstance().addFragmentView(fragmentId, baseBean.id, this)
            val children = baseBean.props.children
            // Null children become an empty list, which addChildViews returns from at once.
            addChildViews(children ?: ArrayList())
            hostView?.setOnClickListener {
                KuxWebViewStore.getInstance().emitOnClickEvent(fragmentId, baseBean.id)
            }
            // 处理缓存的待处理消息
            handleBacklogMessages(baseBean)
            // Visible overflow on either axis turns off clipping on the host and returns it
            // directly.
            return if (null != style && (TextUtils.equals(
                    style.overflowX,
                    "visible"
                ) || TextUtils.equals(style.overflowY, "visible"))
            ) {
                hostView?.clipChildren = false
                hostView?.clipToPadding = false
                hostView
            } else {
                hostView?.let {
                    ViewParamsUtil.isScrollView(fragmentId, baseBean.props.style, it)
                }
            }
        } catch (e: Exception) {
            val error = Log.getStackTraceString(e)
            DebugLog.logErrorPair(TAG, "创建 view 失败 $e $error")
        }
        // Reached only after the catch above.
        return null
    }

    /**
     * Returns true whenever it completes. Exceptions from parsing the shadow values or from a null
     * host are left to the caller's catch.
     */
    override fun setViewParams(baseBean: BaseBean): Boolean {
        val props = baseBean.props
        val style = props.style
        hostView?.let {
            KuxComponentUtils.setBackgroundDrawable(it, style)
        }

//        隐藏css样式
        if (!TextUtils.isEmpty(style.visibility) || !TextUtils.isEmpty(style.display)
        ) {
            // display优先于visibility
            if (TextUtils.equals(style.display, "none")) {
                // Display "none" gives GONE whatever visibility says. Display "flex" with
                // visibility "hidden" gives INVISIBLE. Anything else gives VISIBLE. When both are
                // empty, this block is skipped and visibility is left unchanged.
                hostView!!.setVisibility(View.GONE)
            } else if (TextUtils.equals(style.visibility, "hidden")) {
                hostView!!.setVisibility(View.INVISIBLE)
            } else {
                hostView!!.setVisibility(View.VISIBLE)
            }


            // 处理列表视图
            if (hostView?.getParent() is RecyclerView) {
                // Inside a RecyclerView, GONE alone would keep the item's layout size, so the
                // params are set to 0 after saving them. Any later call that is not "none"
                // restores the saved size.
                val layoutParams = hostView?.getLayoutParams()
                if (TextUtils.equals(style.display, "none")) {
                    layoutParams?.apply {
                        lastHeight = height
                        lastWidth = width
                        height = 0
                        width = 0
                        hostView?.requestLayout();
                    }
                } else {
                    layoutParams?.apply {
                        height = lastHeight
                        width = lastWidth
                        hostView?.requestLayout();
                    }
                }
            }
        }

//        排列方向
        if (TextUtils.equals(style.flexDirection, "column")) {
            // Any value other than "column", including a missing one, uses 0.
            hostView?.setFlexDirection(2)
        } else {
            hostView?.setFlexDirection(0)
        }
//        是否换行
        if (TextUtils.equals(style.flexWrap, "wrap")) {
            // Wrap is only ever set here, never reset, so a later style without "wrap" leaves the
            // earlier setting in place.
            hostView?.setFlexWrap(1)
        }
        // Align content and align items are reset to 0 on every call. Align items is then
        // overridden only when the mapping below is non-negative. justifyContent is not reset, so
        // a negative mapping keeps the previous value.
        hostView?.setAlignContent(0)
        hostView?.setAlignItems(0)
        val justifyContent = ViewParamsUtil.getJustifyContent(baseBean.props.style.justifyContent)
        if (justifyContent >= 0) {
            hostView?.setJustifyContent(justifyContent)
        }
        val alignItems = ViewParamsUtil.getAlignItems(baseBean.props.style.alignItems)
        if (alignItems >= 0) {
            hostView?.setAlignItems(alignItems)
        }

        // box shadow
        if (!TextUtils.isEmpty(style.boxShadow)) {
            // The shadow value is read as dp and becomes elevation in px, so "4" gives elevation
            // dipToPx(4f). A non-numeric value throws NumberFormatException.
            hostView?.setElevation(SystemUtils.dipToPx(style.boxShadow.toFloat()).toFloat())
        }
        if (!TextUtils.isEmpty(style.boxShadowColor)) {
            // Shadow colors are set only on API 28 and up. Color.parseColor throws on an unknown
            // color string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                hostView?.outlineAmbientShadowColor = Color.parseColor(style.boxShadowColor)
                hostView?.outlineSpotShadowColor = Color.parseColor(style.boxShadowColor)
            }
        }

        // 设置是否阻断touch事件
        if (!TextUtils.isEmpty(style.preventDefaultTouchBehaviour)) {
            // String.toBoolean is true only for "true" in any case. The props value below uses
            // contains instead, and because it runs later it wins when both are set.
            var preventDefaultTouchMove = style.preventDefaultTouchBehaviour?.toBoolean() ?: false
            hostView?.preventDefaultTouchBehaviour(preventDefaultTouchMove)
        }
        if (!TextUtils.isEmpty(props.preventDefaultTouchBehaviour)) {
            val preventDefaultTouchMove = props.preventDefaultTouchBehaviour.contains(
                "true"
            )
            hostView?.preventDefaultTouchBehaviour(preventDefaultTouchMove)
        }
        if (!TextUtils.isEmpty(props.accessible)) {
            // The "true" and "false" checks are independent, so a value containing both ends with
            // the "false" settings, since they are applied last.
            if (props.accessible.contains("true")) {
                hostView?.setFocusable(true)
                hostView?.setFocusableInTouchMode(true)
                hostView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
            if (props.accessible.contains("false")) {
                hostView?.setFocusable(false)
                hostView?.setFocusableInTouchMode(false)
                hostView!!.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
        if (!TextUtils.isEmpty(props.accessibilityLabel)) {
            hostView!!.contentDescription = props.accessibilityLabel
        }

        if (!TextUtils.isEmpty(props.accessibilityHint)
            || !TextUtils.isEmpty(props.accessibilityRole)
        ) {
            // When only one of hint and role is given, the role defaults to "none" and the hint to
            // an empty string.
            val role = props.accessibilityRole ?: "none"
            val hint = props.accessibilityHint ?: ""
            AccessibilityDelegateUtil.setDelegate(hostView, hint, role)
        }
        return true
    }

    /**
     * Always returns null, so updates reach this component only through handleMessage.
     */
    override fun updateView(tag: String, baseBean: BaseBean): View? {
        return null
    }
}
