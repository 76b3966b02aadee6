/*
 * Keeps one FollowWidgetController per non-blank video id, plus a current id, and sends follow
 * events and status queries to the controller under that id. register makes the new id current.
 * setCurrentVideoId can point at an id that has no controller yet, in which case both routing
 * calls do nothing.
 */
package com.norratra.cylevel.video.player

import vemusevent.FollowActionEvent

import java.util.concurrent.ConcurrentHashMap

internal object FollowControllerRegistry {
    private val controllersById = ConcurrentHashMap<String, FollowWidgetController>()

    @Volatile
    private var currentVideoId: String = ""

    fun register(videoId: String, controller: FollowWidgetController) {
        if (videoId.isBlank()) {
            return
        }
        controllersById[videoId] = controller
        currentVideoId = videoId
    }

    fun unregister(videoId: String, controller: FollowWidgetController) {
        if (videoId.isBlank()) {
            return
        }
        // The two-argument remove deletes the entry only while it still maps to this controller,
        // so a stale controller cannot remove a newer one for the same video.
        controllersById.remove(videoId, controller)
        if (currentVideoId == videoId) {
            // The map's key order is arbitrary, so the fallback is any remaining video.
            currentVideoId = controllersById.keys.firstOrNull().orEmpty()
        }
    }

    fun setCurrentVideoId(videoId: String) {
        if (videoId.isBlank()) {
            return
        }
        currentVideoId = videoId
    }

    fun getCurrentController(): FollowWidgetController? {
        return controllersById[currentVideoId]
    }

    fun dispatchEvent(event: FollowActionEvent) {
        getCurrentController()?.forwardEvent(event)
    }

    fun reportFollowStatus(isReport: Boolean) {
        getCurrentController()?.queryFollowStatus(isReport)
    }
}
