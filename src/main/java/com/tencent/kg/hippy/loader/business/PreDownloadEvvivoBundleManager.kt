/*
 * Queues bundle downloads one job at a time through DownloadJobManager and reports each outcome. A
 * public entry point records the requested version in the bundle config, stores the request in a
 * per-project map and queues a job that later calls startDownloadNextBundle. That method either
 * finishes at once (bundle already usable, or the request was replaced) or starts a download whose
 * listener reports back through preDownloadProjectCallback. Every finished job calls
 * DownloadJobManager.endDownloadJob exactly once, either in startDownloadNextBundle's early exits
 * or in the callback, and endDownloadBundle resolves any promise.
 */
package com.tencent.kg.hippy.loader.business

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.EvvivoLoader
import com.tencent.kg.hippy.loader.data.HippyBundleUpdate
import com.tencent.kg.hippy.loader.util.EventMessageUtil
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.kg.evvivo.loader.business.DownloadJobManager
import com.tencent.kg.evvivo.loader.business.EvvivoDownloadInfo
import com.tencent.kg.evvivo.loader.util.LogUtil
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * Singleton, so the pending map and current listener are shared by all callers and threads.
 */
object PreDownloadEvvivoBundleManager {
    var TAG = "PreDownloadEvvivoBundleManager"
        private set

    private const val LAST_CLEAR_BUNDLE_VERSION = "lastClearBundleVersion"

    /**
     * Holds the latest request per project; a newer request for the same project replaces the
     * entry, so the older queued job no longer matches and ends as a failure.
     */
    private val needPreDownloadEvvivoBundle: ConcurrentHashMap<String, EvvivoDownloadInfo> = ConcurrentHashMap()

    private const val MAX_DOWNLOAD_TIMES = 2

    private var currentDownloadListener: PreDownloadResultListener? = null

    /**
     * Shared by every listener; after handling a result it always releases the current job slot so
     * the next queued job can run.
     */
    private val preDownloadProjectCallback: PreDownloadProjectBundleCallback = object : PreDownloadProjectBundleCallback() {
        override fun onDownloadResult(isSuccess: Boolean, needRetry: Boolean, evvivoDownloadInfo: EvvivoDownloadInfo) {
            LogUtil.i(TAG, "onDownloadResult isSuccess = $isSuccess, needRetry = $needRetry, projectname = ${evvivoDownloadInfo.project}")
            // Retries only when the download failed and asked for a retry; otherwise the outcome
            // is final.
            if (isSuccess || !needRetry) {
                endDownloadBundle(isSuccess, evvivoDownloadInfo)
            } else if (needRetry) {
                // If the count starts at 0, the first retryable failure makes it 1 and re-queues
                // the job, and the second makes it 2, which reaches MAX_DOWNLOAD_TIMES and ends as
                // a failure.
                evvivoDownloadInfo.downloadErrorTimes++
                if (evvivoDownloadInfo.downloadErrorTimes >= MAX_DOWNLOAD_TIMES) {
                    endDownloadBundle(false, evvivoDownloadInfo)
                } else {
                    DownloadJobManager.addDownloadJob {
                        startDownloadNextBundle(evvivoDownloadInfo)
                    }
                }
            }
            DownloadJobManager.endDownloadJob()
        }

    }

    /**
     * Queues only bundles whose version needs an upgrade according to EvvivoHelper; URLs that fail
     * to parse are dropped.
     */
    fun preDownloadEvvivoBundle(urlList: ArrayList<String>) {
        LogUtil.i(TAG, "preDownloadEvvivoBundle urlList size = ${urlList.size}")
        val list: ArrayList<EvvivoDownloadInfo> = parseEvvivoBundleInfo(urlList)
        for (evvivoDownloadInfo in list) {
            val needUpgrade = EvvivoHelper.needUpgradeVersion(evvivoDownloadInfo.project, evvivoDownloadInfo.version)
            if (needUpgrade) {
                LogUtil.i(TAG, "download zip projectname = ${evvivoDownloadInfo.project}")
                needPreDownloadEvvivoBundle[evvivoDownloadInfo.project] = evvivoDownloadInfo
                // The config version is written when the job is queued, before the download has
                // finished.
                setProjectLastConfigVersion(evvivoDownloadInfo.project, evvivoDownloadInfo.version)

                DownloadJobManager.addDownloadJob {
                    startDownloadNextBundle(evvivoDownloadInfo)
                }
            } else {
                LogUtil.i(TAG, "dont need download zip project name = ${evvivoDownloadInfo.project}")
            }
        }
    }

