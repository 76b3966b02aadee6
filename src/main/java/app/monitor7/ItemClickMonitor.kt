/*
 * Turns view clicks into throttled events sent to the host, labelled with an explicit parameter or
 * else the clicked view's resource entry name. Each click first increments the shared pending
 * counter and passes the frame-time callback to provider.b under type 1. The event carries
 * monitorRunnable, whose a() routes into the base report.
 */
package app.monitor7

import android.content.res.Resources
import android.util.Log
import android.view.View
import com.qqmusic.xpm.interfaces.IItemClickListener
import com.qqmusic.xpm.interfaces.IModelServiceProvider
import reporting.ClickEventHolder
import reporting.MonitorHost

class ItemClickMonitor(
    provider: IModelServiceProvider,
    handler: MonitorHost
): MonitorChannel(provider, handler) {

    private val clickListener = View.OnClickListener {
        reportClick(it)
    }

    private val itemClickListener = object : IItemClickListener {}

    /**
     * Throttle interval passed along with every reported click event.
     */
    protected open fun getThrottleInterval(): Long = 1000L

    private fun reportClick(v: View?, param: String = "", extraFields: MutableMap<String, String>? = null) {
        counter.incrementAndGet()
        provider.b(1, this.frameTimeCallback)

        // A non-empty param wins over the view. With an empty param and a null view, nothing is
        // reported, although the counter was already incremented.
        if (param.isNotEmpty()) {
            handler.reportEvent(
                ClickEventHolder.holder.create(4, param, extraFields, monitorRunnable),
                getThrottleInterval()
            )
        }
        else if (null !== v) {
            var name = ""
            try {
                // A view with no id, or an id missing from the resources, throws
                // NotFoundException. In that case the class's simple name is used instead, such as
                // "Button".
                name = v.resources.getResourceEntryName(v.id)
            } catch (e: Resources.NotFoundException) {
                Log.e(TAG, "$e")
                name = v.javaClass.simpleName
            }
            handler.reportEvent(
                ClickEventHolder.holder.create(4, name, extraFields, monitorRunnable),
                getThrottleInterval()
            )
        }
    }

    companion object {
        private const val TAG = "ItemClickMonitor"
    }
}
