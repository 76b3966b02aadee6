/*
 * Process entry that answers each activity or service replacement hook with a default merciful
 * replacement component, passing on the original component name, its possibly null intent and the
 * shared PrivacyConfig. The identity goes only to the base class, while the config is kept for
 * both kinds of replacement.
 */
package privacy.proxy

import android.app.Activity
import android.app.Service
import android.content.Intent
import com.zaltatro.janus.privacy.AbsPrivacyLessMercifulProcessEntry
import com.zaltatro.janus.privacy.merciful.DefaultPrivacyLessMercifulReplaceActivity
import com.zaltatro.janus.privacy.merciful.DefaultPrivacyLessMercifulReplaceService
import process.ProcessNameProvider

/**
 * 隐私代码简单替换
 */
class DefaultMercifulProcessEntry(
    identity: ProcessNameProvider,
    private val merciful: PrivacyConfig,
) : AbsPrivacyLessMercifulProcessEntry(identity) {

    override fun replaceActivity(originActivity: String, intent: Intent?): Activity {
        return DefaultPrivacyLessMercifulReplaceActivity(originActivity, intent, merciful)
    }

    override fun replaceService(originService: String, intent: Intent?): Service {
        return DefaultPrivacyLessMercifulReplaceService(originService, intent, merciful)
    }
}
