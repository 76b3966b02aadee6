// Stand-in for the native view export of the Kuikly UI framework (com.tencent.kuikly, shrunk member names; no
// registry serves it): a native view a page creates by name. setProp hands a prop to a (the shrunk prop setter),
// which handles none by default; b/c: method calls by name (none handled: null); d/f: added to a parent/decor
// view, g: removed, j: event asked, onDestroy (nothing to do without the engine); k: the view itself.
package com.tencent.kuikly.core.render.android.export

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext

interface IKuiklyRenderViewExport {
    var jalderelRenderContext: IKuiklyRenderContext?

    fun setProp(propKey: String, propValue: Any): Boolean = a(propKey, propValue)

    fun a(propKey: String, propValue: Any): Boolean = false

    fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? = null

    fun c(method: String, params: Any?, callback: ((Any?) -> Unit)?): Any? = null

    fun d(parent: ViewGroup) {
    }

    fun f(decorView: ViewGroup) {
    }

    fun g() {
    }

    fun getActivity(): Activity? = k().context as? Activity

    fun getReusable(): Boolean = false

    fun j(eventName: String): Boolean = false

    fun k(): View = this as View

    fun onDestroy() {
    }

    fun setShadow(shadow: IKuiklyRenderShadowExport) {
    }
}
