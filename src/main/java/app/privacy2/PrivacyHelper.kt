/*
 * Static wrappers that forward privacy-consent checks and actions to an IPrivacy looked up from
 * ServiceLocator once, when the companion loads; when no implementation is found, each call does
 * nothing or returns a default.
 */
package app.privacy2

import android.content.Context
import android.content.Intent
import com.zaltatro.privacy.api.IPrivacy
import service.ServiceLocator

class PrivacyHelper {
    companion object {
        private var privacy: IPrivacy? = ServiceLocator.get(IPrivacy::class.java)

        @JvmStatic
        fun isAgreed(): Boolean {
            return !isNeverAgreed()
        }

        @JvmStatic
        fun markDisagree() {
            privacy?.markPrevDisagree()
        }

        @JvmStatic
        fun startPrivacyActivity(context: Context, appStartIntent: Intent?, bgRes: Int): Unit? {
            return privacy?.startPrivacyActivity(context, appStartIntent, bgRes)
        }

        @JvmStatic
        fun markBasicMode() {
            privacy?.markPrevEnterBasicMode()
        }

        @JvmStatic
        fun isNeverAgreed(): Boolean {
            // With no IPrivacy this returns false, so isAgreed then returns true and a missing
            // implementation counts as agreed.
            return privacy?.neverAgreed() ?: false
        }
    }
}
