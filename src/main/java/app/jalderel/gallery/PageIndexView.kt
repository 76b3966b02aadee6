/*
 * Event holder that registers a handler for the pageIndexDidChanged event.
 */
package app.jalderel.gallery

import base.BaseHolder

class PageIndexView : BaseHolder() {
    fun onPageIndexChanged(handler: (evt: Any?) -> Unit) {
        registerEvent("pageIndexDidChanged", handler)
    }

}
