/*
 * Abstract policy that decides whether a process identity is allowed and may supply proxies that
 * replace a named activity or service. Both proxy returns are nullable, so an implementation can
 * supply none.
 */
package privacy.proxy

import android.content.Intent
import com.zaltatro.janus.privacy.merciful.PrivacyLessMercifulReplaceActivityProxy
import com.zaltatro.janus.privacy.merciful.PrivacyLessMercifulReplaceServiceProxy
import process.ProcessNameProvider

abstract class PrivacyConfig {

    abstract fun allowIdentity(identity: ProcessNameProvider): Boolean
    abstract fun replaceActivity(originActivity: String, appStartIntent: Intent?): PrivacyLessMercifulReplaceActivityProxy?
    abstract fun replaceService(originService: String, intent: Intent?): PrivacyLessMercifulReplaceServiceProxy?
}
