// Stand-in for the Kuikly page router module (com.tencent.kuikly.core.module; no registry serves it): asks the
// native side to open or close pages through the module base (no native side is attached without the engine).
package com.tencent.kuikly.core.module

class RouterModule : Module() {
    override fun moduleName(): String = "KRRouterModule"

    /** opens page [pageName] with [pageData] (a JSON string) */
    fun openPage(pageName: String, pageData: String) {
        toNative(false, "openPage", json.JsonObject2().put("pageName", pageName).put("pageData", pageData).toString())
    }

    /** closes the current page */
    fun closePage() {
        toNative(false, "closePage", null)
    }

    /** closePage (shrunk) */
    fun m() = closePage()
}
