/*
 * Forwards every IAuthnHelper call unchanged to one helper from AuthnHelperFactory: the caching
 * helper for sampled devices, otherwise the direct helper.
 */
package mobilelogin

import android.content.Context
import com.cmic.sso.sdk.auth.TokenListener
import com.zaltatro.common.useraccount.app.presenter.IAuthnHelper
import org.json.JSONObject

object AuthnFacade : IAuthnHelper {

    /**
     * Picked once, when the object is initialized, so a later change to the sample setting applies
     * only in a new process.
     */
    private val delegate: IAuthnHelper = if (AuthnHelperFactory.shouldUseCache()) {
        AuthnHelperFactory.getCachingHelper()
    } else {
        AuthnHelperFactory.getDirectHelper()
    }

    override fun getPhoneInfo(appKey: String, appSecret: String, listener: TokenListener) {
        delegate.getPhoneInfo(appKey, appSecret, listener)
    }

    override fun loginAuth(appKey: String, appSecret: String, listener: TokenListener) {
        delegate.loginAuth(appKey, appSecret, listener)
    }

    override fun getNetworkType(context: Context): JSONObject = delegate.getNetworkType(context)

}
