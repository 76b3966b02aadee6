/*
 * Decodes the protobuf body of the active-task response into a RecordListMessage and converts it
 * to a GetUserPullActiveTaskRsp. It then filters the tasks on the UI thread before handing the
 * result to the ValueCallback. Decoding follows the lite runtime's dynamicMethod steps in order:
 * create a mutable instance, merge from the stream, make it immutable, then check initialization.
 * Kept tasks are stamped with the handler's posId. A null response or an empty filtered list
 * delivers null. Network failures are only logged.
 */
package com.norratra.ad.apptask3

import android.webkit.ValueCallback
import com.norratra.ad.apptask.ActiveTaskRequests
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.cache3.BoolLogUtil
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import com.norratra.ad.proto.RecordListMessage
import com.norratra.ad.protobuf.CodedInputStream
import com.norratra.ad.protobuf.ExtensionRegistryLite
import com.norratra.ad.protobuf.GeneratedMessageLite
import com.norratra.ad.protobuf.InvalidProtocolBufferException
import com.norratra.ad.protobuf.UninitializedMessageException
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import java.io.InputStream

/**
 * reportClick is forwarded to isTaskValid; when true, every task skips the time-window check.
 */
internal class ActiveTaskResponseCallback(val valueCallback: ValueCallback<GetUserPullActiveTaskRsp>,
                                          val handler: ActiveTaskHandler,
                                          val reportClick: Boolean
) : RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {}

    override fun onResponse(request: Request, response: NetResponse) {
        val body: InputStream? = response.body?.inputStream
        val defaultInstance = RecordListMessage.DEFAULT_INSTANCE
        val input = CodedInputStream.newInstance(body)
        // The lite runtime's empty registry (its factory and EMPTY_REGISTRY_LITE are not public).
        val extensionRegistry: ExtensionRegistryLite = ExtensionRegistryLite.getEmptyRegistry()
        // NEW_MUTABLE_INSTANCE gives an empty message for MERGE_FROM_STREAM to fill; the default
        // instance itself is never modified.
        val message = defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null) as RecordListMessage
        try {
            // A RuntimeException that wraps an InvalidProtocolBufferException is unwrapped and
            // rethrown. Either exception leaves onResponse before close and before valueCallback
            // is called.
            message.dynamicMethod(GeneratedMessageLite.MethodToInvoke.MERGE_FROM_STREAM, input, extensionRegistry)
            message.makeImmutable()
        } catch (e: RuntimeException) {
            val cause = e.cause
            if (cause is InvalidProtocolBufferException) {
                throw cause
            }
            throw e
        }
        // A null result from IS_INITIALIZED means required fields are missing; this is rethrown as
        // InvalidProtocolBufferException.
        if (message.dynamicMethod(GeneratedMessageLite.MethodToInvoke.IS_INITIALIZED, true, null) == null) {
            val error: Throwable = UninitializedMessageException(message)
            throw InvalidProtocolBufferException(error.message)
        }
        val rsp = ActiveTaskRequests.parseTaskRsp(message as RecordListMessage)
        // The response is closed only on this success path, after parsing.
        response.close()
        BoolLogUtil.appendAndLog(StringBuilder("parseAdResponse pb, msg:"), rsp != null,
                "MiniGameActiveTask")

        // Delivery is posted to the UI thread, so valueCallback is always called there.
        TaskExecutor2.runOnUiOrPost {
            deliverTasks(rsp, valueCallback, handler, reportClick)
        }
    }

    /**
     * On failure valueCallback is not invoked; only the error is logged.
     */
    override fun onFailure(request: Request, error: RequestError) {
        TaskExecutor2.runOnUiOrPost { logError(error) }
    }

    companion object {
        private fun deliverTasks(response: GetUserPullActiveTaskRsp?,
                                 valueCallback: ValueCallback<GetUserPullActiveTaskRsp>,
                                 handler: ActiveTaskHandler, report: Boolean
    ) {
            if (response == null) {
                CoreLog.logError("MiniGameActiveTask", "no ad, rsp is null")
                valueCallback.onReceiveValue(null)
                return
            }
            // 过滤不在有效时间内的task
            val tasks = ArrayList<TaskInfo>()
            // A null taskList is treated as an empty list.
            response.taskList?.let {
                it.forEach { taskInfo ->
                    if (ActiveTaskHandler.isTaskValid(handler, taskInfo, report)) {
                        taskInfo.posId = handler.posId
                        tasks.add(taskInfo)
                    }
                }
            }
            // The filtered list replaces the response's own list, so the callback sees only the
            // kept tasks.
            response.taskList = tasks
            if (tasks.isEmpty()) {
                CoreLog.logError("MiniGameActiveTask", "no ad, no invalid task")
                valueCallback.onReceiveValue(null)
                return
            }
            CoreLog.logInfo("MiniGameActiveTask", "load ad success")
            valueCallback.onReceiveValue(response)
        }

        private fun logError(error: RequestError) {
            CoreLog.logError("MiniGameActiveTask", "error, $error")
        }

    }

}
