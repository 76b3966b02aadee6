/*
 * Sends a transfer request carrying a source and target id to the URL configured under
 * KtvConfigKeys.chatSendReportUrl, with ConfigReader supplying a fallback for that key.
 * TransferCallback reads the response as a String and turns it into a Boolean result for the
 * caller's ProtocolCallback, which may be null.
 */
package app.playertransfer

import android.content.Context
import app.config8.ConfigReader
import app.context2.AppState
import app.filecache.CommentListError
import app.filecache.ProtocolRequest
import app.filecache.ResponseCallback2
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback

/**
 * PlayerTransferRequest
 * 功能：转移协议请求，提交 playerId 与 toPlayerId 参数。
 */
internal class PlayerTransferRequest constructor(
    context: Context = AppState.getContext()
) : ProtocolRequest(context, 1) {

    /**
     * transferPlayer
     * 功能: 发起从 sourceId 到 toPlayerId 的转移请求
     * @param sourceId 源 playerId
     * @param toPlayerId 目标 playerId
     * @param callback 请求结果回调
     */
    fun transferPlayer(sourceId: Long, toPlayerId: Long, callback: ProtocolCallback<Boolean?>?) {
        // Parameters are put before the request call, and sourceId is sent under the key playerId.
        putParam("playerId", sourceId)
        putParam("toPlayerId", toPlayerId)
        super.requestWithListenerAndCallback(
            KtvConfigKeys.chatSendReportUrl,
            ConfigReader.getFallbackConfig(KtvConfigKeys.chatSendReportUrl),
            TransferCallback(callback, String::class.java),
            callback
        )
    }

    /**
     * 把请求结果转发给 callback：失败时传递错误信息，成功时回调 true
     */
    private class TransferCallback(
        private val callback: ProtocolCallback<Boolean?>?,
        clazz: Class<String>
    ) : ResponseCallback2<String>(clazz) {
        /**
         * When the callback is null, as PlayerTransfer passes it, errors and successes are both
         * dropped here.
         */
        override fun onError(errorCode: Int, msg: String, errType: CommentListError) {
            if (callback != null)
                callback.onFailure(errorCode, msg, errType)
        }

        /**
         * The response body and fromCache are ignored, so every success reaches the caller as
         * true.
         */
        override fun onSuccess(callbackData: String?, fromCache: Boolean) {
            if (callback != null)
                callback.onSuccess(true)
        }

    }
}
