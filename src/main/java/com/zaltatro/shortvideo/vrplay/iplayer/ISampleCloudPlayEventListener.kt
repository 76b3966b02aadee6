/*
 * Forwards every ICloudPlayerEventListener callback to one replaceable proxy listener, so callers
 * can keep this object while the real receiver changes or is absent. With no proxy set, void
 * callbacks are dropped, tap and canPlaying calls answer false, and position and duration answer
 * 0. Events are not queued, so the proxy must be set before they arrive.
 */
package com.zaltatro.shortvideo.vrplay.iplayer

import android.view.MotionEvent

// 非播放器的接收转发事件
class ISampleCloudPlayEventListener : ICloudPlayerEventListener {

    /**
     * Null until set, and each callback reads it at call time, so a swap takes effect on the next
     * event.
     */
    private var mProxyListener: ICloudPlayerEventListener? = null

    fun getICloudPlayerEventListener(): ICloudPlayerEventListener? {
        return mProxyListener
    }

    // 在这里缓存回调监听对象
    fun setICloudPlayerEventListener(newProxyListener: ICloudPlayerEventListener?) {
        // Skips the write when an equal listener is passed again; passing null stops all
        // forwarding.
        if (getICloudPlayerEventListener() == newProxyListener) return
        mProxyListener = newProxyListener
    }

    override fun onCompletion(player: ICloudPlayer?) {
        mProxyListener?.onCompletion(player)
    }

    override fun onUpdateSubtitle(player: ICloudPlayer?, index: Int) {
        mProxyListener?.onUpdateSubtitle(player, index)
    }

    /**
     * The parameter names differ from the interface's code and msg, but the values pass through
     * unchanged and in order.
     */
    override fun onError(player: ICloudPlayer?, what: Int, extras: String?) {
        mProxyListener?.onError(player, what, extras)
    }

    override fun onInfo(player: ICloudPlayer?, what: Int, extras: Any?) {
        mProxyListener?.onInfo(player, what, extras)
    }

    override fun onBufferingUpdate(player: ICloudPlayer?, pos: Int) {
        mProxyListener?.onBufferingUpdate(player, pos)
    }

    override fun onCameraIDChanged(player: ICloudPlayer?, id: Int) {
        mProxyListener?.onCameraIDChanged(player, id)
    }

    override fun onReportPlayStat(player: ICloudPlayer?, stat: Int) {
        mProxyListener?.onReportPlayStat(player, stat)
    }

    override fun onSurfaceDestroyed(player: ICloudPlayer?) {
        mProxyListener?.onSurfaceDestroyed(player)
    }

    override fun onVideoSizeChanged(player: ICloudPlayer?, width: Int, height: Int) {
        mProxyListener?.onVideoSizeChanged(player, width, height)
    }

    override fun onResolutionChanged(player: ICloudPlayer?, isHD: Boolean) {
        mProxyListener?.onResolutionChanged(player, isHD)
    }

    override fun onSingleTap(player: ICloudPlayer?, event: MotionEvent?): Boolean {
        // The elvis operator turns a missing proxy into false; a present proxy's own answer is
        // returned as is.
        return mProxyListener?.onSingleTap(player, event)?:false
    }

    override fun onDoubleTap(player: ICloudPlayer?, event: MotionEvent?): Boolean {
        return mProxyListener?.onDoubleTap(player, event)?:false
    }

    override fun canPlaying(): Boolean {
        return mProxyListener?.canPlaying()?:false
    }

    override fun getCurrentPositionMs(): Long {
        return mProxyListener?.getCurrentPositionMs()?:0
    }

    override fun getDurationMs(): Long {
        return mProxyListener?.getDurationMs()?:0
    }

}
