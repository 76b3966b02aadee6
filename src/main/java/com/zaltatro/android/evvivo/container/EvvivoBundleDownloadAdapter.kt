/*
 * Serves Hippy offline bundles by moving a zip that is already on the device into the requested
 * save path, rather than downloading it here. startDownload works on a background thread. If
 * EvvivoUtil already has a path for the project name, it calls copyFile straight away. Otherwise
 * it subscribes to OfflinePageLoader.loadBundle on the io scheduler, registers the resulting zip
 * with EvvivoUtil and then calls copyFile. copyFile moves the file, removes the registration,
 * reports using the companion's shared download fields and tells the listener the result on the UI
 * thread.
 */
package com.zaltatro.android.evvivo.container

import com.zaltatro.android.app.miniapp.utils.OfflinePageLoader
import com.zaltatro.android.evvivo.util.EvvivoUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.TaskExecutor
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.adapter.DownloadResultListener
import com.lordaren.lib_webcontain_evvivo.core.adapter.DefaultEvvivoBundleDownloadAdapter
import com.lordaren.lib_webcontain_evvivo.core.report.EvvivoReporter
import java.io.File
import rx.schedulers.Schedulers

class EvvivoBundleDownloadAdapter : DefaultEvvivoBundleDownloadAdapter() {
    private val TAG="EvvivoBundleDownloadAdapter"


    private fun copyFile(
        evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo,
        bundleSavePath: String,
        downloadResultListener: DownloadResultListener
    ){

        try {
            // The source path is looked up again by project name, and the Boolean from moveFile
            // alone decides which listener callback runs later.
            val ismove=FileUtil.moveFile(EvvivoUtil.getPath(evvivoBusinessBundleInfo.projectName),bundleSavePath)
            DebugLog.logInfoWithStack(TAG," hippyzip "+EvvivoUtil.getPath(evvivoBusinessBundleInfo.projectName))
            DebugLog.logInfoWithStack(TAG," ismove "+ismove)
            // The registration is removed only after both getPath lookups above, since each of
            // them still needs it.
            EvvivoUtil.removePid(evvivoBusinessBundleInfo.projectName)
            //上报
            val  cacheFile=File(bundleSavePath)
            // downloadRespCode fills two report parameters. File.length() is 0 when nothing exists
            // at bundleSavePath, so a failed move reports size 0.
            EvvivoReporter.evvivoDownloadBundleReport(evvivoBusinessBundleInfo,downloadRespCode,downloadRespCode,downloadUrl,downloadCostTime,cacheFile.length())

            DebugLog.logInfoWithStack(TAG," ismove "+cacheFile.length())
            // copyFile runs on a background or rx io thread, so the listener callbacks are posted
            // to the UI thread.
            TaskExecutor.runOnUiThread {
                if (ismove) {
                    downloadResultListener.onDownloadSuccess()
                } else {
                    // A failed move is reported to the listener with code -1.
                    downloadResultListener.onDownloadFailed(-1, "加载离线包失败")
                }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    // Nothing to cancel: downloads are not tracked here.
    override fun cancelDownload(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) {

    }

    /**
     * 下载hippy 离线包资源
     *
     * @param evvivoBusinessBundleInfo 要下载的 bundle 信息
     * @param bundleSavePath          bundle 下载完成后，要保存的路径
     * @param wifiOnly                是否只在 wifi 下载
     */
    override fun startDownload(
        evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo,
       bundleSavePath: String,
       downloadResultListener: DownloadResultListener,
       wifiOnly: Boolean,
       needSpeedLimit: Boolean,
       needHighPriority: Boolean
    ) {
        TaskExecutor.runInBackground {
            // isNullOrEmpty treats both null and "" as no registered path, which sends control to
            // the loadBundle branch.
            if (!EvvivoUtil.getPath(evvivoBusinessBundleInfo.projectName).isNullOrEmpty()){
                copyFile(evvivoBusinessBundleInfo,bundleSavePath,downloadResultListener)
            }else {
                OfflinePageLoader.loadBundle(evvivoBusinessBundleInfo)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            DebugLog.logDebugPair("h5:loading:log appRouteEntity"," appRouteEntity1 "+it)
                            // On a null result nothing is registered or moved.
                            if (it!=null) {
                               DebugLog.logDebugPair("h5:loading:log appRouteEntity"," appRouteEntity2 "+it.appPath)
                               DebugLog.logDebugPair("h5:loading:log appRouteEntity"," appRouteEntity3 "+File("${it.appPath}.zip").exists())
                               // The zip sits next to appPath with a ".zip" suffix and is
                               // registered by pid so that copyFile can resolve it through
                               // EvvivoUtil.getPath.
                               EvvivoUtil.addToMap(it.pid,"${it.appPath}.zip")
                               copyFile(evvivoBusinessBundleInfo,bundleSavePath,downloadResultListener)
                            }
                        },
                        {//加载H5页面错误
                            // Errors from loadBundle are only logged here.
                            DebugLog.logDebugPair("h5:loading:log EvleNiaPresenter.loadH5Pkg", "加载离线包失败")
                            DebugLog.logThrowable(it)
                        }
                    )
            }
        }
    }

    companion object {
        /**
         * These fields live in the companion, so every adapter instance shares them, and copyFile
         * reads them for the report. Until they are set, the report sends 0, 0 and "".
         */
        var downloadRespCode:Int=0
        var downloadCostTime:Long=0
        var downloadUrl:String=""
    }

}
