package com.norratra.cylevel.player.api

import android.view.View

/**
 * 听歌模式启动弹窗的锚点宿主，外部场景通过它请求弹出弹窗。
 */
interface ListenModeStartupPopupAnchorOwner {

    /**
     * @param anchorView 弹窗锚定的 View，可为 null
     */
    fun showStartupPopup(anchorView: View?)
}
