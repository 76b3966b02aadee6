/*
 * Finds the IPrivacy service on first use, initializes it with PrivacyConfigImpl, and reports
 * whether the user has agreed.
 */
package app.privacy

import android.app.Application
import service.ServiceLocator
import com.zaltatro.privacy.api.IPrivacy

class PrivacyHelper(app: Application) {
    companion object {
        @JvmStatic
        private fun createPrivacy(application: Application): IPrivacy? {
            // If the lookup returns null, init is skipped and isAgreed returns true.
            val implement: IPrivacy? = ServiceLocator.get(IPrivacy::class.java)
            implement?.init(application, PrivacyConfigImpl())
            return implement
        }

    }

    /**
     * NONE adds no locking, so lookup and init run only once provided first reads don't race.
     */
    private val privacyLazy = lazy(LazyThreadSafetyMode.NONE) {
        createPrivacy(app)
    }

    private fun getPrivacy(): IPrivacy? = privacyLazy.value

    // Without a privacy module the user counts as having agreed.
    fun isAgreed(): Boolean = getPrivacy()?.neverAgreed()
        ?.not()
        ?: true
}
