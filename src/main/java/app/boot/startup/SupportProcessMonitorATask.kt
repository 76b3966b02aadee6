/*
 * Hands StartupMonitor three times kept in JanusApplication's timeRecord: instantiation wall-clock
 * millis, instantiation elapsed realtime and attach elapsed realtime.
 */
package app.boot.startup

import android.app.Application
import app.context2.StartupMonitor
import com.zaltatro.janus.app.JanusApplication

class SupportProcessMonitorATask(app: Application) : OnFrontTask(
    "SupportProcessMonitorATask",
    false,
    10,
    {
        recordProcessTimes(app)
    }) {

    companion object {

        private fun recordProcessTimes(application: Application) {
            // The cast throws ClassCastException unless the given Application is a
            // JanusApplication.
            val installTime = (application as JanusApplication).timeRecord
            StartupMonitor.getInstance()
                .recordStartupTimes(
                    installTime.instantiateTimeMillis,
                    installTime.instantiateElapsedRealtime,
                    installTime.attachElapsedRealtime
                )
        }
    }
}
