/*
 * Downloads JS bundles described by configs from the runtime's repository and reports every
 * outcome to a JsBundleListener as onCache. checkJsBundleCache compares a stored bundle's tag with
 * the config: a missing bundle is downloaded, a tag mismatch is removed and downloaded again, and
 * a match is returned as cache. Each download goes through download, which builds a task from the
 * config, points it at a bundle directory and registers a logging InnerCallback. The caller's
 * callback is either SaveDbCallback, which persists the bundle, or NotSaveDbCallback, which only
 * builds a SessionBundle in memory; both check SHA-1 first.
 */
package com.lordaren.galnovel.js

import android.util.Log
import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.cache.GalnoVelBundleHelper.SessionBundle
import com.lordaren.galnovel.cache.GalnoVelJsBundleInterceptor
import com.lordaren.galnovel.download.bundle.BundleDownloadEngine
import com.lordaren.galnovel.download.bundle.BundleDownloadInfo
import com.lordaren.galnovel.download.bundle.BundleDownloadTask
import com.lordaren.galnovel.session.GalnoVelSession
import com.lordaren.galnovel.utils.GalnoVelFileUtils
import com.lordaren.galnovel.utils.GalnoVelUtils

/**
 * js框架接口实现，主要实现两个业务，
 * 1.下载bundle
 * 2.创建jsEngine
 */
object GalnoVelJsManager {
    private const val TAG = "GalnoVelJsManager"

    /**
     * Passed to onError when no task can be built, either because the config is null or because
     * the task has no bundleId.
     */
    const val ERROR_CODE_TASK = -10000

    interface JsBundleListener {
        /**
         * remote is false only when an existing cached bundle is returned; a missing config and
         * every download result report true, with cache null on failure.
         */
        fun onCache(bundleTag: String, cache: SessionBundle?, remote: Boolean)
    }

    interface ConfigRemoteListener {
        fun onJsBundleConfig(config: GalnoVelJsBundleRepository.JsBundleConfig?)
    }

    private val downloadEngine by lazy { BundleDownloadEngine() }
    /**
     * Created by the runtime on first use; the wrappers below use safe calls, so a null repository
     * yields null, does nothing, or gives an empty id.
     */
    private val jsBundleRepository by lazy { GalnoVelEngine.getInstance().runtime.createJsBundleRepository() }

    fun getJsBundleCache(bundleId: String?, session: GalnoVelSession?): SessionBundle? {
        return if (bundleId != null) {
            GalnoVelJsBundleInterceptor.getSonicJsBundle(bundleId, true, session)
        } else {
            null
        }
    }

    /**
     * Downloads into the non-temp directory and saves to the database; without a stored config it
     * reports an empty tag and a null bundle.
     */
    fun downloadJsBundle(bundleId: String, listener: JsBundleListener?) {
        val config = getJsBundleConfig(bundleId)
        // 要下载
        if (config != null) {
            downloadJsBundle(config, false, true, listener)
        } else {
            GalnoVelUtils.log(TAG, Log.INFO, "[getJsBundle] no config")
            listener?.onCache("", null, true)
        }
    }

    /**
     * temp chooses the directory via getSonicBundleDir. saveDb chooses the success handler: true
     * persists the bundle, and false only wraps the downloaded path.
     */
    fun downloadJsBundle(config: GalnoVelJsBundleRepository.JsBundleConfig,
                         temp: Boolean, saveDb: Boolean, listener: JsBundleListener?) {
        val bundleCallback = if (saveDb) SaveDbCallback(config, listener) else NotSaveDbCallback(config, listener)
        download(config, temp, bundleCallback)
    }

    /**
     * Copies url, id, tag and refresh into a new task; returns null only for a null config.
     */
    private fun obtainTask(config: GalnoVelJsBundleRepository.JsBundleConfig?): BundleDownloadTask? {
        var task: BundleDownloadTask? = null
        if (config != null) {
            task = BundleDownloadTask(config.url)
            task.bundleId = config.id
            task.bundleTag = config.tag
            task.refresh = config.refresh
        }
        return task
    }

    private class InnerCallback(private val pageName: String?) : BundleDownloadEngine.BundleDownloadCallback() {
        /**
         * Makes onProgress log only once per download, on the first progress event.
         */
        private var startProcess = false
        override fun onSuccess(info: BundleDownloadInfo) {
            if (pageName != null) {
                GalnoVelUtils.log(TAG, Log.INFO, "onSuccess, pageName: $pageName, path: ${info.bundlePath}")
            }
        }

        override fun onError(errorCode: Int) {
            if (pageName != null) {
                GalnoVelUtils.log(TAG, Log.INFO, "onError, pageName: $pageName, errorCode: $errorCode")
            }
        }

        override fun onProgress(pro: Int, total: Int) {
            if (!startProcess) {
                startProcess = true
                if (pageName != null) {
                    GalnoVelUtils.log(TAG, Log.INFO, "onProgress, pageName: $pageName")
                }
            }
        }

        override fun onStart() {
            if (pageName != null) {
                GalnoVelUtils.log(TAG, Log.INFO, "onStart, pageName: $pageName")
            }
        }

    }

