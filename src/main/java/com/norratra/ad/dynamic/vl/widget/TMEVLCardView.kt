/*
 * Hosts one VectorLayout card in an Android view and links it to native listeners through a
 * private VLEventBus. Named bus events go out to registered ActivityEventListeners, while
 * visibility, window focus, app foreground state, scrolling and data updates are posted back to
 * the card as events. performRenderAsync builds the card from adData and binds it on the UI
 * thread; release or destroyVLEnv tears it down. One areaAppearState field, shared by the handler,
 * the visibility callbacks, tryLaunchTimeDownMsg and pageDestroyNotify, suppresses repeated
 * appearance events. Scroll tracking is wired up only when onAttachedToWindow finds a scrolling
 * ancestor.
 */
package com.norratra.ad.dynamic.vl.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.HorizontalScrollView
import android.widget.ListView
import android.widget.ScrollView
import androidx.core.view.ScrollingView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.vectorlayout.VLCard
import com.tencent.vectorlayout.VLCardConfigurations
import com.tencent.vectorlayout.VLCardView
import com.tencent.vectorlayout.VLEventBus
import com.tencent.vectorlayout.VectorLayout
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.dynamic.vl.base.TMEBundleResManager
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.intercept.ActivityEventListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.deepMerge
import com.norratra.ad.report.mergeJson
import com.norratra.ad.storage2.AppStateListener
import com.norratra.ad.storage2.AppStateManager
import com.norratra.ad.storage2.ViewUtils2
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.trace.AdDialogEventLogger
import com.norratra.ad.viewability.VisibilityUtil
import java.lang.ref.SoftReference
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONObject

/**
 * 用于加载 VL 元件的封装
 * @param context Context
 * @param adData JSONObject
 * @param attrs AttributeSet?
 *
 */
