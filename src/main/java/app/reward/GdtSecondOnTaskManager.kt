/*
 * Either puts Runnables in an in-memory queue or runs them at once, depending on the
 * RewardVideoSecondOn config switch. That switch is read once when the object is initialised and
 * defaults to true. Tasks are only added to the queue here; nothing in this object runs or removes
 * them.
 */
package app.reward

import android.util.Log
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 广点通二跳优化-任务管理
 *
 * 开关开启时将任务添加到任务队列，否则立即执行。
 */
object GdtSecondOnTaskManager {

    /**
     * 二跳优化开关
     */
    private var switchOpen = ConfigManager2.getInstance()
        .getBoolean(KGConfigKeysBase.RewardVideoSecondOn, true)

    /**
     * 任务队列
     */
    private val taskQueue = CopyOnWriteArrayList<Runnable>()

    /**
     * Logs the switch value once, at initialisation.
     */
    init {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoFormat(TAG, "switchOpen:%s", switchOpen)
        }
    }

    /**
     * 开关开启时将任务添加到任务队列，否则立即执行
     */
    fun addTask(task: Runnable) {
        // When the proxy reports support, the task is neither queued nor run here.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(task, this, 179014238028311L).isSupported) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoFormat(
                TAG, "addToTask:%s",
                Log.getStackTraceString(IllegalStateException())
            )
        }
        if (switchOpen) {
            taskQueue.add(task)
        } else {
            // With the switch off, the task runs synchronously on the calling thread.
            task.run()
        }
    }


    private const val TAG = "GdtSecondOnTaskManager"
}
