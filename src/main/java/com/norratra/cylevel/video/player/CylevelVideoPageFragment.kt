package com.norratra.cylevel.video.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cylevel.video.BiPageSource
import app.cylevel.video.ShareSource
import app.cylevel.video.VideoPageBiContext
import app.user.CommonEnvManager
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.pulu.video.fragment.VideoPageFragment
import com.zaltatro.pulu.video.fragment.VideoPageHost
import com.zaltatro.pulu.video.provider.IVideoListDataProvider

/**
 * Base of the home video tab and the secondary video page: hosts the video page fragment with the
 * page's data provider and business handler, and keeps the model of the video now shown.
 */
abstract class CylevelVideoPageFragment : DelegateFragment(), VideoPageHost {

    private var currentModel: CylevelVideoUiModel? = null

    private val businessHandler by lazy {
        CylevelVideoBusinessHandler(
            pageScene = getPageScene(),
            shareSource = shareSource,
            biPageSn = biPageSn,
            biContext = biContext,
            supplementBottomReserveHeightPx = getBottomBarHeight(),
            onModelSelected = ::onModelSelected
        )
    }

    open fun getPageScene(): PageScene = PageScene.HOME_TAB

    open val biPageSn: BiPageSource
        get() = BiPageSource.DEFAULT

    open val shareSource: ShareSource
        get() = ShareSource.DEFAULT

    open val biContext: VideoPageBiContext
        get() = VideoPageBiContext()

    /** Shown when the list has no more videos; empty shows nothing. */
    open val noMoreToastText: String
        get() = ""

    open val defaultBottomReserveHeight: Int
        get() = 0

    /** Bottom margin of the video page, which its supplement layer keeps free too. */
    open fun getBottomBarHeight(): Int = defaultBottomReserveHeight

    /** Layout of the page; the video page fragment is added into its root. */
    open fun getLayoutId(): Int = LayoutIds.layoutPlayer

    /** Position of the video shown first. */
    open fun getInitialIndex(): Int = 0

    open fun isPlayerVisible(): Boolean = false

    override fun hasPlayingBar(): Boolean = isPlayerVisible()

    /** When true, the comments of each selected video open. */
    open fun shouldOpenComment(): Boolean = false

    abstract fun createDataProvider(): IVideoListDataProvider

    /** The model read before the first video is bound. */
    open fun createSecondaryModel(): CylevelVideoUiModel = CylevelVideoUiModel(
        videoId = "",
        title = "",
        authorName = "",
        isAiGenerated = false,
        likeCount = "",
        commentCount = ""
    )

    open fun bindModel(model: CylevelVideoUiModel) {
        currentModel = model
    }

    open fun onFeedModelSelected(model: CylevelVideoUiModel) = Unit

    /** Called once the video page fragment is added to the view. */
    open fun onViewCreated3(root: View) = Unit

    fun getCurrentModel(): CylevelVideoUiModel = currentModel ?: createSecondaryModel()

    fun getCurrentVideoModel(): CylevelVideoUiModel? = currentModel

    fun getPageFragment(): VideoPageFragment? =
        childFragmentManager.findFragmentByTag(PAGE_FRAGMENT_TAG) as? VideoPageFragment

    override fun getVideoPageFragment(): VideoPageFragment? = getPageFragment()

    override fun getPageView(): View? = view

    fun performAction(action: ActionType) {
        val model = currentModel ?: return
        createActionDispatcher().dispatch(action, model)
    }

    /**
     * Opens the comments of the model when it is still the video shown (any bound video when
     * relaxed); false when they could not open.
     */
    fun canOpenCommentFor(model: CylevelVideoUiModel, allowRelaxedMainEntry: Boolean): Boolean {
        if (model.isPregenerated) return false
        if (!allowRelaxedMainEntry && model.videoId != currentModel?.videoId) return false
        return createActionDispatcher().tryOpenComment(model)
    }

    /** The user's own video that is not public yet asks before the page is left. */
    fun needsPublishConfirm(): Boolean {
        val model = currentModel ?: return false
        val userId = CommonEnvManager.getUserId()
        return userId > 0 && model.authorKugouId == userId && PlayerStateManager.isFinished(model)
    }

    fun onVideoPublished(videoId: String) {
        businessHandler.onMvStatusChanged(videoId, PlayerStateManager.STATUS_PUBLISHED)
    }

    private fun createActionDispatcher() = CylevelVideoActionDispatcher(
        pageScene = getPageScene(),
        shareSource = shareSource,
        biPageSn = biPageSn,
        activityProvider = { activity },
        onModelChanged = ::onModelSelected
    )

    private fun onModelSelected(model: CylevelVideoUiModel) {
        bindModel(model)
        onFeedModelSelected(model)
        if (shouldOpenComment()) {
            canOpenCommentFor(model, allowRelaxedMainEntry = false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(getLayoutId(), container, false)
        if (root.id == View.NO_ID) {
            root.id = View.generateViewId()
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (getPageFragment() == null) {
            val scene = getPageScene()
            val pageFragment = VideoPageFragment.newInstance(
                scene == PageScene.SECONDARY,
                createDataProvider(),
                getInitialIndex(),
                scene == PageScene.HOME_TAB,
                getBottomBarHeight(),
                scene.name,
                CylevelFitModeProvider(),
                noMoreToastText,
                businessHandler
            )
            childFragmentManager.beginTransaction()
                .replace(view.id, pageFragment, PAGE_FRAGMENT_TAG)
                .commitNowAllowingStateLoss()
        }
        onViewCreated3(view)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        getPageFragment()?.onFragmentResume()
    }

    override fun onFragmentPause() {
        getPageFragment()?.onFragmentPause()
        super.onFragmentPause()
    }

    private companion object {
        const val PAGE_FRAGMENT_TAG = "cylevel_video_page_fragment"
    }
}
