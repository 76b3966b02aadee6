/*
 * Monitor channel that stores a type and a maximum time but otherwise inherits all reporting
 * unchanged.
 */
package app.monitor7

import com.qqmusic.xpm.interfaces.IModelServiceProvider
import reporting.MonitorHost

class TimedMonitorChannel(
    private val type: Int,
    private val maxTime: Long,
    provider: IModelServiceProvider,
    handler: MonitorHost
): MonitorChannel(provider, handler) {
}
