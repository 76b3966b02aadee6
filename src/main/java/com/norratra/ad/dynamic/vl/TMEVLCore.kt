/*
 * Wraps one TMEVLCardView behind the VLView interface. prepareVLView builds a fresh card and
 * starts its async render. showVLView later moves that card into a host container. The update,
 * scroll, visibility, event and release calls pass through to whichever card is current. Card
 * creation and showing run under one lock, so a show cannot see a half-replaced card. A show
 * succeeds only after init has succeeded, a card exists and its script run is flagged successful,
 * and every show outcome is reported through onDowngrade.
 */
package com.norratra.ad.dynamic.vl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.cache3.BoolLogUtil
import com.norratra.ad.dynamic.vl.widget.TMEVLCardView
import com.norratra.ad.intercept.ActivityEventListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.vectorlayout.VLView
import org.json.JSONObject

/**
 * VL统一管理类，与外部容器交互，相当于VL的入口
 * 通知VLView类，走VL View的接口调用流程...
 */
@Keep2
class TMEVLCore : VLView {

    /**
     * Current card: replaced by prepareVLView, cleared through release, and null until the first
     * prepare creates one.
     */
    private var cardView: TMEVLCardView? = null

    /**
     * Guards the swap of cardView in prepareVLView against the check-and-attach sequence in
     * showVLView.
     */
    private val lock = Object()

    companion object {
        private const val TAG = "TMEVLCore"
    }

    /**
     * Each construction attempts initialisation; the init object skips the work once its flag is
     * set, so later instances cost only a flag check.
     */
    init {
        TMEVLInit.initVectorLayout()
    }

    override fun showVLView(
        container: ViewGroup,
        json: JSONObject?,
        eventCallback: ActivityEventListener
    ) {
        synchronized(lock) {
            // All three conditions must hold to attach; otherwise the else branch picks an error
            // code from the first condition that fails.
            if (TMEVLInit.isVLInit.get() && cardView != null && cardView!!.isJsRunSuccess) {
                try {
                    // 先从原父容器中移除
                    val parentGroup = cardView?.parent as? ViewGroup
                    if (parentGroup != null) {
                        // A view can have only one parent, so the card is detached from any
                        // earlier container before being added to the new one.
                        parentGroup.removeView(cardView)
                    }
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    cardView?.layoutParams = layoutParams
                    cardView?.addEventCallback(eventCallback)
                    cardView?.visibility = View.VISIBLE
                    container.addView(cardView)
                    // false with 0 tells the caller the dynamic view is shown and no fallback is
                    // needed.
                    eventCallback.onDowngrade(false, 0)
                    CoreLog.d(TAG, "VL View showed ...")
                } catch (e: Throwable) {
                    // Any failure while attaching is caught and reported as a downgrade with its
                    // own code, so the exception does not reach the caller.
                    eventCallback.onDowngrade(true, 5000004)
                    CoreLog.e(TAG, "showVLView Exception: $e")
                }
            } else {
                eventCallback.onDowngrade(
                    true,
                    when {
                        // Checked in order, so an uninitialised engine reports 5000001 even when
                        // no card exists; 5000003 means a card exists but its script run did not
                        // succeed.
                        TMEVLInit.isVLInit.get().not() -> 5000001
                        cardView == null -> 5000002
                        else -> 5000003
                    }
                )
                CoreLog.e(
                    TAG, "prepareVLView must execute first !!! " +
                            "isVLInit:${TMEVLInit.isVLInit} cardView :${cardView != null} " +
                            "isJsRunSuccess : ${cardView?.isJsRunSuccess}"
                )
            }
        }
    }

    /**
     * 首次准备VL，提前加载DSL，解析json
     */
    override fun prepareVLView(
        bundleId: String,
        cardId: String,
        context: Context,
        data: JSONObject
    ): Boolean {
        var ret = TMEVLInit.isVLInit.get()
        if (ret) {
            try {
                val view = synchronized(lock) {
                    if (cardView != null) {
                        // The previous card's environment is destroyed before the new one is
                        // built, so only one card is held at a time.
                        cardView?.destroyVLEnv()
                        cardView = null
                    }
                    TMEVLCardView(context, data).also { cardView = it }
                }
                // Kept invisible until showVLView sets it VISIBLE after attaching it.
                view.visibility = View.INVISIBLE
                // The result of starting the async render; a null card yields false.
                ret = cardView?.performRenderAsync(bundleId, cardId) ?: false
            } catch (e: Throwable) {
                // Any exception from building or rendering becomes false instead of propagating.
                ret = false
            }
        }
        BoolLogUtil.appendAndLog(StringBuilder("prepareVLView bundleId:$bundleId cardId:$cardId ret:"), ret, TAG)
        return ret
    }

    override fun updateVLData(params: JSONObject, eventCallback: ActivityEventListener?) {
        // A non-null callback is registered before the update so it can receive events from that
        // update; with no card yet, both calls do nothing.
        if (eventCallback != null) cardView?.addEventCallback(eventCallback)
        cardView?.updateCardData(params)
    }

    override fun updateMoreData(params: JSONObject, eventCallback: ActivityEventListener?) {
        if (eventCallback != null) cardView?.addEventCallback(eventCallback)
        cardView?.updateMoreData(params)
    }

    /**
     * Scroll and visibility notifications are dropped while initialisation has not succeeded.
     */
    override fun notifyOnScrollStateChanged(newState: Int) {
        if (TMEVLInit.isVLInit.get()) {
            cardView?.notifyOnScrollStateChanged(newState)
        }
    }

    override fun notifyOnScrolled(dx: Int, dy: Int) {
        if (TMEVLInit.isVLInit.get()) {
            cardView?.notifyOnScrolled(dx, dy)
        }
    }

    override fun notifyVisibilityChanged(visible: Boolean) {
        if (TMEVLInit.isVLInit.get()) {
            cardView?.notifyVisibilityChanged(visible)
        }
    }

    override fun release() {
        if (TMEVLInit.isVLInit.get()) {
            // The reference is cleared in the completion callback passed to the card, so it stays
            // set until the card invokes that callback.
            cardView?.release {
                cardView = null
                CoreLog.i(TAG, "VL View released ...")
            }
        }
    }

    /**
     * 发送到js事件通知
     * @param params   vl事件参数
     */
    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
        if (TMEVLInit.isVLInit.get()) {
            cardView?.vlEventPost(eventId, params)
        }
    }

    /**
     * 跳转落地页等，通知响应广告，把结果回传给js
     */
    override fun notifyAdJumpAction(
        params: JSONObject,
        eventCallback: ActivityEventListener?
    ) {
        if (eventCallback != null) cardView?.addEventCallback(eventCallback)
        cardView?.notifyAdJumpAction(params)
    }
}
