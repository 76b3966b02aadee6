/*
 * Passes relation data to onSuccess only when the response is non-null and errorCode is 1; the
 * data itself may still be null.
 */
package com.zaltatro.modulefollow.impl.protocol

import rx.functions.Action1

class FollowRelationSuccessAction(
    private val callback: FollowUserManager.FollowCallback<FollowUserProtocol.RelationData?>?
) : Action1<FollowUserProtocol.RelationQueryResponse?> {

    override fun call(t: FollowUserProtocol.RelationQueryResponse?) {
        if (t != null && t.errorCode == 1) callback?.onSuccess(t.data)
    }
}
