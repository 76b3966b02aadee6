/*
 * Reports slider-card interactions (exposure, click, scroll, video start) by sending a GET request
 * to each card's interactive URL, and passes exposures, scrolls and video starts on to an optional
 * listener. Callers hand over the card list through setData, and the public report methods move
 * the sending onto the IO executor. recordExposeIndex tracks a 1-based current card and a wrap
 * total, and their sum is the running expose index taken when an expose or scroll is reported.
 * reset clears all of this shared state.
 */
package com.norratra.ad.slidercard

import com.norratra.ad.log3.CoreLog
import com.norratra.ad.base.net.Request
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.integration.slidercard.TMESliderCardListener

object SliderCardReportManager {

    // 焦点
    const val SLIDER_CARD_FOCUS = 1

    // 一镜到底
    const val SLIDER_CARD_ONESHOT = 2

    const val INTERACTIVE_EXPOSE = 1

    const val INTERACTIVE_CLICK = 2

    const val INTERACTIVE_MANUAL_SLIDER = 3

    const val INTERACTIVE_AUTO_SLIDER = 4

    const val INTERACTIVE_VIDEO_START = 5

    @Volatile
    private var cardInfoList: List<SliderCardMaterialInfo>? = null

    /**
     * Holds the size of the list last given to setData, so wrap detection compares against it.
     */
    @Volatile
    private var cardCount = 0

    @Volatile
    //一镜到底的总次数
    var sumIndex = 0

    /**
     * The current card as a 1-based position, set by recordExposeIndex.
     */
    @Volatile
    var cardIndex = 1

    private const val TAG = "SliderCardReportManager"

    var cardListener: TMESliderCardListener? = null

    fun reportCardClick(position: Int) {
        TaskExecutor2.runOnIoExecutor {
            sendCardClick(position)
        }
    }

    fun reportCardExpose(position: Int, type: Int = SLIDER_CARD_FOCUS) {
        // Both indexes are read on the calling thread so that the queued task reports the values
        // as they were at call time.
        val index = getExposeIndex()
        val cardIndex = cardIndex
        TaskExecutor2.runOnIoExecutor {
            sendCardExpose(position, type, index, cardIndex)
        }
    }

    fun reportCardScroll(fromPosition: Int, toPosition: Int, scrollFromFling: Boolean) {
        val index = getExposeIndex()
        val cardIndex = cardIndex
        TaskExecutor2.runOnIoExecutor {
            sendCardScroll(fromPosition, toPosition, scrollFromFling, index, cardIndex)
        }
    }

    fun reportCardVideoStart(position: Int) {
        TaskExecutor2.runOnIoExecutor {
            sendCardVideoStart(position)
        }
    }

    private fun sendCardClick(position: Int) {
        CoreLog.d(TAG, "reportCardClick, position:$position")
        reportInteractive(position, INTERACTIVE_CLICK)
    }

    private fun sendCardExpose(position: Int, type: Int, exposeIndex: Int, cardIndex: Int) {
        CoreLog.d(TAG, "reportCardExpose, position:$position, type:$type")
        reportInteractive(position, INTERACTIVE_EXPOSE)
        cardListener?.reportCardExpose(position, exposeIndex, cardIndex)
    }

    private fun sendCardScroll(
        fromPosition: Int,
        toPosition: Int,
        scrollFromFling: Boolean,
        exposeIndex: Int,
        cardIndex: Int
    ) {
        CoreLog.d(TAG, "reportCardScroll, fromPosition:$fromPosition, toPosition:$toPosition, scrollFromFling:$scrollFromFling")
        // A fling counts as a manual slide, and any other scroll counts as an automatic slide.
        val type = if (scrollFromFling) INTERACTIVE_MANUAL_SLIDER else INTERACTIVE_AUTO_SLIDER
        reportInteractive(fromPosition, type)
        cardListener?.reportCardScroll(fromPosition, toPosition, exposeIndex, cardIndex, scrollFromFling)
    }

    private fun sendCardVideoStart(position: Int) {
        cardListener?.reportCardVideoStart(position)
        CoreLog.d(TAG, "reportCardVideoStart, position:$position")
        reportInteractive(position, INTERACTIVE_VIDEO_START)
    }

    private fun reportInteractive(position: Int, type: Int) {
        // Without a list the bound is 0, so nothing is sent, and positions past the end are
        // ignored too.
        if (position >= (cardInfoList?.size ?: 0)) {
            return
        }
        // The type placeholder is replaced without regard to case, and a card with no URL sends
        // nothing.
        cardInfoList?.get(position)?.interactiveUrl?.replace("__INTERACTIVE_TYPE__", type.toString(), true)?.let {
            RequestManager2.instance.enqueue(
                Request.Builder()
                    .url(it)
                    .method("GET")
                    .build(), SliderCardReportCallback(position, type)
            )
        }
    }

    fun setData(cardInfoList: List<SliderCardMaterialInfo>) {
        this.cardInfoList = cardInfoList
        cardCount = cardInfoList.size
    }

    /**
     * For example, one full wrap of three cards (sumIndex 3) while on card 2 gives 5.
     */
    fun getExposeIndex(): Int {
        return this.sumIndex + this.cardIndex
    }

    fun recordExposeIndex(oldPosition: Int, newPosition: Int) {
        //没有卡片就无需统计
        if (cardInfoList == null) {
            return
        }
        // For example, with three cards, moving from position 2 to position 0 gives indexes 3 and
        // 1, which matches the wrap case, so sumIndex grows by 3.
        val oldIndex = oldPosition + 1
        val newIndex = newPosition + 1
        //同一卡片不做计算
        if (oldIndex == newIndex) {
            return
        }
        cardIndex = newIndex
        when {
            //从最后一张滑动到了第一张
            newIndex == 1 && oldIndex == cardCount -> {
                sumIndex += cardCount
            }
            //从第一张滑动回了最后一张
            newIndex == cardCount && oldIndex == 1 -> {
                sumIndex -= cardCount
            }
        }
    }

    /**
     * This returns the object to its starting state, so a later setData starts counting from card
     * 1 again.
     */
    fun reset() {
        cardInfoList = null
        cardCount = 0
        sumIndex = 0
        cardIndex = 1
    }
}
