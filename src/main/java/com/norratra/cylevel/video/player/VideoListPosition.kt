/*
 * Resolves which video in the params' initial list is current: the advised initial index if it is
 * in range, otherwise the first item whose id matches videoId, otherwise 0.
 */
package com.norratra.cylevel.video.player

import app.cylevel.video.VideoPageInitialVideo
import app.cylevel.video.VideoParams

internal val VideoParams.currentItem: VideoPageInitialVideo?
    get() {
        val items = initialList?.getVideos().orEmpty()
        // Yields null only for an empty list, since currentIndex is otherwise always in range.
        return items.getOrNull(currentIndex)
    }

internal val VideoParams.currentIndex: Int
    get() {
        val items = initialList?.getVideos().orEmpty()
        if (items.isEmpty()) {
            return 0
        }
        val advisedIndex = initialList?.getInitialIndex() ?: 0
        if (advisedIndex in items.indices) {
            return advisedIndex
        }
        val matchedByVideoId = this.videoId
            .takeIf { it.isNotBlank() }
            ?.let { targetVideoId -> items.indexOfFirst { it.videoId == targetVideoId } }
            ?.takeIf { it >= 0 }
        return matchedByVideoId ?: 0
    }
