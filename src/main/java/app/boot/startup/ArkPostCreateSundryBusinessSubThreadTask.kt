/*
 * Runs post-create startup work: starts the foreground DataCollector and reports AppStart to it,
 * loads A/B tests and sets the startup flag to false. It then initializes GlobalEnv and, for
 * logged-out users, writes an empty string as the quick-login account info.
 */
package app.boot.startup

import app.user.CommonEnvManager
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.lantador.IArkActivity
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.datacollect.DataCollector
import com.zaltatro.common.datacollect.vo.BaseEvent2
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.useraccount.QuickLoginAccountWriter

class ArkPostCreateSundryBusinessSubThreadTask(ark: IArkActivity) : OnFrontTask(
    "ArkPostCreateSundryBusinessSubThreadTask",
    true,
    10,
    { runPostCreateSundryBusiness(ark) }
) {
    private companion object {
        fun runPostCreateSundryBusiness(ark: IArkActivity) {
            ark.asActivity()

            DataCollector.getForegroundCollector().start()
            DataCollector.getForegroundCollector().onAppState(BaseEvent2.EventType.AppStart)
            TmeABTestManager.load()
            CommonSettingPrefs.getInstance().setStartupFlag(false)

            GlobalEnv.init()
            // Login state is read after GlobalEnv.init(), and a logged-in user leaves the
            // quick-login account info untouched.
            val isLoggedIn = CommonEnvManager.isLoggedIn()
            if (!isLoggedIn) {
                QuickLoginAccountWriter.writeQuickLoginAccountInfo("")
            }
        }
    }
}
