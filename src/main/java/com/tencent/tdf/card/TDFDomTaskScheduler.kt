/*
 * Runs each DOM task as a coroutine in the shared DOM scope on the DOM thread with the given id,
 * and returns that thread's looper.
 */
package com.tencent.tdf.card

import android.os.Looper

import com.tencent.vectorlayout.vnutil.dispatcher.VLDomCoroutineThread
import com.tencent.vectorlayout.vnutil.dispatcher.VLMultiDomManager
import com.tencent.vectorlayout.vnutil.tool.VLLogger

import kotlinx.coroutines.launch

import sdk.SdkMark

@SdkMark(code = 111)
internal class TDFDomTaskScheduler internal constructor(private val domTid: Int) : IDomTaskScheduler {

  override fun executeTask(task: Runnable) {
    VLMultiDomManager.domScope.launch(context = VLDomCoroutineThread(domTid)) {
      try {
        task.run()
      } catch (t: Throwable) {
        VLLogger.e("VLMultiDomManager", t.message)
      }
    }
  }

  override fun getLooper(): Looper {
    // Throws if no looper is registered for this thread id.
    return VLMultiDomManager.getLooperByThreadId(domTid)!!
  }
}
