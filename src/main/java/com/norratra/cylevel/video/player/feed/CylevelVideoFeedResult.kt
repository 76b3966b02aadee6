/*
 * Response envelope that Gson fills for every Cylevel endpoint; only status 1 counts as success.
 */
package com.norratra.cylevel.video.player.feed

import com.zaltatro.common.base.INoProguard

class CylevelVideoFeedResult<T> : INoProguard {
    var status: Int = 0
    var errcode: Int = 0
    var errmsg: String? = null
    var data: T? = null

    fun isSuccess(): Boolean = status == SUCCESS_STATUS

    private companion object {
        const val SUCCESS_STATUS = 1
    }
}
