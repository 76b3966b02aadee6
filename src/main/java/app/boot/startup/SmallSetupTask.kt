package app.boot.startup

import app.context2.AppState
import net.jaltador.small.Small

/**
 * Sets up the plugin framework with the application: its launchers, the host version (the plugins
 * kept for an older host are reset) and the bundles it preloads.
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
            Small.setUp(AppState.getApplication())
        }
    }
}