class TMEVLCardView @JvmOverloads constructor(context: Context, val adData: JSONObject,
                                              attrs: AttributeSet? = null) : VLCardView(context, attrs) {

    /**
     * Message codes, thresholds and the areaAppearState values. State numbers are not ordered by
     * visibility, so the code only ever compares them for equality.
     */
    companion object {
        private const val CHECK_AREA = 1
        /**
         * Minimum accumulated vertical scroll, in the dy units of notifyOnScrolled, before a
         * scrollOffset event is posted.
         */
        private const val SCROLL_OFFSET_POST_THRESHOLD = 6
        /**
         * Minimum gap in milliseconds between two notifyVisibleBoundsChanged calls made through
         * notifyVLUpdateRender.
         */
        private const val NOTIFY_VISIBLE_BOUNDS_CHANGE_THRESHOLD = 50

        private const val STATE_AREA_WILL_APPEAR = 1
        private const val STATE_AREA_APPEAR_HALF = 3
        private const val STATE_AREA_DISAPPEAR_HALF = 4
        private const val STATE_AREA_IN_VISIBLE = 5
        private const val STATE_AREA_DISAPPEAR = 6
        private const val STATE_AREA_APPEAR_UNKNOWN = 0
        private const val STATE_AREA_VISIBLE = 2
        /**
         * Equals the literal message code 2 used by RecyclerViewScrollListener, so both scroll
         * paths cancel and reschedule the same delayed refresh.
         */
        private const val LAST_SCROLL_UPDATE_RENDER = 2
        private const val EXECUTE_INTERNAL_RENDER_RATIO_THRESHOLD = 0.98
    }

    private val TAG = "TMEVLCardView:${System.identityHashCode(this)}"
    /**
     * Set in destroyVLEnv and read by the CHECK_AREA handler, so a check that is already queued
     * does nothing after teardown.
     */
    @Volatile
    private var isReleased: Boolean? = false
    private var vlCard: VLCard? = null

    /**
     * Runs on the main looper, so area checks and final scroll refreshes execute on the UI thread
     * whichever thread queued them.
     */
    internal val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                CHECK_AREA -> {
                    if (isReleased == true) {
                        return
                    }
                    // Buckets the visible ratio: 0.7 and exactly 0.5 give appearHalf, 0.3 gives
                    // disappearHalf, and 0 gives cardInVisible.
                    val areaRatio = VisibilityUtil.getVisiblePercent(this@TMEVLCardView, false, null)
                    CoreLog.debug(TAG,"[CHECK_AREA]--areaRatio:$areaRatio")
                    notifyVLUpdateRender()
                    var newState = 0
                    if (areaRatio >= 0.5) {
                        newState = STATE_AREA_APPEAR_HALF
                    } else if (areaRatio <= 0.5 && areaRatio > 0) {
                        newState = STATE_AREA_DISAPPEAR_HALF
                    } else {
                        newState = STATE_AREA_IN_VISIBLE
                    }

                    // Posting only on a change means repeated checks in the same bucket during a
                    // scroll send one event. The new state also makes pageVisibleEventNotify skip
                    // a duplicate cardInVisible.
                    if (areaAppearState != newState) {
                        //状态不相等时 才发送
                        areaAppearState = newState
                        var ev = JSONObject()
                        try {
                            ev.put("time", System.currentTimeMillis())
                            val eventName = when (newState) {
                                3 -> "appearHalf"
                                4 -> "disappearHalf"
                                else -> "cardInVisible"
                            }
                            CoreLog.logInfo(TAG,"$eventName post---")
                            mEventBus.postEvent(
                                eventName,
                                ev)
                        } catch (e: JSONException) {
                            CoreLog.logError(TAG,e.message.toString())
                        }
                    }
                    return
                }

                // Scheduled 100 ms after each scroll callback and cancelled by the next one, so it
                // fires only once scrolling pauses. It then calls notifyVisibleBoundsChanged
                // directly, bypassing the 50 ms throttle, to render the final position.
                LAST_SCROLL_UPDATE_RENDER -> {
                    CoreLog.logInfo(TAG,"last update vl card view render")
                    notifyVisibleBoundsChanged()
                    return
                }

                else -> {
                    return
                }
            }
        }
    }



    /**
     * Each name is registered on the bus in init and forwarded unchanged to every listener;
     * destroyVLEnv unregisters the same list.
     */
    private val events = arrayListOf(
        "muteChange",
        "click",
        "shakeClick",
        "skip",
        "timeDown",
        "finish",
        "expose",
        "report",
        "videoSeeTime",
        "videoStart",
        "videoComplete",
        "customActionToApp",
        "startTiming",
        "rewardEffectived",
        "closePage",
        "loadMoreData",
        "actionReport")

    private val mSelf = this
    private val mEventBus = VLEventBus()
    /**
     * A set, so adding the same listener twice keeps one copy. Copy-on-write iteration also lets
     * listeners be added while an event is being dispatched.
     */
    private var eventCallbacks: CopyOnWriteArraySet<ActivityEventListener>? = CopyOnWriteArraySet()
    private var mCardId: String = ""
    private val mCardConfigBuilder: VLCardConfigurations.Builder by lazy { VLCardConfigurations.Builder().setAuto() }
    /**
     * Counts the signals still needed before willAppear. onAttachedToWindow and the showCheck
     * result each call tryLaunchTimeDownMsg, and only a call that finds the count at 0 posts.
     */
    @Volatile
    var readyTimeDownCount = 1

    private var isInScrollLayout = false
    /**
     * Last appearance state sent to the card, one of the STATE_AREA values; it is 0 until the
     * first event.
     */
    private var areaAppearState = 0

    /**
     * Used when the scrolling ancestor is not a RecyclerView. It runs area checks at most every
     * 200 ms, makes a throttled refresh on every call and reschedules the delayed final refresh
     * each time.
     */
    private val mViewOnScrollChangeListener: ViewTreeObserver.OnScrollChangedListener by lazy { ViewTreeObserver.OnScrollChangedListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastNotifyJsTime > 200) {
            lastNotifyJsTime = currentTime
            startVisibleCheck()
        }
        notifyVLUpdateRender()
        mHandler.removeMessages(LAST_SCROLL_UPDATE_RENDER)
        mHandler.sendEmptyMessageDelayed(LAST_SCROLL_UPDATE_RENDER, 100)

    } }
    private var parentScrollView: ViewGroup? = null
    private var scrollOffset = 0
    /**
     * Shared with RecyclerViewScrollListener, so both scroll paths use one 200 ms window.
     */
    internal var lastNotifyJsTime = 0L
    /**
     * Prevents registering the scroll listener twice when visibility turns VISIBLE repeatedly.
     */
    private var hasAddScrollListener = false
    private val mRecyclerViewOnScrollListener: RecyclerViewScrollListener by lazy { RecyclerViewScrollListener(this) }
    private var lastNotifyVLCoreTime = 0L

    /**
     * Forwards app foreground and background changes to the card as didBecomeActive and
     * willResignActive; registered in init and removed in destroyVLEnv.
     */
    private val softCallBack: SoftReference<AppStateListener> = SoftReference(object : AppStateListener {
        override fun onForeGround() {
            val ev = JSONObject()
            try {
                ev.put("time", System.currentTimeMillis())
                mEventBus.postEvent(
                    "didBecomeActive",
                    ev)
            } catch (e: JSONException) {
                CoreLog.logError(TAG,e.message.toString())
            }
        }

        override fun onBackGround() {
            val ev = JSONObject()
            try {
                ev.put("time", System.currentTimeMillis())
                mEventBus.postEvent(
                    "willResignActive",
                    ev)
            } catch (e: JSONException) {
                CoreLog.logError(TAG,e.message.toString())
            }
        }
    })

    var isScriptVerify = false
    var isJsRunSuccess = false

    init {
        readyTimeDownCount = 1
        // With verification off, isJsRunSuccess starts true and showCheck results never change it.
        // With verification on, it stays false until showCheck reports success.
        isScriptVerify = TMEConfig.getBooleanConfig("vectorLayoutScriptVerify",false)
        if (!isScriptVerify) {
            isJsRunSuccess = true
        }
        events.forEach {
            mEventBus.register(it) { eventId, eventParam ->
                dispatchEventCallbacks(eventId, eventParam)
            }
        }
        // showCheck is handled separately because it also advances the willAppear countdown and
        // records the script result before reaching the listeners.
        mEventBus.register("showCheck") { eventId, eventParam ->
            onJsRunResult(eventId, eventParam)
        }
        AppStateManager.addSoftForegroundListener(softCallBack)
    }


    private fun onJsRunResult(eventId: String, eventParam: JSONObject) {
        // optBoolean yields false when success is missing, so an absent field counts as a failed
        // run.
        val success = eventParam.optBoolean("success")
        if (success) {
            CoreLog.logInfo(TAG, "js 运行结束，没有报错")
        } else {
            CoreLog.logError(TAG,"js 运行有错误，请详细查看 !!! ")
        }
        tryLaunchTimeDownMsg()
        if (isScriptVerify) {
            isJsRunSuccess = success
        }
        eventCallbacks?.let {
            for (callback in it) {
                callback?.onEvent(eventId, eventParam)
            }
        }
    }

    private fun dispatchEventCallbacks(eventId: String, eventParam: JSONObject) {
        eventCallbacks?.let { callbacks ->
            for (callback in callbacks) {
                callback?.onEvent(eventId, eventParam)
            }
        }
    }


    /**
     * Walks up the parents until the first scrolling container. Only a ScrollingView, such as
     * RecyclerView, is stored in parentScrollView, since that decides which scroll listener gets
     * attached. Returns false when the chain ends or reaches a parent that is not a View.
     */
    private fun isInScrollLayout(): Boolean {
        var viewParent: ViewParent?
        var me: View = this
        while (me.parent != null) {
            if (AdSdkCore.debugMode) {
                CoreLog.debug(TAG,"[isInScrollLayout]--parent:${me.parent}")
            }
            viewParent = me.parent
            //如果是继承至 scrollView 系列
            when (viewParent) {
                is ScrollingView -> {
                    if (viewParent is ViewGroup) {
                        parentScrollView = viewParent
                    }
                    return true
                }
                is ScrollView -> {
                    return true
                }
                is HorizontalScrollView -> {         // 横向 ScrollView
                    return true
                }
                is ListView -> {
                    return true
                }
                is WebView -> {
                    return true
                }
                is View -> {
                    me = viewParent
                }
                else -> break
            }
        }
        return false
    }

    /**
     * Throttles render refreshes to one per 50 ms: a call 30 ms after the last refresh is dropped,
     * and one 60 ms after it runs.
     */
    internal fun notifyVLUpdateRender() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastNotifyVLCoreTime > NOTIFY_VISIBLE_BOUNDS_CHANGE_THRESHOLD) {
            lastNotifyVLCoreTime = currentTime
            notifyVisibleBoundsChanged()
        }
    }

    private fun pageDestroyNotify() {
        // Setting DISAPPEAR makes later invisible notifications skip, while a later visible one
        // still posts cardVisible.
        areaAppearState = STATE_AREA_DISAPPEAR
        val ev = JSONObject()
        try {
            ev.put("time", System.currentTimeMillis())
            mEventBus.postEvent("didDisappear", ev)
        } catch (e: JSONException) {
            CoreLog.logError(TAG,e.message.toString())
        }
    }

    private fun pageVisibleEventNotify(isVisible: Boolean) {
        // Deduplicates against areaAppearState. From WILL_APPEAR, a visible call posts cardVisible
        // and sets VISIBLE. A second visible call is skipped, as is an invisible call after
        // CHECK_AREA has already posted cardInVisible.
        if (isVisible) {
            // 当满足 当前状态是【已出现】下，还报了【可见】 那为什么要发 【可见】呢
            if (areaAppearState == STATE_AREA_VISIBLE || areaAppearState == STATE_AREA_APPEAR_HALF || areaAppearState == STATE_AREA_DISAPPEAR_HALF) {
                CoreLog.logInfo(TAG,"[pageAppearEventNotify] post skip")
                return
            }
        }
        if (!isVisible) {
            // 当满足 当前状态是【不可见】下，还报了【不可见】 那为什么要发 【不可见】呢
            if (areaAppearState == STATE_AREA_IN_VISIBLE || areaAppearState == STATE_AREA_DISAPPEAR) {
                CoreLog.logInfo(TAG,"[pageAppearEventNotify] post skip")
                return
            }
        }
        areaAppearState = if (isVisible) STATE_AREA_VISIBLE else STATE_AREA_IN_VISIBLE
        val ev = JSONObject()
        try {
            ev.put("time", System.currentTimeMillis())
            val busEventName = if (isVisible) "cardVisible" else "cardInVisible"
            CoreLog.logInfo(TAG,"$busEventName post")
            mEventBus.postEvent(busEventName, ev)
        } catch (e: JSONException) {
            CoreLog.logError(TAG,e.message.toString())
        }
    }

    private fun mergeAdData(cardData: JSONObject) {
        cardData.mergeJson(adData)
    }

    /**
     * Parsing the text of cardData builds a fresh object tree, so the card data shares no nested
     * objects with the caller's object, which later receives time. Any failure is reported rather
     * than thrown.
     */
    private fun cloneCardData(cardData: JSONObject, nativeData: JSONObject) {
        try {
            CoreLog.debug(TAG,"updateCardData, start clone, ThreadId = ${Thread.currentThread().id}")
            nativeData.deepMerge(JSONObject(cardData.toString()))
        } catch (e: Throwable) {
            ErrorReporter.report(e, StringBuilder("updateCardData error :"), TAG)
        }
    }

    internal fun startVisibleCheck() {
        // Removing first keeps at most one CHECK_AREA message queued, however many triggers
        // arrive.
        mHandler.removeMessages(CHECK_AREA)
        mHandler.sendEmptyMessage(CHECK_AREA)
    }

    private fun stopVisibleCheck() {
        mHandler.removeMessages(CHECK_AREA)
    }


    /**
     * Does nothing unless onAttachedToWindow found a scrolling ancestor. RecyclerView parents get
     * the RecyclerView listener, and any other scroller uses the view tree observer. Removal is
     * unconditional and clears the guard, so the next VISIBLE adds the listener again.
     */
    private fun toggleScrollChangedListenerIfNeed(addOrRemove: Boolean) {
        if (isInScrollLayout) {
            if (addOrRemove) {
                if (!hasAddScrollListener) {
                    if (parentScrollView is RecyclerView) {
                        (parentScrollView as RecyclerView).addOnScrollListener(mRecyclerViewOnScrollListener)
                    } else {
                        viewTreeObserver.addOnScrollChangedListener(mViewOnScrollChangeListener)
                    }
                    hasAddScrollListener = true
                }
            } else {
                if (parentScrollView is RecyclerView) {
                    (parentScrollView as RecyclerView).removeOnScrollListener(mRecyclerViewOnScrollListener)
                } else {
                    viewTreeObserver.removeOnScrollChangedListener(mViewOnScrollChangeListener)
                }
                hasAddScrollListener = false
            }
        }
    }

    private fun tryLaunchTimeDownMsg() {
        // Starting from 1, the first call only decrements the count to 0 and the second posts
        // willAppear. Later calls post again only if another state has replaced WILL_APPEAR.
        if (readyTimeDownCount == 0) {
            try {
                if (areaAppearState == STATE_AREA_WILL_APPEAR) {
                    return
                }
                areaAppearState = STATE_AREA_WILL_APPEAR
                val ev = JSONObject()
                ev.put("time", System.currentTimeMillis())
                mEventBus.postEvent("willAppear", ev)
                CoreLog.logInfo(TAG,"willAppear post")
            } catch (e: JSONException) {
                CoreLog.logError(TAG,e.message.toString())
            }
        } else {
            readyTimeDownCount -= 1
        }
    }

    fun addEventCallback(eventCallback: ActivityEventListener) {
        eventCallbacks?.add(eventCallback)
    }

    /**
     * Marking the view released and destroying the cards happen in the guarded block. Bus release,
     * listener removal and dropping all queued handler messages run in finally even if that block
     * throws.
     */
    fun destroyVLEnv() {
        try {
            CoreLog.logInfo(TAG,"destroyVLEnv")
            parentScrollView = null
            events.forEach {
                mEventBus.unregister(it)
            }
            isReleased = true
            mSelf.card?.destroy()
            vlCard?.destroy()
            vlCard = null
            with(ViewUtils2) { this@TMEVLCardView.removeSelf() }
        } catch (e: Exception) {
            // 捕获主清理块中可能发生的任何异常
            CoreLog.logException(TAG,"destroyVLEnv error during main cleanup", e)
        } finally {
            // 无论发生什么，finally块中的清理逻辑都应该执行
            try {
                mEventBus.release()
                eventCallbacks?.clear()
                AppStateManager.removeSoftForegroundListener(softCallBack)
                mHandler.removeCallbacksAndMessages(null)
            } catch (e: Exception) {
                // 捕获finally块中的任何异常，避免它们影响到主清理块
                CoreLog.logException(TAG,"destroyVLEnv error during final cleanup", e)
            }
        }
    }

    /**
     * Visible triggers cardVisible and an immediate area check, and hidden triggers cardInVisible.
     * The scroll listener is then attached or detached to match, so no scroll work runs while the
     * view is hidden.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        AdDialogEventLogger.logVisibilityChange("onVisibilityChanged--visibility:", visibility, TAG)
        val isVisibility = (visibility == View.VISIBLE)
        if (isVisibility) {
            pageVisibleEventNotify(true)
            startVisibleCheck()
        } else {
            pageVisibleEventNotify(false)
        }
        toggleScrollChangedListenerIfNeed(isVisibility)
    }

    fun notifyAdJumpAction(params: JSONObject) {
        try {
            mEventBus.postEvent("adJumpAction", params)
        } catch (e: JSONException) {
        }
    }

    fun notifyOnScrollStateChanged(newState: Int) {
        try {
            val ev = JSONObject()
            ev.put("scrollState",
                newState)
            mEventBus.postEvent("scrollStateChanged",
                ev)
            CoreLog.logInfo(TAG,"onScrollStateChanged post")
        } catch (e: JSONException) {
            CoreLog.logError(TAG,e.message.toString())
        }
    }

    /**
     * Accumulates dy until its magnitude reaches 6. For example, dy values 2 and 3 are held as 5,
     * then a further 4 posts offset 9 and resets the sum to 0. dx is ignored.
     */
    fun notifyOnScrolled(dx: Int, dy: Int) {
        val offsetDiff = scrollOffset + dy
        if (abs(offsetDiff) < SCROLL_OFFSET_POST_THRESHOLD) {
            scrollOffset = offsetDiff
            return
        }
        scrollOffset = 0
        try {
            val ev = JSONObject()
            ev.put("offset", offsetDiff)
            mEventBus.postEvent("scrollOffset", ev)
        } catch (e: JSONException) {
            CoreLog.logError(TAG,e.message.toString())
        }

    }

    fun notifyVisibilityChanged(visible: Boolean) {
        pageVisibleEventNotify(visible)
        if (visible) {
            startVisibleCheck()
        }
    }

    /**
     * The scroll-layout check is redone on each attach, so listener registration follows the
     * current parent chain.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CoreLog.logInfo(TAG,"onAttachedToWindow")
        tryLaunchTimeDownMsg()
        isInScrollLayout = isInScrollLayout()
    }

    /**
     * Stops pending area checks, posts didDisappear and detaches the scroll listener.
     * isInScrollLayout still holds its attach-time value, so the matching listener type is
     * removed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreLog.logInfo(TAG,"onDetachedFromWindow")
        stopVisibleCheck()
        pageDestroyNotify()
        toggleScrollChangedListenerIfNeed(false)
    }

    /**
     * Same visible and invisible handling as onVisibilityChanged, but scroll listeners are left
     * untouched.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        StringBoolLogUtil.logStringBoolean("onWindowFocusChanged, hasWindowFocus:", hasWindowFocus, TAG)
        if (hasWindowFocus) {
            pageVisibleEventNotify(true)
            startVisibleCheck()
        } else {
            pageVisibleEventNotify(false)
        }
    }

    /**
     * 执行渲染
     */
    fun performRenderAsync(bundleId: String, cardId: String): Boolean {
        // Returns false when the bundle resource is empty, getCard writes a nonzero code, the card
        // is missing or invalid after build, or anything throws. True means the card built as
        // valid; binding is handed to the UI thread and may run after the return.
        try {
            mCardId = cardId
            val result: String? = TMEBundleResManager.openBundleRes(bundleId)
            val bundleUrl = result
            CoreLog.debug(TAG,"bundleId $bundleId , cardId : $cardId, bundleUrl : $bundleUrl")
            if (TextUtils.isEmpty(bundleUrl)) {
                return false
            }
            val bundle =
                bundleUrl?.let {
                    VectorLayout.getInstance().newBundle(it)
                }
            bundle?.setEventBus(mEventBus)
            // getCard reports failure through this one-element array. If bundle is null, the code
            // stays 0, vlCard stays null and the validity check below returns false.
            val errorCode = IntArray(1)
            vlCard = bundle?.getCard(mCardId, errorCode)
            if (errorCode[0] != 0) {
                CoreLog.logError(TAG,"bundle.getCard with error code : ${errorCode[0]}")
                return false
            }
            //js的数据加载
            if (adData.length() > 0) {
                // In debuggable builds, adData must contain an adinfo object and a config field;
                // otherwise get throws and the catch below returns false.
                if (SdkEnv.isDebuggable()) {
                    val adinfo = this.adData.getJSONObject("adinfo")
                    CoreLog.debug(TAG,"ui: ${adinfo.get("ui")}")
                    CoreLog.debug(TAG,"config: ${this.adData.get("config")}")
                    CoreLog.debug(TAG,"base: ${adinfo.get("base")}")
                    CoreLog.debug(TAG, "customParam: ${adinfo.get("customParam")}")
                }

                // Merges adData into the card's data before build is called.
                vlCard?.manageCardData { mergeAdData(it) }
            }

            vlCard?.build(true)
            if (vlCard != null && vlCard!!.isValidCard) {

                TaskExecutor2.runOnUiOrPost {
                    bindCard(vlCard, true)
                }
                return true
            }
            CoreLog.logError(TAG,"not ValidCard")
            return false
        } catch (e: Throwable) {
            CoreLog.logError(TAG,"performRenderAsync error $e")
            return false
        }

    }

    /**
     * Teardown runs 50 ms later through TaskExecutor. block runs after destroyVLEnv in the same
     * task, and since destroyVLEnv catches its own exceptions, block still runs after a failed
     * cleanup.
     */
    fun release(block: () -> Unit) {

        TaskExecutor.postDelayed3({ destroyVLEnv(); block()},50)
    }

    /**
     * 更新数据使用，若 接口有相关回调则需要 进行回调中处理逻辑处理
     */
    fun updateCardData(obj: JSONObject) {
        if (SdkEnv.isDebuggable()) {
            CoreLog.debug(TAG,"updateCardData $obj")
        }
        vlCard?.manageCardData { cloneCardData(obj, it) }
        try {
            obj.put("time", System.currentTimeMillis())
            mEventBus.postEvent("updateData", obj)
        } catch (e: JSONException) {
            CoreLog.logError(TAG,e.message.toString())
        }
    }

    fun updateMoreData(params: JSONObject) {
        try {
            mEventBus.postEvent("updateMoreData", params)
        } catch (e: JSONException) {
        }
    }


    /**
     * 传入 json 调用元件
     * @param eventId
     * @param params
     */
    fun vlEventPost(eventId: String, params: Map<String, Any>) {
        try {
            val values = JSONObject()
            // Each map entry becomes a JSON field. A value that JSONObject rejects, such as NaN,
            // throws here, and the event is not posted.
            params.entries.forEach { values.put(it.key, it.value) }
            mEventBus.postEvent(eventId,values)
            CoreLog.logInfo(TAG,"$eventId post, params:$params")
        } catch (e: JSONException) {
            CoreLog.logError(TAG,e.message.toString())
        }
    }
}
