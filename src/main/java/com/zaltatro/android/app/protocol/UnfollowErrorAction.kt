/*
 * Passes an error from the unfollow relation query to the callback, or drops it when the callback
 * is null.
 */
package com.zaltatro.android.app.protocol

import rx.functions.Action1

class UnfollowErrorAction(
    private val callback: FollowUserManager.FollowCallback<FollowUserProtocol.RelationData?>?,
) : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        callback?.onError(throwable)
    }
}
