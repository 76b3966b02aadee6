/*
 * Holds the settings that URLCell reads when it builds each connection: timeouts, an optional
 * hostname verifier and an SSL socket factory. Settings are written only through Builder, which
 * mutates one client instance and returns it from build, so calling build twice yields the same
 * object. When no factory is set, reading sslSocketFactory creates a TLS factory backed by the
 * platform's default trust manager. newCall pairs the client with a request in a new URLCell.
 */
package com.lordaren.galnovel.http

import androidx.annotation.IntRange

import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class URLConnectionClient {
    /**
     * Never returns null. An unset field falls back to a factory from systemDefaultTrustManager,
     * and failures there throw instead.
     */
    var sslSocketFactory: SSLSocketFactory? = null
        get() {
            if (field == null) {
                val trustManager = systemDefaultTrustManager()
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
                // 未设置时每次返回基于系统默认信任管理器的新工厂，不缓存
                return systemDefaultSslSocketFactory(trustManager)
            }
            return field
        }
        private set
    var hostnameVerifier: HostnameVerifier? = null
        private set
     /**
      * -1 means unset, and URLCell then leaves the connection's own timeout in place.
      */
     var connectTimeout = -1
    private set
     var readTimeout = -1
        private set
    class Builder {
        private val client: URLConnectionClient = URLConnectionClient()
         fun build(): URLConnectionClient {
            return client
        }

         /**
          * IntRange only marks the range for lint. A negative value is stored and then skipped by
          * URLCell's greater-than -1 check.
          */
         fun connectTimeout(@IntRange(from = 0) connectTimeout: Int): Builder {
            client.connectTimeout = connectTimeout
            return this
        }

         fun hostnameVerifier(hostnameVerifier: HostnameVerifier): Builder {
            client.hostnameVerifier = hostnameVerifier
            return this
        }

         fun readTimeout(@IntRange(from = 0) readTimeout: Int): Builder {
            client.readTimeout = readTimeout
            return this
        }

         fun sslSocketFactory(sslSocketFactory: SSLSocketFactory): Builder {
            client.sslSocketFactory = sslSocketFactory
            return this
        }
    }

    /**
     * A null SecureRandom lets SSLContext use its default source. A GeneralSecurityException is
     * rethrown as AssertionError.
     */
    private fun systemDefaultSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        try {
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            return sslContext.socketFactory
        } catch (e: GeneralSecurityException) {
            throw AssertionError("No System TLS", e)
        }
    }

    /**
     * The default factory, initialised with a null KeyStore so that it uses the system trust
     * store, must yield exactly one X509TrustManager. Any other result throws
     * IllegalStateException.
     */
    private fun systemDefaultTrustManager(): X509TrustManager {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManager = trustManagerFactory.trustManagers
            if (trustManager.size != 1 || trustManager[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManager))
            }
            return trustManager[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            throw AssertionError("No System TLS", e)
        }
    }

     /**
      * URLCell creates its URLConnection in its constructor, so this already opens a connection
      * object, though it does not connect.
      */
     fun newCall(request: URLRequest): URLCell {
        return URLCell(this, request)
    }
}
