/*
 * Supplies the continuation result for a video page request; it extends Serializable so
 * implementations can be kept in serialized form.
 */
package com.norratra.cylevel.video.player.api

import android.content.Context
import app.cylevel.video.VideoPageContinuationRequest
import app.cylevel.video.VideoPageContinuationResult
import java.io.Serializable

interface VideoContinuationProvider : Serializable {
    fun createContinuation(context: Context?, request: VideoPageContinuationRequest): VideoPageContinuationResult
}
