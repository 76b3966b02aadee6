// Stand-in for the Kuikly UI framework's page manager (shrunk to app.nativebridge.PagerRegistry; no registry
// serves it): finds a live page by its id. Without the Kuikly render engine no page is ever created, so none is found.
package app.nativebridge

import com.tencent.kuikly.core.pager.IPager

object PagerRegistry {
    fun getPager(pagerId: String): IPager =
        throw IllegalStateException("no Kuikly page $pagerId: render engine not present")

    /** The page the engine is running now: none without the render engine (as getPager). */
    fun getCurrentPager(): IPager =
        throw IllegalStateException("no current Kuikly page: render engine not present")
}
