/*
 * Supplies the environment interface with the application from AppState, a new NetworkManager HTTP
 * client on each call, and a debug flag that is always false.
 */
package app.core2

import android.app.Application

import app.context2.AppState
import com.zaltatro.appenv.api.IEnvInjector
import com.zaltatro.common.network.AbsHttpClient
import com.zaltatro.common.network.NetworkManager

class AppEnvInjector : IEnvInjector {

    override fun getApplication(): Application = AppState.getApplication()

    override fun getHttpClient(): AbsHttpClient = NetworkManager.newInstance()

    override fun isDebug(): Boolean = false

}
