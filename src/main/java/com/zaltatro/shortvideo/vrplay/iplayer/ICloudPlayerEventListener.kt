/*
 * Callbacks that carry an ICloudPlayer for events such as completion, errors, info codes,
 * buffering, camera id, video size, resolution and taps. The last three methods instead return
 * values to the caller: a playback permission flag, then position and duration in milliseconds.
 */
package com.zaltatro.shortvideo.vrplay.iplayer

import android.view.MotionEvent

interface ICloudPlayerEventListener {

    fun onCompletion(player: ICloudPlayer?)

    fun onUpdateSubtitle(player: ICloudPlayer?, index: Int)

    fun onError(player: ICloudPlayer?, code: Int, msg: String?)

    fun onInfo(player: ICloudPlayer?, what: Int, extras: Any?)

    fun onBufferingUpdate(player: ICloudPlayer?, pos: Int)

    fun onCameraIDChanged(player: ICloudPlayer?, id: Int)

    fun onReportPlayStat(player: ICloudPlayer?, stat: Int)

    fun onSurfaceDestroyed(player: ICloudPlayer?)

    fun onVideoSizeChanged(player: ICloudPlayer?, width: Int, height: Int)

    fun onResolutionChanged(player: ICloudPlayer?, isHD: Boolean)

    fun onSingleTap(player: ICloudPlayer?, event: MotionEvent?): Boolean

    fun onDoubleTap(player: ICloudPlayer?, event: MotionEvent?): Boolean

    fun canPlaying(): Boolean

    fun getCurrentPositionMs(): Long

    fun getDurationMs(): Long

}
