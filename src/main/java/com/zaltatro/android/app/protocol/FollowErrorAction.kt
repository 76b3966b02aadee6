/*
 * Forwards a failed follow request's error to the callback; with a null callback the error is
 * dropped.
 */
package com.zaltatro.android.app.protocol

import rx.functions.Action1

class FollowErrorAction(
    private val callback: FollowUserManager.FollowCallback<FollowUserProtocol.FollowActionResponse>?,
) : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        callback?.onError(throwable)
    }
}
