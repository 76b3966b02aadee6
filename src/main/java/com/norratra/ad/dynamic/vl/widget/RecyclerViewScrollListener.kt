/*
 * Throttles RecyclerView scroll callbacks for a TMEVLCardView: at most one render refresh per 200
 * ms, a final refresh through handler message 2 once scrolling pauses for 100 ms, and a
 * visible-area check when scrolling goes idle.
 */
package com.norratra.ad.dynamic.vl.widget

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewScrollListener(private val cardView: TMEVLCardView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - cardView.lastNotifyJsTime > 200) {
            cardView.lastNotifyJsTime = currentTime
            cardView.notifyVLUpdateRender()
        }
        // 2: 滚动停止后的最后一次渲染刷新
        cardView.mHandler.removeMessages(2)
        cardView.mHandler.sendEmptyMessageDelayed(2, 100)
    }
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            cardView.startVisibleCheck()
        }
    }
}
