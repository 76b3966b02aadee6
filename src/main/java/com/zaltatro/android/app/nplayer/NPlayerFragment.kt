/*
 * Hosts the player page as a fragment. It builds the playback state, model and controller once,
 * inflates the layout and binds itself to the NPlayerRoot view so the root can create its
 * components. Lifecycle changes reach the root in two ways: by direct calls from this fragment's
 * callbacks, and through an observer registered on the fragment lifecycle. A single Runnable,
 * posted on the root view, decides whether to restore the free-mode widget; pause and view
 * teardown remove it, and each repost removes it first. Timing markers opened in onCreate are
 * closed in onFragmentFirstStart.
 */
package com.zaltatro.android.app.nplayer

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.nplayer.recommend.PlayerVisibilityChecker
import playerinfo.DialogTask
import app.player.event.PlayerInfo2
import app.player2.PlaybackController
import app.resources3.LayoutResources
import app.resources3.ViewResources
import com.zaltatro.android.app.nplayer.card.SongCardRepository
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer
import com.zaltatro.android.app.nplayer.model.NPlayerModel
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.android.app.player.utils.PlayerFreeModeWidgetUtils
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.ThreadUtils2
import com.norratra.cylevel.player.api.IPlayerBizDelegate
import com.norratra.cylevel.player.api.IPlayerFeature
import de.greenrobot.event.EventBus
import service.ServiceLocator
import java.lang.ref.WeakReference

@PageInfoAnnotation(id = 103477537)
open class NPlayerFragment : DelegateFragment(), NPlayerContext {

    /**
     * These three are created with this fragment as owner at construction. onCreate then
     * initializes, prepares or starts each of them.
     */
    private val playerInfo = PlayerInfo2(this)
    private val model = NPlayerModel(this)
    private val playbackController = PlaybackController(this)

    /**
     * Set in onViewCreated. Every use goes through ?., so calls made before the view exists do
     * nothing.
     */
    private var root: NPlayerRoot? = null
    /**
     * active follows onResume and onPause, while resumed follows the delegate's onFragmentResume
     * and onFragmentPause.
     */
    private var active = false
    private var visibleToUser = false
    private var resumed = false

    /**
     * One instance is kept so the same observer object stays registered for the fragment's
     * lifetime.
     */
    private val lifecycleObserver = DefaultLifecycleObserver(this)
    /**
     * A single Runnable instance, so that removeCallbacks can match and cancel the copy that was
     * posted earlier.
     */
    private val pendantCheck: Runnable =
        Runnable { checkPendantVisibility(this) }

    /**
     * Looked up again on every access and may be null, so each caller uses ?. on it.
     */
    private val playerFeature: IPlayerFeature?
        get() = ServiceLocator.get(IPlayerFeature::class.java)

    override fun getPlaybackState(): PlayerInfo2 = playerInfo

    /**
     * Falls back to the application context when the fragment is not attached.
     */
    override fun getSafeContext(): Context = getContext() ?: getApplicationContext()

    override fun canVerticalSliding(): Boolean = true

    override fun getModel(): NPlayerModel = model

    override fun getPlayerController(): PlaybackController = playbackController

    override fun isPlayerActive(): Boolean = false

    override fun getFragment(): NPlayerFragment = this

    override fun hasFakeNavigationBar(): Boolean = false

    override fun isPlaying(): Boolean = false

    override fun hasPlayingBar(): Boolean = false

    override fun getStatusBarActionType(): Int = 2

    override fun getHostLifecycle(): Lifecycle = lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both markers are opened before super.onCreate. onFragmentFirstStart closes
        // "NPlayer_Load_Basic" first and then "NPlayer_Load", with model.warmUp timed between
        // them.
        PlayerCachePool.startFunctionInvoke("NPlayer_Load")
        PlayerCachePool.startFunctionInvoke("NPlayer_Load_Basic")
        super.onCreate(savedInstanceState)
        playerInfo.initialize()
        playbackController.prepare()
        model.startListening()
        // root is only assigned in onViewCreated, so any event the observer receives before then
        // reaches no component.
        lifecycle.addObserver(lifecycleObserver)
        enableRxLifeDelegate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        PlayerCachePool.startFunctionInvoke("NPlayer_onCreateView")
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not by this call.
        val content = inflater.inflate(LayoutResources.fragment_nplayer, container, false)
        PlayerCachePool.endFunctionInvoke("NPlayer_onCreateView")
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        PlayerCachePool.startFunctionInvoke("NPlayer_onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        val playerRoot = view.findViewById<NPlayerRoot>(ViewResources.nplayer_root)
        root = playerRoot
        // The context must be bound first, because NPlayerRoot.onCreate builds components only
        // when a context is present.
        playerRoot?.also {
            it.bindPlayerContext(this)
            it.onCreate()
        }
        active = true
        PlayerCachePool.endFunctionInvoke("NPlayer_onViewCreated")
    }

