/*
 * Abstract settings that supply the executor, reporter, frame monitor and logger used by
 * FluencyModule. Subclasses must provide the executor, reporter and frame monitor; the logger
 * falls back to a cached default.
 */
package com.lordaren.ixvato.fluency.framework

import com.lordaren.ixvato.fluency.dependence.IFluencyLog
import com.lordaren.ixvato.fluency.dependence.IFluencyReporter
import com.lordaren.ixvato.fluency.dependence.IPooledExecutor
import com.lordaren.ixvato.fluency.dependence.ISerialDispatcher
import com.lordaren.ixvato.fluency.impl.DefaultFluencyLogger
import com.lordaren.ixvato.fluency.impl.DefaultSerialDispatcher

abstract class FluencyConfiguration {

    abstract val executor: IPooledExecutor

    abstract val reporter: IFluencyReporter

    open val logger: IFluencyLog
        get() {
            // On first read this creates a DefaultFluencyLogger and stores it in loggerInstance,
            // and later reads return that same instance.
            return loggerInstance ?: DefaultFluencyLogger().also {
                loggerInstance = it
            }
        }

    abstract val frameMonitor: IFrameMonitor
        get

    internal var debug: Boolean = false

    /**
     * Returns this so the call can be chained while the configuration is built.
     */
    open fun isDebug(isDebug: Boolean): FluencyConfiguration {
        debug = isDebug
        return this
    }

    open fun newSerialDispatcher(): ISerialDispatcher {
        // Each call builds a new dispatcher whose tasks run on executor.
        return DefaultSerialDispatcher { executor.execute(it) }
    }

    private var loggerInstance: IFluencyLog? = null

}
