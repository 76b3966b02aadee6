/*
 * Fetches a RoomActivityConfig for a given type and returns it through a ProtocolCallback.
 * loadActivityConfig sets the type parameter and sends a full request. The request address comes
 * from a KtvConfigKeys entry, with a fallback value from ConfigReader. RoomActivityConfigCallback
 * forwards the parsed result or the error to the caller's callback, and nothing is returned
 * directly.
 */
package com.zaltatro.ktv.android.oblerex.protocol

import android.content.Context

import app.config8.ConfigReader

import app.filecache.CommentListError
import app.filecache.ProtocolRequest
import app.filecache.ResponseCallback2

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import com.zaltatro.ktv.android.oblerex.entity.RoomActivityConfig
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class GetRoomActivityConfigProtocol(context: Context?) :
    ProtocolRequest(context, 0) {

    fun loadActivityConfig(type: Int, callback: ProtocolCallback<RoomActivityConfig>?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(type, callback, this, 136154758743060L).isSupported) {
            return
        }
        putParam("type", type)
        val path = KtvConfigKeys.oblerexActivityConfigUrl
        // The same config key is passed as the first argument and also used to look up the
        // fallback value, so changing it affects both.
        requestFull(
            path,
            ConfigReader.getFallbackConfig(path),
            false,
            RoomActivityConfigCallback(
                callback,
                RoomActivityConfig::class.java
            )
        )
    }

    class RoomActivityConfigCallback(
        private val callback: ProtocolCallback<RoomActivityConfig>?,
        c: Class<RoomActivityConfig>?
    ) : ResponseCallback2<RoomActivityConfig>(c) {

        override fun onSuccess(result: RoomActivityConfig?, fromCache: Boolean) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(result, fromCache, this, 136171938612752L).isSupported) {
                return
            }
            callback?.onSuccess(result)
        }

        /**
         * Error code, message and type reach the caller unchanged. With a null callback, the error
         * is silently dropped.
         */
        override fun onError(errorCode: Int, msg: String?, errType: CommentListError?) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errorCode, msg, errType, this, 136176233580049L).isSupported) {
                return
            }
            callback?.onFailure(errorCode, msg, errType)
        }
    }

    /**
     * Returns false unless SwordProxy handles the call. In that case the proxy's result is cast to
     * Boolean, and the cast throws if the result is anything else.
     */
    override fun useParamsForKey(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 136159053710357L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }

    interface Callback : ProtocolCallback<RoomActivityConfig>

    companion object {

    }
}
