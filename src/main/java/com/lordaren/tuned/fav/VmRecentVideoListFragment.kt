/*
 * Shows recently watched videos in a two-column grid driven by RecentVideoViewModel state, asks
 * for more items as the user scrolls near the end, and opens the video page when an item is
 * tapped. onViewCreated finds the views, builds the grid, attaches the state observer and only
 * then calls load(). Each state is kept in lastUiState so a tap can hand the loaded items to the
 * video page. When more items remain, a listener keyed by a random key sends the video page's
 * loaded pages back to the view model through applySync. onDestroyView removes that listener,
 * drops delete subscriptions and pending ids, and releases the view model.
 */
package com.lordaren.tuned.fav

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.dialog8.BottomDialog
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SongPage
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import com.norratra.cylevel.video.player.api.sync.VideoContinuationSyncListener
import app.favorite.list.PageState
import app.favorite.list.RecentVideoContinuation
import app.favorite.list.RecentVideoItem
import app.favorite.list.RecentVideoState
import recentvideo.RecentVideoViewModel
import app.queue.ui.VideoListAdapter
import app.cylevel.video.BiPageSource
import app.cylevel.video.VideoPageBiContext
import app.cylevel.video.VideoPageInitialList
import app.cylevel.video.VideoParams
import rx.subscriptions.CompositeSubscription
import videosync.PageLoadedEvent
import app.cylevel.video.sync.SyncToken
import service.ServiceLocator
import math.MathUtils2
import res.R
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.UUID

/**
 * 最近观看视频列表 Fragment
 * - 两列网格展示
 * - 滑动加载更多
 * - 点击启动 VideoPage
 * - 宿主侧构造首屏上下文并注册续播同步监听
 */
@PageInfoAnnotation(id = 100449438)
class VmRecentVideoListFragment : DelegateFragment() {

