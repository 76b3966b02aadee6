/*
 * Judges foreground state by asking ActivityManager about this process. c only stores the
 * Application. getAppState queries on each call while the config enables the process observer. It
 * returns 1 for foreground and 2 for not foreground. It returns 0 when disabled, before c has run,
 * or if the query throws.
 */
package app.foreground.observers

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.content.Context
import android.os.Process
import app.foreground.ForegroundMonitor
import com.tdsrightly.tds.fg.core.ForegroundStateChangeListener
import com.tdsrightly.tds.fg.observer.IAppStateObserver

/**
 * 基于Activity Manager方式的判断
 * */
class ProcessObserver : IAppStateObserver {

    /**
     * Null until c runs; queryProcessImportance returns 0 while it is null.
     */
    private var application: Application? = null

    companion object {
        private const val TAG = "ProcessObserver"
    }

    private fun queryProcessImportance(): Int {
        val context: Context = application ?: return 0
        try {
            // 当前进程的ID
            val myPid = Process.myPid()
            // 获取正在运行的进程列表中属于当前进程的项
            val runningAppProcesses =
                (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                    .runningAppProcesses?.filter { p -> p != null && p.pid == myPid }

            // 以最后一个匹配项的状态为准
            var isForeground = false
            // A null process list or no entry matching myPid leaves the flag false, so the result
            // is 2, not 0.
            runningAppProcesses?.forEach { process ->
                isForeground = process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.importanceReasonCode == RunningAppProcessInfo.REASON_UNKNOWN
            }
            // An entry with IMPORTANCE_FOREGROUND but any reason code other than REASON_UNKNOWN
            // still returns 2.
            return if (isForeground) 1 else 2
        } catch (th: Throwable) {
        }
        // Reached only when the try block throws; the exception is discarded.
        return 0
    }

    override fun c(app: Application, listener: ForegroundStateChangeListener) {
        this.application = app
    }

    override fun a(appState: Int, from: IAppStateObserver) = super.a(appState, from)

    override fun b(map: HashMap<String, String>) = super.b(map)

    override fun getAppState(): Int {
        return if (ForegroundMonitor.getConfig().isProcessObserverEnabled())
            queryProcessImportance()
        else
            0
    }

    override fun getName() = TAG
}
