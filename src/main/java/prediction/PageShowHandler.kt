/*
 * Posts delayed messages for one fragment onto the main thread and forwards them to
 * PredictionMonitor2. A queued check reads the fragment's view and page id one second later. It
 * reports the page as opened, using the hash of a FramePageShow event built from the view path.
 * The other message carries a page id to onPageDestroyed after the same delay.
 */
package prediction

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.datacollect.DataCollector
import com.zaltatro.common.datacollect.util.ConnectorUtil
import com.zaltatro.common.datacollect.vo.BaseEvent2
import com.zaltatro.common.datacollect.vo.PageEvent
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference

/**
 * PageShow事件管理
 */
class PageShowHandler(fragment: AbsFrameworkFragment) : Handler(Looper.getMainLooper()) {
    /**
     * A weak reference lets the fragment be collected while messages are still queued; a check
     * then finds null and does nothing.
     */
    private val fragmentRef: WeakReference<AbsFrameworkFragment>
    fun scheduleFramePageShow(pageId: Int) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(pageId, this, 145053931112980L).isSupported) {
                return
            }
        }
        // arg1 carries the page id that the MSG_PAGE_DESTROY branch reads back.
        val msg = obtainMessage(MSG_PAGE_DESTROY)
        msg.arg1 = pageId
        sendMessageDelayed(msg, DELAY_FLING_PAGESHOW)
    }

    fun scheduleFrameCheck() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 145049636145683L).isSupported) {
                return
            }
        }
        // Nothing removes earlier messages, so repeated calls each produce their own check.
        sendEmptyMessageDelayed(MSG_CHECK_FRAME_PAGESHOW, DELAY_FLING_PAGESHOW)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_CHECK_FRAME_PAGESHOW -> {
                val fragment = fragmentRef.get()
                if (fragment != null) {
                    val view: View? = fragment.getView()
                    val pageId: Int = fragment.pageKey.pageId
                    // Skips pages the collector rejects, pages PredictionMonitor2 excludes, and
                    // fragments whose view is already gone.
                    if (DataCollector.getForegroundCollector().isCollectable(fragment) && !PredictionMonitor2.isExcludedPage(pageId) && view != null) {
                        val viewPath: String = ConnectorUtil.getPathString(view, null)
                        // The viewPathHash of a freshly built PageEvent serves as the path code
                        // for this page.
                        PredictionMonitor2.onPageOpened(
                            view, pageId, PageEvent(
                                BaseEvent2.EventType.FramePageShow, viewPath, fragment.javaClass.name
                            ).viewPathHash
                        )
                    }
                }
            }
            MSG_PAGE_DESTROY -> PredictionMonitor2.onPageDestroyed(msg.arg1)
        }
    }

    companion object {
        private const val MSG_CHECK_FRAME_PAGESHOW = 0
        private const val MSG_PAGE_DESTROY = 1
        /**
         * Milliseconds, as sendMessageDelayed expects.
         */
        private const val DELAY_FLING_PAGESHOW: Long = 1000
    }

    init {
        fragmentRef = WeakReference(fragment)
    }
}
