/*
 * Implements IAppEnv by forwarding attach and both getters to AppEnvironment, so the injected
 * state and the returned objects are held there rather than in this class.
 */
package com.zaltatro.appenv

import app.env.AppEnvironment
import com.zaltatro.appenv.api.IAppEnv
import com.zaltatro.appenv.api.IBuildInfo
import com.zaltatro.appenv.api.IEnvInjector
import com.zaltatro.appenv.api.IRuntime
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = IAppEnv::class)
class AppEnvService : IAppEnv {

    override fun attach(injector: IEnvInjector) = AppEnvironment.inject(injector)

    override fun buildInfo(): IBuildInfo = AppEnvironment.buildInfo
    override fun runtime(): IRuntime = AppEnvironment.runtime
}
