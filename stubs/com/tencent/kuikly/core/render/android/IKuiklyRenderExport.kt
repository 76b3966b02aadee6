// Stand-in for the render export registry of the Kuikly UI framework (com.tencent.kuikly; no registry serves it):
// what a host registers with the render engine: native modules by name (h), native views by name
// (renderViewExport) and external prop handlers (d). The engine implements it; the app only calls it.
package com.tencent.kuikly.core.render.android

import android.content.Context
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderShadowExport
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewPropExternalHandler
import com.tencent.kuikly.core.render.android.export.a_2

interface IKuiklyRenderExport {
    /** Registers a native module a page calls under [moduleName]; [creator] builds it when first asked. */
    fun h(moduleName: String, creator: () -> a_2)

    /** Registers a native view a page creates under [viewName]. */
    fun renderViewExport(
        viewName: String,
        creator: (Context) -> IKuiklyRenderViewExport,
        shadowCreator: (() -> IKuiklyRenderShadowExport)? = null
    )

    /** Adds a handler that may take view props before the views themselves. */
    fun d(handler: IKuiklyRenderViewPropExternalHandler)
}
