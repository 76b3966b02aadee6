/*
 * Runs the wrapped FutureTask as a plain Runnable, catching and logging any ScriptException that
 * escapes its run call; exceptions of other types still propagate.
 */
package com.tencent.tdf.core.event

import com.tencent.vectorlayout.scripting.ScriptException
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import java.util.concurrent.FutureTask
import sdk.SdkMark

@SdkMark(code = 111)
internal class DragStartRunnable(private val task: FutureTask<*>) : Runnable {

  override fun run() {
    try {
      task.run()
    } catch (se: ScriptException) {
      VLLogger.e("TDFMultiDomThreadHolder", "executeInScriptEnvThread", se)
    }
  }
}
