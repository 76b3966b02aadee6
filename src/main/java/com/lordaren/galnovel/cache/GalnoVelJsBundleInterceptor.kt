package com.lordaren.galnovel.cache

import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.session.GalnoVelSession
import com.lordaren.galnovel.utils.GalnoVelUtils
import java.io.File

/**
 * Supplies the js bundle of a page. A session's config may carry a chain of interceptors (each
 * made with the next one); getSonicJsBundle asks them in order and takes the first answer. Without
 * one, the saved bundle list (GalnoVelBundleHelper) answers.
 */
abstract class GalnoVelJsBundleInterceptor(private val nextInterceptor: GalnoVelJsBundleInterceptor?) {

    fun getNext(): GalnoVelJsBundleInterceptor? = nextInterceptor

    /** The bundle of this id, or null when this interceptor has none. */
    abstract fun getJsBundleFile(bundleId: String, verify: Boolean, session: GalnoVelSession?): GalnoVelBundleHelper.SessionBundle?

    companion object {
        private const val ASSET_PREFIX = "asset:"

        /**
         * With a session whose config has interceptors, only the chain answers. Otherwise the
         * saved bundle is returned when its file is still there and, with verify (and the engine's
         * sha1 check on), its sha1 still matches; a missing or changed file drops the record.
         */
        @JvmStatic
        fun getSonicJsBundle(bundleId: String, verify: Boolean, session: GalnoVelSession?): GalnoVelBundleHelper.SessionBundle? {
            var interceptor = session?.config?.jsBundleInterceptor
            if (interceptor == null) {
                return getSavedJsBundle(bundleId, verify)
            }
            while (interceptor != null) {
                val bundle = interceptor.getJsBundleFile(bundleId, verify, session)
                if (bundle != null) {
                    return bundle
                }
                interceptor = interceptor.getNext()
            }
            return null
        }

        private fun getSavedJsBundle(bundleId: String, verify: Boolean): GalnoVelBundleHelper.SessionBundle? {
            val bundle = GalnoVelBundleHelper.getBundle(bundleId) ?: return null
            val path = bundle.bundlePath
            if (path.isNullOrEmpty()) {
                return null
            }
            // Asset bundles ship with the app and are not checked on disk.
            if (path.startsWith(ASSET_PREFIX)) {
                return bundle
            }
            if (!File(path).exists()) {
                GalnoVelUtils.removeBundleCache(bundleId)
                return null
            }
            val sha1 = bundle.bundleSha1
            if (verify && GalnoVelEngine.getInstance().config.VERIFY_CACHE_FILE_WITH_SHA1 && !sha1.isNullOrEmpty()
                && !sha1.equals(GalnoVelUtils.getFileSHA1(path), ignoreCase = true)) {
                GalnoVelUtils.removeBundleCache(bundleId)
                return null
            }
            return bundle
        }
    }
}
