/*
 * Hosts the feed player page and decides when to show the listen-mode startup guide popup over it,
 * tracking when the page is visible or hidden and checking that the player queue is consistent
 * before refreshing. Lifecycle callbacks call onVisible/onHidden, which update the shared hidden
 * flag and schedule a startup check. That check and the readiness listener then run tryShowGuide,
 * which loads the guide asynchronously and shows a ListenModeStartupPopup anchored to anchorView.
 * The LingBaoFlowController in pageController draws the player bubble and calls back into this
 * fragment through three lambdas. Most methods begin with a guard: when SwordSwitches.switches1 is
 * non-null and the SwordProxy call reports isSupported, the method returns that result, or returns
 * at once, instead of running its own body.
 */
package com.zaltatro.android.app.nplayer

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.base.MenuBackgroundColorDelegate
import com.zaltatro.android.app.clipboardcmd.DialogScheduler
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.listenmode.ListenModeRepository
import com.zaltatro.android.app.listenmode.ListenModeStartupPopup
import com.zaltatro.android.app.listenmode.ListenModeStartupPopupDismissNotifier
import com.zaltatro.android.app.listenmode.ListenModeStartupReadyGate
import com.zaltatro.android.app.listenmode.ListenModeStateManager
import com.zaltatro.android.app.nplayer.card.SongCardRepository
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer
import com.zaltatro.android.app.nplayer.protocol.LingBaoAction
import com.zaltatro.android.app.nplayer.view.LingBaoPlayerHost
import com.zaltatro.android.app.player.utils.PagEffectSwitch
import com.zaltatro.android.app.player.utils.PlayerUtils3
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.KG11MessageLoadingView
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.player.api.ListenModeStartupPopupAnchorOwner
import com.lordaren.tuned.entry.tab.HomeTabFragment
import de.greenrobot.event.EventBus
import app.nplayer.recommend.PlayerVisibilityChecker
import app.assistant.LingBaoFlowController
import app.playmode.ColdStartChecker
import app.context2.AppState
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import app.nplayer.widget.NPlayerTipPopup
import app.nplayer.card.CardFeedLoader
import app.nplayer.card.OwnerWorkExposure
import app.listenmode.ListenModePlayDelegate
import app.listenmode.ListenModePopupManager
import app.listenmode.ListenModeRecommendToast
import app.listenmode.ListenModeStartupGuide
import app.listenmode.ListenModeTracker
import app.listenmode.OwnerCardLog
import app.listenmode.ThemeScrimHelper
import rx.Subscription

@PageInfoAnnotation(id = 864805575)
class FeedsPlayerFragment : NPlayerFragment(), ListenModeStartupPopupAnchorOwner, LingBaoPlayerHost {

    /**
     * Visibility predicate handed to ColdStartChecker in onViewCreated and cleared in
     * onDestroyView; without a proxy result it asks PlayerVisibilityChecker about this fragment.
     */
    private fun isFragmentShown(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 8555574980623L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return PlayerVisibilityChecker.isPlayerVisible(this)
    }

    companion object ListenTabTitleProvider {
        /**
         * Tab title comes from the remote config key when it is non-empty; TextUtils.isEmpty also
         * treats a null config value as empty, so both cases fall back to the bundled string
         * resource.
         */
        fun getTabTitle(): String {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 12021613640206L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            val configTitle = ConfigManager2.getInstance()
                .getConfigString(KGConfigKeys.feedsPageTitle)
            return if (TextUtils.isEmpty(configTitle)) {
                AppState.getContext()
                    .getString(R.string.tt_home_page_tab_listen)
            } else configTitle
        }
    }

    /**
     * Both stay null if the layout has no loading_frame, and every use goes through ?. or
     * ViewUtils.isVisible, so the loading logic then does nothing.
     */
    private var loadingFrame: View? = null
    private var loadingView: KG11MessageLoadingView? = null

