/*
 * Shows one PAG animation at a time inside a FrameLayout, switching between one-shot action
 * animations and a looping standby animation. play turns an asset name into a resource directory
 * and passes it to playAnimation, which tears down the previous PagController, loads a new one and
 * sends its end and repeat callbacks back through container.post. When an action ends,
 * onAnimationFinished runs its onFinish and falls back to standby, while standby repeats let
 * resumeStandby swap in the status chosen by rotateStandby. A counter token discards callbacks
 * from replaced views, the paused flag blocks new playback, and stop shuts the controller down for
 * good.
 */
package app.assistant

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import app.pag3.PagController
import com.zaltatro.android.app.player.utils.CatAction
import com.zaltatro.android.app.player.utils.LingBaoPagResourceManager
import com.zaltatro.android.app.player.utils.PagResourceStatus
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.pag.PAGViewListener

class LingBaoPagController(
    private val context: Context,
    private val container: FrameLayout,
    private val pagSize: Int,
) {
    /**
     * One playback request; standbyStatus is set only for standby animations, and onReady runs
     * after the view is attached but before play starts.
     */
    private data class PagAnimation(
        val pagSource: String,
        val isStandby: Boolean,
        val standbyStatus: PagResourceStatus? = null,
        val onReady: (() -> Unit)? = null,
        val onFinish: (() -> Unit)? = null,
    )

    private var pagView: PagController? = null
    private var current: PagAnimation? = null
    /**
     * Set only by stop and never cleared, so after stop every public call does nothing.
     */
    private var released = false
    private var paused = false

    // Bumped on every new playback so that stale view callbacks are ignored.
    private var token = 0L
    /**
     * Set by rotateStandby and cleared once a fresh standby animation is created by resumeStandby
     * or playStandby.
     */
    private var standbyPending = false
    private var standbyAsset: PagResourceStatus =
        PagResourceStatus.entries.random()

    /**
     * CatAction names are matched before PagResourceStatus names; null results when the name
     * matches neither or the directory lookup returns null. A status matched here is not marked
     * standby, so it plays twice like an action.
     */
    private fun resolveAnimation(pagAsset: String): PagAnimation? {
        CatAction.entries.firstOrNull { it.pagFileName == pagAsset }?.let { action ->
            return PagAnimation(
                pagSource = LingBaoPagResourceManager.getResourceDirByState(action)?.absolutePath
                    ?: return null,
                isStandby = false,
            )
        }
        PagResourceStatus.entries.firstOrNull { it.pagFileName == pagAsset }?.let { status ->
            return PagAnimation(
                pagSource = LingBaoPagResourceManager.getResourceDir(status)?.absolutePath
                    ?: return null,
                isStandby = false,
            )
        }
        return null
    }

    private fun createStandbyAnimation(): PagAnimation? {
        return PagAnimation(
            pagSource = LingBaoPagResourceManager.getResourceDir(standbyAsset)?.absolutePath
                ?: return null,
            isStandby = true,
            standbyStatus = standbyAsset,
        )
    }

    /**
     * Clears current before calling playStandby, because playStandby returns early while any
     * animation is current.
     */
    private fun onAnimationFinished(token: Long) {
        if (released || token != this.token) return
        val animation = current ?: return
        current = null
        releasePag()
        container.removeAllViews()
        animation.onFinish?.invoke()
        playStandby()
    }

    /**
     * Returns true once playback starts. On failure it cleans up and falls back to standby, except
     * when the failing animation was itself a standby, so a broken standby asset is not retried in
     * a loop.
     */
    private fun playAnimation(animation: PagAnimation): Boolean {
        if (released) return false
        releasePag()
        container.removeAllViews()
        current = animation
        token += 1
        val newToken = token
        return runCatching {
            val pag = PagController()
            pagView = pag
            pag.apply {
                initModule()
                loadPag(
                    context = context,
                    pagFile = animation.pagSource,
                    pagContentView = container,
                    layoutParams = FrameLayout.LayoutParams(
                        pagSize,
                        pagSize,
                        Gravity.CENTER,
                    ),
                )
                addPagViewListener(object : PAGViewListener {
                    override fun onAnimationStart() = Unit

                    override fun onAnimationEnd() {
                        // Each callback carries the token of its own playback, so events from a
                        // view that has since been replaced or paused are dropped.
                        container.post { onAnimationFinished(newToken) }
                    }

                    override fun onAnimationCancel() = Unit

                    override fun onAnimationRepeat() {
                        container.post { resumeStandby(newToken) }
                    }
                })
                // Standby loops forever, other animations play twice.
                setPagRepeatCount(if (animation.isStandby) -1 else 2)
            }
            // If loadPag attached no view, this throws and the getOrElse branch below handles the
            // cleanup.
            check(container.childCount > 0) { "lingbao pag view unavailable" }
            animation.onReady?.invoke()
            pag.play()
            if (paused) {
                pag.stop()
            }
            true
        }.getOrElse { error ->
            if (DebugLog.isEnabled) {
                DebugLog.e(
                    TAG,
                    "play pag failed, source=${animation.pagSource}, error=${error.message}"
                )
            }
            current = null
            releasePag()
            container.removeAllViews()
            if (!animation.isStandby) {
                playStandby()
            }
            false
        }
    }

    // On a standby loop repeat, switches to the next standby animation if one was requested.
    private fun resumeStandby(token: Long) {
        // Acts only while the current animation is a standby and a swap is pending; if the new
        // directory is missing, the old standby keeps looping and the swap is tried again on the
        // next repeat.
        if (released || paused || token != this.token) return
        val animation = current ?: return
        if (!animation.isStandby || !standbyPending) return
        val nextAnimation = createStandbyAnimation() ?: return
        standbyPending = false
        current = null
        playAnimation(nextAnimation)
    }

    /**
     * pagView is cleared before stop and release, so no reference to it remains even if they
     * throw; errors are logged, not rethrown.
     */
    private fun releasePag() {
        val pag = pagView
        pagView = null
        runCatching {
            pag?.stop()
            pag?.release()
        }.onFailure { error ->
            if (DebugLog.isEnabled) {
                DebugLog.e(TAG, "release pag failed: ${error.message}")
            }
        }
    }

    /**
     * Standby does not count as playing, so play may replace a running standby but not a running
     * action.
     */
    fun isPlaying(): Boolean {
        val animation = current ?: return false
        return !animation.isStandby
    }

    fun play(pagAsset: String, onReady: () -> Unit, onFinish: () -> Unit): Boolean {
        if (released || paused || isPlaying() || pagAsset.isBlank()) return false
        val animation = resolveAnimation(pagAsset) ?: return false
        return playAnimation(animation.copy(onReady = onReady, onFinish = onFinish))
    }

    fun playStandby(): Boolean {
        if (released || paused) return false
        // Returns true without doing anything while any animation, including an action, is
        // current.
        if (current != null) return true
        val animation = createStandbyAnimation() ?: return false
        standbyPending = false
        return playAnimation(animation)
    }

    /**
     * For a running action, bumping token and clearing current drops its end callback, so its
     * onFinish never runs and resume starts the standby instead. A paused standby keeps current,
     * so resume restarts the same view.
     */
    fun pause() {
        if (released || paused) return
        paused = true
        if (isPlaying()) {
            token += 1
            current = null
        }
        runCatching { pagView?.stop() }.onFailure { error ->
            if (DebugLog.isEnabled) {
                DebugLog.e(TAG, "pause pag failed: ${error.message}")
            }
        }
    }

    fun resume() {
        if (released || !paused) return
        paused = false
        if (current == null) {
            playStandby()
        } else {
            runCatching { pagView?.play() }.onFailure { error ->
                if (DebugLog.isEnabled) {
                    DebugLog.e(TAG, "resume pag failed: ${error.message}")
                }
            }
        }
    }

    // Picks a different standby status, applied on the next standby loop repeat.
    fun rotateStandby() {
        if (released) return
        val currentStatus = current?.standbyStatus ?: standbyAsset
        // With entries A, B and C and A showing, picks B or C; with only one entry it keeps that
        // entry.
        standbyAsset = PagResourceStatus.entries
            .filter { it != currentStatus }
            .randomOrNull()
            ?: currentStatus
        standbyPending = true
    }

    /**
     * Ends the controller for good: released stays true, and the bumped token discards any
     * callbacks still posted.
     */
    fun stop() {
        released = true
        paused = false
        token += 1
        current = null
        standbyPending = false
        releasePag()
        container.removeAllViews()
    }

    companion object {
        private const val TAG = "LingBaoPagController"
    }
}
