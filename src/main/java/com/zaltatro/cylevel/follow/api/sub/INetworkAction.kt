package com.zaltatro.cylevel.follow.api.sub

import android.content.Context

/**
 * 网络检测接口。
 */
interface INetworkAction {
    /**
     * Needs a Context to check whether the network is available.
     */
    fun isNetworkAvailable(context: Context): Boolean
}
