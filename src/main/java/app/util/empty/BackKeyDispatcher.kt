/*
 * Decides whether a system back-key press belongs to a registered source, holding sources only
 * through weak references. setSource records a pending source. A first back key-down (repeatCount
 * 0) promotes it to active together with the event's downTime and asks onSystemBack whether the
 * source consumed the key. The matching key-up returns true only if it carries the same downTime
 * and the active source is still alive and active; it then clears the active pair. removeSource
 * and clearPendingSource drop references so a released source is not dispatched.
 */
package app.util.empty

import android.view.KeyEvent
import androidx.annotation.MainThread
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference

/**
 * 维护业务源与系统返回键之间的响应关系。
 *
 * 为了让按下与抬起事件来自同一轮交互，这里按 `downTime` 判定配对关系。
 *
 * @param T 业务层持有的返回源类型，调度器内部以弱引用持有。
 * @param isSourceActive 判断指定业务源是否仍处于激活状态。
 * @param onSystemBack 判断收到的 [KeyEvent.KEYCODE_BACK] 是否被该业务源实际消费。
 */
@MainThread
class BackKeyDispatcher<T : Any>(
    private val isSourceActive: (T) -> Boolean,
    private val onSystemBack: (T) -> Boolean,
) {

    private var pendingSource: WeakReference<T>? = null
    private var activeSource: WeakReference<T>? = null
    private var activeDownTime: Long? = null

    /**
     * 判断事件是否与当前等待中的按下事件属于同一轮交互，且对应业务源仍处于激活状态。
     */
    private fun matchesActiveDown(event: KeyEvent): Boolean {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(event, this, 192612104690197L)
                .takeIf { it.isSupported }
                ?.let { return it.result as Boolean }
        }
        // A garbage-collected source reads as null, so its press no longer matches.
        val currentSource = activeSource?.get()
        return currentSource != null &&
            activeDownTime == event.downTime &&
            isSourceActive(currentSource)
    }

    /**
     * 清除当前等待中的按下事件。
     */
    fun resetActive() {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 192603514755603L).takeIf { it.isSupported }?.let { return }
        }
        activeDownTime = null
        activeSource = null
    }

    /**
     * 从调度器中移除指定业务源的引用。
     */
    fun removeSource(source: T) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(source, this, 192599219788306L).takeIf { it.isSupported }?.let { return }
        }
        // Sources are compared by identity, so an equal but distinct instance is left in place.
        if (pendingSource?.get() === source) {
            pendingSource = null
        }
        if (activeSource?.get() === source) {
            resetActive()
        }
    }

    /**
     * 处理返回键按下事件。 
     */
    fun onKeyDown(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }
        // Repeats of a consumed press share its downTime, so they are reported as consumed without
        // calling onSystemBack again.
        if (matchesActiveDown(event)) {
            return true
        }
        // An unmatched down starts a new press, so the stale active pair is cleared first.
        resetActive()
        // Only a repeatCount 0 event can start an interaction; an unmatched repeat falls through
        // to false.
        event.takeIf { it.repeatCount == 0 }
            ?.let { pendingRef ->
                pendingRef
                    .let { pendingSource?.get() }
                    ?.takeIf { isSourceActive(it) }
                    ?.let { source ->
                        activeDownTime = event.downTime
                        activeSource = WeakReference(source)
                        // When the source does not consume the key, the pair is cleared, so the
                        // following key-up returns false too.
                        return onSystemBack(source) || run {
                            resetActive()
                            false
                        }
                    }
            }
        return false
    }


    /**
     * 处理返回键抬起事件。
     */
    fun onKeyUp(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy2Arg(keyCode, event, this, 192594924821009L)
                .takeIf { it.isSupported }
                ?.let { return it.result as Boolean }
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }

        // The match is read before resetActive, because resetActive clears the downTime being
        // compared.
        val result = matchesActiveDown(event)
        resetActive()
        return result

    }

    /**
     * 清除当前业务源及等待中的按下事件。
     */
    fun clearPendingSource() {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 192607809722900L).takeIf { it.isSupported }?.let { return }
        }
        pendingSource = null
        resetActive()
    }

    /**
     * 记录当前可接收系统返回键的业务源。
     */
    fun setSource(source: T?) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(source, this, 192590629853712L).takeIf { it.isSupported }?.let { return }
        }
        pendingSource = source?.let(::WeakReference)
    }
}
