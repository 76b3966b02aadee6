/*
 * Renders a container whose child views are built from BaseBean children and later changed through
 * numbered update messages. initView registers the component in KuxViewStore, applies style when
 * present, adds the children and wires clicks to the web layer. It then replays backlog messages
 * last, so they act on a fully built view. handleMessage updates style and appends, removes or
 * clears children. Child views added by id are also looked up and unregistered through
 * KuxViewStore.
 */
package com.zaltatro.modulekux.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulekux.KuxViewStore
import com.zaltatro.modulekux.bean.BaseBean
import com.zaltatro.modulekux.ui.KuxComponentUtils
import com.zaltatro.modulekux.ui.KuxWebViewStore
import com.zaltatro.modulekux.ui.ParseUiType
import com.zaltatro.modulekux.ui.base.BaseComponent
import com.zaltatro.modulekux.ui.base.IBaseView
import com.zaltatro.modulekux.ui.view.KuxStackView
import org.json.JSONObject

class KuxStackComponent : BaseComponent<KuxStackView> {
    override fun initComponentHostView(context: Context): KuxStackView {
        return KuxStackView(context)
    }

    constructor(context: Context) : super(context)

    /**
     * Each child view comes from ParseUiType. Views that already have layout params go through
     * addViewLayout, and the rest use plain addView. One requestLayout follows the whole batch.
     */
    private fun addChildViews(children: List<BaseBean>) {
        for (child in children) {
            val subView = ParseUiType.selectUiTypeByTag(child.tag, child, context, fragmentId)
            if (subView.layoutParams != null) {
                hostView.addViewLayout(subView!!)
            } else {
                hostView.addView(subView)
            }
        }
        hostView.requestLayout()
    }

    override fun initView(tag: String, baseBean: BaseBean): View {
        val props = baseBean.props
        val style = props.style
        hostView.setTag(R.id.tag_kux_id, baseBean.id)
        hostView.setFragmentId(fragmentId)
        KuxViewStore.getInstance().addFragmentView(fragmentId, baseBean.id, this)
        if (style != null) {
            setViewParams(baseBean)
            setLayoutParams(style)
        }
        // A null children list is treated as empty, so the stack is still registered and
        // clickable.
        val children = props.children ?: ArrayList()
        addChildViews(children)
        // A click on the stack itself emits a click event keyed by fragmentId and the bean id.
        hostView.setOnClickListener {
            KuxWebViewStore.getInstance()
                .emitOnClickEvent(fragmentId, baseBean.id)
        }
        handleBacklogMessages(baseBean)
        return hostView
    }

    override fun updateView(tag: String?, baseBean: BaseBean?): View? {
        return null
    }

    /**
     * This requires a non-null style. initView checks style first, and action 2 checks for
     * props.style in the message.
     */
    override fun setViewParams(baseBean: BaseBean): Boolean {
        val props: BaseBean.Props = baseBean.props
        val style: BaseBean.Props.Style? = props.style
        val view = hostView
        if (view != null) {
            KuxComponentUtils.setBackgroundDrawable(view, style!!)
        }
        // Visibility changes only when visibility or display is set, and display "none" wins. For
        // example, display "flex" with visibility "hidden" gives INVISIBLE, while display "none"
        // with visibility "visible" gives GONE.
        if (!TextUtils.isEmpty(style!!.visibility) || !TextUtils.isEmpty(style.display)) {
            if (TextUtils.equals(style.display, "none")) {
                hostView!!.setVisibility(View.GONE)
            } else if (TextUtils.equals(style.visibility, "hidden")) {
                hostView!!.setVisibility(View.INVISIBLE)
            } else {
                hostView!!.setVisibility(View.VISIBLE)
            }
        }

        if (!TextUtils.isEmpty(props.preventDefaultTouchBehaviour)) {
            // The check is case-sensitive and prefix-based, so "true" enables it and "True" does
            // not.
            val preventTouch = props.preventDefaultTouchBehaviour.startsWith("true", ignoreCase = false)
            hostView?.preventDefaultTouchBehaviour(preventTouch)
        }
        return true
    }

    override fun handleMessage(action: Int, jsonObject: JSONObject) {
        super.handleMessage(action, jsonObject)
        try {
            when (action) {
                2 -> {
                    if (jsonObject.optJSONObject("props") == null) {
                        return
                    }
                    // A style update is skipped unless the message carries both props and
                    // props.style, because setViewParams needs a style.
                    if (jsonObject.optJSONObject("props")!!.optJSONObject("style") == null) {
                        return
                    }
                    val baseBean =
                        Gson().fromJson(
                            jsonObject.toString(), BaseBean::class.java
                        )
                    setViewParams(baseBean)
                    updateLayoutParams(baseBean.props.style)
                    return

                }

                4 -> {
                    // The params string is parsed as a JSON array of beans. A null result adds
                    // nothing.
                    val beans: List<BaseBean>? = Gson().fromJson(
                        jsonObject.optString("params"),
                        object : TypeToken<List<BaseBean>>() {}.type
                    )
                    addChildViews(beans ?: ArrayList())
                    return
                }

                3 -> {
                    // -3 marks a missing position. A position at or beyond childCount is ignored.
                    // For example, with 3 children, position 3 is skipped and position 2 removes
                    // the last child.
                    val position = jsonObject.optInt("position", -3)
                    if (position == -3) {
                        return
                    }
                    if (hostView.childCount <= position) {
                        return
                    }
                    hostView.removeViewAt(position)
                    return
                }

                5 -> {
                    // This clears every child view without going through KuxViewStore.
                    hostView.removeAllViews()
                    return
                }

                6 -> {
                    val list: List<String> = Gson().fromJson(
                        jsonObject.optString("params"),
                        object : TypeToken<List<String>>() {}.type
                    )
                    // Each id found in the store is unregistered and then its host view is
                    // detached from this stack. Ids that are not found are skipped.
                    for (i in list) {
                        val nativeViewBase: IBaseView? = KuxViewStore.getInstance().getFragmentView(fragmentId, i)
                        if (nativeViewBase != null) {
                            KuxViewStore.getInstance().removeFragmentView(fragmentId, i)
                            val view: View? = nativeViewBase.getHostView()
                            hostView.removeView(view)
                        }
                    }
                    return
                }

                else -> return
            }
        } catch (e: Exception) {
            val stackTrace = Log.getStackTraceString(e)
            DebugLog.logErrorPair(TAG, "处理视图更新消息错误 $e $stackTrace")

        }
    }

    companion object {
        const val TAG = "kugou-native"
    }
}
