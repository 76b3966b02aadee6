/*
 * Requests the list of playing users from a URL read from configuration and returns the parsed
 * PlayingUserEntity through a ProtocolCallback. loadPlayingUsers sets the request parameters and
 * then sends the request with a PlayingUserCallback wrapper. That wrapper forwards success and
 * failure to the same caller callback, which is also passed to the request on its own.
 */
package com.zaltatro.ktv.android.oblerex.protocol

import app.config8.ConfigReader

import app.context2.AppState

import app.filecache.CommentListError
import app.filecache.ResponseCallback2

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import com.zaltatro.ktv.android.oblerex.entity.PlayingUserEntity
import com.zaltatro.ktv.android.oblerex.protocol.base.OblerexLiteProtocol
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import ktv.center.PlayingUserCache

class GetPlayingUsersProtocol :
    OblerexLiteProtocol(AppState.getContext(), 1) {

    fun loadPlayingUsers(
        callback: ProtocolCallback<PlayingUserEntity>?,
        source: Long,
        userIds: MutableList<Long>?
    ) {
        // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the
        // method returns at once and none of the steps below run. Every method in this file opens
        // with this guard.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(callback, source, userIds, this, 136193413449237L).isSupported) {
            return
        }
        val key = KtvConfigKeys.kTabPlayingFriendListUrl
        val path = ConfigReader.getPrefixedConfig(key)
        putParam("source", source)
        // Follow parameters are sent only when PlayingUserCache reports its status as enabled and
        // source is 3 or 4. For source 3, a null or empty list sends follow_change=1, while [10,
        // 20] sends follow_user_ids instead.
        if (PlayingUserCache.getInstance().isStatusEnabled() && (source == 3L || source == 4L)) {
            if (userIds.isNullOrEmpty()) {
                putParam("follow_change", 1)
            } else {
                putParam("follow_user_ids", userIds)
            }
        }
        requestWithListenerAndCallback(
            key,
            path,
            PlayingUserCallback(
                callback,
                PlayingUserEntity::class.java
            ),
            callback
        )
    }

    class PlayingUserCallback(
        private val callback: ProtocolCallback<PlayingUserEntity>?,
        c: Class<PlayingUserEntity>?
    ) : ResponseCallback2<PlayingUserEntity>(c) {

        /**
         * The fromCache flag is dropped, so the caller gets only the entity, which may be null.
         */
        override fun onSuccess(result: PlayingUserEntity?, fromCache: Boolean) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(result, fromCache, this, 136163348677654L).isSupported) {
                return
            }
            callback?.onSuccess(result)
        }

        override fun onError(errorCode: Int, msg: String?, errType: CommentListError?) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errorCode, msg, errType, this, 136167643644951L).isSupported) {
                return
            }
            callback?.onFailure(errorCode, msg, errType)
        }
    }

    companion object {

    }
}
