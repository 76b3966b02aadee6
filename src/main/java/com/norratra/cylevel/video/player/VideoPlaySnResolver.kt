/*
 * Picks the page code sent with a video play. A non-DEFAULT source code always wins; otherwise the
 * code depends on whether the current user wrote the video.
 */
package com.norratra.cylevel.video.player

import app.user.CommonEnvManager
import app.cylevel.video.BiPageSource

object VideoPlaySnResolver {
    fun resolvePlaySn(model: CylevelVideoUiModel, biPageSn: BiPageSource): String = if (biPageSn != BiPageSource.DEFAULT) {
        biPageSn.code
    } else {
        if (isCurrentUserVideo(model)) "edit_mv_play" else "mv_play"
    }

    fun isCurrentUserVideo(model: CylevelVideoUiModel): Boolean {
        val currentUserId = CommonEnvManager.getUserId()
        // A user id of zero or below never matches, so such a user owns no video.
        return currentUserId > 0 && model.authorKugouId == currentUserId
    }
}
