/*
 * Attaches an inflated overlay layer to a video page and keeps its author, title, count, like,
 * follow and create-same button views in step with the bound video model. bindVideo is the entry
 * point. It derives a CylevelVideoUiModel, refreshes the views, and resolves the create-same
 * button state from a cache, from the model itself, or from an async creation-link request keyed
 * by ids. It also registers the follow controller under the video id. Clicks go through a lazily
 * built CylevelVideoActionDispatcher, whose model changes come back through updateModelAndRefresh.
 * RxJava results are observed on the main thread and are dropped when they no longer match the
 * active request key or the current video id. Two attach-state listeners tear down subscriptions,
 * receivers, the follow controller and running animations when the root view leaves the window.
 */
package com.norratra.cylevel.video.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.broadcast.BroadcastUtils
import com.bumptech.glide.Glide
import com.zaltatro.common.R
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KGSeekBar
import com.zaltatro.fanxing.util.ClickDebounceUtils
import com.zaltatro.pulu.video.bean.IVideo
import com.zaltatro.pulu.video.core.extension.VideoSupplementUiBinder
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode
import com.zaltatro.pulu.video.fullscreen.ui.VideoPlayerUiActionCallbacks
import com.zaltatro.pulu.video.fullscreen.widget.VideoProgressSeekBinder
import com.zaltatro.cylevel.follow.api.IFollowFeature
import com.zaltatro.cylevel.follow.api.sub.FollowTargetProvider
import com.zaltatro.cylevel.follow.api.sub.IFollowWidgetApi
import com.zaltatro.cylevel.follow.api.sub.INotifyStateChange
import com.norratra.cylevel.video.player.feed.CylevelVideoCreationLinkData
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedProtocol
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedResult
import app.user.CommonEnvManager
import app.follow2.FollowStateChangeEvent
import app.follow2.FollowViews
import gesture.DoubleTapEvent
import kotlin.random.Random
import app.pag3.PagController
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import service.ServiceLocator
import app.cylevel.video.BiPageSource
import app.cylevel.video.ShareSource
import app.cylevel.video.VideoPageBiContext
import app.cylevel.video.VideoPageInitialList
import app.cylevel.video.VideoParams

/**
 * Constructing the binder inflates its layer into parentView straight away. bottomReserveHeightPx
 * goes to BottomReserveLayouter, and onModelSelected is called only after a successful publish
 * request replaces the model.
 */
