/*
 * Holds back dialog show requests while a blocking web dialog, or a web page whose path is
 * configured, is the top fragment, and replays them when that fragment is destroyed. showOrEnqueue
 * checks the global switch, then enqueueIfNeed picks the blocking fragment, registers one
 * lifecycle callback on its activity's fragment manager, and queues the jumpper. When the tracked
 * fragment is destroyed, the queue is drained and askShow is called on each request. Draining
 * repeats until the queue stays empty, then the callback is unregistered and the tracking state is
 * cleared. The queue and registration state are guarded by the object's monitor through
 * @Synchronized.
 */
package com.zaltatro.android.evvivo.net

import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.realtime.ConfigManager2
import kotlin.lazy
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.valrenix.h5dailog.KGFelxoWebDailogFragment
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Queue
import kotlin.jvm.JvmStatic

/**
 * evvivo 弹窗拦截管理：在这里做队列管理、入队、注册生命周期监听等。
 *
 * 出队策略：当目标弹窗 fragment 被销毁（onFragmentDestroyed）后，依次调用 [EvvivoDialogFragmentJumpper.askShow]
 * 重新展示所有阻塞弹窗。
 */
object EvvivoDialogBarrierManager {

    private const val TAG = "lsl_evvivo"

    /**
     * 配置：阻塞弹窗拦截总开关（默认开启）
     */
    private val isBarrierEnableDelegate: Lazy<Boolean> = lazy {
        // Read once on first use and cached by lazy, so later config changes are not seen; true is
        // passed as the default.
        ConfigManager2.getInstance().getBoolean(KGConfigKeys.msgDialogBarrierEnable, true)
    }

    /**
     * 配置：需要拦截的h5地址 path 列表，多个用 # 分隔。
     * 例如：/newwalletdialogpage#/xxxPage
     *
     * hippy内 js 触发不需要此拦截条件
     */
    private val barrierUrlsDelegate: Lazy<String?> = lazy {
        // Also cached after the first read; isBarrierUrl treats a null or empty value as no URL
        // barrier.
        ConfigManager2.getInstance().getString(KGConfigKeys.msgDialogBarrierUrls)
    }

    private val pendingJumpperQueue: Queue<EvvivoDialogFragmentJumpper> = LinkedList()

    // 待监听的 fragment
    private var targetFragment: WeakReference<Fragment>? = null
        private set
    /**
     * Kept so that unregistering uses the same manager the callback was registered on, even after
     * the weakly held fragment is gone.
     */
    private var targetFragmentManager: FragmentManager? = null
    /**
     * Only one registration exists at a time; ensureRegistered sets it and unregisterIfQueueEmpty
     * clears it.
     */
    private var registered: Boolean = false

    private val isBarrierEnable: Boolean
        get() = isBarrierEnableDelegate.value

    private val barrierUrls: String?
        get() = barrierUrlsDelegate.value


