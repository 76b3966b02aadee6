/*
 * Hosts a Lottie animation view as a component built from a JSON bean. initView sets style and
 * layout, loads the animation either from inline JSON or from a URL fetched off the main thread,
 * then applies the loop and autoplay flags and reports clicks. Afterwards handleMessage takes two
 * actions: 2 applies style and layout again from a new payload, and 12 invokes play, pause or
 * cancel on the view. The bean id stored as a view tag lets failed method calls be logged against
 * their view.
 */
package com.zaltatro.modulekux.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.gson.Gson
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulekux.KuxViewStore
import com.zaltatro.modulekux.bean.BaseBean
import com.zaltatro.modulekux.helper.KuxRequest
import com.zaltatro.modulekux.ui.KuxComponentUtils
import com.zaltatro.modulekux.ui.KuxWebViewStore
import com.zaltatro.modulekux.ui.base.BaseComponent
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 动画
 **/
class KuxLottieAnimationViewComponent : BaseComponent<LottieAnimationView> {

    companion object {
        const val TAG = "kugou-native"
    }

    constructor (context: Context) : super(context)

    override fun initComponentHostView(context: Context): LottieAnimationView {
        return LottieAnimationView(context)
    }

    override fun handleMessage(action: Int, jsonObject: JSONObject) {
        super.handleMessage(action, jsonObject)
        when (action) {
            2 -> {
                try {
                    // Payloads without props or props.style are ignored silently, before any
                    // parsing.
                    val props = jsonObject.optJSONObject("props") ?: return
                    val style = props.optJSONObject("style") ?: return
                    val baseBean: BaseBean = Gson().fromJson(
                        jsonObject.toString(), BaseBean::class.java
                    )
                    setViewParams(baseBean)
                    // Unlike the input component's update path, this one also resizes the view
                    // from the new style.
                    updateLayoutParams(baseBean.props.style)
                } catch (e: Exception) {
                    DebugLog.logErrorPair(
                        TAG, "处理视图更新消息错误 $e ${Log.getStackTraceString(e)}"
                    )
                }
            }

            12 -> {
                try {
                    val params = jsonObject.optJSONObject("params") ?: return
                    try {
                        val method = params.optString("method", "")
                        // A missing method yields an empty string, and any name other than the
                        // three below is ignored.
                        when (method) {
                            "play" -> {
                                hostView.playAnimation()
                            }

                            "pause" -> {
                                hostView.pauseAnimation()
                            }

                            "cancel" -> {
                                // Progress is reset to the first frame before cancelling, so a
                                // cancelled animation is not left on a mid-way frame.
                                hostView.progress = 0f
                                hostView.cancelAnimation()
                            }
                        }
                    } catch (e: Exception) {
                        DebugLog.logErrorPair(
                            TAG,
                            "执行方法失败 view: ${hostView.getTag(R.id.tag_kux_id)} payload: $jsonObject"
                        )
                    }
                } catch (e: Exception) {
                    DebugLog.logErrorPair(
                        TAG, "处理视图更新消息错误 $e ${Log.getStackTraceString(e)}"
                    )
                }
            }

        }
    }

    override fun initView(tag: String, baseBean: BaseBean): View {
        val props = baseBean.props
        val style = props.style
        hostView.setTag(R.id.tag_kux_id, baseBean.id)
        KuxViewStore.getInstance().addFragmentView(fragmentId, baseBean.id, this)
        if (style != null) {
            setViewParams(baseBean)
            setLayoutParams(style)
        }
        // Inline JSON takes precedence over src, and the JSON string itself doubles as the
        // composition cache key.
        if (!TextUtils.isEmpty(props.json)) {
            props.json?.let {
                try {
                    if (!TextUtils.isEmpty(it)) {
                        hostView.setAnimationFromJson(it, it)
                    }
                } catch (e: Exception) {
                    DebugLog.logErrorPair(
                        TAG, "加载JSON失败 ${Log.getStackTraceString(e)} $it"
                    )
                }
            }
        } else if (!TextUtils.isEmpty(props.src)) {
            val src = props.src
            // The GET runs on an IO thread and the result is applied on the main thread; a null
            // response becomes an empty body, which is then skipped, and the src URL serves as the
            // cache key.
            Observable.just<String>(src).map {
                val res = KuxRequest.doGETSync(it as String)
                res?.body() ?: ""
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                try {
                    if (it != null && !TextUtils.isEmpty(it)) {
                        hostView.setAnimationFromJson(it, src)
                    }
                } catch (e: Exception) {
                    DebugLog.logErrorPair(
                        TAG, "加载JSON失败 $src"
                    )
                }
            }
        }
        if (!TextUtils.isEmpty(props.loop)) {
            val loop = props.loop
            // Substring match: a value containing "true" loops forever, and any other non-empty
            // value such as "false" sets a repeat count of 0, so the animation plays once; an
            // empty value leaves the view's default.
            val isLoop = loop.contains("true")
            hostView.repeatCount =
                if (isLoop) LottieDrawable.INFINITE else 0
        }
        if (!TextUtils.isEmpty(props.autoplay)) {
            val autoplay = props.autoplay
            // Plays only if the value contains the word autoplay; for src this may run before the
            // download has finished.
            if (autoplay.contains("autoplay")) {
                hostView.playAnimation()
            }
        }
        hostView.setOnClickListener {
            KuxWebViewStore.getInstance().emitOnClickEvent(fragmentId, baseBean.id)
        }
        handleBacklogMessages(baseBean)
        return hostView
    }

    override fun setViewParams(baseBean: BaseBean): Boolean {
        val style = baseBean.props.style
        hostView?.let {
            KuxComponentUtils.setBackgroundDrawable(it, style)
        }
        // Visibility changes only when visibility or display is set, and display "none" wins.
        // Display "flex" with visibility "hidden" gives INVISIBLE, and display "none" with
        // visibility "visible" gives GONE.
        if (!TextUtils.isEmpty(style.visibility) || !TextUtils.isEmpty(style.display)) {
            if (TextUtils.equals(style.display, "none")) {
                hostView.visibility = View.GONE
            } else if (TextUtils.equals(style.visibility, "hidden")) {
                hostView.visibility = View.INVISIBLE
            } else {
                hostView.visibility = View.VISIBLE
            }
        }
        return true
    }

    /**
     * Returns null; updates come through handleMessage action 2.
     */
    override fun updateView(tag: String?, baseBean: BaseBean?): View? {
        return null
    }

}
