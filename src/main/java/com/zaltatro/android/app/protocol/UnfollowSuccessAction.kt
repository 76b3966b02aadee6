/*
 * Passes the relation data to onSuccess only for a non-null response with status 1, and that data
 * may itself be null; otherwise the callback is left uncalled.
 */
package com.zaltatro.android.app.protocol

import rx.functions.Action1

class UnfollowSuccessAction(
    private val callback: FollowUserManager.FollowCallback<FollowUserProtocol.RelationData?>?,
) : Action1<FollowUserProtocol.RelationQueryResponse?> {

    override fun call(response: FollowUserProtocol.RelationQueryResponse?) {
        if (response != null && response.getStatus() == 1) {
            callback?.onSuccess(response.getData())
        }
    }
}
