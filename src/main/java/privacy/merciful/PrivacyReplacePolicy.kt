/*
 * Limits privacy-based replacement to one process, matched by exact process name. In that process
 * every requested activity is swapped for a proxy that opens the privacy screen, forwarding the
 * start intent and a splash background; services are never replaced.
 */
package privacy.merciful

import android.content.Context
import android.content.Intent
import app.privacy2.PrivacyHelper
import com.zaltatro.common.R
import com.zaltatro.janus.privacy.merciful.PrivacyLessMercifulReplaceActivityProxy
import com.zaltatro.janus.privacy.merciful.PrivacyLessMercifulReplaceServiceProxy
import privacy.proxy.PrivacyConfig
import process.ProcessNameProvider

class PrivacyReplacePolicy : PrivacyConfig() {

    override fun allowIdentity(identity: ProcessNameProvider): Boolean {
        return identity.processName == "com.norratra.venus"
    }

    /**
     * originActivity is ignored, so every activity maps to a new proxy that routes the launch
     * through the privacy helper.
     */
    override fun replaceActivity(originActivity: String, appStartIntent: Intent?): PrivacyLessMercifulReplaceActivityProxy {
        return StartActivityProxy()
    }

    override fun replaceService(originService: String, intent: Intent?): PrivacyLessMercifulReplaceServiceProxy? {
        return null
    }

    private class StartActivityProxy : PrivacyLessMercifulReplaceActivityProxy {
        override fun startActivity(context: Context, appStartIntent: Intent?) {
            PrivacyHelper.startPrivacyActivity(context, appStartIntent, R.drawable.bg_splash_beta)
        }
    }

}
