/*
 * Shares one HostnameVerifier; the override starts as TrustedHostVerifier and is never reassigned
 * here, so getVerifier never returns null.
 */
package app.security2

import javax.net.ssl.HostnameVerifier

object HostnameVerifierHolder {
    private val DEFAULT_VERIFIER: HostnameVerifier = TrustedHostVerifier()

    private var overrideVerifier: HostnameVerifier? = DEFAULT_VERIFIER

    fun getVerifier(): HostnameVerifier? {
        return overrideVerifier ?: DEFAULT_VERIFIER
    }
}
