/*
 * Forwards a follow request's stream error to the callback; nothing happens when the callback is
 * null.
 */
package com.zaltatro.modulefollow.impl.protocol

import rx.functions.Action1

class FollowErrorAction(
    private val callback: FollowUserManager.FollowCallback<FollowUserProtocol.FollowActionResponse>?
) : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        callback?.onError(throwable)
    }
}
