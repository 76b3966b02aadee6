/*
 * Routes the video module's diagnostics through DebugLog under one tag, prefixing each message
 * with its bracketed module tag and emitting nothing unless DebugLog.anyLogEnabled is set. The
 * describe helpers turn models, videos, views and URLs into short single-line strings for those
 * messages, and describeModel and describeVideo pass every URL field through describeUrl so only a
 * shortened form reaches the log.
 */
package com.norratra.cylevel.video.player

import android.net.Uri
import android.view.View
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.pulu.video.bean.IVideo

object VideoDebugLogger {
    private const val TAG = "CylevelVideoDebug"

    /**
     * Unlike logInfo, this level goes through DebugLog.logInfoWithStack, although both print the
     * same tagged message format.
     */
    fun logDebug(moduleTag: String, message: String) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "[$moduleTag] $message")
        }
    }

    fun logInfo(moduleTag: String, message: String) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo(TAG, "[$moduleTag] $message")
        }
    }

    /**
     * The throwable is folded into the message text through its toString after "==>", so only that
     * string is passed to DebugLog.
     */
    fun logError(moduleTag: String, message: String, throwable: Throwable?) {
        if (DebugLog.anyLogEnabled) {
            if (throwable == null) {
                DebugLog.logErrorPair(TAG, "[$moduleTag] $message")
            } else {
                DebugLog.logErrorPair(TAG, "[$moduleTag] $message ==> $throwable")
            }

        }
    }

    fun describeModel(model: CylevelVideoUiModel?): String {
        if (model == null) return "model=null"
        return "id=${model.videoId}, title=${model.title}, author=${model.authorName}, authorKugouId=${model.authorKugouId}, authorVenusId=${model.authorVenusId}, followed=${model.isFollowed}, liked=${model.isLiked}, play=${describeUrl(model.playUrl)}, cover=${describeUrl(model.coverUrl)}, firstFrame=${describeUrl(model.firstFrameImg)}, duration=${model.mediaDuration}"
    }

    fun describeVideo(video: IVideo?): String {
        if (video == null) return "video=null"
        return "id=${video.id}, title=${video.title}, play=${describeUrl(video.playUrl)}, cover=${describeUrl(video.coverUrl)}, firstFrame=${describeUrl(video.firstFrameImg)}, duration=${video.mediaDuration}"
    }

    fun describeView(view: View?): String {
        if (view == null) return "view=null"
        return "id=${view.id}, visibility=${view.visibility}, size=${view.width}x${view.height}, measured=${view.measuredWidth}x${view.measuredHeight}, attached=${view.isAttachedToWindow}"
    }

    /**
     * Keeps only scheme, host and path, dropping any query or fragment. Null or blank input
     * returns "empty", and a failure while parsing returns "invalid(length=N)" using the raw
     * length.
     */
    fun describeUrl(url: String?): String {
        if (url.isNullOrBlank()) return "empty"
        return runCatching {
            val uri = Uri.parse(url)
            val path = uri.path.orEmpty()
            // A 100-character path becomes "..." followed by its last 80 characters; paths of 80
            // characters or fewer pass unchanged.
            val shortPath = if (path.length > 80) "..." + path.takeLast(80) else path
            "${uri.scheme}://${uri.host}$shortPath"
        }.getOrElse { "invalid(length=${url.length})" }
    }

    fun logWarning(moduleTag: String, message: String) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logWarning(TAG, "[$moduleTag] $message")
        }
    }
}
