package app.boot.startup

import com.zaltatro.common.useraccount.LoginFeaturePreloader

/**
 * Gets the login feature ready when the process was started for a screen, so the account state is
 * there when the first page asks for it.
 */
class LoginStartTask : OnFrontTask(
    "LoginStartTask",
    true,
    8,
    {
        startLogin()
    }) {

    companion object {

        private fun startLogin() {
            if (DetectProcessStarterTask.startedForUi) {
                LoginFeaturePreloader.preload()
            }
        }
    }
}
