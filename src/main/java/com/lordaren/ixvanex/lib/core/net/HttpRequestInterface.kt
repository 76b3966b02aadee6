/*
 * Factory for three network protocols; both post protocols are built with a CryptManager, while
 * the generator protocol needs none.
 */
package com.lordaren.ixvanex.lib.core.net

import app.crypt.CryptManager
import com.lordaren.ixvanex.lib.base.net.ApmPostProtocol
import com.lordaren.ixvanex.lib.base.net.CsccGenProtocol
import com.lordaren.ixvanex.lib.base.net.CsccPostProtocol

interface HttpRequestInterface {
    fun createGenProtocol(): CsccGenProtocol

    fun createCsccPost(cryptManager: CryptManager): CsccPostProtocol

    fun createApmPost(cryptManager: CryptManager): ApmPostProtocol
}
