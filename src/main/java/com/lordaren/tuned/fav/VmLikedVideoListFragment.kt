/*
 * Shows the user's liked videos in a two-column grid backed by LikedVideoViewModel, with paging,
 * unlike and share actions, and opens the video player when an item is tapped. The ViewModel's
 * state LiveData decides whether the loading, empty or list view is visible, and scrolling near
 * the end asks it for more. A tap hands the player the current list and, when more pages exist, a
 * continuation context tied to a random sync key; a listener registered under that key asks the
 * ViewModel to sync when the player reports a loaded page. The context and key outlive the view,
 * so a recreated view registers the listener again. Videos whose cached interaction says they are
 * no longer liked are removed from the list.
 */
package com.lordaren.tuned.fav

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.favorite.list.LikedVideoItem
import app.favorite.list.LikedVideoViewModel
import app.favorite.list.PageState
import app.favorite.list.VmLikedVideoContinuationContext
import app.favorite.list.VmLikedVideoState
import app.queue.ui.VideoAdapter2
import app.resource.ids.LayoutIds
import app.resource.ids.StringIds
import app.resource.ids.ViewIds
import app.cylevel.video.BiPageSource
import app.cylevel.video.VideoPageBiContext
import app.cylevel.video.VideoPageInitialList
import app.cylevel.video.VideoParams
import com.zaltatro.common.dialog8.BottomDialog
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SongPage
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import com.norratra.cylevel.video.player.api.CylevelVideoInteractionObserver
import com.norratra.cylevel.video.player.api.sync.VideoContinuationSyncListener
import rx.subscriptions.CompositeSubscription
import math.MathUtils2
import videosync.PageLoadedEvent
import app.cylevel.video.sync.SyncToken
import org.json.JSONObject
import service.ServiceLocator
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.UUID

/**
 * VM视频喜欢列表。
 */
class VmLikedVideoListFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: KG11CommLoadingView
    private lateinit var emptyView: TextView
    private lateinit var viewModel: LikedVideoViewModel
    /**
     * Filled lazily by getVideoPlayerFeature and set to null in onDestroyView, so every use goes
     * through that getter.
     */
    private var videoPlayerFeature: ICylevelVideoPlayerFeature? = null
    /**
     * Handle returned when the sync listener is added; detachContinuationSync needs it to remove
     * the listener.
     */
    private var syncListenerRegistration: SyncToken? = null
    private var syncListener: VideoContinuationSyncListener? = null
    /**
     * Kept across view recreation together with syncKey, so attachContinuationSync and onResume
     * can pick up an open continuation again.
     */
    private var continuationContext: VmLikedVideoContinuationContext? = null
    private val adapter = VideoAdapter2()
    private val interactionObserver = LikedVideoInteractionObserver(this)
    /**
     * Latest state delivered by the LiveData; buildLaunchData reads its list and hasMore when a
     * video is opened.
     */
    private var state: VmLikedVideoState = VmLikedVideoState()
    /**
     * An empty key means no continuation is registered; attachContinuationSync skips registration
     * in that case.
     */
    private var syncKey: String = ""
    private val disposables = CompositeSubscription()
    /**
     * IDs with an unlike request in flight, so a second tap on the same video sends no duplicate
     * request.
     */
    private val pendingUnlikeIds = mutableSetOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragmentLikedVideoList, container, false)
    }

    /**
     * The views must be bound before padding and the RecyclerView are set up. The state observer
     * is attached before the first page is requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(ViewIds.recyclerView)
        loadingView = view.findViewById(ViewIds.loadingView)
        emptyView = view.findViewById(ViewIds.emptyView)

        viewModel = ViewModelProvider(this).get(LikedVideoViewModel::class.java)

        applyRecyclerPadding()
        setupRecyclerView()
        observeState()

        getVideoPlayerFeature()?.apply {
            addVideoInteractionObserver(interactionObserver)
            // Registers the listener again only if a continuation from an earlier view is still
            // stored.
            attachContinuationSync(this)
        }
        viewModel.loadFirstPage()
    }

    /**
     * Clearing the subscriptions cancels any unlike still in flight, so the pending set is cleared
     * too; otherwise those IDs would stay blocked.
     */
    override fun onDestroyView() {
        detachContinuationSync()
        disposables.clear()
        pendingUnlikeIds.clear()
        videoPlayerFeature?.removeVideoInteractionObserver(interactionObserver)
        videoPlayerFeature = null
        viewModel.release()
        super.onDestroyView()
    }

    /**
     * Reconciles liked state against the player's cache for items already shown, then resyncs an
     * open continuation, since pages may have loaded while the fragment was not resumed.
     */
    override fun onResume() {
        super.onResume()
        updateLikedState(adapter.getItemNames())
        val context = continuationContext ?: return
        viewModel.syncContinuation(context.sessionId, context.generation)
    }

    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items of view type 1 fill both columns; every other item takes one of the two.
                return if (adapter.getItemViewType(position) == 1) 2 else 1
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacingItemDecoration())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging.
                if (dy <= 0) return
                val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
                val totalItemCount = manager.itemCount
                val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                // Prefetches when the last visible item is within four of the end, e.g. 20 items
                // and last visible position 16 calls loadMore.
                if (lastVisibleItemPosition >= totalItemCount - 4) {
                    viewModel.loadMore()
                }
            }
        })
        adapter.setOnItemClickListener { item -> startVideoPage(item) }
        adapter.setOnMoreClickListener { item -> showItemMenu(item) }
    }

    private fun observeState() {
        viewModel.getStateLiveData().observe(viewLifecycleOwner) { viewState ->
            state = viewState
            when (viewState.pageState) {
                PageState.LOADING -> showLoading()
                PageState.NORMAL -> showContent(viewState)
                PageState.EMPTY, PageState.ERROR -> showEmptyState()
            }
        }
    }

    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    private fun showEmptyState() {
        loadingView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    /**
     * While a page is loading only the load-state footer changes. Otherwise, with appendTail set
     * and a longer list, only the new tail is appended, e.g. 10 shown and 18 in state appends
     * items 10 to 17; any other case replaces the whole list.
     */
    private fun showContent(state: VmLikedVideoState) {
        loadingView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE

        if (state.isLoadingMore) {
            adapter.setLoadState(state.hasMore, state.isLoadingMore)
            return
        }

        val previousCount = adapter.getDataCount()
        adapter.setLoadState(state.hasMore, state.isLoadingMore)
        if (state.appendTail && previousCount > 0 && state.videoList.size >= previousCount) {
            adapter.appendItems(state.videoList.subList(previousCount, state.videoList.size))
        } else {
            adapter.submitList(state.videoList)
        }
    }

    /**
     * Any earlier continuation is dropped before the new launch so only one sync listener stays
     * registered.
     */
    private fun startVideoPage(item: LikedVideoItem) {
        val feature = getVideoPlayerFeature() ?: return
        resetContinuation()
        val launchData = buildLaunchData(item, state)
        // Only present when the list has more pages; otherwise the player gets a fixed list and
        // nothing is registered.
        launchData.continuationContext?.let { context ->
            registerContinuationSync(feature, launchData.initialList.getSyncKey(), context)
        }
        feature.startVideoPage(
            VideoParams(
                videoId = item.getVideoId(),
                title = item.getTitle(),
                initialList = launchData.initialList,
                biPageSn = BiPageSource.LIKE_LIST_PAGE,
                biContext = VideoPageBiContext(
                    ffrom = BiPageSource.LIKE_LIST_PAGE.code,
                    source = "视频"
                )
            )
        )
    }

    private fun showErrorToast() {
        context?.getString(StringIds.unlikeFailedTip)?.let { ToastUtil.show(it) }
    }

    private fun showItemMenu(item: LikedVideoItem) {
        val context = context ?: return
        val dialog = BottomDialog(context).apply {
            setRoundPx(SystemUtils.dipToPx(20f))
            setTitleVisible(false)
            hideNegativeBtn()
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        val content = LayoutInflater.from(context).inflate(LayoutIds.dialogLikedVideoMenu, null, false)
        content.findViewById<View>(ViewIds.unlikeButton).setOnClickListener {
            dialog.dismiss()
            unlikeVideo(item)
        }
        content.findViewById<View>(ViewIds.shareButton).setOnClickListener {
            dialog.dismiss()
            shareVideo(item)
        }
        dialog.addBodyView(content)
        dialog.hideBoldDivider()
        dialog.show()
    }

    /**
     * Blank IDs and IDs already pending are ignored; the set's add returns false for a duplicate.
     */
    private fun unlikeVideo(item: LikedVideoItem) {
        val videoId = item.getVideoId()
        if (videoId.isBlank() || !pendingUnlikeIds.add(videoId)) {
            return
        }
        val feature = getVideoPlayerFeature() ?: run {
            // The ID leaves the pending set when no player feature is available, so a later tap
            // can retry.
            pendingUnlikeIds.remove(videoId)
            return
        }
        disposables.add(
            feature.unlikeVideo(item.toVideoInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ liked ->
                    pendingUnlikeIds.remove(videoId)
                    // The emitted value is the liked flag after the request, so false means the
                    // unlike took effect and the item is reported and removed locally.
                    if (!liked) {
                        reportUnlike(item)
                        viewModel.removeVideos(listOf(videoId))
                    } else {
                        showErrorToast()
                    }
                }, {
                    // On error the ID is released as well, letting the user try again.
                    pendingUnlikeIds.remove(videoId)
                    showErrorToast()
                })
        )
    }

    private fun shareVideo(item: LikedVideoItem) {
        val activity = activity ?: return
        getVideoPlayerFeature()?.showVideoSharePanel(
            activity,
            item.toVideoInfo(),
            BiPageSource.LIKE_LIST_PAGE,
        )
    }

    /**
     * Looks the feature up again on every call while it is still null, then reuses the cached
     * instance.
     */
    private fun getVideoPlayerFeature(): ICylevelVideoPlayerFeature? {
        if (videoPlayerFeature == null) {
            videoPlayerFeature = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)
        }
        return videoPlayerFeature
    }

    private fun buildLaunchData(
        item: LikedVideoItem,
        state: VmLikedVideoState
    ): VideoPageLaunchData {
        // With no loaded state the player starts from a one-item list holding the tapped video.
        val videoList = state.videoList.ifEmpty { listOf(item) }
        // Falls back to index 0 when the tapped video is not in the list.
        val initialIndex = videoList.indexOfFirst { it.getVideoId() == item.getVideoId() }.takeIf { it >= 0 } ?: 0
        val continuationContext = if (state.hasMore) viewModel.getContinuationContext() else null
        // The key is unique per launch, or empty when there is no continuation, so events from
        // earlier player sessions don't match.
        val syncKey = continuationContext?.let { "liked_video_${UUID.randomUUID()}" }.orEmpty()
        return VideoPageLaunchData(
            initialList = VideoPageInitialList(
                videos = ArrayList(videoList.map { it.toVideoInfo() }),
                initialIndex = initialIndex,
                syncKey = syncKey,
                continuationProvider = continuationContext?.provider,
            ),
            continuationContext = continuationContext,
        )
    }

    private fun registerContinuationSync(
        feature: ICylevelVideoPlayerFeature,
        syncKey: String,
        context: VmLikedVideoContinuationContext,
    ) {
        // Storing context and key here lets a recreated view or onResume reuse them.
        val listener = ContinuationSyncListener(syncKey, this, context)
        continuationContext = context
        this.syncKey = syncKey
        syncListener = listener
        syncListenerRegistration = feature.addVideoPageContinuationSyncListener(syncKey, listener)
    }

    private fun attachContinuationSync(feature: ICylevelVideoPlayerFeature) {
        val context = continuationContext ?: return
        val syncKey = syncKey
        if (syncKey.isBlank()) {
            return
        }
        registerContinuationSync(feature, syncKey, context)
    }

    private fun detachContinuationSync() {
        // Only removes the listener; continuationContext and syncKey stay so the next view can
        // register again.
        syncListenerRegistration?.let { registration ->
            ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)
                ?.removeVideoPageContinuationSyncListener(registration)
        }
        syncListenerRegistration = null
        syncListener = null
    }

    /**
     * Unlike detachContinuationSync, this also forgets the context and key, so
     * attachContinuationSync and onResume do nothing until the next launch.
     */
    private fun resetContinuation() {
        detachContinuationSync()
        continuationContext = null
        syncKey = ""
    }

    private fun updateLikedState(videoIds: List<String>) {
        if (videoIds.isEmpty()) {
            return
        }
        val adapterIds = adapter.getItemNames().toSet()
        if (adapterIds.isEmpty()) {
            return
        }
        val feature = getVideoPlayerFeature() ?: return
        // Only IDs shown in the adapter whose cached interaction explicitly reports not liked are
        // removed; IDs without a cached interaction are kept.
        val needUpdate = videoIds
            .filter { it in adapterIds }
            .filter { videoId ->
                feature.getCachedVideoInteraction(videoId)?.getLiked() == false
            }
        if (needUpdate.isEmpty()) {
            return
        }
        viewModel.removeVideos(needUpdate)
    }

    /**
     * Adds the bottom offset to the list's padding when it is positive, and turns off clipping so
     * items scroll through the padded area instead of being cut off.
     */
    private fun applyRecyclerPadding() {
        val bottomOffset = MathUtils2.atLeast(SongPage.getBottomOffset(false), 0)
        if (bottomOffset <= 0) return
        recyclerView.clipToPadding = false
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            recyclerView.paddingBottom + bottomOffset,
        )
    }

    /**
     * The ex4 field carries alg_path as a JSON object only when the path is not blank; the debug
     * log line is built only when logging is enabled.
     */
    private fun reportUnlike(_item: LikedVideoItem) {
        val builder = StarlinkEvent.create("like_remove")
            .putField("page_sn", BiPageSource.LIKE_LIST_PAGE.code)
            .putField("content_type", "mv")
            .putField("content_id", _item.getVideoId())
            .putField("content_name", _item.getTitle())
        val algPath = _item.getAlgPath().takeIf { it.isNotBlank() }
        if (algPath != null) {
            builder.putField("ex4", JSONObject().put("alg_path", algPath).toString())
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "CylevelVideoBI",
                "埋点上报：event_id=like_remove, page_sn=${BiPageSource.LIKE_LIST_PAGE.code}, " +
                    "content_type=mv, content_id=${_item.getVideoId()}, content_name=${_item.getTitle()}, " +
                    "alg_path=${_item.getAlgPath()}",
            )
        }
        StarlinkReporter.report(builder)
    }

    /**
     * Player page-load events are filtered by this listener's sync key, and a match triggers a
     * sync of the captured session and generation.
     */
    private class ContinuationSyncListener(
        private val syncKey: String,
        private val fragment: VmLikedVideoListFragment,
        private val continuationContext: VmLikedVideoContinuationContext,
    ) : VideoContinuationSyncListener {

        override fun onSyncEvent(event: PageLoadedEvent) {
            if (event.syncKey != syncKey) {
                return
            }
            fragment.viewModel.syncContinuation(continuationContext.sessionId, continuationContext.generation)
        }
    }

    private data class VideoPageLaunchData(
        val initialList: VideoPageInitialList,
        val continuationContext: VmLikedVideoContinuationContext?,
    )

    /**
     * Items of view type 1 get no offsets; for others the column follows position parity, so each
     * pair gets a 5dp gap between columns and 12dp below.
     */
    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            if (parent.adapter?.getItemViewType(position) == 1) {
                return
            }
            // Parity matches the grid only while each view type 1 item sits at an even position.
            val isLeftColumn = position % 2 == 0
            outRect.left = if (isLeftColumn) 0 else dpToPx(view, 5)
            outRect.right = if (isLeftColumn) dpToPx(view, 5) else 0
            outRect.bottom = dpToPx(view, 12)
        }

        private fun dpToPx(view: View, dp: Int): Int {
            val density = view.resources.displayMetrics.density
            // Rounds to the nearest pixel, e.g. 5dp at density 2.75 gives 13.75 plus 0.5,
            // truncated to 14.
            return (dp * density + 0.5f).toInt()
        }
    }

    companion object {
        fun create(): VmLikedVideoListFragment {
            return VmLikedVideoListFragment()
        }
    }

    private class LikedVideoInteractionObserver(
        private val fragment: VmLikedVideoListFragment,
    ) : CylevelVideoInteractionObserver {

        /**
         * Work is posted to the view's queue, so the update runs on the main thread after the
         * current frame's work.
         */
        override fun onInteractionChanged(videoIds: List<String>) {
            val fragmentView = fragment.view ?: return
            fragmentView.post {
                // Skip if the fragment's view was recreated before this ran
                if (fragment.view !== fragmentView) return@post
                fragment.updateLikedState(videoIds)
            }
        }
    }
}
