/*
 * Watches a view tree and reports views marked for reporting to a callback, and it also tags
 * visited views with prediction data from probabilityCallBack. register runs one check at once.
 * After that, each global layout posts a single check 3 seconds later on the main looper, and
 * pending makes a burst of layouts collapse into one run. Each check walks the tree through
 * traverseViews, which works out a view's list position and passes each qualifying view to
 * handleClickView. release cancels the posted check and the listener, then marks every tagged view
 * as pending again so the next register reports it again.
 */
package app.layout

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.AbsListView

import androidx.recyclerview.widget.RecyclerView

import com.zaltatro.android.app.prediction.mode.IPredictionData
import com.zaltatro.android.app.prediction.monitor.PredictionDataHolder
import com.zaltatro.common.datacollect.util.ConnectorUtil
import com.zaltatro.common.datacollect.vo.BaseEvent2
import com.zaltatro.common.datacollect.vo.ViewEvent
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import java.lang.ref.WeakReference

import prediction.PredictionConfig

/**
 * callback receives the page code, the view path hash as an Int, the list position, the String tag
 * at 1324281345 as viewBusData and the tag at 1324281347 as viewBusExt. probabilityCallBack
 * receives the view path hash and the list position.
 */
class LayoutDetector(private var pagePathCode: Long, rootView: View, private var callback:
(pagePathCode: Long, viewPathCode: Int, viewPosition: Int,
 viewBusData: String, viewBusExt: Any?) -> Unit,
                     private var probabilityCallBack: (viewPathCode: Int, orgEventType: Int) -> IPredictionData?) {
    /**
     * Held weakly so the detector does not keep the page's views alive; every use checks get() and
     * does nothing once the view is gone.
     */
    private val rootView: WeakReference<View> = WeakReference(rootView)
    /**
     * True from the moment a delayed check is posted until checkRunnable finishes, so layouts in
     * between post nothing more.
     */
    private var pending = false
    /**
     * Delayed checks are posted here, so they run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * One check pass. It walks the live root and then clears pending, even when the root has been
     * collected, so the next layout can schedule another pass.
     */
    private val checkRunnable = Runnable {
        // When the proxy switch table is set and the proxy reports the call as supported, the
        // whole pass is skipped.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(this, null, 145023866341397L).isSupported) {
            return@Runnable
        }

        this.rootView.get()?.let {
            traverseViews(
                it
            ) { view: View, position: Int ->
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy3Arg(this, view, position, null, 145019571374100L)
                    if (result.isSupported) { return@traverseViews result.result as Unit }
                }

                handleClickView(view, position)
            }
        }

        pending = false
    }


    /**
     * Handles one qualifying view in two steps. First it stores prediction data on the view. Then
     * it reports the view only if it carries a String tag at 1324281345, its Boolean tag at
     * 1324281346 is true, and its parent path code equals pagePathCode.
     */
    private fun handleClickView(view: View, position: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, position, this, 144998096537111L).isSupported) {
            return
        }
        // A page code of 0 turns off both prediction tagging and reporting.
        if (pagePathCode == 0L) {
            return
        }

        val userWeight = PredictionConfig.userWeight
        // Prediction data is fetched only for non-negative user weights; whether the weight is
        // exactly 0 becomes the holder's first argument.
        if (userWeight >= 0) {
            val currentEvent = ViewEvent(BaseEvent2.EventType.Click, ConnectorUtil.getPath(view), view)
            val vPathcode = currentEvent.viewPathHashCode.toInt()
            // The second argument is the list position from traverseViews. A null result leaves
            // the view's prediction tag as it was.
            val data = probabilityCallBack.invoke(vPathcode, position)
            data?.let {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "LayoutDetector",
                        "查到"+ "pagePathCode:${pagePathCode}" +" viewPathCode:" + vPathcode + "的默认概率为:${data.getPercentage()}" + ",调整概率为：" + data.getWeight()
                    )
                }

                view.setTag(1610612481, PredictionDataHolder(userWeight == 0f, data.getPercentage(), data.getWeight()))
            }
        }

        // Views without the String business tag stop here; for the others, the tag becomes
        // viewBusData in the callback.
        val tag = view.getTag(1324281345) as String? ?: return
        // 只处理被标记为待上报的 view
        val requestTag = view.getTag(1324281346) as Boolean?
        if ((requestTag != true)) {
            return
        }


        val path = ConnectorUtil.getPath(view)
        val viewEvent = ViewEvent(BaseEvent2.EventType.Click, path, view)
        val eventParentPathCode = viewEvent.viewParentPathHashCode
        val viewPathCode = viewEvent.viewPathHashCode.toInt()
        val busExt = view.getTag(1324281347)
        // On a match with the current page, the view is reported and its pending flag is cleared,
        // so later checks skip it until markViewPending sets the flag again. A mismatch is only
        // logged.
        if (pagePathCode == eventParentPathCode) {
            callback.invoke(pagePathCode, viewPathCode, position, tag, busExt)
            view.setTag(1324281346, false)
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "LayoutDetector",
                    "eventParentPathCode = $eventParentPathCode 不等于 pagePathCode $pagePathCode,说明这个按钮在当前页面的子页面上。"
                )
            }
        }
    }

    /**
     * Runs a check synchronously on the calling thread before installing the listener, so views
     * that are already laid out are handled without waiting for a layout.
     */
    fun register() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 145002391504912L).isSupported) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "LayoutDetector",
                "register $pagePathCode" + " OnGlobalLayoutListener in thread " + Thread.currentThread().name
            )
        }

        checkRunnable.run()
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(this, null, 145028161308694L).isSupported) {
                return@OnGlobalLayoutListener
            }
            // While a check is posted, further layouts are ignored. For example, ten layouts
            // within three seconds lead to one check, 3000 ms after the first.
            if (pending) {
                return@OnGlobalLayoutListener
            }

            pending = true
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "LayoutDetector",
                    "detect view update,checking notify $pagePathCode"
                )
            }

            handler.postDelayed(checkRunnable, 3 * 1000L)
        }
        // If the root has been collected, the listener is created but never attached.
        rootView.get()?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Cancels the posted check and detaches the listener, then marks every tagged view in the tree
     * as pending so a later register reports it again. The elapsed time is only logged.
     */
    fun release() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 145015276406803L).isSupported) {
            return
        }
        val start = SystemClock.elapsedRealtime()
        handler.removeCallbacks(checkRunnable)
        layoutListener?.apply { rootView.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this) }
        rootView.get().apply {
            this?.let {
                traverseViews(
                    it
                ) { view: View, position: Int ->
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy3Arg(this@LayoutDetector, view, position, null, 145032456275991L)
                        if (result.isSupported) {
                            return@traverseViews result.result as Unit
                        }
                    }
                    markViewPending(view)
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "LayoutDetector",
                "release register $pagePathCode" + " OnGlobalLayoutListener cost " + (SystemClock.elapsedRealtime() - start) + "ms in thread " + Thread.currentThread().name
            )
        }
    }



    /**
     * Affects later checks only. The value is both the reported page code and the code a view's
     * parent path must match; 0 turns handling off.
     */
    fun setPagePathCode(pagePathCode: Long) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(pagePathCode, this, 144976621700626L).isSupported) {
            return
        }
        this.pagePathCode = pagePathCode
    }







    /**
     * Only views carrying the String business tag are marked. The mark is the Boolean true that
     * handleClickView requires before reporting.
     */
    private fun markViewPending(view: View) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 145010981439506L).isSupported) {
            return
        }
        if (view.getTag(1324281345) as String? != null) {
            view.setTag(
                1324281346,
                true
            )
        }
    }


    /**
     * Visits rootView, then each child recursively in child-index order. The list position is
     * recomputed for every visited view by walking up its ancestors.
     */
    private fun traverseViews(
        rootView: View,
        task: (view: View, position: Int) -> Unit,
    ) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(rootView, task, this, 145006686472209L).isSupported) { return  }

        // An exception ends the walk of this view's subtree without any report. Each child runs in
        // its own call, so a failing child does not stop its siblings.
        try {
            // 向上查找所在列表，取得 item 的位置
            var position = 0
            // itemView holds the last View ancestor passed, which is the list's direct child once
            // a list is reached; when the list is the direct parent, the view itself is used.
            // Example: a TextView inside a LinearLayout item at position 3 of a RecyclerView gives
            // itemView the LinearLayout and position 3.
            var itemView: View? = null
            var parent: ViewParent? = rootView.parent
            while (parent != null) {
                if (parent is RecyclerView) {
                    // A RecyclerView without a layout manager gives -1, and a view with no list
                    // ancestor keeps position 0.
                    position = parent.layoutManager?.getPosition(if (itemView == null) rootView else itemView)
                        ?: -1
                    break
                } else if (parent is AbsListView) {
                    position = parent.getPositionForView(if (itemView == null) rootView else itemView)
                    break
                }
                if (parent is View) {
                    itemView = parent
                }
                parent = parent.parent
            }
            // Only the view's own visibility is checked, so children of an invisible group are
            // still visited and can be passed to task.
            if ((rootView.getTag(1324281345) != null || rootView.isClickable) &&
                rootView.visibility == View.VISIBLE) {
                    task.invoke(rootView, position)
            }

            if (rootView is ViewGroup) {
                for (i in 0 until rootView.childCount) {
                    val view = rootView.getChildAt(i)
                    view?.apply { traverseViews(this, task) }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    companion object
}
