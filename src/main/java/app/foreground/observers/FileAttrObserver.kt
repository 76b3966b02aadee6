/*
 * Forwards file-change events as app-state notifications: c initializes FileWatchManager with the
 * application and registers a listener under the key "LifeCycle". On each update the listener logs
 * the file name and sends the state from ForegroundMonitor.checkAppState(notify = false) to the
 * configured foregroundListener, with this observer as the source.
 */
package app.foreground.observers

import android.app.Application
import app.foreground.FileWatchManager
import app.foreground.ForegroundMonitor
import com.tdsrightly.tds.fg.core.ForegroundStateChangeListener
import com.tdsrightly.tds.fg.observer.IAppStateObserver

/**
 * 基于文件方式的判断
 * */
class FileAttrObserver : IAppStateObserver {

    companion object {
        private const val TAG = "FileAttrObserver"
    }

    override fun c(app: Application, listener: ForegroundStateChangeListener) {
        // Errors from init or registration are caught and logged, so c does not throw them.
        runCatching {
            FileWatchManager.init(app)
            FileWatchManager.registerListener("LifeCycle") { fileName ->
                ForegroundMonitor.getLogger().d(TAG, "receiver $fileName update.")
                ForegroundMonitor.getConfig().foregroundListener
                    ?.a(
                        ForegroundMonitor.checkAppState(notify = false).state,
                        this
                    )
            }
        }.onSuccess {
            ForegroundMonitor.getLogger().d(TAG, "registerListener success")
        }.onFailure {
            ForegroundMonitor.getLogger().e(TAG, "registerListener fail, ${it.message}", it)
        }
    }

    override fun a(appState: Int, from: IAppStateObserver) = super.a(appState, from)

    override fun b(map: HashMap<String, String>) = super.b(map)

    override fun getName(): String = TAG

    /**
     * Always 0; this observer reports state only through the file listener.
     */
    override fun getAppState(): Int = 0
}
