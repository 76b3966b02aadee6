/*
 * Bridges the login action interface to the app: login state and user id are read from
 * CommonEnvManager again on every access rather than stored, and login opens the login fragment.
 */
package com.norratra.cylevel.video.player

import android.content.Context
import app.user.CommonEnvManager
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.cylevel.follow.api.sub.ILoginAction

class LoginActionImpl : ILoginAction {
    override fun login(context: Context) {
        KGSystemUtil.startLoginFragment(context, false, "主态播放器")
    }

    override val isLogin: Boolean
        get() = CommonEnvManager.isLoggedIn()

    override val userId: Long
        get() = CommonEnvManager.getUserId()
}
