/*
 * A video page fragment configured from the VideoParams stored in its arguments. It supplies the
 * base page with its data provider, start index, BI source and context, share source and a
 * secondary model built from the current item. When a feed model is selected and the extras ask
 * for comments, a one-shot runnable is posted on the root view after a delay. commentOpenPending
 * and pendingCommentRunnable track that runnable so repeat selections don't post again, and
 * onDestroyView cancels and clears it. Instances come from Factory.create, which writes the params
 * into the arguments.
 */
package com.norratra.cylevel.video.player

import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.pulu.video.provider.IVideoListDataProvider
import app.cylevel.video.BiPageSource
import app.cylevel.video.ShareSource
import app.cylevel.video.VideoPageBiContext
import app.cylevel.video.VideoParams

@PageInfoAnnotation(id = 811835399)
class VideoSecondaryPageFragment : CylevelVideoPageFragment() {

    private var commentOpenPending = false
    private var pendingCommentRunnable: Runnable? = null
    private val pageScene: PageScene = PageScene.SECONDARY
    private val bottomReserveHeight: Int = LayoutIds.layoutControl
    private var shouldOpenComment = false

    /**
     * Rebuilt from arguments on every read, so each property below follows whatever bundle the
     * fragment currently holds.
     */
    private val pageParams: VideoParams
        get() = VideoPageContainerFragment.fromBundle(arguments)

    override val biPageSn: BiPageSource
        get() = pageParams.biPageSn

    override val defaultBottomReserveHeight: Int
        get() = resources.getDimensionPixelSize(DimenIds.dimenSmall)

    override val noMoreToastText: String
        get() {
            // An explicit toast text in extras wins over every other rule, even when it is an
            // empty string.
            pageParams.extras?.getString("extra_no_more_toast_text")?.let { text ->
                return text
            }
            val params = pageParams
            // For example, a non-empty initial list with no continuation provider gives an empty
            // text, while an empty initial list falls through to the base text.
            val initialList = params.initialList?.takeIf { it.getVideos().isNotEmpty() }
            if (initialList != null && initialList.getContinuationProvider() == null) {
                return ""
            }
            return super.noMoreToastText
        }

    override fun getPageScene(): PageScene = pageScene

    override val shareSource: ShareSource
        get() = pageParams.shareSource

    override fun onFeedModelSelected(model: CylevelVideoUiModel) {
        val extras = pageParams.extras ?: return
        val shouldAutoOpenComment = extras.getBoolean("extra_open_comment", false)
        // A selection that arrives while a post is still outstanding is ignored, so at most one
        // runnable is queued.
        if (!shouldAutoOpenComment || commentOpenPending) {
            return
        }
        val rootView = view ?: return
        // Set before posting so re-entrant selections are blocked; the runnable clears it when it
        // runs.
        commentOpenPending = true
        // Opens the comments once, shortly after selection, if the page is still showing the same view.
        val runnable = Runnable {
            pendingCommentRunnable = null
            commentOpenPending = false
            // The view identity check skips the work if the view was recreated during the 300 ms
            // delay; clearing the extra stops later selections from triggering again.
            if (isResumed && view === rootView && canOpenCommentFor(model, allowRelaxedMainEntry = true)) {
                extras.putBoolean("extra_open_comment", false)
            }
        }
        pendingCommentRunnable = runnable
        val posted = rootView.postDelayed(runnable, 300L)
        // If the view rejects the post, the state is reset so a later selection can try again.
        if (!posted) {
            pendingCommentRunnable = null
            commentOpenPending = false
        }
    }

    override fun shouldOpenComment(): Boolean = shouldOpenComment

    override fun getLayoutId(): Int = bottomReserveHeight

    override fun getInitialIndex(): Int {
        return pageParams.currentIndex
    }

    override fun hasFakeNavigationBar(): Boolean = false

    override fun hasPlayingBar(): Boolean = false

    override fun onDestroyView() {
        // Cancels a runnable still waiting on this view so it cannot fire after the view is gone.
        pendingCommentRunnable?.let { view?.removeCallbacks(it) }
        pendingCommentRunnable = null
        commentOpenPending = false
        super.onDestroyView()
    }

    override fun createDataProvider(): IVideoListDataProvider {
        return VideoListProviderFactory.create(pageParams)
    }

    override fun createSecondaryModel(): CylevelVideoUiModel {
        val params = pageParams
        val current = params.currentItem
        val model = super.createSecondaryModel()
        // Values from currentItem take precedence; otherwise the params' videoId and title are
        // used, with fixed fallbacks when they are blank, and the author fields default to empty
        // or 0.
        return model.copy(
            videoId = current?.videoId
                ?: params.videoId.ifBlank { "placeholder_secondary_video" },
            title = current?.title
                ?: params.title.ifBlank { getString(StringIds.strLike) },
            authorName = current?.authorName.orEmpty(),
            authorKugouId = current?.authorKugouId ?: 0L,
            authorVenusId = current?.authorVenusId.orEmpty(),
        )
    }

    override val biContext: VideoPageBiContext
        get() = pageParams.biContext

    companion object Factory {
        fun create(params: VideoParams): VideoSecondaryPageFragment {
            return VideoSecondaryPageFragment().apply {
                // Stored as arguments so pageParams can decode them on every later access.
                arguments = VideoPageContainerFragment.toBundle(params)
            }
        }
    }
}
