package app.playertransfer

import com.zaltatro.common.utils.ThreadUtils2

/**
 * PlayerTransfer
 * 功能：发起 playerId 到 toPlayerId 的转移请求，在工作线程中执行，结果被忽略。
 */
object PlayerTransfer {

    /**
     * transfer
     * 功能: 在工作线程中发送从源 playerId 到目标 playerId 的转移请求
     * @param sourceId 源 playerId
     * @param targetId 目标 playerId
     */
    @JvmStatic
    fun transfer(sourceId: Long, targetId: Long) {

        // Returns at once and the request runs on a worker thread, so the caller never waits on
        // network work.
        ThreadUtils2.runOnWorkerThread({
            doTransfer(sourceId,targetId)
        })

    }

    // 请求过程中的异常被捕获后丢弃
    @JvmStatic
    private fun doTransfer(sourceId: Long, targetId: Long) {
        runCatching {
            val request = PlayerTransferRequest()
            // A null callback means neither success nor failure is reported anywhere.
            request.transferPlayer(sourceId, targetId, null)
        }
    }


}
