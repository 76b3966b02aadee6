package com.norratra.ad.integration

import android.content.Context
import com.norratra.ad.annotation.Keep2

/**
 * toast and pushOrToast accept a null ctx, so an implementation needs its own Context when none is
 * passed; push takes no Context at all and must work without one.
 */
@Keep2
interface ToastAndPushProxy {
    /**
     * @param text Toast显示的文案
     * @param duration Toast显示时长，Short: [android.widget.Toast.LENGTH_SHORT] 2秒； LongL: [android.widget.Toast.LENGTH_LONG] 3.5秒
     * @param ctx 可选
     */
    fun toast(ctx: Context?, text: String, duration: Int)

    /**
     * Push 或 Toast 提示
     *
     * @param title    标题
     * @param content  内容
     * @param originUrl 消息推送后点击消息的跳转链接
     * @param id       应用id
     * @param subId    子资源id
     * @param silence  是否静默
     * @param pushType 推送类型
     * @param ctx 可选
     */
    fun pushOrToast(
        ctx: Context?,
        title: String,
        content: String,
        originUrl: String,
        id: Int,
        subId: Int,
        silence: Boolean,
        pushType: Int
    )

    /**
     * Push通知
     *
     * @param title    标题
     * @param content  内容
     * @param originUrl 消息推送后点击消息的跳转链接
     * @param id       应用id
     * @param subId    子资源id
     * @param silence  是否静默
     * @param pushType 推送类型
     */
    fun push(
        title: String,
        content: String,
        originUrl: String,
        id: Int,
        subId: Int,
        silence: Boolean,
        pushType: Int
    )
}
