package startup

import app.boot.startup.OnFrontTask
import app.context2.AppState
import app.wxlogin.WeixinLoginManager

/**
 * Registers the app with the third-party platform it logs in and shares through (WeChat).
 */
class ThirdPartyInitTask : OnFrontTask(
    "ThirdPartyInitTask",
    true,
    8,
    {
        runThirdPartyInitTask()
    }) {

    companion object {

        private fun runThirdPartyInitTask() {
            WeixinLoginManager(AppState.getContext())
        }
    }
}
