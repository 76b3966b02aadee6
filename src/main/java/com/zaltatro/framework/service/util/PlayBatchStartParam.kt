package com.zaltatro.framework.service.util

import android.content.Context
import com.zaltatro.common.valrenix.ListenTraceModel
import com.zaltatro.common.valrenix.ValreNixInterface

/**
 * valreNixInterface and listenTraceModel may be null. Every other field must be supplied.
 */
data class PlayBatchStartParam(
    val songsParam: PlayBatchSongsParam,
    val context: Context,
    val errorType: Int,
    val musicType: Int,
    val playListId: Long,
    val isForceReplace: Boolean,
    val isFromPriribex: Boolean,
    val valreNixInterface: ValreNixInterface?,
    val autoStart: Boolean,
    val isPlayAll: Boolean,
    val listenTraceModel: ListenTraceModel?
)
