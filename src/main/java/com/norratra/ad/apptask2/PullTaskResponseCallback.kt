/*
 * Receives the network reply to a task pull and decodes its protobuf body into a
 * RecordListMessage. It converts that with ActiveTaskRequests.parseTaskRsp, then on the UI thread
 * filters the tasks through ActiveTaskManager.isTaskValid and hands the result to the caller's
 * callback. Both flags pass straight through to isTaskValid. A network failure is only logged, and
 * the caller's callback gets no value on that path.
 */
package com.norratra.ad.apptask2

import android.webkit.ValueCallback
import com.norratra.ad.apptask.ActiveTaskRequests
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.cache3.BoolLogUtil
import com.norratra.ad.log3.CoreLog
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

internal class PullTaskResponseCallback(
    private val callback: ValueCallback<GetUserPullActiveTaskRsp?>,
    private val manager: ActiveTaskManager,
    private val ignoreTimeRange: Boolean,
    private val ignoreInstalled: Boolean,
) : RequestTypeCallback<NetResponse> {

    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, response: NetResponse) {
        val stream = response.body?.inputStream
        val defaultInstance: RecordListMessage = RecordListMessage.DEFAULT_INSTANCE
        val reader = CodedInputStream.newInstance(stream)
        // The lite runtime's empty registry (its factory and EMPTY_REGISTRY_LITE are not public).
        val externalRegy = ExtensionRegistryLite.getEmptyRegistry()
        // Decoding follows the lite runtime's own parse steps: a fresh mutable instance, a merge
        // from the stream, then makeImmutable before the message is read.
        val mi = defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null) as RecordListMessage

        try {
            mi.dynamicMethod(GeneratedMessageLite.MethodToInvoke.MERGE_FROM_STREAM, reader, externalRegy)
            mi.makeImmutable()
        } catch (e: RuntimeException) {
            val cause = e.cause
            if (cause is InvalidProtocolBufferException) {
                throw cause
            }

            throw e
        }

        val initialized = mi.dynamicMethod(GeneratedMessageLite.MethodToInvoke.IS_INITIALIZED, true, null)
        // A null answer from IS_INITIALIZED marks missing required fields and is reported as an
        // InvalidProtocolBufferException.
        if (initialized == null) {
            val msgX = UninitializedMessageException(mi)
            val e = InvalidProtocolBufferException(msgX.message)
            throw e
        }

        val rsp = ActiveTaskRequests.parseTaskRsp(mi as RecordListMessage)
        // The body is closed only after decoding has finished reading the stream.
        response.close()
        BoolLogUtil.appendAndLog(StringBuilder("parseAdResponse pb, msg:"), rsp != null, "AppActiveTask")
        // Filtering runs on the UI thread, where isTaskValid queries installed apps and the
        // callback is invoked.
        TaskExecutor2.runOnUiOrPost { filterAndDeliverTasks(rsp, callback, manager, ignoreTimeRange, ignoreInstalled) }
    }

    override fun onFailure(request: Request, error: RequestError) {
        TaskExecutor2.runOnUiOrPost { logRequestError(error) }
    }

    companion object {

        private fun filterAndDeliverTasks(
            rsp: GetUserPullActiveTaskRsp?,
            callback: ValueCallback<GetUserPullActiveTaskRsp?>,
            manager: ActiveTaskManager,
            ignoreTimeRange: Boolean,
            ignoreInstalled: Boolean,
        ) {
            if (rsp == null) {
                CoreLog.e("AppActiveTask", "no ad, rsp is null")
                callback.onReceiveValue(null)
                return
            }

            val validList: MutableList<TaskInfo> = mutableListOf()
            val srcList = rsp.taskList
            if (srcList != null) {
                for (task in srcList) {
                    if (ActiveTaskManager.isTaskValid(manager, task, ignoreTimeRange, ignoreInstalled)) {
                        // Each accepted task is stamped with the manager's posId.
                        task.posId = manager.posId
                        validList.add(task)
                    }
                }
            }
            // The response object is reused with its list replaced. For example, three tasks, one
            // expired and one for an uninstalled app with a null reInstallType, leave a list of
            // one.
            rsp.taskList = validList
            // An empty list yields null, so the caller sees the same null for a missing response
            // and for no valid task.
            if (validList.isEmpty()) {
                CoreLog.e("AppActiveTask", "no ad, no invalid task")
                callback.onReceiveValue(null)
            } else {
                CoreLog.i("AppActiveTask", "load ad success")
                callback.onReceiveValue(rsp)
            }
        }

        private fun logRequestError(error: RequestError) {
            CoreLog.e("AppActiveTask", "error, $error")
        }
    }
}
