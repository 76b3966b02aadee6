package app.boot.startup

import android.util.Log
import net.jaltador.small.Small

/**
 * Sets up the plugin framework: it takes the application context, which installing a plugin needs.
 */
class SmallSetupTask : OnFrontTask(
    "SmallSetupTask",
    false,
    10,
    {
        setUpSmall()
    }) {

    companion object {

        private fun setUpSmall() {
            if (Small.getContext() == null) {
                Log.w("SmallSetupTask", "no application context for the plugin framework")
            }
        }
    }
}