    override fun onDestroyView() {
        // Cancels any pending visibility check before teardown, so it cannot run against a
        // destroyed root.
        root?.removeCallbacks(pendantCheck)
        super.onDestroyView()
        // Destroys the components and unbinds the context, and this happens before the model and
        // playback state are released.
        root?.onDestroy()
        model.stopListening()
        playerInfo.release()
    }

    override fun onResume() {
        super.onResume()
        active = true
        reschedulePendantCheck()
    }

    override fun onPause() {
        super.onPause()
        active = false
        releasePendantWidget()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // playerInfo gets the first chance at the key; the superclass sees it only if playerInfo
        // does not consume it.
        if (playerInfo.handleKey(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onFragmentFirstStart() {
        super.onFragmentFirstStart()
        PlayerCachePool.endFunctionInvoke("NPlayer_Load_Basic")
        model.warmUp()
        PlayerCachePool.endFunctionInvoke("NPlayer_Load")
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        resumed = false
        // Pause mirrors onFragmentResume step for step: poller off, root paused, widget released,
        // resume flag false, and DialogTask(2) in place of DialogTask(1).
        SongCardRepository.disablePoller()
        root?.onPause()
        releasePendantWidget()
        playerFeature?.bizDelegate?.setResumePlayback(false)
        EventBus.getDefault().post(DialogTask(2))
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        resumed = true
        // Resume runs in this order: card persisted, root resumed, visibility check reposted,
        // delegate told to resume, and DialogTask(1) posted.
        SongCardRepository.persistCachedCard()
        root?.onResume()
        reschedulePendantCheck()
        playerFeature?.bizDelegate?.setResumePlayback(true)
        EventBus.getDefault().post(DialogTask(1))

        val feature = playerFeature
        val bizDelegate = feature?.bizDelegate
        // The position defaults to 0 when there is no feature or delegate.
        val position = bizDelegate?.currentPosition ?: 0L
        // Example: a position of 5000 gives a delay of 4000, while a position of 500 gives -500,
        // which is coerced to 0, so the stop runs at the next post.
        val targetPosition = (position - 1000).coerceAtLeast(0L)
        ThreadUtils2.postDelayed({ stopDelegatePlayback(bizDelegate) }, targetPosition)
    }

    /**
     * Holds the fragment weakly. If the fragment has been collected, every event is ignored.
     */
    class DefaultLifecycleObserver(fragment: NPlayerFragment) : LifecycleEventObserver {

        private val fragmentRef = WeakReference(fragment)

        override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
            val fragment = fragmentRef.get()
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    fragment?.root?.onCreate()
                }

                Lifecycle.Event.ON_START -> {
                    fragment?.root?.onStart()
                }

                Lifecycle.Event.ON_RESUME -> {
                    fragment?.root?.onResume()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    fragment?.root?.onPause()
                }

                Lifecycle.Event.ON_STOP -> {
                    fragment?.root?.onStop()
                }

                else -> {}
            }
        }
    }

    companion object {

        // Shows the free-mode widget unless the page layer asks to keep it hidden
        private fun checkPendantVisibility(fragment: NPlayerFragment) {
            // Does nothing while the player is not visible.
            if (!PlayerVisibilityChecker.isPlayerVisible(fragment)) {
                return
            }

            // Takes the first NPlayerPageLayer in the list. When the list is empty or holds no
            // such layer, pageLayer is null, the check below passes and the widget is restored.
            val pageLayer = fragment.root?.components.orEmpty()
                .filterIsInstance<NPlayerPageLayer>()
                .firstOrNull()

            if (pageLayer?.blocksFreeModeWidget() == true) {
                return
            }

            PlayerFreeModeWidgetUtils.getInstance().restoreTaskCenter(fragment, false)
        }

        /**
         * Receives the delegate captured at resume time rather than reading playerFeature again
         * when the delayed call runs.
         */
        private fun stopDelegatePlayback(delegate: IPlayerBizDelegate?) {
            delegate?.stopPlayback()
        }
    }

    private fun releasePendantWidget() {
        // Cancels the pending check before detaching, so the widget cannot be restored right after
        // it is released.
        root?.removeCallbacks(pendantCheck)
        PlayerFreeModeWidgetUtils.getInstance().onFragmentDetached(this)
    }

    private fun reschedulePendantCheck() {
        // Removing before posting keeps repeated resumes from queuing more than one check.
        root?.removeCallbacks(pendantCheck)
        root?.post(pendantCheck)
    }
}
