/*
 * Commands "3" and "4" start and stop a repeating screen capture for each client. Each client id
 * gets one ScreenCaptureTask, created on its first command and kept in tasks. A started task posts
 * itself to VLThreadManager's sub thread. Each run takes one snapshot, sends it as response "9",
 * and reposts the task 500 ms later. This repeats until stop clears the flag and removes the
 * pending callback.
 */
package com.tencent.tdf.develop.handler

import android.view.View
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.extension.debugViewSnapshotAsync
import com.tencent.tdf.develop.socket.ClientContext
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * 同屏相关命令处理
 */
@SdkMark(code = 111)
@DebugBoxCommandHandler(commands = ["3", "4"])
internal class ScreenShareHandler : ICommandHandler {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Keyed by clientId. A repeated "3" reuses the existing task, and its start does nothing while
     * sharing is already on.
     */
    private var tasks: HashMap<String, ScreenCaptureTask> = hashMapOf()

    @SdkMark(code = 111)
    private class ScreenCaptureTask(val context: ClientContext) : Runnable {

        @Volatile
        private var screenSharing = false

        private fun doCaptureScreenFrame() {
            // 没有选中的卡片或卡片尚未布局时，截取顶层Activity的根窗口
            val cardView = context.selectedCardView
            // The selected view is used only once it has been laid out. Otherwise the top
            // activity's decor view is used, and if neither exists, this frame is skipped.
            val view: View = (if (cardView != null && cardView.isLaidOut) cardView else null)
                ?: context.dataSource.topActivity?.window?.decorView
                ?: return
            // Blocks the sub thread until the snapshot completes; a null snapshot sends nothing.
            val page = runBlocking {
                view.debugViewSnapshotAsync()
            } ?: return
            context.sendSuccessResponse("9", JSONObject(page))
        }

        fun start() {
            if (screenSharing) {
                return
            }
            screenSharing = true
            VLThreadManager.getInstance().postSub(this)
        }

        fun stop() {
            if (!screenSharing) {
                return
            }
            screenSharing = false
            VLThreadManager.getInstance().removeCallbackSub(this)
        }

        override fun run() {
            // Catches a run that was already executing when stop removed the queued callback, so
            // no further frame is posted.
            if (!screenSharing) {
                return
            }
            doCaptureScreenFrame()
            // The delay starts after the capture finishes, so frames arrive every 500 ms plus the
            // capture time.
            VLThreadManager.getInstance().postDelayedSub(this, 500)
        }
    }

    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        var task = tasks[context.clientId]
        if (task == null) {
            task = ScreenCaptureTask(context)
            tasks[context.clientId] = task
        }
        if (commandInfo.command == "3") {
            task.start()
        } else if (commandInfo.command == "4") {
            task.stop()
        }
    }
}
