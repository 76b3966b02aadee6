/*
 * Monitor channel that adds nothing to the shared base reporting behaviour.
 */
package app.monitor7

import com.qqmusic.xpm.interfaces.IModelServiceProvider
import reporting.MonitorHost

class ScrollMonitorChannel(
    provider: IModelServiceProvider,
    handler: MonitorHost
): MonitorChannel(provider, handler) {
}
