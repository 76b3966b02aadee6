package com.norratra.cylevel.video.player

import com.zaltatro.common.base.MvPageNavigator

/**
 * Publish state of the user's own videos. Status 3 is a work that is not public yet (the share
 * path refuses it); publishing sends status 4 through updateUserVideo.
 */
internal object PlayerStateManager {
    private const val STATUS_NOT_PUBLIC = 3
    const val STATUS_PUBLISHED = 4

    fun updateStatus(model: CylevelVideoUiModel, status: Int): CylevelVideoUiModel =
        if (model.status == status) model else model.copy(status = status)

    /** A finished work that is not public yet, which its author can still publish. */
    fun isFinished(model: CylevelVideoUiModel): Boolean = model.status == STATUS_NOT_PUBLIC

    /** True while a publish request holds the gate. */
    fun isShown(): Boolean = VideoPlayGate.isStarted()

    /** The model after a successful publish. */
    fun toRetryModel(model: CylevelVideoUiModel): CylevelVideoUiModel = updateStatus(model, STATUS_PUBLISHED)

    fun openMvPage(videoId: String) {
        MvPageNavigator.openMvPage(videoId)
    }
}
