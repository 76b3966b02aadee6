/*
 * Supplies the debug flag, Application and HTTP client an environment is attached with.
 */
package com.zaltatro.appenv.api

import android.app.Application
import com.zaltatro.common.network.AbsHttpClient

interface IEnvInjector {

    fun isDebug(): Boolean

    fun getApplication(): Application

    fun getHttpClient(): AbsHttpClient
}
