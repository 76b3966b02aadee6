/*
 * Models the bottom generating animation: NormalState shows nothing, while Progress supplies the
 * start percent, target percent and duration.
 */
package com.zaltatro.android.app.additionalui.playingbar

/**
 * 生成中状态，只保存显示底部生成中动画所需的数据。
 *
 * Progress 会直接参与动画；NormalState 不携带任何进度数据。
 */
sealed class GeneratingState {
    object NormalState : GeneratingState()

    data class Progress(
        val startPercent: Int,
        val targetPercent: Int,
        val durationMillis: Long,
    ) : GeneratingState()
}
