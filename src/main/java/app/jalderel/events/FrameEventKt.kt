/*
 * onFrame stores a frame handler on the FrameEvent kept under the "FrameEvent" plugin key. It
 * creates, sets up and registers that event on first use, so a later call replaces the handler.
 */
package app.jalderel.events

import app.jalderel.frame.FrameData

private fun ViewEventHandler.ensureFrameEvent(): FrameEvent {
    return (getPluginEvent(FRAME_EVENT_PLUGIN_KEY) ?: FrameEvent().also {
        it.setup(getContext(), getRootView())
        putPluginEvent(FRAME_EVENT_PLUGIN_KEY, it)
    }) as FrameEvent
}

private const val FRAME_EVENT_PLUGIN_KEY = "FrameEvent"


fun ViewEventHandler.onFrame(handlerFn: (FrameData) -> Unit) {
    ensureFrameEvent().setFrameHandler(handlerFn)
}
