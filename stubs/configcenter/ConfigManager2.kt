// Stand-in for the declarative UI core's page manager as package configcenter names it (relocated Kuikly-style core,
// as config.ConfigManager; no registry serves it): the page the engine runs now, as app.nativebridge.PagerRegistry
// finds it (none without the render engine: it throws like PagerRegistry), and that page's data.
package configcenter

import app.nativebridge.PagerRegistry
import com.tencent.kuikly.core.pager.IPager
import configmodel.ConfigSnapshot

class ConfigManager2 private constructor() {
    /** The current page (throws: no page exists without the render engine). */
    val current: CurrentPage get() = CurrentPage(PagerRegistry.getCurrentPager())

    /** A page as this package sees it: its snapshot is its page data. */
    class CurrentPage(val pager: IPager) {
        val snapshot: ConfigSnapshot get() = ConfigSnapshot(pager.getPageData())
    }

    companion object {
        @JvmStatic
        val instance: ConfigManager2 = ConfigManager2()
    }
}
