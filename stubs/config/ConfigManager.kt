// Stand-in for the declarative UI core's page manager as package config names it (relocated Kuikly-style core; no
// registry serves it): the page the engine runs now, as app.nativebridge.PagerRegistry finds it (none without the
// render engine: it throws like PagerRegistry).
package config

import app.nativebridge.PagerRegistry
import com.tencent.kuikly.core.pager.IPager

object ConfigManager {
    /** The current page (throws: no page exists without the render engine). */
    fun currentPage(): IPager = PagerRegistry.getCurrentPager()
}