    /**
     * These lateinit views and the view model are assigned in onViewCreated, so every method that
     * touches them must run after it.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: KG11CommLoadingView
    private lateinit var emptyView: TextView
    private lateinit var viewModel: RecentVideoViewModel

    private val adapter = VideoListAdapter()
    /**
     * Token from addVideoPageContinuationSyncListener; at most one registration is held, and it is
     * removed before each new launch and when the view is destroyed.
     */
    private var recentListSyncToken: SyncToken? = null
    private var recentListSyncListener: VideoContinuationSyncListener? = null
    /**
     * Starts as a default RecentVideoState until the first emission; buildLaunchData reads it when
     * an item is tapped.
     */
    private var lastUiState = RecentVideoState()
    /**
     * Holds the delete subscriptions so clear() in onDestroyView stops their callbacks.
     */
    private val disposables = CompositeSubscription()
    /**
     * Video ids with a delete in flight; a second delete of the same id is ignored until the first
     * finishes.
     */
    private val deletingIds = mutableSetOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.as_recent_list_fragment, container, false)
    }

    override fun onDestroyView() {
        // The listener is removed before the view model is released, so sync events stop reaching
        // applySync.
        unregisterSyncListener()
        disposables.clear()
        deletingIds.clear()
        viewModel.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        loadingView = view.findViewById(R.id.loading_view)
        emptyView = view.findViewById(R.id.empty_view)
        // Scoped to this fragment through ViewModelProvider(this).
        viewModel = ViewModelProvider(this)[RecentVideoViewModel::class.java]

        // Runs after recyclerView is found because it changes that view's padding.
        applyBottomPadding()
        setupRecyclerView()
        observeViewModel()
        reportPageView()
        // load() is called last, after the observer is attached.
        viewModel.load()
    }

    private fun setupRecyclerView() {
        val gridManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Items of view type 1 take both columns; all others take one, giving two
                    // items per row.
                    return if (adapter.getItemViewType(position) == 1) 2 else 1
                }
            }
        }

        recyclerView.apply {
            layoutManager = gridManager
            adapter = this@VmRecentVideoListFragment.adapter
            addItemDecoration(RecentListItemDecoration())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls (dy > 0) can ask for more.
                    if (dy <= 0) return
                    val lm = recyclerView.layoutManager as? GridLayoutManager ?: return
                    val totalCount = lm.itemCount
                    val lastVisible = lm.findLastVisibleItemPosition()
                    // With 20 items, loadMore fires once the last visible position reaches 16; the
                    // check repeats on every downward scroll event.
                    if (lastVisible >= totalCount - 4) {
                        viewModel.loadMore()
                    }
                }
            })
        }

        adapter.setItemClickListener(::onItemClick)
        adapter.setMoreClickListener(::onItemMoreClick)
    }

    private fun observeViewModel() {
        viewModel.uiState.observe(viewLifecycleOwner, ::onStateChanged)
    }

    private fun onStateChanged(state: RecentVideoState) {
        // Stored before rendering so a later tap builds the video page from the latest list,
        // offset, hasMore and generation.
        lastUiState = state
        when (state.pageState) {
            PageState.LOADING -> showLoading()
            PageState.NORMAL -> showContent(state)
            PageState.EMPTY -> showEmptyState()
            // Errors reuse the empty view.
            PageState.ERROR -> showEmptyState()
        }
    }

    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    private fun showContent(state: RecentVideoState) {
        loadingView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE

        // While a next page is loading only the load state changes; the list is left as it is.
        if (state.isLoadingMore) {
            adapter.updateLoadState(state.hasMore, state.isLoadingMore)
            return
        }

        // Size is read before the update so the append path knows where the new items begin.
        val previousSize = adapter.getDataSize()
        adapter.updateLoadState(state.hasMore, state.isLoadingMore)

        // Append path: with 20 shown and a 30-item list, items 20..29 are added. A shorter list,
        // an empty adapter or appendTail false replaces the whole list instead.
        if (state.appendTail && previousSize > 0 && state.videoList.size >= previousSize) {
            adapter.addItems(state.videoList.subList(previousSize, state.videoList.size))
        } else {
            adapter.submitList(state.videoList)
        }
    }

    private fun showEmptyState() {
        loadingView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    private fun onItemClick(item: RecentVideoItem) {
        playVideo(item)
    }

    private fun onItemMoreClick(item: RecentVideoItem) {
        showItemMenu(item)
    }

    private fun playVideo(item: RecentVideoItem) {
        val feature = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java) ?: return
        // Drops the previous launch's listener so only the newest launch's events reach the view
        // model.
        unregisterSyncListener()

        val launchData = buildLaunchData(item, lastUiState)

        // The listener is registered before startVideoPage is called.
        launchData.syncContext?.let { syncContext ->
            registerSyncListener(
                videoPlayerFeature = feature,
                syncKey = launchData.initialList.getSyncKey(),
                syncContext = syncContext
            )
        }
        // The same source goes into biPageSn, and its code is used as ffrom.
        val sourcePage = BiPageSource.RECENT_LIST_PAGE
        feature.startVideoPage(
            VideoParams(
                videoId = item.getVideoId(),
                title = item.getTitle(),
                initialList = launchData.initialList,
                biPageSn = sourcePage,
                biContext = VideoPageBiContext(
                    ffrom = sourcePage.code,
                    source = "视频"
                )
            )
        )
    }

    private fun buildLaunchData(
        item: RecentVideoItem,
        state: RecentVideoState
    ): VideoPageLaunchData {
        // With no loaded list, the page opens with just the clicked item. If the item is not found
        // by video id, the anchor falls back to 0.
        val initialItems = state.videoList.ifEmpty { listOf(item) }
        // For a list [a, b, c] with b clicked, the anchor is 1.
        val anchorPosition = initialItems.indexOfFirst { it.getVideoId() == item.getVideoId() }.coerceAtLeast(0)
        // A continuation is set up only while more items remain; otherwise the page gets no sync
        // key and no continuation provider.
        val syncContext = if (state.hasMore) {
            RecentContinuationSyncContext(
                initialOffset = state.nextOffset,
                initialListSize = initialItems.size,
                generation = state.generation
            )
        } else {
            null
        }
        // A fresh random key per launch lets the listener ignore events from older launches; the
        // key is empty when there is no sync context.
        val syncKey = syncContext?.let { "recent_video_${UUID.randomUUID()}" }.orEmpty()
        val initialList = VideoPageInitialList(
            videos = ArrayList(initialItems.map { it.toVideoInfo() }),
            initialIndex = anchorPosition,
            syncKey = syncKey,
            continuationProvider = syncContext?.let { RecentVideoContinuation(initialOffset = it.initialOffset) }
        )
        return VideoPageLaunchData(initialList = initialList, syncContext = syncContext)
    }

    private fun registerSyncListener(
        videoPlayerFeature: ICylevelVideoPlayerFeature,
        syncKey: String,
        syncContext: RecentContinuationSyncContext
    ) {
        val listener = object : VideoContinuationSyncListener {
            override fun onSyncEvent(event: PageLoadedEvent) {
                // Events for other launches' keys are ignored.
                if (event.syncKey != syncKey) return
                // globalTo is the last loaded index. With initialListSize 20, initialOffset 20 and
                // globalTo 29, 10 items were appended and nextOffset becomes 30; a globalTo below
                // the initial size gives 0.
                val newsAppendedCount = (event.globalTo + 1 - syncContext.initialListSize).coerceAtLeast(0)
                viewModel.applySync(
                    hasMore = event.hasMoreRemote,
                    nextOffset = syncContext.initialOffset + newsAppendedCount,
                    generation = syncContext.generation
                )
            }
        }
        recentListSyncListener = listener
        recentListSyncToken = videoPlayerFeature.addVideoPageContinuationSyncListener(
            syncKey = syncKey,
            listener = listener
        )
    }

    private fun unregisterSyncListener() {
        // Removal uses a new service lookup; if that returns null, the token is simply dropped.
        recentListSyncToken?.let { token ->
            ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)
                ?.removeVideoPageContinuationSyncListener(token)
        }
        recentListSyncToken = null
        recentListSyncListener = null
    }

    private fun applyBottomPadding() {
        // Extra bottom padding is added only when a playing bar exists and the offset is positive;
        // atLeast clamps negatives to 0.
        if (!hasPlayingBar()) return
        val bottomOffset = MathUtils2.atLeast(SongPage.getBottomOffset(false), 0)
        if (bottomOffset <= 0) return
        // With clipToPadding off, items still draw inside the added bottom padding while
        // scrolling.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            recyclerView.paddingBottom + bottomOffset
        )
    }

    private fun reportPageView() {
        // The debug log is written only when logging is enabled; the page_view event is reported
        // either way.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("CylevelVideoBI", "埋点上报：event_id=page_view, page_sn=recent_video_list_page")
        }
        StarlinkReporter.report(
            StarlinkEvent.create("page_view").putField("page_sn", "recent_video_list_page")
        )
    }

    // ==================== 更多菜单 ====================

    private fun showItemMenu(item: RecentVideoItem) {
        // Without an attached context no menu is shown.
        val activity = context ?: return
        val dialog = BottomDialog(activity).apply {
            setRoundPx(SystemUtils.dipToPx(20f))
            setTitleVisible(false)
            hideBoldDivider()
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        val menuView = LayoutInflater.from(activity)
            .inflate(R.layout.as_video_list_more_item_layout, null, false)

        // The dialog is dismissed before the delete or share action starts.
        menuView.findViewById<View>(R.id.btn_delete).setOnClickListener {
            dialog.dismiss()
            deleteVideo(item)
        }

        menuView.findViewById<View>(R.id.btn_share).setOnClickListener {
            dialog.dismiss()
            shareVideo(item)
        }

        dialog.addBodyView(menuView)
        dialog.hideDivider()
        dialog.show()
    }

    private fun shareVideo(item: RecentVideoItem) {
        // Sharing needs the host activity and the video feature, and silently does nothing if
        // either is missing.
        val activity = activity ?: return
        val feature = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java) ?: return
        feature.showVideoSharePanel(activity, item.toVideoInfo(), BiPageSource.RECENT_LIST_PAGE)
    }

    private fun deleteVideo(item: RecentVideoItem) {
        val id = item.getVideoId()
        // The video id serves as the delete id, and a blank one cannot be deleted.
        if (id.isBlank()) {
            showErrorToast()
            return
        }
        // add returns false when this id is already being deleted.
        if (!deletingIds.add(id)) return
        val feature = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)
        if (feature == null) {
            // The id is released so a later attempt can run again.
            deletingIds.remove(id)
            showErrorToast()
            return
        }
        disposables.add(
            feature.deleteRecentVideo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success ->
                deletingIds.remove(id)
                if (success) viewModel.removeItem(id) else showErrorToast()
            }, { throwable ->
                deletingIds.remove(id)
                showErrorToast()
            })
        )
    }

    private fun showErrorToast() {
        // No toast is shown once the fragment has no context.
        context?.getString(R.string.as_error)?.let(ToastUtil::show)
    }

    /**
     * Snapshot taken at launch: the offset to continue from, how many items the video page started
     * with, and the list generation.
     */
    private data class RecentContinuationSyncContext(
        val initialOffset: Int,
        val initialListSize: Int,
        val generation: Long
    )

    /**
     * Pairs the list handed to the video page with its sync context, which is null when no
     * continuation is used.
     */
    private data class VideoPageLaunchData(
        val initialList: VideoPageInitialList,
        val syncContext: RecentContinuationSyncContext?
    )

    private class RecentListItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Rounds dp to px; 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, so 14 px.
         */
        private fun View.dpToPx(value: Int): Int =
            (value * resources.displayMetrics.density + 0.5f).toInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            // Full-width rows (view type 1) get no offsets.
            if (parent.adapter?.getItemViewType(position) == 1) return
            // Even positions count as the left column. Each side of the column gap gets 5 dp,
            // making 10 dp between columns, with 12 dp below every item.
            val isStart = position % 2 == 0
            outRect.left = if (isStart) 0 else view.dpToPx(5)
            outRect.right = if (isStart) view.dpToPx(5) else 0
            outRect.bottom = view.dpToPx(12)
        }
    }

    companion object {
        fun newInstance(): VmRecentVideoListFragment = VmRecentVideoListFragment()
    }
}
