/*
 * Event holder whose transitionFinish handler casts the payload to TransitionAttr and passes its
 * transitionAppear2 flag to the callback.
 */
package app.jalderel.gallery

import base.BaseHolder

class TransitionView : BaseHolder() {
    fun onTransitionFinish(eventHandlerFn: (isAppear2: Boolean) -> Unit) {
        addEvent("transitionFinish") { data ->
            val transitionAttr = data as TransitionAttr
            eventHandlerFn(transitionAttr.transitionAppear2)
        }
    }

    companion object
}
