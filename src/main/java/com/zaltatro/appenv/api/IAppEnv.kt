/*
 * Declares attaching an environment injector and reading build info and runtime.
 */
package com.zaltatro.appenv.api

import com.lordaren.newbee.annotation.HiveApiFace

@HiveApiFace
interface IAppEnv {

    fun attach(injector: IEnvInjector)

    fun buildInfo(): IBuildInfo

    fun runtime(): IRuntime
}
