/*
 * Receives the download result for splash weight sorting and races a timeout through a shared
 * flag. Unless the timeout is already flagged, it cancels the timeout runnable, records the
 * result, reports downSucc or downFail with the ad source, weight and cl from adapter.liveInfo,
 * and passes the result on.
 */
package com.norratra.ad.adapter.madams.splash

import android.webkit.ValueCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor
import kotlin.jvm.internal.Ref

/**
 * [handleSplashWeightSort] 的下载回调
 */
internal class WeightSortCallback(
        private val timeoutFlag: Ref.BooleanRef,
        private val timeoutRunnable: Runnable,

        private val resultRef: Ref.ObjectRef<Boolean>,
        private val adapter: OperExpertSplashAdapter,

        /**
         * 入参的 callback
         */
        private val callback: ValueCallback<Boolean>
) : ValueCallback<Boolean?> {
  override fun onReceiveValue(b: Boolean?) {
    if (timeoutFlag.element) {
      CoreLog.logInfo("OperationSplashAdapter", "handleSplashWeightSort 下载已超时 不需要上报")
      return
    }
    TaskExecutor.removeCallbacks2(timeoutRunnable)
    // A null result counts as failure, so callback gets true or false.
    resultRef.element = b == true
    if (b == true) {
      // The logged remaining time is mFetchDelay minus elapsed time minus 200: a 3000 delay with
      // 1000 elapsed logs 1800.
      CoreLog.logInfo("OperationSplashAdapter", "handleSplashWeightSort 下载完成 剩余时间" + (adapter.mFetchDelay - (System.currentTimeMillis() - adapter.recordTime) - 200))
      val rspType = adapter.liveInfo?.base?.adSource?.toString()
      // Weight is 100 when liveInfo, base or weight is null.
      val rspWeight = adapter.liveInfo?.base?.weight ?: 100
      val prodClick  = adapter.liveInfo?.base?.cl
      adapter.reportAttaCompare("downSucc", rspType, rspWeight, prodClick)
    } else {
      CoreLog.logInfo("OperationSplashAdapter", "handleSplashWeightSort 下载失败")
      val rspType = adapter.liveInfo?.base?.adSource?.toString()
      val rspWeight = adapter.liveInfo?.base?.weight ?: 100
      val prodClick  = adapter.liveInfo?.base?.cl
      adapter.reportAttaCompare("downFail", rspType, rspWeight, prodClick)
    }
    callback.onReceiveValue(resultRef.element)
  }
}
