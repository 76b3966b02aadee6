/*
 * Rank web page that passes a requested rank to its loaded page by running a JavaScript call with
 * the event's JSON. Events come from EventBus (default tab only) or are pulled from
 * AikRankNavigator's pending slot when the page state changes. Each event is held until the page
 * is loaded and the tab is visible, then sent once and cleared both here and in the navigator.
 */
package com.zaltatro.android.aik.rank

import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.base.uiframe.AnimationAccelerate
import com.lordaren.tuned.entry.tab.RankWebFragment

@PageInfoAnnotation(id = 214770979)
@AnimationAccelerate(viewType = 15)
class AikRankWebFragment : RankWebFragment() {
    private var pendingEvent: AikRankNavigator.AikRankOpenEvent? = null

    companion object {
        fun newInstance(url: String): AikRankWebFragment {
            return AikRankWebFragment().apply {
                arguments = RankWebFragment.createArguments(url)
            }
        }
    }

    private fun openPendingRank() {
        val event = pendingEvent ?: return
        // A held event waits for a later onPageUrlLoaded or onPageStateChanged call.
        if (!isPageLoaded() || !isTabVisible()) return

        pendingEvent = null
        AikRankNavigator.clearPendingEvent(event)
        loadUrl("javascript:KgWebMobileCall.openRankPage(${event.toJsonString()})")
    }

    override fun onPageUrlLoaded(url: String?) {
        openPendingRank()
    }

    override fun onPageStateChanged() {
        if (pendingEvent == null) {
            pendingEvent = AikRankNavigator.getDefaultPendingEvent()
        }
        openPendingRank()
    }

    fun onEventMainThread(event: AikRankNavigator.AikRankOpenEvent) {
        // Events for other tabs are ignored here and stay with the navigator.
        if (!event.isDefaultTab()) return

        pendingEvent = event
        AikRankNavigator.clearPendingEvent(event)
        openPendingRank()
    }
}
