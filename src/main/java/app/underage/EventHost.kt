/*
 * Keeps one listener for IndexedValue arrays; each onEvent call replaces the previous listener.
 */
package app.underage

import d51.c0_2

class EventHost : c0_2() {
    var eventListener: ((Array<IndexedValue>) -> Unit)? = null
        private set

    fun onEvent(event: (Array<IndexedValue>) -> Unit) {
        eventListener = event
    }
}
