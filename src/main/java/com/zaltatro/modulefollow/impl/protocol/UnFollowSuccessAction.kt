/*
 * Hands a non-null unfollow response to onSuccess and turns a null one into onError with a fixed
 * message.
 */
package com.zaltatro.modulefollow.impl.protocol

import rx.functions.Action1

class UnFollowSuccessAction(
    private val callback: FollowUserManager.FollowCallback<FollowUserProtocol.FollowActionResponse>?
) : Action1<FollowUserProtocol.FollowActionResponse?> {

    override fun call(t: FollowUserProtocol.FollowActionResponse?) {
        if (t != null) callback?.onSuccess(t) else callback?.onError(Throwable("返回数据为空"))
    }

}
