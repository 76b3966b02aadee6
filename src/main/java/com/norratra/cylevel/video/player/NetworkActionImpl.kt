/*
 * Answers network availability by delegating, with the caller's context, to
 * NetworkChecker.checkNetworkAndLogin.
 */
package com.norratra.cylevel.video.player

import android.content.Context
import com.zaltatro.cylevel.follow.api.sub.INetworkAction
import network2.NetworkChecker

class NetworkActionImpl : INetworkAction {
    override fun isNetworkAvailable(context: Context): Boolean {
        return NetworkChecker.checkNetworkAndLogin(context)
    }
}
