/*
 * Declares posting nullable raw bytes, optionally zipped, with the ApiResponse returned through a
 * callback.
 */
package com.lordaren.ixvanex.lib.base.net

import api.ApiResponse

interface  ApmPostProtocol {
    fun postData(postDataRaw: ByteArray?, zip: Boolean, lastPostTime: Int, callback: (ApiResponse) -> Unit)
}
