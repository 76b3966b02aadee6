// Stand-in for the dynamic ad widget SDK (com.tencent.ams.dynamicwidget, not served by any registry): no script engine,
// so a dynamic ad view shows nothing.
// BaseEngineHelper: base of the per-module engine managers; only the members the app's helpers override.
package com.tencent.ams.dynamicwidget

abstract class BaseEngineHelper {
    /** The module whose engines this helper manages. */
    abstract val moduleId: String

    /** The ad type the module's engines render. */
    abstract val adType: String

    /** Log tag of the helper. */
    abstract val tag: String

    /** Stack size for the module's engine thread; null leaves the engine's default. */
    abstract fun getEngineStackSize(): Int?
}
