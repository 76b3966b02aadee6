/*
 * Plugin event that turns lifecycle calls into handler calls. c invokes the pre-frame handler and
 * k the post-frame handler, each with null. p posts a call that passes the view's frame data to
 * the frame handler, and T clears all three handlers.
 */
package app.jalderel.events

import app.jalderel.frame.FrameData
import app.jalderel.view.ListItem

class FrameEvent : BaseEvent2() {

    private var frameHandler: ((FrameData) -> Unit)? = null
    private var preFrameHandler: ((Any?) -> Unit)? = null
    private var postFrameHandler: ((Any?) -> Unit)? = null

    override fun T() {
        super.T()
        frameHandler = null
        preFrameHandler = null
        postFrameHandler = null
    }

    override fun c() {
        preFrameHandler?.invoke(null)
    }

    override fun e0(view: ListItem<*, *>) {
    }

    override fun k() {
        postFrameHandler?.invoke(null)
    }

    override fun p(view: ListItem<*, *>) {
        if (frameHandler != null) {
            // The handler is checked now and again when the posted call runs, since T or
            // setFrameHandler(null) can clear it in between.
            getScheduler().post { notifyFrame(view) }
        }
    }

    private fun notifyFrame(view: ListItem<*, *>) {
        frameHandler?.invoke(view.getViewRef().getFrameData())
    }

    fun setFrameHandler(handler: ((FrameData) -> Unit)?) {
        frameHandler = handler
    }

    companion object
}
