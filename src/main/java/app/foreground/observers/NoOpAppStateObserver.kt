/*
 * Does nothing on c, returns 0 from getAppState, and defers getName, a and b to the interface
 * defaults.
 */
package app.foreground.observers

import android.app.Application
import com.tdsrightly.tds.fg.core.ForegroundStateChangeListener
import com.tdsrightly.tds.fg.observer.IAppStateObserver

/**
 * 空实现的观察者
 * */
class NoOpAppStateObserver : IAppStateObserver {

    override fun getName(): String = super.getName()

    override fun getAppState(): Int = 0

    /**
     * No listener or application is kept, so nothing is ever reported.
     */
    override fun c(app: Application, listener: ForegroundStateChangeListener) {
    }

    override fun a(appState: Int, from: IAppStateObserver) = super.a(appState, from)

    override fun b(map: HashMap<String, String>) = super.b(map)
}
