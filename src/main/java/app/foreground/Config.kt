package app.foreground

import com.tdsrightly.tds.fg.core.ExceptionListener
import com.tdsrightly.tds.fg.core.ForegroundStateChangeListener
import com.tdsrightly.tds.fg.core.ILogger

/**
 * Config for ForegroundMonitor
 * @property isDebug whether to enable debug mode
 * @property enableGlobalLifecycle whether to enable global lifecycle
 */
class Config(val isDebug: Boolean = false, val enableGlobalLifecycle: Boolean = false) {
    /**
     * Logger
     */
    var logger: ILogger? = null

    /**
     * Foreground state change listener
     */
    var foregroundListener: ForegroundStateChangeListener? = null

    /**
     * Exception listener
     */
    var exceptionListener: ExceptionListener? = null

    /**
     * whether to enable active mode
     */
    var isActive: Boolean = false

    /**
     * ProcessObserver asks ActivityManager only in active mode.
     */
    fun isProcessObserverEnabled(): Boolean = isActive

    /**
     * Only the two constructor flags count; logger, listeners and isActive are ignored, so configs
     * differing only in those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Config) return false

        return isDebug == other.isDebug && enableGlobalLifecycle == other.enableGlobalLifecycle
    }

    override fun hashCode(): Int {
        // Gives each flag pair a distinct value: (false,false)=0, (false,true)=1, (true,false)=31,
        // (true,true)=32.
        return (if (isDebug) 1 else 0) * 31 + (if (enableGlobalLifecycle) 1 else 0)
    }

    override fun toString(): String {
        return "Config(isDebug=$isDebug, enableGlobalLifecycle=$enableGlobalLifecycle)"
    }
}