    /**
     * Sets up the view: registers the cold-start checker and listeners, wires the loading views,
     * preloads player resources, starts the reward-card load for logged-in users, and posts the
     * first guide attempt.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A function reference is stored, so ColdStartChecker re-evaluates visibility on each call
        // until onDestroyView resets it to null.
        ColdStartChecker.setPageVisibleChecker(::isFragmentShown)
        CardFeedLoader.reset()
        var frame: View? = null
        frame = findViewById(R.ViewIdResources.loading_frame)
        loadingFrame = frame
        val loading = frame?.findViewById<KG11MessageLoadingView>(R.ViewIdResources.loading_view)
        loadingView = loading
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.loading", "viewLoadingFrame=$loadingFrame" + ", viewLoading=" + loading)
        }
        // menuColorDelegate is null unless the activity is a MediaActivity, and in that case no
        // colour listener is registered.
        menuColorDelegate?.addListener(menuColorListener)
        ListenModeStartupPopupDismissNotifier.addListener(popupDismissListener)
        // Subscribes to PlayerUtils3 events only when the PAG effect switch is on, and the
        // isRegistered check stops a second registration if the view is created again;
        // onDestroyView unregisters whenever it is registered.
        if (PagEffectSwitch.isEnabled() && !EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .register(this)
        }
        getPlayer().loadResources()
        // Only a logged-in user starts the reward-card load; the subscription is kept so that
        // onDestroyView can unsubscribe it.
        if (CommonEnvManager.isLoggedIn()) {
            rewardSubscription = CardFeedLoader.load(musicProvider = ::resolveRewardCardBiMusic)
        }
        // Posted rather than called directly so the first guide attempt runs after this view has
        // been attached and laid out, which tryShowGuide needs for its width checks.
        view.post(::refreshOnViewCreated)
    }

    private fun refreshOnViewCreated() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 8559869948424L).isSupported) {
            return
        }
        tryShowGuide()
    }

    /**
     * On becoming the visible fragment, marks the page visible, posts a guide attempt for the next
     * frame, and restarts the loading animation if the loading frame is visible.
     */
    override fun onFragmentResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8310761841166L).isSupported) {
            return
        }
        super.onFragmentResume()
        onVisible()
        // view?.post does nothing if the view is already gone, so no guide attempt outlives the
        // view.
        view?.post(::postRefreshOnResumeView)
        if (ViewUtils.isVisible(loadingFrame)) {
            loadingView?.startLoading()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.loading", "Fragment可见，开始loading")
            }
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.loading", "Fragment可见，没有loading")
        }
    }

    private fun postRefreshOnResumeView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 8564164915721L).isSupported) {
            return
        }
        tryShowGuide()
    }

    /**
     * Mirror of onFragmentResume: marks the page hidden, which stops playback, and pauses the
     * loading animation if it is running.
     */
    override fun onFragmentPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8315056808463L).isSupported) {
            return
        }
        super.onFragmentPause()
        onHidden()
        if (ViewUtils.isVisible(loadingFrame)) {
            loadingView?.endLoading()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.loading", "Fragment不可见，暂停loading")
            }
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.loading", "Fragment不可见，没有loading")
        }
    }

    override fun getNavigationBarActionType(): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8413841057806L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 2
    }

    override fun getStatusBarActionType(): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8409546090509L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 2
    }

    /**
     * Both onPause and onFragmentPause call onHidden; onHidden records the hide time only on the
     * first call, so a double call keeps the earlier timestamp.
     */
    override fun onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8319351776264L).isSupported) {
            return
        }
        super.onPause()
        onHidden()
    }

    /**
     * Unlike the other lifecycle overrides this one has no proxy guard; it marks the page visible
     * and posts a guide attempt after super.onResume.
     */
    override fun onResume() {
        super.onResume()
        onVisible()
        view?.post(::postRefreshOnResume)
    }

    private fun postRefreshOnResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 8568459883018L).isSupported) {
            return
        }
        tryShowGuide()
    }

    /**
     * Tears down in this order: cold-start checker, in-flight guide load, reward load, pending
     * flags and anchors, delayed refresh, gate and dismiss listeners, EventBus, popup, player, and
     * menu colour listener; super.onDestroyView runs last.
     */
    override fun onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8323646743561L).isSupported) {
            return
        }
        // Clears the checker that onViewCreated installed, so ColdStartChecker stops calling back
        // into this fragment.
        ColdStartChecker.setPageVisibleChecker(null)
        cancelGuide()
        rewardSubscription?.unsubscribe()
        rewardSubscription = null
        guidePending = false
        anchorView = null
        // Must run while view is still set, because removeDelayedRefresh removes callbacks through
        // view?.
        removeDelayedRefresh()
        ListenModeStartupReadyGate.removeListener(startupReadyListener)
        ListenModeStartupPopupDismissNotifier.removeListener(popupDismissListener)
        if (EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .unregister(this)
        }
        dismissStartupPopup()
        getPlayer().clear()
        lastAnchorView = null
        menuColorDelegate?.removeListener(menuColorListener)
        super.onDestroyView()
    }

    /**
     * The explicit super<LingBaoPlayerHost> qualifier calls the interface's default implementation
     * rather than NPlayerFragment's.
     */
    override fun onLingBaoRequest(request: LingBaoAction, bubbleKey: String?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(request, bubbleKey, this, 8516920274446L).isSupported) {
            return
        }
        super<LingBaoPlayerHost>.onLingBaoRequest(request, bubbleKey)
    }

    /**
     * Attaches the comment bubble for the song at position to anchorView. It refreshes the queue
     * and schedules a startup check only when the readiness gate is open and the song at that
     * position matches music in the model's queue, which must agree with the playback service's
     * queue.
     */
    override fun showCommentBubble(
        music: KGTalleRel,
        position: Int,
        anchorView: View,
        bubbleBlocked: () -> Boolean,
        onCommentClick: () -> Unit,
    ) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(music, position, anchorView, bubbleBlocked, onCommentClick, this, 8379481318926L).isSupported) {
            return
        }
        // When the PAG effect is off, no bubble is shown at all and the player page is hidden.
        if (!PagEffectSwitch.isEnabled()) {
            hidePlayerPage()
            return
        }
        // Reference comparison: a new anchor View counts as a first show even if it shows the same
        // song, which forces a startup check below.
        val firstShow = lastAnchorView !== anchorView
        lastAnchorView = anchorView
        // The player is attached before the readiness and queue checks, so the bubble target
        // updates even when the later steps return early.
        getPlayer().attach(music, anchorView, bubbleBlocked, onCommentClick)
        if (!ListenModeStartupReadyGate.isReady()) {
            return
        }
        // Returns if the model and service queues differ in size or keys; for example, 3 model
        // songs against 4 service songs gives null and stops here.
        val queue = getQueueIfConsistent() ?: return
        val cached = queue.getOrNull(position) ?: return
        // Both mixId and queueKeyId must match, so the same song at a different queue slot is
        // rejected.
        if (cached.getMixId() != music.getMixId() || cached.getQueueKeyId() != music.getQueueKeyId()) {
            return
        }
        updateQueue(queue)
        // A check is scheduled for a new anchor, or if the player is not already showing; a repeat
        // call on the same anchor with the player up does nothing more.
        if (firstShow || !getPlayer().isShowing()) {
            scheduleStartupCheck()
        }
    }

    /**
     * Delegates to the LingBaoPlayerHost default implementation, as onLingBaoRequest does.
     */
    override fun onMusicChanged(oldTrace: KGTalleRel, newTrace: KGTalleRel) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(oldTrace, newTrace, this, 8525510209544L).isSupported) {
            return
        }
        super<LingBaoPlayerHost>.onMusicChanged(oldTrace, newTrace)
    }

    override fun onLingBaoPlaybackChanged(isPlaying: Boolean, showBack: Boolean) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(isPlaying, showBack, this, 8521215241743L).isSupported) {
            return
        }
        super<LingBaoPlayerHost>.onLingBaoPlaybackChanged(isPlaying, showBack)
    }

    /**
     * Without a proxy result this always returns the single pageController built when the fragment
     * is constructed.
     */
    override fun getPlayer(): LingBaoFlowController {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8297876939275L)
            if (result.isSupported) {
                return result.result as LingBaoFlowController
            }
        }
        return pageController
    }

    /**
     * Reports the fragment's own hidden flag, which starts as true and is cleared only by
     * onVisible.
     */
    override fun isPendingHidden(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8306466873869L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return hidden
    }

    /**
     * The anchor is stored first and the guide attempt is posted, so tryShowGuide reads the new
     * anchor after the current frame.
     */
    override fun showStartupPopup(anchorView: View?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(anchorView, this, 8362301449738L).isSupported) {
            return
        }
        this.anchorView = anchorView
        view?.post { refreshFromAnchor() }
    }

    /**
     * EventBus delivers PlayerUtils3 events here on the main thread; the fragment is registered
     * only while the PAG effect switch is on.
     */
    fun onEventMainThread(event: PlayerUtils3) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 8375186351629L).isSupported) {
            return
        }
        refreshPlayerOnEvent()
    }

    /**
     * The lambdas read view, hidden and the startup-check path at the moment they are called, so
     * the controller always sees the fragment's current state rather than a snapshot.
     */
    private val pageController = LingBaoFlowController(
        { getRootViewGroup() },
        { isNotHidden() },
        { requestStartupCheck() },
    )
    /**
     * Last View passed to showCommentBubble; compared by identity to tell a fresh anchor from a
     * repeat call.
     */
    private var lastAnchorView: View? = null
    private var guideSubscription: Subscription? = null
    private var rewardSubscription: Subscription? = null
    private var guideShowing = false
    private var guidePending = false
    /**
     * Set by markExposureBlocked and cleared by onExposureReleased; while true tryShowGuide
     * returns at once, and a guide load finishing in that time is dropped.
     */
    private var exposureBlocked = false
    /**
     * Time in milliseconds when the page last went hidden, or 0 when no hide has been recorded
     * since the last read.
     */
    private var hiddenStartMs = 0L
    /**
     * Set by onVisible when the page was hidden at least as long as OwnerWorkExposure's stale
     * duration; consumed by refreshPendingIfVisible.
     */
    private var pendingRefresh = false
    private var anchorView: View? = null
    private var startupPopup: ListenModeStartupPopup? = null
    /**
     * Keys of the last queue seen by updateQueue; null until the first one, which both updateQueue
     * and scheduleStartupCheck use to tell a first queue from a later change.
     */
    private var lastQueueKeys: List<String>? = null
    /**
     * Starts true, so the page counts as hidden until the first onVisible; the pageController
     * lambdas and scheduleStartupCheck read it.
     */
    private var hidden = true

    /**
     * Looked up on every access rather than cached, so it follows the current activity; it is null
     * when the activity is missing or not a MediaActivity.
     */
    private val menuColorDelegate: MenuBackgroundColorDelegate?
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 8512625307149L)
                if (result.isSupported) {
                    return result.result as MenuBackgroundColorDelegate?
                }
            }
            val act = this.activity
            val mediaActivity = if (act is MediaActivity) act as MediaActivity? else null
            return mediaActivity?.mainController?.menuColorDelegate
        }

    /**
     * Kept as one fixed Runnable instance so that scheduleStartupCheck and onHidden can cancel a
     * pending post with removeCallbacks.
     */
    private val deferredRefreshTask = Runnable {
        runDeferredRefresh()
    }

    // Re-posts the guide check one frame later once the delay has elapsed
    private val delayedRefreshTask = Runnable {
        postRefreshRunnable()
    }

    private fun runDeferredRefresh() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 8542690078732L).isSupported) {
            return
        }
        notifyPageRefresh()
    }

    /**
     * Song supplied to the reward-card loader: the displayed song first, then the first playlist
     * entry, then the playback service's current wrapper, or null if none of these exists.
     */
    private fun resolveRewardCardBiMusic(): KGTalleRel? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8418136025103L)
            if (result.isSupported) {
                return result.result as KGTalleRel?
            }
        }
        return getModel().getDisplayMusic()
            ?: getModel().getPlayList()
                ?.firstOrNull()
            ?: PlaybackServiceUtil.getCurrentWrapper(true)
    }

    /**
     * Picks the popup tint: the stored main colour for the current song's mixId, else
     * fallbackMainColor. For example, with no stored colour and a null fallback, the scrim is
     * computed from null and resolveFromBackdrop is true.
     */
    private fun resolveStartupPopupBackground(fallbackMainColor: Int? = null): StartupPopupBackground {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(fallbackMainColor, this, 8508330339852L)
            if (result.isSupported) {
                return result.result as StartupPopupBackground
            }
        }
        val mixId = getModel().getCurrentMusic(false)?.getMixId()
        val backgroundColor = NPlayPageBgManager.getMainColorByMixId(mixId) ?: fallbackMainColor
        return StartupPopupBackground(
            color = ThemeScrimHelper.getScrimColor(backgroundColor),
            resolveFromBackdrop = backgroundColor == null,
        )
    }

    /**
     * Recolours only a popup that exists and reports canShow; the menu colour listener passes its
     * new colour as the fallback.
     */
    private fun updateStartupPopupColor(fallbackMainColor: Int?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fallbackMainColor, this, 8504035372555L).isSupported) {
            return
        }
        val popup = startupPopup ?: return
        if (!popup.canShow()) return
        val background = resolveStartupPopupBackground(fallbackMainColor)
        popup.updateBackground(background.color, background.resolveFromBackdrop)
    }

    /**
     * Runs the chain of gates for showing the startup guide and, if all pass, loads the guide
     * asynchronously and shows the popup from the callback. Callers post to it after lifecycle
     * changes, anchor updates, readiness changes and exposure release.
     */
    private fun tryShowGuide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8422430992904L).isSupported) return
        // A blocked exposure or a home pager mid-swipe stops the attempt without scheduling a
        // retry; a later lifecycle, anchor, readiness or exposure event triggers the next attempt.
        if (exposureBlocked || isPagerScrollingOnHome()) return
        if (!canShowGuideNow()) return
        if (NPlayerTipPopup.isVisible()) return
        // While the gate is not ready, the readiness listener is registered once and retries the
        // guide on onReady or onNotReady.
        if (!ListenModeStartupReadyGate.isReady()) {
            requestStartupGate()
            return
        }
        // True means the gate is blocking the popup or is still waiting, and tryShowStartupGuide
        // has already dismissed the popup or registered for readiness.
        if (tryShowStartupGuide()) return
        val rootView = view as? ViewGroup ?: return
        val anchor = anchorView ?: return
        // A root not yet attached, or zero width on the root or the anchor, means layout has not
        // finished; the attempt re-posts itself, and repeats each frame until these pass or an
        // earlier gate fails.
        if (!rootView.isAttachedToWindow || rootView.width <= 0 || anchor.width <= 0) {
            rootView.post { postTryShowGuide() }
            return
        }
        // Marks a load in flight so canShowGuideNow refuses new attempts until the callback clears
        // it or cancelGuide runs.
        guideShowing = true
        guideSubscription = ListenModeRepository.loadStartupGuide(object : ListenModeRepository.StartupGuideCallback {
            override fun onGuideLoaded(guide: ListenModeStartupGuide?) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(guide, this, 10411000880143L).isSupported) {
                    return
                }
                guideShowing = false
                guideSubscription = null
                // Rechecks the gates because state may change while the guide loads; any block
                // discards the loaded guide.
                if (exposureBlocked || isPagerScrollingOnHome() || tryShowStartupGuide() || !isGuideReadyToShow()) {
                    return
                }
                // A null guide or one with no items shows nothing and is not retried here.
                if (guide == null || guide.items.isEmpty()) return
                val root = view as? ViewGroup ?: return
                val popupAnchor = anchorView ?: return
                val background = resolveStartupPopupBackground()
                // Builds the popup with the current tint and three callbacks: a manual close is
                // recorded with ListenModePopupManager, any close is reported to
                // ListenModeTracker, and a picked mode goes to ListenModePlayDelegate with true.
                val popup = ListenModeStartupPopup(
                    root.context,
                    guide,
                    background.color,
                    background.resolveFromBackdrop,
                    manualClose@{
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(
                                null,
                                10415295847944L
                            ).isSupported
                        ) {
                            return@manualClose
                        }
                        ListenModePopupManager.recordManualClose()
                    },
                    reportClose@{
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(
                                null,
                                10419590815241L
                            ).isSupported
                        ) {
                            return@reportClose
                        }
                        ListenModeTracker.reportPopupClose()
                    },
                    modeSelected@{ item ->
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                                item,
                                null,
                                10423885782538L
                            ).isSupported
                        ) {
                            return@modeSelected
                        }
                        ListenModePlayDelegate.onModeSelected(item, true)
                    }
                )
                // Stored before show() so that listeners fired during showing can reach it; it is
                // cleared again if show() refuses.
                startupPopup = popup
                if (!popup.show(root, popupAnchor)) {
                    startupPopup = null
                    return
                }
                // Default selection is synced and the view reported with item names only after a
                // successful show.
                ListenModeStateManager.syncDefaultSelection()
                ListenModeTracker.reportPopupView(guide.items.map { it.name })
            }
        })
    }

    private fun postTryShowGuide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 8581344784909L).isSupported) {
            return
        }
        tryShowGuide()
    }

    /**
     * Decides whether a new guide attempt may start. It refuses while a dialog is pending, while a
     * guide load is in flight, or while a popup already exists and canShow. Otherwise it waits out
     * any remaining selection time, then applies the popup manager rule and isGuideReadyToShow.
     */
    private fun canShowGuideNow(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8448200796686L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (DialogScheduler.hasPendingDialog()) {
            return false
        }
        if (!guideShowing) {
            val popup = startupPopup
            if (popup == null || !popup.canShow()) {
                // With time left, a retry is scheduled; postDelayedRefresh raises the delay to at
                // least 1000 ms, so 300 ms left retries after 1000 ms.
                val delayMs = ListenModeStateManager.getRemainingSelectionMillis()
                if (delayMs > 0L) {
                    postDelayedRefresh(delayMs)
                    return false
                }
                // No time left, so any earlier delayed retry is cancelled before the other checks
                // run.
                removeDelayedRefresh()
                if (!ListenModePopupManager.shouldShowPopup()) {
                    return false
                }
                return isGuideReadyToShow()
            }
        }
        return false
    }

    /**
     * True only when the fragment has a mainFragmentContainer and its current tab index is 0.
     */
    private fun isMainTabSelected(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8469675633675L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val mainFragmentContainer = mainFragmentContainer ?: return false
        return mainFragmentContainer.getTab() == 0
    }

    /**
     * Returns true when the guide must not be shown now: either the gate blocks the popup, which
     * also dismisses the current one, or the gate is still waiting, which registers for readiness.
     */
    private fun tryShowStartupGuide(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8431020927498L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (canShowStartupPopup()) {
            dismissStartupPopup()
            return true
        }
        if (ListenModeStartupReadyGate.isWaiting()) {
            requestStartupGate()
            return true
        }
        return false
    }

    /**
     * guidePending keeps the listener from being added twice; onReady, onNotReady once waiting
     * ends, and onDestroyView clear it.
     */
    private fun requestStartupGate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8443905829389L).isSupported) {
            return
        }
        if (guidePending) return
        guidePending = true
        ListenModeStartupReadyGate.addListener(startupReadyListener)
    }

    /**
     * Next step after a bubble, queue or visibility change: cancels a pending deferred refresh,
     * hides the page if the effect is off, and skips hidden pages. When the gate is ready and a
     * queue is known it posts a player refresh; otherwise it waits on the readiness listener.
     */
    private fun scheduleStartupCheck() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8491150470664L).isSupported) {
            return
        }
        val rootView = view ?: return
        rootView.removeCallbacks(deferredRefreshTask)
        // With the effect off, the page is hidden and resources are reloaded; no refresh or
        // listener follows.
        if (!PagEffectSwitch.isEnabled()) {
            hidePlayerPage()
            getPlayer().loadResources()
            return
        }
        if (hidden) return
        // updateQueue sets lastQueueKeys before calling here, so a first queue seen while the gate
        // is ready takes the deferred refresh path.
        val shouldDefer = ListenModeStartupReadyGate.isReady() && lastQueueKeys != null
        if (shouldDefer) {
            rootView.post(deferredRefreshTask)
            return
        }
        ListenModeStartupReadyGate.addListener(startupReadyListener)
    }

    /**
     * True when the gate is blocked, or when it blocks owner cards and the current song has owner
     * cards.
     */
    private fun canShowStartupPopup(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8435315894795L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return ListenModeStartupReadyGate.isBlocked() || (ListenModeStartupReadyGate.isOwnerCardBlocked() && isCurrentSongStartupEligible())
    }

    /**
     * False when there is no current song; otherwise whether SongCardRepository has owner cards
     * for its mixId.
     */
    private fun isCurrentSongStartupEligible(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8439610862092L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return getModel().getCurrentMusic(false)?.let { SongCardRepository.hasOwnerCards(it.getMixId()) } ?: false
    }

    /**
     * Acts only when the queue's keys differ from the last recorded keys. For a later change with
     * the player showing it resumes the player; for the first queue, or a change while the player
     * is not showing, it schedules a startup check.
     */
    private fun updateQueue(queue: List<KGTalleRel>) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(queue, this, 8392366221321L).isSupported) {
            return
        }
        val queueKeys = toQueueKeys(queue)
        if (queueKeys == lastQueueKeys) return
        val firstQueue = lastQueueKeys == null
        lastQueueKeys = queueKeys
        if (!firstQueue && getPlayer().isShowing()) {
            notifyPlayerVisibilityChanged()
        } else {
            scheduleStartupCheck()
        }
    }

    /**
     * All conditions must hold together: an anchor exists, the page is not hidden, isShowing is
     * true, tab index 0 is selected, the view and activity exist, and the anchor is attached to a
     * window.
     */
    private fun isGuideReadyToShow(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8461085699081L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return anchorView?.let { anchor ->
            !hidden &&
                isShowing &&
                isMainTabSelected() &&
                view != null &&
                activity != null &&
                anchor.isAttachedToWindow
        } ?: false
    }

    /**
     * Unsubscribes the in-flight guide load so its callback cannot show a popup, and clears the
     * in-flight flag so a new attempt can start.
     */
    private fun cancelGuide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8426725960201L).isSupported) {
            return
        }
        guideSubscription?.unsubscribe()
        guideSubscription = null
        guideShowing = false
    }

    /**
     * Dismisses and forgets the popup; a later attempt builds a new one.
     */
    private fun dismissStartupPopup() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8473970600972L).isSupported) {
            return
        }
        startupPopup?.dismiss()
        startupPopup = null
    }

    /**
     * Only a true value does anything: it asks an existing popup to schedule its auto-dismiss.
     */
    private fun notifyPopupVisibility(isVisible: Boolean) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isVisible, this, 8478265568269L).isSupported) {
            return
        }
        if (!isVisible) return
        startupPopup?.scheduleAutoDismiss()
    }

    /**
     * Reads and resets the hide timestamp. For example, hidden at 10000 ms and read at 25000 ms
     * gives 15000; with no recorded hide or a visible page it gives -1. It must be called before
     * hidden is cleared.
     */
    private fun consumeHiddenDuration(): Long {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8495445437961L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        val startMs = hiddenStartMs
        hiddenStartMs = 0L
        return if (hidden && startMs > 0L) System.currentTimeMillis() - startMs else -1L
    }

    private fun hidePlayerPage() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8405251123212L).isSupported) {
            return
        }
        getPlayer().hide()
    }

    /**
     * False when the parent is not a HomeTabFragment or it has no pager; otherwise any non-zero
     * scroll state counts as scrolling.
     */
    private fun isPagerScrollingOnHome(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8465380666378L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val homeFragment = parentFragment as? HomeTabFragment ?: return false
        val viewPager = homeFragment.getPagerView() ?: return false
        return viewPager.getScrollState() != 0
    }

    /**
     * Each entry becomes queueKeyId|mixId, so two queues compare equal only when both ids match at
     * every position in the same order.
     */
    private fun toQueueKeys(queue: List<KGTalleRel>): List<String> {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(queue, this, 8396661188618L)
            if (result.isSupported) {
                return result.result as List<String>
            }
        }
        return queue.map { talleRel ->
            "${talleRel.getQueueKeyId()}|${talleRel.getMixId()}"
        }
    }

    /**
     * Returns the model's playlist only when it is non-empty and matches the playback service's
     * queue entry by entry on both ids; otherwise null.
     */
    private fun getQueueIfConsistent(): List<KGTalleRel>? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8383776286223L)
            if (result.isSupported) {
                return result.result as List<KGTalleRel>?
            }
        }
        val modelQueue = getModel().getPlayList().orEmpty()
        val runningQueue = PlaybackServiceUtil.getQueueWrappers2()?.toList().orEmpty()
        if (modelQueue.isEmpty() || modelQueue.size != runningQueue.size) return null
        if (toQueueKeys(modelQueue) != toQueueKeys(runningQueue)) return null
        return modelQueue
    }

    /**
     * Marks the page hidden, cancels any deferred player refresh, and stops playback.
     */
    private fun onHidden() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8486855502863L).isSupported) {
            return
        }
        // The timestamp is set only on a visible-to-hidden change, so repeated hide calls keep the
        // first time.
        if (!hidden) {
            hiddenStartMs = System.currentTimeMillis()
        }
        hidden = true
        view?.removeCallbacks(deferredRefreshTask)
        getPlayer().stopPlayback()
    }

    /**
     * Marks the page visible, works out how long it was hidden, flags a refresh if that reached
     * the stale duration, then tries the pending refresh and schedules a startup check.
     */
    private fun onVisible() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8482560535566L).isSupported) {
            return
        }
        // Called while hidden is still true, so consumeHiddenDuration can return the elapsed time;
        // after hidden = false it would return -1.
        val hiddenDurationMs = consumeHiddenDuration()
        val staleDurationMs = OwnerWorkExposure.getStaleDurationMs()
        hidden = false
        if (PlayerVisibilityChecker.isPlayerVisible(this)) {
            ListenModeRecommendToast.onPlayerPageVisible()
            ColdStartChecker.onPageVisible()
        }
        // A first showing, or a show without a recorded hide, gives -1, so no auto-dismiss is
        // scheduled.
        notifyPopupVisibility(hiddenDurationMs >= 0L)
        // A -1 duration marks a refresh only if the stale duration is -1 or lower.
        if (hiddenDurationMs >= staleDurationMs) {
            pendingRefresh = true
        }
        OwnerCardLog.logReturnReason(
            "FeedsPlayer", "页面可见",
            "hiddenDurationMs=$hiddenDurationMs staleMs=$staleDurationMs pendingRefresh=$pendingRefresh isShowing=$isShowing mainTab=${isMainTabSelected()}"
        )
        refreshPendingIfVisible()
        scheduleStartupCheck()
    }

    /**
     * Runs the posted guide attempt from showStartupPopup.
     */
    private fun refreshFromAnchor() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 8577049817612L).isSupported) {
            return
        }
        tryShowGuide()
    }

    /**
     * Consumes pendingRefresh when the page is showing on tab 0. If no owner exposure is within
     * its window, it releases the model's source; a recent exposure drops the refresh without
     * retrying.
     */
    private fun refreshPendingIfVisible() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8499740405258L).isSupported) {
            return
        }
        if (!pendingRefresh) {
            OwnerCardLog.logReturnReason(
                "FeedsPlayer", "无待刷新",
                "pendingRefresh=${pendingRefresh} isShowing=${isShowing} mainTab=${isMainTabSelected()}"
            )
            return
        }
        val mainTab = isMainTabSelected()
        val showing = isShowing
        // The flag stays set here, so a later onVisible or onExposureReleased can try again.
        if (!showing || !mainTab) {
            OwnerCardLog.logReturnReason(
                "FeedsPlayer", "页面状态拦截刷新",
                "pendingRefresh=$pendingRefresh isShowing=$showing mainTab=$mainTab"
            )
            return
        }
        // Cleared before the exposure check, so a blocked refresh is not retried.
        pendingRefresh = false
        val hasRecentExposure = OwnerWorkExposure.isWithinExposureWindow()
        if (hasRecentExposure) {
            OwnerCardLog.logReturnReason(
                "FeedsPlayer", "曝光频控拦截刷新",
                "pendingRefresh=$pendingRefresh hasRecentExposure=$hasRecentExposure"
            )
            return
        }
        OwnerCardLog.logReturnReason(
            "FeedsPlayer", "触发过期创作者卡刷新",
            "pendingRefresh=$pendingRefresh hasRecentExposure=$hasRecentExposure"
        )
        getModel().releaseSource()
    }

    /**
     * Runs when the delay set by postDelayedRefresh ends and posts the guide check onto the view.
     */
    private fun postRefreshRunnable() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 8551280013326L).isSupported) {
            return
        }
        view?.post(::refreshIfNeeded)
    }

    private fun refreshIfNeeded() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 8546985046029L).isSupported) {
            return
        }
        tryShowGuide()
    }

    /**
     * Schedules one delayed retry of the guide; an earlier one is removed first, and nothing
     * happens without a view.
     */
    private fun postDelayedRefresh(delayMillis: Long) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(delayMillis, this, 8452495763983L).isSupported) {
            return
        }
        val rootView = view ?: return
        // Minimum of 1000 ms: 250 becomes 1000, while 2500 stays 2500.
        val safeDelay = delayMillis.coerceAtLeast(1000L)
        rootView.removeCallbacks(delayedRefreshTask)
        rootView.postDelayed(delayedRefreshTask, safeDelay)
    }

    /**
     * Cancels the retry posted by postDelayedRefresh, if the view still exists.
     */
    private fun removeDelayedRefresh() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8456790731784L).isSupported) {
            return
        }
        view?.removeCallbacks(delayedRefreshTask)
    }

    /**
     * Body of deferredRefreshTask: asks the player controller to refresh.
     */
    private fun notifyPageRefresh() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8366596417035L).isSupported) {
            return
        }
        getPlayer().refresh()
    }

    /**
     * Called for a changed queue while the player shows, and for each PlayerUtils3 event; resumes
     * the player controller.
     */
    private fun notifyPlayerVisibilityChanged() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8400956155915L).isSupported) {
            return
        }
        getPlayer().resume()
    }

    /**
     * Visibility lambda given to pageController.
     */
    private fun isNotHidden(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 8534100144138L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return !hidden
    }

    private fun requestStartupCheck() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 8538395111435L).isSupported) {
            return
        }
        scheduleStartupCheck()
    }

    /**
     * Root lambda given to pageController; null when the view is gone or is not a ViewGroup.
     */
    private fun getRootViewGroup(): ViewGroup? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 8529805176841L)
            if (result.isSupported) {
                return result.result as ViewGroup?
            }
        }
        return view as? ViewGroup
    }

    /**
     * Repositions the popup if one exists; otherwise does nothing.
     */
    fun updateStartupPopupPosition() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8336531645452L).isSupported) {
            return
        }
        startupPopup?.updatePosition()
    }

    /**
     * Passes a transition progress to the popup if one exists; otherwise does nothing.
     */
    fun setStartupPopupProgress(progress: Float) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(progress, this, 8332236678155L).isSupported) {
            return
        }
        startupPopup?.setTransitionProgress(progress)
    }

    /**
     * Blocks guide attempts until onExposureReleased is called.
     */
    fun markExposureBlocked() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8327941710858L).isSupported) {
            return
        }
        exposureBlocked = true
    }

    /**
     * Without a proxy result the bubble is always enabled for this page.
     */
    override fun isBubbleEnabled(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8302171906572L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return true
    }

    /**
     * Unblocks exposure, tries the pending refresh at once, and posts a guide attempt for the next
     * frame.
     */
    fun onExposureReleased() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8345121580046L).isSupported) {
            return
        }
        exposureBlocked = false
        refreshPendingIfVisible()
        view?.post(::refreshOnExposureReleased)
    }

    private fun refreshOnExposureReleased() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 8572754850315L).isSupported) {
            return
        }
        tryShowGuide()
    }

    /**
     * Public entry used by the EventBus handler to resume the player.
     */
    fun refreshPlayerOnEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8370891384332L).isSupported) {
            return
        }
        notifyPlayerVisibilityChanged()
    }

    fun collapsePageLayer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8349416547343L).isSupported) {
            return
        }
        findPageLayer()?.collapse()
    }

    /**
     * Does nothing when findPageLayer finds no layer.
     */
    fun showPageLayerAt(anchorView: View?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(anchorView, this, 8353711515144L).isSupported) {
            return
        }
        findPageLayer()?.showAt(anchorView)
    }

    /**
     * Cancels any guide load and removes the popup together, so neither can reappear from the old
     * load.
     */
    fun clearStartupGuide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8340826612749L).isSupported) {
            return
        }
        cancelGuide()
        dismissStartupPopup()
    }

    /**
     * Returns the first NPlayerPageLayer among the NPlayerRoot components; null if the view, root
     * or layer is missing.
     */
    private fun findPageLayer(): NPlayerPageLayer? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 8358006482441L)
            if (result.isSupported) {
                return result.result as NPlayerPageLayer?
            }
        }
        return view?.findViewById<NPlayerRoot>(R.ViewIdResources.nplayer_root)
            ?.components
            ?.filterIsInstance<NPlayerPageLayer>()
            ?.firstOrNull()
    }

    /**
     * Recolours the popup whenever the menu background colour changes, using the new colour as
     * fallback.
     */
    private val menuColorListener = object : MenuBackgroundColorDelegate.Listener {
        override fun onColorChanged(color: Int?) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 4595615074829L).isSupported) {
                return
            }
            updateStartupPopupColor(color)
        }
    }

    /**
     * Registered by requestStartupGate and scheduleStartupCheck; reacts to the gate's ready and
     * not-ready signals.
     */
    private val startupReadyListener = object : ListenModeStartupReadyGate.Listener {
        override fun onReady() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 2108828973578L).isSupported) {
                return
            }
            guidePending = false
            // When the gate blocks the popup, any load and popup are dropped instead of retrying
            // the guide.
            if (canShowStartupPopup()) {
                cancelGuide()
                dismissStartupPopup()
                return
            }
            view?.post {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this@FeedsPlayerFragment, null, 2121713875469L).isSupported) {
                    return@post
                }
                tryShowGuide()
            }
        }

        // Always posts a queue check, which itself returns unless the gate is ready when it runs;
        // then retries the guide unless the gate is still waiting.
        override fun onNotReady() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 2104534006281L).isSupported) {
                return
            }
            view?.post {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this@FeedsPlayerFragment, null, 2113123940875L).isSupported) {
                    return@post
                }
                checkQueueAndUpdate()
            }
            // While waiting, guidePending stays true so requestStartupGate does not register
            // again.
            if (ListenModeStartupReadyGate.isWaiting()) {
                return
            }
            guidePending = false
            view?.post {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this@FeedsPlayerFragment, null, 2117418908172L).isSupported) {
                    return@post
                }
                tryShowGuide()
            }
        }
    }
    /**
     * When the notifier reports a dismissal, the in-flight load is cancelled and the popup
     * reference is dropped.
     */
    private val popupDismissListener = object : ListenModeStartupPopupDismissNotifier.Listener {
        override fun onDismissed() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 1327144913932L).isSupported) {
                return
            }
            cancelGuide()
            dismissStartupPopup()
        }
    }

    /**
     * Posted from onNotReady, so readiness is rechecked at run time before the consistent queue is
     * passed to updateQueue.
     */
    private fun checkQueueAndUpdate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 8388071254024L).isSupported) {
            return
        }
        if (!ListenModeStartupReadyGate.isReady()) return
        val queue = getQueueIfConsistent() ?: return
        updateQueue(queue)
    }

    /**
     * Tint chosen for the popup, plus whether the popup should take its colour from the backdrop
     * because no main colour was found.
     */
    private data class StartupPopupBackground(
        val color: Int,
        val resolveFromBackdrop: Boolean,
    )
}
