/*
 * Turns a follow response into a callback: a non-null response goes to onSuccess, and a null one
 * becomes an error carrying a message.
 */
package com.zaltatro.android.app.protocol

import rx.functions.Action1

class FollowSuccessAction(
    private val callback: FollowUserManager.FollowCallback<FollowUserProtocol.FollowActionResponse>?,
) : Action1<FollowUserProtocol.FollowActionResponse?> {

    override fun call(response: FollowUserProtocol.FollowActionResponse?) {
        if (response != null) {
            callback?.onSuccess(response)
        } else {
            // A null arrives here when the io-thread map returns null, so it is reported as an
            // error rather than as a success without data.
            callback?.onError(Throwable("返回数据为空"))
        }
    }
}
