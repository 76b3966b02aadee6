/*
 * Passes list data to onSuccess only when the response is non-null, status is 1 and data exists;
 * otherwise onError carries errorCode, or 0 for a null response.
 */
package com.zaltatro.modulefollow.impl.protocol

import rx.functions.Action1

class FollowListSuccessAction(
    private val callback: FollowUserManager.FollowCallback<FollowUserProtocol.FollowListData>?
) : Action1<FollowUserProtocol.FollowListResponse?> {

    override fun call(t: FollowUserProtocol.FollowListResponse?) {
        val data = t?.data
        if (t != null && t.status == 1 && data != null) callback?.onSuccess(data) else callback?.onError(
            Throwable("获取关注列表失败，errorCode=${t?.errorCode ?: 0}")
        )
    }
}
