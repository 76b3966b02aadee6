// Stand-in for the Kuikly UI framework's page manager (shrunk to app.nativebridge.PagerRegistry; no registry
// serves it): finds a live page by its id. Without the Kuikly render engine no page is ever created, so none is found.
package app.nativebridge

import com.tencent.kuikly.core.pager.IPager

object PagerRegistry {
    fun getPager(pagerId: String): IPager =
        throw IllegalStateException("no Kuikly page $pagerId: render engine not present")
}