    /**
     * Unlike the list variant, this always queues the download without checking
     * needUpgradeVersion; the bundle-exists check happens later in startDownloadNextBundle.
     */
    fun preDownloadEvvivoBundle(url: String, projectName: String, projectVersion: String,
                               type: String = "", wifiOnly: Boolean? = null, needSpeedLimit: Boolean? = null,
                               promise: Promise? = null) {
        val evvivoDownloadInfo = EvvivoDownloadInfo(url, projectName, projectVersion, type, 0,
                promise = promise, wifiOnly = wifiOnly, needSpeedLimit = needSpeedLimit)
        LogUtil.i(TAG, "download zip projectname = $projectName")
        needPreDownloadEvvivoBundle[projectName] = evvivoDownloadInfo
        setProjectLastConfigVersion(projectName, projectVersion)
        DownloadJobManager.addDownloadJob(wifiOnly ?: false) {
            startDownloadNextBundle(evvivoDownloadInfo)
        }
    }

    /**
     * Finishes one request without touching the job queue; callers release the job slot
     * themselves.
     */
    private fun endDownloadBundle(isSuccess: Boolean, evvivoDownloadInfo: EvvivoDownloadInfo) {
        // Removes the entry only if it is still this request, so a newer request for the same
        // project stays pending.
        if (needPreDownloadEvvivoBundle[evvivoDownloadInfo.project] == evvivoDownloadInfo) {
            needPreDownloadEvvivoBundle.remove(evvivoDownloadInfo.project)
        }

        // The update event is sent only when a promise was given; without a promise nothing is
        // reported.
        if (evvivoDownloadInfo.promise != null) {
            val resultMap = HippyMap()
            if (isSuccess) {
                EventMessageUtil.sendMessage("HPMUpdateBundle",
                        HippyBundleUpdate(evvivoDownloadInfo.project,
                                evvivoDownloadInfo.version))
                resultMap.pushInt("code", 0)
            } else {
                // Failure covers a failed download, exhausted retries and a request replaced by a
                // newer one.
                resultMap.pushInt("code", -100)
            }
            evvivoDownloadInfo.promise?.resolve(resultMap)
        }
    }

    /**
     * Each parsed entry gets type "evvivo" and no promise; an empty list returns an empty result.
     */
    private fun parseEvvivoBundleInfo(urlList: ArrayList<String>): ArrayList<EvvivoDownloadInfo> {
        val list: ArrayList<EvvivoDownloadInfo> = ArrayList()
        if (urlList.isEmpty()) {
            LogUtil.i(TAG, "urlList is empty")
            return list
        }

        urlList.forEach { url ->
            val moduleInfo = EvvivoBusinessBundleInfo.parseEvvivoModuleInfo(url)
            if (moduleInfo != null) {
                list.add(EvvivoDownloadInfo(moduleInfo.url, moduleInfo.projectName, moduleInfo.version, "evvivo", 0, null))
            }
        }
        return list
    }

