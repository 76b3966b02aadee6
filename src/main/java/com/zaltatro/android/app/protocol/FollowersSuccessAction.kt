/*
 * Passes follower-list data to onSuccess only when the response is non-null and has status 1; in
 * every other case neither callback method is called.
 */
package com.zaltatro.android.app.protocol

import rx.functions.Action1

class FollowersSuccessAction(
    private val callback: FollowUserManager.FollowCallback<FollowUserProtocol.FollowListData?>?,
) : Action1<FollowUserProtocol.FollowListResponse?> {

    override fun call(response: FollowUserProtocol.FollowListResponse?) {
        if (response != null && response.getStatus() == 1) {
            callback?.onSuccess(response.getData())
        }
    }
}
