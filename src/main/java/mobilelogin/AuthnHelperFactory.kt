/*
 * Supplies the two IAuthnHelper implementations and decides which one a device uses. Each helper
 * is built lazily on first request and then reused. shouldUseCache places the device in a sample
 * by reducing part of its app identifier to a number and comparing it with a configured threshold.
 * DirectAuthnHelper passes each call straight to AuthnHelper.getInstance.
 */
package mobilelogin

import android.content.Context
import app.realtime.ConfigManager2
import app.context2.AppState
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.auth.TokenListener
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.useraccount.app.presenter.IAuthnHelper
import com.zaltatro.common.utils.SystemUtils
import app.logging.Logger2
import org.json.JSONObject

object AuthnHelperFactory {

    /**
     * Kotlin's default lazy is synchronized, so each helper is constructed at most once, even when
     * first accessed concurrently.
     */
    private val directHelperLazy: Lazy<DirectAuthnHelper> = lazy { createDirectHelper() }
    private val cachingHelperLazy: Lazy<CachingAuthnHelper> = lazy { createCachingHelper() }
    private fun createDirectHelper(): DirectAuthnHelper = DirectAuthnHelper()
    private fun createCachingHelper(): CachingAuthnHelper = CachingAuthnHelper()

    private fun loadDirectHelper(): DirectAuthnHelper {
        return directHelperLazy.value
    }

    private fun loadCachingHelper(): CachingAuthnHelper {
        return cachingHelperLazy.value
    }

    internal fun getCachingHelper(): CachingAuthnHelper {
        return loadCachingHelper()
    }

    fun getDirectHelper(): DirectAuthnHelper {
        return loadDirectHelper()
    }

    fun shouldUseCache(): Boolean {
        return isInSample()
    }

    // Buckets the device by the last four hex digits of its identifier, modulo 1000.
    @Synchronized
    private fun isInSample(): Boolean {
        var isInSample = false
        try {
            val identifier = SystemUtils.getAppIdentifier(AppState.getContext())
            // A missing identifier, or one shorter than four characters, leaves the device outside
            // the sample.
            if (identifier != null && identifier.length >= 4) {
                val lastFour = identifier.substring(identifier.length - 4)
                // The result is always in 0..999. Example: the suffix "1f4a" is 8010, and 8010 %
                // 1000 = 10; with a configured sample of 50, 10 < 50 puts the device in. A sample
                // of 0 includes no device, and 1000 or more includes every device with a readable
                // identifier. A non-hex suffix makes parseInt throw, and the exception is caught
                // below.
                val modValue = Integer.parseInt(lastFour, 16) % 1_000
                val sampleValue =
                    ConfigManager2.getInstance().getInt(CommonConfigKeys.LOGIN_ONE_CLICK_TOKEN_SAMPLE)
                isInSample = modValue < sampleValue
                Logger2.info(
                    TAG,
                    "hit:%b,midMod:%d,sample:%d",
                    isInSample, modValue, sampleValue
                )
            } else {
                isInSample = false
            }
        } catch (e: Exception) {
            // An exception raised before the comparison leaves the result false, so the direct
            // helper is chosen.
            Logger2.errorWithThrowable(TAG, e, "hit err")
        }
        Logger2.info(TAG, "force:false, final hit:$isInSample")
        return isInSample
    }

    /**
     * 一键登录 client helper
     */
    class DirectAuthnHelper : IAuthnHelper {
        /**
         * Each call fetches AuthnHelper.getInstance with the app context and forwards the
         * arguments; this class holds no state.
         */
        override fun getPhoneInfo(appKey: String, appSecret: String, listener: TokenListener) {
            AuthnHelper.getInstance(AppState.getContext()).getPhoneInfo(appKey, appSecret, listener)
        }

        override fun loginAuth(appKey: String, appSecret: String, listener: TokenListener) {
            AuthnHelper.getInstance(AppState.getContext()).loginAuth(appKey, appSecret, listener)
        }

        override fun getNetworkType(context: Context): JSONObject {
            return AuthnHelper.getInstance(AppState.getContext()).getNetworkType(context)
        }

    }

    private const val TAG = "OneClickCache"
}
