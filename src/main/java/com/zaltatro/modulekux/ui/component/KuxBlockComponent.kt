/*
 * Builds a block container view from a BaseBean and keeps it in step with later messages. initView
 * registers the component in KuxViewStore under its fragment id and bean id, then applies style,
 * builds children through ParseUiType and wires clicks back to KuxWebViewStore. handleMessage
 * updates style, appends children, removes children or clears them. Removal by id works because
 * each child has registered itself in KuxViewStore the same way.
 */
package com.zaltatro.modulekux.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout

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
import com.zaltatro.modulekux.ui.view.KuxBlockView

import org.json.JSONObject

open class KuxBlockComponent(context: Context) : BaseComponent<KuxBlockView>(context) {
    companion object {
        const val TAG: String = "kugou-native"
    }

    override fun initComponentHostView(context: Context): KuxBlockView {
        return KuxBlockView(context)
    }

    override fun initView(tag: String, baseBean: BaseBean): View {
        val props: BaseBean.Props = baseBean.props
        val style = props.style
        this.getHostView().setTag(R.id.tag_kux_id, baseBean.id)
        this.getHostView().setFragmentId(this.fragmentId)
        // This registration is what lets a parent's remove-by-id message find this component
        // later.
        KuxViewStore.getInstance().addFragmentView(this.fragmentId, baseBean.id, this)
        if (style != null) {
            this.setViewParams(baseBean)
            this.setLayoutParams(style)
        }
        val children = props.children
        if (children != null) {
            this.addChildViews(children)
        } else {
            this.addChildViews(ArrayList())
        }
        this.getHostView().setOnClickListener(View.OnClickListener {
            KuxWebViewStore.getInstance().emitOnClickEvent(
                this.fragmentId,
                baseBean.id
            )
        })
        // Runs last, once the view is registered and its children exist.
        this.handleBacklogMessages(baseBean)
        return this.getHostView()
    }

    override fun updateView(tag: String?, baseBean: BaseBean?): View? {
        return null
    }

    override fun setViewParams(baseBean: BaseBean): Boolean {
        val props: BaseBean.Props = baseBean.props
        val style = props.style
        if (this.getHostView() != null) {
            KuxComponentUtils.setBackgroundDrawable(
                this.getHostView() as View,
                style
            )
        }

        // Same rule as KuxComponentUtils.setVisibility: display "none" beats visibility "hidden",
        // and with both empty the current visibility is kept.
        if (!TextUtils.isEmpty(style.visibility) || !TextUtils.isEmpty(style.display)) {
            if (TextUtils.equals(style.display, "none")) {
                (this.getHostView() as View).visibility = View.GONE
            } else if (TextUtils.equals(style.visibility, "hidden")) {
                (this.getHostView() as View).visibility = View.INVISIBLE
            } else {
                (this.getHostView() as View).visibility = View.VISIBLE
            }
        }

        val orientation = props.orientation
        // Orientation changes only for a value containing "vertical"; any other value keeps the
        // host's current orientation.
        if (orientation != null && orientation.contains("vertical")) {
            this.getHostView().orientation = LinearLayout.VERTICAL
        }

        // The both-centred case is taken first, so each branch runs at most one of its
        // assignments. The two branches use the same two gravity values, with the roles of
        // alignItems and justifyContent swapped according to the host's orientation.
        if (style.alignItems == "center" && style.justifyContent == "center") {
            this.getHostView().gravity = 17
        } else if (this.getHostView().orientation == 0) {
            if (style.alignItems == "center") {
                this.getHostView().gravity = 16
            }

            if (style.justifyContent == "center") {
                this.getHostView().gravity = 1
            }
        } else {
            if (style.alignItems == "center") {
                this.getHostView().gravity = 1
            }

            if (style.justifyContent == "center") {
                this.getHostView().gravity = 16
            }
        }

        if (!TextUtils.isEmpty(props.preventDefaultTouchBehaviour)) {
            val behaviour = props.preventDefaultTouchBehaviour
            // Any value containing "true" turns interception on; any other non-empty value turns
            // it off.
            val isIntercept = behaviour.contains("true")
            val hostView = this.getHostView()
            hostView?.preventDefaultTouchBehaviour(isIntercept)
        }
        return true
    }

