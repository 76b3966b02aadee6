/*
 * Shows a paged photo card that fetches its photos asynchronously, fills a ViewPager with them and
 * slides through them on a timer. onFinishInflate attaches the adapter and starts the load, and a
 * non-empty result is cut to a configured maximum before being handed to the adapter. That result
 * also starts the slide timer and registers the page listener. The timer runnable reposts itself
 * after each advance, and the page listener jumps back to the first photo shortly after the last
 * one is shown. release stops the timer, the listener and any pending request.
 */
package com.zaltatro.android.share.ixneza.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.zaltatro.android.R
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.share.ixneza.manager.IxneZaManager
import com.zaltatro.android.share.ixneza.manager.bean.IxneZa
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout
import app.musicgroup.photo.MusicGroupPagerAdapter
import app.realtime.ConfigManager2
import rx.Subscription
import rx.Subscriber
import kotlin.lazy

class CSSongIxneZaOperationCard : KGUIFrameLayout, ViewPager.OnPageChangeListener {

    /**
     * Lazy, so findViewById runs on first use, after the children are inflated; the !! in
     * findViewPager throws if the layout has no such pager.
     */
    private val vpIxneZaLazy = lazy {
        findViewPager()
    }

    private val photoAdapter = MusicGroupPagerAdapter()

    /**
     * Kept so a new load or release can cancel the request still in flight.
     */
    private var photoSubscription: Subscription? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    private val vpIxneZa
        get() = vpIxneZaLazy.value

    private fun findViewPager() = findViewById<ViewPager>(R.ViewIdResources.vp_music_group_photo)!!

    override fun onFinishInflate() {
        super.onFinishInflate()
        vpIxneZa.adapter = photoAdapter
        loadPhotos()
    }

    private fun loadPhotos() {
        // Cancels any earlier request so that only the latest result reaches the adapter.
        photoSubscription?.unsubscribe()
        photoSubscription = IxneZaManager.getMusicGroupPhotos(context)
            .subscribe(object : Subscriber<List<IxneZa>>() {
                override fun onNext(rawPhotos: List<IxneZa>) {
                    // An empty list leaves the adapter unchanged and starts neither sliding nor
                    // the page listener.
                    if (rawPhotos.isEmpty()) {
                        return
                    }
                    val maxCount = ConfigManager2.getInstance().getInt(
                        KGConfigKeys.shareIxneZaLoopSize,
                        7
                    )
                    // With 10 photos and the default limit of 7, only indices 0 to 6 are shown.
                    val finalPhotos = if (rawPhotos.size > maxCount) {
                        rawPhotos.subList(0, maxCount)
                    } else {
                        rawPhotos
                    }
                    photoAdapter.setData(context, finalPhotos)
                    scheduleNextSlide()
                    vpIxneZa.addOnPageChangeListener(this@CSSongIxneZaOperationCard)
                }

                override fun onError(throwable: Throwable) {
                    DebugLog.logErrorWithTrace(
                        "CSSongIxneZaOperationCard",
                        throwable
                    )
                }

                override fun onCompleted() = Unit
            })
    }

    /**
     * Call when the card goes away, since the posted runnable otherwise keeps reposting itself.
     */
    fun release() {
        vpIxneZa?.removeOnPageChangeListener(this)
        removeCallbacks(autoScrollRunnable)
        photoSubscription?.unsubscribe()
    }

    ////////////////////////////////////////////////////////////////////
    // auto slide

    private val autoScrollRunnable = Runnable {
        onAutoScrollTick()
    }

    private fun scheduleNextSlide() {
        // With fewer than two pages the chain of posts ends here; otherwise every advance posts
        // the next tick 3000 ms later.
        if (photoAdapter.count < 2) {
            return
        }
        postDelayed(autoScrollRunnable, 3000L)
    }

    private fun advanceToNextPage() {
        // Wraps around: with 7 pages and the current item at 6, next is 0.
        val next = (vpIxneZa.currentItem + 1) % photoAdapter.count
        vpIxneZa.setCurrentItem(next, true)
        scheduleNextSlide()
    }

    private fun onAutoScrollTick() {
        advanceToNextPage()
    }

    ////////////////////////////////////////////////////////////////////
    // cycle play: return to the first item after sliding to the last item

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Once the last page is selected, the pager waits 500 ms and then jumps to index 0 without
        // animation.
        if (position == photoAdapter.count - 1) {
            vpIxneZa.postDelayed({ resetToFirstPage() }, 500L)
        }
    }

    private fun resetToFirstPage() {
        vpIxneZa.setCurrentItem(0, false)
    }
}
