/*
 * Holds the current playing-source context and reports it to registered listeners on the main
 * thread. Each listener gets the current value right after it registers. createSourceItem turns a
 * context into the item that the repository shows in its source group.
 */
package com.zaltatro.android.app.listenmode

import android.os.Handler
import android.os.Looper
import app.listenmode.ListenModeItem
import app.listenmode.ListenModeItemType
import app.listenmode.ListenModePayload
import app.listenmode.ListenModeSourceContext

object ListenModeSourceContextProvider {
    interface Listener {
        fun onSourceChanged(sourceContext: ListenModeSourceContext?)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * An insertion-ordered set, so adding the same listener twice keeps only one entry.
     */
    private val listeners = linkedSetOf<Listener>()
    var currentSourceContext: ListenModeSourceContext? = null
        private set

    fun addListener(listener: Listener) {
        listeners.add(listener)
        // The value is captured now, so a post to the main thread delivers what was current at
        // registration.
        val current = currentSourceContext
        runOnMainThread { notifyListener(listener, current) }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun createSourceItem(sourceContext: ListenModeSourceContext): ListenModeItem {
        val sourceType = sourceContext.sourceType
        val displayName = sourceContext.displayName
        // The id is made from the type and display name, so two sources with the same type and
        // name get the same id.
        val sourceId = "source_${sourceType}_$displayName"
        val title = sourceContext.displayName
        val itemType = ListenModeItemType.PLAY_SOURCE
        val payload = ListenModePayload(
            sourceType = sourceContext.sourceType.name,
            sourceName = sourceContext.displayName,
            playlistId = sourceContext.playlistId,
            globalCollectionId = sourceContext.globalCollectionId
        )
        return ListenModeItem(sourceId, title, itemType, payload)
    }

    private fun notifyListener(listener: Listener, sourceContext: ListenModeSourceContext?) {
        // A listener removed before a posted notification runs is skipped.
        if (listeners.contains(listener)) {
            listener.onSourceChanged(sourceContext)
        }
    }

    private fun runOnMainThread(action: () -> Unit) {
        // On the main thread the action runs at once, inside the calling method.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }
}
