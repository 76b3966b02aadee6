/*
 * Hosts a ViewPager whose pages are built from the bean's child beans, and links it to the web
 * side in both directions. initView installs the adapter and input flag, registers the component
 * in KuxViewStore, and reports each page selection as an "activeIndexChanged" event. handleMessage
 * takes messages back from the web side, either to change the page or to reapply view params.
 * isUserInputEnabled is the shared state: setViewParams writes it and the pager's touch
 * interception reads it.
 */
package com.zaltatro.modulekux.ui.component

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.google.gson.Gson
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.ViewPager
import com.zaltatro.modulekux.KuxViewStore
import com.zaltatro.modulekux.bean.BaseBean
import com.zaltatro.modulekux.ui.KuxWebViewStore
import com.zaltatro.modulekux.ui.ParseUiType
import com.zaltatro.modulekux.ui.base.BaseComponent
import org.json.JSONObject

open class KuxViewPagerComponent(context: Context) : BaseComponent<ViewPager>(context) {
    /**
     * Starts true, so the pager takes touches until props.interactive turns them off.
     */
    var isUserInputEnabled: Boolean = true

    override fun initComponentHostView(context: Context): ViewPager {
        return object : ViewPager(context) {
            // Intercepts touch events only while user input is enabled
            override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
                return isUserInputEnabled
            }
        }
    }

    private fun setAdapter(baseBean: BaseBean) {
        // The child list is read once here, so a later change to props does not reach the adapter,
        // whose count and pages come from this captured list.
        val beans = baseBean.props.children ?: ArrayList()
        hostView.adapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val bean = beans[position]
                // Each page view is built from its child bean's tag and also serves as the key
                // returned to the pager. That is why isViewFromObject compares by identity and
                // destroyItem casts the key back to a View.
                val view = ParseUiType.selectUiTypeByTag(bean.tag, bean, context, fragmentId)
                container.addView(view)
                return view!!
            }

            override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
                container.removeView(view as View)
            }

            override fun getCount(): Int {
                return beans.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }
        }
    }

    override fun handleMessage(type: Int, json: JSONObject?) {
        super.handleMessage(type, json)
        // Missing parts fall back to empty objects, so absent fields read as "", 0 and false
        // instead of throwing. For example, type 13 with params
        // {"method":"setCurrentItem","payload":{"index":2,"isSmoothScroll":true}} scrolls smoothly
        // to page 2, and with no payload it jumps to page 0.
        val params = json?.optJSONObject("params") ?: JSONObject()
        val method = params.optString("method") ?: ""
        val payload = params.optJSONObject("payload") ?: JSONObject()
        try {
            when (type) {
                13 -> {
                    if (method == "setCurrentItem") {
                        val index = payload.optInt("index")
                        val isSmoothScroll = payload.optBoolean("isSmoothScroll")
                        hostView.setCurrentItem(index, isSmoothScroll)
                    }
                }
                2 -> {
                    // The whole message, not only params, is parsed as a BaseBean. A null json
                    // becomes the text "null", Gson yields null and the !! throws, which the catch
                    // below logs.
                    val bean = Gson().fromJson(json.toString(), BaseBean::class.java)
                    setViewParams(bean!!)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            DebugLog.logError(TAG, "处理前端消息错误 $e ${Log.getStackTraceString(e)}")
        }
    }

    override fun initView(tag: String, baseBean: BaseBean): View {
        setAdapter(baseBean)
        setViewParams(baseBean)
        // Registering makes the component findable by fragment id and bean id, as
        // AnimationModule.findComponent does.
        KuxViewStore.getInstance().addFragmentView(fragmentId, baseBean.id, this)
        hostView.setOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                DebugLog.logInfoWithStack(TAG, "onPageScrolled")
            }

            override fun onPageSelected(position: Int) {
                val json = JSONObject().apply {
                    put("event", "activeIndexChanged")
                    put("index", position)
                }
                // The event name carries the bean id. With id "pager1", the web side listens on
                // "onViewPager_pager1" and receives
                // {"event":"activeIndexChanged","index":position}.
                KuxWebViewStore.getInstance()
                    .emit(fragmentId, "onViewPager_${baseBean.id}", json.toString())
                DebugLog.logInfoFormat(TAG, "onPageSelected", position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                DebugLog.logInfoFormat(TAG, "onPageScrollStateChanged", state)
            }
        })
        // Runs last, once the adapter, params, store entry and listener are set up, so any message
        // it handles finds them in place.
        handleBacklogMessages(baseBean)
        return hostView
    }

    override fun updateView(tag: String?, baseBean: BaseBean?): View? {
        return null
    }

    override fun setViewParams(baseBean: BaseBean): Boolean {
        val interactive = baseBean.props.interactive
        // Input stays enabled unless interactive is present and contains "false". For example,
        // null or "true" enables it and "false" disables it; the method returns true in every
        // case.
        isUserInputEnabled = interactive == null || !interactive.contains("false")
        return true
    }

    companion object {
        const val TAG = "kugou-native"
    }
}
