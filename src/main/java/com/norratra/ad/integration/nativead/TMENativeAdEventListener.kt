package com.norratra.ad.integration.nativead

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.annotation.Keep2
import org.json.JSONObject

/**
 * Callbacks without a body must be implemented; the ones with a default body are optional.
 */
@Keep2
interface TMENativeAdEventListener {
    /**
     * 当广告被点击时调用
     */
    fun onADClick()

    /**
     * 当广告被展现时调用
     */
    fun onADShow()

    /**
     * 当广告加载失败时调用
     * @param error
     */
    fun onADError(error: AdError)

    /**
     * 激励视频广告奖励回调
     */
    fun onReward()

    /**
     * 当点击 x 按钮时调用
     */
    fun onCloseClick()

    /**
     * 返回当前的播放音量是否静音
     * @param videoMute
     */
    fun onVideoVolumeChanged(videoMute: Boolean) {}

    /**
     * 展示中插
     */
    fun onMidcardExpose()

    /**
     * 隐藏中插
     */
    fun onMidcardHide()

    /**
     * 关闭弹窗中点击确认
     */
    fun onCloseDialogConfirmClick()
    /**
     * 关闭弹窗中点击取消
     */
    fun onCloseDialogCancelClick()

    /**
     * 落地页跳转动作的回调
     * @param adJumpActionInfo
     */
    fun onAdJumpActionCall(adJumpActionInfo: AdJumpActionInfo?) {}

    /**
     * 广告自定义动作的回调
     * @param jsonObject
     */
    fun onAdCustomAction(jsonObject: JSONObject) {}

    /**
     * 长按广告的回调
     */
    fun onADLongClick()

    /**
     * 尾帧播放完成的回调
     */
    fun onEndcardComplete()

    /**
     * 展示尾帧的回调
     */
    fun onEndcardExpose()

    /**
     * 点击事件前的回调，默认会执行后续的点击事件
     *
     * @param position 点击位置
     * @param doClick 后续继续执行点击事件的方法，外部选择调用
     */
    fun onPreAdClick(position: Int, doClick: () -> Unit) {
        // By default the click goes ahead at once. An override that never calls doClick cancels
        // the click.
        doClick.invoke()
    }

    /**
     * 带点击位置和落地页类型的点击回调
     * @param position 点击位置
     * @param landingPageTyp 落地页类型
     */
    fun onADClick(position: Int, landingPageTyp: Int) {}
}
