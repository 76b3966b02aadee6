/*
 * Registers a page-index listener on a slider and, while the page is active and initialized,
 * switches to the new tab. The handler stores the index, turns order loading off and sets the
 * pending order to -1. Index 0 then loads the first singer page and any other index loads the
 * first order page, each only when its list is empty.
 */
package app.elrelia

import app.ui.layout.FlexSliderEvent
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * 页面索引变化事件处理：负责页面切换和状态重置
 */
internal class PageIndexChangeHandler(private val page: ElreliaPage) : Function1<FlexSliderEvent, Unit> {
    override fun invoke(event: FlexSliderEvent) {
        event.pageIndexDidChanged { it -> onPageIndexChanged(page, it) }
    }

    private fun onPageIndexChanged(page: ElreliaPage, data: Any?) {
        if (!page.isPageActive() || !page.isPageInitialized()) {
            KLog.i("KGElreliaDiangePage", "Page index changed: Page not active or not initialized")
            return
        }
        try {
            // A payload that is not a JSONObject throws here, and the outer catch logs the error.
            val index = (data as JSONObject).h("index")
            page.setSelectedTabIndex(index)
            page.setOrderLoading(false)
            page.setPendingOrder(-1)
            KLog.d("KGElreliaDiangePage", "pageIndexDidChanged: 切换到页面$index，重置菜单状态")
            try {
                if (index == 0) {
                    if (page.getSingerList().isEmpty()) {
                        page.loadSingerPage(page = 1, true)
                    }
                } else {
                    if (page.getOrderList().isEmpty()) {
                        page.loadOrderPage(page = 1, true)
                    }
                }
            } catch (e: Exception) {
                KLog.e("KGElreliaDiangePage", "Error loading data after page change: ${e.message}")
            }
        } catch (e: Exception) {
            KLog.e("KGElreliaDiangePage", "Error handling page index change: ${e.message}")
        }
    }
}