    /**
     * Runs as a queued job; each path must end with exactly one endDownloadJob, done here for
     * early exits and by the callback after a real download.
     */
    internal fun startDownloadNextBundle(evvivoDownloadInfo: EvvivoDownloadInfo) {
        if (needPreDownloadEvvivoBundle[evvivoDownloadInfo.project] == evvivoDownloadInfo) {
            // If the requested version is already usable, it reports success without downloading.
            if (EvvivoHelper.canUseThisVersion(evvivoDownloadInfo.project, evvivoDownloadInfo.version)) {
                LogUtil.i(TAG, "download bundle already exist ${evvivoDownloadInfo.project}")
                endDownloadBundle(true, evvivoDownloadInfo)
                DownloadJobManager.endDownloadJob()
                return
            }
            LogUtil.i(TAG, "startDownloadNextBundle start download ${evvivoDownloadInfo.project}")
            // Only the most recent listener is kept in this field; results still reach the shared
            // callback.
            currentDownloadListener = PreDownloadResultListener(evvivoDownloadInfo,
                    preDownloadProjectCallback)
            val moduleInfo = EvvivoBusinessBundleInfo()
            moduleInfo.apply {
                this.projectName = evvivoDownloadInfo.project
                this.version = evvivoDownloadInfo.version
                this.downloadBundleUrl = evvivoDownloadInfo.url
                this.type = evvivoDownloadInfo.type
            }
            // The zip path is derived from the project name only, so downloads for the same
            // project share one target file.
            EvvivoLoader.downloadAdapter.startDownload(moduleInfo, EvvivoHelper.getBusinessZipFilePath(evvivoDownloadInfo.project), currentDownloadListener!!,
                    evvivoDownloadInfo.wifiOnly ?: false, evvivoDownloadInfo.needSpeedLimit ?: false)

        } else {
            LogUtil.i(TAG, "download bundle not exist")
            endDownloadBundle(false, evvivoDownloadInfo)
            DownloadJobManager.endDownloadJob()
        }
    }

    /**
     * Returns null when no bundle config adapter is set.
     */
    fun getProjectLastConfigVersion(project: String): String? {
        return EvvivoLoader.evvivoLoaderOption.bundleConfigAdapter?.getProjectVersion(project)
    }

    fun preDownloadBundle(url: String, projectName: String, projectVersion: String,
                          priority: Int, type: String = "h5", wifiOnly: Boolean? = null,
                          promise: Promise? = null) {
        LogUtil.i(TAG, "download h5 zip projectName = $projectName")
        // Types other than "h5" and "evvivo" are only logged: nothing is queued and the promise is
        // never resolved.
        if (type != "h5" && type != "evvivo") {
            LogUtil.i(TAG, "type = $type")
        } else {
            val evvivoDownloadInfo = EvvivoDownloadInfo(url, projectName, projectVersion, type, 0,
                    promise = promise, wifiOnly = wifiOnly)
            needPreDownloadEvvivoBundle[projectName] = evvivoDownloadInfo
            setProjectLastConfigVersion(projectName, projectVersion)
            // Priority 1 goes to the high-priority queue keyed by project name; any other value
            // uses the normal queue.
            if (priority == 1) {
                DownloadJobManager.addHighPriorityDownloadJob(projectName, wifiOnly
                        ?: false) {
                    startDownloadNextBundle(evvivoDownloadInfo)
                }
            } else {
                DownloadJobManager.addDownloadJob(wifiOnly ?: false) {
                    startDownloadNextBundle(evvivoDownloadInfo)
                }
            }
        }
    }

    /**
     * Stores the version only when it is not older than the version shipped in assets.
     */
    fun setProjectLastConfigVersion(project: String, version: String) {
        if (version.isEmpty()) {
            LogUtil.e(TAG, "project $project, version config is empty")
            return
        }
        val assetVersion: String? = EvvivoHelper.getAssetJSFileVersion(project)
        // Example: asset version newer than config version gives a compare result above 0, so the
        // config value is logged as too old and not stored; a missing or empty asset version
        // always allows storing.
        if (!assetVersion.isNullOrEmpty() && EvvivoHelper.compareVersion(assetVersion, version) > 0) {
            LogUtil.e(TAG, "$project config version too old! assetVersion = $assetVersion, config version = $version")
        } else {
            LogUtil.i(TAG, "update evvivo project:$project version:$version")
            EvvivoLoader.evvivoLoaderOption.bundleConfigAdapter?.setProjectVersion(project, version)
        }
    }
}
