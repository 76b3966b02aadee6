package app.core2

import android.app.Application

import app.context2.AppState
import com.zaltatro.appenv.api.IEnvInjector
import com.zaltatro.common.network.AbsHttpClient
import com.zaltatro.common.network.NetworkManager

class AppEnvInjector : IEnvInjector {

    override val application: Application
        get() = AppState.getAttachApplication()

    override val httpClient: AbsHttpClient
        get() = NetworkManager.newInstance()

    override val isDebug: Boolean
        get() = false

}