    /**
     * A task is never started without a bundleId, because the directory comes from it; a null
     * directory becomes an empty path.
     */
    private fun download(config: GalnoVelJsBundleRepository.JsBundleConfig?, temp: Boolean,
                         callback: BundleDownloadEngine.BundleDownloadCallback?): BundleDownloadTask? {
        val task = obtainTask(config)
        if (task != null) {
            val bundleId = task.bundleId
            if (bundleId != null) {
                val bundleDir = GalnoVelFileUtils.getSonicBundleDir(bundleId, temp)
                task.dirPath = bundleDir ?: ""
                // pageName falls back to empty and is never null here, so InnerCallback's null
                // checks never suppress its logs.
                val pageName = config?.page?.name ?: ""
                val innerCallback = InnerCallback(pageName)
                return downloadEngine.downloadBundle(task, if (callback != null) listOf(innerCallback, callback) else listOf(innerCallback))
            } else {
                callback?.onError(ERROR_CODE_TASK)
                return null
            }
        }
        // Reached only when obtainTask returned null, that is for a null config.
        callback?.onError(ERROR_CODE_TASK)
        return null
    }

    fun checkJsBundleCache(bundleId: String, listener: JsBundleListener?) {
        val config = getJsBundleConfig(bundleId)
        if (config != null) {
            val pageName = config.page.name
            var bundle = GalnoVelJsBundleInterceptor.getSonicJsBundle(bundleId, true, null)
            if (bundle == null) {
                // download
                GalnoVelUtils.log(TAG, Log.INFO, "[checkJsBundle] download pageName: $pageName")
                downloadJsBundle(config, false, true, listener)
            } else {
                // Example: config tag "v2" against cached "v1" removes the cache entry and
                // downloads again; equal tags return the cache without any download.
                if (config.tag != bundle.bundleTag) {
                    // update
                    GalnoVelUtils.log(TAG, Log.INFO, "[checkJsBundle] update pageName: $pageName")
                    GalnoVelUtils.removeBundleCache(bundleId)
                    downloadJsBundle(config, false, true, listener)
                } else {
                    // cache
                    GalnoVelUtils.log(TAG, Log.INFO, "[checkJsBundle] cache pageName: $pageName")
                    // A null stored tag is reported as an empty string.
                    listener?.onCache(bundle.bundleTag ?: "", bundle, false)
                }
            }
        } else {
            GalnoVelUtils.log(TAG, Log.INFO, "[checkJsBundle] config is null")
            listener?.onCache("", null, true)
        }
    }

    fun createJsEngine(): GalnoVelJsEngine? {
        return GalnoVelEngine.getInstance().runtime.createJsEngine()
    }

    fun getJsBundleConfig(bundleId: String): GalnoVelJsBundleRepository.JsBundleConfig? {
        return jsBundleRepository?.getJsBundleConfig(bundleId)
    }

    fun fetchJsBundleConfig(bundleId: String, listener: ConfigRemoteListener) {
        jsBundleRepository?.fetchJsBundleConfig(bundleId, listener)
    }

    fun makeJsBundleId(pageUrl: String): String {
        return jsBundleRepository?.makeJsBundleId(pageUrl) ?: ""
    }

    private class NotSaveDbCallback(private val config: GalnoVelJsBundleRepository.JsBundleConfig, private val listener: JsBundleListener?) : BundleDownloadEngine.BundleDownloadCallback() {
        override fun onSuccess(info: BundleDownloadInfo) {
            // A mismatched file is reported exactly like a network error: null bundle,
            // remote=true.
            if (!matchesSha1(config, info)) {
                GalnoVelUtils.log(TAG, Log.INFO, "sha1 mismatch, bundleId: ${config.id}")
                listener?.onCache(config.tag, null, true)
                return
            }
            val bundle = obtainBundleCache(config, info)
            listener?.onCache(config.tag, bundle, true)
        }

        override fun onError(errorCode: Int) {
            listener?.onCache(config.tag, null, true)
        }

    }

    /**
     * An empty expected sha1 skips the check, so any file passes; otherwise it is compared with
     * the file's SHA-1, ignoring case, so "AB12…" matches "ab12…".
     */
    private fun matchesSha1(config: GalnoVelJsBundleRepository.JsBundleConfig, info: BundleDownloadInfo): Boolean {
        val expected = config.sha1
        return expected.isEmpty() || expected.equals(GalnoVelUtils.getFileSHA1(info.bundlePath), ignoreCase = true)
    }

    private fun obtainBundleCache(config: GalnoVelJsBundleRepository.JsBundleConfig, info: BundleDownloadInfo): SessionBundle {
        val sha1 = config.sha1
        // With no sha1 in the config, the digest computed from the downloaded file is stored
        // instead.
        val realSha1 = if (sha1.isNullOrEmpty()) GalnoVelUtils.getFileSHA1(info.bundlePath) else sha1
        val bundle = SessionBundle()
        bundle.bundleId = config.id
        bundle.bundleTag = config.tag
        bundle.bundleUrl = config.url
        bundle.bundleRefresh = config.refresh
        bundle.bundlePath = info.bundlePath
        bundle.bundleSha1 = realSha1
        return bundle
    }

    private class SaveDbCallback(private val config: GalnoVelJsBundleRepository.JsBundleConfig, private val listener: JsBundleListener?) : BundleDownloadEngine.BundleDownloadCallback() {
        override fun onSuccess(info: BundleDownloadInfo) {
            if (!matchesSha1(config, info)) {
                GalnoVelUtils.log(TAG, Log.INFO, "sha1 mismatch, bundleId: ${config.id}")
                listener?.onCache(config.tag, null, true)
                return
            }
            val sha1 = config.sha1
            // Same fallback as obtainBundleCache; the listener gets the bundle returned by
            // saveSonicBundle.
            val realSha1 = if (sha1.isNullOrEmpty()) GalnoVelUtils.getFileSHA1(info.bundlePath) else sha1
            val bundle = GalnoVelUtils.saveSonicBundle(config.id, config.tag, config.url, info.bundlePath, realSha1, config.refresh)
            listener?.onCache(config.tag, bundle, true)
        }

        override fun onError(errorCode: Int) {
            listener?.onCache(config.tag, null, true)
        }
    }
}
