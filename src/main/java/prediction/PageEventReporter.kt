/*
 * Passes fragment show/hide, click and page-APM events on to PredictionMonitor2 and
 * PageShowHandler through static companion methods that Java can call. Page shows are filtered by
 * collectability and frame-page status before a frame check is scheduled. Clicks are narrowed to
 * the click type and tagged with whether they came from the player bar.
 */
package prediction

import android.view.View
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.datacollect.DataCollector
import com.zaltatro.common.datacollect.vo.BaseEvent2
import com.zaltatro.common.datacollect.vo.PageEvent
import com.zaltatro.common.datacollect.vo.ViewEvent

class PageEventReporter {
        companion object {
            @JvmStatic
            fun onPageShow(fragment: AbsFrameworkFragment) {
                val pageId = fragment.pageKey.pageId
                // Returns early for fragments the foreground collector rejects and for frame
                // pages. Frame pages reach onPageShown only through the FramePageShow branch of
                // onDataCollectBuildPageApmEvent.
                if (!DataCollector.getForegroundCollector().isCollectable(fragment) || PredictionMonitor2.isFramePage(pageId)) {
                    return
                }
                val pageShowHandler = PageShowHandler(fragment)
                pageShowHandler.scheduleFrameCheck()
            }

            @JvmStatic
            fun onPageHide(fragment: AbsFrameworkFragment) {
                // Hiding makes no collectability or frame-page test. A new handler is built on
                // each call and given the page id.
                val pageShowHandler = PageShowHandler(fragment)
                pageShowHandler.scheduleFramePageShow(fragment.pageKey.pageId)
            }

            @JvmStatic
            fun resetPlayerBarParent(playerBarParentPath: String) {
                PredictionMonitor2.setAdditionalPath(playerBarParentPath)
            }

            @JvmStatic
            fun onDataCollectBuildClickedApmEvent(event: ViewEvent, playerBarParentPath: String) {
                // 只处理点击事件
                if (event.typeIdByEventType == 1 && "点击" == event.eventType.desc) {
                    // The last argument is true only when the click's parent path equals the
                    // player-bar path passed in. The click is recorded before the whole event is
                    // forwarded.
                    PredictionMonitor2.onViewClick(event.viewParentPathHashCode, event.viewPathHashCode.toInt(), event.row, event.parentPath == playerBarParentPath)
                    PredictionMonitor2.onViewEvent(event)
                }
            }

            @JvmStatic
            fun onDataCollectBuildPageApmEvent(
                eventType: BaseEvent2.EventType,
                view: View,
                event: PageEvent
            ) {
                // A plain PageShow always passes, while FramePageShow passes only for frame pages,
                // which are the ones onPageShow skips.
                if (eventType == BaseEvent2.EventType.PageShow || (eventType == BaseEvent2.EventType.FramePageShow && PredictionMonitor2.isFramePage(event.pageId))) {
                    PredictionMonitor2.onPageShown(view, event.pageId, event.viewPathHash)
                }
            }
        }
    }
