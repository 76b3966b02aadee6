/*
 * Fetches APK info for a package from the Tangram ad action trigger and delivers it, possibly
 * null, to a ValueCallback.
 */
package com.norratra.ad.reward6

import android.webkit.ValueCallback
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.thread.TaskExecutor2

object ApkInfoHelper {
    @JvmStatic
    fun invokeCallback(callBack: ValueCallback<MediaCustomDownloaderCallBackInfo>,
                       info: MediaCustomDownloaderCallBackInfo?){
        callBack.onReceiveValue(info)

    }

   @JvmStatic
   fun requestApkInfo(
       callBack: ValueCallback<MediaCustomDownloaderCallBackInfo>,
       pkgName: String
   ) {
       val trigger = TangramAdManager.getInstance().adActionTrigger
       // The lookup runs on the calling thread; only the callback is moved to the UI thread.
       val apkInfo = trigger.getApkInfo(pkgName)
       TaskExecutor2.runOnUiOrPost {
           invokeCallback(callBack, apkInfo)
       }
   }

}
