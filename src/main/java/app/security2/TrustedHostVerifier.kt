/*
 * Accepts a TLS hostname only when it equals the host of the monitor's configured server URL and
 * the platform default verifier also accepts the session; every other case, including a malformed
 * URL, returns false.
 */
package app.security2

import com.zaltatro.qmethod.monitor.network.NetworkMonitor

import java.net.MalformedURLException
import java.net.URL

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class TrustedHostVerifier : HostnameVerifier {
    override fun verify(hostname: String, session: SSLSession): Boolean {
        try {
            val url = NetworkMonitor.config.serverUrl
            val host = URL(url).host
            // Exact, case-sensitive string equality on the host alone, so the port and path in
            // serverUrl do not matter.
            if (hostname == host) {
                // The certificate must still match the host.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
        } catch (ignore: MalformedURLException) {
        }
        return false
    }
}
