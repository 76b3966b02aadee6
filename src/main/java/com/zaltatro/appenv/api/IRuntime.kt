package com.zaltatro.appenv.api

import android.app.Application
import com.zaltatro.common.network.AbsHttpClient

/**
 * The running app's pieces, obtained through IAppEnv.runtime; AppEnvironment answers from the
 * injector.
 */
interface IRuntime {

    fun getApplication(): Application

    fun getHttpClient(): AbsHttpClient
}
