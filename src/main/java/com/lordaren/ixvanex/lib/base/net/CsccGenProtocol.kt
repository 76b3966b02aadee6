/*
 * Declares sending a Base64 string, with the RequestState returned through a callback.
 */
package com.lordaren.ixvanex.lib.base.net

import api.RequestState

interface CsccGenProtocol {
    fun requestEncoded(encodedBase64S: String, callback: (RequestState) -> Unit)
}
