/*
 * Compares a fragment's wanted playing bar visibility with the delegate's current state, and
 * updates it only on a mismatch.
 */
package com.zaltatro.common.base

import kotlin.jvm.JvmStatic

/**
 * 将 PlayingBar 的显示状态与 fragment 对齐
 */
object PlayingBarSyncHelper {
    @JvmStatic
    fun syncPlayingBar(fragment: AbsFrameworkFragment) {
        val targetShow = fragment.hasPlayingBar()
        val targetNeedResetHeight = fragment.hasMainBottomView()
        // An unchanged visibility skips the update, even if the height reset need differs.
        if (fragment.delegate.isPlayingBarVisible() != targetShow) {
            fragment.delegate.updatePlayingBarState(targetShow, targetNeedResetHeight)
        }
    }
}