    /**
     * Each child is built with this component's context and fragmentId, so nested components
     * register under the same fragment. Children are added after the existing ones, through
     * addViewLayout when they already carry layout params. One requestLayout follows the loop,
     * even for an empty list.
     */
    private fun addChildViews(data: List<BaseBean>) {
        val iterator: Iterator<BaseBean> = data.iterator()

        while (iterator.hasNext()) {
            val baseBean = iterator.next() as BaseBean
            val view = ParseUiType.selectUiTypeByTag(
                baseBean.tag,
                baseBean,
                this.context,
                this.fragmentId
            )
            // The built view is asserted non-null, so a null from ParseUiType throws here.
            if (view!!.layoutParams != null) {
                this.getHostView().addViewLayout(view)
            } else {
                this.getHostView().addView(view)
            }
        }

        this.getHostView().requestLayout()
    }

    override fun handleMessage(action: Int, jsonObject: JSONObject) {
        // The base handler runs first for every action; the cases below only add to it.
        super.handleMessage(action, jsonObject)

        try {
            when (action) {
                // 更新样式
                2 -> {
                    // A style update needs both props and props.style in the message. The whole
                    // message, not just props, is then read as a BaseBean.
                    val params = jsonObject.optJSONObject("props")
                    if (params != null) {
                        val style = params.optJSONObject("style")
                        if (style != null) {
                            val newData = Gson().fromJson(
                                jsonObject.toString(),
                                BaseBean::class.java
                            ) as BaseBean
                            this.setViewParams(newData)
                            this.updateLayoutParams(newData.props.style)
                            return
                        }

                        return
                    }

                    return
                }

                // 添加子视图
                4 -> {
                    // params holds a JSON array of beans as a string. When it is missing,
                    // optString gives an empty string, Gson returns null and only a relayout
                    // happens.
                    val children = Gson().fromJson(
                        jsonObject.optString("params"),
                        object : TypeToken<MutableList<BaseBean?>?>() {
                        }.type
                    ) as MutableList<BaseBean>?
                    this.addChildViews(if (children != null) children else ArrayList())
                    return
                }

                // 按位置移除子视图
                3 -> {
                    // -3 marks a missing position. Example: with three children, position 2
                    // removes the last one and position 3 is ignored.
                    val order = jsonObject.optInt("position", -3)
                    if (order != -3 && this.getHostView().childCount > order) {
                        this.getHostView().removeViewAt(order)
                    }
                }

                // 清空子视图
                5 -> this.getHostView().removeAllViews()

                // 按id移除子视图
                6 -> {
                    val ids = Gson().fromJson(
                        jsonObject.optString("params"),
                        object : TypeToken<MutableList<String?>?>() {
                        }.type
                    ) as MutableList<String>

                    // Ids not found in KuxViewStore are skipped. For each id that is found, the
                    // store entry is dropped before its host view is detached from this container.
                    for (child in ids) {
                        val view = KuxViewStore.getInstance()
                            .getFragmentView(this.fragmentId, child)
                        if (view != null) {
                            KuxViewStore.getInstance()
                                .removeFragmentView(this.fragmentId, child)
                            this.getHostView().removeView(view.hostView)
                        }
                    }

                    return
                }
            }

            return
        } catch (e: Exception) {
            // Any failure, including malformed JSON in params, is logged with its stack trace, and
            // the message is dropped.
            val exc = Log.getStackTraceString(e)
            DebugLog.logErrorPair(TAG, "处理视图更新消息错误 $e $exc")
            return
        }
    }
}