    /**
     * 统一入口：开关开启且满足条件时入队等待；否则让 [jumpper] 立即执行。
     *
     * @return true  已直接执行 askShow；false 已入队等待
     */
    @JvmStatic
    fun showOrEnqueue(jumpper: EvvivoDialogFragmentJumpper?): Boolean {
        // With the switch off, nothing is queued, and the result is true even for a null jumpper.
        if (!isBarrierEnable) {
            jumpper?.askShow()
            return true
        }
        // A false result here (no blocking fragment, null jumpper, or no activity) falls through
        // to an immediate show.
        if (enqueueIfNeed(jumpper)) {
            return false
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG,
                "EvvivoDialogBarrierManager.showOrEnqueue: askShow directly, jumpper=$jumpper"
            )
        }
        jumpper?.askShow()
        return true
    }

    @Synchronized
    private fun drainPendingJumppers(): List<EvvivoDialogFragmentJumpper> {
        val list = mutableListOf<EvvivoDialogFragmentJumpper>()
        // Empties the queue under the lock, so askShow is later called without holding the
        // monitor.
        while (pendingJumpperQueue.isNotEmpty()) {
            pendingJumpperQueue.poll()?.let { list.add(it) }
        }
        return list
    }

    @JvmStatic
    @Synchronized
    fun enqueueIfNeed(jumpper: EvvivoDialogFragmentJumpper?): Boolean {
        val fragment = getNeedEnqueueFragment()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG,
                "EvvivoDialogBarrierManager.enqueueIfNeed: fragment=$fragment")
        }
        if (jumpper == null || fragment == null) {
            return false
        }
        // While already registered this returns true without looking at fragment, so a request
        // raised under a different blocking fragment still waits for the first tracked target to
        // be destroyed.
        if (!ensureRegistered(fragment)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG,
                    "EvvivoDialogBarrierManager.enqueueIfNeed: register lifecycle failed, fragment=$fragment, jumpper=$jumpper"
                )
            }
            return false
        }
        pendingJumpperQueue.offer(jumpper)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG,
                "EvvivoDialogBarrierManager.enqueueIfNeed: offer success, fragment=$fragment, jumpper=$jumpper, queueSize=${pendingJumpperQueue.size}"
            )
        }
        return true
    }

    /**
     * 确保注册 fragment 生命周期监听，用于识别阻塞弹窗被销毁后立即出队
     */
    private fun ensureRegistered(fragment: Fragment): Boolean {
        if (registered) {
            return true
        }
        // A fragment with no activity yields false, and the caller then shows at once.
        val fm = fragment.activity?.supportFragmentManager ?: return false
        // The true argument makes the callback also fire for nested child fragments, which
        // onFragmentDestroyed filters out by identity.
        fm.registerFragmentLifecycleCallbacks(fragmentLifecycleCallback, true)
        targetFragment = WeakReference(fragment)
        targetFragmentManager = fm
        registered = true
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG,
                "EvvivoDialogBarrierManager.ensureRegistered: registered lifecycle, targetFragment=${targetFragment?.get()}")
        }
        return true
    }

    /**
     * 返回弹窗被拦截的 Fragment；不需要拦截时返回 null
     */
    private fun getNeedEnqueueFragment(): Fragment? {
        // Dialog-type web fragments block unconditionally, while the plain web fragment blocks
        // only when its URL path is listed.
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        if (currentFragment is EvvivoWebDialogFragment) {
            return currentFragment
        }
        if (currentFragment is KGFelxoWebDailogFragment) {
            return currentFragment
        }
        if (currentFragment is KGFelxoWebFragment ) {
            if (isBarrierUrl(currentFragment.url)) {
                return currentFragment
            }
        }
        return null
    }

    private fun isBarrierUrl(url: String?): Boolean {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "EvvivoDialogBarrierManager.isBarrierUrl: url=$url, barrierUrls=$barrierUrls")
        }
        if (barrierUrls.isNullOrEmpty() || url.isNullOrEmpty()) {
            return false
        }
        val path = Uri.parse(url).path
        if (path.isNullOrEmpty()) {
            return false
        }
        return barrierUrls?.split("#")?.any {
            it.trim() == path
        } ?: false
    }

    private val fragmentLifecycleCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            // Once the weak reference is cleared, get() returns null, and no destroyed fragment
            // matches.
            if (f !== targetFragment?.get()) {
                return
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG,
                    "EvvivoDialogBarrierManager.onFragmentDestroyed: target destroyed, fragment=$f, queueSize=${pendingJumpperQueue.size}"
                )
            }
            scheduleShowAllPendingJumpper()
        }
    }

    /**
     * 统一转 UI 线程再消费队列
     */
    private fun scheduleShowAllPendingJumpper() {
        // On the main looper, the queue is drained in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showAllPendingJumpperOnMain()
        } else {
            ThreadUtils2.runOnIoThread {
                showAllPendingJumpperOnMain()
            }
        }
    }

    private fun showAllPendingJumpperOnMain() {
        try {
            // The loop repeats because a jumpper's askShow may queue new requests while the
            // callback is still registered. It ends only when unregisterIfQueueEmpty finds the
            // queue empty and releases the callback.
            do {
                val jumppers = drainPendingJumppers()
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG,
                        "EvvivoDialogBarrierManager.showAllPendingJumpper: drain size=${jumppers.size}")
                }
                for (jumpper in jumppers) {
                    try {
                        jumpper.askShow()
                    } catch (e: Throwable) {
                        // One failing jumpper is logged and skipped, so the rest of the batch
                        // still gets askShow.
                        DebugLog.logException(TAG, e)
                    }
                }
            } while (!unregisterIfQueueEmpty())
        } finally {
            // This runs even if an error escapes the loop. With requests still queued it returns
            // false, and the callback stays registered.
            unregisterIfQueueEmpty()
        }
    }

    @Synchronized
    private fun unregisterIfQueueEmpty(): Boolean {
        // Being already unregistered counts as done, which ends the drain loop.
        if (!registered) {
            return true
        }

        if (pendingJumpperQueue.isNotEmpty()) {
            return false
        }

        targetFragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallback)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG,
                "EvvivoDialogBarrierManager.unregisterIfQueueEmpty: unregistered lifecycle, targetFragment=${targetFragment?.get()}"
            )
        }

        // Clearing all three fields lets the next enqueue register again on whichever fragment is
        // blocking at that time.
        targetFragmentManager = null
        targetFragment = null
        registered = false
        return true
    }
}
