/*
 * Runs a prepared FutureTask synchronously on the calling thread, logging rather than propagating
 * any throwable that escapes the run.
 */
package com.tencent.tdf.core.event

import com.tencent.vectorlayout.vnutil.tool.VLLogger
import java.util.concurrent.FutureTask
import sdk.SdkMark

/**
 * 在 DOM 线程中执行拖拽开始任务，异常只记录日志
 */
@SdkMark(code = 111)
internal fun runDragStartTask(task: FutureTask<*>){
    try {
        task.run()
    }catch (t:Throwable){
        VLLogger.e("VLMultiDomManager", t.message)
    }
}
