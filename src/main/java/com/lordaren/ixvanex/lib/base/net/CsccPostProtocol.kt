package com.lordaren.ixvanex.lib.base.net

import api.ApiResponse

/**
 * Both timestamps and lastUpdateIndex are Int. The map may be null.
 */
interface CsccPostProtocol {
    fun postData(
        postDataRaw: ByteArray?,
        zip: Boolean,
        thisPostTime: Int,
        lastPostTime: Int,
        packageLineNumMap: Map<String, String>?,
        lastUpdateIndex: Int,
        callback: (ApiResponse) -> Unit
    )
}
