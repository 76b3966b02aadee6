/*
 * Factory that gives out the network protocol objects. Each create call builds a new instance. The
 * APM and batch posters get the CryptManager passed in, while the key-generation protocol needs
 * none.
 */
package app.http2

import app.crypt.CryptManager
import com.lordaren.ixvanex.lib.base.net.ApmPostProtocol
import com.lordaren.ixvanex.lib.base.net.CsccGenProtocol
import com.lordaren.ixvanex.lib.base.net.CsccPostProtocol
import com.lordaren.ixvanex.lib.core.net.HttpRequestInterface

class HttpRequestImpl : HttpRequestInterface {
    override fun createApmPost(cryptManager: CryptManager): ApmPostProtocol {
        return ApmPostProtocolImpl(cryptManager)
    }

    override fun createGenProtocol(): CsccGenProtocol {
        return ServerRandomKeyProtocol()
    }

    override fun createCsccPost(cryptManager: CryptManager): CsccPostProtocol {
        return CsccPostProtocolImpl(cryptManager)
    }
}
