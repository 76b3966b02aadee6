// Stand-in for the external view prop handler of the Kuikly UI framework (com.tencent.kuikly; no registry
// serves it): a host handler offered a view's props before the view; c: whether it looks at this view/key,
// e: sets the prop, true when handled.
package com.tencent.kuikly.core.render.android.export

interface IKuiklyRenderViewPropExternalHandler {
    fun c(view: IKuiklyRenderViewExport, key: String): Boolean

    fun e(view: IKuiklyRenderViewExport, propKey: String, propValue: Any): Boolean
}
