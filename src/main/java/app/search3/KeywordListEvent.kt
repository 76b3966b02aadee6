/*
 * Registers the handler that receives a SearchKeyword under "onKeywordClick".
 */
package app.search3

import app.jalderel.core.BaseHolder

class KeywordListEvent : BaseHolder() {
    fun setOnKeywordClick(handler: (SearchKeyword) -> Unit) {
        registerEvent("onKeywordClick", handler)
    }

    companion object
}
