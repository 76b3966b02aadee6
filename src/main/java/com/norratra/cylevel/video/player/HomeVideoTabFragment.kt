/*
 * The home-tab video page fixes its scene, start index and player visibility, sizes the bottom
 * inset, and shows fallback views only when the video page is off. bindModel sets hasModelId once
 * it sees a positive numeric videoId. That flag gates currentMvId and the StatReporter timing done
 * on resume, while pause and view destruction flush pending stats. feedDataProvider is cached by
 * whichever of createDataProvider, resume or a page change gets it first. Each page change logs,
 * may ask for more data, and prefetches the next five videos unless nothing new has loaded and the
 * user has not moved forward.
 */
package com.norratra.cylevel.video.player

import android.view.View
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.SongPage
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.pulu.video.fragment.VideoPageFragment
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedDataProvider
import app.report4.StatReporter

/**
 * 首页视频 Tab（HOME_TAB）专用实现类。
 */
@PageInfoAnnotation(id = 811835399)
class HomeVideoTabFragment : CylevelVideoPageFragment() {

    private val tabType = PageScene.HOME_TAB
    private val tabIndex = 0
    private val playerVisible = false

    // 翻页时记录的加载计数与位置（见 onPageChangedInternal）
    private var lastLoadedCount = -1
    /**
     * Starting at -1 means the first page change with a non-negative position always passes the
     * repeat check, because position <= -1 fails.
     */
    private var lastPosition = -1

    override fun getBottomBarHeight(): Int {
        // A positive SongPage height wins; zero or negative falls back to the common dimension.
        SongPage.getBottomBarHeight().takeIf { it > 0 }?.let { return it }
        return resources.getDimensionPixelSize(R.dimen.common_bottom_bar_height)
    }

    override fun isPlayerVisible(): Boolean = playerVisible

    override fun getPageScene(): PageScene = tabType

    override fun getInitialIndex(): Int = tabIndex

    private var feedDataProvider: CylevelVideoFeedDataProvider? = null

    private var hasModelId = false

    private val currentMvId: Long?
        get() {
            // Stays null until bindModel has seen a valid id, and again after onDestroyView clears
            // the flag.
            if (!hasModelId) return null
            // Re-reads the current model each time; ids such as "0" or "abc" give null.
            return getCurrentModel().videoId.toLongOrNull()?.takeIf { it > 0L }
        }

    override fun bindModel(model: CylevelVideoUiModel) {
        super.bindModel(model)
        model.videoId.toLongOrNull()?.takeIf { it > 0L }?.let {
            hasModelId = true
            // Passes 0 as the load count while no Cylevel provider is cached.
            StatReporter.beginTimed(it, feedDataProvider?.getLoadCount() ?: 0, false)
        }
    }

    override fun onViewCreated3(root: View) {
        setupPageChangeListener()
        applyBottomInset(root)
        updateFallbackVisibility(root)
    }

    /**
     * 监听翻页：打日志，并预取当前位置之后的视频数据。
     */
    private fun setupPageChangeListener() {
        val fragment = this
        val pageFragment = getPageFragment() ?: return
        pageFragment.setOnPageChangedListener { position ->
            onPageChangedInternal(fragment, pageFragment, position)
        }
    }

    private fun applyBottomInset(root: View) {
        BottomReserveLayouter.setBottomReserveHeight(
            root.findViewById(ViewIds.progressBar),
            getBottomBarHeight()
        )
    }

    private fun updateFallbackVisibility(root: View) {
        val show = VideoDataProviderFactory.shouldShowVideoPage()
        // Fallback share and progress views are hidden when the video page shows and visible
        // otherwise.
        val fallbackVisibility = if (show) View.GONE else View.VISIBLE
        root.findViewById<View>(ViewIds.shareButton)?.visibility = fallbackVisibility
        root.findViewById<View>(ViewIds.progressBar)?.visibility = fallbackVisibility
        VideoDebugLogger.logDebug("HOME_TAB.updateFallback", "showVideoPage=" + VideoDataProviderFactory.shouldShowVideoPage() + ", fallbackVisibility=" + fallbackVisibility)
    }

