/*
 * Holds an injected IEnvInjector and exposes it through lazily created IBuildInfo and IRuntime
 * adapters that forward each call to it. Reading buildInfo or runtime before inject is fine, but
 * calling their members first throws because the injector is lateinit.
 */
package app.env

import android.app.Application
import com.zaltatro.appenv.api.IBuildInfo
import com.zaltatro.appenv.api.IEnvInjector
import com.zaltatro.appenv.api.IRuntime
import com.zaltatro.common.network.AbsHttpClient

/**
 * 环境实现由外部通过 [inject] 注入。
 */
object AppEnvironment {
    private lateinit var injector: IEnvInjector

    private val buildInfoLazy: Lazy<IBuildInfo> = lazy(LazyThreadSafetyMode.NONE) {
        object : IBuildInfo {
            /**
             * Reads the injector on every call, so a later inject changes what an existing adapter
             * returns.
             */
            override val isDebug: Boolean get() = injector.isDebug()
        }
    }

    private val injectorLazy = lazy(LazyThreadSafetyMode.NONE) {
        object : IRuntime {
            override fun getApplication(): Application = injector.getApplication()
            override fun getHttpClient(): AbsHttpClient = injector.getHttpClient()
        }
    }

    fun inject(p: IEnvInjector) {
        injector = p
    }

    val buildInfo: IBuildInfo get() = buildInfoLazy.value
    val runtime: IRuntime get() = injectorLazy.value
}