class CylevelVideoSupplementUiBinder(
    parentView: View,
    bottomReserveHeightPx: Int,
    private val pageScene: PageScene,
    shareSource: ShareSource,
    biPageSn: BiPageSource,
    private val biContext: VideoPageBiContext,
    private val onModelSelected: (CylevelVideoUiModel) -> Unit
) : VideoSupplementUiBinder {

    /**
     * Must stay the first initializer, because every view lookup below calls findViewById on it.
     * When parentView is not a ViewGroup, parentView itself becomes the root.
     */
    private val rootView: View = createRootView(parentView)

    /**
     * Each lookup runs once, at construction, and may return null when the layout lacks the id.
     * Every later use goes through a null check, so a missing view is skipped rather than failing.
     */
    private val followView: View? = rootView.findViewById(ViewIds.downloadButton)
    private val progressSeekBar: KGSeekBar? = rootView.findViewById(ViewIds.commentButton)
    private val currentTimeText: TextView? = rootView.findViewById(ViewIds.subtitleView)
    private val durationText: TextView? = rootView.findViewById(ViewIds.tipView)
    private val createSameButton: View? = rootView.findViewById(ViewIds.playButton)
    private val iconContainer: ViewGroup? = rootView.findViewById(ViewIds.titleText)
    private val iconView: ImageView? = rootView.findViewById(ViewIds.volumeButton)
    private val labelText: TextView? = rootView.findViewById(ViewIds.nextButton)
    private val uncollectedIcon: View? = rootView.findViewById(ViewIds.coverImage)
    private val collectedIcon: View? = rootView.findViewById(ViewIds.qualityButton)
    private val avatarView: ImageView? = rootView.findViewById(ViewIds.controlPanel)
    private val followContainer: FrameLayout? = rootView.findViewById(ViewIds.backButton)
    private val followIconView: View? = rootView.findViewById(ViewIds.brightnessView)
    private val pagContainer: FrameLayout? = rootView.findViewById(ViewIds.timeText)
    private val collectButton: View? = rootView.findViewById(ViewIds.pauseButton)
    private val collectIconView: ImageView? = rootView.findViewById(ViewIds.speedButton)
    private val collectPagContainer: FrameLayout? = rootView.findViewById(ViewIds.danmakuView)
    private val popupContainer: FrameLayout? = rootView.findViewById(ViewIds.errorView)
    /**
     * Seeded from the clock. It only feeds the size, rotation and offset jitter of the like
     * popups.
     */
    private val randomSource = Random(System.currentTimeMillis())
    private var uiCallbacks: VideoPlayerUiActionCallbacks? = null
    private var model: CylevelVideoUiModel? = null
    private var pageItem: CylevelVideoPageItem? = null
    private var followController: FollowWidgetController? = null
    private var currentButtonState: CreateSameButtonState? = null
    /**
     * Resolved button states keyed by request key, so rebinding a video already seen applies its
     * button without a new network request.
     */
    private val buttonStateCache = mutableMapOf<CreateSameRequestKey, CreateSameButtonState>()
    /**
     * activeRequestKey is the key of the currently bound model. pendingRequestKey is the key of
     * the in-flight creation-link fetch. isCurrentRequest and the duplicate check in
     * bindCreateSameState compare against them, and both are cleared on detach.
     */
    private var activeRequestKey: CreateSameRequestKey? = null
    private var pendingRequestKey: CreateSameRequestKey? = null
    private var fetchSubscription: Subscription? = null
    private var createSubscription: Subscription? = null
    /**
     * Video id of the in-flight publish request. The result handlers clear the subscription fields
     * only when their request still matches this id.
     */
    private var requestedVideoId: String? = null
    private var loginReceiver: BroadcastReceiver? = null
    private var transitionView: View? = null
    private var pagPlayer: PagController? = null
    /**
     * Stays true from the start of a collect animation until resetCollectAnimation, so repeated
     * likes do not restart the PAG animation.
     */
    private var pagPlaying = false
    /**
     * Views whose on-screen area claims a touch in consumeSwipe. The list is built once; views
     * missing from the layout drop out through listOfNotNull.
     */
    private val hitTestViews = listOfNotNull<View>(
        followView,
        rootView.findViewById(ViewIds.fullscreenButton),
        rootView.findViewById(ViewIds.playButton),
        rootView.findViewById(ViewIds.titleText),
        rootView.findViewById(ViewIds.controlPanel),
        rootView.findViewById(ViewIds.backButton),
        collectButton,
        rootView.findViewById(ViewIds.bufferView)
    )

    /**
     * Created on first use, so the activity is looked up per action rather than at construction.
     * The dispatcher pushes model changes back through updateModelAndRefresh. The JvmName keeps
     * the generated accessor from clashing with the private getActionDispatcher function on the
     * JVM.
     */
    @get:JvmName("actionDispatcherValue")
    private val actionDispatcher by lazy {
        CylevelVideoActionDispatcher(
            pageScene = pageScene,
            shareSource = shareSource,
            biPageSn = biPageSn,
            activityProvider = { DeviceInfoUtils.getActivityFromContext(rootView.context) },
            onModelChanged = ::updateModelAndRefresh
        )
    }

    /**
     * model is still null here, so the button starts in the non-pregenerated default state. force
     * makes currentButtonState hold a value before any bind. The follow widget and the detach
     * cleanup are set up last, after the root layer is shown.
     */
    init {
        BottomReserveLayouter.setBottomReserveHeight(rootView, bottomReserveHeightPx)
        progressSeekBar?.let(::styleProgressBar)
        applyButtonState(
            buildDefaultButtonState(model?.isPregenerated == true),
            animate = false,
            force = true
        )
        showRootLayer()
        initFollowWidget()
        registerDetachCleanup()
    }

    /**
     * Page items carry their own model; any other IVideo is converted field by field. A null video
     * leaves model null and skips all view updates, but the layer is still made visible.
     */
    override fun bindVideo(context: Context?, video: IVideo?, followStatus: Int?, needBackButton: Boolean) {
        val pageModel = (video as? CylevelVideoPageItem)?.model
            ?: video?.let(::buildModelFromVideo)
        // Binding id "42" after "42" keeps the popups and any running collect animation. Binding
        // "7" after "42" clears both and lets the button icon animate. Two null ids also count as
        // the same video.
        val sameVideo = pageModel?.videoId == model?.videoId
        if (!sameVideo) {
            removePopupChildren()
            resetCollectAnimation()
        }
        val shouldAnimateIcon = pageModel != null && !sameVideo
        model = pageModel
        // Keeps a page item even for plain IVideo input, so openSecondaryPage and the model update
        // helpers always have an item to write back to.
        pageItem = video as? CylevelVideoPageItem ?: pageModel?.let(CylevelVideoPageItemFactory::toPageItem)
        VideoDebugLogger.logDebug(
            "supplement.bindVideo",
            "context=${context?.javaClass?.name}, followStatus=$followStatus, needBackButton=$needBackButton, video=${VideoDebugLogger.describeVideo(video)}, model=${VideoDebugLogger.describeModel(model)}"
        )
        // ensureFollowWidget must run before updateUi, because updateUi hides the follow container
        // when no controller exists. The relation is synced after the model is stored, so the
        // controller is registered under the new id.
        pageModel?.let {
            ensureFollowWidget()
            updateUi(it, shouldAnimateIcon)
            bindCreateSameState(it, shouldAnimateIcon)
            syncFollowRelation(it)
            followController?.queryFollowStatus(false)
        }
        rootView.visibility = View.VISIBLE
        showRootLayer()
    }

    /**
     * Replaces every click listener on each call. The callbacks argument is captured only for the
     * author and collect fallbacks, which run when no model is bound.
     */
    override fun setUiCallbacks(callbacks: VideoPlayerUiActionCallbacks?) {
        uiCallbacks = callbacks
        VideoDebugLogger.logDebug("supplement.bindActions", "callbacks=${callbacks?.javaClass?.name}")
        rootView.findViewById<View>(ViewIds.playButton)?.setOnClickListener { onCreateSameClick(it) }
        bindActionView(ViewIds.titleText, ActionType.CREATE_SAME_VIDEO)
        rootView.findViewById<View>(ViewIds.fullscreenButton)?.setOnClickListener { openSecondaryPage() }
        rootView.findViewById<View>(ViewIds.controlPanel)?.setOnClickListener { onAuthorClick(callbacks, it) }
        rootView.findViewById<View>(ViewIds.backButton)?.setOnClickListener {
            dispatchFollowClick()
        }
        rootView.findViewById<View>(ViewIds.brightnessView)?.setOnClickListener { onFollowIconClick(it) }
        collectButton?.setOnClickListener { onCollectClick(callbacks, it) }
        rootView.findViewById<View>(ViewIds.bufferView)?.setOnClickListener { onCommentClick(it) }
    }

    /**
     * Wires followView and the seek bar to the callback in the portrait, non-fullscreen mode.
     */
    override fun setSeekCallback(callback: VideoProgressSeekBinder.Callback?) {
        VideoProgressSeekBinder.bind(
            followView,
            progressSeekBar,
            VideoProgressSeekBinder.ScreenMode.PORTRAIT_NORMAL,
            callback
        )
    }

    /**
     * Ignores both mode and visible; the layer is forced visible and raised on every display mode
     * change.
     */
    override fun onFullscreenStateChanged(mode: DisplayMode?, visible: Boolean) {
        VideoDebugLogger.logDebug("supplement.displayModeVisible", "mode=$mode, visible=$visible")
        rootView.visibility = View.VISIBLE
        showRootLayer()
    }

    /**
     * Claims the gesture when the raw screen point lies inside a visible view's on-screen
     * rectangle. getGlobalVisibleRect returns false for a view clipped entirely off screen, so
     * such a view never claims a touch.
     */
    override fun consumeSwipe(rawX: Float, rawY: Float): Boolean {
        return hitTestViews.any { view ->
            val rect = Rect()
            view.visibility == View.VISIBLE && view.getGlobalVisibleRect(rect) && rect.contains(rawX.toInt(), rawY.toInt())
        }
    }

    /**
     * The clamp matches the seek bar max of 1000 set in styleProgressBar: 1500 shows as 1000 and
     * -5 as 0. A null or blank time string shows "00:00".
     */
    override fun onMessageShown(progress: Int, current: String?, total: String?) {
        progressSeekBar?.setProgress(progress.coerceIn(0, 1000))
        currentTimeText?.text = current.orEmpty().ifBlank { "00:00" }
        durationText?.text = total.orEmpty().ifBlank { "00:00" }
    }

    override fun setProgress(extraBottomMargin: Int) {
        VideoDebugLogger.logDebug("supplement.applyBottomMargin", "extraBottomMargin=$extraBottomMargin")
    }

    /**
     * Handles a double-tap like. Nothing happens when there is no model or event, or when the
     * video is pregenerated. Logged-out users go straight to the dispatcher without a popup.
     * Logged-in users always get a popup, and the like is dispatched only when the video is not
     * yet liked.
     */
    override fun setPlaySource(event: DoubleTapEvent?) {
        val currentModel = model ?: return
        if (event == null || currentModel.isPregenerated) {
            return
        }
        if (!CommonEnvManager.isLoggedIn()) {
            getActionDispatcher().onLikeClick(currentModel)
            return
        }
        showRootLayer()
        showLikePopup(event, currentModel.videoId)
        if (currentModel.isLiked) {
            return
        }
        getActionDispatcher().onLikeClick(currentModel)
        // The animation plays only if the dispatcher has already replaced model with a liked copy
        // of the same video by the time onLikeClick returns.
        if (currentModel.videoId == model?.videoId && model?.isLiked == true) {
            playCollectAnimation()
        }
    }

    override fun isSupplementVisible(): Boolean = false

    override fun release() = Unit

    /**
     * Opens the detail container with a one-item list that starts at index 0. Missing bi fields
     * fall back to the page scene's defaults. Without a page item it only logs.
     */
    private fun openSecondaryPage() {
        val current = pageItem
        if (current == null) {
            VideoDebugLogger.logInfo("supplement.openSecondaryPage", "current video is null")
            return
        }
        val detailVideo = VideoContextUtils.toVideoInfo(current)
        VideoDebugLogger.logDebug("supplement.openSecondaryPage", VideoDebugLogger.describeModel(current.model))
        val args = VideoParams(
            videoId = detailVideo.videoId,
            title = detailVideo.title,
            initialList = VideoPageInitialList(
                videos = arrayListOf(detailVideo),
                initialIndex = 0
            ),
            biContext = biContext.withFallback(pageScene.defaultBiContext())
        )
        VideoPageContainerFragment.start(args)
    }

    /**
     * Hides the follow container and stops when the icon view or the follow service API is
     * missing; in that case followController stays null. Otherwise it binds the API to the views,
     * builds the controller, and asks for the current follow relation.
     */
    private fun initFollowWidget() {
        val followIcon = followIconView
        if (followIcon == null) {
            followContainer?.visibility = View.GONE
            return
        }
        val followContainerView = followContainer
        val api = ServiceLocator.get(IFollowFeature::class.java)?.createFollowWidgetApi()
        if (api == null) {
            VideoDebugLogger.logInfo("follow.init", "IFollowWidgetApi is null")
            followContainer?.visibility = View.GONE
            return
        }
        api.bind(
            views = FollowViews(
                followIconView = followIcon,
                followContainerView = followContainerView,
                pagContainer = pagContainer
            ),
            provider = object : FollowTargetProvider {
                // Read at call time from whatever model is bound. Only a positive authorKugouId is
                // returned as a target; 0 or a negative id becomes null.
                override val targetId: Long?
                    get() {
                        val id = model?.authorKugouId ?: 0L
                        return if (id > 0L) id else null
                    }

                // A missing or non-numeric evleLioId becomes 0.
                override val mixId: Long
                    get() = model?.evleLioId?.toLongOrNull() ?: 0L
            },
            loginAction = LoginActionImpl(),
            networkAction = NetworkActionImpl(),
            notifyStateChange = object : INotifyStateChange {
                // Reads followController when the event arrives, so events after detach, when the
                // controller is null, are dropped.
                override fun onStateChanged(event: FollowStateChangeEvent) {
                    followController?.onFollowStatusEvent(event)
                }
            },
            followIApmProvider = ApmErrorReporter()
        )
        followController = FollowWidgetController(
            followWidgetApi = api,
            followButton = followContainerView,
            followIconView = followIcon,
            followPagContainer = pagContainer,
            modelProvider = { model },
            updateModel = ::updateModel
        )
        // The relation result goes to the controller that exists when it arrives, not necessarily
        // the one created just above.
        api.fetchFollowRelation(object : IFollowWidgetApi.FollowRelationCallback {
            override fun onRelationResult(isFollowed: Boolean) {
                followController?.onRelationChanged(isFollowed)
            }
        })
        // Teardown for the follow widget and the async requests. This listener removes itself on
        // detach, and the next initFollowWidget call adds a fresh one.
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                registerLoginReceiver()
            }

            override fun onViewDetachedFromWindow(v: View) {
                removeTransitionView()
                iconView?.let { Glide.clear(it) }
                fetchSubscription?.unsubscribe()
                fetchSubscription = null
                // Read before unsubscribing, which marks the subscription unsubscribed. The player
                // slot taken by tryStartPlayer in requestCreateSame is released here because the
                // cancelled request's handlers will not run.
                val needsReset = createSubscription?.isUnsubscribed == false
                createSubscription?.unsubscribe()
                createSubscription = null
                requestedVideoId = null
                if (needsReset) {
                    VideoPlayGate.resetPlayer()
                }
                unregisterLoginReceiver()
                activeRequestKey = null
                pendingRequestKey = null
                followController?.let {
                    // Unregisters under the id the controller was registered with, before
                    // registeredVideoId is cleared.
                    FollowControllerRegistry.unregister(registeredVideoId, it)
                    it.release()
                }
                registeredVideoId = ""
                followController = null
                rootView.removeOnAttachStateChangeListener(this)
            }
        })
        // The attach callback does not fire for a view that is already attached, so the receiver
        // is registered directly in that case.
        if (rootView.isAttachedToWindow) {
            registerLoginReceiver()
        }
    }
    /**
     * Empty means the controller is not registered under any video.
     */
    private var registeredVideoId = ""
    /**
     * Moves the controller's registration from the previous video id to the new one. For example,
     * going from "42" to "7" unregisters "42" and registers "7". A blank id, or a missing
     * controller, leaves the current registration as it is.
     */
    private fun syncFollowRelation(model: CylevelVideoUiModel) {
        val controller = followController ?: return
        val videoId = model.videoId
        if (videoId.isBlank()) {
            return
        }
        if (registeredVideoId.isNotBlank() && registeredVideoId != videoId) {
            FollowControllerRegistry.unregister(registeredVideoId, controller)
        }
        registeredVideoId = videoId
        FollowControllerRegistry.register(videoId, controller)
    }

    /**
     * max 1000 pairs with the clamp in onMessageShown. The bar is 25dp tall with a 2dp track, and
     * equal top and bottom padding centre the track. At density 3 the track is 6px, the bar 75px,
     * and each padding (75 - 6) / 2 = 34px after integer division.
     */
    private fun styleProgressBar(seekBar: KGSeekBar) {
        seekBar.max = 1000
        val trackHeight = SystemUtils.dipToPx(2f)
        seekBar.minimumHeight = trackHeight
        val layoutParams = seekBar.layoutParams
        layoutParams.height = SystemUtils.dipToPx(25f)
        seekBar.layoutParams = layoutParams
        val verticalPadding = (layoutParams.height - trackHeight) / 2
        seekBar.setPadding(seekBar.paddingLeft, verticalPadding, seekBar.paddingRight, verticalPadding)
        seekBar.progressDrawable?.let { progressDrawable ->
            val bounds = progressDrawable.bounds
            bounds.bottom = trackHeight
            progressDrawable.bounds = bounds
        }
        seekBar.refreshThumbTint()
        seekBar.isFocusable = true
        // mutate gives this drawable its own state, so styling it does not change other users of
        // the same resource.
        val layerClip = rootView.resources.getDrawable(DrawableIds.dialogIcon).mutate()
        seekBar.wrapLayerClipDrawables(layerClip, true)
        val originalDrawable = seekBar.progressDrawable
        seekBar.progressDrawable = layerClip
        seekBar.setCustomPointRadius(SystemUtils.dipToPx(2f))
        seekBar.setPointRadii(1f, 3f, 1f)
        seekBar.setPlayedProgressColor(Color.WHITE)
        seekBar.setSecondProgressColor(Color.WHITE)
        seekBar.setProgressBackgroundColor(Color.WHITE)
        seekBar.setPromptPaintColor(Color.WHITE)
        // The replacement takes the original drawable's bounds, so it draws in the same rectangle
        // the old one used.
        originalDrawable?.let { layerClip.bounds = it.bounds }
    }

    /**
     * Resolves the create-same button for a bound model. No request key means no fetch: any fetch
     * is cancelled. With a key it applies a cached state, or caches one built from the model, or
     * starts a creation-link request unless one for the same key is already running.
     */
    private fun bindCreateSameState(model: CylevelVideoUiModel, resetButton: Boolean) {
        val requestKey = buildRequestKey(model)
        if (requestKey == null) {
            activeRequestKey = null
            pendingRequestKey = null
            fetchSubscription?.unsubscribe()
            fetchSubscription = null
            if (resetButton) {
                applyButtonState(buildDefaultButtonState(this.model?.isPregenerated == true), animate = false, force = true)
            }
            return
        }
        activeRequestKey = requestKey
        // On a video change the previous video's button is reset to the default first, so it is
        // not shown while the fetch for the new video is pending.
        if (resetButton && !model.hasTitleAndSubtitle) {
            applyButtonState(buildDefaultButtonState(this.model?.isPregenerated == true), animate = false, force = true)
        }
        buttonStateCache[requestKey]?.let {
            applyCreateSameState(requestKey, it, animate = false)
            return
        }
        // updateUi has already applied the state built from the model, so it is only cached here.
        if (model.hasTitleAndSubtitle) {
            buttonStateCache[requestKey] = buildButtonState(model)
            return
        }
        // Skips a duplicate request for the same key while the earlier one is still subscribed.
        if (pendingRequestKey == requestKey && fetchSubscription?.isUnsubscribed == false) {
            return
        }
        fetchSubscription?.unsubscribe()
        pendingRequestKey = requestKey
        // The from sent with the request comes from resolveSourceType and can be 3 for profile
        // pages, while the key's from is only ever 1 or 2.
        fetchSubscription = CylevelVideoFeedProtocol.getVideoCreationLink(
            mvId = requestKey.mvId,
            evleLioId = requestKey.evleLioId,
            from = resolveSourceType(model)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onCreateSameResult(requestKey, result) },
                { error -> onCreateSameError(requestKey, error) }
            )
    }

    /**
     * pendingRequestKey is cleared even for stale results, so a later bind of that key can fetch
     * again. Failed or incomplete responses are only logged and leave the button as it is.
     */
    private fun onCreateSameResult(requestKey: CreateSameRequestKey, result: CylevelVideoFeedResult<CylevelVideoCreationLinkData>) {
        if (pendingRequestKey == requestKey) {
            pendingRequestKey = null
        }
        if (!isCurrentRequest(requestKey)) {
            VideoDebugLogger.logDebug("create.same.link", "drop stale result: $requestKey")
            return
        }
        if (!result.isSuccess()) {
            VideoDebugLogger.logInfo(
                "create.same.link",
                "request failed: status=${result.status}, code=${result.errcode}, msg=${result.errmsg}"
            )
            return
        }
        val buttonState = buildCreateSameButtonState(result.data)
        if (buttonState == null) {
            VideoDebugLogger.logInfo("create.same.link", "invalid button data: $requestKey")
            return
        }
        buttonStateCache[requestKey] = buttonState
        applyCreateSameState(requestKey, buttonState, animate = true)
    }

    /**
     * Errors change no view; the button keeps whatever state it already shows.
     */
    private fun onCreateSameError(requestKey: CreateSameRequestKey, error: Throwable) {
        if (pendingRequestKey == requestKey) {
            pendingRequestKey = null
        }
        if (!isCurrentRequest(requestKey)) {
            return
        }
        VideoDebugLogger.logInfo("create.same.link", "request error: ${error.message}")
    }

    /**
     * Writes the button text, icon and link into both model and pageItem, then applies the state
     * without force. An equal state already on screen is therefore not redrawn.
     */
    private fun applyCreateSameState(
        requestKey: CreateSameRequestKey,
        buttonState: CreateSameButtonState,
        animate: Boolean
    ) {
        if (!isCurrentRequest(requestKey)) {
            return
        }
        val currentModel = model ?: return
        val updatedModel = currentModel.copy(
            creationButtonText = buttonState.text,
            creationButtonIcon = buttonState.iconUrl,
            creationLink = buttonState.link
        )
        model = updatedModel
        pageItem?.model = updatedModel
        applyButtonState(buttonState, animate, force = false)
    }

    /**
     * The model's own trimmed creation fields are used only when hasTitleAndSubtitle is true;
     * otherwise the default state for the model's pregenerated flag is returned.
     */
    private fun buildButtonState(model: CylevelVideoUiModel): CreateSameButtonState {
        if (model.hasTitleAndSubtitle) {
            return CreateSameButtonState(
                iconResId = DrawableIds.dialogBg,
                iconUrl = model.creationButtonIcon.trim(),
                text = model.creationButtonText.trim(),
                link = model.creationLink.trim()
            )
        }
        return buildDefaultButtonState(model.isPregenerated)
    }

    /**
     * A pregenerated video gets the dialogBg icon and the loading string; any other video gets the
     * dialogBorder icon and the configured create-same text. The empty iconUrl makes
     * loadButtonIcon show the resource directly.
     */
    private fun buildDefaultButtonState(isPregenerated: Boolean): CreateSameButtonState {
        return CreateSameButtonState(
            iconResId = if (isPregenerated) DrawableIds.dialogBg else DrawableIds.dialogBorder,
            iconUrl = "",
            text = if (isPregenerated) rootView.context.getString(StringIds.strLoading) else VideoPlayConfig.createSameText(
                rootView.context
            ),
            link = ""
        )
    }

    /**
     * Needs both text and link after trimming; the icon URL is optional. For example, text "Make"
     * with link "  " gives null, and the caller only logs it.
     */
    private fun buildCreateSameButtonState(button: CylevelVideoCreationLinkData?): CreateSameButtonState? {
        val text = button?.buttonText?.trim().orEmpty()
        val link = button?.videoCreationLink?.trim().orEmpty()
        if (text.isEmpty() || link.isEmpty()) {
            return null
        }
        return CreateSameButtonState(
            iconResId = DrawableIds.dialogBg,
            iconUrl = button?.buttonIcon?.trim().orEmpty(),
            text = text,
            link = link
        )
    }

    /**
     * Both ids must parse to positive longs. For example, videoId "abc" or evleLioId "0" gives no
     * key. from is 2 for pregenerated videos and 1 otherwise.
     */
    private fun buildRequestKey(model: CylevelVideoUiModel): CreateSameRequestKey? {
        val mvId = model.videoId.toLongOrNull() ?: return null
        if (mvId <= 0L) {
            return null
        }
        val evleLioId = model.evleLioId?.toLongOrNull() ?: return null
        if (evleLioId <= 0L) {
            return null
        }
        return CreateSameRequestKey(
            mvId = mvId,
            evleLioId = evleLioId,
            from = if (model.isPregenerated) 2 else 1
        )
    }

    /**
     * Both checks must pass. A result whose key still equals activeRequestKey is dropped anyway
     * when a key rebuilt from the current model differs, for example after the model's evleLioId
     * changed. Equality covers all three key fields.
     */
    private fun isCurrentRequest(requestKey: CreateSameRequestKey): Boolean {
        return activeRequestKey == requestKey && model?.let(::buildRequestKey) == requestKey
    }

    /**
     * The pregenerated flag wins over the page origin. A pregenerated video on a profile page
     * gives 2, a normal profile video 3, and anything else 1.
     */
    private fun resolveSourceType(model: CylevelVideoUiModel): Int {
        return when {
            model.isPregenerated -> 2
            biContext.getFfrom() == "profile" -> 3
            else -> 1
        }
    }

    private fun bindActionView(viewId: Int, action: ActionType) {
        rootView.findViewById<View>(viewId)?.setOnClickListener { onActionClick(action, it) }
    }

    /**
     * The video id check also covers posted retries that run after the user has moved to another
     * video. A container with no size yet re-posts itself until it has been laid out or the video
     * changes.
     */
    private fun showLikePopup(event: DoubleTapEvent, videoId: String) {
        if (model?.videoId != videoId) {
            return
        }
        val container = popupContainer ?: return
        if (container.width <= 0 || container.height <= 0) {
            // Retry once the container has been laid out.
            container.post { showLikePopup(event, videoId) }
            return
        }
        container.bringToFront()
        val tapPoint = toOverlayPoint(container, event)
        val context = container.context
        // The size is 104dp scaled by a random factor from 0.88 to 1.16, with 76dp as a floor. A
        // factor of 1.0 gives 104dp; 0.88 gives about 91dp.
        val iconSize = maxOf((SystemUtils.dipToPx(104f) * randomInRange(0.88f, 1.16f)).toInt(), SystemUtils.dipToPx(76f))
        val iconView = ImageView(context).apply {
            setImageResource(R.drawable.ic_player_popup_collect)
            alpha = 0f
            scaleX = 0.45f
            scaleY = 0.45f
            // nextInt excludes its upper bound, so the rotation is -18 to 18 degrees and the
            // offsets -14 to 14 and -10 to 10 px.
            rotation = randomSource.nextInt(-18, 19).toFloat()
            translationX = randomSource.nextInt(-14, 15).toFloat()
            translationY = randomSource.nextInt(-10, 11).toFloat()
        }
        val layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.TOP or Gravity.START
            // Centres the icon on the tap, 18dp higher, and keeps it inside the container. With a
            // 300px-wide container and a 100px icon, a tap at x 20 gives -30, clamped to 0, and a
            // tap at x 290 gives 240, clamped to 200. maxOf(..., 0) keeps the range valid when the
            // icon is larger than the container.
            leftMargin = (tapPoint.x - iconSize / 2f).toInt().coerceIn(0, maxOf(container.width - iconSize, 0))
            topMargin = (tapPoint.y - iconSize / 2f - SystemUtils.dipToPx(18f)).toInt().coerceIn(0, maxOf(container.height - iconSize, 0))
        }
        container.addView(iconView, layoutParams)
        // A 220ms overshoot pop-in, after which animatePopupOut fades the icon out and removes it.
        iconView.animate()
            .alpha(1f)
            .scaleX(randomInRange(0.98f, 1.12f))
            .scaleY(randomInRange(0.98f, 1.12f))
            .rotationBy(randomSource.nextInt(-8, 9).toFloat())
            .translationXBy(randomSource.nextInt(-6, 7).toFloat())
            .translationYBy(-SystemUtils.dipToPx(randomSource.nextInt(8, 16).toFloat()).toFloat())
            .setDuration(220L)
            .setInterpolator(OvershootInterpolator(1.6f))
            .withEndAction {
                animatePopupOut(iconView, container)
            }
            .start()
    }

    /**
     * Coordinates are returned in container-local pixels.
     */
    private fun toOverlayPoint(overlay: View, event: DoubleTapEvent): TapPoint {
        // When x or y is nonzero, the container's on-screen position is subtracted from them:
        // (500, 800) with the container at (0, 200) gives (500, 600). Otherwise rawX and rawY are
        // used unchanged.
        if (event.x != 0f || event.y != 0f) {
            val location = IntArray(2)
            overlay.getLocationOnScreen(location)
            return TapPoint(
                x = event.x - location[0],
                y = event.y - location[1]
            )
        }
        return TapPoint(
            x = event.rawX,
            y = event.rawY
        )
    }

    /**
     * Uniform in [min, max). With min 0.88, max 1.16 and nextFloat 0.5, the result is 1.02.
     */
    private fun randomInRange(min: Float, max: Float): Float {
        return min + (max - min) * randomSource.nextFloat()
    }

    /**
     * Rebuilds the follow widget after a detach has released the controller and set it to null.
     */
    private fun ensureFollowWidget() {
        if (followController == null) {
            initFollowWidget()
        }
    }

    /**
     * Swaps the static collect icon for a one-shot PAG animation in its container. Leftover PAG
     * views are removed first. Any failure while loading or playing restores the static icon
     * through resetCollectAnimation.
     */
    private fun playCollectAnimation() {
        if (pagPlaying) {
            return
        }
        val container = collectPagContainer ?: return
        val icon = collectIconView ?: return
        removePagView()
        pagPlaying = true
        icon.visibility = View.GONE
        container.visibility = View.VISIBLE
        try {
            // Uses the laid-out size, falls back to the measured size, and uses WRAP_CONTENT when
            // both are zero.
            val width = when {
                container.width > 0 -> container.width
                else -> container.measuredWidth
            }
            val height = when {
                container.height > 0 -> container.height
                else -> container.measuredHeight
            }
            val layoutParams = FrameLayout.LayoutParams(
                if (width > 0) width else FrameLayout.LayoutParams.WRAP_CONTENT,
                if (height > 0) height else FrameLayout.LayoutParams.WRAP_CONTENT
            )

            // The listener gets the icon, the container and this binder. pagPlayer is stored only
            // after play starts, so removePagView releases only a controller that got that far.
            PagController().apply {
                initModule()
                loadPag(container.context, "anim_player_collect.pag", container, layoutParams, false, true, true)
                addPagViewListener(PagAnimationListener(icon, container, this@CylevelVideoSupplementUiBinder))
                setPagRepeatCount(1)
                play()
                pagPlayer = this
            }
        } catch (error: Throwable) {
            VideoDebugLogger.logInfo("like.pag", "play failed: ${error.message}")
            resetCollectAnimation()
        }
    }

    /**
     * After a 120ms delay the popup fades and drifts up by 10 to 19dp over 360ms, then is removed
     * from the container.
     */
    private fun animatePopupOut(view: ImageView, container: FrameLayout) {
        view.animate()
            .alpha(0f)
            .scaleX(view.scaleX * randomInRange(0.96f, 1.06f))
            .scaleY(view.scaleY * randomInRange(0.96f, 1.06f))
            .rotationBy(randomSource.nextInt(-6, 7).toFloat())
            .translationYBy(-SystemUtils.dipToPx(randomSource.nextInt(10, 20).toFloat()).toFloat())
            .setDuration(360L)
            .setStartDelay(120L)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    container.removeView(view)
                }
            })
            .start()
    }

    /**
     * Idempotent: the attach callback and the already-attached path in initFollowWidget may both
     * call it. Login and logout re-run the create-same visibility check, which depends on login
     * state and the user id.
     */
    private fun registerLoginReceiver() {
        if (loginReceiver != null) {
            return
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "com.zaltatro.android.user_login_success",
                    "com.zaltatro.android.user_logout" -> refreshCreateSameState()
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction("com.zaltatro.android.user_login_success")
            addAction("com.zaltatro.android.user_logout")
        }
        loginReceiver = receiver
        BroadcastUtils.registerLocalReceiver(receiver, filter)
    }

    private fun unregisterLoginReceiver() {
        loginReceiver?.let(BroadcastUtils::unregisterReceiver)
        loginReceiver = null
    }

    /**
     * With no bound model the create-same button is simply hidden.
     */
    private fun refreshCreateSameState() {
        model?.let(::updateCreateSameVisibility) ?: run {
            createSameButton?.visibility = View.GONE
        }
    }

    /**
     * Internal so it can be called from outside this class within the module. Returns the collect
     * button to its static icon and hides the PAG container.
     */
    internal fun resetCollectAnimation() {
        pagPlaying = false
        removePagView()
        collectIconView?.visibility = View.VISIBLE
        collectPagContainer?.visibility = View.GONE
    }

    /**
     * The field is cleared before release, so a nested call cannot release the same controller
     * twice.
     */
    private fun removePagView() {
        collectPagContainer?.removeAllViews()
        pagPlayer?.let {
            pagPlayer = null
            it.release()
        }
    }

    /**
     * For a blank URL, any pending Glide load is cleared first so it cannot overwrite the default
     * avatar. Otherwise a size-200 variant of the URL is loaded, with the default avatar as
     * placeholder.
     */
    private fun loadAvatar(model: CylevelVideoUiModel) {
        val imageView = avatarView ?: return
        if (model.authorAvatarUrl.isBlank()) {
            Glide.clear(imageView)
            imageView.setImageResource(R.drawable.tt_icon_def_avatar)
            return
        }
        Glide.with(rootView.context)
            .load(StringUtils2.sized(model.authorAvatarUrl, 200))
            .placeholder(R.drawable.tt_icon_def_avatar)
            .into(imageView)
    }

    /**
     * Stores the model without redrawing; it is passed to the follow controller as its update
     * hook.
     */
    internal fun updateModel(model: CylevelVideoUiModel) {
        this.model = model
        pageItem?.model = model
    }

    /**
     * The dispatcher's change hook. It redraws everything except the progress and duration text.
     */
    internal fun updateModelAndRefresh(model: CylevelVideoUiModel) {
        this.model = model
        pageItem?.model = model
        updateUi(model, false)
    }

    /**
     * Redraws every model-driven view. The pregenerated flag toggles collectedIcon and
     * uncollectedIcon. The follow container is hidden when no controller exists. The create-same
     * button state is applied without animation or force. Progress and duration are reset only on
     * a fresh bind.
     */
    private fun updateUi(model: CylevelVideoUiModel, resetProgress: Boolean) {
        val pregenerated = model.isPregenerated
        rootView.findViewById<TextView>(ViewIds.lockButton)?.text = formatAuthorName(model.authorName)
        rootView.findViewById<TextView>(ViewIds.episodeList)?.text = model.title
        collectedIcon?.visibility = if (pregenerated) View.VISIBLE else View.GONE
        uncollectedIcon?.visibility = if (pregenerated) View.GONE else View.VISIBLE
        loadAvatar(model)
        followController?.bindModel(model) ?: run {
            followContainer?.visibility = View.GONE
        }
        // Shown for AI-generated or pregenerated videos.
        rootView.findViewById<TextView>(ViewIds.rotateButton)?.visibility =
            if (model.isAiGenerated || pregenerated) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(ViewIds.previousButton)?.text = formatCountText(model.likeCount, StringIds.strReplay)
        rootView.findViewById<TextView>(ViewIds.moreButton)?.text = formatCountText(model.commentCount, StringIds.strPlayError)
        collectIconView?.setImageResource(if (model.isLiked) R.drawable.ic_player_collected else R.drawable.ic_player_collect)
        updateCreateSameVisibility(model)
        applyButtonState(buildButtonState(model), animate = false, force = false)
        if (resetProgress) {
            showDurationText(model)
        }
    }

    private fun updateCreateSameVisibility(model: CylevelVideoUiModel) {
        // Visible only to a logged-in user viewing their own video once PlayerStateManager reports
        // it finished. Enabled only while PlayerStateManager.isShown is false.
        val shouldShow = CommonEnvManager.isLoggedIn() && isOwnVideo(model) && PlayerStateManager.isFinished(model)
        createSameButton?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        createSameButton?.isEnabled = !PlayerStateManager.isShown()
    }

    /**
     * A logged-out id of 0 never matches, even against an author id of 0.
     */
    private fun isOwnVideo(model: CylevelVideoUiModel): Boolean {
        val currentUserId = CommonEnvManager.getUserId()
        return currentUserId > 0 && model.authorKugouId == currentUserId
    }

    /**
     * Builds a model for a plain IVideo. Author name and counts are empty, so the views show the
     * default avatar and the default count strings.
     */
    private fun buildModelFromVideo(video: IVideo): CylevelVideoUiModel {
        return CylevelVideoUiModel(
            videoId = video.id.toString(),
            title = video.title.orEmpty(),
            coverUrl = video.coverUrl.orEmpty(),
            playUrl = video.playUrl.orEmpty(),
            mediaDuration = video.mediaDuration.toString(),
            firstFrameImg = video.firstFrameImg.orEmpty(),
            algPath = video.algPath.orEmpty(),
            authorName = "",
            isAiGenerated = false,
            likeCount = "",
            commentCount = ""
        )
    }

    /**
     * mediaDuration is read as milliseconds; a non-numeric value becomes 0 and shows "00:00".
     */
    private fun showDurationText(model: CylevelVideoUiModel) {
        onMessageShown(
            progress = 0,
            current = "00:00",
            total = formatDuration(model.mediaDuration.toLongOrNull() ?: 0L)
        )
    }

    /**
     * 125000 ms is 125 s, shown as "02:05". Minutes are not capped, so 3725000 ms shows as
     * "62:05". Negative input is clamped to "00:00".
     */
    private fun formatDuration(durationMs: Long): String {
        val totalSeconds = durationMs.coerceAtLeast(0L) / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    private fun formatAuthorName(authorName: String): String {
        return if (authorName.isBlank() || authorName.startsWith("@")) authorName else "@$authorName"
    }

    /**
     * " 12 " gives "12". "0", "-3" or an empty string give the default string. Non-numeric text
     * such as "1.2w" is returned as it is.
     */
    private fun formatCountText(countText: String, defaultTextRes: Int): String {
        val trimmed = countText.trim()
        if (trimmed.isEmpty()) {
            return rootView.context.getString(defaultTextRes)
        }
        val count = trimmed.toLongOrNull() ?: return trimmed
        return if (count <= 0L) rootView.context.getString(defaultTextRes) else trimmed
    }

    private fun onActionClick(action: ActionType, view: View) {
        model?.let { getActionDispatcher().dispatch(action, it) }
    }

    /**
     * Every dispatcher use goes through this call, which triggers the lazy creation on first use.
     */
    private fun getActionDispatcher() = actionDispatcher

    /**
     * A FOLLOW action is reported only when the controller says it handled the click. With no
     * controller the click counts as unhandled and is only logged.
     */
    private fun dispatchFollowClick() {
        VideoDebugLogger.logDebug(
            "follow.click.entry",
            "关注按钮点击入口: registered=$registeredVideoId, model=${VideoDebugLogger.describeModel(model)}, ${ describeViews() }"
        )
        val handled = followController?.onFollowClick() ?: false
        if (handled) {
            model?.let { getActionDispatcher().reportAction(ActionType.FOLLOW, it) }
        }
        VideoDebugLogger.logDebug(
            "follow.click.entry",
            "关注按钮点击处理结果: handled=$handled, registered=$registeredVideoId, model=${VideoDebugLogger.describeModel(model)}, ${ describeViews() }"
        )
        if (!handled) {
            VideoDebugLogger.logInfo("supplement.follow.click", "ignored by follow controller")
        }
    }

    /**
     * Used only to build the follow click log messages.
     */
    private fun describeViews(): String {
        val buttonInfo = VideoDebugLogger.describeView(followContainer)
        val iconInfo = VideoDebugLogger.describeView(followIconView)
        val pagInfo = VideoDebugLogger.describeView(pagContainer)
        return "button=$buttonInfo, icon=$iconInfo, pag=$pagInfo, pagChildren=${pagContainer?.childCount}"
    }

    /**
     * Re-run after binds and display mode changes to keep the layer on top. The popup container is
     * made non-clickable and non-focusable so touches reach the controls under it. Its elevation
     * sits one above the root's.
     */
    private fun showRootLayer() {
        rootView.visibility = View.VISIBLE
        rootView.bringToFront()
        popupContainer?.let { container ->
            container.visibility = View.VISIBLE
            container.alpha = 1f
            container.isClickable = false
            container.isFocusable = false
            container.bringToFront()
            rootView.elevation = 1000f
            container.elevation = 1001f
        }
    }

    /**
     * Cancelling first stops each popup's pending pop-in end action, so animatePopupOut does not
     * start for a removed view.
     */
    private fun removePopupChildren() {
        val container = popupContainer ?: return
        for (index in 0 until container.childCount) {
            container.getChildAt(index)?.animate()?.cancel()
        }
        container.removeAllViews()
    }

    private fun createRootView(parentView: View): View {
        val group = parentView as? ViewGroup ?: run {
            VideoDebugLogger.logInfo("supplement.createRoot", "parent is not ViewGroup: ${VideoDebugLogger.describeView(parentView)}")
            return parentView
        }
        // attachToRoot is false so the inflated view itself is returned. It is then added to the
        // group by hand.
        val inflated = LayoutInflater.from(group.context)
            .inflate(LayoutIds.layoutError, group, false)
        group.addView(inflated)
        VideoDebugLogger.logDebug(
            "supplement.createRoot",
            "parent=${VideoDebugLogger.describeView(parentView)}, root=${VideoDebugLogger.describeView(inflated)}"
        )
        return inflated
    }

    /**
     * Falls back to callbacks.onRetryClick only when no model is bound.
     */
    private fun onAuthorClick(callbacks: VideoPlayerUiActionCallbacks?, view: View) {
        val currentModel = model
        if (currentModel != null) {
            getActionDispatcher().dispatch(ActionType.AUTHOR, currentModel)
            return
        }
        callbacks?.onRetryClick()
    }

    /**
     * Dispatches a like, or falls back to callbacks.onMoreClick when no model is bound. The
     * animation plays only when the video was not liked before and the dispatcher has already
     * swapped in a liked copy of the same video.
     */
    private fun onCollectClick(callbacks: VideoPlayerUiActionCallbacks?, view: View) {
        val currentModel = model
        if (currentModel != null) {
            getActionDispatcher().dispatch(ActionType.LIKE, currentModel)
            if (!currentModel.isLiked && currentModel.videoId == model?.videoId && model?.isLiked == true) {
                playCollectAnimation()
            }
            return
        }
        callbacks?.onMoreClick()
    }

    private fun onCommentClick(view: View) {
        model?.let { getActionDispatcher().dispatch(ActionType.COMMENT, it) }
    }

    private fun onCreateSameClick(view: View) {
        requestCreateSame(rootView.context)
    }

    private fun onFollowIconClick(view: View) {
        dispatchFollowClick()
    }

    /**
     * Checks run in order before anything changes: the SystemUtils.isLegacySpecialDevice result,
     * which shows no_network when false; a bound model; a 1000ms debounce; a numeric video id; and
     * a free VideoPlayGate slot. Only then is the button disabled and updateUserVideo sent with
     * status 4.
     */
    private fun requestCreateSame(context: Context) {
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            ToastUtil.showToast(context, R.string.no_network)
            return
        }
        val currentModel = model ?: return
        if (ClickDebounceUtils.isRapidFirst(1000)) {
            return
        }
        val videoId = currentModel.videoId.toLongOrNull() ?: run {
            ToastUtil.showToast(rootView.context.getString(StringIds.strFavorite))
            return
        }
        // From here the slot is held until onFeedResult, onFeedError or the detach listener calls
        // resetPlayer.
        if (!VideoPlayGate.tryStartPlayer()) {
            return
        }
        requestedVideoId = currentModel.videoId
        createSameButton?.isEnabled = false
        createSubscription = CylevelVideoFeedProtocol.updateUserVideo(
            mvId = videoId,
            status = 4
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onFeedResult(currentModel, result) },
                { error -> onFeedError(currentModel, error) }
            )
    }

    private fun onFeedResult(requested: CylevelVideoUiModel, result: CylevelVideoFeedResult<Any?>) {
        // Tracking fields are cleared only if they still describe this request. The gate is reset
        // on every result.
        val sameRequest = requestedVideoId == requested.videoId
        if (sameRequest) {
            createSubscription = null
            requestedVideoId = null
        }
        VideoPlayGate.resetPlayer()
        val current = model
        if (!result.isSuccess()) {
            VideoDebugLogger.logInfo(
                "publish.mv",
                "request failed: status=${result.status}, code=${result.errcode}, msg=${result.errmsg}"
            )
            // On failure the button is hidden only if the user is still on the requested video.
            // The toast shows the server message, or the fallback string when the message is
            // blank.
            if (current?.videoId == requested.videoId) {
                createSameButton?.visibility = View.GONE
            }
            ToastUtil.showToast(result.errmsg?.takeIf { it.isNotBlank() } ?: rootView.context.getString(StringIds.strFavorite))
            return
        }
        ToastUtil.showToast(rootView.context.getString(StringIds.strComment))
        // The success toast is shown even if the user has moved on, but the model is changed only
        // for the same video.
        if (current?.videoId != requested.videoId) {
            return
        }
        // The retry model replaces model and pageItem and is reported through onModelSelected
        // before the button is refreshed and the page for the same id is opened.
        val retryModel = PlayerStateManager.toRetryModel(current)
        model = retryModel
        pageItem?.model = retryModel
        onModelSelected(retryModel)
        updateCreateSameVisibility(retryModel)
        createSameButton?.isEnabled = true
        PlayerStateManager.openMvPage(retryModel.videoId)
    }

    /**
     * Same clean-up as a failed result, but always with the fallback toast.
     */
    private fun onFeedError(requested: CylevelVideoUiModel, error: Throwable) {
        val sameRequest = requestedVideoId == requested.videoId
        if (sameRequest) {
            createSubscription = null
            requestedVideoId = null
        }
        VideoPlayGate.resetPlayer()
        VideoDebugLogger.logInfo("publish.mv", "request error: ${error.message}")
        if (model?.videoId == requested.videoId) {
            createSameButton?.visibility = View.GONE
        }
        ToastUtil.showToast(rootView.context.getString(StringIds.strFavorite))
    }

    /**
     * Data-class equality lets an unchanged state skip all work unless force is set.
     * currentButtonState is recorded even when the icon or label view is missing.
     */
    private fun applyButtonState(state: CreateSameButtonState, animate: Boolean, force: Boolean) {
        if (!force && currentButtonState == state) {
            return
        }
        currentButtonState = state
        val icon = iconView ?: return
        val label = labelText ?: return
        // Any running fade and leftover snapshot from an earlier change is stopped first, so only
        // one transition runs at a time.
        icon.animate().cancel()
        label.animate().cancel()
        removeTransitionView()
        if (!animate) {
            icon.alpha = 1f
            label.alpha = 1f
            loadButtonIcon(icon, state)
            label.text = state.text
            return
        }
        val container = iconContainer
        // Without a laid-out container there is nothing to snapshot, so the new content is shown
        // at once.
        if (container == null || container.width <= 0 || container.height <= 0) {
            icon.alpha = 1f
            label.alpha = 1f
            loadButtonIcon(icon, state)
            label.text = state.text
            return
        }
        // Cross-fade: a snapshot of the old button fades out in the overlay while the new content fades in.
        val transition = createTransitionView(container, icon, label)
        transitionView = transition
        container.overlay.add(transition)
        loadButtonIcon(icon, state)
        label.text = state.text
        icon.alpha = 0f
        label.alpha = 0f
        // The snapshot, icon and label share one interpolator and one 300ms duration, so the
        // fade-out and the fade-in stay in step.
        val interpolator = DecelerateInterpolator()
        transition.animate()
            .alpha(0f)
            .setDuration(300L)
            .setInterpolator(interpolator)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeTransitionView()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        removeTransitionView()
                    }
                })
            .start()
        icon.animate()
            .alpha(1f)
            .setDuration(300L)
            .setInterpolator(interpolator)
            .setListener(null)
            .start()
        label.animate()
            .alpha(1f)
            .setDuration(300L)
            .setInterpolator(interpolator)
            .setListener(null)
            .start()
    }

    /**
     * A blank URL clears any pending Glide load and shows the resource. Otherwise the resource is
     * the placeholder while loading and the image on error.
     */
    private fun loadButtonIcon(iconView: ImageView, state: CreateSameButtonState) {
        val iconUrl = state.iconUrl.trim()
        if (iconUrl.isEmpty()) {
            Glide.clear(iconView)
            iconView.setImageResource(state.iconResId)
            return
        }
        Glide.with(rootView.context)
            .load(iconUrl)
            .placeholder(state.iconResId)
            .error(state.iconResId)
            .into(iconView)
    }

    /**
     * The field is cleared and the listener detached before cancelling, so the cancel callback
     * does not run this method again for the same view.
     */
    private fun removeTransitionView() {
        val view = transitionView ?: return
        transitionView = null
        view.animate().setListener(null)
        view.animate().cancel()
        iconContainer?.overlay?.remove(view)
    }

    /**
     * Builds a static copy of the button's icon and text to fade out in the overlay. The icon
     * drawable is copied through its constant state so the snapshot keeps the old image when the
     * real view loads the new one.
     */
    private fun createTransitionView(
        buttonView: ViewGroup,
        iconView: ImageView,
        textView: TextView
    ): View {
        return LinearLayout(buttonView.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            alpha = 1f
            isClickable = false
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            addView(
                ImageView(context).apply {
                    // A view with no drawable gets a null image here, and the snapshot shows text
                    // only.
                    setImageDrawable(iconView.drawable?.constantState?.newDrawable()?.mutate())
                    scaleType = iconView.scaleType
                },
            LinearLayout.LayoutParams(
                iconView.width,
                iconView.height
            ))
            addView(
                TextView(context).apply {
                    text = textView.text
                    setTextColor(textView.textColors)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize)
                    typeface = textView.typeface
                    includeFontPadding = textView.includeFontPadding
                    gravity = textView.gravity
                },
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Copies the label's start margin so the snapshot text lines up with the real
                    // label.
                    marginStart = (textView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
                }
            )
            // Overlay views are not measured or laid out by their host, so the snapshot is sized
            // to the container by hand.
            measure(
                View.MeasureSpec.makeMeasureSpec(buttonView.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(buttonView.height, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, buttonView.width, buttonView.height)
        }
    }

    /**
     * Unlike the follow listener, this one stays registered and clears popups and the collect
     * animation on every detach.
     */
    private fun registerDetachCleanup() {
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            override fun onViewDetachedFromWindow(v: View) {
                removePopupChildren()
                resetCollectAnimation()
            }
        })
    }

    /**
     * Compared by value in applyButtonState. iconResId is shown when iconUrl is empty or fails to
     * load.
     */
    private data class CreateSameButtonState(
        val iconResId: Int,
        val iconUrl: String,
        val text: String,
        val link: String
    )

    /**
     * Cache key for buttonStateCache and identity of a creation-link request; all three fields
     * take part in equality.
     */
    private data class CreateSameRequestKey(
        val mvId: Long,
        val evleLioId: Long,
        val from: Int
    )

    /**
     * A point in container-local pixels.
     */
    private data class TapPoint(
        val x: Float,
        val y: Float
    )

    companion object
}
