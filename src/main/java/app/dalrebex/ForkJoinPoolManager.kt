/*
 * Hands out a lazily cached ForkJoinPool, taken from the common pool, and logs its parallelism
 * with the process name in debug builds. Callers must be on API 21 or later, as RequiresApi marks.
 * supportsForkJoin reports support unconditionally.
 */
package app.dalrebex

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import app.context2.AppState
import com.zaltatro.common.utils.DebugLog
import java.util.concurrent.ForkJoinPool

/**
 * ForkJoinPool 管理器
 */
object ForkJoinPoolManager {

    @JvmStatic
    val THREAD_COUNT = WelbeRexConfig.getFilterThreshold()

    private var pool: ForkJoinPool? = null

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createCommonPool(): ForkJoinPool {
        return ForkJoinPool.commonPool()
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun getForkJoinPool(): ForkJoinPool {
        // The pool is reassigned only when nothing is cached yet or the cached pool reports
        // isShutdown; otherwise every call returns the same instance.
        if (pool == null || pool!!.isShutdown) {
            pool = createCommonPool()
        }
        if (DebugLog.isDebug()) {
            DebugLog.logDebugPair("WelbeRexForkJoinPoolManager", "getForkJoinPool: ${pool?.parallelism} on process ${AppState.getProcessName()}")
        }
        return pool!!
    }

    @JvmStatic
    @SuppressLint("AnnotateVersionCheck")
    fun supportsForkJoin(): Boolean {
        return true
    }
}