    /** 分享当前视频。 */
    fun shareVideo() {
        performAction(ActionType.SHARE)
    }

    override fun hasMenu(): Boolean = false

    override fun onDestroyView() {
        StatReporter.flushPending()
        hasModelId = false
        super.onDestroyView()
    }

    override fun onFragmentPause() {
        StatReporter.flushPending()
        super.onFragmentPause()
    }

    override fun onFragmentResume() {
        val fragment = getPageFragment()
        // Caches the page fragment's provider only if it is a CylevelVideoFeedDataProvider; any
        // other type leaves the field null.
        val dataProvider = feedDataProvider ?: ((fragment?.dataProvider) as? CylevelVideoFeedDataProvider)?.also { feedDataProvider = it }

        // Any one sign of loaded content is enough: a bound id, a positive fragment load count, or
        // a loaded provider.
        if (hasModelId || (fragment?.loadCount ?: 0) > 0 || dataProvider?.isLoaded() == true) {
            StatReporter.updateState(2, true)
        }

        if (fragment?.isDataEmpty() == true) {
            StatReporter.discardStale()
        }
        // Timing starts before super's resume. The session is ended only if, after
        // super.onFragmentResume and pauseHolderOnLeave, the current item reports it is playing.
        currentMvId?.let { StatReporter.beginTimed(it, 2, true) }
        super.onFragmentResume()

        fragment?.pauseHolderOnLeave()

        currentMvId?.let {
            if (fragment?.isCurrentItemPlaying() == true) {
                StatReporter.endSession(it, true, 0)
            }
        }
    }

    override fun createDataProvider(): com.zaltatro.pulu.video.provider.IVideoListDataProvider {
        val provider = VideoDataProviderFactory.createDataProvider(
            getBottomBarHeight(),
            true
        )
        // A provider of another type leaves feedDataProvider null, so bootstrap prefetching is
        // skipped and bindModel reports a load count of 0.
        feedDataProvider = provider as? CylevelVideoFeedDataProvider
        return provider
    }

    companion object {
        private fun prefetchFeedData(list: List<com.zaltatro.pulu.video.bean.IVideo>) =
            CylevelVideoFeedDataProvider.writeCache(list)

        private fun onPageChangedInternal(
            homeFragment: HomeVideoTabFragment,
            pageFragment: VideoPageFragment,
            position: Int,
        ) {
            VideoDebugLogger.logDebug("${homeFragment.tabType.name}.onPageChanged", "position=$position")

            val provider = homeFragment.feedDataProvider
                ?: (pageFragment.dataProvider as? CylevelVideoFeedDataProvider)?.also { homeFragment.feedDataProvider = it }
            // This check comes before the repeat check, so every page change while bootstrapped
            // calls loadNextFromOutside.
            if (provider?.isBootstrapped() == true) {
                VideoDebugLogger.logDebug("HOME_TAB.coldStartCache.prefetch", "position=$position")
                pageFragment.loadNextFromOutside()
            }

            // 加载数未变且未向后翻页时不再重复预取
            val lc = pageFragment.loadCount
            // With lastLoadedCount 3 and lastPosition 4, moving to position 3 while loadCount is
            // still 3 returns here. Moving to 5, or any move after loadCount changes, prefetches
            // again.
            if (lc == homeFragment.lastLoadedCount && position <= homeFragment.lastPosition) return
            homeFragment.lastLoadedCount = lc
            homeFragment.lastPosition = position

            // 在工作线程预取当前位置之后的 5 个视频
            val futureVideos = pageFragment.getVideosAfter(position, 5)
            // The list is taken on the calling thread; only the cache write runs on the worker.
            ThreadUtils2.runOnWorkerThread { prefetchFeedData(futureVideos) }
        }
    }


}
