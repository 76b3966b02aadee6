/*
 * Renders a native list whose rows come from the child beans of a BaseBean. It reports scrolling
 * back to the web layer and applies later update messages. initView registers the component in
 * KuxViewStore and applies style and touch props. It then builds the adapter before the layout
 * manager, attaches a scroll listener and only then replays backlog messages. The children list is
 * shared by the adapter and handleMessage, so appending to it and notifying the adapter must stay
 * paired.
 */
package com.zaltatro.modulekux.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.modulekux.KuxViewStore
import com.zaltatro.modulekux.bean.BaseBean
import com.zaltatro.modulekux.ui.KuxComponentUtils
import com.zaltatro.modulekux.ui.KuxWebViewStore
import com.zaltatro.modulekux.ui.ParseUiType
import com.zaltatro.modulekux.ui.base.BaseComponent
import com.zaltatro.modulekux.ui.view.KuxRecyclerView
import org.json.JSONException
import org.json.JSONObject

class KuxRecyclerViewComponent : BaseComponent<KuxRecyclerView> {
    /**
     * Set to false by the first onScrolled callback, which is skipped and whose dx and dy are
     * never added to the offsets.
     */
    var isFirstScroll = true
    /**
     * Backing list for the adapter. Its index is both the adapter position and the view type.
     */
    var children: ArrayList<BaseBean> = ArrayList()
    override fun initComponentHostView(context: Context): KuxRecyclerView {
        return KuxRecyclerView(context)
    }

    constructor(context: Context) : super(context)

    override fun initView(tag: String, baseBean: BaseBean): View {
        val style = baseBean.props.style
        getHostView().setTag(R.id.tag_kux_id, baseBean.id)
        getHostView().setFragmentId(fragmentId)
        KuxViewStore.getInstance().addFragmentView(fragmentId, baseBean.id, this)
        if (style != null) {
            setViewParams(baseBean)
            setLayoutParams(style)
        }

        setAdapter(baseBean)
        setLayoutManager(baseBean)

        //添加滚动事件
        hostView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //忽略首次滚动回调
                if (isFirstScroll) {
                    isFirstScroll = false;
                } else {
                    // Offsets are accumulated from the deltas, not read from the view. For
                    // example, two callbacks with dy 30 give sy 60 px, which pxToDip converts
                    // before it is sent as scrollTop.
                    hostView.sx += dx;
                    hostView.sy += dy;
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put("offsetHeight", SystemUtils.pxToDip(recyclerView.height))
                        jsonObject.put(
                            "scrolledToBottom", !recyclerView.canScrollVertically(1)
                        )                        //判断是否滚动到顶
                        jsonObject.put(
                            "scrolledToTop", !recyclerView.canScrollVertically(-1)
                        )
                        jsonObject.put("scrollTop", SystemUtils.pxToDip(hostView.sy))
                        jsonObject.put("scrollLeft", SystemUtils.pxToDip(hostView.sx))
                    } catch (e: JSONException) {
                        DebugLog.logErrorPair("render", "滚动事件触发失败")
                        e.printStackTrace()
                    }
                    // This runs even after a JSONException, so the event carries whatever fields
                    // were put before the failure.
                    KuxWebViewStore.getInstance().emitOnScrollEvent(fragmentId, baseBean.id, jsonObject)
                    super.onScrolled(recyclerView, dx, dy)
                }
            }
        })
        // Backlog messages are replayed only after the adapter and layout manager exist, because
        // action 4 calls the adapter.
        handleBacklogMessages(baseBean)
        return hostView
    }

    override fun updateView(tag: String, baseBean: BaseBean): View? {
        return null
    }

    override fun setViewParams(baseBean: BaseBean): Boolean {
        val props = baseBean.props
        val style: BaseBean.Props.Style? = props.style
        if (style != null) {
            val view = hostView
            if (view != null) {
                KuxComponentUtils.setBackgroundDrawable(view, style)

            }
        }
        if (!TextUtils.isEmpty(props.preventDefaultTouchBehaviour)) {
            // The check is case-sensitive and prefix-based: "true" or "trueish" enable it, while
            // "True" or an empty value leave the view untouched.
            val preventTouch = props.preventDefaultTouchBehaviour.startsWith("true", ignoreCase = false)
            hostView.preventDefaultTouchBehaviour(preventTouch)
        }

        // This is applied on every call, whatever the props say.
        hostView.isFocusableInTouchMode = false
        if (!TextUtils.isEmpty(props.ignoreCrossAxisTouchEvent)) {
            val enable = props.ignoreCrossAxisTouchEvent.startsWith("true", ignoreCase = false)
            hostView.ignoreCrossAxisTouchEvent = enable
        }

        // When nestedScrolling is null, the view keeps its current setting.
        props.nestedScrolling?.let {
            val nestedScrolling = it.startsWith("true", ignoreCase = false)
            hostView.isNestedScrollingEnabled = nestedScrolling
        }
        return true
    }

    private fun setLayoutManager(baseBean: BaseBean) {
        val style = baseBean.props.style
        val layoutManager = LinearLayoutManager(context)
        val overflowX = style?.overflowX ?: ""
        // Only an overflowX of exactly "scroll" gives a horizontal list. A missing style or any
        // other value falls back to vertical.
        layoutManager.orientation =
            if (overflowX == "scroll") LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL
        hostView.layoutManager = layoutManager
    }

    private fun setAdapter(baseBean: BaseBean) {
        val props = baseBean.props
        // Children are appended, not replaced, so calling this twice would duplicate rows.
        children.addAll(props.children ?: ArrayList<BaseBean>())
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return children.size
            }

            override fun getItemViewType(position: Int): Int {
                // Every position gets its own view type. onCreateViewHolder can then build the
                // view for children[viewType] directly.
                return position
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val bean = children[viewType]
                val view = ParseUiType.selectUiTypeByTag(bean.tag, bean, context, fragmentId)

                return object : RecyclerView.ViewHolder(view) {}
            }

            // Nothing is bound here, so the view built in onCreateViewHolder is what shows for
            // that position.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            }
        }

        hostView.adapter = adapter
    }

    override fun handleMessage(action: Int, jsonObject: JSONObject) {
        // The base class handles the message first. The actions below add list-specific behaviour
        // on top.
        super.handleMessage(action, jsonObject)
        try {
            // -3 marks a missing position. Only action 4 checks it.
            val position = jsonObject.optInt("position", -3)
            when (action) {
                2 -> {
                    // A props update needs a "props" object, or the message is ignored.
                    if (jsonObject.optJSONObject("props") == null) {
                        return
                    }
                    val baseBean =
                        Gson().fromJson(
                            jsonObject.toString(), BaseBean::class.java
                        )
                    setViewParams(baseBean)
                    updateLayoutParams(baseBean.props.style)
                }

                4 -> {
                    // Appending requires a position field, although the new beans always go to the
                    // end.
                    if(position == -3) return
                    val beans: List<BaseBean> = Gson().fromJson(
                        jsonObject.optString("params"),
                        object : TypeToken<List<BaseBean>>() {}.type
                    )
                    beans.forEach {
                        children.add(it)
                        // Each bean triggers a separate insert notification at the end of the
                        // list. For example, three beans appended to five children notify
                        // positions 5, 6 and 7.
                        hostView.adapter!!.notifyItemInserted(children.size - 1)

                    }
                }

                12 -> {
                    val method = jsonObject.optString("method", "")
                    // Only the "stopScroll" method is handled. Any other method name does nothing.
                    if (method == "stopScroll") {
                        hostView.stopScroll()
                    }
                }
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
