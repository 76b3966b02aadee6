/*
 * Registers the handler that receives an IndexedWord under "onWordClick".
 */
package app.search3

import app.jalderel.core.BaseHolder

class WordListEvent : BaseHolder() {
    fun setOnWordClick(handler: (IndexedWord) -> Unit) {
        registerEvent("onWordClick", handler)
    }

    companion object
}
